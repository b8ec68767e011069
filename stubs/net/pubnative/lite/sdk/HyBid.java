// Stand-in for the HyBid SDK (ad service): remembers the app token it was initialised with.
package net.pubnative.lite.sdk;

import android.app.Application;

public class HyBid {
    private static String appToken;
    private static boolean initialized;

    public static void initialize(String appToken, Application application) {
        HyBid.appToken = appToken;
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getAppToken() {
        return appToken;
    }

    static void reset() {
        appToken = null;
        initialized = false;
    }
}
