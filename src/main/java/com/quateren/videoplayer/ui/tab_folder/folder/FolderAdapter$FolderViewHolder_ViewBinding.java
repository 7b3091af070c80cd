/*
 * Binds the four views of one folder row into a FolderAdapter.FolderViewHolder, and later releases
 * them. The constructor finds each view by id in the inflated row and stores it in the holder's
 * field. unbind clears those fields, and it can do so only once.
 */
package com.quateren.videoplayer.ui.tab_folder.folder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;

public class FolderAdapter$FolderViewHolder_ViewBinding implements Unbinder {
  /**
   * Set only until unbind runs. A null value afterwards marks the binding as released, so a second
   * unbind throws.
   */
  private FolderAdapter.FolderViewHolder viewHolder;

  public FolderAdapter$FolderViewHolder_ViewBinding(FolderAdapter.FolderViewHolder viewHolder,
      View source) {
    this.viewHolder = viewHolder;

    // Each lookup fails if the id is missing from the row layout or the view is not of the given
    // type. The quoted text names the field in that error.
    viewHolder.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_playlist_thumbnail, "field 'ivThumbnail'", ImageView.class);
    viewHolder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_playlist_name, "field 'tvTitle'", TextView.class);
    viewHolder.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_track, "field 'tvDuration'", TextView.class);
    viewHolder.ivMenu = Utils.findRequiredViewAsType(source, R.id.ib_item_playlist_more, "field 'ivMenu'", AppCompatImageView.class);
  }

  @Override public void unbind() {
    FolderAdapter.FolderViewHolder viewHolder = this.viewHolder;
    if (viewHolder == null) throw new IllegalStateException("Bindings already cleared.");
    this.viewHolder = null;

    viewHolder.ivThumbnail = null;
    viewHolder.tvTitle = null;
    viewHolder.tvDuration = null;
    viewHolder.ivMenu = null;
  }
}
