package com.jh.adapters;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.google.ads.consent.GDPRHelper;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.pdragon.common.BaseActivityHelper;

import java.util.HashMap;

/**
 * What the AdMob adapters share: the ad request and the revenue report of paid events.
 */
public class AdmobManager {
    public static final String ADMOB_ADAPTER_NAME = "com.google.ads.mediation.admob.AdMobAdapter";
    private static AdmobManager instance;

    public static synchronized AdmobManager getInstance() {
        if (instance == null) {
            instance = new AdmobManager();
        }
        return instance;
    }

    public boolean isUnderAndroid6() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /**
     * Adds the npa extra when personalised ads are not allowed.
     */
    public AdRequest getRequest(Context context) {
        Bundle extras = new Bundle();
        if (!GDPRHelper.getInstance().isAllowShowPersonalAds(context)) {
            extras.putString("npa", "1");
        }
        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }

    /**
     * Reports the revenue of a paid event, in micros of the ad's currency, to the statistics.
     */
    public void reportAppPurchase(long valueMicros, int platId, String adzCode, String adapterName, int precision) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("valueMicros", valueMicros);
        params.put("platId", platId);
        params.put("adzCode", adzCode);
        params.put("adapter", adapterName);
        params.put("precision", precision);
        BaseActivityHelper.onNewEvent("dbt_ad_revenue", params);
    }
}
