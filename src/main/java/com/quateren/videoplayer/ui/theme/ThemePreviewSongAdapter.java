/*
 * Supplies song rows to a RecyclerView for a theme preview. onCreateViewHolder inflates one row
 * layout, and onBindViewHolder only forwards the position to ThemeHolder.setPosition; the inner
 * ViewHolder overrides that method to fill the row from the shared songs list. The four colors are
 * adapter state that every holder reads while binding, and row 1 always gets the playing look. The
 * setters trigger no refresh, so a new color or list reaches only rows bound after the change
 * unless the caller notifies the adapter.
 */
package com.quateren.videoplayer.ui.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Song;

import app.theme.ThemeHolder;
import app.util.MediaUtils;
import app.util.TimeFormat;

import java.util.List;

public class ThemePreviewSongAdapter extends RecyclerView.Adapter<ThemeHolder> {
    private Context context;
    private List<Song> songs;

    /**
     * All four colors start at 0, which is fully transparent, until their setters are called.
     */
    private int playingTitleColor;
    private int titleColor;
    private int artistColor;
    private int moreIconColor;

    public ThemePreviewSongAdapter(Context context, List<Song> songs) {
        this.context = context;
        this.songs = songs;
    }

    @Override
    public ThemePreviewSongAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.item_mp_preview_song, parent, false);
        return new ThemePreviewSongAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ThemeHolder holder, int position) {
       holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the current list, so it must be non-null before the
        // RecyclerView asks for it.
        return songs.size();
    }

    public void setMoreIconColor(int moreIconColor) {
        this.moreIconColor = moreIconColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setPlayingTitleColor(int playingTitleColor) {
        this.playingTitleColor = playingTitleColor;
    }

    public void setArtistColor(int artistColor) {
        this.artistColor = artistColor;
    }

    /**
     * Swaps the list reference without copying it or notifying observers, so the caller has to
     * request a redraw.
     */
    public void setSongs(List<Song> songs) {
        this.songs = songs;
    }

    /**
     * Inner (non-static) class so that setPosition can read the adapter's songs, context and
     * colors directly.
     */
    public class ViewHolder extends ThemeHolder {

        @BindView(R.id.mp_iv_item_song_avatar)
        ImageView ivItemSongAvatar;

        @BindView(R.id.mp_tv_item_song_title)
        TextView tvItemSongTitle;

        @BindView(R.id.mp_tv_item_song_artist)
        TextView tvItemSongArtist;

        @BindView(R.id.mp_ib_item_song_more)
        ImageView ibItemSongMore;

        @BindView(R.id.mp_rl_song)
        RelativeLayout rlSong;

        @BindView(R.id.mp_iv_wave)
        ImageView ivPlayerWave;


        public ViewHolder(View view) {
            super(view);
            // Binds the annotated fields through the generated
            // ThemePreviewSongAdapter$ViewHolder_ViewBinding, which must happen before setPosition
            // touches them.
            ButterKnife.bind(this, view);
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            Song mediaEntry = songs.get(position);
            mediaEntry.getData();
            tvItemSongTitle.setText(mediaEntry.getTitle());
            tvItemSongArtist.setTextColor(artistColor);
            String unknown = tvItemSongArtist.getContext().getString(R.string.unknow);
            long duration = mediaEntry.getDuration();
            // Only negative durations get the unknown label; 0 still goes through
            // TimeFormat.formatDuration.
            String txtDuration = duration > -1 ? TimeFormat.formatDuration(duration) : unknown;
            // The secondary line is the duration, a padded bar, then the artist, e.g. duration -1
            // with artist "X" gives the unknown string, then "  |  X".
            tvItemSongArtist.setText(new StringBuffer(txtDuration)
                    .append("  |  ").append(mediaEntry.getArtistName()).toString());
            // The cursor id is narrowed to int before the cover path is built, so values above the
            // int range would wrap.
            MediaUtils.loadSongCover(context, MediaUtils.getCoverPath((int) mediaEntry.getCursorId(),
                    mediaEntry.getId(), mediaEntry.getPhotoName()), ivItemSongAvatar);
            // The second row previews the song that is playing
            if (position == 1) {
                ivPlayerWave.setVisibility(View.VISIBLE);
                tvItemSongTitle.setTextColor(playingTitleColor);
            }else {
                // Holders are recycled, so the non-playing branch must undo the wave icon and
                // title color that row 1 may have left behind.
                ivPlayerWave.setVisibility(View.GONE);
                ivPlayerWave.setBackground(null);
                tvItemSongTitle.setTextColor(titleColor);
            }

            // The more icon is tinted on every bind, including with 0 if setMoreIconColor was
            // never called.
            ibItemSongMore.setColorFilter(moreIconColor);
        }

        @Override
        protected void onPositionChanged() {

        }

    }
}
