/*
 * Hosts a two-page trash screen behind a tab strip and a shared action bar with restore, delete
 * and select-all buttons, each page being a MediaTrashFragment. setupViewPager feeds the fixed
 * page list into TrashPagerAdapter, which hands every page the shared count text and select icon
 * views. Each action-bar click goes to the page the ViewPager currently shows, and switching pages
 * clears the selection on the other page. The fragment registers on the EventBus and turns on the
 * activity's detail mode in onViewReady, and it undoes both in onDestroyView. Page instances are
 * saved and restored through the child FragmentManager, so the list holds the recreated fragments
 * after a restore.
 */
package com.quateren.videoplayer.ui.scan_setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.main.MainActivity;

import app.event.EventMessage;
import app.event.EventType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrashFragment extends BaseFragment {
  public static String TAG = "TrashFragment";
  @BindView(R.id.ll_bar_select)
  View ll_bar_select;
  @BindView(R.id.iv_search)
  View iv_search;
  @BindView(R.id.iv_more)
  View iv_more;
  @BindView(R.id.iv_select)
  AppCompatImageView iv_select;
  @BindView(R.id.tv_selected)
  TextView tv_selected;
  @BindView(R.id.iv_back_select)
  ImageView iv_back;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.tabs)
  TabLayout tabLayout;
  @BindView(R.id.viewpager)
  ViewPager viewPager;
  @BindView(R.id.fr_tabs)
  View fr_tabs;
  @BindView(R.id.iv_menu)
  ImageView iv_menu;
  @BindView(R.id.ll_action)
  View ll_action;
  @BindView(R.id.tv_restore)
  View tv_restore;
  @BindView(R.id.tv_delete)
  TextView tv_delete;
  public boolean selectMode = false;
  TrashPagerAdapter pagerAdapter;
  ViewPager.OnPageChangeListener pageChangeListener;
  private boolean visibleToUser;
  MainActivity mainActivity;
  /**
   * Fixed two-entry page list; index i is both the pager position and the suffix of the
   * saved-state key, and onViewCreated may replace entries with restored instances.
   */
  private ArrayList<MediaTrashFragment> mediaFragments = new ArrayList<MediaTrashFragment>() {
    {
      add(MediaTrashFragment.newInstance(true));
      add(MediaTrashFragment.newInstance(false));
    }
  };
  boolean allSelected = false;
  private boolean paused;

  public static TrashFragment newInstance() {
    Bundle args = new Bundle();
    TrashFragment fragment = new TrashFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * The pages go into the child fragment manager, so they belong to this fragment. Titles are
   * added in page order and upper-cased; getPageTitle indexes this list, so it needs one title per
   * fragment.
   */
  private void setupViewPager() {
    FragmentManager fragmentManager = getChildFragmentManager();
    pagerAdapter = new TrashPagerAdapter(fragmentManager, mediaFragments, this);
    pagerAdapter.addTitle(getResources().getString(R.string.tab_video).toUpperCase());
    pagerAdapter.addTitle(getResources().getString(R.string.tab_music).toUpperCase());
    viewPager.setAdapter(this.pagerAdapter);
    pageChangeListener = new ViewPager.OnPageChangeListener() {
      private boolean handled = false;

      @Override
      public void onPageScrolled(int i, float v, int i1) {

      }

      @Override
      public void onPageScrollStateChanged(int i) {
      }

      @Override
      public void onPageSelected(int i) {
        // Keeps the tab strip in step with swipes.
        tabLayout.selectTab(tabLayout.getTabAt(i));
        // With exactly two pages, the other index is 1 when i is 0 and 0 otherwise; for example,
        // selecting page 1 clears the selection on page 0.
        int other = (i == 0) ? 1 : 0;
        pagerAdapter.getFragment(other).clearSelection();
        // The host is refreshed only when the newly shown page's handleBackPressed returns true.
        if (pagerAdapter.getFragment(i).handleBackPressed()) {
          refreshHost();
        }
      }
    };
    viewPager.addOnPageChangeListener(pageChangeListener);
  }

  @Override
  protected void onViewReady(View view) {
    EventBus.getDefault().register(this);
    mainActivity = (MainActivity) getBaseActivity();

    // The shared layout also carries search, more and selection-bar controls, and these are hidden
    // while the count, back button and action bar are shown.
    ll_bar_select.setVisibility(View.GONE);
    iv_search.setVisibility(View.GONE);
    iv_more.setVisibility(View.GONE);

    tv_selected.setVisibility(View.VISIBLE);

    iv_back.setVisibility(View.VISIBLE);
    iv_menu.setVisibility(View.GONE);

    ll_action.setVisibility(View.VISIBLE);
    view.findViewById(R.id.iv_more_bar).setVisibility(View.GONE);
    tvTitle.setText(getString(R.string.manager_the_trash));

    onAttachedHook();
    tabLayout.setSelectedTabIndicatorColor(primaryColor);
    tabLayout.setTabTextColors(getResources().getColor(R.color.text_tab_unselected), primaryColor);
    tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    // Tablets get MODE_AUTO; elsewhere MODE_FIXED with GRAVITY_FILL spreads the two tabs across
    // the bar.
    if (getResources().getBoolean(R.bool.isTablet)) {
      tabLayout.setTabMode(TabLayout.MODE_AUTO);
    } else {
      tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }
    // The adapter must be set before setupWithViewPager, which builds the tabs from the adapter's
    // page titles.
    setupViewPager();
    tabLayout.setupWithViewPager(viewPager);

    // In right-to-left layouts the back arrow is turned 180 degrees so that it points the other
    // way.
    if (isRtl()) {
      iv_back.setRotation(180);
    }
    // Detail mode is switched back off in onDestroyView.
    mainActivity.setDetailMode(true);
    mainActivity.setTextColorTheme(tv_delete);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    refreshHost();
    // The isRegistered check stops unregister from throwing if the fragment is no longer
    // registered.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    // Restores the activity state that onViewReady changed: hidePlayerView(false) is called and
    // detail mode is turned off.
    mainActivity.hidePlayerView(false);
    mainActivity.setDetailMode(false);
  }

  @OnClick(R.id.iv_back_select)
  public void onClickView(View view) {
    // The id check limits the handler to the back button, whose press is passed to the activity's
    // onBackPressed.
    if (view.getId() == R.id.iv_back_select) {
      MainActivity mainActivity = (MainActivity) getBaseActivity();
      mainActivity.onBackPressed();
    }
  }

  @OnClick(R.id.tv_restore)
  public void onClickRestore(View view) {
    // A null adapter means the pager is not set up yet, so the click is ignored; the same guard
    // covers delete and select-all.
    if (pagerAdapter == null) return;
    pagerAdapter.getFragment(viewPager.getCurrentItem()).restoreSelected();
  }

  @OnClick(R.id.tv_delete)
  public void onClickDelete(View view) {
    if (pagerAdapter == null) return;
    pagerAdapter.getFragment(viewPager.getCurrentItem()).deleteSelected();
  }

  @OnClick(R.id.iv_select)
  public void onClickSelectAll(View view) {
    if (pagerAdapter == null) return;
    pagerAdapter.getFragment(viewPager.getCurrentItem()).selectAll();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(EventMessage event) {
    // Handles only DELETE_SONGS events whose payload is a single list. Any other shape is ignored.
    // The mini player is refreshed only when the music service exists.
    if (event.type == EventType.DELETE_SONGS) {
      Object[] data = event.data;
      if (data != null && data.length == 1) {
        // The single payload entry is cast to a raw List without a check.
        List deletedSongs = (List) data[0];
        // Deleted songs are removed from the service before the player view is refreshed; with no
        // service, nothing happens.
        if (mainActivity.getVideoService() != null) {
          mainActivity.getVideoService().removeMedia(deletedSongs);
          if (mainActivity.getPlayerSongView() != null) {
            mainActivity.getPlayerSongView().refresh();
          }
        }
      }
    }
  }

  @Override
  protected int getLayoutResId() {
    // onViewReady hides the controls of this shared layout that the trash screen does not use.
    return R.layout.fragment_music;
  }

  @Override
  public boolean canDismiss() {
    return false;
  }


  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void refreshData() {

  }

  @Override
  public void onBackAction() {

  }

  @Override
  public String getFragmentTag() {
    return TrashFragment.TAG;
  }

  @Override
  protected void initViews(View view) {

  }

  @Override
  public void onResume() {
    super.onResume();
    paused = true;
  }


  // Keeps the page fragments so they can be reused after the state is restored
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Each page is stored under Fragment_Scan_ plus its index, the key onViewCreated reads.
    // putFragment throws IllegalStateException for a fragment the child manager does not hold, and
    // such a page is simply not saved.
    for (int i = 0; i < mediaFragments.size(); i++) {
      try {
        getChildFragmentManager().putFragment(outState, "Fragment_Scan_" + i, mediaFragments.get(i));
      } catch (IllegalStateException ignored) {
      }
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    visibleToUser = isVisibleToUser;
  }

  @Override
  protected void onAttachedHook() {
    super.onAttachedHook();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      // The size is read once, which holds because remove followed by add at the same index keeps
      // the list at two entries. Pages the manager cannot find stay as the fresh instances.
      for (int i = 0, size = mediaFragments.size(); i < size; i++) {
        try {
          MediaTrashFragment fragment = (MediaTrashFragment) getChildFragmentManager().getFragment(savedInstanceState, "Fragment_Scan_" + i);
          if (fragment != null) {
            mediaFragments.remove(i);
            mediaFragments.add(i, fragment);
          }
        } catch (IllegalStateException ignore) {
        }
      }
    }
    // The list is patched before super runs, so later view setup works on the restored page
    // instances.
    super.onViewCreated(view, savedInstanceState);
  }

  /**
   * Holds the same mediaFragments list object rather than a copy, so entries replaced in
   * onViewCreated are the ones it serves; the BaseFragment argument is not kept.
   */
  class TrashPagerAdapter extends FragmentPagerAdapter {
    private final List<String> titles = new ArrayList<>();
    private List<MediaTrashFragment> fragments;

    public TrashPagerAdapter(FragmentManager fm, List<MediaTrashFragment> fragments, BaseFragment fragment) {
      super(fm);

      this.fragments = fragments;
    }

    /**
     * FragmentPagerAdapter calls getItem only for a position it has no fragment for yet; here it
     * returns the existing page after giving it the shared count text and select icon.
     */
    @Override
    public MediaTrashFragment getItem(int position) {
      MediaTrashFragment fragment = getFragment(position);
      fragment.setCountView(tv_selected);
      fragment.setSortIcon(iv_select);
      return fragment;
    }

    @Override
    public int getCount() {
      return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // Throws IndexOutOfBoundsException if fewer titles were added than there are fragments.
      return titles.get(position);
    }

    public void addTitle(String title) {
      titles.add(title);
    }

    public MediaTrashFragment getFragment(int position) {
      return fragments.get(position);
    }
  }
}
