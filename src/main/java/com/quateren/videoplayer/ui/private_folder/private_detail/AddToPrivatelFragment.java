/*
 * Lists videos that can be moved into the private folder and lets the user select some and confirm
 * locking them. refreshVideos queries settings with the current sort settings, the private list
 * and the hidden folders on an IO thread and hands the result to showVideos, which fills one
 * shared list and shows it through a NewVideoAdapter in selection mode. The lock buttons open a
 * confirmation dialog whose positive action appends the selected paths to the private list, posts
 * events and goes back. EventBus messages trigger re-queries or theme changes, and the pending
 * query is dropped in onDestroyView.
 */
package com.quateren.videoplayer.ui.private_folder.private_detail;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.dialog.PropertiesDialog;
import com.quateren.videoplayer.ui.dialog.SortByDialog;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.tab_new.NewVideoAdapter;
import com.quateren.videoplayer.utils.view.EmptyRecyclerView;
import com.quateren.videoplayer.utils.view.ItemClickSupport;

import app.data.facade.DataAccess;

import app.theme.ThemeManager;

import app.util.ViewUtils;

import app.ads.RectangleAdHelper;

import app.theme2.BaseActivity;

import app.folder.mvp.FolderDetailView;

import app.folderdetail.FolderDetailPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.schedulers.Schedulers;

import com.afollestad.materialdialogs.DialogAction;

import com.afollestad.materialdialogs.MaterialDialog;

import app.event.EventMessage;

import app.event.EventType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

