// Stand-in for the HyBid SDK (ad service): loads a native ad for a zone from HyBidInventory, answering on the main thread.
package net.pubnative.lite.sdk.request;

import android.os.Handler;
import android.os.Looper;

import net.pubnative.lite.sdk.HyBid;
import net.pubnative.lite.sdk.HyBidInventory;
import net.pubnative.lite.sdk.models.NativeAd;

public class HyBidNativeAdRequest {
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Posts onRequestSuccess, or onRequestFail when HyBid is not initialised or the zone is unknown. */
    public void load(String zoneId, RequestListener listener) {
        boolean initialized = HyBid.isInitialized();
        HyBidInventory.Creative creative = HyBidInventory.get(zoneId);
        handler.post(() -> {
            if (!initialized) {
                listener.onRequestFail(new Exception("HyBid SDK is not initialized"));
            } else if (creative == null) {
                listener.onRequestFail(new Exception("No fill"));
            } else {
                listener.onRequestSuccess(new NativeAd(creative));
            }
        });
    }

    public interface RequestListener {
        void onRequestSuccess(NativeAd ad);

        void onRequestFail(Throwable error);
    }
}
