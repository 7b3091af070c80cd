/*
 * Full-screen controller for the music side of VideoService. onCreate binds the views, injects its
 * data access and disposables, registers with EventBus, hands over any pending queue and binds to
 * the service; after that, the service reference drives everything. A 500 ms loop on the main
 * thread runs only between onResume and onPause, polls the service through refreshPlayer and
 * redraws the title, progress and play state. User actions call service methods and then refresh
 * at once rather than waiting for the next tick. Shuffle and repeat are stored in PlayerSettings
 * before the service is told.
 */
package com.quateren.videoplayer.ui.tab_music;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.data.db.model.Playlist;
import com.quateren.videoplayer.data.db.model.Song;
import com.quateren.videoplayer.ui.dialog.PropertiesDialog;
import com.quateren.videoplayer.ui.dialog.SpeedDialog;
import com.quateren.videoplayer.ui.dialog.TimerDialog;
import com.quateren.videoplayer.ui.equalizer.EqualizerActivity;
import com.quateren.videoplayer.ui.screen_player.VideoService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.ads.AdsHelper;
import app.data.facade.DataAccess;
import app.event.EventMessage;
import app.event.EventType;
import app.player.PlaybackQueue;
import app.player.PlayerSettings;
import app.player.PlayerSheetDialog;
import app.playlist.dialog.PlaylistDialogPresenter;
import app.theme2.BaseActivity;
import app.util.MediaUtils;
import butterknife.ButterKnife;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Full-screen music player. It drives the shared VideoService: it binds to it, shows the current
 * song, position and modes, and sends play/pause, skip, seek, shuffle, repeat, speed and sleep
 * timer changes to it. A queue handed over from the video player (pendingPlayerQueue with the
 * "bundle" extra) is started on the service first; video items met while skipping are handed
 * back to the video player by the service.
 */
public class PlayerMusicActivity extends BaseActivity implements TimerDialog.OnTimerSelectedListener, SpeedDialog.OnSpeedSelectedListener {

    /**
     * The visible instance, read by VideoService to hand video items over to the video player.
     */
    public static PlayerMusicActivity instance;

    /**
     * Hand-off slot for a queue: set before starting this activity, read once in onCreate or
     * onNewIntent.
     */
    public static PlaybackQueue pendingPlayerQueue;

    /**
     * Filled by the injector in onCreate. favoritesManager reads and writes favourites and
     * playlists, and schedulerProvider collects the Rx subscriptions that onDestroy clears.
     */
    DataAccess favoritesManager;
    CompositeDisposable schedulerProvider;

    /**
     * Set by ButterKnife.bind in onCreate and used without null checks from then on; ibFavorite in
     * loadFavoriteState is the only exception.
     */
    FrameLayout rootView;
    ImageView ivPlayerBackground;
    AppCompatImageView ibPlayerMore;
    LinearLayout llBannerBottom;
    ImageView ivSong;
    ImageView ibFavorite;
    CardView cvAlbumArt;
    FrameLayout adPlaceholder;
    View llMain;
    View ib_player_back;
    TextView tvTimerCount;
    TextView tvSongTitle;
    TextView tvSongArtist;
    TextView tvPosition;
    SeekBar sbProgress;
    TextView tvDuration;
    ImageView ibPlay;
    ProgressBar progressBar;
    AppCompatImageView ibShuffle;
    AppCompatImageView ibRepeatMode;
    AppCompatImageView ibRepeat;
    ImageView ivAddSongToPlaylist;
    View rlControlMusic;
    ImageView slidingBtn;
    TextView tvTitleBar;
    TextView tvPlaybackSpeed;

