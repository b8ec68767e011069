// Stand-in for the Google Mobile Ads SDK (ad service): start-up of the SDK and the global request configuration.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.SystemClock;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public final class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration(Collections.emptyList());

    private MobileAds() {
    }

    /** Starts the one built-in adapter (AdMob) and reports it, with its start-up latency, on the main thread. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        long start = SystemClock.uptimeMillis();
        // Unlike the real SDK, which starts itself and its mediation adapters, this stub starts
        // nothing and only hands the listener one AdMob adapter status.
        AdInventory.post(() -> {
            int latency = (int) (SystemClock.uptimeMillis() - start);
            AdapterStatus admob = new AdapterStatus() {
                @Override
                public String getDescription() {
                    return "Ready";
                }

                @Override
                public int getLatency() {
                    return latency;
                }
            };
            Map<String, AdapterStatus> statuses = Collections.singletonMap(AdMobAdapter.class.getName(), admob);
            InitializationStatus status = () -> statuses;
            if (listener != null) {
                listener.onInitializationComplete(status);
            }
        });
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
