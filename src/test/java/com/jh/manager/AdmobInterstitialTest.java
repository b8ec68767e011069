/*
 * Tests the normal and game-play interstitial slots of DAUAdsManagerAdmob under Robolectric with a
 * paused main looper. setUp resets shared state and calls initApplication. start then registers
 * the chosen slots with configs from DAUAdzManager and calls initAds. Creatives are registered in
 * AdInventory before or after start, and tests show, click and close through it while stepping the
 * looper clock with idleMs to check reload and retry timing. Callbacks from both slots land in one
 * heard list, told apart by a slot prefix.
 */
package com.jh.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdInventory;
import com.jh.configmanager.DAULocalConfig;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.sdk.DAUAdzManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testsupport.Reset;

@RunWith(RobolectricTestRunner.class)
public class AdmobInterstitialTest {
    private Activity activity;
    private ViewGroup content;
    private DAUAdsManagerBase ads;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Reset.all();
        activity = Robolectric.setupActivity(Activity.class);
        content = activity.findViewById(android.R.id.content);
        ads = DAUAdsManagerAdmob.getInstance();
        ads.initApplication(activity.getApplication());
    }

    /**
     * Prefixes each callback with slot, empty for the normal slot and gp- for the game-play slot,
     * so one ordered list covers both.
     */
    private DAUInterstitialListener listener(String slot) {
        return new DAUInterstitialListener() {
            public void onReceiveAdSuccess() { heard.add(slot + "success"); }
            public void onReceiveAdFailed(String error) { heard.add(slot + "failed"); }
            public void onShowAd() { heard.add(slot + "show"); }
            public void onClickAd() { heard.add(slot + "click"); }
            public void onCloseAd() { heard.add(slot + "close"); }
        };
    }

    private void start(boolean normal, boolean gamePlay) {
        DAUAdzManager zones = DAUAdzManager.getInstance();
        if (normal) {
            // The normal slot uses the inters config at index 0 and the game-play slot the one at
            // index 3; either may be left out.
            ads.initInterstitial(zones.getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS, 0), activity, listener(""));
        }
        if (gamePlay) {
            ads.initGamePlayInterstitial(zones.getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS, 3), activity, listener("gp-"));
        }
        // initAds comes after the init calls, and idleMs(0) runs the loads it posts without moving
        // the clock.
        ads.initAds(activity);
        idleMs(0);
    }

    private static void idleMs(long ms) {
        // idleFor advances the looper clock by ms and runs everything that becomes due on the way,
        // unlike idle().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void creative(String adUnit) {
        AdInventory.put(adUnit, new AdInventory.Creative("Play", "A game", "Install"));
    }

    @Test
    public void normalInterstitialLoadsShowsClosesAndReloads() {
        creative("ca-app-pub-inters");
        start(true, false);
        assertTrue(ads.isInterstitialReady("menu"));
        int children = content.getChildCount();
        ads.showInterstitial("menu");
        // A show adds two children to the content view, and a close removes both.
        assertEquals(children + 2, content.getChildCount());
        AdInventory.clickShowing();
        AdInventory.closeShowing();
        assertEquals(children, content.getChildCount());
        // The reload must wait 3000 ms after the close: the slot is not ready at 2999 ms and is
        // ready one millisecond later.
        idleMs(2999);
        assertFalse(ads.isInterstitialReady("menu"));
        idleMs(1);
        assertTrue(ads.isInterstitialReady("menu"));
        assertEquals(List.of("success", "show", "click", "close", "success"), heard);
    }

    @Test
    public void gamePlayInterstitialLoadsShowsClosesAndReloads() {
        creative("ca-app-pub-inters-play");
        start(false, true);
        assertTrue(ads.isGamePlayInterstitialReady("level"));
        ads.showGamePlayInterstitial("level");
        assertNotNull(AdInventory.showing());
        // Showing consumes the loaded ad, so the slot is not ready again until the reload 3000 ms
        // after close.
        assertFalse(ads.isGamePlayInterstitialReady("level"));
        AdInventory.clickShowing();
        AdInventory.closeShowing();
        idleMs(3000);
        assertTrue(ads.isGamePlayInterstitialReady("level"));
        assertEquals(List.of("gp-success", "gp-show", "gp-click", "gp-close", "gp-success"), heard);
    }

    @Test
    public void overlayTouchAndTheAdsOwnCloseCloseOnce() {
        creative("ca-app-pub-inters");
        start(true, false);
        int children = content.getChildCount();
        ads.showInterstitial("menu");
        // A DOWN on the first added child, the overlay, followed by the ad's own close must
        // produce one close callback and remove the added children.
        content.getChildAt(children).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        AdInventory.closeShowing();
        assertEquals(children, content.getChildCount());
        idleMs(3000);
        assertEquals(List.of("success", "show", "close", "success"), heard);
    }

    @Test
    public void noShowWithinTwoSecondsOfAClose() throws InterruptedException {
        creative("ca-app-pub-inters");
        creative("ca-app-pub-inters-play");
        start(true, true);
        ads.showInterstitial("menu");
        AdInventory.closeShowing();
        // Asked right after the normal slot was closed, the game-play show is refused and nothing
        // is showing.
        ads.showGamePlayInterstitial("level");
        assertNull(AdInventory.showing());
        // The guard reads System.currentTimeMillis(), the real clock here: idleFor does not move it.
        Thread.sleep(2000);
        ads.showGamePlayInterstitial("level");
        assertNotNull(AdInventory.showing());
    }

    @Test
    public void failedLoadRetriesAfter30sOrAtOnceOnAShow() {
        // No creatives are registered yet, so both slots fail once at start.
        start(true, true);
        assertEquals(List.of("failed", "gp-failed"), heard);
        creative("ca-app-pub-inters");
        creative("ca-app-pub-inters-play");
        idleMs(29_000);
        // At 29 s a show on the normal slot, which is not ready, triggers its reload at once;
        // idleMs(0) runs it.
        ads.showInterstitial("menu");
        idleMs(0);
        assertTrue(ads.isInterstitialReady("menu"));
        // The game-play slot got no show, so it waits for its 30 s retry, which falls due one
        // second later.
        assertFalse(ads.isGamePlayInterstitialReady("level"));
        idleMs(1000);
        assertTrue(ads.isGamePlayInterstitialReady("level"));
    }
}
