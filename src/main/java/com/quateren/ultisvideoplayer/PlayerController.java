/*
 * Wraps one IjkVideoView with play and pause, seek, speed, volume, looping and A-B repeat, and
 * passes the player's completion, error and info callbacks on to optional listeners set through
 * chained setters. The constructor wires the player callbacks and the button clicks, then starts a
 * main-thread task that runs once a second until release(). That task loops the A-B range and,
 * while playing, pushes the "elapsed/total" text to the state listener. Each state change
 * refreshes the play button's icon from the player's live isPlaying state. release() is needed to
 * stop both the task and playback.
 */
package com.quateren.ultisvideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quateren.videoplayer.R;

import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Drives an IjkVideoView for the background and popup players. The root view may hold the
 * video_view, the play button (app_video_play), next/previous buttons, the control panel
 * (layout_control) and a title (app_video_title); any of them may be absent. Without a video
 * view (audio, or a song) the controller plays through a view of its own that is never shown.
 * popupVideo tells a video shown in the popup window from one played in the background; both
 * play the same way here.
 */
public class PlayerController {
    private static final long PROGRESS_INTERVAL_MS = 1000L;

    private final View root;
    private final IjkVideoView videoView;
    /**
     * Bound to the main looper, so progressTask and its reposts run on the UI thread; release()
     * clears every callback queued on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OnCompletionListener onCompletionListener;
    private OnInfoListener onInfoListener;
    private OnErrorListener onErrorListener;
    private PlayerStateListener playerStateListener;

    /** A-B repeat: while enabled, reaching abRepeatEnd jumps back to abRepeatStart (ms). */
    public boolean abRepeatEnabled;
    public long abRepeatStart;
    public long abRepeatEnd;

