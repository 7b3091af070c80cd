/*
 * Fills the four view fields of a bottom-sheet playlist row from the inflated row view, looking
 * each up by resource id. `unbind` clears them again and throws if called a second time.
 */
package com.quateren.videoplayer.ui.screen_player;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;

public class PlayListBottomAdapter$PlaylistViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the fields were already released.
   */
  private PlayListBottomAdapter.PlaylistViewHolder target;

  public PlayListBottomAdapter$PlaylistViewHolder_ViewBinding(PlayListBottomAdapter.PlaylistViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if `source` lacks the id or the view is not of the
    // stated type.
    target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_video_thumbnail, "field 'ivThumbnail'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_name, "field 'tvTitle'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.playingStatus = Utils.findRequiredViewAsType(source, R.id.playing_status, "field 'playingStatus'", ImageView.class);
  }

  @Override
  public void unbind() {
    PlayListBottomAdapter.PlaylistViewHolder target = this.target;
    // Guards against clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivThumbnail = null;
    target.tvTitle = null;
    target.tvDuration = null;
    target.playingStatus = null;
  }
}
