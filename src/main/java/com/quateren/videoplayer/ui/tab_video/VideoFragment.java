/*
 * Shows the video tab: a list or grid of videos whose content and selection state come from
 * videoListPresenter, which calls back through the VideoListView methods to swap the adapter,
 * switch the toolbar into or out of selection mode, set the subtitle and open the sort,
 * properties, rename and delete dialogs. Clicks bound by ButterKnife reach onClick, which passes
 * every id except the gift icon to the presenter. initViews injects and attaches the presenter.
 * onViewReady then registers for EventBus messages, which refresh, reload or re-theme the list
 * until onDestroy unregisters. When the empty view shows, a shared rectangle ad is moved into
 * frameAds, either by a delayed task in setAdapter or when the tab becomes visible.
 */
package com.quateren.videoplayer.ui.tab_video;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.dialog.PropertiesDialog;
import com.quateren.videoplayer.ui.dialog.SortByDialog;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.search.SearchFragment;
import com.quateren.videoplayer.ui.tab_new.NewVideoAdapter;
import com.quateren.videoplayer.utils.view.EmptyRecyclerView;
import com.quateren.videoplayer.utils.view.ItemClickSupport;
import com.utility.UtilsLib;

import app.ads.RectangleAdHelper;
import app.event.EventMessage;
import app.event.EventType;
import app.theme.ThemeManager;
import app.util.MediaFileUtils;
import app.util.ViewUtils;
import ui.videolist.VideoListPresenter;
import ui.videolist.VideoListView;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Video tab screen driven by videoListPresenter through VideoListView. The bound fields are filled by
 * VideoFragment_ViewBinding and are null again after unbind.
 */
public class VideoFragment extends BaseFragment implements VideoListView {


    @BindView(R.id.rl_video_new)
    EmptyRecyclerView rlVideoNew;

