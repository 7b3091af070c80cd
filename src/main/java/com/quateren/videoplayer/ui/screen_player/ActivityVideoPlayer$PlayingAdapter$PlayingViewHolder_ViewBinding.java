/*
 * Looks up nine child views of a playing-queue row by resource id and stores each into the
 * matching field of the given holder. The constructor fills every field at once. `unbind` nulls
 * them again and works only once, because it throws if the bindings were already cleared.
 */
package com.quateren.videoplayer.ui.screen_player;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;

public class ActivityVideoPlayer$PlayingAdapter$PlayingViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields were filled; it is set to null by unbind, which marks the bindings as
   * cleared.
   */
  private ActivityVideoPlayer.PlayingAdapter.PlayingViewHolder target;

  public ActivityVideoPlayer$PlayingAdapter$PlayingViewHolder_ViewBinding(ActivityVideoPlayer.PlayingAdapter.PlayingViewHolder target,
      View source) {
    this.target = target;

    // `findRequiredViewAsType` throws if the id is missing from `source` or the view has another
    // type, and the quoted text names the field in that error.
    target.rlThumbnail = Utils.findRequiredViewAsType(source, R.id.rl_thumbnail, "field 'rlThumbnail'", RelativeLayout.class);
    target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_video_thumbnail, "field 'ivThumbnail'", ImageView.class);
    target.ivDrag = Utils.findRequiredViewAsType(source, R.id.iv_drag, "field 'ivDrag'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvInfor = Utils.findRequiredViewAsType(source, R.id.tv_infor, "field 'tvInfor'", TextView.class);
    target.ivPlaying = Utils.findRequiredViewAsType(source, R.id.iv_playing, "field 'ivPlaying'", ImageView.class);
    target.ll_btn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'll_btn'", LinearLayout.class);
    target.ivRemoveItemPlaying = Utils.findRequiredViewAsType(source, R.id.iv_remove_item_playing, "field 'ivRemoveItemPlaying'", ImageView.class);
    target.tvItemDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvItemDuration'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityVideoPlayer.PlayingAdapter.PlayingViewHolder target = this.target;
    // A second unbind call lands here, so each binding object can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.rlThumbnail = null;
    target.ivThumbnail = null;
    target.ivDrag = null;
    target.tvTitle = null;
    target.tvInfor = null;
    target.ivPlaying = null;
    target.ll_btn = null;
    target.ivRemoveItemPlaying = null;
    target.tvItemDuration = null;
  }
}
