/*
 * Wires a SubtitleDialog to its layout through ButterKnife. The constructor finds each required
 * view under source by id, assigns it to the dialog's fields, and attaches debounced click
 * listeners that forward to one of two handlers, onClickView or onClickViewDownload. It also
 * attaches an editor-action listener to the text input. Every view that gets a listener is also
 * held here so unbind can detach it. Three ids, open_file, download and iv_cancel, are bound only
 * for their click handler and have no dialog field. unbind clears the dialog's fields, then
 * removes each listener, and may be called only once.
 */
package com.quateren.videoplayer.ui.subtitle;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;

public class SubtitleDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind relies on null to detect a repeated call.
   */
  private SubtitleDialog target;

  /**
   * Each of these view fields holds a view that received a listener, kept solely so unbind can
   * remove that listener.
   */
  private View turnOnOffView;

  private View folderUpView;

  private View subCustomView;

  private View customView;

  private View blackView;

  private View redView;

  private View yellowView;

  private View greenView;

  private View blueView;

  private View greenDarkView;

  private View purpleView;

  private View setLanguageView;

  private View inputTextView;

  private View okView;

  private View cancelView;

  private View openFileView;

  private View downloadView;

  private View closeView;

  /**
   * source must contain every id below; Utils.findRequiredView throws IllegalStateException with
   * the quoted description when one is missing, so a layout lacking a view fails at bind time
   * rather than leaving a null field.
   */
  public SubtitleDialog_ViewBinding(SubtitleDialog target, View source) {
    this.target = target;

    View view;
    // Fields typed as plain View skip castView, so any view class under that id is accepted;
    // ll_main, ll_open_from, ll_folder_up, ll_custom and ll_download are bound this way.
    target.ll_main = Utils.findRequiredView(source, R.id.ll_main, "field 'll_main'");
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    // castView checks that the found view is a TextView and throws IllegalStateException if the
    // layout holds a different type.
    view = Utils.findRequiredView(source, R.id.turn_on_off, "field 'turn_on_off' and method 'onClickView'");
    target.turn_on_off = Utils.castView(view, R.id.turn_on_off, "field 'turn_on_off'", TextView.class);
    turnOnOffView = view;
    // DebouncingOnClickListener collapses rapid repeated taps, and the clicked view is passed on
    // so the shared handler can branch on it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.ll_open_from = Utils.findRequiredView(source, R.id.ll_open_from, "field 'll_open_from'");
    view = Utils.findRequiredView(source, R.id.ll_folder_up, "field 'll_folder_up' and method 'onClickView'");
    target.ll_folder_up = view;
    folderUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sub_custom, "field 'sub_custom' and method 'onClickView'");
    target.sub_custom = Utils.castView(view, R.id.sub_custom, "field 'sub_custom'", TextView.class);
    subCustomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_custom, "field 'll_custom' and method 'onClickView'");
    target.ll_custom = view;
    customView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // These four views get no listener here, so unbind only nulls their fields.
    target.skSize = Utils.findRequiredViewAsType(source, R.id.sk_size, "field 'skSize'", AppCompatSeekBar.class);
    target.tv_size = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tv_size'", TextView.class);
    target.tvpath = Utils.findRequiredViewAsType(source, R.id.tvpath, "field 'tvpath'", TextView.class);
    target.rc_file = Utils.findRequiredViewAsType(source, R.id.rc_file, "field 'rc_file'", RecyclerView.class);
    // Each of the seven img_ views below is bound the same way and routes to onClickView; the
    // tapped view passed in is the handler's only way to tell them apart.
    view = Utils.findRequiredView(source, R.id.img_black, "field 'img_black' and method 'onClickView'");
    target.img_black = Utils.castView(view, R.id.img_black, "field 'img_black'", ImageView.class);
    blackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_red, "field 'img_red' and method 'onClickView'");
    target.img_red = Utils.castView(view, R.id.img_red, "field 'img_red'", ImageView.class);
    redView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_yellow, "field 'img_yellow' and method 'onClickView'");
    target.img_yellow = Utils.castView(view, R.id.img_yellow, "field 'img_yellow'", ImageView.class);
    yellowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_green, "field 'img_green' and method 'onClickView'");
    target.img_green = Utils.castView(view, R.id.img_green, "field 'img_green'", ImageView.class);
    greenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_blue, "field 'img_blue' and method 'onClickView'");
    target.img_blue = Utils.castView(view, R.id.img_blue, "field 'img_blue'", ImageView.class);
    blueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_green_dark, "field 'img_green_dark' and method 'onClickView'");
    target.img_green_dark = Utils.castView(view, R.id.img_green_dark, "field 'img_green_dark'", ImageView.class);
    greenDarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_purple, "field 'img_purple' and method 'onClickView'");
    target.img_purple = Utils.castView(view, R.id.img_purple, "field 'img_purple'", ImageView.class);
    purpleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.sample_subtitleText = Utils.findRequiredViewAsType(source, R.id.sample_subtitleText, "field 'sample_subtitleText'", TextView.class);
    target.ll_download = Utils.findRequiredView(source, R.id.ll_download, "field 'll_download'");
    // tv_setlanguage, btn_ok, btn_cancel and iv_cancel route to onClickViewDownload, while every
    // other clickable view routes to onClickView.
    view = Utils.findRequiredView(source, R.id.tv_setlanguage, "field 'tv_setlanguage' and method 'onClickViewDownload'");
    target.tv_setlanguage = Utils.castView(view, R.id.tv_setlanguage, "field 'tv_setlanguage'", TextView.class);
    setLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViewDownload(p0);
      }
    });
    // The input gets only an editor-action listener and no text watcher, so unbind has just that
    // one hook to clear for it.
    view = Utils.findRequiredView(source, R.id.et_input_text, "field 'et_input_text' and method 'onEditorAction'");
    target.et_input_text = Utils.castView(view, R.id.et_input_text, "field 'et_input_text'", EditText.class);
    inputTextView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The dialog's boolean is returned as is; true tells the platform the action was consumed.
        return target.onEditorAction(p0, p1, p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btn_ok' and method 'onClickViewDownload'");
    target.btn_ok = Utils.castView(view, R.id.btn_ok, "field 'btn_ok'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViewDownload(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'onClickViewDownload'");
    target.btn_cancel = Utils.castView(view, R.id.btn_cancel, "field 'btn_cancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViewDownload(p0);
      }
    });
    // open_file has only a click handler: no dialog field is assigned, so openFileView is this
    // binding's only reference to it.
    view = Utils.findRequiredView(source, R.id.open_file, "method 'onClickView'");
    openFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.download, "method 'onClickView'");
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // iv_cancel is stored as closeView, not cancelView, because cancelView already holds
    // btn_cancel.
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onClickViewDownload'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViewDownload(p0);
      }
    });
  }

  /**
   * Releases the references between the views, their listeners and the dialog.
   */
  @Override
  public void unbind() {
    SubtitleDialog target = this.target;
    // A second call throws because target is already null, so each binding may be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared first; listener removal then works through this class's stored views,
    // because the dialog's fields are already null at that point.
    target.ll_main = null;
    target.subtitle = null;
    target.turn_on_off = null;
    target.ll_open_from = null;
    target.ll_folder_up = null;
    target.sub_custom = null;
    target.ll_custom = null;
    target.skSize = null;
    target.tv_size = null;
    target.tvpath = null;
    target.rc_file = null;
    target.img_black = null;
    target.img_red = null;
    target.img_yellow = null;
    target.img_green = null;
    target.img_blue = null;
    target.img_green_dark = null;
    target.img_purple = null;
    target.sample_subtitleText = null;
    target.ll_download = null;
    target.tv_setlanguage = null;
    target.et_input_text = null;
    target.btn_ok = null;
    target.btn_cancel = null;

    turnOnOffView.setOnClickListener(null);
    turnOnOffView = null;
    folderUpView.setOnClickListener(null);
    folderUpView = null;
    subCustomView.setOnClickListener(null);
    subCustomView = null;
    customView.setOnClickListener(null);
    customView = null;
    blackView.setOnClickListener(null);
    blackView = null;
    redView.setOnClickListener(null);
    redView = null;
    yellowView.setOnClickListener(null);
    yellowView = null;
    greenView.setOnClickListener(null);
    greenView = null;
    blueView.setOnClickListener(null);
    blueView = null;
    greenDarkView.setOnClickListener(null);
    greenDarkView = null;
    purpleView.setOnClickListener(null);
    purpleView = null;
    setLanguageView.setOnClickListener(null);
    setLanguageView = null;
    ((TextView) inputTextView).setOnEditorActionListener(null);
    // inputTextView never had a click listener, so only its editor-action listener was removed.
    inputTextView = null;
    okView.setOnClickListener(null);
    okView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    // The three views with no dialog field are cleared here too; otherwise their listeners would
    // still reference the dialog.
    openFileView.setOnClickListener(null);
    openFileView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
