// Stand-in for the HyBid SDK (ad service): test control, the creatives each zone serves.
package net.pubnative.lite.sdk;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public final class HyBidInventory {
    private static final Map<String, Creative> CREATIVES = new HashMap<>();

    private HyBidInventory() {
    }

    public static void put(String zoneId, Creative creative) {
        CREATIVES.put(zoneId, creative);
    }

    /** Forgets all creatives and the HyBid initialisation. */
    public static void clear() {
        CREATIVES.clear();
        HyBid.reset();
    }

    /** Used by the request stand-in; null for an unknown zone. */
    public static Creative get(String zoneId) {
        return CREATIVES.get(zoneId);
    }

    public static final class Creative {
        public final String title;
        public final String description;
        public final String callToAction;
        public final String bannerUrl;
        public final String iconUrl;
        public final Bitmap iconBitmap;
        /** Whether the ad carries the content info ("i") badge. */
        public boolean hasContentInfo = true;

        public Creative(String title, String description, String callToAction, String bannerUrl,
                        String iconUrl, Bitmap iconBitmap) {
            this.title = title;
            this.description = description;
            this.callToAction = callToAction;
            this.bannerUrl = bannerUrl;
            this.iconUrl = iconUrl;
            this.iconBitmap = iconBitmap;
        }
    }
}
