/*
 * Serves an AdMob custom-event banner by loading a HyBid native ad and drawing it as a banner
 * built in code. requestBannerAd checks the server parameters, slot size and app token, then
 * starts the native request. requestListener rejects ads that lack required text or a banner image
 * URL, and downloads the image through Volley. Once the image arrives, initBannerView lays out the
 * image, title, description, optional icon, call-to-action box and content-info badge, then starts
 * tracking with trackListener, which forwards clicks. Context, size, zone and the Volley queue are
 * stored in fields by requestBannerAd and read later by the asynchronous callbacks, so they must
 * be set before the request starts.
 */
package net.pubnative.hybid.adapters.admob.mediation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.google.ads.ReportManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.pdragon.common.UserAppHelper;
import com.pdragon.common.utils.CommonUtil;

import net.pubnative.lite.sdk.HyBid;
import net.pubnative.lite.sdk.models.NativeAd;
import net.pubnative.lite.sdk.request.HyBidNativeAdRequest;
import net.pubnative.lite.sdk.utils.Logger;

/**
 * The anonymous listeners below read the fields of this object, so every field they use is
 * assigned in requestBannerAd before the native request is sent.
 */
public class HybidMediationNativeBannerCustomEvent implements CustomEventBanner {
    private static final String TAG = "HybidMediationNativeBannerCustomEvent";
    /**
     * Every load result and every click is reported through this listener; it is assigned only
     * after the null check in requestBannerAd.
     */
    protected CustomEventBannerListener mBannerListener;

    private Context mContext;
    /**
     * Slot size from AdMob; every pixel dimension in initBannerView is derived from it.
     */
    AdSize adSize;
    /**
     * Root view passed to onAdLoaded and to startTracking, so the whole banner is the tracked
     * area.
     */
    RelativeLayout bannerContainer;
    /**
     * Assigned only once the banner image has downloaded; onDestroy stops tracking on it.
     */
    NativeAd mNativeAd;
    /**
     * Zone used both for the HyBid request and as the key for every ReportManager call.
     */
    String zoneId;
    private ImageRequest imageRequest;
    /**
     * Volley queue for the banner image; it is fetched before the native request so it is ready
     * when onRequestSuccess runs.
     */
    private VolleySingleton singleton;

