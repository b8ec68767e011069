/*
 * Robolectric tests of AdmobNativeBannerAdapter, fed by AdInventory, where each creative is
 * registered under an ad unit id. setUp gives the activity a content root holding one placeholder
 * view; request() starts a banner request for platform 110 with the given ad ids, and idle() runs
 * the main looper so the load callbacks fire, each recorded by name in heard. A loaded ad is
 * expected to replace the placeholder with a NativeAdView, so a placeholder still in place means
 * nothing was shown. The cases cover layout and clicks, image sizing, text shrinking, rejected
 * creatives and callbacks arriving after a timeout.
 */
package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdInventory;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.configmanager.DAULocalConfig;
import com.jh.listenser.DAUBannerCoreListener;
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
public class AdmobNativeBannerAdapterTest {
    /**
     * Callback names in arrival order; assertions compare the whole list, so an extra or repeated
     * callback fails a test.
     */
    private final List<String> heard = new ArrayList<>();
    private final DAUBannerCoreListener listener = new DAUBannerCoreListener() {
        public void onReceiveAdSuccess(DAUBannerAdapter adapter) { heard.add("success"); }
        public void onReceiveAdFailed(DAUBannerAdapter adapter, String error) { heard.add("failed"); }
        public void onShowAd(DAUBannerAdapter adapter) { heard.add("show"); }
        public void onClickAd(DAUBannerAdapter adapter) { heard.add("click"); }
    };
    private Activity activity;
    private FrameLayout rootView;
    private View placeholder;

    @Before
    public void setUp() throws Exception {
        Reset.all();
        activity = Robolectric.setupActivity(Activity.class);
        rootView = new FrameLayout(activity);
        placeholder = new View(activity);
        // The placeholder is the root's only child before any ad arrives.
        rootView.addView(placeholder);
        activity.setContentView(rootView);
    }

    private Drawable image(int w, int h) {
        return new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
    }

    private AdInventory.Creative creative(String headline, String body, String cta) {
        AdInventory.Creative creative = new AdInventory.Creative(headline, body, cta);
        // One 200x100 image, the 2:1 ratio the 56dp sizing test depends on; creatives built
        // without this helper carry no image.
        creative.images.add(image(200, 100));
        return creative;
    }

    private AdmobNativeBannerAdapter request(String adIdVals) {
        DAUAdPlatDistribConfig plat = new DAUAdPlatDistribConfig();
        plat.platId = 110;
        plat.adIdVals = adIdVals;
        AdmobNativeBannerAdapter adapter = new AdmobNativeBannerAdapter(rootView, activity,
                (DAUBannerConfig) DAUAdzManager.getInstance().getConfig(DAULocalConfig.ADS_TYPE_BANNER), plat, listener);
        // startRequestAd must accept the request; whether the ad loads is seen only after idle().
        assertTrue(adapter.startRequestAd());
        return adapter;
    }

    /**
     * Collects text views depth first in child order, so the list follows the order of the layout
     * tree.
     */
    private static List<TextView> texts(View view, List<TextView> found) {
        if (view instanceof TextView) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadedAdReplacesTheRootViewAndHearsOneClick() {
        AdInventory.put("pid", creative("Play", "A game", "Install"));
        // Only "pid" of the two listed ids is registered in the inventory.
        request("pid,other");
        idle();
        assertEquals(1, rootView.getChildCount());
        assertTrue(rootView.getChildAt(0) instanceof NativeAdView);
        List<TextView> texts = texts(rootView, new ArrayList<>());
        // Headline, body and call to action come first in tree order, then the "AD" label.
        assertEquals(List.of("Play", "A game", "Install", "AD"),
                texts.stream().map(t -> t.getText().toString()).toList());
        assertEquals(List.of("success", "show"), heard);
        ((View) texts.get(2).getParent()).performClick();
        // The click went to the parent of the third text view, the "Install" call to action; one
        // click adds exactly one "click".
        assertEquals(List.of("success", "show", "click"), heard);
    }

    @Test
    public void imageWidthFollowsItsAspectRatioAt56dp() {
        AdInventory.put("pid", creative("Play", "A game", "Install"));
        request("pid");
        idle();
        // View id 100 is taken as the media view. At Robolectric's default density of 1, 56dp is
        // 56 px, and the 200x100 image at that height is 56 * 2 = 112 px wide.
        ViewGroup.LayoutParams media = activity.findViewById(100).getLayoutParams();
        assertEquals(56, media.height);
        assertEquals(112, media.width);
    }

    @Test
    public void textSizesShrinkWithLength() {
        int[] lengths = {10, 11, 17, 21, 31};
        // Expected px sizes of headline, body and call to action per length, equal to sp at
        // density 1. Headline and body both go 14, 13, 12, 11 from length 10 to 21, but at 31 the
        // body drops to 10 while the headline stays 11. The call to action is 12 for "Go" (even i)
        // and 9 for "Install" (odd i) at every length.
        float[][] sizes = {{14, 14, 12}, {13, 13, 9}, {12, 12, 12}, {11, 11, 9}, {11, 10, 12}};
        for (int i = 0; i < lengths.length; i++) {
            String text = "x".repeat(lengths[i]);
            AdInventory.put("pid", creative(text, text, i % 2 == 0 ? "Go" : "Install"));
            request("pid");
            idle();
            // The check reads the first three text views under the root, so it relies on each new
            // ad replacing the previous one.
            List<TextView> texts = texts(rootView, new ArrayList<>());
            for (int k = 0; k < 3; k++) {
                assertEquals("length " + lengths[i] + " view " + k, sizes[i][k], texts.get(k).getTextSize(), 0.01);
            }
        }
    }

    @Test
    public void videoNoImageOrNoBodyFail() {
        AdInventory.Creative video = creative("Play", "A game", "Install");
        video.hasVideo = true;
        AdInventory.put("video", video);
        // "bare" is built without creative() and so has no image; "nobody" has a null body.
        AdInventory.put("bare", new AdInventory.Creative("Play", "A game", "Install"));
        AdInventory.put("nobody", creative("Play", null, "Install"));
        for (String pid : new String[] {"video", "bare", "nobody"}) {
            request(pid);
        }
        // All three requests are made before one idle, and each must end in failure with no
        // success or show.
        idle();
        assertEquals(List.of("failed", "failed", "failed"), heard);
        // The placeholder staying put shows that no rejected creative reached the screen.
        assertEquals(placeholder, rootView.getChildAt(0));
    }

    @Test
    public void callbacksAfterRequestTimeOutAreDropped() {
        AdInventory.Creative late = creative("Play", "A game", "Install");
        // The creative loads 5000 ms after its request, while requestTimeOut() is called at once.
        late.loadDelayMs = 5000;
        AdInventory.put("pid", late);
        request("pid").requestTimeOut();
        // "unknown" is not registered, so this request can only fail, and that failure is expected
        // to be dropped too.
        request("unknown").requestTimeOut();
        // Six seconds of looper time let the 5000 ms load finish; still no callback may be heard
        // and the root keeps its placeholder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(List.of(), heard);
        assertEquals(placeholder, rootView.getChildAt(0));
    }
}
