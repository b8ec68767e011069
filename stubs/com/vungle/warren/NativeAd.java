// Stand-in for the Vungle SDK (ad service): a native ad served from VungleInventory, answering on the main thread.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.vungle.warren.error.VungleException;
import com.vungle.warren.ui.view.MediaView;

import java.util.List;

public class NativeAd {
    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private NativeAdListener listener;
    private VungleInventory.Creative creative;
    private boolean impressionReported;
    private boolean destroyed;

    /**
     * Context is ignored here, unlike in the SDK.
     */
    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Posts onNativeAdLoaded, or onAdLoadError(NO_SERVE) when the placement has no creative. */
    public void loadAd(AdConfig adConfig, NativeAdListener listener) {
        this.listener = listener;
        // adConfig is ignored; fill comes from VungleInventory, not a network request as in the
        // SDK.
        VungleInventory.Creative found = VungleInventory.get(placementId);
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            if (found == null) {
                listener.onAdLoadError(placementId, new VungleException(VungleException.NO_SERVE,
                        "No fill for placement " + placementId));
            } else {
                creative = found;
                listener.onNativeAdLoaded(this);
            }
        });
    }

    public boolean canPlayAd() {
        return !destroyed && creative != null && creative.canPlay;
    }

    public String getAdTitle() {
        return creative == null ? null : creative.title;
    }

    public String getAdBodyText() {
        return creative == null ? null : creative.body;
    }

    public String getAdCallToActionText() {
        return creative == null ? null : creative.callToAction;
    }

    /** Clicks on the clickable views report onAdClick; one impression once the layout is attached. */
    public void registerViewForInteraction(NativeAdLayout layout, MediaView mediaView, ImageView iconView,
                                           List<View> clickableViews) {
        // mediaView and iconView stay empty here, whereas the SDK renders the ad's media and icon
        // into them.
        for (View view : clickableViews) {
            view.setOnClickListener(v -> {
                if (!destroyed && listener != null) {
                    listener.onAdClick(placementId);
                }
            });
        }
        if (layout.isAttachedToWindow()) {
            handler.post(this::reportImpression);
        } else {
            layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    handler.post(NativeAd.this::reportImpression);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    public void destroy() {
        // Only flags here; the SDK also releases its views.
        destroyed = true;
    }

    private void reportImpression() {
        if (!destroyed && !impressionReported && listener != null) {
            impressionReported = true;
            listener.onAdImpression(placementId);
        }
    }
}
