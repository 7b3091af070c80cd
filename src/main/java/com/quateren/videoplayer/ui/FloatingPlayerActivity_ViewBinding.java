/*
 * Finds the floating player's views by id in a layout and stores them in the activity's fields. It
 * also wires the play button's click to onPlay. The constructor has to run before the activity
 * reads any of these fields. unbind undoes all of it exactly once, leaving the fields null and the
 * play button without a listener.
 */
package com.quateren.videoplayer.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;

public class FloatingPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value here marks the bindings as already released.
   */
  private FloatingPlayerActivity target;

  /**
   * Held only so unbind can detach the click listener from the play button later.
   */
  private View playView;

  public FloatingPlayerActivity_ViewBinding(final FloatingPlayerActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup raises an error naming the field from its description string when the
    // id is absent, so the layout must contain every id used here.
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", ImageView.class);
    target.ivAlbumArt = Utils.findRequiredViewAsType(source, R.id.ivAlbumArt, "field 'ivAlbumArt'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvArtist = Utils.findRequiredViewAsType(source, R.id.tvArtist, "field 'tvArtist'", TextView.class);
    target.tvSongDuration = Utils.findRequiredViewAsType(source, R.id.tvSongDuration, "field 'tvSongDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.play_play, "field 'play_play' and method 'onPlay'");
    target.play_play = Utils.castView(view, R.id.play_play, "field 'play_play'", ImageView.class);
    playView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // fast double tap does not run onPlay twice at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlay();
      }
    });
    target.play_elapsed_time = Utils.findRequiredViewAsType(source, R.id.play_elapsed_time, "field 'play_elapsed_time'", TextView.class);
    target.play_progress = Utils.findRequiredViewAsType(source, R.id.play_progress, "field 'play_progress'", AppCompatSeekBar.class);
    target.play_total_time = Utils.findRequiredViewAsType(source, R.id.play_total_time, "field 'play_total_time'", TextView.class);
    target.cvImage = Utils.findRequiredViewAsType(source, R.id.cvImage, "field 'cvImage'", CardView.class);
    // Looked up without a type, so this field is a plain View.
    target.frProgress = Utils.findRequiredView(source, R.id.frProgress, "field 'frProgress'");
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.ll_banner_bottom, "field 'llBannerBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FloatingPlayerActivity target = this.target;
    // A second unbind call throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackground = null;
    target.ivAlbumArt = null;
    target.tvTitle = null;
    target.tvArtist = null;
    target.tvSongDuration = null;
    target.play_play = null;
    target.play_elapsed_time = null;
    target.play_progress = null;
    target.play_total_time = null;
    target.cvImage = null;
    target.frProgress = null;
    target.llBannerBottom = null;

    // Removing the listener releases the anonymous class's reference to the activity captured in
    // the constructor.
    playView.setOnClickListener(null);
    playView = null;
  }
}
