/*
 * Declares the game's calls on its ad manager. For banner, interstitial, game-play interstitial,
 * video, insert video, splash, native and feed native ads there is mostly an init or request call
 * taking a zone config from DAUAdzManager, a Context and a listener, followed by load, show and
 * readiness calls. Activity lifecycle hooks and video reports are declared too. Only initAds,
 * getBannerHeight and reSetConfig have bodies, and these use shared helpers, not subclass state.
 * AdsExample calls initApplication, initAds, startRquestAds and initInGameFirstSceneLoadEnd before
 * each kind's init and show calls.
 */
package com.jh.manager;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUFeedNativeListener;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.listenser.DAUNativeListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.DAULogger;
import com.pdragon.common.UserApp;
import com.pdragon.common.utils.CommonUtil;

import java.util.Map;

/**
 * What the game calls on its ad manager, whatever network serves the ads.
 */
public abstract class DAUAdsManagerBase {
    public abstract void initApplication(Application application);

    /**
     * Makes sure the ad-zone configs are loaded before any ad asks for them.
     */
    public void initAds(Context ctx) {
        // DAUAdzManager.getInstance reads dau_adz_config.json on its first call, which is how the
        // configs get loaded. appId stays null if that read failed before reaching it.
        DAULogger.LogDByDebug("initAds appId : " + DAUAdzManager.getInstance().appId);
    }

    public abstract void startRquestAds(Context ctx);

    public abstract void showSplash(ViewGroup view, DAUSplashConfig config, Context ctx, DAUSplashListener listener);

    public abstract void removeSplash(Context ctx);

    public abstract void initInGameFirstSceneLoadEnd(Context context);

    public abstract void initBanner(DAUBannerConfig config, Context ctx, DAUBannerListener listener);

    /**
     * A standard 50 dp banner, in px, until an ad size is known.
     */
    public int getBannerHeight() {
        // A subclass that knows the loaded banner's size may override this; the base value depends
        // on no ad.
        return CommonUtil.dip2px(UserApp.curApp(), 50);
    }

    public abstract void setBannerDstY(int dstY);

    public abstract void showBanner(int pos, boolean isHighMemory);

    public abstract void showBanner(int pos, boolean isHighMemory, int dstY);

    public abstract void showBanner(int position);

    public abstract void hiddenBanner();

    public abstract void initInterstitial(DAUInterstitialConfig config, Context ctx, DAUInterstitialListener listener);

    public abstract void initGamePlayInterstitial(DAUInterstitialConfig config, Context ctx, DAUInterstitialListener listener);

    public abstract void loadInterstitial();

    public abstract void loadGamePlayInterstitial();

    public abstract void showInterstitial(String location_id);

    public abstract void showGamePlayInterstitial(String location_id);

    public abstract boolean isInterstitialReady(String location_id);

    public abstract boolean isGamePlayInterstitialReady(String location_id);

    public abstract void initVideo(DAUVideoConfig config, Context ctx, DAUVideoListener listener);

    public abstract void loadVideo();

    public abstract void showVideo();

    public abstract boolean isVideoReady();

    public abstract void initInsertVideo(DAUVideoConfig config, Context ctx, DAUVideoListener listener);

    public abstract void loadInsertVideo();

    public abstract void showInsertVideo();

    public abstract boolean isInsertVideoReady();

    public abstract void requestFeedNativeAds(DAUNativeConfig config, Context context, DAUFeedNativeListener listener);

    public abstract void loadFeedNative();

    public abstract boolean isFeedNativeReady();

    public abstract void showFeedNative(int position);

    public abstract void setFeedNativeVisible(int visible);

    public abstract void removeFeedNativeAds();

    public abstract void requestNativeAds(DAUNativeConfig config, int num, Context ctx, DAUNativeListener listener);

    public abstract boolean onBackPressed();

    public abstract void resume(Context context);

    public abstract void pause(Context context);

    public abstract void stop(Context context);

    public abstract void onDestroy();

    public abstract void onConfigurationChanged(Context activity, Configuration newConfig);

    /**
     * Hands the new configs to DAUAdzManager, so that the getConfig calls that follow return them.
     */
    public void reSetConfig(Map<String, DAUAdzBaseConfig> adzConfigMap) {
        // DAUAdzManager puts the handed-in entries before those it already held and keeps the old
        // entries whose keys are not in the map. For example, with banner b1 from the file and a
        // map holding banner b2, getConfig(0) then returns b2.
        DAUAdzManager.getInstance().reSetConfig(adzConfigMap);
    }

    public abstract void reportVideoRequest();

    public abstract void reportVideoBack();

    public abstract void reportVideoClick();

    public abstract void reportInsertVideoRequest();

    public abstract void reportInsertVideoBack();

    public abstract void reportInsertVideoClick();
}
