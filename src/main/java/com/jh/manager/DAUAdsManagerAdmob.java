/*
 * Connects the Google Mobile Ads SDK to the DAUAdsManagerBase contract and drives banner, two
 * interstitial slots, rewarded video, rewarded interstitial ("insert video"), native and app-open
 * splash ads from DAU configs. Each init method first stores its config and listener and loads
 * only once MobileAds.initialize has completed; the completion callback replays every stored pair,
 * so init calls made earlier are not lost. SDK callbacks set loaded flags, forward to the DAU
 * listeners and schedule delayed reloads on mHandler. Each stage is also sent through the report*
 * and adsOnNewEvent methods, most full reports only when the AdMob adapter itself served the ad.
 */
package com.jh.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.ReportManager;
import com.google.ads.consent.GDPRHelper;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.jh.adapters.AdmobManager;
import com.jh.adapters.AppOpenAdManager;
import com.jh.adapters.DAUNativeAdsInfo;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.configmanager.DAULocalConfig;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUFeedNativeListener;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.listenser.DAUNativeListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.sdk.DAUAdzManager;
import com.jh.sdk.DAUConstant;
import com.jh.utils.DAULogger;
import com.jh.utils.ErrorMsgReportManager;
import com.jh.utils.FullScreenViewUtil;
import com.jh.utils.NumUtil;
import com.jh.view.BannerCantiner;
import com.pdragon.ad.AdsContantReader;
import com.pdragon.ad.AdsManagerTemplateBase;
import com.pdragon.ad.FeedAdsType;
import com.pdragon.common.BaseActivityHelper;
import com.pdragon.common.ContantReader;
import com.pdragon.common.UserApp;
import com.pdragon.common.UserAppHelper;
import com.pdragon.common.net.NetworkManager;
import com.pdragon.common.utils.CommonUtil;
import com.pdragon.common.utils.TypeUtil;
import com.pdragon.route.WelcomeActRoute;
import com.wedobest.common.statistic.AppsflyerHelper;
import com.wedobest.common.statistic.FirebaseHelper;
import com.wedobest.common.statistic.StatisticFilter;
import com.wedobest.common.statistic.StatisticHelper;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance per process, reached through getInstance. mHandler is created in initApplication
 * and every retry, reload and native timeout posts to it, so initApplication has to run before any
 * load can fail or any ad can close.
 */
public class DAUAdsManagerAdmob extends DAUAdsManagerBase
{
    /**
     * Last position passed to showBanner. It is static so that onAdLoaded can reuse it when the
     * game asked to show a banner before the banner had finished loading.
     */
    private static int mAdPos = 1;
    /**
     * Sent as platformId in every server report built by getReportMap, and as platId in analytics
     * events and in AdmobManager revenue reports.
     */
    private static int platformId = 108;
    /**
     * Upper-case MD5 hex of the device's ANDROID_ID. It is recomputed on each getInstance call,
     * and getRequest registers it as a test device id when GoogleAdsTestMode is on.
     */
    public static String TestDevicesId ;
    /**
     * Bridges AppOpenAdManager's splash callbacks to the server reports and to the DAU splash
     * listener that showSplash stores. initAds passes it for the cold splash and showSplash passes
     * it for the hot splash, so both kinds report through the same paths.
     */
    AppOpenAdManager.AppOpenSplashListener mDAUSplashCoreListener = new AppOpenAdManager.AppOpenSplashListener()
    {
        @Override
        public void onAdLoad(DAUSplashConfig config)
        {
            DAULogger.LogDByDebug("DAUAdsManagerAdmob splash onAdLoad  ");
            // Request and rota request are reported when the app-open load starts, so the failure
            // path below does not report them again.
            reportRequestAd(config);
            reportRotaRequestAd(config);
        }

        @Override
        public void onReceiveAdSuccess(DAUSplashConfig config)
        {
            DAULogger.LogDByDebug("DAUAdsManagerAdmob splash onReceiveAdSuccess");
            reportRequestAdScucess(config, splashStartTime);
        }

        @Override
        public void onReceiveAdFailed(DAUSplashConfig config, String error)
        {
            DAULogger.LogDByDebug("DAUAdsManagerAdmob splash onReceiveAdFailed error : " + error);
            // Only the literal error "splash_time_out" additionally sends the single-platform
            // timeout report (upType 10) before the failure reports that every error gets.
            if (TextUtils.equals(error, "splash_time_out"))
            {
                reportReqOutAdFail(config);
            }
            reportRotaRequestAdFail(config);
            reportRequestAdError(config, 0, error);
            // Marks the welcome screen ready with value 1, so it does not keep waiting on an ad
            // that failed. This happens only when the stored context is that welcome screen.
            if (mContext != null && WelcomeActRoute.getInstance().checkContextIsWelcomeAct(mContext))
            {
                WelcomeActRoute.getInstance().setIsInitReady(mContext, 1);
            }
            // mDAUSplashListener is assigned only in showSplash, so a failure that arrives before
            // showSplash has run reaches no DAU listener.
            if (mDAUSplashListener != null)
            {
                mDAUSplashListener.onReceiveAdFailed("error ");
            }
        }

        @Override
        public void onShowAd(DAUSplashConfig config)
        {
            DAULogger.LogDByDebug("DAUAdsManagerAdmob splash onShowAd");
            reportShowAd(config);
        }

        @Override
        public void onClickAd(DAUSplashConfig config)
        {
            DAULogger.LogDByDebug("DAUAdsManagerAdmob splash onClickAd");
            reportClickAd(config);
        }

        @Override
        public void onCloseAd(DAUSplashConfig config)
        {
            DAULogger.LogDByDebug("DAUAdsManagerAdmob splash onCloseAd");
            if (mDAUSplashListener != null)
            {
                mDAUSplashListener.onCloseAd();
            }
            // After the ad is closed, the welcome screen is told that initialization succeeded,
            // which lets it continue past the splash.
            if (mContext != null && WelcomeActRoute.getInstance().checkContextIsWelcomeAct(mContext))
            {
                WelcomeActRoute.getInstance().initSuccess(mContext);
            }
        }
    };
    /**
     * Class name that ResponseInfo reports when the AdMob network itself, rather than a mediated
     * network, filled a request. The request, success, show, click and show-error reports compare
     * the serving adapter against this name.
     */
    private static String ADMOB_ADAPTER_NAME = "com.google.ads.mediation.admob.AdMobAdapter";
    private static int TIME_OUT = 3 * 1000;
    static DAUAdsManagerAdmob instance;
    private Context mContext;
    String mAppid = null;
    String mPid = null;
    private AdView mBanner = null;
    private InterstitialAd mInterstitialAd = null;
    private InterstitialAd mInterstitialAdGamePlay = null;
    private boolean isInterClose = false;
    private boolean isGamePlayInterClose = false;
    private boolean isVideoClose = false;
    private String mBannerAdzId ;
    private boolean mBannerLoaded = false;
    private boolean mGameShowBanner = false;
    private RewardedAd mVideoAd = null;
    private boolean mVideoLoaded = false;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private boolean isTimeOut = false;
    private int downNumber = 5;
    private boolean mMobileAdsInit = false;
    private boolean isHighMemorySDK = false;
    private static long ONE_HOUR_TIME = 60 * 60;
    /**
     * Per-adzId click flag. reportShowAd sets it to false on each show and reportClickAd sets it
     * to true on the first click, so clicks on an adzId that was never shown are dropped and
     * repeated clicks are sent as reClick events.
     */
    private Map<String,Boolean>clickMap = new HashMap<String,Boolean>();
    private DAUBannerConfig mDAUBannerConfig;
    private DAUInterstitialConfig mDAUInterstitialConfig;
    private DAUInterstitialConfig mDAUInterstitialGamePlayConfig;
    private DAUVideoConfig mDAUVideoConfig;
    private DAUVideoConfig mDAUInsertVideoConfig;
    private DAUNativeConfig mDAUNativeConfig;
    private DAUBannerListener mDAUBannerListener;
    private DAUInterstitialListener mDAUInterstitialListener;
    private DAUInterstitialListener mDAUInterstitialGamePlayListener;
    private DAUVideoListener mDAUVideoListener;
    private DAUVideoListener mDAUInsertVideoListener;
    private DAUNativeListener mDAUNativeListener;
    private DAUSplashListener mDAUSplashListener;
    /**
     * One-shot gate for reportVideoCompleted. reportShowAd re-arms it, so at most one completion
     * is reported per show.
     */
    protected boolean canReportVideoCompleted = false;
    /**
     * One-shot gate for reportRequestAdError. reportRequestAd re-arms it, so at most one
     * request-error event is sent per reported request.
     */
    protected boolean canReportRequestError = false;
    /**
     * One-shot gate for reportShowAdAdError. reportRequestAdScucess re-arms it, so at most one
     * show-error event is sent per reported fill.
     */
    protected boolean canReportShowError = false;
    /**
     * Set by the first banner click after a load, and cleared by the next onAdLoaded, so one click
     * is reported per loaded banner creative.
     */
    private boolean mHasBannerClick = false;
    /**
     * Delay before a failed interstitial load is retried: 30 000 ms.
     */
    private int DELAY_TIME = 30 * 1000;
    /**
     * Created in initApplication on the calling thread's looper. All reload runnables and the
     * native timeout run on that looper.
     */
    private Handler mHandler;
    /**
     * Full-screen overlay added once to the activity content by initBanner. bottomContainer,
     * created in showBanner, sits inside it and holds mBannerCantiner, which in turn holds the
     * AdView.
     */
    private RelativeLayout parentLayout;
    private RelativeLayout bottomContainer;
    private BannerCantiner mBannerCantiner;
    /**
     * Pixel height of the adaptive banner size, set in initBanner. Every banner layout param and
     * getBannerHeight use it.
     */
    private int mBannerHeight;
    private int mBannerDstY;
    /**
     * True while a failed interstitial load is waiting for its 30 s retry. showInterstitial uses
     * it to run that retry immediately; the retry runnable clears it.
     */
    private boolean isInterWaitLoad = false;
    private boolean isInterGamePlayWaitLoad = false;
    /**
     * Load callbacks kept so that the retry runnables can reload with the same callback that was
     * built at init.
     */
    private InterstitialAdLoadCallback mInterAdLoadListener;
    private InterstitialAdLoadCallback mGamePlayInterAdLoadListener;
    /**
     * Unit ids copied out of the shared mPid at init, because every init call overwrites mPid with
     * its own type's id.
     */
    private String mInterPid;
    private String mGamePlayInterPid;
    /**
     * True from a successful interstitial load until the next show. isInterstitialReady returns it
     * directly.
     */
    private boolean mInterload = false;
    private boolean mInterGamePlayload = false;
    /**
     * Time in seconds of the last AdMob-served interstitial show, or 0 once closeInter has
     * reported it.
     */
    private long intersShowTime = 0;
    private long gamePlayIntersShowTime = 0;
    /**
     * Set by the reward callback during a video show and read by closeVideo to decide whether the
     * completion is reported.
     */
    private boolean mVideoComplete = false;
    /**
     * Banner creation waits for this flag, which initInGameFirstSceneLoadEnd sets.
     */
    private boolean isGameFirstSceneLoad = false;
    /**
     * Adapter class names of the last fill for each ad type, compared with ADMOB_ADAPTER_NAME.
     * They stay "" when the response has no ResponseInfo.
     */
    private String mBannerLoadName ;
    private String mIntersLoadName ;
    private String mGamePlayIntersLoadName ;
    private String mVideoLoadName ;
    private String mInsertVideoAdzId ;
    private String mInsertVideoLoadName ;
    private String mInterAdzId ;
    private String mVideoAdzId ;
    private String mInterGamePlayAdzId ;
    private String mNativeLoadName ;
    private String mNativeAdzId ;
    /**
     * Millis of the last close of either interstitial kind. Both show methods refuse to show
     * within 2 s of it.
     */
    private long mIntersCloseTime;
    /**
     * Analytics event names indexed by the eventType argument of adsOnNewEvent and
     * adsOnNewEventError. This class passes 0, 1, 2, 3 and 6 to adsOnNewEvent, which forwards only
     * 2, 3 and 6, and passes 7 and 8 to adsOnNewEventError.
     */
    private String[] dbt_ad_event = new String[]{"dbt_ad_request", "dbt_ad_success", "dbt_ad_show", "dbt_ad_click", "dbt_ad_showTimeOut", "dbt_ad_cacheTimeOut", "dbt_ad_videoComplete", "dbt_ad_requestError", "dbt_ad_showError"};
    /**
     * Ad-type codes indexed by config.adzType, so adzType has to be between 0 and 4 for the event
     * methods. The same indices are the price slots passed to putPriceValues: 0 banner, 1
     * interstitial, 3 native, 4 video and insert video.
     */
    private String[] dbt_ad_adzCode = new String[]{"BANNER", "INTERSTITAL", "SPLASH", "NATIVE_BIG", "VIDEO"};
    /**
     * Load start times in millis. Each is set right after its load call and subtracted from the
     * current time in the fill-time reports.
     */
    private double splashStartTime = 0;
    private double bannerStartTime = 0;
    private double interStartTime = 0;
    private double interGamePlayStartTime = 0;
    private double videoStartTime = 0;
    private double videoInterStartTime = 0;
    private double nativeStartTime = 0;
    private boolean isInsertVideoClose = false;
    /**
     * Insert-video unit id copied from mPid. It stays empty until initInsertVideo succeeds, and
     * loadInsertVideo refuses to run while it is empty.
     */
    private String mInsertVideoIds = "";
    private String mVideoIds = "";
    private RewardedInterstitialAd mInsertVideoAd = null;
    private boolean mInsertVideoLoaded = false;
    private boolean mInsertVideoComplete = false;

    /**
     * Lazily creates the singleton with double-checked locking on the class. The test device id is
     * recomputed from ANDROID_ID of the current app before that check, on every call.
     */
    public static DAUAdsManagerBase getInstance()
    {
        TestDevicesId = md5(Settings.Secure.getString(UserAppHelper.curApp().getContentResolver(), Settings.Secure.ANDROID_ID)).toUpperCase();
       if (instance == null)
       {
           synchronized (DAUAdsManagerAdmob.class)
           {
               if(instance == null)
               {
                   instance = new DAUAdsManagerAdmob();
               }
           }
       }
       return instance;
    }

