package com.wedobest.common.statistic;

import com.pdragon.common.ContantReader;

import java.util.HashMap;
import java.util.Map;

import renlalia.miaole.drawfight.BuildConfig;

/**
 * Which ad reports go out, and the game's properties that go with them.
 */
public class StatisticFilter {
    private static StatisticFilter instance;

    public static synchronized StatisticFilter getInstance() {
        if (instance == null) {
            instance = new StatisticFilter();
        }
        return instance;
    }

    /**
     * False when the ads settings turn ad reports off (AdReportFilter).
     */
    public boolean AdReportFilter() {
        return ContantReader.getAdsContantValueBool("AdReportFilter", true);
    }

    public Map<String, Object> getGameProperties() {
        Map<String, Object> properties = new HashMap<>();
        properties.put("pkg", BuildConfig.APPLICATION_ID);
        properties.put("appVer", BuildConfig.VERSION_NAME);
        return properties;
    }
}
