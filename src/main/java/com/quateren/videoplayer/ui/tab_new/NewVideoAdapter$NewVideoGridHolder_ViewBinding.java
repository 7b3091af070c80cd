/*
 * Connects a grid cell's views to NewVideoGridHolder for ButterKnife. The constructor looks up six
 * views by id in the inflated cell and stores them in the holder's fields, and unbind() sets those
 * fields back to null. Every lookup is required, so a layout missing one of these ids fails at
 * bind time with a message naming the field.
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

public class NewVideoAdapter$NewVideoGridHolder_ViewBinding implements Unbinder {
  private NewVideoAdapter.NewVideoGridHolder target;

  public NewVideoAdapter$NewVideoGridHolder_ViewBinding(NewVideoAdapter.NewVideoGridHolder target,
      View source) {
    this.target = target;

    target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_video_thumbnail, "field 'ivThumbnail'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_name, "field 'tvTitle'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.ib_item_video_more, "field 'ivMenu'", AppCompatImageView.class);
    target.pb_progress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pb_progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    NewVideoAdapter.NewVideoGridHolder target = this.target;
    // unbind() may run only once: target is nulled first, so a second call throws instead of
    // repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivThumbnail = null;
    target.tvTitle = null;
    target.tvDuration = null;
    target.checkBox = null;
    target.ivMenu = null;
    target.pb_progress = null;
  }
}
