/*
 * Lets the user pick a playback speed, either by dragging a centered seek bar or by tapping preset
 * buttons, while keeping the speed field, the numeric label and the slider in step. newInstance
 * puts the current speed in the arguments and stores the callback directly in a field. onViewReady
 * seeds the speed from that argument. Tapping tv_default hands the chosen speed, narrowed to
 * float, to the callback and closes the dialog.
 */
package com.quateren.videoplayer.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.utils.view.CenterPointSeekBar;

import app.util.MediaFileUtils;

import app.theme2.BaseDialogFragment;

// Speed dialog
public class SpeedDialog extends BaseDialogFragment {

	@BindView(R.id.sk_speed)
	CenterPointSeekBar skSpeed;
	@BindView(R.id.tv_speed)
	TextView tv_speed;
	@BindView(R.id.tv_default)
	TextView tv_default;
	public OnSpeedSelectedListener speedListener;
	/**
	 * Starts at 1.25 (step 1), but onViewReady replaces it with the caller's value before any tap
	 * can read it.
	 */
	private double speed = speedFromStep(1);

	WindowManager.LayoutParams windowParams;

	public static SpeedDialog newInstance(float currSpeed, OnSpeedSelectedListener listener) {
		SpeedDialog frag = new SpeedDialog();
		frag.speedListener = listener;
		Bundle bundle = new Bundle();
		bundle.putFloat("speed", currSpeed);
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.dialog_speed;
	}

	@Override
	protected int getWidthPercent() {
		return 9;
	}

	@Override
	protected void onViewReady(View view) {
		windowParams = getActivity().getWindow().getAttributes();

		// A dialog built without the speed argument gets 0 here, the Bundle default for a missing
		// float.
		speed = getArguments().getFloat("speed");
		speed = MediaFileUtils.roundTo(speed, 2);
		tv_speed.setText(String.valueOf(speed));

		skSpeed.setRangeValues(0.25, 1.75, 1);
		skSpeed.setProgress(speed);
		skSpeed.setOnSeekBarChangeListener(new CenterPointSeekBar.OnCenterPointSeekBarChangeListener() {
			@Override
			public void onProgressChanged(CenterPointSeekBar skSeekBar, double progress) {
				// Uses the same roundTo call as the initial value, so the label is formatted the
				// same way whichever path set it.
				speed = MediaFileUtils.roundTo(progress, 2);
				tv_speed.setText(String.valueOf(speed));
			}

			@Override
			public void onStopTrackingTouch(CenterPointSeekBar skSeekBar, double progress) {
			}
		});

		parentActivity.setTextColorTheme(tv_default);
		skSpeed.setDefaultRangeColor(parentActivity.themeColor);
	}

	@Override
	public boolean isFullScreen() {
		return true;
	}

	/**
	 * Preset taps set speed and then fall through to refresh the label and slider, and the close
	 * button resets to 1.00 the same way. tv_default reports the speed and returns early, so no
	 * view is touched after dismiss.
	 */
	@OnClick({R.id.btn_close_speed, R.id.tv_default, R.id.speed_1, R.id.speed_025, R.id.speed_05, R.id.speed_075, R.id.speed_125, R.id.speed_15, R.id.speed_175, R.id.speed_2})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_close_speed:
				speed = speedFromStep(0);
				break;
			case R.id.speed_025:
				speed = speedFromStep(-3);
				break;
			case R.id.speed_05:
				speed = speedFromStep(-2);
				break;
			case R.id.speed_075:
				speed = speedFromStep(-1);
				break;
			case R.id.speed_1:
				speed = speedFromStep(0);
				break;
			case R.id.speed_125:
				speed = speedFromStep(1);
				break;
			case R.id.speed_15:
				speed = speedFromStep(2);
				break;
			case R.id.speed_175:
				speed = speedFromStep(3);
				break;
			case R.id.speed_2:
				speed = speedFromStep(4);
				break;
			case R.id.tv_default:
				// The listener lives in a field, not in the arguments, so a dialog rebuilt by the
				// system has none; the null check covers that case.
				if (speedListener != null)
					speedListener.onSpeedSelected((float) speed);
				dismiss();
				return;
		}
		tv_speed.setText(String.valueOf(speed));
		skSpeed.setProgress(speed);
	}

	/**
	 * Quarter steps around normal speed: for steps -3 to 4 the result is 1 + 0.25 times step. For
	 * example, step -2 gives 0.50 and step 4 gives 2.00. Any other step falls back to 1.00.
	 */
	public static float speedFromStep(int step) {
		float speed;
		switch (step) {
			case -3:
				speed = 0.25F;
				break;
			case -2:
				speed = 0.50F;
				break;
			case -1:
				speed = 0.75F;
				break;
			case 0:
				speed = 1.00F;
				break;
			case 1:
				speed = 1.25F;
				break;
			case 2:
				speed = 1.50F;
				break;
			case 3:
				speed = 1.75F;
				break;
			case 4:
				speed = 2.00F;
				break;
			default:
				speed = 1;
				break;
		}
		return speed;
	}

	public interface OnSpeedSelectedListener {
		public void onSpeedSelected(float speed);
	}
}
