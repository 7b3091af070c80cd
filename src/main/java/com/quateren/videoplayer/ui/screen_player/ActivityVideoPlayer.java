/*
 * Plays a queue of local videos full screen and hands that playback on to a background service, a
 * popup window or the music player when asked. The PlaybackQueue arrives through the static
 * pendingPlaylist, and onCreate builds a VideoPlayerController and plays the item at currentIndex.
 * Next, previous, shuffle (shuffleHistory plus playNextQueue) and repeat modes 0, 1, 2 and 4 all
 * move currentIndex and call playVideo. A song in the queue is handed to PlayerMusicActivity
 * instead, and switchToPopup writes the player state into the queue and starts VideoService before
 * finishing. A minute-based sleep timer, an end-of-video timer polled every 500 ms, SRT subtitle
 * cues polled every 100 ms, EventBus messages and a one-time animated guide overlay sit on top of
 * that flow.
 */
package com.quateren.videoplayer.ui.screen_player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.media.session.MediaButtonReceiver;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.bumptech.glide.Glide;
import com.quateren.videoplayer.MvpApp;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.dialog.BrightnessDialog;
import com.quateren.videoplayer.ui.dialog.PropertiesDialog;
import com.quateren.videoplayer.ui.dialog.SpeedDialog;
import com.quateren.videoplayer.ui.dialog.TimerDialog;
import com.quateren.videoplayer.ui.dialog.VolumeDialog;
import com.quateren.videoplayer.ui.equalizer.EqualizerActivity;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.subtitle.SubtitleDialog;
import com.quateren.videoplayer.ui.tab_music.PlayerMusicActivity;
import com.quateren.videoplayer.utils.view.PlayerHorizontalScrollView;
import com.quateren.videoplayer.utils.view.VerticalSeekBar;
import com.utility.ScreenUtils;
import com.utility.SharedPreference;

import app.theme2.BaseActivity;
import app.theme2.BaseDialogFragment;
import cache.CacheManager;
import app.config.FeatureFlags;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import app.data.facade.DataAccess;
import com.bumptech.glide.load.engine.GlideException;
import app.event.EventMessage;
import app.event.EventType;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.bumptech.glide.load.DataSource;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import app.player.PlaybackQueue;
import app.player.PlayerSettings;
import app.player.PlayerSheetDialog;
import app.player.RotationLock;
import app.player.SrtSubtitles;
import app.player.VideoMenuContract;
import app.player.VideoMenuView;
import ui.player.VideoPlayerController;
import com.bumptech.glide.request.RequestListener;
import io.reactivex.disposables.CompositeDisposable;
import app.settings.VideoPlayerPrefs;
import com.bumptech.glide.request.target.Target;
import app.theme.ThemeHolder;
import app.theme.ThemeManager;
import app.util.BackgroundTask;
import util.DeviceUtils;
import app.util.MediaUtils;
import app.util.TimeFormat;
import app.util.ViewUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The implemented interfaces are the callbacks used by the playlist sheet, the timer and speed
 * dialogs, dialog dismissal and the presenter's view contract, so each overriding method below is
 * reached from one of those collaborators rather than from this class.
 */
