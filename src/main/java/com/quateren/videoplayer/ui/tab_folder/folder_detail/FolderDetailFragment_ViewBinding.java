/*
 * Connects FolderDetailFragment to its inflated layout with Butter Knife. The constructor looks up
 * each view in the source, casts it where the fragment field has a narrower type, stores it on the
 * fragment and attaches listeners that call back into fragment methods. Views that carry listeners
 * are also kept in this object's own fields, so unbind can detach them after the fragment's fields
 * are nulled. unbind may run only once after construction; a second call throws. The base class
 * binds first in the constructor and is released last in unbind.
 */
package com.quateren.videoplayer.ui.tab_folder.folder_detail;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.ui.base.BaseFragment_ViewBinding;

/**
 * Binds FolderDetailFragment's views and routes its clicks, the filter field's callbacks and the
 * selection bar buttons (all handled by the presenter through onClick). Every id listed here is
 * required in fragment_folder_detail.
 */
public class FolderDetailFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set to null by unbind; a null here is how a repeated unbind is detected.
   */
  private FolderDetailFragment target;

  /**
   * The view* fields keep each listener-carrying view apart from the fragment. This includes
   * iv_more, iv_sort_by, ll_check, ll_lock_private and ll_properties, which have no fragment field
   * at all and could not otherwise be reached in unbind.
   */
  private View viewIvCopyPlaylist;

  private View viewIvSaveSong;

  private View viewIvCloseFilter;

  private View viewIvBack;

  private View viewCbSelecteAll;

  private View viewCheckboxAll;

  private View viewIvAddPlaylistBar;

  private View viewIvMore;

  private View viewIvCancel;

  private View viewIvSelect;

  private View viewIvSortBy;

  private View viewLlAddToPlaylist;

  private View viewLlCheck;

  private View viewLlDelete;

  private View viewLlLockPrivate;

  private View viewLlProperties;

  private View viewLlShare;

  private View viewEtInputText;

  /**
   * Held so unbind can remove this exact watcher instance, because a TextView keeps a list of
   * watchers and removes them by instance.
   */
  private TextWatcher viewEtInputTextTextWatcher;

  public FolderDetailFragment_ViewBinding(final FolderDetailFragment target, View source) {
    // super runs first, so the base binding's views are in place before this class binds its own.
    super(target, source);
    this.target = target;

    View view;
    // findRequiredView returns a plain View. The AsType variant also checks the view's class and
    // throws, naming the field, if the layout holds a view of another type.
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.viewSelect = Utils.findRequiredView(source, R.id.view_select, "field 'viewSelect'");
    target.tvNumverSelected = Utils.findRequiredViewAsType(source, R.id.tv_number_selected, "field 'tvNumverSelected'", TextView.class);
    target.rvFodlerDetail = Utils.findRequiredViewAsType(source, R.id.rv_folder_detail, "field 'rvFodlerDetail'", FastScrollRecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.emptyVideo = Utils.findRequiredViewAsType(source, R.id.empty_video, "field 'emptyVideo'", ScrollView.class);
    target.llSelectAll = Utils.findRequiredView(source, R.id.ll_selected_all, "field 'llSelectAll'");
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more_bar, "field 'ivMore'", AppCompatImageView.class);
    target.tvTitleSelect = Utils.findRequiredViewAsType(source, R.id.tv_selected, "field 'tvTitleSelect'", TextView.class);
    target.ll_bar_add = Utils.findRequiredViewAsType(source, R.id.ll_bar_add, "field 'll_bar_add'", LinearLayout.class);
    target.ll_bar_btn = Utils.findRequiredViewAsType(source, R.id.ll_bar_btn, "field 'll_bar_btn'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.frameAds = Utils.findRequiredViewAsType(source, R.id.adsEmpty, "field 'frameAds'", FrameLayout.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spiner_title, "field 'spinner'", AppCompatSpinner.class);
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    // From here on, each view that takes a listener is found once, cast for its field where it has
    // one, saved in a view* field and given a DebouncingOnClickListener, which ignores repeat
    // clicks in quick succession.
    view = Utils.findRequiredView(source, R.id.iv_copy_playlist, "field 'ivAddToPlaylist' and method 'addNewVideoToPlaylist'");
    target.ivAddToPlaylist = Utils.castView(view, R.id.iv_copy_playlist, "field 'ivAddToPlaylist'", ImageView.class);
    viewIvCopyPlaylist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addNewVideoToPlaylist(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save_song, "field 'iv_save_song' and method 'saveNewVideoToPlaylist'");
    target.iv_save_song = Utils.castView(view, R.id.iv_save_song, "field 'iv_save_song'", AppCompatImageView.class);
    viewIvSaveSong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.saveNewVideoToPlaylist(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_filter, "field 'iv_close_filter' and method 'onCloseFilter'");
    // No cast here, because the fragment field accepts a plain View.
    target.iv_close_filter = view;
    viewIvCloseFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCloseFilter(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClickView'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // This and most of the following views all route to the same onClick, so that method has to
    // tell them apart from the View it is passed.
    view = Utils.findRequiredView(source, R.id.cb_selecte_all, "field 'cbAll' and method 'onClick'");
    target.cbAll = Utils.castView(view, R.id.cb_selecte_all, "field 'cbAll'", CheckBox.class);
    viewCbSelecteAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_all, "field 'cbBarAll' and method 'onClick'");
    target.cbBarAll = Utils.castView(view, R.id.checkbox_all, "field 'cbBarAll'", AppCompatCheckBox.class);
    viewCheckboxAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_playlist_bar, "field 'ivGrid' and method 'onClick'");
    target.ivGrid = Utils.castView(view, R.id.iv_add_playlist_bar, "field 'ivGrid'", ImageView.class);
    viewIvAddPlaylistBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_more has no fragment field and is a different id from iv_more_bar, which is bound to
    // ivMore above; the layout must contain both.
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onClick'");
    viewIvMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'onClick'");
    target.ivCancel = Utils.castView(view, R.id.iv_cancel, "field 'ivCancel'", AppCompatImageView.class);
    viewIvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select, "field 'ivSelect' and method 'onClick'");
    target.ivSelect = Utils.castView(view, R.id.iv_select, "field 'ivSelect'", AppCompatImageView.class);
    viewIvSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sort_by, "method 'onClick'");
    viewIvSortBy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_to_playlist, "field 'llAddToPlaylist' and method 'onClick'");
    target.llAddToPlaylist = Utils.castView(view, R.id.ll_add_to_playlist, "field 'llAddToPlaylist'", LinearLayout.class);
    viewLlAddToPlaylist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_check, "method 'onClick'");
    viewLlCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'llDelete' and method 'onClick'");
    target.llDelete = Utils.castView(view, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    viewLlDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_lock_private, "method 'onClick'");
    viewLlLockPrivate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_properties, "method 'onClick'");
    viewLlProperties = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "field 'llShare' and method 'onClick'");
    target.llShare = Utils.castView(view, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    viewLlShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The search field gets four hooks. The editor-action and touch hooks return the fragment's
    // boolean so it can consume the event, while the focus and text hooks return nothing.
    view = Utils.findRequiredView(source, R.id.et_input_text, "field 'edtSearch', method 'onEditorAction', method 'onFocusChange', method 'onTouchSearch', and method 'afterTextChanged'");
    target.edtSearch = Utils.castView(view, R.id.et_input_text, "field 'edtSearch'", EditText.class);
    viewEtInputText = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // A true result tells the TextView the action was handled, so no default action such as
        // moving focus follows.
        return target.onEditorAction(p0, p1, p2);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View p0, MotionEvent p1) {
        // A true result consumes the touch, so the EditText's own touch handling, such as cursor
        // placement, does not run.
        return target.onTouchSearch(p0, p1);
      }
    });
    // Only afterTextChanged is forwarded and the other two callbacks are empty, so the fragment
    // sees each edit once, after the text has changed.
    viewEtInputTextTextWatcher = new TextWatcher() {
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(viewEtInputTextTextWatcher);
  }

  /**
   * Releases in three steps: the fragment's view fields are nulled, then every saved view loses
   * its listeners, then the base class unbinds.
   */
  @Override
  public void unbind() {
    FolderDetailFragment target = this.target;
    // A second unbind fails here instead of dereferencing view fields that were already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling lets the old view tree be collected while the fragment itself lives on; fragment
    // code that touches these fields after unbind sees null.
    target.rootView = null;
    target.toolbar = null;
    target.ivBack = null;
    target.viewSelect = null;
    target.tvNumverSelected = null;
    target.rvFodlerDetail = null;
    target.llEmpty = null;
    target.emptyVideo = null;
    target.llSelectAll = null;
    target.cbAll = null;
    target.llAddToPlaylist = null;
    target.llDelete = null;
    target.llShare = null;
    target.ivAddToPlaylist = null;
    target.ivGrid = null;
    target.ivSelect = null;
    target.ivMore = null;
    target.tvTitleSelect = null;
    target.ll_bar_add = null;
    target.iv_save_song = null;
    target.cbBarAll = null;
    target.ll_bar_btn = null;
    target.tvTitle = null;
    target.ivCancel = null;
    target.edtSearch = null;
    target.iv_close_filter = null;
    target.frameAds = null;
    target.spinner = null;
    target.tv_delete = null;
    // Listeners are taken off the views themselves, because the anonymous listeners hold the
    // fragment and the views may outlive this binding.
    viewIvCopyPlaylist.setOnClickListener(null);
    viewIvCopyPlaylist = null;
    viewIvSaveSong.setOnClickListener(null);
    viewIvSaveSong = null;
    viewIvCloseFilter.setOnClickListener(null);
    viewIvCloseFilter = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewCbSelecteAll.setOnClickListener(null);
    viewCbSelecteAll = null;
    viewCheckboxAll.setOnClickListener(null);
    viewCheckboxAll = null;
    viewIvAddPlaylistBar.setOnClickListener(null);
    viewIvAddPlaylistBar = null;
    viewIvMore.setOnClickListener(null);
    viewIvMore = null;
    viewIvCancel.setOnClickListener(null);
    viewIvCancel = null;
    viewIvSelect.setOnClickListener(null);
    viewIvSelect = null;
    viewIvSortBy.setOnClickListener(null);
    viewIvSortBy = null;
    viewLlAddToPlaylist.setOnClickListener(null);
    viewLlAddToPlaylist = null;
    viewLlCheck.setOnClickListener(null);
    viewLlCheck = null;
    viewLlDelete.setOnClickListener(null);
    viewLlDelete = null;
    viewLlLockPrivate.setOnClickListener(null);
    viewLlLockPrivate = null;
    viewLlProperties.setOnClickListener(null);
    viewLlProperties = null;
    viewLlShare.setOnClickListener(null);
    viewLlShare = null;
    ((TextView) viewEtInputText).setOnEditorActionListener(null);
    // Each search-field hook is cleared the same way it was set; the text watcher is then removed
    // using the saved instance before that reference is dropped.
    viewEtInputText.setOnFocusChangeListener(null);
    viewEtInputText.setOnTouchListener(null);
    ((TextView) viewEtInputText).removeTextChangedListener(viewEtInputTextTextWatcher);
    viewEtInputTextTextWatcher = null;
    viewEtInputText = null;

    // The base class is released last, the reverse of the constructor's super-first order.
    super.unbind();
  }
}
