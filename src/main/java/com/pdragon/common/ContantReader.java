/*
 * Loads ads_settings.properties from the class path once, lazily under the class lock, and answers
 * key lookups from it. A missing file leaves the settings empty, so every lookup returns its
 * default; if the read fails, whatever was loaded stays and the file is not read again.
 */
package com.pdragon.common;

import com.jh.utils.DAULogger;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the ads settings that ship with the app (ads_settings.properties on the class path).
 */
public class ContantReader {
    private static final String SETTINGS_FILE = "ads_settings.properties";
    private static Properties sSettings;

    private static synchronized Properties settings() {
        if (sSettings == null) {
            sSettings = new Properties();
            try (InputStream in = ContantReader.class.getClassLoader().getResourceAsStream(SETTINGS_FILE)) {
                if (in != null) {
                    sSettings.load(in);
                }
            } catch (Exception e) {
                DAULogger.LogE("ContantReader cannot read " + SETTINGS_FILE + ": " + e);
            }
        }
        return sSettings;
    }

    public static String getAdsContantValue(String key, String defValue) {
        return settings().getProperty(key, defValue);
    }

    public static boolean getAdsContantValueBool(String key, boolean defValue) {
        String value = getAdsContantValue(key, null);
        // Only "true" in any case, after trimming, is true; e.g. "yes" gives false, not the
        // default.
        return value == null ? defValue : Boolean.parseBoolean(value.trim());
    }
}
