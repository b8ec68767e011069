/*
 * Lays a transparent view the size of its parent over an activity's content while a full-screen ad
 * shows, and calls the listener when it is touched. Each getInstance call replaces the stored
 * context, so addFullScreenView uses the last one passed, and that context must be an Activity for
 * the cast to succeed.
 */
package com.jh.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A transparent view over the whole activity while a full-screen ad shows; a touch on it closes
 * the ad.
 */
public class FullScreenViewUtil {
    private static FullScreenViewUtil instance;
    private Context mContext;
    private View mFullScreenView;

    public static synchronized FullScreenViewUtil getInstance(Context context) {
        if (instance == null) {
            instance = new FullScreenViewUtil();
        }
        instance.mContext = context;
        return instance;
    }

    public void addFullScreenView(OnTouchCloseAdListener listener) {
        // Removing first keeps at most one overlay attached at a time.
        removeFullScreenView();
        mFullScreenView = new View(mContext);
        mFullScreenView.setBackgroundColor(Color.TRANSPARENT);
        mFullScreenView.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                listener.onTouchCloseAd();
            }
            // Every touch is consumed so nothing underneath receives it; only ACTION_DOWN calls
            // the listener, so each gesture closes once.
            return true;
        });
        ((Activity) mContext).addContentView(mFullScreenView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void removeFullScreenView() {
        if (mFullScreenView != null && mFullScreenView.getParent() != null) {
            ((ViewGroup) mFullScreenView.getParent()).removeView(mFullScreenView);
        }
        mFullScreenView = null;
    }

    public interface OnTouchCloseAdListener {
        void onTouchCloseAd();
    }
}
