/*
 * Reads the ad zones once, on the first getInstance call: each entry of the adzs array becomes the
 * config subclass its adzType picks, filled through reflection and stored under its adzId in file
 * order. reSetConfig later puts a handed-in map in front of those entries. Each lookup scans one
 * adzType's configs in map order, so the first match wins, and returns null when none matches.
 * reSetConfig and configsOfType share the instance lock.
 */
package com.jh.sdk;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.utils.DAULogger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the ad-zone configs: first those of the config file that ships with the app
 * (dau_adz_config.json on the class path), then whatever reSetConfig hands in, which wins.
 */
public class DAUAdzManager {
    private static final String CONFIG_FILE = "dau_adz_config.json";
    private static DAUAdzManager instance;
    public String appId;
    private Map<String, DAUAdzBaseConfig> configs = new LinkedHashMap<>();

    public static synchronized DAUAdzManager getInstance() {
        if (instance == null) {
            instance = new DAUAdzManager();
            // load runs inside the synchronized getInstance, so no caller of getInstance gets the
            // instance before its configs are read.
            instance.load();
        }
        return instance;
    }

    private void load() {
        // getResourceAsStream gives null when the file is missing. in.read then throws, the catch
        // logs the error, and configs stays empty.
        try (InputStream in = DAUAdzManager.class.getClassLoader().getResourceAsStream(CONFIG_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONObject root = new JSONObject(out.toString(StandardCharsets.UTF_8.name()));
            appId = root.optString("appId");
            JSONArray adzs = root.getJSONArray("adzs");
            for (int i = 0; i < adzs.length(); i++) {
                // An entry that fails to parse ends the loop through the catch. Entries stored
                // before it stay, and appId is already set.
                DAUAdzBaseConfig config = parseConfig(adzs.getJSONObject(i));
                // A repeated adzId replaces the earlier config but keeps the earlier entry's place
                // in the map order.
                configs.put(config.adzId, config);
            }
        } catch (Exception e) {
            DAULogger.LogE("DAUAdzManager cannot read " + CONFIG_FILE + ": " + e);
        }
    }

    private static DAUAdzBaseConfig parseConfig(JSONObject json) throws Exception {
        DAUAdzBaseConfig config;
        switch (json.getInt("adzType")) {
            case 0: config = new DAUBannerConfig(); break;
            case 1: config = new DAUInterstitialConfig(); break;
            case 2: config = new DAUSplashConfig(); break;
            case 3: config = new DAUNativeConfig(); break;
            // Any adzType other than 0 to 3, such as 4, yields a DAUVideoConfig, and fill then
            // copies that number into adzType.
            default: config = new DAUVideoConfig(); break;
        }
        fill(config, json);
        JSONArray plats = json.optJSONArray("adPlatDistribConfigs");
        // A zone without adPlatDistribConfigs keeps an empty platform list.
        for (int i = 0; plats != null && i < plats.length(); i++) {
            DAUAdPlatDistribConfig plat = new DAUAdPlatDistribConfig();
            fill(plat, plats.getJSONObject(i));
            config.adPlatDistribConfigs.add(plat);
        }
        return config;
    }

    /** Sets each public int, double or String field that the JSON object names. */
    private static void fill(Object target, JSONObject json) throws Exception {
        // getFields includes the public fields inherited from DAUAdzBaseConfig. The platform list
        // is not an int, double or String, so it is left to parseConfig.
        for (Field field : target.getClass().getFields()) {
            if (!json.has(field.getName())) {
                continue;
            }
            if (field.getType() == int.class) {
                field.setInt(target, json.getInt(field.getName()));
            } else if (field.getType() == double.class) {
                field.setDouble(target, json.getDouble(field.getName()));
            } else if (field.getType() == String.class) {
                field.set(target, json.getString(field.getName()));
            }
        }
    }

    /**
     * The configs handed in come first, so the getConfig calls that follow return them.
     */
    public synchronized void reSetConfig(Map<String, DAUAdzBaseConfig> adzConfigMap) {
        // The copy keeps the handed-in map's order, then putIfAbsent appends the old entries whose
        // keys it lacks. For example, old {b1, v1} with handed-in {v1', n1} gives {v1', n1, b1}.
        Map<String, DAUAdzBaseConfig> merged = new LinkedHashMap<>(adzConfigMap);
        for (Map.Entry<String, DAUAdzBaseConfig> entry : configs.entrySet()) {
            merged.putIfAbsent(entry.getKey(), entry.getValue());
        }
        // The merged map is built aside and swapped in whole, under the lock that configsOfType
        // also takes.
        configs = merged;
    }

    private synchronized List<DAUAdzBaseConfig> configsOfType(int adzType) {
        List<DAUAdzBaseConfig> list = new ArrayList<>();
        for (DAUAdzBaseConfig config : configs.values()) {
            if (config.adzType == adzType) {
                list.add(config);
            }
        }
        return list;
    }

    public DAUAdzBaseConfig getConfig(int adzType) {
        List<DAUAdzBaseConfig> list = configsOfType(adzType);
        return list.isEmpty() ? null : list.get(0);
    }

    public DAUSplashConfig getSplashConfig(int adzType, int hotsplash) {
        for (DAUAdzBaseConfig config : configsOfType(adzType)) {
            // The instanceof check skips a type-2 entry that reSetConfig supplied as another
            // class.
            if (config instanceof DAUSplashConfig && ((DAUSplashConfig) config).hotsplash == hotsplash) {
                return (DAUSplashConfig) config;
            }
        }
        return null;
    }

    public DAUInterstitialConfig getIntersConfig(int adzType, int playinters) {
        for (DAUAdzBaseConfig config : configsOfType(adzType)) {
            if (config instanceof DAUInterstitialConfig && ((DAUInterstitialConfig) config).playinters == playinters) {
                return (DAUInterstitialConfig) config;
            }
        }
        return null;
    }

    /**
     * The index-th video config of the type, in config order.
     */
    public DAUVideoConfig getVideoConfig(int adzType, int index) {
        List<DAUAdzBaseConfig> list = configsOfType(adzType);
        // For example, with two video zones, index 1 gives the second zone and index 2 gives null.
        return index < list.size() ? (DAUVideoConfig) list.get(index) : null;
    }

    public DAUNativeConfig getNativeConfig(int adzType, String adzCode) {
        for (DAUAdzBaseConfig config : configsOfType(adzType)) {
            // A null adzCode matches nothing, so the result is null.
            if (adzCode != null && adzCode.equals(config.adzCode)) {
                return (DAUNativeConfig) config;
            }
        }
        return null;
    }

    /**
     * A splash can show when a splash zone is configured.
     */
    public boolean canShowSplash(String location) {
        // location is not used; any type-2 zone, cold or hot, allows the splash.
        return !configsOfType(2).isEmpty();
    }

    public boolean canShowBanner() {
        return !configsOfType(0).isEmpty();
    }
}
