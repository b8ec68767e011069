// Stand-in for the Vungle SDK (ad service): the process-wide manager the adapter only fetches.
package com.vungle.mediation;

public class VungleManager {
    private static final VungleManager INSTANCE = new VungleManager();

    public static VungleManager getInstance() {
        return INSTANCE;
    }
}
