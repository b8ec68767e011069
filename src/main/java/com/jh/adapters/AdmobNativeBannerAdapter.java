/*
 * Requests one native ad through the Google Mobile Ads AdLoader and draws it by hand as a white
 * banner, the full screen width wide and 56dp tall, placed in rootView. startRequestAd starts the
 * load. The SDK then calls nativeAdLoadedListener or adListener. The listener checks the ad's text
 * assets, keeps the ad in mNativeAd and has initBannerView build nativeAdView from it. Only after
 * a successful render does it report success, swap the view into rootView and report the show. The
 * isTimeOut flag set by requestTimeOut makes both listeners drop late results. onFinishClearCache
 * destroys the current ad on the UI thread.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;
import com.pdragon.common.utils.CommonUtil;

public class AdmobNativeBannerAdapter extends DAUBannerAdapter {
    public static final int ADPLAT_ID = 110;

    private NativeAd mNativeAd;
    private String mPid;
    /**
     * Mediation adapter class name of the last rendered response. It stays at its previous value
     * (initially "") when the response has no ResponseInfo.
     */
    private String mNativeLoadName = "";

    public AdmobNativeBannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig adPlatConfig, DAUAdPlatDistribConfig adPlatDistribConfig, DAUBannerCoreListener adapterListener) {
        super(viewGroup, context, adPlatConfig, adPlatDistribConfig, adapterListener);
    }

    /**
     * Returns false, with no request made, in four cases: AdmobManager reports a device below
     * Android 6, the first id is empty, ctx is null, or the Activity is finishing. True only means
     * a load was started, and the result arrives later through the two listeners. ctx must be an
     * Activity because it is cast to one here.
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始");
        if(AdmobManager.getInstance().isUnderAndroid6()) {
            return false;
        }
        hideCloseBtn();
        // Only the first comma-separated id is used, so "a,b" gives mPid "a". A leading comma
        // yields an empty first id, which the isEmpty check below rejects.
        String[] ids = adPlatConfig.adIdVals.split(",");
        log("ids : " + ids);
        if (ids.length < 1) {
            return false;
        }
        mPid = ids[0];
        log("pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        if (this.ctx != null && !((Activity) ctx).isFinishing()) {
            log("start request");
            AdLoader.Builder builder = new AdLoader.Builder(ctx, mPid);

            // With URLs-only turned off, the SDK supplies image drawables, and initBannerView
            // needs them to read the main image's intrinsic size. AdChoices is pinned top-left so
            // it stays clear of the icon, button and tag placed on the right.
            builder.forNativeAd(nativeAdLoadedListener)
                    .withAdListener(adListener)
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .setReturnUrlsForImageAssets(false)
                            .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                            .setRequestMultipleImages(true)
                            .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                            .build());

            AdLoader adLoader = builder.build();
            // The outcome comes back as onNativeAdLoaded or as adListener.onAdFailedToLoad.
            adLoader.loadAd(getRequest());
            return true;
        }

        return false;
    }

    /**
     *  手动渲染UI。
     */
    private NativeAdView nativeAdView;
    /**
     * Builds the view tree for mNativeAd inside nativeAdView and registers each asset view with
     * it. Returns false for video media or an ad without images; the partly built view is then
     * never attached, because the caller only attaches on true. Every size is derived from the
     * 56dp banner height.
     */
    private boolean initBannerView() {

        nativeAdView = new NativeAdView(ctx);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(CommonUtil.getScreenWidth(ctx), CommonUtil.dip2px(ctx, 56));
        nativeAdView.setLayoutParams(params);

        RelativeLayout relativeLayout = new RelativeLayout(ctx);
        relativeLayout.setBackgroundColor(Color.WHITE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        nativeAdView.addView(relativeLayout, layoutParams);

        // Video ads are rejected rather than played, because the layout only sizes a still image.
        if (mNativeAd.getMediaContent() != null && mNativeAd.getMediaContent().hasVideoContent()) {
            log("mediaView getMediaContent " + mNativeAd.getMediaContent().hasVideoContent());
            return false;
        } else {
            if (mNativeAd.getImages() != null && mNativeAd.getImages().size() > 0) {
                Drawable mainImage = mNativeAd.getImages().get(0).getDrawable();

                int w = mainImage.getIntrinsicWidth();
                int h = mainImage.getIntrinsicHeight();

                log("mediaView mainImage w: " + w + " h: " + h);
                log("mediaView mainImage url: " + mNativeAd.getImages().get(0).getUri());

                // Scales the image width to the banner height, keeping its aspect ratio. At
                // density 2, realH is 112, and a 1200x628 image gives 112*1200/628 = 214 px
                // (integer division). Multiplying before dividing keeps that precision.
                int realH = CommonUtil.dip2px(ctx, 56);
                w = realH * w / h;
                log("mediaView  w: " + w + " h: " + realH);

                MediaView mediaView = new MediaView(ctx);
                // Ids 100 and 101 are the anchors for the RIGHT_OF and BELOW rules on the text
                // rows.
                mediaView.setId(100);
                mediaView.setMediaContent(mNativeAd.getMediaContent());
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(w, realH);
                rlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                rlp.setMargins(0, 0, 0, 0);
                relativeLayout.addView(mediaView, rlp);

                nativeAdView.setMediaView(mediaView);

                // headline + body
                int headHeight =CommonUtil.dip2px(ctx, 56) / 2;
                int headTextSize = 14;
                int bodyTextSize = 14;
                // headHeight starts as half the banner height. At density 2 that is 56 px, so
                // maxHead is 18. A body longer than 20 characters shrinks the headline row to that
                // 18 and gives the body 56*2/3 = 37 px. Shorter bodies keep 56 px for both rows.
                int maxHead = headHeight / 3;
                int maxBody = headHeight;
                String body = mNativeAd.getBody();
                if (!TextUtils.isEmpty(body)) {
                    // Body text size steps down with length: over 30 characters 10sp, over 20
                    // 11sp, over 16 12sp, over 10 13sp, otherwise 14sp. Only the two longest cases
                    // also resize the rows.
                    if (body.length() > 30) {
                        maxBody = headHeight * 2 / 3;
                        headHeight = maxHead;
                        bodyTextSize = 10;
                    } else if (body.length() > 20) {
                        maxBody = headHeight * 2 / 3;
                        headHeight = maxHead;
                        bodyTextSize = 11;
                    }else if(body.length() > 16){
                        bodyTextSize = 12;
                    } else if(body.length() > 10 )   {
                        bodyTextSize = 13;
                    }
                }

                RelativeLayout relativeLayoutHead = new RelativeLayout(ctx);
                relativeLayoutHead.setId(101);
                // The headline row takes what is left of the width beside the image after the 78dp
                // button and two 10 px gaps. For a 1080 px screen, w 214 and density 2, that is
                // 1080-214-10-156-10 = 690 px. The body row subtracts 80dp instead, which gives
                // 686 px.
                RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(CommonUtil.getScreenWidth(ctx) - w - 10 - CommonUtil.dip2px(ctx, 78)  - 10, headHeight);
                headParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                headParams.addRule(RelativeLayout.RIGHT_OF, mediaView.getId());
                headParams.setMargins(10, 0, 0, 0);
                relativeLayout.addView(relativeLayoutHead, headParams);

                String headline = mNativeAd.getHeadline();

                if (!TextUtils.isEmpty(headline)) {
                    // The headline follows the same length steps as the body, except that anything
                    // over 20 characters stops at 11sp and the row height is left unchanged.
                    if (headline.length() > 20) {
                        headTextSize = 11;
                    } else if(headline.length() > 16){
                        headTextSize = 12;
                    } else if(headline.length() > 10 )   {
                        headTextSize = 13;
                    }
                }

                TextView headText = new TextView(ctx);
                // The headline cannot be null here, because the listener rejects such ads. The
                // empty check only turns "" into "".
                headText.setText(TextUtils.isEmpty(headline) ? "" : headline);
                headText.setSingleLine();
                headText.setEllipsize(TextUtils.TruncateAt.END);
                // An int size passed to setTextSize is read as sp, so these sizes scale with the
                // user's font setting.
                headText.setTextSize(headTextSize);
                headText.setTextColor(Color.argb(0xB4, 0, 0, 0));
                RelativeLayout.LayoutParams headTextPar = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                headTextPar.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                relativeLayoutHead.addView(headText, headTextPar);

                nativeAdView.setHeadlineView(headText);

                RelativeLayout relativeLayoutBody = new RelativeLayout(ctx);
                RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(CommonUtil.getScreenWidth(ctx) - w - 10 - CommonUtil.dip2px(ctx, 80) - 10, maxBody);
                bodyParams.addRule(RelativeLayout.BELOW, relativeLayoutHead.getId());
                bodyParams.addRule(RelativeLayout.RIGHT_OF, mediaView.getId());
                bodyParams.setMargins(10, 0, 0, 0);
                relativeLayout.addView(relativeLayoutBody, bodyParams);

                TextView bodyText = new TextView(ctx);
                // body is non-null here, because the listener rejects ads without a body.
                bodyText.setText(body);
                bodyText.setSingleLine();
                bodyText.setEllipsize(TextUtils.TruncateAt.END);
                bodyText.setTextSize(bodyTextSize);
                bodyText.setTextColor(Color.argb(0x78, 0, 0, 0));
                RelativeLayout.LayoutParams bodyTextPar = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                bodyTextPar.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                relativeLayoutBody.addView(bodyText, bodyTextPar);

                nativeAdView.setBodyView(bodyText);

                // The icon is optional. When present, it is a square half the banner height at the
                // top right, 30dp in from the edge, and the button below moves to the bottom edge;
                // without it, the button is centred vertically.
                if (mNativeAd.getIcon() != null) {
                    Drawable mainIcon = mNativeAd.getIcon().getDrawable();
                    ImageView imageView = new ImageView(ctx);
                    RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    iconParams.width = CommonUtil.dip2px(ctx, 56) / 2;
                    iconParams.height = CommonUtil.dip2px(ctx, 56) / 2;
                    iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    iconParams.setMargins(0, 0, CommonUtil.dip2px(ctx, 30), 0);

                    imageView.setImageDrawable(mainIcon);

                    nativeAdView.setIconView(imageView);
                    relativeLayout.addView(imageView, iconParams);
                }

                RelativeLayout relativeLayoutBtn = new RelativeLayout(ctx);
                // The button box is 78dp wide and half the banner height tall, the same size as
                // the TextView it holds.
                RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 78), CommonUtil.dip2px(ctx, 56) / 2);
                btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                if (mNativeAd.getIcon() != null) {
                    btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                }else {
                    btnParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                }
                btnParams.setMargins(0, 0, 8, 0);
                relativeLayout.addView(relativeLayoutBtn, btnParams);

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.BLACK);
                gradientDrawable.setCornerRadius(10);

                String btnStr = mNativeAd.getCallToAction();
                TextView btnText = new TextView(ctx);
                btnText.setBackground(gradientDrawable);
                btnText.setGravity(Gravity.CENTER);
                btnText.setText(btnStr);
                btnText.setSingleLine();
                btnText.setEllipsize(TextUtils.TruncateAt.END);
                int btnTextSize = 12;
                if (!TextUtils.isEmpty(btnStr)) {
                    // Call-to-action labels longer than 4 characters drop from 12sp to 9sp to fit
                    // the fixed 78dp width.
                    if(btnStr.length() > 4) {
                        btnTextSize  = 9;
                    }
                }
                btnText.setTextSize(btnTextSize);
                RelativeLayout.LayoutParams btnTextPar = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 78), CommonUtil.dip2px(ctx, 56) / 2);
                btnTextPar.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                relativeLayoutBtn.addView(btnText, btnTextPar);

                // The container, not the TextView, is registered as the call-to-action view, so
                // the SDK treats taps anywhere in the box as clicks.
                nativeAdView.setCallToActionView(relativeLayoutBtn);

                // The "AD" label is added last, so RelativeLayout draws it above the icon that
                // shares its top-right corner.
                TextView tag = new TextView(ctx);
                tag.setBackgroundColor(Color.argb(0xB4, 0x1E, 0x1E, 0x1E));
                tag.setTextColor(Color.rgb(0xB4,0xB4,0xB4));
                tag.setTextSize(12);
                tag.setText("AD");
                tag.setPadding(5, 0, 5, 0);
                RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tagParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                tagParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                tagParams.setMargins(0, 0, 5, 5);
                relativeLayout.addView(tag, tagParams);

                // Called after every asset view is registered, so that the SDK binds and tracks
                // the views already set.
                nativeAdView.setNativeAd(mNativeAd);
            }else {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Sets the flag both listeners check, so an ad or error that arrives after the timeout is
     * destroyed or ignored and never reported.
     */
    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        isTimeOut = true;
        finish();
    }

    /**
     * The cleanup is posted to the UI thread because it touches the ad and its views. The listener
     * fields are released and the current ad is destroyed. mNativeAd itself keeps its reference.
     */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (nativeAdLoadedListener != null) {
                    nativeAdLoadedListener = null;
                }
                if (adListener != null) {
                    adListener = null;
                }
                if (mNativeAd != null) {
                    mNativeAd.destroy();
                }
            }
        });
    }

    /**
     * The shared request built by AdmobManager is used for every load.
     */
    private AdRequest getRequest() {
        return AdmobManager.getInstance().getRequest(ctx);
    }

    /**
     * Each message is prefixed with the platform id, so logs from several adapters can be told
     * apart.
     */
    private void log(String msg) {
        String tag = adPlatConfig.platId+"------Admob Native Banner ";
        DAULogger.LogDByDebug(tag+msg);
    }

    /**
     * Reset for each newly rendered ad. Because onAdOpened and onAdClicked share this flag, each
     * ad reports at most one click.
     */
    private boolean mHasBannerClick = false;
    /**
     * Takes the loaded ad, rejects it if it is late or lacks required text, renders it and reports
     * the outcome. Each path that does not keep the ad destroys it first.
     */
    private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener = new NativeAd.OnNativeAdLoadedListener() {
        @Override
        public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
            log("onNativeAdLoaded");
            // Results that arrive after a timeout, or once the Activity is finishing, are destroyed
            // without any notification.
            if (isTimeOut || ctx == null || ((Activity)ctx).isFinishing()) {
                unifiedNativeAd.destroy();
                return;
            }
            log("requestNativeAds unifiedNativeAd " + unifiedNativeAd);
            log("requestNativeAds unifiedNativeAd.getImages() " + unifiedNativeAd.getImages());

            log("requestNativeAds unifiedNativeAd.getHeadline() " + unifiedNativeAd.getHeadline());
            log("requestNativeAds unifiedNativeAd.getIcon() " + unifiedNativeAd.getIcon());
            log("requestNativeAds unifiedNativeAd.getCallToAction() " + unifiedNativeAd.getCallToAction());
            log("requestNativeAds unifiedNativeAd.getBody() " + unifiedNativeAd.getBody());

            // Headline, call to action and body are all required; a missing one destroys the ad
            // and reports a load failure. Images are checked later by initBannerView, and the icon
            // is optional.
            if (unifiedNativeAd.getHeadline() == null) {
                log("requestNativeAds unifiedNativeAd.getHeadline() is null");
                unifiedNativeAd.destroy();
                notifyRequestAdFail("onAdFailedToLoad");
                return;
            }
            if (unifiedNativeAd.getCallToAction() == null) {
                log("requestNativeAds unifiedNativeAd.getCallToAction() is null");
                unifiedNativeAd.destroy();
                notifyRequestAdFail("onAdFailedToLoad");
                return;
            }
            if (unifiedNativeAd.getBody() == null) {
                log("requestNativeAds unifiedNativeAd.getBody() is null");
                unifiedNativeAd.destroy();
                notifyRequestAdFail("onAdFailedToLoad");
                return;
            }
            log("requestNativeAds success");

            mNativeAd = unifiedNativeAd;
            mHasBannerClick = false;

            boolean render = initBannerView();

            if(render){

                if (null != mNativeAd.getResponseInfo()){
                    mNativeLoadName = mNativeAd.getResponseInfo().getMediationAdapterClassName();
                }
                log(" Native Loaded name : " + mNativeLoadName);
                // Data reporting is enabled only when the response was served by the adapter named
                // in AdmobManager.ADMOB_ADAPTER_NAME. Any other mediation adapter, or no name at
                // all, turns it off.
                if (TextUtils.equals(mNativeLoadName, AdmobManager.ADMOB_ADAPTER_NAME)) {
                    canReportData = true;
                } else {
                    canReportData = false;
                }
                // Success is reported before the view is swapped in, and the show is reported only
                // after nativeAdView has been added. Whatever rootView held before is removed.
                notifyRequestAdSuccess();
                if (rootView != null) {
                    rootView.removeAllViews();
                    rootView.addView(nativeAdView);
                }
                notifyShowAd();
            }else {
                // Reached for video ads or ads without images.
                log("render fail");
                notifyRequestAdFail("onAdFailedToLoad");
            }
        }
    };

    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            log("onAdClosed");
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Late failures, after a timeout or while the Activity is finishing, are dropped
            // without notifying the core listener.
            if (isTimeOut || ctx == null || ((Activity)ctx).isFinishing()){
                return;
            }
            log("FailedToLoad = " + loadAdError.getCode());
            notifyRequestAdFail("FailedToLoad = " + loadAdError.getCode());
        }

        @Override
        public void onAdOpened() {
            log("Opened");
            // The click may surface as onAdOpened, onAdClicked or both; the shared flag keeps the
            // click report to one.
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }

        @Override
        public void onAdLoaded() {
            log("onAdLoaded");
        }

        @Override
        public void onAdClicked() {
            // Code to be executed when the user clicks on an ad.
            log("onAdClicked");
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }

        @Override
        public void onAdImpression() {
            log("onAdImpression");
        }
    };

}
