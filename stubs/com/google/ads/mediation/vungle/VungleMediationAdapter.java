// Stand-in for Google's Vungle mediation adapter (ad service): turns a VungleException into an AdError.
package com.google.ads.mediation.vungle;

import com.google.android.gms.ads.AdError;
import com.vungle.warren.error.VungleException;

public class VungleMediationAdapter {

    public static AdError getAdError(VungleException exception) {
        return new AdError(exception.getExceptionCode(), exception.getMessage(), "com.vungle.warren");
    }
}
