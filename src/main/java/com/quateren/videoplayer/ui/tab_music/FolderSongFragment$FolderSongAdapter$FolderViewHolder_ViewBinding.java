/*
 * Binds the six views of a folder row to the holder's fields by id, and clears them again on
 * unbind. The constructor looks up each view under the given source view, and the lookup fails if
 * a view is missing or has the wrong type. unbind nulls the same fields and may run only once for
 * each binding.
 */
package com.quateren.videoplayer.ui.tab_music;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;

public class FolderSongFragment$FolderSongAdapter$FolderViewHolder_ViewBinding implements Unbinder {
    private FolderSongFragment.FolderSongAdapter.FolderViewHolder target;

    public FolderSongFragment$FolderSongAdapter$FolderViewHolder_ViewBinding(FolderSongFragment.FolderSongAdapter.FolderViewHolder target, View source) {
        this.target = target;

        // Each description string names the field, for use in the error raised when a view is
        // missing or has the wrong type.
        target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_playlist_thumbnail, "field 'ivThumbnail'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_playlist_name, "field 'tvTitle'", TextView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_track, "field 'tvDuration'", TextView.class);
        target.ivTrack = Utils.findRequiredViewAsType(source, R.id.img_track, "field 'ivTrack'", ImageView.class);
        target.ivMenu = Utils.findRequiredViewAsType(source, R.id.ib_item_playlist_more, "field 'ivMenu'", AppCompatImageView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", AppCompatCheckBox.class);
    }

    @Override
    public void unbind() {
        FolderSongFragment.FolderSongAdapter.FolderViewHolder target = this.target;
        // A second unbind finds target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivThumbnail = null;
        target.tvTitle = null;
        target.tvDuration = null;
        target.ivTrack = null;
        target.ivMenu = null;
        target.checkBox = null;
    }
}
