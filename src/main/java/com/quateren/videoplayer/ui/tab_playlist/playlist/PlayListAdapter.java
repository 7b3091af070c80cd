/*
 * Feeds a RecyclerView with playlists, choosing one of two holder types and one of several item
 * layouts from mode flags, and keeps a multi-selection keyed by playlist id. Each holder's
 * setPosition draws its row and recomputes a media count through removeExcludedMedia using
 * semicolon-separated exclusion strings. It also wires click handlers that either toggle selection
 * or pass the clicked view to the single item click listener. The selection map, the allSelected
 * flag, the optional count view and the select-all button form shared state that the click
 * handlers, toggleSelectAll and clearSelection update together.
 */
package com.quateren.videoplayer.ui.tab_playlist.playlist;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.data.db.model.Playlist;
import com.quateren.videoplayer.ui.base.BaseFragment;

import app.util.Logger;
import app.util.MediaUtils;

import app.theme2.BaseActivity;
import app.theme2.ItemHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.popup.PopupMenuHelper;

public class PlayListAdapter extends RecyclerView.Adapter<ItemHolder> {
    private List<Playlist> playlists;
    private View.OnClickListener itemClickListener;
    private PopupMenuHelper helper;
    /**
     * The grid, horizontal, audio and compact flags are read when holders are created, and audio
     * and compact are read again on each bind. Their setters do not redraw, so a change shows only
     * in holders created or rebound afterwards.
     */
    private boolean gridMode = false;
    public boolean selectionMode = false;
    private boolean audioMode = false;
    public boolean previewMode = false;
    private boolean horizontalMode = false;
    boolean compactMode = false;
    /**
     * Selected playlists keyed by getId(). LongSparseArray keeps its keys sorted, so index-based
     * reads walk the selection in ascending id order.
     */
    public LongSparseArray<Playlist> selectedPlaylists;
    public AppCompatImageView selectAllButton;
    /**
     * Optional. When set, it shows the number of selected playlists, zero-padded by
     * MediaUtils.padZero.
     */
    TextView countView;
    /**
     * Becomes true when toggleSelectAll selects everything, or when a click brings the selection
     * size up to the list size. Any deselection makes it false again.
     */
    private boolean allSelected = false;
    /**
     * Semicolon-separated path lists. A null or empty string means there are no exclusions of that
     * kind.
     */
    String excludedFolderPaths;
    String excludedFilePaths;
    /**
     * Scratch list rebuilt from the two strings above on every removeExcludedMedia call.
     */
    List<String> excludedEntries;

    public PlayListAdapter(List<Playlist> playlists, Context context) {
        this.playlists = playlists;
        this.helper = new PopupMenuHelper(context);
        selectedPlaylists = new LongSparseArray<>();
    }

    // Drops trashed media and media matching an excluded file or folder path; returns what is left.
    private int removeExcludedMedia(List<Media> list) {
        // Cleared first so entries left from the previous row's call never carry over into this
        // one; the list object itself is reused.
        if (excludedEntries != null)
            excludedEntries.clear();

        if (excludedFilePaths != null && !excludedFilePaths.isEmpty()) {
            if (excludedEntries == null) {
                excludedEntries = new ArrayList<>();
            }
            // Example: "a/x.mp4;a/y.mp4" gives two entries. String.split drops trailing empty
            // strings, so a trailing semicolon adds no empty entry.
            String[] split = excludedFilePaths.split(";");
            excludedEntries.addAll(Arrays.asList(split));
        }

        if (excludedFolderPaths != null && !excludedFolderPaths.isEmpty()) {
            if (excludedEntries == null)
                excludedEntries = new ArrayList<>();
            excludedEntries.addAll(Arrays.asList(excludedFolderPaths.split(";")));
        }

        // A media item survives only if it is not trashed and its path matches no entry. Folder
        // entries are compared with getParentPath(), or with the parent directory of the data path
        // when getParentPath() is null.
        for (Iterator<Media> iterator = list.iterator(); iterator.hasNext(); ) {
            Media media = iterator.next();
            if (media.isInTrash())
                iterator.remove();
            else if (excludedEntries != null && excludedEntries.size() > 0)
                for (Iterator<String> iterator1 = excludedEntries.iterator(); iterator1.hasNext(); ) {
                    String entry = iterator1.next();
                    String data = media.getData();
                    String parentPath = media.getParentPath();

                    // Both tests are exact string equality, so a folder entry excludes only media
                    // directly inside that folder, not media in its subfolders.
                    boolean isEquals = data != null && data.equals(entry);
                    boolean isEqualsFolder = parentPath != null
                            ? parentPath.equals(entry)
                            : (data != null && (new File(data)).getParentFile().getAbsolutePath().equals(entry));
                    if (isEquals || isEqualsFolder) {
                        iterator.remove();
                        // An exact file match drops that entry from the scratch list, so later
                        // media in this call are not compared against it. Folder entries stay
                        // because one folder can match many media.
                        if (isEquals)
                            iterator1.remove();
                        break;
                    }
                }
        }
        // The count comes from the caller's copy, so the playlist's own lists are left unchanged.
        return list.size();
    }