    @BindView(R.id.iv_grid)
    AppCompatImageView ivGrid;
    @BindView(R.id.iv_more)
    ImageView ivMore;

    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.rl_search_gift)
    RelativeLayout rlSearchGift;
    @BindView(R.id.iv_gift)
    ImageView ivGift;

    @BindView(R.id.iv_cancel)
    AppCompatImageView ivCancel;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.view_select)
    View viewSelect;


    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.ll_delete)
    LinearLayout llDelete;
    @BindView(R.id.ll_add_to_playlist)
    LinearLayout llAddPlaylist;

    @BindView(R.id.empty_video_view)
    View emptyVideoView;
    @BindView(R.id.video_artwork)
    View imgEmpty;
    @BindView(R.id.adsEmpty)
    FrameLayout frameAds;

    @BindView(R.id.rl_grid_more)
    View viewGridMore;

    /**
     * Assigned from outside, for example by VideoFragmentPresenterInjector.injectPresenter, and
     * null until then; canDismiss, onTabChanged and refreshData check for null so that calls
     * arriving earlier do nothing.
     */
    VideoListPresenter<VideoListView> videoListPresenter;

    @BindView(R.id.swipe_refresh_playlist)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.ll_selected_all)
    View llSelectAll;
    @BindView(R.id.cb_selecte_all)
    CheckBox cbAll;
    @BindView(R.id.tv_number_selected)
    TextView tvNumverSelected;
    @BindView(R.id.llEmpty)
    View llEmpty;

    /**
     * The rename or delete dialog most recently built; showDeleteDialog and showRenameDialog
     * return early while it is showing, so repeated taps cannot stack a second dialog.
     */
    private MaterialDialog activeDialog;

    /**
     * Last value passed to setUserVisibleHint, false until the first call. The delayed ad task in
     * setAdapter does nothing while it is false, and setUserVisibleHint places the ad only when it
     * changes from false to true.
     */
    private boolean isVisibleToUser;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_new;
    }

    @Override
    protected void initViews(View rootView) {
        getHostComponent().inject(this);
        // Must follow inject, because onAttach is called on videoListPresenter.
        videoListPresenter.attachView(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check keeps unregister from running when onViewReady never ran and so never
        // registered this fragment.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }


    @OnClick({

            R.id.iv_grid,
            R.id.iv_more,
            R.id.iv_search,
            R.id.iv_gift,
            R.id.iv_cancel,
            R.id.ll_share,
            R.id.ll_delete,
            R.id.ll_add_to_playlist,
            R.id.cb_selecte_all,
            R.id.ll_check
    })
    public void onClick(View view) {
        // The gift icon shows the interstitial only if interstitialAd has been set, and otherwise
        // the click does nothing. Every other bound id, including ll_check, which has no field,
        // goes to videoListPresenter.onViewClick with the clicked view.
        if (view.getId() == R.id.iv_gift) {
            if (interstitialAd != null) {
                interstitialAd.show(getActivity());
            }
        } else {
            videoListPresenter.onViewClick(view);
        }
    }


    private void refreshVideoList() {
        // Called by pull to refresh. The cast needs the fragment to be attached to a MainActivity.
        // The spinner it starts is stopped later in showContent.
        MainActivity activit = (MainActivity) getActivity();
        activit.restartScan();


    }

    @Override
    public void showEmptyState(boolean isShow) {
        setAppBarExpanded(isShow);

    }

    @Override
    public void setAdapter(NewVideoAdapter newVideoAdapter, boolean isGridLayout) {
        ivGrid.setImageResource(isGridLayout ? R.drawable.ic_list_mode : R.drawable.ic_grid_list);
        // The span count comes from ViewUtils.getSpanCount for the current activity. List mode
        // uses a LinearLayoutManager, which is vertical by default.
        RecyclerView.LayoutManager layoutManager = isGridLayout ? new GridLayoutManager(getActivity(), ViewUtils.getSpanCount(getActivity())) : new LinearLayoutManager(getActivity());
        ViewUtils.setupRecyclerView(rlVideoNew, layoutManager);

        // The layout manager and toggle icon are applied even when the adapter is null. Only the
        // adapter, empty view, click listeners and ad task are skipped.
        if (newVideoAdapter == null) return;
        newVideoAdapter.setGridMode(isGridLayout);

        rlVideoNew.setAdapter(newVideoAdapter);
        rlVideoNew.setEmptyView(emptyVideoView);
        newVideoAdapter.setItemClickListener(this::onItemViewClick);

        // Long presses go to onVideoItemLongClick with the adapter captured here, so it can check
        // that adapter's selection mode.
        ItemClickSupport.attachTo(rlVideoNew).setOnItemLongClickListener((recyclerView, v, position, itemId) -> onVideoItemLongClick(newVideoAdapter, recyclerView, v, position, itemId));
        // Shows the rectangle ad in the empty view, or the placeholder image when no ad is available
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The task runs 100 ms later and does nothing if the tab is hidden or its views
                // are unbound by then. v3 places the ad when the tab becomes visible.
                if (isVisibleToUser && imgEmpty != null) {
                    // rectangleAd and rectangleVisible are static on RectangleAdHelper, so one ad
                    // view is shared. It is detached from any current parent first, because
                    // addView throws IllegalStateException for a view that already has a parent.
                    if (RectangleAdHelper.rectangleAd != null && RectangleAdHelper.rectangleVisible) {
                        imgEmpty.setVisibility(View.GONE);
                        if (RectangleAdHelper.rectangleAd.getParent() != null)
                            ((ViewGroup) RectangleAdHelper.rectangleAd.getParent()).removeView(RectangleAdHelper.rectangleAd);

                        // Clears any earlier ad or ScrollView wrapper, so repeated setAdapter
                        // calls do not stack copies in the frame.
                        frameAds.removeAllViews();
                        // In landscape the ad is wrapped in a ScrollView so it can be scrolled,
                        // and llEmpty is padded by three action bar heights. For example, a 56dp
                        // action bar at density 3 is 168px, which gives a top padding of 504px.
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            ScrollView scrollView = new ScrollView(getContext());
                            scrollView.addView(RectangleAdHelper.rectangleAd);
                            frameAds.addView(scrollView);

                            TypedValue tv = new TypedValue();
                            // If the theme does not resolve actionBarSize, the padding is left
                            // unchanged.
                            if (getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                                int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                                int padding = actionBarHeight * 3;
                                llEmpty.setPadding(0, padding, 0, 0);
                            }

                        } else {
                            // Resets any top padding that an earlier landscape placement left on
                            // llEmpty.
                            llEmpty.setPadding(0, 0, 0, 0);
                            frameAds.addView(RectangleAdHelper.rectangleAd);
                        }

                        frameAds.setVisibility(View.VISIBLE);
                    } else {
                        // With no ad ready, the placeholder image shows and the ad frame is
                        // hidden.
                        imgEmpty.setVisibility(View.VISIBLE);
                        frameAds.setVisibility(View.GONE);
                    }
                }
            }
        }, 100);

    }

    private boolean onVideoItemLongClick(NewVideoAdapter adapter, RecyclerView recyclerView, View v, int position, long id) {
        // Outside selection mode, a long press is passed to the presenter as an item click. During
        // selection mode it is ignored. The false result is handed back to ItemClickSupport.
        if (!adapter.isSelectionMode())
            videoListPresenter.onItemClick(recyclerView, v, position, id);
        return false;
    }

    private void onItemViewClick(View v) {
        videoListPresenter.onViewClick(v);
    }

    @Override
    public void setListVisible(boolean isShow) {
        viewGridMore.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setMenuEnabled(boolean b) {
        // Without an activity the MainActivity cast below would fail, so the call is ignored. True
        // restores normal mode and the tab title. False enters selection mode: it shows the cancel
        // button, selection bar and select-all row, hides search and the grid toggle, and leaves
        // the title text as it is.
        if (getActivity() == null) return;
        if (b) {
            ((MainActivity) getActivity()).setDetailMode(false);
            rlSearchGift.setVisibility(View.VISIBLE);
            ivCancel.setVisibility(View.GONE);
            ivGrid.setVisibility(View.VISIBLE);
            tvTitle.setText(getString(R.string.tab_video));
            viewSelect.setVisibility(View.GONE);
            llSelectAll.setVisibility(View.GONE);

        } else {
            ((MainActivity) getActivity()).setDetailMode(true);
            rlSearchGift.setVisibility(View.GONE);
            ivGrid.setVisibility(View.GONE);
            ivCancel.setVisibility(View.VISIBLE);


            viewSelect.setVisibility(View.VISIBLE);
            llSelectAll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setSelectAllChecked(boolean b) {
        // cbAll is null after unbind, so a late presenter callback is ignored.
        if (cbAll != null)
            cbAll.setChecked(b);
    }

    @Override
    public void showSortDialog() {

        // Shown through the child fragment manager, so the dialog belongs to this fragment rather
        // than to the activity.
        SortByDialog.newInstance(VideoFragment.class.getSimpleName()).show(getChildFragmentManager(), "SortByDialog");
    }

    @Override
    public void setSubtitle(String totalVideos) {
        // tvNumverSelected is null after unbind, so a late callback is ignored.
        if (tvNumverSelected != null)
            tvNumverSelected.setText(totalVideos);
    }

    @Override
    public void showProperties(Video video) {
        if (getActivity() == null) return;
        PropertiesDialog propertiesDialog = PropertiesDialog.newInstance(video);
        propertiesDialog.show(getChildFragmentManager(), "PropertiesDialog");
    }

    @Override
    public void showDeleteDialog(List<Video> selectedSongs) {
        if (getActivity() == null) return;
        if (activeDialog != null && activeDialog.isShowing())
            return;

        int primaryColor = ThemeManager.getInstance().getCurrentThemeColor();

        // The onPositive lambda runs deleteVideos with the list captured here.
        activeDialog = new MaterialDialog.Builder(getActivity()).typeface(BaseFragment.getMediumTypeface(getActivity()), BaseFragment.getRegularTypeface(getActivity())).backgroundColor(primaryColor)
                .content(R.string.lbl_confirm_delete_video)
                .titleColor(Color.WHITE).contentColor(Color.WHITE)
                .negativeColor(getResources().getColor(R.color.green))
                .negativeText(R.string.msg_cancel)
                .positiveColor(getResources().getColor(R.color.green))
                .positiveText(R.string.mi_delete)
                .onPositive((dialog, which) -> deleteVideos(selectedSongs, dialog, which))
                .build();
        activeDialog.show();

    }

    @Override
    public boolean canDismiss() {
        // True only while the presenter is in selection mode, and false before a presenter has
        // been assigned.
        if (videoListPresenter == null)
            return false;
        else
            return videoListPresenter.isSelectionMode();
    }

    public void onTabChanged() {
        if (videoListPresenter != null)
            videoListPresenter.updateLayout();
    }

    @Override
    public void refreshData() {
        if (videoListPresenter != null)
            videoListPresenter.refreshVideos();
    }

    @Override
    public void onBackAction() {
        // Clears the presenter's selection and restores the normal toolbar, like
        // setMenuEnabled(true) except that the title text is not reset. It needs the presenter and
        // the bound views to be present.
        videoListPresenter.clearSelection();
        ivCancel.setVisibility(View.GONE);

        viewSelect.setVisibility(View.GONE);
        ivGrid.setVisibility(View.VISIBLE);
        rlSearchGift.setVisibility(View.VISIBLE);
        llSelectAll.setVisibility(View.GONE);
        ((MainActivity) getActivity()).setDetailMode(false);
    }

    @Override
    public void openSearch() {
        if (getActivity() == null) return;

        // This fragment is set as the search screen's parent, and MainActivity adds the search
        // screen into the fr_content_search container under the tag SearchFragment.
        BaseFragment fragment = SearchFragment.newInstance(1);
        fragment.setParentFragment(this);

        ((MainActivity) getActivity()).addFragment(fragment, "SearchFragment", R.id.fr_content_search);
    }

    @Override
    public void showRenameDialog(Video song) {
        if (getActivity() == null) return;
        if (activeDialog != null && activeDialog.isShowing()) {
            return;
        }

        int primaryColor = ThemeManager.getInstance().getCurrentThemeColor();
        MaterialDialog.Builder materialDialogBuilder = new MaterialDialog.Builder(getActivity());
        // The onNegative lambda hides the keyboard and dismisses the dialog. The onPositive lambda passes the dialog
        // and song to videoListPresenter.renameVideo.
        activeDialog = materialDialogBuilder.typeface(BaseFragment.getMediumTypeface(getActivity()), BaseFragment.getRegularTypeface(getActivity())).
                backgroundColor(primaryColor).
                title(R.string.rename_song).autoDismiss(false)
                .titleColor(Color.WHITE).contentColor(Color.WHITE)
                .inputType(540673)
                .input(getActivity().getString(R.string.lbl_name), song.getTitle(),
                        (dialog, input) -> VideoFragment.onRenameInputChanged(dialog, input))
                .negativeColor(getResources().getColor(R.color.green))
                .negativeText(R.string.msg_cancel)
                .cancelable(false)
                .onNegative((dialog, which) -> closeRenameDialog(dialog, which))
                .positiveColor(getResources().getColor(R.color.green))
                .positiveText(R.string.lbl_change)
                .onPositive((dialog, which) -> renameVideo(song, dialog, which))
                .build();
        // The input view exists only after build, so its IME options and typeface are set between
        // build and show. IME_FLAG_NO_EXTRACT_UI keeps the keyboard from switching to a
        // full-screen text editor.
        activeDialog.getInputEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        activeDialog.getInputEditText().setTypeface(BaseFragment.getRegularTypeface(getActivity()));
        activeDialog.show();
    }


    private void renameVideo(Video song, MaterialDialog dialog, DialogAction which) {
        // autoDismiss is off, so the dialog stays open here. It is passed to the presenter
        // together with the song.
        videoListPresenter.renameVideo(dialog, song);
    }

    private static void onRenameInputChanged(MaterialDialog dialog, CharSequence input) {
    }

    private void closeRenameDialog(MaterialDialog dialog, DialogAction which) {
        // Dismissed explicitly because autoDismiss is off. The keyboard for the input field is
        // hidden first.
        UtilsLib.hideKeyboard(getActivity(), dialog.getInputEditText());
        dialog.dismiss();
    }

    private void deleteVideos(List videos, MaterialDialog dialog, DialogAction which) {
        if (MediaFileUtils.canAccessMedia(getActivity(), videos))
            MediaFileUtils.addContentOverlay(getActivity());
        else
            videoListPresenter.deleteVideos(dialog, videos);

    }

    @Override
    public void showContent() {
        // Stops the pull-to-refresh spinner once content arrives. The null check covers calls
        // after unbind.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onViewReady(View view) {
        // Paired with the guarded unregister in onDestroy.
        EventBus.getDefault().register(this);
        tvTitle.setText(getString(R.string.tab_video));
        swipeRefreshLayout.setOnRefreshListener(
                () -> {
                    refreshVideoList();
                }
        );

        onAttachedHook();


    }

    /**
     * Shown by the gift icon when it is non-null.
     */
    private InterstitialAd interstitialAd;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // Delivered on the main thread. UPDATE_VIDEO and SORT_VIDEO_LIST refresh through the
        // presenter, CHANGE_THEME reruns onAttachedHook and REFRESH_FOR_POS calls loadVideos. Any
        // other type is ignored.
        if (event.type == EventType.UPDATE_VIDEO || event.type == EventType.SORT_VIDEO_LIST) {
            videoListPresenter.refreshVideos();
        } else if (event.type == EventType.CHANGE_THEME)
            onAttachedHook();
        else if (event.type == EventType.REFRESH_FOR_POS) {
            videoListPresenter.loadVideos();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on the first resume and never cleared here, so setUserVisibleHint places the ad only
        // once the fragment has resumed at least once.
        isResumed = true;
    }

    private boolean isResumed;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only on a change from hidden to visible after a resume. It then runs the same ad
        // placement as the delayed task in setAdapter: detach the shared ad, wrap and pad in
        // landscape, or fall back to the placeholder image.
        if (isVisibleToUser && isResumed && !this.isVisibleToUser) {
            if (RectangleAdHelper.rectangleAd != null && RectangleAdHelper.rectangleVisible) {
                imgEmpty.setVisibility(View.GONE);
                if (RectangleAdHelper.rectangleAd.getParent() != null)
                    ((ViewGroup) RectangleAdHelper.rectangleAd.getParent()).removeView(RectangleAdHelper.rectangleAd);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ScrollView scrollView = new ScrollView(getContext());
                    scrollView.addView(RectangleAdHelper.rectangleAd);
                    frameAds.addView(scrollView);

                    TypedValue tv = new TypedValue();
                    if (getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                        int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                        int padding = actionBarHeight * 3;
                        llEmpty.setPadding(0, padding, 0, 0);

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
        // Stored after the check, so the comparison above sees the previous value.
        this.isVisibleToUser = isVisibleToUser;
    }
}
