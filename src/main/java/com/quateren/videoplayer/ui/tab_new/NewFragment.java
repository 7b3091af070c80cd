/*
 * Shows the list of new videos and acts as the NewVideoView for a NewVideoPresenter, which calls
 * back into the view methods here for lists, dialogs, selection and sorting. The presenter is set
 * through the host component in initViews and attached in onViewReady before the first
 * refreshVideos; EventBus messages then trigger later refreshes. Selection mode swaps the search
 * header for a select-all bar and shows the MainActivity bottom bar. A shared rectangle ad is
 * moved into the frame bound as adsEmpty, in place of the empty-state artwork, both after
 * setAdapter and when the page becomes visible.
 */
package com.quateren.videoplayer.ui.tab_new;

import android.content.res.Configuration;
import android.os.Handler;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

import app.ads.RectangleAdHelper;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.dialog.PropertiesDialog;
import com.quateren.videoplayer.ui.dialog.SortByDialog;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.search.SearchFragment;
import com.quateren.videoplayer.utils.view.EmptyRecyclerView;
import com.quateren.videoplayer.utils.view.ItemClickSupport;
import com.utility.UtilsLib;

import app.event.EventMessage;
import app.event.EventType;

import java.util.List;

import ui.tab_new.mvp.NewVideoPresenter;
import ui.tab_new.mvp.NewVideoView;

import org.greenrobot.eventbus.ThreadMode;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.theme.ThemeManager;

import app.util.ViewUtils;

public class NewFragment extends BaseFragment implements NewVideoView {

    @BindView(R.id.rl_video_new)
    EmptyRecyclerView rlVideoNew;

