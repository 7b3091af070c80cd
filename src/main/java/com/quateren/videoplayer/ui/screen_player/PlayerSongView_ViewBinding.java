/*
 * Binds a PlayerSongView's fields to views found in a source view and routes their taps to the
 * player's handlers. The constructor looks up each required view, casts it where the field type
 * needs, assigns it to the target, and for clickable views attaches a debouncing listener that
 * calls the play, next, previous, open-player, close or playlist method. It keeps its own
 * references to those clickable views so unbind can detach the listeners and null every target
 * field.
 */
package com.quateren.videoplayer.ui.screen_player;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;

public class PlayerSongView_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; unbind uses that to reject a second call.
     */
    private PlayerSongView target;

    /**
     * Each clickable view is kept so unbind can remove its listener; the last two are never stored
     * on the target.
     */
    private View playButton;
    private View nextButton;
    private View prevButton;
    private View playerContainer;
    private View closeButton;
    private View playlistButton;
    private View playlistInforButton;

    public PlayerSongView_ViewBinding(PlayerSongView target, View source) {
        this.target = target;

        // findRequiredView and its AsType variant throw when the id is missing from source, naming
        // the field through the given description; the AsType variant also casts to the class
        // given.
        target.pbPlayingSong = Utils.findRequiredViewAsType(source, R.id.pb_playing_song, "field 'pbPlayingSong'", ProgressBar.class);
        target.ivCoverPlayingSong = Utils.findRequiredViewAsType(source, R.id.iv_cover_playing_song, "field 'ivCoverPlayingSong'", ImageView.class);
        target.tvPlayingSongTitle = Utils.findRequiredViewAsType(source, R.id.tv_playing_song_title, "field 'tvPlayingSongTitle'", TextView.class);
        // rlTime is assigned as a plain View, so no cast is checked.
        target.rlTime = Utils.findRequiredView(source, R.id.rlTime, "field 'rlTime'");
        target.tvPlayingSongDuration = Utils.findRequiredViewAsType(source, R.id.tv_playing_song_duration, "field 'tvPlayingSongDuration'", TextView.class);
        target.tvPlayingSongTimeplay = Utils.findRequiredViewAsType(source, R.id.tv_playing_song_timeplay, "field 'tvPlayingSongTimeplay'", TextView.class);
        target.tv_separate = Utils.findRequiredViewAsType(source, R.id.tv_separate, "field 'tv_separate'", TextView.class);
        View view;
        // For clickable views lookup and cast are split so the raw view can also be kept for
        // listener removal.
        view = Utils.findRequiredView(source, R.id.iv_playing_play, "field 'ivPlayingPlay' and method 'onPlay'");
        target.ivPlayingPlay = Utils.castView(view, R.id.iv_playing_play, "field 'ivPlayingPlay'", AppCompatImageView.class);
        playButton = view;
        // The debouncing listener drops taps repeated in quick succession before forwarding to the
        // target's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlay();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_playing_next, "field 'ivPlayingNext' and method 'onPlayNext'");
        target.ivPlayingNext = Utils.castView(view, R.id.iv_playing_next, "field 'ivPlayingNext'", AppCompatImageView.class);
        nextButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayNext();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_playing_prev, "field 'ivPlayingPrev' and method 'onPlayPrev'");
        target.ivPlayingPrev = Utils.castView(view, R.id.iv_playing_prev, "field 'ivPlayingPrev'", AppCompatImageView.class);
        prevButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayPrev();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_home_player_container, "field 'rlHomePlayerContainer' and method 'onOpenPlayerScreen'");
        // The container field is a plain View, so the found view is assigned without castView; a
        // tap anywhere on it calls onOpenPlayerScreen.
        target.rlHomePlayerContainer = view;
        playerContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOpenPlayerScreen();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'btnClose' and method 'onClose'");
        target.btnClose = Utils.castView(view, R.id.iv_close, "field 'btnClose'", AppCompatImageView.class);
        closeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose();
            }
        });
        target.tvPlaylistInfor = Utils.findRequiredViewAsType(source, R.id.tv_playlist_infor, "field 'tvPlaylistInfor'", AppCompatTextView.class);
        target.ivPlaylistInfor = Utils.findRequiredViewAsType(source, R.id.iv_playlist_infor, "field 'ivPlaylistInfor'", AppCompatImageView.class);
        target.tvNextMedia = Utils.findRequiredViewAsType(source, R.id.tv_next_media, "field 'tvNextMedia'", AppCompatTextView.class);
        // iv_playlist and ll_playlist_infor both forward to onPlayList and are bound only for
        // their clicks, so no target field is set.
        view = Utils.findRequiredView(source, R.id.iv_playlist, "method 'onPlayList'");
        playlistButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayList();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_playlist_infor, "method 'onPlayList'");
        playlistInforButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayList();
            }
        });
    }

    /**
     * Must follow the constructor exactly once; a second call throws.
     */
    @Override
    public void unbind() {
        PlayerSongView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the target's view fields drops its references to the view hierarchy even while
        // the target itself lives on.
        target.pbPlayingSong = null;
        target.ivCoverPlayingSong = null;
        target.tvPlayingSongTitle = null;
        target.rlTime = null;
        target.tvPlayingSongDuration = null;
        target.tvPlayingSongTimeplay = null;
        target.tv_separate = null;
        target.ivPlayingPlay = null;
        target.ivPlayingNext = null;
        target.ivPlayingPrev = null;
        target.rlHomePlayerContainer = null;
        target.btnClose = null;
        target.tvPlaylistInfor = null;
        target.ivPlaylistInfor = null;
        target.tvNextMedia = null;

        // Removing the listeners breaks the reference each view's anonymous listener holds to the
        // target; the order among these pairs does not matter.
        playButton.setOnClickListener(null);
        playButton = null;
        nextButton.setOnClickListener(null);
        nextButton = null;
        prevButton.setOnClickListener(null);
        prevButton = null;
        playerContainer.setOnClickListener(null);
        playerContainer = null;
        closeButton.setOnClickListener(null);
        closeButton = null;
        playlistButton.setOnClickListener(null);
        playlistButton = null;
        playlistInforButton.setOnClickListener(null);
        playlistInforButton = null;
    }
}
