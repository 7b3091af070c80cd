/*
 * Connects a PlayerMusicActivity to the views of its inflated layout using ButterKnife helpers.
 * The constructor searches the given root view by resource id and stores each found view in a
 * field of the activity. Views that forward taps to activity methods also get a debounced click
 * listener, and this binding keeps its own reference to each of them. unbind reverses this: it
 * nulls the activity's view fields, removes every listener it attached and drops its own
 * references. The constructor must run after the layout exists under the root view, and unbind
 * succeeds only once per binding.
 */
package com.quateren.videoplayer.ui.tab_music;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;

public class PlayerMusicActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. It is non-null from construction until unbind, and unbind treats a null
     * here as a second call.
     */
    private PlayerMusicActivity activity;
    /**
     * These clickable views are kept only so unbind can remove their listeners. Where the activity
     * also has a field for the same id, both refer to the same view object.
     */
    private View seekNext10Button;
    private View seekNext30Button;
    private View seekNext60Button;
    private View seekPrev10Button;
    private View seekPrev30Button;
    private View seekPrev60Button;
    private View sleepTimerButton;
    private View nextSongButton;
    private View prevSongButton;
    private View playbackSpeedButton;
    private View equalizerButton;
    private View slidingButton;
    private View addToPlaylistButton;
    private View repeatModeButton;
    private View shuffleButton;
    private View playButton;
    private View backButton;
    private View favoriteButton;
    private View moreOptionsButton;

    /**
     * Each lookup searches view, normally the activity's content root. The findRequired helpers
     * throw IllegalStateException when an id is absent or the view has the wrong class, and put
     * the quoted description in the message. So a layout change that drops or retypes one of these
     * ids fails here at bind time, not later as a null field in the activity.
     */
    public PlayerMusicActivity_ViewBinding(PlayerMusicActivity playerMusicActivity, View view) {
        this.activity = playerMusicActivity;
        playerMusicActivity.rootView = Utils.findRequiredViewAsType(view, R.id.main_content, "field 'rootView'", FrameLayout.class);
        playerMusicActivity.ivPlayerBackground = Utils.findRequiredViewAsType(view, R.id.iv_player_background, "field 'ivPlayerBackground'", ImageView.class);
        // A view that is both a field and a click target is looked up once as a plain View.
        // castView then checks its class for the typed activity field, while the untyped reference
        // is kept for the listener and for unbind.
        View viewFindRequiredView = Utils.findRequiredView(view, R.id.ib_player_more, "field 'ibPlayerMore' and method 'onShowMoreOptions'");
        playerMusicActivity.ibPlayerMore = Utils.castView(viewFindRequiredView, R.id.ib_player_more, "field 'ibPlayerMore'", AppCompatImageView.class);
        this.moreOptionsButton = viewFindRequiredView;
        // DebouncingOnClickListener ignores a click that arrives while an earlier debounced click
        // is still being handled, then re-enables clicks on the main thread. A quick double tap
        // therefore calls onShowMoreOptions once. The debounce is shared by all buttons bound
        // here, not kept per button.
        viewFindRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                // The handler calls the captured constructor parameter, not the activity field, so
                // it would still reach the activity after unbind; unbind prevents that by removing
                // the listener.
                playerMusicActivity.onShowMoreOptions();
            }
        });
        // These views receive no listener from this binding; the activity field is the only link
        // made to them.
        playerMusicActivity.llBannerBottom = Utils.findRequiredViewAsType(view, R.id.ll_banner_bottom, "field 'llBannerBottom'", LinearLayout.class);
        playerMusicActivity.ivSong = Utils.findRequiredViewAsType(view, R.id.iv_song_avatar, "field 'ivSong'", ImageView.class);
        View viewFindRequiredView2 = Utils.findRequiredView(view, R.id.ib_favorite, "field 'ibFavorite' and method 'onSetFavorites'");
        playerMusicActivity.ibFavorite = Utils.castView(viewFindRequiredView2, R.id.ib_favorite, "field 'ibFavorite'", ImageView.class);
        this.favoriteButton = viewFindRequiredView2;
        viewFindRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                playerMusicActivity.onSetFavorites();
            }
        });
        playerMusicActivity.cvAlbumArt = Utils.findRequiredViewAsType(view, R.id.cvAlbumArt, "field 'cvAlbumArt'", CardView.class);
        playerMusicActivity.adPlaceholder = Utils.findRequiredViewAsType(view, R.id.fl_adplaceholder, "field 'adPlaceholder'", FrameLayout.class);
        // Bound with no class check, so llMain only needs to accept a plain View.
        playerMusicActivity.llMain = Utils.findRequiredView(view, R.id.llMain, "field 'llMain'");
        View viewFindRequiredView3 = Utils.findRequiredView(view, R.id.ib_player_back, "field 'ib_player_back' and method 'onBack'");
        // Unlike the other click targets, the back button is stored in the activity uncast, so the
        // activity holds it as a plain View rather than a widget class.
        playerMusicActivity.ib_player_back = viewFindRequiredView3;
        this.backButton = viewFindRequiredView3;
        viewFindRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                playerMusicActivity.onBack();
            }
        });
        playerMusicActivity.tvTimerCount = Utils.findRequiredViewAsType(view, R.id.timer_count, "field 'tvTimerCount'", TextView.class);
        playerMusicActivity.tvSongTitle = Utils.findRequiredViewAsType(view, R.id.tv_song_title, "field 'tvSongTitle'", TextView.class);
        playerMusicActivity.tvSongArtist = Utils.findRequiredViewAsType(view, R.id.tv_song_artist, "field 'tvSongArtist'", TextView.class);
        playerMusicActivity.tvPosition = Utils.findRequiredViewAsType(view, R.id.tv_position, "field 'tvPosition'", TextView.class);
        playerMusicActivity.sbProgress = Utils.findRequiredViewAsType(view, R.id.sb_progress, "field 'sbProgress'", SeekBar.class);
        playerMusicActivity.tvDuration = Utils.findRequiredViewAsType(view, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        View viewFindRequiredView4 = Utils.findRequiredView(view, R.id.ib_play, "field 'ibPlay' and method 'onPlayCurrentSong'");
        playerMusicActivity.ibPlay = Utils.castView(viewFindRequiredView4, R.id.ib_play, "field 'ibPlay'", ImageView.class);
        this.playButton = viewFindRequiredView4;
        viewFindRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                playerMusicActivity.onPlayCurrentSong();
            }
        });
        playerMusicActivity.progressBar = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        View viewFindRequiredView5 = Utils.findRequiredView(view, R.id.ib_shuffle, "field 'ibShuffle' and method 'onSetShuffleMode'");
        playerMusicActivity.ibShuffle = Utils.castView(viewFindRequiredView5, R.id.ib_shuffle, "field 'ibShuffle'", AppCompatImageView.class);
        this.shuffleButton = viewFindRequiredView5;
        viewFindRequiredView5.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                playerMusicActivity.onSetShuffleMode();
            }
        });
        // The id ib_lst_repeat feeds ibRepeatMode and onSetRepeatMode. The separate id ib_repeat
        // below is bound to ibRepeat with no click handler, so the two must not be swapped in the
        // layout.
        View viewFindRequiredView6 = Utils.findRequiredView(view, R.id.ib_lst_repeat, "field 'ibRepeatMode' and method 'onSetRepeatMode'");
        playerMusicActivity.ibRepeatMode = Utils.castView(viewFindRequiredView6, R.id.ib_lst_repeat, "field 'ibRepeatMode'", AppCompatImageView.class);
        this.repeatModeButton = viewFindRequiredView6;
        viewFindRequiredView6.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                playerMusicActivity.onSetRepeatMode();
            }
        });
        playerMusicActivity.ibRepeat = Utils.findRequiredViewAsType(view, R.id.ib_repeat, "field 'ibRepeat'", AppCompatImageView.class);
        View viewFindRequiredView7 = Utils.findRequiredView(view, R.id.ib_add_song_to_playlist, "field 'ivAddSongToPlaylist' and method 'onAddSongToPlaylist'");
        playerMusicActivity.ivAddSongToPlaylist = Utils.castView(viewFindRequiredView7, R.id.ib_add_song_to_playlist, "field 'ivAddSongToPlaylist'", ImageView.class);
        this.addToPlaylistButton = viewFindRequiredView7;
        viewFindRequiredView7.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                playerMusicActivity.onAddSongToPlaylist();
            }
        });
        playerMusicActivity.rlControlMusic = Utils.findRequiredView(view, R.id.rl_control_music, "field 'rlControlMusic'");
        // The id ib_lst_player is bound to slidingBtn and onBtnSliding. The id and field names
        // differ, so match by id when editing the layout.
        View viewFindRequiredView8 = Utils.findRequiredView(view, R.id.ib_lst_player, "field 'slidingBtn' and method 'onBtnSliding'");
        playerMusicActivity.slidingBtn = Utils.castView(viewFindRequiredView8, R.id.ib_lst_player, "field 'slidingBtn'", ImageView.class);
        this.slidingButton = viewFindRequiredView8;
        viewFindRequiredView8.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                playerMusicActivity.onBtnSliding();
            }
        });
        // tvPlaybackSpeed is a text view. The separate view ivPlaybackSpeed below is the clickable
        // one that calls onPlaybackSpeed.
        playerMusicActivity.tvTitleBar = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitleBar'", TextView.class);
        playerMusicActivity.tvPlaybackSpeed = Utils.findRequiredViewAsType(view, R.id.tvPlaybackSpeed, "field 'tvPlaybackSpeed'", TextView.class);
        // Views bound only for a click have no activity field. The reference kept in this binding
        // is the only one, and unbind needs it to remove the listener.
        View viewFindRequiredView9 = Utils.findRequiredView(view, R.id.ivEqualizer, "method 'onAppEqualizer'");
        this.equalizerButton = viewFindRequiredView9;
        viewFindRequiredView9.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                playerMusicActivity.onAppEqualizer();
            }
        });
        View viewFindRequiredView10 = Utils.findRequiredView(view, R.id.ivPlaybackSpeed, "method 'onPlaybackSpeed'");
        this.playbackSpeedButton = viewFindRequiredView10;
        viewFindRequiredView10.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                playerMusicActivity.onPlaybackSpeed();
            }
        });
        View viewFindRequiredView11 = Utils.findRequiredView(view, R.id.ib_prev, "method 'onPlayPrevSong'");
        this.prevSongButton = viewFindRequiredView11;
        viewFindRequiredView11.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                playerMusicActivity.onPlayPrevSong();
            }
        });
        View viewFindRequiredView12 = Utils.findRequiredView(view, R.id.ib_next, "method 'onPlayNextSong'");
        this.nextSongButton = viewFindRequiredView12;
        viewFindRequiredView12.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                playerMusicActivity.onPlayNextSong();
            }
        });
        View viewFindRequiredView13 = Utils.findRequiredView(view, R.id.ivLollipopSleepTimer, "method 'onSettime'");
        this.sleepTimerButton = viewFindRequiredView13;
        viewFindRequiredView13.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                playerMusicActivity.onSettime();
            }
        });
        // All six seek views share onSeek and pass the clicked view, so onSeek has to tell them
        // apart from that view. Adding a seventh seek view means binding it here the same way and
        // clearing it in unbind.
        View viewFindRequiredView14 = Utils.findRequiredView(view, R.id.tv_prev_60s, "method 'onSeek'");
        this.seekPrev60Button = viewFindRequiredView14;
        viewFindRequiredView14.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                playerMusicActivity.onSeek(view2);
            }
        });
        View viewFindRequiredView15 = Utils.findRequiredView(view, R.id.tv_prev_30s, "method 'onSeek'");
        this.seekPrev30Button = viewFindRequiredView15;
        viewFindRequiredView15.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                playerMusicActivity.onSeek(view2);
            }
        });
        View viewFindRequiredView16 = Utils.findRequiredView(view, R.id.tv_prev_10s, "method 'onSeek'");
        this.seekPrev10Button = viewFindRequiredView16;
        viewFindRequiredView16.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                playerMusicActivity.onSeek(view2);
            }
        });
        View viewFindRequiredView17 = Utils.findRequiredView(view, R.id.tv_next_60s, "method 'onSeek'");
        this.seekNext60Button = viewFindRequiredView17;
        viewFindRequiredView17.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                playerMusicActivity.onSeek(view2);
            }
        });
        View viewFindRequiredView18 = Utils.findRequiredView(view, R.id.tv_next_30s, "method 'onSeek'");
        this.seekNext30Button = viewFindRequiredView18;
        viewFindRequiredView18.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                playerMusicActivity.onSeek(view2);
            }
        });
        View viewFindRequiredView19 = Utils.findRequiredView(view, R.id.tv_next_10s, "method 'onSeek'");
        this.seekNext10Button = viewFindRequiredView19;
        viewFindRequiredView19.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                playerMusicActivity.onSeek(view2);
            }
        });
    }

    /**
     * Throws IllegalStateException on a second call, before touching anything, because the
     * activity field was nulled the first time. Call it once, after the views are no longer
     * needed.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
        // A local copy is taken so the field can be nulled at once while the view fields below are
        // still cleared through it.
        PlayerMusicActivity playerMusicActivity = this.activity;
        if (playerMusicActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        // After these assignments, activity code that reads any of these view fields gets null, so
        // such code must run only while bound.
        playerMusicActivity.rootView = null;
        playerMusicActivity.ivPlayerBackground = null;
        playerMusicActivity.ibPlayerMore = null;
        playerMusicActivity.llBannerBottom = null;
        playerMusicActivity.ivSong = null;
        playerMusicActivity.ibFavorite = null;
        playerMusicActivity.cvAlbumArt = null;
        playerMusicActivity.adPlaceholder = null;
        playerMusicActivity.llMain = null;
        playerMusicActivity.ib_player_back = null;
        playerMusicActivity.tvTimerCount = null;
        playerMusicActivity.tvSongTitle = null;
        playerMusicActivity.tvSongArtist = null;
        playerMusicActivity.tvPosition = null;
        playerMusicActivity.sbProgress = null;
        playerMusicActivity.tvDuration = null;
        playerMusicActivity.ibPlay = null;
        playerMusicActivity.progressBar = null;
        playerMusicActivity.ibShuffle = null;
        playerMusicActivity.ibRepeatMode = null;
        playerMusicActivity.ibRepeat = null;
        playerMusicActivity.ivAddSongToPlaylist = null;
        playerMusicActivity.rlControlMusic = null;
        playerMusicActivity.slidingBtn = null;
        playerMusicActivity.tvTitleBar = null;
        playerMusicActivity.tvPlaybackSpeed = null;
        // The listener is removed before the reference is dropped because the anonymous listener
        // holds the activity, and the view would otherwise keep the activity reachable for as long
        // as the view lives. Each field is dereferenced without a null check, since the
        // constructor sets all of them or throws.
        this.moreOptionsButton.setOnClickListener(null);
        this.moreOptionsButton = null;
        this.favoriteButton.setOnClickListener(null);
        this.favoriteButton = null;
        this.backButton.setOnClickListener(null);
        this.backButton = null;
        this.playButton.setOnClickListener(null);
        this.playButton = null;
        this.shuffleButton.setOnClickListener(null);
        this.shuffleButton = null;
        this.repeatModeButton.setOnClickListener(null);
        this.repeatModeButton = null;
        this.addToPlaylistButton.setOnClickListener(null);
        this.addToPlaylistButton = null;
        this.slidingButton.setOnClickListener(null);
        this.slidingButton = null;
        this.equalizerButton.setOnClickListener(null);
        this.equalizerButton = null;
        this.playbackSpeedButton.setOnClickListener(null);
        this.playbackSpeedButton = null;
        this.prevSongButton.setOnClickListener(null);
        this.prevSongButton = null;
        this.nextSongButton.setOnClickListener(null);
        this.nextSongButton = null;
        this.sleepTimerButton.setOnClickListener(null);
        this.sleepTimerButton = null;
        this.seekPrev60Button.setOnClickListener(null);
        this.seekPrev60Button = null;
        this.seekPrev30Button.setOnClickListener(null);
        this.seekPrev30Button = null;
        this.seekPrev10Button.setOnClickListener(null);
        this.seekPrev10Button = null;
        this.seekNext60Button.setOnClickListener(null);
        this.seekNext60Button = null;
        this.seekNext30Button.setOnClickListener(null);
        this.seekNext30Button = null;
        // This is the last listener removed. A view bound in the constructor but left out of this
        // list would keep its listener, and through it the activity, after unbind.
        this.seekNext10Button.setOnClickListener(null);
        this.seekNext10Button = null;
    }
}
