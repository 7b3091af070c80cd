/*
 * Drives an on-screen video player by wiring an IjkVideoView's completion, error and info
 * callbacks to a status field. It turns player status into EventBus messages and manages the
 * control overlay, lock mode, orientation and touch gestures. Two handlers schedule the work:
 * uiHandler refreshes progress each second while controls show, hides controls after a timeout,
 * applies a gesture seek target and retries live streams, while progressHandler jumps back to
 * loopStart once playback passes loopEnd. ViewHelper works as a cursor: findView selects a view
 * and each following call acts on that view. The info callback casts the host activity to
 * ActivityVideoPlayer, and lock, unlock, next and previous clicks need setControlListener called
 * first.
 */
package ui.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.quateren.ultisvideoplayer.IjkVideoView;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.ui.screen_player.ActivityVideoPlayer;
import com.quateren.videoplayer.utils.view.VerticalSeekBar;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import app.event.EventMessage;
import app.event.EventType;
import app.player.PlayerSettings;
import app.settings.VideoPlayerPrefs;
import app.theme.ThemeManager;
import thumbnail.ThumbnailLoader2;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.MediaInfo;

/**
 * Holds all player state for one screen. The constructor looks up views by id, so it must run
 * after the activity's content view is set.
 */
public class VideoPlayerController {
    /**
     * Theme color from ThemeManager, used both as the seek bar tint color and, compared with 2, to
     * pick the play/pause icon set.
     */
    int theme = 0;
    /**
     * Takes the value 0 or 2: onPause stores 0 when the user had paused, and onResume restarts
     * playback when it is 2 or when status is STATUS_PLAYING.
     */
    private int resumeState = 2;
    /**
     * Set only when the native libraries load; without it playVideo only records the path and the
     * constructor shows the not_support message.
     */
    private boolean libraryLoaded = false;
    private final IjkVideoView videoView;
    private final SeekBar seekBar;
    private final AudioManager audioManager;
    /**
     * Highest index of the music stream, used to scale a drag fraction into volume steps.
     */
    private final int maxVolume;
    /**
     * Layout height of the video box captured in the constructor and restored on return to
     * portrait.
     */
    private final int videoBoxHeight;
    private final Activity activity;
    /**
     * Every click first calls showControls, which restarts the auto-hide timer, so the overlay
     * stays up after a tap on any of its buttons.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showControls(controlsTimeout);
            if (view.getId() == R.id.ic_rotate) {
                toggleOrientation();
            } else if (view.getId() == R.id.app_video_lock) {
                lockControls();
            } else if (view.getId() == R.id.app_video_unlock) {
                // Unlock is done inline rather than through a method, but follows the same order
                // as lockControls: flag, views, then listener.
                isLocked = false;
                updateLockState(true);
                controlListener.onLockChanged(isLocked);
            } else if (view.getId() == R.id.app_video_next) {
                controlListener.onPlayNext();
            } else if (view.getId() == R.id.app_video_previous) {
                controlListener.onPlayPrevious();
            } else if (view.getId() == R.id.app_video_play) {
                togglePlayPause();
            } else if (view.getId() == R.id.app_video_replay_icon) {
                // If status is still STATUS_COMPLETED, togglePlayPause takes its completed branch
                // and repeats the seek to 0 and start, also firing onPlayRequested and the playing
                // event.
                videoView.seekTo(0);
                videoView.start();
                togglePlayPause();
            } else if (view.getId() == R.id.app_video_rew) {
                if (videoView != null) {
                    // seekTo clamps negative targets to 0, so rewinding close to the start lands
                    // at 0.
                    seekTo(videoView.getCurrentPosition() - seekStep, true);
                }
            } else if (view.getId() == R.id.app_video_ffwd) {
                if (videoView != null) {
                    // Example: duration 60000, position 55000, step 10000 gives 65000, which is at
                    // or past the end, so the target becomes 59500.
                    int i = videoView.getCurrentPosition() + seekStep;
                    if (i >= videoView.getDuration()) {
                        i = videoView.getDuration() - 500;
                    }
                    seekTo(i, true);
                }
            }
        }
    };
    private View overlayView;

    /**
     * Position in ms recorded by onPause and sought back to by onResume when greater than 0 and
     * not live.
     */
    private int savedPosition;
    /**
     * One of the STATUS_* values; changed by setStatus and by isCompleted, while
     * notifyStatusChanged alone only posts an event.
     */
    private int status;
    /**
     * When true, seek gestures and panel toggling are skipped and an error schedules a reload
     * after errorRetryDelay.
     */
    private boolean isLive = false;
    /**
     * Milliseconds before the overlay hides itself after showControls.
     */
    private int controlsTimeout = 3000;
    /**
     * Step in ms for the rewind and fast-forward buttons; the constructor replaces it from
     * settings.
     */
    private int seekStep = 10000;
    /**
     * Boxed flag, unboxed wherever it is tested.
     */
    private Boolean isLocked = false;
    private PositionListener positionListener;
    private PlaybackCallback controlListener;
    /**
     * When true, the constructor requests landscape and updateLayoutForOrientation returns without
     * changing the layout.
     */
    private boolean forceLandscape;
    private ViewHelper viewHelper;
    private boolean isPortrait;
    /**
     * Status codes; notifyStatusChanged maps each except STATUS_IDLE to an EventType.
     */
    private int STATUS_ERROR = -1;
    private int STATUS_IDLE = 0;
    private int STATUS_LOADING = 1;
    private int STATUS_PLAYING = 2;
    private int STATUS_PAUSED = 3;
    private int STATUS_COMPLETED = 4;
    /**
     * True while the overlay is shown; the once-a-second progress refresh only continues while it
     * is true.
     */
    private boolean controlsVisible;
    private String videoPath;
    /**
     * Wall-clock ms of the last onPause, cleared by onResume; wasPaused reports whether it is
     * above 0.
     */
    private long pauseTime;
    /**
     * -1 means no brightness drag is in progress; the first scroll of a drag captures the window
     * value as the base and resetGestureState puts -1 back.
     */
    private float brightness = -1.0F;
    /**
     * Same scheme as brightness: -1 until the first volume scroll of a drag captures the current
     * stream volume.
     */
    private int startVolume = -1;
    /**
     * Width in pixels read once in the constructor; a drag starting right of its midpoint controls
     * volume, left of it brightness.
     */
    private int screenWidth;
    /**
     * True while the user drags the seek bar; updateProgress returns early so it does not move the
     * thumb under the finger.
     */
    private boolean isTracking;
    /**
     * Pending target in ms from a horizontal drag, -1 when none; applied by MSG_SEEK_TARGET when
     * the finger lifts.
     */
    private long seekTarget = -1;
    /**
     * The default listeners do nothing, so callbacks can call them without null checks; passing
     * null to a setter would make those calls throw.
     */
    private ErrorListener errorListener = new ErrorListener() {
        @Override
        public void onError2(int what, int extra) {

        }
    };
    /**
     * Last duration read by updateProgress; the seek bar listener converts progress with it, so
     * before the first refresh a drag maps to position 0.
     */
    private long duration;
    /**
     * Delay in ms before a live stream is reloaded after an error; 0 or less disables the retry.
     */
    private long errorRetryDelay = 5000;
    /**
     * Overwritten in the constructor from the stored orientation setting.
     */
    private int screenOrientation = Configuration.ORIENTATION_PORTRAIT;
    private Runnable completionAction = new Runnable() {
        @Override
        public void run() {

        }
    };
    private InfoListener infoListener = new InfoListener() {
        @Override
        public void onInfo2(int what, int extra) {
        }
    };
    private ControlsVisibilityListener visibilityListener = new ControlsVisibilityListener() {
        @Override
        public void onControlsVisibilityChanged(boolean visible) {
        }
    };
    /**
     * Public A-B loop bounds in ms; set loopStart and loopEnd before calling startProgressLoop.
     */
    public boolean progressLoopActive = false;
    public long loopStart = 0L, loopEnd = 0L;
    /**
     * When true, drags on the seek bar seek while moving and mute the music stream; otherwise the
     * seek happens on release.
     */
    private boolean seekOnDrag;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * created the controller. Example: loopStart 10000, loopEnd 20000, a tick reading 20400 seeks
     * back to 10000.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (activity) {
                // stopProgressLoop clears the flag, so a tick already queued ends the chain here
                // instead of rescheduling.
                if (!progressLoopActive) {
                    return;
                }
                long pos = getCurrentPosition();
                if (pos >= loopEnd) {
                    seekTo(loopStart, false);
                }
                // Reschedules itself every second with what 1, the same code stopProgressLoop
                // removes.
                sendMessageDelayed(obtainMessage(1), 1000L);
            }
        }
    };
    /**
     * Converts seek bar progress (0 to 1000) into a position in ms and keeps the time label in
     * step with the drag.
     */
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar progressSeekBar, int progress, boolean changed) {
            // Programmatic setProgress from updateProgress reports changed as false and is
            // ignored, so only user drags pass.
            if (!changed) {
                return;
            }
            viewHelper.findView(R.id.app_video_status).hide();
            // Progress is per mille of duration: duration 120000 and progress 250 give 30000.
            int newPosition = (int) (duration * progress * 1.0 / 1000.0);
            // A drag past the loop end jumps back to loopStart while the A-B loop is active.
            if (progressLoopActive) {
                if (newPosition >= loopEnd) {
                    seekTo(loopStart, false);
                }
            }
            String time = formatTime(newPosition);
            if (seekOnDrag) {
                // A target at or past the end is pulled back 500 ms.
                videoView.seekTo(newPosition >= duration ? newPosition - 500 : newPosition);
            }
            viewHelper.findView(R.id.app_video_currentTime).setText2(time);
            // onPositionTick is reached only when the host is an ActivityVideoPlayer; a failed
            // cast or any exception it throws is swallowed.
            try {
                {
                    ((ActivityVideoPlayer) activity).onPositionTick();
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isTracking = true;
            // 3600000 ms is one hour, keeping controls up for the whole drag, and removing
            // MSG_UPDATE_TIME stops the refresh from overwriting the dragged time.
            showControls(3600000);
            uiHandler.removeMessages(MSG_UPDATE_TIME);
            if (seekOnDrag) {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Without live seeking, the single seek happens here on release, using the same
            // per-mille conversion and 500 ms back-off.
            if (!seekOnDrag) {
                int newPosition = (int) (duration * seekBar.getProgress() * 1.0 / 1000.0);
                videoView.seekTo(newPosition >= duration ? newPosition - 500 : newPosition);
            }
            showControls(controlsTimeout);
            uiHandler.removeMessages(MSG_UPDATE_TIME);
            // Unmutes unconditionally, which also covers the mute set in onStartTrackingTouch.
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            isTracking = false;
            // Restarts the refresh chain a second after release, once the seek has had time to
            // land.
            uiHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 1000L);
        }
    };
    /**
     * Message codes for uiHandler; MSG_UPDATE_TIME has value 1, the same what progressHandler uses
     * on its own queue.
     */
    private static final int MSG_UPDATE_TIME = 1;
    private static final int MSG_HIDE_CONTROLS = 2;
    private static final int MSG_SEEK_TARGET = 3;
    private static final int MSG_HIDE_DIALOGS = 4;
    private static final int MSG_PLAY_VIDEO = 5;
    /**
     * Runs on the main looper, so every view change it makes happens on the UI thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PLAY_VIDEO:
                    // Reloads the last path given to playVideo; used for the live-stream retry
                    // after an error.
                    playVideo(videoPath);
                    break;
                case MSG_UPDATE_TIME:
                    // The refresh chain continues only while controls are visible and no drag is
                    // active; showControls restarts it.
                    updateProgress();
                    if (!isTracking && controlsVisible) {
                        sendMessageDelayed(obtainMessage(MSG_UPDATE_TIME), 1000L);
                        updatePlayIcon();
                    }
                    break;
                case MSG_HIDE_CONTROLS:
                    hideControls(false);
                    break;
                case MSG_HIDE_DIALOGS:
                    viewHelper.findView(R.id.app_video_volume_box).hide();
                    viewHelper.findView(R.id.app_video_brightness_box).hide();
                    viewHelper.findView(R.id.app_video_fastForward_box).hide();
                    viewHelper.findView(R.id.view_more).hide();
                    break;
                case MSG_SEEK_TARGET:
                    // Applies the target chosen by a horizontal drag once, then clears it so a
                    // second message does nothing.
                    if (!isLive && seekTarget >= 0) {
                        int time = (int) seekTarget;
                        Log.d("ALOO", "time : " + time);
                        Log.d("ALOO", "duration : " + duration);
                        videoView.seekTo(time >= duration ? time - 500 : time);
                        seekTarget = -1L;
                    }
                    break;
            }
        }
    };

    /**
     * Setup order matters: native libraries first, then preferences and orientation, then views
     * and listeners, and finally lock state.
     */
    public VideoPlayerController(Activity activity, boolean applyOrientation, boolean locked) {
        try {
            // Throwable is caught so a missing native library leaves libraryLoaded false instead
            // of crashing the constructor.
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            libraryLoaded = true;
        } catch (Throwable e) {
            Log.e(TAG, "loadLibraries error", e);
        }
        screenOrientation = VideoPlayerPrefs.getInstance().getOrientationSetting();
        isLocked = locked;
        if (applyOrientation) {
            activity.setRequestedOrientation(VideoPlayerPrefs.getInstance().getOrientationSetting());
        }
        // Assigned after setRequestedOrientation, which uses the parameter rather than the field.
        this.activity = activity;
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        this.viewHelper = new ViewHelper(activity);
        // Parses the first space-separated token of the chosen seek_time entry as seconds; a token
        // of 15 gives 15000 ms, and a non-numeric token throws NumberFormatException.
        seekStep = Integer.parseInt(Arrays.asList(activity.getResources().getStringArray(R.array.seek_time)).get(PlayerSettings.getInstance().getSeekTime()).split(" ")[0]) * 1000;
        videoView = activity.findViewById(R.id.video_view);
        videoView.setHWDecoder(VideoPlayerPrefs.getInstance().isHwDecoder());
        this.overlayView = activity.findViewById(R.id.rlAbove);

        // Records completion before running completionAction, so the action sees STATUS_COMPLETED.
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                setStatus(STATUS_COMPLETED);
                completionAction.run();
            }
        });
        // Returning true tells the player the error was handled here.
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                setStatus(STATUS_ERROR);
                errorListener.onError2(what, extra);
                return true;
            }
        });

        // Maps rendering and buffering info codes to status changes, then forwards every code to
        // infoListener and returns false.
        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        setStatus(STATUS_PLAYING);
                        break;

                    case IMediaPlayer.MEDIA_INFO_VIDEO_DECODED_START:
                        // First frame ready: hide the overlay and stay paused unless playback should start
                        if (overlayView != null) {
                            overlayView.setVisibility(View.GONE);
                        }
                        // The pause is posted to the view rather than done inside the callback;
                        // notifyStatusChanged posts the paused event but leaves the status field
                        // unchanged.
                        if (activity != null && !((ActivityVideoPlayer) activity).shouldPlayWhenReady()) {
                            videoView.post(new Runnable() {
                                @Override
                                public void run() {
                                    videoView.pause();
                                    notifyStatusChanged(STATUS_PAUSED);
                                }
                            });
                        }
                        break;

                    // Handled the same way as MEDIA_INFO_VIDEO_DECODED_START.
                    case 10008:
                        if (overlayView != null) {
                            overlayView.setVisibility(View.GONE);
                        }
                        if (activity != null && !((ActivityVideoPlayer) activity).shouldPlayWhenReady()) {
                            videoView.post(new Runnable() {
                                @Override
                                public void run() {
                                    videoView.pause();
                                    notifyStatusChanged(STATUS_PAUSED);
                                }
                            });
                        }
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        setStatus(STATUS_LOADING);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        setStatus(STATUS_PLAYING);
                        break;
                }
                infoListener.onInfo2(what, extra);
                return false;
            }
        });

        updateRotateIcon();

        seekBar = activity.findViewById(R.id.app_video_seekBar);
        theme = ThemeManager.getInstance().getThemeColor();
        // Must follow the theme read above, since tintSeekBar uses the theme field as its color.
        tintSeekBar(seekBar);
        // Max of 1000 makes progress per mille of duration in both listener and updateProgress.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        viewHelper.findView(R.id.app_video_play).setClickListener(clickListener);
        viewHelper.findView(R.id.app_video_lock).setClickListener(clickListener);
        viewHelper.findView(R.id.app_video_next).setClickListener(clickListener);
        viewHelper.findView(R.id.app_video_previous).setClickListener(clickListener);
        viewHelper.findView(R.id.ic_rotate).setClickListener(clickListener);
        viewHelper.findView(R.id.app_video_replay_icon).setClickListener(clickListener);
        viewHelper.findView(R.id.app_video_unlock).setClickListener(clickListener);
        viewHelper.findView(R.id.app_video_rew).setClickListener(clickListener);
        viewHelper.findView(R.id.app_video_ffwd).setClickListener(clickListener);
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        final GestureDetector detector = new GestureDetector(activity, new GestureHandler());
        View box = activity.findViewById(R.id.app_video_box);
        box.setClickable(true);
        box.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // While locked, touches on the video box pass through untouched and no gesture is
                // tracked.
                if (isLocked) {
                    return false;
                } else if (detector.onTouchEvent(motionEvent)) {
                    return true;
                } else {
                    // Finger lifted: end the current gesture
                    if ((motionEvent.getAction() & 255) == 1) {
                        resetGestureState();
                        return false;
                    } else {
                        return false;
                    }
                }
            }
        });
        if (forceLandscape) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Derived from the stored setting, not from the current configuration;
        // onConfigurationChanged later replaces it.
        isPortrait = getOrientationSetting() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // Read before any landscape resize so portrait can restore the original height.
        videoBoxHeight = activity.findViewById(R.id.app_video_box).getLayoutParams().height;
        hideLoadingViews();
        if (!libraryLoaded) {
            showStatus(activity.getResources().getString(R.string.not_support));
        }
        // Applies the lock state passed to the constructor to the views.
        updateLockState(true);
    }

    public void setAspectRatio(int mAspectRatio) {
        videoView.setAspectRatio(mAspectRatio);
    }

    /**
     * Posts the playing event without changing status; the info callback updates status once
     * rendering starts.
     */
    public void startPlayback() {
        this.videoView.start();
        notifyStatusChanged(STATUS_PLAYING);
    }

    /**
     * Returns the current position in ms, or 0 while dragging. Example: position 45000 and
     * duration 180000 set progress 250, and a buffer of 40 percent sets secondary progress 400.
     */
    private long updateProgress() {
        if (isTracking) {
            return 0L;
        }
        long duration = videoView.getDuration();
        long position = videoView.getCurrentPosition();
        // After completion the position is pinned to duration so the bar and label show the end.
        if (status == STATUS_COMPLETED) {
            position = duration;
        }

        if (seekBar != null) {
            // A duration of 0 or less skips setProgress, avoiding a division by zero.
            if (duration > 0) {
                long pos = 1000L * position / duration;
                seekBar.setProgress((int) pos);
            }
            int percent = videoView.getBufferPercentage();
            seekBar.setSecondaryProgress(percent * 10);
        }

        // Cached for the seek bar listener, which has no other source for duration.
        this.duration = duration;
        if (positionListener != null) {
            positionListener.onPositionChanged(position);
        }

        Log.d("TIME_LOG", "generateTime(position) : " + formatTime(position));
        this.viewHelper.findView(R.id.app_video_currentTime).setText2(formatTime(position));
        this.viewHelper.findView(R.id.app_video_endTime).setText2(formatTime(duration));
        return position;
    }

    /**
     * Does nothing while locked, so show and hide leave the lock layout as updateLockState set it.
     */
    private void setPanelsVisible(boolean visible) {
        if (isLocked) {
            return;
        }
        this.viewHelper.findView(R.id.app_video_play).setVisibilityValue(visible ? View.VISIBLE : View.GONE);
        this.viewHelper.findView(R.id.app_video_previous).setVisibilityValue(visible ? View.VISIBLE : View.GONE);
        this.viewHelper.findView(R.id.app_video_next).setVisibilityValue(visible ? View.VISIBLE : View.GONE);
        this.viewHelper.findView(R.id.app_bar_main).setVisibilityValue(visible ? View.VISIBLE : View.GONE);
        this.viewHelper.findView(com.utility.R.id.scrollView).setVisibilityValue(visible ? View.VISIBLE : View.GONE);
        this.viewHelper.findView(R.id.hi).setVisibilityValue(visible ? View.VISIBLE : View.GONE);

    }

    /**
     * Locked hides the transport controls, time labels, bars and lock button and shows the unlock
     * control; unlocked reverses this.
     */
    private void updateLockState(boolean initializing) {
        if (isLocked) {
            this.viewHelper.findView(R.id.app_video_play).hide();
            this.viewHelper.findView(R.id.app_video_currentTime).hide();
            this.viewHelper.findView(R.id.app_video_endTime).hide();
            this.viewHelper.findView(R.id.app_video_seekBar).hide();
            this.viewHelper.findView(R.id.app_video_lock).hide();
            this.viewHelper.findView(R.id.app_video_previous).hide();
            this.viewHelper.findView(R.id.app_video_next).hide();
            this.viewHelper.findView(R.id.app_video_unlock_layout).show();
            this.viewHelper.findView(R.id.app_bar_main).show();
            this.viewHelper.findView(com.utility.R.id.scrollView).show();

            this.viewHelper.findView(R.id.app_bar_main).hide();
            this.viewHelper.findView(com.utility.R.id.scrollView).hide();
            this.viewHelper.findView(R.id.hi).hide();
            this.viewHelper.findView(R.id.app_video_top_box).hide();

            this.viewHelper.findView(R.id.app_video_unlock).show();
            this.viewHelper.findView(R.id.view_more).hide();
        } else {
            this.viewHelper.findView(R.id.app_video_play).show();
            this.viewHelper.findView(R.id.app_video_currentTime).show();
            this.viewHelper.findView(R.id.app_video_endTime).show();
            this.viewHelper.findView(R.id.app_video_seekBar).show();
            this.viewHelper.findView(R.id.app_video_previous).show();
            this.viewHelper.findView(R.id.app_video_next).show();
            this.viewHelper.findView(R.id.app_video_unlock_layout).hide();
            this.viewHelper.findView(R.id.app_bar_main).show();
            this.viewHelper.findView(com.utility.R.id.scrollView).show();
            this.viewHelper.findView(R.id.hi).show();
            this.viewHelper.findView(R.id.app_video_lock).show();
            this.viewHelper.findView(R.id.app_video_unlock).hide();
        }
    }

    private void showStatus(String status) {
        this.viewHelper.findView(R.id.app_video_status).show();
        this.viewHelper.findView(R.id.app_video_status_text).setText2(status);
    }

    /**
     * Central status transition: stores the code, posts its event, adjusts loading and status
     * views for it, and always ends by refreshing the play icon.
     */
    private void setStatus(int status) {
        this.status = status;
        notifyStatusChanged(status);
        // Stopping the refresh before one final update leaves the seek bar at the end instead of
        // being overwritten.
        if (!isLive && status == STATUS_COMPLETED) {
            Log.d("TIME_LOG", "!isLive && newStatus == STATUS_COMPLETED");
            uiHandler.removeMessages(MSG_UPDATE_TIME);
            updateProgress();
            hideLoadingViews();
        } else if (status == STATUS_ERROR) {
            uiHandler.removeMessages(MSG_UPDATE_TIME);
            hideLoadingViews();
            // Live streams retry after a delay
            if (isLive) {
                showStatus(this.activity.getResources().getString(R.string.small_problem));
                if (errorRetryDelay > 0) {
                    // Retry goes through MSG_PLAY_VIDEO, which reloads videoPath on the main
                    // thread.
                    uiHandler.sendEmptyMessageDelayed(MSG_PLAY_VIDEO, errorRetryDelay);
                }
            } else {
                showStatus(this.activity.getResources().getString(R.string.small_problem));
            }
        } else if (status == STATUS_LOADING) {
            hideLoadingViews();
            this.viewHelper.findView(R.id.app_video_loading).show();
        } else if (status == STATUS_PLAYING) {
            showControls(controlsTimeout);
            hideLoadingViews();
        }
        updatePlayIcon();
    }

    private static final String TAG = "ULTISPlayer";

    /**
     * STATUS_IDLE and any unknown code leave msgType null, so no event is posted.
     */
    private void notifyStatusChanged(int status) {
        EventType msgType = null;
        if (status == STATUS_COMPLETED)
            msgType = EventType.PLAYER_COMPLETED;
        else if (status == STATUS_ERROR)
            msgType = EventType.PLAYER_ERROR;
        else if (status == STATUS_LOADING)
            msgType = EventType.PLAYER_LOADING;
        else if (status == STATUS_PLAYING)
            msgType = EventType.PLAYER_PLAYING;
        else if (status == STATUS_PAUSED)
            msgType = EventType.PLAYER_PAUSE;
        if (msgType != null) {
            EventBus.getDefault().post(new EventMessage(msgType));
        }
    }

    /**
     * Work is posted to uiHandler so it runs after the current configuration change returns. In
     * landscape the box height is the smaller screen side: 1080 by 2340 gives 1080.
     */
    private void updateLayoutForOrientation(final boolean isPortrait) {
        if (videoView == null || forceLandscape) {
            return;
        }

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                setFullscreen(!isPortrait);
                if (isPortrait) {
                    viewHelper.findView(R.id.app_video_box).setHeight(videoBoxHeight, false);
                } else {
                    int height = activity.getResources().getDisplayMetrics().heightPixels;
                    int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
                    viewHelper.findView(R.id.app_video_box).setHeight(Math.min(height, screenWidth), false);
                }
                updateRotateIcon();
            }
        });
    }

    /**
     * Called when the finger lifts; applies any pending seek at once and hides the gesture dialogs
     * 500 ms later, replacing an earlier pending hide.
     */
    private void resetGestureState() {
        startVolume = -1;
        brightness = -1f;
        if (seekTarget >= 0) {
            uiHandler.removeMessages(MSG_SEEK_TARGET);
            uiHandler.sendEmptyMessage(MSG_SEEK_TARGET);
        }
        uiHandler.removeMessages(MSG_HIDE_DIALOGS);
        uiHandler.sendEmptyMessageDelayed(MSG_HIDE_DIALOGS, 500);
    }

    /**
     * Truncates to whole seconds: 125000 gives 02:05, and 3725000 gives 3725 s, 62 minutes, so
     * 01:02:05.
     */
    private String formatTime(long value) {
        long ms = value / 1000;
        int second = (int) (ms % 60);
        int minuteTemp = (int) (ms / 60);
        int minute = minuteTemp % 60;
        int hour = minuteTemp / 60;
        String formatted;
        if (hour <= 0) {
            formatted = String.format("%02d:%02d", Integer.valueOf(minute), Integer.valueOf(second));
        } else {
            formatted = String.format("%02d:%02d:%02d", Integer.valueOf(hour), Integer.valueOf(minute), Integer.valueOf(second));
        }
        return formatted;
    }

    /**
     * Hides the action bar in fullscreen and shows it otherwise, then updates the window flags.
     */
    private void setFullscreen(boolean on) {
        if (this.activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) this.activity).getSupportActionBar();
            if (actionBar != null) {
                if (on) {
                    actionBar.hide();
                } else {
                    actionBar.show();
                }
            }
        }
        setKeepScreenOn(on);
    }

    /**
     * Picks one of three icons from the stored orientation setting; any setting other than
     * landscape or portrait gets the generic rotate icon.
     */
    private void updateRotateIcon() {
        if (getOrientationSetting() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.viewHelper.findView(R.id.ic_rotate).setImageRes(R.drawable.ic_lock_video_horizontal);
        } else if (getOrientationSetting() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            this.viewHelper.findView(R.id.ic_rotate).setImageRes(R.drawable.ic_lock_video_vertical);
        } else {
            this.viewHelper.findView(R.id.ic_rotate).setImageRes(R.drawable.ic_rotate_video);
        }
    }

    /**
     * isCompleted may set status to STATUS_COMPLETED as a side effect, and a completed video
     * always shows the play icon even if isPlaying reports true.
     */
    private void updatePlayIcon() {
        if (theme == 2) {
            if (videoView.isPlaying()) {
                this.viewHelper.findView(R.id.app_video_play).setImageRes(R.drawable.ic_pause_video_theme2);
            } else {
                this.viewHelper.findView(R.id.app_video_play).setImageRes(R.drawable.ic_play_video_theme2);
            }
            if (isCompleted()) {
                this.viewHelper.findView(R.id.app_video_play).setImageRes(R.drawable.ic_play_video_theme2);
            }
        } else {
            if (videoView.isPlaying()) {
                this.viewHelper.findView(R.id.app_video_play).setImageRes(R.drawable.ic_pause_video);
            } else {
                this.viewHelper.findView(R.id.app_video_play).setImageRes(R.drawable.ic_play_video);
            }
            if (isCompleted()) {
                this.viewHelper.findView(R.id.app_video_play).setImageRes(R.drawable.ic_play_video);
            }
        }
    }

    /**
     * Hides replay, extra, loading and status views and tells the visibility listener controls are
     * hidden.
     */
    private void hideLoadingViews() {
        this.viewHelper.findView(R.id.app_video_replay).hide();
        this.viewHelper.findView(R.id.view_more).hide();
        this.viewHelper.findView(R.id.app_video_loading).hide();
        this.viewHelper.findView(R.id.app_video_status).hide();
        visibilityListener.onControlsVisibilityChanged(false);
    }

    /**
     * The base brightness is captured on the first call of a drag; a window value of 0 or less,
     * such as the default -1, starts at 0.5. Example: base 0.5 and percent 0.3 give 0.8, while
     * percent 0.7 is clamped to 1.0.
     */
    private void adjustBrightness(float percent) {
        if (brightness < 0f) {
            brightness = activity.getWindow().getAttributes().screenBrightness;
            if (brightness <= 0f) {
                brightness = 0.5f;
            } else if (brightness < 0.01f) {
                brightness = 0.01f;
            }
        }
        Log.d(this.getClass().getSimpleName(), "brightness:" + brightness + ",percent:" + percent);
        this.viewHelper.findView(R.id.app_video_brightness_box).show();
        this.viewHelper.findView(R.id.app_video_fastForward_box).hide();
        this.viewHelper.findView(R.id.app_video_volume_box).hide();
        this.viewHelper.findView(R.id.app_video_volume_box).hide();
        WindowManager.LayoutParams lpa = activity.getWindow().getAttributes();
        lpa.screenBrightness = brightness + percent;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        int value = (int) (100 * lpa.screenBrightness);
        PlayerSettings.getInstance().setVolume(value);
        int valueInt = (int) (lpa.screenBrightness * 100f);
        String value2 = (int) (lpa.screenBrightness * 100f) + "%";
        this.viewHelper.findView(R.id.app_video_brightness).setText2(value2);
        activity.getWindow().setAttributes(lpa);
        valueInt = (int) (lpa.screenBrightness * 100f);
        this.viewHelper.findView(R.id.sk_brightness_dialog).setProgress(valueInt);
        this.viewHelper.findView(R.id.tv_brightness_dialog).setText2(valueInt + "%").show();
    }

    /**
     * The offset is scaled by the time left, capped at 100000 ms. Example: position 30000,
     * duration 60000, percent 0.5 gives 15000, so the target is 45000 and the label shows +15s.
     */
    private void adjustSeekPosition(float percent) {
        long pos = videoView.getCurrentPosition();
        long duration = videoView.getDuration();
        long delta = (long) (Math.min(100000, duration - pos) * percent);
        seekTarget = delta + pos;
        if (seekTarget > duration) {
            seekTarget = duration;
        } else if (seekTarget <= 0) {
            seekTarget = 0;
            delta = -pos;
        }
        int deltaInt = (int) (delta / 1000);
        // Offsets under one second show no dialog, though seekTarget is still set and applied on
        // lift.
        if (deltaInt != 0) {
            this.viewHelper.findView(R.id.app_video_fastForward_box).show();
            this.viewHelper.findView(R.id.app_video_brightness_box).hide();
            this.viewHelper.findView(R.id.app_video_volume_box).hide();
            this.viewHelper.findView(R.id.app_video_volume_box).hide();
            String seekTime = (deltaInt > 0 ? "+" : "") + deltaInt;
            this.viewHelper.findView(R.id.app_video_fastForward).setText2(seekTime + "s");
            this.viewHelper.findView(R.id.app_video_fastForward_target).setText2(formatTime(seekTarget) + "/");
            this.viewHelper.findView(R.id.app_video_fastForward_all).setText2(formatTime(duration));
        }
    }

    private int getOrientationSetting() {
        return VideoPlayerPrefs.getInstance().getOrientationSetting();
    }


    /**
     * Example: maxVolume 15, startVolume 5, percent 0.4 give index 11 and 73 percent; the label
     * shows the index, or off when the percent is 0.
     */
    private void adjustVolume(float percent) {
        if (startVolume == -1) {
            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (startVolume < 0) {
                startVolume = 0;
            }
        }
        // Hides controls at once so the volume dialog is not covered during the drag.
        hideControls(true);
        int index = (int) (percent * maxVolume) + startVolume;
        if (index > maxVolume) {
            index = maxVolume;
        } else if (index < 0) {
            index = 0;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        int volumePercent = (int) (index * 1.0 / maxVolume * 100);
        String valuePercent = index + "";
        if (volumePercent == 0) {
            valuePercent = "off";
        }
        if (controlListener != null) {
            controlListener.onVolumeChanged(volumePercent);
        }
        this.viewHelper.findView(R.id.app_video_brightness_box).hide();
        this.viewHelper.findView(R.id.app_video_fastForward_box).hide();
        this.viewHelper.findView(R.id.app_video_volume_box).show();
        this.viewHelper.findView(R.id.app_video_volume_box).show();
        this.viewHelper.findView(R.id.app_video_volume).setText2(valuePercent).show();
        int priVolume = (int) (100.0f * index / maxVolume);
        this.viewHelper.findView(R.id.sk_volume_dialog).setProgress(priVolume);
        this.viewHelper.findView(R.id.tv_volume_dialog).setText2(priVolume + "%").show();
        this.viewHelper.findView(R.id.ic_volume_dialog).setImageRes(index == 0 ? R.drawable.ic_volume_off : R.drawable.ic_volume_on_video);

    }

    /**
     * Adds FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS to the window when true and removes both when
     * false; does nothing without an activity.
     */
    private void setKeepScreenOn(boolean keep) {

        if (activity != null) {
            WindowManager.LayoutParams ps = activity.getWindow().getAttributes();
            if (keep) {
                ps.flags = ps.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
                activity.getWindow().setAttributes(ps);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else {
                ps.flags = ps.flags & (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.getWindow().setAttributes(ps);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }

    public void setSpeed(float speed) {
        if (videoView != null) {
            videoView.setSpeedVal(speed);
        }
    }

    /**
     * A timeout of 0 keeps controls up until hideControls runs. The pending hide is removed before
     * rescheduling, so each call restarts the timer, and the immediate MSG_UPDATE_TIME restarts
     * the refresh chain.
     */
    public void showControls(int timeout) {
        if (!controlsVisible) {
            if (!isLive) {
                setPanelsVisible(true);
            }
            controlsVisible = true;
            visibilityListener.onControlsVisibilityChanged(true);
        }
        updatePlayIcon();
        uiHandler.sendEmptyMessage(MSG_UPDATE_TIME);
        uiHandler.removeMessages(MSG_HIDE_CONTROLS);
        if (timeout != 0) {
            uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, timeout);
        }
    }

    /**
     * Stops any earlier loop, seeks to loopStart, then starts the one-second polling.
     */
    public void startProgressLoop() {
        stopProgressLoop();
        progressLoopActive = true;
        seekTo(loopStart, false);
        progressHandler.sendMessage(progressHandler.obtainMessage(1));
    }

    /**
     * Only acts while playing; status is set before the pause so its event goes out first.
     */
    public void pausePlayback() {
        if (videoView.isPlaying()) {
            setStatus(STATUS_PAUSED);
            videoView.pause();
        }
    }

    /**
     * A completed video restarts from 0. The play branches post the playing event but leave status
     * as it was until an info callback updates it.
     */
    public void togglePlayPause() {
        if (status == STATUS_COMPLETED) {
            this.viewHelper.findView(R.id.app_video_replay).hide();
            videoView.seekTo(0);
            videoView.start();
            if (controlListener != null) {
                controlListener.onPlayRequested();
            }
            notifyStatusChanged(STATUS_PLAYING);
        } else {
            if (videoView.isPlaying()) {
                setStatus(STATUS_PAUSED);
                videoView.pause();
                if (controlListener != null) {
                    controlListener.onPauseRequested();
                }
            } else {
                if (controlListener != null) {
                    controlListener.onPlayRequested();
                }
                videoView.start();
                notifyStatusChanged(STATUS_PLAYING);
            }
        }
        updatePlayIcon();
    }

    public void stopProgressLoop() {
        this.progressLoopActive = false;
        progressHandler.removeMessages(MSG_UPDATE_TIME);
    }

    public int getVideoLayoutMode() {
        if (this.videoView != null) {
            return this.videoView.getVideoLayoutMode();
        } else {
            return 0;
        }
    }

    /**
     * Asks the listener for the next setting in the cycle landscape, portrait, no-sensor;
     * updateRotateIcon reads the stored setting, so the icon changes only if the listener has
     * stored it by then.
     */
    public void toggleOrientation() {

        if (getOrientationSetting() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (controlListener != null) {
                controlListener.onRotateRequested(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (getOrientationSetting() == ActivityInfo.SCREEN_ORIENTATION_NOSENSOR) {
            if (controlListener != null) {
                controlListener.onRotateRequested(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (getOrientationSetting() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            if (controlListener != null) {
                controlListener.onRotateRequested(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            }
        }

        updateRotateIcon();
    }

    /**
     * Tints the progress layer and thumb of the seekBar field with theme; its progress drawable
     * must be a LayerDrawable with a progress layer.
     */
    public void tintSeekBar(View view) {
        LayerDrawable layerDrawable = (LayerDrawable) seekBar.getProgressDrawable();
        Drawable progressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);
        Drawable secondaryProgressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
        Drawable backgroundDrawable = layerDrawable.findDrawableByLayerId(android.R.id.background);
        Drawable thumbdr = seekBar.getThumb();
        progressDrawable.setColorFilter(theme, PorterDuff.Mode.SRC_ATOP);
        thumbdr.setColorFilter(theme, PorterDuff.Mode.SRC_ATOP);
    }

    public float getSpeed() {
        if (videoView != null) {
            return videoView.getSpeedVal();
        } else {
            return 1F;
        }
    }

    /**
     * With immediate true it hides even when controlsVisible is false; either way the refresh
     * chain stops and the listener is told.
     */
    public void hideControls(boolean immediate) {
        if (immediate || controlsVisible) {
            uiHandler.removeMessages(MSG_UPDATE_TIME);
            setPanelsVisible(false);
            this.viewHelper.findView(R.id.app_video_top_box).hide();
            controlsVisible = false;

            visibilityListener.onControlsVisibilityChanged(false);
        }
    }

    /**
     * Compares whole seconds: duration 60400 and position 60000 both give 60, so it reports
     * completed and stores that status. Two values both under 1000 ms, including both 0, also
     * count as completed.
     */
    public boolean isCompleted() {
        if (videoView != null && videoView.getDuration() / 1000 == videoView.getCurrentPosition() / 1000) {
            status = STATUS_COMPLETED;
            return true;
        } else {
            return status == STATUS_COMPLETED;
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Uses the actual configuration, replacing the value derived from preferences in the
        // constructor.
        this.isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        updateLayoutForOrientation(isPortrait);
    }

    /**
     * Removes every pending uiHandler message, including a live retry and the hide timer, before
     * stopping playback.
     */
    public void release() {
        uiHandler.removeCallbacksAndMessages(null);
        stopProgressLoop();
        videoView.stopPlayback();
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    /**
     * Calls controlListener without a null check, so setControlListener must have run first.
     */
    public void lockControls() {
        isLocked = true;
        updateLockState(true);
        controlListener.onLockChanged(isLocked);
    }

    /**
     * resumeState becomes 0 only when the user had paused and nothing is playing. showControls(0)
     * leaves the overlay up with no hide timer, and a playing video is paused with its position
     * saved.
     */
    public void onPause() {
        pauseTime = System.currentTimeMillis();
        resumeState = (status == STATUS_PAUSED && !videoView.isPlaying()) ? 0 : 2;
        showControls(0);
        savedPosition = videoView.getCurrentPosition();
        if (status == STATUS_PLAYING) {
            resumeState = 2;
            videoView.pause();
            notifyStatusChanged(STATUS_PAUSED);
            if (!isLive) {
                savedPosition = videoView.getCurrentPosition();
            }
        }
        Log.d("Kok", "onPause status : " + status);
        Log.d("Kok", "onPause isLive : " + isLive);
        Log.d("Kok", "onPause currentPosition : " + savedPosition);
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    public void setLooping(int repeatMode) {
        videoView.setLooping(repeatMode == 1);
    }

    public void setHeaderTitle(CharSequence title) {
        this.viewHelper.findView(R.id.tv_title).setText2(title);
    }

    /**
     * Resumes when status is STATUS_PLAYING or resumeState is 2; since resumeState starts at 2, a
     * resume before any pause also starts playback.
     */
    public void onResume(boolean toAutoPos) {


        Log.d("Kok", "onResume isLive : " + isLive);
        Log.d("Kok", "onResume status : " + status);
        Log.d("Kok", "onResume currentPosition : " + savedPosition);
        Log.d("Kok", "onResume count : " + resumeState);
        pauseTime = 0;
        if (status == STATUS_PLAYING) {
            if (isLive) {
                videoView.seekTo(0);
            } else if (savedPosition > 0) {
                videoView.seekTo(savedPosition);
            }
            videoView.start();
            notifyStatusChanged(STATUS_PLAYING);
        } else if (resumeState == 2) {
            if (isLive) {
                videoView.seekTo(0);
            } else {
                if (savedPosition > 0) {
                    videoView.seekTo(savedPosition);
                }
            }
            resumeState = 2;
            videoView.start();
            notifyStatusChanged(STATUS_PLAYING);
        }
    }

    /**
     * Posts the paused event without changing status.
     */
    public void pause() {
        videoView.pause();
        notifyStatusChanged(STATUS_PAUSED);
    }

    public void setHwDecoder(boolean enabled) {
        videoView.setHWDecoder(enabled);
    }

    public void setPositionListener(PositionListener listener) {
        this.positionListener = listener;
    }

    public void setControlListener(PlaybackCallback listener) {
        this.controlListener = listener;
    }

    public void setAudioMuted(boolean mute) {
        this.videoView.setTrackMute(mute);
    }

    public boolean isAudioMuted() {
        return this.videoView.isTrackMute();
    }

    public void setTitle(CharSequence title) {
        this.viewHelper.findView(R.id.app_video_title).setText2(title);
    }

    public void showControlsDefault() {
        this.showControls(this.controlsTimeout);
    }

    public MediaInfo getMediaInfo() {
        return videoView.getMediaInfor();
    }

    public Bitmap getFrameBitmap() {
        return videoView.getVideoBitmap();
    }

    public void stopPlayer() {
        videoView.stopPlayback();
    }

    public boolean isReadyToPlay() {
        return videoView.isReadyToPlay();
    }

    /**
     * Stores the path before the library check, so MSG_PLAY_VIDEO retries can reuse it even when
     * nothing plays.
     */
    public void playVideo(final String path) {
        videoPath = path;
        if (libraryLoaded) {
            this.viewHelper.findView(R.id.app_video_loading).show();
            videoView.resetPlayer();
            videoView.setVideoPath(path);
            videoView.start();
            notifyStatusChanged(STATUS_PLAYING);
            ThumbnailLoader2.getInstance(videoView.getContext()).load(path, new ThumbnailLoader2.ThumbnailCallback() {
                @Override
                public void onResult(boolean success, String path) {
                    // Compares with the current path so a thumbnail result for an earlier video
                    // does not hide the overlay of the new one.
                    if (videoPath != null && videoPath.equals(path)) {
                        if (overlayView != null && success) {
                            overlayView.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    public interface ErrorListener {
        void onError2(int what, int extra);
    }

    public boolean isLockedState() {
        return isLocked;
    }

    public interface InfoListener {
        void onInfo2(int what, int extra);
    }

    public boolean wasPaused() {
        return pauseTime > 0;
    }

    public boolean isPlaying() {

        if (videoView != null) {
            return videoView.isPlaying();
        }
        return false;
    }

    public boolean isPrepared() {
        return this.videoView.isPrepared();
    }

    /**
     * Chainable setters; the value replaces the no-op default and must not be null, as callbacks
     * invoke it directly.
     */
    public VideoPlayerController setCompletionAction(Runnable callback) {
        this.completionAction = callback;
        return this;
    }

    public VideoPlayerController setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
        return this;
    }

    public VideoPlayerController setInfoListener(InfoListener listener) {
        this.infoListener = listener;
        return this;
    }

    /**
     * Clamps negative positions to 0 and narrows to int ms for the view.
     */
    public VideoPlayerController seekTo(long position, boolean force) {
        if (position < 0) {
            position = 0;
        }
        videoView.seekTo((int) position);
        return this;
    }

    public interface PositionListener {
        void onPositionChanged(long position);
    }

    public interface ControlsVisibilityListener {
        void onControlsVisibilityChanged(boolean visible);
    }

    /**
     * Host callbacks for buttons, lock, volume and rotation.
     */
    public interface PlaybackCallback {
        void onLockChanged(boolean isLocked);

        void onVolumeChanged(int percent);

        void onPlayPrevious();

        void onPlayNext();

        void onRotateRequested(int orientationSetting);

        void onPauseRequested();

        void onPlayRequested();

    }

    /**
     * The direction and side of a drag are fixed by its first scroll and kept until the next
     * onDown.
     */
    public class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        private boolean gestureStart;
        private boolean rightSide;
        private boolean horizontalScroll;

        @Override
        public boolean onDown(MotionEvent e) {
            gestureStart = true;
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Offsets are measured from the gesture's first touch, not between events, so each
            // call sets an absolute change relative to the base values captured at the start.
            float mOldX = e1.getX(), mOldY = e1.getY();
            float deltaY = mOldY - e2.getY();
            float deltaX = mOldX - e2.getX();
            if (gestureStart) {
                horizontalScroll = Math.abs(distanceX) >= Math.abs(distanceY);
                rightSide = mOldX > screenWidth * 0.5f;
                gestureStart = false;
            }
            if (horizontalScroll) {
                if (!isLive) {
                    // Dragging right makes deltaX negative, so the sign is flipped; 250 px right
                    // on a 1000 px wide view gives 0.25.
                    adjustSeekPosition(-deltaX / videoView.getWidth());
                }
            } else {
                // Dragging up makes deltaY positive and raises the value; it is scaled by the
                // view's height.
                float percent = deltaY / videoView.getHeight();
                if (rightSide) {
                    adjustVolume(percent);
                } else {
                    adjustBrightness(percent);
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Taps toggle the overlay; while locked only the unlock layout is shown.
            if (!isLocked) {
                if (controlsVisible) {
                    hideControls(false);
                } else {
                    showControls(controlsTimeout);
                }
            } else {
                viewHelper.findView(R.id.app_video_unlock_layout).show();
            }
            return true;
        }
    }

    /**
     * Stateful: findView selects the target and the following calls act on it; a missing id leaves
     * view null and those calls do nothing.
     */
    class ViewHelper {
        private final Activity activity;
        private View view;

        public ViewHelper(Activity activity) {
            this.activity = activity;
        }

        public int dpToPx(Context context, float dp) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        }

        public void setHeight(int size, boolean isScreenSize) {
            setSize(false, size, isScreenSize);
        }


        /**
         * When isScreen is true a positive size is treated as dp and converted; sizes of 0 or less
         * are kept as raw layout values.
         */
        private void setSize(boolean isWidth, int size, boolean isScreen) {
            if (view == null) {
                return;
            }
            ViewGroup.LayoutParams params = this.view.getLayoutParams();
            if (size > 0 && isScreen) {
                size = dpToPx(activity, size);
            }
            if (isWidth) {
                params.width = size;
            } else {
                params.height = size;
            }
            this.view.setLayoutParams(params);
        }

        public ViewHelper setClickListener(View.OnClickListener listener) {
            if (view != null) {
                this.view.setOnClickListener(listener);
            }
            return this;
        }

        public ViewHelper findView(@IdRes int id) {
            this.view = this.activity.findViewById(id);
            return this;
        }

        public ViewHelper hide() {
            if (this.view != null) {
                this.view.setVisibility(View.GONE);
            }
            return this;
        }

        /**
         * Views that are not an ImageView are left unchanged.
         */
        public ViewHelper setImageRes(@DrawableRes int res) {
            if (this.view instanceof ImageView) {
                ((ImageView) this.view).setImageResource(res);
            }
            return this;
        }

        public ViewHelper show() {
            if (this.view != null) {
                this.view.setVisibility(View.VISIBLE);
            }
            return this;
        }

        public ViewHelper setVisibilityValue(int value) {
            if (this.view != null) {
                this.view.setVisibility(value);
            }
            return this;
        }

        /**
         * Views that are not a TextView are left unchanged.
         */
        public ViewHelper setText2(CharSequence text) {
            if (this.view != null && this.view instanceof TextView) {
                ((TextView) view).setText(text);
            }
            return this;
        }

        /**
         * Acts only on a VerticalSeekBar; other views are left unchanged.
         */
        public ViewHelper setProgress(int progress) {
            if (this.view != null && this.view instanceof VerticalSeekBar) {
                ((VerticalSeekBar) view).setProgressAnimated(progress, false);
            }
            return this;
        }
    }

}
