// Stand-in for the Google Mobile Ads SDK (AdMob adapter): an empty marker class, used as the key for network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
