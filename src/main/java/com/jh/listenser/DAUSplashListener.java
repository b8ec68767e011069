/*
 * Splash events for showSplash: a failure with its error, or closing.
 */
package com.jh.listenser;

public interface DAUSplashListener {
    void onReceiveAdFailed(String error);

    void onCloseAd();
}
