/*
 * Events of ads from initVideo or initInsertVideo; onVideoRewarded carries the reward type.
 */
package com.jh.listenser;

public interface DAUVideoListener {
    void onVideoAdLoaded();

    void onVideoAdFailedToLoad(String error);

    void onVideoStarted();

    void onVideoRewarded(String type);

    void onVideoAdClick();

    void onVideoCompleted();

    void onVideoAdClosed();
}
