package com.jh.utils;

import android.util.Log;

import com.pdragon.common.ContantReader;

public class DAULogger {
    private static final String TAG = "DAU";

    /**
     * Logs only when the ads settings turn debug logging on (DebugLog).
     */
    public static void LogDByDebug(String msg) {
        if (ContantReader.getAdsContantValueBool("DebugLog", false)) {
            Log.d(TAG, msg);
        }
    }

    public static void LogD(String msg) {
        Log.d(TAG, msg);
    }

    public static void LogE(String msg) {
        Log.e(TAG, msg);
    }
}
