/*
 * Shows a playlist's media in a RecyclerView, using a song row for items whose isSong() is true
 * and a list or grid video row for the rest, and tracks a multi-selection keyed by media id. Each
 * holder's setPosition reads the adapter's shared state, including mediaList, selectedMedia,
 * selectionMode, dragEnabled and inPlayerMode, to draw its row. It also attaches click handlers
 * that update the selection first and then pass the view to itemClickListener. Song rows start
 * drags through the ItemTouchHelper given to setDragListener, and moves and swipes return through
 * onItemMoved and onItemDismissed. gridMode is read only when a holder is created, so changing it
 * affects only rows built afterwards.
 */
package com.quateren.videoplayer.ui.tab_playlist.playlist_detail;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.quateren.videoplayer.MvpApp;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.screen_player.SwipeItemCallback;

import app.theme.ThemeManager;

import app.util.TimeFormat;
import app.util.Logger;

import app.theme2.ItemHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cache.CacheManager;

public class PlaylistDetailAdapter extends RecyclerView.Adapter<ItemHolder> implements SwipeItemCallback.ItemMoveListener, FastScrollRecyclerView.SectionedAdapter {
    /**
     * Notified of each drag move before the move is animated; may be null, in which case the move
     * is only animated.
     */
    private ItemMoveListener itemMoveListener;
    private MainActivity activity;
    /**
     * The same list object the caller passed in, so removals made here also change the caller's
     * list.
     */
    private List<Media> mediaList;
    private View.OnClickListener itemClickListener;
    private boolean gridMode = false;
    /**
     * Selected items keyed by Media.getId(), kept in ascending key order, with one entry per id.
     */
    private LongSparseArray<Media> selectedMedia;
    private ItemTouchHelper dragListener;
    private boolean selectionMode = false;
    /**
     * Becomes true when the selection count reaches mediaList.size() after a select, and false
     * after any deselect or clearSelection; toggleSelectAll uses it to decide whether to select or
     * clear.
     */
    private boolean allSelected = false;
    /**
     * When true, the row of the current media gets the stronger highlight even if playback is
     * paused.
     */
    private boolean inPlayerMode = false;
    /**
     * When false, getSectionName returns an empty string for every position.
     */
    boolean showLetters = true;
    /**
     * Read in the song holder's setPosition, so a change shows only after rows are rebound.
     */
    public boolean dragEnabled = false;
    /**
     * Draws thumbnails for extensions that skip Glide, and for files whose Glide load fails.
     */
    public CacheManager thumbnailLoader;

    /**
     * The thumbnail loader comes from the application instance rather than the activity.
     */
    public PlaylistDetailAdapter(List<Media> mediaList, MainActivity activity) {
        this.activity = activity;
        this.mediaList = mediaList;
        selectedMedia = new LongSparseArray<>();
        thumbnailLoader = CacheManager.getInstance(MvpApp.getInstance());
    }

    /**
     * Copies the selected values in ascending id order, not list order, into a new list; with
     * nothing selected the result is empty.
     */
    public ArrayList<Media> getSelectedItems() {
        ArrayList<Media> medias = new ArrayList<>();
        if (selectedMedia.size() > 0) {
            for (int i = 0; i < selectedMedia.size(); i++) {
                medias.add(selectedMedia.valueAt(i));
            }
        }
        return medias;
    }

    /**
     * Builds the same contents as getSelectedItems, as a separate new list.
     */
    public ArrayList<Media> getCheckedItems() {
        ArrayList<Media> medias = new ArrayList<>();
        if (selectedMedia.size() > 0) {
            for (int i = 0; i < selectedMedia.size(); i++) {
                medias.add(selectedMedia.valueAt(i));
            }
        }
        return medias;
    }

