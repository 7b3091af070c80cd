/*
 * Connects a list row's views to NewVideoHolder for ButterKnife. The constructor looks up eight
 * views by id in the inflated row, and unbind() sets them back to null. Every lookup is required,
 * so a row layout that lacks any of these ids fails at bind time with a message naming the field.
 * Besides the views shared with the grid cell, the row binds the size-and-folder text and the drag
 * handle.
 */
package com.quateren.videoplayer.ui.tab_new;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;

public class NewVideoAdapter$NewVideoHolder_ViewBinding implements Unbinder {
  private NewVideoAdapter.NewVideoHolder target;

  public NewVideoAdapter$NewVideoHolder_ViewBinding(NewVideoAdapter.NewVideoHolder target,
      View source) {
    this.target = target;

    target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_video_thumbnail, "field 'ivThumbnail'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_name, "field 'tvTitle'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.ib_item_video_more, "field 'ivMenu'", AppCompatImageView.class);
    target.pb_progress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pb_progress'", ProgressBar.class);
    target.tv_duration_played = Utils.findRequiredViewAsType(source, R.id.tv_duration_played, "field 'tv_duration_played'", TextView.class);
    // The drag-handle field is filled from the view with id iv_play. That view is what setPosition
    // shows or hides, and it is where setPosition attaches the touch listener that starts drags.
    target.iv_hold_drag = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_hold_drag'", ImageView.class);
  }

  @Override
  public void unbind() {
    NewVideoAdapter.NewVideoHolder target = this.target;
    // A second unbind() throws, because target was already nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivThumbnail = null;
    target.tvTitle = null;
    target.tvDuration = null;
    target.checkBox = null;
    target.ivMenu = null;
    target.pb_progress = null;
    target.tv_duration_played = null;
    target.iv_hold_drag = null;
  }
}
