/*
 * Connects DialogExitFragment to its inflated layout. The constructor looks up each required view
 * by id, stores it in the fragment's fields, and routes clicks and check changes to the fragment's
 * handler methods. The views that carry listeners are also kept in private fields so unbind can
 * detach them later. DialogExitFragment creates this binding through ButterKnife.bind in
 * onCreateView and calls unbind in onDestroyView, and unbind may run only once.
 */
package com.quateren.videoplayer.ui.main;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;

public class DialogExitFragment_ViewBinding implements Unbinder {
  private DialogExitFragment target;

  private View cancelView;

  private View exitView;

  private View neverShowAgainView;

  /**
   * The quoted description strings appear in the exception thrown when an id is missing from the
   * layout or has the wrong type, so construction fails at once rather than leaving a field null.
   */
  public DialogExitFragment_ViewBinding(final DialogExitFragment target, View source) {
    this.target = target;

    View view;
    target.llAdsContainerExit = Utils.findRequiredViewAsType(source, R.id.mp_ll_ads_container_exit, "field 'llAdsContainerExit'", RelativeLayout.class);
    target.cbRemoveNotify = Utils.findRequiredViewAsType(source, R.id.mp_cb_remove_notification, "field 'cbRemoveNotify'", AppCompatCheckBox.class);
    target.cbForceStopMusic = Utils.findRequiredViewAsType(source, R.id.mp_cb_force_stop_music, "field 'cbForceStopMusic'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.mp_tv_cancel, "field 'mp_tv_cancel' and method 'onCancel'");
    target.mp_tv_cancel = Utils.castView(view, R.id.mp_tv_cancel, "field 'mp_tv_cancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_tv_exit, "field 'mp_tv_exit' and method 'onExitApp'");
    target.mp_tv_exit = Utils.castView(view, R.id.mp_tv_exit, "field 'mp_tv_exit'", TextView.class);
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExitApp();
      }
    });
    // No field receives this checkbox; it is looked up only to attach the listener, and the cast
    // below requires the layout to supply a CompoundButton under this id.
    view = Utils.findRequiredView(source, R.id.mp_cb_never_show_again, "method 'onCheckedChanged'");
    neverShowAgainView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p1);
      }
    });
  }

  @Override
  public void unbind() {
    DialogExitFragment target = this.target;
    // A null target marks a binding that was already cleared, so a second call throws instead of
    // touching fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAdsContainerExit = null;
    target.cbRemoveNotify = null;
    target.cbForceStopMusic = null;
    target.mp_tv_cancel = null;
    target.mp_tv_exit = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    exitView.setOnClickListener(null);
    exitView = null;
    ((CompoundButton) neverShowAgainView).setOnCheckedChangeListener(null);
    neverShowAgainView = null;
  }
}
