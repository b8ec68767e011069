/*
 * Resets the shared state by reflection: each SINGLETONS pair names a class and one of its static
 * fields, which is set to null, and then the three inventories and the analytics event log are
 * emptied.
 */
package testsupport;

import analytics.AnalyticsServices;

import com.google.android.gms.ads.AdInventory;
import com.vungle.warren.VungleInventory;

import net.pubnative.lite.sdk.HyBidInventory;

import java.lang.reflect.Field;

/**
 * The ad layer keeps process-wide singletons, and Robolectric keeps statics between tests:
 * each test starts from new ones and empty stand-in inventories.
 */
public final class Reset {
    private static final String[][] SINGLETONS = {
            {"com.jh.manager.DAUAdsManagerAdmob", "instance"},
            {"com.jh.adapters.AppOpenAdManager", "instance"},
            {"com.jh.sdk.DAUAdzManager", "instance"},
            {"com.jh.utils.FullScreenViewUtil", "instance"},
            {"com.jh.utils.ErrorMsgReportManager", "instance"},
            {"com.vungle.mediation.VungleMrecHolder", "sInstance"},
    };

    private Reset() {
    }

    public static void all() throws Exception {
        for (String[] singleton : SINGLETONS) {
            // A renamed class or field throws here and fails setUp; setAccessible allows writing
            // private fields, and the null target works because these fields are static.
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        AdInventory.clear();
        VungleInventory.clear();
        HyBidInventory.clear();
        AnalyticsServices.EVENTS.clear();
    }
}
