/*
 * Backs a RecyclerView of videos shown as list rows or as vertical or horizontal grid cells, with
 * a multi-select mode, fast-scroll section letters and drag reordering. The caller's list is kept
 * by reference and changed in place, while the selection is a separate map from video id to video.
 * Layout flags are read only when holders are created. selectionMode, allSelected and the
 * selection are read on every bind, so most public methods that change them end with
 * notifyDataSetChanged. Each holder's setPosition draws its row. Its click handlers toggle the
 * selection, refresh the header check box, the selected count and the action icon, and may pass
 * the click on to the shared itemClickListener.
 */
package com.quateren.videoplayer.ui.tab_new;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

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
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.screen_player.SwipeItemCallback;
import com.quateren.videoplayer.ui.tab_playlist.playlist_detail.PlaylistDetailAdapter;

import app.util.MediaFileUtils;
import app.util.TimeFormat;
import app.util.Logger;
import app.util.MediaUtils;

import app.theme2.BaseActivity;
import app.theme2.ItemHolder;

import app.player.PlayerSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cache.CacheManager;

/**
 * Implements SectionedAdapter to supply fast-scroll letters and receives move and dismiss events
 * through onItemMoved and onItemDismissed. The inner holders read this adapter's fields directly.
 */
public class NewVideoAdapter extends RecyclerView.Adapter implements FastScrollRecyclerView.SectionedAdapter, SwipeItemCallback.ItemMoveListener {
    /**
     * When false, getSectionName returns an empty string for every row, so the fast-scroll bubble
     * shows no letter.
     */
    boolean showLetters = true;
    /**
     * Hides the grid cell's check box and keeps both holders from showing the count view in
     * selection mode. It also makes isSelectAllActive true.
     */
    public boolean hideSelectionUi = false;
    /**
     * Only read by isSelectAllActive in this adapter.
     */
    public boolean selectAllRequested = false;
    /**
     * Header check box, set to match allSelected on every bind and every selection click. It may
     * be null.
     */
    public AppCompatCheckBox selectAllCheckBox;
    /**
     * Enabled and tinted with the activity's theme color while at least one video is selected.
     * Otherwise it is disabled with no tint.
     */
    AppCompatImageView selectionActionView;
    /**
     * Shows the selection size through MediaUtils.padZero. It is made visible on bind in selection
     * mode and hidden outside it.
     */
    TextView selectedCountView;
    /**
     * When true, list rows show the drag handle. Grid cells have no handle.
     */
    public boolean dragEnabled = false;
    /**
     * Loads thumbnails for the formats that bypass Glide, and serves as the fallback when a Glide
     * load fails.
     */
    public CacheManager thumbnailLoader;
    /**
     * The caller's list, kept by reference. removeVideos and updateMediaList change it in place,
     * so the caller sees the same contents.
     */
    private List<com.quateren.videoplayer.data.db.model.Video> mediaList;
    /**
     * Selected videos keyed by getId(). LongSparseArray keeps keys in ascending order, which is
     * the order getSelectedVideos returns.
     */
    private LongSparseArray<com.quateren.videoplayer.data.db.model.Video> selectedItems;
    /**
     * gridMode and horizontalGrid are read only in onCreateViewHolder, where horizontalGrid takes
     * precedence.
     */
    private boolean gridMode = false;
    private boolean horizontalGrid = false;
    private boolean selectionMode = false;
    /**
     * Set when the selection reaches the list size and cleared when a row click deselects one.
     * toggleSelectAll uses this flag, not a count, to choose between selecting and clearing.
     */
    private boolean allSelected = false;
    public boolean inPlayerMode = false;
    /**
     * Chooses the preview layouts for list rows and horizontal grids, and lets progressTint
     * recolor the progress bars.
     */
    public boolean previewMode = false;
    /**
     * Zero keeps the theme tint that the holder constructors apply.
     */
    public int progressTint = 0;
    /**
     * Receives forwarded clicks. The clicked view carries the video as its tag and this adapter
     * under R.id.ll_item.
     */
    private View.OnClickListener itemClickListener;
    /**
     * Must be set before a list row's drag handle is touched, because the touch listener starts
     * drags through it.
     */
    private ItemTouchHelper dragListener;
    /**
     * Told about each move before the row animates.
     */
    private PlaylistDetailAdapter.ItemMoveListener itemMoveListener;
    /**
     * Scratch list for syncSelection, left empty between calls.
     */
    private List<com.quateren.videoplayer.data.db.model.Video> pendingItems;

