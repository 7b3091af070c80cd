/*
 * Looks up the six child views of one preview song row by id and assigns them to the holder's
 * fields, and unbind later clears them. The constructor must run before the holder's setPosition,
 * which dereferences every field. Each binding object serves one holder for one bind/unbind cycle.
 */
package com.quateren.videoplayer.ui.theme;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;

public class ThemePreviewSongAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ThemePreviewSongAdapter.ViewHolder target;

  public ThemePreviewSongAdapter$ViewHolder_ViewBinding(ThemePreviewSongAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent from the row layout or the view has a
    // different type, so a layout change shows up when the row is created rather than when it is
    // bound.
    target.ivItemSongAvatar = Utils.findRequiredViewAsType(source, R.id.mp_iv_item_song_avatar, "field 'ivItemSongAvatar'", ImageView.class);
    target.tvItemSongTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_item_song_title, "field 'tvItemSongTitle'", TextView.class);
    target.tvItemSongArtist = Utils.findRequiredViewAsType(source, R.id.mp_tv_item_song_artist, "field 'tvItemSongArtist'", TextView.class);
    target.ibItemSongMore = Utils.findRequiredViewAsType(source, R.id.mp_ib_item_song_more, "field 'ibItemSongMore'", ImageView.class);
    target.rlSong = Utils.findRequiredViewAsType(source, R.id.mp_rl_song, "field 'rlSong'", RelativeLayout.class);
    target.ivPlayerWave = Utils.findRequiredViewAsType(source, R.id.mp_iv_wave, "field 'ivPlayerWave'", ImageView.class);
  }

  @Override
  public void unbind() {
    ThemePreviewSongAdapter.ViewHolder target = this.target;
    // Clearing this.target first makes a second unbind call throw instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemSongAvatar = null;
    target.tvItemSongTitle = null;
    target.tvItemSongArtist = null;
    target.ibItemSongMore = null;
    target.rlSong = null;
    target.ivPlayerWave = null;
  }
}
