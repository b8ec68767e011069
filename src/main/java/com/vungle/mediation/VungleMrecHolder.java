/*
 * Holds one process-wide Vungle NativeAd, the one stored most recently, so a new request can
 * destroy the previous ad; getInstance creates the instance lazily under the class lock.
 */
package com.vungle.mediation;

import com.vungle.warren.NativeAd;

public class VungleMrecHolder {

    private static VungleMrecHolder sInstance;
    private NativeAd vungleNativeAd;

    public VungleMrecHolder() {
    }

    public static synchronized VungleMrecHolder getInstance() {
        if (sInstance == null) {
            sInstance = new VungleMrecHolder();
        }
        return sInstance;
    }

    public void setVungleNativeAd(NativeAd vungleNativeAd) {
        this.vungleNativeAd = vungleNativeAd;
    }

    public NativeAd getVungleNativeAd() {
        return vungleNativeAd;
    }

    /**
     * The reference is kept after destroy, so getVungleNativeAd still returns the destroyed ad.
     */
    public void destroyNativeAd() {
        if (vungleNativeAd != null) {
            vungleNativeAd.destroy();
        }
    }
}