    /**
     * Keeps mediaList by reference and starts with an empty selection.
     */
    public NewVideoAdapter(List<com.quateren.videoplayer.data.db.model.Video> mediaList) {
        this.mediaList = mediaList;
        selectedItems = new LongSparseArray<>();
        thumbnailLoader = CacheManager.getInstance(MvpApp.getInstance());
    }

    // Re-keys the selection so it only holds videos that are still in the list.
    private void syncSelection() {
        if (this.pendingItems == null) {
            pendingItems = new ArrayList<>();
        }
        pendingItems.clear();

        // Moves every selected video into the scratch list and empties the map, so the map can be
        // refilled under the ids the list now holds.
        for (int i = 0; i < this.selectedItems.size(); i++) {
            this.pendingItems.add(this.selectedItems.valueAt(i));
        }
        this.selectedItems.clear();
        // Walks the current list in order. A video equal (by Video.equals) to a pending one is
        // reselected under its own id, and the pending copy is removed so it matches only one list
        // entry. Example: the selection is {5 → A} and the list now holds B with id 7, where
        // B.equals(A); the map becomes {7 → B}. Pending videos left over were not in the list and
        // are dropped.
        for (int i = 0; i < this.mediaList.size(); i++) {
            Video ii = this.mediaList.get(i);
            int index = this.pendingItems.indexOf(ii);
            if (index >= 0) {
                this.selectedItems.put(ii.getId(), ii);
                this.pendingItems.remove(index);
            }
        }
        this.pendingItems.clear();
    }

    /**
     * Returns a new list, so the caller can change it without affecting the selection. The list is
     * empty when nothing is selected.
     */
    public ArrayList<com.quateren.videoplayer.data.db.model.Video> getSelectedVideos() {
        ArrayList<com.quateren.videoplayer.data.db.model.Video> videos = new ArrayList<>();
        if (selectedItems.size() > 0) {
            for (int i = 0; i < selectedItems.size(); i++) {
                videos.add(selectedItems.valueAt(i));
            }
        }
        return videos;
    }

    /**
     * Chooses by allSelected, not by counting. When the flag is false, every video not yet
     * selected is added; when it is true, the whole selection is cleared. The flag is flipped
     * afterwards in both cases, and selectionMode does not change.
     */
    public void toggleSelectAll() {
        if (!allSelected) {
            for (int i = 0; i < mediaList.size(); i++) {
                com.quateren.videoplayer.data.db.model.Video currentItem = mediaList.get(i);
                if (selectedItems.get(currentItem.getId()) == null) {
                    selectedItems.put(currentItem.getId(), currentItem);
                }
            }
            notifyDataSetChanged();
        } else {
            selectedItems.clear();
            notifyDataSetChanged();
        }
        allSelected = !allSelected;
    }

    /**
     * Adds the video at position if its id is not selected, setting allSelected when the selection
     * then covers the list; otherwise it removes the video. Positions at or past the end are
     * ignored. Removal leaves allSelected unchanged, and nothing is redrawn here;
     * enterSelectionMode recomputes the flag and redraws.
     */
    public void toggleItemSelection(int position) {
        if (mediaList != null && position < mediaList.size()) {
            if (selectedItems.get(mediaList.get(position).getId()) == null) {
                selectedItems.put(mediaList.get(position).getId(), mediaList.get(position));
                if (selectedItems.size() == mediaList.size()) {
                    allSelected = true;
                }
                return;
            }
        }
        if (mediaList != null && position < mediaList.size()) {
            selectedItems.delete(mediaList.get(position).getId());
        }
    }

