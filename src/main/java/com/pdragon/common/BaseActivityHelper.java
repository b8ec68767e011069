/*
 * Forwards activity statistics events to StatisticHelper; the two-argument form sends the event to
 * platform list {1}.
 */
package com.pdragon.common;

import com.wedobest.common.statistic.StatisticHelper;

import java.util.HashMap;

/**
 * Statistics events of the app's activities.
 */
public class BaseActivityHelper {
    public static void onNewEvent(String eventId, HashMap<String, Object> params) {
        onNewEvent(eventId, params, new int[]{1});
    }

    public static void onNewEvent(String eventId, HashMap<String, Object> params, int[] platforms) {
        StatisticHelper.onNewEvent(eventId, params, platforms);
    }
}
