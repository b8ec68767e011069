// Stand-in for the Vungle SDK (ad service): test control, the creatives each placement serves.
package com.vungle.warren;

import java.util.HashMap;
import java.util.Map;

public final class VungleInventory {
    private static final Map<String, Creative> CREATIVES = new HashMap<>();

    private VungleInventory() {
    }

    public static void put(String placementId, Creative creative) {
        CREATIVES.put(placementId, creative);
    }

    public static void clear() {
        CREATIVES.clear();
    }

    static Creative get(String placementId) {
        return CREATIVES.get(placementId);
    }

    public static final class Creative {
        public final String title;
        public final String body;
        public final String callToAction;
        public final boolean canPlay;

        public Creative(String title, String body, String callToAction, boolean canPlay) {
            this.title = title;
            this.body = body;
            this.callToAction = callToAction;
            this.canPlay = canPlay;
        }
    }
}
