/*
 * Mini player bar that mirrors a VideoService. refresh pulls the current media, the next media,
 * the queue position and the repeat mode from the service, then updates the title, time text,
 * cover art and buttons. The prev and next taps send media-button intents, while play, open and
 * queue actions call the service directly. A lazily built bottom sheet lists the queue through
 * PlayingAdapter, whose rows can be played, removed or dragged, and moves are forwarded to the
 * service. setVideoService has to be called before refresh, setPlayerHidden or any tap, because
 * several paths use the service without a null check.
 */
package com.quateren.videoplayer.ui.screen_player;

import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.media.session.MediaButtonReceiver;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quateren.videoplayer.MvpApp;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.main.MainActivity;

import app.player.PlayerSettings;
import app.theme.AppTheme;
import app.theme.ThemeHolder;
import app.theme.ThemeManager;

import app.util.TimeFormat;

import java.util.List;

import cache.CacheManager;

/**
 * Mini player bar showing the current media and its playback controls.
 */
public class PlayerSongView extends RelativeLayout {
    /**
     * Read once in the constructor. It tints the progress layer, the play button and the repeat
     * icon in the queue sheet.
     */
    int themeColor;
    @BindView(R.id.iv_playing_play)
    AppCompatImageView ivPlayingPlay;
    @BindView(R.id.iv_playing_prev)
    AppCompatImageView ivPlayingPrev;
    @BindView(R.id.iv_playing_next)
    AppCompatImageView ivPlayingNext;
    @BindView(R.id.iv_close)
    AppCompatImageView btnClose;
    @BindView(R.id.tv_playing_song_title)
    TextView tvPlayingSongTitle;
    @BindView(R.id.tv_playing_song_duration)
    TextView tvPlayingSongDuration;
    @BindView(R.id.tv_separate)
    TextView tv_separate;
    @BindView(R.id.tv_playing_song_timeplay)
    TextView tvPlayingSongTimeplay;
    @BindView(R.id.iv_cover_playing_song)
    ImageView ivCoverPlayingSong;
    @BindView(R.id.iv_playlist_infor)
    AppCompatImageView ivPlaylistInfor;
    @BindView(R.id.pb_playing_song)
    ProgressBar pbPlayingSong;
    @BindView(R.id.rlTime)
    View rlTime;
    @BindView(R.id.rl_home_player_container)
    View rlHomePlayerContainer;
    @BindView(R.id.tv_next_media)
    AppCompatTextView tvNextMedia;
    @BindView(R.id.tv_playlist_infor)
    AppCompatTextView tvPlaylistInfor;
    /**
     * These queue-sheet views stay null until showPlayingQueue first inflates the sheet, which is
     * why setRepeatBottom checks ivRepeat before using it.
     */
    TextView tvNumber;
    TextView tvRepeat;
    AppCompatImageView ivRepeat;
    RecyclerView rvListPlaying;
    /**
     * Built on the first showPlayingQueue call and reused after that. refresh and removeFromQueue
     * dismiss it.
     */
    private BottomSheetDialog playingQueueDialog;
    ImageView ivClosePlayingQueue;
    private Context context;
    private PlayingAdapter playingAdapter;
    /**
     * Makes loadThemeConfig run only once, on the first refresh that finds media to show.
     */
    private boolean configLoaded = false;
    /**
     * Base URI for album art. refresh appends the media's album id to it to form the cover URI for
     * songs.
     */
    public final static Uri albumArtUri = Uri
            .parse("content://media/external/audio/albumart");
    private VideoService videoService;
    /**
     * Data path of the media whose cover is shown now. refresh reloads the cover only when the
     * current path differs, so setting this to null forces a reload on the next refresh.
     */
    private String currentPath;
    Media currentMedia = null;
    Media nextMedia = null;
    /**
     * Local copy of the PlayerSettings repeat mode, which takes the values 0, 1, 2 or 4. It is
     * reloaded before each redraw and written back by cycleRepeatMode.
     */
    private int repeatMode;
    /**
     * When true, refresh keeps the container GONE even if there is media to show.
     */
    boolean hidden;

