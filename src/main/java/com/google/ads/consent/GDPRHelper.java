package com.google.ads.consent;

import android.content.Context;

import com.pdragon.common.UserApp;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Consent for personalised ads: the user's stored consent (1 yes, 0 no) where GDPR applies,
 * that is in the EEA or where the country is unknown; everywhere else personal ads are allowed.
 */
public class GDPRHelper {
    public static final String KEY_CONSENT = "gdpr_consent";
    private static final Set<String> EEA = new HashSet<>(Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ",
            "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IS", "IE", "IT", "LV", "LI", "LT", "LU", "MT", "NL",
            "NO", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "GB", "CH"));
    private static GDPRHelper instance;

    public static synchronized GDPRHelper getInstance() {
        if (instance == null) {
            instance = new GDPRHelper();
        }
        return instance;
    }

    public boolean isRequestLocationInEeaOrUnknown(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        String country = locale.getCountry().toUpperCase(Locale.ROOT);
        return country.isEmpty() || EEA.contains(country);
    }

    public boolean isAllowShowPersonalAds(Context context) {
        if (!isRequestLocationInEeaOrUnknown(context)) {
            return true;
        }
        return UserApp.getSharePrefParamIntValue(KEY_CONSENT, 0) == 1;
    }
}