    private String title;
    /**
     * Only value 1 means anything here (loop); it is stored so setVideoPath can apply it again to
     * each new item.
     */
    private int repeatMode;
    /**
     * Set only by release(); progressTask checks it first so a tick that still runs does not
     * repost itself.
     */
    private boolean released;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (released) {
                return;
            }
            // The jump happens only when the range is valid (end after start). Example: start
            // 10000 and end 15000, with a tick at 15200, seeks back to 10000. Ticks come once a
            // second, so playback can run up to about a second past abRepeatEnd before the jump.
            if (abRepeatEnabled && abRepeatEnd > abRepeatStart && getCurrentPosition() >= abRepeatEnd) {
                seekTo(abRepeatStart);
            }
            // Nothing is pushed while paused or stopped; the completion handler sends the final
            // time text itself for that reason.
            if (playerStateListener != null && isPlaying()) {
                playerStateListener.onProgress(getTimeText());
            }
            // Reposts every time, even when paused, so ticking goes on until release() clears the
            // handler.
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public PlayerController(View root, Context context, boolean popupVideo, boolean isSong) {
        this.root = root;
        // isSong or a null root skips the lookup. A layout without video_view also yields null,
        // and then a new IjkVideoView built from context is used. video_view must be an
        // IjkVideoView for the cast.
        IjkVideoView view = isSong || root == null ? null : (IjkVideoView) root.findViewById(R.id.video_view);
        videoView = view != null ? view : new IjkVideoView(context);

        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Playback has stopped, so the icon switches back and the time text is sent once
                // more, because progressTask skips non-playing ticks.
                updatePlayIcon();
                if (playerStateListener != null) {
                    playerStateListener.onProgress(getTimeText());
                }
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            }
        });
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                updatePlayIcon();
                if (onErrorListener != null) {
                    onErrorListener.onError(what, extra);
                }
                // Returning true reports the error to the player as handled.
                return true;
            }
        });
        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // Only the first rendered frame counts as the start of play for the state
                // listener; every info code, including this one, still goes to onInfoListener.
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    updatePlayIcon();
                    if (playerStateListener != null) {
                        playerStateListener.onPlay();
                    }
                }
                if (onInfoListener != null) {
                    onInfoListener.onInfo(what, extra);
                }
                return true;
            }
        });

        // The buttons are looked up once here; a button the layout lacks just gets no click
        // handler.
        if (root != null) {
            View play = root.findViewById(R.id.app_video_play);
            if (play != null) {
                play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        togglePlayPause();
                    }
                });
            }
            View next = root.findViewById(R.id.app_video_next);
            if (next != null) {
                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Next and previous are not handled here; they only notify the state
                        // listener and do nothing when none is set.
                        if (playerStateListener != null) {
                            playerStateListener.onNext();
                        }
                    }
                });
            }
            View previous = root.findViewById(R.id.app_video_previous);
            if (previous != null) {
                previous.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (playerStateListener != null) {
                            playerStateListener.onPrevious();
                        }
                    }
                });
            }
        }
        // The first tick comes one interval after construction.
        handler.postDelayed(progressTask, PROGRESS_INTERVAL_MS);
    }

    /**
     * Each setter keeps one listener, replacing any earlier one, and returns this so the calls can
     * be chained; null clears it.
     */
    public PlayerController setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
        return this;
    }

    public PlayerController setOnInfoListener(OnInfoListener listener) {
        this.onInfoListener = listener;
        return this;
    }

    public PlayerController setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
        return this;
    }

    public PlayerController setPlayerStateListener(PlayerStateListener listener) {
        this.playerStateListener = listener;
        return this;
    }

    public void setVideoPath(String path) {
        // The player is reset before loading, and looping is set again from repeatMode for the new
        // item before it starts.
        videoView.resetPlayer();
        videoView.setVideoPath(path);
        videoView.setLooping(repeatMode == 1);
        videoView.start();
        updatePlayIcon();
    }

    public void seekTo(long position) {
        // Negative positions clamp to 0. The int cast holds only for positions up to
        // Integer.MAX_VALUE ms.
        videoView.seekTo((int) Math.max(0L, position));
    }

    public void pause() {
        // Does nothing when not playing, so an already paused player gets no second onPause.
        if (videoView.isPlaying()) {
            videoView.pause();
            updatePlayIcon();
            if (playerStateListener != null) {
                playerStateListener.onPause();
            }
        }
    }

    public void togglePlayPause() {
        if (videoView.isPlaying()) {
            pause();
        } else {
            // The resume path also reports MEDIA_INFO_BUFFERING_END with extra 0 to
            // onInfoListener, besides calling onPlay.
            videoView.start();
            updatePlayIcon();
            if (playerStateListener != null) {
                playerStateListener.onPlay();
            }
            if (onInfoListener != null) {
                onInfoListener.onInfo(IMediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
            }
        }
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public boolean isPrepared() {
        return videoView.isPrepared();
    }

    public int getDuration() {
        // Any negative duration the view reports becomes 0, so the total time text reads 00:00.
        return Math.max(0, videoView.getDuration());
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public int getBufferPercentage() {
        return videoView.getBufferPercentage();
    }

    public int getAudioSessionId() {
        return videoView.getAudioSessionId();
    }

    public void setSpeed(float speed) {
        videoView.setSpeedVal(speed);
    }

    public float getSpeed() {
        return videoView.getSpeedVal();
    }

    /** 1 loops the current item; any other mode plays it once. */
    public void setRepeatMode(int mode) {
        repeatMode = mode;
        videoView.setLooping(mode == 1);
    }

    /** Volume as a percent (0..100) of full player volume; 0 mutes. */
    public void setVolume(int level) {
        // Example: level 50 gives 0.5F. Values above 100 pass through above 1.0F unchanged. Any
        // level of 0 or below also mutes the track.
        videoView.setVolume(level / 100F);
        videoView.setTrackMute(level <= 0);
    }

    public void setTitle(String title) {
        this.title = title;
        if (root != null) {
            View titleView = root.findViewById(R.id.app_video_title);
            // The instanceof check covers both a missing view (null) and a view of another kind;
            // the title is stored either way for getTitle.
            if (titleView instanceof TextView) {
                ((TextView) titleView).setText(title);
            }
        }
    }

    public String getTitle() {
        return title;
    }

    /** Elapsed time, e.g. "01:05". */
    public String getCurrentTimeText() {
        return formatTime(getCurrentPosition());
    }

    /** Total time, e.g. "03:20". */
    public String getDurationText() {
        return formatTime(getDuration());
    }

    /** "elapsed/total", e.g. "01:05/03:20". */
    public String getTimeText() {
        return getCurrentTimeText() + "/" + getDurationText();
    }

    public void startAbRepeat() {
        // A position outside [start, end) jumps to start at once instead of waiting for a tick.
        // Example: with the range 10000 to 15000, position 3000 seeks to 10000 and 12000 stays.
        // When end is not after start, every position seeks to start.
        abRepeatEnabled = true;
        long position = getCurrentPosition();
        if (position < abRepeatStart || position >= abRepeatEnd) {
            seekTo(abRepeatStart);
        }
    }

    public void stopAbRepeat() {
        // The range values are kept, so a later startAbRepeat reuses the same range.
        abRepeatEnabled = false;
    }

    /** Shows the control panel with the play icon matching the state. */
    public void showControls() {
        updatePlayIcon();
        if (root != null) {
            View controls = root.findViewById(R.id.layout_control);
            if (controls != null) {
                controls.setVisibility(View.VISIBLE);
            }
        }
    }

    public void release() {
        released = true;
        // A null token removes every pending callback and message, including progressTask.
        handler.removeCallbacksAndMessages(null);
        videoView.stopPlayback();
    }

    private void updatePlayIcon() {
        if (root == null) {
            return;
        }
        // Looked up on each call rather than cached.
        View play = root.findViewById(R.id.app_video_play);
        if (play instanceof ImageView) {
            ((ImageView) play).setImageResource(videoView.isPlaying() ? R.drawable.ic_pause_video : R.drawable.ic_play_video);
        }
    }

    private static String formatTime(long ms) {
        // Example: 3725000 ms gives 3725 s, so hours 1, minutes 2 and seconds 5, shown as
        // "1:02:05"; 65000 ms gives "01:05". Locale.US keeps ASCII digits.
        long totalSeconds = Math.max(0L, ms) / 1000L;
        long hours = totalSeconds / 3600L;
        long minutes = totalSeconds / 60L % 60L;
        long seconds = totalSeconds % 60L;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    /**
     * what and extra are the player's raw codes, passed through unchanged.
     */
    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    /**
     * onProgress receives getTimeText() output; onNext and onPrevious come only from the buttons.
     */
    public interface PlayerStateListener {
        void onPlay();

        void onProgress(String time);

        void onPause();

        void onNext();

        void onPrevious();
    }
}
