/*
 * Tests VungleNativeAdapter's native ad requests under Robolectric. A recording listener appends
 * every callback to heard in arrival order, and each test asserts on that list. The request helper
 * drains the main looper after each call, so callbacks that the adapter posts land before the
 * assertions run. setUp resets the shared singletons and inventories and then seeds one placement.
 * From that base the tests cover the media view's structure, the rejection of non-unified
 * requests, a later ad replacing an earlier one, and the error codes for init, load and
 * playability failures.
 */
package com.vungle.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener;
import com.vungle.warren.NativeAdLayout;
import com.vungle.warren.VungleInventory;
import com.vungle.warren.ui.view.MediaView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.Reset;

@RunWith(RobolectricTestRunner.class)
public class VungleNativeAdapterTest {
    /**
     * Holds one entry per callback: the mapper object for a load, the Integer code for a failure,
     * or a short string for any other event, so a whole sequence can be compared with List.of.
     */
    private final List<Object> heard = new ArrayList<>();
    private final CustomEventNativeListener listener = new CustomEventNativeListener() {
        public void onAdLoaded(UnifiedNativeAdMapper mapper) { heard.add(mapper); }
        public void onAdFailedToLoad(AdError error) { heard.add(error.getCode()); }
        public void onAdClosed() { heard.add("closed"); }
        public void onAdImpression() { heard.add("impression"); }
        public void onAdClicked() { heard.add("clicked"); }
        public void onAdOpened() { heard.add("opened"); }
        public void onAdLeftApplication() { heard.add("left"); }
    };
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Must come before the put below, because Reset.all empties VungleInventory and would
        // otherwise wipe the seeded placement.
        Reset.all();
        activity = Robolectric.setupActivity(Activity.class);
        // The last flag is true here; the playability test stores a creative with false and gets
        // code 0 for it.
        VungleInventory.put("placement-mrec", new VungleInventory.Creative("Draw Fight", "Fight with ink", "Play", true));
    }

    /**
     * params is "appId,placementId"; the lambda answers the adapter's unified query with the given
     * flag.
     */
    private void request(String params, boolean unified) {
        new VungleNativeAdapter().requestNativeAd(activity, listener, params, () -> unified, new Bundle());
        // Runs the tasks posted to the main looper (the stub initializer always posts), so the
        // listener has heard the outcome when request returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails the test unless the mapper's media view is a NativeAdLayout whose first child fills
     * its width, and hands back that child as the MediaView.
     */
    private MediaView mediaViewOf(Object mapper) {
        ViewGroup layout = (ViewGroup) ((UnifiedNativeAdMapper) mapper).getMediaView();
        assertTrue(layout instanceof NativeAdLayout);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, layout.getChildAt(0).getLayoutParams().width);
        return (MediaView) layout.getChildAt(0);
    }

    @Test
    public void mapperShowsTheMediaViewThatReportsImpressionAndClick() {
        request("vungle-app,placement-mrec", true);
        MediaView media = mediaViewOf(heard.remove(0));
        // Attaching the layout to the activity and idling is what lets the impression be reported
        // before the click.
        activity.setContentView((ViewGroup) media.getParent());
        shadowOf(Looper.getMainLooper()).idle();
        media.performClick();
        // One impression, then a single click that yields clicked, opened and left in that order.
        assertEquals(List.of("impression", "clicked", "opened", "left"), heard);
    }

    @Test
    public void nonUnifiedRequestFailsWithCode1() {
        request("vungle-app,placement-mrec", false);
        // A non-unified request yields only failure code 1 and no mapper.
        assertEquals(List.of(1), heard);
    }

    @Test
    public void secondRequestDestroysTheFirstAd() {
        request("vungle-app,placement-mrec", true);
        MediaView first = mediaViewOf(heard.get(0));
        // A second adapter instance loads the same placement; its mapper is appended after the
        // first one.
        request("vungle-app,placement-mrec", true);
        MediaView second = mediaViewOf(heard.get(1));
        // Drops both mappers, so only the click events remain to be compared.
        heard.clear();
        first.performClick();
        second.performClick();
        // Only one clicked/opened/left triple appears, from the second ad, because the first ad no
        // longer reports after the second load.
        assertEquals(List.of("clicked", "opened", "left"), heard);
    }

    @Test
    public void initLoadAndPlayabilityErrorsReachTheListener() {
        // An empty app id gives 101 from the initializer, an unknown placement gives 1, and a
        // creative stored with false gives 0; each request idles first, so the codes arrive in
        // this order.
        request(",placement-mrec", true);
        request("vungle-app,placement-unknown", true);
        VungleInventory.put("placement-mute", new VungleInventory.Creative("Draw Fight", "Fight", "Play", false));
        request("vungle-app,placement-mute", true);
        assertEquals(List.of(101, 1, 0), heard);
    }
}
