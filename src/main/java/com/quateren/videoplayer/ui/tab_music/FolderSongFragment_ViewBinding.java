/*
 * Binds a FolderSongFragment's folder list, action area and bottom banner container after the
 * superclass binding, with no click listeners. unbind nulls those three fields and then defers to
 * the superclass.
 */
package com.quateren.videoplayer.ui.tab_music;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.quateren.videoplayer.R;

public class FolderSongFragment_ViewBinding extends MusicBaseFragment_ViewBinding {
  private FolderSongFragment target;

  public FolderSongFragment_ViewBinding(FolderSongFragment target, View source) {
    super(target, source);

    this.target = target;

    // Here rv_songs is bound as a plain RecyclerView, not the fast-scroll subclass.
    target.rvFolderSong = Utils.findRequiredViewAsType(source, R.id.rv_songs, "field 'rvFolderSong'", RecyclerView.class);
    target.ll_action = Utils.findRequiredView(source, R.id.ll_action, "field 'll_action'");
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_banner_bottom, "field 'llBannerBottom'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FolderSongFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFolderSong = null;
    target.ll_action = null;
    target.llBannerBottom = null;

    super.unbind();
  }
}