public class AddToPrivatelFragment extends BaseFragment implements FolderDetailView {
    /**
     * Returned by getFragmentTag.
     */
    public static String TAG = "AddToPrivatelFragment";
    @BindView(R.id.root_view)
    View rootView;
    @BindView(R.id.toolbar)
    View toolbar;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_grid)
    ImageView ivGrid;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Used as the context for the lock dialog, its strings and the sort popup.
     */
    BaseActivity hostActivity;
    DataAccess settings;
    /**
     * Collects the video query subscription so onDestroyView can dispose it.
     */
    CompositeDisposable disposables;
    @BindView(R.id.btn_lock)
    Button btn_lock;
    @BindView(R.id.iv_lock)
    AppCompatImageView iv_lock;
    @BindView(R.id.rv_folder_detail)
    EmptyRecyclerView rvFodlerDetail;
    private NewVideoAdapter adapter;
    @BindView(R.id.empty_video)
    ScrollView emptyVideo;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    /**
     * The one list every adapter here is built on; it is cleared and refilled in place, so
     * notifyDataSetChanged sees new contents without a new adapter.
     */
    private ArrayList<Video> videos = new ArrayList<>();
    PopupWindow sortPopup;
    /**
     * Kept so showLockDialog can tell whether a dialog is already open.
     */
    private MaterialDialog lockDialog;
    @BindView(R.id.adsEmpty)
    FrameLayout frameAds;
    /**
     * Toggled by iv_grid and passed to every showAdapter call.
     */
    boolean gridMode = false;
    @BindView(R.id.ll_bar_btn)
    LinearLayout ll_bar_btn;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_add_to_private;
    }

    /**
     * The query starts before hostActivity is assigned; its result arrives later on the main
     * thread, and settings and disposables must already be injected for the call to work.
     */
    @Override
    protected void onViewReady(View view) {
        EventBus.getDefault().register(this);
        setTitle(getString(R.string.add_videos));
        refreshVideos();
        hostActivity = getBaseActivity();
        Objects.requireNonNull(getActivity());
        ((MainActivity) getActivity()).setDetailMode(true);
        mainActivityTracked = false;
        // Both lock controls start disabled. Only iv_lock is handed to the adapter in
        // showAdapter.
        btn_lock.setEnabled(false);
        iv_lock.setEnabled(false);
        if (isRtl()) {
            ivBack.setRotation(180);
        }

    }

    @Override
    protected void initViews(View view) {
        getHostComponent().injectAddToPrivateFragment(this);
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public boolean canDismiss() {
        return false;
    }

    /**
     * Clearing the disposables stops a pending query from delivering results to showVideos after
     * the views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        disposables.clear();
    }

    @Override
    public void onBackAction() {
    }

    @OnClick({R.id.iv_grid, R.id.iv_add_sort, R.id.btn_lock, R.id.iv_lock})
    public void onClick(View view) {
        handleClick(view);
    }

    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * Only iv_back leads anywhere; any other bound id just logs.
     */
    @OnClick({R.id.iv_back, 2131362901})
    public void onClickView(View view) {
        int id = view.getId();
        if (id != R.id.iv_back) {
            Log.i("FAKE CLICK", "Fake click");
        } else {
            ((MainActivity) getBaseActivity()).onBackPressed();
        }
    }

    /**
     * Video, folder detail and sort changes re-run the query; CHANGE_THEME repaints; other types
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        EventType type = message.type;
        if (type != EventType.UPDATE_VIDEO && type != EventType.UPDATE_FOLDER_DETAIL && type != EventType.SORT_FOLDER_DETAIL) {
            if (type == EventType.CHANGE_THEME) {
                onThemeChanged();
            }
        } else {
            refreshVideos();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showProperties(Video video) {
        if (getActivity() == null) {
            return;
        }
        // Show properties dialog
        PropertiesDialog.newInstance(video).show(getChildFragmentManager(), "PropertiesDialog");
    }

    @Override
    public void setSelectMode(boolean b) {

    }

    /**
     * Passes the flag straight to setAppBarExpanded; showVideos and showError call it with true
     * when the list is empty.
     */
    @Override
    public void setSelectAll(boolean isEmpty) {
        setAppBarExpanded(isEmpty);
    }

    @Override
    public void showSortDialog() {
        SortByDialog.newInstance(AddToPrivatelFragment.class.getSimpleName()).show(getChildFragmentManager(), "SortByDialog");
    }

    @Override
    public void showDeleteDialog(List<Video> videos) {

    }

    public void onThemeChanged() {
        applyBackgroundColor(toolbar);
        ThemeManager.getInstance().getSelectedTheme();
    }

    /**
     * Rebuilds the layout manager on each call, a grid with ViewUtils' span count or a plain list,
     * hands iv_lock to the adapter and routes item clicks through handleClick.
     */
    @Override
    public void showAdapter(NewVideoAdapter adapter, boolean grid) {
        if (grid) {
            ivGrid.setImageResource(R.drawable.ic_list_mode);
        } else {
            ivGrid.setImageResource(R.drawable.ic_grid_list);
        }
        ViewUtils.setupRecyclerView(this.rvFodlerDetail, grid ? new GridLayoutManager(getActivity(), ViewUtils.getSpanCount(getActivity())) : new LinearLayoutManager(getActivity()));
        this.rvFodlerDetail.setAdapter(adapter);
        this.rvFodlerDetail.setEmptyView(this.emptyVideo);
        adapter.setActionIcon(iv_lock);
        adapter.setGridMode(grid);
        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleClick(view);
            }
        });

        // A long click only turns selection mode on and returns false, so it is not reported as
        // consumed.
        ItemClickSupport.attachTo(this.rvFodlerDetail).setOnItemLongClickListener((recyclerView, view, position, id) -> onItemLongClick(adapter, recyclerView, view, position, id));
    }

    public static AddToPrivatelFragment newInstance() {

        Bundle args = new Bundle();
        AddToPrivatelFragment fragment = new AddToPrivatelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sort field, order, private list and hidden folders all come from settings at call time, so a
     * refresh after a sort or lock event picks up the new values.
     */
    public void refreshVideos() {
        disposables.add(settings.queryVideosSorted(settings.getFolderDetailSortBy(), settings.getFolderDetailOrderBy(), settings.getPrivateVideos(), settings.getHiddenFolders())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showVideos, this::showError));
    }

    /**
     * The first non-empty result creates the adapter in selection mode; later ones reuse it. An
     * empty result is shown through a new adapter over the emptied list, which is not kept in the
     * adapter field.
     */
    private void showVideos(List list) {
        videos.clear();
        if (list != null && list.size() > 0) {
            videos.addAll(list);
            if (adapter == null) {
                adapter = new NewVideoAdapter(videos);
                adapter.setSelectionMode(true);
                showAdapter(adapter, gridMode);
            } else {
                adapter.notifyDataSetChanged();
                showAdapter(adapter, gridMode);
            }
        } else {
            setSelectAll(true);
            showAdapter(new NewVideoAdapter(videos), gridMode);
        }
    }

    /**
     * On a failed query the list is emptied, the message shown, and adapter replaced with a new
     * selection-mode adapter over the empty list.
     */
    private void showError(Throwable error) {
        videos.clear();
        setSelectAll(true);
        showError(error.getMessage());
        adapter = new NewVideoAdapter(videos);
        adapter.setSelectionMode(true);
        showAdapter(adapter, gridMode);
    }


    /**
     * After a 100 ms delay and only while the fragment is marked visible, the ad frame is hidden
     * unless a cached rectangle exists and rectangleClicked is true; then the cached view is moved
     * into the frame.
     */
    @Override
    public void refreshData() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AddToPrivatelFragment.this.getUserVisibleHint()) {
                    if (RectangleAdHelper.rectangleCache == null || !RectangleAdHelper.rectangleClicked) {
                        AddToPrivatelFragment.this.frameAds.setVisibility(View.GONE);
                    } else {
                        // The cached view is detached from its earlier parent first, because
                        // Android refuses to add a view that already has one.
                        if (RectangleAdHelper.rectangleCache.getParent() != null) {
                            ((ViewGroup) RectangleAdHelper.rectangleCache.getParent()).removeView(RectangleAdHelper.rectangleCache);
                        }
                        AddToPrivatelFragment.this.frameAds.removeAllViews();
                        // Orientation 2 gets padding of 50 above and 100 below the empty layout;
                        // any other orientation resets it to zero.
                        if (AddToPrivatelFragment.this.getResources().getConfiguration().orientation == 2) {
                            AddToPrivatelFragment.this.frameAds.addView(RectangleAdHelper.rectangleCache);
                            AddToPrivatelFragment.this.llEmpty.setPadding(0, 50, 0, 100);
                        } else {
                            AddToPrivatelFragment.this.llEmpty.setPadding(0, 0, 0, 0);
                            AddToPrivatelFragment.this.frameAds.addView(RectangleAdHelper.rectangleCache);
                        }
                        AddToPrivatelFragment.this.frameAds.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, 100);
    }

    /**
     * Delegates to RectangleAdHelper.hideRectangleAd with this fragment's ad frame.
     */
    @Override
    public void showAds() {
        RectangleAdHelper.hideRectangleAd(getContext(), AddToPrivatelFragment.this.frameAds);
    }


    /**
     * Shared by the toolbar buttons and the adapter's item clicks, and dispatches on the clicked
     * view's id; unknown ids do nothing.
     */
    public void handleClick(View view) {
        Video video = (Video) view.getTag();
        switch (view.getId()) {
            case R.id.btn_lock:
            case R.id.iv_lock:
                // The dialog receives the adapter's current selection, and the same list is later
                // locked.
                showLockDialog(adapter.getSelectedVideos());
                break;
            case R.id.iv_add_sort:
                FolderDetailPresenter.showSortMenu(sortPopup, hostActivity, view, settings, false);
                break;
            case R.id.iv_grid:
                gridMode = !gridMode;
                // An adapter created here is not put in selection mode, unlike the one from
                // showVideos.
                if (adapter == null)
                    adapter = new NewVideoAdapter(videos);
                showAdapter(adapter, gridMode);
                break;
            default:
                break;
        }
    }

    /**
     * Returns early while a dialog is showing, so repeated taps do not stack dialogs. More than
     * one selected video picks the plural message; one, none or null picks the single one.
     */
    public void showLockDialog(ArrayList<Video> selectedVideos) {
        if (lockDialog != null && lockDialog.isShowing()) {
            return;
        }
        String contentString;
        if (selectedVideos != null && selectedVideos.size() > 1) {
            contentString = hostActivity.getString(R.string.lock_in_private_mul_mess);
        } else {
            contentString = hostActivity.getString(R.string.lock_in_private_single_mess);
        }
        lockDialog = new MaterialDialog.Builder(this.hostActivity)
                .typeface(getMediumTypeface(this.hostActivity), getRegularTypeface(this.hostActivity))
                .backgroundColorRes(R.color.white)
                .title(R.string.lock_in_private)
                .content(contentString)
                .negativeColor(getPrimaryColorValue())
                .negativeText(R.string.msg_cancel)
                .titleColor(Color.BLACK)
                .contentColor(Color.BLACK)
                .positiveColor(getPrimaryColorValue())
                .positiveText(R.string.lock)
                .onPositive((materialDialog, dialogAction) -> lockVideos(selectedVideos, materialDialog, dialogAction))
                .build();

        // The white drawable replaces the dialog window's background, with radius 0 up to API 23
        // and a tiny positive radius on later versions.
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            gradientDrawable.setCornerRadius(0);
        } else {
            gradientDrawable.setCornerRadius((float) (0.000000001));
        }
        gradientDrawable.setColor(Color.WHITE);
        lockDialog.getWindow().setBackgroundDrawable(gradientDrawable);

        lockDialog.show();
    }

    /**
     * Appends each selected path with ";" between entries, for example "a" plus b and c gives
     * "a;b;c", and an empty list plus b gives "b". The locked videos then leave the shown list,
     * the selection is cleared, and ADD_PRIVATE_VIDEO and UPDATE_FOLDER are posted before going
     * back.
     */
    private void lockVideos(ArrayList<Video> selectedVideos, MaterialDialog dialog, DialogAction action) {
        String list_lock = settings.getPrivateVideos();
        for (Video locVideo : selectedVideos) {
            list_lock = list_lock.isEmpty() ? locVideo.getData() : list_lock + ";" + locVideo.getData();
        }
        settings.setPrivateVideos(list_lock);
        videos.removeAll(selectedVideos);
        adapter.clearSelection();
        EventBus.getDefault().post(new EventMessage(EventType.ADD_PRIVATE_VIDEO));
        EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER));
        Toast.makeText(hostActivity.getApplicationContext(), hostActivity.getResources().getString(R.string.lock_in_private_ok), Toast.LENGTH_SHORT).show();
        ((MainActivity) getBaseActivity()).onBackPressed();
    }

    /**
     * Static so the lambda in showAdapter can pass in the adapter it was given.
     */
    private static boolean onItemLongClick(NewVideoAdapter adapter, RecyclerView parent, View view, int position, long id) {
        adapter.setSelectionMode(true);
        return false;
    }

}
