package com.jh.listenser;

/**
 * Listener of feed native ads; the AdMob layer serves none, so nothing is called on it.
 */
public interface DAUFeedNativeListener {
}
