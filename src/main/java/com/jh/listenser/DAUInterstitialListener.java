/*
 * Interstitial events registered through initInterstitial or initGamePlayInterstitial.
 */
package com.jh.listenser;

public interface DAUInterstitialListener {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String error);

    void onShowAd();

    void onClickAd();

    void onCloseAd();
}
