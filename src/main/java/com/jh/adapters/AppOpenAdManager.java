/*
 * Loads and shows two AdMob app-open ads. A cold-start splash is requested once by initSplash and
 * shown as soon as it loads, guarded by a timeout. A hot splash is loaded after a delay, cached,
 * and shown on demand by showHotSplashAppOpenAd. Both report to listeners kept in one map keyed by
 * each config's adzId. The cold path uses mSplashBack so that only one of timeout, load success or
 * load failure reports an outcome. The hot path reloads through one shared Runnable on mHandler.
 * setRequest should come before initSplash, because every load passes mAdRequest.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.configmanager.DAULocalConfig;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.DAULogger;
import com.jh.utils.NumUtil;
import com.pdragon.ad.AdsManagerTemplateBase;
import com.pdragon.common.BaseActivityHelper;
import com.pdragon.common.ContantReader;
import com.pdragon.common.UserApp;
import com.pdragon.route.WelcomeActRoute;

import java.util.HashMap;
import java.util.List;

public class AppOpenAdManager {
    /**
     * Created lazily by getInstance, so all callers share the listener map, handler and cached hot
     * ad.
     */
    static AppOpenAdManager instance = null;
    private Handler mHandler;
    private AdRequest mAdRequest;
    private Context mContext;
    public DAUSplashConfig mSplashConfig;
    private boolean mSplashBack = false;
    private long mTime;
    private static String TAG = "AppOpenAdManager ";
    private boolean mCanShowSplash = false;
    private static final String KEY_SPLASH_LOAD_TIME = "key_splash_load_time";
    /**
     * Keyed by a config's adzId; registering a second listener under the same id replaces the
     * first.
     */
    HashMap<String, AppOpenSplashListener> mSplashAdzIdListenerMap = new HashMap<>();
    private AppOpenAd mAppOpenAd;
    public DAUSplashConfig mHotSplashConfig;
    private long mHotSplashLoadedTime = 0; // 热开屏广告加载完成的时间
    /**
     * 4 × 60 × 60 × 1000 = 14,400,000 ms, the oldest a cached hot ad may be when it is shown.
     */
    private static long FOUR_HOUR_TIME = 4 * 60 * 60 * 1000L;

    public static AppOpenAdManager getInstance() {
        if (instance == null) {
            synchronized (AppOpenAdManager.class) {
                if (instance == null) {
                    instance = new AppOpenAdManager();
                }
            }
        }
        return instance;
    }

    public void setRequest(AdRequest mAdRequest) {
        this.mAdRequest = mAdRequest;
    }

    /**
     * Public entry point that only forwards to setListener.
     */
    public void setDbtListener(String adIdVal, AppOpenSplashListener listener) {

        setListener(adIdVal, listener);
    }

    private void setListener(String adIdVal, AppOpenSplashListener listener) {
        mSplashAdzIdListenerMap.put(adIdVal, listener);
    }

    /**
     * Returns null for an adzId that was never registered, which is why every caller checks for
     * null before notifying.
     */
    private AppOpenSplashListener getListener(String adIdVal) {
        if (mSplashAdzIdListenerMap.containsKey(adIdVal)) {
            return mSplashAdzIdListenerMap.get(adIdVal);
        }
        return null;
    }

    /**
     * The Handler is bound to the looper of the calling thread, so timeouts and hot reloads run
     * there. The cold splash is skipped when isNoSplash is true, and the hot splash loads only
     * when the ShowHotSplashAd constant is true. Both register the same listener.
     */
    public void initSplash(Context act, AppOpenSplashListener listener) {
        mContext = act;
        mHandler = new Handler();

        if (!AdsManagerTemplateBase.isNoSplash()) {
            loadSplash(listener);
        }
        if (ContantReader.getAdsContantValueBool("ShowHotSplashAd", false)){
            loadHotSplash(listener);
        }

    }

    /**
     * Marks the cold splash as finished, so any later timeout, load success or load failure
     * returns without notifying the listener.
     */
    public void setrequestTimeOut() {
        if (!mSplashBack) {
            mSplashBack = true;
        }
    }


    /**
     * reqOutTime is in seconds, so 5 becomes a 5000 ms delay. Resetting mSplashBack re-arms the
     * single-outcome guard for a new request.
     */
    private void startTimeOut(int reqOutTime) {
        DAULogger.LogDByDebug( "setSplashTimeOut ");
        mSplashBack = false;
        if (mHandler == null) {
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DAULogger.LogDByDebug( "setSplashTimeOut mSplashBack : " + mSplashBack);
                HashMap<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("type", "request");
                // Elapsed time since the load started; mTime is set just after this timer is
                // posted, long before it fires.
                eventValue.put("value", System.currentTimeMillis() - mTime);
                BaseActivityHelper.onNewEvent("ads_admob_splash_time", eventValue);
                if (!mSplashBack) {
                    mSplashBack = true;
                    if (getListener(mSplashConfig.adzId) != null) {
                        if (mSplashConfig == null) {
                            return;
                        }
                        getListener(mSplashConfig.adzId).onReceiveAdFailed(mSplashConfig,"splash_time_out");
                    }
                }
            }
        }, reqOutTime * 1000);
    }

    private void log(String content) {
        DAULogger.LogDByDebug( TAG + content);
    }

    /**
     * For union type 1 the ids come from adzUnionIdVals. For type 0 the first distribution config
     * whose platId is 108 or in the 108xx range is used (10801 / 100 = 108). Only the first
     * comma-separated id is returned, so "a,b" gives "a". A null list gives "0". Other union types
     * give "", which loadSplash treats as empty and stops.
     */
    private String getAppIdPid(DAUSplashConfig splashConfig) {
        String unionIdVals = "";
        if (splashConfig.adzUnionType == 1) {
            unionIdVals = splashConfig.adzUnionIdVals;
        } else if (splashConfig.adzUnionType == 0) {
            List<DAUAdPlatDistribConfig> distribConfigs = splashConfig.adPlatDistribConfigs;
            for (int i = 0; i < distribConfigs.size(); i++) {
                DAUAdPlatDistribConfig distribConfig = distribConfigs.get(i);
                if (distribConfig != null && (distribConfig.platId == 108
                        || distribConfig.platId / 100 == 108)) {
                    unionIdVals = distribConfig.adIdVals;
                    break;
                }
            }
        }
        log( "getAppIdPid unionIdVals : " + unionIdVals);
        if (unionIdVals == null) {
            return "0";
        }

        String[] ids = unionIdVals.split(",");
        if (ids.length == 0) {
            return "0";
        }
        String pid = ids[0];
        log( "getAppIdPid pid : " + pid);
        return pid;
    }

    private void loadSplash(AppOpenSplashListener listener) {
        // This value was stored at the end of the previous launch; 0 on the first launch.
        int loadTime = UserApp.getSharePrefParamIntValue(KEY_SPLASH_LOAD_TIME,0);
        log( "loadSplash loadTime : " + loadTime);
        int defLoadTime = 5;
        mSplashConfig = DAUAdzManager.getInstance().getSplashConfig(DAULocalConfig.ADS_TYPE_SPLASH,0);
        log( "loadSplash mSplashConfig: " + mSplashConfig);
        if (mSplashConfig == null) {
            return;
        }

        String pid = getAppIdPid(mSplashConfig);
        if (TextUtils.isEmpty(pid)) {
            return;
        }

        // Stops when the request count allowed for this config is used up.
        if (!NumUtil.getInstance().canBaseConfigReqMaxNum(mSplashConfig)){
            return;
        }

        // On a first launch loadTime is 0, so no cold ad is requested. The value saved below
        // enables the request from the next launch on.
        if (loadTime > 0) {
            setListener(mSplashConfig.adzId, listener);
            // onAdLoad is sent only for union type 1 configs.
            if (getListener(mSplashConfig.adzId) != null && mSplashConfig.adzUnionType == 1) {
                getListener(mSplashConfig.adzId).onAdLoad(mSplashConfig);
            }
            // Out-of-range values fall back to 5 seconds, so a stored 10 becomes 5.
            if (loadTime < 1 || loadTime > 8) {
                loadTime = defLoadTime;
            }
            startTimeOut(loadTime);
            mTime = System.currentTimeMillis();

            AppOpenAd.load(mContext, pid, mAdRequest,AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, SplashloadCallback);
            log( "loadSplash AppOpenAd.load : " );
        }

        // Saves the timeout for the next launch. A reqOutTime of 3 is stored as 5, and any other
        // value, such as 6, is stored as it is.
        int loadTimeNext = mSplashConfig.reqOutTime != 3 ? (int) (mSplashConfig.reqOutTime) : defLoadTime;
        UserApp.setSharePrefParamIntValue(KEY_SPLASH_LOAD_TIME,loadTimeNext);

    }
    /**
     * Load callback for the cold splash. Both of its results share mSplashBack with the timeout.
     */
    AppOpenAd.AppOpenAdLoadCallback SplashloadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdLoaded( AppOpenAd appOpenAd) {
            long duration = System.currentTimeMillis() - mTime;
            log( "loadSplash onAppOpenAdLoaded time : "+duration);
            HashMap<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("type", "loaded");
            eventValue.put("value", duration);
            BaseActivityHelper.onNewEvent("ads_admob_splash_time", eventValue);
            // If the timeout already reported failure, the ad that arrives late is neither shown
            // nor kept.
            if (mSplashBack) {
                return;
            }


            if (getListener(mSplashConfig.adzId) != null) {
                getListener(mSplashConfig.adzId).onReceiveAdSuccess(mSplashConfig);
            }
            mSplashBack = true;
            log( "loadSplash 开屏 成功 ");
            log( "loadSplash onAppOpenAdLoaded appOpenAd : "+appOpenAd);
            // The callbacks are attached before showSplash, so show, click and close events reach
            // the listener.
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                @Override
                public void onAdDismissedFullScreenContent() {

                    log( "loadSplash fullScreenContentCallback onAdDismissedFullScreenContent : ");
                    if (getListener(mSplashConfig.adzId) != null) {
                        getListener(mSplashConfig.adzId).onCloseAd(mSplashConfig);
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Measured from the load start, not from the show call.
                    long duration = System.currentTimeMillis() - mTime;
                    log( "loadSplash fullScreenContentCallback adError : "+adError);
                    if (getListener(mSplashConfig.adzId) != null) {

                        getListener(mSplashConfig.adzId).onCloseAd(mSplashConfig);
                    }
                    HashMap<String, Object> eventValue = new HashMap<String, Object>();
                    eventValue.put("type", "showfail");
                    eventValue.put("value", duration);
                    BaseActivityHelper.onNewEvent("ads_admob_splash_time", eventValue);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    long duration = System.currentTimeMillis() - mTime;
                    log( "loadSplash fullScreenContentCallback onAdShowedFullScreenContent : ");
                    if (getListener(mSplashConfig.adzId) != null) {
                        getListener(mSplashConfig.adzId).onShowAd(mSplashConfig);
                    }
                    HashMap<String, Object> eventValue = new HashMap<String, Object>();
                    eventValue.put("type", "show");
                    eventValue.put("value", duration);
                    BaseActivityHelper.onNewEvent("ads_admob_splash_time", eventValue);

                }

                @Override
                public void onAdImpression() {
                    log( "onAdImpression");
                }

                @Override
                public void onAdClicked() {
                    log( "loadSplash fullScreenContentCallback onAdClicked : ");
                    if (getListener(mSplashConfig.adzId) != null) {
                        getListener(mSplashConfig.adzId).onClickAd(mSplashConfig);
                    }
                }
            });
            // showSplash may decline to show. The loaded ad is not stored in any field, so it
            // cannot be shown later.
            showSplash( appOpenAd);

            // Reuses the map from the load event and overwrites type and value. It is logged
            // whether or not showSplash actually showed the ad.
            eventValue.put("type", "showad");
            eventValue.put("value", duration);
            BaseActivityHelper.onNewEvent("ads_admob_splash_time", eventValue);

        }

        @Override
        public void onAdFailedToLoad( LoadAdError loadAdError) {
            long duration = System.currentTimeMillis() - mTime;
            log( "loadSplash onAppOpenAdFailedToLoad time : "+duration);
            log( "loadSplash onAppOpenAdFailedToLoad loadAdError : "+loadAdError);
            // A load failure after the timeout already fired is only logged.
            if (mSplashBack) {
                return;
            }

            mSplashBack = true;
            if (getListener(mSplashConfig.adzId) != null) {
                getListener(mSplashConfig.adzId).onReceiveAdFailed(mSplashConfig,"onAppOpenAdLoaded 请求开屏失败");
            }

            HashMap<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("type", "failed");
            eventValue.put("value", duration);
            BaseActivityHelper.onNewEvent("ads_admob_splash_time", eventValue);
        }
    };

    /**
     * Replaces the context that showSplash later checks and casts to an Activity.
     */
    public void initSartAct(Context act) {
        mContext = act;
    }

    /**
     * Only sets the flag, which is read when the cold ad finishes loading; it does not show an ad
     * that loaded earlier.
     */
    public void showSplashAppOpenAd(Context act) {
        mCanShowSplash = true;
    }

    private void showSplash( AppOpenAd appOpenAd) {
        log( "showSplash mCanShowSplash : "+mCanShowSplash);
        // Shows only when mContext is the welcome activity and showSplashAppOpenAd has been
        // called, so the cast to Activity relies on that check.
        if (mContext != null && WelcomeActRoute.getInstance().checkContextIsWelcomeAct(mContext) && mCanShowSplash) {

            appOpenAd.show((Activity) mContext);
        }
    }

    /**
     * Receives events for both the cold and the hot splash, each paired with the config it
     * concerns.
     */
    public interface AppOpenSplashListener {
        void onReceiveAdFailed(DAUSplashConfig adConfig,String value);

        void onReceiveAdSuccess(DAUSplashConfig adConfig);

        void onClickAd(DAUSplashConfig adConfig);

        void onCloseAd(DAUSplashConfig adConfig);

        void onShowAd(DAUSplashConfig adConfig);

        void onAdLoad(DAUSplashConfig adConfig);
    }

    /**
     * One shared instance, so removeCallbacks can cancel a pending hot reload before a new one is
     * posted, leaving at most one queued.
     */
    private Runnable loadAppOpenAdRunnable = new Runnable() {
        @Override
        public void run() {
            DAULogger.LogDByDebug("loadHotSplash loadAppOpenAdRunnable run");
            loadAppOpenAd();
        }
    };

    /**
     * The first hot load is delayed by 10 seconds after initSplash. Nothing is scheduled if
     * initSplash has not yet created mHandler.
     */
    private void loadHotSplash(AppOpenSplashListener listener){
        mHotSplashConfig = DAUAdzManager.getInstance().getSplashConfig(DAULocalConfig.ADS_TYPE_SPLASH,1);
        log( "loadHotSplash mHotSplashConfig: " + mHotSplashConfig);

        if (!NumUtil.getInstance().canBaseConfigReqMaxNum(mHotSplashConfig)){
            return;
        }
        if (mHotSplashConfig != null) {
            setListener(mHotSplashConfig.adzId, listener);
            if (mHandler == null){
                return;
            }
            mHandler.postDelayed(loadAppOpenAdRunnable, 10000);
        }
    }
    /**
     * onAdLoad fires before the pid check, so it is sent even when no request follows. Resetting
     * mTime also changes the start time read by the cold splash timings.
     */
    private void loadAppOpenAd(){
        log( "loadHotSplash loadAppOpenAd  ");
        if (getListener(mHotSplashConfig.adzId) != null) {
            getListener(mHotSplashConfig.adzId).onAdLoad(mHotSplashConfig);
        }
        mTime = System.currentTimeMillis();
        String pid = getAppIdPid(mHotSplashConfig);
        if (TextUtils.isEmpty(pid)) {
            return;
        }

        AppOpenAd.load(mContext, pid, mAdRequest,AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * If no hot config was loaded at init, it is fetched here and this listener is registered.
     */
    public void showHotSplashAppOpenAd(Context context,AppOpenSplashListener listener){
        log("showHotSplashAppOpenAd System.currentTimeMillis() : " + System.currentTimeMillis());
        log("showHotSplashAppOpenAd mHotSplashLoadedTime : " + mHotSplashLoadedTime);
        if (mHotSplashConfig == null){
            mHotSplashConfig = DAUAdzManager.getInstance().getSplashConfig(DAULocalConfig.ADS_TYPE_SPLASH, 1);
            if (mHotSplashConfig == null) {
                return;
            }
            setListener(mHotSplashConfig.adzId, listener);
        }
        // 检查是否超过4小时（4 * 60 * 60 * 1000毫秒）
        if (System.currentTimeMillis() - mHotSplashLoadedTime > FOUR_HOUR_TIME) {
            if (getListener(mHotSplashConfig.adzId) != null) {
                getListener(mHotSplashConfig.adzId).onReceiveAdFailed(mHotSplashConfig,"超时展示热开屏失败");
            }
            // 超过4小时，重新加载广告
            if (mHandler == null){
                return;
            }
            mHandler.removeCallbacks(loadAppOpenAdRunnable);
            // A delay of 0 runs the reload on the handler's looper after this method returns, not
            // inside it.
            mHandler.postDelayed(loadAppOpenAdRunnable, 0);
        } else {

            Log.d(TAG, "showHotSplashAppOpenAd mAppOpenAd : "+mAppOpenAd);
            if (mAppOpenAd != null) {
                mAppOpenAd.show((Activity) context);
                // Clearing the cache means a second call before the reload finishes takes the
                // failure branch.
                mAppOpenAd = null; // 显示后释放广告资源
            } else {
                if (getListener(mHotSplashConfig.adzId) != null) {
                    getListener(mHotSplashConfig.adzId).onReceiveAdFailed(mHotSplashConfig,"请求展示热开屏失败");
                }
            }
        }
    }

    /**
     * Load callback for the hot splash. It fills the cache read by showHotSplashAppOpenAd.
     */
    AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdLoaded( AppOpenAd appOpenAd) {
            long duration = System.currentTimeMillis() - mTime;
            log( "loadHotSplash onAppOpenAdLoaded time : "+duration);
            log( "loadHotSplash onAppOpenAdLoaded appOpenAd : "+appOpenAd);
            mAppOpenAd = appOpenAd;
            mAppOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            if (getListener(mHotSplashConfig.adzId) != null) {
                getListener(mHotSplashConfig.adzId).onReceiveAdSuccess(mHotSplashConfig);
            }
            // This timestamp is what the four-hour check compares against.
            mHotSplashLoadedTime = System.currentTimeMillis(); // 记录加载时间
            log("loadHotSplash 热开屏 缓存 mHotSplashLoadedTime : " + mHotSplashLoadedTime);

        }

        @Override
        public void onAdFailedToLoad( LoadAdError loadAdError) {
            long duration = System.currentTimeMillis() - mTime;
            log( "loadHotSplash onAppOpenAdFailedToLoad time : "+duration);
            log( "loadHotSplash onAppOpenAdFailedToLoad loadAdError : "+loadAdError);
            if (getListener(mHotSplashConfig.adzId) != null) {
                getListener(mHotSplashConfig.adzId).onReceiveAdFailed(mHotSplashConfig,"onAppOpenAdLoaded 请求热开屏失败");
            }
            // Retries after 60 seconds only when nothing is cached, so a failed refresh leaves a
            // usable older ad alone.
            if (mAppOpenAd == null) {
                if (mHandler == null){
                    return;
                }
                mHandler.removeCallbacks(loadAppOpenAdRunnable);
                mHandler.postDelayed(loadAppOpenAdRunnable, 60 * 1000);
            }
        }
    };
    /**
     * Shared by every cached hot ad. Closing an ad starts the load of its replacement.
     */
    FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            Log.d(TAG, "fullScreenContentCallback onAdDismissedFullScreenContent : ");
            if (getListener(mHotSplashConfig.adzId) != null) {
                getListener(mHotSplashConfig.adzId).onCloseAd(mHotSplashConfig);
            }

            if (mHandler == null){
                return;
            }
            mHandler.removeCallbacks(loadAppOpenAdRunnable);
            // Reloads right after dismissal so that the next hot show finds a fresh ad.
            mHandler.postDelayed(loadAppOpenAdRunnable, 0);
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            Log.d(TAG, "fullScreenContentCallback adError : "+adError);
            // Reports close and reloads at once: the cached ad was already cleared by show.
            if (getListener(mHotSplashConfig.adzId) != null) {
                getListener(mHotSplashConfig.adzId).onCloseAd(mHotSplashConfig);
            }

            if (mHandler == null){
                return;
            }
            mHandler.removeCallbacks(loadAppOpenAdRunnable);
            mHandler.postDelayed(loadAppOpenAdRunnable, 0);
        }

        @Override
        public void onAdShowedFullScreenContent() {
            Log.d(TAG, "fullScreenContentCallback onAdShowedFullScreenContent : ");
            // Forwards the show event so the listener can react when the hot ad appears on screen.
            if (getListener(mHotSplashConfig.adzId) != null) {
                getListener(mHotSplashConfig.adzId).onShowAd(mHotSplashConfig);
            }
        }

        @Override
        public void onAdClicked() {
            Log.d(TAG, "fullScreenContentCallback onAdClicked : ");
            // Forwards clicks under the hot config so they are kept apart from clicks on the cold
            // splash.
            if (getListener(mHotSplashConfig.adzId) != null) {
                getListener(mHotSplashConfig.adzId).onClickAd(mHotSplashConfig);
            }
        }
    };


}
