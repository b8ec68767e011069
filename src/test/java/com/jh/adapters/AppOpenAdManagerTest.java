/*
 * Robolectric tests of splash ads driven through DAUAdsManagerAdmob: the cold splash (hotsplash 0)
 * shown on the launcher activity, and the hot splash (hotsplash 1) loaded in the background after
 * initAds and later shown from a cache. The wait stored under key_splash_load_time, written before
 * launch, sets the cold request's timeout in seconds: these tests expect 0 to skip the request and
 * store 5 for the next launch, 3 to time out after 3 s, and anything above 8 to stop at 5 s.
 * Failures, timeouts, late loads, failed shows and the four-hour age limit of a cached hot ad are
 * each checked by what the listener hears and what AdInventory reports as showing.
 */
package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.AdInventory;
import com.jh.configmanager.DAULocalConfig;
import com.jh.listenser.DAUSplashListener;
import com.jh.manager.DAUAdsManagerAdmob;
import com.jh.manager.DAUAdsManagerBase;
import com.jh.sdk.DAUAdzManager;
import com.pdragon.common.UserApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testsupport.Reset;

/** Instrumenting com.jh.adapters makes its System.currentTimeMillis() follow Robolectric's clock (4 h rule). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.jh.adapters")
public class AppOpenAdManagerTest {
    private static final String WAIT_KEY = "key_splash_load_time";
    private final List<String> heard = new ArrayList<>();
    /**
     * Only failed and close are recorded; heard is compared whole, so any extra callback fails a
     * test.
     */
    private final DAUSplashListener listener = new DAUSplashListener() {
        public void onReceiveAdFailed(String error) { heard.add("failed"); }
        public void onCloseAd() { heard.add("close"); }
    };
    private DAUAdsManagerBase ads;

    @Before
    public void setUp() throws Exception {
        Reset.all();
    }

    /**
     * Initialises the manager for the activity's application and the activity, then asks for a
     * splash; hotsplash 0 is the cold splash and 1 the hot one.
     */
    private Activity launch(Activity activity, int hotsplash) {
        ads = DAUAdsManagerAdmob.getInstance();
        ads.initApplication(activity.getApplication());
        ads.initAds(activity);
        ads.showSplash(null, DAUAdzManager.getInstance().getSplashConfig(DAULocalConfig.ADS_TYPE_SPLASH, hotsplash), activity, listener);
        return activity;
    }

    private Activity coldLaunch(int storedWait, long loadDelayMs, boolean fill) {
        // Written before launch, since the cold request reads its wait from this key.
        UserApp.setSharePrefParamIntValue(WAIT_KEY, storedWait);
        // With fill false the cold unit has no creative, so its request gets no fill.
        if (fill) {
            AdInventory.Creative creative = new AdInventory.Creative("Cold", null, "Go");
            creative.loadDelayMs = loadDelayMs;
            AdInventory.put("ca-app-pub-splash-cold", creative);
        }
        // An ACTION_MAIN intent with CATEGORY_LAUNCHER is what
        // WelcomeActRoute.checkContextIsWelcomeAct takes as the welcome activity.
        return launch(Robolectric.buildActivity(Activity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get(), 0);
    }

    private void showHot(Activity activity) {
        ads.showSplash(null, DAUAdzManager.getInstance().getSplashConfig(DAULocalConfig.ADS_TYPE_SPLASH, 1), activity, listener);
    }

    private static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void coldSplashShowsOnWelcomeActivityAndClosingFinishesIt() {
        Activity welcome = coldLaunch(3, 0, true);
        // A zero-length idle runs only the tasks already due, here the zero-delay load.
        idleFor(Duration.ZERO);
        assertNotNull(AdInventory.showing());
        assertTrue(AdInventory.closeShowing());
        assertEquals(List.of("close"), heard);
        // Closing the cold splash is expected to finish the welcome activity, as
        // WelcomeActRoute.initSuccess does.
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void coldSplashIsNotShownOutsideTheWelcomeActivity() {
        UserApp.setSharePrefParamIntValue(WAIT_KEY, 3);
        AdInventory.put("ca-app-pub-splash-cold", new AdInventory.Creative("Cold", null, "Go"));
        // A plain activity has no launcher intent, so even five seconds later nothing shows.
        launch(Robolectric.setupActivity(Activity.class), 0);
        idleFor(Duration.ofSeconds(5));
        assertNull(AdInventory.showing());
    }

    @Test
    public void hotSplashLoadedAfterInitShowsFromCache() {
        AdInventory.put("ca-app-pub-splash-hot", new AdInventory.Creative("Hot", null, "Go"));
        Activity game = launch(Robolectric.setupActivity(Activity.class), 0);
        // Ten seconds after init the hot ad has loaded, so the later showHot shows it without
        // waiting.
        idleFor(Duration.ofSeconds(10));
        showHot(game);
        assertNotNull(AdInventory.showing());
        assertTrue(AdInventory.closeShowing());
        assertEquals(List.of("close"), heard);
    }

    @Test
    public void hotAdThatFailsToShowIsReloadedForTheNextShow() {
        AdInventory.put("ca-app-pub-splash-hot", new AdInventory.Creative("Hot", null, "Go"));
        Activity game = launch(Robolectric.setupActivity(Activity.class), 0);
        idleFor(Duration.ofSeconds(10));
        Activity leaving = Robolectric.setupActivity(Activity.class);
        leaving.finish();
        // A finishing activity cannot show the ad; the only callback this test expects is the
        // close from this failed show.
        showHot(leaving);
        assertNull(AdInventory.showing());
        // The failed show reloads the ad, and the zero-delay load lands on this idle.
        idleFor(Duration.ZERO);
        showHot(game);
        assertNotNull(AdInventory.showing());
        assertEquals(List.of("close"), heard);
    }

    @Test
    public void timeoutBeforeTheLoadFailsOnceAndDropsTheLateAd() {
        Activity welcome = coldLaunch(3, 4000, true);
        // A stored wait of 3 s against a 4 s load: the timeout fires at 3 s with one failure and
        // marks the welcome intent ready with isInitReady = 1.
        idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("failed"), heard);
        assertEquals(1, welcome.getIntent().getIntExtra("isInitReady", 0));
        // By 5 s the load from 4 s has come in but is dropped: no second callback, nothing showing
        // and the welcome activity left open.
        idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("failed"), heard);
        assertNull(AdInventory.showing());
        assertFalse(welcome.isFinishing());
    }

    @Test
    public void noFillFailsOnceAndTheTimeoutAddsNothing() {
        Activity welcome = coldLaunch(3, 0, false);
        idleFor(Duration.ofSeconds(5));
        // With no fill the failure comes from the request itself; the 3 s timeout later adds no
        // second failure.
        assertEquals(List.of("failed"), heard);
        assertEquals(1, welcome.getIntent().getIntExtra("isInitReady", 0));
    }

    @Test
    public void storedWaitOfZeroSkipsTheRequestAndStoresTheNextOne() {
        coldLaunch(0, 0, true);
        idleFor(Duration.ofSeconds(6));
        assertNull(AdInventory.showing());
        assertTrue(heard.isEmpty());
        // A stored wait of 0 made no request and no callback, and 5 is stored for the next launch.
        assertEquals(5, UserApp.getSharePrefParamIntValue(WAIT_KEY, -1));
    }

    @Test
    public void storedWaitAboveEightTimesOutAfterFiveSeconds() {
        coldLaunch(9, 60_000, true);
        // Stored wait 9 with a 60 s load: nothing by 4.9 s and the failure at exactly 5.0 s, so a
        // wait above 8 is cut to 5 s.
        idleFor(Duration.ofMillis(4900));
        assertTrue(heard.isEmpty());
        idleFor(Duration.ofMillis(100));
        assertEquals(List.of("failed"), heard);
    }

    @Test
    public void hotAdOlderThanFourHoursFailsAndReloads() {
        AdInventory.put("ca-app-pub-splash-hot", new AdInventory.Creative("Hot", null, "Go"));
        Activity game = launch(Robolectric.setupActivity(Activity.class), 0);
        idleFor(Duration.ofSeconds(10));
        // The ad is now 10 s plus 239 minutes old, under four hours, so it still shows.
        idleFor(Duration.ofMinutes(239));
        showHot(game);
        assertTrue(AdInventory.closeShowing());
        // The close reloads the hot ad, and this idle lets that load finish.
        idleFor(Duration.ZERO);
        // The ad loaded after the close is now 241 minutes old, past four hours: the show fails
        // with one failed and nothing shows, and the next idle loads a fresh ad that then shows.
        idleFor(Duration.ofMinutes(241));
        showHot(game);
        assertNull(AdInventory.showing());
        assertEquals(List.of("close", "failed"), heard);
        idleFor(Duration.ZERO);
        showHot(game);
        assertNotNull(AdInventory.showing());
    }
}
