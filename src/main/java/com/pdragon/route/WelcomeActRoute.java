package com.pdragon.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The app's welcome activity: the one launched from the launcher. It shows the cold splash and
 * moves on when start-up is done.
 */
public class WelcomeActRoute {
    /** Intent extra the welcome activity reads to know it may go on. */
    public static final String EXTRA_INIT_READY = "isInitReady";
    private static WelcomeActRoute instance;

    public static synchronized WelcomeActRoute getInstance() {
        if (instance == null) {
            instance = new WelcomeActRoute();
        }
        return instance;
    }

    public boolean checkContextIsWelcomeAct(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Intent intent = ((Activity) context).getIntent();
        return intent != null && Intent.ACTION_MAIN.equals(intent.getAction())
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER);
    }

    public void setIsInitReady(Context context, int ready) {
        if (checkContextIsWelcomeAct(context)) {
            ((Activity) context).getIntent().putExtra(EXTRA_INIT_READY, ready);
        }
    }

    /**
     * Start-up is complete: the welcome activity finishes and the game behind it goes on.
     */
    public void initSuccess(Context context) {
        if (checkContextIsWelcomeAct(context)) {
            Activity activity = (Activity) context;
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
