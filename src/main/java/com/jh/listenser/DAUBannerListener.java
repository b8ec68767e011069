/*
 * Banner events that the game registers through initBanner.
 */
package com.jh.listenser;

public interface DAUBannerListener {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String error);

    void onShowAd();

    void onClickAd();

    void onCloseAd();
}
