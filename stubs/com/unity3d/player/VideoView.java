// Stand-in for the Unity player (engine): a video view that "plays" a readable local file on a main-thread clock.
package com.unity3d.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;

import java.io.File;

public final class VideoView extends FrameLayout {
    private static final long DEFAULT_LENGTH_MS = 5000;

    private final String url;
    private final StateListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable prepare = this::prepare;
    private final Runnable finish = this::finish;
    private long remaining;
    private long startedAt;
    private boolean playing;
    private boolean paused;

    /** Reports 0 now, then (posted) 1 if the url is a readable local file, else 2. */
    public VideoView(Context context, String url, int bgColor, int controlMode, int scalingMode, boolean skipOnTouch,
                     long offset, long length, StateListener listener) {
        // Unlike Unity's player, no media is decoded here and controlMode and scalingMode are
        // ignored; playback is only a main-thread timer.
        super(context);
        this.url = url;
        this.listener = listener;
        // For example, length 0 and offset 1000 give 5000 - 1000 = 4000 ms, and an offset past the
        // length gives 0.
        this.remaining = Math.max(0, (length > 0 ? length : DEFAULT_LENGTH_MS) - offset);
        setBackgroundColor(bgColor);
        if (skipOnTouch) {
            setOnClickListener(v -> finish());
        }
        listener.onStateChanged(0);
        handler.post(prepare);
    }

    private void prepare() {
        String path = url != null && url.startsWith("file://") ? Uri.parse(url).getPath() : url;
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile() || !file.canRead()) {
            listener.onStateChanged(2);
            return;
        }
        playing = true;
        listener.onStateChanged(1);
        if (playing && !paused) {
            startClock();
        }
    }

    private void startClock() {
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(finish, remaining);
    }

    private void finish() {
        if (playing) {
            destroyPlayer();
            listener.onStateChanged(3);
        }
    }

    public void pause() {
        if (!paused) {
            paused = true;
            if (playing) {
                handler.removeCallbacks(finish);
                remaining = Math.max(0, remaining - (SystemClock.uptimeMillis() - startedAt));
            }
        }
    }

    public void start() {
        if (paused) {
            paused = false;
            if (playing) {
                startClock();
            }
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void CancelOnPrepare() {
        handler.removeCallbacks(prepare);
    }

    public void destroyPlayer() {
        playing = false;
        handler.removeCallbacks(prepare);
        handler.removeCallbacks(finish);
    }

    public void updateVideoLayout() {
        requestLayout();
    }

    public interface StateListener {
        void onStateChanged(int state);
    }
}
