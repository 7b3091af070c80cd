/*
 * Connects ScanBaseFragment's search field and close button to its handler methods, after the base
 * class binding has bound the base fragment's views. The search field gets editor action, focus,
 * text and touch listeners, and the close button gets a click listener. unbind detaches each of
 * them and nulls the fields.
 */
package com.quateren.videoplayer.ui.scan_setting;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.ui.base.BaseFragment_ViewBinding;

public class ScanBaseFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Nulled in unbind, so calling unbind twice throws.
     */
    private ScanBaseFragment target5;

    /**
     * Kept together with the exact TextWatcher instance, because removeTextChangedListener only
     * removes the same object that was added.
     */
    private View searchView;
    private TextWatcher textWatcher;

    private View closeView;

    @SuppressLint("ClickableViewAccessibility")
    public ScanBaseFragment_ViewBinding(ScanBaseFragment target, View source) {
        super(target, source);
        target5 = target;

        // One required lookup serves the field and all four handlers, and it throws if the id is
        // absent.
        View view = Utils.findRequiredView(source, R.id.et_input_text, "field 'edtSearch', method 'onEditorAction', method 'onFocusChange', method 'afterTextChanged', and method 'onTouchSearch'");
        target.edtSearch = Utils.castView(view, R.id.et_input_text, "field 'edtSearch'", EditText.class);
        searchView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                return target.onEditorAction(p0, p1, p2);
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onFocusChange(p0, p1);
            }
        });
        // Only onTextChanged forwards. castParam turns the CharSequence into the Editable that the
        // handler declares, so the handler named afterTextChanged actually runs during each
        // change.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.afterTextChanged(Utils.castParam(s, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(textWatcher);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                // Passes through the handler's false, so the EditText still handles the touch and
                // takes focus.
                return target.onTouchSearch(p0, p1);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_close_filter, "field 'iv_close_filter' and method 'onCloseFilter'");
        target.iv_close_filter = view;
        closeView = view;
        // The debouncing listener collapses rapid repeated taps, so one burst of clicks runs
        // onCloseFilter once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseFilter(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ScanBaseFragment target = target5;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the listeners are removed, so a repeated unbind fails at the check above.
        target5 = null;

        target.edtSearch = null;
        target.iv_close_filter = null;

        ((TextView) searchView).setOnEditorActionListener(null);
        searchView.setOnFocusChangeListener(null);
        ((TextView) searchView).removeTextChangedListener(textWatcher);
        textWatcher = null;
        searchView.setOnTouchListener(null);
        searchView = null;

        closeView.setOnClickListener(null);
        closeView = null;

        // The base binding is released last, after this class has detached its own listeners.
        super.unbind();
    }
}
