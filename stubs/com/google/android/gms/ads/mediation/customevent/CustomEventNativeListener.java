// Stand-in for the Google Mobile Ads SDK (mediation): how a native custom event reports back to the host.
package com.google.android.gms.ads.mediation.customevent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

public interface CustomEventNativeListener {
    void onAdLoaded(UnifiedNativeAdMapper mapper);

    void onAdFailedToLoad(AdError error);

    void onAdClosed();

    void onAdImpression();

    void onAdClicked();

    void onAdOpened();

    void onAdLeftApplication();
}
