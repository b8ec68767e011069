// Stand-in for the Google Mobile Ads SDK (ad service): a loaded native ad; its clicks and impression go to the loader's AdListener.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.AdInventory;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeAd {
    private final AdInventory.Creative creative;
    private final AdListener adListener;
    private final ResponseInfo responseInfo;
    private final List<Image> images = new ArrayList<>();
    private OnPaidEventListener paidListener;
    private boolean impressionRecorded;
    private boolean destroyed;

    /** Made by AdLoader from the inventory's creative. */
    public NativeAd(AdInventory.Creative creative, AdListener adListener) {
        this.creative = creative;
        this.adListener = adListener;
        this.responseInfo = new ResponseInfo(creative.adapterClassName);
        if (creative.images != null) {
            for (Drawable drawable : creative.images) {
                images.add(new Image(drawable));
            }
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    /** An image asset. The stand-in has drawables only, so getUri() is null. */
    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public Uri getUri() {
            return null;
        }
    }

    public String getHeadline() {
        return creative.headline;
    }

    public String getBody() {
        return creative.body;
    }

    public String getCallToAction() {
        return creative.callToAction;
    }

    /** Null when the creative has no icon. */
    public Image getIcon() {
        return creative.icon == null ? null : new Image(creative.icon);
    }

    public List<Image> getImages() {
        return Collections.unmodifiableList(images);
    }

    public MediaContent getMediaContent() {
        return new MediaContent(images.isEmpty() ? null : images.get(0).getDrawable(), creative.hasVideo);
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    /** After this the ad reports nothing. */
    public void destroy() {
        destroyed = true;
    }

    void recordClick() {
        if (!destroyed && adListener != null) {
            adListener.onAdClicked();
            adListener.onAdOpened();
        }
    }

    /** The first call reports the impression and the paid event; later calls do nothing. */
    void recordImpression() {
        if (destroyed || impressionRecorded) {
            return;
        }
        impressionRecorded = true;
        if (adListener != null) {
            adListener.onAdImpression();
        }
        if (paidListener != null) {
            paidListener.onPaidEvent(new AdValue(creative.valueMicros, creative.precisionType, creative.currency));
        }
    }
}
