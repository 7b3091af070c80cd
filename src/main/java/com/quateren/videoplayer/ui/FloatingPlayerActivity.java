/*
 * Shows what the bound VideoService is playing and lets the user seek and toggle play or pause.
 * onStart binds to the service. When the connection arrives, the progress view is hidden, the
 * title, artist and artwork are filled in, and a 500 ms loop starts that refreshes the times, the
 * seek bar and the play icon, and redraws the track info when the playing item's data path
 * changes. onStop cancels the loop and unbinds. The seek bar runs from 0 to 1000 as a per-mille
 * share of the duration. While the user drags it the loop leaves it alone, and the seek happens
 * only on release.
 */
package com.quateren.videoplayer.ui;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.ui.screen_player.PlayerSongView;
import com.quateren.videoplayer.ui.screen_player.VideoService;

import app.data.facade.DataAccess;
import app.util.TimeFormat;

/**
 * Now-playing screen for the item the playback service is playing: artwork, title, artist,
 * elapsed/total time, a seek bar and play/pause. It binds to VideoService while it exists and
 * shows the progress view until the service is connected.
 */
public class FloatingPlayerActivity extends AppCompatActivity {
    private static final long PROGRESS_INTERVAL_MS = 500L;

    @BindView(R.id.ivBackground)
    ImageView ivBackground;
    @BindView(R.id.ivAlbumArt)
    ImageView ivAlbumArt;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvArtist)
    TextView tvArtist;
    @BindView(R.id.tvSongDuration)
    TextView tvSongDuration;
    @BindView(R.id.play_play)
    ImageView play_play;
    @BindView(R.id.play_elapsed_time)
    TextView play_elapsed_time;
    @BindView(R.id.play_progress)
    AppCompatSeekBar play_progress;
    @BindView(R.id.play_total_time)
    TextView play_total_time;
    @BindView(R.id.cvImage)
    CardView cvImage;
    @BindView(R.id.frProgress)
    View frProgress;
    @BindView(R.id.ll_banner_bottom)
    LinearLayout llBannerBottom;

    DataAccess songRepository;

    private Unbinder unbinder;
    private VideoService service;
    private boolean bound;
    /**
     * True between start and stop of a touch on the seek bar; it stops updateProgress from
     * overwriting the thumb and the elapsed time.
     */
    private boolean tracking;
    /**
     * The data path of the item on screen. It is compared on every tick to detect a track change.
     */
    private String shownPath;
    /**
     * Created on the UI thread with the activity, so the progress task runs there and can touch
     * views.
     */
    private final Handler handler = new Handler();

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Reposts itself; the chain ends only when removeCallbacks runs, in onStop or
            // onServiceDisconnected.
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((VideoService.LocalBinder) binder).getService();
            frProgress.setVisibility(View.GONE);
            showCurrentMedia();
            handler.post(progressTask);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The connection is lost, so the loop stops and the progress view shows again until a
            // reconnect.
            service = null;
            handler.removeCallbacks(progressTask);
            frProgress.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floating_player);
        unbinder = ButterKnife.bind(this);
        llBannerBottom.setVisibility(View.GONE);
        frProgress.setVisibility(View.VISIBLE);
        // Progress is per mille of the duration, so 250 means a quarter of the way through.
        play_progress.setMax(1000);
        play_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && service != null) {
                    // Widened to long before multiplying. For example, 3,000,000 ms × 1000 would
                    // overflow an int, while 200,000 ms at progress 250 gives 50,000 ms.
                    play_elapsed_time.setText(TimeFormat.formatDuration((long) service.getDuration() * progress / 1000L));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                if (service != null) {
                    // Seeks once, on release, using the same per-mille formula. Positions shown
                    // during the drag are only a preview.
                    service.seekTo((int) ((long) service.getDuration() * seekBar.getProgress() / 1000L));
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // bound records whether binding succeeded, so onStop unbinds only a real binding.
        bound = bindService(new Intent(this, VideoService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        handler.removeCallbacks(progressTask);
        if (bound) {
            unbindService(connection);
            bound = false;
        }
        // Android does not call onServiceDisconnected after unbindService, so the reference is
        // cleared here.
        service = null;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @OnClick(R.id.play_play)
    void onPlay() {
        if (service != null) {
            service.togglePlayPause();
            // Refreshes the icon at once instead of waiting up to 500 ms for the next tick.
            updatePlayIcon();
        }
    }

    private void showCurrentMedia() {
        Media media = service == null ? null : service.getCurrentMedia();
        if (media == null) {
            return;
        }
        // Stored so that updateProgress can tell when the service moves on to another item.
        shownPath = media.getData();
        tvTitle.setText(media.getTitle());
        tvArtist.setText(media.getArtistName());
        tvSongDuration.setText(TimeFormat.formatDuration(media.getDuration()));
        // Songs load album art from the album-art URI with their album id appended; other media
        // load from their data path. Either way a failed load shows the default music image.
        Object art = media.isSong() ? ContentUris.withAppendedId(PlayerSongView.albumArtUri, media.getAlbumId()) : media.getData();
        Glide.with(this).load(art).error(R.drawable.img_df_music).into(ivAlbumArt);
        Glide.with(this).load(art).error(R.drawable.img_df_music).into(ivBackground);
    }

    private void updateProgress() {
        if (service == null) {
            return;
        }
        Media media = service.getCurrentMedia();
        // Redraws only when the path differs. A null shownPath, meaning nothing has been shown
        // yet, also triggers a redraw.
        if (media != null && (shownPath == null || !shownPath.equals(media.getData()))) {
            showCurrentMedia();
        }
        long duration = service.getDuration();
        long position = service.getPlayerPosition();
        play_total_time.setText(TimeFormat.formatDuration(duration));
        if (!tracking) {
            play_elapsed_time.setText(TimeFormat.formatDuration(position));
            // Skips the bar while the duration is 0, which avoids dividing by zero. For example,
            // position 30,000 with duration 120,000 gives 250.
            if (duration > 0) {
                play_progress.setProgress((int) (1000L * position / duration));
            }
        }
        updatePlayIcon();
    }

    private void updatePlayIcon() {
        // With no service the play icon is shown.
        boolean playing = service != null && service.isPlayerPlaying();
        play_play.setImageResource(playing ? R.drawable.ic_pause_m : R.drawable.ic_play_m);
    }
}
