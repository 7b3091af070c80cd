/*
 * Connects a ChangeThemeActivity2 instance to the views of an already inflated layout. The
 * constructor looks up each view by resource ID, stores it in the matching field of the target,
 * and attaches click handlers to the accept and back buttons. unbind reverses this work, clearing
 * every field and both listeners so the views no longer reach the activity. The constructor must
 * run before the target touches any bound field, and unbind may run only once per instance.
 */
package com.quateren.videoplayer.ui.theme;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.utils.view.ColorPickerView;
import com.quateren.videoplayer.utils.view.EmptyRecyclerView;

public class ChangeThemeActivity2_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private ChangeThemeActivity2 target;

  /**
   * Kept only so unbind can detach the accept button's listener, because the activity has no field
   * for this view.
   */
  private View acceptView;

  /**
   * Kept for the same reason as acceptView, for the back button.
   */
  private View backView;

  /**
   * source is the view hierarchy to search. target is final because the anonymous listeners below
   * capture it.
   */
  public ChangeThemeActivity2_ViewBinding(final ChangeThemeActivity2 target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an IllegalStateException quoting the field description if the ID
    // is missing from source. The AsType variants also fail when the view is not of the given
    // class, so a layout change shows up at bind time and not later as a null field.
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mainContainer'", ViewGroup.class);
    target.rootContainer = Utils.findRequiredViewAsType(source, R.id.mp_fl_preview_root_container, "field 'rootContainer'", ViewGroup.class);
    // Plain findRequiredView is used where the field is declared as a generic View, so no type
    // check is made.
    target.bgContainer = Utils.findRequiredView(source, R.id.mp_preview_container, "field 'bgContainer'");
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.mp_preview_img_bg, "field 'imgBg'", ImageView.class);
    target.rvPrevTabs = Utils.findRequiredViewAsType(source, R.id.mp_rv_theme_prev_tabs, "field 'rvPrevTabs'", RecyclerView.class);
    target.rvPrevListSong = Utils.findRequiredViewAsType(source, R.id.mp_preview_rv_list_song, "field 'rvPrevListSong'", RecyclerView.class);
    target.et_input_search = Utils.findRequiredViewAsType(source, R.id.et_input_text, "field 'et_input_search'", AppCompatEditText.class);
    target.bgPlayer = Utils.findRequiredView(source, R.id.mp_ll_player_main, "field 'bgPlayer'");
    target.progress = Utils.findRequiredView(source, R.id.mp_player_progress_active, "field 'progress'");
    target.bgProgress = Utils.findRequiredView(source, R.id.mp_player_progress_inactive, "field 'bgProgress'");
    target.tvPlayerTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_playing_song_title, "field 'tvPlayerTitle'", TextView.class);
    target.tvPlayerArtist = Utils.findRequiredViewAsType(source, R.id.mp_tv_playing_song_author, "field 'tvPlayerArtist'", TextView.class);
    target.icPlayerPre = Utils.findRequiredViewAsType(source, R.id.mp_prev_ic_pre, "field 'icPlayerPre'", ImageView.class);
    target.icPlayerPlay = Utils.findRequiredViewAsType(source, R.id.mp_prev_ic_play, "field 'icPlayerPlay'", AppCompatImageView.class);
    target.icPlayerNext = Utils.findRequiredViewAsType(source, R.id.mp_prev_ic_next, "field 'icPlayerNext'", ImageView.class);
    target.icPlayerList = Utils.findRequiredViewAsType(source, R.id.mp_iv_queue_playing, "field 'icPlayerList'", ImageView.class);
    target.tvPlayerList = Utils.findRequiredViewAsType(source, R.id.mp_tv_current_per_total, "field 'tvPlayerList'", TextView.class);
    target.mp_iv_main_bg = Utils.findRequiredViewAsType(source, R.id.mp_iv_main_bg, "field 'mp_iv_main_bg'", ImageView.class);
    target.rvThemes = Utils.findRequiredViewAsType(source, R.id.rv_themes, "field 'rvThemes'", RecyclerView.class);
    target.mColorPickerHl = Utils.findRequiredViewAsType(source, R.id.colorPickerHl, "field 'mColorPickerHl'", ColorPickerView.class);
    target.iv_Shulfe_all = Utils.findRequiredViewAsType(source, R.id.iv_Shulfe_all, "field 'iv_Shulfe_all'", AppCompatImageView.class);
    target.tv_next_media = Utils.findRequiredViewAsType(source, R.id.tv_next_media, "field 'tv_next_media'", TextView.class);
    target.rvFolder = Utils.findRequiredViewAsType(source, R.id.rv_folder, "field 'rvFolder'", FastScrollRecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.tv_video_empty, "field 'emptyView'");
    target.rvRecently = Utils.findRequiredViewAsType(source, R.id.rv_recently, "field 'rvRecently'", EmptyRecyclerView.class);
    target.tvRecentlyEmpty = Utils.findRequiredViewAsType(source, R.id.tv_recently_empty, "field 'tvRecentlyEmpty'", TextView.class);
    target.rvPlaylist = Utils.findRequiredViewAsType(source, R.id.rv_playlist, "field 'rvPlaylist'", EmptyRecyclerView.class);
    target.tvPlaylistEmpty = Utils.findRequiredViewAsType(source, R.id.tv_playlist_empty, "field 'tvPlaylistEmpty'", TextView.class);
    target.vDivRecent = Utils.findRequiredView(source, R.id.v_div_top, "field 'vDivRecent'");
    target.vTopRecent = Utils.findRequiredView(source, R.id.ll_recent_top, "field 'vTopRecent'");
    target.vContentRecent = Utils.findRequiredView(source, R.id.ll_recently, "field 'vContentRecent'");
    // The accept button has no field, so the description names the handler method and a missing
    // view is reported against btActionClick.
    view = Utils.findRequiredView(source, R.id.mp_iv_bt_accept, "method 'btActionClick'");
    acceptView = view;
    // DebouncingOnClickListener drops further clicks, on any debounced view, until a re-enable
    // posted to the main thread runs. A rapid double tap therefore usually reaches btActionClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btActionClick();
      }
    });
    // The back button follows the same pattern, calling btActionBack without passing the clicked
    // view.
    view = Utils.findRequiredView(source, R.id.mp_iv_bt_back, "method 'btActionBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btActionBack();
      }
    });
  }

  @Override
  public void unbind() {
    ChangeThemeActivity2 target = this.target;
    // this.target doubles as the bound flag. A second unbind finds it null and fails, so fields
    // are never cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity drops its references to the view tree. Activity code that
    // runs after unbind must expect these fields to be null.
    target.mainContainer = null;
    target.rootContainer = null;
    target.bgContainer = null;
    target.imgBg = null;
    target.rvPrevTabs = null;
    target.rvPrevListSong = null;
    target.et_input_search = null;
    target.bgPlayer = null;
    target.progress = null;
    target.bgProgress = null;
    target.tvPlayerTitle = null;
    target.tvPlayerArtist = null;
    target.icPlayerPre = null;
    target.icPlayerPlay = null;
    target.icPlayerNext = null;
    target.icPlayerList = null;
    target.tvPlayerList = null;
    target.mp_iv_main_bg = null;
    target.rvThemes = null;
    target.mColorPickerHl = null;
    target.iv_Shulfe_all = null;
    target.tv_next_media = null;
    target.rvFolder = null;
    target.emptyView = null;
    target.rvRecently = null;
    target.tvRecentlyEmpty = null;
    target.rvPlaylist = null;
    target.tvPlaylistEmpty = null;
    target.vDivRecent = null;
    target.vTopRecent = null;
    target.vContentRecent = null;

    // Listeners are removed before the references are dropped. Each anonymous listener holds
    // target and would otherwise keep the activity reachable from the views.
    acceptView.setOnClickListener(null);
    acceptView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