    /**
     * Returns a new list in ascending id order; an empty selection gives an empty list.
     */
    public ArrayList<Playlist> getSelectedPlaylists() {
        ArrayList<Playlist> list = new ArrayList<>();
        if (selectedPlaylists.size() > 0) {
            for (int i = 0; i < selectedPlaylists.size(); i++)
                list.add(selectedPlaylists.valueAt(i));
        }
        return list;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Video with horizontalMode uses PlaylistVideoHolder with the preview or plain horizontal
        // layout. Video with gridMode uses PlaylistVideoHolder with the grid layout. Any other
        // video case uses PlaylistViewHolder with the list layout. Audio always uses
        // PlaylistViewHolder, grid or list, and ignores horizontalMode. Example: audio off,
        // horizontal on, preview on gives item_playlist_video_preview_horizontal.
        if (!audioMode) {
            if (horizontalMode) {
                int layoutId = previewMode ? R.layout.item_playlist_video_preview_horizontal
                        : R.layout.item_playlist_video_horizontal;
                return new PlaylistVideoHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
            }
            if (gridMode) {
                return new PlaylistVideoHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist_video_grid, parent, false));
            } else {
                return new PlaylistViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist_video, parent, false));
            }
        }
        return new PlaylistViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(gridMode ? R.layout.item_playlist_grid : R.layout.item_playlist, parent, false));
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(boolean z) {
        selectionMode = z;
        // A full redraw lets every visible holder swap its menu button for a checkbox, or back
        // again.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // All drawing happens in each holder type's overridden setPosition.
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    public void enableCompactMode() {
        compactMode = true;
    }

    public void setAudioMode(boolean z) {
        audioMode = z;
    }

    public void setCountView(TextView textView) {
        this.countView = textView;
    }

    public void setSelectAllButton(AppCompatImageView r) {
        this.selectAllButton = r;
    }

    public void setExcludedFilters(String filePaths, String folderPaths) {
        excludedFilePaths = filePaths;
        excludedFolderPaths = folderPaths;
        // Redraws so every row recomputes its count with the new filters. The quiet variant below
        // leaves shown counts stale until rows rebind.
        notifyDataSetChanged();
    }

    public void setExcludedFiltersQuietly(String filePaths, String folderPaths) {
        excludedFilePaths = filePaths;
        excludedFolderPaths = folderPaths;
    }

    public boolean toggleSelectAll() {
        // Selecting all adds only playlists whose ids are not yet keyed, so existing entries keep
        // their instances; deselecting empties the map. Example: with three playlists and one
        // already selected, the first call adds two and returns true, and the next call clears all
        // three and returns false.
        if (!allSelected) {
            for (int i = 0; i < playlists.size(); i++) {
                Playlist playlist = playlists.get(i);
                if (selectedPlaylists.get(playlist.getId()) == null)
                    selectedPlaylists.put(playlist.getId(), playlist);
            }
            notifyDataSetChanged();
        } else {
            selectedPlaylists.clear();
            notifyDataSetChanged();
        }
        allSelected = !allSelected;
        return allSelected;
    }

    public void clearSelection() {
        // Leaves selection mode and resets both the map and the flag, so the next selection starts
        // empty.
        selectionMode = false;
        selectedPlaylists.clear();
        allSelected = false;
        notifyDataSetChanged();
    }

    public void setGridMode(boolean z) {
        gridMode = z;
    }

    public void setHorizontalMode(boolean z) {
        horizontalMode = z;
    }

    public void setItemClickListener(View.OnClickListener onClickListener) {
        itemClickListener = onClickListener;
    }

    public void setPlaylists(List<Playlist> list) {
        // The selection map is kept across the swap; only toggleSelectAll or clearSelection
        // empties it.
        playlists = list;
        notifyDataSetChanged();
    }

    /**
     * Row holder for audio playlists and for the plain video list. It shows the name, the media
     * count, and either a menu button or a selection checkbox.
     */
    class PlaylistViewHolder extends ItemHolder {
        @BindView(R.id.iv_playlist_thumbnail)
        ImageView thumbnail;
        @BindView(R.id.tv_playlist_name)
        TextView tvPlaylistName;
        @BindView(R.id.tv_track)
        TextView tvTrack;
        @BindView(R.id.ib_item_playlist_more)
        AppCompatImageView ivMore;
        @BindView(R.id.img_track)
        ImageView img_track;
        @BindView(R.id.iv_play)
        ImageView ivPlay;
        @BindView(R.id.checkbox)
        AppCompatCheckBox checkBox;

        @Override
        protected void bindData() {

        }

        public PlaylistViewHolder(View view) {
            super(view);
            // ButterKnife.bind finds the generated binding by class name and fills the @BindView
            // fields, which are null until this call returns.
            ButterKnife.bind(this, view);
            img_track.setImageResource(R.drawable.ic_num_of_music);
            img_track.setVisibility(View.GONE);
            // This inner holder reads the adapter's compactMode at construction, so compact
            // styling applies only to holders created after enableCompactMode.
            if (compactMode) {
                img_track.setVisibility(View.GONE);
                ivMore.setVisibility(View.GONE);
                tvPlaylistName.setTextSize(17.0f);
                view.findViewById(R.id.divide).setVisibility(View.GONE);
                tvTrack.setTextSize(12.0f);
            }
            ((BaseActivity) view.getContext()).updateThemeTint(checkBox);
            // The divider's start margin is zeroed only for the plain video list layout. The cast
            // requires the divider's parent to be a RelativeLayout.
            if (!audioMode && !horizontalMode && !gridMode) {
                View requiredView = view.findViewById(R.id.divide);
                ViewGroup.MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) requiredView.getLayoutParams();
                layoutParams.setMarginStart(0);
                requiredView.setLayoutParams(layoutParams);
            }
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            Playlist item = playlists.get(position);
            // Both branches set visibility, so a recycled holder never keeps the previous mode's
            // controls. Leaving selection mode also unchecks the box.
            if (selectionMode) {
                checkBox.setVisibility(View.VISIBLE);
                ivMore.setVisibility(View.GONE);
            } else {
                ivMore.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
                checkBox.setChecked(false);
            }
            // Clears any tint left from a previous binding before the thumbnail is possibly
            // replaced.
            thumbnail.setColorFilter(null);
            // Favorites show a localized title instead of the stored name. In compact mode the
            // icon depends only on audioMode. Outside compact mode, only a non-favorite audio
            // playlist gets the theme's ic_playlist attribute.
            if (item.getFavorite()) {
                if (compactMode) {
                    if (!audioMode)
                        thumbnail.setImageResource(R.drawable.ic_playlist_default_mini_light);
                    else
                        thumbnail.setImageResource(R.drawable.ic_playlist_light);
                }
                tvPlaylistName.setText(itemView.getContext().getResources().getString(R.string.favorites));
            } else {
                if (compactMode) {
                    if (!audioMode)
                        thumbnail.setImageResource(R.drawable.ic_playlist_default_mini_light);
                    else
                        thumbnail.setImageResource(R.drawable.ic_playlist_light);
                } else if (audioMode) {
                    thumbnail.setImageResource(BaseFragment.resolveAttrResourceId(thumbnail.getContext(), R.attr.ic_playlist));
                }
                tvPlaylistName.setText(item.getPlaylistName());
            }
            if (compactMode) {
                tvTrack.setVisibility(View.GONE);
                tvPlaylistName.setTextColor(tvPlaylistName.getResources().getColor(R.color.black));
            }
            // resetData is called with the current mode before the song or video list is read. The
            // count comes from a copy filtered by removeExcludedMedia.
            item.resetData(audioMode);
            int count = removeExcludedMedia(audioMode
                    ? new ArrayList<>(item.getSongsNew())
                    : new ArrayList<>(item.getVideosNew()));

            // Example: a count of 3 in audio mode, with a songs string of "Songs", gives "3
            // songs". The 1 and 2 are minimum widths, so longer values get no padding.
            tvTrack.setText(String.format("%1s %2s", count,
                    audioMode ? itemView.getContext().getResources().getString(R.string.songs).toLowerCase()
                            : itemView.getContext().getResources().getString(R.string.str_tracks)));
            if (selectionMode) {
                // The box is checked when the map holds an equal playlist under this id. Failing
                // that, it is checked when the map holds this exact instance under any key,
                // because indexOfValue compares references.
                if (selectedPlaylists.get(item.getId()) != null && selectedPlaylists.get(item.getId()).equals(item))
                    checkBox.setChecked(true);
                else if (selectedPlaylists.indexOfValue(item) >= 0)
                    checkBox.setChecked(true);
                else
                    checkBox.setChecked(false);
                Logger.log(selectedPlaylists.indexOfKey(item.getId()) + ">>>" + item.getId() + ">>>>");
            }
            // The tag lets the shared item click listener get the row's playlist from the clicked
            // view.
            itemView.setTag(item);
            itemView.setOnClickListener(v -> onRowClick(item, v));
            ivMore.setTag(item);
            ivMore.setOnClickListener(this::onMenuClick);
            checkBox.setOnClickListener(v -> onCheckboxClick(item, v));
        }

        /**
         * Toggles this playlist's membership, then resyncs the select-all tint and the counter.
         * Example: with four playlists and three selected, checking the fourth makes the size 4,
         * equal to the list size, and sets allSelected; unchecking any one clears it.
         */
        private void onCheckboxClick(Playlist playlist, View i) {
            if (selectedPlaylists.get(playlist.getId()) == null) {
                selectedPlaylists.put(playlist.getId(), playlist);
                checkBox.setChecked(true);
                if (selectedPlaylists.size() == playlists.size())
                    allSelected = true;
            } else {
                checkBox.setChecked(false);
                selectedPlaylists.delete(playlist.getId());
                allSelected = false;
            }
            if (selectAllButton != null)
                selectAllButton.setSupportImageTintList(allSelected
                        ? ColorStateList.valueOf(((BaseActivity) itemView.getContext()).themeColor)
                        : null);
            if (countView != null)
                countView.setText(MediaUtils.padZero(selectedPlaylists.size()));
        }

        /**
         * While selecting, this applies the same toggle as the checkbox. Otherwise the row view,
         * tagged with its playlist, goes to the item click listener.
         */
        private void onRowClick(Playlist playlist, View i) {
            if (selectionMode) {
                if (selectedPlaylists.get(playlist.getId()) == null) {
                    selectedPlaylists.put(playlist.getId(), playlist);
                    checkBox.setChecked(true);
                    if (selectedPlaylists.size() == playlists.size())
                        allSelected = true;
                } else {
                    checkBox.setChecked(false);
                    selectedPlaylists.delete(playlist.getId());
                    allSelected = false;
                }
                if (selectAllButton != null)
                    selectAllButton.setSupportImageTintList(allSelected
                            ? ColorStateList.valueOf(((BaseActivity) itemView.getContext()).themeColor)
                            : null);
                if (countView != null)
                    countView.setText(MediaUtils.padZero(selectedPlaylists.size()));
            } else if (itemClickListener != null)
                itemClickListener.onClick(i);
        }

        /**
         * Passes the menu button, tagged with its playlist, to the same listener that receives row
         * clicks.
         */
        private void onMenuClick(View i) {
            if (itemClickListener != null)
                itemClickListener.onClick(i);
        }
    }

    /**
     * Holder for the grid and horizontal video layouts. A playlist with a null name is drawn as a
     * create-new tile instead of a real playlist.
     */
    class PlaylistVideoHolder extends ItemHolder {
        View newPlaylistLabel;
        @BindView(R.id.vBG)
        View vBG;
        @BindView(R.id.iv_video_thumbnail)
        ImageView ivThumbnail;
        @BindView(R.id.rl_size)
        View rl_size;
        @BindView(R.id.iv_new_playlist)
        View iv_new_playlist;
        @BindView(R.id.fr_button)
        View fr_button;
        @BindView(R.id.tv_video_name)
        TextView tvTitle;
        @BindView(R.id.tv_size)
        TextView tvSize;
        @BindView(R.id.checkbox)
        CheckBox checkBox;
        @BindView(R.id.ib_item_playlist_more)
        AppCompatImageView ivMenu;

        @Override
        protected void bindData() {

        }

        PlaylistVideoHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Found without ButterKnife, so a layout without this label leaves the field null
            // instead of failing; every use checks for null.
            newPlaylistLabel = view.findViewById(R.id.tv_new_playlist);
            ((BaseActivity) view.getContext()).updateThemeTint(checkBox);
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            Playlist playlist = playlists.get(position);
            itemView.setTag(playlist);
            // The second tag lets a click listener get back to this adapter from the row view.
            itemView.setTag(R.id.ll_item, PlayListAdapter.this);

            // A null name marks the create-new tile: content views are hidden, and the add icon,
            // label and background are shown. Row clicks go straight to the listener, and the
            // early return skips the selection and count work.
            if (playlist.getPlaylistName() == null) {
                ivThumbnail.setVisibility(View.INVISIBLE);
                rl_size.setVisibility(View.INVISIBLE);
                tvTitle.setVisibility(View.INVISIBLE);
                fr_button.setVisibility(View.INVISIBLE);
                iv_new_playlist.setVisibility(View.VISIBLE);
                if (newPlaylistLabel != null)
                    newPlaylistLabel.setVisibility(View.VISIBLE);
                vBG.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null)
                            itemClickListener.onClick(v);
                    }
                });
                return;
            }
            // Restores every view the tile branch changed, since a holder can be recycled between
            // the tile and real playlists.
            ivThumbnail.setVisibility(View.VISIBLE);
            rl_size.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.VISIBLE);
            fr_button.setVisibility(View.VISIBLE);
            iv_new_playlist.setVisibility(View.GONE);
            if (newPlaylistLabel != null)
                newPlaylistLabel.setVisibility(View.GONE);
            vBG.setVisibility(View.GONE);

            if (selectionMode) {
                ivMenu.setVisibility(View.GONE);
                checkBox.setVisibility(View.VISIBLE);
                // In selection mode each bind also refreshes the shared counter and select-all
                // tint, so they match the map after a toggleSelectAll or clearSelection redraw.
                if (countView != null) {
                    countView.setVisibility(View.VISIBLE);
                    countView.setText(MediaUtils.padZero(selectedPlaylists.size()));
                }
                if (selectAllButton != null)
                    selectAllButton.setSupportImageTintList(allSelected
                            ? ColorStateList.valueOf(((BaseActivity) itemView.getContext()).themeColor)
                            : null);
            } else {
                checkBox.setVisibility(View.GONE);
                ivMenu.setVisibility(View.VISIBLE);
                if (countView != null)
                    countView.setVisibility(View.GONE);
            }
            if (selectionMode) {
                if (selectedPlaylists.get(playlist.getId()) != null && selectedPlaylists.get(playlist.getId()).equals(playlist))
                    checkBox.setChecked(true);
                else if (selectedPlaylists.indexOfValue(playlist) >= 0)
                    checkBox.setChecked(true);
                else
                    checkBox.setChecked(false);
                Logger.log(selectedPlaylists.indexOfKey(playlist.getId()) + ">>>" + playlist.getId() + ">>>>");
            }

            tvTitle.setText(playlist.getPlaylistName());
            playlist.resetData(audioMode);
            // The count is shown as a bare number, for example 12, with trashed and excluded media
            // left out.
            int count = removeExcludedMedia(audioMode ?
                    new ArrayList<>(playlist.getSongsNew())
                    : new ArrayList<>(playlist.getVideosNew()));
            tvSize.setText(String.valueOf(count));
            ivThumbnail.setVisibility(View.VISIBLE);
            // For favorites, the localized title replaces the name set above.
            if (playlist.getFavorite())
                tvTitle.setText(itemView.getContext().getResources().getString(R.string.favorites));
            ivMenu.setTag(playlist);
            ivMenu.setTag(R.id.ll_item, PlayListAdapter.this);
            ivMenu.setOnClickListener(this::onMenuClick);
            itemView.setOnClickListener(v -> onThumbnailClick(playlist, v));
            checkBox.setOnClickListener(v -> onCheckboxClick(playlist, v));
        }

        /**
         * Unlike the row holder's checkbox handler, this one checks selectionMode first and passes
         * the click to the listener when not selecting.
         */
        private void onCheckboxClick(Playlist playlist, View i) {
            if (selectionMode) {
                if (selectedPlaylists.get(playlist.getId()) == null) {
                    selectedPlaylists.put(playlist.getId(), playlist);
                    checkBox.setChecked(true);
                    if (selectedPlaylists.size() == playlists.size())
                        allSelected = true;
                } else {
                    checkBox.setChecked(false);
                    selectedPlaylists.delete(playlist.getId());
                    allSelected = false;
                }
                if (selectAllButton != null)
                    selectAllButton.setSupportImageTintList(allSelected
                            ? ColorStateList.valueOf(((BaseActivity) itemView.getContext()).themeColor)
                            : null);
                if (countView != null)
                    countView.setText(MediaUtils.padZero(selectedPlaylists.size()));
            } else if (itemClickListener != null)
                itemClickListener.onClick(i);
        }

        /**
         * A row click toggles selection while selecting, with the same counter and tint refresh.
         * Otherwise it passes the row view, tagged with its playlist, to the listener.
         */
        private void onThumbnailClick(Playlist playlist, View i) {
            if (selectionMode) {
                if (selectedPlaylists.get(playlist.getId()) == null) {
                    selectedPlaylists.put(playlist.getId(), playlist);
                    checkBox.setChecked(true);
                    if (selectedPlaylists.size() == playlists.size())
                        allSelected = true;
                } else {
                    checkBox.setChecked(false);
                    selectedPlaylists.delete(playlist.getId());
                    allSelected = false;
                }
                if (selectAllButton != null)
                    selectAllButton.setSupportImageTintList(allSelected
                            ? ColorStateList.valueOf(((BaseActivity) itemView.getContext()).themeColor)
                            : null);
                if (countView != null)
                    countView.setText(MediaUtils.padZero(selectedPlaylists.size()));
            } else if (itemClickListener != null)
                itemClickListener.onClick(i);
        }

        private void onMenuClick(View v) {
            if (itemClickListener != null)
                itemClickListener.onClick(v);
        }
    }
}
