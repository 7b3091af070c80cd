/*
 * Connects a SearchFragment to its layout through ButterKnife. The constructor finds each required
 * view by id, stores it in the fragment's fields, and attaches listeners. Back and cancel clicks
 * go to onClickView, keyboard actions to onEditorAction, and text edits to afterTextChanged. Views
 * that carry a listener are also kept here, so unbind can detach exactly those listeners. unbind
 * clears the fragment's fields, removes the listeners, and then lets the base binding release its
 * own.
 */
package com.quateren.videoplayer.ui.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.ui.base.BaseFragment_ViewBinding;
import com.quateren.videoplayer.utils.view.EmptyRecyclerView;

public class SearchFragment_ViewBinding extends BaseFragment_ViewBinding {
  private SearchFragment target;

  /**
   * Views that got a listener; each is held only so unbind can remove that listener later.
   */
  private View backView;

  private View inputView;
  /**
   * Kept because removeTextChangedListener needs the same watcher instance that was added.
   */
  private TextWatcher textWatcher;

  private View cancelView;

  /**
   * Every id below must exist under view, or Utils throws IllegalStateException quoting the
   * description string.
   */
  public SearchFragment_ViewBinding(SearchFragment target, View view) {
    super(target, view);
    this.target = target;

    View view1;
    // findRequiredView fails on a missing id and castView on a wrong type, so a layout change
    // surfaces here rather than as a later null or ClassCastException.
    view1 = Utils.findRequiredView(view, R.id.iv_back, "field 'ivBack' and method 'onClickView'");
    target.ivBack = Utils.castView(view1, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    backView = view1;
    // The debouncing listener collapses rapid repeated taps before they reach onClickView.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // The editor-action listener returns the fragment's boolean, which tells the platform whether
    // the action was consumed.
    view1 = Utils.findRequiredView(view, R.id.et_input_text, "field 'etInput', method 'onEditorAction', and method 'afterTextChanged'");
    target.etInput = Utils.castView(view1, R.id.et_input_text, "field 'etInput'", AppCompatEditText.class);
    inputView = view1;
    ((TextView) view1).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditorAction(p0, p1, p2);
      }
    });
    textWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      // Every text change is forwarded to the fragment's afterTextChanged handler.
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // castParam casts the CharSequence to Editable and throws IllegalStateException naming
        // both methods if it is not one.
        target.afterTextChanged(Utils.castParam(s, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view1).addTextChangedListener(textWatcher);
    // Back and cancel share onClickView, which receives the clicked view so it can tell them
    // apart.
    view1 = Utils.findRequiredView(view, R.id.iv_cancel, "field 'ivCancel' and method 'onClickView'");
    target.ivCancel = Utils.castView(view1, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    cancelView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // The remaining views have no listeners, so they are only looked up and type-checked.
    target.rootSearch = Utils.findRequiredViewAsType(view, R.id.root_search, "field 'rootSearch'", RelativeLayout.class);
    target.rlSearch = Utils.findRequiredViewAsType(view, R.id.rl_search, "field 'rlSearch'", EmptyRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(view, R.id.content_ads, "field 'emptyView'", LinearLayout.class);
    target.btnSearchVideo = Utils.findRequiredViewAsType(view, R.id.btn_search_video, "field 'btnSearchVideo'", Button.class);
    target.btnSearchPlaylist = Utils.findRequiredViewAsType(view, R.id.btn_search_playlist, "field 'btnSearchPlaylist'", Button.class);
    target.btnSearchFolder = Utils.findRequiredViewAsType(view, R.id.btn_search_folder, "field 'btnSearchFolder'", Button.class);
    target.frContentDetail = Utils.findRequiredViewAsType(view, R.id.fr_content_detail, "field 'frContentDetail'", FrameLayout.class);
    target.frameAds = Utils.findRequiredViewAsType(view, R.id.adsEmpty, "field 'frameAds'", FrameLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(view, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    // toolbar is taken as a plain View with no cast, so any view type under that id is accepted.
    target.toolbar = Utils.findRequiredView(view, R.id.tool_bar_search, "field 'toolbar'");
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    // A second call finds target already null and throws, so each binding may be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etInput = null;
    target.ivCancel = null;
    target.rootSearch = null;
    target.rlSearch = null;
    target.emptyView = null;
    target.btnSearchVideo = null;
    target.btnSearchPlaylist = null;
    target.btnSearchFolder = null;
    target.frContentDetail = null;
    target.frameAds = null;
    target.tvEmpty = null;
    target.toolbar = null;

    // Listeners are removed through this class's stored views, since the fragment's fields were
    // nulled just above.
    backView.setOnClickListener(null);
    backView = null;
    ((TextView) inputView).setOnEditorActionListener(null);
    ((TextView) inputView).removeTextChangedListener(textWatcher);
    textWatcher = null;
    inputView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    // The base binding is released last, after this class's own views and listeners.
    super.unbind();
  }
}
