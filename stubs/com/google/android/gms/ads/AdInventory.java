// Stand-in for the Google Mobile Ads SDK (ad service): the ads on offer by ad unit id, filled by tests and examples, plus controls that act like the user on a shown full-screen ad.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdInventory {
    static final String DOMAIN = "com.google.android.gms.ads";

    private static final Map<String, Creative> creatives = new HashMap<>();
    private static View showingRoot;
    private static View showingAdArea;
    private static View showingClose;

    private AdInventory() {
    }

    /** What an ad unit serves. Every load of that id serves this creative. */
    public static class Creative {
        public String headline;
        public String body;
        public String callToAction;
        public Drawable icon;
        public List<Drawable> images = new ArrayList<>();
        public boolean hasVideo;
        public String adapterClassName = AdMobAdapter.class.getName();
        public long valueMicros;
        public int precisionType;
        public String currency = "USD";
        public String rewardType = "";
        public int rewardAmount;
        /** For rewarded ads: how long the ad must stay shown before the reward is granted; 0 grants it at once. */
        public long rewardDelayMs;
        /** How long a load of this creative takes to answer. */
        public long loadDelayMs;

        public Creative() {
        }

        public Creative(String headline, String body, String callToAction) {
            this.headline = headline;
            this.body = body;
            this.callToAction = callToAction;
        }

        AdValue adValue() {
            return new AdValue(valueMicros, precisionType, currency);
        }
    }

    public static void put(String adUnitId, Creative creative) {
        creatives.put(adUnitId, creative);
    }

    /** Empties the inventory and forgets the shown full-screen ad. */
    public static void clear() {
        creatives.clear();
        setShowing(null, null, null);
    }

    /** Clicks the ad area of the shown full-screen ad; false if none is shown. */
    public static boolean clickShowing() {
        if (showingAdArea == null) {
            return false;
        }
        showingAdArea.performClick();
        return true;
    }

    /** Presses the close button of the shown full-screen ad; false if none is shown. */
    public static boolean closeShowing() {
        if (showingClose == null) {
            return false;
        }
        showingClose.performClick();
        return true;
    }

    /** The root view of the shown full-screen ad, or null. */
    public static View showing() {
        return showingRoot;
    }

    static Creative find(String adUnitId) {
        return adUnitId == null ? null : creatives.get(adUnitId);
    }

    static LoadAdError noFill() {
        return new LoadAdError(3, "No fill.", DOMAIN);
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** Posts a load of the ad unit, answered once its creative's loadDelayMs has passed. */
    static void postLoad(String adUnitId, Runnable task) {
        Creative creative = find(adUnitId);
        new Handler(Looper.getMainLooper()).postDelayed(task, creative == null ? 0 : creative.loadDelayMs);
    }

    static void setShowing(View root, View adArea, View close) {
        showingRoot = root;
        showingAdArea = adArea;
        showingClose = close;
    }
}
