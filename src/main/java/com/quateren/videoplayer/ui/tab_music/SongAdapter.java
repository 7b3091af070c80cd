/*
 * Shows a list of songs as list rows or grid cells, with multi-select keyed by song id,
 * first-letter sections for fast scrolling, and a highlight on the song whose data matches the
 * player's current media. onCreateViewHolder picks the layout, and onBindViewHolder hands the
 * position to SongViewHolder.setPosition, which fills the views and wires the click, checkbox and
 * long-click handlers. The selection state (selectedSongs, selectionMode, allSelected) is shared
 * between the adapter and its holders. The holders also push that state to the external
 * selectAllCheckBox and selectionBar when those are set. gridMode and mostPlayedMode are read when
 * a holder is built, and their setters don't refresh, so they must be set before views are
 * created.
 */
package com.quateren.videoplayer.ui.tab_music;

import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.data.db.model.Song;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.main.MainActivity;

import app.theme.ThemeManager;

import app.util.Logger;
import app.util.TimeFormat;

import app.theme2.ItemHolder;

import java.util.ArrayList;
import java.util.List;

public class SongAdapter extends RecyclerView.Adapter<ItemHolder>
        implements FastScrollRecyclerView.SectionedAdapter {

    /**
     * The positions passed in by RecyclerView index straight into this list. setSongs stores the
     * caller's list itself, and the remove methods change it in place.
     */
    public List<Song> songs;
    private View.OnClickListener mOnClickListener;
    /**
     * Keyed by song id, so two songs with the same id count as one selection. allSelected is
     * derived by comparing this size with songs.size().
     */
    public LongSparseArray<Song> selectedSongs;
    private MainActivity activity;
    private boolean gridMode = false;
    private boolean mostPlayedMode = false;
    public boolean selectionMode = false;
    public boolean allSelected = false;
    private boolean highlightPlaying = false;
    public AppCompatCheckBox selectAllCheckBox;
    public View selectionBar;
    /**
     * Set together with longClickSelectable by setFragment. A long click selects only when that
     * flag is true and this fragment is non-null.
     */
    MusicBaseFragment fragment;
    boolean longClickSelectable ;

    /**
     * Copies the values out in the map's key order, which is ascending song id, not list order.
     * Returns an empty list when nothing is selected.
     */
    public ArrayList<Song> getSelectedSongs() {
        ArrayList<Song> songs = new ArrayList<>();
        if (selectedSongs.size() > 0) {
            for (int x = 0; x < selectedSongs.size(); x++) {
                songs.add(selectedSongs.valueAt(x));
            }
        }
        return songs;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // onCreateViewHolder only ever creates SongViewHolder, so this cast holds for every holder
        // this adapter receives.
        SongViewHolder songHolder = (SongViewHolder) holder;
        songHolder.setPosition(position);
    }

    /**
     * Toggles on the flag, not on the actual selection. With 3 songs, 1 of them selected and
     * allSelected false, the other 2 are added and the flag becomes true. The next call then
     * clears everything.
     */
    public void toggleSelectAll() {
        if (!allSelected) {
            //Select all
            for (int i = 0; i < songs.size(); i++) {
                Song song = songs.get(i);
                if (selectedSongs.get(song.getId()) == null) {
                    selectedSongs.put(song.getId(), song);
                }
            }
            notifyDataSetChanged();
        } else {
            //Clear all selected
            selectedSongs.clear();
            notifyDataSetChanged();
        }
        allSelected = !allSelected;
    }

    /**
     * Each song is removed once, by equals, at its first occurrence, and songs not in the list are
     * skipped. selectedSongs is left as it is.
     */
    public void removeSongs(List<Song> songs) {
        for (Song song : songs) {
            int index = this.songs.indexOf(song);
            if (index != -1) {
                this.songs.remove(song);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Leaves selection mode and resets both selection fields, then redraws so the row checkboxes
     * hide and uncheck.
     */
    public void clearSelection() {
        selectionMode = false;
        allSelected = false;
        selectedSongs.clear();
        notifyDataSetChanged();
    }

    /**
     * Unlike removeSongs, removeAll drops every element equal to any given song, including
     * repeats.
     */
    public void removeAllSongs(List<Song> songs) {
        this.songs.removeAll(songs);
        notifyDataSetChanged();
    }

    public void setFragment(boolean longClickSelectable ,MusicBaseFragment fragment){
        this.longClickSelectable = longClickSelectable;
        this.fragment = fragment ;
    }

    @Override
    public String getSectionName(int position) {
        // An empty string when indexing is off or the title is missing or empty. Otherwise only
        // the first character is used, so "Abba" gives "A".
        if (!sectionIndexEnabled) return "";

        Song song = songs.get(position);
        if (song != null && song.getTitle() != null && song.getTitle().length() >= 1) {
            return song.getTitle().charAt(0) + "";
        }
        return "";
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    /**
     * Stores the given list by reference, so later changes the caller makes to that list show up
     * after the next notify.
     */
    public void setSongs(List<Song> songs) {
        this.songs = songs;
        notifyDataSetChanged();
    }

    public boolean isSelectionMode() {
        return this.selectionMode;
    }

    public SongAdapter(MainActivity activity, List<Song> songs) {
        this.activity = activity;
        this.songs = songs;
        selectedSongs = new LongSparseArray<>();
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is fixed when the holder is created. Holders inflated before a setGridMode
        // call keep their old layout.
        return new SongViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(
                        gridMode ? R.layout.folder_item_grid :
                                R.layout.item_song,
                        parent, false));
    }

    boolean sectionIndexEnabled = true;

    public void setSectionIndexEnabled(boolean sectionIndexEnabled) {
        this.sectionIndexEnabled = sectionIndexEnabled;
    }

    /**
     * No refresh here: the holder constructor reads gridMode, so only newly created holders follow
     * the change. setMostPlayedMode below behaves the same way.
     */
    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
    }

    /**
     * When true, the current media's row gets the full highlight (both texts themed) even while
     * the player is paused.
     */
    public void setHighlightPlaying(boolean highlightPlaying) {
        this.highlightPlaying = highlightPlaying;
    }

    public void setMostPlayedMode(boolean mostPlayedMode) {
        this.mostPlayedMode = mostPlayedMode;
    }

    public void setOnItemClickListener(View.OnClickListener l) {
        this.mOnClickListener = l;
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    /**
     * Binds one song into a row or grid cell and routes clicks to the selection logic and to the
     * adapter's click listener.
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
        @BindView(R.id.ib_item_playlist_more)
        AppCompatImageView ivMenu;
        int tintColor = 0;
        ImageView trackImage;
        AppCompatCheckBox checkBox;

        View mostPlayedLayout;
        TextView mostPlayedText;
        AppCompatImageView mostPlayedIcon;
        View thumbnailBackground;

        /**
         * The list layout carries the checkbox and track image. The grid layout instead carries
         * the most-played widgets, whose background and visibility are set once from
         * mostPlayedMode.
         */
        SongViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            if (!gridMode) {
                trackImage = itemView.findViewById(R.id.img_track);
                checkBox = itemView.findViewById(R.id.checkbox);
            } else {
                mostPlayedLayout = itemView.findViewById(R.id.ll_most_played);
                mostPlayedText = itemView.findViewById(R.id.tv_most_played);
                mostPlayedIcon = itemView.findViewById(R.id.iv_most_played);

                thumbnailBackground = itemView.findViewById(R.id.v_playlist_thumbnail_bg);
                thumbnailBackground.setBackgroundResource(mostPlayedMode ? R.drawable.bg_boder_art_home_most_played
                        : R.drawable.bg_boder_art_home);
                mostPlayedLayout.setVisibility(mostPlayedMode ? View.VISIBLE : View.GONE);
            }
            tintColor = ThemeManager.getInstance().getNewThemeIndex();
            activity.updateThemeTint(checkBox);
        }

        /**
         * In selection mode, a tap flips the song's membership, syncs the row checkbox,
         * allSelected, the select-all box and the selection bar. Either way the click is then
         * passed to the listener.
         */
        private void onItemClick(Song song, View view) {
            if (selectionMode) {
                if (selectedSongs.get(song.getId()) == null) {
                    selectedSongs.put(song.getId(), song);
                    checkBox.setChecked(true);
                    // allSelected turns true only once the count reaches the list size: with 5
                    // songs, selecting the fifth sets it.
                    if (selectedSongs.size() == songs.size()) {
                        allSelected = true;
                    }
                } else {
                    checkBox.setChecked(false);
                    selectedSongs.delete(song.getId());
                    allSelected = false;
                }

                int selectedSongsCount = selectedSongs.size();
                if (selectAllCheckBox != null) {
                    if (selectedSongsCount == songs.size()) {
                        selectAllCheckBox.setChecked(true);
                    } else {
                        selectAllCheckBox.setChecked(false);
                    }
                }
                if (selectionBar != null) {
                    if (selectedSongsCount > 0) {
                        selectionBar.setVisibility(View.VISIBLE);
                    } else {
                        selectionBar.setVisibility(View.GONE);
                    }
                }
            }
            if (mOnClickListener != null) {
                mOnClickListener.onClick(view);
            }
        }

        /**
         * Same selection steps as onItemClick. The checkbox's own toggle is overwritten by
         * setChecked, so its shown state always follows the map.
         */
        private void onCheckBoxClick(final Song song, View view) {
            if (selectionMode) {
                if (selectedSongs.get(song.getId()) == null) {
                    selectedSongs.put(song.getId(), song);
                    checkBox.setChecked(true);
                    if (selectedSongs.size() == songs.size()) {
                        allSelected = true;
                    }
                } else {
                    checkBox.setChecked(false);
                    selectedSongs.delete(song.getId());
                    allSelected = false;
                }

                int selectedSongsCount = selectedSongs.size();
                if (selectAllCheckBox != null) {
                    if (selectedSongsCount == songs.size()) {
                        selectAllCheckBox.setChecked(true);
                    } else {
                        selectAllCheckBox.setChecked(false);
                    }
                }
                if (selectionBar != null) {
                    if (selectedSongsCount > 0) {
                        selectionBar.setVisibility(View.VISIBLE);
                    } else {
                        selectionBar.setVisibility(View.GONE);
                    }
                }
            }
            if (mOnClickListener != null) {
                mOnClickListener.onClick(view);
            }
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            // Each bind reassigns every listener and text, because recycled holders still carry
            // the previous song's state.
            final Song song = songs.get(position);
            if (mostPlayedMode) {
                this.mostPlayedText.setText(String.valueOf(song.getPlayCount()));
            }
            if (!gridMode) {
                if (selectionMode) {
                    checkBox.setVisibility(View.VISIBLE);
                    ivMenu.setVisibility(View.GONE);
                } else {
                    ivMenu.setVisibility(View.VISIBLE);
                    checkBox.setVisibility(View.GONE);
                }
            }
            if (!gridMode) {
                // A row counts as selected only when the stored entry equals this song, not merely
                // when its id matches.
                boolean selected = (selectedSongs.get(song.getId()) != null)
                        && (selectedSongs.get(song.getId()).equals(song));
                if (selected) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }

            Logger.log(selectedSongs.indexOfKey(song.getId()) + ">>>" + song.getId() + ">>>>");
            // 0 = not current, 1 = current media, 2 = current media and playing (or highlight forced)
            int highlight = 0;
            // Any exception from the service lookup is printed and leaves highlight at 0, so the
            // row is drawn as not current.
            try {
                Media media = activity.getVideoService().getCurrentMedia();
                if (media != null && media.getData().equals(song.getData())) {
                    highlight = 1;
                    if (highlightPlaying || activity.getVideoService().isPlaying()) {
                        highlight = 2;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // State 1 themes only the title. State 2 themes both title and artist. State 0 uses
            // the bar item colour for the title.
            if (highlight == 1) {
                BaseFragment.applyThemeColor(activity, tvTitle, null, false);
                tvArtist.setTextColor(activity.getResources().getColor(R.color.none_theme));
            } else if (highlight == 2) {
                BaseFragment.applyThemeColor(activity, tvTitle, null, false);
                BaseFragment.applyThemeColor(activity, tvArtist, null, false);
            } else {
                tvTitle.setTextColor(BaseFragment.getThemeColor(activity, R.attr
                        .bar_item_color));
                tvArtist.setTextColor(activity.getResources().getColor(R.color.none_theme));
            }

            tvTitle.setText(song.getTitle());
            String duration = tvArtist.getContext().getString(R.string.unknow);
            long durationValue = song.getDuration();
            // Durations below zero keep the "unknown" string. Zero and above are formatted by
            // TimeFormat.
            if (durationValue > -1) {
                duration = TimeFormat.formatDuration(durationValue);
            }
            StringBuffer buffer = new StringBuffer();
            // List rows read "duration  |  artist", while grid cells show only the artist name.
            if (!gridMode) {
                buffer.append(duration);
                buffer.append("  |  ");
            }
            buffer.append(song.getArtistName());
            tvArtist.setText(buffer.toString());
            // The song is stored as the tag so the shared click listener can recover it from the
            // clicked view.
            ivMenu.setTag(song);
            ivMenu.setOnClickListener(SongViewHolder.this::onMenuClick);
            rlItem.setTag(song);
            rlItem.setOnClickListener(view -> onItemClick(song, view));
            // When allowed and not already in selection mode, a long click toggles the song's
            // selection without touching the row checkbox, then asks the fragment to refresh.
            // Otherwise the listener is removed and long clicks are disabled outright.
            if (longClickSelectable && !selectionMode) {
                rlItem.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (fragment!=null){
                            if (selectedSongs.get(song.getId()) == null) {
                                selectedSongs.put(song.getId(), song);
                                if (selectedSongs.size() == songs.size()) {
                                    allSelected = true;
                                }
                            } else {
                                selectedSongs.delete(song.getId());
                                allSelected = false;
                            }

                            int selectedSongsCount = selectedSongs.size();
                            if (selectAllCheckBox != null) {
                                if (selectedSongsCount == songs.size()) {
                                    selectAllCheckBox.setChecked(true);
                                } else {
                                    selectAllCheckBox.setChecked(false);
                                }
                            }
                            if (selectionBar != null) {
                                if (selectedSongsCount > 0) {
                                    selectionBar.setVisibility(View.VISIBLE);
                                } else {
                                    selectionBar.setVisibility(View.GONE);
                                }
                            }
                            fragment.refreshSelection();
                        }

                        return true;
                    }
                });
            } else {
                rlItem.setOnLongClickListener(null);
                rlItem.setLongClickable(false);
            }
            // Only the list layout has a checkbox, so grid cells get no checkbox handler.
            if (!gridMode)
                checkBox.setOnClickListener(view -> onCheckBoxClick(song, view));
        }

        /**
         * Left empty: all binding is done in setPosition.
         */
        @Override
        protected void bindData() {
        }

        /**
         * The menu tap goes to the same listener as a row tap. The listener can tell them apart by
         * the clicked view, and read the song from its tag.
         */
        private void onMenuClick(View view) {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(view);
            }
        }
    }
}
