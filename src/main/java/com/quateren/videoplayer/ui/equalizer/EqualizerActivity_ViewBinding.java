/*
 * Connects EqualizerActivity's fields to the views of an inflated layout. The constructor looks up
 * each id in source, checks its type, assigns it straight into the activity's package-private
 * fields and wires the back button to btActionBack. unbind reverses this by nulling every field
 * and removing the click listener. Each instance binds one target once, and a second unbind
 * throws.
 */
package com.quateren.videoplayer.ui.equalizer;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.db.chart.view.LineChartView;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.utils.view.CircularSeekBar;

public class EqualizerActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the bindings as already released.
   */
  private EqualizerActivity target;

  /**
   * Kept only so unbind can remove the click listener installed on it.
   */
  private View backButtonView;

  public EqualizerActivity_ViewBinding(final EqualizerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // requested class, and the quoted field name goes into that error message.
    target.mRecyclerPresetReverb = Utils.findRequiredViewAsType(source, R.id.rl_presets, "field 'mRecyclerPresetReverb'", RecyclerView.class);
    target.spReverb = Utils.findRequiredViewAsType(source, R.id.sp_reverb, "field 'spReverb'", AppCompatSpinner.class);
    target.switchPower = Utils.findRequiredViewAsType(source, R.id.power, "field 'switchPower'", SwitchCompat.class);
    target.seekBarBassBoostLevel = Utils.findRequiredViewAsType(source, R.id.bassBoostLevel, "field 'seekBarBassBoostLevel'", CircularSeekBar.class);
    target.seekBarVirtualizerLevel = Utils.findRequiredViewAsType(source, R.id.virtualizerLevel, "field 'seekBarVirtualizerLevel'", CircularSeekBar.class);
    target.bassController = Utils.findRequiredViewAsType(source, R.id.controllerBass, "field 'bassController'", AnalogController.class);
    target.virtualizerController = Utils.findRequiredViewAsType(source, R.id.controllerVirtualizer, "field 'virtualizerController'", AnalogController.class);
    target.bass_name = Utils.findRequiredViewAsType(source, R.id.bass_name, "field 'bass_name'", TextView.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", LineChartView.class);
    target.tvBassBoost = Utils.findRequiredViewAsType(source, R.id.tv_bassBoost, "field 'tvBassBoost'", TextView.class);
    target.tvVirtualizer = Utils.findRequiredViewAsType(source, R.id.tv_virtualizer, "field 'tvVirtualizer'", TextView.class);
    target.rlRootView = Utils.findRequiredViewAsType(source, R.id.container, "field 'rlRootView'", RelativeLayout.class);
    // Bound without a type check because the field is a plain View.
    target.viewDisable = Utils.findRequiredView(source, R.id.view_disable, "field 'viewDisable'");
    target.frameAds = Utils.findRequiredViewAsType(source, R.id.ll_banner_bottom, "field 'frameAds'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.mp_iv_bt_back, "method 'btActionBack'");
    backButtonView = view;
    // DebouncingOnClickListener drops extra clicks that arrive before the first has been handled,
    // so a double tap calls btActionBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btActionBack();
      }
    });
    // The order runs from seekBar1 to seekBar5, which is the index order the activity's loop uses.
    // Each lookup is required, so none is null and the filter keeps all five.
    target.sliders = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.seekBar1, "field 'sliders'", EqualizerSeekBar.class), 
        Utils.findRequiredViewAsType(source, R.id.seekBar2, "field 'sliders'", EqualizerSeekBar.class), 
        Utils.findRequiredViewAsType(source, R.id.seekBar3, "field 'sliders'", EqualizerSeekBar.class), 
        Utils.findRequiredViewAsType(source, R.id.seekBar4, "field 'sliders'", EqualizerSeekBar.class), 
        Utils.findRequiredViewAsType(source, R.id.seekBar5, "field 'sliders'", EqualizerSeekBar.class));
  }

  @Override
  public void unbind() {
    EqualizerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later call hits the exception above.
    this.target = null;

    target.mRecyclerPresetReverb = null;
    target.spReverb = null;
    target.switchPower = null;
    target.seekBarBassBoostLevel = null;
    target.seekBarVirtualizerLevel = null;
    target.bassController = null;
    target.virtualizerController = null;
    target.bass_name = null;
    target.mChart = null;
    target.tvBassBoost = null;
    target.tvVirtualizer = null;
    target.rlRootView = null;
    target.viewDisable = null;
    target.frameAds = null;
    target.sliders = null;

    // Removing the listener drops its reference to the activity along with the view.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