public class ActivityVideoPlayer extends BaseActivity implements
        PlayListBottomSheet.PlayListItemListener, View.OnClickListener, TimerDialog.OnTimerSelectedListener, DialogInterface.OnDismissListener, VideoMenuView, SpeedDialog.OnSpeedSelectedListener {

    /**
     * Static hand-off slot for the queue. launch() fills it before starting the activity, onCreate
     * reads it on both fresh and restored starts, and onSaveInstanceState writes playQueue back
     * into it so a recreated instance finds the same queue. Being static, it outlives any one
     * activity instance.
     */
    public static PlaybackQueue pendingPlaylist;

    /**
     * Background lookup of the favourite state for the current item; loadFavoriteState marks the
     * previous one cancelled through setCancelled before starting a new one.
     */
    BackgroundTask favoriteTask;

    private CountDownTimer guideCountDown;
    /**
     * Whether playback should go on. It is set by the play and pause callbacks and by navigation,
     * and restored from the intent, the queue or the bundle. onDismiss reads it to resume after a
     * dialog, and saveStateAndFinish passes it to the service through setAutoPlay.
     */
    private boolean playWhenReady;
    /**
     * Shuffle mode as toggled by toggleShuffle: 0 is off and 3 is on; it is stored through
     * PlayerSettings.setShuffleMode.
     */
    private int shuffleMode;
    /**
     * Position in milliseconds used for the first playVideo in onCreate. It comes from
     * playQueue.getResumePosition on a fresh start or from the bundle key "position" on a restore,
     * and saveStartPosition refreshes it.
     */
    private long savedPosition;
    /**
     * Mirrors the queue's shuffled flag; isShuffleActive also counts a stored shuffle mode of 3,
     * so check that method rather than this field alone.
     */
    private boolean shuffleEnabled;
    /**
     * Window attributes held by the brightness seek bar, which changes screenBrightness on them
     * and writes them back on every move.
     */
    WindowManager.LayoutParams windowParams;
    /**
     * Countdown for the minute-based sleep timer; when it finishes, the activity finishes. It is
     * null until the first timer starts, and onDestroy cancels and clears it.
     */
    private CountDownTimer sleepTimer;
    SubtitleDialog subtitleDialog;
    /**
     * Created in onCreate after the queue checks pass; most methods after that point dereference
     * it without a null check.
     */
    private VideoPlayerController mediaPlayer;
    PopupWindow popupWindow;
    private PlaybackQueue playQueue;
    Dialog dialog;
    private PlayListBottomSheet playListDialog;
    /**
     * True in "stop at the end of this video" mode (timer choice 1111). While set, looping is
     * forced to 0, refreshProgress polls the remaining time, and completion or an error finishes
     * the activity instead of advancing.
     */
    private boolean timerEnded;
    /**
     * Video layout mode code, one of 0, 1, 3, 4 or 5 in the switch statements. It is stored
     * through PlayerSettings.setBrightness and read back with getBrightness in onCreate, and is
     * also saved under "key_ratio".
     */
    private int resizeMode;
    /**
     * Repeat mode passed to mediaPlayer.setLooping and stored in PlayerSettings. The cycle in
     * updateRepeatMode uses 0, 1, 2 and 4, and the repeat popup also sets 3, which turns shuffle
     * on. 2 is the value the next and previous logic treats as wrapping around the list.
     */
    private int repeatMode;
    /**
     * Receives the remaining sleep-timer milliseconds on each tick and 0 at the end.
     * showSleepTimerDialog sets it to the TimerDialog it opens.
     */
    VideoService.TimeListener serviceController;
    private PlayerSheetDialog playingQueueSheet;
    /**
     * The following five views belong to the playing-queue sheet and are assigned only in
     * showPlayingQueue. updateRepeatMode writes to queueRepeatIcon, so it can run only after that
     * sheet has been built.
     */
    ImageView closeQueueButton;
    TextView queueCountText;
    TextView queueRepeatText;
    AppCompatImageView queueRepeatIcon;
    RecyclerView playingRecycler;
    private PlayingAdapter playingAdapter;
    /**
     * List taken from playQueue.getMediaList() when the queue sheet opens. The sheet adapter,
     * moveQueueItem and playQueueItem all index into this list.
     */
    private ArrayList<Media> queueMedia;
    /**
     * Video whose subtitles are loaded, set by refreshSubtitle; the subtitle colour and size
     * events read its settings.
     */
    Video currentVideo;
    /**
     * Cues of the current video's subtitle file, or null when none is shown.
     */
    private SrtSubtitles subtitleCues;
    private AudioManager audioManager;

    @Inject
    VideoMenuContract<VideoMenuView> presenter;

    /**
     * Time of a fresh onCreate. saveStartPosition and onConfigurationChanged compare the current
     * time against it with a 3000 ms window.
     */
    private long resumeTime;
    /**
     * Sensor-based orientation helper, created near the end of onCreate. The lock callback
     * disables it while controls are locked, and onDestroy disables and clears it.
     */
    RotationLock orientationListener;

    @Inject
    DataAccess dataManager;

    /**
     * Disposable container handed to MediaUtils.shareMedia for the share actions.
     */
    @Inject
    CompositeDisposable shareListener;

    @BindView(R.id.app_video_unlock)
    AppCompatImageView app_video_unlock;

    @BindView(R.id.btn_more)
    ImageView btnMore;

    @BindView(R.id.btn_night_mode)
    ImageView btnNighMode;

    @BindView(R.id.btn_repeat)
    ImageView btnRepeat;

    @BindView(R.id.btn_resize)
    ImageView btnResize;

    @BindView(R.id.btn_show_full)
    ImageView btnShowFullOptions;

    @BindView(R.id.btn_speed)
    ImageView btnSpeed;

    /**
     * "Start over" button inside the continue-playing snackbar; onCreate wires it to hide the
     * snackbar and seek to 0.
     */
    @BindView(R.id.btn_start_over)
    View btnStartOver;

    @BindView(R.id.btn_timer)
    ImageView btnTimerCount;

    @BindView(R.id.btn_volume)
    ImageView btnVolume;

    @BindView(R.id.btn_hidecontrol_bar)
    AppCompatImageView btn_hidecontrol_bar;

    @BindView(R.id.btn_play_audio)
    ImageView btn_play_audio;

    @BindView(R.id.btn_playing_queue)
    AppCompatImageView btn_playing_queue;

    @BindView(R.id.btn_subtitle)
    View btn_subtitle;

    @BindView(R.id.container_area)
    View containerView;

    @BindView(R.id.ll_banner_bottom)
    FrameLayout frameAds;

    @BindView(R.id.img_loop_a_b)
    ImageView img_loop_a_b;

    @BindView(R.id.img_option_favorites)
    ImageView img_option_favorites;

    @BindView(R.id.img_option_night_mode)
    ImageView img_option_night_mode;

    @BindView(R.id.img_option_volume)
    ImageView img_option_volume;

    @BindView(R.id.img_order)
    ImageView img_order;

    @BindView(R.id.img_orientation)
    ImageView img_orientation;

    @BindView(R.id.img_repeat_all)
    ImageView img_repeat_all;

    @BindView(R.id.img_repeat_one_1)
    ImageView img_repeat_one_1;

    @BindView(R.id.img_repeat_one_stop)
    ImageView img_repeat_one_stop;

    @BindView(R.id.img_shuffle)
    AppCompatImageView img_shuffle;

    @BindView(R.id.iv_back)
    View iv_back;

    @BindView(R.id.iv_repeat_guide)
    AppCompatImageView iv_repeat_guide;

    @BindView(R.id.ll_Repeat)
    View llRepeat;

    @BindView(R.id.ll_right)
    LinearLayout llShowFullOptions;

    @BindView(R.id.ll_brightness_guide)
    View ll_brightness_guide;

    @BindView(R.id.ll_hidecontrol_guide)
    View ll_hidecontrol_guide;

    @BindView(R.id.ll_menu_guide)
    View ll_menu_guide;

    @BindView(R.id.ll_minimize_guide)
    View ll_minimize_guide;

    @BindView(R.id.ll_queue_guide)
    View ll_queue_guide;

    @BindView(R.id.ll_resize_guide)
    View ll_resize_guide;

    @BindView(R.id.ll_speed_guide)
    View ll_speed_guide;

    @BindView(R.id.ll_volume_guide)
    View ll_volume_guide;

    @BindView(R.id.menu_play_option)
    AppCompatImageView menu_play_option;

    @BindView(R.id.night_mode_bg)
    View nighModeBg;

    /**
     * Horizontal scroller for the control bar. onCreate makes the options panel one screen wide
     * inside it and fades btnShowFullOptions as it scrolls.
     */
    @BindView(R.id.scrollView)
    PlayerHorizontalScrollView scrollView;

    @BindView(R.id.sk_volume_guide)
    VerticalSeekBar seekBarVolumeGuide;

    @BindView(R.id.sk_brightness)
    AppCompatSeekBar skBrightness;

    @BindView(R.id.sk_brightness_dialog)
    VerticalSeekBar skSlideBrightness;

    @BindView(R.id.sk_volume_dialog)
    VerticalSeekBar skSlideVolume;

    @BindView(R.id.sk_volume)
    AppCompatSeekBar skVolume;

    @BindView(R.id.sk_brightness_guide)
    VerticalSeekBar sk_brightness_guide;

    /**
     * Snackbar offering to start over when playVideo resumes a partly watched video; it hides
     * itself 3 s after it appears.
     */
    @BindView(R.id.snackbar)
    View snackbarContinuePlaying;

    /**
     * Overlay text view for the current SRT cue, written by onPositionTick and shown or hidden by
     * refreshSubtitle and the subtitle events.
     */
    @BindView(R.id.offLine_subtitleText)
    TextView subtitleText;

    @BindView(R.id.tv_brightness)
    TextView tvBrightnessValue;

    @BindView(R.id.tv_repeat_A)
    TextView tvRepeatA;

    @BindView(R.id.tv_repeat_B)
    TextView tvRepeatB;

    @BindView(R.id.tv_scale_type)
    TextView tvScaleType;

    @BindView(R.id.tv_speed)
    TextView tvSpeed;

    @BindView(R.id.timer_count)
    TextView tvTimerCount;

    @BindView(R.id.tv_volume)
    TextView tvVolume;

    @BindView(R.id.tv_close_guide)
    TextView tv_close_guide;

    @BindView(R.id.tv_hidecontrol_detail_guide)
    View tv_hidecontrol_detail_guide;

    @BindView(R.id.tv_hw_decoder)
    TextView tv_hw_decoder;

    @BindView(R.id.tv_menu_detail_guide)
    TextView tv_menu_detail_guide;

    @BindView(R.id.tv_minimize)
    TextView tv_minimize;

    @BindView(R.id.tv_minimize_detail_guide)
    View tv_minimize_detail_guide;

    @BindView(R.id.tv_option_favorites)
    TextView tv_option_favorites;

    @BindView(R.id.tv_order)
    TextView tv_order;

    @BindView(R.id.tv_orientation)
    TextView tv_orientation;

    @BindView(R.id.tv_queue_detail_guide)
    TextView tv_queue_detail_guide;

    @BindView(R.id.tv_repeat_all)
    TextView tv_repeat_all;

    @BindView(R.id.tv_repeat_one_1)
    TextView tv_repeat_one_1;

    @BindView(R.id.tv_repeat_one_stop)
    TextView tv_repeat_one_stop;

    @BindView(R.id.tv_resize_detail_guide)
    View tv_resize_detail_guide;

    @BindView(R.id.tv_shuffle_mode)
    TextView tv_shuffle_mode;

    @BindView(R.id.tv_sleep_timer)
    TextView tv_sleep_timer;

    @BindView(R.id.tv_sw_decoder)
    TextView tv_sw_decoder;

    @BindView(R.id.v_center_guide)
    View v_center_guide;

    /**
     * Expanded options panel. The back button closes it before anything else, and each
     * onClickViewMore action hides it.
     */
    @BindView(R.id.view_more)
    View viewMore;

    /**
     * Root of the guide overlay. Its visibility is what the animation listeners check before
     * starting the next group or the countdown.
     */
    @BindView(R.id.view_guide)
    View view_guide;

    /**
     * Milliseconds left on the sleep timer; -1 when it is off or in end-of-video mode. It is saved
     * in the queue through setAddedAt and in the bundle as "TIMER_REMAIN", and onCreate restarts
     * the countdown when it is above 0.
     */
    private long timerRemaining = 0;
    private boolean nightMode = false;
    /**
     * Index into playQueue.getMediaList() of the playing item. Every navigation path, the queue
     * sheet and the delete handling keep it pointing at the same item when the list changes.
     */
    private int currentIndex = 0;
    /**
     * Queue indices to play before any random pick in shuffle. pickRandomIndex takes them from the
     * front, and isShuffleActive empties the list when shuffle is off.
     */
    private ArrayList<Integer> playNextQueue = new ArrayList<>();
    /**
     * Indices already played in the current shuffle round. pickRandomIndex skips these and clears
     * the list once it holds as many entries as the queue; sequential navigation also appends to
     * it so a later shuffle avoids them.
     */
    private ArrayList<Integer> shuffleHistory = new ArrayList<>();
    private boolean locked = false;
    /**
     * Set by onConfigurationChanged when a configuration change lands within 3 s of a fresh start
     * that had no saved position. playVideo uses it to choose between the given position and the
     * stored one, and saveStartPosition skips saving while it is true.
     */
    private boolean wasCreated = false;
    /**
     * Theme index from ThemeManager; 2 selects the theme2 colour and drawables throughout.
     */
    int themeId = 0;
    /**
     * Copied from VideoPlayerPrefs.isAutoNextVideo in onCreate; the completion and error listeners
     * advance only when it is true.
     */
    boolean autoPlayNext = true;
    public final String guideFirstTimeKey = "SHOW_GUIDE_FIRST_TIME";

    /**
     * Handler used only to re-hide the system bars after the insets listener sees them appear.
     */
    private Handler hideHandler = new Handler();

    /**
     * Re-applies immersive mode; the insets listener posts it 3 s after the system bars show.
     */
    private Runnable hideSystemUiRunnable = new Runnable() {
        @Override
        public void run() {
            hideSystemUi();
            hideHandler.removeCallbacks(hideSystemUiRunnable);
        }
    };

    /**
     * Hides the resize-mode label 900 ms after showScaleType shows it.
     */
    private Runnable hideScaleTypeRunnable = new Runnable() {
        @Override
        public void run() {
            if (tvScaleType != null) {
                tvScaleType.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Slides the continue-playing snackbar away 3 s after showContinueSnackbar shows it, if it is
     * still visible then.
     */
    private Runnable hideSnackbarRunnable = new Runnable() {
        @Override
        public void run() {
            if (snackbarContinuePlaying != null && snackbarContinuePlaying.getVisibility() == View.VISIBLE) {
                slideDown(snackbarContinuePlaying);
            }
        }
    };

    /**
     * Stops a second tap on the finish button from calling finish() again.
     */
    boolean finishing = false;
    /**
     * True once showGuide has placed the guide views for the current layout. The placement adds
     * offsets to the views' current positions, so this flag stops it from running again; rotation
     * locks and configuration changes clear it.
     */
    private boolean guideShown = false;

    /**
     * Guide animations: group one fades in the minimize, resize and hide-control hints in turn,
     * and its end listener starts group two, which fades in the menu hint and then the queue hint.
     */
    public AnimatorSet guideGroupOne = new AnimatorSet();
    public AnimatorSet guideGroupTwo = new AnimatorSet();

    AnimatorSet guideMinimizeAnim = new AnimatorSet();
    AnimatorSet guideResizeAnim = new AnimatorSet();
    AnimatorSet guideHideControlAnim = new AnimatorSet();
    AnimatorSet guideMenuAnim = new AnimatorSet();
    AnimatorSet guideQueueAnim = new AnimatorSet();
    /**
     * True while the guide overlay is open; saved as "isShowGuide" so the guide reopens after the
     * activity is recreated.
     */
    boolean guideShowing = false;

    /**
     * Stream maximum for STREAM_MUSIC; -1 until setupVolumeControl reads it. The volume seek bar
     * scales its 0–100 percentage by this value.
     */
    int maxVolume = -1;
    /**
     * Current speed multiplier, copied into the queue by onSpeedSelected and saveStateAndFinish so
     * a hand-off keeps the same speed.
     */
    private float playbackSpeed = 1.0f;
    /**
     * Set just before the equalizer opens so that onUserLeaveHint does not treat leaving for the
     * equalizer as leaving the player; it is cleared on its first use.
     */
    private boolean launchingSettings = false;
    boolean overlayPermissionRequested = false;

    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult to be
     * called before the activity reaches STARTED. On return from the overlay settings page, either
     * an OK result or a granted overlay permission calls switchToPopup(true), which checks the
     * permission again.
     */
    ActivityResultLauncher<Intent> overlayPermissionLauncher = registerForActivityResult(new StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == Activity.RESULT_OK ||
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(ActivityVideoPlayer.this)) {
                switchToPopup(true);
            }
        }
    });

    Handler uiHandler = new Handler();

    /**
     * Reposts refreshProgress; refreshProgress schedules it every 500 ms while the end-of-video
     * timer is set, and cancelPositionUpdates removes it.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            refreshProgress();
        }
    };

    /**
     * Subtitle poll: it shows the cue for the current position and then reposts itself after 100
     * ms. It runs until some path removes it from pollHandler: refreshSubtitle, pause, stop, or a
     * completed, error or pause event.
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            onPositionTick();
            pollHandler.postDelayed(this, 100);
        }
    };

    private Handler pollHandler = new Handler();

    /**
     * Treats either the field flag or a stored shuffle mode of 3 as shuffle. Side effect: when
     * shuffle is off, pending play-next entries are dropped, so they cannot reappear in a later
     * shuffle session.
     */
    private boolean isShuffleActive() {
        // Either the field or the stored setting can switch shuffle on, so a saved mode of 3
        // counts even when the queue was not marked shuffled.
        boolean isShuffleActive = shuffleEnabled || PlayerSettings.getInstance().getShuffleMode() == 3;
        if (!isShuffleActive && playNextQueue.size() > 0) {
            this.playNextQueue.clear();
        }
        return isShuffleActive;
    }

    /**
     * Success callback of dataManager.updateVideo in recordPlayed. Only videos, not songs, post
     * REFRESH_FOR_POS, and the Boolean result is not read.
     */
    private static void refreshIfVideo(Video v, Boolean r) {
        if (!v.isSong()) {
            EventBus.getDefault().post(new EventMessage(EventType.REFRESH_FOR_POS));
        }
    }

    /**
     * Hands playback over to VideoService. The queue is filled first with speed, A-B loop state,
     * the mode code, shuffle, autoplay, the end-of-video flag and the timer remaining, because the
     * service is started with that queue. The service then starts from the shuffle history or from
     * the position and duration, and the activity finishes.
     */
    private void saveStateAndFinish(boolean isPopup) {
        if (presenter != null) {
            presenter.onDestroy();
        }
        // Records whether this hand-off was to the popup (true) or to background audio (false).
        MainActivity.isServiceStopped = isPopup;
        playQueue.setSpeed(playbackSpeed);
        playQueue.setPlaybackState(mediaPlayer.progressLoopActive, mediaPlayer.loopStart, mediaPlayer.loopEnd);
        // Mode code carried in the sort order: 1 for popup and 2 for background audio. onCreate
        // sends a media button when it sees 1 and tints the audio button when it sees 2, and the
        // background-play toggles read 2 as "on".
        playQueue.setSortOrder(isPopup ? 1 : 2);
        playQueue.setShuffled(shuffleEnabled);
        playQueue.setAutoPlay(playWhenReady);
        playQueue.setRepeatAll(timerEnded);
        playQueue.setAddedAt(timerRemaining);

        // The shuffled start passes shuffleHistory so the service can go on without repeating
        // items already played; the other start passes the position and duration instead.
        if (isShuffleActive()) {
            VideoService.startServiceShuffled(this, playQueue, shuffleHistory, currentIndex, mediaPlayer.getCurrentPosition());
        } else {
            long durationMs = mediaPlayer.getDuration();
            VideoService.startServiceAtPosition(this, playQueue, currentIndex, mediaPlayer.getCurrentPosition(), durationMs);
        }
        finish();
    }

    /**
     * Moves one queue entry and keeps currentIndex on the same item. With current 3, moving 5 to 1
     * puts an item before it, so current becomes 4; moving 1 to 5 takes one away before it, so
     * current becomes 2; moving 3 itself to 0 makes current 0. Out-of-range positions or a null
     * list return false and change nothing.
     */
    private boolean moveQueueItem(int fromPosition, int toPosition) {
        if (queueMedia != null && fromPosition >= 0 && toPosition >= 0
                && fromPosition < queueMedia.size() && toPosition < queueMedia.size()) {
            Media media = queueMedia.remove(fromPosition);
            queueMedia.add(toPosition, media);
            // keep the index of the playing item in step with the move
            int current = currentIndex;
            if (fromPosition > current && toPosition <= current) {
                currentIndex = current + 1;
            } else if (fromPosition < current && toPosition >= current) {
                currentIndex = current - 1;
            } else if (fromPosition == current) {
                currentIndex = toPosition;
            }
            return true;
        }
        return false;
    }

    /**
     * Formats as mm:ss without capping the minutes: 3,725,000 ms gives 62 minutes and 3725 − 3720
     * = 5 seconds, so "62:05".
     */
    private String formatDuration(long timeLeftInMillis) {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(timeLeftInMillis),
                TimeUnit.MILLISECONDS.toSeconds(timeLeftInMillis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeLeftInMillis)));
    }

    /**
     * Entry point for starting the player. The queue goes through the static slot rather than the
     * intent. CLEAR_TOP with SINGLE_TOP brings an existing player in the task back to the front
     * instead of stacking another, and 112 is the request code the caller sees on return.
     */
    public static void launch(Activity activity, PlaybackQueue queue) {
        Intent intent = new Intent(activity, ActivityVideoPlayer.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        pendingPlaylist = queue;
        activity.startActivityForResult(intent, 112);
    }

    /**
     * A popup request (fromOverlay) on Android M and later needs the draw-over-other-apps
     * permission. Without it, the settings page opens through the launcher and a toast explains
     * why, and the launcher callback retries. Background audio (false) hands off at once.
     */
    private void switchToPopup(boolean fromOverlay) {
        if (fromOverlay && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                requestOverlayPermission();
                Toast.makeText(this, R.string.toast_alert, Toast.LENGTH_SHORT).show();
            } else {
                saveStateAndFinish(fromOverlay);
            }
        } else {
            saveStateAndFinish(fromOverlay);
        }
    }

    /**
     * Starts one queue item. In order, it refreshes the favourite icon, records the play time,
     * updates the timer display, loads the URL, sets both titles, seeks, reloads subtitles and
     * starts playback. A null video or controller returns without doing anything.
     */
    private void playVideo(Video video, long pos) {
        if (video == null || mediaPlayer == null) {
            return;
        }

        loadFavoriteState(video);
        recordPlayed(video);
        refreshProgress();

        mediaPlayer.playVideo(video.getUrl());

        mediaPlayer.setTitle(video.getTitle());
        mediaPlayer.setHeaderTitle(video.getTitle());

        // Seeking happens only when the presenter reports selection mode. Because && binds tighter
        // than ||, the test reads (pos != 0 and not wasCreated) or not partly watched: an explicit
        // start position on the first run wins, and an unwatched video seeks to pos. Otherwise it
        // resumes from getCurPos and offers the start-over snackbar, so pos 0 with a stored 42,000
        // ms jumps to 42 s.
        if (presenter.isSelectionMode()) {
            if (pos != 0 && !wasCreated || !PlayerSettings.isPartiallyWatched(video)) {
                mediaPlayer.seekTo(pos, false);
            } else {
                mediaPlayer.seekTo(video.getCurPos(), false);
                showContinueSnackbar();
            }
        }
        refreshSubtitle(video, true);
        mediaPlayer.startPlayback();
    }

    /**
     * A negative duration cancels any countdown and restores the timer labels. Otherwise it
     * replaces the current countdown with a new one that ticks every second, writes mm:ss to both
     * labels and passes the remaining time to serviceController.
     */
    private void startSleepTimer(long durationMs) {
        if (durationMs < 0) {
            if (sleepTimer != null) {
                sleepTimer.cancel();
            }
            tv_sleep_timer.setText(getResources().getString(R.string.sleep_timer));
            tvTimerCount.setVisibility(View.GONE);
            btnTimerCount.setVisibility(View.VISIBLE);
            return;
        }
        if (sleepTimer != null) {
            sleepTimer.cancel();
        }

        sleepTimer = new CountDownTimer(durationMs, 1000) {
            @Override
            public void onFinish() {
                if (serviceController != null) {
                    serviceController.onTimeChanged(0);
                }
                timerRemaining = -1;
                tv_sleep_timer.setText(getResources().getString(R.string.sleep_timer));
                tvTimerCount.setVisibility(View.GONE);
                btnTimerCount.setVisibility(View.VISIBLE);
                PlayerSettings.getInstance().setXOffset(-1);
                finish();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Log.d("Fkcer", "setCountDownTimer : " + timerRemaining);
                timerRemaining = millisUntilFinished;
                String time = formatDuration(millisUntilFinished);

                tv_sleep_timer.setText(time);
                tvTimerCount.setText(time);

                if (serviceController != null) {
                    serviceController.onTimeChanged(millisUntilFinished);
                }
            }
        };
        // The round count label takes the place of the timer icon; INVISIBLE keeps the icon's
        // space in the layout.
        tvTimerCount.setVisibility(View.VISIBLE);
        btnTimerCount.setVisibility(View.INVISIBLE);
        sleepTimer.start();
    }

    /**
     * Shows the time left in end-of-video mode; refreshProgress passes duration minus position.
     * Under 100 ms while still playing, it closes the player. A negative value resets the labels.
     * Otherwise it shows mm:ss: a duration of 600,000 with position 540,000 gives 60,000 ms, shown
     * as "01:00".
     */
    private void updateSleepRemaining(long millis) {
        if (millis < 100) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                if (serviceController != null) {
                    serviceController.onTimeChanged(0);
                }
                uiHandler.removeCallbacks(progressRunnable);
                finish();
                return;
            }
        }
        // The bound views can be null once the view binding is undone, and this method can still
        // be reached from a posted runnable.
        if (tvTimerCount == null) {
            return;
        }
        if (millis < 0) {
            tv_sleep_timer.setText(getResources().getString(R.string.sleep_timer));
            tvTimerCount.setVisibility(View.GONE);
            if (serviceController != null) {
                serviceController.onTimeChanged(0);
            }
            return;
        }
        tvTimerCount.setVisibility(View.VISIBLE);
        btnTimerCount.setVisibility(View.INVISIBLE);
        tvTimerCount.setText(formatDuration(millis));
        tv_sleep_timer.setText(formatDuration(millis));
        if (serviceController != null) {
            serviceController.onTimeChanged(millis);
        }
    }

    /**
     * Reads the layout mode from the controller, which owns the current mode, then shows its name
     * for 900 ms, updates the button icon and stores the mode through setBrightness. A mode
     * without a case here, such as 2, leaves the label and icon as they were but is still stored.
     */
    private void applyResizeMode() {
        resizeMode = mediaPlayer.getVideoLayoutMode();

        switch (resizeMode) {
            case 0:
                showScaleType(getString(R.string.original));
                btnResize.setImageResource(R.drawable.ic_expand_original);
                break;
            case 1:
                showScaleType(getString(R.string.fill));
                btnResize.setImageResource(R.drawable.ic_expand_fill);
                break;
            case 3:
                showScaleType(getString(R.string.stretch));
                btnResize.setImageResource(R.drawable.ic_expand_stretch);
                break;
            case 4:
                showScaleType("16:9");
                btnResize.setImageResource(R.drawable.ic_expand_16_9);
                break;
            case 5:
                showScaleType("4:3");
                btnResize.setImageResource(R.drawable.ic_expand_4_3);
                break;
        }
        PlayerSettings.getInstance().setBrightness(resizeMode);
    }

    /**
     * With isOnClick it moves through the cycle 0 → 1 → 2 → 4 → 0; any other value, such as 3,
     * stays as it is. Without isOnClick it only redraws the queue sheet's repeat icon. Either way
     * it needs the queue sheet views, so it runs only from showPlayingQueue and its click handler.
     */
    private void updateRepeatMode(boolean isOnClick) {
        if (isOnClick) {
            switch (repeatMode) {
                case 0:
                    repeatMode = 1;
                    queueRepeatIcon.setImageResource(R.drawable.ic_player_repeat_one);
                    break;
                case 1:
                    repeatMode = 2;
                    queueRepeatIcon.setImageResource(R.drawable.player_repeat_all);
                    break;
                case 2:
                    repeatMode = 4;
                    queueRepeatIcon.setImageResource(R.drawable.ic_repeat_one_stop);
                    break;
                case 4:
                    repeatMode = 0;
                    queueRepeatIcon.setImageResource(R.drawable.ic_order);
                    break;
            }
        } else {
            switch (repeatMode) {
                case 0:
                    queueRepeatIcon.setImageResource(R.drawable.ic_order);
                    break;
                case 1:
                    queueRepeatIcon.setImageResource(R.drawable.ic_player_repeat_one);
                    break;
                case 2:
                    queueRepeatIcon.setImageResource(R.drawable.player_repeat_all);
                    break;
                case 4:
                    queueRepeatIcon.setImageResource(R.drawable.ic_repeat_one_stop);
                    break;
            }
        }

        // All four option rows go back to white first because updateRepeatTint only tints the
        // selected row. The mode is then stored and applied, with looping held at 0 while the
        // end-of-video timer needs the item to end.
        if (isOnClick) {
            img_order.setImageTintList(null);
            tv_order.setTextColor(Color.WHITE);

            img_repeat_one_1.setImageTintList(null);
            tv_repeat_one_1.setTextColor(Color.WHITE);

            img_repeat_one_stop.setImageTintList(null);
            tv_repeat_one_stop.setTextColor(Color.WHITE);

            img_repeat_all.setImageTintList(null);
            tv_repeat_all.setTextColor(Color.WHITE);

            updateRepeatTint();

            PlayerSettings.getInstance().setRepeatMode(repeatMode);
            if (timerEnded) {
                mediaPlayer.setLooping(0);
            } else {
                mediaPlayer.setLooping(repeatMode);
            }
        }
    }

    /**
     * Only modes 0 and 3 switch; any other stored value keeps its tint, but since it is not 3 it
     * still turns shuffle off. The queue flag and the stored setting follow the new state.
     */
    private void toggleShuffle() {
        switch (shuffleMode) {
            case 0:
                shuffleMode = 3;
                img_shuffle.setSupportImageTintList(ColorStateList.valueOf(themeColor));
                tv_shuffle_mode.setTextColor(themeColor);
                break;
            case 3:
                shuffleMode = 0;
                img_shuffle.setSupportImageTintList(null);
                tv_shuffle_mode.setTextColor(Color.WHITE);
                break;
        }
        if (shuffleMode != 3) {
            shuffleEnabled = false;
            if (playQueue != null) {
                playQueue.setShuffled(false);
            }
        } else {
            shuffleEnabled = true;
            if (playQueue != null) {
                playQueue.setShuffled(true);
            }
        }
        PlayerSettings.getInstance().setShuffleMode(shuffleMode);
    }

    /**
     * Tints only the row for the current mode and sets the matching queue-button icon, so callers
     * clear the other rows first. Mode 3 matches no case and changes nothing.
     */
    private void updateRepeatTint() {
        ColorStateList stateList = ColorStateList.valueOf(themeColor);
        switch (repeatMode) {
            case 0:
                img_order.setImageTintList(stateList);
                tv_order.setTextColor(themeColor);
                btn_playing_queue.setImageResource(R.drawable.ic_order);
                break;
            case 1:
                img_repeat_one_1.setImageTintList(stateList);
                tv_repeat_one_1.setTextColor(themeColor);
                btn_playing_queue.setImageResource(R.drawable.ic_player_repeat_one);
                break;
            case 2:
                img_repeat_all.setImageTintList(stateList);
                tv_repeat_all.setTextColor(themeColor);
                btn_playing_queue.setImageResource(R.drawable.player_repeat_all);
                break;
            case 4:
                img_repeat_one_stop.setImageTintList(stateList);
                tv_repeat_one_stop.setTextColor(themeColor);
                btn_playing_queue.setImageResource(R.drawable.ic_repeat_one_stop);
                break;
        }
    }

    /**
     * Goes back one item. Any A-B loop is cleared first because its points belong to the old
     * video, and progress is saved before the index moves. In shuffle it draws a new random item
     * rather than walking back through the history, and a song hands off to the music player.
     */
    private void playPrevious() {
        if (mediaPlayer.progressLoopActive) {
            llRepeat.setVisibility(View.GONE);
            tvRepeatA.setText("---");
            tvRepeatB.setText("---");
            btnRepeat.setImageResource(R.drawable.ic_repeat_video);
            mediaPlayer.stopProgressLoop();
        }
        hideContinueSnackbar();
        savePlaybackProgress(false);
        if (isShuffleActive()) {
            currentIndex = (pickRandomIndex());
            Media mediaPicked = playQueue.getMediaList().get(currentIndex);
            if (!openMusicPlayerIfSong(mediaPicked)) return;
            playVideo((Video) mediaPicked, 0);
            notifyShuffleAdapter();
            return;
        } else if (currentIndex == 0 && repeatMode != 2) {
            Toast.makeText(this, R.string.msg_no_video_prev, Toast.LENGTH_SHORT).show();
            // At the first item without repeat-all there is nothing to go back to, so only the
            // toast is shown and playback stays put.
            return;
        } else if (currentIndex == 0 && repeatMode == 2) {
            // wrap around to the last item of the list
            currentIndex = playQueue.getMediaList().size() - 1;
            // Repeat-all wraps from the first item to the last; the new index also goes into the
            // shuffle history so a later shuffle skips it.
            playWhenReady = true;
            Media mediaPicked = playQueue.getMediaList().get(currentIndex);
            if (!openMusicPlayerIfSong(mediaPicked)) return;
            playVideo((Video) mediaPicked, 0);

            if (shuffleHistory != null && !shuffleHistory.contains(currentIndex)) {
                shuffleHistory.add(currentIndex);
            }
            notifyShuffleAdapter();
            return;
        }
        if (currentIndex > 0) {
            currentIndex -= 1;
        }
        if (currentIndex >= 0) {
            playWhenReady = true;
            Media mediaPicked = playQueue.getMediaList().get(currentIndex);
            if (!openMusicPlayerIfSong(mediaPicked)) return;
            playVideo((Video) mediaPicked, 0);
            if (shuffleHistory != null && !shuffleHistory.contains(currentIndex)) {
                shuffleHistory.add(currentIndex);
            }
        }
        notifyShuffleAdapter();
    }

    /**
     * Opens the guide overlay. On the first call for a layout it moves each hint next to its real
     * button, measures and places the text hints once they have a size, and builds the fade
     * animations. Each call then hides the real buttons, shows the overlay, starts group one and
     * starts the 15 s close countdown. When fromMenu is true, the menu and queue hints are placed
     * again after group one ends.
     */
    public void showGuide(boolean fromMenu) {
        guideShowing = true;
        tv_close_guide.setText(tv_close_guide.getResources().getString(R.string.mp_text_close));

        if (!guideShown) {
            seekBarVolumeGuide.setSelectedColor(themeColor);
            sk_brightness_guide.setSelectedColor(themeColor);
            updateThemeTint(iv_repeat_guide);

            guideShown = true;

            boolean isRTL = isRtl();

            // getLocationInWindow gives the button's window position, which is added to the hint's
            // layout position. A button at (300, 40) moves the hint by 300 − 15dp and 40 − 10dp.
            int[] minimizeBtnLocation = new int[2];
            tv_minimize.getLocationInWindow(minimizeBtnLocation);
            float minimizeBtnX = minimizeBtnLocation[0];
            float minimizeBtnY = minimizeBtnLocation[1];

            minimizeBtnX = minimizeBtnX - ViewUtils.dpToPx(15);
            minimizeBtnY = minimizeBtnY - ViewUtils.dpToPx(10);
            ll_minimize_guide.setX(ll_minimize_guide.getX() + (minimizeBtnX));
            ll_minimize_guide.setY(ll_minimize_guide.getY() + (minimizeBtnY));

            int[] resizeBtnLocation = new int[2];
            btnResize.getLocationInWindow(resizeBtnLocation);
            float resizeBtnX = resizeBtnLocation[0];
            float resizeBtnY = resizeBtnLocation[1];

            //View has padding start by 7dp
            resizeBtnX = resizeBtnX - ViewUtils.dpToPx(7);
            resizeBtnY = resizeBtnY - ViewUtils.dpToPx(7);
            ll_resize_guide.setX(ll_resize_guide.getX() + (resizeBtnX));
            ll_resize_guide.setY(ll_resize_guide.getY() + (resizeBtnY));

            // The resize text starts 42dp below the button and, in left-to-right layouts, 42dp to
            // its right. Its width is not known yet, so the listener below finishes the placement.
            tv_resize_detail_guide.setX(tv_resize_detail_guide.getX() + resizeBtnX + (isRTL ? 0 : ViewUtils.dpToPx(42)));
            tv_resize_detail_guide.setY(tv_resize_detail_guide.getY() + resizeBtnY + ViewUtils.dpToPx(42));
            // Runs once after the text has been measured. In left-to-right layouts the text is
            // shifted left by its width and then pushed 15 px past the minimize hint if they
            // overlap; in right-to-left layouts it is pulled left of that hint when it would cross
            // it. The listener removes itself either way.
            tv_resize_detail_guide.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    Rect rectToMax = new Rect();
                    tv_resize_detail_guide.getGlobalVisibleRect(rectToMax);
                    int textResizeWidth = rectToMax.width();
                    float destinationX = tv_resize_detail_guide.getX() - (isRTL ? 0 : textResizeWidth);

                    ll_minimize_guide.getGlobalVisibleRect(rectToMax);
                    float destinationBorderX = ll_minimize_guide.getX() + (!isRTL ? rectToMax.width() : 0);

                    if (isRTL && (destinationX + textResizeWidth >= destinationBorderX)) {
                        destinationX = destinationBorderX - 15 - textResizeWidth;
                        tv_resize_detail_guide.setX(destinationX);
                        tv_resize_detail_guide.removeOnLayoutChangeListener(this);
                        return;
                    }
                    if (!isRTL && destinationX <= destinationBorderX) {
                        destinationX = destinationBorderX + 15;
                    }

                    tv_resize_detail_guide.setX(destinationX);
                    tv_resize_detail_guide.removeOnLayoutChangeListener(this);
                }
            });

            int[] hideControlBtnLocation = new int[2];
            btn_hidecontrol_bar.getLocationInWindow(hideControlBtnLocation);
            float hideControlBtnX = hideControlBtnLocation[0];
            float hideControlBtnY = hideControlBtnLocation[1];

            //View has padding start by 7dp
            hideControlBtnX = hideControlBtnX - ViewUtils.dpToPx(7);
            hideControlBtnY = hideControlBtnY - ViewUtils.dpToPx(7);
            ll_hidecontrol_guide.setX(ll_hidecontrol_guide.getX() + (hideControlBtnX));
            ll_hidecontrol_guide.setY(ll_hidecontrol_guide.getY() + (hideControlBtnY));

            // Target positions for the hide-control text are worked out before layout. The
            // listener then shifts the text left by its measured width in left-to-right layouts
            // and down by its height, and removes itself.
            float tax = hideControlBtnX + tv_hidecontrol_detail_guide.getX() + (!isRTL ? ViewUtils.dpToPx(42) : 0);
            float tay = hideControlBtnY + tv_hidecontrol_detail_guide.getY() + ViewUtils.dpToPx(42) + ViewUtils.dpToPx(5);
            tv_hidecontrol_detail_guide.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    Rect rectToMax = new Rect();
                    tv_hidecontrol_detail_guide.getGlobalVisibleRect(rectToMax);
                    tv_hidecontrol_detail_guide.setX(tax - (!isRTL ? rectToMax.width() : 0));
                    tv_hidecontrol_detail_guide.setY(tay + (rectToMax.height()));
                    tv_hidecontrol_detail_guide.removeOnLayoutChangeListener(this);
                }
            });

            // The menu and queue hints are placed again on every layout pass until the position
            // methods find the hint already in place and remove the listener.
            ll_menu_guide.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    positionMenuGuide(this);
                }
            });
            ll_queue_guide.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    positionQueueGuide(this);
                }
            });

            // Each hint pair fades from alpha 0 to 1 over 1300 ms.
            guideMinimizeAnim.setDuration(1300);
            guideMinimizeAnim.playTogether(
                    ObjectAnimator.ofFloat(ll_minimize_guide, "Alpha", 0.0f, 1f),
                    ObjectAnimator.ofFloat(tv_minimize_detail_guide, "Alpha", 0.0f, 1f)
            );

            guideResizeAnim.setDuration(1300);
            guideResizeAnim.playTogether(
                    ObjectAnimator.ofFloat(ll_resize_guide, "Alpha", 0.0f, 1f),
                    ObjectAnimator.ofFloat(tv_resize_detail_guide, "Alpha", 0.0f, 1f)
            );
            guideHideControlAnim.setDuration(1300);
            guideHideControlAnim.playTogether(
                    ObjectAnimator.ofFloat(ll_hidecontrol_guide, "Alpha", 0.0f, 1f),
                    ObjectAnimator.ofFloat(tv_hidecontrol_detail_guide, "Alpha", 0.0f, 1f)
            );
            guideMenuAnim.setDuration(1300);
            guideMenuAnim.playTogether(
                    ObjectAnimator.ofFloat(ll_menu_guide, "Alpha", 0.0f, 1f),
                    ObjectAnimator.ofFloat(tv_menu_detail_guide, "Alpha", 0.0f, 1f)
            );
            guideQueueAnim.setDuration(1300);
            guideQueueAnim.playTogether(
                    ObjectAnimator.ofFloat(ll_queue_guide, "Alpha", 0.0f, 1f),
                    ObjectAnimator.ofFloat(tv_queue_detail_guide, "Alpha", 0.0f, 1f)
            );

            // play(resize).after(minimize).before(hideControl) chains the hints: minimize, then
            // resize, then hide-control, about 3.9 s in all.
            guideGroupOne
                    .play(guideResizeAnim)
                    .after(guideMinimizeAnim)
                    .before(guideHideControlAnim);

            guideGroupTwo
                    .play(guideMenuAnim)
                    .before(guideQueueAnim);

            guideGroupOne.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Group two starts only if the guide is still open, because closing the guide
                    // cancels this set and cancel() also delivers onAnimationEnd.
                    if (tv_close_guide == null || view_guide.getVisibility() != View.VISIBLE) return;
                    if (fromMenu) {
                        positionMenuGuide(null);
                        positionQueueGuide(null);
                    }
                    guideGroupTwo.start();
                }
            });

            guideGroupTwo.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Restarts the 15 s countdown once the last hint has faded in, provided the
                    // guide is still open.
                    if (view_guide.getVisibility() == View.VISIBLE) startGuideCountdown();
                }
            });

            // The sample volume and brightness bars show fixed values (80 and 60 out of 100) and
            // are disabled so they cannot be dragged.
            seekBarVolumeGuide.setProgressAndMax(80, 100);
            seekBarVolumeGuide.setEnabled(false);
            sk_brightness_guide.setProgressAndMax(60, 100);
            sk_brightness_guide.setEnabled(false);

            int x = getScreenWidth();
            int y = ScreenUtils.getScreenHeight(this);

            // In landscape, the volume and brightness zones are half the screen height and the
            // centre zone two thirds of the width, with the speed hint centred vertically. In
            // portrait, the zones are a third of the height and the centre zone the full width,
            // with the speed hint below brightness. A 2340 px tall portrait screen gives 780 px
            // zones.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                int paddingH = y / 2;
                ll_volume_guide.getLayoutParams().height = paddingH;
                ll_brightness_guide.getLayoutParams().height = paddingH;

                int paddingC = (int) (x * 0.6666666);
                v_center_guide.getLayoutParams().width = paddingC;

                ConstraintLayout.LayoutParams layoutParamsSpeed = (ConstraintLayout.LayoutParams) ll_speed_guide.getLayoutParams();
                layoutParamsSpeed.topToTop = 0;
                layoutParamsSpeed.bottomToBottom = 0;
                ll_speed_guide.setLayoutParams(layoutParamsSpeed);
            } else {
                int paddingH = (int) (y * 0.333333);
                ll_volume_guide.getLayoutParams().height = paddingH;
                ll_brightness_guide.getLayoutParams().height = paddingH;

                int centerView = x;
                v_center_guide.getLayoutParams().width = centerView;

                ConstraintLayout.LayoutParams layoutParamsSpeed = (ConstraintLayout.LayoutParams) ll_speed_guide.getLayoutParams();
                layoutParamsSpeed.topToBottom = ll_brightness_guide.getId();
                ll_speed_guide.setLayoutParams(layoutParamsSpeed);
            }
        }

        // INVISIBLE rather than GONE keeps the real buttons in the layout, so the guide positions
        // taken from them stay valid.
        tv_minimize.setVisibility(View.INVISIBLE);
        btnResize.setVisibility(View.INVISIBLE);
        btn_hidecontrol_bar.setVisibility(View.INVISIBLE);
        menu_play_option.setVisibility(View.INVISIBLE);
        view_guide.setVisibility(View.VISIBLE);

        guideGroupOne.start();
        startGuideCountdown();
    }

    /**
     * The package URI opens the overlay permission page for this app; onResume clears the flag
     * again.
     */
    private void requestOverlayPermission() {
        overlayPermissionRequested = true;
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        overlayPermissionLauncher.launch(intent);
    }

    /**
     * Setting it GONE before slideUp restarts the slide animation even when the snackbar is
     * already showing. Any earlier hide is then replaced by a new one in 3 s.
     */
    private void showContinueSnackbar() {
        if (snackbarContinuePlaying == null) {
            return;
        }
        snackbarContinuePlaying.setVisibility(View.GONE);
        slideUp(snackbarContinuePlaying);
        snackbarContinuePlaying.removeCallbacks(hideSnackbarRunnable);
        snackbarContinuePlaying.postDelayed(hideSnackbarRunnable, 3000);
    }

    /**
     * Returns true for a video, so the caller goes on to play it. For a song it stores the index
     * and a resume position in the queue, starts PlayerMusicActivity with the queue through its
     * static slot, finishes this activity and returns false, so callers stop at once.
     */
    private boolean openMusicPlayerIfSong(Media media) {

        if (media.isSong()) {
            long mediaDuration = media.getDuration();
            playQueue.setIndex(currentIndex);

            long position = media.getCurPos();
            // Positions are compared in whole seconds, rounded up. A position of 179,500 in a
            // 180,000 ms song gives 180 ≥ 180, so it is kept as it is. Otherwise the position
            // moves forward by VideoService.seekStepMs, but no closer than 100 ms to the end.
            if (Math.ceil(position / 1000d) >= Math.ceil(mediaDuration / 1000d)) {
                playQueue.setResumePosition(position);
            } else if (position + VideoService.seekStepMs >= mediaDuration) {
                playQueue.setResumePosition(media.getDuration() - 100);
            } else {
                playQueue.setResumePosition(position + VideoService.seekStepMs);
            }

            Bundle bundle = new Bundle();
            PlayerMusicActivity.pendingPlayerQueue = playQueue;
            Intent intent = new Intent(ActivityVideoPlayer.this, PlayerMusicActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("bundle", bundle);
            // The shuffle history and pending play-next list go along so the music player can go
            // on with the same shuffle round.
            if (isShuffleActive()) {
                intent.putExtra("extra_shuffle_video", shuffleHistory);
                if (playNextQueue.size() > 0) {
                    intent.putExtra("extra_shuffle_play_next_video", playNextQueue);
                }
            }

            startActivity(intent);
            finish();
            return false;
        }
        return true;
    }

    /**
     * Hides the controls and pauses playback, then opens the timer dialog. The first argument is
     * true when no countdown is showing. The second is the time left in the video in end-of-video
     * mode, otherwise the countdown's remaining time. The dialog becomes serviceController so it
     * receives the ticks.
     */
    private void showSleepTimerDialog() {
        suspendControls();
        mediaPlayer.pausePlayback();

        TimerDialog dialog = TimerDialog.newInstance(tvTimerCount.getVisibility() != View.VISIBLE,
                timerEnded ? getRemainingTime() : timerRemaining);

        setServiceController(dialog);
        dialog.show(getSupportFragmentManager(), "TimerDialog");
    }

    /**
     * Picks the next shuffle index. A queued play-next entry goes first and is also recorded in
     * the history. Otherwise, once every index has been played the history starts over, and random
     * draws repeat until one is not in the history. With 4 items and history {0, 2}, only 1 or 3
     * can come back. The queue must not be empty, since nextInt(0) throws.
     */
    private int pickRandomIndex() {
        if (shuffleHistory == null) {
            shuffleHistory = new ArrayList<>();
        }

        if (playNextQueue.size() > 0) {
            int id = playNextQueue.remove(0);
            shuffleHistory.add(id);
            return id;
        }

        int total = playQueue.getMediaList().size();
        if (shuffleHistory.size() >= total) {
            shuffleHistory.clear();
        }

        Random random = new Random();
        boolean needFindMore = true;
        int id = 0;
        while (needFindMore) {
            id = random.nextInt(total);
            if (!shuffleHistory.contains(id)) {
                shuffleHistory.add(id);
                needFindMore = false;
            }
        }
        return id;
    }

    /**
     * Shows "(00:15)" at once because the first onTick arrives only after the timer starts. The
     * same timer object is reused, and calling start() again restarts it from 15 s. When it
     * finishes it closes the guide.
     */
    private void startGuideCountdown() {
        if (tv_close_guide == null) return;
        tv_close_guide.setText(tv_close_guide.getResources().getString(R.string.mp_text_close) + " (00:15)");

        if (guideCountDown == null) {
            guideCountDown = new CountDownTimer(15000, 1000) {
                @Override
                public void onTick(long l) {
                    tv_close_guide.setText(tv_close_guide.getResources().getString(R.string.mp_text_close) + " (" + TimeFormat.formatDuration(l) + ")");
                }

                @Override
                public void onFinish() {
                    onCloseGuide();
                }
            };
        }

        guideCountDown.start();
    }

    private void hideContinueSnackbar() {
        if (snackbarContinuePlaying != null && snackbarContinuePlaying.getVisibility() == View.VISIBLE) {
            slideDown(snackbarContinuePlaying);
        }
    }

    /**
     * Converts to h:mm:ss, or mm:ss under an hour: 3,725,000 ms is 3725 s, which gives 1 hour, 62
     * % 60 = 2 minutes and 5 seconds, so "01:02:05", while 65,000 gives "01:05". The A-B checks
     * compare these strings, so both points need to differ at one-second resolution.
     */
    private String formatTime(long millis) {
        int seconds = (int) (millis / 1000);
        int minutes = seconds / 60;
        int hours = seconds / 3600;
        seconds = seconds % 60;
        minutes = minutes % 60;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Width in pixels of the default display, used for the options panel and to place the guide
     * text.
     */
    private int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Builds the media-button PendingIntent for action 1L and sends it. onCreate calls this when
     * the queue comes back from the popup, which is mode code 1.
     */
    private void sendMediaButton() {
        PendingIntent buttonDown = MediaButtonReceiver.buildMediaButtonPendingIntent(this, 1L);
        try {
            buttonDown.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * Icon only, without the label or storing the mode; applyVolumeAndBrightness uses it to
     * restore the button at startup.
     */
    private void applyResizeIcon() {
        switch (resizeMode) {
            case 0:
                btnResize.setImageResource(R.drawable.ic_expand_original);
                break;
            case 1:
                btnResize.setImageResource(R.drawable.ic_expand_fill);
                break;
            case 3:
                btnResize.setImageResource(R.drawable.ic_expand_stretch);
                break;
            case 4:
                btnResize.setImageResource(R.drawable.ic_expand_16_9);
                break;
            case 5:
                btnResize.setImageResource(R.drawable.ic_expand_4_3);
                break;
        }
    }

    private void suspendControls() {
        if (mediaPlayer != null) {
            mediaPlayer.hideControls(true);
        }
    }

    /**
     * Saves the current video frame as a JPEG named after the local time. On Android Q and later
     * the file goes through MediaStore into Pictures; earlier versions write to a folder named
     * after the app under external storage. The stream is closed in finally, and any exception is
     * shown through showError.
     */
    private void saveScreenshot() {
        String nameFile;
        Date currentTime = new Date();
        nameFile = DateFormat.format("yyyy-MM-dd_hh:mm:ss", currentTime) + ".jpg";
        Bitmap bitmap = mediaPlayer.getFrameBitmap();

        try {
            OutputStream out;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, nameFile);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_PICTURES);
                Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                out = resolver.openOutputStream(imageUri);
            } else {
                String screenshotPath = Environment.getExternalStorageDirectory().toString()
                        + File.separator + getResources().getString(R.string.app_name);
                File folder = new File(screenshotPath);
                if (!folder.exists()) {
                    folder.mkdir();
                }
                String screenshotPathAndName = screenshotPath
                        + File.separator + nameFile;
                final File file = new File(screenshotPathAndName);
                out = new FileOutputStream(file);
            }
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            Toast.makeText(ActivityVideoPlayer.this, getResources().getString(R.string.screen_shot_ok), Toast.LENGTH_LONG).show();

        } catch (Exception ex) {
            ex.printStackTrace();
            showError(ex.getMessage());
        }
    }

    /**
     * Immersive mode with a stable, fullscreen, hide-navigation layout. It is applied again when
     * the window regains focus and 3 s after the system bars reappear.
     */
    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Hide the nav bar and status bar
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    /**
     * Does work only in end-of-video timer mode: it updates the remaining-time display and
     * schedules itself again in 500 ms. In any other mode it cancels a pending run, so a stale
     * poll stops once that mode is turned off.
     */
    private void refreshProgress() {
        if (mediaPlayer != null && timerEnded) {
            long duration = mediaPlayer == null ? 0 : mediaPlayer.getDuration();
            long position = mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;

            updateSleepRemaining(duration - position);

            uiHandler.removeCallbacks(progressRunnable);
            uiHandler.postDelayed(progressRunnable, 500);
            return;
        }
        uiHandler.removeCallbacks(progressRunnable);
    }

    /**
     * Builds a new queue sheet on each call. The peek height is 85% of the display in landscape,
     * or when the orientation setting is 0, and 65% otherwise: on a 2000 px display that is 1700
     * px or 1300 px. The adapter is attached together with an ItemTouchHelper driven by
     * SwipeItemCallback, so drags and swipes reach the adapter's move and dismiss methods.
     */
    private void showPlayingQueue() {
        final View view = getLayoutInflater().inflate(R.layout.bottom_sheet_playing_queue, null);
        closeQueueButton = (ImageView) view.findViewById(R.id.iv_close);
        queueCountText = (TextView) view.findViewById(R.id.tv_number);
        queueRepeatText = (TextView) view.findViewById(R.id.tv_repeat);
        queueRepeatIcon = (AppCompatImageView) view.findViewById(R.id.iv_repeat);
        playingRecycler = (RecyclerView) view.findViewById(R.id.rv_list_playing);

        int newTheme = ThemeManager.getInstance().getThemeColor();
        queueCountText.setTextColor(newTheme);
        queueRepeatText.setTextColor(newTheme);
        queueRepeatText.setText("");

        queueRepeatIcon.setSupportImageTintList(ColorStateList.valueOf(themeColor));
        view.findViewById(R.id.ll_right).setVisibility(View.VISIBLE);
        view.findViewById(R.id.ll_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateRepeatMode(true);
            }
        });
        closeQueueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playingQueueSheet.dismiss();
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        playingQueueSheet = new PlayerSheetDialog(view);
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ||
                VideoPlayerPrefs.getInstance().getOrientationSetting() == 0;
        playingQueueSheet.setPeekHeight((int) (displayMetrics.heightPixels * (isLandscape ? 0.85 : 0.65)));

        queueMedia = playQueue.getMediaList();

        queueCountText.setText("" + queueMedia.size());
        playingAdapter = new PlayingAdapter(ActivityVideoPlayer.this, (queueMedia));
        SwipeItemCallback callback = new SwipeItemCallback(playingAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        playingAdapter.setItemTouchHelper(itemTouchHelper);

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(ActivityVideoPlayer.this, R.anim.layout_animation_up_to_down);
        playingRecycler.setLayoutAnimation(controller);

        playingRecycler.setLayoutManager(new LinearLayoutManager(ActivityVideoPlayer.this, LinearLayoutManager.VERTICAL, false));
        playingRecycler.setAdapter(playingAdapter);
        itemTouchHelper.attachToRecyclerView(playingRecycler);
        playingRecycler.scheduleLayoutAnimation();

        // Runs only now, once queueRepeatIcon exists, to show the current repeat mode on the
        // sheet.
        updateRepeatMode(false);

        playingQueueSheet.show(getSupportFragmentManager(), PlayerSheetDialog.TAG);
    }

    /**
     * Stores the watch position of the current item: its full duration when it played to the end,
     * so it counts as finished, or the player's position otherwise. Only videos are stored,
     * through presenter.addToPlaylist, followed by REFRESH_FOR_POS so lists update. An
     * out-of-range index returns without storing anything.
     */
    private void savePlaybackProgress(boolean completed) {
        int totalMedia = playQueue.getMediaList().size();
        if (playQueue == null || mediaPlayer == null || currentIndex < 0 || currentIndex > totalMedia - 1) {
            return;
        }

        Media media = playQueue.getMediaList().get(currentIndex);
        if (media instanceof Video) {
            media.setCurPos(completed ? media.getDuration() : mediaPlayer.getCurrentPosition());
            presenter.addToPlaylist((Video) media);
            EventBus.getDefault().post(new EventMessage(EventType.REFRESH_FOR_POS));
        }
    }

    /**
     * The brightness bar works in percent, stored through PlayerSettings getVolume and setVolume.
     * Each move sets window brightness to progress / 100, so 45 gives 0.45. Progress 0 is raised
     * to 1, so the window value never reaches 0.0.
     */
    private void setupBrightnessControl() {

        windowParams = getWindow().getAttributes();
        skBrightness.setMax(100);

        skBrightness.setProgress(PlayerSettings.getInstance().getVolume());

        tvBrightnessValue.setText(PlayerSettings.getInstance().getVolume() + "%");
        skBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress == 0) {
                    progress = 1;
                }

                windowParams.screenBrightness = (float) progress / 100;
                getWindow().setAttributes(windowParams);

                PlayerSettings.getInstance().setVolume(progress);

                tvBrightnessValue.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        tintSeekBar(skBrightness);
    }

    /**
     * Stamps the current time as the last play time and writes the video through dataManager;
     * success refreshes position-dependent lists and errors are dropped.
     */
    private void recordPlayed(Video video) {
        if (video != null) {
            video.updateInforPlayed(System.currentTimeMillis());
            dataManager.updateVideo(this, video).subscribe(result -> refreshIfVideo(video, result), error -> onRecordPlayedError(error));
        }
    }

    /**
     * Centres the menu hint on the menu button. When a layout listener calls it and the hint is
     * already at the target Y, it removes that listener and returns, which ends the layout loop.
     * The text is capped at half the screen width minus 15 and sits 10dp above the hint. In
     * left-to-right layouts, a width of 300 on a 1080 px screen with the hint at x 860 moves the
     * text to 540 − 300 = 240, and never below 15.
     */
    private void positionMenuGuide(View.OnLayoutChangeListener listener) {

        boolean isRTL = isRtl();

        Rect bounds = new Rect();
        ll_menu_guide.getGlobalVisibleRect(bounds);

        int ll_menu_guide_half_width = bounds.width() / 2;
        int ll_menu_guide_half_height = bounds.height() / 2;

        menu_play_option.getGlobalVisibleRect(bounds);

        int[] menuButtonLocation = new int[2];
        menu_play_option.getLocationInWindow(menuButtonLocation);
        float menuBtnX = bounds.centerX();
        float menuBtnY = bounds.centerY();

        float guideY = menuBtnY - ll_menu_guide_half_height;
        if (ll_menu_guide.getY() == guideY && listener != null) {
            ll_menu_guide.removeOnLayoutChangeListener(listener);
            return;
        }

        float guideX = menuBtnX - ll_menu_guide_half_width;
        ll_menu_guide.setX(guideX);
        ll_menu_guide.setY(guideY);

        float screenWidth = getScreenWidth();

        float screenWidthHalf = screenWidth / 2f;

        float menuBtnTextLeft = (screenWidthHalf - guideX - 3);
        tv_menu_detail_guide.setMaxWidth((int) (screenWidth) / 2 - 15);
        tv_menu_detail_guide.getGlobalVisibleRect(bounds);

        // In right-to-left layouts the text ends at the hint's right edge, and its width is capped
        // at the room left before the middle of the screen.
        if (isRTL) {
            float menuBtnTextRight = (screenWidthHalf - (screenWidth - menuBtnX - ll_menu_guide_half_width) - 3);
            if (menuBtnTextRight > bounds.width()) {
                menuBtnTextRight = bounds.width();
            }
            tv_menu_detail_guide.setX(menuBtnX + ll_menu_guide_half_width - menuBtnTextRight);
        } else {
            if (bounds.width() > menuBtnTextLeft) {
                guideX = screenWidthHalf - bounds.width();
            }
            if (guideX < 15) {
                guideX = 15;
            }
            tv_menu_detail_guide.setX(guideX);
        }

        tv_menu_detail_guide.setY(guideY - bounds.height() - ViewUtils.dpToPx(10));
    }

    /**
     * Keeps the current position as the restore position unless the start came through a quick
     * configuration change, or under 3 s have passed since a fresh start. It is called from
     * onSaveInstanceState before Android P and from onStop from P on, in step with when the
     * platform saves state relative to onStop.
     */
    private void saveStartPosition() {
        if (mediaPlayer == null) {
            return;
        }
        Log.d("XinChao", "updateStartPosition() : " + mediaPlayer.getCurrentPosition());
        if (!wasCreated && System.currentTimeMillis() - resumeTime > 3000) {
            savedPosition = mediaPlayer.getCurrentPosition();
        }
    }

    /**
     * Looks up the favourite flag in the background and sets the favourite icon and label on the
     * result. The null check covers views that have been unbound by then.
     */
    private void loadFavoriteState(final Media media) {
        if (favoriteTask != null) {
            favoriteTask.setCancelled(true);
        }

        favoriteTask = new BackgroundTask<Object, Object, Boolean>() {

            @Override
            protected void onPostExecute(Boolean isFavorite) {
                if (img_option_favorites == null) {
                    return;
                }

                if (isFavorite) {
                    img_option_favorites.setImageResource(R.drawable.ic_added_to_fav);
                    tv_option_favorites.setText(R.string.remove_from_favorites);
                } else {
                    img_option_favorites.setImageResource(R.drawable.ic_add_to_fav);
                    tv_option_favorites.setText(R.string.add_to_favorites);
                }
            }

            @Override
            protected Boolean doInBackground(Object... params) {
                return dataManager.isFavorite(media);
            }
        };

        favoriteTask.execute();
    }

    /**
     * Shows the play-option popup with equalizer, background play, popup play, repeat submenu and
     * A-B repeat. Only one popup is kept in popupWindow, so an earlier one is dismissed first. The
     * checkboxes are grey when unchecked and take the theme colour when checked.
     */
    private void showPlayOptionMenu(View v) {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        ColorStateList colorStateList;
        colorStateList = new ColorStateList(new int[][]{new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_checked}}, new int[]{getResources().getColor(R.color.Grey_400), ThemeManager.getInstance().getThemeColor()});

        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_play_option, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.menu_repeat_mode:
                        // Returns instead of breaking, because showRepeatModeMenu has already
                        // replaced popupWindow with the repeat popup, and the dismiss below would
                        // close that new popup.
                        showRepeatModeMenu(v);
                        return;
                    case R.id.menu_background_play:
                        // Mode code 2 means background play is on, so tapping it turns the code
                        // back to 0; otherwise it hands off to background audio, which finishes
                        // this activity.
                        if (playQueue.getSortOrder() == 2) {
                            playQueue.setSortOrder(0);
                        } else {
                            switchToPopup(false);
                        }
                        break;
                    case R.id.menu_popup_play:
                        switchToPopup(true);
                        break;
                    case R.id.menu_ab_repeat:
                        if (!mediaPlayer.progressLoopActive) {
                            llRepeat.setVisibility(View.VISIBLE);
                        } else {
                            llRepeat.setVisibility(View.GONE);
                            tvRepeatA.setText("---");
                            tvRepeatB.setText("---");
                            btnRepeat.setImageResource(R.drawable.ic_repeat_video);
                            mediaPlayer.stopProgressLoop();
                        }
                        break;
                    case R.id.menu_equalizer:
                        suspendControls();

                        launchingSettings = true;
                        // The feature flag chooses the system audio-effect panel, opened with
                        // request code 11 and falling back to a toast if no activity handles it,
                        // or the app's own EqualizerActivity.
                        if (FeatureFlags.useSystemEqualizer) {
                            try {
                                Intent inte = new Intent("android.media.action.DISPLAY_AUDIO_EFFECT_CONTROL_PANEL");
                                startActivityForResult(inte, 11);
                            } catch (Exception e) {
                                MediaUtils.showToastRes(getApplicationContext(), R.string.msg_no_support_sound_effect);
                            }
                        } else {
                            startActivity(new Intent(ActivityVideoPlayer.this, EqualizerActivity.class));
                        }
                        break;
                }

                popupWindow.dismiss();
            }
        };

        contentView.findViewById(R.id.menu_equalizer).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.menu_background_play).setOnClickListener(onClickListener);
        AppCompatCheckBox menu_background_play = contentView.findViewById(R.id.chk_menu_background_play);
        menu_background_play.setSupportButtonTintList(colorStateList);

        contentView.findViewById(R.id.menu_popup_play).setOnClickListener(onClickListener);

        contentView.findViewById(R.id.menu_repeat_mode).setOnClickListener(onClickListener);

        contentView.findViewById(R.id.menu_ab_repeat).setOnClickListener(onClickListener);
        AppCompatCheckBox chk_menu_ab_repeat = contentView.findViewById(R.id.chk_menu_ab_repeat);
        chk_menu_ab_repeat.setSupportButtonTintList(colorStateList);

        if (!mediaPlayer.progressLoopActive) {
            chk_menu_ab_repeat.setChecked(false);
        } else {
            chk_menu_ab_repeat.setChecked(true);
        }

        if (playQueue.getSortOrder() == 2) {
            menu_background_play.setChecked(true);
        } else {
            menu_background_play.setChecked(false);
        }

        popupWindow.showAsDropDown(v);
    }

    /**
     * Shows the resize-mode name and restarts its 900 ms hide delay, so quick taps keep the label
     * visible.
     */
    private void showScaleType(String name) {
        if (tvScaleType != null) {
            tvScaleType.setVisibility(View.VISIBLE);
            tvScaleType.setText(name);
            tvScaleType.removeCallbacks(hideScaleTypeRunnable);
            tvScaleType.postDelayed(hideScaleTypeRunnable, 900);
        }
    }

    /**
     * More-options menu for the current video. MenuPopupHelper with setForceShowIcon shows the
     * item icons that a plain PopupMenu leaves out. Share and delete act on a one-item list
     * holding the current video.
     */
    private void showMoreMenu(View v) {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(ActivityVideoPlayer.this, R.style.PopupMenuPlayerStyle);
        PopupMenu popup = new PopupMenu(wrapper, v);
        popup.inflate(R.menu.menu_player_video);

        List<Video> selected = new ArrayList<>();

        Video video = (Video) playQueue.getMediaList().get(currentIndex);
        selected.add(video);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_audio:
                        showAudioTrackDialog();
                        break;
                    case R.id.menu_decoder:
                        showDecoderDialog();
                        break;
                    case R.id.menu_delete:
                        confirmDelete(selected);
                        break;
                    case R.id.menu_play_option:
                        showPlayOptionMenu(v);
                        break;
                    case R.id.menu_playing_queue:
                        showPlayingQueue();
                        break;
                    case R.id.menu_properties:
                        showProperties(video);
                        break;
                    case R.id.menu_share:
                        MediaUtils.shareMedia(ActivityVideoPlayer.this, new ArrayList<>(selected), shareListener);
                        break;
                    case R.id.menu_subtitle:
                        // This menu creates the subtitle dialog once and reuses it, unlike the
                        // subtitle button in onClickViewMore, which builds a new one each time.
                        if (subtitleDialog == null) {
                            subtitleDialog = SubtitleDialog.newInstance();
                            subtitleDialog.setVideoRepository(dataManager);
                            subtitleDialog.setAutoDismiss(true);
                        }

                        subtitleDialog.setVideo(video);
                        subtitleDialog.show(getSupportFragmentManager(), "SubtitleDialog");
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        MenuPopupHelper menuHelper = new MenuPopupHelper(wrapper, (MenuBuilder) popup.getMenu(), v);
        menuHelper.setForceShowIcon(true);
        menuHelper.show();
    }

    /**
     * Refreshes the options panel before opening it: volume and brightness bars, night mode,
     * orientation and A-B loop icons. Orientation setting 5 shows auto, 0 horizontal and any other
     * value vertical.
     */
    private void updatePlayOptionsUi(View v) {
        setupVolumeControl();
        setupBrightnessControl();
        if (nightMode) {
            img_option_night_mode.setImageResource(R.drawable.ic_night_mode_video);
        } else {
            img_option_night_mode.setImageResource(R.drawable.ic_nightmode_off);
        }

        if (VideoPlayerPrefs.getInstance().getOrientationSetting() == 5) {
            img_orientation.setImageResource(R.drawable.ic_rotate_video);
            tv_orientation.setText(R.string.orientation_auto);
        } else if (VideoPlayerPrefs.getInstance().getOrientationSetting() == 0) {
            img_orientation.setImageResource(R.drawable.ic_ver);
            tv_orientation.setText(R.string.orientation_horizontal);
        } else {
            img_orientation.setImageResource(R.drawable.ic_hoz);
            tv_orientation.setText(R.string.orientation_vertical);
        }

        if (!mediaPlayer.progressLoopActive) {
            img_loop_a_b.setImageResource(R.drawable.ic_loopatob_dis);
        } else {
            img_loop_a_b.setImageResource(R.drawable.ic_repeat_video);
        }

        viewMore.setVisibility(View.VISIBLE);
    }

    /**
     * Same placement as positionMenuGuide for the queue hint, with the left-to-right and
     * right-to-left branches swapped.
     */
    private void positionQueueGuide(View.OnLayoutChangeListener listener) {

        boolean isRTL = isRtl();

        Rect bounds = new Rect();
        ll_queue_guide.getGlobalVisibleRect(bounds);

        int ll_queue_guide_width = bounds.width() / 2;
        int ll_queue_guide_height = bounds.height() / 2;

        btn_playing_queue.getGlobalVisibleRect(bounds);

        int[] queue_buttonLocation = new int[2];
        btn_playing_queue.getLocationInWindow(queue_buttonLocation);
        float menuBtnX = bounds.centerX();
        float menuBtnY = bounds.centerY();

        float guideY = menuBtnY - ll_queue_guide_height;
        if (ll_queue_guide.getY() == guideY && listener != null) {
            ll_queue_guide.removeOnLayoutChangeListener(listener);
            return;
        }

        float guideX = menuBtnX - ll_queue_guide_width;
        ll_queue_guide.setX(guideX);
        ll_queue_guide.setY(guideY);

        float screenWidth = getScreenWidth();

        float screenWidthHalf = screenWidth / 2f;
        float menuBtnTextRight = (screenWidthHalf - (screenWidth - menuBtnX - ll_queue_guide_width) - 3);

        tv_queue_detail_guide.setMaxWidth((int) (screenWidth) / 2 - 15);
        tv_queue_detail_guide.getGlobalVisibleRect(bounds);

        if (isRTL) {
            if (bounds.width() > screenWidthHalf - guideX - 3) {
                guideX = screenWidthHalf - bounds.width();
            }
            if (guideX < 15) {
                guideX = 15;
            }
            tv_queue_detail_guide.setX(guideX);
        } else {
            if (menuBtnTextRight > bounds.width()) {
                menuBtnTextRight = bounds.width();
            }
            tv_queue_detail_guide.setX(menuBtnX + ll_queue_guide_width - menuBtnTextRight);
        }

        tv_queue_detail_guide.setY(guideY - bounds.height() - ViewUtils.dpToPx(10));
    }

    /**
     * Repeat-mode popup. Its radio buttons are kept exclusive by hand, and both the row and its
     * radio button run the same handler. Mode 3 here means shuffle all and switches shuffleEnabled
     * and the queue flag on, while the other modes switch them off; shuffleMode and the stored
     * shuffle mode are not changed on this path.
     */
    private void showRepeatModeMenu(View v) {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        ColorStateList colorStateList;
        colorStateList = new ColorStateList(new int[][]{new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_checked}}, new int[]{getResources().getColor(R.color.Grey_400), ThemeManager.getInstance().getThemeColor()});

        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_play_option_repeat, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        AppCompatRadioButton rb_menu_order = contentView.findViewById(R.id.rb_menu_order);
        rb_menu_order.setSupportButtonTintList(colorStateList);

        AppCompatRadioButton rb_menu_repeat_one = contentView.findViewById(R.id.rb_menu_repeat_one);
        rb_menu_repeat_one.setSupportButtonTintList(colorStateList);

        AppCompatRadioButton rb_menu_repeat_all = contentView.findViewById(R.id.rb_menu_repeat_all);
        rb_menu_repeat_all.setSupportButtonTintList(colorStateList);

        AppCompatRadioButton rb_menu_shuffle_all = contentView.findViewById(R.id.rb_menu_shuffle_all);
        rb_menu_shuffle_all.setSupportButtonTintList(colorStateList);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.menu_order:
                    case R.id.rb_menu_order:
                        repeatMode = 0;
                        rb_menu_repeat_one.setChecked(false);
                        rb_menu_repeat_all.setChecked(false);
                        rb_menu_shuffle_all.setChecked(false);
                        break;
                    case R.id.menu_repeat_one:
                    case R.id.rb_menu_repeat_one:
                        repeatMode = 1;
                        rb_menu_order.setChecked(false);
                        rb_menu_repeat_all.setChecked(false);
                        rb_menu_shuffle_all.setChecked(false);
                        break;
                    case R.id.menu_repeat_all:
                    case R.id.rb_menu_repeat_all:
                        repeatMode = 2;
                        rb_menu_repeat_one.setChecked(false);
                        rb_menu_order.setChecked(false);
                        rb_menu_shuffle_all.setChecked(false);
                        break;
                    case R.id.menu_shuffle_all:
                    case R.id.rb_menu_shuffle_all:
                        repeatMode = 3;
                        rb_menu_repeat_one.setChecked(false);
                        rb_menu_repeat_all.setChecked(false);
                        rb_menu_order.setChecked(false);
                        break;
                    default:
                        break;
                }

                if (repeatMode != 3) {
                    shuffleEnabled = false;
                    if (playQueue != null) {
                        playQueue.setShuffled(false);
                    }
                } else {
                    shuffleEnabled = true;
                    if (playQueue != null) {
                        playQueue.setShuffled(true);
                    }
                }
                PlayerSettings.getInstance().setRepeatMode(repeatMode);
                if (timerEnded) {
                    mediaPlayer.setLooping(0);
                } else {
                    mediaPlayer.setLooping(repeatMode);
                }
                popupWindow.dismiss();
            }
        };
        contentView.findViewById(R.id.menu_order).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.menu_repeat_one).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.menu_repeat_all).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.menu_shuffle_all).setOnClickListener(onClickListener);
        rb_menu_order.setOnClickListener(onClickListener);
        rb_menu_repeat_one.setOnClickListener(onClickListener);
        rb_menu_repeat_all.setOnClickListener(onClickListener);
        rb_menu_shuffle_all.setOnClickListener(onClickListener);

        // The radio button for the current mode starts checked; a mode with no button, such as 4,
        // leaves all four unchecked.
        if (repeatMode == 0) {
            rb_menu_order.setChecked(true);
        } else if (repeatMode == 1) {
            rb_menu_repeat_one.setChecked(true);
        } else if (repeatMode == 2) {
            rb_menu_repeat_all.setChecked(true);
        } else if (repeatMode == 3) {
            rb_menu_shuffle_all.setChecked(true);
        }

        popupWindow.showAsDropDown(v);
    }

    /**
     * Startup restore: resize icon, mute icon, and window brightness from the stored percentage
     * divided by 100.
     */
    private void applyVolumeAndBrightness() {
        applyResizeIcon();
        if (audioManager != null) {
            updateVolumeIcon(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0);
        }
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.screenBrightness = PlayerSettings.getInstance().getVolume() / 100f;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Disables every control inside the volume and brightness boxes, tints the repeat and shuffle
     * options, marks the hardware or software decoder label by isReadyToPlay, and starts the
     * favourite lookup for the current item.
     */
    private void setupPlayerUi() {

        BaseActivity.setEnabledRecursive((ViewGroup) findViewById(R.id.app_video_volume_box), false);
        BaseActivity.setEnabledRecursive((ViewGroup) findViewById(R.id.app_video_brightness_box), false);

        updateRepeatTint();

        img_shuffle.setSupportImageTintList(isShuffleActive() ? ColorStateList.valueOf(themeColor) : null);
        tv_shuffle_mode.setTextColor(isShuffleActive() ? themeColor : Color.WHITE);

        if (mediaPlayer.isReadyToPlay()) {
            tv_hw_decoder.setTextColor(themeColor);
        } else {
            tv_sw_decoder.setTextColor(themeColor);
        }

        loadFavoriteState(playQueue.currentMedia());
    }

    /**
     * Shows and controls STREAM_MUSIC volume in percent. With a maximum of 15 and a current level
     * of 6, the bar shows 40%; dragging to 40 sets level (int)(40 × 15 / 100) = 6. Each change
     * also stores the percentage through setYOffset.
     */
    private void setupVolumeControl() {

        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = (int) (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100f / maxVolume);

        if (PlayerSettings.getInstance().getYOffset() == -1 || currentVolume != PlayerSettings.getInstance().getYOffset()) {
            PlayerSettings.getInstance().setYOffset(currentVolume);
        }

        skVolume.setMax(100);

        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            img_option_volume.setImageResource(R.drawable.ic_volume);
        } else {
            img_option_volume.setImageResource(R.drawable.ic_volume_on_video);
        }

        tvVolume.setText(currentVolume + "%");

        skVolume.setProgress(currentVolume);

        skVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress == 0) {
                    img_option_volume.setImageResource(R.drawable.ic_volume_off);
                } else {
                    img_option_volume.setImageResource(R.drawable.ic_volume_on_video);
                }

                tvVolume.setText(progress + "%");
                PlayerSettings.getInstance().setYOffset(progress);
                int newVol = (int) (progress * maxVolume / 100f);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVol, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        tintSeekBar(skVolume);
        tintSeekBar(skVolume);
    }

    /**
     * The queue list is redrawn only while its sheet is open; otherwise the next showPlayingQueue
     * builds a fresh adapter anyway.
     */
    private void notifyShuffleAdapter() {
        if (playingQueueSheet == null || !playingQueueSheet.isOpen()) {
            return;
        }
        if (playingAdapter != null) {
            playingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Applies the chosen speed to the controller and to the queue, so a later hand-off to the
     * service keeps it, and shows it as e.g. "1.5x".
     */
    @Override
    public void onSpeedSelected(float multiplier) {
        playbackSpeed = multiplier;
        if (mediaPlayer != null) {
            mediaPlayer.setSpeed(multiplier);
        }
        playQueue.setSpeed(playbackSpeed);
        tvSpeed.setText((multiplier) + "x");
    }

    public void updateVolumeIcon(boolean b) {
        if (btnVolume == null) {
            return;
        }

        if (b) {
            btnVolume.setImageResource(R.drawable.ic_volume_off);
        } else {
            btnVolume.setImageResource(R.drawable.ic_volume_on_video);
        }
    }

    /**
     * Advances to the next item; userRequest is true for the next button and queue removal, and
     * false for auto-advance after completion, an error or a delete. An empty queue closes the
     * player. As in playPrevious, the A-B loop is cleared and progress saved before the index
     * moves.
     */
    @Override
    public void setOrientationLocked(boolean userRequest) {
        if (playQueue == null || playQueue.getMediaList() == null || playQueue.getMediaList().size() == 0) {
            finish();
            return;
        }

        if (mediaPlayer.progressLoopActive) {
            llRepeat.setVisibility(View.GONE);
            tvRepeatA.setText("---");
            tvRepeatB.setText("---");
            btnRepeat.setImageResource(R.drawable.ic_repeat_video);
            mediaPlayer.stopProgressLoop();
        }

        hideContinueSnackbar();
        savePlaybackProgress(false);
        // Shuffle auto-advance stops once every item has been played and the stored repeat mode is
        // 0; a user request still draws another item.
        if (isShuffleActive()) {
            // automatic advance stops once every item has been played without looping
            if (!userRequest && PlayerSettings.getInstance().getRepeatMode() == 0 && shuffleHistory.size() == playQueue.getMediaList().size()) {
                return;
            }
            currentIndex = (pickRandomIndex());
            Media mediaPicked = playQueue.getMediaList().get(currentIndex);
            if (!openMusicPlayerIfSong(mediaPicked)) return;
            playVideo((Video) mediaPicked, 0);
            notifyShuffleAdapter();
            return;
        } else if (currentIndex == playQueue.getMediaList().size() - 1 && repeatMode != 2) {
            //last item of the queue - without loop enabled
            if (userRequest) {
                // Last item without repeat-all: a tap shows a toast, while auto-advance only
                // records that playback should not go on.
                Toast.makeText(this, R.string.msg_no_video_next, Toast.LENGTH_SHORT).show();
            } else {
                playWhenReady = false;
            }

            return;
        } else if (repeatMode == 2 && currentIndex == playQueue.getMediaList().size() - 1) {
            //Back to the first item in the list
            currentIndex = (0);
            // Repeat-all wraps from the last item to the first.
            playWhenReady = true;
            Media mediaPicked = playQueue.getMediaList().get(currentIndex);
            if (!openMusicPlayerIfSong(mediaPicked)) return;
            playVideo((Video) mediaPicked, 0);
            if (shuffleHistory != null && !shuffleHistory.contains(currentIndex)) {
                shuffleHistory.add(currentIndex);
            }
        } else {
            //play next video
            if (currentIndex < playQueue.getMediaList().size() - 1) {
                // Plain next: step forward by one and play, recording the index in the shuffle
                // history.
                currentIndex += 1;
            }
            if (currentIndex < playQueue.getMediaList().size()) {
                playWhenReady = true;
                Media mediaPicked = playQueue.getMediaList().get(currentIndex);
                if (!openMusicPlayerIfSong(mediaPicked)) return;
                playVideo((Video) mediaPicked, 0);
                if (shuffleHistory != null && !shuffleHistory.contains(currentIndex)) {
                    shuffleHistory.add(currentIndex);
                }
            }
        }
        notifyShuffleAdapter();
    }

    /**
     * Called from the queue sheet; the position indexes queueMedia, the sheet's list, and songs
     * hand off to the music player.
     */
    public void playQueueItem(int position) {
        Media media = queueMedia.get(position);
        currentIndex = (position);
        if (!openMusicPlayerIfSong(media)) return;
        playVideo((Video) media, 0);
    }

    /**
     * Removes a queue entry. When it is the playing item and not the last, the entry goes first
     * and then playback advances. When it is the last, playback advances first and the entry goes
     * afterwards. Removing an earlier entry moves currentIndex down so it still names the same
     * item: current 4, removing 1, gives 3.
     */
    public void removeQueueItem(int position) {
        ArrayList<Media> queue = playQueue.getMediaList();
        int size = queue.size();

        if (position == currentIndex) {
            if (position < size - 1) {
                //not last item
                queue.remove(position);
                setOrientationLocked(true);
            } else {
                //last item
                setOrientationLocked(true);
                queue.remove(position);
            }
        } else if (position < currentIndex) {
            queue.remove(position);
            currentIndex--;
        } else {
            queue.remove(position);
        }
    }

    /**
     * Single-choice dialog built on the themed context. Item 0 mutes the audio and any other item
     * unmutes it, and the preselected item shows the current mute state. The dialog field is
     * shared with the other dialogs, so any that is showing is dismissed first.
     */
    public void showAudioTrackDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        int selected = mediaPlayer.isAudioMuted() ? 0 : 1;

        dialog = new MaterialDialog.Builder(getThemedContext())
                .typeface(BaseFragment.getMediumTypeface(this), BaseFragment.getRegularTypeface(this))
                .title(R.string.audio_track)
                .titleColor(Color.WHITE)
                .items(R.array.audio_track)
                .alwaysCallSingleChoiceCallback()
                .itemsColorRes(R.color.white)
                .itemsCallbackSingleChoice(selected, new MaterialDialog.ListCallbackSingleChoice() {

                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int
                            which, CharSequence text) {
                        mediaPlayer.setAudioMuted(which == 0);
                        return true;
                    }
                })
                .build();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.popup_player_bg)));
    }

    /**
     * Item 0 selects the hardware decoder and any other item the software one; the preselected
     * item comes from isReadyToPlay.
     */
    public void showDecoderDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        int selected = mediaPlayer.isReadyToPlay() ? 0 : 1;

        ThemeManager tm = ThemeManager.getInstance();
        int themeColor = tm.getCurrentThemeColor();
        dialog = new MaterialDialog.Builder(this)
                .typeface(BaseFragment.getMediumTypeface(this), BaseFragment.getRegularTypeface(this))
                .title(R.string.menu_decoder)
                .titleColor(Color.WHITE)
                .items(R.array.decoder)
                .alwaysCallSingleChoiceCallback()
                .itemsColorRes(R.color.white)
                .itemsCallbackSingleChoice(selected, new MaterialDialog.ListCallbackSingleChoice() {

                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int
                            which, CharSequence text) {

                        mediaPlayer.setHwDecoder(which == 0);
                        return true;
                    }
                })
                .build();
        dialog.show();

        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.popup_player_bg)));
    }

    public void showProperties(Video video) {

        BaseDialogFragment fragment = PropertiesDialog.newInstance(video);
        fragment.setAutoDismiss(true);
        fragment.show(getSupportFragmentManager(), "PropertiesDialog");
    }

    /**
     * On volume keys the mute icon is refreshed from the stream volume, and the event still goes
     * to super so the normal key handling runs.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (audioManager != null) {
                    updateVolumeIcon(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0);
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Milliseconds left in the current item, used for the end-of-video timer; it is 0 when there
     * is no player.
     */
    public long getRemainingTime() {
        long duration = mediaPlayer == null ? 0 : mediaPlayer.getDuration();
        long currentPosition = mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
        return duration - currentPosition;
    }

    /**
     * Asks before deleting and does nothing while another dialog is showing. Confirming passes the
     * videos and the dialog to presenter.deleteVideos.
     */
    public void confirmDelete(List<Video> videos) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        ActivityVideoPlayer player = this;
        dialog = new MaterialDialog.Builder(this)
                .typeface(BaseFragment.getMediumTypeface(this), BaseFragment.getRegularTypeface(this))
                .title(R.string.lbl_delete)
                .content(getString(R.string.put_in_the_trash_mess))
                .negativeColor(BaseFragment.getPrimaryColor(this))
                .negativeText(R.string.msg_cancel)
                .titleColor(Color.WHITE)
                .contentColorRes(R.color.text_tab_unselected)
                .positiveColor(BaseFragment.getPrimaryColor(this))
                .positiveText(R.string.mi_delete)
                .onPositive(((materialDialog, dialogAction) -> player.deleteSelected(videos, materialDialog, dialogAction)))
                .build();
        dialog.show();

        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.popup_player_bg)));
    }

    /**
     * Back first closes the options panel and is ignored while the controls are locked. In
     * background mode (code 2) it hands off to the service. If MainActivity has been destroyed, it
     * starts a new one with CLEAR_TASK so there is a screen to return to.
     */
    @Override
    public void onBackPressed() {
        if (viewMore.getVisibility() == View.VISIBLE) {
            viewMore.setVisibility(View.GONE);
            return;
        }

        if (mediaPlayer != null && mediaPlayer.isLockedState()) {
            return;
        }

        if (playQueue.getSortOrder() == 2) {
            switchToPopup(false);
        }

        if (MainActivity.isDestroyed) {
            Intent intent = new Intent(ActivityVideoPlayer.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    /**
     * Shared click handler for the control bar. It brings back the default controls before acting,
     * so the overlay stays visible after a tap.
     */
    @Override
    @OnClick({R.id.app_video_finish, R.id.app_video_play, R.id.btn_brightess, R.id.btn_close_repeat, R.id.btn_more,
            R.id.btn_night_mode, R.id.btn_play_audio, R.id.btn_playing_queue, R.id.btn_playlist, R.id.btn_popup_play,
            R.id.btn_repeat, R.id.btn_resize, R.id.btn_screen_shot, R.id.btn_show_full, R.id.btn_speed, R.id.btn_timer,
            R.id.btn_volume, R.id.fr_repeat_A, R.id.fr_repeat_B, R.id.iv_add_sort, R.id.menu_play_option,
            R.id.timer_count, R.id.tv_speed})
    @Optional
    public void onClick(View v) {
        Log.d("XinChao", "playbackPosition: " + mediaPlayer.getCurrentPosition());

        if (mediaPlayer != null) {
            mediaPlayer.showControlsDefault();
        }
        switch (v.getId()) {
            case R.id.app_video_finish:
                // finish() is not repeated while the activity is already closing.
                if (finishing) {
                    return;
                }
                finishing = true;
                finish();
                break;
            case R.id.app_video_play:
                refreshProgress();
                break;
            case R.id.btn_brightess:
                suspendControls();
                BrightnessDialog.newInstance().
                        show(getSupportFragmentManager(), "BrightnessDialog");
                break;
            case R.id.btn_close_repeat:
                llRepeat.setVisibility(View.GONE);
                tvRepeatA.setText("---");
                tvRepeatB.setText("---");
                btnRepeat.setImageResource(R.drawable.ic_repeat_video);
                mediaPlayer.stopProgressLoop();
                break;
            case R.id.btn_more:
                if (viewMore.getVisibility() == View.VISIBLE) {
                    viewMore.setVisibility(View.GONE);
                } else {
                    viewMore.setVisibility(View.VISIBLE);
                }
                break;
            // Night mode is a dimming overlay view plus a tinted button; themeId 2 selects the
            // theme2 tint colour.
            case R.id.btn_night_mode:
                nightMode = !nightMode;
                if (nightMode) {
                    if (themeId == 2) {
                        btnNighMode.setColorFilter(ContextCompat.getColor(this, R.color.colorTheme2), PorterDuff.Mode.MULTIPLY);
                    } else {
                        btnNighMode.setColorFilter(ContextCompat.getColor(this, R.color.seekbar), PorterDuff.Mode.MULTIPLY);
                    }
                    nighModeBg.setVisibility(View.VISIBLE);
                } else {
                    btnNighMode.clearColorFilter();
                    nighModeBg.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.btn_play_audio:
                if (playQueue.getSortOrder() == 2) {
                    playQueue.setSortOrder(0);
                    btn_play_audio.clearColorFilter();
                } else {
                    if (themeId == 2) {
                        ((ImageView) v).setColorFilter(ContextCompat.getColor(this, R.color.colorTheme2), PorterDuff.Mode.MULTIPLY);
                    } else {
                        ((ImageView) v).setColorFilter(ContextCompat.getColor(this, R.color.seekbar), PorterDuff.Mode.MULTIPLY);
                    }

                    switchToPopup(false);
                }
                break;
            case R.id.btn_playing_queue:
                showPlayingQueue();
                break;
            case R.id.btn_playlist:
                suspendControls();
                if (mediaPlayer != null) {
                    // The playlist sheet is built from the queue, so the current index is copied
                    // into it first.
                    int start = currentIndex;
                    playQueue.setIndex(start);
                }
                playListDialog = PlayListBottomSheet.newInstance(playQueue);
                playListDialog.show(getSupportFragmentManager(), "play_list");
                break;
            case R.id.btn_popup_play:
            case R.id.btn_timer:
            case R.id.timer_count:
                // The popup-play button, the timer icon and the timer count all open the sleep
                // timer dialog.
                showSleepTimerDialog();
                break;
            case R.id.btn_repeat:
                if (!mediaPlayer.progressLoopActive) {
                    llRepeat.setVisibility(View.VISIBLE);
                } else {
                    llRepeat.setVisibility(View.GONE);
                    tvRepeatA.setText("---");
                    tvRepeatB.setText("---");
                    btnRepeat.setImageResource(R.drawable.ic_repeat_video);
                    mediaPlayer.stopProgressLoop();
                }
                break;
            case R.id.btn_resize:
                applyResizeMode();
                break;
            case R.id.btn_screen_shot:
                saveScreenshot();
                break;
            case R.id.btn_show_full:
                if (isRtl()) {
                    scrollView.smoothScrollTo(scrollView.getRight(), 0);
                    break;
                }
                scrollView.smoothScrollTo(0, 0);
                break;
            case R.id.btn_speed:
            case R.id.tv_speed:
                suspendControls();
                SpeedDialog.newInstance(mediaPlayer.getSpeed(), this).show(getSupportFragmentManager(), "SpeedDialog");
                break;
            case R.id.btn_volume:
                suspendControls();
                VolumeDialog.newInstance().
                        show(getSupportFragmentManager(), "VolumeDialog");
                break;
            case R.id.fr_repeat_A:
                // Point A is the current position, shown at second resolution.
                mediaPlayer.loopStart = mediaPlayer.getCurrentPosition();
                tvRepeatA.setText(formatTime(mediaPlayer.loopStart));
                break;
            case R.id.fr_repeat_B: {
                // Point B is accepted only when it is later than A and its formatted time differs
                // from A's label. A at 10.2 s and B at 10.8 s both show "00:10", so the pair is
                // refused with a toast.
                mediaPlayer.loopEnd = mediaPlayer.getCurrentPosition();

                String endTime = formatTime(mediaPlayer.loopEnd);

                if (mediaPlayer.loopEnd > mediaPlayer.loopStart && !tvRepeatA.getText().toString().equals(endTime)) {
                    if (themeId == 2) {
                        btnRepeat.setImageResource(R.drawable.ic_repeat_video_selected_theme2);
                    } else {
                        btnRepeat.setImageResource(R.drawable.ic_repeat_video_selected);
                    }
                    tvRepeatB.setText(endTime);
                    mediaPlayer.startProgressLoop();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.time_repeat_mess), Toast.LENGTH_LONG).show();
                }
                break;
            }
            case R.id.iv_add_sort:
                showMoreMenu(v);
                break;
            case R.id.menu_play_option:
                updatePlayOptionsUi(v);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.btn_always_on_top, R.id.btn_audio, R.id.btn_brightness, R.id.btn_delete, R.id.btn_equalizer,
            R.id.btn_guide, R.id.btn_hidecontrol, R.id.btn_hidecontrol_bar, R.id.btn_loop_a_b,
            R.id.btn_option_night_mode, R.id.btn_orientation, R.id.btn_play_as_audio, R.id.btn_playback_speed,
            R.id.btn_properties, R.id.btn_share, R.id.btn_shuffle, R.id.btn_sleep_timer, R.id.btn_subtitle,
            R.id.tv_minimize, R.id.view_more})
    public void onClickViewMore(View view) {
        // Handler for the expanded options panel; the panel closes after every action, as the last
        // line shows.
        switch (view.getId()) {
            case R.id.btn_always_on_top:
            case R.id.tv_minimize:
                switchToPopup(true);
                break;
            case R.id.btn_audio:
                showAudioTrackDialog();
                break;
            case R.id.btn_brightness:
                suspendControls();
                BrightnessDialog.newInstance().
                        show(getSupportFragmentManager(), "BrightnessDialog");
                break;
            case R.id.btn_delete: {
                ArrayList<Video> videos = new ArrayList<>();
                videos.add((Video) playQueue.getMediaList().get(currentIndex));
                confirmDelete(videos);
                break;
            }
            case R.id.btn_equalizer:
                suspendControls();

                launchingSettings = true;
                if (FeatureFlags.useSystemEqualizer) {
                    try {
                        Intent inte = new Intent("android.media.action.DISPLAY_AUDIO_EFFECT_CONTROL_PANEL");
                        startActivityForResult(inte, 11);
                    } catch (Exception e) {
                        MediaUtils.showToastRes(getApplicationContext(), R.string.msg_no_support_sound_effect);
                    }
                } else {
                    startActivity(new Intent(ActivityVideoPlayer.this, EqualizerActivity.class));
                }
                break;
            case R.id.btn_guide:
                showGuide(false);
                break;
            case R.id.btn_hidecontrol:
            case R.id.btn_hidecontrol_bar:
                if (mediaPlayer != null) {
                    mediaPlayer.lockControls();
                }
                break;
            case R.id.btn_loop_a_b:
                if (!mediaPlayer.progressLoopActive) {
                    llRepeat.setVisibility(View.VISIBLE);
                } else {
                    llRepeat.setVisibility(View.GONE);
                    tvRepeatA.setText("---");
                    tvRepeatB.setText("---");
                    btnRepeat.setImageResource(R.drawable.ic_repeat_video);
                    mediaPlayer.stopProgressLoop();
                }
                break;
            case R.id.btn_option_night_mode:
                nightMode = !nightMode;
                if (nightMode) {
                    nighModeBg.setVisibility(View.VISIBLE);
                } else {
                    nighModeBg.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.btn_orientation:
                if (mediaPlayer != null) {
                    // The controller changes the orientation itself; the label is then read back
                    // from the preferences it updates.
                    mediaPlayer.toggleOrientation();
                    if (VideoPlayerPrefs.getInstance().getOrientationSetting() == 5) {
                        img_orientation.setImageResource(R.drawable.ic_rotate_video);
                        tv_orientation.setText(R.string.orientation_auto);
                    } else if (VideoPlayerPrefs.getInstance().getOrientationSetting() == 0) {
                        img_orientation.setImageResource(R.drawable.ic_ver);
                        tv_orientation.setText(R.string.orientation_horizontal);
                    } else {
                        img_orientation.setImageResource(R.drawable.ic_hoz);
                        tv_orientation.setText(R.string.orientation_vertical);
                    }
                }
                break;
            case R.id.btn_play_as_audio:
                switchToPopup(false);
                break;
            case R.id.btn_playback_speed:
                suspendControls();
                SpeedDialog.newInstance(mediaPlayer.getSpeed(), this).show(getSupportFragmentManager(), "SpeedDialog");
                break;
            case R.id.btn_properties:
                showProperties((Video) playQueue.getMediaList().get(currentIndex));
                break;
            case R.id.btn_share: {
                List<Media> videos = new ArrayList<>();
                videos.add(playQueue.getMediaList().get(currentIndex));
                MediaUtils.shareMedia(ActivityVideoPlayer.this, videos, shareListener);
                break;
            }
            case R.id.btn_shuffle:
                toggleShuffle();
                break;
            case R.id.btn_sleep_timer:
                showSleepTimerDialog();
                break;
            case R.id.btn_subtitle:
                // Close a subtitle dialog that is still showing before opening a new one
                if (subtitleDialog != null && subtitleDialog.isAdded()) {
                    subtitleDialog.dismiss();
                }

                subtitleDialog = SubtitleDialog.newInstance();
                subtitleDialog.setVideoRepository(dataManager);
                subtitleDialog.setAutoDismiss(true);

                final Video video = (Video) playQueue.getMediaList().get(currentIndex);
                subtitleDialog.setVideo(video);
                subtitleDialog.show(getSupportFragmentManager(), "SubtitleDialog");
                break;
            default:
                break;
        }
        viewMore.setVisibility(View.GONE);
    }

    @OnClick({R.id.btn_hw_decoder, R.id.btn_order, R.id.btn_repeat_all, R.id.btn_repeat_one_1, R.id.btn_repeat_one_stop, R.id.btn_sw_decoder})
    public void onClickViewMoreRepeat(View view) {
        boolean needThemeUi = true;
        switch (view.getId()) {
            case R.id.btn_hw_decoder:
                mediaPlayer.setHwDecoder(true);
                tv_hw_decoder.setTextColor(themeColor);
                tv_sw_decoder.setTextColor(Color.WHITE);
                needThemeUi = false;
                break;
            case R.id.btn_order:
                repeatMode = 0;
                break;
            case R.id.btn_repeat_all:
                repeatMode = 2;
                break;
            case R.id.btn_repeat_one_1:
                repeatMode = 1;
                break;
            case R.id.btn_repeat_one_stop:
                repeatMode = 4;
                break;
            case R.id.btn_sw_decoder:
                mediaPlayer.setHwDecoder(false);
                tv_hw_decoder.setTextColor(Color.WHITE);
                tv_sw_decoder.setTextColor(themeColor);
                needThemeUi = false;
                break;
            default:
                break;
        }

        if (needThemeUi) {
            img_order.setImageTintList(null);
            tv_order.setTextColor(Color.WHITE);

            img_repeat_one_1.setImageTintList(null);
            tv_repeat_one_1.setTextColor(Color.WHITE);

            img_repeat_one_stop.setImageTintList(null);
            tv_repeat_one_stop.setTextColor(Color.WHITE);

            img_repeat_all.setImageTintList(null);
            tv_repeat_all.setTextColor(Color.WHITE);

            updateRepeatTint();
        }
        viewMore.setVisibility(View.GONE);
        if (!needThemeUi) {
            return;
        }
        PlayerSettings.getInstance().setRepeatMode(repeatMode);
        if (timerEnded) {
            mediaPlayer.setLooping(0);
        } else {
            mediaPlayer.setLooping(repeatMode);
        }
    }

    @OnClick(R.id.tv_close_guide)
    void onCloseGuide() {
        view_guide.setVisibility(View.GONE);

        tv_minimize.setVisibility(View.VISIBLE);
        btnResize.setVisibility(View.VISIBLE);
        btn_hidecontrol_bar.setVisibility(View.VISIBLE);
        menu_play_option.setVisibility(View.VISIBLE);

        guideGroupOne.cancel();
        guideGroupTwo.cancel();

        guideShowing = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        guideShown = false;
        super.onConfigurationChanged(newConfig);
        if (guideGroupTwo.isRunning()) {
            guideGroupTwo.cancel();
        }
        if (guideGroupOne.isRunning()) {
            guideGroupOne.cancel();
        }

        wasCreated = System.currentTimeMillis() - resumeTime < 3000 && savedPosition == 0;

        Log.d("VideoPlayer", "ISCREATE: " + wasCreated);
        if (mediaPlayer != null && mediaPlayer.isLockedState()) {
            return;
        }

        if (mediaPlayer != null) {
            mediaPlayer.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.videoplayer);
        EventBus.getDefault().register(this);

        getAppComponent().inject(this);
        presenter.attachView(this);
        setUnbinder(ButterKnife.bind(this));

        themeId = ThemeManager.getInstance().getNewThemeIndex();
        btn_playing_queue.setSupportImageTintList(ColorStateList.valueOf(themeColor));

        boolean isRTL = isRtl();
        // In right-to-left layouts the back and show-full arrows are turned 180° so they point the
        // other way.
        if (isRTL) {
            iv_back.setRotation(180f);
            btnShowFullOptions.setRotation(180f);
        }

        // The options panel is one screen wide, so it fills a full page of the horizontal
        // scroller.
        int width = getScreenWidth();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        llShowFullOptions.setLayoutParams(params);

        scrollView.setPlayerOnScrollChangeListener(new PlayerHorizontalScrollView.ScrollChangeListener() {
            @Override
            public void onScrolled(int l, int t, int oldL, int oldT) {
                Rect scrollBounds = new Rect();
                scrollView.getDrawingRect(scrollBounds);

                if (isRTL) {
                    // Fades the show-full button by how far the options panel is from the scroll
                    // start: full opacity within 15 px, a linear fade up to 265 px, and hidden
                    // beyond that. At 115 px the alpha is 265 − 115 = 150.
                    float btnShowFullOptionsX = llShowFullOptions.getX() - scrollBounds.left;
                    if (btnShowFullOptionsX >= -15) {
                        btnShowFullOptions.setImageAlpha(255);
                    } else if (btnShowFullOptionsX >= -265) {
                        //265 = from start to full alpha
                        int newAlpha = (265 - (int) btnShowFullOptionsX * -1);
                        if (newAlpha < 0) {
                            newAlpha = 0;
                        }

                        btnShowFullOptions.setImageAlpha(newAlpha);
                    } else {
                        btnShowFullOptions.setImageAlpha(0);
                    }

                } else {
                    float btnShowFullOptionsX = llShowFullOptions.getX() - scrollBounds.left;
                    if (btnShowFullOptionsX <= 15) {
                        btnShowFullOptions.setImageAlpha(255);
                    } else if (btnShowFullOptionsX <= 265) {
                        //265 = from start to full alpha
                        int newAlpha = (265 - (int) btnShowFullOptionsX);
                        if (newAlpha < 0) {
                            newAlpha = 0;
                        }
                        btnShowFullOptions.setImageAlpha(newAlpha);
                    } else {
                        btnShowFullOptions.setImageAlpha(0);
                    }
                }
            }
        });
        // Posted so the scroll runs after layout, when the scroller knows its content width; it
        // starts at the far end, right in left-to-right layouts and left in right-to-left ones.
        // Failures are ignored.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isRTL) {
                        scrollView.fullScroll(View.FOCUS_RIGHT);
                    } else {
                        scrollView.fullScroll(View.FOCUS_LEFT);
                    }
                } catch (Exception e) {
                }
            }
        });

        initPresenter();

        // The queue always comes from the static slot. Shuffle history and play-next lists come
        // from the intent on a fresh start and from the bundle on a restore.
        if (savedInstanceState == null) {
            playQueue = pendingPlaylist;

            if (getIntent().getExtras() != null) {
                if (getIntent().hasExtra("extra_shuffle_video")) {
                    shuffleHistory = getIntent().getExtras().getIntegerArrayList("extra_shuffle_video");
                }
                if (getIntent().hasExtra("extra_shuffle_play_next_video")) {
                    playNextQueue = getIntent().getExtras().getIntegerArrayList("extra_shuffle_play_next_video");
                }
            }

        } else {
            playQueue = pendingPlaylist;
            shuffleHistory = savedInstanceState.getIntegerArrayList("extra_shuffle_video");
            if (savedInstanceState.containsKey("extra_shuffle_play_next_video")) {
                playNextQueue = savedInstanceState.getIntegerArrayList("extra_shuffle_play_next_video");
            }
        }

        // With no queue or an empty one there is nothing to play, so the activity closes before
        // any player is built.
        if (playQueue == null || playQueue.getMediaList() == null || playQueue.getMediaList().size() == 0) {
            finish();
            return;
        }

        // Mode code 1 means the queue comes back from the popup; the media-button intent is sent
        // to that session.
        if (playQueue.getSortOrder() == 1) {
            sendMediaButton();
        }

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // A fresh start takes its state from the intent and the queue. A restore reads the bundle,
        // but the queue's index wins when the two differ, since onSaveInstanceState writes
        // currentIndex into the queue.
        if (savedInstanceState == null) {
            if (getIntent().hasExtra("play_when_ready")) {
                playWhenReady = getIntent().getExtras().getBoolean("play_when_ready");
            } else {
                playWhenReady = playQueue.isAutoPlay();
            }
            resumeTime = System.currentTimeMillis();
            resizeMode = PlayerSettings.getInstance().getBrightness();
            currentIndex = playQueue.getIndex();
            savedPosition = playQueue.getResumePosition();
            timerEnded = playQueue.isRestored();
            timerRemaining = playQueue.getAddedAt();

        } else {
            wasCreated = savedInstanceState.getBoolean("key_is_create");
            locked = savedInstanceState.getBoolean("key_is_locked");
            playWhenReady = savedInstanceState.getBoolean("play_when_ready");
            currentIndex = savedInstanceState.getInt("window");
            savedPosition = savedInstanceState.getLong("position");
            timerRemaining = savedInstanceState.getLong("TIMER_REMAIN");
            timerEnded = savedInstanceState.getBoolean("key_is_timer_end");
            resizeMode = savedInstanceState.getInt("key_ratio");

            if (currentIndex != playQueue.getIndex()) {
                currentIndex = playQueue.getIndex();
            }
        }

        // Shuffle is reconciled between the queue and the stored setting: a shuffled queue forces
        // the stored mode to 3, and a stored 3 turns shuffle on. shuffleMode itself becomes 3 only
        // in the second case, or below when the round is new and starts at 0.
        repeatMode = PlayerSettings.getInstance().getRepeatMode();
        shuffleEnabled = playQueue.isShuffled();
        if (shuffleEnabled && PlayerSettings.getInstance().getShuffleMode() != 3) {
            PlayerSettings.getInstance().setShuffleMode(3);
        } else if (PlayerSettings.getInstance().getShuffleMode() == 3) {
            shuffleEnabled = true;
            shuffleMode = 3;
        }

        if (shuffleEnabled && (shuffleHistory == null || shuffleHistory.size() == 0) && savedPosition == 0) {
            shuffleMode = 3;
        }

        // The snackbar starts hidden. Its start-over button cancels the pending hide, slides it
        // away and seeks to 0.
        snackbarContinuePlaying.setVisibility(View.GONE);
        btnStartOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (snackbarContinuePlaying != null) {
                    snackbarContinuePlaying.removeCallbacks(hideSnackbarRunnable);
                    slideDown(snackbarContinuePlaying);
                }
                if (playQueue != null && mediaPlayer != null) {
                    mediaPlayer.seekTo(0, false);
                }
            }
        });

        autoPlayNext = VideoPlayerPrefs.getInstance().isAutoNextVideo();

        // The second argument is true on a fresh start; the saved lock state is passed so a
        // restored player comes back locked.
        mediaPlayer = new VideoPlayerController(this, savedInstanceState == null, locked);
        mediaPlayer.setAspectRatio(resizeMode);
        // Every position update runs refreshProgress, which does work only in end-of-video timer
        // mode.
        mediaPlayer.setPositionListener(new VideoPlayerController.PositionListener() {
            @Override
            public void onPositionChanged(long positionMs) {
                refreshProgress();
            }
        });
        mediaPlayer.setCompletionAction(new Runnable() {
            @Override
            public void run() {
                // On completion the item is saved as fully watched. In end-of-video timer mode the
                // stored timer choice is reset and the player closes. Otherwise it auto-advances
                // unless the stored repeat mode is 4.
                savePlaybackProgress(true);
                hideContinueSnackbar();
                if (timerEnded) {
                    PlayerSettings.getInstance().setXOffset(-1);
                    timerEnded = false;
                    finish();
                    return;
                }

                if (autoPlayNext && PlayerSettings.getInstance().getRepeatMode() != 4) {
                    setOrientationLocked(false);
                }
            }
        }).setInfoListener(new VideoPlayerController.InfoListener() {
            @Override
            public void onInfo2(int what, int extra) {
                // Keeps the playlist sheet's highlight on the current item while that sheet is
                // showing.
                if (playListDialog != null && playListDialog.getDialog() != null
                        && playListDialog.getDialog().isShowing()) {
                    playListDialog.highlightPlaylistItem(currentIndex);
                }
                // On rendering start the looping mode is applied again: forced to 0 while the
                // end-of-video timer is set, so the item can actually end.
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // When rendering starts, the timer display is refreshed and looping is applied
                    // again.
                    refreshProgress();
                    if (timerEnded) {
                        mediaPlayer.setLooping(0);
                    } else {
                        mediaPlayer.setLooping(PlayerSettings.getInstance().getRepeatMode());
                    }
                }
            }
        }).setErrorListener(new VideoPlayerController.ErrorListener() {
            @Override
            public void onError2(int what, int extra) {
                // A playback error closes the player in end-of-video mode; otherwise it skips to
                // the next item when auto-next is on.
                if (timerEnded) {
                    finish();
                    return;
                }
                if (autoPlayNext) {
                    setOrientationLocked(false);
                }
            }
        });

        mediaPlayer.setControlListener(new VideoPlayerController.PlaybackCallback() {
            @Override
            public void onLockChanged(boolean isLocked) {
                // Sensor rotation is turned off while the controls are locked.
                locked = isLocked;
                orientationListener.setDisabled(isLocked);
            }

            // Mode 0 (landscape) locks landscape, 5 follows the sensor, and any other value locks
            // portrait. Locking clears guideShown so the guide is placed again for the new layout.
            @Override
            public void onRotateRequested(int mode) {
                // Mode 0 locks landscape, 5 follows the sensor, and any other value locks
                // portrait. Locking clears guideShown so the guide is placed again for the new
                // layout, and the chosen mode is stored.
                if (mode == 0) {
                    guideShown = false;
                    orientationListener.lockSensorLandscape();
                } else if (mode == 5) {
                    orientationListener.startTracking();
                } else {
                    guideShown = false;
                    orientationListener.lockSensorPortrait();
                }

                VideoPlayerPrefs.getInstance().setOrientationSetting(mode);
            }

            @Override
            public void onPlayNext() {
                setOrientationLocked(true);
            }

            @Override
            public void onPlayPrevious() {
                playPrevious();
            }

            @Override
            public void onPlayRequested() {
                playWhenReady = true;
            }

            @Override
            public void onVolumeChanged(int volume) {
                updateVolumeIcon(volume == 0);
            }

            @Override
            public void onPauseRequested() {
                playWhenReady = false;
            }
        });

        setupPlayerUi();

        // Background mode (code 2) shows the audio button tinted as active.
        if (playQueue.getSortOrder() == 2) {
            if (themeId == 2) {
                btn_play_audio.setColorFilter(ContextCompat.getColor(this, R.color.colorTheme2), PorterDuff.Mode.MULTIPLY);
            } else {
                btn_play_audio.setColorFilter(ContextCompat.getColor(this, R.color.seekbar), PorterDuff.Mode.MULTIPLY);
            }
        }

        if (themeId == 2) {
            tvTimerCount.setBackground(getResources().getDrawable(R.drawable.circle_tv_theme2));
            tvSpeed.setBackground(getResources().getDrawable(R.drawable.circle_tv_theme2));
        } else {
            tvTimerCount.setBackground(getResources().getDrawable(R.drawable.circle_tv));
            tvSpeed.setBackground(getResources().getDrawable(R.drawable.circle_tv));
        }

        updateThemeTint(findViewById(R.id.btn_repeat_A));
        updateThemeTint(findViewById(R.id.btn_repeat_B));

        applyVolumeAndBrightness();
        // The bundle holds A-B points only when a loop was active at save time; otherwise the
        // queue's played time and duration are used. The loop restarts only when the end is after
        // the start and the two differ at one-second resolution.
        if (savedInstanceState != null && savedInstanceState.containsKey("key_repeat_a")) {
            mediaPlayer.loopStart = savedInstanceState.getLong("key_repeat_a");
            mediaPlayer.loopEnd = savedInstanceState.getLong("key_repeat_b");
        } else {
            mediaPlayer.loopStart = playQueue.getPlayedTime();
            mediaPlayer.loopEnd = playQueue.getDuration();
        }

        tvRepeatA.setText(formatTime(mediaPlayer.loopStart));
        String endTime = formatTime(mediaPlayer.loopEnd);
        if (mediaPlayer.loopEnd > mediaPlayer.loopStart && !tvRepeatA.getText().toString().equals(endTime)) {
            llRepeat.setVisibility(View.VISIBLE);
            if (themeId == 2) {
                btnRepeat.setImageResource(R.drawable.ic_repeat_video_selected_theme2);
            } else {
                btnRepeat.setImageResource(R.drawable.ic_repeat_video_selected);
            }
            tvRepeatB.setText(endTime);
            mediaPlayer.startProgressLoop();
        } else {
            llRepeat.setVisibility(View.GONE);
            tvRepeatA.setText("---");
            tvRepeatB.setText("---");
            btnRepeat.setImageResource(R.drawable.ic_repeat_video);
            mediaPlayer.stopProgressLoop();
        }

        // Speed is applied before playVideo so the first frames already play at the queue's speed.
        mediaPlayer.setSpeed(playQueue.getSpeed());
        playVideo((Video) playQueue.currentMedia(), savedPosition);

        // The starting item counts as played in the current shuffle round.
        if (shuffleHistory != null && !shuffleHistory.contains(currentIndex)) {
            shuffleHistory.add(currentIndex);
        }

        // A countdown that was running before a restore or a hand-off starts again with the
        // milliseconds it had left.
        if (timerRemaining > 0) {
            startSleepTimer(timerRemaining);
        }

        if (DeviceUtils.isSupported(this)) {
            showSubtitleOverlay();
        }

        // Setup sensor-based orientation Listener
        orientationListener = new RotationLock(this);
        // The orientation listener always runs; sensor tracking starts only when the stored
        // setting is auto (5).
        orientationListener.enable();
        if (VideoPlayerPrefs.getInstance().getOrientationSetting() == 5) {
            orientationListener.startTracking();
        }

        // True only when the guide was open when state was saved.
        boolean showGuideOnStart = savedInstanceState != null && savedInstanceState.getBoolean("isShowGuide", false);

        // Waits for the first layout of the queue button so the guide can measure real positions.
        // The guide opens on the very first run, when the preference is still true by default, or
        // when it was open before recreation; the preference is then set to false and the listener
        // removes itself.
        btn_playing_queue.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (SharedPreference.getBoolean(ActivityVideoPlayer.this, guideFirstTimeKey, true) || showGuideOnStart) {
                    showGuide(true);
                    SharedPreference.setBoolean(ActivityVideoPlayer.this, guideFirstTimeKey, false);
                }
                btn_playing_queue.removeOnLayoutChangeListener(this);
            }
        });

        // Centres the 50dp unlock button on the hide-control button once layout has given it a
        // position, then removes the listener.
        app_video_unlock.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect rectToMax = new Rect();
                btn_hidecontrol_bar.getGlobalVisibleRect(rectToMax);
                int dpToPx = ViewUtils.dpToPx(50);

                app_video_unlock.setX(rectToMax.centerX() - dpToPx / 2);
                app_video_unlock.setY(rectToMax.centerY() - dpToPx / 2);
                app_video_unlock.removeOnLayoutChangeListener(this);
            }
        });

        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());

                // When the system bars show up, hide them again after a delay
                hideHandler.removeCallbacks(hideSystemUiRunnable);
                // Any non-zero system-bar inset means the bars are showing, so hiding them again
                // is scheduled for 3 s later.
                if (insets.bottom != 0 || insets.left != 0
                        || insets.top != 0 || insets.right != 0) {
                    hideHandler.postDelayed(hideSystemUiRunnable, 3000);
                }

                return ViewCompat.onApplyWindowInsets(view, windowInsets);
            }
        });

        // The slide bars for volume and brightness take the theme colour.
        skSlideVolume.setSelectedColor(themeColor);
        skSlideBrightness.setSelectedColor(themeColor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("XinChao", "onDestroy() ");
        if (playListDialog != null) {
            playListDialog.dismiss();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
        presenter.onDestroy();
        if (tvScaleType != null) {
            tvScaleType.removeCallbacks(hideScaleTypeRunnable);
        }
        if (snackbarContinuePlaying != null) {
            snackbarContinuePlaying.removeCallbacks(hideSnackbarRunnable);
        }
        cancelPositionUpdates();

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        if (sleepTimer != null) {
            sleepTimer.cancel();
            sleepTimer = null;
        }
        if (guideCountDown != null) {
            guideCountDown.cancel();
            guideCountDown = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (mediaPlayer != null && playWhenReady) {
            mediaPlayer.togglePlayPause();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        EventType type = event.type;
        if (type == EventType.SUBTITLE_CHANGE) {
            refreshSubtitle(currentVideo, false);
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.startPlayback();
            }
        } else if (type == EventType.SUBTITLE_TURN_ON_OFF) {
            refreshSubtitle(currentVideo, false);
        } else if (type == EventType.SUBTITLE_CUSTOM_OPEN) {
            subtitleText.setVisibility(View.GONE);
            findViewById(R.id.scrollView).setVisibility(View.GONE);
            findViewById(R.id.hi).setVisibility(View.GONE);
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } else if (type == EventType.SUBTITLE_CUSTOM_CLOSE) {
            subtitleText.setVisibility(View.VISIBLE);
            mediaPlayer.startPlayback();
        } else if (type == EventType.SUBTITLE_COLOR_CHANGE) {
            if (currentVideo != null) {
                subtitleText.setTextColor(SubtitleDialog.colorForIndex(this, currentVideo.getSubColor()));
            }
        } else if (type == EventType.SUBTITLE_SIZE_CHANGE) {
            if (currentVideo != null) {
                subtitleText.setTextSize(currentVideo.getSubSize());
            }
        } else if (type == EventType.SUBTITLE_DOWNLOAD) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } else if (type == EventType.PLAYER_COMPLETED) {
            if (pollHandler != null && pollRunnable != null) {
                pollHandler.removeCallbacks(pollRunnable);
            }
        } else if (type == EventType.PLAYER_ERROR) {
            if (pollHandler != null && pollRunnable != null) {
                pollHandler.removeCallbacks(pollRunnable);
            }
        } else if (type == EventType.PLAYER_LOADING) {
            // nothing to do while loading
        } else if (type == EventType.PLAYER_PLAYING) {
            String audioDecoder = mediaPlayer.getMediaInfo().mAudioDecoder;
            // Subtitle cues follow playback again once it resumes.
            if (subtitleCues != null) {
                // The poll is removed before posting so two copies never run at once.
                pollHandler.removeCallbacks(pollRunnable);
                pollHandler.post(pollRunnable);
            }
        } else if (type == EventType.PLAYER_PAUSE) {
            if (pollHandler != null && pollRunnable != null) {
                pollHandler.removeCallbacks(pollRunnable);
            }
        } else if (type == EventType.DELETE_VIDEOS) {
            // A delete event must carry exactly one payload, the list of deleted videos.
            Object[] obs = event.data;
            if (obs == null || obs.length != 1) {
                return;
            }

            List<Video> videos = (List<Video>) obs[0];
            List<Media> queue = playQueue.getMediaList();
            // Deleting the only item leaves nothing to play, so the activity closes.
            if (queue.size() <= 1) {
                finish();
                return;
            }
            // Playback advances first. If the index did not move, which happens at the last item
            // without repeat-all, the entry is removed and playback restarts from 0 and advances
            // again. Otherwise the index is shifted down when the removed entry was before it.
            // Integer.valueOf makes List.remove drop the index value from the history instead of
            // removing by position.
            int lastIndexDel = currentIndex;
            setOrientationLocked(false);
            int removeIndex = queue.indexOf(videos.get(0));

            if (lastIndexDel == currentIndex) {
                queue.remove(removeIndex);
                currentIndex = 0;
                if (isShuffleActive()) {
                    shuffleHistory.remove(Integer.valueOf(removeIndex));
                }
                setOrientationLocked(false);
            } else {
                if (removeIndex < currentIndex) {
                    currentIndex = (currentIndex - 1);
                }
                queue.remove(removeIndex);
                if (isShuffleActive()) {
                    shuffleHistory.remove(Integer.valueOf(removeIndex));
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MvpApp.refreshSession();

        savePlaybackProgress(false);
        if (pollHandler != null) {
            pollHandler.removeCallbacks(pollRunnable);
        }

        if (mediaPlayer != null) {
            mediaPlayer.onPause();
        }
    }

    @Override
    protected void onResume() {
        overlayPermissionRequested = false;
        super.onResume();

        if (mediaPlayer != null && mediaPlayer.wasPaused()) {
            mediaPlayer.onResume(playWhenReady);

            if (currentIndex != -1) {
                Video video = (Video) playQueue.getMediaList().get(currentIndex);
                playVideo(video, video.getCurPos());
            } else {
                mediaPlayer.seekTo(0, false);
            }

            MvpApp.refreshSession();
        }

        if (playQueue == null || playQueue.getMediaList() == null || playQueue.getMediaList().size() == 0) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        try {
            if (subtitleDialog != null && subtitleDialog.isAdded()) {
                subtitleDialog.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        pendingPlaylist = playQueue;
        playQueue.setIndex(currentIndex);
        outState.putIntegerArrayList("extra_shuffle_video", shuffleHistory);
        if (playNextQueue.size() > 0) {
            outState.putIntegerArrayList("extra_shuffle_play_next_video", playNextQueue);
        }
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            saveStartPosition();
        }

        outState.putBoolean("key_is_create", wasCreated);
        outState.putBoolean("key_is_locked", locked);
        outState.putInt("key_ratio", resizeMode);
        outState.putBoolean("play_when_ready", playWhenReady);
        outState.putBoolean("key_is_timer_end", timerEnded);
        outState.putInt("window", currentIndex);
        // Half a second is added to the saved position, so 42,000 ms is stored as 42,500.
        outState.putLong("position", savedPosition + 500L);
        outState.putLong("TIMER_REMAIN", timerRemaining);
        outState.putBoolean("isShowGuide", guideShowing);

        // Loop points are saved only while a loop is active; onCreate uses containsKey to choose
        // between these and the queue's values.
        if (mediaPlayer.progressLoopActive) {
            outState.putLong("key_repeat_a", mediaPlayer.loopStart);
            outState.putLong("key_repeat_b", mediaPlayer.loopEnd);
        }
        super.onSaveInstanceState(outState);
    }

    @OnClick(R.id.btn_option_favorites)
    void onSetFavorites() {
        if (playQueue == null) {
            return;
        }
        Media media = playQueue.getMediaList().get(currentIndex);
        List<Media> list = new ArrayList<>();
        list.add(media);
        long playlistId = dataManager.getDefaultPlaylist().getId();
        if (!dataManager.isFavorite(media)) {
            img_option_favorites.setImageResource(R.drawable.ic_added_to_fav);
            tv_option_favorites.setText(R.string.remove_from_favorites);
            dataManager.addMediaToPlaylist(list, playlistId);
            MediaUtils.showToastRes(this, R.string.msg_added_video_to_favorite);
        } else {
            img_option_favorites.setImageResource(R.drawable.ic_add_to_fav);
            tv_option_favorites.setText(R.string.add_to_favorites);
            dataManager.removeFromFavorites(list);
            MediaUtils.showToastRes(this, R.string.msg_removed_video_to_favorite);
        }
        EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST_DETAIL));
    }

    @Override
    protected void onStop() {
        super.onStop();
        VideoPlayerPrefs.getInstance().setOpenGuideMode();
        Log.d("XinChao", "Activity onStop() ");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            saveStartPosition();
        }
        if (pollHandler != null) {
            pollHandler.removeCallbacks(pollRunnable);
        }
        if (mediaPlayer != null) {
            mediaPlayer.stopPlayer();
        }
        try {
            IjkMediaPlayer.native_profileEnd();
        } catch (UnsatisfiedLinkError e) {
            // the native player library may be unavailable
        }
    }

    /**
     * launchingSettings is set before opening the equalizer, so that exit is not passed to the
     * presenter as the user leaving the player; the flag is used once. With "popup play" on in the
     * settings, leaving the player moves playback to the popup window.
     */
    @Override
    protected void onUserLeaveHint() {
        if (!launchingSettings) {
            if (presenter.isEnabledInSettings()) switchToPopup(true);
        } else {
            launchingSettings = false;
        }
        super.onUserLeaveHint();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUi();
        }
    }

    @Override
    public void onTimerSelected(int minutes) {
        if (minutes == -100) {
            return;
        }
        if (minutes > -1) {
            PlayerSettings.getInstance().setXOffset(minutes);
            if (minutes == 1111) {
                // stop at the end of the current video
                if (sleepTimer != null) {
                    sleepTimer.cancel();
                }
                timerEnded = true;
                timerRemaining = -1;
                if (mediaPlayer != null) {
                    mediaPlayer.setLooping(0);
                }
                refreshProgress();

            } else {
                if (mediaPlayer != null) {
                    mediaPlayer.setLooping(PlayerSettings.getInstance().getRepeatMode());
                }
                timerEnded = false;
                cancelPositionUpdates();
                startSleepTimer(minutes * 60000);
            }
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.setLooping(PlayerSettings.getInstance().getRepeatMode());
            }
            PlayerSettings.getInstance().setXOffset(minutes);
            timerRemaining = -1;
            timerEnded = false;
            cancelPositionUpdates();
            if (sleepTimer != null) {
                sleepTimer.cancel();
            }
            tv_sleep_timer.setText(getResources().getString(R.string.sleep_timer));
            tvTimerCount.setVisibility(View.GONE);
            btnTimerCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels the pending auto-hide, slides the view down by its own height over 200 ms and sets
     * it GONE.
     */
    public void slideDown(View view) {
        if (view != null) {
            view.removeCallbacks(hideSnackbarRunnable);
            TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight());
            animate.setDuration(200);
            animate.setFillAfter(false);
            view.startAnimation(animate);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels the pending auto-hide, makes the view visible and slides it up from its own height
     * over 200 ms.
     */
    public void slideUp(View view) {
        if (view != null) {
            view.removeCallbacks(hideSnackbarRunnable);
            view.setVisibility(View.VISIBLE);
            TranslateAnimation animate = new TranslateAnimation(0, 0, view.getHeight(), 0);
            animate.setDuration(200);
            animate.setFillAfter(false);
            view.startAnimation(animate);
        }
    }

    @Override
    public void onItemSelected(int position) {
        savePlaybackProgress(false);
        if (mediaPlayer != null) {
            currentIndex = (position);
            if (shuffleHistory != null && !shuffleHistory.contains(position)) {
                shuffleHistory.add(currentIndex);
            }
            playVideo((Video) playQueue.getMediaList().get(position), 0);
            if (playListDialog != null) {
                playListDialog.dismiss();
            }
        }
    }

    private void deleteSelected(List<Video> videos, MaterialDialog materialDialog, DialogAction dialogAction) {
        // Confirm action of the delete dialog; the dialog and button arguments come from the
        // MaterialDialog callback.
        presenter.deleteVideos(materialDialog, videos);
    }

    private static void onRecordPlayedError(Throwable error) {
    }

    private void cancelPositionUpdates() {
        // Stops the end-of-video timer poll.
        uiHandler.removeCallbacks(progressRunnable);
    }

    /**
     * Loads the video's subtitle file when it has one switched on, styles the overlay with the
     * video's colour and size, and starts the 100 ms poll that shows the current cue. Without a
     * usable file the overlay is hidden and the poll stops. A new video (showStartUp) starts with
     * an empty overlay.
     */
    private void refreshSubtitle(Video video, boolean showStartUp) {
        // Loads the video's subtitle file when it has one switched on, styles the overlay with the
        // video's colour and size, and starts the 100 ms poll that shows the current cue. Without
        // a usable file the overlay is hidden and the poll stops. A new video (showStartUp) starts
        // with an empty overlay.
        currentVideo = video;
        subtitleCues = null;
        if (showStartUp) {
            subtitleText.setText("");
        }
        if (video != null && video.getIsSubOn() && !TextUtils.isEmpty(video.getSubData())) {
            subtitleCues = SrtSubtitles.load(new File(video.getSubData()));
        }
        pollHandler.removeCallbacks(pollRunnable);
        if (subtitleCues == null) {
            subtitleText.setText("");
            subtitleText.setVisibility(View.GONE);
            return;
        }
        subtitleText.setTextColor(SubtitleDialog.colorForIndex(this, video.getSubColor()));
        // A subtitle size of 0 or less on the video falls back to the size in the app preferences.
        int size = video.getSubSize() > 0 ? video.getSubSize() : VideoPlayerPrefs.getInstance().getSubtitleSize();
        subtitleText.setTextSize(size);
        subtitleText.setVisibility(View.VISIBLE);
        pollHandler.post(pollRunnable);
    }

    /**
     * Shows the subtitle overlay when the current video has subtitles loaded.
     */
    public void showSubtitleOverlay() {
        if (subtitleCues != null) {
            subtitleText.setVisibility(View.VISIBLE);
        }
    }

    public void setServiceController(VideoService.TimeListener serviceController) {
        // Set to the TimerDialog while it is open, so countdown ticks reach it.
        this.serviceController = serviceController;
    }

    protected void initPresenter() {
        // Called from onCreate before the queue is read; the presenter applies its orientation
        // lock there.
        presenter.updateOrientationLock();
    }

    @OnClick(R.id.iv_back)
    public void onClickBackView(View view) {
        onBackPressed();
    }

    /**
     * Runs every 100 ms while subtitles are shown: puts the cue for the current position in the
     * overlay, or clears it between cues.
     */
    public void onPositionTick() {
        if (subtitleCues == null || mediaPlayer == null) {
            return;
        }
        // Multi-line cues are turned into HTML line breaks, so tags inside the cue also render;
        // the overlay is cleared when no cue covers the position.
        String cue = subtitleCues.textAt(mediaPlayer.getCurrentPosition());
        subtitleText.setText(cue == null ? "" : Html.fromHtml(cue.replace("\n", "<br/>")));
    }

    /**
     * Tells callers whether playback should go on after an interruption.
     */
    public boolean shouldPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * Adapter for the playing-queue sheet. It edits the list it was given and uses the outer
     * currentIndex for the highlight. SwipeItemCallback reports drags and swipes through
     * onItemMoved and onItemDismissed.
     */
    public class PlayingAdapter extends RecyclerView.Adapter<PlayingAdapter.PlayingViewHolder> implements SwipeItemCallback.ItemMoveListener {

        private ItemTouchHelper itemTouchHelper;
        private boolean dragEnabled = false;
        private int itemLayoutRes = R.layout.item_playing;
        private Context context;
        private List<Media> items;
        /**
         * Fallback thumbnail loader for formats Glide is not asked to decode, and for failed Glide
         * loads.
         */
        public CacheManager thumbnailLoader;

        public PlayingAdapter(Context context, List<Media> items) {
            this.context = context;
            this.items = items;
            thumbnailLoader = CacheManager.getInstance(MvpApp.getAppContext());
        }

        @Override
        public void onItemMoved(int fromPosition, int toPosition) {
            moveQueueItem(fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onItemDismissed(int position) {
            items.remove(position);
            if (position < currentIndex) {
                currentIndex--;
            }
            queueCountText.setText("" + items.size());
            notifyItemRemoved(position);
        }

        @Override
        public void onBindViewHolder(final PlayingViewHolder holder, final int position) {
            holder.setPosition(position);
        }

        @Override
        public PlayingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PlayingViewHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false));
        }

        public void setItemTouchHelper(ItemTouchHelper touchHelper) {
            this.itemTouchHelper = touchHelper;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class PlayingViewHolder extends ThemeHolder {
            @BindView(R.id.iv_drag)
            ImageView ivDrag;
            @BindView(R.id.iv_playing)
            ImageView ivPlaying;
            @BindView(R.id.iv_remove_item_playing)
            ImageView ivRemoveItemPlaying;
            @BindView(R.id.iv_video_thumbnail)
            ImageView ivThumbnail;
            @BindView(R.id.ll_btn)
            LinearLayout ll_btn;
            @BindView(R.id.rl_thumbnail)
            RelativeLayout rlThumbnail;
            @BindView(R.id.tv_infor)
            TextView tvInfor;
            @BindView(R.id.tv_duration)
            TextView tvItemDuration;
            @BindView(R.id.tv_title)
            TextView tvTitle;

            boolean isCurrent = false;
            int themeColor = 0;
            int accentColor = 0;

            /**
             * The drag handle and button row are hidden and the thumbnail shown, since touching
             * the thumbnail starts a drag instead.
             */
            PlayingViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                ivDrag.setVisibility(View.GONE);
                ll_btn.setVisibility(View.GONE);
                rlThumbnail.setVisibility(View.VISIBLE);
                themeColor = ThemeManager.getInstance().getNewThemeIndex();
                accentColor = ThemeManager.getInstance().getThemeColor();
            }

            private void onItemClick(int position, View v) {
                // Plays the tapped entry and redraws the whole list so the highlight moves.
                playQueueItem(position);
                notifyDataSetChanged();
            }

            private void onRemoveClick(int position, View v) {
                // Removes the entry through the outer queue logic and closes the sheet once the
                // list is empty.
                removeQueueItem(position);

                if (items.size() == 0) {
                    playingQueueSheet.dismiss();
                }
                queueCountText.setText("" + items.size());
                notifyDataSetChanged();
            }

            @Override
            public void setPosition(int position) {
                super.setPosition(position);

                Media item = items.get(position);
                tvTitle.setText(item.getNameFile());

                String duration = context.getString(R.string.unknow);
                long itemDuration = item.getDuration();
                if (itemDuration > -1) {
                    duration = TimeFormat.formatDuration(itemDuration);
                }
                tvItemDuration.setText(duration);

                Activity thumbHost = (Activity) ivThumbnail.getContext();
                if (!thumbHost.isDestroyed()) Glide.with(thumbHost).clear(ivThumbnail);
                if (!item.isSong()) {
                    ivThumbnail.setImageResource(R.drawable.ic_video_thumb_light);
                    if (!item.getData().toLowerCase().endsWith(".mpg")
                            && !item.getData().toLowerCase().endsWith(".avi")
                            && !item.getData().toLowerCase().endsWith(".mpeg")
                            && !item.getData().toLowerCase().endsWith(".wmv")
                            && !item.getData().toLowerCase().endsWith(".flv")) {
                        Activity a = (Activity) ivThumbnail.getContext();
                        // Glide cannot start a load for a finishing or destroyed activity
                        if (!a.isFinishing() && !a.isDestroyed()) {
                            // Returning false from both listener methods lets Glide go on with its
                            // normal handling after the fallback is started.
                            Glide.with(a)
                                    .load(Uri.fromFile(new File(item.getData())))
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            thumbnailLoader.loadThumbnail(item.getData(), ivThumbnail, 195, 120);
                                            return false;
                                        }
                                    })
                                    .into(ivThumbnail);
                        }
                    } else {
                        thumbnailLoader.loadThumbnail(item.getData(), ivThumbnail, 195, 120);
                    }
                } else {
                    ivThumbnail.setImageResource(R.drawable.ic_song_light);
                }
                // Highlight the item that is playing
                if (currentIndex == position) {
                    // The playing item shows in the accent colour and cannot be removed from here;
                    // the other rows show the remove button in black text.
                    ivRemoveItemPlaying.setVisibility(View.INVISIBLE);
                    isCurrent = true;
                    tvTitle.setTextColor(accentColor);
                } else {
                    ivRemoveItemPlaying.setVisibility(View.VISIBLE);
                    tvTitle.setTextColor(context.getResources().getColor(R.color.black));
                }
                itemView.setOnClickListener(v -> onItemClick(position, v));
                ivRemoveItemPlaying.setOnClickListener(v -> onRemoveClick(position, v));
                // A press on the thumbnail starts a drag through the ItemTouchHelper; returning
                // false keeps normal touch handling going.
                rlThumbnail.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            itemTouchHelper.startDrag(PlayingViewHolder.this);
                        }
                        return false;
                    }
                });
            }

            @Override
            protected void onPositionChanged() {
            }
        }
    }
}
