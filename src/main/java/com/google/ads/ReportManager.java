package com.google.ads;

import com.jh.sdk.DAUConstant;

import java.util.HashMap;

/**
 * Reports of the mediation custom events to the report server, keyed by the placement id they
 * served, with the same upType numbers as the ad manager's reports.
 */
public class ReportManager {
    private static ReportManager instance;

    public static synchronized ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    public void reportRequestAd(String pid) {
        report(pid, 1, null);
    }

    public void reportRequestAdScucess(String pid) {
        report(pid, 2, null);
    }

    public void reportRequestAdError(String pid, int errorCode, String errorMsg) {
        HashMap<String, Object> error = new HashMap<>();
        error.put("errorCode", errorCode);
        error.put("errorMsg", errorMsg);
        report(pid, 9, error);
    }

    public void reportShowAd(String pid) {
        report(pid, 3, null);
    }

    public void reportClickAd(String pid) {
        report(pid, 4, null);
    }

    /**
     * The precise price of a paid event that another adapter served, for the ad type given.
     */
    public void putPriceValues(int adzType, String value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("adzType", adzType);
        map.put("showPrice", value);
        map.put("priceType", 2);
        DAUConstant.getInstance().reportSever(DAUConstant.getInstance().getParam(map) + "&upType=22");
    }

    private void report(String pid, int upType, HashMap<String, Object> extra) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pid", pid);
        if (extra != null) {
            map.putAll(extra);
        }
        DAUConstant.getInstance().reportSever(DAUConstant.getInstance().getParam(map) + "&upType=" + upType);
    }
}
