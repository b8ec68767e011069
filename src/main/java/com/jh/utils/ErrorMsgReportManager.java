/*
 * Counts consecutive ad load failures and sends each one as an "ad_load_error" statistics event
 * with its code, message and running count. A success or init resets the count to zero, and all
 * methods share the one counter under the instance lock.
 */
package com.jh.utils;

import com.pdragon.common.BaseActivityHelper;

import java.util.HashMap;

/**
 * Reports ad load errors to the statistics, with how many loads failed in a row.
 */
public class ErrorMsgReportManager {
    private static ErrorMsgReportManager instance;
    private int failedInRow;

    public static synchronized ErrorMsgReportManager getInstance() {
        if (instance == null) {
            instance = new ErrorMsgReportManager();
        }
        return instance;
    }

    public synchronized void init() {
        failedInRow = 0;
    }

    public synchronized void reportAdSuccess() {
        failedInRow = 0;
    }

    public synchronized void reportErrorMsg(LoadErrorBean error) {
        // Incremented before it is reported, so the first failure after a reset reports 1, and two
        // in a row report 1 then 2.
        failedInRow++;
        HashMap<String, Object> params = new HashMap<>();
        params.put("errorCode", error.code);
        params.put("errorMsg", error.msg);
        params.put("failedInRow", failedInRow);
        BaseActivityHelper.onNewEvent("ad_load_error", params);
    }

    public static class LoadErrorBean {
        public final int code;
        public final String msg;

        public LoadErrorBean(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }
}
