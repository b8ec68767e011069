// Stand-in for the analytics services (statistics, AppsFlyer, Firebase): keeps and logs each event that reaches them.
package analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class AnalyticsServices {
    /** Every event received, as "service event {params}", oldest first. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private AnalyticsServices() {
    }

    public static void log(String service, String event, Map<String, Object> params) {
        String line = service + " " + event + (params == null ? "" : " " + params);
        EVENTS.add(line);
        Log.i("Analytics", line);
    }
}
