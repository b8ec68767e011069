// Stand-in for the Google Mobile Ads SDK (ad service): receives the revenue of an impression.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
