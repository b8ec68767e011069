/*
 * Tests native ad requests through DAUAdsManagerAdmob under Robolectric. request registers a
 * creative for one ad unit, asks for one ad with the NATIVE_BIG native config, idles the looper
 * and returns the content map of the newest DAUNativeAdsInfo. Tests check the views and type in
 * that map and the show and click analytics counted by events. They also check failures for
 * incomplete creatives, the reduced map for one adapter class and the request timeout.
 */
package com.jh.manager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import analytics.AnalyticsServices;

import com.google.android.gms.ads.AdInventory;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.jh.adapters.DAUNativeAdsInfo;
import com.jh.configmanager.DAULocalConfig;
import com.jh.listenser.DAUNativeListener;
import com.jh.sdk.DAUAdzManager;
import com.pdragon.ad.FeedAdsType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import testsupport.Reset;

@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {
    private final List<String> heard = new ArrayList<>();
    /**
     * Collects ad infos across every request in a test, so request returns the newest one; after a
     * failed request it still returns an earlier info's content, or null if there is none.
     */
    private final List<DAUNativeAdsInfo> infos = new ArrayList<>();
    private Activity activity;
    private DAUAdsManagerBase ads;

    @Before
    public void setUp() throws Exception {
        Reset.all();
        activity = Robolectric.setupActivity(Activity.class);
        ads = DAUAdsManagerAdmob.getInstance();
        ads.initApplication(activity.getApplication());
        ads.initAds(activity);
        shadowOf(getMainLooper()).idle();
    }

    private Map<String, Object> request(AdInventory.Creative creative) {
        AdInventory.put("ca-app-pub-native", creative);
        ads.requestNativeAds(DAUAdzManager.getInstance().getNativeConfig(DAULocalConfig.ADS_TYPE_NATIVE, "NATIVE_BIG"),
                1, activity, new DAUNativeListener() {
                    public void onReceiveNativeAdSuccess(List<DAUNativeAdsInfo> list) {
                        heard.add("success");
                        infos.addAll(list);
                    }

                    public void onReceiveNativeAdFailed(String error) {
                        heard.add("failed");
                    }
                });
        shadowOf(getMainLooper()).idle();
        // getContent maps keys such as title_view, parent_view and type to the views and ad type
        // the tests inspect.
        return infos.isEmpty() ? null : infos.get(infos.size() - 1).getContent();
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    private static long events(String name) {
        // Counts analytics entries that begin with statistics, the event name and a space, so a
        // name that is a prefix of another name is not matched.
        return AnalyticsServices.EVENTS.stream().filter(e -> e.startsWith("statistics " + name + " ")).count();
    }

    @Test
    public void nativeAdIsLaidOutShownClickedAndRemoved() {
        Map<String, Object> content = request(new AdInventory.Creative("Draw Fight", "Fight with lines", "Play"));
        assertEquals(List.of("success"), heard);
        assertEquals(FeedAdsType.DATA_VIEW_ADMOB, content.get("type"));
        assertEquals("Draw Fight", text(content.get("title_view")));
        assertEquals("Fight with lines", text(content.get("subtitle_view")));
        assertEquals("Play", text(content.get("active_view")));
        NativeAdView adView = (NativeAdView) content.get("parent_view");
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(adView);
        infos.get(0).onShowNativeAd(adView);
        // One show call must log exactly one dbt_ad_show.
        assertEquals(1, events("dbt_ad_show"));
        ((View) content.get("title_view")).performClick();
        // There is one click before removal and one after; only the first is expected in
        // dbt_ad_click, and removal detaches the view from its parent.
        infos.get(0).onRemoveNativeAd(adView);
        ((View) content.get("title_view")).performClick();
        assertNull(adView.getParent());
        assertEquals(1, events("dbt_ad_click"));
    }

    @Test
    public void aCreativeMissingHeadlineBodyOrCallToActionFails() {
        // Each call lacks one of headline, body or call to action; each must end in failed and
        // none in success.
        request(new AdInventory.Creative(null, "Fight with lines", "Play"));
        request(new AdInventory.Creative("Draw Fight", null, "Play"));
        request(new AdInventory.Creative("Draw Fight", "Fight with lines", null));
        assertEquals(List.of("failed", "failed", "failed"), heard);
    }

    @Test
    public void vungleCreativeGetsOnlyParentAndMediaView() {
        AdInventory.Creative creative = new AdInventory.Creative("Draw Fight", "Fight with lines", "Play");
        // With this adapter class, the map holds only parent_view and type, type is DATA_VIEW, and
        // a MediaView sits in the parent's first child group.
        creative.adapterClassName = "com.vungle.mediation.VungleNativeAdapter";
        Map<String, Object> content = request(creative);
        assertEquals(Set.of("parent_view", "type"), content.keySet());
        assertEquals(FeedAdsType.DATA_VIEW, content.get("type"));
        ViewGroup media = (ViewGroup) ((ViewGroup) content.get("parent_view")).getChildAt(0);
        assertTrue(media.getChildAt(0) instanceof MediaView);
    }

    @Test
    public void timeoutIsSilentAfterSuccessButFailsAnUnansweredRequest() {
        request(new AdInventory.Creative("Draw Fight", "Fight with lines", "Play"));
        // Thirty seconds after a successful request, no further callback is heard.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(List.of("success"), heard);
        AdInventory.Creative slow = new AdInventory.Creative("Draw Fight", "Fight with lines", "Play");
        // The load takes 40 s, longer than the 30 s idled next, so the failed callback comes from
        // the timeout and not from the load.
        slow.loadDelayMs = 40_000;
        request(slow);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(List.of("success", "failed"), heard);
    }
}
