package com.pdragon.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's application class; its shared preferences keep the ads' persisted values.
 */
public class UserApp extends Application {
    private static final String PREFS_NAME = "UserApp";
    private static final String KEY_ALLOW_SHOW_INTER = "allowShowInter";
    private static UserApp sApp;

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
    }

    public static UserApp curApp() {
        return sApp;
    }

    private static SharedPreferences prefs() {
        return sApp.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getSharePrefParamIntValue(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void setSharePrefParamIntValue(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /**
     * Whether the app may show interstitials; a clicked ad turns it off.
     */
    public static void setAllowShowInter(boolean allow) {
        prefs().edit().putBoolean(KEY_ALLOW_SHOW_INTER, allow).apply();
    }
}
