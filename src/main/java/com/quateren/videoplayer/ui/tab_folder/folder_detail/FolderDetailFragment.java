/*
 * Shows the videos of one folder, one playlist, or of all videos, and lets the user filter them by
 * title, sort them, select them, play them, delete or remove them, rename them and add more videos
 * to a playlist. onViewReady picks one of two injected presenters and attaches this fragment as
 * its VideoItem view. The presenter then calls back into setupAdapter, setSelectMode, the dialog
 * methods and the title setters. Three lists hold the shared state: allVideos copies the adapter's
 * list, searchResults holds the filter output, and filteredVideos holds the candidates shown in
 * add mode. isFiltered and isAddMode decide which of them the adapter shows. EventBus messages
 * trigger reloads and re-sorts, and the spinner switches between sibling folders or playlists
 * loaded by loadData.
 */
package com.quateren.videoplayer.ui.tab_folder.folder_detail;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.data.db.model.Playlist;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.dialog.PropertiesDialog;
import com.quateren.videoplayer.ui.dialog.SortByDialog;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.screen_player.SwipeItemCallback;
import com.quateren.videoplayer.ui.tab_music.FolderSongDetailFragment;
import com.quateren.videoplayer.ui.tab_new.NewVideoAdapter;
import com.quateren.videoplayer.ui.tab_playlist.playlist_detail.PlaylistDetailAdapter;
import com.quateren.videoplayer.utils.view.ItemClickSupport;
import com.utility.UtilsLib;

import app.theme.ThemeManager;

import app.util.MediaUtils;
import app.util.ViewUtils;
import app.util.KeyboardUtils;

import app.ads.RectangleAdHelper;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

import app.sort.SortType;

import app.event.EventMessage;
import app.event.EventType;

import app.folderdetail.VideoItem;
import app.folderdetail.VideoListSubject;

import app.player.PlaybackQueue;

import app.data.facade.DataAccess;

/**
 * Serves as the view side of the presenter pair: the presenter hands over its adapter through
 * setupAdapter and asks this class to show dialogs, change titles and toggle selection mode.
 */
public class FolderDetailFragment extends BaseFragment implements VideoItem {
    /**
     * The same value is used as the bundle key that selects the tab presenter and as the string
     * getFragmentTag returns.
     */
    public static String KEY_IS_TAB_MODE = "FolderDetailFragment";
    /**
     * Static, so one value is shared by every instance; within this class it is only ever set, to
     * false, in onDestroy.
     */
    public static boolean isForeground;
    public static String KEY_IS_PLAYLIST = "IS_PLAYLIST";
    public static String KEY_IS_ALL_VIDEO = "IS_ALL_VIDEO";
    /**
     * Read from the arguments in onViewReady; it decides whether the spinner lists playlists or
     * folders, whether rows can be dragged, and whether the delete button reads as remove.
     */
    boolean isPlaylist = false;
    // Sort field and direction the VideoComparator reads; set before each sort.
    SortType sortType;
    SortType sortOrder;

    @BindView(R.id.root_view)
    View rootView;

