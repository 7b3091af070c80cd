/*
 * Runs media playback as a bound and started media-browser service that owns the queue, a player
 * inside a floating overlay, the media session and the notification. Starters put a PlaybackQueue
 * in the static sPendingPlaylist and send an intent with a "bundle" extra; onStartCommand copies
 * its state into fields, rebuilds the overlay, builds the player in setupPlayer and starts the
 * item in playMedia. Navigation moves currentIndex over the list, skipping deleted-flagged items
 * and following the repeat mode and the shuffle lists. Handing a video to the full-screen player
 * first writes index, position and A-B state back into the queue.
 */
package com.quateren.videoplayer.ui.screen_player;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.media.session.MediaButtonReceiver;

import com.quateren.ultisvideoplayer.IjkVideoView;
import com.quateren.ultisvideoplayer.PlayerController;
import com.quateren.videoplayer.MvpApp;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Folder;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.data.db.model.Song;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.tab_music.PlayerMusicActivity;
import com.utility.ScreenUtils;
import com.utility.SharedPreference;

import app.injection.VideoServiceInjector;
import app.data.facade.DataAccess;
import app.event.EventMessage;
import app.event.EventType;
import app.di.factory.ServiceModule;
import app.notification.PlaybackNotification;
import app.notification.PlaybackNotificationBase;
import app.player.PlaybackQueue;
import app.player.PlayerSettings;
import receiver.ScreenReceiver;
import app.settings.VideoPlayerPrefs;
import utils.AppStatus;
import app.util.AudioFocusHelper;
import app.util.MediaUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import androidx.media.MediaBrowserServiceCompat;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Service that owns playback, the floating overlay player, the media session
 * and the playback notification.
 */
public class VideoService extends MediaBrowserServiceCompat implements View.OnClickListener {

    /**
     * Shared overlay layout params held statically. onCreate builds them with createDefaultParams
     * when absent and then reshapes them through createFloatingParams into a full-width bottom
     * bar. onDestroy sets them back to null, so a value lasts only while a service instance is
     * alive.
     */
    public static WindowManager.LayoutParams sFloatingParams;

    private View trashBottomView;
    /**
     * Bound by bindSongView and possibly null. The player's progress and completion listeners push
     * the time text and a 0-100 progress value into it, so every use checks for null first.
     */
    private PlayerSongView songView;
    /**
     * Fallback answer for isCurrentSong when no current media can be resolved. onStartCommand
     * seeds it from playlist.hasSong(), and playMedia overwrites it with the kind of each item it
     * starts.
     */
    private boolean isSongMode = false;
    /**
     * Hand-off slot for a queue. The static start helpers and restorePlaylistAndPlay write it
     * before calling startService, because their intent carries only an empty "bundle" extra;
     * onStartCommand reads it whenever that extra is present.
     */
    public static PlaybackQueue sPendingPlaylist;

    /**
     * Binder that exposes the service instance to bound clients.
     */
    public class LocalBinder extends Binder {
        /**
         * Gives bound clients direct access to this service instance. onBind returns the
         * LocalBinder for every intent action except the media-browser one.
         */
        public VideoService getService() {
            return VideoService.this;
        }
    }

    /**
     * Active queue. It is null until onStartCommand accepts a pending queue, and again after
     * stopPlayback or onDestroy. Navigation and queue-edit methods read it without a null check,
     * so they need a started service.
     */
    public PlaybackQueue playlist;
    /**
     * Copy of sPendingPlaylist taken in onStartCommand. While it is null, a start command returns
     * before any overlay or player is built. It keeps its value between starts and is cleared only
     * in onDestroy.
     */
    private Object pendingList;
    /**
     * Index reserved ahead by peekNextMedia while shuffling. shuffleNextIndex hands it out first
     * if it is not yet in the history, so the previewed item is the one that plays next. -1 means
     * nothing is reserved, and playMedia resets it on every start.
     */
    int pendingIndex = -1;
    /**
     * Start and end of the A-B repeat range, read from the queue through getPlayedTime and
     * getDuration. setupPlayer copies both onto every new player.
     */
    private long savedStart = 0L;
    private long savedEnd = 0L;
    /**
     * Speed kept across player rebuilds: setupPlayer creates a fresh PlayerController each time
     * and reapplies this value.
     */
    private float playbackSpeed = 1.0F;
    private final IBinder binder = new LocalBinder();
    /**
     * True from onCreate until the first onStartCommand, which clears it. Only later starts with a
     * null intent refresh the notification.
     */
    private boolean isFirstStart = false;
    private boolean isDestroyed = false;

    /**
     * Count of consecutive playback errors handled in onError. It is reset on normal completion
     * and after the third error in a row.
     */
    int errorCount = 0;
    /**
     * Chooses the floating layout: true inflates the video layout with an IjkVideoView and a size
     * button, false the audio layout. resetFloatingView sets it before createFloatingView reads
     * it.
     */
    private boolean isVideoMode;

    /**
     * Position of the playing item in the raw media list, counting items that are only flagged as
     * deleted. Most changes also copy it to MvpApp.currentIndex so other screens see the same
     * position.
     */
    private int currentIndex;
    /**
     * Last position reported by the player's onProgress callback. onDestroy stores it as the
     * queue's resume position.
     */
    private long playedPosition;
    /**
     * Resume position taken from the queue in onStartCommand and passed to the first playMedia of
     * that start.
     */
    private long startPosition;
    private boolean resumeOnPlay;

    /**
     * Shuffle flag taken from the queue or from refreshShuffleMode. isShuffleMode also counts
     * shuffle mode setting 3 as on.
     */
    private boolean isShuffle;
    /**
     * Indices queued through "play next" while shuffling. shuffleNextIndex and nextRandomIndex
     * take entries from the front before any random pick, and addAllToQueue appends its entries in
     * shuffled order.
     */
    private ArrayList<Integer> shuffleVideoQueue = new ArrayList<>();
    /**
     * Indices already played in the current shuffle round. It is cleared once its size reaches the
     * list size, the non-shuffle paths also add to it, and it is handed to the player screens as
     * "extra_shuffle_video".
     */
    private ArrayList<Integer> shuffleVideoHistory = new ArrayList<>();
    /**
     * End-of-item stop mode, set by setSleepTimer(1111) or from playlist.isRepeatAll() in
     * onStartCommand. While it is set, syncPlayerMode forces repeat mode 0, the countdown loop
     * runs, and a completion or error pauses instead of advancing.
     */
    private boolean isTimerEnds;
    private boolean isRepeat = false;

    /**
     * Set by onMediaDeleted. When the current index is the last one and repeat mode is not 2, a
     * set flag lets next-navigation restart from the first non-deleted item that is not last. Most
     * successful moves clear it.
     */
    private boolean isLoopAll = false;

