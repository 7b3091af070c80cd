/*
 * Lists the private folder's videos as a grid or a list and hands almost every action to
 * `folderDetailPresenter`. The presenter answers through the view callbacks here, which build the
 * adapter, toggle the selection bars and open dialogs. `initViews` injects the presenter.
 * `onViewReady` then registers for EventBus messages, attaches the view and starts the first load,
 * and later events trigger reloads or theme refreshes. `onDestroyView` unregisters from EventBus.
 * The ad frame shares the static ad cache in `RectangleAdHelper`, and opening this screen resets
 * the static `FolderVideoPresenter.isPrivateFolderOpen`.
 */
package com.quateren.videoplayer.ui.private_folder.private_detail;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.dialog.PropertiesDialog;
import com.quateren.videoplayer.ui.dialog.SortByDialog;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.tab_new.NewVideoAdapter;
import com.quateren.videoplayer.utils.view.EmptyRecyclerView;
import com.quateren.videoplayer.utils.view.ItemClickSupport;

import app.ads.RectangleAdHelper;
import app.folder.mvp.FolderDetailPresenter;
import app.folder.mvp.FolderDetailView;
import app.state.FolderVideoPresenter;
import app.theme2.BaseActivity;
import app.util.ViewUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.event.EventMessage;
import app.event.EventType;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Shows the videos of the private folder. folderDetailPresenter loads the data and handles clicks, and calls
 * back through the FolderDetailView methods.
 */
