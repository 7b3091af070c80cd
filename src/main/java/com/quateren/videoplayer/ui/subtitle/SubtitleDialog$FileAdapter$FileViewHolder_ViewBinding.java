/*
 * Connects a FileViewHolder to its row views: the constructor looks up root, the file icon and the
 * file-name text in the row and stores them on the holder, failing if a view is missing or of the
 * wrong type; unbind clears them again.
 */
package com.quateren.videoplayer.ui.subtitle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;

public class SubtitleDialog$FileAdapter$FileViewHolder_ViewBinding implements Unbinder {
  private SubtitleDialog.FileAdapter.FileViewHolder target;

  public SubtitleDialog$FileAdapter$FileViewHolder_ViewBinding(
      SubtitleDialog.FileAdapter.FileViewHolder target, View source) {
    this.target = target;

    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.ivFile = Utils.findRequiredViewAsType(source, R.id.iv_file, "field 'ivFile'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SubtitleDialog.FileAdapter.FileViewHolder target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.ivFile = null;
    target.tvTitle = null;
  }
}
