// Stand-in for the Unity player (engine): the player view that hosts overlay views and can be paused.
package com.unity3d.player;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private boolean paused;

    public UnityPlayer(Context context) {
        super(context);
    }

    /** Shows the view over the player at full size; it may already be a child. */
    public void addViewToPlayer(View view, boolean bringToFront) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (view.getParent() == this) {
            view.setLayoutParams(params);
        } else {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, params);
        }
        if (bringToFront) {
            bringChildToFront(view);
        }
    }

    public void removeViewFromPlayer(View view) {
        removeView(view);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPlayerPaused() {
        return paused;
    }
}