public class PrivateDetailFragment extends BaseFragment implements FolderDetailView {
    /**
     * Used as the tag reported by `getFragmentTag` and as the tag for child fragments added
     * through `addFragment`.
     */
    public static String TAG = "PrivateDetailFragment";
    @BindView(R.id.root_view)
    View rootView;
    @BindView(R.id.rv_folder_detail)
    EmptyRecyclerView rvFodlerDetail;
    @BindView(R.id.toolbar)
    View toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_selected)
    TextView tvTitleSelect;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.view_select)
    View viewSelect;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_sort_playlist)
    ImageView ivSort;
    @BindView(R.id.iv_copy_playlist)
    ImageView iv_copy_playlist;
    @BindView(R.id.iv_add_playlist_bar)
    ImageView ivGrid;
    @BindView(R.id.iv_save_song)
    View iv_save_song;
    @BindView(R.id.ll_bar_btn)
    LinearLayout ll_bar_btn;
    @BindView(R.id.ll_bar_add)
    LinearLayout ll_bar_add;
    @BindView(R.id.checkbox_all)
    AppCompatCheckBox cbBarAll;
    @BindView(R.id.adsEmpty)
    FrameLayout frameAds;
    @BindView(R.id.tv_lock_private)
    TextView tvLockPrivate;
    @BindView(R.id.iv_more_bar)
    AppCompatImageView ivMore;
    @BindView(R.id.btn_add)
    FloatingActionButton btn_add;
    @BindView(R.id.spiner_title)
    AppCompatSpinner spinner;
    /**
     * Filled by the injection in `initViews`, and dereferenced without a null check throughout.
     */
    FolderDetailPresenter<FolderDetailView> folderDetailPresenter;
    /**
     * Null until the presenter delivers one through `showAdapter`, which is why `onBackAction` and
     * `canDismiss` test it first.
     */
    NewVideoAdapter adapter;
    /**
     * Kept so a delete request made while the previous dialog is still showing does not open a
     * second one.
     */
    private MaterialDialog deleteDialog;

    BaseActivity activity;

    /**
     * Forwards a long press to the presenter as an item click only outside selection mode.
     * Returning false leaves the event unconsumed.
     */
    private boolean onItemLongClick(NewVideoAdapter adapter, RecyclerView recyclerView, View view, int position, long id) {
        if (!adapter.isSelectionMode())
            folderDetailPresenter.onItemClick(recyclerView, view, position, id);
        return false;
    }

    /**
     * Arguments are an empty bundle, so the fragment depends only on injected state.
     */
    public static PrivateDetailFragment newInstance() {
        Bundle args = new Bundle();
        PrivateDetailFragment fragment = new PrivateDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onBackAction() {
        // Passing true restores the normal toolbar and hides the selection bar. The title is then
        // overwritten with the fixed private-videos string instead of the presenter's title.
        setSelectMode(true);
        setTitle(getString(R.string.private_videos));
        if (adapter != null && adapter.isSelectionMode())
            adapter.clearSelection();
    }

    @Override
    public void setSelectMode(boolean isSelectMode) {
        if (isSelectMode) {
            viewSelect.setVisibility(View.GONE);
            setTitle(folderDetailPresenter.getTitle());
            ll_bar_add.setVisibility(View.GONE);
            ll_bar_btn.setVisibility(View.VISIBLE);

            tvTitleSelect.setVisibility(View.GONE);
            cbBarAll.setVisibility(View.GONE);
        } else {
            viewSelect.setVisibility(View.VISIBLE);
            ll_bar_add.setVisibility(View.VISIBLE);
            ll_bar_btn.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProperties(Video video) {
        // Skips showing the dialog when the fragment is no longer attached to a context.
        if (getContext() == null) return;
        PropertiesDialog.newInstance(video).show(getFragmentManager(), "PropertiesDialog");
    }

    /**
     * `attachView` runs before `loadPrivateVideos` so the presenter has a view to deliver the
     * loaded adapter to.
     */
    @Override
    protected void onViewReady(View view) {
        EventBus.getDefault().register(this);
        iv_copy_playlist.setVisibility(View.VISIBLE);
        iv_copy_playlist.setImageResource(R.drawable.ic_modify_pin_settings);
        ivMore.setVisibility(View.GONE);
        spinner.setVisibility(View.GONE);
        tvTitle.setVisibility(View.VISIBLE);
        ivSort.setVisibility(View.VISIBLE);
        ivSort.setImageResource(R.drawable.ic_sort_by);
        setTitle(getString(R.string.private_videos));
        folderDetailPresenter.attachView(this);
        folderDetailPresenter.loadPrivateVideos();
        activity = getBaseActivity();
        activity.updateTheme(btn_add);
        activity.updateThemeTint(cbBarAll);
        iv_save_song.setVisibility(View.GONE);
        tvLockPrivate.setText(R.string.unlock);
        ((MainActivity) activity).setDetailMode(true);
        FolderVideoPresenter.isPrivateFolderOpen = false;
        // Mirrors the back arrow for right-to-left layouts.
        if (isRtl()) {
            ivBack.setRotation(180);
        }
        ((ImageView) view.findViewById(R.id.imgPrivate)).setImageResource(R.drawable.ic_unlock_private_folder);
    }

    public void setTitle(String title) {
        // Tolerates calls made while the views are not bound.
        if (tvTitle != null) tvTitle.setText(title);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        folderDetailPresenter.onStart();
        // The `isRegistered` check keeps unregistering tied to an earlier successful registration.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Override
    public void showAdapter(NewVideoAdapter adapter, boolean isLight) {
        // Returns when the views are not bound, for example after the view is destroyed.
        if (ivGrid == null) return;
        // True selects a grid whose column count comes from `ViewUtils.getSpanCount`, and false
        // selects a vertical list. The adapter is told the same mode.
        ivGrid.setImageResource(isLight ? R.drawable.ic_list_mode : R.drawable.ic_grid_list);
        RecyclerView.LayoutManager layoutManager;
        if (isLight) {
            layoutManager = new GridLayoutManager(getContext(), ViewUtils.getSpanCount(getContext()));
        } else {
            layoutManager = new LinearLayoutManager(getContext());
        }
        ViewUtils.setupRecyclerView(rvFodlerDetail, layoutManager);
        this.adapter = adapter;
        rvFodlerDetail.setAdapter(adapter);
        // The recycler shows `llEmpty` in place of the list when the adapter has no items.
        rvFodlerDetail.setEmptyView(llEmpty);
        adapter.setSelectedCountView(tvTitleSelect);
        adapter.setSelectAllCheckBox(cbBarAll);
        adapter.setGridMode(isLight);
        // Clicks inside items reach the same presenter handler as the toolbar buttons.
        adapter.setItemClickListener((view) -> folderDetailPresenter.onViewClicked(view));
        PrivateDetailFragment mthis = this;
        ItemClickSupport.attachTo(rvFodlerDetail)
                .setOnItemLongClickListener((recyclerView, view, position, id) -> mthis.onItemLongClick(adapter, recyclerView, view, position, id));
    }

    @Override
    public void addFragment(BaseFragment fragment, String tag, int id) {
        // Links the child back to this fragment. MainActivity then adds it under this fragment's
        // TAG, not the `tag` argument.
        fragment.setParentFragment(this);
        MainActivity activity = (MainActivity) getBaseActivity();
        activity.addFragment(fragment, TAG, id);
    }

    @OnClick({R.id.root_view, R.id.iv_back})
    public void onClickView(View viewClicked) {
        // Clicks on the root view are only logged, and only the back icon triggers navigation.
        if (viewClicked.getId() != R.id.iv_back) {
            Log.i("FAKE CLICK", "Fake click");
        } else {
            MainActivity activity = (MainActivity) getBaseActivity();
            activity.onBackPressed();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_private_detail;
    }


    @Override
    protected void initViews(View view) {
        // Injection supplies `folderDetailPresenter` before it is used.
        getHostComponent().inject(this);
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public boolean canDismiss() {
        // Returns true only while items are being selected, and false before any adapter exists.
        return adapter != null && adapter.isSelectionMode();
    }

    @Override
    public void refreshData() {
        // The 100 ms delay runs after this call returns, so the fragment may have detached in
        // between; `isAdded` guards against that.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                // A cached rectangle ad is reused only when one exists and its clicked flag is
                // set. Otherwise the ad frame is hidden.
                if (RectangleAdHelper.rectangleCache != null && RectangleAdHelper.rectangleClicked) {
                    // detach the cached ad view from its previous parent before reusing it
                    if (RectangleAdHelper.rectangleCache.getParent() != null) {
                        ((ViewGroup) RectangleAdHelper.rectangleCache.getParent()).removeView(RectangleAdHelper.rectangleCache);
                    }
                    // Together with the detach above, clearing the frame lets `addView` succeed,
                    // since Android throws when a child still has a parent.
                    frameAds.removeAllViews();
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        frameAds.addView(RectangleAdHelper.rectangleCache);
                    } else {
                        frameAds.addView(RectangleAdHelper.rectangleCache);
                    }
                    frameAds.setVisibility(View.VISIBLE);
                } else {
                    frameAds.setVisibility(View.GONE);
                }
            }
        }, 100);
    }


    @Override
    public void setSelectAll(boolean isSelectAll) {
        // Select-all state is mapped onto the app bar's expanded state.
        setAppBarExpanded(isSelectAll);
    }

    @Override
    public void showSortDialog() {
        // The class's simple name is passed to SortByDialog to identify the screen requesting the
        // sort.
        SortByDialog.newInstance(PrivateDetailFragment.class.getSimpleName()).show(getFragmentManager(), "SortByDialog");

    }

    /**
     * Each listed id is sent unchanged to the presenter, which decides the action from the view's
     * id.
     */
    @OnClick({2131362353, 2131362339, 2131361963, 2131362481, 2131362425, 2131362531, 2131362500, 2131362510,
            2131362523, 2131362048})
    public void onClick(View view) {
        folderDetailPresenter.onViewClicked(view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        EventType type = event.type;
        // Messages without a type are ignored.
        if (type == null) return;
        switch (type) {
            // Adding a private video, a video update or a sort change all trigger a full reload of
            // the private list.
            case ADD_PRIVATE_VIDEO:
            case UPDATE_VIDEO:
            case SORT_FOLDER_DETAIL:
                folderDetailPresenter.loadPrivateVideos();
                break;
            case CHANGE_THEME:
                refreshTheme();
                break;
            // `reloadVideos` is used for this event instead of `loadPrivateVideos`.
            case REFRESH_FOR_POS:
                folderDetailPresenter.reloadVideos();
            default:
        }
    }

    public void refreshTheme() {
        // Reapplies the current theme colors to the toolbar and the add button.
        applyBackgroundColor(toolbar);
        applyTint(null, btn_add, true);
    }

    @Override
    public void showAds() {
        // The more icon is hidden before the presenter's ad request fills `frameAds`.
        ivMore.setVisibility(View.GONE);
        RectangleAdHelper.showRectangleAd(requireContext(), frameAds);
    }

    private void deleteSelected(List list, MaterialDialog dialog, DialogAction action) {
        // The clicked action is not used; the presenter receives the dialog and the selected
        // items.
        folderDetailPresenter.deleteVideos(dialog, list);
    }

    @Override
    public void showDeleteDialog(List list) {
        if (getContext() == null) return;
        // A new dialog is built only when none exists or the last one is closed. A call made while
        // one is showing is dropped, along with its list.
        if (deleteDialog == null || !deleteDialog.isShowing()) {
            // A size of 0 or 1 picks the singular title, and 3 picks the plural.
            int size = list.size();
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext())
                    .typeface(getMediumTypeface(getContext()), getRegularTypeface(getContext())).backgroundColorRes(R.color.white)
                    .title(size <= 1 ? R.string.delete_video_in_folder_mess : R.string.delete_videos_in_folder_mess)
                    .content(getString(R.string.put_in_the_trash_mess))
                    .negativeColor(getPrimaryColorValue()).negativeText(R.string.msg_cancel).titleColor(Color.BLACK).contentColor(Color.BLACK).positiveColor(getPrimaryColorValue()).positiveText(R.string.mi_delete)
                    .onPositive((dialog, action) -> deleteSelected(list, dialog, action));
            deleteDialog = builder.build();
            GradientDrawable gd = new GradientDrawable();
            // API levels up to M get a radius of exactly 0, and later levels a tiny positive
            // radius.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                gd.setCornerRadius(0);
            } else {
                gd.setCornerRadius(0.000000001f);
            }
            gd.setColor(Color.WHITE);
            // The white drawable replaces the dialog window's default background.
            deleteDialog.getWindow().setBackgroundDrawable(gd);
            deleteDialog.show();
        }
    }
}