    /**
     * Body of the end-of-item countdown loop. updateCountDown reposts it every 500 ms for as long
     * as the mode stays on.
     */
    private final Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            Log.d("Fkcer", "updateProgressAction : updateCountDown ");
            updateCountDown();
        }
    };

    /**
     * Body of the progress loop. scheduleProgress refreshes the notification and posts this task
     * again after 500 ms, so a single call keeps the loop running.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            scheduleProgress();
        }
    };

    /**
     * Remaining sleep-timer time in ms as of the last tick, or -1 when no timer runs. Hand-offs
     * write it into the queue with setAddedAt, and onStartCommand reads it back to restart the
     * timer.
     */
    private long currentTimerMs = -1L;
    /**
     * Notification helper created in initNotification from onCreate. stopPlayback and
     * handleFocusChange use it without a null check, so it must exist before they run.
     */
    private PlaybackNotificationBase notificationView;
    /**
     * The sleep timer. startSleepTimer and setSleepTimer cancel the old one before starting or
     * replacing it, so at most one ticks.
     */
    private CountDownTimer sleepTimer;

    /**
     * Play state as last reported by the player listeners; isPlayerPlaying asks the player
     * directly instead. Hand-offs save it into the queue as the auto-play flag.
     */
    private boolean isPlaying;

    /**
     * Root view of the overlay, replaced on each resetFloatingView. createFloatingView adds only
     * the video layout to the window manager.
     */
    private View floatingView;
    /**
     * Control bar inside the overlay. A tap on the parent shows it, and hideControlTask hides it
     * again 2 s later.
     */
    private View controlLayout;
    /**
     * Assigned only when a video overlay is built, so after an audio-only overlay it can still be
     * null; every removal checks it.
     */
    private WindowManager windowManager;
    /**
     * Window params of the overlay. The drag listener moves x and y, and toggleVideoSize changes
     * width and height.
     */
    private WindowManager.LayoutParams floatParams;
    /**
     * Current player, rebuilt by setupPlayer. stopPlayback, onDestroy and openVideoActivity
     * release it and set it to null.
     */
    private PlayerController player;
    /**
     * Size mode of the floating video window: 0, 1 or 2, matching the
     * pop_up_width_1/2/3 dimensions.
     */
    int expandMode = 1;

    /**
     * Whether the chosen floating window size is stored in the settings.
     */
    boolean rememberSize = true;

    /**
     * Both handlers use the looper of the thread that constructs the service, which for an Android
     * service is the main thread, so posted tasks run on the thread that owns the views.
     */
    Handler progressHandler = new Handler();
    Handler timerHandler = new Handler();
    /**
     * The size button and the video surface exist only in the video layout. createFloatingView
     * binds them, and toggleVideoSize uses them.
     */
    ImageView buttonSize;
    IjkVideoView videoView;
    /**
     * Countdown label supplied by setSleepTimer or setTimerView. It may be null, so every update
     * checks it.
     */
    TextView timerView;

    private ScreenReceiver screenReceiver;
    /**
     * Created in onCreate and used by postToMain.
     */
    private Handler mainHandler;

    /**
     * Window position and finger position captured on ACTION_DOWN; each move adds the finger's
     * travel to these values.
     */
    private int moveStartX;
    private int moveStartY;
    private float touchRawX;
    private float touchRawY;
    private boolean hasDragged = false;

    /**
     * Listener for sleep-timer updates.
     */
    public interface TimeListener {
        /**
         * Receives the remaining sleep-timer or end-of-item time in ms. 0 means the timer has run
         * out and playback was paused.
         */
        void onTimeChanged(long time);
    }

    TimeListener timeListener;
    /**
     * Blocks repeated taps on the open button until the next onCreate or onStartCommand clears it.
     */
    boolean isOpening = false;

    /**
     * Drags the overlay with the finger. ACTION_DOWN records window and finger positions,
     * ACTION_MOVE sets the window to the start plus the finger's travel, and ACTION_UP stores the
     * point and treats a touch under 200 ms as a click. Example: with the window at (10, 100) and
     * the finger moving from (50, 60) to (80, 40), the window lands at (40, 80).
     */
    private final View.OnTouchListener dragListener = new View.OnTouchListener() {
        // Time of the last ACTION_DOWN, used on ACTION_UP to tell a tap from a drag.
        private long downTime;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    moveStartX = floatParams.x;
                    moveStartY = floatParams.y;
                    touchRawX = event.getRawX();
                    touchRawY = event.getRawY();
                    downTime = System.currentTimeMillis();
                    if (!hasDragged) {
                        hasDragged = true;
                    }
                    // The down event must be consumed to receive the move and up events that
                    // follow.
                    return true;
                }
                case MotionEvent.ACTION_MOVE: {
                    floatParams.x = moveStartX + (int) (event.getRawX() - touchRawX);
                    floatParams.y = moveStartY + (int) (event.getRawY() - touchRawY);

                    // updateViewLayout throws when the view is not attached to the window, for
                    // example when the overlay was never added. Such failures leave the window
                    // where it was.
                    try {
                        windowManager.updateViewLayout(floatingView, floatParams);
                    } catch (Exception ignored) {
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP:
                    long elapsedTime = System.currentTimeMillis() - downTime;

                    // The final position is stored on every release, taps included, through
                    // PlayerSettings.setDisplayPoint.
                    PlayerSettings.getInstance().setDisplayPoint(new Point(floatParams.x, floatParams.y));

                    // a short touch counts as a click
                    if (elapsedTime < 200L) {
                        // performClick routes the tap to the view's click listener, which is this
                        // service's onClick.
                        v.performClick();
                    }
                    return true;
            }

            // Other actions, such as ACTION_CANCEL, are not consumed.
            return false;
        }
    };

    /**
     * Hides the control bar. onClick posts it with a 2 s delay and removes any pending copy first,
     * so each tap restarts the delay.
     */
    private Runnable hideControlTask = new Runnable() {
        @Override
        public void run() {
            if (controlLayout != null) {
                controlLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Static session shared by all instances. onCreate creates it and onDestroy releases it.
     * updateMediaSession, updatePlaybackState and media button starts use it.
     */
    private static MediaSessionCompat mMediaSession;

    /**
     * Counter behind nextCounterId; the first value handed out is 1.
     */
    int idCounter = 0;

    /**
     * Screen size in pixels, set in onCreate with the height minus the status bar.
     * onConfigurationChanged swaps the two values.
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Step added to a saved position when playback moves to another screen. The new player resumes
     * 500 ms later unless that would reach the end.
     */
    public static long seekStepMs = 500L;

    /**
     * FLAG_IMMUTABLE is added only from API 23, where it was introduced. FLAG_UPDATE_CURRENT makes
     * a repeated request replace the extras of the existing pending intent.
     */
    public static final int PENDING_INTENT_FLAGS = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
            : PendingIntent.FLAG_UPDATE_CURRENT;

    /**
     * Linear search that matches items by their data path, not by identity, and returns the first
     * match or -1. Deleted flags are not checked, so a flagged item is still found.
     */
    public static int indexOfMedia(List<Media> mediaList, Media media) {
        int index = 0;
        for (Media element : mediaList) {
            if (element.getData().equals(media.getData())) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Holds the Rx subscriptions of database writes so onDestroy can dispose them all at once.
     */
    io.reactivex.disposables.CompositeDisposable disposables;
    DataAccess dataRepository;
    /**
     * Created in onCreate. setupPlayer, the play listener and stopPlayback switch its
     * background-playback flag.
     */
    AudioFocusHelper wakeLocker;

    /**
     * Cycles the video overlay through size modes 1, 2, 0 and back to 1. Each step sets the size
     * button icon, the IjkVideoView size and the window size to the matching dimensions. Example:
     * from mode 1 the window takes pop_up_width_3 by pop_up_height_3 and the stretch icon. It
     * needs the video layout, because buttonSize and videoView are bound only there.
     */
    private void toggleVideoSize() {
        int width;
        int height;
        if (expandMode == 1) {
            expandMode = 2;
            buttonSize.setImageResource(R.drawable.ic_expand_stretch);

            width = getResources().getDimensionPixelOffset(R.dimen.pop_up_width_3);
            height = getResources().getDimensionPixelOffset(R.dimen.pop_up_height_3);

            videoView.getLayoutParams().width = width;
            videoView.getLayoutParams().height = height;
            videoView.requestLayout();

            floatParams.width = width;
            floatParams.height = height;
        } else if (expandMode == 2) {
            expandMode = 0;
            buttonSize.setImageResource(R.drawable.ic_expand_fit);

            width = getResources().getDimensionPixelOffset(R.dimen.pop_up_width_1);
            height = getResources().getDimensionPixelOffset(R.dimen.pop_up_height_1);

            videoView.getLayoutParams().width = width;
            videoView.getLayoutParams().height = height;
            videoView.requestLayout();

            floatParams.width = width;
            floatParams.height = height;
        } else if (expandMode == 0) {
            expandMode = 1;
            buttonSize.setImageResource(R.drawable.ic_expand_original);

            width = getResources().getDimensionPixelOffset(R.dimen.pop_up_width_2);
            height = getResources().getDimensionPixelOffset(R.dimen.pop_up_height_2);

            videoView.getLayoutParams().width = width;
            videoView.getLayoutParams().height = height;
            videoView.requestLayout();

            floatParams.width = width;
            floatParams.height = height;
        }

        // The new mode is persisted through PlayerSettings.setSubtitleIndex only when
        // createFloatingView found the popup setting saved. createFloatingView reads it back from
        // the same setting.
        if (rememberSize) {
            PlayerSettings.getInstance().setSubtitleIndex(expandMode);
        }
        // The window takes the new size only after updateViewLayout; changing floatParams alone
        // has no effect on screen.
        windowManager.updateViewLayout(floatingView, floatParams);
    }

    /**
     * Releases any previous player, then builds a new PlayerController on the current
     * floatingView, so resetFloatingView must run first, as it does in onStartCommand and
     * playMedia. It reapplies speed and repeat mode, wires the completion, info, error and state
     * listeners, and restores the A-B repeat range.
     */
    private void setupPlayer() {
        if (player != null) {
            player.release();
            player = null;
        }

        // Background playback is flagged before the player exists, so the focus helper sees it for
        // the whole new session.
        wakeLocker.setBgmPlaying(true);

        // The third argument is true only for a video in sort order 1, the floating video case.
        // The fourth is true for a song.
        player = new PlayerController(floatingView, this, !isCurrentSong() && playlist.getSortOrder() == 1, isCurrentSong());
        player.setSpeed(playbackSpeed);

        syncPlayerMode();

        player.setOnCompletionListener(new PlayerController.OnCompletionListener() {
            // On completion: reset the error counter, store the item as fully watched, then stop
            // for end-of-item mode, pause at the end of the list, or advance.
            @Override
            public void onCompletion() {
                errorCount = 0;
                saveProgressToDb(true);
                // End-of-item mode ends here. The stored offset becomes -1, the flag is cleared
                // and a pause event is posted, with no advance.
                if (isTimerEnds) {
                    PlayerSettings.getInstance().setXOffset(-1);
                    isTimerEnds = false;
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.PLAYER_PAUSE_SONGS));
                    return;
                }

                if (songView != null && player != null) {
                    songView.setTimeText(player.getDurationText());
                }
                // Pause instead of advancing when the item is at the last raw index, repeat mode
                // is neither 1 nor 2 and shuffle is off, or whenever repeat mode is 4. Example: 5
                // items, index 4, repeat 0, no shuffle gives a pause; the same with repeat 2
                // advances and wraps.
                if ((currentIndex == (playlist.getMediaList().size() - 1) && PlayerSettings.getInstance().getRepeatMode() != 2 && !isShuffleMode() && PlayerSettings.getInstance().getRepeatMode() != 1)
                        || (PlayerSettings.getInstance().getRepeatMode() == 4)
                ) {
                    sendAction("com.video.service.pause");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.PLAYER_PAUSE_SONGS));
                } else {
                    // A finished video advances only when auto-next is enabled in
                    // VideoPlayerPrefs; songs always try playNext.
                    Media media = getCurrentMedia();
                    if (media != null && !media.isSong() && !VideoPlayerPrefs.getInstance().isAutoNextVideo()) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.PLAYER_PAUSE_SONGS));
                    } else {
                        // playNext returns false when nothing could start. The pause event lets
                        // the screens show the stopped state.
                        if (!playNext(true)) {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.PLAYER_PAUSE_SONGS));
                        }
                    }
                }
            }
        }).setOnInfoListener(new PlayerController.OnInfoListener() {
            // Every info event keeps the progress loop and the repeat mode current. Render start
            // and buffering end also broadcast play and restart the end-of-item countdown, which
            // stops itself when that mode is off.
            @Override
            public void onInfo(int what, int extra) {
                scheduleProgress();
                syncPlayerMode();

                // rendering start or buffering end
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START || what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    sendAction("com.video.service.play");
                    Log.d("Fkcer", "onInfo : updateCountDown ");
                    updateCountDown();
                }
            }
        }).setOnErrorListener(new PlayerController.OnErrorListener() {
            // On an error in end-of-item mode the flag is cleared and playback stays paused.
            // Otherwise a toast names the failure and the item may be skipped.
            @Override
            public void onError(int what, int extra) {

                if (isTimerEnds) {
                    isTimerEnds = false;
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.PLAYER_PAUSE_SONGS));
                    return;
                }

                Media media = getCurrentMedia();
                int err = media.isSong() ? R.string.can_not_play_audio : R.string.play_video_error;
                MediaUtils.showToast(getApplicationContext(), getApplicationContext().getString(err));

                // Failed songs are always skipped, videos only with auto-next. Example: the first
                // and second errors in a row try the next item; the third resets the counter and
                // pauses. getNextMedia(true) changes state: in shuffle it records the picked
                // index, and with PlayerMusicActivity open it can hand a video to the video
                // screen.
                if (media.isSong() || VideoPlayerPrefs.getInstance().isAutoNextVideo()) {
                    if (++errorCount < 3) {
                        Media next = getNextMedia(true);
                        // Skipping needs a next item with a different cursor id. A list whose only
                        // playable item fails pauses instead of retrying it.
                        if (next != null && next.getCursorId() != media.getCursorId()) {
                            playNext(true);

                            sendAction("com.video.service.next");
                        } else {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.PLAYER_PAUSE_SONGS));
                        }
                    } else {
                        errorCount = 0;
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.PLAYER_PAUSE_SONGS));
                    }
                } else {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.PLAYER_PAUSE_SONGS));
                }
            }
        });
        // Play, pause and progress events drive the notification loop and the shared state. Next
        // and previous from the player controls go to playNext(false) and playPrevious.
        player.setPlayerStateListener(new PlayerController.PlayerStateListener() {
            @Override
            public void onPlay() {
                // The 500 ms notification loop runs for songs and for videos in sort order 2, but
                // not for the floating video of sort order 1.
                if (isCurrentSong()) {
                    scheduleProgress();
                } else {
                    if (playlist != null && playlist.getSortOrder() == 2) {
                        scheduleProgress();
                    }
                }
                sendAction("com.video.service.play");
                isPlaying = true;
                wakeLocker.setBgmPlaying(true);
            }

            @Override
            public void onProgress(String time) {
                if (player != null) {
                    // Each tick mirrors the position into MvpApp and into preferences, so
                    // restorePlaylistAndPlay resumes from the last tick.
                    playedPosition = player.getCurrentPosition();
                    MvpApp.playedPosition = playedPosition;
                    if (playlist != null) {
                        SharedPreference.setLong(VideoService.this, "KEY_PLAYING_LIST_VIDEO_TIME", playedPosition);
                    }
                }

                if (songView != null) {
                    songView.setTimeText(time);
                    // Progress as a whole percent. Example: 30000 ms played of 120000 ms gives 25.
                    songView.setProgress((int) ((float) playedPosition / player.getDuration() * 100.0F));
                }
            }

            @Override
            public void onPause() {

                // Only songs refresh the notification on pause.
                if (isCurrentSong()) {
                    scheduleProgress();
                }

                sendAction("com.video.service.pause");
                isPlaying = false;
            }

            @Override
            public void onNext() {
                playNext(false);
            }

            @Override
            public void onPrevious() {
                playPrevious();
            }
        });

        // The range is copied onto each new player, and repeat starts only when the end lies after
        // the start. Example: 10000 to 25000 starts looping; 0 to 0 leaves it off.
        player.abRepeatStart = savedStart;
        player.abRepeatEnd = savedEnd;
        if (savedEnd > savedStart) {
            player.startAbRepeat();
        }
    }

    /* keeps the notification progress updated while playing */
    private void scheduleProgress() {
        // Posting with a 500 ms delay from inside progressTask forms a loop. Removing the pending
        // task first keeps repeated calls from stacking parallel loops. Once player or playlist is
        // null, the loop is cancelled.
        if (!(player == null || playlist == null)) {
            updateNotificationProgress();
            progressHandler.removeCallbacks(progressTask);
            if (player != null) {
                progressHandler.postDelayed(progressTask, 500L);
            }
        } else {
            cancelProgressUpdate();
        }

    }

    /**
     * Looks up the current item among the non-deleted items by path and reports whether it is the
     * first. currentIndex must lie inside the list, because get throws otherwise.
     */
    private boolean isFirstPlaylistItem() {
        List<Media> filterList = new ArrayList<>();
        for (Media media : playlist.getMediaList()) {
            if (!media.isDelete()) {
                filterList.add(media);
            }
        }
        int index = indexOfMedia(filterList, playlist.getMediaList().get(currentIndex));

        return index == 0;
    }

    /**
     * Sends an implicit broadcast that carries only the action string. Failures are logged and
     * never reach the caller.
     */
    private void sendAction(String action) {
        try {
            Intent intent = new Intent();
            intent.setAction(action);
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether no playable item follows the current one, ignoring deleted-flagged items.
     * Example: [A, B deleted, C] with index 2 filters to [A, C], where C sits at the last position
     * 1, so the result is true; index 0 gives false. If the current item is itself flagged, its
     * filtered position is -1, and the result depends on currentIndex being at least the filtered
     * size.
     */
    private boolean isLastIndex(int currentIndex) {

        // A negative index never counts as last.
        if (currentIndex < 0) {
            return false;
        }

        if (!isCurrentSong()) {
            List<Media> filterList = new ArrayList<>();
            for (Media media : playlist.getMediaList()) {
                if (!media.isDelete()) {
                    filterList.add(media);
                }
            }
            int index = indexOfMedia(filterList, playlist.getMediaList().get(currentIndex));

            if (index >= filterList.size() - 1 || currentIndex >= filterList.size()) {
                return true;
            } else {
                return false;
            }

        } else {
            List<Media> filterList = new ArrayList<>();
            for (Media media : playlist.getMediaList()) {
                if (!media.isDelete()) {
                    filterList.add(media);
                }
            }

            int index = indexOfMedia(filterList, playlist.getMediaList().get(currentIndex));
            if (index >= filterList.size() - 1 || currentIndex >= filterList.size()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Fires the same pending intent a media button would. The key goes through MediaButtonReceiver
     * and the session callbacks rather than straight to the player.
     */
    private void sendMediaButton(long code) {

        PendingIntent pi = MediaButtonReceiver.buildMediaButtonPendingIntent(this, code);
        try {
            pi.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the time left before the end-of-item stop. Any value from 0 to 99 ms counts as
     * reached: the countdown loop stops, the player pauses, the mode is cleared, the label hides
     * and listeners get 0. Negative values fall through to the display branch.
     */
    private void updateEndTimer(long time) {
        Log.d("Fkcer", "setEndTimer : " + formatTime(time));

        if (time < 100L && time >= 0L) {
            timerHandler.removeCallbacks(countDownTask);
            if (player != null) {
                player.pause();
            }

            isTimerEnds = false;
            if (timerView != null) {
                timerView.setVisibility(View.INVISIBLE);
            }
            if (timeListener != null) {
                timeListener.onTimeChanged(0L);
            }
            return;
        }

        if (timerView != null) {
            timerView.setText(formatTime(time));
        }
        if (timeListener != null) {
            timeListener.onTimeChanged(time);
        }
    }

    /**
     * Removes the current overlay and builds a new one: the video layout for a video in sort order
     * 1, the audio layout in every other case. Removal errors, such as a view that was never
     * added, are only logged.
     */
    private void resetFloatingView() {

        if (!isCurrentSong()) {
            if (playlist.getSortOrder() == 1) {
                if (floatingView != null && windowManager != null) {
                    try {
                        windowManager.removeView(floatingView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                isVideoMode = true;
                createFloatingView();
            } else {
                if (floatingView != null && windowManager != null) {
                    try {
                        windowManager.removeView(floatingView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                isVideoMode = false;
                createFloatingView();
            }

        } else {
            isVideoMode = false;
            if (floatingView != null && windowManager != null) {
                try {
                    windowManager.removeView(floatingView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            createFloatingView();
        }
    }

    /**
     * Returns true for a song so the caller plays it here. For a video it writes index, timer,
     * resume position, auto-play and A-B state into the queue, releases the player, opens
     * ActivityVideoPlayer with the queue in its static pendingPlaylist, finishes the music screen,
     * stops this service, and returns false so the caller stops.
     */
    private boolean openVideoActivity(PlayerMusicActivity activity, Media media) {
        if (media.isSong()) {
            return true;
        }

        if (playlist != null) {
            long duration = media.getDuration();

            playlist.setAddedAt(currentTimerMs);
            playlist.setIndex(currentIndex);
            long currentPosition = media.getCurPos();
            // Resume rule, using the item's own values: at the last whole second the position is
            // kept, within 500 ms of the end it becomes duration minus 100 ms, and otherwise 500
            // ms is added. Example with duration 120000: 60000 becomes 60500, 119800 becomes
            // 119900, and 119500 stays 119500.
            if (Math.ceil(currentPosition / 1000d) >= Math.ceil(duration / 1000d)) {
                playlist.setResumePosition(currentPosition);
            } else if (currentPosition + seekStepMs >= duration) {
                playlist.setResumePosition(duration - 100L);
            } else {
                playlist.setResumePosition(currentPosition + seekStepMs);
            }

            playlist.setAutoPlay(isPlaying);
        }

        if (player != null) {
            playlist.setPlaybackState(player.abRepeatEnabled, player.abRepeatStart, player.abRepeatEnd);
            player.release();
            player = null;
        }

        Intent intent = new Intent(activity, ActivityVideoPlayer.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ActivityVideoPlayer.pendingPlaylist = playlist;
        // The shuffle history goes with the intent so the video screen can avoid items already
        // played in this round.
        if (isShuffleMode()) {
            intent.putExtra("extra_shuffle_video", shuffleVideoHistory);
        }
        activity.startActivity(intent);
        activity.finish();
        stopSelf();
        return false;
    }

    /**
     * Shuffle is on when the queue says so or when the shuffle mode setting is 3. When shuffle is
     * off, any leftover play-next queue is cleared as a side effect.
     */
    private boolean isShuffleMode() {
        boolean shuffle = false;
        if (isShuffle || PlayerSettings.getInstance().getShuffleMode() == 3) {
            shuffle = true;
        }
        if (!shuffle && shuffleVideoQueue.size() > 0) {
            shuffleVideoQueue.clear();
        }
        return shuffle;
    }

    /**
     * Picks the next shuffle index in order of preference: the index reserved by peekNextMedia if
     * not yet played, then the front of the play-next queue, then a random unplayed index. The
     * list must not be empty, because Random.nextInt(0) throws.
     */
    private int shuffleNextIndex() {
        int nextIndex;
        // The reserved index is returned without being added to the history.
        if (pendingIndex != -1 && !shuffleVideoHistory.contains(pendingIndex)) {
            return pendingIndex;
        }

        // items queued with "play next" come first
        if (shuffleVideoQueue.size() > 0) {
            // A play-next entry moves from the queue into the history.
            nextIndex = shuffleVideoQueue.remove(0);
            shuffleVideoHistory.add(nextIndex);
            return nextIndex;
        }
        int mediaCount = playlist.getMediaList().size();
        // A full history starts a new round, which keeps the retry loop below from running
        // forever.
        if (shuffleVideoHistory.size() >= mediaCount) {
            shuffleVideoHistory.clear();
        }

        boolean isDuplicate = true;

        Random random = new Random();
        nextIndex = 0;
        while (isDuplicate) {
            nextIndex = random.nextInt(mediaCount);
            if (!shuffleVideoHistory.contains(nextIndex)) {
                isDuplicate = false;
                shuffleVideoHistory.add(nextIndex);
            }
        }
        return nextIndex;
    }

    // same as shuffleNextIndex but does not record the index in the history
    private int nextRandomIndex() {
        // Unlike shuffleNextIndex it ignores pendingIndex. It still removes the front play-next
        // entry and can clear a full history, so a preview changes the shuffle state.
        int lastIndex;

        if (shuffleVideoQueue.size() > 0) {
            lastIndex = shuffleVideoQueue.remove(0);
            return lastIndex;
        }

        int count = playlist.getMediaList().size();
        if (shuffleVideoHistory.size() >= count) {
            shuffleVideoHistory.clear();
        }

        boolean isDuplicate = true;

        Random random = new Random();
        lastIndex = 0;
        while (isDuplicate) {
            lastIndex = random.nextInt(count);
            if (!shuffleVideoHistory.contains(lastIndex)) {
                isDuplicate = false;
            }
        }
        return lastIndex;
    }

    /**
     * Replaces the queue contents with a freshly queried list. An item keeps its deleted flag when
     * an old item with the same id was flagged, and currentIndex follows the playing item by path.
     * An empty result is ignored, so the queue is never emptied this way.
     */
    private void replaceQueueVideo(List<? extends Media> medias) {
        if (medias.size() <= 0) {
            return;
        }
        Media currentMedia = getCurrentMedia();
        ArrayList<Media> oldItems = new ArrayList<Media>(playlist.getMediaList());
        playlist.getMediaList().clear();
        playlist.getMediaList().addAll(medias);
        // Each new item is first unflagged, then flagged again if any old item with its id was
        // flagged. Every new item is compared with every old one.
        for (Media newItem : playlist.getMediaList()) {
            newItem.setDelete(false);
            for (Media oldItem : oldItems) {
                if (oldItem.getId().equals(newItem.getId()) && oldItem.isDelete()) {
                    newItem.setDelete(true);
                }
            }
        }
        // keep the index pointing at the current item
        int index = -1;
        // If the playing item is not in the new list, currentIndex keeps its old number.
        if (currentMedia != null) {
            index = indexOfMedia(new ArrayList<>(medias), currentMedia);
        }
        if (index != -1) {
            currentIndex = index;
            MvpApp.currentIndex = currentIndex;
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYER_PLAYING_LIST));
    }

    /**
     * Same steps as replaceQueueVideo, applied to the song query result.
     */
    private void replaceQueueSong(List<? extends Media> songs) {
        if (songs.size() <= 0) {
            return;
        }
        Media currentMedia = getCurrentMedia();
        ArrayList<Media> oldItems = new ArrayList<Media>(playlist.getMediaList());
        playlist.getMediaList().clear();
        playlist.getMediaList().addAll(songs);
        for (Media newItem : playlist.getMediaList()) {
            newItem.setDelete(false);
            for (Media oldItem : oldItems) {
                if (oldItem.getId().equals(newItem.getId()) && oldItem.isDelete()) {
                    newItem.setDelete(true);
                }
            }
        }
        int index = -1;
        if (currentMedia != null) {
            index = indexOfMedia(new ArrayList<>(songs), currentMedia);
        }
        if (index != -1) {
            currentIndex = index;
            MvpApp.currentIndex = currentIndex;
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYER_PLAYING_LIST));
    }

    /**
     * o must be a PlaybackQueue, or the cast throws. The queue travels through the static slot.
     * The empty bundle is still needed, because onStartCommand loads the pending queue only when
     * the "bundle" extra exists; a MainActivity caller also binds with it.
     */
    public static void startServiceWithPlaylist(Context context, Object o) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, VideoService.class);

        VideoService.sPendingPlaylist = ((PlaybackQueue) o);
        if (context instanceof MainActivity) {
            ((MainActivity) context).bindVideoServiceWithArgs(bundle);
        }
        intent.putExtra("bundle", bundle);
        context.startService(intent);
    }

    /**
     * Sets the start index and the resume position on the queue, then does the same hand-off as
     * startServiceWithPlaylist. Example with duration 90000: position 30000 resumes at 30500, and
     * 89700 resumes at 89900.
     */
    public static void startServiceAtPosition(Context context, Object o, int index, long currentPosition, long duration) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, VideoService.class);

        PlaybackQueue pl = (PlaybackQueue) o;
        pl.setIndex(index);
        if (Math.ceil(currentPosition / 1000d) >= Math.ceil(duration / 1000d)) {
            pl.setResumePosition(currentPosition);
        } else if (currentPosition + VideoService.seekStepMs >= duration) {
            pl.setResumePosition(duration - 100L);
        } else {
            pl.setResumePosition(currentPosition + VideoService.seekStepMs);
        }
        VideoService.sPendingPlaylist = pl;
        if (context instanceof MainActivity) {
            ((MainActivity) context).bindVideoServiceWithArgs(bundle);
        }
        intent.putExtra("bundle", bundle);
        context.startService(intent);
    }

    /**
     * Inflates the video or audio layout and builds window params with the overlay type the
     * platform version needs. For video it also sets flags, position (10, 100), a default size and
     * any stored size mode before adding the view. The audio layout is built but not added to the
     * window here. Both layouts must contain every id wired at the end, because a missing one
     * makes findViewById return null.
     */
    private void createFloatingView() {
        if (isVideoMode) {
            floatingView = LayoutInflater.from(this).inflate(R.layout.layout_floating_widget, null);
            videoView = (IjkVideoView) floatingView.findViewById(R.id.video_view);
            buttonSize = (ImageView) floatingView.findViewById(R.id.buttonOpenSize);
            buttonSize.setOnClickListener(this);
        } else {
            floatingView = LayoutInflater.from(this).inflate(R.layout.layout_audio_floating_widget, null);
        }

        controlLayout = floatingView.findViewById(R.id.layout_control);
        AppCompatImageView layout_ctrl = (AppCompatImageView) floatingView.findViewById(R.id.app_video_play);
        // From Android O, app overlays must use TYPE_APPLICATION_OVERLAY; earlier versions use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            floatParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    android.graphics.PixelFormat.TRANSLUCENT
            );
        } else {
            floatParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    android.graphics.PixelFormat.TRANSLUCENT
            );
        }

        if (isVideoMode) {
            // The video window replaces the flag set to add hardware acceleration, and it is
            // placed by its top-left corner.
            floatParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            floatParams.x = 10;
            floatParams.y = 100;
            floatParams.format = android.graphics.PixelFormat.TRANSLUCENT;
            floatParams.gravity = android.view.Gravity.TOP | android.view.Gravity.LEFT;

            int width = getResources().getDimensionPixelOffset(R.dimen.pop_up_width_2);
            int height = getResources().getDimensionPixelOffset(R.dimen.pop_up_height_2);

            videoView.getLayoutParams().width = width;
            videoView.getLayoutParams().height = height;
            videoView.requestLayout();

            // Resets position and default size on the same params object the window will use.
            floatParams = updateFloatParams(10, 100, width, height);

            // The size mode is restored only when the popup position is stored as saved; otherwise
            // expandMode keeps its current value.
            rememberSize = dataRepository.isPopupPositionSaved();
            if (rememberSize) {
                // restore the stored window size
                expandMode = PlayerSettings.getInstance().getSubtitleIndex();

                // A stored mode outside 0 to 2 leaves the default pop_up_width_2 size in place.
                if (expandMode == 1) {
                    buttonSize.setImageResource(R.drawable.ic_expand_original);
                    width = getResources().getDimensionPixelOffset(R.dimen.pop_up_width_2);
                    height = getResources().getDimensionPixelOffset(R.dimen.pop_up_height_2);

                    videoView.getLayoutParams().width = width;
                    videoView.getLayoutParams().height = height;
                    videoView.requestLayout();

                    floatParams.width = width;
                    floatParams.height = height;
                } else if (expandMode == 2) {
                    buttonSize.setImageResource(R.drawable.ic_expand_stretch);
                    width = getResources().getDimensionPixelOffset(R.dimen.pop_up_width_3);
                    height = getResources().getDimensionPixelOffset(R.dimen.pop_up_height_3);

                    videoView.getLayoutParams().width = width;
                    videoView.getLayoutParams().height = height;
                    videoView.requestLayout();

                    floatParams.width = width;
                    floatParams.height = height;
                } else if (expandMode == 0) {
                    buttonSize.setImageResource(R.drawable.ic_expand_fit);
                    width = getResources().getDimensionPixelOffset(R.dimen.pop_up_width_1);
                    height = getResources().getDimensionPixelOffset(R.dimen.pop_up_height_1);

                    videoView.getLayoutParams().width = width;
                    videoView.getLayoutParams().height = height;
                    videoView.requestLayout();

                    floatParams.width = width;
                    floatParams.height = height;
                }
            }
            // windowManager is assigned only on this video path.
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            if (Build.VERSION.SDK_INT < 23) {
                windowManager.addView(floatingView, floatParams);
            } else {
                // From API 23 the view is added only when the app holds the draw-over-other-apps
                // permission. Without it, the overlay is not shown.
                if (Settings.canDrawOverlays(this)) {
                    windowManager.addView(floatingView, floatParams);
                }
            }
        }

        floatingView.findViewById(R.id.buttonClose).setOnClickListener(this);
        floatingView.findViewById(R.id.relativeLayoutParent).setOnClickListener(this);
        floatingView.findViewById(R.id.buttonOpen).setOnClickListener(this);
        floatingView.findViewById(R.id.app_video_next).setOnClickListener(this);
        floatingView.findViewById(R.id.app_video_next).setOnClickListener(this);
        // The play button, the control bar and the parent all send taps to onClick. The control
        // bar and the parent also carry the drag listener.
        layout_ctrl.setOnClickListener(this);

        controlLayout.setOnClickListener(this);
        controlLayout.setOnTouchListener(dragListener);
        floatingView.findViewById(R.id.relativeLayoutParent).setOnTouchListener(dragListener);
    }

    /**
     * Hands over a shuffled queue. The resume position is always the given position plus 500 ms,
     * with no check against the duration. The history goes in the bundle so onStartCommand can
     * restore it while shuffle is on.
     */
    public static void startServiceShuffled(Context context, Object playlist, ArrayList<Integer> shuffleHistory, int index, long currentPosition) {
        Intent intent = new Intent(context, VideoService.class);
        Bundle bundle = new Bundle();

        PlaybackQueue pl = (PlaybackQueue) playlist;
        pl.setIndex(index);
        pl.setResumePosition(currentPosition + seekStepMs);
        VideoService.sPendingPlaylist = pl;
        bundle.putIntegerArrayList("extra_shuffle_video", shuffleHistory);

        if (context instanceof MainActivity) {
            ((MainActivity) context).bindVideoServiceWithArgs(bundle);
        }
        intent.putExtra("bundle", bundle);
        context.startService(intent);

    }

    /**
     * Replaces the queue contents with the loaded songs; currentIndex is not adjusted.
     */
    private void resetPlaylistSongs(List<? extends Media> medias) {
        playlist.getMediaList().clear();
        playlist.getMediaList().addAll(medias);
    }

    /**
     * Drives the end-of-item countdown. Without a player, or with the mode off, it stops the loop
     * and hides the label. Otherwise it shows the time left and reposts itself every 500 ms.
     * Example: duration 200000 and position 170000 give 30000 ms, shown as 00:30.
     */
    private void updateCountDown() {
        Log.d("Fkcer", "updateCountDown : isTimerEnds " + isTimerEnds);
        if (player == null || !isTimerEnds) {
            timerHandler.removeCallbacks(countDownTask);
            if (timerView != null) {
                timerView.setVisibility(View.INVISIBLE);
            }
            return;
        }
        if (timerView != null) {
            timerView.setVisibility(View.VISIBLE);
        }

        long duration = player == null ? 0L : player.getDuration();
        long currentPosition = player == null ? 0L : player.getCurrentPosition();

        updateEndTimer(duration - currentPosition);
        timerHandler.removeCallbacks(countDownTask);
        Log.d("Fkcer", "updateCountDown : postDelayed");
        timerHandler.postDelayed(countDownTask, 500L);
    }

    /**
     * Saves the current item's position only when the play-continue setting is on and a player and
     * queue exist. A completed item is stored at its full duration, otherwise at the player
     * position. The write runs on the Rx io scheduler, its result arrives on the main thread, and
     * success posts a refresh event.
     */
    private void saveProgressToDb(boolean isCompleted) {
        if (!dataRepository.isPlayContinue()) {
            return;
        }
        if (playlist == null || player == null) {
            return;
        }
        Media media = getCurrentMedia();
        if (media == null) {
            return;
        }
        if (media instanceof Video) {
            Video vm = (Video) media;
            if (isCompleted) {
                vm.setCurPos(vm.getDuration());
            } else {
                vm.setCurPos(player.getCurrentPosition());
            }
            disposables.add(dataRepository.updateVideo(this, vm).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(VideoService::onVideoPositionSaved, VideoService::onVideoPositionError));
        } else {
            Song song = (Song) media;
            if (isCompleted) {
                song.setCurPos(song.getDuration());
            } else {
                song.setCurPos(player.getCurrentPosition());
            }
            disposables.add(dataRepository.updateSong(song).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(VideoService::onSongPositionSaved, VideoService::onSongPositionError));
        }
    }

    /**
     * After a folder rename, copies the new data path onto the first queue item with the same id.
     * Ids not in the queue are skipped.
     */
    private void updatePlaylistPaths(List<? extends Media> medias) {
        for (Media updated : medias) {
            for (Media existing : playlist.getMediaList()) {
                if (updated.getId().equals(existing.getId())) {
                    existing.setData(updated.getData());
                    break;
                }
            }
        }
    }

    /**
     * Replaces the queue contents with the reloaded videos; currentIndex is not adjusted.
     */
    private void resetPlaylistVideos(List<? extends Media> medias) {
        playlist.getMediaList().clear();
        playlist.getMediaList().addAll(medias);
    }

    /**
     * Stamps the item with the current time as last played and writes it in the background. A
     * successful video write also posts UPDATE_VIDEO, a successful song write posts
     * REFRESH_FOR_POS_SONG, and failures are dropped.
     */
    private void recordPlayed(Media media) {
        if (media != null) {
            if (media instanceof Video) {
                Video vm = (Video) media;
                vm.updateInforPlayed(System.currentTimeMillis());
                disposables.add(dataRepository.updateVideo(this, vm).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((aBoolean) -> notifyVideoUpdated(vm, aBoolean), VideoService::onVideoPlayedError));
            } else {
                Song song = (Song) media;
                song.updateInforPlayed(System.currentTimeMillis());
                disposables.add(dataRepository.updateSong(song).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(VideoService::onSongPlayedSaved, VideoService::onSongPlayedError));
            }
        }
    }

    /**
     * Song counterpart of updatePlaylistPaths, used after a folder holding songs is renamed.
     */
    private void updatePlaylistPathsSong(List<? extends Media> medias) {
        for (Media updated : medias) {
            for (Media existing : playlist.getMediaList()) {
                if (updated.getId().equals(existing.getId())) {
                    existing.setData(updated.getData());
                    break;
                }
            }
        }
    }

    /**
     * The write result is ignored; only non-song items post UPDATE_VIDEO.
     */
    private static void notifyVideoUpdated(Video video, Boolean r) {
        if (!video.isSong()) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_VIDEO));
        }
    }

    /**
     * Default overlay params before reshaping: TYPE_APPLICATION_OVERLAY from Android O and
     * TYPE_SYSTEM_ALERT before it, hardware accelerated, placed at (10, 100) from the top-left.
     */
    private WindowManager.LayoutParams createDefaultParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        params.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.x = 10;
        params.y = 100;
        params.format = android.graphics.PixelFormat.TRANSLUCENT;
        params.gravity = android.view.Gravity.TOP | android.view.Gravity.LEFT;
        return params;
    }

    /**
     * Without a queue, rebuilds one from the JSON saved in preferences, reloads its items through
     * restoreMediaList, and applies the saved time unless it is -1. Any queue then gets auto-play
     * and is started again through the static hand-off slot.
     */
    private void restorePlaylistAndPlay() {
        if (playlist == null) {
            String obj = SharedPreference.getString(this, "KEY_PLAYING_LIST_VIDEO", null);
            if (obj != null) {
                playlist = new com.google.gson.GsonBuilder().create().fromJson(obj, PlaybackQueue.class);
                playlist.restoreMediaList(dataRepository);

                long timePlayed = SharedPreference.getLong(this, "KEY_PLAYING_LIST_VIDEO_TIME", -1L);

                // -1 is the value playMedia and onDestroy store; in that case the queue keeps the
                // resume position it was saved with.
                if (timePlayed != -1L) {
                    playlist.setResumePosition(timePlayed);
                }
            }
        }
        if (playlist != null) {
            playlist.setAutoPlay(true);
            Intent intent = new Intent(this, VideoService.class);
            Bundle bundle = new Bundle();

            VideoService.sPendingPlaylist = playlist;
            intent.putExtra("bundle", bundle);

            try {
                // From Android O, startService throws IllegalStateException when the app may not
                // start services from the background. The restore is then skipped.
                startService(intent);
            } catch (IllegalStateException ignored) {
            }
        }
    }

    /**
     * Changes the shared floatParams and returns the same object, so the returned value and the
     * field stay one object.
     */
    private WindowManager.LayoutParams updateFloatParams(int x, int y, int width, int height) {
        floatParams.x = x;
        floatParams.y = y;
        floatParams.width = width;
        floatParams.height = height;

        return floatParams;
    }

    /**
     * Formats ms as minutes within the hour and seconds; whole hours are dropped. Example: 3723000
     * ms, which is 1 h 2 min 3 s, gives 02:03.
     */
    private String formatTime(long minTime) {
        Log.d("Fkcer", "niceTime : " + currentTimerMs);
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(minTime) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(minTime)),
                TimeUnit.MILLISECONDS.toSeconds(minTime) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(minTime)));
    }

    /**
     * Works out which item playNext would start, without moving currentIndex. Repeat mode 1
     * returns the current item. Shuffle takes shuffleNextIndex, which records the pick. Otherwise
     * it steps forward over deleted items and wraps only for loop-all or repeat mode 2. With
     * isActionNext set and PlayerMusicActivity open, a video is handed to the video screen and
     * null is returned.
     */
    private Media getNextMedia(boolean isActionNext) {
        if (isActionNext && PlayerSettings.getInstance().getRepeatMode() == 1) {
            return getCurrentMedia();
        }

        if (isShuffleMode()) {
            // With repeat mode 0, a round that has played as many indices as the list holds ends
            // the shuffle advance.
            if (isActionNext && PlayerSettings.getInstance().getRepeatMode() == 0 && shuffleVideoHistory.size() == playlist.getMediaList().size()) {
                return null;
            }

            int index = shuffleNextIndex();
            Media media = playlist.getMediaList().get(index);
            if (media.isDelete()) {
                // A deleted pick is tried again. Each attempt adds to the history, so a full
                // history clears and the search continues in a new round.
                return getNextMedia(isActionNext);
            } else {
                if (isActionNext) {
                    PlayerMusicActivity activity = PlayerMusicActivity.instance;
                    if (activity != null && !openVideoActivity(activity, media)) {
                        return null;
                    }
                }
                return media;
            }
        } else {
            boolean isLastIndex = isLastIndex(currentIndex);

            if (isLastIndex && PlayerSettings.getInstance().getRepeatMode() != 2) {
                if (isLoopAll) {
                    // Loop-all takes the first non-deleted item that is not itself the last
                    // playable one.
                    for (int i = 0; i < playlist.getMediaList().size(); i++) {
                        Media media = playlist.getMediaList().get(i);
                        if (!media.isDelete() && !isLastIndex(i)) {
                            if (isActionNext) {
                                PlayerMusicActivity activity = PlayerMusicActivity.instance;
                                if (activity != null && !openVideoActivity(activity, media)) {
                                    return null;
                                }
                            }
                            return media;
                        }

                    }
                }
                return null;
            } else if (PlayerSettings.getInstance().getRepeatMode() == 2 && isLastIndex(currentIndex)) {
                // The scan stops at the last index, so when every item is flagged the last one is
                // checked and null is returned.
                int first = 0;
                while (first < playlist.getMediaList().size() - 1 && playlist.getMediaList().get(first).isDelete()) {
                    first++;
                }
                Media media = playlist.getMediaList().get(first);
                if (media.isDelete()) {
                    return null;
                } else {
                    if (isActionNext) {
                        PlayerMusicActivity activity = PlayerMusicActivity.instance;
                        if (activity != null && !openVideoActivity(activity, media)) {
                            return null;
                        }
                    }
                    return media;
                }
            } else {
                int pos = currentIndex;
                int size = playlist.getMediaList().size();
                // Steps forward over deleted items but never past the last index. Example: [A
                // current, B deleted, C] moves to 1, skips to 2 and returns C.
                if (pos < size - 1) {
                    pos++;
                }
                while (pos < size - 1 && playlist.getMediaList().get(pos).isDelete()) {
                    pos++;
                }

                Media media = playlist.getMediaList().get(pos);
                boolean delete = media.isDelete();
                if (pos < size) {
                    if (delete) {
                        return null;
                    } else {
                        if (isActionNext) {
                            PlayerMusicActivity activity = PlayerMusicActivity.instance;
                            if (activity != null && !openVideoActivity(activity, media)) {
                                return null;
                            }
                        }
                        return media;
                    }
                } else {
                    return null;
                }
            }
        }
    }

    /**
     * Starts an item on the existing player. It first rebuilds overlay and player when the layout
     * does not fit the item: the video layout holding a song, or the audio layout with a video in
     * sort order 1. It then sets the path, seek position and title, saves the queue, and keeps the
     * notification loop running for songs and sort order 2.
     */
    private void playMedia(final Media media, long currentPosition, boolean fromActivity) {
        pendingIndex = -1;

        if (notificationView != null) {
            notificationView.clearDirty();
        }

        // Without an item or a player nothing starts; only the final progress step runs.
        if (media != null && player != null) {
            recordPlayed(media);

            // The video layout cannot show a song and the audio layout has no video surface, so
            // the overlay and the player are rebuilt before use.
            if (isVideoMode && media.isSong()) {
                resetFloatingView();
                setupPlayer();
            } else if (!isVideoMode && !media.isSong() && isSinglePlayMode()) {
                resetFloatingView();
                setupPlayer();
                isPlaying = true;
                // A rebuilt video overlay is treated as not opened from a screen, so the start
                // below waits for the new view.
                fromActivity = false;
            }
            isSongMode = media.isSong();

            if (isVideoMode && !fromActivity) {
                // the floating view needs a moment before it can play
                final long start = currentPosition;
                // The new floating video view needs time before it can take a path. The delayed
                // task checks the player again, because it may have been released within the 500
                // ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (player == null) {
                            return;
                        }

                        player.setVideoPath(media.getUrl());
                        // A start position of 0 means "resume if possible". Example: start 0, with
                        // play-continue on and a partially watched item saved at 45000, seeks to
                        // 45000; start 12000 seeks to 12000 regardless.
                        long position = start == 0L && dataRepository.isPlayContinue() && PlayerSettings.isPartiallyWatched(media)
                                ? media.getCurPos() : start;
                        player.seekTo(position);
                        player.setTitle(media.getTitle());
                    }
                }, 500L);
            } else {
                player.setVideoPath(media.getUrl());
                long position = currentPosition == 0L && dataRepository.isPlayContinue() && PlayerSettings.isPartiallyWatched(media)
                        ? media.getCurPos() : currentPosition;
                player.seekTo(position);
                player.setTitle(media.getTitle());
            }
            if (playlist != null) {
                playlist.setIndex(currentIndex);
                // The queue is saved with its index, and the saved time is set to -1. A restore
                // then uses the queue's stored resume position until onProgress writes a newer
                // one.
                SharedPreference.setString(this, "KEY_PLAYING_LIST_VIDEO", playlist.toString());
                SharedPreference.setLong(this, "KEY_PLAYING_LIST_VIDEO_TIME", -1L);
            }
        }
        if (isCurrentSong() || (playlist != null && playlist.getSortOrder() == 2)) {
            scheduleProgress();
        }
    }

    /**
     * Returns the queue's media list, deleted-flagged items included, or null without a queue.
     */
    public ArrayList<Media> getPlaylist() {
        if (playlist != null) {
            return playlist.getMediaList();
        }
        return null;
    }

    /**
     * Marks removed files, matched by data path, as deleted without taking them out of the list,
     * so indices stay valid. It acts only when folderId equals the queue's timestamp. If the
     * playing item was removed, it stops when nothing is left or when that item was last without
     * repeat mode 2, and otherwise moves on. isLoopAll is set before any check, even when the call
     * returns early.
     */
    public void onMediaDeleted(List<Media> listItemDeleted, Long folderId) {
        isLoopAll = true;
        if (listItemDeleted == null || playlist == null || playlist.getMediaList() == null || playlist.getTimestamp() == -1L) {
            return;
        }

        if (folderId.longValue() != playlist.getTimestamp()) {
            return;
        }

        ArrayList<Media> itemDeleted = new ArrayList<>();
        for (Media item : listItemDeleted) {
            for (Media media : playlist.getMediaList()) {
                if (item.getData().equals(media.getData())) {
                    media.setDelete(true);
                    itemDeleted.add(media);
                    break;
                }

            }
        }
        if (playlist.getTimestamp() == folderId.longValue()) {
            Media currentMedia = getCurrentMedia();
            if (currentMedia != null) {
                int index = indexOfMedia(itemDeleted, currentMedia);
                if (index != -1 && playlist.allDeleted()) {
                    stopPlayback();
                } else if (index != -1) {
                    if (isLastIndex(currentIndex) && PlayerSettings.getInstance().getRepeatMode() != 2) {
                        stopPlayback();
                    } else {
                        playNext(true);
                    }
                }
            }
        }
        Log.i("AAAAAAAA", "" + playlist.getMediaList().size());
    }

    /**
     * Attaches the PlaybackNotification helper to this service; onCreate calls it before any start
     * command.
     */
    public void initNotification() {
        notificationView = new PlaybackNotification();
        notificationView.attach(this);
    }

    public void togglePlayPause() {
        if (player == null) {
            return;
        }
        player.togglePlayPause();
    }

    /**
     * The first enable creates the receiver, and later enables call register on the existing one.
     * When triggered while the player is playing, it skips ahead: through a media button key if a
     * song view is bound, otherwise with playNext and a next broadcast. Disabling unregisters the
     * receiver but keeps the object.
     */
    public void toggleScreenReceiver(boolean enable) {
        if (enable) {
            if (screenReceiver == null) {
                screenReceiver = new ScreenReceiver(getApplicationContext());
            } else {
                screenReceiver.register();
            }
            screenReceiver.setListener(new ScreenReceiver.Listener() {
                @Override
                public void onTriggered() {

                    if (isPlayerPlaying()) {
                        if (songView != null) {
                            sendMediaButton(PlaybackStateCompat.ACTION_SKIP_TO_NEXT);
                        } else {
                            playNext(false);
                            sendAction("com.video.service.next");
                        }
                    }
                }

                @Override
                public void onReleased() {
                }
            });
        } else {
            if (screenReceiver != null) {
                screenReceiver.unregister();
            }
        }
    }

    /**
     * Decides by the current item, falling back to isSongMode when the index does not resolve to
     * one.
     */
    public boolean isCurrentSong() {
        Media media = getCurrentMedia();
        if (media != null) {
            return media.isSong();
        }
        return isSongMode;
    }

    /**
     * Moves to the next item and reports whether one started. player must not be null, because its
     * A-B state is read first. isActionNext is true on completion, errors and removals: then
     * repeat mode 1 replays the current item, shuffle with repeat 0 stops after a full round, and
     * a video goes to the video screen when PlayerMusicActivity is open. User skips pass false.
     */
    public boolean playNext(boolean isActionNext) {

        if (player.abRepeatEnabled) {
            player.stopAbRepeat();
        }
        saveProgressToDb(false);
        if (isActionNext && PlayerSettings.getInstance().getRepeatMode() == 1) {
            playMedia(getCurrentMedia(), 0L, true);
            return true;
        }

        if (isShuffleMode()) {
            if (isActionNext && PlayerSettings.getInstance().getRepeatMode() == 0 && shuffleVideoHistory.size() == playlist.getMediaList().size()) {
                return false;
            }
            currentIndex = shuffleNextIndex();
            Media media = playlist.getMediaList().get(currentIndex);
            if (media.isDelete()) {
                // Deleted picks retry through recursion. The history grows each time, and a full
                // history starts a new round.
                return playNext(isActionNext);
            } else {
                MvpApp.currentIndex = currentIndex;
                if (isActionNext) {
                    PlayerMusicActivity activity = PlayerMusicActivity.instance;
                    if (activity != null && !openVideoActivity(activity, media)) {
                        return false;
                    }
                }
                playMedia(media, 0L, true);
                return true;
            }

        } else {

            if (isLastIndex(currentIndex) && PlayerSettings.getInstance().getRepeatMode() != 2) {
                // Each item the loop-all scan passes over, whether deleted or last, sends the end
                // broadcast and a toast before the scan moves on.
                if (isLoopAll) {
                    for (int i = 0; i < playlist.getMediaList().size(); i++) {
                        Media media = playlist.getMediaList().get(i);
                        if (!media.isDelete() && !isLastIndex(i)) {
                            currentIndex = i;
                            MvpApp.currentIndex = i;
                            if (isActionNext) {
                                PlayerMusicActivity activity = PlayerMusicActivity.instance;
                                if (activity != null && !openVideoActivity(activity, media)) {
                                    return false;
                                }
                            }
                            playMedia(media, 0L, true);
                            isLoopAll = false;
                            return true;
                        } else {
                            sendAction("com.video.service.end");
                            Toast.makeText(this, R.string.msg_no_video_next, Toast.LENGTH_SHORT).show();
                        }

                    }
                } else {
                    if (!isCurrentSong()) {
                        Toast.makeText(this, R.string.msg_no_video_next, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, R.string.msg_no_audio_next, Toast.LENGTH_SHORT).show();
                    }
                }

                // No item follows, so the position stays and false is returned.
                return false;

            } else if (PlayerSettings.getInstance().getRepeatMode() == 2 && isLastIndex(currentIndex)) {

                // Repeat mode 2 wraps to index 0. If that item is deleted, the recursive call
                // finds index 0 is not last and steps forward from there.
                currentIndex = 0;
                Media media = playlist.getMediaList().get(currentIndex);
                if (media.isDelete()) {
                    return playNext(isActionNext);
                } else {
                    MvpApp.currentIndex = currentIndex;
                    if (isActionNext) {
                        PlayerMusicActivity activity = PlayerMusicActivity.instance;
                        if (activity != null && !openVideoActivity(activity, media)) {
                            return false;
                        }
                    }
                    playMedia(media, 0L, true);
                    isLoopAll = false;
                    if (shuffleVideoHistory != null && !shuffleVideoHistory.contains(currentIndex)) {
                        shuffleVideoHistory.add(currentIndex);
                    }

                    return true;
                }

            } else {
                // Normal step forward, capped at the last index; a deleted item recurses. Example:
                // [A current, B deleted, C] moves to B, recurses, and plays C at index 2.
                int size = playlist.getMediaList().size();
                if (currentIndex < size - 1) {
                    currentIndex++;
                }
                isLoopAll = false;

                Media media = playlist.getMediaList().get(currentIndex);
                boolean delete = media.isDelete();
                Log.i("CURRENT_INDEX:", "actionNext:" + currentIndex);
                if (currentIndex < size) {
                    if (delete) {
                        return playNext(isActionNext);
                    } else {
                        MvpApp.currentIndex = currentIndex;
                        if (isActionNext) {
                            PlayerMusicActivity activity = PlayerMusicActivity.instance;
                            if (activity != null && !openVideoActivity(activity, media)) {
                                return false;
                            }
                        }
                        playMedia(media, 0L, true);
                        // Non-shuffle plays are also recorded, so switching shuffle on later
                        // avoids indices already played.
                        if (shuffleVideoHistory != null && !shuffleVideoHistory.contains(currentIndex)) {
                            shuffleVideoHistory.add(currentIndex);
                        }
                        return true;
                    }
                } else {
                    if (!isCurrentSong()) {
                        Toast.makeText(this, R.string.msg_no_video_next, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, R.string.msg_no_audio_next, Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
            }
        }

    }

    /**
     * Plays the next media, handing video items over to the video player screen.
     */
    public void playNextInActivity(PlayerMusicActivity activity) {
        // Chooses the next item the same way playNext does, but always passes it through
        // openVideoActivity, so a video leaves this service for the video screen. Unlike playNext
        // it does not replay for repeat mode 1, stop at the end of a shuffle round, or stop A-B
        // repeat, and it returns nothing.
        saveProgressToDb(false);
        if (isShuffleMode()) {
            currentIndex = shuffleNextIndex();
            Media media = playlist.getMediaList().get(currentIndex);
            if (media.isDelete()) {
                playNextInActivity(activity);
            } else {
                MvpApp.currentIndex = currentIndex;
                if (!openVideoActivity(activity, media)) {
                    return;
                }
                playMedia(media, 0L, true);
            }

        } else {

            if (isLastIndex(currentIndex) && PlayerSettings.getInstance().getRepeatMode() != 2) {
                if (isLoopAll) {
                    for (int i = 0; i < playlist.getMediaList().size(); i++) {
                        Media media = playlist.getMediaList().get(i);
                        if (!media.isDelete() && !isLastIndex(i)) {
                            currentIndex = i;
                            MvpApp.currentIndex = currentIndex;
                            if (!openVideoActivity(activity, media)) {
                                return;
                            }

                            playMedia(media, 0L, true);
                            isLoopAll = false;
                            return;
                        } else {
                            sendAction("com.video.service.end");
                            Toast.makeText(this, R.string.msg_no_video_next, Toast.LENGTH_SHORT).show();
                        }

                    }
                } else {
                    if (!isCurrentSong()) {
                        Toast.makeText(this, R.string.msg_no_video_next, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, R.string.msg_no_audio_next, Toast.LENGTH_SHORT).show();
                    }
                }

                return;

            } else if (PlayerSettings.getInstance().getRepeatMode() == 2 && isLastIndex(currentIndex)) {

                currentIndex = 0;
                Media media = playlist.getMediaList().get(currentIndex);
                if (media.isDelete()) {
                    playNextInActivity(activity);
                } else {
                    MvpApp.currentIndex = currentIndex;
                    if (!openVideoActivity(activity, media)) {
                        return;
                    }

                    playMedia(media, 0L, true);
                    isLoopAll = false;
                    if (shuffleVideoHistory != null && !shuffleVideoHistory.contains(currentIndex)) {
                        shuffleVideoHistory.add(currentIndex);
                    }

                }

            } else {
                isLoopAll = false;
                int size = playlist.getMediaList().size();
                if (currentIndex < size - 1) {
                    currentIndex++;
                }

                Media media = playlist.getMediaList().get(currentIndex);
                boolean delete = media.isDelete();
                Log.i("CURRENT_INDEX:", "actionNext:" + currentIndex);
                if (currentIndex < size) {
                    if (delete) {
                        playNextInActivity(activity);
                    } else {
                        MvpApp.currentIndex = currentIndex;
                        if (!openVideoActivity(activity, media)) {
                            return;
                        }

                        playMedia(media, 0L, true);
                        if (shuffleVideoHistory != null && !shuffleVideoHistory.contains(currentIndex)) {
                            shuffleVideoHistory.add(currentIndex);
                        }
                    }
                } else {
                    if (!isCurrentSong()) {
                        Toast.makeText(this, R.string.msg_no_video_next, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, R.string.msg_no_audio_next, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

    }

    /**
     * Seeks and then republishes the session state so controllers show the new position. The block
     * is synchronized on the service, and any failure is ignored.
     */
    public void seekTo(int time) {
        synchronized (this) {
            try {
                if (player != null) {
                    player.getDuration();
                    player.seekTo(time);
                    updatePlaybackState();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Moves to the previous item. In shuffle it picks another index through shuffleNextIndex,
     * since there is no backward history. Otherwise it shows a toast at the first playable item
     * unless repeat mode 2 wraps to the last index, and it steps back over deleted items by
     * recursion. player must not be null.
     */
    public void playPrevious() {
        if (player.abRepeatEnabled) {
            player.stopAbRepeat();
        }
        saveProgressToDb(false);
        if (isShuffleMode()) {
            currentIndex = shuffleNextIndex();
            Media media = playlist.getMediaList().get(currentIndex);
            if (media.isDelete()) {
                playPrevious();
            } else {
                MvpApp.currentIndex = currentIndex;

                playMedia(media, 0L, true);
                isLoopAll = false;
                if (shuffleVideoHistory != null && !shuffleVideoHistory.contains(currentIndex)) {
                    shuffleVideoHistory.add(currentIndex);
                }
            }
        } else {
            // At the first non-deleted item without wrapping, a toast says there is no previous
            // item and nothing changes.
            if (isFirstPlaylistItem() && PlayerSettings.getInstance().getRepeatMode() != 2) {

                if (!isCurrentSong()) {
                    Toast.makeText(this, R.string.msg_no_video_prev, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, R.string.msg_no_audio_prev, Toast.LENGTH_SHORT).show();
                }
                return;
            } else if ((currentIndex == 0 || isFirstPlaylistItem()) && PlayerSettings.getInstance().getRepeatMode() == 2) { // wrap to the last item

                // Wrapping lands on the raw last index; a deleted item there recurses and steps
                // back from it.
                int size = playlist.getMediaList().size();
                currentIndex = size - 1;
                Media media = playlist.getMediaList().get(currentIndex);
                boolean delete = media.isDelete();

                if (delete) {
                    playPrevious();
                    return;
                } else {
                    MvpApp.currentIndex = currentIndex;

                    isLoopAll = false;
                    playMedia(media, 0L, true);
                    if (shuffleVideoHistory != null && !shuffleVideoHistory.contains(currentIndex)) {
                        shuffleVideoHistory.add(currentIndex);
                    }
                    return;
                }
            }

            // Steps back once, staying at 0 at the start.
            if (currentIndex > 0) {
                currentIndex--;
            }
            if (currentIndex >= 0) {
                Media media = playlist.getMediaList().get(currentIndex);
                if (media.isDelete()) {
                    playPrevious();
                } else {
                    MvpApp.currentIndex = currentIndex;
                    isLoopAll = false;
                    playMedia(media, 0L, true);
                    if (shuffleVideoHistory != null && !shuffleVideoHistory.contains(currentIndex)) {
                        shuffleVideoHistory.add(currentIndex);
                    }
                }
            }
        }
    }

    /**
     * Returns true when the playlist plays in the floating video window (sort order 1).
     */
    public boolean isSinglePlayMode() {
        if (playlist == null) {
            return false;
        }
        return playlist.getSortOrder() == 1;
    }

    /**
     * Plays the previous media, handing video items over to the video player screen.
     */
    public void playPreviousInActivity(PlayerMusicActivity activity) {
        // Chooses the previous item the same way playPrevious does, but always passes it through
        // openVideoActivity, so a video leaves for the video screen. It does not stop A-B repeat.
        saveProgressToDb(false);
        if (isShuffleMode()) {
            currentIndex = shuffleNextIndex();
            Media media = playlist.getMediaList().get(currentIndex);
            if (media.isDelete()) {
                playPreviousInActivity(activity);
            } else {
                MvpApp.currentIndex = currentIndex;
                if (!openVideoActivity(activity, media)) {
                    return;
                }

                playMedia(media, 0L, true);
                isLoopAll = false;
                if (shuffleVideoHistory != null && !shuffleVideoHistory.contains(currentIndex)) {
                    shuffleVideoHistory.add(currentIndex);
                }
            }
        } else {
            if (isFirstPlaylistItem() && PlayerSettings.getInstance().getRepeatMode() != 2) {

                if (!isCurrentSong()) {
                    Toast.makeText(this, R.string.msg_no_video_prev, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, R.string.msg_no_audio_prev, Toast.LENGTH_SHORT).show();
                }
                return;
            } else if ((currentIndex == 0 || isFirstPlaylistItem()) && PlayerSettings.getInstance().getRepeatMode() == 2) { // wrap to the last item

                int size = playlist.getMediaList().size();
                currentIndex = size - 1;
                Media media = playlist.getMediaList().get(currentIndex);
                boolean delete = media.isDelete();

                if (delete) {
                    playPreviousInActivity(activity);
                    return;
                } else {
                    MvpApp.currentIndex = currentIndex;
                    isLoopAll = false;
                    if (!openVideoActivity(activity, media)) {
                        return;
                    }
                    playMedia(media, 0L, true);
                    if (shuffleVideoHistory != null && !shuffleVideoHistory.contains(currentIndex)) {
                        shuffleVideoHistory.add(currentIndex);
                    }
                    return;
                }
            }

            if (currentIndex > 0) {
                currentIndex--;
            }
            if (currentIndex >= 0) {
                Media media = playlist.getMediaList().get(currentIndex);
                if (media.isDelete()) {
                    playPreviousInActivity(activity);
                } else {
                    MvpApp.currentIndex = currentIndex;
                    isLoopAll = false;
                    if (!openVideoActivity(activity, media)) {
                        return;
                    }

                    playMedia(media, 0L, true);
                    if (shuffleVideoHistory != null && !shuffleVideoHistory.contains(currentIndex)) {
                        shuffleVideoHistory.add(currentIndex);
                    }
                }
            }
        }
    }

    /**
     * Adds an item to the queue unless it is the one playing, matched by path. An existing copy is
     * removed first, and removing a copy before the current position shifts currentIndex down.
     * Example: [A, B, C, D] with C playing at 2; adding B as next moves C to 1 in [A, C, D], then
     * inserts B at 2 for [A, C, B, D] and queues index 2 for shuffle.
     */
    public void addToQueue(Media media, boolean addToNext) {
        if (playlist != null && playlist.getMediaList() != null) {
            ArrayList<Media> q = playlist.getMediaList();
            Media currentMedia = getCurrentMedia();
            if (currentMedia != null && currentMedia.getData().equals(media.getData())) {
                return;
            }

            // keep the current index valid when an earlier item is moved
            int indexInList = indexOfMedia(q, media);
            if (indexInList >= 0) {
                if (indexInList < currentIndex) {
                    currentIndex -= 1;
                    MvpApp.currentIndex = currentIndex;
                }
                q.remove(media);
            }

            if (addToNext) {
                q.add(currentIndex + 1, media);
                // The index is queued even when shuffle is off; isShuffleMode clears such
                // leftovers the next time it is checked.
                shuffleVideoQueue.add(currentIndex + 1);
            } else {
                q.add(media);
            }

            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYER_PLAYING_LIST));
        }
    }

    /**
     * Adds several items, either next or at the end, and shows a toast for each outcome. newQueue
     * must be modifiable, because the playing item is removed from it through its iterator. Queue
     * copies of the other items are removed first, and currentIndex shifts for each one that stood
     * before it.
     */
    public void addAllToQueue(List<Media> newQueue, boolean addToNext) {

        if (playlist == null || playlist.getMediaList() == null) {
            Toast.makeText(this, getResources().getString(R.string.lbl_no_queue_to_add), Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<Media> q = playlist.getMediaList();
        Media currentMedia = getCurrentMedia();
        if (currentMedia != null) {
            String path = currentMedia.getData();
            for (Iterator<Media> iterator = newQueue.iterator(); iterator.hasNext(); ) {
                Media it = iterator.next();
                if (path.equals(it.getData())) {
                    iterator.remove();
                } else {
                    // keep the current index valid when an earlier item is moved
                    int index = indexOfMedia(q, it);
                    if (index >= 0) {
                        if (index < currentIndex) {
                            currentIndex -= 1;
                            MvpApp.currentIndex = currentIndex;
                        }
                        q.remove(it);
                    }
                }
            }
        }
        // The items are inserted right after the playing item, and in shuffle their new indices
        // are queued in random order. Example: with current index 3, two items get indices 4 and
        // 5, queued as [4, 5] or [5, 4].
        if (addToNext) {
            q.addAll(currentIndex + 1, newQueue);
            if (isShuffleMode()) {
                ArrayList<Integer> queue = new ArrayList<>();
                for (int i = 1; i <= newQueue.size(); i++) {
                    queue.add(currentIndex + i);
                }
                Collections.shuffle(queue);
                shuffleVideoQueue.addAll(queue);
                queue.clear();
            }
            Toast.makeText(this, getResources().getString(R.string.lbl_add_play_next_success), Toast.LENGTH_SHORT).show();

        } else {
            q.addAll(newQueue);
            Toast.makeText(this, getResources().getString(R.string.lbl_add_queue_success), Toast.LENGTH_SHORT).show();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYER_PLAYING_LIST));
    }

    /**
     * A negative time cancels the timer and hides the label. Otherwise any running timer is
     * replaced by a CountDownTimer that ticks each second, shows and reports the time left, and
     * records it in currentTimerMs. When it finishes it resets the stored offset to -1, clears
     * currentTimerMs, pauses playback and reports 0. Example: 15 minutes is 900000 ms.
     */
    public void startSleepTimer(final long time) {
        if (time < 0L) {
            if (sleepTimer != null) {
                sleepTimer.cancel();
            }
            if (timerView != null) {
                timerView.setVisibility(View.INVISIBLE);
            }
            return;
        }

        if (sleepTimer != null) {
            sleepTimer.cancel();
        }

        sleepTimer = new CountDownTimer(time, 1000L) {
            @Override
            public void onTick(long minTime) {
                currentTimerMs = minTime;
                Log.d("Fkcer", "onTick : " + formatTime(minTime));
                if (timerView != null) {
                    if (timerView.getVisibility() != View.VISIBLE) {
                        timerView.setVisibility(View.VISIBLE);
                    }
                    timerView.setText(formatTime(minTime));
                }
                if (timeListener != null) {
                    timeListener.onTimeChanged(minTime);
                }
            }

            @Override
            public void onFinish() {
                PlayerSettings.getInstance().setXOffset(-1);

                currentTimerMs = -1L;
                if (timerView != null) {
                    timerView.setVisibility(View.INVISIBLE);
                }
                if (player != null) {
                    player.pause();
                }
                if (timeListener != null) {
                    timeListener.onTimeChanged(0L);
                }
            }
        };

        if (timerView != null) {
            timerView.setVisibility(View.VISIBLE);
        }

        sleepTimer.start();

    }

    /**
     * Drops deleted-flagged items first. If the queue's folder is among the deleted ones, or its
     * timestamp is -2, the queue is queried again and replaced through replaceQueueVideo or
     * replaceQueueSong; query errors leave it unchanged.
     */
    public void removeDeletedItems(List<Long> deletedFolders) {
        if (!isCurrentSong()) {

            clearDeletedVideos();
            if (playlist != null && (deletedFolders.contains(playlist.getTimestamp()) || playlist.getTimestamp() == -2L)) {
                dataRepository.queryPlaylistVideos(playlist.getTimestamp(), dataRepository.getSortBy(), dataRepository.getOrderBy(), false, null, null).subscribe(VideoService.this::replaceQueueVideo, VideoService::onQueueLoadError);
            }

        } else {

            clearDeletedSongs();
            if (playlist != null && (deletedFolders.contains(playlist.getTimestamp()) || playlist.getTimestamp() == -2L)) {
                dataRepository.querySongsByPlaylist(playlist.getTimestamp(), dataRepository.getSortBy(), dataRepository.getOrderBy(), false).subscribe(VideoService.this::replaceQueueSong, VideoService::onQueueLoadErrorSong);
            }
        }

    }

    /**
     * With a prepared player the view shows the duration at once; a view with no duration text
     * gets an empty one.
     */
    public void bindSongView(PlayerSongView songView) {
        if (isSongViewActive() && player != null) {
            songView.setTimeText(player.getDurationText());
        } else if (TextUtils.isEmpty(songView.getDuration())) {
            songView.setTimeText("");
        }
        this.songView = songView;
    }

    /**
     * End-of-item mode forces repeat mode 0 so the item completes and the completion handler can
     * pause. Otherwise the repeat mode from PlayerSettings applies.
     */
    public void syncPlayerMode() {
        if (player == null) {
            return;
        }

        if (isTimerEnds) {
            player.setRepeatMode(0);
            return;
        }

        player.setRepeatMode(PlayerSettings.getInstance().getRepeatMode());

    }

    /**
     * The speed is also kept for the next player that setupPlayer builds.
     */
    public void setSpeed(float speed) {
        playbackSpeed = speed;
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    /**
     * For a video, purges deleted items and writes timer, index, resume position (the 500 ms rule
     * on the player's values), auto-play and A-B state into the queue. It then sets sort order 2,
     * publishes the queue through ActivityVideoPlayer.pendingPlaylist, and adds the shuffle
     * history and play-next extras. A song gets a plain PlayerMusicActivity intent. The queue must
     * exist on the video path, since it is written without a check.
     */
    public Intent buildActivityIntent(Media media) {
        if (!media.isSong()) {

            clearDeletedVideos();
            if (playlist != null) {
                playlist.setIndex(currentIndex);
            }

            if (playlist != null && player != null) {
                playlist.setAddedAt(currentTimerMs);
                playlist.setIndex(currentIndex);

                long duration = player.getDuration();
                long currentPosition = player.getCurrentPosition();

                if (Math.ceil(currentPosition / 1000d) >= Math.ceil(duration / 1000d)) {
                    playlist.setResumePosition(currentPosition);
                } else if (currentPosition + seekStepMs >= duration) {
                    playlist.setResumePosition(duration - 100L);
                } else {
                    playlist.setResumePosition(currentPosition + seekStepMs);
                }

                playlist.setAutoPlay(isPlaying);
            }

            if (player != null) {
                playlist.setPlaybackState(player.abRepeatEnabled, player.abRepeatStart, player.abRepeatEnd);
            }

            // Sort order 2 is set on the shared queue object, so this service also treats it as a
            // full-screen queue from now on.
            playlist.setSortOrder(2);

            Intent intent = new Intent(this, ActivityVideoPlayer.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            ActivityVideoPlayer.pendingPlaylist = playlist;
            if (isShuffleMode()) {
                intent.putExtra("extra_shuffle_video", shuffleVideoHistory);
                if (shuffleVideoQueue.size() > 0) {
                    intent.putExtra("extra_shuffle_play_next_video", shuffleVideoQueue);
                }
            }
            return intent;

        } else {

            Intent intent = new Intent(this, PlayerMusicActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            return intent;
        }
    }

    /**
     * Forwards the level to the player; without a player it does nothing.
     */
    public void setPlayerVolume(int level) {
        if (player != null) {
            player.setVolume(level);
        }
    }

    /**
     * Builds the notification's content intent. It writes the same queue state as
     * buildActivityIntent, but without purging deleted items or changing the sort order, and
     * records play state 1 or 0 in MvpApp. For songs the queue goes to
     * PlayerMusicActivity.pendingPlayerQueue. With request code 0 and FLAG_UPDATE_CURRENT, each
     * call replaces the extras of the single pending intent per target screen.
     */
    public PendingIntent buildContentPendingIntent() {

        if (!isCurrentSong()) {
            if (playlist != null && player != null) {
                playlist.setAddedAt(currentTimerMs);
                playlist.setIndex(currentIndex);

                long duration = player.getDuration();
                long currentPosition = player.getCurrentPosition();

                if (Math.ceil(currentPosition / 1000d) >= Math.ceil(duration / 1000d)) {
                    playlist.setResumePosition(currentPosition);
                } else if (currentPosition + seekStepMs >= duration) {
                    playlist.setResumePosition(duration - 100L);
                } else {
                    playlist.setResumePosition(currentPosition + seekStepMs);
                }

                playlist.setAutoPlay(isPlaying);

                MvpApp.playState = isPlaying ? 1 : 0;
            }

            if (player != null) {
                playlist.setPlaybackState(player.abRepeatEnabled, player.abRepeatStart, player.abRepeatEnd);
            }

            Intent contentIntent = new Intent(this, ActivityVideoPlayer.class);
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            ActivityVideoPlayer.pendingPlaylist = playlist;
            if (isShuffleMode()) {
                contentIntent.putExtra("extra_shuffle_video", shuffleVideoHistory);
                if (shuffleVideoQueue.size() > 0) {
                    contentIntent.putExtra("extra_shuffle_play_next_video", shuffleVideoQueue);
                }

            }
            return PendingIntent.getActivity(this, 0, contentIntent, PENDING_INTENT_FLAGS);
        } else {

            if (playlist != null && player != null) {

                playlist.setAddedAt(currentTimerMs);
                playlist.setIndex(currentIndex);

                long duration = player.getDuration();
                long currentPosition = player.getCurrentPosition();

                if (Math.ceil(currentPosition / 1000d) >= Math.ceil(duration / 1000d)) {
                    playlist.setResumePosition(currentPosition);
                } else if (currentPosition + seekStepMs >= duration) {
                    playlist.setResumePosition(duration - 100L);
                } else {
                    playlist.setResumePosition(currentPosition + seekStepMs);
                }

                playlist.setAutoPlay(isPlaying);
                MvpApp.playState = isPlaying ? 1 : 0;
            }

            Intent contentIntent = new Intent(this, PlayerMusicActivity.class);
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PlayerMusicActivity.pendingPlayerQueue = playlist;

            if (isShuffleMode()) {
                contentIntent.putExtra("extra_shuffle_video", shuffleVideoHistory);

                if (shuffleVideoQueue.size() > 0) {
                    contentIntent.putExtra("extra_shuffle_play_next_video", shuffleVideoQueue);
                }

            }

            return PendingIntent.getActivity(this, 0, contentIntent, PENDING_INTENT_FLAGS);
        }

    }

    /**
     * Rebuilds the foreground notification; onStartCommand calls it on restarts with a null
     * intent.
     */
    public void refreshNotification() {
        if (notificationView != null) {
            notificationView.startForegroundNotification();
        }

    }

    /**
     * Sent by the overlay's open button and by closeFloatingAndOpen. The video path also purges
     * deleted items and copies the computed resume position into playedPosition and MvpApp before
     * pointing at ActivityVideoPlayer. The song path just opens PlayerMusicActivity.
     */
    public PendingIntent buildNotificationIntent() {

        if (!isCurrentSong()) {

            if (playlist != null && player != null) {

                clearDeletedVideos();
                playlist.setAddedAt(currentTimerMs);
                playlist.setIndex(currentIndex);

                long duration = player.getDuration();
                long currentPosition = player.getCurrentPosition();

                if (Math.ceil(currentPosition / 1000d) >= Math.ceil(duration / 1000d)) {
                    playlist.setResumePosition(currentPosition);
                } else if (currentPosition + seekStepMs >= duration) {
                    playlist.setResumePosition(duration - 100L);
                } else {
                    playlist.setResumePosition(currentPosition + seekStepMs);
                }

                playlist.setAutoPlay(isPlaying);
                MvpApp.playState = isPlaying ? 1 : 0;
                playedPosition = playlist.getResumePosition();
                MvpApp.playedPosition = playedPosition;
            }

            if (player != null) {
                playlist.setPlaybackState(player.abRepeatEnabled, player.abRepeatStart, player.abRepeatEnd);
            }

            Intent intent = new Intent(this, ActivityVideoPlayer.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            ActivityVideoPlayer.pendingPlaylist = playlist;
            if (isShuffleMode()) {
                intent.putExtra("extra_shuffle_video", shuffleVideoHistory);
                if (shuffleVideoQueue.size() > 0) {
                    intent.putExtra("extra_shuffle_play_next_video", shuffleVideoQueue);
                }
            }

            return PendingIntent.getActivity(this, 0, intent, PENDING_INTENT_FLAGS);
        } else {

            Intent contentIntent = new Intent(this, PlayerMusicActivity.class);
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            return PendingIntent.getActivity(this, 0, contentIntent, PENDING_INTENT_FLAGS);
        }

    }

    /**
     * Pending intent that delivers a stop key through MediaButtonReceiver to the session, whose
     * onStop ends playback.
     */
    public PendingIntent buildMediaButtonIntent() {
        return MediaButtonReceiver.buildMediaButtonPendingIntent(getApplicationContext(), PlaybackStateCompat.ACTION_STOP);
    }

    /**
     * Removes songs from the queue by path, keeping currentIndex on the same item. Removing the
     * playing item leaves the index on the item that followed it, or on 0 when past the end.
     * Example: [A, B, C, D] playing B at 1; removing B gives [A, C, D] and C plays at 1. An
     * emptied queue stops playback and returns false; false also means a video went to the video
     * screen.
     */
    public boolean removeSongs(List<Song> songs) {
        if (songs != null && playlist != null && playlist.getMediaList() != null) {
            ArrayList<Media> q = playlist.getMediaList();
            boolean currentChanged = false;
            for (Song s : songs) {
                int index = indexOfMedia(q, s);
                if (index >= 0) {
                    if (index == currentIndex) {
                        q.remove(index);
                        if (currentIndex >= q.size()) {
                            currentIndex = 0;
                        }
                        MvpApp.currentIndex = currentIndex;
                        currentChanged = true;
                    } else if (index < currentIndex) {
                        q.remove(index);
                        currentIndex--;
                        MvpApp.currentIndex = currentIndex;
                    } else {
                        q.remove(index);
                    }

                    if (isShuffleMode()) {
                        // Only the removed index value leaves the shuffle history; the other
                        // entries keep their numbers.
                        shuffleVideoHistory.remove(Integer.valueOf(index));
                    }
                }
            }
            if (q.size() == 0) {
                stopPlayback();
                return false;
            } else if (currentChanged) {
                if (isShuffleMode()) {
                    playNext(true);
                } else {
                    Media current = q.get(currentIndex);
                    PlayerMusicActivity activity = PlayerMusicActivity.instance;
                    if (activity != null && !openVideoActivity(activity, current)) {
                        return false;
                    }
                    playMedia(current, 0L, true);
                    if (shuffleVideoHistory != null && !shuffleVideoHistory.contains(currentIndex)) {
                        shuffleVideoHistory.add(currentIndex);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Ends playback and the service. The queue is cleared first, a stop broadcast goes out, the
     * notification stops, the player is released, the overlay is removed, a completion event is
     * posted and stopSelf is called. Because playlist is already null, the onDestroy that follows
     * finds no queue to save.
     */
    public void stopPlayback() {
        Log.e("NAMNAM", "Videoservice stopService: ");
        playlist = null;
        sendAction("com.video.service.stop");
        notificationView.stop();
        if (player != null) {
            wakeLocker.setBgmPlaying(false);
            player.release();
            player = null;
        }

        if (windowManager != null && floatingView != null) {
            try {
                windowManager.removeView(floatingView);
            } catch (Exception ignored) {
            }
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.PLAYER_COMPLETED_SONGS));
        stopSelf();
    }

    /**
     * Same steps as removeSongs, for any kind of media and without a result.
     */
    public void removeMedia(List<Media> songs) {
        if (songs != null && playlist != null && playlist.getMediaList() != null) {
            ArrayList<Media> q = playlist.getMediaList();
            boolean currentChanged = false;
            for (Media s : songs) {
                int index = indexOfMedia(q, s);
                if (index >= 0) {
                    if (index == currentIndex) {
                        q.remove(index);
                        if (currentIndex >= q.size()) {
                            currentIndex = 0;
                        }
                        currentChanged = true;
                    } else if (index < currentIndex) {
                        q.remove(index);
                        currentIndex--;
                        MvpApp.currentIndex = currentIndex;
                    } else {
                        q.remove(index);
                    }

                    if (isShuffleMode()) {
                        shuffleVideoHistory.remove(Integer.valueOf(index));
                    }
                }
            }
            if (q.size() == 0) {
                stopPlayback();
            } else if (currentChanged) {
                if (isShuffleMode()) {
                    playNext(true);
                } else {
                    Media current = q.get(currentIndex);
                    PlayerMusicActivity activity = PlayerMusicActivity.instance;
                    if (activity != null && !openVideoActivity(activity, current)) {
                        return;
                    }
                    playMedia(current, 0L, true);
                    if (shuffleVideoHistory != null && !shuffleVideoHistory.contains(currentIndex)) {
                        shuffleVideoHistory.add(currentIndex);
                    }
                }
            }
        }
    }

    /**
     * Resumes only when a non-empty queue exists and the player is not playing; the result is
     * always true.
     */
    public boolean resumeIfPaused() {
        if (playlist != null && playlist.getMediaList() != null && playlist.getMediaList().size() > 0) {
            if (!isPlayerPlaying()) {
                togglePlayPause();
            }
        }
        return true;
    }

    /**
     * Publishes the current item to the media session. An item with cursor id -1 clears the
     * metadata. The track number is 1-based, so index 4 becomes 5, and the track count includes
     * deleted-flagged items.
     */
    public void updateMediaSession() {
        Media media = getCurrentMedia();
        if (media == null) {
            return;
        }
        if (media.getCursorId() == -1L) {
            mMediaSession.setMetadata(null);
        } else {
            MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, media.getArtistName())
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, media.getArtistName())
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, media.getArtistName())
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, media.getAlbumName())
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, media.getTitle())
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, media.getDuration())
                    .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, getPlayIndex() + 1)
                    .putLong(MediaMetadataCompat.METADATA_KEY_YEAR, 2017L)
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, null);
            builder.putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, getPlaylist().size());

            mMediaSession.setMetadata(builder.build());
        }
    }

    /**
     * With a player, true pauses and false toggles between play and pause. Without a player and
     * queue, the background flag is only cleared while the app is in front or a player screen is
     * active; otherwise the saved queue is restored and played unless the notification is stopped.
     */
    public void handleFocusChange(boolean isAudioFocusGranted) {
        if (player != null) {
            if (isAudioFocusGranted) {
                player.pause();
            } else {
                player.togglePlayPause();
            }
        } else if (!hasPlaylist()) {

            if (AppStatus.INSTANCE.isInForeground() || AppStatus.INSTANCE.hasActivePlayer()) {
                wakeLocker.setBgmPlaying(false);
            } else if (!notificationView.isStopped()) {
                restorePlaylistAndPlay();
            }

        }
    }

    /**
     * Reports the current play or pause state and position at speed 1.0. Any failure, such as a
     * session that has not been created yet, is ignored.
     */
    public void updatePlaybackState() {
        try {
            mMediaSession.setPlaybackState(new PlaybackStateCompat.Builder().setActions(PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SEEK_TO).setState(isPlayerPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED, getPlayerPosition(), 1.0f).build());
        } catch (Exception ignored) {
        }
    }

    /**
     * Removes every deleted-flagged item and finds the playing item again by path. Without a queue
     * or a current item the index becomes 0. If the playing item was itself flagged, it is gone,
     * the index becomes -1 and getCurrentMedia returns null.
     */
    public void clearDeletedSongs() {
        Media currentMedia = getCurrentMedia();
        List<Media> listItemDeleted = new ArrayList<>();
        if (playlist == null || currentMedia == null) {
            currentIndex = 0;
        } else {
            for (Media media : playlist.getMediaList()) {
                if (media.isDelete()) {
                    listItemDeleted.add(media);
                }
            }
            playlist.getMediaList().removeAll(listItemDeleted);
            currentIndex = indexOfMedia(playlist.getMediaList(), currentMedia);
        }
        MvpApp.currentIndex = currentIndex;
    }

    /**
     * Acts only when timestamp matches the queue, and then sets the title to path. A folder rename
     * updates item paths by id. Any other rename reloads the whole list; for videos, the query
     * also receives the private videos and hidden folders. Query errors leave the queue unchanged.
     */
    public void onItemRenamed(String path, Long timestamp, EventType eventType) {
        if (!isCurrentSong()) {
            if (playlist != null && playlist.getTimestamp() == timestamp.longValue()) {
                playlist.setTitle(path);
                if (eventType == EventType.RENAME_FOLDER) {
                    dataRepository.queryFolderVideosSorted(timestamp, dataRepository.getFolderSortBy(), dataRepository.getFolderOrderBy(), null).subscribe(VideoService.this::updatePlaylistPaths, VideoService::onRenameFolderError);
                } else {
                    dataRepository.queryPlaylistVideos(timestamp, dataRepository.getSortBy(), dataRepository.getOrderBy(), false, dataRepository.getPrivateVideos(), dataRepository.getHiddenFolders()).subscribe(VideoService.this::resetPlaylistVideos, VideoService::onVideosLoadError);
                }

            }
        } else {
            if (playlist != null && playlist.getTimestamp() == timestamp.longValue()) {
                playlist.setTitle(path);
                if (eventType == EventType.RENAME_FOLDER) {
                    ArrayList<Folder> folders = new ArrayList<>();
                    Folder folder = new Folder();
                    folder.setId(timestamp);
                    folders.add(folder);
                    dataRepository.querySongsInFolders(folders, dataRepository.getFolderSortBy(), dataRepository.getFolderOrderBy()).subscribe(VideoService.this::updatePlaylistPathsSong, VideoService::onFolderRenameError);
                } else {
                    dataRepository.querySongsByPlaylist(timestamp, dataRepository.getSortBy(), dataRepository.getOrderBy(), false).subscribe(VideoService.this::resetPlaylistSongs, VideoService::onSongsLoadError);
                }
            }
        }
    }

    /**
     * Video counterpart of clearDeletedSongs, with the same steps and edge cases.
     */
    public void clearDeletedVideos() {
        Media currentMedia = getCurrentMedia();
        List<Media> listItemDeleted = new ArrayList<>();
        if (playlist == null || currentMedia == null) {
            currentIndex = 0;
        } else {
            for (Media media : playlist.getMediaList()) {
                if (media.isDelete()) {
                    listItemDeleted.add(media);
                }
            }
            playlist.getMediaList().removeAll(listItemDeleted);
            currentIndex = indexOfMedia(playlist.getMediaList(), currentMedia);
        }
        MvpApp.currentIndex = currentIndex;
    }

    /**
     * A video needs a cursor id other than -1 before the notification is rebuilt; a song needs
     * only a current item.
     */
    public void updateNotificationProgress() {
        if (notificationView != null && (!isCurrentSong()
                ? getCurrentMedia() != null && getCurrentMedia().getCursorId() != -1L
                : getCurrentMedia() != null)) {
            notificationView.buildNotification();
        }
    }

    /**
     * Browsing exposes no items: every parent id, including the root from onGetRoot, gets an empty
     * list.
     */
    @Override
    public void onLoadChildren(String str, Result<List<MediaBrowserCompat.MediaItem>> result) {
        ArrayList<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        if (TextUtils.equals("empty_root_id", str)) {
            result.sendResult(mediaItems);
            return;
        }
        result.sendResult(mediaItems);
    }

    /**
     * Copies title and path onto the first queued video with the same id; the queue must exist.
     */
    public void updateVideoInfo(Video video) {
        if (video == null) {
            return;
        }
        for (Media it : playlist.getMediaList()) {
            if (it instanceof Video) {
                Video currentVideo = (Video) it;
                if (currentVideo.getId().equals(video.getId())) {
                    currentVideo.setTitle(video.getTitle());
                    currentVideo.setData(video.getData());
                    return;
                }
            }
        }
    }

    /**
     * Buffered percentage from the player, 0 without one.
     */
    public int getBufferPosition() {
        if (player == null) {
            return 0;
        }
        return player.getBufferPercentage();
    }

    /**
     * Audio session of the player, 0 without one.
     */
    public int getAudioSessionId() {
        if (player == null) {
            return 0;
        }
        return player.getAudioSessionId();
    }

    /**
     * Position in ms, 0 without a player; also reported as the session position.
     */
    public int getPlayerPosition() {
        if (player == null) {
            return 0;
        }
        return player.getCurrentPosition();
    }

    /**
     * Returns null unless currentIndex lies inside a non-empty list. The item returned may be
     * flagged as deleted.
     */
    public Media getCurrentMedia() {

        if (currentIndex <= -1 || playlist == null || playlist.getMediaList() == null || playlist.getMediaList().size() == 0 || currentIndex >= playlist.getMediaList().size()) {
            return null;
        }

        return playlist.getMediaList().get(currentIndex);
    }

    /**
     * Empty string without a player.
     */
    public String getCurrentTitle() {
        if (player == null) {
            return "";
        }
        return player.getTitle();
    }

    /**
     * Any tap first cancels a pending hide, so the 2 s delay restarts. Close stops playback, open
     * launches the full player once and then stops, size cycles the window size, and a tap on the
     * parent shows the controls.
     */
    @Override
    public void onClick(View view) {
        controlLayout.removeCallbacks(hideControlTask);
        switch (view.getId()) {
            case R.id.buttonClose:
                stopPlayback();
                break;
            case R.id.buttonOpen: {
                if (isOpening) {
                    return;
                }
                isOpening = true;
                PendingIntent pendingIntent = buildNotificationIntent();
                try {
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
                stopPlayback();
                break;
            }
            case R.id.buttonOpenSize: {
                toggleVideoSize();
                controlLayout.postDelayed(hideControlTask, 2000L);
                break;
            }
            case R.id.iv_playing_next:
                sendMediaButton(PlaybackStateCompat.ACTION_SKIP_TO_NEXT);
                break;
            case R.id.iv_playing_prev:
                sendMediaButton(PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS);
                break;
            case R.id.layout_control:
                controlLayout.setVisibility(View.GONE);
                break;
            case R.id.relativeLayoutParent: {
                if (player != null) {
                    player.showControls();
                }
                controlLayout.setVisibility(View.VISIBLE);
                controlLayout.postDelayed(hideControlTask, 2000L);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Each configuration change swaps the window's x and y and the stored screen width and height.
     * Example: 1080 by 2200 becomes 2200 by 1080.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (floatParams != null) {
            int x = floatParams.x;
            floatParams.x = floatParams.y;
            floatParams.y = x;
        }

        int tmp = screenWidth;
        screenWidth = screenHeight;
        screenHeight = tmp;
    }

    /**
     * Injects dependencies and registers app-state tracking. It creates the media session with
     * transport controls, the initial actions and MediaSessionCallback, and publishes its token to
     * browser clients. It then creates the notification, the shared overlay params, the screen
     * size and the focus helper. wakeLocker must exist before the first onStartCommand, which
     * leads to setupPlayer.
     */
    @Override
    public void onCreate() {
        Log.e("NAMNAM", "Videoservice onCreate: ");
        super.onCreate();

        VideoServiceInjector.builder().serviceModule(new ServiceModule(this)).appComponent(((MvpApp) getApplication()).getComponent()).build().injectVideoService(this);

        AppStatus.INSTANCE.register(getApplication());
        mainHandler = new Handler();

        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setClass(this, MediaButtonReceiver.class);
        // The session gets the MediaButtonReceiver component and an immutable broadcast intent for
        // media buttons.
        mMediaSession = new MediaSessionCompat(this, this.getClass().getSimpleName(),
                new ComponentName(this, MediaButtonReceiver.class),
                PendingIntent.getBroadcast(this, 0, mediaButtonIntent, PendingIntent.FLAG_IMMUTABLE));
        mMediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS | MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS);

        mMediaSession.setMediaButtonReceiver(null);

        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_STOP |
                        PlaybackStateCompat.ACTION_PLAY |
                        PlaybackStateCompat.ACTION_PAUSE |
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                        PlaybackStateCompat.ACTION_PLAY_PAUSE |
                        PlaybackStateCompat.ACTION_SEEK_TO);
        mMediaSession.setPlaybackState(stateBuilder.build());

        mMediaSession.setCallback(new MediaSessionCallback());
        mMediaSession.setActive(true);
        setSessionToken(mMediaSession.getSessionToken());

        isOpening = false;
        initNotification();
        isFirstStart = true;

        trashBottomView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_trash_bottom, null, false);

        if (sFloatingParams == null) {
            sFloatingParams = createDefaultParams();
        }
        // createFloatingParams reshapes the same object created above.
        sFloatingParams = createFloatingParams();

        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this) - ScreenUtils.getStatusBarHeight(this);

        wakeLocker = new AudioFocusHelper(this);
    }

    /**
     * Lays the shared floating params out as a full-width bar at the bottom left.
     */
    public WindowManager.LayoutParams createFloatingParams() {

        // sFloatingParams must not be null; onCreate makes sure of this before the call.
        sFloatingParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        sFloatingParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        sFloatingParams.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.LEFT;
        sFloatingParams.x = 0;
        sFloatingParams.y = 0;

        return sFloatingParams;
    }

    /**
     * Saves the queue with its index and the last played position, marking the saved time -1 so a
     * restore uses that position. It then releases the session, stops both loops, unregisters the
     * screen receiver, disposes Rx work, clears state, broadcasts stop, removes the overlay
     * through a main-thread post, releases the player and posts SERVICE_STOP.
     */
    @Override
    public void onDestroy() {
        Log.e("NAMNAM", "Videoservice onDestroy: ");
        if (playlist != null) {
            // store the index so the next start resumes the same item
            playlist.setIndex(currentIndex);
            playlist.setResumePosition(playedPosition);
            SharedPreference.setString(this, "KEY_PLAYING_LIST_VIDEO", playlist.toString());
            SharedPreference.setLong(this, "KEY_PLAYING_LIST_VIDEO_TIME", -1L);
        }

        if (mMediaSession != null) {
            mMediaSession.release();
        }
        cancelProgressUpdate();
        cancelTimerTask();
        if (screenReceiver != null) {
            screenReceiver.unregister();
            screenReceiver = null;
        }
        disposables.dispose();

        isDestroyed = true;
        playlist = null;
        pendingList = null;

        sendAction("com.video.service.stop");

        if (controlLayout != null) {
            controlLayout.removeCallbacks(hideControlTask);
        }

        // The overlay removal is posted, so it runs after onDestroy returns.
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (windowManager != null && floatingView != null) {
                    Log.d("FloatLog", "Service onDestroy mWindowManager.removeView(mFloatingView) ");
                    try {
                        windowManager.removeView(floatingView);
                    } catch (Exception ignored) {
                    }

                }
            }
        });
        if (player != null) {
            player.release();
            player = null;
        }
        isVideoMode = false;
        sFloatingParams = null;
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.SERVICE_STOP));
        super.onDestroy();
    }

    /**
     * Browser clients binding with the media-browser action get the superclass binder; all others
     * get the LocalBinder. equalsSafe handles a null action.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return equalsSafe("android.media.browse.MediaBrowserService", intent.getAction()) ? super.onBind(intent) : binder;
    }

    /**
     * Order matters. Media button intents reach the session only while the app is in front or a
     * player screen is active. The notification expand action flips its visible flag. A "bundle"
     * extra loads the pending queue and copies index, position, timer, shuffle, end-of-item, A-B
     * range and speed into fields. Then the overlay is rebuilt, a player is created, the item
     * starts, and a saved sleep timer restarts.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isOpening = false;

        if (isFirstStart) {
            isFirstStart = false;
        } else if (intent == null) {
            refreshNotification();
        }

        if (intent != null) {
            String action = intent.getAction();
            // A media button start while the app is neither in front nor showing a player returns
            // without handling the key.
            if (action != null && equalsSafe(action, Intent.ACTION_MEDIA_BUTTON)) {
                if (!AppStatus.INSTANCE.isInForeground() && !AppStatus.INSTANCE.hasActivePlayer()) {
                    return START_NOT_STICKY;
                }
                // The session comes from onCreate; a missing one throws rather than dropping keys.
                if (mMediaSession == null) {
                    throw new RuntimeException("mediaSession");
                }
                MediaButtonReceiver.handleIntent(mMediaSession, intent);
                return START_NOT_STICKY;
            }
            if (action != null && action.equals("ACTION_EXPAND_CUSTOMVIEW_NOTIFICATION")) {
                if (notificationView != null) {
                    notificationView.visible ^= true;
                    notificationView.buildNotification();
                }
                return START_NOT_STICKY;
            }

            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                // A missing pending queue ends the command before any state changes.
                PlaybackQueue pending = sPendingPlaylist;
                pendingList = pending;
                if (pending == null) {
                    return START_NOT_STICKY;
                }
                playlist = pending;
                currentIndex = pending.getIndex();
                isPlaying = playlist.isAutoPlay();
                startPosition = playlist.getResumePosition();
                currentTimerMs = playlist.getAddedAt();

                isShuffle = playlist.isShuffled();
                isTimerEnds = playlist.isRepeatAll();
                isRepeat = playlist.isRepeat();

                savedStart = playlist.getPlayedTime();
                savedEnd = playlist.getDuration();
                playbackSpeed = playlist.getSpeed();
                isSongMode = playlist.hasSong();

                // A shuffled queue also switches the global shuffle setting to 3, so isShuffleMode
                // stays true for this queue.
                if (isShuffle && PlayerSettings.getInstance().getShuffleMode() != 3) {
                    PlayerSettings.getInstance().setShuffleMode(3);
                }
                if (isShuffleMode() && bundle.containsKey("extra_shuffle_video")) {
                    shuffleVideoHistory = bundle.getIntegerArrayList("extra_shuffle_video");
                }
            }
        }
        // pendingList keeps its value between starts, so a later start without a bundle still
        // rebuilds the overlay and restarts the current item from startPosition.
        if (pendingList == null) {
            return START_NOT_STICKY;
        }

        sendAction("com.video.service.start");
        // The overlay must be rebuilt before setupPlayer, which attaches the player to
        // floatingView.
        resetFloatingView();

        if (pendingList != null) {
            setupPlayer();
            playMedia(playlist.currentMedia(), startPosition, false);
        }

        long time = currentTimerMs;
        // The timer restarts from the remaining time saved in the queue, but not in end-of-item
        // mode, which has its own countdown.
        if (time > 0L && !isTimerEnds) {
            startSleepTimer(time);
        }

        return START_NOT_STICKY;
    }

    /**
     * Only a floating video in sort order 1 with a live player is handed to the full player, after
     * which this service stops.
     */
    public void closeFloatingAndOpen() {
        if (player != null && playlist != null && playlist.getSortOrder() == 1) {
            PendingIntent pendingIntent = buildNotificationIntent();

            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }

            stopPlayback();
        }

    }

    /**
     * Returns the duration in milliseconds, or 0 without a player.
     */
    public int getDuration() {
        if (player == null) {
            return 0;
        }
        return player.getDuration();
    }

    /**
     * Moves one item and keeps currentIndex on the playing item; out-of-range indices return
     * false. Example: [A, B, C, D, E] with C at 2; moving 4 to 1 gives [A, E, B, C, D] and index
     * 3, and moving 0 to 3 gives [B, C, D, A] and index 1.
     */
    public boolean moveQueueItem(int from, int to) {
        if (playlist == null
                || from < 0 || to < 0
                || from >= playlist.getMediaList().size()
                || to >= playlist.getMediaList().size()) {
            return false;
        }
        ArrayList<Media> list = playlist.getMediaList();
        Media item = list.remove(from);
        list.add(to, item);

        // keep currentIndex on the item that is playing
        if (from > currentIndex && to <= currentIndex) {
            currentIndex++;
        } else if (from < currentIndex && to >= currentIndex) {
            currentIndex--;
        } else if (from == currentIndex) {
            currentIndex = to;
        }
        MvpApp.currentIndex = currentIndex;

        return true;
    }

    /**
     * Previews the next item without moving currentIndex. In shuffle it reserves pendingIndex
     * through nextRandomIndex, so shuffleNextIndex later plays the previewed item; a reserved
     * index past the list end, or a deleted one, is dropped and picked again. The non-shuffle path
     * follows getNextMedia but never leaves for the video screen. With loop-all and no match, it
     * returns the last item examined.
     */
    public Media peekNextMedia() {
        if (PlayerSettings.getInstance().getRepeatMode() == 1) {
            pendingIndex = -1;
            return getCurrentMedia();
        }
        if (isShuffleMode()) {
            if (PlayerSettings.getInstance().getRepeatMode() == 0 && shuffleVideoHistory.size() == playlist.getMediaList().size()) {
                return null;
            } else {
                if (pendingIndex == -1 || shuffleVideoHistory.contains(pendingIndex)) {
                    pendingIndex = nextRandomIndex();
                }
                if (pendingIndex >= playlist.getMediaList().size()) {
                    pendingIndex = -1;
                    return peekNextMedia();
                }
                final Media next = playlist.getMediaList().get(pendingIndex);
                if (next.isDelete()) {
                    pendingIndex = -1;
                    return peekNextMedia();
                } else {
                    return next;
                }
            }
        } else {
            pendingIndex = -1;
            boolean isLastIndex = isLastIndex(currentIndex);
            if (isLastIndex && PlayerSettings.getInstance().getRepeatMode() != 2) {
                Media media = null;
                if (isLoopAll) {
                    for (int i = 0; i < playlist.getMediaList().size(); i++) {
                        media = playlist.getMediaList().get(i);
                        if (!media.isDelete() && !isLastIndex(i)) {
                            return media;
                        }
                    }
                }
                return media;
            } else if (PlayerSettings.getInstance().getRepeatMode() == 2 && isLastIndex(currentIndex)) {
                int first = 0;
                while (first < playlist.getMediaList().size() - 1 && playlist.getMediaList().get(first).isDelete()) {
                    first++;
                }
                Media media = playlist.getMediaList().get(first);
                if (media.isDelete()) {
                    return null;
                } else {
                    return media;
                }
            } else {
                int pos = currentIndex;
                int size = playlist.getMediaList().size();
                if (pos < size - 1) {
                    pos++;
                }
                while (pos < size - 1 && playlist.getMediaList().get(pos).isDelete()) {
                    pos++;
                }

                Media media = playlist.getMediaList().get(pos);
                boolean delete = media.isDelete();
                if (pos < size) {
                    if (delete) {
                        return null;
                    } else {
                        return media;
                    }
                } else {
                    return media;
                }
            }
        }
    }

    /**
     * xOffset is in minutes and is stored in PlayerSettings. -100 only attaches the label, and
     * 1111 switches to end-of-item stop. Other non-negative values start a countdown; for example,
     * 30 gives 1800000 ms. Any other negative value cancels both timers, restores the repeat mode
     * and hides the label.
     */
    public void setSleepTimer(int xOffset, TextView timeView) {
        timerView = timeView;
        if (xOffset == -100) {
            return;
        }

        if (xOffset > -1) {
            long time;
            PlayerSettings.getInstance().setXOffset(xOffset);
            // 1111 stops playback at the end of the current item
            if (xOffset == 1111) {
                // End-of-item mode replaces the sleep timer. The timer is cancelled, repeat is
                // forced to 0 so the item can end, and the countdown loop starts.
                if (sleepTimer != null) {
                    sleepTimer.cancel();
                }
                if (timeView != null) {
                    timeView.setVisibility(View.VISIBLE);
                }
                isTimerEnds = true;
                currentTimerMs = -1L;
                if (player != null) {
                    player.setRepeatMode(0);
                }
                updateCountDown();
            } else {
                if (player != null) {
                    player.setRepeatMode(PlayerSettings.getInstance().getRepeatMode());
                }

                time = xOffset * 60000;
                isTimerEnds = false;
                cancelTimerTask();
                startSleepTimer(time);
            }
        } else {
            if (player != null) {
                player.setRepeatMode(PlayerSettings.getInstance().getRepeatMode());
            }
            PlayerSettings.getInstance().setXOffset(xOffset);
            currentTimerMs = -1L;
            isTimerEnds = false;
            cancelTimerTask();
            if (sleepTimer != null) {
                sleepTimer.cancel();
            }
            if (timeView != null) {
                timeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 1-based position of the playing item, matched by path. Example: the third item gives 3; if
     * nothing matches, the result is the list size plus one. A current item must exist.
     */
    public int getQueuePosition() {
        Media currentMedia = getCurrentMedia();
        int index = 0;
        for (Media media : getPlaylist()) {
            if (media.getData().equals(currentMedia.getData())) {
                break;
            }
            index++;
        }
        return index + 1;
    }

    /**
     * 1.0 without a player.
     */
    public float getSpeed() {
        if (player == null) {
            return 1.0f;
        }
        return player.getSpeed();
    }

    /**
     * Saves the old position and starts the given index, which must lie inside the list. Passing
     * false for fromActivity delays a floating video start by 500 ms.
     */
    public void playIndex(int index) {
        saveProgressToDb(false);
        currentIndex = index;
        MvpApp.currentIndex = index;
        playMedia(playlist.getMediaList().get(index), 0L, false);
    }

    /**
     * "00:00" without a player.
     */
    public String getTimeString() {
        return player == null ? "00:00" : player.getCurrentTimeText();
    }

    /**
     * Like playIndex, except that a video goes to the video screen through openVideoActivity
     * instead of playing here.
     */
    public void playIndexInActivity(PlayerMusicActivity activity, int index) {
        saveProgressToDb(false);
        currentIndex = index;
        MvpApp.currentIndex = index;
        Media currentMedia = playlist.getMediaList().get(index);

        if (!openVideoActivity(activity, currentMedia)) {
            return;
        }
        playMedia(currentMedia, 0L, false);
    }

    /**
     * Returns the time left in the current item in milliseconds, or 0 without a player.
     */
    public long getRemainingTime() {
        final long duration = player == null ? 0L : player.getDuration();
        final long currentPosition = player == null ? 0L : player.getCurrentPosition();

        return duration - currentPosition;
    }

    /**
     * Empty string without a player.
     */
    public String getFormattedTime() {
        return player == null ? "" : player.getTimeText();
    }

    /**
     * Removes an item matched by path. If it is the playing item and not at the end, it is removed
     * first and playNext(true) advances from the same index. If it is the playing item at the end,
     * playNext(true) runs first, wrapping or stopping by repeat mode, and the item is removed
     * after. Removing an earlier item shifts currentIndex down.
     */
    public void removeFromQueue(Media media) {
        ArrayList<Media> q = playlist.getMediaList();
        int size = q.size();
        int index = indexOfMedia(q, media);
        if (index < 0) {
            return;
        }
        if (index == currentIndex) {
            if (index < size - 1) {
                q.remove(index);
                playNext(true);
            } else {
                playNext(true);
                q.remove(index);
            }
        } else {
            if (index < currentIndex) {
                q.remove(index);
                currentIndex--;
                MvpApp.currentIndex = currentIndex;
            } else {
                q.remove(index);
            }
        }
    }

    /**
     * Same as removeFromQueue, but it advances through playNextInActivity so videos move to the
     * video screen.
     */
    public void removeAndPlayNext(PlayerMusicActivity activity, Media media) {
        ArrayList<Media> q = playlist.getMediaList();
        int size = q.size();
        int index = indexOfMedia(q, media);
        if (index < 0) {
            return;
        }
        if (index == currentIndex) {
            if (index < size - 1) {
                q.remove(index);
                playNextInActivity(activity);
            } else {
                playNextInActivity(activity);
                q.remove(index);
            }
        } else {
            if (index < currentIndex) {
                q.remove(index);
                currentIndex--;
                MvpApp.currentIndex = currentIndex;
            } else {
                q.remove(index);
            }
        }
    }

    /**
     * Stops only the end-of-item countdown loop; the sleep timer is separate.
     */
    private void cancelTimerTask() {
        timerHandler.removeCallbacks(countDownTask);
    }

    /**
     * Null-tolerant equality: two nulls are equal, and null never equals a non-null value.
     */
    public static boolean equalsSafe(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * These empty error handlers swallow repository failures, leaving the queue as it was.
     */
    private static void onQueueLoadError(Throwable it) {
    }

    private static void onQueueLoadErrorSong(Throwable it) {
    }

    /**
     * A successful position write posts a refresh event so lists can show the new progress.
     */
    private static void onVideoPositionSaved(Boolean value) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.REFRESH_FOR_POS));
    }

    private static void onVideoPositionError(Throwable it) {
    }

    private static void onSongPositionSaved(Boolean value) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.REFRESH_FOR_POS_SONG));
    }

    private static void onSongPositionError(Throwable it) {
    }

    private static void onSongsLoadError(Throwable it) {
    }

    private static void onRenameFolderError(Throwable it) {
    }

    private static void onVideosLoadError(Throwable it) {
    }

    private static void onFolderRenameError(Throwable it) {
    }

    private static void onVideoPlayedError(Throwable it) {
    }

    private static void onSongPlayedSaved(Boolean value) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.REFRESH_FOR_POS_SONG));
    }

    private static void onSongPlayedError(Throwable it) {
    }

    /**
     * Stops the notification progress loop.
     */
    private void cancelProgressUpdate() {
        progressHandler.removeCallbacks(progressTask);
    }

    /**
     * True for a non-empty queue; deleted-flagged items still count.
     */
    public boolean hasPlaylist() {
        return playlist != null && playlist.getMediaList().size() > 0;
    }

    /**
     * Runs the work on the handler from onCreate, after the current call returns.
     */
    public void postToMain(Runnable logic) {
        mainHandler.post(logic);
    }

    /**
     * True once the player is prepared; bindSongView uses it to fill in the duration.
     */
    public boolean isSongViewActive() {
        return player != null && player.isPrepared();
    }

    /**
     * Unlike hasPlaylist, an empty list also counts.
     */
    public boolean hasMediaList() {
        return playlist != null && playlist.getMediaList() != null;
    }

    /**
     * Last play state reported by the player listeners.
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Asks the player itself; false without one.
     */
    public boolean isPlayerPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * True while A-B repeat is enabled on the player.
     */
    public boolean isPlayerBusy() {
        if (player != null) {
            return player.abRepeatEnabled;
        }
        return false;
    }

    /**
     * Reloads the shuffle flag from the global setting.
     */
    public void refreshShuffleMode() {
        isShuffle = PlayerSettings.getInstance().getShuffleMode() == 3;
    }

    /**
     * Returns true if neither the sleep timer nor the end-of-item stop is active.
     */
    public boolean isNotTimed() {
        return !isTimerEnds && currentTimerMs <= 0L;
    }

    /**
     * Only one listener is kept; a new call replaces the old one.
     */
    public void setTimeListener(TimeListener listener) {
        timeListener = listener;
    }

    /**
     * Sets the {@link TextView} that shows the sleep-timer countdown.
     */
    public void setTimerView(TextView textView) {
        this.timerView = textView;
    }

    /**
     * Every client receives the same root, whose children are always empty.
     */
    @Override
    public BrowserRoot onGetRoot(String serviceClient, int version, Bundle params) {
        return new BrowserRoot("empty_root_id", null);
    }

    /**
     * Returns the current playback queue, or {@code null} if none has been set.
     */
    public PlaybackQueue getPlaylistObject() {
        return playlist;
    }

    /**
     * Returns the sleep-timer time left; in end-of-item mode the time left in the item.
     */
    public long getCurrentPosition() {
        return isTimerEnds ? getRemainingTime() : currentTimerMs;
    }

    /**
     * Raw index, counting deleted-flagged items.
     */
    public int getPlayIndex() {
        return currentIndex;
    }

    /**
     * Each call returns the next value, starting at 1.
     */
    public int nextCounterId() {
        return ++idCounter;
    }

    /**
     * Shared static session; null before the first onCreate.
     */
    public MediaSessionCompat getMediaSession() {
        return mMediaSession;
    }

    /**
     * Turns session transport commands into service actions and sends the matching broadcast after
     * each one.
     */
    private class MediaSessionCallback extends MediaSessionCompat.Callback {

        /**
         * Skips back only with a live player, then broadcasts prev.
         */
        @Override
        public void onSkipToPrevious() {
            scheduleProgress();
            if (player != null) {
                playPrevious();
                sendAction("com.video.service.prev");
            }
        }

        /**
         * A stop from a controller or from the stop button intent unregisters the screen receiver
         * and ends playback.
         */
        @Override
        public void onStop() {
            super.onStop();
            if (screenReceiver != null) {
                screenReceiver.unregister();
                screenReceiver = null;
            }
            stopPlayback();
        }

        /**
         * With no queue, a play or play-pause key-down restores the saved queue, and the key-up is
         * ignored. From API 27 (O_MR1), and for other keys and actions, the default handler runs
         * and calls the callbacks here. Below API 27, with a queue, a play-pause key-down returns
         * false and is not handled here.
         */
        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            KeyEvent keyEvent = (KeyEvent) mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

            if (keyEvent == null) {
                return false;
            }

            if (!hasPlaylist() && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY
                    || keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)) {
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                restorePlaylistAndPlay();

                return true;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1
                    || keyEvent.getAction() != KeyEvent.ACTION_DOWN
                    || keyEvent.getKeyCode() != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                return super.onMediaButtonEvent(mediaButtonEvent);
            } else {
                return false;
            }
        }

        /**
         * A pause from a controller saves the position first and clears resumeOnPlay.
         */
        @Override
        public void onPause() {
            resumeOnPlay = false;
            scheduleProgress();
            saveProgressToDb(false);
            if (player != null) {
                player.pause();
            }
            sendAction("com.video.service.pause");
        }

        /**
         * Resumes the player only if it is not already playing. Without a queue, the saved one is
         * restored.
         */
        @Override
        public void onPlay() {
            if (hasPlaylist()) {
                resumeOnPlay = true;
                scheduleProgress();

                if (player != null && !player.isPlaying()) {
                    player.togglePlayPause();
                }

                sendAction("com.video.service.play");
            } else {
                restorePlaylistAndPlay();
            }
        }

        /**
         * Skips ahead only with a live player, as a user skip with isActionNext false.
         */
        @Override
        public void onSkipToNext() {
            scheduleProgress();
            if (player != null) {
                playNext(false);
                sendAction("com.video.service.next");
            }
        }

        /**
         * The position is narrowed to int before seeking.
         */
        @Override
        public void onSeekTo(long pos) {
            seekTo((int) pos);
        }
    }

    /**
     * When the notification is dismissed, sends a stop broadcast limited to this app's package and
     * stops the service.
     */
    public static class NotificationDismissedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent stopIntent = new Intent();
            stopIntent.setAction("com.video.service.stop");
            stopIntent.setPackage(context.getPackageName());
            context.sendBroadcast(stopIntent);
            context.stopService(new Intent(context, VideoService.class));
        }
    }
}
