/*
 * Logs an event by id to AnalyticsServices on the "appsflyer" channel, without parameters.
 */
package com.wedobest.common.statistic;

import analytics.AnalyticsServices;

public class AppsflyerHelper {
    public static void onEvent(String eventId) {
        AnalyticsServices.log("appsflyer", eventId, null);
    }
}
