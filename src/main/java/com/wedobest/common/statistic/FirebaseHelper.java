/*
 * Logs an event by id to AnalyticsServices on the "firebase" channel, without parameters.
 */
package com.wedobest.common.statistic;

import analytics.AnalyticsServices;

public class FirebaseHelper {
    public static void onEvent(String eventId) {
        AnalyticsServices.log("firebase", eventId, null);
    }
}