    /**
     * Each failed check reports to the listener and returns, so at most one failure is reported
     * and no request is sent after a failure.
     */
    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener customEventBannerListener, String serverParameter,
                                AdSize adSize, MediationAdRequest mediationAdRequest, Bundle extras) {
        // Without a listener there is nowhere to report a result, so the request is dropped
        // silently.
        if (customEventBannerListener == null) {
            Logger.e(TAG, "customEventBannerListener is null");
            return;
        }
        this.mBannerListener = customEventBannerListener;
        Logger.e(TAG, "serverParameter " + serverParameter);
        // serverParameter is expected as "appToken,zoneId"
        String[] parameters = serverParameter.split(",");
        String appToken = parameters[0];
        // With no comma the array has one element and zone stays null, which the check below turns
        // into a failure; any fields after the second are ignored.
        String zone = parameters.length > 1 ? parameters[1] : null;

        if (TextUtils.isEmpty(appToken) || TextUtils.isEmpty(zone)) {
            String message = "Could not find the required params in CustomEventBanner serverExtras";
            Logger.e(TAG, message);
            this.mBannerListener.onAdFailedToLoad(new AdError(2, message, "undefined"));
            return;
        }

        // HyBid is initialised only once per process, using the first token seen. The context must
        // be an Activity because of the cast. A later request that carries a different token fails
        // the token comparison further down.
        if (!HyBid.isInitialized()) {
            Logger.e(TAG, "HyBid 初始化");
            HyBid.initialize(appToken, ((Activity) context).getApplication());
        }

        zoneId = zone;
        this.adSize = adSize;
        mContext = context;
        Logger.e(TAG, "adsize width height " + adSize.getWidth()+"  "+adSize.getHeight());
        // The slot fails the load if it is narrower or shorter than the size returned by
        // getAdSize, checking each dimension separately.
        net.pubnative.lite.sdk.models.AdSize hybidAdSize = getAdSize(adSize);
        if (adSize.getWidth() < hybidAdSize.getWidth() || adSize.getHeight() < hybidAdSize.getHeight()) {
            String message = "The requested ad size is smaller than " + hybidAdSize.toString();
            Logger.e(TAG, message);
            mBannerListener.onAdFailedToLoad(new AdError(1, message, "undefined"));
            return;
        }
        Logger.e(TAG, "HyBid getAppToken " + HyBid.getAppToken());
        if (appToken == null || !appToken.equals(HyBid.getAppToken())) {
            String message = "The provided app token doesn't match the one used to initialise HyBid";
            Logger.e(TAG, message);
            mBannerListener.onAdFailedToLoad(new AdError(2, message, "undefined"));
            return;
        }
        // The queue comes from the application rather than the passed context.
        singleton = VolleySingleton.getInstance(UserAppHelper.curApp());

        HyBidNativeAdRequest nativeRequest = new HyBidNativeAdRequest();
        // The ad arrives later through requestListener; the request report is sent right after the
        // load call, before any result.
        nativeRequest.load(zoneId, requestListener);
        ReportManager.getInstance().reportRequestAd(zoneId);
    }

    /**
     * Needs mNativeAd set and a non-null bitmap. Returns false when the ad has no content info
     * view; in that case startTracking is never called.
     */
    private boolean initBannerView(Bitmap bitmap) {
        bannerContainer = new RelativeLayout(mContext);
        bannerContainer.setBackgroundColor(Color.WHITE);
        // The container takes the exact slot size in pixels.
        ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(adSize.getWidthInPixels(mContext), adSize.getHeightInPixels(mContext));
        bannerContainer.setLayoutParams(containerParams);

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Logger.e(TAG, "mediaView mainImage w: " + w + " h: " + h);
        int height = adSize.getHeightInPixels(mContext);
        // The image fills the banner height and keeps its aspect ratio. For example, a 1200x627
        // bitmap in a 150px-tall slot gives 1200*150/627 = 287px wide; multiplying before dividing
        // keeps the integer result accurate.
        int width = w*height/h;

        Logger.e(TAG, "mediaView  w: " + width + " h: " + height);

        ImageView imageView = new ImageView(mContext);
        // The fixed ids 100 and 101 let the RIGHT_OF and BELOW rules below refer to the image and
        // the title container.
        imageView.setId(100);
        imageView.setImageBitmap(bitmap);
        RelativeLayout.LayoutParams touchLayoutParams = new RelativeLayout.LayoutParams(width, height);
        touchLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        touchLayoutParams.setMargins(0, 0, 0, 0);
        //添加
        bannerContainer.addView(imageView, touchLayoutParams);

        // By default the title and description each take half the height. A description longer
        // than 20 characters takes two thirds of the height and leaves one third to the title.
        // Description text size steps down with length: over 30 characters gives 10, 21 to 30
        // gives 11, 17 to 20 gives 12, 11 to 16 gives 13, and otherwise 14. For example, a
        // 25-character description is drawn at 11 in the lower two thirds.
        int titleHeight = adSize.getHeightInPixels(mContext) / 2;
        int desHeight = titleHeight;
        int title_textSize = 14;
        int des_textSize = 14;
        String desText = mNativeAd.getDescription();
        if (!TextUtils.isEmpty(desText)) {
            if (desText.length() > 30) {
                titleHeight = adSize.getHeightInPixels(mContext) / 3;
                desHeight = adSize.getHeightInPixels(mContext) * 2 / 3;
                des_textSize = 10;
            } else if (desText.length() > 20) {
                titleHeight = adSize.getHeightInPixels(mContext) / 3;
                desHeight = adSize.getHeightInPixels(mContext) * 2 / 3;
                des_textSize = 11;
            } else if (desText.length() > 16) {
                des_textSize = 12;
            } else if (desText.length() > 10) {
                des_textSize = 13;
            }

        } else {
            des_textSize = 14;
        }

        RelativeLayout titleContainer = new RelativeLayout(mContext);
        titleContainer.setId(101);
        // The text column width is the slot width minus the image, a 10px gap, the 78dp reserved
        // for the call-to-action column and another 10px. For example, with a 960px slot, a 287px
        // image and 78dp equal to 234px, the result is 960-287-10-234-10 = 419px.
        RelativeLayout.LayoutParams titleContainerParams = new RelativeLayout.LayoutParams(
                adSize.getWidthInPixels(mContext) - width - 10-CommonUtil.dip2px(mContext, 78)-10,
                titleHeight);
        titleContainerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        titleContainerParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());

        titleContainerParams.setMargins(10, 0, 0, 0);
        bannerContainer.addView(titleContainer, titleContainerParams);

        // A null title is rejected before this runs, but an empty one still reaches here and is
        // shown blank at size 14.
        String title = mNativeAd.getTitle();
        TextView titleTextView = new TextView(mContext);
        titleTextView.setText(!TextUtils.isEmpty(title) ? title : "");
        titleTextView.setSingleLine();
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        // Titles stay on one line and are cut with an ellipsis. Size steps by length: over 20
        // characters gives 11, 17 to 20 gives 12, 11 to 16 gives 13, and otherwise 14.
        if (!TextUtils.isEmpty(title)) {
            if (title.length() > 20) {
                title_textSize = 11;
            } else if (title.length() > 16) {
                title_textSize = 12;
            } else if (title.length() > 10) {
                title_textSize = 13;
            }
        } else {
            title_textSize = 14;
        }
        titleTextView.setTextSize(title_textSize);
        // The title is drawn at alpha 180 and the description at 120, so the description appears
        // lighter.
        titleTextView.setTextColor(Color.argb(180, 0, 0, 0));
        RelativeLayout.LayoutParams titleTextViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleTextViewParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        titleContainer.addView(titleTextView, titleTextViewParams);


        RelativeLayout desContainer = new RelativeLayout(mContext);

        RelativeLayout.LayoutParams desContainerParams = new RelativeLayout.LayoutParams(adSize.getWidthInPixels(mContext) - width-10-CommonUtil.dip2px(mContext, 78)-10,
                desHeight );
        // The description container sits below the title container and uses the same width
        // formula, so the two columns line up.
        desContainerParams.addRule(RelativeLayout.BELOW, titleContainer.getId());
        desContainerParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());

        desContainerParams.setMargins(10, 0, 0, 0);
        bannerContainer.addView(desContainer, desContainerParams);

        TextView desTextView = new TextView(mContext);
        // The description is not single-line, so it wraps inside desHeight before the ellipsis
        // applies.
        desTextView.setText(desText);
        desTextView.setEllipsize(TextUtils.TruncateAt.END);
        desTextView.setTextSize(des_textSize);
        desTextView.setTextColor(Color.argb(120, 0, 0, 0));
        RelativeLayout.LayoutParams desTextViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        desTextViewParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        desContainer.addView(desTextView, desTextViewParams);


        // The icon is optional. When present it is a square half the banner height, pinned
        // top-right with a 30dp right margin.
        if(mNativeAd.getIconBitmap() != null) {
            Bitmap icon = mNativeAd.getIconBitmap();
            ImageView logoView = new ImageView(mContext);
            RelativeLayout.LayoutParams logoViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            logoViewParams.width = adSize.getHeightInPixels(mContext) / 2;
            logoViewParams.height = adSize.getHeightInPixels(mContext) / 2;
            logoViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            logoViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            logoViewParams.setMargins(0, 0, CommonUtil.dip2px(mContext, 30), 0);
            //添加
            logoView.setImageBitmap(icon);
            bannerContainer.addView(logoView, logoViewParams);
        }

        RelativeLayout tapView = new RelativeLayout(mContext);
        // This box is 78dp wide, the same amount taken out of the text columns, and half the
        // banner height tall. It drops to the bottom when an icon fills the top half, and is
        // centred vertically otherwise.
        RelativeLayout.LayoutParams tapViewParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(mContext, 78), adSize.getHeightInPixels(mContext) / 2);
        tapViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        if(mNativeAd.getIconBitmap() != null) {
            tapViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        }else {
            tapViewParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        }
        tapViewParams.setMargins(0, 0, 8, 0);
        bannerContainer.addView(tapView, tapViewParams);

        String btnText = mNativeAd.getCallToActionText();

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.BLACK);
        shape.setCornerRadius(10);
        TextView btn_Textview = new TextView(mContext);
        btn_Textview.setBackground(shape);
        btn_Textview.setGravity(Gravity.CENTER);
        btn_Textview.setText(btnText);
        btn_Textview.setEllipsize(TextUtils.TruncateAt.END);
        // Button labels longer than 5 characters use size 9; shorter or empty labels use 12.
        if (!TextUtils.isEmpty(btnText) && btnText.length() > 5) {
            btn_Textview.setTextSize(9);
        } else {
            btn_Textview.setTextSize(12);
        }
        // The 60dp button is centred vertically inside the 78dp box.
        RelativeLayout.LayoutParams btn_textViewParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(mContext, 60), adSize.getHeightInPixels(mContext) / 2);
        btn_textViewParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        tapView.addView(btn_Textview, btn_textViewParams);

        FrameLayout contentInfo = new FrameLayout(mContext);
        // The badge is wrapped in a FrameLayout and pinned to the top-right with 5px margins.
        View infoView = mNativeAd.getContentInfo(mContext);
        Logger.e(TAG, "getContentInfo " + infoView);
        if (infoView != null) {
            contentInfo.addView(infoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            RelativeLayout.LayoutParams contentInfoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentInfoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            contentInfoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            contentInfoParams.setMargins(0, 5, 5, 0);
            bannerContainer.addView(contentInfo, contentInfoParams);
            // Tracking starts only after every child view is added, so the finished container is
            // what gets tracked.
            mNativeAd.startTracking(bannerContainer, trackListener);
        }else{
            return false;
        }

        return true;
    }

    /**
     * This field is not final; onDestroy sets it to null, and the image callback checks it to
     * decide whether to continue. Every rejection here reports error code 0.
     */
    HyBidNativeAdRequest.RequestListener requestListener = new HyBidNativeAdRequest.RequestListener() {
        @Override
        public void onRequestSuccess(final NativeAd nativeAd) {
            Logger.e(TAG, "onRequestSuccess");
            // mContext is cast to Activity; a finishing Activity gets a failure instead of a
            // banner.
            if (((Activity) mContext).isFinishing()) {
                mBannerListener.onAdFailedToLoad(new AdError(0, "requestNativeAds error", "requestNativeAds error"));
            } else if (nativeAd == null) {
                Logger.e(TAG, "requestNativeAds nativeAd is null");
                mBannerListener.onAdFailedToLoad(new AdError(0, "nativeAd is null", "nativeAd is null"));
            } else {
                Logger.e(TAG, "requestNativeAds unifiedNativeAd " + nativeAd);
                Logger.e(TAG, "requestNativeAds unifiedNativeAd.getImages() " + nativeAd.getBannerUrl());
                Logger.e(TAG, "requestNativeAds unifiedNativeAd.getIcon() " + nativeAd.getIconUrl());
                Logger.e(TAG, "requestNativeAds unifiedNativeAd.getHeadline() " + nativeAd.getTitle());
                Logger.e(TAG, "requestNativeAds unifiedNativeAd.getBody() " + nativeAd.getDescription());
                Logger.e(TAG, "requestNativeAds unifiedNativeAd.getCallToAction() " + nativeAd.getCallToActionText());
                // Title, call-to-action and description are checked only for null, so empty
                // strings pass. The banner URL is checked with isEmpty, so an empty URL also
                // fails.
                if(nativeAd.getTitle() == null) {
                    Logger.e(TAG, "requestNativeAds unifiedNativeAd.getHeadline() is null");
                    mBannerListener.onAdFailedToLoad(new AdError(0, "requestNativeAds error", "requestNativeAds error"));
                    return;
                }
                if(nativeAd.getCallToActionText() == null) {
                    Logger.e(TAG, "requestNativeAds unifiedNativeAd.getCallToAction() is null");
                    mBannerListener.onAdFailedToLoad(new AdError(0, "requestNativeAds error", "requestNativeAds error"));
                    return;
                }

                if(nativeAd.getDescription() == null) {
                    Logger.e(TAG, "requestNativeAds unifiedNativeAd.getBody() is null");
                    mBannerListener.onAdFailedToLoad(new AdError(0, "requestNativeAds error", "requestNativeAds error"));
                    return;
                }

                String url = nativeAd.getBannerUrl();
                if(TextUtils.isEmpty(url)) {
                    Logger.e(TAG, "requestNativeAds unifiedNativeAd.getImage() is null");
                    mBannerListener.onAdFailedToLoad(new AdError(0, "requestNativeAds error", "requestNativeAds error"));
                    return;
                }
                // Width and height limits of 0 make Volley decode the image at full size. RGB_565
                // uses two bytes per pixel and has no alpha channel.
                ImageRequest request = new ImageRequest(
                        url,
                        new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap bitmap) {
                                Logger.e(TAG, "ImageRequest onResponse bitmap " + bitmap);
                                // A banner destroyed while its image loaded takes no ad.
                                if (requestListener == null) {
                                    return;
                                }
                                if (bitmap != null) {
                                    // Set only once the image arrives, because initBannerView
                                    // reads it.
                                    mNativeAd = nativeAd;
                                    // A banner without its content info view fails the load.
                                    if (!initBannerView(bitmap)) {
                                        mBannerListener.onAdFailedToLoad(new AdError(0, "requestNativeAds error", "requestNativeAds error"));
                                        return;
                                    }
                                    mBannerListener.onAdLoaded(bannerContainer);
                                    // Success and show are reported together as soon as the banner
                                    // is handed to AdMob, not when an impression fires.
                                    ReportManager.getInstance().reportRequestAdScucess(zoneId);
                                    ReportManager.getInstance().reportShowAd(zoneId);
                                } else {
                                    Logger.e(TAG, "ImageRequest bitmap null");
                                    mBannerListener.onAdFailedToLoad(new AdError(0, "requestNativeAds error", "requestNativeAds error"));
                                }
                            }
                        },
                        0, 0,
                        ImageView.ScaleType.FIT_XY,
                        Bitmap.Config.RGB_565,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Logger.e(TAG, "ImageRequest onErrorResponse ");
                                // A failed image download fails the load the same way a null
                                // bitmap does.
                                mBannerListener.onAdFailedToLoad(new AdError(0, "requestNativeAds error", "requestNativeAds error"));
                            }
                        }
                );
                singleton.addToRequestQueue(request);
            }
        }

        @Override
        public void onRequestFail(Throwable error) {
            Logger.e(TAG, "onRequestFail error " + error.getMessage());
            if (mBannerListener != null) {
                mBannerListener.onAdFailedToLoad(new AdError(3, "No fill.", "undefined"));
                ReportManager.getInstance().reportRequestAdError(zoneId, 0, error.getMessage());
            }

        }
    };

    /**
     * Impressions are only logged; clicks are forwarded to AdMob and reported for the zone.
     */
    NativeAd.Listener trackListener = new NativeAd.Listener() {
        @Override
        public void onAdImpression(NativeAd ad, View view) {
            Logger.e(TAG, "onAdImpression");
        }

        @Override
        public void onAdClick(NativeAd ad, View view) {
            Logger.e(TAG, "onAdClick");
            mBannerListener.onAdClicked();
            ReportManager.getInstance().reportClickAd(zoneId);
        }
    };

    @Override
    public void onDestroy() {
        Logger.e(TAG, "onDestroy");
        if (requestListener != null) {
            requestListener = null;
        }
        if(mNativeAd != null) {
            mNativeAd.stopTracking();
            mNativeAd = null;
        }

    }

    @Override
    public void onPause() {
        // do nothing
    }

    @Override
    public void onResume() {
        // do nothing
    }

    /**
     * The AdMob size argument is ignored and the same minimum is always returned; because the
     * method is protected, a subclass can override it to change the minimum that requestBannerAd
     * checks.
     */
    protected net.pubnative.lite.sdk.models.AdSize getAdSize(AdSize adSize) {
        return net.pubnative.lite.sdk.models.AdSize.SIZE_320x50;
    }
}
