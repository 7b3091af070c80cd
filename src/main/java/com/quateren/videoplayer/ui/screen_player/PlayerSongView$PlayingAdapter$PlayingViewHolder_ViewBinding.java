/*
 * Binds the six child views of one playing-queue row to the fields of its PlayingViewHolder, and
 * clears those fields again on unbind. The holder's views must all be present in the row layout
 * when the binding is created.
 */
package com.quateren.videoplayer.ui.screen_player;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;

public class PlayerSongView$PlayingAdapter$PlayingViewHolder_ViewBinding implements Unbinder {
  private PlayerSongView.PlayingAdapter.PlayingViewHolder target;

  public PlayerSongView$PlayingAdapter$PlayingViewHolder_ViewBinding(PlayerSongView.PlayingAdapter.PlayingViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or has another view type,
    // and the quoted field name goes into that error message.
    target.ivDrag = Utils.findRequiredViewAsType(source, R.id.iv_drag, "field 'ivDrag'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvInfor = Utils.findRequiredViewAsType(source, R.id.tv_infor, "field 'tvInfor'", TextView.class);
    target.ivPlaying = Utils.findRequiredViewAsType(source, R.id.iv_playing, "field 'ivPlaying'", ImageView.class);
    target.ivRemoveItemPlaying = Utils.findRequiredViewAsType(source, R.id.iv_remove_item_playing, "field 'ivRemoveItemPlaying'", ImageView.class);
    target.tvItemDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvItemDuration'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayerSongView.PlayingAdapter.PlayingViewHolder target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind call fails with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDrag = null;
    target.tvTitle = null;
    target.tvInfor = null;
    target.ivPlaying = null;
    target.ivRemoveItemPlaying = null;
    target.tvItemDuration = null;
  }
}
