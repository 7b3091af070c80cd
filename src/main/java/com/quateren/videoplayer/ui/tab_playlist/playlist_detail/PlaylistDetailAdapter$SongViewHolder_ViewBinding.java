/*
 * Assigns the eight views of a song row to the fields of PlaylistDetailAdapter.SongViewHolder and
 * nulls them on unbind. The song row can be inflated from either a grid layout or a list layout,
 * so the ids bound here, including rl_item, iv_hold_drag and the playlist-named title and
 * thumbnail ids, must exist in both.
 */
package com.quateren.videoplayer.ui.tab_playlist.playlist_detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;

public class PlaylistDetailAdapter$SongViewHolder_ViewBinding implements Unbinder {
    private PlaylistDetailAdapter.SongViewHolder target;

    /**
     * All lookups are required, so a missing id in whichever layout was inflated stops holder
     * creation with an exception that names the field.
     */
    public PlaylistDetailAdapter$SongViewHolder_ViewBinding(PlaylistDetailAdapter.SongViewHolder target, View source) {
        this.target = target;

        // rlItem is looked up without a type, so any view class is accepted; the holder uses it
        // only for its tag and click listener.
        target.rlItem = Utils.findRequiredView(source, R.id.rl_item, "field 'rlItem'");
        target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_playlist_thumbnail, "field 'ivThumbnail'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_playlist_name, "field 'tvTitle'", TextView.class);
        target.tvArtist = Utils.findRequiredViewAsType(source, R.id.tv_track, "field 'tvArtist'", TextView.class);
        target.img_track = Utils.findRequiredViewAsType(source, R.id.img_track, "field 'img_track'", ImageView.class);
        target.ivMenu = Utils.findRequiredViewAsType(source, R.id.ib_item_playlist_more, "field 'ivMenu'", AppCompatImageView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", AppCompatCheckBox.class);
        // The drag handle is bound even when dragging is disabled, because the adapter only
        // toggles its visibility.
        target.iv_hold_drag = Utils.findRequiredViewAsType(source, R.id.iv_hold_drag, "field 'iv_hold_drag'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        PlaylistDetailAdapter.SongViewHolder target = this.target;
        // Clearing this.target before the fields makes the method run at most once; a later call
        // finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlItem = null;
        target.ivThumbnail = null;
        target.tvTitle = null;
        target.tvArtist = null;
        target.img_track = null;
        target.ivMenu = null;
        target.checkBox = null;
        target.iv_hold_drag = null;
    }
}
