// Stand-in for the HyBid SDK (ad service): logging through android.util.Log.
package net.pubnative.lite.sdk.utils;

import android.util.Log;

public class Logger {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
