/*
 * Binds the video holder's nine view fields to views found by id in an inflated item layout, and
 * clears them again on unbind. The constructor does every lookup up front, so a layout missing any
 * of these ids fails while the holder is being created rather than later at bind time. unbind
 * works only once per instance.
 */
package com.quateren.videoplayer.ui.tab_playlist.playlist;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;

public class PlayListAdapter$PlaylistVideoHolder_ViewBinding implements Unbinder {
    private PlayListAdapter.PlaylistVideoHolder holder;

    public PlayListAdapter$PlaylistVideoHolder_ViewBinding(PlayListAdapter.PlaylistVideoHolder holder, View source) {
        // Kept so unbind can null this same holder's fields; a null here also marks the binding as
        // already released.
        this.holder = holder;
        holder.vBG = Utils.findRequiredView(source, R.id.vBG, "field 'vBG'");
        // Typed lookups also check the view's class, so the layout must supply an ImageView,
        // TextView, CheckBox and AppCompatImageView at these ids. The quoted strings only name the
        // field in the error message.
        holder.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_video_thumbnail, "field 'ivThumbnail'", ImageView.class);
        holder.rl_size = Utils.findRequiredView(source, R.id.rl_size, "field 'rl_size'");
        holder.iv_new_playlist = Utils.findRequiredView(source, R.id.iv_new_playlist, "field 'iv_new_playlist'");
        holder.fr_button = Utils.findRequiredView(source, R.id.fr_button, "field 'fr_button'");
        holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_name, "field 'tvTitle'", TextView.class);
        holder.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
        holder.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
        holder.ivMenu = Utils.findRequiredViewAsType(source, R.id.ib_item_playlist_more, "field 'ivMenu'",
                AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        PlayListAdapter.PlaylistVideoHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a second unbind call hits the check above instead of
        // silently passing.
        this.holder = null;

        holder.vBG = null;
        holder.ivThumbnail = null;
        holder.rl_size = null;
        holder.iv_new_playlist = null;
        holder.fr_button = null;
        holder.tvTitle = null;
        holder.tvSize = null;
        holder.checkBox = null;
        holder.ivMenu = null;
    }
}
