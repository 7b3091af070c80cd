/*
 * Binds the playlist row holder's seven view fields by id from an inflated item layout and
 * releases them on unbind, in the same pattern as the video holder binding. Every lookup is
 * required, so a missing id or a wrong view class fails while the holder is being constructed.
 */
package com.quateren.videoplayer.ui.tab_playlist.playlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;

public class PlayListAdapter$PlaylistViewHolder_ViewBinding implements Unbinder {
    private PlayListAdapter.PlaylistViewHolder holder;

    public PlayListAdapter$PlaylistViewHolder_ViewBinding(PlayListAdapter.PlaylistViewHolder holder, View source) {
        this.holder = holder;
        holder.thumbnail = Utils.findRequiredViewAsType(source, R.id.iv_playlist_thumbnail, "field 'thumbnail'", ImageView.class);
        holder.tvPlaylistName = Utils.findRequiredViewAsType(source, R.id.tv_playlist_name, "field 'tvPlaylistName'", TextView.class);
        holder.tvTrack = Utils.findRequiredViewAsType(source, R.id.tv_track, "field 'tvTrack'", TextView.class);
        holder.img_track = Utils.findRequiredViewAsType(source, R.id.img_track, "field 'img_track'", ImageView.class);
        holder.ivMore = Utils.findRequiredViewAsType(source, R.id.ib_item_playlist_more, "field 'ivMore'",
                AppCompatImageView.class);
        holder.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        // At this id the checkbox must be an AppCompatCheckBox, unlike the plain CheckBox the
        // video holder expects at the same id.
        holder.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", AppCompatCheckBox.class);
    }

    @Override
    public void unbind() {
        PlayListAdapter.PlaylistViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the reference first turns any later unbind call into the exception above.
        this.holder = null;

        holder.thumbnail = null;
        holder.tvPlaylistName = null;
        holder.tvTrack = null;
        holder.img_track = null;
        holder.ivMore = null;
        holder.ivPlay = null;
        holder.checkBox = null;
    }
}