    @BindView(R.id.adsEmpty)
    FrameLayout frameAds;
    @BindView(R.id.iv_gift)
    ImageView ivGift;
    @BindView(R.id.cb_selecte_all)
    CheckBox cbAll;
    @BindView(R.id.tv_number_selected)
    TextView tvNumverSelected;
    @BindView(R.id.iv_cancel)
    AppCompatImageView ivCancel;
    @BindView(R.id.iv_grid)
    AppCompatImageView ivGrid;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tv_content_empty)
    TextView tvContentEmpty;
    @BindView(R.id.llEmpty)
    View llEmpty;
    @BindView(R.id.empty_video_view)
    View emptyVideoView;
    @BindView(R.id.video_artwork)
    View imgEmpty;

    /**
     * Not bound by Butter Knife; it is filled by the host component's inject call in initViews.
     * onViewReady and the click and event handlers use it directly, while canDismiss and
     * refreshData allow it to be null.
     */
    NewVideoPresenter<NewVideoView> presenter;

    @BindView(R.id.rl_search_gift)
    RelativeLayout rlSearchGift;
    @BindView(R.id.view_select)
    View viewSelect;
    @BindView(R.id.ll_selected_all)
    View llSelectAll;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.ll_delete)
    LinearLayout llDelete;
    @BindView(R.id.ll_add_to_playlist)
    LinearLayout llAddToPlaylist;
    @BindView(R.id.rl_grid_more)
    View viewGridMore;
    @BindView(R.id.swipe_refresh_playlist)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Set in onResume. setUserVisibleHint places the ad only once this is true, by which point the
     * views exist.
     */
    private boolean isResumed;
    /**
     * Holds the last value passed to setUserVisibleHint. That method uses it to act only on a
     * hidden-to-visible change, and the delayed ad task in setAdapter uses it to skip a page the
     * user no longer sees.
     */
    private boolean isUserVisible;
    /**
     * Holds either the rename dialog or the delete dialog. A new one is built only when none is
     * showing, so the two never stack.
     */
    private MaterialDialog renameDialog;

    /**
     * Shown only from the gift click, and only when non-null.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void initViews(View view) {
        getHostComponent().inject(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_new;
    }

    /**
     * Handler for the confirm button: the dialog goes to the presenter together with the list, and
     * the button kind is ignored.
     */
    private void deleteVideos(List videos, MaterialDialog dialog, DialogAction which) {
        presenter.deleteVideos(dialog, videos);
    }

    /**
     * The builder's input() needs a callback. This one does nothing, because the positive button
     * hands the whole dialog to the presenter.
     */
    private static void onRenameInput(MaterialDialog materialDialog, CharSequence input) {

    }

    private void renameVideo(Video video, MaterialDialog dialog, DialogAction which) {
        presenter.renameVideo(dialog, video);
    }

    /**
     * True restores the browsing header and hides the MainActivity bottom bar. False shows the
     * selection bar with cancel and select-all, and shows the bottom bar. requireActivity throws
     * if the fragment is detached, and the cast assumes MainActivity is the host.
     */
    @Override
    public void setNormalMode(boolean isNormalMode) {
        if (isNormalMode) {
            ((MainActivity) requireActivity()).setBottomBarVisible(false);

            rlSearchGift.setVisibility(View.VISIBLE);
            ivCancel.setVisibility(View.GONE);
            ivGrid.setVisibility(View.VISIBLE);
            viewSelect.setVisibility(View.GONE);
            llSelectAll.setVisibility(View.GONE);
        } else {
            ((MainActivity) requireActivity()).setBottomBarVisible(true);

            rlSearchGift.setVisibility(View.GONE);
            ivGrid.setVisibility(View.GONE);
            ivCancel.setVisibility(View.VISIBLE);
            viewSelect.setVisibility(View.VISIBLE);
            llSelectAll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setSelectAllChecked(boolean isChecked) {
        if (cbAll != null)
            cbAll.setChecked(isChecked);
    }

    /**
     * A null subtitle leaves the previous count text in place.
     */
    @Override
    public void setSubtitle(String trim) {
        if (trim != null) {
            tvNumverSelected.setText(trim);
        }
    }

    @Override
    public void showProperties(Video video) {
        PropertiesDialog.newInstance(video).show(requireActivity().getSupportFragmentManager(), PropertiesDialog.class.getSimpleName());
    }

    private void onAdapterClick(View view) {
        presenter.onItemViewClick(view);
    }

    /**
     * Starts a new media scan in MainActivity. The refresh spinner keeps running until showList is
     * called.
     */
    private void onSwipeRefresh() {
        ((MainActivity) getActivity()).restartScan();
    }

    /**
     * The view is attached before refreshVideos so that the presenter can already call back into
     * it during the first load.
     */
    @Override
    protected void onViewReady(View view) {
        EventBus.getDefault().register(this);
        presenter.attachView(this);
        tvTitle.setText(getString(R.string.tab_new));
        ivGift.setVisibility(View.GONE);
        presenter.refreshVideos();
        swipeRefreshLayout.setOnRefreshListener(this::onSwipeRefresh);
        onAttachedHook();
    }

    /**
     * Registration happens in onViewReady, which may not have run, so it is checked before
     * unregistering.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void showRenameDialog(Video video) {
        if (getActivity() == null)
            return;
        if (renameDialog == null || !renameDialog.isShowing()) {
            ThemeManager.getInstance();

            renameDialog = new MaterialDialog.Builder(getActivity())
                    .typeface(getMediumTypeface(getActivity()),getRegularTypeface(getActivity()))
                    .backgroundColor(ThemeManager.getCurrentThemeColor())
                    .title(R.string.rename_song)
                    .autoDismiss(false)
                    .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                            | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
                    .input(getActivity().getString(R.string.lbl_name), video.getTitle(), NewFragment::onRenameInput)
                    .titleColor(-1)
                    .contentColor(-1)
                    .negativeColor(getResources().getColor(R.color.green))
                    .negativeText(R.string.msg_cancel)
                    .cancelable(false)
                    .onNegative(this::hideKeyboardOnDismiss)
                    .positiveColor(getResources().getColor(R.color.green))
                    .positiveText(R.string.lbl_change)
                    .onPositive((dialog, which) ->renameVideo(video, dialog, which))
                    .build();
            // Stops the full-screen extracted editor from covering the dialog while typing in
            // landscape.
            renameDialog.getInputEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            renameDialog.show();
        }
    }

    private void hideKeyboardOnDismiss(MaterialDialog dialog, DialogAction which) {
        UtilsLib.hideKeyboard(getActivity(), dialog.getInputEditText());
        dialog.dismiss();
    }

    /**
     * The grid/list toggle icon is updated even when adapter is null, and only then does the
     * method stop. Grid mode uses ViewUtils.getSpanCount columns and list mode one. Long presses
     * go to handleItemClick, and 100 ms later the shared ad is placed if the page is still
     * visible.
     */
    @Override
    public void setAdapter(NewVideoAdapter adapter, boolean isGridMode) {
        ivGrid.setImageResource(isGridMode ? R.drawable.ic_list_mode : R.drawable.ic_grid_list);

        if (adapter == null)
            return;

        RecyclerView.LayoutManager layoutManager;
        if (isGridMode) {
            layoutManager = new GridLayoutManager(getActivity(), ViewUtils.getSpanCount(getActivity()));
        } else {
            layoutManager = new LinearLayoutManager(getActivity());
        }

        ViewUtils.setupRecyclerView(rlVideoNew, layoutManager);
        adapter.setGridMode(isGridMode);
        rlVideoNew.setAdapter(adapter);
        rlVideoNew.setEmptyView(emptyVideoView);
        adapter.setItemClickListener(this::onAdapterClick);

        ItemClickSupport.attachTo(rlVideoNew)
                .setOnItemLongClickListener((recyclerView, view, position, id) -> handleItemClick(adapter, recyclerView, view, position, id));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isUserVisible)
                    return;
                // A View can have only one parent, so the shared ad is removed from wherever it
                // sits before addView.
                if (RectangleAdHelper.rectangleAd != null && RectangleAdHelper.rectangleVisible) {
                    // The views are checked again because the fragment may have lost them during
                    // the delay.
                    if (imgEmpty == null || frameAds == null)
                        return;
                    imgEmpty.setVisibility(View.GONE);
                    if (RectangleAdHelper.rectangleAd.getParent() != null) {
                        ((ViewGroup) RectangleAdHelper.rectangleAd.getParent()).removeView(RectangleAdHelper.rectangleAd);
                    }
                    frameAds.removeAllViews();
                    // In landscape the ad is wrapped in a ScrollView and the empty layout is
                    // pushed down by three action bar heights. For example, a 56dp bar at density
                    // 2 is 112 px, giving 336 px of top padding; portrait resets the padding to
                    // zero.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        ScrollView scrollView = new ScrollView(getContext());
                        scrollView.addView(RectangleAdHelper.rectangleAd);
                        frameAds.addView(scrollView);
                        TypedValue tv = new TypedValue();
                        if (getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                            int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                            llEmpty.setPadding(0, 3 * actionBarHeight, 0, 0);
                        }
                    } else {
                        llEmpty.setPadding(0, 0, 0, 0);
                        frameAds.addView(RectangleAdHelper.rectangleAd);
                    }
                    frameAds.setVisibility(View.VISIBLE);
                } else {
                    // With no ad ready, the empty-state artwork shows and the ad frame is hidden.
                    if (imgEmpty != null)
                        imgEmpty.setVisibility(View.VISIBLE);
                    if (frameAds != null)
                        frameAds.setVisibility(View.GONE);
                }
            }
        }, 100);
    }

    /**
     * Reuses renameDialog, so nothing is shown while a rename dialog is open, and the reverse also
     * holds.
     */
    @Override
    public void showDeleteDialog(List<Video> videoList) {
        if (getActivity() == null)
            return;

        if (renameDialog == null || !renameDialog.isShowing()) {
            ThemeManager.getInstance();

            renameDialog = new MaterialDialog.Builder(getActivity())
                    .typeface(getMediumTypeface(getActivity()),getRegularTypeface(getActivity()))
                    .backgroundColor(ThemeManager.getCurrentThemeColor())
                    .content(R.string.lbl_confirm_delete_video)
                    .titleColor(-1)
                    .contentColor(-1)
                    .negativeColor(getResources().getColor(R.color.green))
                    .negativeText(R.string.msg_cancel)
                    .positiveColor(getResources().getColor(R.color.green))
                    .positiveText(R.string.mi_delete)
                    .onPositive((dialog, which) ->deleteVideos(videoList, dialog, which))
                    .build();
            renameDialog.show();
        }
    }

    @Override
    public void openSearch() {
        BaseFragment baseFragment = SearchFragment.newInstance(1);
        baseFragment.setParentFragment(this);
        ((MainActivity) requireActivity()).addFragment(baseFragment, SearchFragment.class.getSimpleName(), R.id.fr_content_search);
    }

    /**
     * Ends the pull-to-refresh spinner started by onSwipeRefresh once the list is shown.
     */
    @Override
    public void showList() {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * A long press opens the item through the presenter only outside selection mode. Returning
     * false leaves the event unconsumed.
     */
    private boolean handleItemClick(NewVideoAdapter adapter, RecyclerView recyclerView, View view, int position, long id) {
        if (!adapter.isSelectionMode()) {
            presenter.onItemClick(recyclerView, view, position, id);
        }
        return false;
    }

    /**
     * Handles clicks on the views with these resource ids. The gift icon shows the interstitial
     * when one exists; every other id is forwarded to the presenter.
     */
    @OnClick({2131362366, 2131362380, 2131362346, 2131362417, 2131362531, 2131362480, 2131362500, 2131362365,
            2131362496, 2131362040})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_gift) {
            if (interstitialAd != null) {
                interstitialAd.show(getActivity());
            }
        } else {
            presenter.onItemViewClick(view);
        }
    }

    @Override
    public void onBackAction() {
        // Leaves selection mode with the same header and bottom bar state that setNormalMode(true)
        // sets.
        presenter.clearSelection();

        rlSearchGift.setVisibility(View.VISIBLE);
        ivCancel.setVisibility(View.GONE);
        ivGrid.setVisibility(View.VISIBLE);
        viewSelect.setVisibility(View.GONE);
        llSelectAll.setVisibility(View.GONE);

        ((MainActivity) getActivity()).setBottomBarVisible(false);
    }

    @Override
    public boolean canDismiss() {
        if (presenter == null) {
            return false;
        }
        return presenter.isSelectionMode();
    }

    @Override
    public void refreshData() {
        if (presenter != null) {
            presenter.refreshLayout();
        }
    }

    /*EventBus*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {
        // Delivered on the main thread. Video updates and sort changes reload the list, a theme
        // change reruns onAttachedHook, and REFRESH_FOR_POS calls updateVideos; other types are
        // ignored.
        if (eventMessage.type == EventType.UPDATE_VIDEO
                || eventMessage.type == EventType.SORT_NEW_LIST) {
            presenter.refreshVideos();
        } else if (eventMessage.type == EventType.CHANGE_THEME) {
            onAttachedHook();
        } else if (eventMessage.type == EventType.REFRESH_FOR_POS) {
            presenter.updateVideos();
        }
    }

    @Override
    public void showSortDialog() {
        SortByDialog.newInstance(NewFragment.class.getSimpleName()).show(getChildFragmentManager(), SortByDialog.class.getSimpleName());
    }

    /**
     * The loading state set by onStart is replaced with the empty message only when the list is
     * hidden and MainActivity reports no scan running; otherwise the spinner stays.
     */
    @Override
    public void setListVisible(boolean isVisible) {
        if (getActivity() == null)
            return;
        viewGridMore.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (!isVisible && !((MainActivity) getActivity()).isScanRunning()) {
            progressBar.setVisibility(View.GONE);
            tvContentEmpty.setText(getString(R.string.empty_video));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    /**
     * Acts only on the change from hidden to visible after onResume, repeating the ad placement
     * from setAdapter with the same landscape padding. The new visibility is stored last, so the
     * check above compares against the previous value.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed && !isUserVisible) {
            if (RectangleAdHelper.rectangleAd != null && RectangleAdHelper.rectangleVisible) {
                imgEmpty.setVisibility(View.GONE);
                if (RectangleAdHelper.rectangleAd.getParent() != null) {
                    ((ViewGroup) RectangleAdHelper.rectangleAd.getParent()).removeView(RectangleAdHelper.rectangleAd);
                }
                frameAds.removeAllViews();
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ScrollView scrollView = new ScrollView(getContext());
                    scrollView.addView(RectangleAdHelper.rectangleAd);
                    frameAds.addView(scrollView);
                    TypedValue tv = new TypedValue();
                    if (getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                        int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                        llEmpty.setPadding(0, 3 * actionBarHeight, 0, 0);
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
        isUserVisible = isVisibleToUser;
    }

    /**
     * Every start shows the spinner and the loading text again, until setListVisible(false)
     * replaces them.
     */
    @Override
    public void onStart() {
        super.onStart();

        progressBar.setVisibility(View.VISIBLE);
        tvContentEmpty.setText(getString(R.string.msg_loading));
    }

    @Override
    public void showEmptyView(boolean isVisible) {
        setAppBarExpanded(isVisible);
    }
}
