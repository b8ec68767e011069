/*
 * Tests VideoPlaybackHelper.playVideo on a UnityPlayer set as the activity's content. play runs
 * playVideo on a separate thread, as the game would, while the test thread keeps idling the main
 * looper until it returns. Tests then check whether a VideoView was added, whether the player is
 * paused and how often the finish callback ran. They also check that pausePlayback and
 * startPlayback keep an already paused video paused.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.FutureTask;

import testsupport.Reset;

@RunWith(RobolectricTestRunner.class)
public class VideoPlaybackHelperTest {
    private Activity activity;
    private UnityPlayer player;
    private VideoPlaybackHelper helper;
    /**
     * Counts calls of the finish callback passed to playVideo.
     */
    private int finished;
    /**
     * When set, the game thread interrupts itself just before playVideo; gameInterrupted records
     * whether the flag is still set afterwards.
     */
    private boolean interruptGame;
    private boolean gameInterrupted;

    @Before
    public void setUp() throws Exception {
        Reset.all();
        activity = Robolectric.setupActivity(Activity.class);
        player = new UnityPlayer(activity);
        activity.setContentView(player);
        helper = new VideoPlaybackHelper(player);
    }

    private boolean play(String url) throws Exception {
        FutureTask<Boolean> game = new FutureTask<>(() -> {
            if (interruptGame) {
                Thread.currentThread().interrupt();
            }
            boolean playing = helper.playVideo(activity, url, Color.BLACK, 0, 0, false, 0, 1000, () -> finished++);
            gameInterrupted = Thread.currentThread().isInterrupted();
            return playing;
        });
        new Thread(game).start();
        // Idles the main looper every 10 ms while playVideo waits on the other thread; a final
        // idle runs whatever was posted just before it returned.
        while (!game.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return game.get();
    }

    private static String clip() throws Exception {
        // An empty temporary file with an mp4 suffix, deleted on exit; appending .missing gives a
        // path with no file, for the unopenable case.
        File file = File.createTempFile("clip", ".mp4");
        file.deleteOnExit();
        return file.getPath();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playsOnThePausedPlayerAndFinishingHandsItBack() throws Exception {
        assertTrue(play(clip()));
        assertTrue(player.getChildAt(0) instanceof VideoView);
        assertTrue(player.isPlayerPaused());
        // After 1000 ms of looper time, the VideoView is removed, the player is resumed and the
        // callback has run once.
        idleFor(1000);
        assertEquals(0, player.getChildCount());
        assertFalse(player.isPlayerPaused());
        assertEquals(1, finished);
    }

    @Test
    public void unopenableUrlReturnsFalseAndResumesThePlayer() throws Exception {
        assertFalse(play(new File(clip() + ".missing").getPath()));
        assertEquals(0, player.getChildCount());
        assertFalse(player.isPlayerPaused());
    }

    @Test
    public void interruptedWaitReturnsFalseKeepsTheInterruptAndResumesThePlayer() throws Exception {
        interruptGame = true;
        assertFalse(play(clip()));
        assertTrue(gameInterrupted);
        assertEquals(0, player.getChildCount());
        assertFalse(player.isPlayerPaused());
    }

    @Test
    public void startPlaybackRestartsOnlyAVideoNotPausedBeforePausePlayback() throws Exception {
        assertTrue(play(clip()));
        // While paused, 2000 ms of looper time pass without finishing; after startPlayback, 1000
        // more finish it.
        helper.pausePlayback();
        idleFor(2000);
        assertEquals(0, finished);
        helper.startPlayback();
        idleFor(1000);
        assertEquals(1, finished);

        assertTrue(play(clip()));
        VideoView view = (VideoView) player.getChildAt(0);
        // The view is paused by itself before pausePlayback, so startPlayback must leave it paused
        // and finished stays at 1.
        view.pause();
        helper.pausePlayback();
        helper.startPlayback();
        idleFor(2000);
        assertTrue(view.isPaused());
        assertEquals(1, finished);
    }
}
