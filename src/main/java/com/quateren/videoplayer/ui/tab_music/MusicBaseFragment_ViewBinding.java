/*
 * Connects MusicBaseFragment to its search field and close-filter icon. The constructor finds both
 * in the source view, stores them on the fragment and routes editor, focus, text, touch and click
 * events to the fragment's annotated methods. unbind removes these listeners, clears the
 * fragment's view fields and throws if called twice.
 */
package com.quateren.videoplayer.ui.tab_music;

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

public class MusicBaseFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MusicBaseFragment boundTarget;

  private View searchView;

  private TextWatcher searchTextWatcher;

  private View closeFilterView;

  @SuppressLint("ClickableViewAccessibility")
  public MusicBaseFragment_ViewBinding(MusicBaseFragment target, View source) {
    super(target, source);
    boundTarget = target;

    View view;
    // findRequiredView throws if the id is absent, and puts this description in the message.
    view = Utils.findRequiredView(source, R.id.et_input_text, "field 'edtSearch', method 'onEditorAction', method 'onFocusChange', method 'afterTextChanged', and method 'onTouchSearch'");
    target.edtSearch = Utils.castView(view, R.id.et_input_text, "field 'edtSearch'", EditText.class);
    searchView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onEditorAction(textView, actionId, event);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View focusedView, boolean hasFocus) {
        target.onFocusChange(focusedView, hasFocus);
      }
    });
    // Only onTextChanged forwards, casting the CharSequence to Editable, so the fragment's
    // afterTextChanged runs during the change itself. The watcher is kept in a field so unbind can
    // remove this same instance.
    searchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.afterTextChanged(Utils.castParam(text, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(searchTextWatcher);
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touchedView, MotionEvent event) {
        return target.onTouchSearch(touchedView, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_filter, "field 'iv_close_filter' and method 'onCloseFilter'");
    target.iv_close_filter = view;
    closeFilterView = view;
    // Debounced: a second tap that arrives before the main thread re-enables clicks is ignored
    // instead of running onCloseFilter again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseFilter(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MusicBaseFragment target = boundTarget;
    // boundTarget doubles as the bound flag, so a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    boundTarget = null;

    // The fragment's posted runnables check edtSearch for null, so clearing it here makes them
    // return early.
    target.edtSearch = null;
    target.iv_close_filter = null;

    ((TextView) searchView).setOnEditorActionListener(null);
    searchView.setOnFocusChangeListener(null);
    ((TextView) searchView).removeTextChangedListener(searchTextWatcher);
    searchTextWatcher = null;
    searchView.setOnTouchListener(null);
    searchView = null;
    closeFilterView.setOnClickListener(null);
    closeFilterView = null;

    // The base binding is released last, after this class's own views.
    super.unbind();
  }
}
