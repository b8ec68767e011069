/*
 * Shows a VideoView over the Unity player and blocks the caller until the view reports how it
 * started. playVideo posts view creation to the Activity's UI thread. It then waits on a semaphore
 * that either that runnable or the view's state listener releases. After the wait it pauses the
 * player and either attaches the view for playback or tears it down and resumes the player. One
 * ReentrantLock guards videoView, state, paused and playRequested across the calling thread, the
 * UI thread and listener callbacks. playVideo must run off the UI thread, because it blocks until
 * work posted to that thread has run.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

final class VideoPlaybackHelper
{
  private UnityPlayer player = null;
  private Context context = null;
  private PlaybackCallback callback;

  /**
   * Starts with zero permits, so acquire in playVideo blocks until the UI runnable or the state
   * listener releases one.
   */
  private final Semaphore playSemaphore = new Semaphore(0);
  private final Lock lock = new ReentrantLock();
  private VideoView videoView = null;
  /**
   * Holds the last state reported by the view's listener; playVideo resets it to 2, and a value of
   * 2 after the wait makes playVideo return false.
   */
  private int state = 2;
  /**
   * Set by pausePlayback from the view's own pause status; startPlayback skips start while it is
   * true.
   */
  private boolean paused = false;
  /**
   * Becomes true only once the view is attached for playback, and gates pause, start and the
   * automatic teardown on state 3.
   */
  private boolean playRequested = false;

  VideoPlaybackHelper(UnityPlayer player)
  {
    this.player = player;
  }

  /**
   * Nulling videoView lets a later playVideo create a new view, and the callback fires only when a
   * view was actually torn down, so a repeated call does nothing.
   */
  private void releaseVideo() {
    if (this.videoView != null) {
      this.player.removeViewFromPlayer(this.videoView);
      this.playRequested = false;
      this.videoView.destroyPlayer();
      this.videoView = null;
      if (callback != null) {
        callback.onPlaybackFinished();
      }
    }
  }

  public final void pausePlayback()
  {
    this.lock.lock();
    if (this.videoView != null)
    {
      // In state 0 the view has not reported past preparation, so preparation is cancelled instead
      // of pausing.
      if (this.state == 0)
      {
        this.videoView.CancelOnPrepare();
      }
      else if ((this.playRequested) && (!(this.paused = this.videoView.isPaused())))
      {
        // paused records whether the view was already paused, so a view that was paused before
        // this call is not restarted by startPlayback.
        this.videoView.pause();
      }
    }

    this.lock.unlock();
  }

  public final boolean playVideo(Context context, String url, final int bgColor, final int controlMode, final int scalingMode, final boolean skipOnTouch, final long offset, final long length, PlaybackCallback callback)
  {
    this.lock.lock();
    this.callback = callback;
    this.context = context;

    // Clears permits left from an earlier call, so the wait below counts only releases from this
    // request.
    this.playSemaphore.drainPermits();
    this.state = 2;
    runOnUiThread(new Runnable()
    {
      public void run()
      {
        if (VideoPlaybackHelper.this.videoView != null)
        {
          // An existing view ends this request at once: state 2 makes the call return false.
          UnityLog.Log(5, "Video already playing");

          VideoPlaybackHelper.this.state = 2;
          VideoPlaybackHelper.this.playSemaphore.release();
          return;
        }
        VideoPlaybackHelper.this.videoView = new VideoView(VideoPlaybackHelper.this.context, url, bgColor, controlMode, scalingMode, skipOnTouch, offset, length, new VideoView.StateListener() {
          public final void onStateChanged(int state) {
            VideoPlaybackHelper.this.lock.lock();

            VideoPlaybackHelper.this.state = state;

            // State 3 after playback was requested tears the view down and resumes the player on
            // the UI thread.
            if ((state == 3) && (VideoPlaybackHelper.this.playRequested))
            {
              VideoPlaybackHelper.this.runOnUiThread(new Runnable()
              {
                public void run()
                {
                  VideoPlaybackHelper.this.releaseVideo();
                  VideoPlaybackHelper.this.player.resume();
                }
              });
            }
            // State 0 does not wake the caller, so playVideo keeps waiting until the view reports
            // any other state.
            if (state != 0) {
              VideoPlaybackHelper.this.playSemaphore.release();
            }
            VideoPlaybackHelper.this.lock.unlock();
          }
        });

        if (VideoPlaybackHelper.this.videoView != null)
          VideoPlaybackHelper.this.player.addView(VideoPlaybackHelper.this.videoView);
      }
    });
    boolean playing = false;
    try {
      // wait for the video view to report its first state
      this.lock.unlock();
      this.playSemaphore.acquire();
      this.lock.lock();
      // For example, a listener report of 1 gives true, while the existing-view branch leaves 2
      // and gives false.
      playing = this.state != 2;
    }
    catch (InterruptedException e)
    {
      this.lock.lock();
      // Restores the interrupt flag; playing stays false, so the view is torn down below.
      Thread.currentThread().interrupt();
    }
    runOnUiThread(new Runnable()
    {
      public void run() {
        VideoPlaybackHelper.this.player.pause();
      }
    });

    // Only a true result not already at state 3 attaches the view; otherwise releaseVideo and
    // resume undo the pause. Both runnables go to the same UI queue, so the pause runs first.
    runOnUiThread((playing) && (this.state != 3) ? new Runnable()
    {
      public void run() {
        if (VideoPlaybackHelper.this.videoView != null)
        {
          VideoPlaybackHelper.this.player.addViewToPlayer(VideoPlaybackHelper.this.videoView, true);
          VideoPlaybackHelper.this.playRequested = true;

          VideoPlaybackHelper.this.videoView.requestFocus();
        }
      }
    }
    : new Runnable()
    {
      public void run() {
        VideoPlaybackHelper.this.releaseVideo();
        VideoPlaybackHelper.this.player.resume();
      }
    });
    this.lock.unlock();
    return playing;
  }

  public final void startPlayback() {
    this.lock.lock();
    if ((this.videoView != null) && (this.playRequested) && (!(this.paused)))
    {
      this.videoView.start();
    }

    this.lock.unlock();
  }

  public final void updateLayout()
  {
    this.lock.lock();
    if (this.videoView != null) {
      this.videoView.updateVideoLayout();
    }
    this.lock.unlock();
  }

  /**
   * Without an Activity context the runnable is dropped after a warning.
   */
  protected final void runOnUiThread(Runnable runnable)
  {
    if ((this.context instanceof Activity))
    {
      ((Activity)this.context).runOnUiThread(runnable);
    }
    else
    {
      UnityLog.Log(5, "Not running from an Activity; Ignoring execution request...");
    }
  }

  public interface PlaybackCallback
  {
    void onPlaybackFinished();
  }
}
