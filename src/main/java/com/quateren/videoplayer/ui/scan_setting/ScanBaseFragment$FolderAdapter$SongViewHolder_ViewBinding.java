/*
 * Binds a folder row holder's five view fields to views looked up by id in the row's layout, and
 * clears them on unbind. The binding is created when the holder's constructor calls
 * ButterKnife.bind. After that, the holder's setPosition can use the fields.
 */
package com.quateren.videoplayer.ui.scan_setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;

public class ScanBaseFragment$FolderAdapter$SongViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, so a second unbind finds it empty and throws.
   */
  private ScanBaseFragment.FolderAdapter.SongViewHolder target;

  public ScanBaseFragment$FolderAdapter$SongViewHolder_ViewBinding(ScanBaseFragment.FolderAdapter.SongViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the inflated layout or the view has a
    // different type. The quoted field name appears in that error.
    target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_playlist_thumbnail, "field 'ivThumbnail'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_playlist_name, "field 'tvTitle'", TextView.class);
    target.tvTrack = Utils.findRequiredViewAsType(source, R.id.tv_track, "field 'tvTrack'", TextView.class);
    // Kept as a plain View, so no type cast is checked for this one.
    target.ll_num_track = Utils.findRequiredView(source, R.id.ll_num_track, "field 'll_num_track'");
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.ib_item_playlist_more, "field 'ivMenu'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    ScanBaseFragment.FolderAdapter.SongViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so this binding releases the holder even though the
    // field writes below cannot fail.
    this.target = null;

    target.ivThumbnail = null;
    target.tvTitle = null;
    target.tvTrack = null;
    target.ll_num_track = null;
    target.ivMenu = null;
  }
}
