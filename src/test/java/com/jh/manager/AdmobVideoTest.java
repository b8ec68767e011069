/*
 * Tests the rewarded video and rewarded interstitial slots of DAUAdsManagerAdmob under
 * Robolectric. start optionally registers a creative with a coins reward and a reward delay,
 * registers one slot with its video config, calls initAds and runs the posted loads. Tests then
 * show and close through AdInventory and step the looper clock in whole seconds. Callbacks are
 * recorded in order in heard, and one test also counts analytics events in
 * AnalyticsServices.EVENTS.
 */
package com.jh.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import analytics.AnalyticsServices;

import com.google.android.gms.ads.AdInventory;
import com.jh.configmanager.DAULocalConfig;
import com.jh.listenser.DAUVideoListener;
import com.jh.sdk.DAUAdzManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testsupport.Reset;

@RunWith(RobolectricTestRunner.class)
public class AdmobVideoTest {
    private Activity activity;
    private DAUAdsManagerBase ads;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Reset.all();
        activity = Robolectric.setupActivity(Activity.class);
        ads = DAUAdsManagerAdmob.getInstance();
        ads.initApplication(activity.getApplication());
    }

    private DAUVideoListener listener() {
        return new DAUVideoListener() {
            public void onVideoAdLoaded() { heard.add("loaded"); }
            public void onVideoAdFailedToLoad(String error) { heard.add("failed"); }
            public void onVideoStarted() { heard.add("started"); }
            public void onVideoRewarded(String type) { heard.add("rewarded " + type); }
            public void onVideoAdClick() { heard.add("click"); }
            public void onVideoCompleted() { heard.add("completed"); }
            public void onVideoAdClosed() { heard.add("closed"); }
        };
    }

    /**
     * A null adUnit registers no creative, so every load fails. Index 0 selects the rewarded video
     * slot with config 0, and any other index selects the rewarded interstitial slot with config
     * 1.
     */
    private void start(int index, String adUnit, long rewardDelayMs) {
        if (adUnit != null) {
            AdInventory.Creative creative = new AdInventory.Creative("Play", "A game", "Install");
            creative.rewardType = "coins";
            // With 30 000 ms, the last test closes its first show before any reward is heard.
            creative.rewardDelayMs = rewardDelayMs;
            AdInventory.put(adUnit, creative);
        }
        if (index == 0) {
            ads.initVideo(DAUAdzManager.getInstance().getVideoConfig(DAULocalConfig.ADS_TYPE_VIDEO, 0), activity, listener());
        } else {
            ads.initInsertVideo(DAUAdzManager.getInstance().getVideoConfig(DAULocalConfig.ADS_TYPE_VIDEO, 1), activity, listener());
        }
        ads.initAds(activity);
        idleFor(0);
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void rewardedVideoLoadsShowsRewardsClosesAndReloads() {
        start(0, "ca-app-pub-video", 0);
        assertTrue(ads.isVideoReady());
        ads.showVideo();
        AdInventory.clickShowing();
        AdInventory.closeShowing();
        assertFalse(ads.isVideoReady());
        // Showing while not ready is expected to add failed and start a reload, which the idle
        // turns into loaded.
        ads.showVideo();
        idleFor(0);
        assertTrue(ads.isVideoReady());
        assertEquals(List.of("loaded", "started", "rewarded coins", "click", "completed", "closed", "failed", "loaded"), heard);
    }

    @Test
    public void rewardedInterstitialLoadsShowsRewardsClosesAndReloads() {
        start(1, "ca-app-pub-video-inters", 0);
        assertTrue(ads.isInsertVideoReady());
        ads.showInsertVideo();
        AdInventory.clickShowing();
        AdInventory.closeShowing();
        assertFalse(ads.isInsertVideoReady());
        // The rewarded interstitial reloads with no delay after close; unlike the first test no
        // failed appears, since nothing is shown while not ready.
        idleFor(0);
        assertTrue(ads.isInsertVideoReady());
        assertEquals(List.of("loaded", "started", "rewarded coins", "click", "completed", "closed", "loaded"), heard);
    }

    @Test
    public void failedLoadsRetryFiveTimesAfter5sThenAfter60sOr60sWithoutNetwork() {
        start(0, null, 0);
        // Trace: the load at start fails (1), then five retries 5 s apart fail at 5, 10, 15, 20
        // and 25 s (6).
        idleFor(25);
        assertEquals(6, Collections.frequency(heard, "failed"));
        // The next retry waits 60 s after the 25 s failure: the count is still 6 at 84 s and 7 at
        // 85 s.
        idleFor(59);
        assertEquals(6, Collections.frequency(heard, "failed"));
        idleFor(1);
        assertEquals(7, Collections.frequency(heard, "failed"));
        // After that long wait, 5 s retries resume: the 8th failure comes at 90 s.
        idleFor(5);
        assertEquals(8, Collections.frequency(heard, "failed"));
        // The retry due at 95 s was already scheduled and fails as the 9th. With no network the
        // next wait is 60 s, so the 10th fails at 155 s and not at 154 s.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        idleFor(5 + 59);
        assertEquals(9, Collections.frequency(heard, "failed"));
        idleFor(1);
        assertEquals(10, Collections.frequency(heard, "failed"));
    }

    @Test
    public void completionIsReportedOnlyAfterAReward() {
        start(0, "ca-app-pub-video", 30_000);
        ViewGroup content = activity.findViewById(android.R.id.content);
        int children = content.getChildCount();
        ads.showVideo();
        // A DOWN on the first added child, then a close, all before the 30 s reward delay passes:
        // the expected list has completed and closed but no reward for this show.
        content.getChildAt(children).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        AdInventory.closeShowing();
        idleFor(0);
        // After the reload, this show lasts 30 s, so the coins reward is heard before the close.
        ads.showVideo();
        idleFor(30);
        AdInventory.closeShowing();
        assertEquals(List.of("loaded", "started", "completed", "closed", "loaded", "started", "rewarded coins", "completed", "closed"), heard);
        // The listener hears completed on both shows, but the dbt_ad_videoComplete analytics event
        // is expected once, for the rewarded show only.
        assertEquals(1, AnalyticsServices.EVENTS.stream().filter(e -> e.contains(" dbt_ad_videoComplete ")).count());
    }
}
