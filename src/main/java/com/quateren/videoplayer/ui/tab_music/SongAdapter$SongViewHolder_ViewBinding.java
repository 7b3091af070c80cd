/*
 * Connects a song row's title, artist, thumbnail, menu button and container views to the matching
 * fields of the holder, and clears them again. The constructor does every lookup at once. unbind()
 * nulls both the holder reference and its fields, so it can succeed only once.
 */
package com.quateren.videoplayer.ui.tab_music;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;

public class SongAdapter$SongViewHolder_ViewBinding implements Unbinder {
  private SongAdapter.SongViewHolder target;

  /**
   * Each required lookup throws if its id is absent from the source view, with a message naming
   * the field. So a layout lacking any of these five ids fails here, before the holder is used.
   */
  public SongAdapter$SongViewHolder_ViewBinding(SongAdapter.SongViewHolder target, View source) {
    this.target = target;

    target.rlItem = Utils.findRequiredView(source, R.id.rl_item, "field 'rlItem'");
    target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_playlist_thumbnail, "field 'ivThumbnail'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_playlist_name, "field 'tvTitle'", TextView.class);
    target.tvArtist = Utils.findRequiredViewAsType(source, R.id.tv_track, "field 'tvArtist'", TextView.class);
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.ib_item_playlist_more, "field 'ivMenu'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    SongAdapter.SongViewHolder target = this.target;
    // The holder reference is cleared before the fields, so a second unbind() finds it null and
    // throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlItem = null;
    target.ivThumbnail = null;
    target.tvTitle = null;
    target.tvArtist = null;
    target.ivMenu = null;
  }
}
