/*
 * Each platform's banner adapter extends this class. It receives the zone and platform configs
 * plus the container rootView, loads its ad, and calls the notify methods. Those methods send
 * upType reports built from the zone ids, using 1 for request, 2 for success, 3 for show and 4 for
 * click as in ReportManager. They then pass this adapter to coreListener, so the controller knows
 * which platform answered.
 */
package com.jh.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.sdk.DAUConstant;

import java.util.HashMap;

/**
 * Base of the banner adapters that the banner controller creates, one per platform of a zone.
 * The notify methods hand each event to the controller and send its report.
 */
public abstract class DAUBannerAdapter {
    /** Tag of the banner controller's close button inside rootView. */
    public static final String CLOSE_BTN_TAG = "close_btn";
    protected ViewGroup rootView;
    protected Context ctx;
    protected DAUBannerConfig adzConfig;
    protected DAUAdPlatDistribConfig adPlatConfig;
    protected DAUBannerCoreListener coreListener;
    protected boolean isTimeOut = false;
    /** Set by an adapter when the ad's source is one whose data is reported. */
    protected boolean canReportData = false;

    public DAUBannerAdapter(ViewGroup rootView, Context ctx, DAUBannerConfig adzConfig,
                            DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener coreListener) {
        this.rootView = rootView;
        this.ctx = ctx;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = coreListener;
    }

    public abstract boolean startRequestAd();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void requestTimeOut();

    public abstract void onFinishClearCache();

    protected void hideCloseBtn() {
        // Does nothing when rootView is null or holds no view tagged close_btn.
        View closeBtn = rootView == null ? null : rootView.findViewWithTag(CLOSE_BTN_TAG);
        if (closeBtn != null) {
            closeBtn.setVisibility(View.GONE);
        }
    }

    public void finish() {
        onFinishClearCache();
    }

    public void notifyRequestAdSuccess() {
        if (canReportData) {
            // A success reports both the request (1) and the request success (2), before the
            // controller hears of it.
            report(1);
            report(2);
        }
        coreListener.onReceiveAdSuccess(this);
    }

    public void notifyRequestAdFail(String error) {
        // A failure sends only the request report, whether or not canReportData is set.
        report(1);
        coreListener.onReceiveAdFailed(this, error);
    }

    public void notifyShowAd() {
        if (canReportData) {
            report(3);
        }
        coreListener.onShowAd(this);
    }

    public void notifyClickAd() {
        if (canReportData) {
            report(4);
        }
        coreListener.onClickAd(this);
    }

    /**
     * Joins adzType, platformId, adzId, setId, flowGroupId and rotaId into one query and appends
     * upType, for example "&upType=4" for a click.
     */
    private void report(int upType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("adzType", adzConfig.adzType);
        map.put("platformId", adPlatConfig.platId);
        map.put("adzId", adzConfig.adzId);
        map.put("setId", adzConfig.setId);
        map.put("flowGroupId", adzConfig.flowGroupId);
        map.put("rotaId", adzConfig.rotaId);
        DAUConstant.getInstance().reportSever(DAUConstant.getInstance().getParam(map) + "&upType=" + upType);
    }
}
