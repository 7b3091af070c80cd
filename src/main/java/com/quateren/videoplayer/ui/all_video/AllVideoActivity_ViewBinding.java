/*
 * Finds each view of the video-picking screen by id and stores it in the activity's fields. Clicks
 * on the select-all checkbox and the check area are routed to the activity's onClick together with
 * the clicked view. unbind clears these fields and both listeners exactly once.
 */
package com.quateren.videoplayer.ui.all_video;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.utils.view.EmptyRecyclerView;

public class AllVideoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a second unbind throws because of it.
   */
  private AllVideoActivity target;

  /**
   * Kept only so unbind can remove the listener set below; checkView serves the same purpose for
   * the check area.
   */
  private View selectAllView;

  private View checkView;

  public AllVideoActivity_ViewBinding(final AllVideoActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarSongToPl = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbarSongToPl'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.rvAllVideo = Utils.findRequiredViewAsType(source, R.id.rv_all_video, "field 'rvAllVideo'", EmptyRecyclerView.class);
    target.emptyVideo = Utils.findRequiredView(source, R.id.empty_video_view, "field 'emptyVideo'");
    target.tvNumberSelected = Utils.findRequiredViewAsType(source, R.id.tv_number_selected, "field 'tvNumberSelected'", TextView.class);
    target.frameAds = Utils.findRequiredViewAsType(source, R.id.ll_banner_bottom, "field 'frameAds'", FrameLayout.class);
    target.frameAdsEmpty = Utils.findRequiredViewAsType(source, R.id.adsEmpty, "field 'frameAdsEmpty'", FrameLayout.class);
    target.llSelectAll = Utils.findRequiredView(source, R.id.ll_selected_all, "field 'llSelectAll'");
    // The checkbox is both a bound field and a click source, so it is looked up once untyped, cast
    // for the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.cb_selecte_all, "field 'cbAll' and method 'onClick'");
    target.cbAll = Utils.castView(view, R.id.cb_selecte_all, "field 'cbAll'", CheckBox.class);
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners pass the clicked view through, so onClick receives either the checkbox or
        // the check area.
        target.onClick(p0);
      }
    });
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.tvNoVideoToAdd = Utils.findRequiredViewAsType(source, R.id.tv_content_empty, "field 'tvNoVideoToAdd'", TextView.class);
    target.imgEmpty = Utils.findRequiredViewAsType(source, R.id.video_artwork, "field 'imgEmpty'", ImageView.class);
    // ll_check has no field and is bound only for its click.
    view = Utils.findRequiredView(source, R.id.ll_check, "method 'onClick'");
    checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AllVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarSongToPl = null;
    target.title = null;
    target.rvAllVideo = null;
    target.emptyVideo = null;
    target.tvNumberSelected = null;
    target.frameAds = null;
    target.frameAdsEmpty = null;
    target.llSelectAll = null;
    target.cbAll = null;
    target.rootView = null;
    target.tvNoVideoToAdd = null;
    target.imgEmpty = null;

    // The listeners are removed before the references are dropped, since each one holds the
    // activity.
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    checkView.setOnClickListener(null);
    checkView = null;
  }
}
