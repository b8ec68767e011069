/*
 * Drives each ad layer once on Robolectric activities and prints every listener call. run goes in
 * order through DAUAdsManagerAdmob with zones from DAUAdzManager, then an AdmobNativeBannerAdapter
 * drawing into a FrameLayout, then the HyBid and Vungle custom events, then the Unity
 * VideoPlaybackHelper. Between steps it calls idle so that tasks posted to the paused main looper
 * run. fillInventories and servePng put the ad content in place first, keyed by the same unit,
 * zone and placement strings that run passes later, and printer builds every listener and request
 * object.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdInventory;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.NativeMediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener;
import com.jh.adapters.AdmobNativeBannerAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.configmanager.DAULocalConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.listenser.DAUNativeListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.manager.DAUAdsManagerAdmob;
import com.jh.manager.DAUAdsManagerBase;
import com.jh.sdk.DAUAdzManager;
import com.sun.net.httpserver.HttpServer;
import com.vungle.mediation.VungleNativeAdapter;
import com.vungle.warren.VungleInventory;

import net.pubnative.hybid.adapters.admob.mediation.HybidMediationNativeBannerCustomEvent;
import net.pubnative.lite.sdk.HyBidInventory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import javax.imageio.ImageIO;

/**
 * The caller's part of each ad feature, on an activity under Robolectric, printing what each listener
 * receives. It sits in the Unity player's package because only the player calls VideoPlaybackHelper.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsExample {
    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume, so the managers receive a
        // resumed launcher activity.
        Activity activity = Robolectric.buildActivity(Activity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Filled before any init or request call below, so each unit id already has a creative
        // when it is asked for.
        fillInventories(activity);

        System.out.println("== the game: DAUAdsManagerAdmob");
        DAUAdsManagerBase ads = DAUAdsManagerAdmob.getInstance();
        // The first getInstance call reads dau_adz_config.json, and each get*Config call below
        // returns null for a zone that file lacks.
        DAUAdzManager zones = DAUAdzManager.getInstance();
        ads.initApplication(activity.getApplication());
        ads.initAds(activity);
        ads.startRquestAds(activity);
        // Runs the main-looper tasks that are already due, without moving the clock.
        idle(Duration.ZERO);
        ads.initInGameFirstSceneLoadEnd(activity);
        // getConfig(0) returns the first banner zone, and parseConfig built that as a
        // DAUBannerConfig, so the cast holds for zones from the file.
        ads.initBanner((DAUBannerConfig) zones.getConfig(DAULocalConfig.ADS_TYPE_BANNER), activity,
                printer(DAUBannerListener.class, "banner"));
        ads.showBanner(1);
        // playinters 0 selects the normal interstitial zone rather than the game-play one.
        ads.initInterstitial(zones.getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS, 0), activity,
                printer(DAUInterstitialListener.class, "interstitial"));
        ads.initVideo(zones.getVideoConfig(DAULocalConfig.ADS_TYPE_VIDEO, 0), activity,
                printer(DAUVideoListener.class, "video"));
        // Picks the native zone whose adzCode is NATIVE_BIG, with num 1.
        ads.requestNativeAds(zones.getNativeConfig(DAULocalConfig.ADS_TYPE_NATIVE, "NATIVE_BIG"), 1, activity,
                printer(DAUNativeListener.class, "native"));
        idle(Duration.ZERO);
        ads.showInterstitial("0");
        AdInventory.clickShowing();
        AdInventory.closeShowing();
        ads.showVideo();
        idle(Duration.ZERO);
        AdInventory.closeShowing();
        // Moves the main-looper clock 11 seconds ahead and runs each task delayed by up to that
        // much.
        idle(Duration.ofSeconds(11));
        // hotsplash 1 picks the hot splash zone, and the view argument is null.
        ads.showSplash(null, zones.getSplashConfig(DAULocalConfig.ADS_TYPE_SPLASH, 1), activity,
                printer(DAUSplashListener.class, "hot splash"));
        AdInventory.closeShowing();
        System.out.println("welcome activity finished after the splash: " + activity.isFinishing());

        Activity game = Robolectric.setupActivity(Activity.class);
        System.out.println("== the banner controller: AdmobNativeBannerAdapter");
        DAUAdPlatDistribConfig plat = new DAUAdPlatDistribConfig();
        plat.platId = AdmobNativeBannerAdapter.ADPLAT_ID;
        // Same string as the native-banner unit that fillInventories stored.
        plat.adIdVals = "native-banner";
        FrameLayout container = new FrameLayout(game);
        new AdmobNativeBannerAdapter(container, game, new DAUBannerConfig(), plat,
                printer(DAUBannerCoreListener.class, "native banner")).startRequestAd();
        idle(Duration.ZERO);
        System.out.println("native banner drawn into its container: " + container.getChildCount());

        System.out.println("== the mediation SDK: the two custom events");
        HttpServer images = servePng();
        // The image URL points at the loopback server's chosen port, and its handler answers any
        // path, /banner.png included, with the same PNG.
        HyBidInventory.put("zone-1", new HyBidInventory.Creative("HyBid title", "A description", "Get",
                "http://127.0.0.1:" + images.getAddress().getPort() + "/banner.png", null, null));
        // zone-1, the second comma-separated value, is the key put into HyBidInventory just above.
        new HybidMediationNativeBannerCustomEvent().requestBannerAd(game,
                printer(CustomEventBannerListener.class, "hybid"), "token-1,zone-1", AdSize.BANNER,
                printer(MediationAdRequest.class, "request"), new Bundle());
        // placement-1 is the key that fillInventories put into VungleInventory.
        new VungleNativeAdapter().requestNativeAd(game, printer(CustomEventNativeListener.class, "vungle"),
                "vungle-app,placement-1", printer(NativeMediationAdRequest.class, "request"), new Bundle());
        // Gives other threads, such as the image server's, about 2 s of real time (100 rounds of
        // 20 ms), while the main looper keeps running what reaches it.
        for (int i = 0; i < 100; i++) {
            idle(Duration.ZERO);
            Thread.sleep(20);
        }
        images.stop(0);

        System.out.println("== the Unity player: VideoPlaybackHelper");
        UnityPlayer player = new UnityPlayer(game);
        File video = File.createTempFile("intro", ".mp4");
        // playVideo runs on a pool thread so that the main thread stays free for the loop below,
        // which keeps running main-looper tasks until the call returns. The video path is an empty
        // temp file.
        CompletableFuture<Boolean> playing = CompletableFuture.supplyAsync(() ->
                new VideoPlaybackHelper(player).playVideo(game, video.getPath(), Color.BLACK, 0, 0, false, 0, 2000,
                        () -> System.out.println("unity: onPlaybackFinished")));
        while (!playing.isDone()) {
            idle(Duration.ZERO);
        }
        System.out.println("unity: playVideo returned " + playing.get());
        // Lets delayed main-looper work from the playback run for 3 more seconds.
        idle(Duration.ofSeconds(3));
    }

    private static void fillInventories(Activity activity) {
        // One 600 × 314 bitmap is shared by every creative.
        Bitmap image = Bitmap.createBitmap(600, 314, Bitmap.Config.ARGB_8888);
        for (String unit : new String[]{"ca-app-pub-banner", "ca-app-pub-inters", "ca-app-pub-video",
                "ca-app-pub-native", "ca-app-pub-splash-hot", "native-banner"}) {
            AdInventory.Creative creative = new AdInventory.Creative("Ad " + unit, "A game you may like", "Install");
            creative.images.add(new BitmapDrawable(activity.getResources(), image));
            creative.rewardType = "coins";
            AdInventory.put(unit, creative);
        }
        VungleInventory.put("placement-1", new VungleInventory.Creative("Vungle", "A video", "Play", true));
    }

    private static HttpServer servePng() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A new TYPE_INT_RGB BufferedImage starts zeroed, so the 640 × 100 image is all black. It
        // is encoded to PNG once, in memory.
        ImageIO.write(new BufferedImage(640, 100, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free loopback port, which is read back through
        // getAddress().getPort(). Backlog 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        return server;
    }

    private static void idle(Duration duration) {
        // idleFor advances the paused main looper's clock by the duration and runs every task due
        // by then.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** A listener that prints each call it receives; a request that asks for unified native ads. */
    @SuppressWarnings("unchecked")
    private static <T> T printer(Class<T> type, String name) {
        // Object methods are answered from the name: toString returns it, and equals and hashCode
        // run on the name string. For example, printer(DAUBannerListener.class, "banner") prints
        // "banner: onShowAd" for onShowAd(), because args is null for a call without arguments,
        // and prints "banner: onReceiveAdFailed [x]" for onReceiveAdFailed("x").
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("toString") ? name : method.invoke(name, args);
            }
            if (method.getReturnType() == boolean.class) {
                return true;
            }
            System.out.println(name + ": " + method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
            return null;
        });
    }
}
