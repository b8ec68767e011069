package com.jh.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.AdInventory;
import com.jh.config.DAUInterstitialConfig;
import com.jh.configmanager.DAULocalConfig;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.sdk.DAUAdzManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.Reset;

@RunWith(RobolectricTestRunner.class)
public class AdmobInitTest {
    @Before
    public void setUp() throws Exception {
        Reset.all();
    }

    @Test
    public void interstitialHandedInBeforeInitLoadsOnceMobileAdsIsReady() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AdInventory.put("ca-app-pub-inters", new AdInventory.Creative("Play", "A game", "Install"));
        List<String> heard = new ArrayList<>();
        DAUAdsManagerBase ads = DAUAdsManagerAdmob.getInstance();
        ads.initApplication(activity.getApplication());
        ads.initInterstitial(DAUAdzManager.getInstance().getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS, 0), activity,
                new DAUInterstitialListener() {
                    public void onReceiveAdSuccess() { heard.add("success"); }
                    public void onReceiveAdFailed(String error) { heard.add("failed"); }
                    public void onShowAd() { heard.add("show"); }
                    public void onClickAd() { heard.add("click"); }
                    public void onCloseAd() { heard.add("close"); }
                });
        ads.initAds(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("success"), heard);
    }
}
