/*
 * Sleep timer dialog: radio buttons offer off, 15, 30, 45 or 60 minutes, or stopping when the
 * current item ends. The initial choice is read from PlayerSettings. As a
 * VideoService.TimeListener it receives the remaining time and renders a bold HTML message with
 * minutes, seconds and the clock time the timer ends. On OK it maps the checked button to minutes
 * (-1 for off, 1111 for ends) and calls the host activity, which must implement
 * OnTimerSelectedListener. Dismissal is forwarded to the activity when it listens for it.
 */
package com.quateren.videoplayer.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.screen_player.VideoService;

import app.theme2.BaseDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.player.PlayerSettings;

//Sleep timer dialog
public class TimerDialog extends BaseDialogFragment implements VideoService.TimeListener {

	@BindView(R.id.timer_off)
	AppCompatRadioButton timer_off;
	@BindView(R.id.timer_15)
	AppCompatRadioButton timer_15;
	@BindView(R.id.timer_30)
	AppCompatRadioButton timer_30;
	@BindView(R.id.timer_45)
	AppCompatRadioButton timer_45;
	@BindView(R.id.timer_60)
	AppCompatRadioButton timer_60;
	@BindView(R.id.timer_ends)
	AppCompatRadioButton timer_ends;
	@BindView(R.id.btnOk)
	TextView btnOk;
	@BindView(R.id.tv_time_remain)
	TextView tv_time_remain;
	@BindView(R.id.vMain)
	View vMain;
	@BindView(R.id.tvTitle)
	TextView tvTitle;
	/**
	 * Selects music or video wording for both the remaining-time message and the timer_ends label.
	 * The label only changes if this is set before onViewCreated runs.
	 */
	public boolean playingMusic = false;

	/**
	 * Both values are seeded by newInstance, not by the arguments. After that, remainingMillis
	 * follows onTimeChanged, and timerFinished is recomputed on every redraw.
	 */
	protected long remainingMillis;
	protected boolean timerFinished;

	@Override
	public void onTimeChanged(long remainingMillis) {
		// Redraws only when the value changes, so repeated ticks with the same remainder leave the
		// text alone.
		if (this.remainingMillis != remainingMillis) {
			this.remainingMillis = remainingMillis;
			updateRemainingText();
		}
	}

	private void updateRemainingText() {
		// Ticks that arrive while the views are not bound only update the stored value.
		if (tv_time_remain == null) {
			return;
		}
		timerFinished = false;
		if (remainingMillis > 0) {
			if (tv_time_remain != null)
				tv_time_remain.setVisibility(View.VISIBLE);
			// Example: 125000 ms gives 2 minutes and 125 % 60 = 5 seconds. 999 ms gives 0 and 0,
			// which counts as finished.
			long minutes = TimeUnit.MILLISECONDS.toMinutes(remainingMillis);
			int seconds = (int) (remainingMillis / 1000) % 60 ;
			if (minutes == 0 && seconds == 0) {
				timerFinished = true;
			}
			// The end clock time is now plus the remainder, formatted with timeFormat and shown in
			// bold after the message text.
			Calendar end = Calendar.getInstance();
			end.setTimeInMillis(System.currentTimeMillis() + remainingMillis);
			String message = new StringBuffer()
					.append("<b>")
					.append(minutes)
					.append(" ")
					.append(getResources().getString(R.string.minute))
					.append(" ")
					.append(seconds)
					.append(" ")
					.append(getResources().getString(R.string.seconds))
					.append(" ")
					.append("</b>")
					.append(getResources().getString(playingMusic ? R.string.timer_message_music : R.string.timer_message_video))
					.append(" ")
					.append("<b>")
					.append(timeFormat.format(new Date(end.getTimeInMillis())))
					.append("</b>")
					.toString();
			if (tv_time_remain != null)
				tv_time_remain.setText(Html.fromHtml(message));
		} else {
			timerFinished = true;
		}
		if (timerFinished) {
			if (tv_time_remain != null)
				tv_time_remain.setVisibility(View.GONE);
			if (timer_off != null)
				timer_off.setChecked(true);
		}
	}

	/**
	 * Init a callback dialog listener for the communication with an activity
	 */
	public interface OnTimerSelectedListener {
		void onTimerSelected(int minutes);
	}

	private OnTimerSelectedListener timerListener;
	/**
	 * -1 means off and 1111 means until the current item ends, matching the cases in onViewReady;
	 * other values are minutes.
	 */
	int selectedTimerMinutes = -1;

