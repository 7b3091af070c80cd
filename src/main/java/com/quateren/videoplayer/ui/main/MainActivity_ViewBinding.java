/*
 * Connects MainActivity to its layout in the same way. The constructor resolves every required
 * view by id, fills the activity's view fields, and attaches debounced click listeners that
 * forward to the activity's menu and toolbar handlers. Each view that gets a listener is also held
 * in a private field, because most of them have no field on the activity and unbind must still
 * reach them to remove their listeners. unbind clears the activity's fields and those listeners
 * once, and calling it again throws IllegalStateException.
 */
package com.quateren.videoplayer.ui.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.quateren.videoplayer.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a later call detects that the binding is already spent.
   */
  private MainActivity target;

  private View audioMenuView;

  private View menuButtonView;

  private View videosMenuView;

  private View settingMenuView;

  private View themeMenuView;

  private View feedbackMenuView;

  private View quitAppMenuView;

  private View searchView;

  private View privateFolderView;

  private View equalizerButtonView;

  private View equalizerMenuView;

  private View sleepTimerMenuView;

  /**
   * Every lookup here is required. A layout that lacks one of these ids, or holds a view of
   * another type than the field expects, makes construction throw, so layout edits must keep every
   * id.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    View view;
    // mainScreen, llBottomBar and vContentMain are looked up without a type, so any View under
    // these ids satisfies them.
    target.mainScreen = Utils.findRequiredView(source, R.id.main_screen, "field 'mainScreen'");
    target.frContentSearch = Utils.findRequiredViewAsType(source, R.id.fr_content_search, "field 'frContentSearch'", FrameLayout.class);
    target.frPlayerControls = Utils.findRequiredViewAsType(source, R.id.fr_player_controls, "field 'frPlayerControls'", FrameLayout.class);
    target.llBottomBar = Utils.findRequiredView(source, R.id.ll_bottombar, "field 'llBottomBar'");
    target.bnvBottomBar = Utils.findRequiredViewAsType(source, R.id.bnv_bottombar, "field 'bnvBottomBar'", BottomNavigationView.class);
    target.frameAds = Utils.findRequiredViewAsType(source, R.id.frameAds, "field 'frameAds'", FrameLayout.class);
    target.fbAdd = Utils.findRequiredViewAsType(source, R.id.fb_add_playlist, "field 'fbAdd'", FloatingActionButton.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'mNavigationView'", NavigationView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvversion = Utils.findRequiredViewAsType(source, R.id.tv_title_version, "field 'tvversion'", TextView.class);
    target.vContentMain = Utils.findRequiredView(source, R.id.fr_content_main, "field 'vContentMain'");
    // layout_item_audio is the only listener view that is also stored on the activity, as
    // vMenuAudio; the other listener views exist only in this class's private fields.
    view = Utils.findRequiredView(source, R.id.layout_item_audio, "field 'vMenuAudio' and method 'OnClickAudioMenu'");
    target.vMenuAudio = view;
    audioMenuView = view;
    // ButterKnife's debouncing listener ignores further clicks until the re-enable it posts to the
    // main thread has run, so a rapid double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickAudioMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menu, "method 'OnClickMenu'");
    menuButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_item_videos, "method 'OnClickVideoMenu'");
    videosMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickVideoMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_item_setting, "method 'OnClickSettingMenu'");
    settingMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSettingMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_item_theme, "method 'OnClickThemeMenu'");
    themeMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickThemeMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_item_feedback, "method 'OnClickFeedbackMenu'");
    feedbackMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickFeedbackMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_item_quit_app, "method 'OnClickQuitAppMenu'");
    quitAppMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickQuitAppMenu();
      }
    });
    // This view and the four below all call the same onClickView and pass along the clicked view
    // p0, so the activity can tell them apart only by that argument.
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onClickView'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_private_folder, "method 'onClickView'");
    privateFolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // The equalizer has two separate entry points, this toolbar icon and the layout_item_equalizer
    // entry below, and both reach the same onClickView.
    view = Utils.findRequiredView(source, R.id.iv_equalizer, "method 'onClickView'");
    equalizerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_item_equalizer, "method 'onClickView'");
    equalizerMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_item_sleep_timer, "method 'onClickView'");
    sleepTimerMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // The check runs before anything is nulled, so a repeated unbind fails without side effects.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to views of the old layout; any
    // activity code that reads them after unbind sees null.
    target.mainScreen = null;
    target.frContentSearch = null;
    target.frPlayerControls = null;
    target.llBottomBar = null;
    target.bnvBottomBar = null;
    target.frameAds = null;
    target.fbAdd = null;
    target.mNavigationView = null;
    target.mDrawerLayout = null;
    target.tvTitle = null;
    target.tvversion = null;
    target.vContentMain = null;
    target.vMenuAudio = null;

    // The anonymous listeners capture target, so they are removed from the retained views;
    // otherwise a later click would still call into the activity.
    audioMenuView.setOnClickListener(null);
    audioMenuView = null;
    menuButtonView.setOnClickListener(null);
    menuButtonView = null;
    videosMenuView.setOnClickListener(null);
    videosMenuView = null;
    settingMenuView.setOnClickListener(null);
    settingMenuView = null;
    themeMenuView.setOnClickListener(null);
    themeMenuView = null;
    feedbackMenuView.setOnClickListener(null);
    feedbackMenuView = null;
    quitAppMenuView.setOnClickListener(null);
    quitAppMenuView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    privateFolderView.setOnClickListener(null);
    privateFolderView = null;
    equalizerButtonView.setOnClickListener(null);
    equalizerButtonView = null;
    equalizerMenuView.setOnClickListener(null);
    equalizerMenuView = null;
    sleepTimerMenuView.setOnClickListener(null);
    sleepTimerMenuView = null;
  }
}
