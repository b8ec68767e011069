/*
 * Results of requestNativeAds: either a list of ads or an error string.
 */
package com.jh.listenser;

import com.jh.adapters.DAUNativeAdsInfo;

import java.util.List;

public interface DAUNativeListener {
    void onReceiveNativeAdSuccess(List<DAUNativeAdsInfo> infos);

    void onReceiveNativeAdFailed(String error);
}
