/*
 * Drives the Admob banner path end to end under Robolectric. Each test resets shared state, builds
 * an activity and initializes the DAUAdsManagerAdmob singleton with the banner config from
 * DAUAdzManager. It then calls initInGameFirstSceneLoadEnd, initBanner and showBanner in various
 * orders. Listener callbacks are appended to heard so their order can be compared, and AdViews are
 * found by walking the content view tree. Main-looper idling between calls lets posted load and
 * show work run before anything is asserted.
 */
package com.jh.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdInventory;
import com.google.android.gms.ads.AdView;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.configmanager.DAULocalConfig;
import com.jh.listenser.DAUBannerListener;
import com.jh.sdk.DAUAdzManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import reportserver.ReportServer;
import testsupport.Reset;

@RunWith(RobolectricTestRunner.class)
public class AdmobBannerTest {
    /**
     * Records each banner callback as a word, in call order; tests compare the whole list, so an
     * extra or missing callback fails them.
     */
    private final List<String> heard = new ArrayList<>();
    private final DAUBannerListener listener = new DAUBannerListener() {
        public void onReceiveAdSuccess() { heard.add("success"); }
        public void onReceiveAdFailed(String error) { heard.add("failed"); }
        public void onShowAd() { heard.add("show"); }
        public void onClickAd() { heard.add("click"); }
        public void onCloseAd() { heard.add("close"); }
    };
    private Activity activity;
    private DAUAdsManagerBase ads;
    private DAUBannerConfig config;

    @Before
    public void setUp() throws Exception {
        // Runs first, before anything below touches the manager singletons or AdInventory.
        Reset.all();
        activity = Robolectric.setupActivity(Activity.class);
        // Registers the creative whose headline Play the first test reads back from the AdView's
        // first child.
        AdInventory.put("ca-app-pub-banner", new AdInventory.Creative("Play", "A game", "Install"));
        config = (DAUBannerConfig) DAUAdzManager.getInstance().getConfig(DAULocalConfig.ADS_TYPE_BANNER);
        ads = DAUAdsManagerAdmob.getInstance();
        ads.initApplication(activity.getApplication());
        ads.initAds(activity);
        // Runs work that initAds posted to the main looper; idle() does not advance the looper
        // clock, so only work already due runs.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The scene-end call comes first here; the second test shows that without it no AdView is
     * added and no callback fires.
     */
    private void start() {
        ads.initInGameFirstSceneLoadEnd(activity);
        ads.initBanner(config, activity, listener);
    }

    /**
     * Depth-first search that appends each AdView under view to found and does not descend into an
     * AdView's own children.
     */
    private List<AdView> adViews(View view, List<AdView> found) {
        if (view instanceof AdView) {
            found.add((AdView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                adViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private AdView adView() {
        List<AdView> found = adViews(activity.findViewById(android.R.id.content), new ArrayList<>());
        // Takes the last match, so after reSetConfig the test reads the AdView found last in
        // traversal order; null when none is attached yet, which the second test checks for.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /**
     * Sends a DOWN then an UP at one point with the same event time, recycling each event after
     * dispatch. It then idles so click work posted to the looper runs before the caller asserts.
     */
    private void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    @Test
    public void bannerLoadsShowsAtTheBottomAndHearsOneClick() {
        start();
        idle();
        ads.showBanner(1);
        idle();
        AdView adView = adView();
        View content = activity.findViewById(android.R.id.content);
        int[] at = new int[2];
        int[] contentAt = new int[2];
        adView.getLocationInWindow(at);
        content.getLocationInWindow(contentAt);
        // Bottom edges must match in window coordinates: the banner's top plus its height equals
        // the content's top plus its height.
        assertEquals(contentAt[1] + content.getHeight(), at[1] + adView.getHeight());
        assertEquals(ads.getBannerHeight(), adView.getHeight());
        assertEquals("Play", ((TextView) adView.getChildAt(0)).getText().toString());
        // The touch goes to the AdView's parent, the container, at (100, 20); the listener must
        // hear exactly one click.
        touch((View) adView.getParent(), 100, 20);
        assertEquals(List.of("success", "show", "click"), heard);
    }

    @Test
    public void noBannerBeforeTheFirstSceneAndAnEarlyShowIsDoneOnLoad() {
        // initBanner and showBanner run before initInGameFirstSceneLoadEnd; the test expects
        // neither an AdView nor any callback until that call.
        ads.initBanner(config, activity, listener);
        ads.showBanner(1);
        idle();
        assertEquals(null, adView());
        assertEquals(List.of(), heard);
        ads.initInGameFirstSceneLoadEnd(activity);
        idle();
        // The early showBanner is carried out once the first scene ends, without a second
        // showBanner call.
        assertEquals(View.VISIBLE, adView().getVisibility());
        assertTrue(adView().isAttachedToWindow());
        assertEquals(List.of("success", "show"), heard);
    }

    @Test
    public void clickReportCarriesTheTouchAsFractionsOfTheContainer() throws Exception {
        ReportServer server = ReportServer.start(18090);
        try {
            start();
            ads.showBanner(1);
            idle();
            touch((View) adView().getParent(), 240, 10);
            String click = null;
            // Polls up to 100 times with a 50 ms sleep after each round, about five seconds, for a
            // report containing upType=4; each round scans a copy of server.reports.
            for (int i = 0; i < 100 && click == null; i++, Thread.sleep(50)) {
                for (String report : new ArrayList<>(server.reports)) {
                    if (report.contains("upType=4")) {
                        click = report;
                    }
                }
            }
            // The assertion message is the report itself. The expected pos values are 240 and 10
            // taken as fractions of the container, which requires it to be 320 wide and 50 high:
            // 240 / 320 = 0.750 and 10 / 50 = 0.200.
            assertTrue(click, click.contains("adzId=banner") && click.endsWith("&pos=0.750,0.200"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aReachedShowLimitStopsTheShow() {
        // Set on the config fetched in setUp, before start; the test expects the show after
        // hiddenBanner to leave the view GONE.
        config.timesLimit = "0,0,1,0";
        start();
        ads.showBanner(1);
        idle();
        ads.hiddenBanner();
        ads.showBanner(1);
        assertEquals(View.GONE, adView().getVisibility());
    }

    @Test
    public void reSetConfigBuildsANewAdViewFromTheNewConfig() {
        start();
        ads.showBanner(1);
        idle();
        AdView old = adView();
        DAUBannerConfig fresh = new DAUBannerConfig();
        fresh.adzId = "banner-2";
        // The second entry matches the ad unit registered on the next line, whose headline Fight
        // the new AdView must show.
        fresh.adzUnionIdVals = "ca-app-pub-app,ca-app-pub-banner-2";
        AdInventory.put("ca-app-pub-banner-2", new AdInventory.Creative("Fight", "", ""));
        ads.reSetConfig(Map.<String, DAUAdzBaseConfig>of(fresh.adzId, fresh));
        idle();
        // The old AdView is emptied and a new, visible one is added; adView() returns the new one
        // as the last in traversal order.
        assertEquals(0, old.getChildCount());
        assertEquals("Fight", ((TextView) adView().getChildAt(0)).getText().toString());
        assertTrue(adView().isShown());
    }
}
