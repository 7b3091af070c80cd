/*
 * Binds eight views of VideoToPlaylistActivity into its fields and wires the create-playlist
 * button to onClickView. unbind nulls those fields, removes the click listener and marks the
 * binding cleared, so a second unbind throws.
 */
package com.quateren.videoplayer.ui.video_to_playlist;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.utils.view.EmptyRecyclerView;

public class VideoToPlaylistActivity_ViewBinding implements Unbinder {
  private VideoToPlaylistActivity target;

  /**
   * Kept so unbind can remove the listener it set on this view.
   */
  private View fabCreatePlaylist;

  public VideoToPlaylistActivity_ViewBinding(final VideoToPlaylistActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarSongToPl = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbarSongToPl'", Toolbar.class);
    target.rvSongToPlaylist = Utils.findRequiredViewAsType(source, R.id.rv_song_to_pl_data, "field 'rvSongToPlaylist'", EmptyRecyclerView.class);
    target.frameAds = Utils.findRequiredViewAsType(source, R.id.ll_banner_bottom, "field 'frameAds'", FrameLayout.class);
    // These three lookups use findRequiredView, so the fields are plain Views with no type check.
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.imgEmpty = Utils.findRequiredView(source, R.id.video_artwork, "field 'imgEmpty'");
    target.frameAdsEmpty = Utils.findRequiredViewAsType(source, R.id.adsEmpty, "field 'frameAdsEmpty'", FrameLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.rootView = Utils.findRequiredView(source, R.id.container, "field 'rootView'");
    // The description names the method, so a missing button is reported as a failure to bind
    // onClickView.
    view = Utils.findRequiredView(source, R.id.fab_create_playlist, "method 'onClickView'");
    fabCreatePlaylist = view;
    // DebouncingOnClickListener suppresses a second click that arrives in the same frame, so a
    // quick double tap calls onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  public void unbind() {
    VideoToPlaylistActivity target = this.target;
    // Clearing this.target first makes a repeated unbind fail instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarSongToPl = null;
    target.rvSongToPlaylist = null;
    target.frameAds = null;
    target.emptyView = null;
    target.imgEmpty = null;
    target.frameAdsEmpty = null;
    target.title = null;
    target.rootView = null;

    // The listener is removed so the button no longer refers to the activity through the anonymous
    // class.
    fabCreatePlaylist.setOnClickListener(null);
    fabCreatePlaylist = null;
  }
}
