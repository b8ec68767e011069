// Stand-in for the Google Mobile Ads SDK (mediation): the request handed to a native custom event.
package com.google.android.gms.ads.mediation;

public interface NativeMediationAdRequest extends MediationAdRequest {
    boolean isUnifiedNativeAdRequested();
}
