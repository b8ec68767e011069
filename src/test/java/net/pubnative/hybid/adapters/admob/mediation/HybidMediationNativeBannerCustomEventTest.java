/*
 * Tests the HyBid native banner custom event against a local HTTP server that serves a 64x32 PNG
 * as the creative's image. Each request runs on a fresh event with "token,zone" params. Results
 * are recorded in heard: the loaded view, Integer error codes, or "clicked". Because the image
 * comes over real HTTP, awaitBanner drains the main looper in a sleeping loop for up to 10 seconds
 * until something is heard. The tests cover the built layout, the size check, token and zone
 * failures, a failed image fetch, missing content info, destroying the event mid-load, and click
 * forwarding before and after destroy.
 */
package net.pubnative.hybid.adapters.admob.mediation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.sun.net.httpserver.HttpServer;

import net.pubnative.lite.sdk.HyBidInventory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import testsupport.Reset;

@RunWith(RobolectricTestRunner.class)
public class HybidMediationNativeBannerCustomEventTest {
    private final List<Object> heard = new ArrayList<>();
    private final CustomEventBannerListener listener = new CustomEventBannerListener() {
        public void onAdLoaded(View view) { heard.add(view); }
        public void onAdFailedToLoad(AdError error) { heard.add(error.getCode()); }
        public void onAdClicked() { heard.add("clicked"); }
    };
    private Activity activity;
    private HttpServer server;
    /**
     * Always the event from the latest request, so tests call onDestroy on the ad they just asked
     * for.
     */
    private HybidMediationNativeBannerCustomEvent event;

    @Before
    public void setUp() throws Exception {
        Reset.all();
        activity = Robolectric.setupActivity(Activity.class);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes one blank 64x32 image up front; its size is what the layout test reads back from
        // the ImageView.
        ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port, which creative reads back via
        // getAddress().getPort(); a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/banner.png", exchange -> {
            // Sends the exact byte count as the content length before writing the body; closing
            // the exchange ends the response.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        // Stops the server with no delay, so each test frees its port before the next one binds.
        server.stop(0);
    }

    private void request(String params, AdSize size) {
        event = new HybidMediationNativeBannerCustomEvent();
        // Creates a new event on every call, replacing the field, so the previous event is no
        // longer reachable from the tests.
        event.requestBannerAd(activity, listener, params, size, new MediationAdRequest() {}, new Bundle());
    }

    private HyBidInventory.Creative creative(String path) {
        // The image URL points at the local server; only /banner.png has a handler, so any other
        // path, such as /missing.png, gets a 404 from HttpServer.
        HyBidInventory.Creative creative = new HyBidInventory.Creative("Draw Fight", "Fight with ink", "Install",
                "http://127.0.0.1:" + server.getAddress().getPort() + path, null, null);
        // Every creative is stored under zone-banner, the zone that awaitBanner requests.
        HyBidInventory.put("zone-banner", creative);
        return creative;
    }

    private ViewGroup loadBanner(String path) throws Exception {
        creative(path);
        return awaitBanner();
    }

    private ViewGroup awaitBanner() throws Exception {
        request("hybid-token,zone-banner", AdSize.BANNER);
        // Drains the looper and sleeps 20 ms per pass until a result is heard or 10 seconds pass,
        // giving the HTTP fetch time to finish between drains.
        for (long end = System.currentTimeMillis() + 10_000; heard.isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Returns null on a timeout or when the first result is an error code, so failure tests
        // still assert on heard itself.
        return heard.isEmpty() || !(heard.get(0) instanceof ViewGroup) ? null : (ViewGroup) heard.get(0);
    }

    /**
     * Flattens the view tree depth-first into strings: an image as "bitmapWxbitmapH in
     * paramsWxparamsH", a text view as its text, and a group by recursing into its children; any
     * other view adds nothing.
     */
    private static void contents(View view, List<String> out) {
        if (view instanceof ImageView) {
            Bitmap image = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            out.add(image.getWidth() + "x" + image.getHeight() + " in " + view.getLayoutParams().width + "x" + view.getLayoutParams().height);
        } else if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                contents(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void bannerHoldsTheFetchedImageAndTheAdTexts() throws Exception {
        ViewGroup banner = loadBanner("/banner.png");
        List<String> shown = new ArrayList<>();
        contents(banner, shown);
        // The 64x32 bitmap sits in 100x50 layout params, followed by the three ad texts and a
        // final "i" text.
        assertEquals(List.of("64x32 in 100x50", "Draw Fight", "Fight with ink", "Install", "i"), shown);
    }

    @Test
    public void sizeSmallerThan320x50FailsWithCode1() {
        // A 300x250 size is narrower than 320, so the load fails with code 1.
        request("hybid-token,zone-unknown", AdSize.MEDIUM_RECTANGLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1), heard);
    }

    @Test
    public void tokenOtherThanTheInitialOneOrMissingZoneFailsWithCode2() {
        request("token-a,zone-unknown", AdSize.BANNER);
        request("token-b,zone-unknown", AdSize.BANNER);
        request("token-a", AdSize.BANNER);
        // Both code 2 failures are heard during the calls themselves, before the looper runs.
        assertEquals(List.of(2, 2), heard);
        shadowOf(Looper.getMainLooper()).idle();
        // The code 3 appears only after idle, so that failure is posted rather than reported
        // during its call.
        assertEquals(List.of(2, 2, 3), heard);
    }

    @Test
    public void failedImageFetchFailsTheLoad() throws Exception {
        loadBanner("/missing.png");
        // The 404 for /missing.png fails the load with code 0 and no view.
        assertEquals(List.of(0), heard);
    }

    @Test
    public void adWithoutContentInfoFailsTheLoad() throws Exception {
        creative("/banner.png").hasContentInfo = false;
        // Without content info, no view is delivered and awaitBanner returns null.
        assertEquals(null, awaitBanner());
        assertEquals(List.of(0), heard);
    }

    @Test
    public void bannerDestroyedWhileItsImageLoadsTakesNoAd() throws Exception {
        creative("/banner.png");
        request("hybid-token,zone-banner", AdSize.BANNER);
        // This idle lets the request start its image fetch before onDestroy runs.
        shadowOf(Looper.getMainLooper()).idle();
        event.onDestroy();
        // Keeps draining for two seconds so a fetch that completes after onDestroy would still get
        // the chance to report.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Neither a view nor an error code reaches the listener once the event is destroyed.
        assertEquals(List.of(), heard);
    }

    @Test
    public void clickIsForwardedUntilDestroy() throws Exception {
        ViewGroup banner = loadBanner("/banner.png");
        banner.performClick();
        event.onDestroy();
        banner.performClick();
        // The banner view, then a single "clicked"; the click made after onDestroy is not
        // forwarded.
        assertEquals(List.of(banner, "clicked"), heard);
    }
}
