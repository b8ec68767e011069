// Stand-in for the Google Mobile Ads SDK (ad service): the container that binds a native ad to its asset views.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private MediaView mediaView;
    private View headlineView;
    private View bodyView;
    private View iconView;
    private View callToActionView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setMediaView(MediaView view) {
        this.mediaView = view;
    }

    public void setHeadlineView(View view) {
        this.headlineView = view;
    }

    public void setBodyView(View view) {
        this.bodyView = view;
    }

    public void setIconView(View view) {
        this.iconView = view;
    }

    public void setCallToActionView(View view) {
        this.callToActionView = view;
    }

    /**
     * Binds the ad: fills the media view, makes every registered asset view report clicks, and
     * records the impression now if attached to a window, otherwise when attached.
     */
    public void setNativeAd(NativeAd ad) {
        this.nativeAd = ad;
        if (mediaView != null) {
            mediaView.setMediaContent(ad.getMediaContent());
        }
        for (View asset : new View[] {mediaView, headlineView, bodyView, iconView, callToActionView}) {
            if (asset != null) {
                asset.setOnClickListener(v -> {
                    if (nativeAd == ad) {
                        ad.recordClick();
                    }
                });
            }
        }
        if (isAttachedToWindow()) {
            ad.recordImpression();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (nativeAd != null) {
            nativeAd.recordImpression();
        }
    }

    /** Unbinds the ad; its asset views report nothing afterwards. */
    public void destroy() {
        nativeAd = null;
    }
}
