// Stand-in for the Google Mobile Ads SDK (mediation): a native custom event the host asks for an ad.
package com.google.android.gms.ads.mediation.customevent;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.NativeMediationAdRequest;

public interface CustomEventNative {
    void requestNativeAd(Context context, CustomEventNativeListener listener, String serverParameter,
                         NativeMediationAdRequest request, Bundle extras);

    void onDestroy();

    void onPause();

    void onResume();
}
