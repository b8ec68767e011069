package com.wedobest.common.statistic;

import analytics.AnalyticsServices;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Statistics events; platforms names the statistics platforms that get the event.
 */
public class StatisticHelper {
    public static void onNewEvent(String eventId, HashMap<String, Object> params, int[] platforms) {
        HashMap<String, Object> values = params == null ? new HashMap<>() : new HashMap<>(params);
        values.put("platforms", Arrays.toString(platforms));
        AnalyticsServices.log("statistics", eventId, values);
    }
}
