/*
 * Runs the video tab's home screen: a folder or video list driven by FolderPresenter, plus
 * horizontal strips of up to 20 recently played videos and 20 playlists loaded directly from
 * DataAccess through RxJava. The presenter builds the adapters and hands them back through
 * setFolderAdapter or setVideoAdapter, and it asks the fragment to show dialogs. The fragment then
 * runs the clear-recent, folder-delete and rename flows itself, and the delete chains pass through
 * ResetPlayCount, MoveToTrash and SaveVideoList. EventBus messages, registered in onViewReady and
 * dropped in onDestroy, trigger reloads, theme updates and equalizer retries. Several callbacks
 * return early when a bound view is null, because async results can arrive after the view is gone.
 */
package com.quateren.videoplayer.ui.tab_folder.folder;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Folder;
import com.quateren.videoplayer.data.db.model.Playlist;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.equalizer.EqualizerActivity;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.scan_setting.ScanFragment;
import com.quateren.videoplayer.ui.screen_player.VideoService;
import com.quateren.videoplayer.ui.tab_folder.folder_detail.FolderDetailFragment;
import com.quateren.videoplayer.ui.tab_new.NewVideoAdapter;
import com.quateren.videoplayer.ui.tab_playlist.playlist.PlayListAdapter;
import com.quateren.videoplayer.ui.tab_playlist.playlist.PlayListFragment;
import com.quateren.videoplayer.utils.view.EmptyRecyclerView;
import com.utility.UtilsLib;

