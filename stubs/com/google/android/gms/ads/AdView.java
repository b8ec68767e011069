// Stand-in for the Google Mobile Ads SDK (ad service): a banner view that loads a creative from the inventory and shows its headline.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;
    private OnPaidEventListener paidListener;
    private AdInventory.Creative creative;
    private ResponseInfo responseInfo;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (creative != null && !destroyed && listener != null) {
                listener.onAdClicked();
                listener.onAdOpened();
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    /** Null until an ad has loaded. */
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /** Looks the ad unit up on the main thread; shows the creative, or reports LoadAdError 3. */
    public void loadAd(AdRequest request) {
        AdInventory.postLoad(adUnitId, () -> {
            if (destroyed) {
                return;
            }
            AdInventory.Creative found = AdInventory.find(adUnitId);
            if (found == null) {
                if (listener != null) {
                    listener.onAdFailedToLoad(AdInventory.noFill());
                }
                return;
            }
            creative = found;
            responseInfo = new ResponseInfo(found.adapterClassName);
            removeAllViews();
            TextView headline = new TextView(getContext());
            headline.setText(found.headline);
            headline.setGravity(Gravity.CENTER);
            int width = adSize == null ? ViewGroup.LayoutParams.MATCH_PARENT : adSize.getWidthInPixels(getContext());
            int height = adSize == null ? ViewGroup.LayoutParams.WRAP_CONTENT : adSize.getHeightInPixels(getContext());
            addView(headline, new FrameLayout.LayoutParams(width, height));
            if (listener != null) {
                listener.onAdLoaded();
                if (destroyed) {
                    return;
                }
                listener.onAdImpression();
            }
            if (paidListener != null && !destroyed) {
                paidListener.onPaidEvent(found.adValue());
            }
        });
    }

    /** Nothing refreshes in the stand-in, so there is nothing to pause. */
    public void pause() {
    }

    public void resume() {
    }

    /** Drops the ad; nothing is reported afterwards. */
    public void destroy() {
        destroyed = true;
        creative = null;
        removeAllViews();
    }
}
