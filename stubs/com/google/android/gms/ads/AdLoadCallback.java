// Stand-in for the Google Mobile Ads SDK (ad service): the result of a full-screen ad load, delivered on the main thread.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