	// Static factory method to support arguments for a new instance
	public static TimerDialog newInstance(boolean isTimer, long ms) {
		// The state is set on fields rather than in the bundle, so a dialog recreated by the
		// system starts with remainingMillis 0 and shows the finished state until the next tick.
		TimerDialog frag = new TimerDialog();
		frag.setArguments(new Bundle());
		frag.timerFinished = isTimer;
		frag.remainingMillis = ms;
		return frag;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.dialog_timer;
	}

	@Override
	protected int getWidthPercent() {
		return 9;
	}

	// Store the listener (activity) that will have events fired once the fragment is attached
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A host that does not implement the callback fails at attach time, which is why onClick
		// can call timerListener without a null check.
		if (context instanceof OnTimerSelectedListener) {
			timerListener = (OnTimerSelectedListener) context;
		} else {
			throw new ClassCastException(context.toString()
				+ " must implement OnTimerSelectedListener");
		}
	}

	@Override
	protected void onViewReady(View view) {
		// The stored minutes come from PlayerSettings.getXOffset. A value other than -1 and the
		// five listed ones leaves every button unchecked.
		selectedTimerMinutes = PlayerSettings.getInstance().getXOffset();
		//select sleep timer
		if (selectedTimerMinutes != -1) { // -1 = off
			switch (selectedTimerMinutes) {
				case 15: // 1/4 hour
					timer_15.setChecked(true);
					break;
				case 30: // 1/2 hour
					timer_30.setChecked(true);
					break;
				case 45: // 3/4 hour
					timer_45.setChecked(true);
					break;
				case 60: // 1 hour
					timer_60.setChecked(true);
					break;
				case 1111: //music ends
					timer_ends.setChecked(true);
					break;
			}
		} else {
			timer_off.setChecked(true);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		//set theme color
		parentActivity.updateThemeTint(timer_off);
		parentActivity.updateThemeTint(timer_15);
		parentActivity.updateThemeTint(timer_30);
		parentActivity.updateThemeTint(timer_45);
		parentActivity.updateThemeTint(timer_60);
		parentActivity.updateThemeTint(timer_ends);
		btnOk.setTextColor(parentActivity.themeColor);

		vMain.setBackgroundColor(Color.WHITE);
		if (playingMusic)
			timer_ends.setText(getResources().getString(R.string.stop_when_current_song_ends));
		updateRemainingText();
		BaseFragment.applyThemeColor(getContext(), btnOk, null, true);
	}

	SimpleDateFormat timeFormat;
	boolean use24HourFormat = false;

	{
		// Instance initializers run in textual order after use24HourFormat is set to false, so the
		// pattern is always the 12-hour one with seconds and AM/PM. Changing the flag later does
		// not rebuild timeFormat.
		String pattern = "h:mm:ss a";
		if (use24HourFormat)
			pattern = "H:mm";
		timeFormat = new SimpleDateFormat(pattern, Locale.getDefault());
	}

	@OnClick({R.id.btn_close, R.id.timer_off, R.id.timer_15, R.id.timer_30, R.id.timer_45, R.id.timer_60, R.id.timer_ends, R.id.btnOk})
	public void onClick(View v) {
		// Tapping a radio button only updates selectedTimerMinutes; the value sent on OK is
		// recomputed from whichever button is checked.
		switch (v.getId()) {
			case R.id.timer_15:
				selectedTimerMinutes = -1;
				break;
			case R.id.timer_30:
				selectedTimerMinutes = -1;
				break;
			case R.id.timer_45:
				selectedTimerMinutes = -1;
				break;
			case R.id.timer_60:
				selectedTimerMinutes = -1;
				break;
			case R.id.timer_ends:
				selectedTimerMinutes = 1111;
				break;
			case R.id.timer_off:
				selectedTimerMinutes = -1;
				break;
			case R.id.btn_close:
				dismiss();
				break;
			case R.id.btnOk:
				// Buttons are tested in the order off, 15, 30, 45, 60. When none of these is
				// checked, including when timer_ends is, 1111 is sent.
				if (timer_off.isChecked())
					selectedTimerMinutes = -1;
				else if (timer_15.isChecked())
					selectedTimerMinutes = 15;
				else if (timer_30.isChecked())
					selectedTimerMinutes = 30;
				else if (timer_45.isChecked())
					selectedTimerMinutes = 45;
				else if (timer_60.isChecked())
					selectedTimerMinutes = 60;
				else
					selectedTimerMinutes = 1111;
				timerListener.onTimerSelected(selectedTimerMinutes);
				dismiss();
				break;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		Activity activity = getActivity();
		// Lets the host activity react to the dialog closing without registering a listener of its
		// own.
		if (activity instanceof DialogInterface.OnDismissListener) {
			((DialogInterface.OnDismissListener)activity).onDismiss(dialog);
		}
	}
}
