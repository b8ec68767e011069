// Stand-in for Google's Vungle mediation adapter (ad service): initialises the stand-in Vungle SDK and answers on the main thread.
package com.google.ads.mediation.vungle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;

public class VungleInitializer {
    private static final VungleInitializer INSTANCE = new VungleInitializer();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static VungleInitializer getInstance() {
        return INSTANCE;
    }

    /** Empty or null app id: onInitializeError (code 101); otherwise onInitializeSuccess. Always posted. */
    public void initialize(String appId, Context context, VungleInitializationListener listener) {
        handler.post(() -> {
            if (appId == null || appId.isEmpty()) {
                listener.onInitializeError(new AdError(101, "Missing or invalid Vungle app id.",
                        "com.google.ads.mediation.vungle"));
                return;
            }
            listener.onInitializeSuccess();
        });
    }

    public interface VungleInitializationListener {
        void onInitializeSuccess();

        void onInitializeError(AdError error);
    }
}
