/*
 * Connects the five child views of a grid video row to the fields of
 * PlaylistDetailAdapter.NewVideoGridHolder, then releases them on unbind. The constructor finds
 * each id inside the inflated row and assigns the typed view, and unbind nulls those same fields.
 */
package com.quateren.videoplayer.ui.tab_playlist.playlist_detail;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;

public class PlaylistDetailAdapter$NewVideoGridHolder_ViewBinding implements Unbinder {
    private PlaylistDetailAdapter.NewVideoGridHolder target;

    /**
     * Each lookup fails at once if the id is absent from the row layout or the view has a
     * different type, so the grid layout and the holder's fields must change together.
     */
    public PlaylistDetailAdapter$NewVideoGridHolder_ViewBinding(PlaylistDetailAdapter.NewVideoGridHolder target, View source) {
        this.target = target;

        target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_video_thumbnail, "field 'ivThumbnail'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_name, "field 'tvTitle'", TextView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
        target.ivMenu = Utils.findRequiredViewAsType(source, R.id.ib_item_video_more, "field 'ivMenu'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        PlaylistDetailAdapter.NewVideoGridHolder target = this.target;
        // The target field doubles as a once-only flag: after the first unbind it is null, so a
        // second call throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivThumbnail = null;
        target.tvTitle = null;
        target.tvDuration = null;
        target.checkBox = null;
        target.ivMenu = null;
    }
}