    @BindView(R.id.toolbar)
    View toolbar;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.view_select)
    View viewSelect;

    @BindView(R.id.tv_number_selected)
    TextView tvNumverSelected;

    /**
     * Spinner entries, either playlists or folders, filled by loadData. savePlaylistOrder and
     * applyPlaylistOrder cast the entry at selectedIndex to Playlist, so in playlist mode it must
     * hold only playlists.
     */
    List<Media> mediaList;
    /**
     * Position in mediaList of the folder or playlist on screen; setupSpinner and the spinner
     * listener keep it in step.
     */
    int selectedIndex = 0;
    MainActivity mainActivity;

    @BindView(R.id.rv_folder_detail)
    FastScrollRecyclerView rvFodlerDetail;

    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    @BindView(R.id.empty_video)
    ScrollView emptyVideo;

    @BindView(R.id.ll_selected_all)
    View llSelectAll;

    @BindView(R.id.cb_selecte_all)
    CheckBox cbAll;

    @BindView(R.id.ll_add_to_playlist)
    LinearLayout llAddToPlaylist;

    @BindView(R.id.ll_delete)
    LinearLayout llDelete;

    @BindView(R.id.ll_share)
    LinearLayout llShare;

    /**
     * Source of every query and of the stored sort and order preferences read by the sort methods.
     */
    @Inject
    DataAccess mediaManager;

    @BindView(R.id.iv_copy_playlist)
    ImageView ivAddToPlaylist;//them video

    @BindView(R.id.iv_add_playlist_bar)
    ImageView ivGrid;// switch grid va list

    @BindView(R.id.iv_select)
    AppCompatImageView ivSelect;

    @BindView(R.id.iv_more_bar)
    AppCompatImageView ivMore;
    /**
     * Copy of the adapter's list, refilled on each setupAdapter call; playback, filtering and
     * sorting start from it.
     */
    List<Video> allVideos = new ArrayList<>();

    @BindView(R.id.tv_selected)
    TextView tvTitleSelect;//hien thong tin select (so,ten playlist)

    @BindView(R.id.ll_bar_add)
    LinearLayout ll_bar_add;

    @BindView(R.id.iv_save_song)
    AppCompatImageView iv_save_song;

    @BindView(R.id.checkbox_all)
    AppCompatCheckBox cbBarAll;

    @BindView(R.id.ll_bar_btn)
    LinearLayout ll_bar_btn;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.iv_cancel)
    AppCompatImageView ivCancel;

    //search
    @BindView(R.id.et_input_text)
    EditText edtSearch;

    /**
     * True while the search field has focus; onResume uses it to restore the focus state.
     */
    boolean isSearchFocused;
    /**
     * Set when the user touches the search field, so onFocusChange keeps that focus instead of
     * dropping it; cleared again when focus is lost.
     */
    boolean focusHandled;

    @BindView(R.id.iv_close_filter)
    View iv_close_filter;

    @BindView(R.id.adsEmpty)
    FrameLayout frameAds;

    protected String searchText = "";
    /**
     * When true the adapter shows searchResults, so taps index into searchResults rather than
     * allVideos.
     */
    protected boolean isFiltered = false;

    private String folderPath;
    private String folderTitle;
    private Long folderId;

    /**
     * Videos not yet in the playlist, shown while in add mode; cleared when add mode ends in
     * onBackAction.
     */
    List<Video> filteredVideos = new ArrayList<>();
    /**
     * Matches of the current filter text, rebuilt on every call to filterVideos.
     */
    List<Video> searchResults = new ArrayList<>();

    /**
     * Locale-aware comparison of titles for the name sort.
     */
    final Collator collator = Collator.getInstance();

    /**
     * True between addNewVideoToPlaylist and onBackAction; it changes which list filtering and
     * sorting use and what the title shows.
     */
    boolean isAddMode = false;

    @BindView(R.id.spiner_title)
    AppCompatSpinner spinner;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_folder_detail;
    }

    @Inject
    io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Set in setupAdapter; null until the presenter delivers an adapter, which is why the handlers
     * below check it.
     */
    NewVideoAdapter videoAdapter;
    @Inject
    VideoListSubject<VideoItem> tabPresenter;
    @Inject
    VideoListSubject<VideoItem> detailPresenter;
    /**
     * Either tabPresenter or detailPresenter, chosen in onViewReady from the KEY_IS_TAB_MODE
     * argument.
     */
    VideoListSubject<VideoItem> presenter;

    /**
     * Enters add mode. isAddMode is set before setSelectMode(false) so that method shows the add
     * bar instead of the select view. loadAddableVideos then fetches the candidates
     * asynchronously.
     */
    @OnClick(2131362353)
    public void addNewVideoToPlaylist(View view) {
        edtSearch.setText("");
        tvTitleSelect.setVisibility(View.GONE);
        cbBarAll.setVisibility(View.GONE);
        iv_save_song.setVisibility(View.VISIBLE);
        isAddMode = true;
        setSelectMode(false);
        loadAddableVideos();
    }

    //them video vao playlist
    @OnClick(R.id.iv_save_song)
    public void saveNewVideoToPlaylist(View view) {


        // The adapter is missing before the presenter has called setupAdapter; there is then
        // nothing selected to save.
        if (videoAdapter == null) {
            return;
        }

        List<Video> selectedVideos = videoAdapter.getSelectedVideos();

        if (selectedVideos == null || selectedVideos.size() <= 0) {
            showMessage(R.string.no_song_selected);
            return;
        }


        List<Video> selectedVideoLis = new ArrayList<>(selectedVideos);

        // Adds the chosen videos to the playlist whose id is folderId.
        mediaManager.addMediaToPlaylist(new ArrayList<>(selectedVideoLis), folderId);
        showMessage(R.string.lbl_add_playlist_success);

        // onBackAction runs before the post. It resets hideSelectionUi, so the
        // UPDATE_PLAYLIST_DETAIL handler does not skip its reload.
        onBackAction();

        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST_DETAIL));


    }


    /**
     * Reads the outer sortType and sortOrder at compare time, so callers set both fields before
     * sorting. Only ASCENDING sorts upward; any other order swaps the operands. DATE, SIZE and
     * LENGTH compare longs, and any other type compares titles. Example: sizes 10 and 20 ascending
     * give Long.compare(10, 20) < 0, so 10 comes first; descending swaps them and 20 comes first.
     */
    public class VideoComparator implements Comparator<Video> {
        @Override
        public int compare(Video object1, Video object2) {
            if (sortOrder == SortType.ASCENDING) {
                if (sortType == SortType.DATE) {
                    return Long.compare(object1.getDateAdded(), object2.getDateAdded());
                } else if (sortType == SortType.SIZE) {
                    return Long.compare(object1.getSize(), object2.getSize());
                }

                else if (sortType == SortType.LENGTH) {
                    return Long.compare(object1.duration, object2.duration);
                } else {
                    return collator.compare(object1.title, object2.title);
                }
            } else {
                if (sortType == SortType.DATE) {
                    return Long.compare(object2.getDateAdded(), object1.getDateAdded());
                } else if (sortType == SortType.SIZE) {
                    return Long.compare(object2.getSize(), object1.getSize());
                } else if (sortType == SortType.LENGTH) {
                    return Long.compare(object2.duration, object1.duration);
                } else {
                    return collator.compare(object2.title, object1.title);
                }
            }


        }
    }

    /**
     * Runs on every text change, including the setText("") calls elsewhere, so clearing the field
     * always restores the unfiltered list; the keyboard stays open here.
     */
    @OnTextChanged(R.id.et_input_text)
    public void afterTextChanged(Editable s) {
        searchText = s.toString();
        filterVideos(searchText, false);
    }

    /**
     * Only the search action is consumed; it filters and hides the keyboard. Other actions return
     * false and keep their default handling.
     */
    @OnEditorAction(R.id.et_input_text)
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            searchText = edtSearch.getText().toString();
            filterVideos(searchText, true);
            return true;
        }
        return false;
    }

    /**
     * Shows the close icon while the field is focused. If focus arrives without a preceding touch
     * and the search is empty, a refreshHost and resetFocus call is posted. Posting defers it
     * until the current focus dispatch has finished.
     */
    @OnFocusChange(R.id.et_input_text)
    public void onFocusChange(View view, boolean hasFocus) {
        isSearchFocused = hasFocus;
        iv_close_filter.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        if (hasFocus && !focusHandled) {
            if (searchText.isEmpty()) {
                edtSearch.post(new Runnable() {
                    @Override
                    public void run() {
                        // The posted task can run after the view fields are cleared, so it returns
                        // early on a null field.
                        if (edtSearch == null) return;
                        refreshHost();
                        resetFocus(edtSearch);
                    }
                });
            }
        } else if (!hasFocus) {
            // Losing focus rearms the check, so the next focus gained without a touch is handled
            // again.
            focusHandled = false;
        }
    }

    /**
     * The first press only clears the text, and afterTextChanged then restores the full list. A
     * press with empty text drops focus and hides the icon. setSelectMode relies on the second
     * path by clearing the text first.
     */
    @OnClick(R.id.iv_close_filter)
    public void onCloseFilter(View view) {
        if (!searchText.isEmpty()) {
            edtSearch.setText("");
        } else {
            refreshHost();
            resetFocus(edtSearch);
            iv_close_filter.setVisibility(View.GONE);
        }
    }

    /**
     * Delivered on the main thread. Reload events are ignored while the adapter hides selection
     * UI, which is add mode, so the candidate list is not replaced by the playlist contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        if (event.type == EventType.UPDATE_VIDEO || event.type == EventType.UPDATE_FOLDER_DETAIL) {
            if (videoAdapter != null && videoAdapter.hideSelectionUi) return;
            presenter.loadVideos();
        } else if (event.type == EventType.SORT_FOLDER_DETAIL) {
            sortFolderDetail();
        } else if (event.type == EventType.SORT_PLAYLIST_DETAIL) {
            sortPlaylistDetail();
        } else if (event.type == EventType.UPDATE_PLAYLIST) {

            // needsRefresh is set by onBannerShown. The first UPDATE_PLAYLIST after a banner skips
            // reloading the spinner and clears the flag; later ones reload.
            if (!needsRefresh) loadData(false);
            needsRefresh = false;
        } else if (event.type == EventType.UPDATE_PLAYLIST_DETAIL) {
            if (videoAdapter != null && videoAdapter.hideSelectionUi) return;
            presenter.loadVideos();
        } else if (event.type == EventType.CHANGE_THEME) {
            onThemeChanged();
        } else if (event.type == EventType.REFRESH_FOR_POS) {
            presenter.refreshList();
        }
    }

    /**
     * selectMode true restores the normal toolbar and shows the bottom bar. false shows the select
     * view, or the add bar in add mode, and hides the bottom bar. Either way the title is updated
     * and the filter is cleared.
     */
    @Override
    public void setSelectMode(boolean selectMode) {
        // Drops the highlight tint that setAllChecked may have applied.
        ivSelect.setSupportImageTintList(null);
        if (selectMode) {
            ivCancel.setVisibility(View.GONE);
            viewSelect.setVisibility(View.GONE);
            ll_bar_add.setVisibility(View.GONE);
            ll_bar_btn.setVisibility(View.VISIBLE);
            if (!isPlaylist) {
                ivGrid.setVisibility(View.VISIBLE);
            } else {
                ivAddToPlaylist.setVisibility(View.VISIBLE);
            }

            tvTitleSelect.setVisibility(View.GONE);
            mainActivity.setBottomBarVisible(true);
        } else {
            if (!isAddMode) {
                viewSelect.setVisibility(View.VISIBLE);
                if (!isPlaylist) {
                    ivGrid.setVisibility(View.GONE);
                } else {
                    ivAddToPlaylist.setVisibility(View.GONE);
                }
            } else {
                ll_bar_add.setVisibility(View.VISIBLE);
                ll_bar_btn.setVisibility(View.GONE);
            }

            tvTitleSelect.setVisibility(View.VISIBLE);
            mainActivity.setBottomBarVisible(false);
        }

        // The title is visible exactly when selection mode is on (selectMode false).
        updateTitle(folderTitle, !selectMode);

        // Clearing the text refilters to the full list through afterTextChanged, so onCloseFilter
        // then sees empty text and takes its focus-dropping path.
        edtSearch.setText("");
        onCloseFilter(null);
    }

    @Override
    public void setAllChecked(boolean checked) {
        if (cbAll != null) {
            cbAll.setChecked(checked);
        }
        // A checked state tints the select icon with primaryColor; unchecked removes the tint.
        ivSelect.setSupportImageTintList(checked ? ColorStateList.valueOf(primaryColor) : null);
    }

    @Override
    public void setToolbarTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    @Override
    public void showVideoProperties(Video video) {
        if (getActivity() == null) return;
        PropertiesDialog.newInstance(video).show(getChildFragmentManager(), "PropertiesDialog");
    }

    @Override
    protected void initViews(View view) {
        // mediaManager, disposables and both presenters are @Inject fields and stay null until
        // this runs.
        getHostComponent().inject(this);
    }

    @Override
    public void refreshData() {
        // Runs 100 ms later and only when isVisible() holds. The cached ad view is detached from its old
        // parent first because a View can have only one parent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisible()) {
                    // The ad frame is filled only when a cached rectangle exists and
                    // rectangleClicked is set; otherwise the frame is hidden.
                    if (RectangleAdHelper.rectangleCache != null && RectangleAdHelper.rectangleClicked) {
                        if (RectangleAdHelper.rectangleCache.getParent() != null)
                            ((ViewGroup) RectangleAdHelper.rectangleCache.getParent()).removeView(RectangleAdHelper.rectangleCache);
                        frameAds.removeAllViews();
                        // In landscape the empty view gets 50 px top and 100 px bottom padding; in
                        // portrait its padding is reset to zero.
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            frameAds.addView(RectangleAdHelper.rectangleCache);
                            llEmpty.setPadding(0, 50, 0, 100);
                        } else {
                            llEmpty.setPadding(0, 0, 0, 0);
                            frameAds.addView(RectangleAdHelper.rectangleCache);
                        }
                        frameAds.setVisibility(View.VISIBLE);
                    } else {
                        frameAds.setVisibility(View.GONE);
                    }
                }
            }
        }, 100L);
    }

    @Override
    protected void onViewReady(View view) {
        // Registers for EventBus before any load starts, so reload and sort events sent during
        // loading are received; onDestroy unregisters.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        presenter = getArguments().getBoolean(KEY_IS_TAB_MODE, false) ? tabPresenter : detailPresenter;
        presenter.attachView(this);
        // The presenter is attached and restores its state from the same arguments before the
        // folder fields below are read.
        presenter.restoreState(getArguments());
        updateSelectionUi();

        ((MainActivity) getBaseActivity()).setDetailMode(true);
        if (isRtl()) {
            ivBack.setRotation(180.0F);
            tvTitle.setGravity(Gravity.RIGHT);
        }
        Bundle bundle = getArguments();
        folderPath = bundle.getString("FOLDER_PATH");
        folderTitle = bundle.getString("FOLDER_TITLE");
        isPlaylist = bundle.getBoolean(KEY_IS_PLAYLIST);
        // Bundle.getLong yields 0 when the key is absent, which is the case for all-videos
        // instances built by newInstance with null media.
        folderId = bundle.getLong("FOLDER_ID");
        boolean isAllVideo = bundle.getBoolean(KEY_IS_ALL_VIDEO);
        mainActivity = (MainActivity) getBaseActivity();
        folderTitle = isAllVideo ? mainActivity.getString(R.string.my_video) : folderTitle;
        // With no path and no playlist this is the all-videos screen: there are no siblings to
        // switch to, so a plain title replaces the spinner.
        if (!isPlaylist && folderPath == null) {
            tvTitle.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.GONE);
        }
        tvTitleSelect.setVisibility(View.GONE);
        cbBarAll.setVisibility(View.GONE);
        iv_save_song.setVisibility(View.GONE);

        mainActivity.updateThemeTint(cbBarAll);

        ivSelect.setVisibility(View.VISIBLE);
        ivSelect.setImageResource(R.drawable.ic_select);
        // false means first load, so loadData also sets up the playlist toolbar buttons.
        loadData(false);
        emptyVideo.setVisibility(View.GONE);
        if (isPlaylist) {
            tv_delete.setText(R.string.mi_remove);
        }
    }


    @BindView(R.id.tv_delete)
    TextView tv_delete;

    private com.afollestad.materialdialogs.MaterialDialog currentDialog;


    /**
     * The rename dialog is built with autoDismiss(false), so cancel must dismiss it explicitly;
     * the keyboard is hidden first, while the field is still attached.
     */
    private void onRenameCancelled(EditText txtName, com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction action) {
        UtilsLib.hideKeyboard(getActivity(), txtName);
        dialog.dismiss();
    }


    @OnTouch(2131362909)
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch to the view's normal handling.
        return false;
    }

    @OnTouch(R.id.et_input_text)
    boolean onTouchSearch(View v, MotionEvent event) {
        // Marks the coming focus as user-initiated so onFocusChange keeps it; returning false
        // still lets the EditText process the touch.
        focusHandled = true;
        return false;
    }


    @OnClick({2131362381, 2131362346, 2131362531, 2131362480, 2131362500, 2131362510, 2131362523, 2131362496,
            2131362040, 2131362048, 2131362339, 2131362419, 2131362424})
    public void onClick(View view) {
        // Every listed view is forwarded unchanged; the presenter tells the views apart by id.
        presenter.handleClick(view);
    }

    /**
     * Called by the presenter with its adapter. asList true installs a GridLayoutManager with
     * ViewUtils' span count and grid mode on the adapter; false installs a vertical list.
     */
    @Override
    public void setupAdapter(NewVideoAdapter adapter, boolean asList) {
        // ivGrid is null when views are not bound; the call then does nothing.
        if (ivGrid == null) return;

        if (isPlaylist) {
            // Drag support is attached only once per adapter; a non-null drag listener shows it is
            // already wired.
            if (adapter.getDragListener() == null) {
                SwipeItemCallback callback = new SwipeItemCallback(adapter);
                ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
                adapter.setDragListener(touchHelper);
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_up_to_down);
                rvFodlerDetail.setLayoutAnimation(controller);
                touchHelper.attachToRecyclerView(rvFodlerDetail);
                rvFodlerDetail.scheduleLayoutAnimation();
                adapter.setItemMoveListener(new PlaylistDetailAdapter.ItemMoveListener() {
                    @Override
                    public void onItemMove(int fromPosition, int toPosition) {
                        // Moves the item within the adapter's list. Example: [A, B, C] moving 0 to
                        // 2 removes A giving [B, C], then inserts at 2 giving [B, C, A].
                        Video music = adapter.getMediaList().remove(fromPosition);
                        adapter.getMediaList().add(toPosition, music);
                    }
                });
            }
        }


        ivGrid.setImageResource(asList ? R.drawable.ic_list_mode : R.drawable.ic_grid_list);

        ViewUtils.setupRecyclerView(rvFodlerDetail,
                asList ? new GridLayoutManager(getActivity(),
                        ViewUtils.getSpanCount(getActivity()))
                        : new LinearLayoutManager(getActivity()));

        rvFodlerDetail.setAdapter(adapter);
        this.videoAdapter = adapter;

        allVideos.clear();
        // Refreshed from the adapter on each delivery, so filtering and playback use the newest
        // list.
        allVideos.addAll(adapter.getMediaList());

        // The hint carries the count, e.g. twelve videos show the filter label followed by "(12)".
        edtSearch.setHint(getBaseActivity().getString(R.string.filter_by_name) + " (" + allVideos.size() + ")");
        // Section letters appear only under the name sort. An unfiltered playlist uses its own
        // detail sort; everything else uses the general video sort.
        adapter.setShowLetters(isPlaylist && !isFiltered ? mediaManager.getPlaylistDetailSortBy() == SortType.NAME : mediaManager.getVideoSortBy() == SortType.NAME);
        adapter.setSelectedCountView(tvTitleSelect);
        adapter.setSelectAllCheckBox(cbBarAll);
        adapter.setGridMode(asList);

        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row tap outside selection mode starts playback; every other click, including
                // taps in selection mode, goes to the presenter.
                if (adapter != null && !adapter.isSelectionMode() && view.getId() == R.id.rl_item) {
                    Media item = (Media) view.getTag();
                    // Indexes into the list on screen. Example: filtered results [B, D] with D
                    // tapped give index 1. An item not in the list gives -1.
                    int selectedIndex = (isFiltered ? searchResults : allVideos).indexOf(item);

                    // The queue gets its own copy of the shown list; a null folder id is passed as
                    // 0.
                    PlaybackQueue playbackQueue = new PlaybackQueue(new ArrayList<Media>(isFiltered ? searchResults : allVideos), folderTitle, selectedIndex, folderId == null ? 0L : folderId.longValue());
                    mainActivity.openVideoPlayer(playbackQueue);

                } else {
                    presenter.handleClick(view);
                }

            }
        });


        // Long presses are routed through onRecyclerItemClick.
        ItemClickSupport.attachTo(rvFodlerDetail).setOnItemLongClickListener((recyclerView, itemView, position, id) -> onRecyclerItemClick(adapter, recyclerView, itemView, position, id));

    }

    private boolean onRecyclerItemClick(NewVideoAdapter adapter, RecyclerView recyclerView, View itemView, int position, long id) {
        // A long press starts selection through the presenter only when selection mode is off;
        // returning false leaves the event unconsumed.
        if (!adapter.isSelectionMode()) {
            updateSelectionUi();
            presenter.onItemClick(recyclerView, itemView, position, id);
        }

        return false;
    }

    public void onThemeChanged() {
        // Re-applies the background color to the toolbar after a theme change.
        applyBackgroundColor(toolbar);
        ThemeManager.getInstance().getSelectedTheme();


    }


    /**
     * Rebuilds the spinner from mediaList. In playlist mode the current entry is matched by id
     * against folderId, otherwise by path against folderPath. When nothing matches, selectedIndex
     * keeps its previous value.
     */
    private void setupSpinner() {


        final List<String> titles = new ArrayList<>();

        for (int index =0; index<mediaList.size(); index++){
            Media media = mediaList.get(index);
            titles.add(media.getTitle());
            if (isPlaylist ){
                if (Objects.equals(media.getId(), folderId)){
                    selectedIndex =index;
                }
            }else if (folderPath.equals(media.getPath())){
                selectedIndex =index;
            }

        }

        // Reuses the title adapter from FolderSongDetailFragment with the dropdown layout for both
        // the closed and open states.
        ArrayAdapter adapter = new FolderSongDetailFragment.TitleSpinnerAdapter(mainActivity, R.layout.dropdown_item_layout,
                titles, spinner);

        adapter.setDropDownViewResource(R.layout.dropdown_item_layout);

        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Switching entries moves title, id and path to the new folder or playlist, clears
                // the filter, and has the presenter load its videos.
                selectedIndex =position;
                folderTitle = titles.get(position);
                Media media =mediaList.get(position);
                folderId = media.getId();
                folderPath =media.getPath();
                edtSearch.setText("");
                resetFocus(edtSearch);
                presenter.setFolder(folderPath,folderId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        spinner.setSelection(selectedIndex);

        GradientDrawable shape = new GradientDrawable();
        // The popup background is plain white, with a corner radius of 0 up to API 23 and a tiny
        // nonzero radius above it.
        if (Build.VERSION.SDK_INT <= 23) {
            shape.setCornerRadius(0);
        } else {
            shape.setCornerRadius(1e-09F);
        }

        shape.setColor(Color.WHITE);
        spinner.setPopupBackgroundDrawable(shape);
    }


    /**
     * visible true means selection mode. There the title becomes the select string unless in add
     * mode, where it reads as the add_to string, a space, then the title. The spinner is shown
     * only while the title is hidden, except on the all-videos screen, which always shows the
     * title.
     */
    private void updateTitle(String title, boolean visible) {
        if (visible && !isAddMode) {
            title = getString(R.string.select);
        }
        if (tvTitle != null) {
            tvTitle.setVisibility(visible? View.VISIBLE : View.GONE);
            tvTitle.setText(isAddMode ? new StringBuffer(getString(R.string.add_to)).append(" ")
                    .append(title).toString() : title);
        }



        if (!isPlaylist && folderPath == null) {
            tvTitle.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.GONE);
        }else {
            spinner.setVisibility(visible ? View.GONE : View.VISIBLE);
        }


    }

    /**
     * Receives the result of loadAddableVideos and drops it if add mode was left while the query
     * ran. The adapter then shows the candidates in selection mode with selection UI hidden and
     * dragging off. hideSelectionUi also makes onMessageEvent skip reloads while it is set.
     */
    private void showFilteredVideos(List<Video> addableVideos) {
        hideLoading();
        if (!isAddMode) return;
        if (videoAdapter != null) {
            edtSearch.setHint(getBaseActivity().getString(R.string.filter_by_name) + " (" + addableVideos.size() + ")");
            filteredVideos.clear();
            filteredVideos.addAll(addableVideos);

            videoAdapter.hideSelectionUi = true;
            videoAdapter.dragEnabled = false;
            videoAdapter.updateMediaList(filteredVideos);
            videoAdapter.setSelectionMode(true);
            videoAdapter.setActionIcon(iv_save_song);
        }
    }

    /**
     * Receives the playlists that loadData queries in playlist mode. The spinner is rebuilt only
     * for a non-empty result, so an empty load leaves the old spinner in place.
     */
    private void onFolderMediaLoaded(List<Media> mediaList) {
        if (this.mediaList == null) {
            this.mediaList = new ArrayList<>();
        }
        this.mediaList.clear();
        this.mediaList.addAll(mediaList);
        if (this.mediaList.size() > 0) {
            setupSpinner();
        }

    }

    /**
     * Receives the folders that loadData queries in folder mode, with the same copy and the same
     * non-empty rule.
     */
    private void onPlaylistMediaLoaded(List<Media> mediaList) {
        if (this.mediaList == null) {
            this.mediaList = new ArrayList<>();
        }
        this.mediaList.clear();
        this.mediaList.addAll(mediaList);

        if (this.mediaList.size() > 0) {
            setupSpinner();
        }

    }

    /**
     * Playlist mode loads the playlists for the spinner, folder mode loads the folders with the
     * hidden folders, private videos and folder sort preferences, and all-videos mode only asks
     * the presenter for videos. changed false also sets up the playlist toolbar buttons; every
     * call here passes false.
     */
    private void loadData(boolean changed) {
        if (isPlaylist) {
            if (!changed) {
                ivGrid.setVisibility(View.GONE);
                ivAddToPlaylist.setVisibility(View.VISIBLE);
                llSelectAll.setVisibility(View.VISIBLE);
                resetFocus(edtSearch);
            }

            // The query runs on the io scheduler and delivers on the main thread; adding it to
            // disposables ties its lifetime to that container.
            disposables.add(
                    mediaManager.queryPlaylistsPage(-1)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(medias -> onFolderMediaLoaded(new ArrayList<>(medias))
                                    , t -> ignoreLoadError(t))
            );
        } else if (folderPath != null) {
            disposables.add(
                    mediaManager.searchFolders(mediaManager.getHiddenFolders()
                            , mediaManager.getPrivateVideos()
                            , mediaManager.getFolderSortBy(), mediaManager.getFolderOrderBy())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(medias -> onPlaylistMediaLoaded(new ArrayList<>(medias))
                                    , t -> ignoreSortError(t))
            );
        } else {
            presenter.loadVideos();
        }
    }

    /**
     * null media builds the all-videos screen, a Playlist builds playlist mode, and any other
     * media builds folder mode. A null id is stored as 0 and the path only when present, which
     * leaves folderPath null for pathless media.
     */
    public static FolderDetailFragment newInstance(Media media, boolean isTabMode) {
        Bundle args = new Bundle();
        if (media != null) {

            Long id = media.getId();
            args.putLong("FOLDER_ID", id == null ? 0L : id.longValue());
            if (media.getPath() != null) {
                args.putString("FOLDER_PATH", media.getPath());
            }
            args.putString("FOLDER_TITLE", media.getTitle());


        }
        args.putBoolean(KEY_IS_TAB_MODE, isTabMode);
        args.putBoolean(KEY_IS_ALL_VIDEO, media == null);
        args.putBoolean(KEY_IS_PLAYLIST, media instanceof Playlist);

        FolderDetailFragment fragment = new FolderDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * isReset true stores an empty order. false joins the ids in adapter order, e.g. ids 5, 9, 2
     * become "5,9,2". The string goes into the playlist at selectedIndex and is persisted with
     * updatePlaylist; the result is ignored.
     */
    private void savePlaylistOrder(boolean isReset) {
        if (isPlaylist && mediaList != null && selectedIndex < mediaList.size()) {
            Playlist playlist = (Playlist) mediaList.get(selectedIndex);

            String ids = "";
            if (!isReset) {
                if (videoAdapter != null) {
                    for (Media music : videoAdapter.getMediaList()) {
                        ids += ids.isEmpty() ? music.getId() : ("," + music.getId());
                    }
                }
            }


            playlist.lstHoldDragId = ids;

            disposables.add(
                    mediaManager.updatePlaylist(playlist)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(b -> onPlaylistUpdated(b)
                                    , t -> onPlaylistUpdateError(t))
            );
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        refreshHost();

        isForeground = false;


        // sortType holds whichever sort ran last in this fragment; the current row order is saved
        // only when that was a playlist drag sort.
        if (isPlaylist && sortType == SortType.HOLD_DRAG) {
            savePlaylistOrder(false);
        }
        presenter.onStart();
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Matches titles case-insensitively by substring against filteredVideos in add mode or
     * allVideos otherwise. Example: "Cat" becomes "cat" and matches "My cat" but not "Dog".
     * Results are sorted by the general video sort with dragging off. An empty filter restores the
     * source list and re-enables dragging only for a playlist under the drag sort.
     */
    private void filterVideos(final String filter, boolean hideKeyboard) {
        if (videoAdapter == null) return;

        searchResults.clear();
        if (!TextUtils.isEmpty(filter)) {
            if (hideKeyboard) {
                KeyboardUtils.hideKeyboardDelayed(getActivity(), edtSearch);
            }
            List<Video> list = isAddMode ? filteredVideos : allVideos;
            Iterator<Video> it = list.iterator();
            String lowerCaseFilter = filter.toLowerCase();
            if (it != null) {
                while (it.hasNext()) {
                    Video video = it.next();
                    if (video.getTitle().toLowerCase().contains(lowerCaseFilter)) {
                        searchResults.add(video);
                    }
                }
            }
            if (videoAdapter != null) {
                videoAdapter.dragEnabled = false;
                // Set just before sorting because VideoComparator reads these fields.
                sortOrder = mediaManager.getVideoOrderBy();
                sortType = mediaManager.getVideoSortBy();
                Collections.sort(searchResults, new VideoComparator());
                videoAdapter.updateMediaList(searchResults);
            }
            isFiltered = true;
        } else {
            if (videoAdapter != null) {
                videoAdapter.dragEnabled = isPlaylist && mediaManager.getPlaylistDetailSortBy() == SortType.HOLD_DRAG;
                videoAdapter.updateMediaList(isAddMode ? filteredVideos : allVideos);
            }
            isFiltered = false;
        }

    }


    /**
     * Reorders allVideos to follow the stored id string: each listed id is pulled out and
     * reinserted at its position, or appended past the end. Unlisted ids are skipped. Example:
     * [A1, B2, C3] with "3,1" gives [C, A, B] after id 3, and id 1 then stays at position 1.
     */
    private void applyPlaylistOrder() {
        if (isPlaylist && mediaList != null && selectedIndex < mediaList.size()) {
            Playlist playlist = (Playlist) mediaList.get(selectedIndex);
            String[] ids = playlist.lstHoldDragId.split(",");
            for (int pos = 0; pos < ids.length; pos++) {
                int index = 0;
                Video item = null;
                for (Video media : allVideos) {
                    if (ids[pos].equals("" + media.getId())) {
                        item = media;
                        break;
                    }
                    index++;
                }

                if (item != null) {
                    allVideos.remove(index);
                    if (pos < allVideos.size()) {
                        allVideos.add(pos, item);
                    } else {
                        allVideos.add(item);
                    }
                }
            }
        }
    }

    /**
     * Load failures are dropped; the spinner keeps its previous entries.
     */
    private static void ignoreLoadError(Throwable t) {

    }

    private static void ignoreSortError(Throwable t) {

    }


    /**
     * Reads the update result without acting on it.
     */
    private static void onPlaylistUpdated(Boolean b) {
        b.booleanValue();
    }

    private static void onPlaylistUpdateError(Throwable t) {

    }

    /**
     * Uses the folder-detail preferences and sorts both the search results and the base list, so
     * clearing the filter keeps the order. The adapter then gets whichever list is active.
     */
    private void sortFolderDetail() {
        sortOrder = mediaManager.getFolderDetailOrderBy();
        sortType = mediaManager.getFolderDetailSortBy();

        Collections.sort(searchResults, new VideoComparator());
        Collections.sort(isAddMode ? filteredVideos : allVideos, new VideoComparator());
        if (videoAdapter != null) {
            videoAdapter.updateMediaList(isFiltered ? searchResults : (isAddMode ? filteredVideos : allVideos));
        }

    }

    private void sortPlaylistDetail() {
        sortOrder = mediaManager.getPlaylistDetailOrderBy();
        sortType = mediaManager.getPlaylistDetailSortBy();
        // The drag sort restores the stored order and allows dragging; any other sort orders by
        // the comparator and forbids it.
        if (sortType == SortType.HOLD_DRAG) {
            applyPlaylistOrder();
            if (videoAdapter != null) videoAdapter.dragEnabled = true;
        } else {
            Collections.sort(allVideos, new VideoComparator());
            if (videoAdapter != null) videoAdapter.dragEnabled = false;
        }
        if (videoAdapter != null) videoAdapter.updateMediaList(allVideos);
        // Writes an empty stored order for the current playlist; onDestroy saves the live order
        // again when the drag sort is active.
        savePlaylistOrder(true);
    }


    private void onDeleteConfirmed(List<Video> selectedFiles, boolean isRemove, com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        // isRemove is passed through, so the presenter can tell trashing from removal out of a
        // list.
        presenter.removeVideos(dialog, selectedFiles, isRemove);
    }

    private void onRemoveConfirmed(List<Video> selectedFiles, boolean isRemove, com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {

        presenter.removeVideos(dialog, selectedFiles, isRemove);
    }

    //rename
    private void onRenameConfirmed(EditText txtName, Video video, com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        // The dialog is built with autoDismiss(false), so OK does not close it by itself; the
        // dialog is passed on with the field and video.
        presenter.renameVideo(dialog, txtName, video);
    }

    /**
     * Shows the loading indicator, which either callback hides again. It queries all videos with
     * the video sort preferences and private and hidden settings, removes those already listed
     * (removeAll compares with equals), and shows the rest on the main thread.
     */
    public void loadAddableVideos() {
        showLoading();
        // Snapshot taken before the async work, so later changes to allVideos do not affect the
        // query.
        final List<Video> existingVideos = new ArrayList<>(allVideos);
        disposables.add(
                mediaManager.queryVideosSorted(mediaManager.getVideoSortBy(), mediaManager.getVideoOrderBy(),
                        mediaManager.getPrivateVideos(), mediaManager.getHiddenFolders())
                        // drop the videos that are already in the list
                        .flatMap(videos -> io.reactivex.Observable.<List<Video>>create(emitter -> {
                            videos.removeAll(existingVideos);
                            emitter.onNext(videos);
                            emitter.onComplete();
                        }))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(addableVideos -> showFilteredVideos(addableVideos)
                                , t -> onLoadError(t))

        );
    }

    private void onLoadError(Throwable t) {
        hideLoading();
    }

    @Override
    public void setLoading(boolean loading) {
        // Loading state is shown by expanding the app bar.
        setAppBarExpanded(loading);
    }

    public void updateSelectionUi() {
        // Nothing to update in this screen.
    }


    @OnClick({2131362343, 2131362901})
    public void onClickView(View view) {
        // Only the back button navigates; the other bound view only logs the click.
        if (view.getId() != R.id.iv_back) {
            Log.i("FAKE CLICK", "Fake click");
        } else {
            ((MainActivity) getBaseActivity()).handleBackNavigation();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        updateSelectionUi();
        // Restores the search focus state the user left with.
        focusSearchIfNeeded();
    }

    /**
     * Returns true and does nothing when the field was not focused. With text, it refocuses and
     * shows the keyboard; focusHandled is set first so onFocusChange keeps that focus. With no
     * text, it drops focus. Both paths are posted and return false.
     */
    public boolean focusSearchIfNeeded() {
        if (!isSearchFocused) return true;

        if (!searchText.isEmpty()) {
            focusHandled = true;
            edtSearch.post(new Runnable() {
                @Override
                public void run() {
                    if (edtSearch == null) return;
                    edtSearch.requestFocus();
                    MediaUtils.showKeyboard(getBaseActivity(), edtSearch);
                }
            });

        } else {
            edtSearch.post(new Runnable() {
                @Override
                public void run() {
                    if (edtSearch == null) return;
                    refreshHost();
                    resetFocus(edtSearch);
                }
            });
        }

        return false;
    }

    /**
     * Leaves selection: the presenter exits selection and setSelectMode(true) brings back the
     * normal toolbar. If add mode was on, the saved playlist list returns, selection UI is visible
     * again, and dragging follows the playlist sort preference.
     */
    @Override
    public void onBackAction() {
        // ivCancel is null when views are not bound; the call then does nothing.
        if (ivCancel == null) return;
        ivCancel.setVisibility(View.GONE);
        viewSelect.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);

        presenter.exitSelection();
        setSelectMode(true);
        if (isAddMode) {
            iv_save_song.setVisibility(View.GONE);
            isAddMode = false;
            if (videoAdapter != null) {
                edtSearch.setText("");

                edtSearch.setHint(getBaseActivity().getString(R.string.filter_by_name) + " (" + allVideos.size() + ")");

                filteredVideos.clear();
                videoAdapter.hideSelectionUi = false;
                videoAdapter.dragEnabled = mediaManager.getPlaylistDetailSortBy() == SortType.HOLD_DRAG;
                videoAdapter.updateMediaList(allVideos);
            }
        }
    }

    @Override
    public boolean canDismiss() {
        // True only while the presenter is in selection mode; false when no presenter is set yet.
        return presenter != null && presenter.isSelectionMode();
    }

    /**
     * Set by onBannerShown and consumed by the next UPDATE_PLAYLIST event, which then skips one
     * spinner reload.
     */
    boolean needsRefresh;

    @Override
    public void onBannerShown() {
        // Hides the more button and puts the rectangle ad into frameAds.
        ivMore.setVisibility(View.GONE);
        RectangleAdHelper.showRectangleAd(getContext(), frameAds);
        needsRefresh = true;
    }

    @Override
    public void reloadData() {
        presenter.loadVideos();
    }

    @Override
    public void showSortDialog() {
        // The dialog receives this class's simple name as its argument.
        SortByDialog.newInstance(FolderDetailFragment.class.getSimpleName()).show(getChildFragmentManager(), "SortByDialog");
    }

    @Override
    public void addFragment(BaseFragment fragment, String tag, int viewId) {
        // Links this fragment as the parent before MainActivity adds the new fragment.
        fragment.setParentFragment(this);
        ((MainActivity) getBaseActivity()).addFragment(fragment, tag, viewId);
    }

    @Override
    public void setSelectedCount(String selectedCount) {
        if (tvNumverSelected != null) {
            tvNumverSelected.setText(selectedCount);
        }
        // The same count text goes to both the select view's counter and the add bar title.
        tvTitleSelect.setText(selectedCount);
    }

    @Override
    public void showDeleteConfirm(List<Video> selectedFiles, boolean isRemove) {
        if (getActivity() == null) return;
        if (currentDialog == null || !currentDialog.isShowing()) {
            com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                    .typeface(getMediumTypeface(getActivity()), getRegularTypeface(getActivity()));
            if (!isRemove) {
                builder.backgroundColorRes(R.color.white)
                        .title(R.string.lbl_delete)
                        .content(getString(R.string.put_in_the_trash_mess))
                        .negativeColor(getPrimaryColorValue())
                        .negativeText(R.string.msg_cancel)
                        .titleColor(Color.BLACK)
                        .contentColor(Color.BLACK)
                        .positiveColor(getPrimaryColorValue())
                        .positiveText(R.string.mi_delete)
                        .onPositive((dialog, action) -> onDeleteConfirmed(selectedFiles, isRemove, dialog, action));
            } else {
                // Playlists, and items with no plays, get the plain remove message; played items
                // get the recent-list message.
                builder.title(R.string.mi_remove)
                        .content(
                                (isPlaylist || selectedFiles.get(0).getPlayCount() <= 0) ?
                                        R.string.lbl_confirm_remove_media :
                                        R.string.lbl_confirm_remove_media_recent)
                        .titleColor(Color.BLACK)
                        .contentColor(Color.BLACK)
                        .negativeColor(getPrimaryColorValue())
                        .negativeText(R.string.msg_cancel)
                        .positiveColor(getPrimaryColorValue())
                        .positiveText(R.string.mi_remove)
                        .onPositive((dialog, action) -> onRemoveConfirmed(selectedFiles, isRemove, dialog, action));
            }
            currentDialog = builder.build();

            // Same white background with an API-dependent corner radius as the spinner popup,
            // applied to the dialog window.
            GradientDrawable shape = new GradientDrawable();
            if (Build.VERSION.SDK_INT <= 23) {
                shape.setCornerRadius(0);
            } else {
                shape.setCornerRadius(1e-09F);
            }
            shape.setColor(Color.WHITE);
            currentDialog.getWindow().setBackgroundDrawable(shape);
            currentDialog.show();
        }
    }

    @Override
    public void showRenameDialog(Video audio) {

        if (getActivity() == null) return;
        if (currentDialog == null || !currentDialog.isShowing()) {
            View input = getActivity().getLayoutInflater().inflate(R.layout.edittext_dialog, null);
            EditText txtName = input.findViewById(R.id.edittext);
            txtName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
                    InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS |
                    InputType.TYPE_TEXT_VARIATION_NORMAL);
            txtName.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            txtName.setText(audio.getTitle());
            txtName.setSelection(0, audio.getTitle().length());
            txtName.setHighlightColor(MediaUtils.withAlpha(primaryColor, 60, 0.0f));
            ThemeManager.getInstance();
            ThemeManager.getCurrentThemeColor();
            currentDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                    .typeface(getMediumTypeface(getActivity()), getRegularTypeface(getActivity()))
                    .backgroundColorRes(R.color.white)
                    .title(R.string.lbl_rename)
                    .autoDismiss(false)
                    .titleColor(Color.BLACK)
                    .contentColor(Color.BLACK)
                    .customView(input, true)
                    .negativeColor(getPrimaryColorValue())
                    .negativeText(R.string.msg_cancel)
                    .cancelable(false)
                    .onNegative((dialog, action) -> onRenameCancelled(txtName, dialog, action))
                    .positiveColor(getPrimaryColorValue())
                    .positiveText(R.string.ok)
                    .onPositive((dialog, action) -> onRenameConfirmed(txtName, audio, dialog, action))
                    .build();

            GradientDrawable shape = new GradientDrawable();
            if (Build.VERSION.SDK_INT <= 23) {
                shape.setCornerRadius(0);
            } else {
                shape.setCornerRadius(1e-09F);
            }
            shape.setColor(Color.WHITE);
            currentDialog.getWindow().setBackgroundDrawable(shape);
            currentDialog.show();
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            txtName.requestFocus();
            txtName.setTypeface(getRegularTypeface(getActivity()));
        }
    }

    @Override
    public String getFragmentTag() {
        // Returns the value of KEY_IS_TAB_MODE as this fragment's tag.
        return KEY_IS_TAB_MODE;
    }
}
