/*
 * Robolectric tests of what an ad's life reports: query-string reports received by a ReportServer
 * on local port 18090, statistics events collected in AnalyticsServices.EVENTS, AppsFlyer and
 * Firebase level events, and a banner show limit. setUp puts a random token in the interstitial
 * config's adzReserved, and reports() keeps only queries carrying it, so reports from other tests
 * never mix in. Reports reach the server asynchronously, so reports() polls until one of the
 * awaited upType arrives or ten seconds pass. Each test that starts the server stops it in
 * finally, so the port is free for the next one.
 */
package com.jh.manager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import analytics.AnalyticsServices;

import com.google.android.gms.ads.AdInventory;
import com.google.android.gms.ads.AdView;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.configmanager.DAULocalConfig;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.sdk.DAUAdzManager;
import com.pdragon.common.UserApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import reportserver.ReportServer;
import testsupport.Reset;

@RunWith(RobolectricTestRunner.class)
public class AdReportsTest {
    /**
     * New for each test, since JUnit creates one instance per test method.
     */
    private final String token = UUID.randomUUID().toString();
    private Activity activity;
    private DAUAdsManagerAdmob ads;
    private DAUInterstitialConfig inters;

    @Before
    public void setUp() throws Exception {
        Reset.all();
        activity = Robolectric.setupActivity(Activity.class);
        ads = (DAUAdsManagerAdmob) DAUAdsManagerAdmob.getInstance();
        ads.initApplication(activity.getApplication());
        inters = DAUAdzManager.getInstance().getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS, 0);
        // The token travels in each report's adzReserved field, which reports() matches.
        inters.adzReserved = token;
    }

    private void initInters(AdInventory.Creative creative) {
        AdInventory.put("ca-app-pub-inters", creative);
        // The interstitial is set up before initAds; the listener ignores every callback because
        // these tests read reports and events instead.
        ads.initInterstitial(inters, activity, new DAUInterstitialListener() {
            public void onReceiveAdSuccess() { }
            public void onReceiveAdFailed(String error) { }
            public void onShowAd() { }
            public void onClickAd() { }
            public void onCloseAd() { }
        });
        ads.initAds(activity);
        // Runs the load callbacks, so the interstitial is ready before a test shows it.
        shadowOf(getMainLooper()).idle();
    }

    /** This test's reports (token in adzReserved), once one of upType last has arrived. */
    private List<Map<String, String>> reports(ReportServer server, String last) throws InterruptedException {
        // After ten seconds the matches so far are returned even without the awaited upType, so a
        // missing report fails an assertion instead of hanging.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            List<Map<String, String>> mine = new ArrayList<>();
            // Iterates over a copy, since reports may still be arriving while it reads.
            for (String query : new ArrayList<>(server.reports)) {
                Map<String, String> fields = new HashMap<>();
                for (String pair : query.split("&")) {
                    // Splits at the first '=' only, and a pair without '=' maps to ""; values stay
                    // URL-encoded, e.g. "fillTime=0.3" gives fillTime "0.3".
                    String[] kv = pair.split("=", 2);
                    fields.put(kv[0], kv.length > 1 ? kv[1] : "");
                }
                if (token.equals(fields.get("adzReserved"))) {
                    mine.add(fields);
                }
            }
            if (mine.stream().anyMatch(r -> last.equals(r.get("upType"))) || System.currentTimeMillis() > deadline) {
                return mine;
            }
            Thread.sleep(20);
        }
    }

    private static List<Map<String, String>> ofUpType(List<Map<String, String>> reports, String upType) {
        return reports.stream().filter(r -> upType.equals(r.get("upType"))).collect(Collectors.toList());
    }

    private static List<String> events(String prefix) {
        // Each entry starts with its channel and a space, e.g. "statistics dbt_ad_click ", so a
        // prefix picks one channel and event.
        return AnalyticsServices.EVENTS.stream().filter(e -> e.startsWith(prefix)).collect(Collectors.toList());
    }

    @Test
    public void shownAndClickedInterstitialReportsReachTheReportServer() throws Exception {
        ReportServer server = ReportServer.start(18090);
        try {
            initInters(new AdInventory.Creative("Play", "A game", "Install"));
            ads.showInterstitial("main");
            AdInventory.clickShowing();
            // upType 4 follows the click; once it arrives, the first report of each upType 1 to 4
            // must carry adzType 1, platformId 108, adzId inters, setId 3, flowGroupId 3 and
            // rotaId 4.
            var got = reports(server, "4");
            for (String upType : List.of("1", "2", "3", "4")) {
                Map<String, String> report = ofUpType(got, upType).get(0);
                assertEquals("1 108 inters 3 3 4", String.join(" ", report.get("adzType"), report.get("platformId"),
                        report.get("adzId"), report.get("setId"), report.get("flowGroupId"), report.get("rotaId")));
            }
            // The game properties from StatisticFilter ride along, so the package name appears as
            // pkg.
            assertEquals("renlalia.miaole.drawfight", ofUpType(got, "3").get(0).get("pkg"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void secondClickOnOneShowIsAReClickEventOnly() throws Exception {
        ReportServer server = ReportServer.start(18090);
        try {
            initInters(new AdInventory.Creative("Play", "A game", "Install"));
            ads.showInterstitial("main");
            AdInventory.clickShowing();
            AdInventory.clickShowing();
            AdInventory.closeShowing();
            // Waits for upType 13, which this test expects once the ad is closed. Two clicks on
            // one show give one upType 4 report but two click events, with reClick 0 then 1.
            var got = reports(server, "13");
            assertEquals(1, ofUpType(got, "4").size());
            List<String> clicks = events("statistics dbt_ad_click ");
            assertEquals(2, clicks.size());
            assertTrue(clicks.get(0).contains("reClick=0"));
            assertTrue(clicks.get(1).contains("reClick=1"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void fillTimeIsInSecondsWithOneDecimalPoint() throws Exception {
        Locale locale = Locale.getDefault();
        ReportServer server = ReportServer.start(18090);
        try {
            // German formatting would write 0,3; the pattern \d\.\d needs a point, so fillTime
            // must not follow the default locale.
            Locale.setDefault(Locale.GERMANY);
            AdInventory.Creative creative = new AdInventory.Creative("Play", "A game", "Install");
            creative.loadDelayMs = 300;
            initInters(creative);
            // 300 ms of real time and 300 ms of looper time both pass, so the load delay has
            // elapsed on either clock; fillTime must then be at least 0.3 and under 3 seconds for
            // upTypes 2 and 21.
            Thread.sleep(300);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
            var got = reports(server, "2");
            for (String upType : List.of("2", "21")) {
                String fillTime = ofUpType(got, upType).get(0).get("fillTime");
                double seconds = Double.parseDouble(fillTime);
                assertTrue(fillTime, fillTime.matches("\\d\\.\\d") && seconds >= 0.3 && seconds < 3);
            }
        } finally {
            // Restores the locale even when an assertion fails, so later tests format numbers
            // normally.
            Locale.setDefault(locale);
            server.stop();
        }
    }

    @Test
    public void oneRequestErrorPerRequest() {
        // No creative is registered, so requests fail: ten seconds yield exactly one requestError,
        // and the hot splash request that follows yields exactly one more.
        ads.initAds(activity);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, events("statistics dbt_ad_requestError ").size());
        ads.showSplash(null, DAUAdzManager.getInstance().getSplashConfig(DAULocalConfig.ADS_TYPE_SPLASH, 1), activity, null);
        shadowOf(getMainLooper()).idle();
        assertEquals(2, events("statistics dbt_ad_requestError ").size());
    }

    @Test
    public void levelEventsAtThresholdCounts() {
        for (int count : new int[] {0, 1, 2, 8, 9, 998, 999, 1000}) {
            // Sets the stored show count before each report. Of the eight counts only four produce
            // a level event, in the order 1, 2, 4, 10, and both channels receive the same list.
            UserApp.setSharePrefParamIntValue("inters_show_level", count);
            ads.reportShowAd(inters);
        }
        List<String> expected = List.of("inters_show_level_1", "inters_show_level_2", "inters_show_level_4",
                "inters_show_level_10");
        // substring(10) strips "appsflyer " and substring(9) strips "firebase ".
        assertEquals(expected, events("appsflyer ").stream().map(e -> e.substring(10)).collect(Collectors.toList()));
        assertEquals(expected, events("firebase ").stream().map(e -> e.substring(9)).collect(Collectors.toList()));
    }

    @Test
    public void reachedShowLimitStopsTheBannerShow() {
        DAUBannerConfig banner = (DAUBannerConfig) DAUAdzManager.getInstance().getConfig(DAULocalConfig.ADS_TYPE_BANNER);
        // Index 2 of timesLimit is the show limit, so this allows one show and leaves requests,
        // fills and clicks unlimited (0); NumUtil checks the count under key adzType_adzId_all_2.
        banner.timesLimit = "0,0,1,0";
        AdInventory.put("ca-app-pub-banner", new AdInventory.Creative("Play", "A game", "Install"));
        ads.initAds(activity);
        ads.initInGameFirstSceneLoadEnd(activity);
        ads.initBanner(banner, activity, new DAUBannerListener() {
            public void onReceiveAdSuccess() { }
            public void onReceiveAdFailed(String error) { }
            public void onShowAd() { }
            public void onClickAd() { }
            public void onCloseAd() { }
        });
        ads.showBanner(1);
        shadowOf(getMainLooper()).idle();
        View adView = find(activity.findViewById(android.R.id.content));
        // The first show is within the limit, so the AdView is visible.
        assertEquals(View.VISIBLE, adView.getVisibility());
        ads.hiddenBanner();
        ads.showBanner(1);
        // The first show reached the limit of 1, so the second leaves the AdView gone.
        assertEquals(View.GONE, adView.getVisibility());
    }

    /**
     * Depth-first search returning the first AdView in child order, or null when there is none.
     */
    private static View find(View view) {
        View found = view instanceof AdView ? view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }
}