    /**
     * Order matters here: setupProgressBar uses views that only exist after inflate and bind, and
     * it also reads themeColor.
     */
    public PlayerSongView(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.subview_home_player, this, true);
        ButterKnife.bind(this);
        this.context = context;
        themeColor = ThemeManager.getInstance().getThemeColor();
        setupProgressBar();
    }

    /**
     * Casts context to MainActivity, so the bar must live inside that activity. The sheet's views
     * are built once, but the adapter is rebuilt on every call from a new getPlaylist result.
     */
    private void showPlayingQueue() {
        // Reloaded from settings so the sheet's icon matches any change made elsewhere.
        repeatMode = PlayerSettings.getInstance().getRepeatMode();
        if (playingQueueDialog == null) {
            View customView = ((MainActivity) context).getLayoutInflater().inflate(R.layout.bottom_sheet_playing_queue, null);
            ivClosePlayingQueue = customView.findViewById(R.id.iv_close);
            tvNumber = customView.findViewById(R.id.tv_number);
            tvRepeat = customView.findViewById(R.id.tv_repeat);
            ivRepeat = customView.findViewById(R.id.iv_repeat);
            rvListPlaying = customView.findViewById(R.id.rv_list_playing);
            int defaultColorId = ThemeManager.getInstance().getThemeColor();

            tvNumber.setTextColor(defaultColorId);
            tvRepeat.setTextColor(defaultColorId);

            tvRepeat.setText("");


            // The repeat icon uses the themeColor field cached at construction, while the texts
            // above use a freshly read theme color.
            ivRepeat.setSupportImageTintList(ColorStateList.valueOf(themeColor));


            // Tapping the right-hand area advances the repeat mode and redraws both repeat icons.
            customView.findViewById(R.id.ll_right).setVisibility(View.VISIBLE);
            customView.findViewById(R.id.ll_right).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRepeatBottom(true);
                }
            });

            // Closing the sheet only dismisses it. The dialog and its views are kept for the next
            // opening.
            ivClosePlayingQueue.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    playingQueueDialog.dismiss();
                }
            });

            ivClosePlayingQueue.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    playingQueueDialog.dismiss();
                }
            });

            // The sheet takes 65% of the screen height, so a 2000 px tall display gives 1300 px.
            // The height is set after setContentView, because a view inflated with a null root has
            // no layout params until it is placed in a container.
            DisplayMetrics metrics = new DisplayMetrics();
            ((MainActivity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            playingQueueDialog = new BottomSheetDialog(context);
            playingQueueDialog.setContentView(customView);
            customView.getLayoutParams().height = (int) (metrics.heightPixels * 0.65);
        }
        // Passed on as showFileName. In setPosition, a true value shows media titles and a false
        // value shows file names.
        boolean showSongFileName = videoService.isCurrentSong();
        List<Media> listMedia = videoService.getPlaylist();
        tvNumber.setText((listMedia.size() + ""));
        // The adapter keeps the list returned by getPlaylist, and onItemDismissed removes entries
        // from that same list object.
        playingAdapter = new PlayingAdapter(
                context,
                listMedia,
                showSongFileName
        );

        // The touch helper is handed to the adapter before the rows bind, because each row's drag
        // handle calls startDrag on it.
        SwipeItemCallback callback = new SwipeItemCallback(playingAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);

        playingAdapter.setTouchHelper(itemTouchHelper);

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_up_to_down);
        rvListPlaying.setLayoutAnimation(controller);
        rvListPlaying.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvListPlaying.setAdapter(playingAdapter);
        itemTouchHelper.attachToRecyclerView(rvListPlaying);
        // Replays the top-to-bottom row animation on every opening, not only the first.
        rvListPlaying.scheduleLayoutAnimation();
        // Runs after ivRepeat exists, so both the sheet icon and the bar icon show the current
        // mode.
        setRepeatBottom(false);
        playingQueueDialog.show();
    }

    /**
     * The range is fixed at 0 to 100, so setProgress callers pass a percentage. Only the progress
     * layer gets the theme color.
     */
    private void setupProgressBar() {

        pbPlayingSong.setProgress(0);
        pbPlayingSong.setMax(100);

        LayerDrawable ld = (LayerDrawable) pbPlayingSong.getProgressDrawable();
        Drawable currentDrawable = ld.findDrawableByLayerId(android.R.id.progress);
        ld.findDrawableByLayerId(android.R.id.secondaryProgress);
        ld.findDrawableByLayerId(android.R.id.background);

        currentDrawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);

        ivPlayingPlay.setSupportImageTintList(ColorStateList.valueOf(themeColor));
        // The duration view is fixed to the measured width of a sample mm:ss string, rounded up so
        // the text isn't clipped. This keeps the layout from shifting as the digits change.
        int measureDurationWidth = (int) Math.ceil(measureDurationWidth(tvPlayingSongDuration.getPaint()));
        tvPlayingSongDuration.setWidth(measureDurationWidth);
    }

    private float measureDurationWidth(Paint paint) {
        String txt = "66:66";
        return paint.measureText(txt, 0, txt.length());
    }

    /**
     * Fires a media-button PendingIntent for the given playback action. If the intent was
     * cancelled, the exception is printed and the tap is ignored.
     */
    private void sendMediaButton(long msg) {
        PendingIntent pendingIntent = MediaButtonReceiver.buildMediaButtonPendingIntent(context, msg);

        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    // Repeat modes: 0 = off, 1 = repeat current, 2 = repeat all, 4 = play current once and stop
    private void cycleRepeatMode() {
        // Cycles 0 → 1 → 2 → 4 → 0. Any other value is left unchanged but is still stored below.
        switch (repeatMode) {
            case 0:
                repeatMode = 1;
                break;
            case 1:
                repeatMode = 2;
                break;
            case 2:
                repeatMode = 4;
                break;
            case 4:
                repeatMode = 0;
                break;
        }
        // The new mode is stored in PlayerSettings first, and the service is asked to sync only
        // when one is attached.
        PlayerSettings.getInstance().setRepeatMode(repeatMode);
        if (videoService != null)
            videoService.syncPlayerMode();
    }

    /**
     * Updates the repeat mode icons.
     *
     * @param userCycle Whether to advance to the next repeat mode first.
     */
    private void setRepeatBottom(boolean userCycle) {
        if (userCycle) {
            cycleRepeatMode();
        }
        // ivPlaylistInfor on the bar is always updated, but ivRepeat only once the sheet has been
        // built. A mode outside 0, 1, 2 and 4 leaves both icons as they were.
        switch (repeatMode) {
            case 2:
                if (ivRepeat != null)
                    ivRepeat.setImageResource(R.drawable.player_repeat_all);
                ivPlaylistInfor.setImageResource(R.drawable.player_repeat_all);
                break;
            case 1:
                if (ivRepeat != null)
                    ivRepeat.setImageResource(R.drawable.ic_player_repeat_one);
                ivPlaylistInfor.setImageResource(R.drawable.ic_player_repeat_one);
                break;
            case 0:
                if (ivRepeat != null)
                    ivRepeat.setImageResource(R.drawable.ic_order);
                ivPlaylistInfor.setImageResource(R.drawable.ic_order);
                break;
            case 4:
                if (ivRepeat != null)
                    ivRepeat.setImageResource(R.drawable.ic_repeat_one_stop);
                ivPlaylistInfor.setImageResource(R.drawable.ic_repeat_one_stop);
                break;
        }
    }

    /**
     * Showing needs a service, a current media that is non-null and not deleted, and, for media
     * other than songs, a service not in single-play mode. Both branches also store the current
     * media in currentMedia. Unhiding with nothing to show leaves the visibility as it was, and
     * hiding always sets it to GONE.
     */
    public void setPlayerHidden(boolean hidden) {
        this.hidden = hidden;
        if (!hidden && videoService != null && videoService.isCurrentSong()) {
            if ((currentMedia = videoService.getCurrentMedia()) != null && !currentMedia.isDelete())
                rlHomePlayerContainer.setVisibility(View.VISIBLE);
        } else if (!hidden && (currentMedia = videoService.getCurrentMedia()) != null && !currentMedia.isDelete() && !videoService.isSinglePlayMode()) {
            rlHomePlayerContainer.setVisibility(View.VISIBLE);
        }
        if (hidden) {
            rlHomePlayerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the same media rules as setPlayerHidden. For example, a non-song media in
     * single-play mode counts as no media and hides the bar.
     */
    public void refresh() {
        boolean hasMedia;
        if (videoService != null && videoService.isCurrentSong()) {
            hasMedia = (currentMedia = videoService.getCurrentMedia()) != null && !currentMedia.isDelete();
        } else {
            hasMedia = (currentMedia = videoService.getCurrentMedia()) != null && !currentMedia.isDelete()
                    && !videoService.isSinglePlayMode();
        }
        // Clearing currentPath makes the next media reload its cover. An open queue sheet is
        // closed, since there is nothing left to list.
        if (!hasMedia) {
            currentPath = null;
            rlHomePlayerContainer.setVisibility(View.GONE);

            if (playingQueueDialog != null && playingQueueDialog.isShowing()) {
                playingQueueDialog.dismiss();
            }

            return;
        } else {
            if (!configLoaded) {
                configLoaded = true;
                loadThemeConfig();
            }
            // INVISIBLE rather than GONE keeps the space of the next-media line when the queue has
            // no next item.
            if ((nextMedia = videoService.peekNextMedia()) != null) {
                tvNextMedia.setVisibility(View.VISIBLE);
                String next = nextMedia.getTitle();
                tvNextMedia.setText(">> " + next);
            } else {
                tvNextMedia.setVisibility(View.INVISIBLE);
            }
            rlHomePlayerContainer.setVisibility(hidden ? View.GONE : View.VISIBLE);
            tvPlayingSongTitle.setText(videoService.isCurrentSong() ? currentMedia.getTitle() : currentMedia.getTitle());

            rlTime.setVisibility(View.VISIBLE);
            // For a song, the time row shows a static "duration | artist". For other media, the
            // row is hidden unless the player is busy, and the running time then comes from
            // setTimeText.
            if (videoService.isCurrentSong()) {
                String unknow = context.getString(R.string.unknow);
                // A duration of -1 or less shows the unknown string instead of a formatted time.
                String timeText = currentMedia.getDuration() > -1 ? TimeFormat.formatDuration(currentMedia.getDuration()) : unknow;
                tvPlayingSongDuration.setText(timeText);
                tv_separate.setText("  |  ");
                tvPlayingSongTimeplay.setText(currentMedia.getArtistName());
            } else {
                if (!videoService.isPlayerBusy())
                    rlTime.setVisibility(View.INVISIBLE);
            }
            // The pause icon shows only while the player is playing and the song view is not
            // active.
            setActionPlay(videoService.isPlayerPlaying() && !videoService.isSongViewActive());
            List<Media> listMedia = videoService.getPlaylist();
            // Renders as position/size, for example "3/10" for queue position 3 in a ten-item
            // playlist.
            tvPlaylistInfor.setText((videoService.getQueuePosition() + "/" + listMedia.size()));
            repeatMode = PlayerSettings.getInstance().getRepeatMode();
            setRepeatBottom(false);

            Uri uri;
            // currentPath is assigned inside the condition, so an empty data path is remembered
            // too. No cover is loaded for it, and no reload is tried until the path changes.
            if (currentPath == null || !currentPath.equals(videoService.getCurrentMedia().getData()))
                if (!TextUtils.isEmpty(currentPath = videoService.getCurrentMedia().getData())) {

                    // Songs load their album art by album id as a bitmap over a music placeholder.
                    // Both listener callbacks return false, so Glide handles the result as usual.
                    if (videoService.isCurrentSong()) {
                        uri = ContentUris.withAppendedId(albumArtUri,
                                videoService.getCurrentMedia().getAlbumId());

                        Glide.with(ivCoverPlayingSong.getContext())
                                .asBitmap()
                                .load(uri)
                                .placeholder(BaseFragment.resolveAttrResourceId(context, R.attr.ic_music_audio))
                                .listener(new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }
                                })
                                .into(ivCoverPlayingSong);
                    } else {
                        // Files ending in these extensions skip Glide. The placeholder is set
                        // first, and then CacheManager loads a 195×120 thumbnail into the same
                        // view.
                        if (!videoService.isCurrentSong() && (videoService.getCurrentMedia().getData().toLowerCase().endsWith(".mpg")
                                || videoService.getCurrentMedia().getData().toLowerCase().endsWith(".avi")
                                || videoService.getCurrentMedia().getData().toLowerCase().endsWith(".mpeg")
                                || videoService.getCurrentMedia().getData().toLowerCase().endsWith(".wmv")
                                || videoService.getCurrentMedia().getData().toLowerCase().endsWith(".flv")
                        )) {
                            ivCoverPlayingSong.setImageResource(BaseFragment.resolveAttrResourceId(getContext(), R.attr.ic_video_thumb_mini));
                            if (videoService != null && videoService.getCurrentMedia() != null)
                                CacheManager.getInstance(context).loadThumbnail(videoService.getCurrentMedia().getData(), ivCoverPlayingSong, 195, 120);
                        } else {
                            // Load the video frame with Glide; fall back to the thumbnail cache on failure
                            int defaultArt = BaseFragment.resolveAttrResourceId(getContext(), R.attr.ic_video_thumb_mini);
                            // Returning false from onLoadFailed lets Glide still run its own
                            // failure handling after the cache fallback has been started.
                            Glide.with(ivCoverPlayingSong.getContext())
                                    .load(videoService.getCurrentMedia().getData())
                                    .placeholder(defaultArt)
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            if (videoService != null && videoService.getCurrentMedia() != null)
                                                CacheManager.getInstance(context).loadThumbnail(videoService.getCurrentMedia().getData(), ivCoverPlayingSong, 195, 120);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            return false;
                                        }
                                    })
                                    .into(ivCoverPlayingSong);
                        }
                    }
                }

            // The queue list is redrawn only while the sheet is visible. A closed sheet gets a new
            // adapter on its next opening.
            if (playingQueueDialog != null && playingQueueDialog.isShowing()) {
                if (playingAdapter != null) {
                    playingAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * An inner class, so its rows reach the outer view's service, tvNumber, dialog and refresh
     * directly.
     */
    public class PlayingAdapter extends RecyclerView.Adapter<PlayingAdapter.PlayingViewHolder>
            implements SwipeItemCallback.ItemMoveListener {

        private List<Media> mediaList;
        private boolean showFileName;
        private boolean dragging = false;
        private ItemTouchHelper touchHelper;
        private Context context;

        public PlayingAdapter(Context context, List<Media> mediaList, boolean showSongFileName) {
            this.context = context;
            this.showFileName = showSongFileName;
            this.mediaList = mediaList;
        }

        /**
         * The service reorders its queue first, and then the row is moved visually with
         * notifyItemMoved.
         */
        @Override
        public void onItemMoved(int fromPosition, int toPosition) {
            videoService.moveQueueItem(fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }

        /**
         * Changes only the adapter's own list and the count label, then removes the row with an
         * animation.
         */
        @Override
        public void onItemDismissed(int position) {
            mediaList.remove(position);
            tvNumber.setText(mediaList.size() + "");
            notifyItemRemoved(position);
        }

        /**
         * All binding is delegated to the holder's setPosition, which also rewires the row's
         * listeners.
         */
        @Override
        public void onBindViewHolder(PlayingViewHolder holder, int position) {
            holder.setPosition(position);
        }

        class PlayingViewHolder extends ThemeHolder {
            @BindView(R.id.iv_drag)
            ImageView ivDrag;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_infor)
            TextView tvInfor;
            @BindView(R.id.iv_playing)
            ImageView ivPlaying;
            @BindView(R.id.iv_remove_item_playing)
            ImageView ivRemoveItemPlaying;
            @BindView(R.id.tv_duration)
            TextView tvItemDuration;
            boolean isCurrent = false;
            int defaultColor = 0;
            int themeColor = 0;

            /**
             * Theme values are read once per holder, so a theme change shows only on holders
             * created afterwards.
             */
            PlayingViewHolder(View onDraw) {
                super(onDraw);
                ButterKnife.bind(this, onDraw);
                defaultColor = ThemeManager.getInstance().getNewThemeIndex();
                themeColor = ThemeManager.getInstance().getThemeColor();
            }

            /**
             * After the service jumps to the index, every row is redrawn so the highlight moves.
             * The bar is refreshed and set to the pause icon without waiting for the service to
             * report.
             */
            private void playItem(int position, View view) {
                videoService.playIndex(position);
                PlayingAdapter.this.notifyDataSetChanged();
                refresh();
                setActionPlay(true);
            }

            /**
             * The emptiness check reads the adapter's list after the service call. The sheet
             * closes when no entries remain, and the count and bar are updated either way.
             */
            private void removeFromQueue(Media media, View view) {
                videoService.removeFromQueue(media);
                if (mediaList.size() == 0) {
                    playingQueueDialog.dismiss();
                }
                tvNumber.setText(mediaList.size() + "");
                refresh();
                PlayingAdapter.this.notifyDataSetChanged();
            }

            /**
             * Chooses the label, highlights the row whose data path equals the current media's,
             * and hides that row's remove button.
             */
            @Override
            public void setPosition(int position) {
                super.setPosition(position);
                Media media = mediaList.get(position);
                if (!showFileName) {
                    tvTitle.setText(media.getNameFile());
                } else {
                    tvTitle.setText(media.getTitle());
                }
                Media currentMedia = videoService.getCurrentMedia();
                // The service must have a current media here. Matching by data path means two
                // queue entries for the same file are both highlighted.
                if (currentMedia.getData().equals(media.getData())) {
                    ivRemoveItemPlaying.setVisibility(View.INVISIBLE);
                    isCurrent = true;
                    tvTitle.setTextColor(themeColor);
                } else {
                    ivRemoveItemPlaying.setVisibility(View.VISIBLE);
                    tvTitle.setTextColor(context.getResources().getColor(R.color.black));
                }

                // The click listener reads the current position when tapped; rebinding after a
                // move or removal replaces the listeners.
                itemView.setOnClickListener(view -> {
                    int currentPosition = getAdapterPosition();
                    if (currentPosition != RecyclerView.NO_POSITION)
                        playItem(currentPosition, view);
                });

                // The listener captures the media bound now, not a position, so removal targets
                // that item even after rows shift.
                ivRemoveItemPlaying.setOnClickListener(view -> removeFromQueue(media, view));

                // A drag starts as soon as the handle is pressed, with no long press needed.
                // Returning false lets the touch event keep propagating.
                ivDrag.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getActionMasked() ==
                                MotionEvent.ACTION_DOWN) {
                            touchHelper.startDrag(PlayingViewHolder.this);
                        }
                        return false;
                    }
                });

            }

            @Override
            protected void onPositionChanged() {

            }
        }

        /**
         * Inflates the row without attaching it, so the RecyclerView can apply its own layout
         * params.
         */
        @Override
        public PlayingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PlayingViewHolder(LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_playing, parent, false));
        }

        public void setTouchHelper(ItemTouchHelper touchHelper) {
            this.touchHelper = touchHelper;
        }

        @Override
        public int getItemCount() {
            return mediaList.size();
        }
    }

    /**
     * For media other than songs, the bar is hidden and currentPath is cleared before the video
     * screen opens, so a later refresh reloads the cover. In both branches the activity starts
     * only when the service returns a non-null intent, and the video branch also requires context
     * to be a MainActivity.
     */
    @OnClick(R.id.rl_home_player_container)
    void onOpenPlayerScreen() {
        Media media = videoService.getCurrentMedia();
        if (!media.isSong()) {
            MvpApp.onOpenVideoScreen();
            if (context instanceof MainActivity) {
                if (rlHomePlayerContainer != null) {
                    if (tvPlayingSongDuration != null)
                        rlTime.setVisibility(View.INVISIBLE);

                    currentPath = null;
                    rlHomePlayerContainer.setVisibility(View.GONE);
                }
                Intent intent = videoService.buildActivityIntent(media);
                if (videoService != null && intent != null) {
                    context.startActivity(intent);
                }
            }
        } else {
            Intent intent = videoService.buildActivityIntent(media);
            if (videoService != null && intent != null) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * The icon is set from isPlaying as read after the toggle, not from an assumed new state.
     */
    @OnClick(R.id.iv_playing_play)
    void onPlay() {
        if (videoService != null) {
            videoService.togglePlayPause();
            setActionPlay(videoService.isPlaying());
        }
    }

    /**
     * Playing shows pause and next and hides close. Paused shows play and close and hides next. A
     * paused song also replaces any running time from setTimeText with "duration | artist".
     */
    public void setActionPlay(boolean isPlaying) {
        if (isPlaying) {
            ivPlayingPlay.setImageResource(R.drawable.ic_pause_m);
        } else {
            ivPlayingPlay.setImageResource(R.drawable.ic_play_m);
        }
        btnClose.setVisibility(isPlaying ? View.GONE : View.VISIBLE);

        // While a song is paused, show its duration and artist
        if (!isPlaying && currentMedia != null && videoService.isCurrentSong()) {
            String unknow = context.getString(R.string.unknow);
            String timeText = currentMedia.getDuration() > -1 ? TimeFormat.formatDuration(currentMedia.getDuration()) : unknow;
            tvPlayingSongDuration.setText(timeText);
            tv_separate.setText("  |  ");
            tvPlayingSongTimeplay.setText(currentMedia.getArtistName());
        }

        ivPlayingNext.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns whatever the duration view shows now, which may be a total duration or the left part
     * of a setTimeText value.
     */
    public String getDuration() {
        return tvPlayingSongDuration.getText().toString();
    }

    @OnClick(R.id.iv_playing_prev)
    void onPlayPrev() {
        sendMediaButton(PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS);
    }

    @OnClick(R.id.iv_playing_next)
    void onPlayNext() {
        sendMediaButton(PlaybackStateCompat.ACTION_SKIP_TO_NEXT);
    }

    /**
     * Expects the 0 to 100 range set in setupProgressBar; ProgressBar clamps values outside it.
     */
    public void setProgress(int progress) {
        pbPlayingSong.setProgress(progress);
    }

    /**
     * Relies on context being a MainActivity to stop the player service.
     */
    @OnClick(R.id.iv_close)
    void onClose() {
        MainActivity ac = (MainActivity) context;
        ac.stopPlayerService();
    }

    @OnClick({R.id.iv_playlist_infor, R.id.tv_playlist_infor})
    void onPlayList() {
        showPlayingQueue();
    }

    /**
     * Must be called before refresh, setPlayerHidden or any tap handler, since those use the
     * service unchecked.
     */
    public void setVideoService(VideoService videoService) {
        this.videoService = videoService;
    }

    public void setSongTitle(String title) {
        if (tvPlayingSongTitle != null) {
            tvPlayingSongTitle.setText(title);
        }
    }

    /**
     * Applies when there is no service, when the media is not a song, or when a song is playing.
     * For example, "01:20/03:45" puts "01:20" left of a "/" and "03:45" right of it. Text that is
     * empty or has no slash hides the time row, and only the first two parts of the split are
     * shown.
     */
    public void setTimeText(String timeText) {
        if (tvPlayingSongDuration != null && (videoService == null || !videoService.isCurrentSong() || videoService.isPlayerPlaying())) {
            if (!timeText.isEmpty() && timeText.contains("/")) {
                rlTime.setVisibility(View.VISIBLE);
                String[] str = timeText.split("/");
                tvPlayingSongDuration.setText(str[0]);

                tv_separate.setText("/");
                tvPlayingSongTimeplay.setText(str[1]);
            } else
                rlTime.setVisibility(View.INVISIBLE);
        }
    }

    public void loadThemeConfig() {
        AppTheme theme = ThemeManager.getInstance().getSelectedTheme();
        if (!ThemeManager.getInstance().isDefaultTheme(theme)) {
            int color = theme.accentColor;
        }
    }
}
