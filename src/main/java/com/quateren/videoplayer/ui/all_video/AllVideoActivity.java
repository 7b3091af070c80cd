/*
 * Screen for picking videos to add to a playlist. After binding its views, the injected presenter
 * reads the playlist id from the intent and loads videos. The presenter then drives the screen
 * through the view contract: it sets the adapter, the selected count, the select-all state and the
 * empty state, and finishes the screen. Clicks on rows, the check area and the select-all box all
 * go to presenter.onClick, and the Save menu item calls addSelectedVideos. A shared rectangle ad,
 * when present and visible, is moved into the empty-state area in place of the placeholder image.
 */
package com.quateren.videoplayer.ui.all_video;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ads.AdsHelper;
import app.ads.RectangleAdHelper;
import app.playlist.add.AddToPlaylistPresenterContract;
import app.playlist.add.AddToPlaylistViewContract;
import app.theme.AppTheme;
import app.theme.ThemeManager;
import app.theme2.BaseActivity;
import app.util.AdPolicy;
import app.util.ViewUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.ui.tab_new.NewVideoAdapter;
import com.quateren.videoplayer.utils.view.EmptyRecyclerView;

import java.util.Objects;

public class AllVideoActivity extends BaseActivity implements AddToPlaylistViewContract {
  @BindView(R.id.toolbar)
  Toolbar toolbarSongToPl;
  @BindView(R.id.tv_title)
  TextView title;
  @BindView(R.id.rv_all_video)
  EmptyRecyclerView rvAllVideo;
  @BindView(R.id.root_view)
  View rootView;
  @BindView(R.id.tv_content_empty)
  TextView tvNoVideoToAdd;
  @BindView(R.id.tv_number_selected)
  TextView tvNumberSelected;
  @BindView(R.id.empty_video_view)
  View emptyVideo;
  @BindView(R.id.ll_banner_bottom)
  FrameLayout frameAds;
  @BindView(R.id.adsEmpty)
  FrameLayout frameAdsEmpty;
  @BindView(R.id.video_artwork)
  ImageView imgEmpty;

  @BindView(R.id.ll_selected_all)
  View llSelectAll;
  @BindView(R.id.cb_selecte_all)
  CheckBox cbAll;

  AddToPlaylistPresenterContract<AddToPlaylistViewContract> presenter;
  MenuItem saveMenuItem;
  /**
   * Read in onCreateOptionsMenu. showEmptyState clears it and invalidates the menu, so the rebuilt
   * menu hides Save.
   */
  private boolean saveVisible = true;

  private void applyThemeBackground() {
    updateTheme(toolbarSongToPl);
    AppTheme theme = ThemeManager.getInstance().getSelectedTheme();
    // The default theme uses a fixed background drawable, while any other theme is applied to the
    // root view through updateTheme.
    if (ThemeManager.getInstance().isDefaultTheme(theme)) {
      rootView.setBackgroundResource(R.drawable.bg_app);
    }
    else {
      updateTheme(rootView);
    }
  }

  public void showAds() {
    // Posting to a Handler on the calling thread's looper defers the banner load until the current
    // work, such as onCreate, has returned.
    new Handler().post(new Runnable() {
      @Override
      public void run() {
        AdsHelper.loadHiddenBanner(AllVideoActivity.this, frameAds);
      }
    });
  }

  public void setupToolbar() {
    setSupportActionBar(toolbarSongToPl);
    ActionBar actionBar = getSupportActionBar();
    // Fails at once with NullPointerException if setSupportActionBar left no action bar.
    Objects.requireNonNull(actionBar);
    actionBar.setDisplayHomeAsUpEnabled(true);
    title.setText(R.string.add_video_playlist);
  }

  protected void initViews() {
    setupToolbar();
    presenter.readPlaylistIdExtra(getIntent());
    presenter.loadVideos();
    if (AdPolicy.canShowAds(this)) {
      showAds();
    }
    applyThemeBackground();
  }

  @OnClick({R.id.ll_check, R.id.cb_selecte_all})
  public void onClick(View view) {
    presenter.onClick(view);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_all_video);
    setUnbinder(ButterKnife.bind(this));
    // presenter is used on the next line, so injection has to have filled it first.
    getAppComponent().inject(this);
    presenter.attachView(this);

    initViews();

    // Move the shared rectangle ad into the empty-state container
    if (RectangleAdHelper.rectangleAd != null && RectangleAdHelper.rectangleVisible) {
      imgEmpty.setVisibility(View.GONE);
      // A view can have only one parent and addView throws if it already has one, so the ad is
      // first detached from wherever it was last shown.
      if (RectangleAdHelper.rectangleAd.getParent() != null) {
        ((ViewGroup) RectangleAdHelper.rectangleAd.getParent()).removeView(RectangleAdHelper.rectangleAd);
      }
      // In landscape the ad is wrapped in a ScrollView so it can scroll when taller than the
      // space, with 50 px of top padding; portrait adds it directly with no padding.
      if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        ScrollView sv = new ScrollView(this);
        sv.addView(RectangleAdHelper.rectangleAd);
        frameAdsEmpty.addView(sv);
        frameAdsEmpty.setPadding(0, 50, 0, 0);
      }
      else {
        frameAdsEmpty.addView(RectangleAdHelper.rectangleAd);
        frameAdsEmpty.setPadding(0, 0, 0, 0);
      }
      frameAdsEmpty.setVisibility(View.VISIBLE);
    }
    else {
      imgEmpty.setVisibility(View.VISIBLE);
      frameAdsEmpty.setVisibility(View.GONE);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_add_song_to_pl, menu);
    saveMenuItem = menu.findItem(R.id.action_save);
    saveMenuItem.setVisible(saveVisible);
    return true;
  }

  @Override
  protected void onDestroy() {
    presenter.onStart();
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_save) {
      presenter.addSelectedVideos();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void setAdapter(NewVideoAdapter adapter) {
    ViewUtils.setupRecyclerView(rvAllVideo, new LinearLayoutManager(AllVideoActivity.this));
    // Selection mode also hides each row's menu button.
    adapter.setSelectionMode(true);
    rvAllVideo.setAdapter(adapter);
    rvAllVideo.setEmptyView(emptyVideo);
    // Row clicks reach the same presenter.onClick as the check area and the select-all box.
    adapter.setItemClickListener(this::onItemClick);
  }

  @Override
  public boolean onSupportNavigateUp() {
    onBackPressed();
    return super.onSupportNavigateUp();
  }

  private void onItemClick(View v) {
    presenter.onClick(v);
  }

  @Override
  public void setSelectedCount(String s) {
    // For s = "3" the label is "3", a space, then the str_selected text; %2s pads only values
    // shorter than two characters.
    String message = String.format("%1s %2s", s, getString(R.string.str_selected));
    tvNumberSelected.setText(message);
  }

  @Override
  public void setSelectAllChecked(boolean checked) {
    // cbAll is nulled by unbind, so a late call from the presenter is ignored here instead of
    // throwing.
    if (cbAll != null) {
      cbAll.setChecked(checked);
    }
  }

  @Override
  public void showEmptyState() {
    llSelectAll.setVisibility(View.GONE);
    tvNoVideoToAdd.setText(getString(R.string.no_video_to_add));
    saveVisible = false;
    invalidateOptionsMenu();
  }

  @Override
  public void dismissDialog() {
    // The screen itself fills the dialog role in this contract, so dismissing it means finishing
    // the activity.
    finish();
  }
}
