/*
 * Turns maps of report fields into URL-encoded query strings and sends each report as an HTTP GET
 * to the ReportServerUrl from the ads settings. getParam encodes the caller's fields with no
 * leading separator, and getGameParam encodes the game properties behind a leading '&', so the two
 * strings can be joined into one query. reportSever queues each request on one worker thread, so
 * reports leave one at a time in queue order and the caller never waits on the network.
 */
package com.jh.sdk;

import com.jh.utils.DAULogger;
import com.pdragon.common.ContantReader;
import com.pdragon.common.utils.TypeUtil;
import com.wedobest.common.statistic.StatisticFilter;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Builds the query of an ad report and sends it to the report server named in the ads settings
 * (ReportServerUrl), one report after another on a background thread.
 */
public class DAUConstant {
    private static DAUConstant instance;
    private final ExecutorService sender = Executors.newSingleThreadExecutor();

    public static synchronized DAUConstant getInstance() {
        if (instance == null) {
            instance = new DAUConstant();
        }
        return instance;
    }

    public String getParam(HashMap<String, Object> map) {
        return toQuery(map, "");
    }

    /**
     * The game properties as more query parameters, each behind an '&'.
     */
    public String getGameParam() {
        return toQuery(StatisticFilter.getInstance().getGameProperties(), "&");
    }

    private static String toQuery(Map<String, Object> map, String lead) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // The first pair takes lead and each later pair '&'; an empty map gives "" even
                // with a lead. Example: {a=1, b="x y"} with lead "&" gives "&a=1&b=x+y", in the
                // map's iteration order.
                query.append(query.length() == 0 ? lead : "&")
                        .append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(TypeUtil.ObjectToString(entry.getValue()), "UTF-8"));
            }
        } catch (Exception e) {
            DAULogger.LogE("DAUConstant cannot encode " + map + ": " + e);
        }
        return query.toString();
    }

    public void reportSever(String param) {
        String server = ContantReader.getAdsContantValue("ReportServerUrl", "");
        // An unset or empty ReportServerUrl drops the report before anything is queued.
        if (server.isEmpty()) {
            return;
        }
        sender.execute(() -> {
            try {
                // param goes after '?' unchanged, so it must already be encoded, as getParam
                // returns it.
                HttpURLConnection connection = (HttpURLConnection) new URL(server + "?" + param).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                // getResponseCode is what sends the request and waits for the status; the body is
                // not read.
                DAULogger.LogDByDebug("reportSever " + connection.getResponseCode() + " " + param);
                connection.disconnect();
            } catch (Exception e) {
                // A failed report is logged and dropped, and the next queued one still runs.
                DAULogger.LogE("reportSever failed: " + e);
            }
        });
    }
}
