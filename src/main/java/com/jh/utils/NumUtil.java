package com.jh.utils;

import android.text.TextUtils;

import com.jh.config.DAUAdzBaseConfig;
import com.pdragon.common.UserApp;

/**
 * Persisted counts of each zone's requests, fills, shows and clicks, against the limits in its
 * timesLimit ("request,fill,show,click"; 0 is no limit).
 */
public class NumUtil {
    private static NumUtil instance;

    public static synchronized NumUtil getInstance() {
        if (instance == null) {
            instance = new NumUtil();
        }
        return instance;
    }

    public synchronized void setNumCount(String key) {
        UserApp.setSharePrefParamIntValue(key, UserApp.getSharePrefParamIntValue(key, 0) + 1);
    }

    /**
     * False once a count has reached its limit. Keys are adzType_adzId_all_i, i = 0 request,
     * 1 fill, 2 show, 3 click.
     */
    public boolean canBaseConfigReqMaxNum(DAUAdzBaseConfig config) {
        if (config == null || TextUtils.isEmpty(config.timesLimit)) {
            return true;
        }
        String[] limits = config.timesLimit.split(",");
        for (int i = 0; i < limits.length; i++) {
            int limit = Integer.parseInt(limits[i].trim());
            String key = config.adzType + "_" + config.adzId + "_all_" + i;
            if (limit > 0 && UserApp.getSharePrefParamIntValue(key, 0) >= limit) {
                return false;
            }
        }
        return true;
    }
}
