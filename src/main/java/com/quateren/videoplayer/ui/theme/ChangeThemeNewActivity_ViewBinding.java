/*
 * Binds a ChangeThemeNewActivity to its inflated layout by looking up each @BindView field by ID
 * and checking its type. The back button, the save button and the three theme tiles all get
 * debounced click listeners that forward the clicked view to OnClickRootView. unbind nulls the
 * fields and detaches the five listeners, and it may run only once.
 */
package com.quateren.videoplayer.ui.theme;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.utils.view.ColorExtraView;
import com.quateren.videoplayer.utils.view.ColorPickerView;

public class ChangeThemeNewActivity_ViewBinding implements Unbinder {
  private ChangeThemeNewActivity target;

  /**
   * These five fields exist only so unbind can detach the listeners attached here.
   */
  private View backView;

  private View setThemesView;

  private View theme1View;

  private View theme2View;

  private View theme3View;

  public ChangeThemeNewActivity_ViewBinding(final ChangeThemeNewActivity target, View source) {
    this.target = target;

    View view;
    target.ll_theme = Utils.findRequiredView(source, R.id.ll_theme, "field 'll_theme'");
    target.iv_theme1 = Utils.findRequiredViewAsType(source, R.id.iv_theme1, "field 'iv_theme1'", ImageView.class);
    target.iv_theme2 = Utils.findRequiredViewAsType(source, R.id.iv_theme2, "field 'iv_theme2'", ImageView.class);
    target.iv_theme3 = Utils.findRequiredViewAsType(source, R.id.iv_theme3, "field 'iv_theme3'", ImageView.class);
    // iv_back is both a field and a click source, so it is looked up once and then cast with
    // castView. castView fails with the field's description if the view is not an ImageView. The
    // same view is then kept in backView.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'OnClickRootView'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 lets OnClickRootView tell the views apart by ID, since one handler serves all
        // five.
        target.OnClickRootView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_set_themes, "field 'btnSelect' and method 'OnClickRootView'");
    target.btnSelect = Utils.castView(view, R.id.btn_set_themes, "field 'btnSelect'", AppCompatTextView.class);
    setThemesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickRootView(p0);
      }
    });
    target.parentView = Utils.findRequiredView(source, R.id.main_content, "field 'parentView'");
    target.frColorExtraView = Utils.findRequiredView(source, R.id.frColorExtraView, "field 'frColorExtraView'");
    target.colorExtraView = Utils.findRequiredViewAsType(source, R.id.colorExtraView, "field 'colorExtraView'", ColorExtraView.class);
    target.mColorPickerHl = Utils.findRequiredViewAsType(source, R.id.colorPickerHl, "field 'mColorPickerHl'", ColorPickerView.class);
    target.themePreviewView = Utils.findRequiredViewAsType(source, R.id.preview, "field 'themePreviewView'", ThemePreviewView.class);
    // The theme tiles have no fields in the activity, only click handlers, so only the
    // listener-holder field keeps them.
    view = Utils.findRequiredView(source, R.id.fr_theme1, "method 'OnClickRootView'");
    theme1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickRootView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_theme2, "method 'OnClickRootView'");
    theme2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickRootView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_theme3, "method 'OnClickRootView'");
    theme3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickRootView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangeThemeNewActivity target = this.target;
    // this.target is cleared first, so a repeat unbind throws instead of dereferencing listener
    // views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_theme = null;
    target.iv_theme1 = null;
    target.iv_theme2 = null;
    target.iv_theme3 = null;
    target.iv_back = null;
    target.btnSelect = null;
    target.parentView = null;
    target.frColorExtraView = null;
    target.colorExtraView = null;
    target.mColorPickerHl = null;
    target.themePreviewView = null;

    // Detaching each listener removes the views' path to the activity through the captured target.
    backView.setOnClickListener(null);
    backView = null;
    setThemesView.setOnClickListener(null);
    setThemesView = null;
    theme1View.setOnClickListener(null);
    theme1View = null;
    theme2View.setOnClickListener(null);
    theme2View = null;
    theme3View.setOnClickListener(null);
    theme3View = null;
  }
}