    /**
     * Non-null only between onServiceConnected and onServiceDisconnected. Every action and refresh
     * checks it, because clicks and the polling loop can run before the connection completes.
     */
    private VideoService service;
    /**
     * Set right after bindService so that onDestroy unbinds exactly once.
     */
    private boolean bound = false;
    /**
     * True while the user drags the seek bar, so the polling loop does not move the thumb or
     * rewrite the position label during the drag.
     */
    private boolean isTrackingTouch = false;
    /**
     * The item drawn last, compared by reference in refreshPlayer; setting it to null forces a
     * full redraw on the next refresh.
     */
    private Media shownMedia;
    /**
     * Created on each onBtnSliding call; the swipe handler dismisses it when the last queue item
     * is removed.
     */
    private PlayerSheetDialog queueSheet;
    /**
     * Kept so that events and refreshes can notify the open queue panel; it stays set after the
     * sheet closes.
     */
    private QueueAdapter queueAdapter;

    /**
     * Bound to the main looper, so progressTask and the banner load run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reposts itself every 500 ms until it is removed; onResume removes any pending copy before
     * posting, so only one chain runs.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            refreshPlayer();
            handler.postDelayed(this, 500L);
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((VideoService.LocalBinder) binder).getService();
            // Attaches the countdown label without changing the timer (-100)
            service.setSleepTimer(-100, tvTimerCount);
            // The countdown label is shown only when the service already has a sleep timer
            // running.
            if (!service.isNotTimed()) {
                tvTimerCount.setVisibility(View.VISIBLE);
            }
            // Forces a redraw of title, artist and favourite state after a (re)connection, even if
            // the same item was shown before.
            shownMedia = null;
            refreshPlayer();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_music);
        // Must come after setContentView so the views exist; the unbinder is handed to the base
        // class to release later.
        setUnbinder(ButterKnife.bind(this));
        getAppComponent().inject(this);
        instance = this;
        EventBus.getDefault().register(this);

        applyThemeBackground(rootView);
        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user update the label here, because refreshPlayer sets the
                // label itself when it moves the bar.
                if (fromUser) {
                    tvPosition.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTrackingTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek is sent once, on release, rather than on every step of the drag.
                isTrackingTouch = false;
                if (service != null) {
                    service.seekTo(seekBar.getProgress());
                }
            }
        });
        updateShuffleView();
        updateRepeatView();

        // Consumes the static hand-off slot once, so a later onCreate without a newly set queue
        // finds it null.
        startPendingQueue(getIntent());
        bindService(new Intent(this, VideoService.class), connection, Context.BIND_AUTO_CREATE);
        bound = true;

        // Posting defers the banner load until onCreate has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdsHelper.loadBannerIfAllowed(PlayerMusicActivity.this, llBannerBottom);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the newest intent for later reads.
        setIntent(intent);
        startPendingQueue(intent);
        // A new queue may start a different item, so the next refresh redraws everything.
        shownMedia = null;
    }

    /**
     * A queue handed over with the "bundle" extra (from the video player) is started on the
     * service here, with its shuffle history. A queue set by the service's own content intent is
     * already playing there, so it is only cleared.
     */
    private void startPendingQueue(Intent intent) {
        PlaybackQueue queue = pendingPlayerQueue;
        // The slot is cleared before the checks, so a queue not started here is dropped rather
        // than picked up by a later intent.
        pendingPlayerQueue = null;
        if (queue == null || intent == null || !intent.hasExtra("bundle")) {
            return;
        }
        // Only the two shuffle lists are copied into a fresh bundle; no other extras of the
        // incoming intent are passed on.
        Bundle bundle = new Bundle();
        ArrayList<Integer> shuffleHistory = intent.getIntegerArrayListExtra("extra_shuffle_video");
        if (shuffleHistory != null) {
            bundle.putIntegerArrayList("extra_shuffle_video", shuffleHistory);
        }
        ArrayList<Integer> playNext = intent.getIntegerArrayListExtra("extra_shuffle_play_next_video");
        if (playNext != null) {
            bundle.putIntegerArrayList("extra_shuffle_play_next_video", playNext);
        }
        // The queue itself goes through the service's static slot; the service intent carries only
        // the shuffle lists.
        VideoService.sPendingPlaylist = queue;
        Intent serviceIntent = new Intent(this, VideoService.class);
        serviceIntent.putExtra("bundle", bundle);
        startService(serviceIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reclaims the static slot in case another instance took it while this one was in the
        // background.
        instance = this;
        // Removing first prevents a second, parallel refresh chain if a copy of the task is still
        // pending.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(progressTask);
    }

    @Override
    protected void onDestroy() {
        // Drops the progress loop and any pending banner load.
        handler.removeCallbacksAndMessages(null);
        if (service != null) {
            // The service outlives this activity, so the timer dialog and the countdown label are
            // detached from it here.
            service.setTimeListener(null);
            service.setTimerView(null);
        }
        if (bound) {
            unbindService(connection);
            bound = false;
        }
        if (schedulerProvider != null) {
            schedulerProvider.clear();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The static slot is cleared only if it still points here, so a newer instance that took
        // the slot keeps it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        switch (event.type) {
            case SERVICE_STOP:
            case PLAYER_COMPLETED_SONGS:
                // Closes the screen only when the service is gone or has no playlist left; a stop
                // while a queue is still loaded keeps the screen open.
                if (service == null || !service.hasPlaylist()) {
                    finish();
                }
                break;
            case UPDATE_PLAYER_PLAYING_LIST:
                if (queueAdapter != null) {
                    queueAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the service's current item, position and play state. The favourite state is read
     * again only when the item changes.
     */
    private void refreshPlayer() {
        if (service == null) {
            return;
        }
        Media media = service.getCurrentMedia();
        if (media == null) {
            return;
        }
        // A reference comparison, so a different object for the same item also counts as a change.
        if (media != shownMedia) {
            shownMedia = media;
            tvSongTitle.setText(media.getTitle());
            if (media instanceof Song) {
                tvSongArtist.setText(((Song) media).getArtistName());
            } else {
                tvSongArtist.setText("");
            }
            PlaybackQueue queue = service.getPlaylistObject();
            // The bar keeps its previous title when the queue has none.
            if (queue != null && queue.getTitle() != null) {
                tvTitleBar.setText(queue.getTitle());
            }
            loadFavoriteState(media);
            if (queueAdapter != null) {
                queueAdapter.notifyDataSetChanged();
            }
        }

        // The spinner stays visible until the service reports its song view as active.
        boolean prepared = service.isSongViewActive();
        progressBar.setVisibility(prepared ? View.GONE : View.VISIBLE);
        int duration = service.getDuration();
        int position = service.getPlayerPosition();
        // A negative duration, for example while the song is not yet ready, becomes a max of 0.
        sbProgress.setMax(Math.max(duration, 0));
        if (!isTrackingTouch) {
            sbProgress.setProgress(position);
            tvPosition.setText(formatTime(position));
        }
        tvDuration.setText(formatTime(duration));
        ibPlay.setImageResource(service.isPlayerPlaying() ? R.drawable.ic_pause_m : R.drawable.ic_play_m);
        // Shows the float's string form; for example, a speed of 1.0 shows "1.0x".
        tvPlaybackSpeed.setText(service.getSpeed() + "x");
    }

    private void loadFavoriteState(final Media media) {
        // Returns quietly if injection left either field unset; the icon then keeps its previous
        // state.
        if (favoritesManager == null || schedulerProvider == null) {
            return;
        }
        // The lookup runs on the io scheduler. The result is applied only if the same item is
        // still shown, so a slow answer for a previous song cannot overwrite the icon.
        schedulerProvider.add(Observable.fromCallable(() -> favoritesManager.isFavorite(media))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isFavorite -> {
                    if (media == shownMedia && ibFavorite != null) {
                        ibFavorite.setImageResource(isFavorite ? R.drawable.ic_added_to_fav : R.drawable.ic_add_to_fav);
                    }
                }, Throwable::printStackTrace));
    }

    /**
     * Negative input counts as 0. Example: 3,725,000 ms is 3725 s, which gives 1 h, 2 min and 5 s
     * and prints "1:02:05"; 65,000 ms gives "01:05".
     */
    private static String formatTime(long millis) {
        long totalSeconds = Math.max(millis, 0L) / 1000L;
        long hours = totalSeconds / 3600L;
        long minutes = (totalSeconds % 3600L) / 60L;
        long seconds = totalSeconds % 60L;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    private void updateShuffleView() {
        // Only mode 3 counts as on; any other value shows the untinted icon.
        boolean shuffle = PlayerSettings.getInstance().getShuffleMode() == 3;
        ibShuffle.setSupportImageTintList(shuffle ? ColorStateList.valueOf(themeColor) : null);
    }

    /**
     * Mode 0 plays in order, 1 repeats one, 2 repeats all, 4 plays the current one and stops.
     */
    private void updateRepeatView() {
        int repeatMode = PlayerSettings.getInstance().getRepeatMode();
        int icon;
        switch (repeatMode) {
            case 1:
                icon = R.drawable.ic_player_repeat_one;
                break;
            case 2:
                icon = R.drawable.player_repeat_all;
                break;
            case 4:
                icon = R.drawable.ic_repeat_one_stop;
                break;
            default:
                icon = R.drawable.ic_order;
                break;
        }
        ibRepeatMode.setImageResource(icon);
        ibRepeat.setImageResource(icon);
        // Every mode except 0 is tinted, so an unrecognised mode shows the in-order icon but still
        // gets the tint.
        ibRepeat.setSupportImageTintList(repeatMode != 0 ? ColorStateList.valueOf(themeColor) : null);
    }

    void onShowMoreOptions() {
        // The item is captured when the menu opens, so share and properties act on that item even
        // if playback moves on in the meantime.
        final Media media = service == null ? null : service.getCurrentMedia();
        if (media == null) {
            return;
        }
        PopupMenu popupMenu = new PopupMenu(this, ibPlayerMore);
        popupMenu.getMenu().add(0, R.id.menu_share, 0, R.string.lbl_share);
        popupMenu.getMenu().add(0, R.id.menu_properties, 1, R.string.lbl_properties);
        popupMenu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.menu_share) {
                List<Media> list = new ArrayList<>();
                list.add(media);
                MediaUtils.shareMedia(PlayerMusicActivity.this, list, null);
                return true;
            } else if (item.getItemId() == R.id.menu_properties) {
                PropertiesDialog.newInstance(media).show(getSupportFragmentManager(), "PropertiesDialog");
                return true;
            }
            return false;
        });
        popupMenu.show();
    }

    /**
     * Updates the icon at once, then the favourites playlist, then tells other screens.
     */
    void onSetFavorites() {
        final Media media = service == null ? null : service.getCurrentMedia();
        if (media == null || favoritesManager == null) {
            return;
        }
        final List<Media> list = new ArrayList<>();
        list.add(media);
        // The check and the change run together on the io scheduler, and the icon is set from the
        // returned state once the write has finished.
        schedulerProvider.add(Observable.fromCallable(() -> {
                    boolean wasFavorite = favoritesManager.isFavorite(media);
                    if (wasFavorite) {
                        favoritesManager.removeFromFavorites(list);
                    } else {
                        // The audio favourites playlist for songs, the video one for videos
                        Playlist favorites = media.isSong() ? favoritesManager.getLastPlaylist() : favoritesManager.getDefaultPlaylist();
                        favoritesManager.addMediaToPlaylist(list, favorites.getId());
                    }
                    // Reports the new state: true after an add, false after a removal.
                    return !wasFavorite;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isFavorite -> {
                    ibFavorite.setImageResource(isFavorite ? R.drawable.ic_added_to_fav : R.drawable.ic_add_to_fav);
                    MediaUtils.showToastRes(PlayerMusicActivity.this,
                            isFavorite ? R.string.msg_added_song_to_favorite : R.string.msg_removed_video_to_favorite);
                    EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST_FAVORITES));
                    EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST_DETAIL));
                }, Throwable::printStackTrace));
    }

    void onBack() {
        onBackPressed();
    }

    void onPlayCurrentSong() {
        if (service != null) {
            service.togglePlayPause();
            refreshPlayer();
        }
    }

    /**
     * Flips shuffle between 0 and 3, in the stored setting, the queue and the service.
     */
    void onSetShuffleMode() {
        // Any value other than 3 counts as off and turns shuffle on; for example, 0 becomes 3 and
        // 3 becomes 0.
        boolean shuffle = PlayerSettings.getInstance().getShuffleMode() != 3;
        PlayerSettings.getInstance().setShuffleMode(shuffle ? 3 : 0);
        if (service != null) {
            PlaybackQueue queue = service.getPlaylistObject();
            if (queue != null) {
                queue.setShuffled(shuffle);
            }
            // The queue's flag is set before the service refreshes its shuffle mode.
            service.refreshShuffleMode();
        }
        updateShuffleView();
    }

    /**
     * Cycles 0 → 1 → 2 → 4 → 0, as the video player does, and applies it to the service.
     */
    void onSetRepeatMode() {
        int repeatMode;
        // Any other stored value, including 4, goes back to 0.
        switch (PlayerSettings.getInstance().getRepeatMode()) {
            case 0:
                repeatMode = 1;
                break;
            case 1:
                repeatMode = 2;
                break;
            case 2:
                repeatMode = 4;
                break;
            default:
                repeatMode = 0;
                break;
        }
        // The new mode is stored first, then the service is synced, and then the icons are redrawn
        // from the stored value.
        PlayerSettings.getInstance().setRepeatMode(repeatMode);
        if (service != null) {
            service.syncPlayerMode();
        }
        updateRepeatView();
    }

    void onAddSongToPlaylist() {
        Media media = service == null ? null : service.getCurrentMedia();
        if (media == null) {
            return;
        }
        List<Media> list = new ArrayList<>();
        list.add(media);
        PlaylistDialogPresenter.showAddToPlaylistSheet(this, schedulerProvider, favoritesManager, null, list, true, null);
    }

    /**
     * Opens the queue panel: tap plays an item, a swipe removes it.
     */
    void onBtnSliding() {
        // No panel opens when nothing is queued.
        if (service == null || !service.hasMediaList()) {
            return;
        }
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // A new adapter is created each time and replaces the one that event handlers notify.
        queueAdapter = new QueueAdapter();
        recyclerView.setAdapter(queueAdapter);
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                // Reordering by drag is turned off; only left and right swipes act.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int position = viewHolder.getAdapterPosition();
                List<Media> queue = service == null ? null : service.getPlaylist();
                // The position is checked against the live queue, which can change between binding
                // and the swipe.
                if (queue == null || position < 0 || position >= queue.size()) {
                    return;
                }
                // Removing the only item stops playback and closes the sheet instead of moving to
                // a next item.
                if (queue.size() == 1) {
                    service.stopPlayback();
                    queueSheet.dismiss();
                    return;
                }
                service.removeAndPlayNext(PlayerMusicActivity.this, queue.get(position));
                queueAdapter.notifyDataSetChanged();
            }
        }).attachToRecyclerView(recyclerView);
        // A negative play index, meaning nothing is selected, scrolls to the top.
        recyclerView.scrollToPosition(Math.max(service.getPlayIndex(), 0));

        queueSheet = new PlayerSheetDialog(recyclerView);
        // Peeks at 65% of the screen height; for example, 1300 px on a 2000 px screen.
        queueSheet.setPeekHeight((int) (getResources().getDisplayMetrics().heightPixels * 0.65));
        queueSheet.show(getSupportFragmentManager(), PlayerSheetDialog.TAG);
    }

    void onAppEqualizer() {
        startActivity(new Intent(this, EqualizerActivity.class));
    }

    void onPlaybackSpeed() {
        if (service != null) {
            SpeedDialog.newInstance(service.getSpeed(), this).show(getSupportFragmentManager(), "SpeedDialog");
        }
    }

    @Override
    public void onSpeedSelected(float speed) {
        if (service == null) {
            return;
        }
        service.setSpeed(speed);
        // The speed is also stored on the queue object, in addition to being set on the service's
        // player.
        PlaybackQueue queue = service.getPlaylistObject();
        if (queue != null) {
            queue.setSpeed(speed);
        }
        tvPlaybackSpeed.setText(speed + "x");
    }

    void onPlayPrevSong() {
        if (service != null && service.hasPlaylist()) {
            service.playPreviousInActivity(this);
            refreshPlayer();
        }
    }

    void onPlayNextSong() {
        if (service != null && service.hasPlaylist()) {
            service.playNextInActivity(this);
            refreshPlayer();
        }
    }

    /**
     * Opens the sleep timer dialog with the time left; the dialog follows the countdown.
     */
    void onSettime() {
        if (service == null) {
            return;
        }
        // The first argument is true when no timer is running, which is when the countdown label
        // is hidden.
        TimerDialog dialog = TimerDialog.newInstance(tvTimerCount.getVisibility() != View.VISIBLE, service.getCurrentPosition());
        dialog.playingMusic = true;
        // Registered as the service's time listener so it receives countdown updates; onDestroy
        // clears this.
        service.setTimeListener(dialog);
        dialog.show(getSupportFragmentManager(), "TimerDialog");
    }

    @Override
    public void onTimerSelected(int minutes) {
        if (service != null) {
            service.setSleepTimer(minutes, tvTimerCount);
        }
    }

    /**
     * Seeks back or forward by 10, 30 or 60 seconds, kept within the song.
     */
    void onSeek(View view) {
        if (service == null) {
            return;
        }
        int delta;
        int id = view.getId();
        if (id == R.id.tv_prev_10s) {
            delta = -10000;
        } else if (id == R.id.tv_prev_30s) {
            delta = -30000;
        } else if (id == R.id.tv_prev_60s) {
            delta = -60000;
        } else if (id == R.id.tv_next_10s) {
            delta = 10000;
        } else if (id == R.id.tv_next_30s) {
            delta = 30000;
        } else if (id == R.id.tv_next_60s) {
            delta = 60000;
        } else {
            return;
        }
        int duration = service.getDuration();
        // The target is clamped to the range from 0 to one second before the end. Example: at
        // 170,000 ms of a 180,000 ms song, +30 s gives 200,000, which is clamped to 179,000; at
        // 5,000 ms, −10 s gives 0.
        int target = Math.max(0, Math.min(service.getPlayerPosition() + delta, Math.max(duration - 1000, 0)));
        service.seekTo(target);
        refreshPlayer();
    }

    /**
     * The service's queue, current item highlighted.
     */
    private class QueueAdapter extends RecyclerView.Adapter<QueueAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final TextView title;

            Holder(TextView itemView) {
                super(itemView);
                title = itemView;
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            // 16 dp converted to pixels with the screen density; for example, 48 px at density 3.
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setSingleLine(true);
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new Holder(textView);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Reads the service's live list on every bind instead of keeping a copy, so
            // notifyDataSetChanged is enough to show changes.
            List<Media> queue = service == null ? null : service.getPlaylist();
            if (queue == null || position >= queue.size()) {
                return;
            }
            holder.title.setText(queue.get(position).getTitle());
            // Only the row at the service's play index gets the theme colour.
            holder.title.setTextColor(position == service.getPlayIndex() ? themeColor : Color.BLACK);
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time, because rows can shift after binding.
                int index = holder.getAdapterPosition();
                if (service != null && index >= 0) {
                    service.playIndexInActivity(PlayerMusicActivity.this, index);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero rows while the service is not connected.
            List<Media> queue = service == null ? null : service.getPlaylist();
            return queue == null ? 0 : queue.size();
        }
    }
}
