// Stand-in for the Google Mobile Ads SDK (mediation): the request handed to a custom event.
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
