/*
 * Binds PinFragment's views from the inflated layout into its fields and routes clicks on the back
 * arrow to onClickView. unbind nulls those fields, detaches the click listener and then lets the
 * base binding clear its own part.
 */
package com.quateren.videoplayer.ui.private_folder.pin_lock;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockView;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.ui.base.BaseFragment_ViewBinding;

public class PinFragment_ViewBinding extends BaseFragment_ViewBinding {
    private PinFragment target;
    /**
     * Keeps the back arrow view so unbind can remove the click listener it was given.
     */
    private View view7f0a0227;

    public PinFragment_ViewBinding(final PinFragment target, View source) {
        super(target, source);
        this.target = target;
        target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        // The back arrow is looked up once and used for both the ivBack field and the click
        // handler.
        View view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClickView'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'mTitle'", TextView.class);
        target.mIndicatorDots = Utils.findRequiredViewAsType(source, R.id.indicator_dots,
                "field 'mIndicatorDots'", IndicatorDots.class);
        target.mPinLockView = Utils.findRequiredViewAsType(source, R.id.pin_lock_view, "field 'mPinLockView'",
                PinLockView.class);
        view7f0a0227 = view;
        // The debouncing listener forwards accepted clicks to onClickView with the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickView(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        PinFragment target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.mTitle = null;
        target.mIndicatorDots = null;
        target.mPinLockView = null;
        target.toolbar = null;
        view7f0a0227.setOnClickListener(null);
        view7f0a0227 = null;
        super.unbind();
    }
}
