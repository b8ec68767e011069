/*
 * Adapts Vungle native ads to the Google Mobile Ads custom-event native interface. requestNativeAd
 * parses the app and placement ids and rejects requests that are not unified native. It then
 * destroys any ad held by VungleMrecHolder, initializes Vungle and calls loadAd. On load,
 * nativeAdListener stores the ad and createNativeAdMapper builds and registers a layout around a
 * MediaView. The Google listener then receives a VungleNativeAdMapper that carries only that view.
 * Load, impression and click events go both to the Google listener and to ReportManager, keyed by
 * placement id.
 */
package com.vungle.mediation;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.ReportManager;
import com.google.ads.mediation.vungle.VungleInitializer;
import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.NativeMediationAdRequest;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.ads.mediation.customevent.CustomEventNative;
import com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener;
import com.vungle.warren.AdConfig;
import com.vungle.warren.NativeAd;
import com.vungle.warren.NativeAdLayout;
import com.vungle.warren.NativeAdListener;
import com.vungle.warren.error.VungleException;
import com.vungle.warren.ui.view.MediaView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VungleNativeAdapter implements CustomEventNative {

    private static final String TAG = "VungleNativeAdapter ";
    private CustomEventNativeListener mCustomEventNativeListener;
    private String mAppId;
    private String mPid;
    private Context mContext;
    private VungleManager mVungleManager;
    /**
     * Set when a load succeeds and also stored in VungleMrecHolder, so the next request can
     * destroy it.
     */
    private NativeAd vungleNativeAd;
    private AdConfig adConfig;
    /**
     * Built by createNativeAdMapper and read in the VungleNativeAdMapper constructor, so the
     * mapper must be created only after that method returns true.
     */
    private View nativeAdView;

    @Override
    public void requestNativeAd(Context context, CustomEventNativeListener customEventNativeListener,
                                String serverParameter, NativeMediationAdRequest mediationAdRequest,
                                Bundle mediationExtras) {
        mContext = context;
        mCustomEventNativeListener = customEventNativeListener;

        log("requestNativeAd serverParameter: " + serverParameter);

        // server parameter is "appId,placementId"
        String[] placementArr = serverParameter.split(",");
        // For "app,place", mAppId is "app" and mPid is "place"; a value without a comma leaves
        // only one element, and reading index 1 throws ArrayIndexOutOfBoundsException.
        mAppId = placementArr[0];
        mPid = placementArr[1];

        // The ids are already set when this check fails, but the request is not reported to
        // ReportManager.
        if (!mediationAdRequest.isUnifiedNativeAdRequested()) {
            log(" Failed to load ad. Request must be for unified native ads.");
            if (customEventNativeListener != null) {
                customEventNativeListener.onAdFailedToLoad(new AdError(
                        1, "Failed to load ad.",
                        "Failed to load ad. Request must be for unified native ads."));
            }
            return;
        }

        ReportManager.getInstance().reportRequestAd(mPid);

        if (VungleMrecHolder.getInstance().getVungleNativeAd() != null) {
            VungleMrecHolder.getInstance().destroyNativeAd();

        }
        // Initialization gets the application context, while loadAd builds the NativeAd with the
        // original mContext.
        VungleInitializer.getInstance().initialize(mAppId,
                mContext.getApplicationContext(),
                new VungleInitializer.VungleInitializationListener() {
                    @Override
                    public void onInitializeSuccess() {
                        log("requestNativeAd onInitializeSuccess");
                        loadAd();
                    }

                    @Override
                    public void onInitializeError(AdError error) {
                        // The error is logged only when a listener exists.
                        if (customEventNativeListener != null) {
                            customEventNativeListener.onAdFailedToLoad(error);
                            log("requestNativeAd onInitializeError " + error.getMessage());
                        }
                    }
                });
    }

    /**
     * Each call creates a new NativeAd; the result arrives through nativeAdListener rather than a
     * return value.
     */
    private void loadAd() {
        mVungleManager = VungleManager.getInstance();

        NativeAd nativeAd = new NativeAd(mContext, mPid);
        AdConfig adConfig = new AdConfig();
        adConfig.setAdOptionsPosition(0);
        nativeAd.loadAd(adConfig, nativeAdListener);
    }

    private boolean createNativeAdMapper() {
        // An ad that loaded but cannot be played takes the failure path, so the Google listener
        // gets a failure after a load callback.
        if (vungleNativeAd != null && vungleNativeAd.canPlayAd()) {
            log(" vungleNativeAd.getAdBodyText() " + vungleNativeAd.getAdBodyText());
            log(" vungleNativeAd.getAdCallToActionText() " + vungleNativeAd.getAdCallToActionText());
            log(" vungleNativeAd.getAdTitle() " + vungleNativeAd.getAdTitle());

            // Stored in the holder before the view is built, so the next request destroys this ad
            // whatever happens to it later.
            VungleMrecHolder.getInstance().setVungleNativeAd(vungleNativeAd);

            NativeAdLayout nativeAdLayout = new NativeAdLayout(mContext);
            MediaView mediaView = new MediaView(mContext);

            nativeAdLayout.addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(mediaView);

            // The MediaView serves as the media view and is also the only view registered as
            // clickable.
            vungleNativeAd.registerViewForInteraction(nativeAdLayout, mediaView, null, clickableViews);
            nativeAdView = nativeAdLayout;

            return true;
        } else {
            log("onError vungleNativeAd is null");
            if (vungleNativeAd != null) {
                vungleNativeAd.destroy();
            }
            AdError error = new AdError(0, "onError vungleNativeAd is null",
                    "load fail");
            if (mCustomEventNativeListener != null) {
                mCustomEventNativeListener.onAdFailedToLoad(error);
                ReportManager.getInstance().reportRequestAdError(mPid, 0, "Failed to load ad from Vungle:");
            }
            return false;
        }
    }

    @Override
    public void onDestroy() {
        log("onDestroy");
        // Destroys only this adapter's ad; VungleMrecHolder keeps its reference.
        if (vungleNativeAd != null) {
            vungleNativeAd.destroy();
        }
    }

    @Override
    public void onPause() {
        log("onPause");
    }

    @Override
    public void onResume() {
        log("onResume");
    }

    private void log(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * As a field initializer it exists from construction on, before loadAd passes it to the SDK.
     */
    NativeAdListener nativeAdListener = new NativeAdListener() {
        @Override
        public void onNativeAdLoaded(NativeAd nativeAd) {
            log("onNativeAdLoaded " + VungleNativeAdapter.this);
            vungleNativeAd = nativeAd;
            // Because of short-circuiting, without a listener the ad is stored but never
            // registered or mapped.
            if (mCustomEventNativeListener != null && createNativeAdMapper()) {
                mCustomEventNativeListener.onAdLoaded(new VungleNativeAdMapper());
                ReportManager.getInstance().reportRequestAdScucess(mPid);
            }
        }

        @Override
        public void onAdLoadError(String s, VungleException e) {
            AdError adError = VungleMediationAdapter.getAdError(e);
            log("onAdLoadError: " + adError.getMessage());
            if (mCustomEventNativeListener != null) {
                mCustomEventNativeListener.onAdFailedToLoad(adError);
                ReportManager.getInstance().reportRequestAdError(mPid, 0, "Failed to load ad from Vungle:");
            }
        }

        @Override
        public void onAdPlayError(String s, VungleException e) {
            // A play error reaches the Google listener as a closed ad, not as a failure.
            log("onAdPlayError: " + e.getMessage());
            if (mCustomEventNativeListener != null) {
                mCustomEventNativeListener.onAdClosed();
            }
        }

        @Override
        public void onAdImpression(String placementId) {
            log("onAdImpression: ");
            if (mCustomEventNativeListener != null) {
                mCustomEventNativeListener.onAdImpression();
                log(" onAdStart 展示广告");

                ReportManager.getInstance().reportShowAd(mPid);
            }
        }

        @Override
        public void onAdClick(String placementId) {
            log("onAdClick: ");
            // One Vungle click is forwarded as clicked, opened and left application, in that
            // order, and then reported once.
            if (mCustomEventNativeListener != null) {
                mCustomEventNativeListener.onAdClicked();
                mCustomEventNativeListener.onAdOpened();
                mCustomEventNativeListener.onAdLeftApplication();
                log(" onAdClicked 点击广告");

                ReportManager.getInstance().reportClickAd(mPid);
            }
        }

        @Override
        public void onAdLeftApplication(String placementId) {
            log("onAdLeftApplication: ");
        }

        @Override
        public void creativeId(String creativeId) {
            log("creativeId: ");
        }
    };

    /**
     * Text assets are empty and icon and images are null, so the ad shows only the prebuilt
     * nativeAdView. Overriding click handling and impression recording leaves both to the adapter,
     * which reports them from onAdClick and onAdImpression.
     */
    class VungleNativeAdMapper extends UnifiedNativeAdMapper {
        public VungleNativeAdMapper() {
            super();

            setHeadline("");
            setBody("");
            setCallToAction("");
            setIcon(null);
            setImages(null);
            setExtras(new Bundle());
            setOverrideClickHandling(true);
            setOverrideImpressionRecording(true);

            setMediaView(nativeAdView);
        }

        @Override
        public void trackViews(View containerView, Map<String, View> clickableAssetViews, Map<String, View> nonclickableAssetViews) {
            // Only logs; clicks are tracked through the views registered with Vungle, not through
            // containerView.
            log("trackViews view " + containerView);
        }
    }
}
