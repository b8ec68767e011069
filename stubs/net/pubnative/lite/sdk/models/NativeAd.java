// Stand-in for the HyBid SDK (ad service): a native ad built from a HyBidInventory creative; tracks clicks and one impression.
package net.pubnative.lite.sdk.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import net.pubnative.lite.sdk.HyBidInventory;

public class NativeAd {
    private final HyBidInventory.Creative creative;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View trackedView;
    private boolean impressionReported;

    public NativeAd(HyBidInventory.Creative creative) {
        this.creative = creative;
    }

    public String getTitle() {
        return creative.title;
    }

    public String getDescription() {
        return creative.description;
    }

    public String getCallToActionText() {
        return creative.callToAction;
    }

    public String getBannerUrl() {
        return creative.bannerUrl;
    }

    public String getIconUrl() {
        return creative.iconUrl;
    }

    public Bitmap getIconBitmap() {
        return creative.iconBitmap;
    }

    /** A small "i" view, like an AdChoices badge; null when the ad carries none. */
    public View getContentInfo(Context context) {
        if (!creative.hasContentInfo) {
            return null;
        }
        TextView info = new TextView(context);
        info.setText("i");
        info.setContentDescription("AdChoices");
        return info;
    }

    /** Clicks on the view report onAdClick; the first tracking reports one impression (posted). */
    public void startTracking(View view, Listener listener) {
        stopTracking();
        trackedView = view;
        view.setOnClickListener(v -> listener.onAdClick(this, v));
        handler.post(() -> {
            if (trackedView == view && !impressionReported) {
                impressionReported = true;
                listener.onAdImpression(this, view);
            }
        });
    }

    public void stopTracking() {
        if (trackedView != null) {
            trackedView.setOnClickListener(null);
            trackedView = null;
        }
    }

    public interface Listener {
        void onAdImpression(NativeAd ad, View view);

        void onAdClick(NativeAd ad, View view);
    }
}