import app.ads.RectangleAdHelper;
import app.theme2.BaseActivity;
import app.config.FeatureFlags;
import app.data.facade.DataAccess;
import app.event.EventMessage;
import app.event.EventType;
import app.state.FolderPresenter;
import app.state.FolderVideoView;
import app.playlist.dialog.PlaylistDialogPresenter;
import app.sort.SortType;
import app.util.MediaUtils;
import app.util.ViewUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FolderFragment extends BaseFragment implements FolderVideoView {

	/**
	 * Data source shared with the helper functions MoveToTrash, SaveVideoList and ResetPlayCount,
	 * which read this field directly. It is not assigned in this class; initViews runs the host
	 * component's inject on the fragment.
	 */
	DataAccess repository;

	/**
	 * Collects the Rx subscriptions started here, and it is also handed to the share helper and
	 * the create-playlist dialog so their work joins the same container.
	 */
	CompositeDisposable subscriptions;

	/**
	 * Attached in onViewReady before loadContent, so the presenter can call back into this view as
	 * soon as it starts loading.
	 */
	FolderPresenter<FolderVideoView> presenter;

	@BindView(R.id.rv_folder)
	FastScrollRecyclerView rvFolder;
	@BindView(R.id.rv_recently)
	EmptyRecyclerView rvRecently;

	@BindView(R.id.rv_playlist)
	EmptyRecyclerView rvPlaylist;

	@BindView(R.id.empty_view)
	View emptyView;

	@BindView(R.id.video_artwork)
	View imgEmpty;
	@BindView(R.id.adsEmpty)
	FrameLayout frameAds;

	@BindView(R.id.llEmpty)
	View llEmpty;

	@BindView(R.id.tv_content_empty)
	TextView tvContentEmpty;
	@BindView(R.id.tv_recently_empty)
	TextView tvRecentlyEmpty;
	@BindView(R.id.tv_playlist_empty)
	TextView tvPlaylistEmpty;
	@BindView(R.id.iv_gift)
	ImageView ivGift;
	@BindView(R.id.rl_search_gift)
	RelativeLayout rlSearchGift;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.iv_view_video)
	ImageView iv_view_video;
	@BindView(R.id.iv_show_music)
	ImageView iv_show_music;
	@BindView(R.id.iv_grid)
	AppCompatImageView ivGrid;
	@BindView(R.id.iv_more)
	AppCompatImageView ivMore;
	@BindView(R.id.rl_grid_more)
	LinearLayout rlGridMore;
	@BindView(R.id.progress_bar)
	ProgressBar progressBar;
	@BindView(R.id.swipe_refresh_folder)
	SwipeRefreshLayout swipeRefreshLayout;
	@BindView(R.id.ll_recently)
	View vContentRecent;
	@BindView(R.id.v_div_recent)
	View vDivRecent;
	@BindView(R.id.ll_recent_top)
	View vTopRecent;
	final boolean isReady = true;
	/**
	 * Records the last value passed to setUserVisibleHint, and the ad placement code acts only
	 * while it is true.
	 */
	private boolean isUserVisible;
	/**
	 * Tracks the time between onResume and onPause, so setUserVisibleHint places the ad only on a
	 * resumed fragment.
	 */
	private boolean isResumed;

	private NewVideoAdapter recentAdapter;
	/**
	 * Owned by the fragment and cleared and refilled in place, so the recent adapter always keeps
	 * this same list reference.
	 */
	private ArrayList<Video> recentVideos = new ArrayList<>();

	private PlayListAdapter playlistAdapter;
	private ArrayList<Playlist> playlists = new ArrayList<>();
	/**
	 * Set when the equalizer is requested and cleared only by EQUALIZATION_INIT_OK, and while it
	 * is set an EQUALIZATION_INIT_ERROR makes the request run again.
	 */
	boolean pendingEqualizer = false;
	/**
	 * Written by SaveVideoList on the io thread during a folder delete, then read on the main
	 * thread by onVideosDeleted when it posts DELETE_VIDEOS.
	 */
	List<Video> currentVideos;
	/**
	 * Allows one dialog at a time, and each show method returns early while the previous dialog is
	 * still showing.
	 */
	private MaterialDialog currentDialog;

	/**
	 * Set to true by UPDATE_FOLDER, and showEmptyState touches the progress bar and the empty view
	 * only while it is true, then clears it, so each reload updates them once.
	 */
	boolean isLoading = false;
	/**
	 * Follows the player events at the end of onMessageEvent and is used with the service's own
	 * state before the equalizer is retried.
	 */
	boolean isPlaying = false;

	public FolderFragment() {
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_folder;
	}

	@Override
	protected void initViews(View view) {
		getHostComponent().inject(this);
	}

	@Override
	public void showEmptyState(boolean isEmpty) {
		// Returns early when the views are not bound, for example if a result arrives after the
		// view is destroyed.
		if (progressBar == null) {
			return;
		}
		// Outside a reload this method only shows the grid and more buttons, so the first call
		// from onViewReady changes nothing else. With isLoading true, an argument of false shows
		// the empty view with empty_folder or empty_video text chosen by isFolderShown, and an
		// argument of true hides it.
		if (isLoading) {
			progressBar.setVisibility(View.GONE);
			if (!isEmpty) {
				emptyView.setVisibility(View.VISIBLE);
				tvContentEmpty.setText(getString(repository.isFolderShown() ? R.string.empty_folder : R.string.empty_video));

			} else emptyView.setVisibility(View.GONE);
			isLoading = false;
		}
		rlGridMore.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAppEqualizer() {
		pendingEqualizer = true;
		// The system path opens the platform audio-effect panel for the service's audio session.
		// Any exception inside the try, such as a missing service, a failed cast or no activity
		// that handles the intent, ends in a toast instead.
		if (FeatureFlags.useSystemEqualizer) {
			try {
				VideoService service = ((MainActivity) getActivity()).getVideoService();
				Intent audioEffectIntent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
				audioEffectIntent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, service.getAudioSessionId());
				startActivityForResult(audioEffectIntent, 11);
			} catch (Exception e) {
				MediaUtils.showToastRes(getContext(), R.string.msg_no_support_sound_effect);
			}
		} else {
			// Without the system flag, the app's own EqualizerActivity opens instead.
			Intent realIntent = new Intent(getActivity(), EqualizerActivity.class);
			getActivity().startActivity(realIntent);
		}
	}

	public void loadPlaylists() {
		// The query runs on the io scheduler and the result comes back on the main thread, asking
		// for a page of 20 playlists.
		subscriptions.add(repository.queryPlaylistsPage(20).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
			.subscribe(this::showPlaylists, this::showPlaylistError));
	}

	private void showPlaylists(List<Playlist> playlistList) {
		if (tvPlaylistEmpty == null) {
			return;
		}
		// Refilled in place because the adapter was built on this same list object.
		playlists.clear();
		playlists.addAll(playlistList);
		if (playlists.size() > 0) {
			tvPlaylistEmpty.setVisibility(View.GONE);
		} else tvPlaylistEmpty.setVisibility(View.VISIBLE);

		// The three cases are: build and attach the adapter the first time; reattach an existing
		// adapter when the RecyclerView has none, for example after the view was rebuilt; or else
		// only refresh the hidden-folder and private-video filters using the non-quiet variant.
		if (playlistAdapter == null) {
			playlistAdapter = new PlayListAdapter(playlists, getBaseActivity());
			playlistAdapter.setExcludedFiltersQuietly(repository.getHiddenFolders(), repository.getPrivateVideos());
			playlistAdapter.setItemClickListener(this);
			playlistAdapter.setHorizontalMode(true);
			rvPlaylist.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
			rvPlaylist.setAdapter(playlistAdapter);
		} else if (rvPlaylist.getAdapter() == null) {
			rvPlaylist.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
			playlistAdapter.setExcludedFiltersQuietly(repository.getHiddenFolders(), repository.getPrivateVideos());
			rvPlaylist.setAdapter(playlistAdapter);
		} else {
			playlistAdapter.setExcludedFilters(repository.getHiddenFolders(), repository.getPrivateVideos());
		}


	}

	private void showPlaylistError(Throwable throwable) {
		if (tvPlaylistEmpty == null) {
			return;
		}
		playlists.clear();
		// On error the list holds a single new Playlist, so the size check that follows hides the
		// empty label, and the adapter shows that one entry.
		playlists.add(new Playlist());
		if (playlists.size()>0) {
			tvPlaylistEmpty.setVisibility(View.GONE);
		} else tvPlaylistEmpty.setVisibility(View.VISIBLE);

		if (playlistAdapter == null) {
			playlistAdapter = new PlayListAdapter(playlists, getBaseActivity());
			playlistAdapter.setExcludedFiltersQuietly(repository.getHiddenFolders(), repository.getPrivateVideos());
			playlistAdapter.setItemClickListener(this);
			playlistAdapter.setHorizontalMode(true);
			rvPlaylist.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
			rvPlaylist.setAdapter(playlistAdapter);
		} else if (rvPlaylist.getAdapter() == null) {
			rvPlaylist.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
			playlistAdapter.setExcludedFiltersQuietly(repository.getHiddenFolders(), repository.getPrivateVideos());
			rvPlaylist.setAdapter(playlistAdapter);
		} else {
			playlistAdapter.setExcludedFilters(repository.getHiddenFolders(), repository.getPrivateVideos());
		}

	}

	public void loadRecentVideos() {
		// Hidden folders and private videos are passed in so the query can leave them out, with a
		// limit of 20 videos for the strip.
		subscriptions.add(repository.queryRecentlyPlayedVideos(repository.getHiddenFolders(), repository.getPrivateVideos(), 20)
			.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::showRecentVideos, this::showRecentError));
	}

	private void showRecentVideos(List<Video> videoList) {
		if (tvRecentlyEmpty == null) {
			return;
		}
		recentVideos.clear();
		recentVideos.addAll(videoList);
		if (videoList.size() > 0) {
			tvRecentlyEmpty.setVisibility(View.GONE);
		} else tvRecentlyEmpty.setVisibility(View.VISIBLE);
		// The whole recent section, meaning its header, divider and list, is hidden when nothing
		// was played.
		setRecentVisible(videoList.size() > 0);
		if (recentAdapter == null) {
			recentAdapter = new NewVideoAdapter(recentVideos);
			recentAdapter.previewMode = true;
			recentAdapter.setItemClickListener(this);
			recentAdapter.setHorizontalGrid(true);
			rvRecently.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
			rvRecently.setAdapter(recentAdapter);
		} else if (rvRecently.getAdapter() == null) {
			rvRecently.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
			rvRecently.setAdapter(recentAdapter);
		} else {
			recentAdapter.notifyDataSetChanged();
		}
	}

	private void showRecentError(Throwable throwable) {
		if (tvRecentlyEmpty == null) {
			return;
		}
		// An error is shown the same way as an empty result: the list is emptied, the label is
		// shown and the section is hidden.
		recentVideos.clear();
		tvRecentlyEmpty.setVisibility(View.VISIBLE);
		setRecentVisible(false);
		if (recentAdapter == null) {
			recentAdapter = new NewVideoAdapter(recentVideos);
			recentAdapter.previewMode = true;
			recentAdapter.setItemClickListener(this);
			recentAdapter.setHorizontalGrid(true);
			rvRecently.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
			rvRecently.setAdapter(recentAdapter);
		} else if (rvRecently.getAdapter() == null) {
			rvRecently.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
			rvRecently.setAdapter(recentAdapter);
		} else {
			recentAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onViewReady(View rootView) {
		// EventBus throws if the same subscriber registers twice, and this method can run again
		// for the same instance, so registration is checked first.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// The view must be attached before loadContent, because the presenter reports back through
		// setFolderAdapter or setVideoAdapter.
		presenter.attachView(this);
		tvTitle.setText(getString(R.string.tab_video));
		ivGift.setVisibility(View.GONE);
		showEmptyState(false);
		presenter.loadContent();
		loadRecentVideos();
		loadPlaylists();
		// Pull-to-refresh starts disabled. The listener still routes any refresh to restartScan().
		swipeRefreshLayout.setEnabled(false);
		swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
		applyTheme();
		if (isRtl()) {
			// In right-to-left layouts the grid and more buttons are pushed to the left edge.
			rlGridMore.setGravity(Gravity.LEFT);
		}

		progressBar.setProgressTintList(ColorStateList.valueOf(primaryColor));
		// The toggle icon reflects the current mode: ic_view_video while folders are shown, and
		// ic_view_folder otherwise.
		iv_view_video.setImageResource(repository.isFolderShown() ? R.drawable.ic_view_video : R.drawable.ic_view_folder);
		rvFolder.setOnFastScrollStateChangeListener(new com.simplecityapps.recyclerview_fastscroll.interfaces.OnFastScrollStateChangeListener() {
			@Override
			public void onFastScrollStart() {

			}

			@Override
			public void onFastScrollStop() {

			}
		});

		// Assumes the host is MainActivity and reads its showMusicMenu flag; UPDATE_SHOW_MUSIC
		// repeats this check later.
		iv_show_music.setVisibility(((MainActivity) getBaseActivity()).showMusicMenu ? View.VISIBLE : View.GONE);
	}

	/**
	 * Tints the loading bar and the refresh spinner with the current theme color; called on start
	 * and on CHANGE_THEME.
	 */
	private void applyTheme() {
		// A zero theme color leaves primaryColor as it was.
		int themeColor = BaseFragment.getPrimaryColor(getContext());
		if (themeColor != 0) {
			primaryColor = themeColor;
		}
		if (progressBar != null) {
			progressBar.setProgressTintList(ColorStateList.valueOf(primaryColor));
		}
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setColorSchemeColors(primaryColor);
		}
	}

	private void onRefresh() {
		refreshMainScreen();
	}

	@Override
	public void onDestroy() {
		// Unregisters from EventBus here, pairing the registration in onViewReady, so no events
		// reach a destroyed fragment.
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}

	}

	@OnClick({R.id.iv_more, R.id.iv_view_video, R.id.iv_grid, R.id.rl_searh, R.id.ivMenu, R.id.rv_search_txt, R.id.iv_show_music})
	public void onClickView(final View view) {
		// The music icon goes straight to the activity's audio menu; every other bound id goes to
		// the presenter.
		if (view.getId() == R.id.iv_show_music) {
			((MainActivity) getBaseActivity()).OnClickAudioMenu();
		} else {
			presenter.onItemClick(view);
		}
	}

	public static FolderFragment newInstance() {
		Bundle args = new Bundle();
		FolderFragment fragment = new FolderFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public boolean canDismiss() {
		return false;
	}


	@Override
	public void onBackAction() {

	}

	@Override
	public void setFolderAdapter(FolderAdapter adapter, boolean isGrid) {
		// A null ivGrid means the view is gone, so an adapter that arrives late is dropped.
		if (ivGrid == null) {
			return;
		}
		hideLoading();
		ivGrid.setImageResource(isGrid ? R.drawable.ic_list_mode : R.drawable.ic_grid_list);
		if (swipeRefreshLayout.isRefreshing()) {
			swipeRefreshLayout.setRefreshing(false);
		}
		// A new layout manager is installed even when the adapter is null, so the list still
		// switches mode. The grid span comes from ViewUtils.getSpanCount.
		RecyclerView.LayoutManager layoutManager;
		if (isGrid) {
			layoutManager = new GridLayoutManager(getActivity(), ViewUtils.getSpanCount(getActivity()));
		} else {
			layoutManager = new LinearLayoutManager(getActivity());
		}
		ViewUtils.setupRecyclerView(rvFolder, layoutManager);
		if (adapter == null) {
			return;
		}
		rvFolder.setAdapter(adapter);
		adapter.setGridMode(isGrid);
		adapter.setOnItemClickListener(this);

		// After 100 ms, if the tab is visible, the shared rectangle ad replaces the empty artwork,
		// or the artwork comes back when there is no visible ad.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isUserVisible && imgEmpty != null) {
					if (RectangleAdHelper.rectangleAd != null && RectangleAdHelper.rectangleVisible) {
						imgEmpty.setVisibility(View.GONE);
						// An Android View can have only one parent, so the shared ad is detached
						// from wherever it was before being added here; adding it while it still
						// has a parent throws IllegalStateException.
						if (RectangleAdHelper.rectangleAd.getParent() != null)
							((ViewGroup) RectangleAdHelper.rectangleAd.getParent()).removeView(RectangleAdHelper.rectangleAd);
						frameAds.removeAllViews();
						// In landscape the ad is wrapped in a ScrollView, and the empty block is
						// padded by three action bar heights. For example, a 56 dp action bar at
						// density 2 gives 112 px, so the padding is 336 px.
						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
							ScrollView scrollView = new ScrollView(getContext());
							scrollView.addView(RectangleAdHelper.rectangleAd);
							frameAds.addView(scrollView);

							TypedValue tv = new TypedValue();
							if (getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
								int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
								llEmpty.setPadding(0, actionBarHeight * 3, 0, 0);
							}

						} else {
							llEmpty.setPadding(0, 0, 0, 0);
							frameAds.addView(RectangleAdHelper.rectangleAd);
						}
						frameAds.setVisibility(View.VISIBLE);
					} else {
						imgEmpty.setVisibility(View.VISIBLE);
						frameAds.setVisibility(View.GONE);
					}
				}
			}
		}, 100);
	}

	@Override
	public void setVideoAdapter(NewVideoAdapter adapter, boolean isGrid) {
		// Same steps as setFolderAdapter but with no early null check on the views.
		hideLoading();
		ivGrid.setImageResource(isGrid ? R.drawable.ic_list_mode : R.drawable.ic_grid_list);
		if (swipeRefreshLayout.isRefreshing()) {
			swipeRefreshLayout.setRefreshing(false);
		}
		RecyclerView.LayoutManager layoutManager;
		if (isGrid) {
			layoutManager = new GridLayoutManager(getActivity(), ViewUtils.getSpanCount(getActivity()));
		} else {
			layoutManager = new LinearLayoutManager(getActivity());
		}
		ViewUtils.setupRecyclerView(rvFolder, layoutManager);
		if (adapter == null) {
			return;
		}
		rvFolder.setAdapter(adapter);
		// Letter labels are shown only when videos are sorted by name.
		adapter.setShowLetters(repository.getVideoSortBy() == SortType.NAME);
		adapter.setGridMode(isGrid);
		adapter.setItemClickListener(this);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isUserVisible && imgEmpty != null) {
					if (RectangleAdHelper.rectangleAd != null && RectangleAdHelper.rectangleVisible) {
						imgEmpty.setVisibility(View.GONE);
						if (RectangleAdHelper.rectangleAd.getParent() != null)
							((ViewGroup) RectangleAdHelper.rectangleAd.getParent()).removeView(RectangleAdHelper.rectangleAd);
						frameAds.removeAllViews();
						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
							ScrollView scrollView = new ScrollView(getContext());
							scrollView.addView(RectangleAdHelper.rectangleAd);
							frameAds.addView(scrollView);

							TypedValue tv = new TypedValue();
							if (getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
								int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
								llEmpty.setPadding(0, actionBarHeight * 3, 0, 0);
							}

						} else {
							llEmpty.setPadding(0, 0, 0, 0);
							frameAds.addView(RectangleAdHelper.rectangleAd);
						}
						frameAds.setVisibility(View.VISIBLE);
					} else {
						imgEmpty.setVisibility(View.VISIBLE);
						frameAds.setVisibility(View.GONE);
					}
				}
			}
		}, 100);
	}

	public void showDeleteRecentDialog(View view) {
		if (currentDialog != null && currentDialog.isShowing()) {
			return;
		}
		// The positive button clears the recent history through deleteRecent, and there is no
		// negative button.
		currentDialog = new MaterialDialog.Builder(getBaseActivity())
			.typeface(BaseFragment.getMediumTypeface(getBaseActivity()), BaseFragment.getRegularTypeface(getBaseActivity())).backgroundColorRes(R.color.white)
			.content(getBaseActivity().getString(R.string.delete_recent))
			.titleColor(Color.BLACK).contentColor(Color.BLACK).positiveColor(BaseFragment.getPrimaryColor(getBaseActivity())).positiveText(R.string.ok)
			.onPositive(this::deleteRecent)
			.build();
		GradientDrawable gd = new GradientDrawable();
		// The dialog window gets a plain white background, with a corner radius of 0 up to API 23
		// and 1e-9 above it.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
			gd.setCornerRadius(0f);
		} else gd.setCornerRadius(1e-9f);
		gd.setColor(Color.WHITE);
		currentDialog.getWindow().setBackgroundDrawable(gd);
		currentDialog.show();
	}

	private void deleteRecent(MaterialDialog dialog, DialogAction which) {
		showLoading();
		// Loads the recent videos, resets each play count through ResetPlayCount, and saves them;
		// the io and main-thread hops mirror the loaders.
		subscriptions.add(
			repository.queryRecentlyPlayedVideos(repository.getHiddenFolders(), repository.getPrivateVideos(), 0)
				.flatMap(new ResetPlayCount(this))
				.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(aBoolean -> onRecentCleared(aBoolean), e -> onClearRecentError(e))
		);
	}

	private void onRecentCleared(Boolean aBoolean) {
		if (tvRecentlyEmpty == null) {
			return;
		}
		// The strip is emptied and hidden after any successful completion, without reading the
		// Boolean returned by the save.
		recentVideos.clear();
		if (recentAdapter != null) {
			recentAdapter.notifyDataSetChanged();
		}
		tvRecentlyEmpty.setVisibility(View.VISIBLE);
		setRecentVisible(false);
		hideLoading();
	}

	private void onClearRecentError(Throwable throwable) {
		hideLoading();
	}

	@Override
	public void showDeleteFolderDialog(Folder folder) {
		if (currentDialog != null && currentDialog.isShowing()) {
			return;
		}
		currentDialog = new MaterialDialog.Builder(getActivity())
			.typeface(BaseFragment.getMediumTypeface(getActivity()), BaseFragment.getRegularTypeface(getActivity())).backgroundColorRes(R.color.white)
			.title(R.string.delete_videos_in_folder_mess)
			.content(getString(R.string.put_in_the_trash_mess))
			.negativeColor(getPrimaryColorValue())
			.negativeText(R.string.msg_cancel)
			.titleColor(Color.BLACK).contentColor(Color.BLACK).positiveColor(getPrimaryColorValue()).positiveText(R.string.mi_delete)
			.onPositive((materialDialog, action) -> deleteFolder(folder, materialDialog, action))
			.build();

		GradientDrawable gd = new GradientDrawable();
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
			gd.setCornerRadius(0f);
		} else
			gd.setCornerRadius(1e-9f);
		gd.setColor(Color.WHITE);
		currentDialog.getWindow().setBackgroundDrawable(gd);
		currentDialog.show();
	}

	private void deleteFolder(Folder folder, MaterialDialog materialDialog, DialogAction action) {
		showLoading();
		// Cleared first, so that during this run it holds only the list that SaveVideoList stores.
		currentVideos = null;

		// The chain loads the folder's videos, excluding private ones, flags them as trashed in
		// MoveToTrash, saves them in SaveVideoList, and reports the save result.
		subscriptions.add(
			repository.queryFolderVideos(folder.getId(), repository.getPrivateVideos())
				.flatMap(new MoveToTrash(FolderFragment.this))
				.flatMap(new SaveVideoList(FolderFragment.this))
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(aBoolean -> onVideosDeleted(materialDialog, aBoolean), e -> onDeleteError(e))
		);
	}

	private void onVideosDeleted(MaterialDialog dialog, Boolean aBoolean) {
		// On success, five events go out. This fragment handles UPDATE_PLAYLIST, UPDATE_FOLDER and
		// UPDATE_VIDEO itself, so its own lists reload, and DELETE_VIDEOS carries the trashed
		// videos.
		if (aBoolean) {
			showMessage(R.string.msg_delete_video_success);
			EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
			EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER));
			EventBus.getDefault().post(new EventMessage(EventType.UPDATE_VIDEO));
			EventBus.getDefault().post(new EventMessage(EventType.UPDATE_SEARCH));
			EventBus.getDefault().post(new EventMessage(EventType.DELETE_VIDEOS, currentVideos));
		} else {
			showMessage(R.string.msg_delete_video_failed);
		}
		// The dialog closes on both a true and a false result, but an error that reaches
		// onDeleteError leaves it open.
		dialog.dismiss();
		hideLoading();
	}

	private void onDeleteError(Throwable e) {
		showMessage(R.string.msg_delete_video_failed);
		hideLoading();
	}

	@Override
	public void showRenameDialog(final Folder folder) {
		if (currentDialog != null && currentDialog.isShowing()) {
			return;
		}
		// With autoDismiss and cancelable both false, the dialog closes only when it is dismissed
		// in code. Cancel does this in dismissRename, and Change hands the dialog to
		// presenter.onRenameFolder.
		currentDialog = new MaterialDialog.Builder(getActivity())
			.typeface(BaseFragment.getMediumTypeface(getActivity()), BaseFragment.getRegularTypeface(getActivity()))
			.title(getString(R.string.lbl_rename_folder))
			.autoDismiss(false)
			.titleColor(Color.WHITE).contentColor(Color.WHITE).inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
			.input(getString(R.string.lbl_name), folder.getName(), FolderFragment::onNameInput)
			.negativeColor(getResources().getColor(R.color.green))
			.negativeText(R.string.msg_cancel).onNegative((materialDialog, action) -> dismissRename(materialDialog, action)).cancelable(false)
			.positiveColor(getResources().getColor(R.color.green))
			.positiveText(R.string.lbl_change)
			.onPositive((materialDialog, action) -> renameFolder(folder, materialDialog, action))
			.build();

		AppCompatEditText editText = (AppCompatEditText) this.currentDialog.getInputEditText();
		editText.setImeOptions(268435456);
		editText.setTypeface(BaseFragment.getRegularTypeface(getActivity()));
		// Black cursor and underline on the input field.
		BaseFragment.setCursorColor(editText, Color.BLACK);
		editText.setSupportBackgroundTintList(ColorStateList.valueOf(Color.BLACK));
		currentDialog.show();
    }

	private static void onNameInput(MaterialDialog dialog, CharSequence input) {
	}

	private void refreshMainScreen() {
		((MainActivity) requireActivity()).restartScan();
	}

	@Override
	public void refreshData() {
		// Guarded because the presenter may not be injected yet when this is called.
		if (presenter != null) {
			presenter.refreshView();
		}
	}

	@Override
	public void onClick(View view) {
		presenter.onItemClick(view);
	}

	@Override
	public void onVideosLoaded(List<Video> videos) {
		// Hands the loaded videos to the share helper, along with the subscription container so
		// its work joins it.
		shareVideos(getBaseActivity(), videos, subscriptions);
	}

	@Override
	public boolean isRefreshing() {
		return swipeRefreshLayout.isRefreshing();
	}

	@Override
	public void stopRefreshing() {
		if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
			swipeRefreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSwipeChanged(boolean enable) {
		// Swipe changes collapse or expand the app bar.
		setAppBarExpanded(enable);
	}

	@Override
	public void addFragment(BaseFragment fragment, String tag, int layoutId) {
		// The parent link is set before MainActivity adds the fragment into the given container.
		fragment.setParentFragment(this);
		((MainActivity) getBaseActivity()).addFragment(fragment, tag, layoutId);
	}

	/**
	 * Delivered on the main thread, so each branch can touch views directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EventMessage eventMessage) {
		EventType event = eventMessage.type;
		if (event == EventType.UPDATE_FOLDER) {
			presenter.refreshContent();
			// Arms showEmptyState so the reload that follows updates the progress bar and the
			// empty view.
			isLoading = true;
			loadRecentVideos();
			loadPlaylists();
		} else if (event == EventType.SORT_FOLDER_VIDEO) {
			presenter.refreshContent();
		} else if (event == EventType.LOAD_VIDEO_DATA) {
			refreshAll();
		} else if (event == EventType.UPDATE_PLAYLIST) {
			loadPlaylists();
		} else if (event == EventType.UPDATE_VIDEO_HISTORY) {
			loadRecentVideos();
		} else if (event == EventType.UPDATE_PLAYLIST_DETAIL) {
			if (playlistAdapter != null)
				playlistAdapter.setExcludedFilters(repository.getHiddenFolders(), repository.getPrivateVideos());
		} else if (event == EventType.CHANGE_THEME) {
			applyTheme();
		} else if (event == EventType.UPDATE_SHOW_MUSIC) {
			iv_show_music.setVisibility(((MainActivity) getBaseActivity()).showMusicMenu ? View.VISIBLE : View.GONE);
		} else if (event == EventType.SORT_FOLDER_DETAIL) {
			presenter.refreshContent();
		} else if (event == EventType.UPDATE_VIDEO) {
			presenter.refreshContent();
			loadRecentVideos();
		} else if (event == EventType.REFRESH_FOR_POS) {
			presenter.refreshContent();
			loadRecentVideos();
		} else if (event == EventType.EQUALIZATION_INIT_ERROR) {
			// Only a pending request is retried. Playback is paused through togglePlayPause when
			// this fragment or the service reports playing, and then onAppEqualizer runs the same
			// path again.
			if (pendingEqualizer) {
				VideoService videoService = ((MainActivity) getActivity()).getVideoService();
				if (videoService != null) {
					if (isPlaying || videoService.isPlayerPlaying()) {
						videoService.togglePlayPause();
					}
				}
				onAppEqualizer();
			}
		} else if (event == EventType.EQUALIZATION_INIT_OK) {
			pendingEqualizer = false;
		} else if (event == EventType.PLAYER_PLAYING_SONGS
			|| event == EventType.PLAYER_LOADING_SONGS) {
			isPlaying = true;
		} else if (event == EventType.PLAYER_PAUSE_SONGS
			|| event == EventType.PLAYER_COMPLETED_SONGS) {
			isPlaying = false;
		}
	}

	@OnClick({R.id.iv_more_recently, R.id.iv_more_playlist, R.id.iv_more_video})
	public void onMoreOption(View anchor) {
		final BaseActivity activity = getBaseActivity();
		final int anchorId = anchor.getId();
		// One menu serves three anchors: option 2 is retitled for the playlist and video anchors,
		// and the refresh item is made visible only for the video anchor.
		PopupMenu popupMenu = new PopupMenu(activity, anchor);
		popupMenu.inflate(R.menu.menu_video_low);
		Menu menu = popupMenu.getMenu();
		if (anchorId == R.id.iv_more_playlist) {
			menu.findItem(R.id.menu_option2).setTitle(R.string.create_new_playlist);
		} else if (anchorId == R.id.iv_more_video) {
			menu.findItem(R.id.menu_option2).setTitle(R.string.lbl_folder_manager);
			menu.findItem(R.id.menu_refresh).setVisible(true);
		}
		MenuPopupHelper menuPopupHelper = new MenuPopupHelper(activity, (MenuBuilder) menu, anchor);
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				switch (menuItem.getItemId()) {
					case R.id.menu_option1:
						if (anchorId == R.id.iv_more_recently) {
							// A synthetic folder titled with recently_watched, with no path and id
							// -1, opens the detail screen for recent videos.
							Folder folder = new Folder(activity.getString(R.string.recently_watched), null, -1L);
							// The static flag is set before the detail screen is created, so
							// repeated taps cannot stack a second one.
							if (!FolderDetailFragment.isForeground) {
								FolderDetailFragment.isForeground = true;
								FolderDetailFragment fragment = FolderDetailFragment.newInstance(folder, false);
								try {
									FragmentManager fm = ((MainActivity) activity).getSupportFragmentManager();
									// Any older screen of the same type in fr_content_search is
									// removed without waiting for saved state, and failures there
									// are ignored.
									Fragment oldFragment = fm.findFragmentById(R.id.fr_content_search);
									if (oldFragment != null && oldFragment instanceof FolderDetailFragment) {
										fm.beginTransaction().remove(oldFragment).commitAllowingStateLoss();
									}
								} catch (Exception e) {

								}
								addFragment(fragment, FolderDetailFragment.KEY_IS_TAB_MODE, R.id.fr_content_search);
							}
						} else if (anchorId == R.id.iv_more_playlist) {
							if (!PlayListFragment.isActive) {
								PlayListFragment.isActive = true;
								PlayListFragment fragment = PlayListFragment.newInstance();
								try {
									FragmentManager fm = ((MainActivity) activity).getSupportFragmentManager();
									Fragment oldFragment = fm.findFragmentById(R.id.fr_content_search);
									if (oldFragment != null && oldFragment instanceof PlayListFragment) {
										fm.beginTransaction().remove(oldFragment).commitAllowingStateLoss();
									}
								} catch (Exception e) {

								}
								addFragment(fragment, FolderDetailFragment.KEY_IS_TAB_MODE, R.id.fr_content_search);
							}
						} else if (anchorId == R.id.iv_more_video) {
							if (!FolderDetailFragment.isForeground) {
								FolderDetailFragment.isForeground = true;
								FolderDetailFragment fragment = FolderDetailFragment.newInstance(null, false);
								try {
									FragmentManager fm = ((MainActivity) activity).getSupportFragmentManager();
									Fragment oldFragment = fm.findFragmentById(R.id.fr_content_search);
									if (oldFragment != null && oldFragment instanceof FolderDetailFragment) {
										fm.beginTransaction().remove(oldFragment).commitAllowingStateLoss();
									}
								} catch (Exception e) {

								}
								addFragment(fragment, FolderDetailFragment.KEY_IS_TAB_MODE, R.id.fr_content_search);
							}
						}
						break;
					case R.id.menu_option2:
						if (anchorId == R.id.iv_more_recently) {
							showDeleteRecentDialog(anchor);
						} else if (anchorId == R.id.iv_more_playlist) {
							PlaylistDialogPresenter.showCreatePlaylistDialog(activity, subscriptions, repository, null, null, false, null);
						} else if (anchorId == R.id.iv_more_video) {
							// The scan screen is reported to MainActivity before it is added.
							ScanFragment fragment = ScanFragment.newInstance();
							((MainActivity) activity).updateScanScreen(true, fragment);
							addFragment(fragment, ScanFragment.TAG, R.id.fr_content_search);
						}
						break;
					case R.id.menu_refresh:
						((MainActivity) getBaseActivity()).restartScan();
						break;
				}
				// Returns false after every item, handled or not.
				return false;
			}
		});
		menuPopupHelper.setForceShowIcon(true);
		menuPopupHelper.setGravity(Gravity.END);
		// The popup is offset from the anchor by half its width plus 10 px horizontally and by 10
		// px vertically. For example, a 48 px wide anchor gives an x offset of 34.
		menuPopupHelper.show(anchor.getMeasuredWidth() / 2 + 10, 10);
	}

	@Override
	public void setUserVisibleHint(boolean visible) {
		super.setUserVisibleHint(visible);
		// Acts only on a change from hidden to visible while resumed, so repeated true hints do
		// not move the ad again. isUserVisible is updated afterwards.
		if (visible && isResumed && !isUserVisible) {
			if (RectangleAdHelper.rectangleAd != null && RectangleAdHelper.rectangleVisible) {
				imgEmpty.setVisibility(View.GONE);
				if (RectangleAdHelper.rectangleAd.getParent() != null)
					((ViewGroup) RectangleAdHelper.rectangleAd.getParent()).removeView(RectangleAdHelper.rectangleAd);
				frameAds.removeAllViews();
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					ScrollView scrollView = new ScrollView(getContext());
					scrollView.addView(RectangleAdHelper.rectangleAd);
					frameAds.addView(scrollView);

					TypedValue tv = new TypedValue();
					if (getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
						int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
						llEmpty.setPadding(0, actionBarHeight * 3, 0, 0);
					}

				} else {
					llEmpty.setPadding(0, 0, 0, 0);
					frameAds.addView(RectangleAdHelper.rectangleAd);
				}
				frameAds.setVisibility(View.VISIBLE);
			} else {
				imgEmpty.setVisibility(View.VISIBLE);
				frameAds.setVisibility(View.GONE);
			}
		}
		isUserVisible = visible;
	}

	@Override
	public void onResume() {
		super.onResume();
		isResumed = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		isResumed = false;
	}

	private void dismissRename(MaterialDialog materialDialog, DialogAction action) {
		UtilsLib.hideKeyboard(getActivity(), materialDialog.getInputEditText());
		materialDialog.dismiss();
	}

	private void renameFolder(Folder folder, MaterialDialog dialog, DialogAction which) {
		// The presenter reads the new name from the dialog and is expected to report back through
		// onRenameSuccess.
		presenter.onRenameFolder(dialog, folder);
	}

	private void setRecentVisible(boolean isVisible) {
		// The divider, header and list of the recent section always switch together.
		vDivRecent.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		vTopRecent.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		vContentRecent.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onRenameSuccess() {
		showMessage(R.string.msg_rename_folder_successfully);
		// Reloads the main list so the new name appears.
		presenter.loadContent();
	}

	private void refreshAll() {
		presenter.refreshContent();
		loadRecentVideos();
		loadPlaylists();
		// Also stops any pull-to-refresh spinner, since LOAD_VIDEO_DATA may follow a rescan.
		stopRefreshing();
	}

	@OnClick(2131362378)
	public void onClickDrawMenu(View view) {
		// Opens the host activity's menu.
		getBaseActivity().OnClickMenu();
	}

}