    /**
     * A song item's holder is cast straight to SongViewHolder because getItemViewType gave it type
     * 0. Video holders are told apart with instanceof rather than gridMode, because gridMode may
     * have changed since the holder was created.
     */
    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        if (mediaList.get(position).isSong()) {
            SongViewHolder songViewHolder = (SongViewHolder) holder;
            songViewHolder.setPosition(position);
        } else {
            if (holder instanceof NewVideoHolder) {
                NewVideoHolder videoHolder = (NewVideoHolder) holder;
                videoHolder.setPosition(position);
            } else {
                NewVideoGridHolder videoGridHolder = (NewVideoGridHolder) holder;
                videoGridHolder.setPosition(position);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The values 0 and 1 are the ones onCreateViewHolder switches on, so both methods must
        // change together.
        return mediaList.get(position).isSong() ? 0 : 1;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both song layouts are bound by SongViewHolder, so each must contain every id that holder
        // requires.
        if (viewType == 0) {
            return new SongViewHolder(LayoutInflater.from(parent.getContext()).inflate(gridMode ? R.layout.folder_item_grid : R.layout.item_song, parent, false));
        } else {
            if (gridMode) {
                return new NewVideoGridHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_grid, parent, false));
            } else {
                return new NewVideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videos, parent, false));
            }
        }
    }

    /**
     * If not everything is selected, the selection is rebuilt from every item in the list. For
     * example, with 3 items and 1 selected, the selection is cleared, all 3 are put, and
     * allSelected flips to true. Otherwise the selection is emptied. selectionMode is left
     * unchanged.
     */
    public void toggleSelectAll() {
        if (!allSelected) {
            selectedMedia.clear();
            for (int i = 0; i < mediaList.size(); i++) {
                Media media = mediaList.get(i);
                selectedMedia.put(media.getId(), media);
            }
            notifyDataSetChanged();
        } else {
            selectedMedia.clear();
            notifyDataSetChanged();
        }
        allSelected = !allSelected;
    }

    /**
     * mediaList is not reordered here, so the listener must keep the data order in step with the
     * animated move.
     */
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        if (itemMoveListener != null) {
            itemMoveListener.onItemMove(fromPosition, toPosition);
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Uses the title's first character as it stands, so "alpha" gives "a". A null item, a null
     * title or an empty title gives "".
     */
    @Override
    public String getSectionName(int position) {
        if (!showLetters) {
            return "";
        } else {
            Media music = mediaList.get(position);
            if (music != null && music.getTitle() != null && music.getTitle().length() >= 1) {
                return music.getTitle().charAt(0) + "";
            } else {
                return "";
            }
        }

    }

    /**
     * Row for song items, with a drag handle and a theme-coloured title that shows whether the
     * item is the current media.
     */
    class SongViewHolder extends ItemHolder {
        @BindView(R.id.rl_item)
        View rlItem;
        @BindView(R.id.iv_playlist_thumbnail)
        ImageView ivThumbnail;
        @BindView(R.id.tv_playlist_name)
        TextView tvTitle;
        @BindView(R.id.tv_track)
        TextView tvArtist;
        @BindView(R.id.img_track)
        ImageView img_track;
        @BindView(R.id.ib_item_playlist_more)
        AppCompatImageView ivMenu;
        @BindView(R.id.checkbox)
        AppCompatCheckBox checkBox;
        @BindView(R.id.iv_hold_drag)
        AppCompatImageView iv_hold_drag;
        int tintColor = 0;

        SongViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            tintColor = ThemeManager.getInstance().getNewThemeIndex();
            // The checkbox is tinted once when the holder is created; rebinding does not tint it
            // again.
            activity.updateThemeTint(checkBox);
        }

        @Override
        protected void bindData() {

        }

        /**
         * In selection mode, a tap toggles the item's id in the selection, sets the checkbox to
         * match and updates allSelected. For example, with 4 items and 3 selected, tapping the
         * fourth makes the size 4 and sets allSelected to true. The click listener runs in both
         * modes, after the selection has changed.
         */
        private void onRowClick(Media item, View view) {
            if (selectionMode) {
                if (selectedMedia.get(item.getId()) == null) {
                    selectedMedia.put(item.getId(), item);
                    checkBox.setChecked(true);
                    if (selectedMedia.size() == mediaList.size()) {
                        allSelected = true;
                    }
                } else {
                    checkBox.setChecked(false);
                    selectedMedia.delete(item.getId());
                    allSelected = false;
                }
            }
            if (itemClickListener != null) {
                itemClickListener.onClick(view);
            }
        }


        /**
         * The checkbox toggles itself when clicked, so setting it explicitly here keeps it
         * matching the selection. Otherwise this follows the same path as a row tap.
         */
        private void onCheckClick(Media item, View view) {
            if (selectionMode) {
                if (selectedMedia.get(item.getId()) == null) {
                    selectedMedia.put(item.getId(), item);
                    checkBox.setChecked(true);
                    if (selectedMedia.size() == mediaList.size()) {
                        allSelected = true;
                    }
                } else {
                    checkBox.setChecked(false);
                    selectedMedia.delete(item.getId());
                    allSelected = false;
                }
            }
            if (itemClickListener != null) {
                itemClickListener.onClick(view);
            }
        }

        /**
         * Called on every bind, so every view state is set again here, because a reused holder
         * still shows the previous item.
         */
        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            final Media item = mediaList.get(position);

            // Selection mode swaps the menu button for the checkbox.
            if (selectionMode) {
                checkBox.setVisibility(View.VISIBLE);
                ivMenu.setVisibility(View.GONE);
            } else {
                ivMenu.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
            }

            // The box is ticked only when the entry stored under this id equals this item.
            if (selectedMedia.get(item.getId()) != null && selectedMedia.get(item.getId()).equals(item)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            // The logged index is negative when the id is not selected.
            Logger.log(selectedMedia.indexOfKey(item.getId()) + ">>>" + item.getId() + ">>>>");

            // 0: not the current media, 1: current media, 2: current media while playing or in player mode
            int isPlayingItem = 0;
            // A null service or null current media would throw here, and the catch leaves the row
            // unhighlighted.
            try {
                // The current media is matched by comparing getData() values, not ids.
                if (activity.getVideoService().getCurrentMedia().getData().equals(item.getData())) {
                    isPlayingItem = 1;
                    try {
                        // If reading the playing state fails, the value stays 1.
                        if (inPlayerMode || activity.getVideoService().isPlaying()) {
                            isPlayingItem = 2;
                        }
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception e) {
                isPlayingItem = 0;
            }

            // State 1 themes only the title, state 2 themes both title and artist, and state 0
            // uses the plain item colour.
            if (isPlayingItem == 1) {
                BaseFragment.applyThemeColor(activity, tvTitle, null, false);
                tvArtist.setTextColor(activity.getResources().getColor(R.color.none_theme));
            } else if (isPlayingItem == 2) {
                BaseFragment.applyThemeColor(activity, tvTitle, null, false);
                BaseFragment.applyThemeColor(activity, tvArtist, null, false);
            } else {
                tvTitle.setTextColor(BaseFragment.getThemeColor(activity, R.attr.bar_item_color));
                tvArtist.setTextColor(activity.getResources().getColor(R.color.none_theme));
            }

            tvTitle.setText(item.getTitle());
            tvArtist.setText(item.getArtistName());
            ivMenu.setTag(item);
            // Listeners are attached again on each bind because the lambdas capture the item for
            // this position.
            ivMenu.setOnClickListener(this::onMenuClick);
            rlItem.setTag(item);
            rlItem.setOnClickListener(v -> onRowClick(item, v));
            checkBox.setOnClickListener(v -> onCheckClick(item, v));
            if (dragEnabled) {
                iv_hold_drag.setVisibility(View.VISIBLE);
            } else {
                iv_hold_drag.setVisibility(View.GONE);
            }
            // The touch listener is attached even when the handle is hidden. A press starts a drag
            // only if dragListener is set, and returning false leaves the event unconsumed.
            iv_hold_drag.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        if (dragListener != null) {
                            dragListener.startDrag(SongViewHolder.this);

                        }
                    }
                    return false;
                }
            });
        }

        /**
         * The menu view carries the Media as its tag, so the listener can find the row's item.
         */
        private void onMenuClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onClick(view);
            }
        }
    }

    /**
     * List-style row for video items, showing a thumbnail, title and duration.
     */
    class NewVideoHolder extends ItemHolder {
        @BindView(R.id.iv_video_thumbnail)
        ImageView ivThumbnail;
        @BindView(R.id.tv_video_name)
        TextView tvTitle;
        @BindView(R.id.tv_duration)
        TextView tvDuration;
        @BindView(R.id.checkbox)
        CheckBox checkBox;
        @BindView(R.id.ib_item_video_more)
        AppCompatImageView ivMenu;

        NewVideoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            activity.updateThemeTint(checkBox);
        }

        @Override
        protected void bindData() {

        }


        /**
         * Same selection logic as the song row: the item's id is toggled in selection mode, and
         * the click is always forwarded.
         */
        private void onRowClick(Media item, View view) {
            if (selectionMode) {
                if (selectedMedia.get(item.getId()) == null) {
                    selectedMedia.put(item.getId(), item);
                    checkBox.setChecked(true);
                    if (selectedMedia.size() == mediaList.size()) {
                        allSelected = true;
                    }
                } else {
                    checkBox.setChecked(false);
                    selectedMedia.delete(item.getId());
                    allSelected = false;
                }
            }
            if (itemClickListener != null) {
                itemClickListener.onClick(view);
            }
        }


        /**
         * Keeps the self-toggled checkbox in line with the selection before the click is
         * forwarded.
         */
        private void onCheckClick(Media item, View view) {
            if (selectionMode) {
                if (selectedMedia.get(item.getId()) == null) {
                    selectedMedia.put(item.getId(), item);
                    checkBox.setChecked(true);
                    if (selectedMedia.size() == mediaList.size()) {
                        allSelected = true;
                    }
                } else {
                    checkBox.setChecked(false);
                    selectedMedia.delete(item.getId());
                    allSelected = false;
                }
            }
            if (itemClickListener != null) {
                itemClickListener.onClick(view);
            }
        }

        /**
         * Rebinds every view from the item at position, including thumbnail, duration, selection
         * state and listeners.
         */
        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            final Media item = mediaList.get(position);

            if (selectionMode) {
                checkBox.setVisibility(View.VISIBLE);
                ivMenu.setVisibility(View.GONE);
            } else {
                ivMenu.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
            }

            if (selectedMedia.get(item.getId()) != null && selectedMedia.get(item.getId()).equals(item)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            Logger.log(selectedMedia.indexOfKey(item.getId()) + ">>>" + item.getId() + ">>>>");


            tvTitle.setText(item.getTitle());
            // A duration of -1 or less shows the string R.string.unknow; 0 and above go through
            // TimeFormat.formatDuration.
            String duration = tvDuration.getContext().getString(R.string.unknow);
            if (item.getDuration() > -1) {
                duration = TimeFormat.formatDuration(item.getDuration());
            }
            tvDuration.setText(duration);
            // The default image is set first so a reused row does not show the previous video's
            // thumbnail while the new one loads.
            ivThumbnail.setVisibility(View.VISIBLE);
            ivThumbnail.setImageResource(R.drawable.ic_video_default);
            // The extension test is case-insensitive, so "clip.AVI" matches. These five extensions
            // skip Glide and go straight to thumbnailLoader at 195 by 120.
            if (item.getData().toLowerCase().endsWith(".mpg") ||
                    item.getData().toLowerCase().endsWith(".avi") ||
                    item.getData().toLowerCase().endsWith(".mpeg") ||
                    item.getData().toLowerCase().endsWith(".wmv") ||
                    item.getData().toLowerCase().endsWith(".flv")) {
                thumbnailLoader.loadThumbnail(item.getData(), ivThumbnail, 195, 120);
            } else {
                // The file path is turned into a file Uri for Glide; if that load fails,
                // thumbnailLoader is tried with the same size.
                Glide.with(ivThumbnail.getContext())
                        .load(Uri.fromFile(new File(item.getData())))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                thumbnailLoader.loadThumbnail(item.getData(), ivThumbnail, 195, 120);
                                // Returning false lets Glide still carry out its own failure
                                // handling on the target.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false lets Glide put the drawable into ivThumbnail.
                                return false;
                            }


                        }).into(ivThumbnail);
            }

            // The row and menu views both carry the item as a tag for itemClickListener.
            ivMenu.setTag(item);
            ivMenu.setOnClickListener(this::onMenuClick);
            itemView.setTag(item);
            itemView.setOnClickListener(v -> onRowClick(item, v));
            checkBox.setOnClickListener(v -> onCheckClick(item, v));

        }

        /**
         * Forwards menu taps unchanged, whether or not selection mode is on.
         */
        private void onMenuClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onClick(view);
            }
        }


    }

    /**
     * Grid-style row for video items; it binds like the list row but passes Glide the raw path
     * string.
     */
    class NewVideoGridHolder extends ItemHolder {
        @BindView(R.id.iv_video_thumbnail)
        ImageView ivThumbnail;
        @BindView(R.id.tv_video_name)
        TextView tvTitle;
        @BindView(R.id.tv_duration)
        TextView tvDuration;
        @BindView(R.id.checkbox)
        CheckBox checkBox;
        @BindView(R.id.ib_item_video_more)
        AppCompatImageView ivMenu;

        NewVideoGridHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            activity.updateThemeTint(checkBox);
        }

        @Override
        protected void bindData() {

        }


        /**
         * Same selection toggle as the other rows, followed by the shared click listener.
         */
        private void onRowClick(Media item, View view) {
            if (selectionMode) {
                if (selectedMedia.get(item.getId()) == null) {
                    selectedMedia.put(item.getId(), item);
                    checkBox.setChecked(true);
                    if (selectedMedia.size() == mediaList.size()) {
                        allSelected = true;
                    }
                } else {
                    checkBox.setChecked(false);
                    selectedMedia.delete(item.getId());
                    allSelected = false;
                }
            }
            if (itemClickListener != null) {
                itemClickListener.onClick(view);
            }
        }


        /**
         * The checkbox tap updates the selection the same way a row tap does.
         */
        private void onCheckClick(Media item, View view) {
            if (selectionMode) {
                if (selectedMedia.get(item.getId()) == null) {
                    selectedMedia.put(item.getId(), item);
                    checkBox.setChecked(true);
                    if (selectedMedia.size() == mediaList.size()) {
                        allSelected = true;
                    }
                } else {
                    checkBox.setChecked(false);
                    selectedMedia.delete(item.getId());
                    allSelected = false;
                }
            }
            if (itemClickListener != null) {
                itemClickListener.onClick(view);
            }
        }

        /**
         * Visibility and selection state are set on every bind for the same reuse reason as the
         * list row.
         */
        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            final Media item = mediaList.get(position);

            if (selectionMode) {
                ivMenu.setVisibility(View.GONE);
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
                ivMenu.setVisibility(View.VISIBLE);
            }
            if (selectedMedia.get(item.getId()) != null && selectedMedia.get(item.getId()).equals(item)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            Logger.log(selectedMedia.indexOfKey(item.getId()) + ">>>" + item.getId() + ">>>>");


            tvTitle.setText(item.getTitle());
            // A negative duration shows the unknown text; otherwise it is formatted.
            String duration = tvDuration.getContext().getString(R.string.unknow);
            if (item.getDuration() > -1) {
                duration = TimeFormat.formatDuration(item.getDuration());
            }
            tvDuration.setText(duration);
            ivThumbnail.setVisibility(View.VISIBLE);
            ivThumbnail.setImageResource(R.drawable.ic_video_default);
            // These five extensions go straight to thumbnailLoader; all others try Glide first.
            if (item.getData().toLowerCase().endsWith(".mpg") ||
                    item.getData().toLowerCase().endsWith(".avi") ||
                    item.getData().toLowerCase().endsWith(".mpeg") ||
                    item.getData().toLowerCase().endsWith(".wmv") ||
                    item.getData().toLowerCase().endsWith(".flv")) {
                thumbnailLoader.loadThumbnail(item.getData(), ivThumbnail, 195, 120);
            } else {
                // The path is passed to Glide as a plain string, unlike the list row's file Uri.
                Glide.with(ivThumbnail.getContext())
                        .load(item.getData())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // A failed Glide load falls back to thumbnailLoader at 195 by 120.
                                thumbnailLoader.loadThumbnail(item.getData(), ivThumbnail, 195, 120);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }


                        }).into(ivThumbnail);
            }
            // Tags and listeners are replaced on each bind so they refer to the current item.
            ivMenu.setTag(item);
            ivMenu.setOnClickListener(this::onMenuClick);
            itemView.setTag(item);
            itemView.setOnClickListener(v -> onRowClick(item, v));
            checkBox.setOnClickListener(v -> onCheckClick(item, v));

        }

        /**
         * Passes the tapped menu view to the shared listener.
         */
        private void onMenuClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onClick(view);
            }
        }
    }

    /**
     * Nothing is redrawn here; the new value applies the next time the fast scroller asks for a
     * section name.
     */
    public void setShowLetters(boolean showLetters) {
        this.showLetters = showLetters;
    }

    /**
     * toggle selected media at position
     *
     * @param pos position in list
     */
    public void toggleItemSelection(int pos) {
        // An in-range item that is not selected is added, and an in-range item that is selected is
        // removed. A null list or a pos at or past the size leaves the selection unchanged, and
        // pos must not be negative. No rows are redrawn here.
        Media item = null;
        if (mediaList != null && pos < mediaList.size()) {
            item = mediaList.get(pos);
            if (selectedMedia.get(item.getId()) == null) {
                selectedMedia.put(item.getId(), item);
                if (selectedMedia.size() == mediaList.size()) {
                    allSelected = true;
                }
                return;
            }
        }
        // Reached only for an in-range item that was already selected, since adding it returns
        // early.
        if(item!=null) {
            selectedMedia.delete(item.getId());
            allSelected = false;
        }
    }

    /**
     * Each media is removed by equals from this adapter's list, one occurrence per entry, so
     * removing [a] from [a, b, a] leaves [b, a]. Matching selection entries stay in selectedMedia.
     */
    public void removeMediaItems(List<Media> mediaList) {
        for (Media media : mediaList) {
            if (this.mediaList.indexOf(media) != -1) {
                this.mediaList.remove(media);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onItemDismissed(int position) {
        // Removes the item from the shared list, so the caller's list changes too; its selection
        // entry, if any, stays.
        mediaList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * leave selection mode and clear selected media
     */
    public void clearSelection() {
        // Resetting allSelected means the next toggleSelectAll selects everything.
        selectionMode = false;
        allSelected = false;
        selectedMedia.clear();
        notifyDataSetChanged();
    }

    public void updateMediaList(List<Media> mediaList, boolean delete) {
        // The list is swapped by reference, and the existing selection is kept even for ids no
        // longer in the new list.
        this.mediaList = mediaList;
        notifyDataSetChanged();
    }

    public void setSelectionMode(boolean selectionMode) {
        // The existing selection is kept; only the row controls change after the redraw.
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    public void enterSelectionMode(int position) {
        // selectionMode is flipped, not set, and the item at position is toggled in either case
        // before every row is redrawn.
        selectionMode = !selectionMode;
        toggleItemSelection(position);
        notifyDataSetChanged();
    }

    public List<Media> getMediaList() {
        return this.mediaList;
    }

    public LongSparseArray<Media> getSelectedMedia() {
        // Returns the adapter's own map, so changes made by the caller change what the rows show.
        return this.selectedMedia;
    }

    public ItemTouchHelper getDragListener() {
        return dragListener;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    public void setGridMode(boolean mode) {
        // No redraw is triggered, and only holders created after this call use the new layout.
        this.gridMode = mode;
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    public void setInPlayerMode(boolean mode) {
        // Read by song rows when they bind, so the highlight changes only after a rebind.
        this.inPlayerMode = mode;
    }

    public interface ItemMoveListener {
        void onItemMove(int fromPosition, int toPosition);
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDragListener(ItemTouchHelper dragListener) {
        // Without an ItemTouchHelper, presses on the drag handle do nothing.
        this.dragListener = dragListener;
    }

    public void setItemMoveListener(ItemMoveListener itemMoveListener) {
        // Set this before drags begin so that each move can also be applied to the data.
        this.itemMoveListener = itemMoveListener;
    }
}