    /**
     * Digests the platform-default bytes of input and writes each byte as two lower-case hex
     * digits, giving 32 characters for MD5's 16 bytes. Any exception, including the one a null
     * input raises at getBytes, yields an empty string.
     */
    private static String md5(String input)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input.getBytes());
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest)
            {
                // Masking with 0xFF turns a negative byte into 0..255, so byte -1 becomes "ff"
                // instead of a sign-extended "ffffffff".
                StringBuilder hex = new StringBuilder(Integer.toHexString(b & 0xFF));
                // Single-digit values get a leading zero: 10 gives "a", which is padded to "0a",
                // keeping each byte at exactly two characters.
                while (hex.length() < 2)
                {
                    hex.insert(0, "0");
                }
                sb.append(hex);
            }
            return sb.toString();
        }
        catch (Exception e) {
            DAULogger.LogDByDebug("获取MD5值失败，没有获得TestDevicesId");
            return "";
        }
    }

    @Override
    public void initApplication(Application application)
    {
        DAULogger.LogDByDebug("Admob initApplication");
        // The Handler binds to the looper of the thread that calls initApplication, so every
        // delayed reload later runs on that thread.
        mHandler = new Handler();
    }

    @Override
    public void initAds(final Context ctx)
    {
        // mContext is set before MobileAds.initialize starts, because the completion callback and
        // the splash setup below both read it.
        mContext = ctx;
        super.initAds(ctx);
        DAULogger.LogDByDebug("Admob initAds 111");
        MobileAds.initialize(ctx, new OnInitializationCompleteListener()
        {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus)
            {
                DAULogger.LogDByDebug("Admob initAds 222");
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet())
                {
                    AdapterStatus status = statusMap.get(adapterClass);
                    DAULogger.LogDByDebug("Admob MobileAds.initialize" + String.format("Adapter name: %s, Description: %s, Latency: %d", adapterClass, status.getDescription(), status.getLatency()));
                }
                DAULogger.LogDByDebug("Admob 初始化Start loading ads here");
                // The EEA check reads mContext and the consent check reads ctx, which are the same
                // object at this point.
                boolean GDPRIsEEAOrUnknown = GDPRHelper.getInstance().isRequestLocationInEeaOrUnknown(mContext);
                boolean GDPRAllowPersonalAds = GDPRHelper.getInstance().isAllowShowPersonalAds(ctx);
                DAULogger.LogDByDebug("Admob 初始化成功 GDPR是否位于欧盟：" + GDPRIsEEAOrUnknown + " GDPR是否同意个性化广告：" + GDPRAllowPersonalAds);
                if (GDPRIsEEAOrUnknown){
                    setGDPRAllowPersonalAds(GDPRAllowPersonalAds);
                }
                // Set before the replay below, because loadBanner and every init method return
                // early while this flag is false.
                mMobileAdsInit = true;
                // Replays each config and listener pair stored by init calls made before
                // initialization finished. The banner only needs loadBanner here, since initBanner
                // already built the AdView if the first scene had loaded.
                if(mDAUBannerConfig!=null&&mDAUBannerListener!=null)
                {
                    loadBanner(ctx);
                }
                if (mDAUInterstitialConfig != null && mDAUInterstitialListener != null)
                {
                    initInterstitial(mDAUInterstitialConfig,mContext,mDAUInterstitialListener);
                }
                if (mDAUInterstitialGamePlayConfig != null && mDAUInterstitialGamePlayListener != null)
                {
                    initGamePlayInterstitial(mDAUInterstitialGamePlayConfig,mContext,mDAUInterstitialGamePlayListener);
                }
                if (mDAUVideoConfig != null && mDAUVideoListener != null)
                {
                    initVideo(mDAUVideoConfig,mContext,mDAUVideoListener);
                }
                if (mDAUInsertVideoConfig != null && mDAUInsertVideoListener != null)
                {
                    initInsertVideo(mDAUInsertVideoConfig,mContext,mDAUInsertVideoListener);
                }
            }
        });
        // Splash setup runs at once, independent of SDK initialization. It runs when splash ads
        // are not disabled, or when the ShowHotSplashAd switch is on.
        if(AdsManagerTemplateBase.isNoSplash()==false || ContantReader.getAdsContantValueBool("ShowHotSplashAd", false))
        {
            if(DAUAdzManager.getInstance().canShowSplash(""))
            {
                // The request is handed over before initSplash, so app-open loads carry the same
                // consent extras as every other ad from getRequest.
                AppOpenAdManager.getInstance().setRequest(getRequest(ctx));
                AppOpenAdManager.getInstance().initSplash(ctx, mDAUSplashCoreListener);
            }
            AppOpenAdManager.getInstance().initSartAct(ctx);
            // Start time for the splash fill time that onReceiveAdSuccess reports.
            splashStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Stores the DAU listener for mDAUSplashCoreListener, then shows the cold app-open ad when
     * hotsplash is 0 and the hot one when it is 1. Any other value shows nothing.
     */
    @Override
    public void showSplash(ViewGroup view, DAUSplashConfig config, Context ctx, DAUSplashListener mDAUSplashListener)
    {
        DAULogger.LogDByDebug("Admob showSplash");
        this.mDAUSplashListener = mDAUSplashListener;
        if(config.hotsplash == 0)
        {
            AppOpenAdManager.getInstance().showSplashAppOpenAd(ctx);
        }else if(config.hotsplash == 1)
        {
            AppOpenAdManager.getInstance().showHotSplashAppOpenAd(ctx, mDAUSplashCoreListener);
        }
    }

    @Override
    public void removeSplash(Context ctx)
    {
        // Only logs; the app-open ad is handled entirely by AppOpenAdManager.
        DAULogger.LogDByDebug("Admob removeSplash");
    }


    /**
     * Updates the context used by later loads and shows, and initializes the error-message
     * reporter that the failure paths write to.
     */
    @Override
    public void startRquestAds(Context ctx)
    {
        DAULogger.LogDByDebug("Admob startRquestAds");
        mContext = ctx;
        ErrorMsgReportManager.getInstance().init();
    }

    @Override
    public void initInGameFirstSceneLoadEnd(Context context)
    {
        DAULogger.LogDByDebug("Admob initInGameFirstSceneLoadEnd");
        isGameFirstSceneLoad = true;
        if(mDAUBannerConfig!=null&&mDAUBannerListener!=null)
        {
            initBanner(mDAUBannerConfig,mContext,mDAUBannerListener);
        }
    }

    /**
     * Builds the AdView for the current config and starts its first load. It can be called
     * repeatedly: by the game, by initInGameFirstSceneLoadEnd and by reSetBannerConfig.
     */
    @Override
    public void initBanner(DAUBannerConfig config, Context ctx, DAUBannerListener listener)
    {
        mContext = ctx;
        mDAUBannerConfig = config;
        mDAUBannerListener = listener;
        DAULogger.LogDByDebug("初始化AdmobBanner mMobileAdsInit : " + mMobileAdsInit);
        // Config, listener and adzId are stored before the first-scene gate, so the deferred call
        // made later by initInGameFirstSceneLoadEnd uses current values.
        mBannerAdzId = config.adzId;
        if(!isGameFirstSceneLoad)
        {
            DAULogger.LogDByDebug("初始化AdmobBanner isGameFirstSceneLoad false" );
            return;
        }
        DAULogger.LogDByDebug("初始化AdmobBanner");
        // The overlay is added to the activity content only once; ctx has to be an Activity
        // because of the cast.
        if (parentLayout == null){
            parentLayout = new RelativeLayout(ctx);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((Activity) ctx).addContentView(parentLayout,layoutParams);
        }
        // The listener captures this call's config and listener. A later initBanner builds a new
        // AdView with a new listener, so callbacks always report against the config the AdView was
        // built with.
        AdListener adListener = new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                DAULogger.LogDByDebug("Admob Banner Loaded");
                mBannerLoaded = true;
                // If showBanner was called before the load finished, the banner is shown now at
                // the stored position.
                if (mGameShowBanner)
                {
                    DAULogger.LogDByDebug("admob loaded显示Banner");
                    showBanner(mAdPos);
                }
                mBannerLoadName = "";
                if (mBanner.getResponseInfo() != null)
                {
                    mBannerLoadName = mBanner.getResponseInfo().getMediationAdapterClassName();
                }
                DAULogger.LogDByDebug("Admob Banner Loaded name : " + mBannerLoadName);
                // Request, success and show are sent only for AdMob-served banners, and for a
                // banner the load itself counts as the show. Mediated fills get only the rota
                // reports below.
                if (TextUtils.equals(mBannerLoadName, ADMOB_ADAPTER_NAME))
                {
                    reportRequestAd(config);
                    reportRequestAdScucess(config,bannerStartTime);
                    reportShowAd(config);
                }
                reportRotaRequestAd(config);
                listener.onReceiveAdSuccess();
                reportRotaRequestAdSuccess(config,bannerStartTime);
                // bannerStartTime is reset after the success reports, so the fill time of the next
                // automatic refresh is measured from this load.
                bannerStartTime = System.currentTimeMillis();
                // Re-arms the click guard, so one click is reported for each newly loaded
                // creative.
                mHasBannerClick = false;
                listener.onShowAd();
                ErrorMsgReportManager.getInstance().reportAdSuccess();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError)
            {
                mBannerLoaded= false;
                DAULogger.LogDByDebug("Admob Banner FailedToLoad = " + adError.getCode());
                // Retries after 15 s. mBanner is read when the retry runs, so a banner replaced in
                // the meantime is loaded instead, and a destroyed one that was set to null is
                // skipped.
                mHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (mBanner != null)
                        {
                            mBanner.loadAd(getRequest(ctx));
                            bannerStartTime = System.currentTimeMillis();
                        }

                    }
                }, 15 * 1000);
                // For banners the request and rota request are reported at result time, so the
                // failure path sends them along with the failure and the error.
                reportRequestAd(config);
                reportRotaRequestAd(config);
                reportRotaRequestAdFail(config);
                reportRequestAdError(config,adError.getCode(),adError.getMessage());
                listener.onReceiveAdFailed("Admob Banner FailedToLoad = " + adError.getCode());

                ErrorMsgReportManager.getInstance().reportErrorMsg(new ErrorMsgReportManager.LoadErrorBean(adError.getCode(),adError.getMessage()));
            }

            @Override
            public void onAdOpened()
            {
                DAULogger.LogDByDebug("Admob Banner onAdOpened  mHasBannerClick : " + mHasBannerClick);
                // onAdOpened and onAdClicked share this guard. Whichever fires first reports the
                // click, and the other is ignored until the next load.
                if (!mHasBannerClick){
                    mHasBannerClick = true;
                    if (TextUtils.equals(mBannerLoadName, ADMOB_ADAPTER_NAME))
                    {
                        reportClickAd(config);
                    }
                    listener.onClickAd();
                }
            }

            @Override
            public void onAdClicked()
            {
                DAULogger.LogDByDebug("Admob Banner onAdClicked"+" mHasBannerClick : " + mHasBannerClick);
                if (!mHasBannerClick){
                    mHasBannerClick = true;
                    if (TextUtils.equals(mBannerLoadName, ADMOB_ADAPTER_NAME))
                    {
                        reportClickAd(config);
                    }
                    listener.onClickAd();
                }
            }

            @Override
            public void onAdClosed()
            {
                DAULogger.LogDByDebug("Admob Banner Closed");
                listener.onCloseAd();
            }

            @Override
            public void onAdImpression() {
                // Code to be executed when an impression is recorded
                // for an ad.
                DAULogger.LogDByDebug("Admob Banner onAdImpression");
            }
        };
        // getAppIdPid fills the shared mPid. Without a usable id no AdView is built, but the
        // overlay above stays attached.
        if(getAppIdPid(config.adzUnionIdVals) == false)
        {
            return;
        }
        mBanner = new AdView(ctx);
        // Every positive revenue value is sent to AdmobManager. Values with precision type 3 are
        // also reported as a price when AdMob served the ad, or stored in price slot 0 otherwise.
        mBanner.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {

                DAULogger.LogE(" onPaidEvent Banner micros : " + adValue.getValueMicros());
                // Zero or negative micros are ignored.
                if (adValue == null || adValue.getValueMicros()<=0L){
                    return;
                }
                AdmobManager.getInstance().reportAppPurchase(adValue.getValueMicros(),platformId
                        ,config.adzCode, mBannerLoadName,adValue.getPrecisionType());

                int precisionType = adValue.getPrecisionType();
                String value = TypeUtil.ObjectToString(adValue.getValueMicros());
                if (precisionType == 3){
                    if (TextUtils.equals(mBannerLoadName, ADMOB_ADAPTER_NAME))
                    {
                        reportPrice(config,value,1);
                    }else{
                        ReportManager.getInstance().putPriceValues(0, value);
                    }
                }
            }
        });
        DAULogger.LogDByDebug("初始化AdmobBanner mPid " + mPid);
        mBanner.setAdUnitId(mPid);
        AdSize adSize;
        // Portrait uses the full screen width converted by getAdSize. Landscape uses a fixed 360
        // dp, which matches the 360 dp container width that showBanner sets in landscape.
        if(ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            int value = CommonUtil.getScreenWidth(mContext);
            DAULogger.LogDByDebug("竖屏初始化AdmobBanner banner容器宽度 " + value);
             adSize = this.getAdSize(value);
            DAULogger.LogDByDebug("initBanner 原始adSize.getHeight ： " + adSize.getHeight());
            DAULogger.LogDByDebug("initBanner 原始adSize.getHeightInPixels ： " + adSize.getHeightInPixels(ctx));
        }else{
            DAULogger.LogDByDebug("横屏初始化AdmobBanner banner容器宽度 360dp");
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, 360);
        }
        // Pixel height of the adaptive size. showBanner sizes each container with it, and
        // getBannerHeight returns it.
        mBannerHeight = adSize.getHeightInPixels(ctx);

        mBanner.setAdSize(adSize);
        mBanner.setAdListener(adListener);
        // Loads at once if initialization is done. Otherwise the initAds completion callback calls
        // loadBanner later.
        loadBanner(ctx);
        DAULogger.LogDByDebug("initBanner adSize.getWidth ： " + adSize.getWidth());
        DAULogger.LogDByDebug("initBanner adSize.getHeight ： " + adSize.getHeight());
        DAULogger.LogDByDebug("initBanner mBannerHeight ： " + mBannerHeight);
    }

    /**
     * Runs only after MobileAds init and once a banner has been configured. The old AdView is
     * taken out of its container and destroyed before initBanner builds one from the refreshed config.
     */
    private void reSetBannerConfig(){
        DAULogger.LogDByDebug("reSetBannerConfig");
        if (mMobileAdsInit && mDAUBannerConfig != null && mDAUBannerListener != null){
            if (mBanner != null){
                // The AdView is hidden and detached from its container before destroy, so the
                // container never holds a destroyed view. showBanner attaches the new AdView
                // because it has no parent.
                mBanner.setVisibility(View.GONE);
                if (mBanner.getParent() != null) {
                    ((ViewGroup) mBanner.getParent()).removeView(mBanner);
                }
                mBanner.destroy();
                mBanner = null;
            }
            // The config is re-read from DAUAdzManager. When none is returned, the old AdView
            // stays destroyed and no new banner is built.
            DAUBannerConfig bannerConfig = (DAUBannerConfig) DAUAdzManager.getInstance().getConfig(DAULocalConfig.ADS_TYPE_BANNER);
            if (bannerConfig != null){
                mDAUBannerConfig = bannerConfig;
                initBanner(bannerConfig,mContext,mDAUBannerListener);
            }
        }
    }

    /**
     * Loads only after initialization, with both config and listener set, when AdmobManager does
     * not report a device under Android 6, and when DAUAdzManager allows banners. While mBanner is
     * null, for example before the first scene, it does nothing.
     */
    private void loadBanner(Context ctx){
        if (mMobileAdsInit && mDAUBannerConfig != null && mDAUBannerListener != null){
            if (AdmobManager.getInstance().isUnderAndroid6()== true)
            {
                return;
            }
            if(DAUAdzManager.getInstance().canShowBanner() == false)
            {
                return;
            }
            if (mBanner != null )
            {
                mBanner.loadAd(getRequest(ctx));
                bannerStartTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public int getBannerHeight() {
       // Returns the measured pixel height once initBanner has computed a positive one, and the
       // base class value before that.
       if(mBannerHeight > 0)
               return mBannerHeight;
        return super.getBannerHeight();
    }

    @Override
    public void setBannerDstY(int dstY) {
        DAULogger.LogDByDebug("Admob setBannerDstY " + dstY);
        // Zero and negative values are stored as 0.
        if(dstY > 0 )
            mBannerDstY = dstY;
        else
            mBannerDstY = 0;
    }

    /**
     * Converts a pixel width to dp for the adaptive banner using the display density. For example,
     * 1080 px at density 2.75 gives 392 dp, and 1600 px at density 3.0 is first capped to 1536 px
     * and gives 512 dp.
     */
    private AdSize getAdSize(int widthPx) {
        Display display = ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        DAULogger.LogDByDebug("初始化AdmobBanner widthPixels " + widthPx);
        // cap the width at 1536 px before converting to dp
        if (widthPx>1536){
            widthPx = 1536;
        }
        // The int cast truncates: 1080 / 2.75 = 392.7 becomes 392.
        int adWidth = (int)( widthPx / density);
        DAULogger.LogDByDebug("getAdSize 初始化AdmobBanner density " + density);
        DAULogger.LogDByDebug("getAdSize 初始化AdmobBanner adWidth " + adWidth);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, adWidth);
    }

    @Override
    public void showBanner(int pos,boolean isHighMemory)
    {
        // Records the memory flag and then uses the plain position overload, which does all the
        // layout.
        isHighMemorySDK = isHighMemory;
        showBanner(pos);
    }

    @Override
    public void showBanner(int pos,boolean isHighMemory, int dstY)
    {
        isHighMemorySDK = isHighMemory;
        // dstY is only logged here; the vertical placement comes from the position alone.
        DAULogger.LogD("showBanner mBannerTopY : "+dstY);
        showBanner(pos);
    }

    @Override
    public void showBanner(int position){
        DAULogger.LogE("showBanner");
        mAdPos = position;
        // The show request is recorded before any check, so a banner that is still loading is
        // shown by onAdLoaded once it loads.
        mGameShowBanner = true;
        if (!mBannerLoaded){
            DAULogger.LogDByDebug("Admob banner没有loaded，延迟显示");
            return;
        }
        if (mBanner == null){
            DAULogger.LogE("No init Banner");
            return;
        }
        // Showing stops when NumUtil reports that the config's limit has been reached.
        if(NumUtil.getInstance().canBaseConfigReqMaxNum(mDAUBannerConfig) == false)
        {
            DAULogger.LogE("受限不展示");
            return;
        }
        // The container is created lazily once, inside the overlay that initBanner added.
        if (bottomContainer == null) {
            bottomContainer = new RelativeLayout(mContext);
            parentLayout.addView(bottomContainer);
        }
        //布局Admob的容器
        int layoutRule = RelativeLayout.ALIGN_PARENT_BOTTOM;
        // Position 1 anchors the banner at the bottom and 2 at the top; any other value falls back
        // to the bottom.
        switch (position)
        {
            case 1:
                layoutRule = RelativeLayout.ALIGN_PARENT_BOTTOM;
                break;
            case 2:
                layoutRule = RelativeLayout.ALIGN_PARENT_TOP;
                break;
            default:
                layoutRule = RelativeLayout.ALIGN_PARENT_BOTTOM;
                break;
        }
        // The container is full width and exactly one banner tall, and is anchored to the chosen
        // edge.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
        layoutParams.addRule(layoutRule, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        bottomContainer.setLayoutParams(layoutParams);
        // BannerCantiner is created once. getBannerClickPos reads the click coordinates and size
        // from it.
        if (mBannerCantiner == null){
            mBannerCantiner = new BannerCantiner(mContext);
            bottomContainer.addView(mBannerCantiner);
        }
        RelativeLayout.LayoutParams layoutParamsBtmAdm ;
        // Portrait gives the inner container the full width; landscape gives it 360 dp centered,
        // matching the 360 dp ad size chosen in initBanner.
        if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            layoutParamsBtmAdm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
            layoutParamsBtmAdm.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        }else{
            layoutParamsBtmAdm = new RelativeLayout.LayoutParams(CommonUtil.dip2px(mContext,360), mBannerHeight);
            layoutParamsBtmAdm.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            layoutParamsBtmAdm.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        }
        mBannerCantiner.setLayoutParams(layoutParamsBtmAdm);
        ViewGroup bannerParent = (ViewGroup) mBanner.getParent();
        DAULogger.LogD("showBanner parent : "+bannerParent);
        // The AdView is attached only when it has no parent, which is the first show of each
        // AdView. Later calls only re-layout the containers.
        if (bannerParent == null){
            RelativeLayout.LayoutParams layoutParamsAdm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
            layoutParamsAdm.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            layoutParamsAdm.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mBanner.setLayoutParams(layoutParamsAdm);
            mBannerCantiner.addView(mBanner);
        }
        // resume undoes the pause from hiddenBanner before the banner becomes visible again.
        mBanner.resume();
        mBanner.setVisibility(View.VISIBLE);
    }

    @Override
    public void hiddenBanner(){
        DAULogger.LogDByDebug("Admob广告隐藏了");
        // Clearing the request stops a later onAdLoaded from showing the banner again.
        mGameShowBanner = false;
        if (mBanner != null){
            mBanner.pause();
            mBanner.setVisibility(View.GONE);
        }
    }

    private String getBannerClickPos()
    {
        // Returns the click point as fractions of the container size, formatted "x,y" with three
        // decimals. For example, ratios 0.5 and 0.25 give "0.500,0.250". It is called only for
        // banner clicks, after showBanner has created mBannerCantiner.
        int w = mBannerCantiner.getWidth();
         int h = mBannerCantiner.getHeight();
         float scale = mContext.getResources().getDisplayMetrics().density;
        DAULogger.LogD("getBannerClickPos width : "+w);
        DAULogger.LogD("getBannerClickPos height : "+h);
        DAULogger.LogD("getBannerClickPos scale : "+scale);
        float width_x = mBannerCantiner.getBanner_X() / mBannerCantiner.getWidth();
        float height_y = mBannerCantiner.getBanner_Y() / mBannerCantiner.getHeight();
        DAULogger.LogD("getBannerClickPos width_x : "+width_x);
        DAULogger.LogD("getBannerClickPos height_y : "+height_y);
        DecimalFormat df = new DecimalFormat("0.000");
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        // The decimal separator is forced to '.', so a locale with a comma separator cannot turn
        // the result into "0,500,0,250", which would break the "x,y" form.
        symbols.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(symbols);
        return df.format(width_x) + "," + df.format(height_y);
    }

    @Override
    public void initInterstitial(DAUInterstitialConfig config, Context ctx, DAUInterstitialListener listener)
    {
        // Config and listener are stored before the init gate, so the initAds completion callback
        // can replay them.
        mContext = ctx;
        mDAUInterstitialConfig = config;
        mDAUInterstitialListener = listener;
        DAULogger.LogDByDebug("初始化Interstitial mMobileAdsInit : " + mMobileAdsInit);
        if (!mMobileAdsInit || mDAUInterstitialConfig == null || mDAUInterstitialListener == null){
            return;
        }
        if (AdmobManager.getInstance().isUnderAndroid6()== true)
        {
            return;
        }
        DAULogger.LogDByDebug("Admob Interstitial Loaded config :" + config);
        // Only configs with playinters 0 are loaded here; playinters 3 is loaded by
        // initGamePlayInterstitial.
        if (config.playinters == 0){
            DAULogger.LogDByDebug("初始化Interstitial");
            if(getAppIdPid(config.adzUnionIdVals) == false)
            {
                return;
            }
            // The shared mPid is copied, because the retry runnable reuses mInterPid after other
            // init calls may have overwritten mPid.
            mInterPid = mPid;
            mInterAdzId = config.adzId;
            // A fresh callback is built for this listener and kept for the retry runnable.
            mInterAdLoadListener = addInterAdLoadListener(listener);
            InterstitialAd.load(mContext, mInterPid, getRequest(ctx), mInterAdLoadListener);
            interStartTime = System.currentTimeMillis();
        }
    }

    private InterstitialAdLoadCallback addInterAdLoadListener(DAUInterstitialListener listener){
        // On success it stores the ad, sends reports and attaches the paid and full-screen
        // callbacks to that ad. On failure it reports and schedules a 30 s retry.
        InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // Cancels a pending retry, so a queued reload does not replace the ad that just
                // loaded.
                if (mHandler != null){
                    mHandler.removeCallbacks(InterTimeDownRunnable);
                }
                DAULogger.LogDByDebug("Admob Interstitial Loaded");
                mInterstitialAd = interstitialAd;
                mIntersLoadName = "";
                if (mInterstitialAd.getResponseInfo() != null)
                {
                    mIntersLoadName = mInterstitialAd.getResponseInfo().getMediationAdapterClassName();
                }
                DAULogger.LogDByDebug("Admob Interstitial Loaded name : " + mIntersLoadName);
                mInterload = true;
                listener.onReceiveAdSuccess();
                // Rota success is reported for every fill, while request and success are reported
                // only when AdMob served the ad.
                reportRotaRequestAdSuccess(mDAUInterstitialConfig, interStartTime);

                if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME))
                {
                    reportRequestAd(mDAUInterstitialConfig);
                    reportRequestAdScucess(mDAUInterstitialConfig,interStartTime);
                }
                reportRotaRequestAd(mDAUInterstitialConfig);
                ErrorMsgReportManager.getInstance().reportAdSuccess();
                // Revenue handling matches the banner one, using price slot 1 for non-AdMob fills.
                mInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        DAULogger.LogE(" onPaidEvent mInterstitialAd adValue.getValueMicros() : " + adValue.getValueMicros());
                        if (adValue == null || adValue.getValueMicros()<=0L){
                            return;
                        }
                        AdmobManager.getInstance().reportAppPurchase(adValue.getValueMicros(),platformId,
                                mDAUInterstitialConfig.adzCode,mIntersLoadName,adValue.getPrecisionType());
                        int precisionType = adValue.getPrecisionType();
                        String value = TypeUtil.ObjectToString(adValue.getValueMicros());
                        if (precisionType == 3){
                            if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME))
                            {
                                reportPrice(mDAUInterstitialConfig,value,1);
                            }else{
                                ReportManager.getInstance().putPriceValues(1, value);
                            }
                        }
                    }
                });
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        DAULogger.LogDByDebug("Admob Interstitial Closed");
                        // closeInter is idempotent per show, because the overlay touch path can
                        // also call it.
                        closeInter();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        DAULogger.LogDByDebug("Admob Interstitial onAdFailedToShowFullScreenContent");
                        if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME))
                        {
                            // Show errors are reported only for AdMob-served ads, and
                            // reportShowAdAdError sends at most one per reported fill.
                            reportShowAdAdError(mDAUInterstitialConfig,adError.getCode(),adError.getMessage());
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        DAULogger.LogDByDebug("Admob Interstitial Opened");
                        listener.onShowAd();
                        if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME)) {
                            // Show time in seconds, which closeInter uses to compute how long the
                            // ad stayed open.
                            intersShowTime = System.currentTimeMillis()/1000;
                            reportShowAd(mDAUInterstitialConfig);
                        }
                        // The platform-back report is sent for every show, whatever the serving
                        // adapter.
                        reportPlatformBack(mDAUInterstitialConfig);
                    }

                    @Override
                    public void onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        DAULogger.LogDByDebug("Admob Interstitial onAdImpression");
                    }

                    @Override
                    public void onAdClicked() {
                        // Called when a click is recorded for an ad.
                        DAULogger.LogDByDebug("Admob Interstitial onAdClicked");
                        if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME))
                        {
                            reportClickAd(mDAUInterstitialConfig);
                        }
                        listener.onClickAd();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (mHandler != null){
                    mHandler.removeCallbacks(InterTimeDownRunnable);
                }
               DAULogger.LogDByDebug("Admob Interstitial FailedToLoad = " + loadAdError.getCode());
               listener.onReceiveAdFailed("Admob Interstitial FailedToLoad = " + loadAdError.getCode());
               reportRequestAd(mDAUInterstitialConfig);
                reportRotaRequestAd(mDAUInterstitialConfig);
               reportRotaRequestAdFail(mDAUInterstitialConfig);
               reportRequestAdError(mDAUInterstitialConfig,loadAdError.getCode(),loadAdError.getMessage());
               // Sets isInterWaitLoad and posts the 30 s retry, which showInterstitial can run
               // immediately.
               reloadInters();

                ErrorMsgReportManager.getInstance().reportErrorMsg(new ErrorMsgReportManager.LoadErrorBean(loadAdError.getCode(),loadAdError.getMessage()));
            }
        };
        return loadCallback;
    }

    /**
     * Both the SDK dismiss callback and the overlay touch listener call this. isInterClose, reset
     * in showInterstitial, lets only the first call of each show run.
     */
    private void closeInter(){
        if (isInterClose){
            return;
        }
        isInterClose = true;
        // Starts the 2 s window in which neither show method will show another interstitial.
        mIntersCloseTime = System.currentTimeMillis();
        mDAUInterstitialListener.onCloseAd();
        // The next interstitial starts loading 3 s after the close.
        reloadCloseInters();
        if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME))
        {
            // Seconds between show and close; for example, a show at 1700 s and a close at 1712 s
            // give 12. It is reported only if a show time was recorded, and the time is zeroed so
            // it is reported only once.
            int closeTime = (int)(System.currentTimeMillis()/1000 - intersShowTime);
            DAULogger.LogDByDebug("Admob Interstitial Closed closeTime : " + closeTime);
            DAULogger.LogDByDebug("Admob Interstitial Closed intersShowTime : " + intersShowTime);
            if (intersShowTime != 0 && closeTime >= 0){
                intersShowTime = 0;
                reportIntersClose(mDAUInterstitialConfig,closeTime);
            }
        }
        // Removes the touch overlay that showInterstitial added.
        FullScreenViewUtil.getInstance(mContext).removeFullScreenView();
    }

    @Override
    public void initGamePlayInterstitial(DAUInterstitialConfig config, Context ctx, DAUInterstitialListener listener){
        mContext = ctx;
        mDAUInterstitialGamePlayConfig = config;
        mDAUInterstitialGamePlayListener = listener;
        // Same gating as initInterstitial, but with separate fields, so the two interstitial slots
        // load and show independently.
        if (!mMobileAdsInit || mDAUInterstitialGamePlayConfig == null || mDAUInterstitialGamePlayListener == null){
            return;
        }
        if (AdmobManager.getInstance().isUnderAndroid6()== true)
        {
            return;
        }
        // Only configs with playinters 3 are loaded by this slot.
        if (config.playinters == 3){
            if(getAppIdPid(config.adzUnionIdVals) == false)
            {
                return;
            }
            // The shared mPid is copied for the game-play retry runnable.
            mGamePlayInterPid = mPid;
            mInterGamePlayAdzId = config.adzId;
            mGamePlayInterAdLoadListener = addGamePlayInterAdLoadListener(listener);
            InterstitialAd.load(mContext, mGamePlayInterPid, getRequest(ctx), mGamePlayInterAdLoadListener);
            interGamePlayStartTime = System.currentTimeMillis();

        }

    }

    private InterstitialAdLoadCallback addGamePlayInterAdLoadListener(DAUInterstitialListener listener)
    {
        InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                if (mHandler != null){
                    mHandler.removeCallbacks(InterTimeDownRunnableGamePlay);
                }
                DAULogger.LogDByDebug("Admob GamePlayInterstitial Loaded");
                mInterstitialAdGamePlay = interstitialAd;
                mGamePlayIntersLoadName = "";
                if (mInterstitialAdGamePlay.getResponseInfo() != null)
                {
                    mGamePlayIntersLoadName = mInterstitialAdGamePlay.getResponseInfo().getMediationAdapterClassName();
                }
                DAULogger.LogDByDebug("Admob GamePlayInterstitial Loaded name : " + mGamePlayIntersLoadName);
                mInterGamePlayload = true;
                listener.onReceiveAdSuccess();
                reportRotaRequestAdSuccess(mDAUInterstitialGamePlayConfig, interGamePlayStartTime);
                if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME))
                {
                    reportRequestAd(mDAUInterstitialGamePlayConfig);
                    reportRequestAdScucess(mDAUInterstitialGamePlayConfig,interGamePlayStartTime);
                }
                reportRotaRequestAd(mDAUInterstitialGamePlayConfig);
                ErrorMsgReportManager.getInstance().reportAdSuccess();
                mInterstitialAdGamePlay.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        DAULogger.LogE(" onPaidEvent mGamePlayInterstitialAd adValue.getValueMicros() : " + adValue.getValueMicros());
                        if (adValue == null || adValue.getValueMicros()<=0L){
                            return;
                        }
                        AdmobManager.getInstance().reportAppPurchase(adValue.getValueMicros(),platformId
                                ,mDAUInterstitialGamePlayConfig.adzCode, mGamePlayIntersLoadName,adValue.getPrecisionType());
                        int precisionType = adValue.getPrecisionType();
                        String value = TypeUtil.ObjectToString(adValue.getValueMicros());
                        if (precisionType == 3)
                        {
                            if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME))
                            {
                                reportPrice(mDAUInterstitialGamePlayConfig,value,1);
                            }else{
                                ReportManager.getInstance().putPriceValues(1, value);
                            }
                        }
                    }
                });

                mInterstitialAdGamePlay.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        DAULogger.LogDByDebug("Admob GamePlayInterstitial Closed");
                        closeGamePlayInter();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        DAULogger.LogDByDebug("Admob GamePlayInterstitial onAdFailedToShowFullScreenContent");
                        if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME))
                        {
                            reportShowAdAdError(mDAUInterstitialGamePlayConfig,adError.getCode(),adError.getMessage());
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        DAULogger.LogDByDebug("Admob GamePlayInterstitial Opened");
                        listener.onShowAd();
                        if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME))
                        {
                            // Show time in seconds for the close-time report in
                            // closeGamePlayInter.
                            gamePlayIntersShowTime = System.currentTimeMillis()/1000;
                            reportShowAd(mDAUInterstitialGamePlayConfig);
                        }
                        reportPlatformBack(mDAUInterstitialGamePlayConfig);
                    }

                    @Override
                    public void onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        DAULogger.LogDByDebug("Admob GamePlayInterstitial onAdImpression");
                    }

                    @Override
                    public void onAdClicked() {
                        // Called when a click is recorded for an ad.
                        DAULogger.LogDByDebug("Admob GamePlayInterstitial onAdClicked");
                        if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME))
                        {
                            reportClickAd(mDAUInterstitialGamePlayConfig);
                        }
                        listener.onClickAd();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (mHandler != null){
                    mHandler.removeCallbacks(InterTimeDownRunnableGamePlay);
                }
                DAULogger.LogDByDebug("Admob GamePlayInterstitial FailedToLoad = " + loadAdError.getCode());
                listener.onReceiveAdFailed("Admob GamePlayInterstitial FailedToLoad = " + loadAdError.getCode());
                reportRequestAd(mDAUInterstitialGamePlayConfig);
                reportRotaRequestAd(mDAUInterstitialGamePlayConfig);
                reportRotaRequestAdFail(mDAUInterstitialGamePlayConfig);
                reportRequestAdError(mDAUInterstitialGamePlayConfig,loadAdError.getCode(),loadAdError.getMessage());
                // Schedules the 30 s game-play retry and marks it pending for
                // showGamePlayInterstitial.
                reloadIntersGamePlay();

                ErrorMsgReportManager.getInstance().reportErrorMsg(new ErrorMsgReportManager.LoadErrorBean(loadAdError.getCode(),loadAdError.getMessage()));

            }
        };

        return loadCallback;
    }


    /**
     * Idempotent per show like closeInter. It writes the same mIntersCloseTime, so closing either
     * kind blocks both show methods for 2 s.
     */
    private void closeGamePlayInter(){
        if (isGamePlayInterClose){
            return;
        }
        isGamePlayInterClose = true;
        mIntersCloseTime = System.currentTimeMillis();
        mDAUInterstitialGamePlayListener.onCloseAd();
        reloadCloseIntersGamePlay();
        if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME))
        {
            int closeTime = (int)(System.currentTimeMillis()/1000 - gamePlayIntersShowTime);
            DAULogger.LogDByDebug("Admob GamePlayInterstitial Closed closeTime : " + closeTime);
            DAULogger.LogDByDebug("Admob GamePlayInterstitial Closed intersShowTime : " + gamePlayIntersShowTime);
            if (gamePlayIntersShowTime != 0 && closeTime >= 0){
                gamePlayIntersShowTime = 0;
                reportIntersClose(mDAUInterstitialGamePlayConfig,closeTime);
            }
        }
        FullScreenViewUtil.getInstance(mContext).removeFullScreenView();
    }

    /**
     * Marks a retry as pending and posts it in 30 s. Because the runnable is a single shared
     * instance, removeCallbacks in the load callback or in showInterstitial cancels it.
     */
    private void reloadInters(){
        isInterWaitLoad = true;
        mHandler.postDelayed(InterTimeDownRunnable,DELAY_TIME);
    }
    /**
     * Reload after a close, 3 s later. It does not set isInterWaitLoad, so showInterstitial does
     * not bring this reload forward.
     */
    private void reloadCloseInters(){
        mHandler.postDelayed(InterTimeDownRunnable,3 * 1000);
    }
    private void reloadIntersGamePlay(){
        isInterGamePlayWaitLoad = true;
        mHandler.postDelayed(InterTimeDownRunnableGamePlay,DELAY_TIME);
    }
    private void reloadCloseIntersGamePlay(){
        mHandler.postDelayed(InterTimeDownRunnableGamePlay,3 * 1000);
    }

    /**
     * Clears the pending flag and reloads with the saved unit id and callback. It skips the load
     * if the slot was never initialized or if loadInterstitial cleared the callback and the
     * re-init returned early.
     */
    private Runnable InterTimeDownRunnable = new Runnable()
    {
        @Override
        public void run() {
            DAULogger.LogDByDebug("InterTimeDownRunnable run");
            isInterWaitLoad = false;
            if (mInterPid != null && mInterAdLoadListener != null)
            {
                InterstitialAd.load(mContext,mInterPid, getRequest(mContext),mInterAdLoadListener);
                interStartTime = System.currentTimeMillis();
            }
        }
    };
    private Runnable InterTimeDownRunnableGamePlay = new Runnable()
    {
        @Override
        public void run() {
            DAULogger.LogDByDebug("InterTimeDownRunnableGamePlay run");
            isInterGamePlayWaitLoad = false;
            if (mGamePlayInterPid != null && mGamePlayInterAdLoadListener != null)
            {
                InterstitialAd.load(mContext,mGamePlayInterPid, getRequest(mContext),mGamePlayInterAdLoadListener);
                interGamePlayStartTime = System.currentTimeMillis();
            }
        }
    };

    @Override
    public void loadInterstitial() {
        DAULogger.LogDByDebug("loadInterstitial");
        if (!mMobileAdsInit || mDAUInterstitialConfig == null || mDAUInterstitialListener == null){
            return;
        }

        // If initInterstitial then returns early, for example because the new config's playinters
        // is not 0, the callback stays null and later retry runnables skip loading.
        if (mInterAdLoadListener != null){
            mInterAdLoadListener = null;
        }

        mDAUInterstitialConfig = DAUAdzManager.getInstance().getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS, 0);
        initInterstitial(mDAUInterstitialConfig, mContext, mDAUInterstitialListener);
    }

    @Override
    public void loadGamePlayInterstitial() {
        if (!mMobileAdsInit || mDAUInterstitialGamePlayConfig == null || mDAUInterstitialGamePlayListener == null){
            return;
        }

        if (mGamePlayInterAdLoadListener != null){
            mGamePlayInterAdLoadListener = null;
        }

        mDAUInterstitialGamePlayConfig = DAUAdzManager.getInstance().getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS, 3);
        initGamePlayInterstitial(mDAUInterstitialGamePlayConfig, mContext, mDAUInterstitialGamePlayListener);
    }

    @Override
    public void showInterstitial(String location_id) {
        // Shows within 2 s of the last close of either interstitial are ignored; for example, a
        // call 1500 ms after a close does nothing.
        if (System.currentTimeMillis() - mIntersCloseTime < 2 * 1000){
            return;
        }
        if (mDAUInterstitialConfig == null){
            return;
        }
        if (AdmobManager.getInstance().isUnderAndroid6()== true)
        {
            return;
        }
        // Counted for each attempt that passes the guards, whether or not an ad is ready.
        reportPlatformRequest(mDAUInterstitialConfig);
        if (mInterload && mInterstitialAd != null){
            DAULogger.LogDByDebug("mInterstitialAd show");
            // Adds a full-screen view whose touch closes the ad through closeInter, the same path
            // as the SDK dismiss callback.
            FullScreenViewUtil.getInstance(mContext).addFullScreenView(new FullScreenViewUtil.OnTouchCloseAdListener() {
                @Override
                public void onTouchCloseAd() {
                    closeInter();
                }
            });
            // Reset just before show, so closeInter runs once for this show.
            isInterClose = false;
            // mContext has to be an Activity here because of the cast.
            mInterstitialAd.show((Activity) mContext);
            // The ad is consumed: the slot reports not ready until the next onAdLoaded.
            mInterload = false;

        }else{
            DAULogger.LogDByDebug("admob The interstitial wasn't loaded yet. isInterWaitLoad : " + isInterWaitLoad);
            // If a failure retry is pending, it is run now instead of after the rest of its 30 s
            // delay.
            if(isInterWaitLoad){
                mHandler.removeCallbacks(InterTimeDownRunnable);
                mHandler.postDelayed(InterTimeDownRunnable,0);
            }
        }
    }

    @Override
    public void showGamePlayInterstitial(String location_id) {
        if (System.currentTimeMillis() - mIntersCloseTime < 2 * 1000){
            return;
        }
        if (mDAUInterstitialGamePlayConfig == null){
            return;
        }
        if (AdmobManager.getInstance().isUnderAndroid6()== true)
        {
            return;
        }
        reportPlatformRequest(mDAUInterstitialGamePlayConfig);

        // Same show flow as showInterstitial, using the game-play ad, flags and retry runnable.
        if (mInterGamePlayload && mInterstitialAdGamePlay != null){
            DAULogger.LogDByDebug("mGamePlayInterstitialAd show");
            FullScreenViewUtil.getInstance(mContext).addFullScreenView(new FullScreenViewUtil.OnTouchCloseAdListener() {
                @Override
                public void onTouchCloseAd() {
                    closeGamePlayInter();
                }
            });
            isGamePlayInterClose = false;
            mInterstitialAdGamePlay.show((Activity) mContext);
            mInterGamePlayload = false;

        }else{
            DAULogger.LogDByDebug("admob The Game Play interstitial wasn't loaded yet. isInterWaitLoad : " + isInterGamePlayWaitLoad);
            if(isInterGamePlayWaitLoad){
                mHandler.removeCallbacks(InterTimeDownRunnableGamePlay);
                mHandler.postDelayed(InterTimeDownRunnableGamePlay,0);
            }
        }
    }

    @Override
    public boolean isInterstitialReady(String location_id) {
        // location_id is ignored: the slot is ready between a successful load and the next show.
        return mInterload;
    }

    @Override
    public boolean isGamePlayInterstitialReady(String location_id) {
        return mInterGamePlayload;
    }

    @Override
    public void initVideo(DAUVideoConfig config, Context ctx, DAUVideoListener listener)
    {
        mContext = ctx;
        mDAUVideoConfig = config;
        mDAUVideoListener = listener;
        DAULogger.LogDByDebug("initVideo mMobileAdsInit : " + mMobileAdsInit);
        if (!mMobileAdsInit || mDAUVideoConfig == null || mDAUVideoListener == null){
            return;
        }
        if (AdmobManager.getInstance().isUnderAndroid6()== true)
        {
            return;
        }
        if(getAppIdPid(config.adzUnionIdVals) == false)
        {
            return ;
        }
        mVideoAdzId = config.adzId;
        DAULogger.LogDByDebug("initVideo");
        mVideoIds = mPid;
        mVideoLoaded = false;
        RewardedAd.load(ctx, mVideoIds, getRequest(ctx),mRewardedAdLoadCallback);
        videoStartTime = System.currentTimeMillis();
    }

    /**
     * One callback serves every rewarded load: the first load, the reload after a close and the
     * failure retries.
     */
    RewardedAdLoadCallback mRewardedAdLoadCallback = new RewardedAdLoadCallback(){
        @Override
        public void onAdLoaded(RewardedAd rewardedAd) {
            mVideoLoaded = true;
            DAULogger.LogDByDebug("admob onRewardedAdLoaded");
            mVideoAd = rewardedAd;
            mVideoLoadName = "";
            if (mVideoAd.getResponseInfo() != null)
            {
                mVideoLoadName = mVideoAd.getResponseInfo().getMediationAdapterClassName();
            }
            DAULogger.LogDByDebug("Admob Video Loaded name : " + mVideoLoadName);

            // The DAU listener is notified before the reports are sent.
            mDAUVideoListener.onVideoAdLoaded();
            reportRotaRequestAdSuccess(mDAUVideoConfig,videoStartTime);
            if (TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME))
            {
                reportRequestAd(mDAUVideoConfig);
                reportRequestAdScucess(mDAUVideoConfig,videoStartTime);
            }
            reportRotaRequestAd(mDAUVideoConfig);
            ErrorMsgReportManager.getInstance().reportAdSuccess();
            mVideoAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    DAULogger.LogE(" onPaidEvent mVideoAd adValue.getValueMicros() : " + adValue.getValueMicros());
                    if (adValue == null || adValue.getValueMicros()<=0L){
                        return;
                    }
                    AdmobManager.getInstance().reportAppPurchase(adValue.getValueMicros(),platformId
                            ,mDAUVideoConfig.adzCode,mVideoLoadName, adValue.getPrecisionType());
                    int precisionType = adValue.getPrecisionType();
                    String value = TypeUtil.ObjectToString(adValue.getValueMicros());
                    if (precisionType == 3) {
                        if (TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME))
                        {
                            reportPrice(mDAUVideoConfig,value,1);
                        }else{
                            // Non-AdMob prices go to slot 4, the video slot.
                            ReportManager.getInstance().putPriceValues(4, value);
                        }
                    }
                }
            });
            mVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    DAULogger.LogDByDebug("admob onRewardedAdClosed");
                    closeVideo();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    DAULogger.LogDByDebug("admob onRewardedAdFailedToShow error : " + adError.getCode());
                    if (TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME))
                    {
                        reportShowAdAdError(mDAUVideoConfig,adError.getCode(),adError.getMessage());
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    DAULogger.LogDByDebug("admob onRewardedAdOpened");
                    // onVideoStarted fires for every show, while the show report is sent only when
                    // AdMob served the ad.
                    mDAUVideoListener.onVideoStarted();
                    if (TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME))
                    {
                        reportShowAd(mDAUVideoConfig);
                    }
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    DAULogger.LogDByDebug("admob onRewardedAd onAdImpression");
                }

                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    DAULogger.LogDByDebug("admob onRewardedAd Clicked");
                    if (TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME))
                    {
                        reportClickAd(mDAUVideoConfig);
                    }
                    mDAUVideoListener.onVideoAdClick();
                }
            });
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Marks the slot as not loaded, notifies the listener, then schedules a retry through
            // reloadVideoForFailed before sending the failure reports.
            mVideoLoaded = false;
            DAULogger.LogDByDebug("onRewardedAdFailedToLoad = " + loadAdError.getCode());
            mDAUVideoListener.onVideoAdFailedToLoad("onRewardedAdFailedToLoad = " + loadAdError.getCode());
            reloadVideoForFailed();
            reportRequestAd(mDAUVideoConfig);
            reportRotaRequestAd(mDAUVideoConfig);
            reportRotaRequestAdFail(mDAUVideoConfig);
            reportRequestAdError(mDAUVideoConfig,loadAdError.getCode(),loadAdError.getMessage());

            ErrorMsgReportManager.getInstance().reportErrorMsg(new ErrorMsgReportManager.LoadErrorBean(loadAdError.getCode(),loadAdError.getMessage()));

        }
    };

    /**
     * Idempotent per show: the SDK dismiss and the overlay touch both call it, and isVideoClose is
     * reset in showVideo. onVideoCompleted fires even without a reward; the completion report
     * needs a reward and an AdMob fill. A new load starts immediately.
     */
    private void closeVideo(){
        if (isVideoClose){
            return;
        }
        isVideoClose = true;
        mDAUVideoListener.onVideoCompleted();
        if(mVideoComplete && TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME))
        {
            reportVideoCompleted(mDAUVideoConfig);
        }
        mVideoLoaded = false;
        mDAUVideoListener.onVideoAdClosed();
        DAULogger.LogDByDebug("admob onRewardedAdClosed  initVideo: ");
        initVideo(mDAUVideoConfig,mContext,mDAUVideoListener);
        FullScreenViewUtil.getInstance(mContext).removeFullScreenView();
    }

    @Override
    public void loadVideo() {
        DAULogger.LogDByDebug("loadVideo");
        if (!mMobileAdsInit || mDAUVideoConfig == null || mDAUVideoListener == null){
            return;
        }

        mDAUVideoConfig = DAUAdzManager.getInstance().getVideoConfig(DAULocalConfig.ADS_TYPE_VIDEO, 0);
        initVideo(mDAUVideoConfig, mContext, mDAUVideoListener);
    }

    @Override
    public void showVideo() {
        // With no loaded ad the listener gets onVideoAdFailedToLoad with a fixed message, and
        // nothing is shown.
        if(mVideoAd==null || mVideoLoaded==false)
        {
            if(mDAUVideoListener!=null)
            {
                mDAUVideoListener.onVideoAdFailedToLoad("播放失败");
            }
            return;
        }
        // A missing or finishing activity ends the call without notifying the listener.
        if (mContext == null || ((Activity)mContext).isFinishing()){
            return;
        }
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The reward flag is reset for each show and then set by onUserEarnedReward.
                mVideoComplete = false;
                FullScreenViewUtil.getInstance(mContext).addFullScreenView(new FullScreenViewUtil.OnTouchCloseAdListener() {
                    @Override
                    public void onTouchCloseAd() {
                        closeVideo();
                    }
                });
                isVideoClose = false;
                mVideoAd.show((Activity) mContext, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        DAULogger.LogDByDebug("admob onUserEarnedReward");
                        mDAUVideoListener.onVideoRewarded(rewardItem.getType());
                        mVideoComplete = true;
                    }
                });
                // Cleared as soon as show is called, so isVideoReady is false while the ad is on
                // screen.
                mVideoLoaded = false;
            }
        });
    }

    @Override
    public boolean isVideoReady() {
        // Returns false when no ad has ever loaded, and the loaded flag otherwise.
        if (mVideoAd != null){
            return mVideoLoaded;
        }

        DAULogger.LogE("No init Video");
        return false;
    }

    @Override
    public void initInsertVideo(DAUVideoConfig insertVideoConfig, Context ctx, DAUVideoListener listener) {
        mContext = ctx;
        mDAUInsertVideoConfig = insertVideoConfig;
        mDAUInsertVideoListener = listener;
        DAULogger.LogDByDebug("initInsertVideo mMobileAdsInit : " + mMobileAdsInit);
        if (!mMobileAdsInit || mDAUInsertVideoConfig == null || mDAUInsertVideoListener == null){
            return;
        }
        if (AdmobManager.getInstance().isUnderAndroid6()== true)
        {
            return;
        }
        if(getAppIdPid(insertVideoConfig.adzUnionIdVals) == false)
        {
            return ;
        }
        mInsertVideoAdzId = insertVideoConfig.adzId;
        DAULogger.LogDByDebug("initInsertVideo");
        mInsertVideoIds = mPid;
        mInsertVideoLoaded = false;
        RewardedInterstitialAd.load(ctx, mInsertVideoIds, getRequest(ctx),mInsertVideoLoadCallback);
        videoInterStartTime = System.currentTimeMillis();
    }

    /**
     * Shared callback for every rewarded interstitial load, including the reload after a close and
     * the failure retries.
     */
    RewardedInterstitialAdLoadCallback mInsertVideoLoadCallback = new RewardedInterstitialAdLoadCallback(){

        @Override
        public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
            mInsertVideoLoaded = true;
            DAULogger.LogDByDebug("admob onInsertVideoAdLoaded");
            mInsertVideoAd = rewardedInterstitialAd;
            mInsertVideoLoadName = "";
            if (mInsertVideoAd.getResponseInfo() != null)
            {
                mInsertVideoLoadName = mInsertVideoAd.getResponseInfo().getMediationAdapterClassName();
            }
            DAULogger.LogDByDebug("Admob Insert Video Loaded name : " + mInsertVideoLoadName);

            mDAUInsertVideoListener.onVideoAdLoaded();
            reportRotaRequestAdSuccess(mDAUInsertVideoConfig,videoInterStartTime);
            if (TextUtils.equals(mInsertVideoLoadName, ADMOB_ADAPTER_NAME))
            {
                reportRequestAd(mDAUInsertVideoConfig);
                reportRequestAdScucess(mDAUInsertVideoConfig,videoInterStartTime);
            }
            reportRotaRequestAd(mDAUInsertVideoConfig);
            ErrorMsgReportManager.getInstance().reportAdSuccess();
            mInsertVideoAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    DAULogger.LogE(" onPaidEvent mInsertVideoAd adValue.getValueMicros() : " + adValue.getValueMicros());
                    if (adValue == null || adValue.getValueMicros()<=0L){
                        return;
                    }
                    AdmobManager.getInstance().reportAppPurchase(adValue.getValueMicros(),platformId
                            ,mDAUInsertVideoConfig.adzCode, mInsertVideoLoadName,adValue.getPrecisionType());
                    int precisionType = adValue.getPrecisionType();
                    String value = TypeUtil.ObjectToString(adValue.getValueMicros());
                    if (precisionType == 3) {
                        if (TextUtils.equals(mInsertVideoLoadName, ADMOB_ADAPTER_NAME))
                        {
                            reportPrice(mDAUInsertVideoConfig,value,1);
                        }else{
                            // Non-AdMob prices go to slot 4, the same slot as rewarded video.
                            ReportManager.getInstance().putPriceValues(4, value);
                        }
                    }
                }
            });
            mInsertVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    DAULogger.LogDByDebug("admob InsertVideo AdClosed");
                    closeInsertVideo();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    DAULogger.LogDByDebug("admob InsertVideo FailedToShow error : " + adError.getCode());
                    if (TextUtils.equals(mInsertVideoLoadName, ADMOB_ADAPTER_NAME))
                    {
                        reportShowAdAdError(mDAUInsertVideoConfig,adError.getCode(),adError.getMessage());
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    DAULogger.LogDByDebug("admob InsertVideo AdOpened");
                    mDAUInsertVideoListener.onVideoStarted();
                    if (TextUtils.equals(mInsertVideoLoadName, ADMOB_ADAPTER_NAME))
                    {
                        reportShowAd(mDAUInsertVideoConfig);
                    }
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    DAULogger.LogDByDebug("admob InsertVideo onAdImpression");
                }

                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    DAULogger.LogDByDebug("admob InsertVideo Clicked");
                    if (TextUtils.equals(mInsertVideoLoadName, ADMOB_ADAPTER_NAME))
                    {
                        reportClickAd(mDAUInsertVideoConfig);
                    }
                    mDAUInsertVideoListener.onVideoAdClick();
                }
            });
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            mInsertVideoLoaded = false;
            DAULogger.LogDByDebug("InsertVideo AdFailedToLoad = " + loadAdError.getCode());
            mDAUInsertVideoListener.onVideoAdFailedToLoad("InsertVideo AdFailedToLoad = " + loadAdError.getCode());
            reloadInsertVideoForFailed();
            reportRequestAd(mDAUInsertVideoConfig);
            reportRotaRequestAd(mDAUInsertVideoConfig);
            reportRotaRequestAdFail(mDAUInsertVideoConfig);
            reportRequestAdError(mDAUInsertVideoConfig,loadAdError.getCode(),loadAdError.getMessage());

            ErrorMsgReportManager.getInstance().reportErrorMsg(new ErrorMsgReportManager.LoadErrorBean(loadAdError.getCode(),loadAdError.getMessage()));

        }
    };

    /**
     * Same once-per-show close flow as closeVideo, using the insert-video flags, reports and
     * reload.
     */
    private void closeInsertVideo(){
        if (isInsertVideoClose){
            return;
        }
        isInsertVideoClose = true;
        mDAUInsertVideoListener.onVideoCompleted();
        if(mInsertVideoComplete && TextUtils.equals(mInsertVideoLoadName, ADMOB_ADAPTER_NAME))
        {
            reportVideoCompleted(mDAUInsertVideoConfig);
        }
        mInsertVideoLoaded = false;
        mDAUInsertVideoListener.onVideoAdClosed();
        DAULogger.LogDByDebug("admob InsertVideo AdClosed  initVideo: ");
        initInsertVideo(mDAUInsertVideoConfig,mContext,mDAUInsertVideoListener);
        FullScreenViewUtil.getInstance(mContext).removeFullScreenView();
    }

    @Override
    public void loadInsertVideo() {
        DAULogger.LogDByDebug("loadInsertVideo isInsertVideoReady() : " + isInsertVideoReady());
        if(isInsertVideoReady())
        {
            return;
        }
        if (AdmobManager.getInstance().isUnderAndroid6()== true)
        {
            return;
        }
        if (TextUtils.isEmpty(mInsertVideoIds) || mInsertVideoLoadCallback == null)
        {
            DAULogger.LogE("No init InsertVideo");
            return;
        }
        DAULogger.LogDByDebug("loadInsertVideo ");
        RewardedInterstitialAd.load(mContext, mInsertVideoIds, getRequest(mContext),mInsertVideoLoadCallback);
        videoInterStartTime = System.currentTimeMillis();
    }

    @Override
    public void showInsertVideo() {
        if(mInsertVideoAd==null || mInsertVideoLoaded==false)
        {
            if(mDAUInsertVideoListener!=null)
            {
                mDAUInsertVideoListener.onVideoAdFailedToLoad("播放失败");
            }
            return;
        }
        if (mContext == null || ((Activity)mContext).isFinishing()){
            return;
        }
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInsertVideoComplete = false;
                FullScreenViewUtil.getInstance(mContext).addFullScreenView(new FullScreenViewUtil.OnTouchCloseAdListener() {
                    @Override
                    public void onTouchCloseAd() {
                        closeInsertVideo();
                    }
                });
                isInsertVideoClose = false;
                mInsertVideoAd.show((Activity) mContext, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        DAULogger.LogDByDebug("admob InsertVideo onUserEarnedReward");
                        mDAUInsertVideoListener.onVideoRewarded(rewardItem.getType());
                        mInsertVideoComplete = true;
                    }
                });
                mInsertVideoLoaded = false;
            }
        });
    }

    @Override
    public boolean isInsertVideoReady() {
        // False when no ad has ever loaded, and the loaded flag otherwise.
        if (mInsertVideoAd != null){
            return mInsertVideoLoaded;
        }

        DAULogger.LogE("No init InsertVideo");
        return false;
    }

    /**
     * Feed native ads are not provided by this class: these methods do nothing and
     * isFeedNativeReady always returns false.
     */
    @Override
    public void requestFeedNativeAds(DAUNativeConfig config, Context context, DAUFeedNativeListener listener) {

    }

    @Override
    public void loadFeedNative() {

    }

    @Override
    public boolean isFeedNativeReady() {
        return false;
    }

    @Override
    public void showFeedNative(int position) {

    }

    @Override
    public void setFeedNativeVisible(int visible) {

    }

    @Override
    public void removeFeedNativeAds() {

    }

    @Override
    public boolean onBackPressed() {
        // Always returns false.
        return false;
    }

    /**
     * Native requests time out after 30 000 ms.
     */
    private static int NATIVE_TIME_OUT = 30 * 1000;
    private boolean isNativeTimeOut = false;
    /**
     * Posts a 30 s check. If no native ad has loaded by then, the listener gets a timeout failure.
     * The check is never cancelled; after a success mNativeLoad is true, so the check does
     * nothing.
     */
    private void setNativeTimeOut(final Context ctx,final DAUNativeListener listener)
    {
        isNativeTimeOut = false;
        DAULogger.LogDByDebug("setNativeTimeOut isNativeTimeOut : " + isNativeTimeOut);
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                isNativeTimeOut = true;
                DAULogger.LogDByDebug("setNativeTimeOut mNativeLoad :" + mNativeLoad);
                if (!mNativeLoad)
                {
                    listener.onReceiveNativeAdFailed(" requestNativeAds time out ");
                }
            }
        },  NATIVE_TIME_OUT);

    }

    /**
     * Counts consecutive short video retries; see reloadVideoForFailed.
     */
    private boolean mNativeLoad = false;
    private int reloadCount = 0;
    private int reloadInsertCount = 0;
    /**
     * Requests one native ad for the config and hands the result to the listener as a one-item
     * list. The num argument is not used.
     */
    @Override
    public void requestNativeAds(final DAUNativeConfig config, int num, final Context ctx, final DAUNativeListener listener)
    {
        DAULogger.LogE("requestNativeAds Admob信息流广告");
        if (AdmobManager.getInstance().isUnderAndroid6()== true)
        {
            return;
        }
        if(getAppIdPid(config.adzUnionIdVals) == false)
        {
            return ;
        }
        // The timeout starts before the request is built. mNativeLoad is reset on the same call,
        // before any callback can run.
        setNativeTimeOut(ctx, listener);
        mDAUNativeConfig = config;
        mDAUNativeListener = listener;
        mNativeLoad = false;
        mNativeAdzId = config.adzId;

        // Uses the mPid that getAppIdPid has just filled.
        AdLoader.Builder builder = new AdLoader.Builder(ctx, mPid);

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                DAULogger.LogDByDebug("requestNativeAds onAppInstallAdLoaded ");
                // If the activity is finishing, the ad is destroyed and reported as failed instead
                // of being built into views.
                if (((Activity) ctx).isFinishing()) {
                    unifiedNativeAd.destroy();
                    listener.onReceiveNativeAdFailed("requestNativeAds error");
                    reportRequestAd(mDAUNativeConfig);
                    return;
                }
                if (unifiedNativeAd == null) {
                    DAULogger.LogDByDebug("requestNativeAds unifiedNativeAd is null");
                    listener.onReceiveNativeAdFailed("requestNativeAds error");
                    reportRequestAd(mDAUNativeConfig);
                    return;
                }
                DAULogger.LogDByDebug("requestNativeAds unifiedNativeAd "+unifiedNativeAd);
                DAULogger.LogDByDebug("requestNativeAds unifiedNativeAd.getImages() "+unifiedNativeAd.getImages());
                DAULogger.LogDByDebug("requestNativeAds unifiedNativeAd.getHeadline() "+unifiedNativeAd.getHeadline());
                DAULogger.LogDByDebug("requestNativeAds unifiedNativeAd.getIcon() "+unifiedNativeAd.getIcon());
                DAULogger.LogDByDebug("requestNativeAds unifiedNativeAd.getCallToAction() "+unifiedNativeAd.getCallToAction());
                DAULogger.LogDByDebug("requestNativeAds unifiedNativeAd.getBody() "+unifiedNativeAd.getBody());
                // Headline, call to action and body are required, and each missing one destroys
                // the ad with the same failure. Icon and images are optional.
                if (unifiedNativeAd.getHeadline() == null) {
                    DAULogger.LogDByDebug("requestNativeAds unifiedNativeAd.getHeadline() is null");
                    unifiedNativeAd.destroy();
                    listener.onReceiveNativeAdFailed("requestNativeAds error");
                    reportRequestAd(mDAUNativeConfig);
                    return;
                }
                if (unifiedNativeAd.getCallToAction() == null) {
                    DAULogger.LogDByDebug("requestNativeAds unifiedNativeAd.getCallToAction() is null");
                    unifiedNativeAd.destroy();
                    listener.onReceiveNativeAdFailed("requestNativeAds error");
                    reportRequestAd(mDAUNativeConfig);
                    return;
                }
                if (unifiedNativeAd.getBody() == null) {
                    DAULogger.LogDByDebug("requestNativeAds unifiedNativeAd.getBody() is null");
                    unifiedNativeAd.destroy();
                    listener.onReceiveNativeAdFailed("requestNativeAds error");
                    reportRequestAd(mDAUNativeConfig);
                    return;
                }
                NativeAdView nativeInstallAdview = new NativeAdView(ctx);
                DAULogger.LogDByDebug("onAppInstallAdLoaded nativeInstallAdview getVisibility : "+nativeInstallAdview.getVisibility());
                // A NativeAdView that comes out GONE is reported as a failure, without building
                // the asset views.
                if(nativeInstallAdview.getVisibility() == View.GONE)
                {
                    listener.onReceiveNativeAdFailed("requestNativeAds error");
                    reportRequestAd(mDAUNativeConfig);
                }else{
                    // The adapter name is set before setNativeAdInfo, because that method picks
                    // its layout from it.
                    mNativeLoadName = "";
                    if (unifiedNativeAd.getResponseInfo() != null)
                    {
                        mNativeLoadName = unifiedNativeAd.getResponseInfo().getMediationAdapterClassName();
                    }
                    DAUNativeAdsInfo info = setNativeAdInfo(ctx, unifiedNativeAd, nativeInstallAdview);
                    List<DAUNativeAdsInfo> adsInfos = new ArrayList<>();
                    adsInfos.add(info);

                    DAULogger.LogDByDebug("requestNativeAds onAppInstallAdLoaded  request success");

                    listener.onReceiveNativeAdSuccess(adsInfos);
                    // Rota success is sent for every fill, and request and success only for AdMob
                    // fills.
                    reportRotaRequestAdSuccess(mDAUNativeConfig,nativeStartTime);
                    DAULogger.LogDByDebug("requestNativeAds onAppInstallAdLoaded  request success mNativeLoadName : " + mNativeLoadName);
                    if (TextUtils.equals(mNativeLoadName, ADMOB_ADAPTER_NAME))
                    {
                        reportRequestAd(mDAUNativeConfig);
                        reportRequestAdScucess(mDAUNativeConfig,nativeStartTime);
                    }
                    // Setting this stops the pending timeout from reporting a failure.
                    mNativeLoad = true;

                    ErrorMsgReportManager.getInstance().reportAdSuccess();
                    // Revenue handling matches the banner one, using price slot 3 for non-AdMob
                    // fills.
                    unifiedNativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(AdValue adValue) {
                            DAULogger.LogE(" onPaidEvent unifiedNativeAd adValue.getValueMicros() : " + adValue.getValueMicros());
                            if (adValue == null || adValue.getValueMicros()<=0L){
                                return;
                            }
                            AdmobManager.getInstance().reportAppPurchase(adValue.getValueMicros(),platformId
                                    ,config.adzCode,mNativeLoadName, adValue.getPrecisionType());
                            int precisionType = adValue.getPrecisionType();
                            String value = TypeUtil.ObjectToString(adValue.getValueMicros());
                            if (precisionType == 3) {
                                if (TextUtils.equals(mNativeLoadName, ADMOB_ADAPTER_NAME))
                                {
                                    reportPrice(mDAUNativeConfig,value,1);
                                }else{
                                    ReportManager.getInstance().putPriceValues(3, value);
                                }
                            }
                        }
                    });
                }
            }
        }).withAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                DAULogger.LogDByDebug("requestNativeAds onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError)
            {
                DAULogger.LogDByDebug("requestNativeAds onAdFailedToLoad "+adError.getCode());
                listener.onReceiveNativeAdFailed("requestNativeAds onAdFailedToLoad"+adError.getCode());
                reportRequestAd(mDAUNativeConfig);
                reportRotaRequestAdFail(mDAUNativeConfig);
                reportRequestAdError(mDAUNativeConfig,adError.getCode(),adError.getMessage());

                ErrorMsgReportManager.getInstance().reportErrorMsg(new ErrorMsgReportManager.LoadErrorBean(adError.getCode(),adError.getMessage()));
            }

            @Override
            public void onAdOpened()
            {
                DAULogger.LogDByDebug("requestNativeAds onAdOpened");
            }

            @Override
            public void onAdLoaded()
            {
                DAULogger.LogDByDebug("requestNativeAds onAdLoaded");
            }

            @Override
            public void onAdClicked() {
                // Native clicks are reported only for AdMob fills. No DAU listener callback is
                // made for clicks.
                DAULogger.LogDByDebug("requestNativeAds onAdClicked");
                if (TextUtils.equals(mNativeLoadName,ADMOB_ADAPTER_NAME))
                {
                reportClickAd(mDAUNativeConfig);
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder()
                // Methods in the NativeAdOptions.Builder class can be
                // used here to specify individual options settings.
                .setReturnUrlsForImageAssets(false)
                .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                .setRequestMultipleImages(true)
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                .build());
        AdLoader adLoader = builder.build();
        // The rota request is reported as soon as the load is sent, unlike the other ad types,
        // which report it at result time.
        adLoader.loadAd(getRequest(ctx));
        nativeStartTime = System.currentTimeMillis();
        reportRotaRequestAd(mDAUNativeConfig);
    }

    private void reSetNativeConfig(){
        // Works only after a native request has stored a config and listener. It fetches a fresh
        // NATIVE_BIG config and requests a new ad with it.
        DAULogger.LogDByDebug("reSetNativeConfig");
        if (!mMobileAdsInit || mDAUNativeConfig == null || mDAUNativeListener == null){
            return;
        }
        DAUNativeConfig nativeConfig = DAUAdzManager.getInstance().getNativeConfig(DAULocalConfig.ADS_TYPE_NATIVE, "NATIVE_BIG");
        if (nativeConfig != null){
            mDAUNativeConfig = nativeConfig;
            requestNativeAds(nativeConfig,1,mContext,mDAUNativeListener);
        }
    }

    /**
     * Builds the view tree and the content map for a loaded ad. The listener on the returned info
     * reports shows and, on removal, detaches and destroys the NativeAdView.
     */
    private DAUNativeAdsInfo setNativeAdInfo(Context ctx,NativeAd unifiedNativeAd,NativeAdView nativeInstallAdview){

        Map<String, Object> content = new HashMap<String, Object>();
        // Adapters whose name contains "VungleNativeAdapter" get only a media view and type
        // DATA_VIEW. Every other fill gets the full set of asset views and type DATA_VIEW_ADMOB.
        if(!mNativeLoadName.contains("VungleNativeAdapter")){
            Button btn = new Button(ctx);
            btn.setText(unifiedNativeAd.getCallToAction());
            nativeInstallAdview.addView(btn);
            MediaView mediaView = new MediaView(ctx);
            FrameLayout frameLayout = getMediaLayoutView(ctx,mediaView);
            nativeInstallAdview.addView(frameLayout);
            Drawable drawable;
            // An ad without an icon still gets an ImageView, with no drawable.
            if (unifiedNativeAd.getIcon() != null) {
                drawable = unifiedNativeAd.getIcon().getDrawable();
            } else {
                drawable = null;
            }
            ImageView icon = getImageView(ctx, drawable);
            nativeInstallAdview.addView(icon);

            TextView title = getTextView(ctx, unifiedNativeAd.getHeadline());
            nativeInstallAdview.addView(title);
            TextView subtitle = getTextView(ctx, unifiedNativeAd.getBody());
            nativeInstallAdview.addView(subtitle);

            // Each asset view is registered with the NativeAdView, and setNativeAd comes after
            // every registration, binding the ad to views that are already in place.
            nativeInstallAdview.setCallToActionView(btn);
            nativeInstallAdview.setMediaView(mediaView);
            nativeInstallAdview.setIconView(icon);
            nativeInstallAdview.setHeadlineView(title);
            nativeInstallAdview.setBodyView(subtitle);
            nativeInstallAdview.setNativeAd(unifiedNativeAd);
            // The content map exposes each view and text under a fixed key, together with the
            // layout type.
            content.put("parent_view",nativeInstallAdview);
            content.put("active_view", btn);
            content.put("media_view", frameLayout);
            content.put("icon_view", icon);
            content.put("title_view", title);
            content.put("subtitle_view", subtitle);
            content.put("company", "Admob");
            content.put("click_button_txt", unifiedNativeAd.getCallToAction());

            content.put("type", FeedAdsType.DATA_VIEW_ADMOB);
        }else{
            MediaView mediaView = new MediaView(ctx);
            FrameLayout frameLayout = getMediaLayoutView(ctx,mediaView);
            nativeInstallAdview.addView(frameLayout);
            nativeInstallAdview.setMediaView(mediaView);
            nativeInstallAdview.setNativeAd(unifiedNativeAd);
            content.put("parent_view",nativeInstallAdview);
            content.put("type", FeedAdsType.DATA_VIEW);
        }


        DAUNativeAdsInfo info = new DAUNativeAdsInfo(new DAUNativeAdsInfo.DAUNativeAdsInfoListener()
        {
            @Override
            public void onShowNativeAd(View v)
            {
                // A show is reported only for AdMob fills.
                if (TextUtils.equals(mNativeLoadName,ADMOB_ADAPTER_NAME))
                {
                    reportShowAd(mDAUNativeConfig);
                }
            }

            @Override
            public void onClickNativeAd(View v)
            {

            }

            @Override
            public void onRemoveNativeAd(View v)
            {
                // The view is detached and destroyed only while it still has a parent, so a second
                // remove call destroys nothing.
                if (nativeInstallAdview.getParent() != null){
                    ((ViewGroup)nativeInstallAdview.getParent()).removeView(nativeInstallAdview);
                    nativeInstallAdview.destroy();
                }
                DAULogger.LogDByDebug("requestNativeAds adAppInsView destroy "+nativeInstallAdview);
            }


        });
        info.setContent(content);
        return info;
    }

    /**
     * Wraps the MediaView in a FrameLayout that it fills. The frame, not the MediaView, is what
     * the content map exposes as media_view.
     */
    private FrameLayout getMediaLayoutView(Context ctx,MediaView mediaView){
        FrameLayout frameLayout = new FrameLayout(ctx);
        frameLayout.addView(mediaView,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }
    private ImageView getImageView(Context ctx, Drawable drawable) {
        ImageView icon = new ImageView(ctx);
        icon.setImageDrawable(drawable);
        return icon;
    }

    private TextView getTextView(Context ctx, String value) {
        TextView titleTV = new TextView(ctx);
        titleTV.setText(value);
        return titleTV;
    }

    /**
     * Forwards the activity lifecycle to the banner AdView. The full-screen ads need no lifecycle
     * calls here.
     */
    @Override
    public void resume(Context context) {
        if (mBanner != null){
            mBanner.resume();
        }
    }

    @Override
    public void pause(Context context) {
        if (mBanner != null){
            mBanner.pause();
        }
    }

    @Override
    public void stop(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onConfigurationChanged(Context activity,Configuration newConfig)
    {
        // Only logs. The banner keeps the size chosen in initBanner until reSetBannerConfig
        // rebuilds it.
        DAULogger.LogDByDebug("admob 横竖屏切换了，广告切换 ，"+newConfig.orientation);
    }

    /**
     * Splits the comma-separated union ids: one value is the unit id, and with two or more the
     * second is the unit id. Examples: "A,B" sets mPid to "B", "B" sets it to "B", and "" sets it
     * to "". "," splits into no values and returns false.
     */
    private boolean getAppIdPid(String unionIds)
    {
        if (unionIds == null)
        {
            return false;
        }
        String[] values = unionIds.split(",");
        if(values.length == 0 )
        {
            DAULogger.LogE("服务器配置Admob ID 异常");
            return false;
        }
        if(1 == values.length)
        {
            mAppid = "";
            mPid = values[0];
        }
        else {
            mAppid = values[0];
            mPid = values[1];
        }
        // mAppid always ends up as this constant, so only mPid depends on unionIds.
        mAppid = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
        DAULogger.LogDByDebug("初始化 Admob appid : " + mAppid);
        DAULogger.LogDByDebug("初始化 Admob pid : " + mPid);
        return true;

    }

    /**
     * Builds the request that every ad type and the app-open manager use.
     */
    private AdRequest getRequest(Context context)
    {
        Bundle extras = new Bundle();
        // Without consent for personalized ads, the AdMobAdapter extras carry npa=1.
        if (!GDPRHelper.getInstance().isAllowShowPersonalAds(context)){
            // request non-personalized ads
            extras.putString("npa", "1");
        }
    	// In test mode the device id is added to the global request configuration, which affects
    	// all later requests. The request itself is built the same way in both branches.
    	if(AdsContantReader.getAdsContantValueBool("GoogleAdsTestMode", false) == true)
        {
            List<String> testDeviceIds = Arrays.asList(TestDevicesId);

            RequestConfiguration configuration =
                    MobileAds.getRequestConfiguration()
                            .toBuilder()
                            .setTestDeviceIds(testDeviceIds)
                            .build();
            MobileAds.setRequestConfiguration(configuration);

            return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }

        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }

    /**
     * Short retries of 5 s while the network is up, at most 5 in a row, then a 60 s wait that
     * resets the count. For example, failures 1 to 5 wait 5 s each, and failure 6 finds the count
     * at 5, so it waits 60 s and resets it to 0. With no network every retry waits 60 s.
     */
    private void reloadVideoForFailed()
    {
        long time = 0L;
        if(NetworkManager.getInstance().isConnectingNet(mContext) && reloadCount < 5 ){
            reloadCount++;
            time = 5 * 1000L;
        }else
        {
            reloadCount = 0;
            time = 60 * 1000L;
        }
        reloadVideoDelay(time);
    }

    /**
     * Reruns initVideo with the stored config after the delay, which resets the slot and loads
     * again.
     */
    private void reloadVideoDelay(long time){
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DAULogger.LogDByDebug("reloadVideoDelay  initVideo: ");
                initVideo(mDAUVideoConfig, mContext, mDAUVideoListener);
            }
        }, time);
    }

    /**
     * Same schedule as reloadVideoForFailed, with its own counter, for the rewarded interstitial
     * slot.
     */
    private void reloadInsertVideoForFailed()
    {
        long time = 0L;
        if(NetworkManager.getInstance().isConnectingNet(mContext) && reloadInsertCount < 5 ){
            reloadInsertCount++;
            time = 5 * 1000L;
        }else
        {
            reloadInsertCount = 0;
            time = 60 * 1000L;
        }
        reloadInsertVideoDelay(time);
    }

    private void reloadInsertVideoDelay(long time){
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DAULogger.LogDByDebug("reloadInsertVideoDelay  initInsertVideo: ");
                initInsertVideo(mDAUInsertVideoConfig, mContext, mDAUInsertVideoListener);
            }
        }, time);
    }

    /**
     * Sends upType 1, re-arms the one-shot request-error gate and adds to the limit counter with
     * suffix 0. Event type 0 is passed on, but adsOnNewEvent forwards only shows, clicks and
     * completions.
     */
    protected void reportRequestAd(DAUAdzBaseConfig config) {
        canReportRequestError = true;
        HashMap<String, Object> map = this.getReportMap(config);
        String param = DAUConstant.getInstance().getParam(map);
        param +=  "&upType=" + 1;
        DAULogger.LogDByDebug("DAUAdsManagerAdmob admob平台 请求上报 1 adzType : " + config.adzType );
        DAUConstant.getInstance().reportSever(param);
        adsOnNewEvent(0,config);
        setAdmobNumCount(config.adzId,1);
    }

    /**
     * Re-arms the show-error gate and adds fillTime in seconds with one decimal. For example, a
     * fill 1234 ms after the start sends "1.2", and a zero difference omits the field.
     */
    protected void reportRequestAdScucess(DAUAdzBaseConfig config,double startTime) {
        canReportShowError = true;
        double nowTime = System.currentTimeMillis();
        double fillTime = nowTime - startTime;
        HashMap<String, Object> map = this.getReportMap(config);
        String param = DAUConstant.getInstance().getParam(map);
        param += "&upType=" + 2 ;
        if(fillTime!=0)
        {
            String value = String.format(java.util.Locale.US, "%.1f",fillTime/1000);
            param += "&fillTime=" + value;
            DAULogger.LogE("DAUAdsManagerAdmob admob平台 成功上报 fillTime : " + value + " param : "  + param) ;
        }
        DAULogger.LogDByDebug("DAUAdsManagerAdmob admob平台 成功上报 2 adzType : " + config.adzType );
        DAUConstant.getInstance().reportSever(param);
        adsOnNewEvent(1,config);
        setAdmobNumCount(config.adzId,2);
    }

    /**
     * Sends at most one error event per reported request, and only when StatisticFilter allows ad
     * reports.
     */
    public void reportRequestAdError(DAUAdzBaseConfig config,int errorCode,String errorMsg)
    {
        if(StatisticFilter.getInstance().AdReportFilter() == false)
        {
            return;
        }
        if (canReportRequestError == false){
            return;
        }
        canReportRequestError = false;
        adsOnNewEventError(7,config,errorCode,errorMsg);
    }

    /**
     * Resets the adzId's click flag, which allows one click report, and re-arms the completion
     * gate before sending upType 3.
     */
    protected void reportShowAd(DAUAdzBaseConfig config) {
        clickMap.put(config.adzId,false);
        canReportVideoCompleted = true;
        HashMap<String, Object> map = this.getReportMap(config);
        String param = DAUConstant.getInstance().getParam(map);
        param += DAUConstant.getInstance().getGameParam();
        param += "&upType=" + 3;
        DAULogger.LogDByDebug("DAUAdsManagerAdmob admob平台 展示上报 3 adzType : " + config.adzType );
        DAUConstant.getInstance().reportSever(param);
        // Shows of adzType 1 (INTERSTITAL in dbt_ad_adzCode) also advance the inters_show_level
        // counter.
        if (config.adzType == 1){
            handleAdsLevel(UserApp.curApp(), "inters_show_level");
        }
        adsOnNewEvent(2,config);
        setAdmobNumCount(config.adzId,3);
    }

    /**
     * Sends at most one show-error event per reported fill.
     */
    public void reportShowAdAdError(DAUAdzBaseConfig config,int errorCode,String errorMsg)
    {
        if(canReportShowError == false)
        {
            return;
        }
        canReportShowError = false;
        adsOnNewEventError(8,config,errorCode,errorMsg);
    }

    /**
     * Finds the stored config whose adzId matches, checking in the order banner, interstitial,
     * game-play interstitial, native, splash, hot splash, video and insert video, so the first
     * match wins for a shared adzId. It then bumps its per-event limit counter.
     */
    private void setAdmobNumCount(String adzId,int upType)
    {
        DAUAdzBaseConfig config = null;
        if(mDAUBannerConfig!=null && TextUtils.equals(mDAUBannerConfig.adzId,adzId))
        {
            config = mDAUBannerConfig;
        }else if(mDAUInterstitialConfig!=null && TextUtils.equals(mDAUInterstitialConfig.adzId,adzId))
        {
                config = mDAUInterstitialConfig;
        }else if(mDAUInterstitialGamePlayConfig!=null && TextUtils.equals(mDAUInterstitialGamePlayConfig.adzId,adzId))
        {
            config = mDAUInterstitialGamePlayConfig;
        }else if(mDAUNativeConfig!=null && TextUtils.equals(mDAUNativeConfig.adzId,adzId))
        {
            config = mDAUNativeConfig;
        }else if(AppOpenAdManager.getInstance().mSplashConfig!=null && TextUtils.equals(AppOpenAdManager.getInstance().mSplashConfig.adzId,adzId))
        {
            config = AppOpenAdManager.getInstance().mSplashConfig;
        }else if(AppOpenAdManager.getInstance().mHotSplashConfig!=null && TextUtils.equals(AppOpenAdManager.getInstance().mHotSplashConfig.adzId,adzId))
        {
            config = AppOpenAdManager.getInstance().mHotSplashConfig;
        }else if(mDAUVideoConfig!=null && TextUtils.equals(mDAUVideoConfig.adzId,adzId))
        {
            config = mDAUVideoConfig;
        }else if(mDAUInsertVideoConfig!=null && TextUtils.equals(mDAUInsertVideoConfig.adzId,adzId))
        {
            config = mDAUInsertVideoConfig;
        }
        if(config!=null)
        {
            if(config.timesLimit!=null)
            {
                // A config whose timesLimit is exactly "0,0,0,0" is not counted, and neither is
                // one with no timesLimit.
                if(TextUtils.equals(config.timesLimit,"0,0,0,0") == false)
                {
                    // The key ends in upType minus 1: for example, adzType 1, adzId "A" and upType
                    // 3 give "1_A_all_2".
                    String key = config.adzType+"_"+config.adzId+"_all_"+(upType-1);
                    NumUtil.getInstance().setNumCount(key);
                }
            }
        }
    }

    /**
     * Sends upType 16 once per show, because the gate is re-armed only by reportShowAd.
     */
    protected void reportVideoCompleted(DAUAdzBaseConfig config) {
        if (canReportVideoCompleted == false){
            return;
        }
        canReportVideoCompleted = false;
        HashMap<String, Object> map = this.getReportMap(config);
        String param = DAUConstant.getInstance().getParam(map);
        param += DAUConstant.getInstance().getGameParam();
        param += "&upType=" + 16;
        DAULogger.LogDByDebug("DAUAdsManagerAdmob admob平台 视频播放完成上报 16 adzType : " + config.adzType );
        DAUConstant.getInstance().reportSever(param);
        // Completions of adzType 4 (VIDEO in dbt_ad_adzCode) advance the video_click_level
        // counter.
        if (config.adzType == 4){
            handleAdsLevel(UserApp.curApp(), "video_click_level");
        }
        adsOnNewEvent(6,config);
    }

    protected void reportClickAd(DAUAdzBaseConfig config) {
        // Clicks on an adzId that was never shown are dropped. A repeat click sends only the
        // analytics click event with reClick 1.
        if(clickMap.containsKey(config.adzId) == false)
        {
            return;
        }
        if(clickMap.get(config.adzId) == true)
        {
            DAULogger.LogDByDebug(" 新事件上报重复点击 ");
            adsOnNewEvent(3,config,1);
            return;
        }
        clickMap.put(config.adzId,true);

        String clickPos = "";
        // Banner clicks (adzType 0) append the relative click position from getBannerClickPos.
        if(config.adzType == 0)
        {
            clickPos = "&pos=" + getBannerClickPos();
        }
        DAULogger.LogD("reportClickAd clickPos : "+clickPos);
        HashMap<String, Object> map = this.getReportMap(config);
        String param = DAUConstant.getInstance().getParam(map);
        param += DAUConstant.getInstance().getGameParam();
        param += "&upType=" + 4 + clickPos;
        DAULogger.LogDByDebug("DAUAdsManagerAdmob admob平台 点击上报 4 adzType : " + config.adzType );
        DAUConstant.getInstance().reportSever(param);
        // After a reported click, UserApp is told that interstitials are not allowed.
        UserApp.setAllowShowInter(false);
        if (config.adzType == 1){
            handleAdsLevel(UserApp.curApp(), "inters_click_level");
        }
        adsOnNewEvent(3,config);
        setAdmobNumCount(config.adzId,4);
    }

    /**
     * Increments a persisted per-event counter on every call. It reports only when the new count
     * equals one of ads_click_nums, using the level at the same index. For example, the 10th call
     * reports level 4, while the 11th reports nothing.
     */
    private void handleAdsLevel(Context context, String eventName){
        int level = UserApp.getSharePrefParamIntValue(eventName, 0);
        level++;
        UserApp.setSharePrefParamIntValue(eventName, level);
        int index = -1;
        for (int i = 0; i < ads_click_nums.length; i++){
            if (level == ads_click_nums[i]){
                index = i;
                break;
            }
        }
        // only report when the count hits one of the thresholds
        if (index < 0){
            return;
        }
        onEventByAdsClickNum(context, eventName, ads_click_levels[index]);
    }

    /**
     * Sends a statistic event named by key with the level, then a "key_level" event to the
     * Appsflyer and Firebase helpers; for example, key inters_click_level at level 3 gives
     * "inters_click_level_3".
     */
    private static void onEventByAdsClickNum(Context context,String key, int level){
        DAULogger.LogD("onEventByAdsClickNum统计SDK-触发广告行为累计，事件名："+key+"，等级："+level);

        HashMap<String, Object> val = new HashMap<String, Object>();
        val.put("level", level);
        StatisticHelper.onNewEvent(key, val, new int[]{1});

        // AppsflyerHelper
        String eventAF = key + "_" + level;
        AppsflyerHelper.onEvent(eventAF);
        FirebaseHelper.onEvent(eventAF);
    }

    /**
     * Parallel arrays of equal length: the count at index i maps to the level at index i. For
     * example, a count of 50 is index 5 and gives level 6.
     */
    private static final int[] ads_click_nums = {1,3,5,10,20,50,100,200,500,1000};
    private static final int[] ads_click_levels = {1,2,3,4,5,6,7,8,9,10};

    // 是否上报第三方事件
    public void adsOnNewEvent(int eventType,DAUAdzBaseConfig config){
        adsOnNewEvent(eventType,config,0);
    }

    /**
     * Banner shows are dropped when StatisticFilter disallows ad reports. Only shows, clicks and
     * completions (types 2, 3 and 6) become analytics events, and clicks also carry reClick.
     */
    public void adsOnNewEvent(int eventType,DAUAdzBaseConfig config,int reClick){
        if( eventType == 2 && config.adzType == 0 && StatisticFilter.getInstance().AdReportFilter() == false)
        {
            return;
        }
        if (eventType == 2 || eventType == 3 || eventType == 6){
            HashMap<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("jhsdk", "admob");
            eventValue.put("appId", DAUAdzManager.getInstance().appId);
            eventValue.put("platId", platformId);
            eventValue.put("adzId", config.adzId);
            if(eventType == 3)
            {
                eventValue.put("reClick",reClick);
            }
            eventValue.put("setId",config.setId);
            eventValue.put("flowGroupId",config.flowGroupId);
            eventValue.put("rotaId",config.rotaId);
            eventValue.put("adzCode",dbt_ad_adzCode[config.adzType]);
            eventValue.putAll(StatisticFilter.getInstance().getGameProperties());
            BaseActivityHelper.onNewEvent(dbt_ad_event[eventType], eventValue,new int[]{1,4});
        }

    }
    /**
     * Sends the error analytics event for types 7 and 8 with the error code and message, with no
     * filtering of its own.
     */
    public void adsOnNewEventError(int eventType,DAUAdzBaseConfig config,int errorCode,String errorMsg){
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("jhsdk", "admob");
        eventValue.put("appId", DAUAdzManager.getInstance().appId);
        eventValue.put("adzId", config.adzId);
        eventValue.put("setId",config.setId);
        eventValue.put("flowGroupId",config.flowGroupId);
        eventValue.put("rotaId",config.rotaId);
        eventValue.put("platId", platformId);
        eventValue.put("adzCode",dbt_ad_adzCode[config.adzType]);
        eventValue.put("adzErrorCode",errorCode);
        eventValue.put("adzErrorMsg",errorMsg);
        eventValue.putAll(StatisticFilter.getInstance().getGameProperties());
        BaseActivityHelper.onNewEvent(dbt_ad_event[eventType], eventValue,new int[]{1,4});

    }

    @Override
    public void reSetConfig(Map<String, DAUAdzBaseConfig> adzConfigMap) {
        super.reSetConfig(adzConfigMap);

        reSetBannerConfig();

        reSetNativeConfig();
    }

    /**
     * These six methods forward game-side request, back and click reports for the video and
     * insert-video slots, and do nothing before those slots have a config.
     */
    @Override
    public void reportVideoRequest() {
        if (mDAUVideoConfig == null){
            return;
        }
        reportPlatformRequest(mDAUVideoConfig);
    }

    @Override
    public void reportVideoBack() {
        if (mDAUVideoConfig == null){
            return;
        }
        reportPlatformBack(mDAUVideoConfig);
    }

    @Override
    public void reportVideoClick() {
        if (mDAUVideoConfig == null){
            return;
        }
        reportPlatformClick(mDAUVideoConfig);
    }

    @Override
    public void reportInsertVideoRequest() {
        if (mDAUInsertVideoConfig == null){
            return;
        }
        reportPlatformRequest(mDAUInsertVideoConfig);
    }

    @Override
    public void reportInsertVideoBack() {
        if (mDAUInsertVideoConfig == null){
            return;
        }
        reportPlatformBack(mDAUInsertVideoConfig);
    }

    @Override
    public void reportInsertVideoClick() {
        if (mDAUInsertVideoConfig == null){
            return;
        }
        reportPlatformClick(mDAUInsertVideoConfig);
    }

    /**
     * upType 5, which the show methods send for every interstitial attempt.
     */
    public void reportPlatformRequest(DAUAdzBaseConfig config){
        HashMap<String, Object> map = this.getReportMap(config);
        String param = DAUConstant.getInstance().getParam(map);
        param += "&upType=" + 5;
        DAULogger.LogDByDebug("DAUAdsManagerAdmob 游戏位请求 5 adzType : " + config.adzType + "  adzId " + config.adzId);
        DAUConstant.getInstance().reportSever(param);
    }

    /**
     * upType 6, sent on each interstitial show and through reportVideoBack.
     */
    public void reportPlatformBack(DAUAdzBaseConfig config){
        HashMap<String, Object> map = this.getReportMap(config);
        String param = DAUConstant.getInstance().getParam(map);
        param += "&upType=" + 6;
        DAULogger.LogDByDebug("DAUAdsManagerAdmob 游戏位成功 6 adzType : " + config.adzType  + "  adzId " + config.adzId);
        DAUConstant.getInstance().reportSever(param);
    }

    /**
     * upType 12, sent only through the video click report methods.
     */
    public void reportPlatformClick(DAUAdzBaseConfig config){
        HashMap<String, Object> map = this.getReportMap(config);
        String param = DAUConstant.getInstance().getParam(map);
        param += "&upType=" + 12;
        DAULogger.LogDByDebug("DAUAdsManagerAdmob 游戏位点击 12 adzType : " + config.adzType  + "  adzId " + config.adzId);
        DAUConstant.getInstance().reportSever(param);
    }
    //上报 插屏时间
    public void reportIntersClose(DAUAdzBaseConfig config,int time){
        HashMap<String, Object> map = this.getReportMap(config);
        String param = DAUConstant.getInstance().getParam(map);
        param += "&upType=" + 13;
        param +=  "&itstCloseTime=" + time ;
        DAULogger.LogDByDebug("DAUAdsManagerAdmob admob平台 插屏展示时间 13 adzType : " + config.adzType);
        DAUConstant.getInstance().reportSever(param);
    }
    //上报 请求时间
    public void reportRotaRequestAdSuccess(DAUAdzBaseConfig config,double startTime) {
        double nowTime = System.currentTimeMillis();
        double fillTime = nowTime - startTime;
        String value = String.format(java.util.Locale.US, "%.1f",fillTime/1000);
        HashMap<String, Object> map = this.getReportMap(config);
        String param = DAUConstant.getInstance().getParam(map);
        param += "&upType=" + 21;
        param += "&fillTime=" + value;
        DAULogger.LogE("DAUAdsManagerAdmob 广告位 总请求 fillTime : " + value);
        DAULogger.LogE("DAUAdsManagerAdmob 广告位 总请求耗时 21 adzType : " + config.adzType + " param : " + param);
        DAUConstant.getInstance().reportSever(param);
    }

    //上报bidding 价格
    public void reportPrice(DAUAdzBaseConfig config,String value,int priceType) {
        HashMap<String, Object> map = this.getReportMap(config);
        String param = DAUConstant.getInstance().getParam(map);
        param += "&showPrice=" + value;
        param += "&priceType=" + priceType;
        param += "&upType=" + 22;
        DAULogger.LogE("DAUAdsManagerAdmob bidding 价格上报 22 adzType : " + config.adzType + " param : " + param);
        DAUConstant.getInstance().reportSever(param);
    }
    //得上报 总请求
    public void reportRotaRequestAd(DAUAdzBaseConfig config) {
        HashMap<String, Object> map = this.getReportMap(config);
        String param = DAUConstant.getInstance().getParam(map);
        param += "&upType=" + 7;
        DAULogger.LogDByDebug("DAUAdsManagerAdmob 广告位 总请求 7 adzType : " + config.adzType );
        DAUConstant.getInstance().reportSever(param);
    }
    //得上报 总失败
    public void reportRotaRequestAdFail(DAUAdzBaseConfig config) {
        HashMap<String, Object> map = this.getReportMap(config);
        String param = DAUConstant.getInstance().getParam(map);
        param += "&upType=" + 9;
        DAULogger.LogDByDebug("DAUAdsManagerAdmob 广告位 总失败 9 adzType : " + config.adzType );
        DAUConstant.getInstance().reportSever(param);
    }
    //得上报 请求超时
    public void reportReqOutAdFail(DAUAdzBaseConfig config) {
        HashMap<String, Object> map = this.getReportMap(config);
        String param = DAUConstant.getInstance().getParam(map);
        param += "&upType=" + 10;
        DAULogger.LogDByDebug("DAUAdsManagerAdmob 单平台超时 10 adzType : " + config.adzType );
        DAUConstant.getInstance().reportSever(param);
    }
    /**
     * Common fields for every server report, turned into query parameters by DAUConstant.getParam.
     */
    private HashMap<String, Object> getReportMap(DAUAdzBaseConfig config){
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("adzType",config.adzType );
        map.put("platformId", platformId);
        map.put("adzId",config.adzId);
        map.put("setId",config.setId);
        map.put("flowGroupId",config.flowGroupId);
        map.put("rotaId",config.rotaId);
        map.put("adzReserved",config.adzReserved);
        map.put("setReserved",config.setReserved);
        map.put("flowGroupReserved",config.flowGroupReserved);
        map.put("rotaReserved",config.rotaReserved);
        return map;
    }

    private void setGDPRAllowPersonalAds(boolean GDPRAllowPersonalAds){

    }

}