    /**
     * Removes the first list entry equal to each given video and skips videos that are not in the
     * list. The selection is not changed, and one full refresh follows all the removals.
     */
    public void removeVideos(List<com.quateren.videoplayer.data.db.model.Video> toRemove) {
        for (com.quateren.videoplayer.data.db.model.Video ii : toRemove) {
            int index = mediaList.indexOf(ii);
            if (index != -1) {
                mediaList.remove(ii);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Dismissing a row has no effect here.
     */
    @Override
    public void onItemDismissed(int position) {
    }

    /**
     * mediaList itself is not reordered here. The listener is told first, then RecyclerView
     * animates the row from fromPos to toPos.
     */
    @Override
    public void onItemMoved(int fromPos, int toPos) {
        if (itemMoveListener != null) {
            itemMoveListener.onItemMove(fromPos, toPos);
        }
        notifyItemMoved(fromPos, toPos);
    }

    /**
     * Fast-scroll bubble text is the first character of the title, so "Beach" gives "B". It is an
     * empty string when letters are off or the title is null or empty.
     */
    @Override
    public String getSectionName(int position) {
        if (!showLetters) {
            return "";
        }
        Video video = mediaList.get(position);
        if (video != null && video.getTitle() != null && video.getTitle().length() >= 1) {
            return "" + video.getTitle().charAt(0);
        }
        return "";
    }

    /**
     * Leaves selection mode, empties the selection and resets the action icon to disabled and
     * untinted, then redraws every row.
     */
    public void clearSelection() {
        selectionMode = false;
        allSelected = false;
        selectedItems.clear();
        if (selectionActionView != null) {
            selectionActionView.setEnabled(false);
            selectionActionView.setSupportImageTintList(null);
        }
        notifyDataSetChanged();
    }

    /**
     * Changes only the mode. The selection is kept, so turning the mode back on shows the earlier
     * picks.
     */
    public void setSelectionMode(boolean enabled) {
        selectionMode = enabled;
        notifyDataSetChanged();
    }

    /**
     * Flips the mode rather than setting it, toggles the video at position and recomputes
     * allSelected from the counts. Example: with three videos, a first call for position 0 gives
     * mode on, one video selected and allSelected false. With a single video, the same call gives
     * allSelected true.
     */
    public void enterSelectionMode(int position) {
        selectionMode = !selectionMode;
        toggleItemSelection(position);
        allSelected = false;
        if (selectedItems.size() == mediaList.size()) {
            allSelected = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Copies into the existing list instead of replacing it. The selection is not pruned here;
     * when a later bind finds a selected video stored under another id, it runs syncSelection.
     */
    public void updateMediaList(List<Video> l) {
        mediaList.clear();
        mediaList.addAll(l);
        notifyDataSetChanged();
    }

    /**
     * onCreateViewHolder only makes the two inner holder types, so the cast in the else branch
     * holds. Each holder's setPosition does all the binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewVideoHolder) {
            NewVideoHolder vh = (NewVideoHolder) holder;
            vh.setPosition(position);
        } else {
            NewVideoGridHolder vhz = (NewVideoGridHolder) holder;
            vhz.setPosition(position);
        }
    }

    /**
     * viewType is ignored, so every holder follows the flags as they are at creation time, and
     * holders already created keep their layout. previewMode changes the layout for list rows and
     * horizontal grids but not for the vertical grid.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (horizontalGrid) {
            View v = LayoutInflater.from(parent.getContext()).inflate(previewMode ? R.layout.item_video_preview_grid_horizontal : R.layout.item_video_grid_horizontal, parent, false);
            return new NewVideoGridHolder(v);
        }
        if (gridMode) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_grid, parent, false);
            return new NewVideoGridHolder(v);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(previewMode ? R.layout.item_videos_preview : R.layout.item_videos, parent, false);
        return new NewVideoHolder(view);
    }

    public List<com.quateren.videoplayer.data.db.model.Video> getMediaList() {
        return mediaList;
    }

    public LongSparseArray<com.quateren.videoplayer.data.db.model.Video> getSelectedItems() {
        return selectedItems;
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

    /**
     * True when select-all was requested or the selection UI is hidden.
     */
    public boolean isSelectAllActive() {
        return selectAllRequested || hideSelectionUi;
    }

    public void setSelectedCountView(TextView tv) {
        selectedCountView = tv;
    }

    public void setActionIcon(AppCompatImageView iv) {
        selectionActionView = iv;
    }

    public void setSelectAllCheckBox(AppCompatCheckBox cb) {
        selectAllCheckBox = cb;
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    public void setShowLetters(boolean showLetters) {
        this.showLetters = showLetters;
    }

    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
    }

    public void setHorizontalGrid(boolean horizontalGrid) {
        this.horizontalGrid = horizontalGrid;
    }



    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDragListener(ItemTouchHelper dragListener) {
        this.dragListener = dragListener;
    }

    public void setItemMoveListener(PlaylistDetailAdapter.ItemMoveListener itemMoveListener) {
        this.itemMoveListener = itemMoveListener;
    }

    /**
     * List row: adds a size-and-folder line and a drag handle to the views the grid cell has.
     */
    class NewVideoHolder extends ItemHolder {
        @BindView(R.id.iv_video_thumbnail)
        ImageView ivThumbnail;

        @BindView(R.id.tv_video_name)
        TextView tvTitle;

        @BindView(R.id.tv_duration)
        TextView tvDuration;

        @BindView(R.id.tv_duration_played)
        TextView tv_duration_played;

        @BindView(R.id.checkbox)
        CheckBox checkBox;

        @BindView(R.id.ib_item_video_more)
        AppCompatImageView ivMenu;

        @BindView(R.id.pb_progress)
        ProgressBar pb_progress;
        @BindView(R.id.iv_play)
        ImageView iv_hold_drag;

        NewVideoHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            ((BaseActivity) v.getContext()).updateThemeTint(checkBox);
            ((BaseActivity) v.getContext()).tintProgressBar(pb_progress);
        }

        @Override
        protected void bindData() {
        }

        /**
         * Binds the video at pos and reinstalls every listener, because a holder is reused for
         * other positions.
         */
        @Override
        public void setPosition(int pos) {
            super.setPosition(pos);
            final com.quateren.videoplayer.data.db.model.Video video = mediaList.get(pos);

            // Preview rows with a nonzero progressTint recolor the progress bar.
            if (previewMode && progressTint != 0) {
                ((BaseActivity) itemView.getContext()).tintProgressBarWith(pb_progress, progressTint);
            }
            // Selection mode swaps the overflow menu for the check box. The count view and header
            // check box are refreshed here too, so any bind also updates these shared views.
            if (selectionMode) {
                checkBox.setVisibility(View.VISIBLE);
                ivMenu.setVisibility(View.GONE);
                if (selectedCountView != null && !hideSelectionUi) {
                    selectedCountView.setVisibility(View.VISIBLE);
                    selectedCountView.setText(MediaUtils.padZero(selectedItems.size()));
                }

                if (selectAllCheckBox != null) {
                    if (allSelected) {
                        selectAllCheckBox.setChecked(true);
                    } else {
                        selectAllCheckBox.setChecked(false);
                    }
                }
            } else {
                ivMenu.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
                if (selectedCountView != null) {
                    selectedCountView.setVisibility(View.GONE);
                }
            }

            // The box is checked when the id maps to an equal video. If the same video is stored
            // under a different id, syncSelection rebuilds the selection before the box is
            // checked.
            if (selectedItems.get(video.getId()) != null && selectedItems.get(video.getId()).equals(video)) {
                checkBox.setChecked(true);
            } else {
                if (selectedItems.indexOfValue(video) >= 0) {
                    syncSelection();
                    checkBox.setChecked(true);
                } else
                    checkBox.setChecked(false);
            }

            Logger.log(selectedItems.indexOfKey(video.getId()) + ">>>" + video.getId() + ">>>>");
            tvTitle.setText(video.getTitle());

            // Durations above -1 are formatted; any other value shows the unknown string. The
            // bar's max is the duration and its progress the saved position, both cast to int, so
            // a duration of 120000 with curPos 30000 fills a quarter of the bar.
            String duration = tvDuration.getContext().getString(R.string.unknow);
            if (video.getDuration() > -1) {
                duration = TimeFormat.formatDuration(video.getDuration());
            }
            tvDuration.setText(duration);
            pb_progress.setMax((int) video.getDuration());
            pb_progress.setProgress((int) video.getCurPos());
            PlayerSettings.getProgressPercent(video);
            // Uses the stored size when it is positive; otherwise it asks the file system.
            long sz = video.getSize() > 0 ? video.getSize() : MediaFileUtils.getFileSize(new File(video.getData()).getAbsolutePath());
            File file = new File(video.getData());
            // The subtitle reads "<size>  |  <folder>", so for /sdcard/Movies/a.mp4 the folder
            // part is Movies.
            StringBuffer sbi = new StringBuffer();
            sbi.append(MediaFileUtils.formatFileSize(sz));
            sbi.append("  |  ").append(file.getParentFile().getName());
            tv_duration_played.setText(sbi.toString());
            ivThumbnail.setVisibility(View.VISIBLE);
            // These formats skip Glide and go straight to the thumbnail loader.
            if (video.getData().toLowerCase().endsWith(".mpg") || video.getData().toLowerCase().endsWith(".avi") || video.getData().toLowerCase().endsWith(".mpeg") || video.getData().toLowerCase().endsWith(".wmv") || video.getData().toLowerCase().endsWith(".flv")) {
                // The theme's video icon shows until the loader supplies a 195 by 120 thumbnail.
                ivThumbnail.setImageResource(BaseFragment.resolveAttrResourceId(ivThumbnail.getContext(), R.attr.ic_video));
                thumbnailLoader.loadThumbnail(video.getData(), ivThumbnail, 195, 120);
            } else {
                // Other files load through Glide from a file Uri, with the video icon as
                // placeholder, and a failed load falls back to the thumbnail loader. Both
                // callbacks return false, so Glide still completes its own handling of the target.
                Glide.with(ivThumbnail.getContext()).load(Uri.fromFile(new File(video.getData()))).placeholder(BaseFragment.resolveAttrResourceId(ivThumbnail.getContext(), R.attr.ic_video)).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        thumbnailLoader.loadThumbnail(video.getData(), ivThumbnail, 195, 120);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(ivThumbnail);
            }
            // The tags let the shared itemClickListener tell which video and which adapter a click
            // came from.
            final NewVideoHolder holder = this;
            ivMenu.setTag(video);
            ivMenu.setTag(R.id.ll_item, NewVideoAdapter.this);
            ivMenu.setOnClickListener(v -> holder.onMenuClick(v));

            itemView.setTag(video);
            itemView.setTag(R.id.ll_item, NewVideoAdapter.this);
            itemView.setOnClickListener(v -> holder.selectOnClick(video, v));
            // Check-box clicks and row clicks go to different handlers. The check-box handler
            // toggles even outside selection mode; the row handler toggles only inside it.
            checkBox.setOnClickListener(v -> holder.selectOnCheck(video, v));

            // The handle is hidden unless dragEnabled is set. On ACTION_DOWN it starts an
            // ItemTouchHelper drag, and returning false lets the event continue to other handlers.
            if (dragEnabled) {
                iv_hold_drag.setVisibility(View.VISIBLE);
            } else {
                iv_hold_drag.setVisibility(View.GONE);
            }
            iv_hold_drag.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        dragListener.startDrag(holder);
                    }
                    return false;
                }
            });

        }

        /**
         * Toggles the video in any mode, updates allSelected, the header check box, the action
         * icon and the count, then forwards the click. Example: with two videos and one selected,
         * checking the other makes the size 2, equal to the list size, so allSelected and the
         * header box turn on.
         */
        private void selectOnCheck(Video video, View v) {
            if (selectedItems.get(video.getId()) == null) {
                selectedItems.put(video.getId(), video);
                checkBox.setChecked(true);
                if (selectedItems.size() == mediaList.size()) {
                    allSelected = true;
                }
            } else {
                checkBox.setChecked(false);
                selectedItems.delete(video.getId());
                allSelected = false;
            }

            if (selectAllCheckBox != null) {
                if (allSelected) {
                    selectAllCheckBox.setChecked(true);
                } else {
                    selectAllCheckBox.setChecked(false);
                }
            }
            if (selectionActionView != null) {
                if (selectedItems.size() > 0) {
                    selectionActionView.setEnabled(true);
                    selectionActionView.setSupportImageTintList(ColorStateList.valueOf(((BaseActivity) itemView.getContext()).themeColor));
                } else {
                    selectionActionView.setEnabled(false);
                    selectionActionView.setSupportImageTintList(null);
                }
            }

            if (selectedCountView != null) {
                selectedCountView.setText(MediaUtils.padZero(selectedItems.size()));
            }
            if (itemClickListener != null) {
                itemClickListener.onClick(v);
            }
        }

        /**
         * Only forwards the click. The listener finds the video in the tag set during bind.
         */
        private void onMenuClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onClick(v);
            }
        }

        /**
         * Toggles only in selection mode, with the same header, icon and count updates as
         * selectOnCheck. The click is forwarded in both modes, so the listener receives picks as
         * well as ordinary clicks.
         */
        private void selectOnClick(Video video, View v) {
            if (selectionMode) {
                if (selectedItems.get(video.getId()) == null) {
                    selectedItems.put(video.getId(), video);
                    checkBox.setChecked(true);
                    if (selectedItems.size() == mediaList.size()) {
                        allSelected = true;
                    }
                } else {
                    checkBox.setChecked(false);
                    selectedItems.delete(video.getId());
                    allSelected = false;
                }

                if (selectAllCheckBox != null) {
                    if (allSelected) {
                        selectAllCheckBox.setChecked(true);
                    } else {
                        selectAllCheckBox.setChecked(false);
                    }
                }

                if (selectionActionView != null) {
                    if (selectedItems.size() > 0) {
                        selectionActionView.setEnabled(true);
                        selectionActionView.setSupportImageTintList(ColorStateList.valueOf(((BaseActivity) itemView.getContext()).themeColor));
                    } else {
                        selectionActionView.setEnabled(false);
                        selectionActionView.setSupportImageTintList(null);
                    }
                }
                if (selectedCountView != null) {
                    selectedCountView.setText(MediaUtils.padZero(selectedItems.size()));
                }
            }
            if (itemClickListener != null) {
                itemClickListener.onClick(v);
            }
        }
    }

    /**
     * Grid cell with the list row's views minus the size-and-folder line and the drag handle. It
     * is used for both vertical and horizontal grids.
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

        @BindView(R.id.pb_progress)
        ProgressBar pb_progress;

        NewVideoGridHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            ((BaseActivity) v.getContext()).updateThemeTint(checkBox);
            ((BaseActivity) v.getContext()).tintProgressBar(pb_progress);
        }

        @Override
        protected void bindData() {
        }

        /**
         * Binds like the list row, except that hideSelectionUi can hide the check box, there is no
         * size-and-folder line or drag handle, and Glide loads from the path string rather than a
         * file Uri.
         */
        @Override
        public void setPosition(int pos) {
            super.setPosition(pos);
            final Video video = mediaList.get(pos);

            if (previewMode && progressTint != 0) {
                ((BaseActivity) itemView.getContext()).tintProgressBarWith(pb_progress, progressTint);
            }
            if (selectionMode) {
                ivMenu.setVisibility(View.GONE);
                checkBox.setVisibility(hideSelectionUi ? View.GONE : View.VISIBLE);
                if (selectedCountView != null && !hideSelectionUi) {
                    selectedCountView.setVisibility(View.VISIBLE);
                    selectedCountView.setText(MediaUtils.padZero(selectedItems.size()));
                }
                if (selectAllCheckBox != null) {
                    if (allSelected) {
                        selectAllCheckBox.setChecked(true);
                    } else {
                        selectAllCheckBox.setChecked(false);
                    }
                }
            } else {
                checkBox.setVisibility(View.GONE);
                ivMenu.setVisibility(View.VISIBLE);
                if (selectedCountView != null) {
                    selectedCountView.setVisibility(View.GONE);
                }
            }

            if (selectedItems.get(video.getId()) != null && selectedItems.get(video.getId()).equals(video)) {
                checkBox.setChecked(true);
            } else {
                if (selectedItems.indexOfValue(video) >= 0) {
                    syncSelection();
                    checkBox.setChecked(true);
                } else
                    checkBox.setChecked(false);
            }

            Logger.log(selectedItems.indexOfKey(video.getId()) + ">>>" + video.getId() + ">>>>");
            tvTitle.setText(video.getTitle());

            String duration = tvDuration.getContext().getString(R.string.unknow);
            if (video.getDuration() > -1) {
                duration = TimeFormat.formatDuration(video.getDuration());
            }
            tvDuration.setText(duration);
            pb_progress.setMax((int) video.getDuration());
            pb_progress.setProgress((int) video.getCurPos());
            ivThumbnail.setVisibility(View.VISIBLE);
            // These formats skip Glide and go straight to the thumbnail loader.
            if (video.getData().toLowerCase().endsWith(".mpg") || video.getData().toLowerCase().endsWith(".avi") || video.getData().toLowerCase().endsWith(".mpeg") || video.getData().toLowerCase().endsWith(".wmv") || video.getData().toLowerCase().endsWith(".flv")) {
                ivThumbnail.setImageResource(BaseFragment.resolveAttrResourceId(ivThumbnail.getContext(), R.attr.ic_video));
                thumbnailLoader.loadThumbnail(video.getData(), ivThumbnail, 195, 120);
            } else
                Glide.with(ivThumbnail.getContext()).load(video.getData()).placeholder(BaseFragment.resolveAttrResourceId(ivThumbnail.getContext(), R.attr.ic_video)).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        thumbnailLoader.loadThumbnail(video.getData(), ivThumbnail, 195, 120);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(ivThumbnail);

            final NewVideoAdapter.NewVideoGridHolder holder = this;
            ivMenu.setTag(video);
            ivMenu.setTag(R.id.ll_item, NewVideoAdapter.this);
            ivMenu.setOnClickListener(v -> holder.onMenuClick(v));

            itemView.setTag(video);
            itemView.setTag(R.id.ll_item, NewVideoAdapter.this);
            itemView.setOnClickListener(v -> holder.selectOnClick(video, v));
            checkBox.setOnClickListener(v -> holder.selectOnCheck(video, v));
        }

        /**
         * Unlike the list row's version, this toggles only in selection mode and forwards the
         * click only outside it, so in selection mode itemClickListener is not called.
         */
        private void selectOnCheck(Video video, View v) {
            if (selectionMode) {
                if (selectedItems.get(video.getId()) == null) {
                    selectedItems.put(video.getId(), video);
                    checkBox.setChecked(true);
                    if (selectedItems.size() == mediaList.size()) {
                        allSelected = true;
                    }
                } else {
                    checkBox.setChecked(false);
                    selectedItems.delete(video.getId());
                    allSelected = false;
                }

                if (selectAllCheckBox != null) {
                    if (allSelected) {
                        selectAllCheckBox.setChecked(true);
                    } else {
                        selectAllCheckBox.setChecked(false);
                    }
                }
                if (selectionActionView != null) {
                    if (selectedItems.size() > 0) {
                        selectionActionView.setEnabled(true);
                        selectionActionView.setSupportImageTintList(ColorStateList.valueOf(((BaseActivity) itemView.getContext()).themeColor));
                    } else {
                        selectionActionView.setEnabled(false);
                        selectionActionView.setSupportImageTintList(null);
                    }
                }

                if (selectedCountView != null) {
                    selectedCountView.setText(MediaUtils.padZero(selectedItems.size()));
                }
            } else if (itemClickListener != null) {
                itemClickListener.onClick(v);
            }
        }

        private void onMenuClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onClick(v);
            }
        }

        /**
         * Same flow as selectOnCheck: in selection mode a click only changes the selection;
         * outside it, the click goes to itemClickListener.
         */
        private void selectOnClick(Video video, View v) {
            if (selectionMode) {
                if (selectedItems.get(video.getId()) == null) {
                    selectedItems.put(video.getId(), video);
                    checkBox.setChecked(true);
                    if (selectedItems.size() == mediaList.size()) {
                        allSelected = true;
                    }
                } else {
                    checkBox.setChecked(false);
                    selectedItems.delete(video.getId());
                    allSelected = false;
                }

                if (selectAllCheckBox != null) {
                    if (allSelected) {
                        selectAllCheckBox.setChecked(true);
                    } else {
                        selectAllCheckBox.setChecked(false);
                    }
                }

                if (selectionActionView != null) {
                    if (selectedItems.size() > 0) {
                        selectionActionView.setEnabled(true);
                        selectionActionView.setSupportImageTintList(ColorStateList.valueOf(((BaseActivity) itemView.getContext()).themeColor));
                    } else {
                        selectionActionView.setEnabled(false);
                        selectionActionView.setSupportImageTintList(null);
                    }
                }
                if (selectedCountView != null) {
                    selectedCountView.setText(MediaUtils.padZero(selectedItems.size()));
                }
            } else if (itemClickListener != null) {
                itemClickListener.onClick(v);
            }
        }
    }


}
