// Stand-in for the Google Mobile Ads SDK (ad service): the adapters started by MobileAds.initialize, by class name.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
