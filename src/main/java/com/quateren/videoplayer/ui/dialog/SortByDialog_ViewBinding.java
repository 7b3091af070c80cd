/*
 * Connects a SortByDialog to its inflated layout. The constructor finds each required view by id,
 * casts it to the field's type, assigns it on the target, and hooks the confirm button to
 * onClickConfirm. unbind undoes those steps and may run only once per binding.
 */
package com.quateren.videoplayer.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;

public class SortByDialog_ViewBinding implements Unbinder {
    private SortByDialog target;

    /**
     * Kept so unbind can detach the click listener without going through the target's btnConfirm
     * field.
     */
    private View btnConfirmView;

    public SortByDialog_ViewBinding(final SortByDialog target, View source) {
        this.target = target;

        View view;
        // The quoted description goes into the library's error when an id is absent or has the
        // wrong type, so a layout missing any of these views fails here rather than at first use.
        target.rgSortBy = Utils.findRequiredViewAsType(source, R.id.rg_sort_by, "field 'rgSortBy'", RadioGroup.class);
        target.rgOrder = Utils.findRequiredViewAsType(source, R.id.rg_order, "field 'rgOrder'", RadioGroup.class);
        target.rbName = Utils.findRequiredViewAsType(source, R.id.rb_by_name, "field 'rbName'", RadioButton.class);
        target.rbDate = Utils.findRequiredViewAsType(source, R.id.rb_by_date, "field 'rbDate'", RadioButton.class);
        target.rbSize = Utils.findRequiredViewAsType(source, R.id.rb_by_size, "field 'rbSize'", RadioButton.class);
        target.rbAsc = Utils.findRequiredViewAsType(source, R.id.rb_asc, "field 'rbAsc'", RadioButton.class);
        target.rbDesc = Utils.findRequiredViewAsType(source, R.id.rb_desc, "field 'rbDesc'", RadioButton.class);
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClickConfirm'");
        target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
        btnConfirmView = view;
        // The debouncing listener drops a repeat click that lands before the previous one is
        // handled, so a quick double tap confirms once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickConfirm();
            }
        });
        target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    }

    @Override
    public void unbind() {
        SortByDialog target = this.target;
        // A second unbind throws instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;
        target.rgSortBy = null;
        target.rgOrder = null;
        target.rbName = null;
        target.rbDate = null;
        target.rbSize = null;
        target.rbAsc = null;
        target.rbDesc = null;
        target.btnConfirm = null;
        target.rootView = null;
    }
}
