/*
 * Wires a ThemeEffectActivity to its layout. The constructor finds each required view by id under
 * the source view and stores it in the activity's fields. It also attaches debounced click
 * listeners that forward taps on the change-picture frame, the save icon and the back button to
 * changePicture, save and onBack. The three clicked views are also kept here, so unbind can detach
 * their listeners after nulling the activity's fields. unbind works only once; a second call
 * throws IllegalStateException.
 */
package com.quateren.videoplayer.ui.theme;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;

public class ThemeEffectActivity_ViewBinding implements Unbinder {
  private ThemeEffectActivity target;

  /**
   * These three clicked views are held only so unbind can remove their listeners; save and back
   * have no field on the activity.
   */
  private View changePictureView;

  private View saveView;

  private View backView;

  public ThemeEffectActivity_ViewBinding(final ThemeEffectActivity target, View source) {
    this.target = target;

    // This variable is reused for each view that needs both a lookup and a click listener.
    View view;
    target.flImage = Utils.findRequiredViewAsType(source, R.id.flImage_preview, "field 'flImage'", FrameLayout.class);
    target.ivThemeImage = Utils.findRequiredViewAsType(source, R.id.ivThemeImage, "field 'ivThemeImage'", ImageView.class);
    target.ivThemeImageLayer = Utils.findRequiredView(source, R.id.ivThemeImageLayer, "field 'ivThemeImageLayer'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.sbOpacity = Utils.findRequiredViewAsType(source, R.id.sbOpacity, "field 'sbOpacity'", AppCompatSeekBar.class);
    target.sbBlur = Utils.findRequiredViewAsType(source, R.id.sbBlur, "field 'sbBlur'", AppCompatSeekBar.class);
    // The description names both the field and the method, so a missing id reports which binding
    // failed.
    view = Utils.findRequiredView(source, R.id.flChangePicture, "field 'flChangePicture' and method 'changePicture'");
    target.flChangePicture = view;
    changePictureView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not run
    // changePicture twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePicture();
      }
    });
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.mp_preview_img_bg, "field 'imgBg'", ImageView.class);
    target.rvPrevListSong = Utils.findRequiredViewAsType(source, R.id.mp_preview_rv_list_song, "field 'rvPrevListSong'", RecyclerView.class);
    target.et_input_search = Utils.findRequiredViewAsType(source, R.id.et_input_text, "field 'et_input_search'", AppCompatEditText.class);
    target.rvPrevTabs = Utils.findRequiredViewAsType(source, R.id.mp_rv_theme_prev_tabs, "field 'rvPrevTabs'", RecyclerView.class);
    target.tvPlayerTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_playing_song_title, "field 'tvPlayerTitle'", TextView.class);
    target.tvPlayerArtist = Utils.findRequiredViewAsType(source, R.id.mp_tv_playing_song_author, "field 'tvPlayerArtist'", TextView.class);
    // The save icon is looked up only to attach its click handler; the activity keeps no reference
    // to it.
    view = Utils.findRequiredView(source, R.id.ivSave, "method 'save'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_iv_bt_back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    ThemeEffectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind fails at the check above
    // instead of nulling fields twice.
    this.target = null;

    target.flImage = null;
    target.ivThemeImage = null;
    target.ivThemeImageLayer = null;
    target.progressBar = null;
    target.sbOpacity = null;
    target.sbBlur = null;
    target.flChangePicture = null;
    target.imgBg = null;
    target.rvPrevListSong = null;
    target.et_input_search = null;
    target.rvPrevTabs = null;
    target.tvPlayerTitle = null;
    target.tvPlayerArtist = null;

    // The listeners are removed so these views stop holding the anonymous classes that reference
    // the activity.
    changePictureView.setOnClickListener(null);
    changePictureView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
