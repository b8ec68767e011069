// Stand-in for the Vungle SDK (ad service): load options; only the ad-options position is set here.
package com.vungle.warren;

public class AdConfig {
    private int adOptionsPosition;

    public void setAdOptionsPosition(int position) {
        this.adOptionsPosition = position;
    }
}
