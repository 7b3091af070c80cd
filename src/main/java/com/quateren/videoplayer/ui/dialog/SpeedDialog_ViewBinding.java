/*
 * Binds SpeedDialog's seek bar and two labels from its inflated layout and routes ten tappable
 * views (tv_default, the close button and eight preset buttons) to the dialog's single onClick,
 * which switches on the view id. Each tappable view is kept in its own field so unbind can detach
 * its listener. unbind then nulls those fields and the dialog's bound fields, and throws if called
 * twice.
 */
package com.quateren.videoplayer.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.utils.view.CenterPointSeekBar;

public class SpeedDialog_ViewBinding implements Unbinder {
    private SpeedDialog target;

    /**
     * One field per tappable view. tvDefaultView points at the same view as target.tv_default, so
     * its listener can still be removed after the target reference is dropped.
     */
    private View tvDefaultView;
    private View btnCloseSpeedView;
    private View speed025View;
    private View speed05View;
    private View speed075View;
    private View speed1View;
    private View speed125View;
    private View speed15View;
    private View speed175View;
    private View speed2View;

    public SpeedDialog_ViewBinding(final SpeedDialog target, View source) {
        this.target = target;

        View view;
        // Views the dialog only reads or updates, with no click handling. A missing id or a wrong
        // type fails construction here.
        target.skSpeed = Utils.findRequiredViewAsType(source, R.id.sk_speed, "field 'skSpeed'", CenterPointSeekBar.class);
        target.tv_speed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tv_speed'", TextView.class);
        // tv_default is both a field and a click source, so it is found once, cast for the field,
        // and also wired to onClick.
        view = Utils.findRequiredView(source, R.id.tv_default, "field 'tv_default' and method 'onClick'");
        target.tv_default = Utils.castView(view, R.id.tv_default, "field 'tv_default'", TextView.class);
        tvDefaultView = view;
        // Each listener passes the clicked view through unchanged, because onClick decides what to
        // do by its id. The debouncing base drops a second tap that lands before the first is
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Looked up only for the click; the dialog has no field for this view.
        view = Utils.findRequiredView(source, R.id.btn_close_speed, "method 'onClick'");
        btnCloseSpeedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The eight preset buttons follow the same pattern, each mapped in onClick to a
        // speedFromStep value, from step -3 for speed_025 up to step 4 for speed_2.
        view = Utils.findRequiredView(source, R.id.speed_025, "method 'onClick'");
        speed025View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.speed_05, "method 'onClick'");
        speed05View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.speed_075, "method 'onClick'");
        speed075View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // speed_1 and btn_close_speed both lead to step 0, that is 1.00, in onClick.
        view = Utils.findRequiredView(source, R.id.speed_1, "method 'onClick'");
        speed1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.speed_125, "method 'onClick'");
        speed125View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.speed_15, "method 'onClick'");
        speed15View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.speed_175, "method 'onClick'");
        speed175View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.speed_2, "method 'onClick'");
        speed2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The field is cleared before any view is touched, so the binding counts as released even
        // if a later step throws.
        SpeedDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Listeners are removed before the references are dropped, so the views stop calling back
        // into the dialog after unbinding.
        tvDefaultView.setOnClickListener(null);
        tvDefaultView = null;
        btnCloseSpeedView.setOnClickListener(null);
        btnCloseSpeedView = null;
        speed025View.setOnClickListener(null);
        speed025View = null;
        speed05View.setOnClickListener(null);
        speed05View = null;
        speed075View.setOnClickListener(null);
        speed075View = null;
        speed1View.setOnClickListener(null);
        speed1View = null;
        speed125View.setOnClickListener(null);
        speed125View = null;
        speed15View.setOnClickListener(null);
        speed15View = null;
        speed175View.setOnClickListener(null);
        speed175View = null;
        speed2View.setOnClickListener(null);
        speed2View = null;
        // The dialog's bound fields are cleared last; after this, dialog code reading skSpeed,
        // tv_speed or tv_default sees null.
        target.skSpeed = null;
        target.tv_speed = null;
        target.tv_default = null;
    }
}
