/*
 * Finds the timer dialog's views in a source view by id and stores them in the dialog's fields,
 * then sends clicks on the six timer radio buttons, the OK button and the close button to the
 * dialog's one onClick method through debouncing listeners. The constructor does all the wiring
 * and unbind undoes it, clearing the dialog's fields and detaching every listener. Unbind works
 * once only: it nulls target, so a second call throws. Each clickable view is also kept in a field
 * here, which lets unbind reach the close button, which has no field on the dialog.
 */
package com.quateren.videoplayer.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;

public class TimerDialog_ViewBinding implements Unbinder {
    private TimerDialog target;

    /**
     * Each clickable view is held here as well as on the dialog, so unbind can still remove its
     * listener after the dialog's fields are set to null.
     */
    private View viewTimerOff;

    private View viewTimer15;

    private View viewTimer30;

    private View viewTimer45;

    private View viewTimer60;

    private View viewTimerEnds;

    private View viewBtnOk;

    private View viewBtnClose;

    public TimerDialog_ViewBinding(TimerDialog target, View source) {
        this.target = target;

        // findRequiredView throws when the id is absent from source, so the layout must contain
        // every id used below.
        target.vMain = Utils.findRequiredView(source, R.id.vMain, "field 'vMain'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        View view;
        // The view is fetched once as a plain View and then cast for the typed field, so the
        // listener is attached to the same object the dialog holds.
        view = Utils.findRequiredView(source, R.id.timer_off, "field 'timer_off' and method 'onClick'");
        target.timer_off = Utils.castView(view, R.id.timer_off, "field 'timer_off'", AppCompatRadioButton.class);
        viewTimerOff = view;
        // DebouncingOnClickListener ignores clicks that arrive before its re-enable step runs, so
        // a quick double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every button shares this one onClick, so the dialog must tell them apart by the
                // id of v.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.timer_15, "field 'timer_15' and method 'onClick'");
        target.timer_15 = Utils.castView(view, R.id.timer_15, "field 'timer_15'", AppCompatRadioButton.class);
        viewTimer15 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.timer_30, "field 'timer_30' and method 'onClick'");
        target.timer_30 = Utils.castView(view, R.id.timer_30, "field 'timer_30'", AppCompatRadioButton.class);
        viewTimer30 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.timer_45, "field 'timer_45' and method 'onClick'");
        target.timer_45 = Utils.castView(view, R.id.timer_45, "field 'timer_45'", AppCompatRadioButton.class);
        viewTimer45 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.timer_60, "field 'timer_60' and method 'onClick'");
        target.timer_60 = Utils.castView(view, R.id.timer_60, "field 'timer_60'", AppCompatRadioButton.class);
        viewTimer60 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.timer_ends, "field 'timer_ends' and method 'onClick'");
        target.timer_ends = Utils.castView(view, R.id.timer_ends, "field 'timer_ends'", AppCompatRadioButton.class);
        viewTimerEnds = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'onClick'");
        target.btnOk = Utils.castView(view, R.id.btnOk, "field 'btnOk'", TextView.class);
        viewBtnOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tv_time_remain is only displayed and has no click handler, so it needs no saved view
        // field.
        target.tv_time_remain = Utils.findRequiredViewAsType(source, R.id.tv_time_remain, "field 'tv_time_remain'", TextView.class);
        // btn_close is bound only for its click, with no dialog field, so viewBtnClose is the only
        // reference kept to it.
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
        viewBtnClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        TimerDialog target = this.target;
        // A second unbind finds target already null and fails here instead of touching cleared
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any dialog code that reads these fields gets null, so it must not run past
        // unbind.
        target.vMain = null;
        target.tvTitle = null;
        target.timer_off = null;
        target.timer_15 = null;
        target.timer_30 = null;
        target.timer_45 = null;
        target.timer_60 = null;
        target.timer_ends = null;
        target.btnOk = null;
        target.tv_time_remain = null;

        // Removing the listeners drops the anonymous classes that hold target, so the views no
        // longer keep the dialog reachable.
        viewTimerOff.setOnClickListener(null);
        viewTimerOff = null;
        viewTimer15.setOnClickListener(null);
        viewTimer15 = null;
        viewTimer30.setOnClickListener(null);
        viewTimer30 = null;
        viewTimer45.setOnClickListener(null);
        viewTimer45 = null;
        viewTimer60.setOnClickListener(null);
        viewTimer60 = null;
        viewTimerEnds.setOnClickListener(null);
        viewTimerEnds = null;
        viewBtnOk.setOnClickListener(null);
        viewBtnOk = null;
        viewBtnClose.setOnClickListener(null);
        viewBtnClose = null;
    }
}
