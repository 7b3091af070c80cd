/*
 * Shows the media of one playlist, or of the favorites list, and lets the user filter by title,
 * sort, reorder by dragging, select items for bulk actions and pick library items to add. The
 * arguments from newInstance choose a presenter in onViewReady. The presenter hands over an
 * adapter through bindAdapter, and refreshList then applies the stored sort or saved drag order
 * and attaches that adapter. Three lists share the adapter: mediaList holds the playlist items,
 * addableList the library items not yet in it, and filteredList the title matches; applySearch,
 * onPlaylistMediaLoaded and onBackAction swap which one it shows. The fields sortType and
 * sortOrder are re-read from the repository at several points, and MediaSortComparator reads them
 * on each compare. EventBus messages, received between onViewReady and onDestroyView, trigger
 * reloads, re-sorts and player-state redraws.
 */
package com.quateren.videoplayer.ui.tab_playlist.playlist_detail;

import com.afollestad.materialdialogs.MaterialDialog;

import app.playlist.dialog.PlaylistDialogPresenter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.playlist.presenter.LazyProvider;
import app.playlist.presenter.PlaylistDetailState;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.alphabetik.Alphabetik;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.data.db.model.Playlist;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.dialog.PropertiesDialog;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.screen_player.SwipeItemCallback;
import com.quateren.videoplayer.ui.screen_player.VideoService;
import com.quateren.videoplayer.ui.tab_music.FolderSongDetailFragment;
import com.quateren.videoplayer.utils.view.ItemClickSupport;
import com.utility.UtilsLib;

import app.util.MediaUtils;
import app.util.ViewUtils;
import app.util.KeyboardUtils;

import app.video.LocaleContextWrapper;

import app.ads.RectangleAdHelper;

import app.player.PlaybackQueue;

import app.data.facade.DataAccess;

import app.sort.SortType;

import app.event.EventMessage;
import app.event.EventType;

import com.afollestad.materialdialogs.DialogAction;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the PlaylistDetailState view for whichever presenter is active. It is also the click
 * listener for every row of the sort popup, where onClick reads a Boolean stored in each row's tag
 * to decide which set of sort settings to change.
 */
public class PlaylistDetailFragment extends BaseFragment implements PlaylistDetailState, View.OnClickListener {

    /**
     * Reads and writes both the playlist-detail and the audio sort settings, and runs the video,
     * playlist and add-to-playlist queries used here.
     */
    DataAccess repository;

    /**
     * Collects the Rx subscriptions from loadAddableSongs and loadPlaylists, and is also passed to
     * the add-to-playlist sheet and to shareMedia.
     */
    CompositeDisposable playlistManager;

    /**
     * Becomes activePresenter when the "PlaylistDetailFragment" argument is true.
     */
    LazyProvider<PlaylistDetailState> playlistPresenter;

    /**
     * Becomes activePresenter when the "PlaylistDetailFragment" argument is false or absent.
     */
    LazyProvider<PlaylistDetailState> songPresenter;

    /**
     * Lists the loaded playlists by name, and picking one points the presenter at that playlist;
     * updateTitle shows it only while tvTitle is hidden.
     */
    @BindView(R.id.spiner_title)
    AppCompatSpinner spinner;

    /**
     * Its visibility decides which preferences refreshList reads: the audio sort while it is
     * visible, the playlist-detail sort while it is hidden. onBackAction hides it.
     */
    @BindView(R.id.rl_search)
    View rl_search;

    /**
     * Tinted with the primary colour only while setSelectAllChecked reports every item selected.
     */
    @BindView(R.id.iv_select)
    AppCompatImageView iv_select;

    /**
     * Shown while the filter text is non-empty and hidden again when it is cleared.
     */
    @BindView(R.id.iv_cancel_search)
    AppCompatImageView ivCancel;

    /**
     * Visible in the normal layout and hidden while the selection layout is shown.
     */
    @BindView(R.id.iv_copy_playlist)
    View iv_copy_playlist;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    /**
     * Bound to OnClickRootView together with the back arrow; taps on it only write a log line.
     */
    @BindView(R.id.root_view)
    View rootView;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.toolbar)
    View toolbar;

    /**
     * Long presses reach onItemClick through ItemClickSupport, and drag reordering is attached to
     * it by an ItemTouchHelper in refreshList or onSortChanged.
     */
    @BindView(R.id.rv_video_playlist)
    FastScrollRecyclerView rvVideoPlaylist;

    /**
     * The normal button bar, which onAddMoreSong replaces with ll_bar_add and onBackAction brings
     * back.
     */
    @BindView(R.id.ll_bar_btn)
    LinearLayout ll_bar_btn;

    /**
     * Bottom selection bar; updateBottomBarMargin pins it to the bottom and lifts it 50 dp while
     * the player is showing.
     */
    @BindView(R.id.ll_bar_bottom)
    View viewSelect;

    /**
     * Its visibility is how onPlaylistMediaLoaded and applySearch tell add mode from normal mode,
     * so it must be toggled together with isAddMode.
     */
    @BindView(R.id.ll_bar_add)
    LinearLayout ll_bar_add;

    /**
     * refreshData adds 50 px top and 100 px bottom padding in landscape and clears the padding in
     * portrait.
     */
    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;

    @BindView(R.id.empty_video)
    ScrollView emptyVideo;

    /**
     * Every text change runs applySearch. The hint carries the size of the list being filtered,
     * for example "(12)" for twelve items.
     */
    @BindView(R.id.et_input_text)
    EditText edtSearch;

    /**
     * Visible while the search field has focus; onFocusChange and onCloseFilter toggle it.
     */
    @BindView(R.id.iv_close_filter)
    View iv_close_filter;

    @BindView(R.id.tv_action_delete)
    TextView tv_action_delete;

    /**
     * Shows the selected count, zero-padded by MediaUtils.padZero.
     */
    @BindView(R.id.tv_selected)
    TextView tv_selected;

    /**
     * Tinted with the primary colour while at least one item is selected. In favorites mode,
     * tapping it saves the checked items.
     */
    @BindView(R.id.iv_save_song)
    AppCompatImageView iv_save_song;

    @BindView(R.id.iv_sort_song)
    ImageView iv_sort_song;

    @BindView(R.id.frShulfe_all)
    View frShulfe_all;

    @BindView(R.id.img_Shulfe_all)
    ImageView img_Shulfe_all;

    /**
     * Shows the shuffle label followed by the item count in brackets.
     */
    @BindView(R.id.tvShulfe_all)
    TextView tvShulfe_all;

    /**
     * Hidden by loadAds on every onViewReady.
     */
    @BindView(R.id.iv_more_bar)
    AppCompatImageView ivMore;

    @BindView(R.id.ll_action)
    View ll_action;

    /**
     * Holds the cached rectangle ad that refreshData moves in.
     */
    @BindView(R.id.adsEmpty)
    FrameLayout frameAds;
    /**
     * Read from the PLAYLIST_ID argument in onViewReady. It is the target when favorites mode
     * saves checked items and is passed to the playback queue on a row tap.
     */
    private Long playlistId;
    /**
     * refreshList hides it on every call.
     */
    @BindView(R.id.alphSectionIndex)
    Alphabetik alphSectionIndex;

    /**
     * True while the filter text is non-empty, so a row tap indexes into filteredList instead of
     * mediaList.
     */
    protected boolean isFiltering = false;

    /*Lists*/
    List<Playlist> playlists;
    /**
     * Taken from the adapter in bindAdapter. It is sorted in place by refreshList and applySort,
     * reordered by drag moves, and joined into the saved drag order. Many methods read it without
     * a null check, so they need a bound adapter first.
     */
    List<Media> mediaList;
    /**
     * Set by the presenter through setPlaylist. Its lstHoldDragId field holds the comma-separated
     * id order that applyHoldDragOrder reads and saveHoldDragOrder writes; while it is null both
     * of them do nothing.
     */
    Playlist currentPlaylist;

    /**
     * Hidden in onViewReady and not shown again by this class.
     */
    @BindView(R.id.iv_add_playlist_bar)
    AppCompatImageView ivAddPlaylist;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_playlist_detail;
    }

    @Override
    protected void initViews(View view) {
        getHostComponent().inject(this);
    }

    /**
     * These arguments are read back in onViewReady, loadPlaylists and setupSpinner. The boolean
     * under "PlaylistDetailFragment" selects playlistPresenter over songPresenter. playlist must be
     * non-null.
     */
    public static PlaylistDetailFragment newInstance(Playlist playlist, String title, boolean fromPlaylistDetail) {
        Bundle args = new Bundle();
        args.putLong("PLAYLIST_ID", playlist.getId());
        args.putString("PLAYLIST_TITLE", title);
        args.putBoolean("PlaylistDetailFragment", fromPlaylistDetail);
        // Read back into isFavorites, which switches most methods to the favorites behaviour.
        args.putBoolean("FAVORITES", playlist.getFavorite());
        // loadPlaylists uses this to choose between queryPlaylistsPage(-1) and
        // queryPlaylists(false).
        args.putBoolean("VIDEO_PLAYLIST", playlist.getIsVideoPlaylist());
        PlaylistDetailFragment fragment = new PlaylistDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.checkbox_all)
    AppCompatCheckBox cbAll;
    /**
     * Assigned in onViewReady; setSelectionMode, onDestroyView, the bottom bar and the menus
     * dereference it, so they must run after that.
     */
    MainActivity activity;
    /**
     * Set when the user touches the search field, or when restoreSearchFocus reopens it with text.
     * onFocusChange uses it to tell user focus from other focus, and clears it when focus is lost.
     */
    boolean searchTouched;
    /**
     * Shared by the rename and remove dialogs. A new one is built only when none is showing, so at
     * most one of the two is open.
     */
    private MaterialDialog renameDialog;
    @BindView(R.id.tv_number_selected)
    TextView tvNumverSelected;
    /**
     * The sort popup's views are looked up again each time initPopupSortSearchMenu inflates a new
     * popup.
     */
    LinearLayout sortDragLayout;
    LinearLayout sortOrderLayout;
    /**
     * At most one popup exists: showPopupAt dismisses the old one, onClick dismisses after a
     * choice, and onDestroyView dismisses the last one.
     */
    PopupWindow sortPopup;
    AppCompatRadioButton rbSortDrag, rbSortTitle, rbSortDate, rbSortSize, rbSortDuration;
    boolean isFavorites = false;
    /**
     * Last focus state of the search field; onResume uses it through restoreSearchFocus, and
     * onViewReady uses it to set the close button.
     */
    boolean searchFocused;
    /**
     * One of the two providers, chosen in onViewReady before attachView; every presenter call in
     * this class goes through it.
     */
    LazyProvider<PlaylistDetailState> activePresenter;

    /**
     * True only when an adapter is bound, the screen is not in favorites mode and the adapter is
     * in selection mode. The back arrow then runs onBackAction to leave that mode instead of
     * leaving the screen.
     */
    @Override
    public boolean canDismiss() {
        if (adapter == null || isFavorites) {
            return false;
        }
        return adapter.isSelectionMode();
    }

    @Override
    public void setListEnabled(boolean canDismiss) {
        setAppBarExpanded(canDismiss);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the setDetailMode(true) made in onViewReady.
        activity.setDetailMode(false);
        // sortType holds the current SortType here.
        if (this.sortType == SortType.HOLD_DRAG) {
            // Writes the current mediaList order into currentPlaylist and hands it to the
            // presenter, so a drag reorder is kept after the screen closes.
            saveHoldDragOrder(false);
        }
        activePresenter.onStart();
        // Unregisters only when registered, pairing with the register call in onViewReady.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        // Dismissed here so the popup does not stay on screen after its anchor view is gone.
        if (sortPopup != null) {
            sortPopup.dismiss();
            sortPopup = null;
        }
    }

    @Override
    public void onRefreshRequested() {
        // Asks the active presenter to load the playlist's media again.
        activePresenter.loadMedia();
    }

    @Override
    public void setPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    @Override
    public void clear() {
        // Reuses onBackAction, which clears selection and add mode and restores the full list.
        onBackAction();
    }

    @Override
    public void bindAdapter(PlaylistDetailAdapter adapter) {
        // A null adapter or a detached fragment leaves the current state untouched.
        if (adapter == null || isDetached()) {
            return;
        }
        try {
            this.adapter = adapter;
            // From here on, mediaList is the adapter's list, and the count labels, search and drag
            // logic all read it.
            mediaList = adapter.getMediaList();
            // The label shows the shuffle text and the size; for 12 items it ends in " (12)".
            tvShulfe_all.setText(getActivity().getResources().getString(R.string.shuffle_all_num) + " (" + mediaList.size() + ")");
            edtSearch.setHint(getString(R.string.filter_by_name) + " (" + mediaList.size() + ")");
            // Starts outside selection mode; long presses route to the presenter through
            // onItemClick.
            adapter.setSelectionMode(false);
            // Taps go to onViewClick and then onClickView, which plays the tapped row or hands the
            // tap to the presenter.
            adapter.setItemClickListener(this::onViewClick);
            ItemClickSupport.attachTo(rvVideoPlaylist).setOnItemLongClickListener((parent, view, position, id) -> onItemClick(adapter, parent, view, position, id));
            LocaleContextWrapper.resetCache();
            // canUseHoldDrag is true because mediaList positions match the adapter rows here, so
            // the saved drag order can be applied or the list sorted.
            refreshList(false, true);
        } catch (NullPointerException e) {
        }
    }

    @BindView(R.id.ll_selected_all)
    View llSelectAll;
    /**
     * Set by onAddMoreSong and cleared by onBackAction. While set, updateTitle prefixes the title
     * with the "add to" text.
     */
    boolean isAddMode = false;
    /**
     * Library videos not already in mediaList, sorted with MediaSortComparator, that the user can
     * tick to add.
     */
    List<Media> addableList = new ArrayList<>();
    /**
     * Rebuilt from scratch on every non-empty search.
     */
    List<Media> filteredList = new ArrayList<>();
    int searchMode = 0; // 0: playlist, 1: unfiltered list, 2: filtered

    /**
     * Last text taken from the search field; empty means no filter is active.
     */
    protected String searchText = "";
    /**
     * Usually the presenter's adapter from bindAdapter, but onPlaylistMediaLoaded builds one when
     * none was bound.
     */
    PlaylistDetailAdapter adapter;
    /**
     * Last title given to setToolbarTitle, which updateTitle reuses when switching layouts.
     */
    String lastTitle = null;
    /**
     * True when the context's layout direction is right-to-left; showPopupAt then anchors the
     * popup to the left edge.
     */
    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void setToolbarTitle(String name) {
        // Stored even when tvTitle is not bound, so updateTitle can show it later.
        lastTitle = name;
        if (tvTitle != null) tvTitle.setText(name);
    }

    public void loadAds() {
        // Hides the more button and the rectangle ad container each time the view is set up.
        ivMore.setVisibility(View.GONE);
        RectangleAdHelper.hideRectangleAd(getContext(), frameAds);
    }

    @Override
    protected void onViewReady(View view) {
        // Registered first so that events posted while the rest of the setup runs reach
        // onMessageEvent; onDestroyView unregisters.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        applyTintRelative(tvShulfe_all, img_Shulfe_all, true);
        // Chooses the presenter from the argument set by newInstance; attachView must follow
        // before any other presenter call.
        if (getArguments().getBoolean("PlaylistDetailFragment", false)) {
            activePresenter = playlistPresenter;
        } else {
            activePresenter = songPresenter;
        }
        isFavorites = getArguments().getBoolean("FAVORITES", false);
        activePresenter.attachView(this);
        // Before an adapter is bound, mediaList is null and the label shows " (0)".
        if (mediaList != null) {
            tvShulfe_all.setText(getActivity().getResources().getString(R.string.shuffle_all_num) + " (" + mediaList.size() + ")");
        } else {
            tvShulfe_all.setText(getActivity().getResources().getString(R.string.shuffle_all_num) + " (0)");
        }
        iv_copy_playlist.setVisibility(View.VISIBLE);
        iv_select.setVisibility(View.VISIBLE);
        loadAds();
        updateBottomBarMargin(false);
        onThemeChanged();
        ((MainActivity) Objects.requireNonNull(getActivity())).setDetailMode(true);
        // sortType and sortOrder hold sort kind and direction; favorites mode replaces them with the
        // audio preferences below.
        sortType = repository.getPlaylistDetailSortBy();
        sortOrder = repository.getPlaylistDetailOrderBy();
        // In right-to-left layouts, turns the back arrow around and right-aligns the title.
        if (isRtl()) {
            ivBack.setRotation(180.0F);
            tvTitle.setGravity(Gravity.RIGHT);
        }
        ivAddPlaylist.setVisibility(View.GONE);
        // findViewById returns null when the layout has no such view, hence the null check before
        // making it visible.
        AppCompatImageView ivShuflAll = view.findViewById(R.id.iv_Shulfe_all);
        applyTintRelative(null, ivShuflAll, false);
        if (null != ivShuflAll) {
            ivShuflAll.setVisibility(View.VISIBLE);
        }
        // From here on, the activity field is usable by the other methods.
        activity = (MainActivity) getActivity();
        // Runs asynchronously; setupSpinner later reads PLAYLIST_ID from the arguments itself
        // rather than from playlistId.
        loadPlaylists();
        playlistId = getArguments().getLong("PLAYLIST_ID");
        // Favorites mode uses the favorites title and the audio sort preferences, and goes
        // straight into add mode so the user picks songs to add.
        if (isFavorites) {
            setToolbarTitle(activity.getResources().getString(R.string.favorites));
            sortType = repository.getAudioSortBy();
            sortOrder = repository.getAudioOrderBy();
            onAddMoreSong();
        }
        // Keeps the close-filter button in step with the last known focus of the search field.
        if(searchFocused){
            iv_close_filter.setVisibility(View.VISIBLE);
        }else{
            iv_close_filter.setVisibility(View.GONE);
        }
        tv_action_delete.setText(R.string.mi_remove);
    }

    /**
     * Builds fresh layout params on each call. It adds a 50 dp bottom margin only while the
     * activity reports the player as ready and shown and the service is not stopped; otherwise the
     * margin stays 0. viewSelect may not be bound yet, hence the null check.
     */
    public void updateBottomBarMargin(boolean isDestroy) {
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (getActivity() != null
                && ((MainActivity) getActivity()).isPlayerReadyAndShown()
                && !MainActivity.isServiceStopped) {
            layoutParams.bottomMargin = ViewUtils.dpToPx(50.0F);
        }
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (viewSelect != null) {
            viewSelect.setLayoutParams(layoutParams);
        }
    }

    /**
     * Back arrow: when canDismiss is true it only leaves selection mode, otherwise it goes back in
     * the activity. Taps on the root view only log.
     */
    @OnClick({R.id.iv_back, R.id.root_view})
    public void OnClickRootView(View view) {
        if (view.getId() == R.id.iv_back) {
            if (canDismiss()) onBackAction();
            else getActivity().onBackPressed();
            return;
        }
        Log.i("FAKE CLICK", "Fake click");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on resume because the player may have appeared or stopped while the fragment
        // was paused.
        updateBottomBarMargin(false);
        restoreSearchFocus();
    }

    /**
     * Returns true when the field was not focused and there is nothing to restore, false when work
     * was posted. With text, the field takes focus and the keyboard opens; without text, focus is
     * dropped. The work is posted to run after the current pass, and edtSearch is checked again
     * when it runs.
     */
    public boolean restoreSearchFocus() {
        if (!searchFocused) return true;
        if (!searchText.isEmpty()) {
            searchTouched = true;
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

    @Override
    public void setSelectionMode(boolean isActionMode) {
        if (isActionMode) {
            viewSelect.setVisibility(View.GONE);
            setToolbarTitle(activePresenter.getTitle());
            cbAll.setVisibility(View.GONE);
            tv_selected.setVisibility(View.GONE);
            iv_copy_playlist.setVisibility(View.VISIBLE);
            ll_action.setVisibility(View.VISIBLE);
            activity.hidePlayerView(false);
        } else {
            viewSelect.setVisibility(View.VISIBLE);
            tv_selected.setVisibility(View.VISIBLE);
            iv_copy_playlist.setVisibility(View.GONE);
            ll_action.setVisibility(View.GONE);
            activity.hidePlayerView(true);
        }
        // The title text appears only in the selection layout or in add mode; in the normal layout
        // the spinner replaces it.
        updateTitle(lastTitle, !isActionMode);
        // Clearing the search text runs applySearch with an empty string, which puts the full list
        // back in the adapter.
        onRemoveSearch();
        refreshHost();
        // Needs mediaList to be non-null, so it requires an adapter bound first.
        edtSearch.setHint(getString(R.string.filter_by_name) + " (" + mediaList.size() + ")");
    }

    @Override
    public void setSelectedCountText(String text) {
        if (tv_selected != null) tv_selected.setText(text);
        // The save icon is tinted only while it is visible: primary with one or more selected
        // items, default tint with none.
        if (iv_save_song.getVisibility() == View.VISIBLE) {
            if (adapter != null) {
                iv_save_song.setSupportImageTintList(
                        adapter.getSelectedItems().size() > 0 ? ColorStateList.valueOf(primaryColor) : null);
            }
        }
    }

    @Override
    public void setSelectAllChecked(boolean checked) {
        if (cbAll != null) {
            cbAll.setChecked(checked);
        }
        // A null tint list returns the icon to its default colour.
        iv_select.setSupportImageTintList(checked ? ColorStateList.valueOf(primaryColor) : null);
    }

    @Override
    public void showRenameDialog(Video video) {
        if (getActivity() != null) {
            // A new dialog is built only when no rename or remove dialog is showing.
            if (renameDialog == null || !renameDialog.isShowing()) {
                // autoDismiss(false) keeps the dialog open after a button press. The cancel
                // handler dismisses it itself, and confirm passes the dialog to renameVideo.
                styleDialogButtons(renameDialog = new MaterialDialog.Builder(getActivity())
                        .typeface(BaseFragment.getMediumTypeface(getActivity()), BaseFragment.getRegularTypeface(getActivity()))
                        .title(R.string.rename_song)
                        .cancelable(false)
                        .titleColor(Color.WHITE)
                        .contentColor(Color.WHITE)
                        .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
                        .input(getActivity().getString(R.string.lbl_name), video.getTitle(), PlaylistDetailFragment::onRenameInput)
                        .negativeColor(getResources().getColor(R.color.green))
                        .negativeText(R.string.msg_cancel)
                        .autoDismiss(false)
                        .onNegative(this::onRenameCancel)
                        .positiveColor(getResources().getColor(R.color.green))
                        .positiveText(R.string.lbl_change)
                        .onPositive((dialog, which) -> onRenameConfirm(video, dialog, which))
                        .build());
                // Stops the full-screen extract editor from covering the dialog when the keyboard
                // opens in landscape.
                renameDialog.getInputEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                renameDialog.getInputEditText().setTypeface(BaseFragment.getRegularTypeface(getActivity()));
                renameDialog.show();
            }
        }
    }

    /**
     * Typing needs no handling here; the whole dialog reaches the presenter on confirm.
     */
    private static void onRenameInput(MaterialDialog dialog, CharSequence text) {

    }

    private void onRenameConfirm(Video video, MaterialDialog dialog, DialogAction action) {
        activePresenter.renameVideo(dialog, video);
    }

    private void onRenameCancel(MaterialDialog dialog, DialogAction action) {
        // Hides the keyboard before dismissing so it does not stay open over the list.
        UtilsLib.hideKeyboard(getActivity(), dialog.getInputEditText());
        dialog.dismiss();
    }

    @Override
    public void showRemoveDialog(List<Media> selectedSongs) {
        if (getActivity() != null) {
            // Uses the same renameDialog field as the rename dialog, so only one of the two can be
            // open at a time.
            if (renameDialog == null || !renameDialog.isShowing()) {
                renameDialog = new MaterialDialog.Builder(getActivity())
                        .typeface(BaseFragment.getMediumTypeface(getActivity()), BaseFragment.getRegularTypeface(getActivity()))
                        .content(R.string.lbl_confirm_remove_media)
                        .titleColor(Color.BLACK)
                        .contentColor(Color.BLACK)
                        .negativeColor(getPrimaryColorValue())
                        .negativeText(R.string.msg_cancel)
                        .positiveColor(getPrimaryColorValue())
                        .positiveText(R.string.mi_remove)
                        .onPositive((dialog, which) -> onRemoveConfirm(selectedSongs, dialog, which))
                        .build();
                GradientDrawable gradientDrawable = new GradientDrawable();
                // The white window background gets square corners: radius 0 up to API 23 and a
                // tiny positive radius on newer versions.
                if (Build.VERSION.SDK_INT <= 23) {
                    gradientDrawable.setCornerRadius(0.0f);
                } else {
                    gradientDrawable.setCornerRadius(0.000000001f);
                }
                gradientDrawable.setColor(Color.WHITE);
                renameDialog.getWindow().setBackgroundDrawable(gradientDrawable);
                renameDialog.show();
            }
        }
    }

    private void onRemoveConfirm(List<Media> selectedSongs, MaterialDialog dialog, DialogAction action) {
        // The presenter gets both the dialog and the items, and performs the removal.
        activePresenter.removeFromPlaylist(dialog, selectedSongs);
    }

    @Override
    public String getFragmentTag() {
        return "PlaylistDetailFragment";
    }

    @Override
    public void refreshData() {
        // Runs 100 ms later, and only while the fragment is visible to the user.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (getUserVisibleHint()) {
                            // The cached ad is shown only when it exists and its clicked flag is
                            // set; otherwise the container is hidden.
                            if (RectangleAdHelper.rectangleCache != null && RectangleAdHelper.rectangleClicked) {
                                // A view can have only one parent, so the cached ad is detached
                                // from its old container before it is added here.
                                if (RectangleAdHelper.rectangleCache.getParent() != null) {
                                    ((ViewGroup) RectangleAdHelper.rectangleCache.getParent()).removeView(RectangleAdHelper.rectangleCache);
                                }
                                frameAds.removeAllViews();
                                int orientation = getResources().getConfiguration().orientation;
                                // Landscape pads the empty state by 50 px on top and 100 px at the
                                // bottom around the ad; portrait removes the padding.
                                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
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

    /**
     * Enters add mode: the add bar replaces the button bar, the title becomes "add to" plus the
     * last title, and the save icon loses its tint before the library loads. Outside favorites
     * mode, the search is also cleared.
     */
    @OnClick({R.id.iv_add_playlist_bar, 2131362353})
    public void onAddMoreSong() {
        ll_bar_btn.setVisibility(View.GONE);
        ll_bar_add.setVisibility(View.VISIBLE);
        ll_action.setVisibility(View.GONE);
        isAddMode = true;
        updateTitle(lastTitle, true);
        if (!isFavorites) {
            onRemoveSearch();
            refreshHost();
        }
        iv_save_song.setSupportImageTintList(null);
        loadAddableSongs();
    }

    /**
     * Queries every video sorted by name in ascending order, leaving out hidden folders. The query
     * runs on the io scheduler and results arrive on the main thread. Results go to
     * onPlaylistMediaLoaded, errors to onPlaylistLoadError.
     */
    public void loadAddableSongs() {
        playlistManager.add(
                repository.queryVideosSorted(SortType.NAME, SortType.ASCENDING, null, repository.getHiddenFolders())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::onPlaylistMediaLoaded, PlaylistDetailFragment::onPlaylistLoadError));
    }

    private static void onPlaylistLoadError(Throwable throwable) {
    }

    private void onPlaylistMediaLoaded(List<? extends Media> media) {
        // The user may have left add mode before the query finished; a hidden add bar means the
        // result is dropped.
        if (ll_bar_add.getVisibility() == View.GONE) {
            return;
        }
        addableList.clear();
        addableList.addAll(media);
        if (mediaList != null) {
            // removeAll matches by Media.equals. With 10 library videos, 3 of them already in the
            // playlist, 7 stay and the hint shows " (7)".
            addableList.removeAll(mediaList);
        }
        edtSearch.setHint(getString(R.string.filter_by_name) + " (" + addableList.size() + ")");
        // Sorted with whatever sortType and sortOrder currently hold.
        Collections.sort(addableList, new MediaSortComparator());
        if (adapter == null) {
            // When no presenter adapter was bound, one is built here over addableList, and its
            // taps go through ClickForwarder to onClickView.
            adapter = new PlaylistDetailAdapter(addableList, activity);
            adapter.setItemClickListener(new ClickForwarder(this));
        } else {
            adapter.updateMediaList(addableList, sortOrder == SortType.ASCENDING);
        }
        // Selection mode lets rows be ticked for adding.
        adapter.setSelectionMode(true);
        searchMode = 1;
        // canUseHoldDrag is false because addableList positions do not match mediaList, so drag is
        // turned off and mediaList is not sorted.
        refreshList(false, false);
    }

    @OnClick({2131362393, 2131362338, 2131362357, 2131362380})
    public void onClickBottomBar(View v) {
        // Needs a bound adapter. Each action below needs at least one selected item, and with none
        // it shows a toast.
        ArrayList<Media> selectedSongs = adapter.getSelectedItems();
        switch (v.getId()) {
            case R.id.iv_add_queue:
                if (selectedSongs.size() > 0) {
                    // A new ArrayList is passed, so later changes to the selection list do not
                    // reach the queue.
                    activity.getVideoService().addAllToQueue(new ArrayList<>(selectedSongs), true);
                    onBackAction();
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_song_selected), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_add_playlist:
                // Runs after the sheet commits, leaving selection mode.
                Runnable commitAction = new Runnable() {
                    @Override
                    public void run() {
                        onBackAction();
                    }
                };
                if (selectedSongs.size() > 0) {
                    PlaylistDialogPresenter.showAddToPlaylistSheet(activity, playlistManager, repository, null, new ArrayList<>(selectedSongs), true, commitAction);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_song_selected), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_delete:
                if (selectedSongs.size() > 0) {
                    showRemoveDialog(selectedSongs);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_song_selected), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_playing_next:
                if (selectedSongs.size() > 0) {
                    // Leaves selection mode first; the check below then starts a new playback
                    // queue of the selected items from index 0.
                    onBackAction();
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_song_selected), Toast.LENGTH_SHORT).show();
                }
                if (selectedSongs.size() > 0) {
                    PlaybackQueue playQueue = new PlaybackQueue(new ArrayList<>(selectedSongs), activity.getString(R.string.tab_music), 0);
                    VideoService.startServiceAtPosition(activity, playQueue, 0, 0L, 0L);
                }
                break;
            case R.id.iv_more:
                showMoreMenu(v);
                break;
        }
    }

    private void showMoreMenu(View v) {
        // Outside selection mode the general music menu is used, with its select, refresh and
        // equalizer icons cleared. In selection mode the selection menu is used, with delete and
        // properties hidden and the icons of delete, share and properties cleared.
        PopupMenu popupMenu = new PopupMenu(getBaseActivity(), v);
        boolean isSearch = true;
        if (!adapter.isSelectionMode()) {
            popupMenu.inflate(R.menu.menu_music);
            isSearch = true;
        } else {
            popupMenu.inflate(R.menu.menu_music_select);
            isSearch = false;
            popupMenu.getMenu().findItem(R.id.menu_delete).setVisible(false);
            popupMenu.getMenu().findItem(R.id.menu_properties).setVisible(false);
        }
        Menu menu = popupMenu.getMenu();
        if (isSearch) {
            menu.findItem(R.id.menu_select).setIcon(null);
            menu.findItem(R.id.menu_refresh).setIcon(null);
            menu.findItem(R.id.menu_equalizer).setIcon(null);
        } else {
            menu.findItem(R.id.menu_delete).setIcon(null);
            menu.findItem(R.id.menu_share).setIcon(null);
            menu.findItem(R.id.menu_properties).setIcon(null);
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                final ArrayList<Media> selectedSongs = PlaylistDetailFragment.this.adapter.getSelectedItems();
                switch (item.getItemId()) {
                    case R.id.menu_add_queue:
                        // If the service already has a media list, the items are appended;
                        // otherwise a new playback queue starts from the first selected item.
                        boolean queueActive = PlaylistDetailFragment.this.activity.getVideoService().hasMediaList();
                        if (selectedSongs.size() > 0) {
                            if (queueActive) {
                                PlaylistDetailFragment.this.activity.getVideoService().addAllToQueue(new ArrayList<>(selectedSongs), false);
                            }
                            onBackAction();
                        } else {
                            Toast.makeText(PlaylistDetailFragment.this.activity, PlaylistDetailFragment.this.activity.getResources().getString(R.string.no_song_selected), Toast.LENGTH_SHORT).show();
                        }
                        if (!queueActive && selectedSongs.size() > 0) {
                            PlaybackQueue playQueue = new PlaybackQueue(new ArrayList<Media>(selectedSongs), PlaylistDetailFragment.this.activity.getString(R.string.tab_music), 0);
                            VideoService.startServiceAtPosition(PlaylistDetailFragment.this.activity, playQueue, 0, 0L, 0L);
                            break;
                        }
                        break;
                    case R.id.menu_properties:
                        if (selectedSongs.size() <= 0) {
                            Toast.makeText(PlaylistDetailFragment.this.getBaseActivity(), PlaylistDetailFragment.this.getResources().getString(R.string.no_song_selected), Toast.LENGTH_SHORT).show();
                            break;
                        } else {
                            // Properties are shown for the first selected item only, even when
                            // several are selected.
                            PropertiesDialog.newInstance(selectedSongs.get(0)).show(PlaylistDetailFragment.this.getChildFragmentManager(), "PropertiesDialog");
                            onBackAction();
                            break;
                        }
                    case R.id.menu_share:
                        if (selectedSongs.size() <= 0) {
                            Toast.makeText(PlaylistDetailFragment.this.getBaseActivity(), PlaylistDetailFragment.this.getResources().getString(R.string.no_song_selected), Toast.LENGTH_SHORT).show();
                            break;
                        } else {
                            shareMedia(PlaylistDetailFragment.this.getBaseActivity(), new ArrayList<>(selectedSongs), PlaylistDetailFragment.this.playlistManager);
                            onBackAction();
                            break;
                        }
                }
                // Returns false for every item, whether or not it was handled.
                return false;
            }
        });
        // MenuPopupHelper is used so that the menu item icons are shown
        MenuPopupHelper popupHelper = new MenuPopupHelper(activity, (MenuBuilder) menu, v);
        popupHelper.setForceShowIcon(true);
        popupHelper.show();
    }

    /**
     * Method-reference target for the adapter's item click listener; it only forwards.
     */
    private void onViewClick(View view) {
        onClickView(view);
    }

    @OnClick({2131362185, 2131362335})
    void onShuffeAll() {
        // An empty list does nothing.
        int size = mediaList.size();
        if (size == 0) {
            return;
        }
        Random rd = new Random();
        boolean isCreateOrder = true;
        ArrayList<Integer> shuffledOrder = new ArrayList<>();
        int currentVideoPos = 0;
        // shuffledOrder starts empty, so the first draw is always accepted and the loop runs once.
        // For a size of 5 and a draw of 3, shuffledOrder is [3] and playback starts at index 3.
        while (isCreateOrder) {
            int value = rd.nextInt(size);
            currentVideoPos = value;
            if (!shuffledOrder.contains(value)) {
                shuffledOrder.add(value);
                isCreateOrder = false;
            }
        }
        // The queue gets a copy of mediaList, is marked shuffled, and starts at the drawn index.
        PlaybackQueue playQueue = new PlaybackQueue(new ArrayList<Media>(mediaList), getActivity().getString(R.string.tab_music), currentVideoPos);
        playQueue.setShuffled(true);
        VideoService.startServiceShuffled(getContext(), playQueue, shuffledOrder, currentVideoPos, currentVideoPos);
    }

    @OnClick({R.id.iv_close_filter})
    public void onCloseFilter(View view) {
        // With text present, clearing it fires afterTextChanged, which restores the full list
        // while the button stays. With no text, focus is dropped and the button is hidden.
        if (!searchText.isEmpty()) {
            edtSearch.setText("");
        } else {
            refreshHost();
            resetFocus(edtSearch);
            iv_close_filter.setVisibility(View.GONE);
        }
    }

    @OnTouch(R.id.et_input_text)
    boolean onTouchSearch(View view, MotionEvent event) {
        searchTouched = true;
        // Returns false so the EditText still handles the touch and can take focus and place the
        // cursor.
        return false;
    }

    @OnClick({2131362424, 2131362415, 2131362419, 2131362346, 2131362496, 2131362048})
    public void onClickView(View view) {
        // In favorites mode, the save button adds the checked items to playlistId, posts
        // UPDATE_PLAYLIST_FAVORITES and leaves the screen. Any other view only refreshes the
        // selected count and the select-all state.
        if (isFavorites) {
            if (view.getId() == R.id.iv_save_song) {
                List<Media> selectedSongs = adapter.getCheckedItems();
                if (selectedSongs != null && selectedSongs.size() > 0) {
                    repository.addMediaToPlaylist(selectedSongs, playlistId);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST_FAVORITES));
                    showMessage(R.string.msg_added_song_to_favorite);
                    getActivity().onBackPressed();
                } else {
                    showMessage(R.string.no_song_selected);
                }
            } else {
                if (adapter != null && adapter.isSelectionMode()) {
                    setSelectedCountText(MediaUtils.padZero(adapter.getSelectedMedia().size()));
                    setSelectAllChecked(adapter.isAllSelected());
                }
            }
        } else {
            // Outside selection mode, a row tap plays from that row through the list currently
            // shown. Every other click goes to the presenter.
            if (adapter != null && !adapter.isSelectionMode() && view.getId() == R.id.rl_item) {
                Media mediaItem = (Media) view.getTag();
                // indexOf matches by Media.equals in the filtered list while filtering, otherwise
                // in the full list.
                int pos = (isFiltering ? filteredList : mediaList).indexOf(mediaItem);
                // The list must be an ArrayList, otherwise the cast throws ClassCastException. The
                // queue repeats and carries playlistId.
                PlaybackQueue playQueue = new PlaybackQueue((ArrayList<Media>) (isFiltering ? filteredList : mediaList), activity.getString(R.string.tab_music), pos, playlistId);
                playQueue.setRepeat(true);
                VideoService.startServiceAtPosition(activity, playQueue, pos, 0L, 0L);
            } else {
                activePresenter.onViewClick(view);
            }
        }
    }

    /**
     * A long press outside selection mode re-applies the bottom margin and hands the press to the
     * presenter. In selection mode it does nothing. It returns false in both cases.
     */
    private boolean onItemClick(PlaylistDetailAdapter listAdapter, RecyclerView recyclerView, View view, int position, long id) {
        if (!listAdapter.isSelectionMode()) {
            updateBottomBarMargin(false);
            activePresenter.onItemLongClick(recyclerView, view, position, id);
        }
        return false;
    }

    /**
     * Re-reads the sort preferences on every call: the playlist-detail ones while the search row
     * is hidden, the audio ones while it shows. With canUseHoldDrag true, HOLD_DRAG turns dragging
     * on and any other kind sorts mediaList. Filtered and add-mode lists pass false because their
     * positions don't match mediaList.
     */
    private void refreshList(boolean resetAdapter, boolean canUseHoldDrag) {
        if (rl_search.getVisibility() != View.VISIBLE) {
            sortType = repository.getPlaylistDetailSortBy();
            sortOrder = repository.getPlaylistDetailOrderBy();
        } else {
            sortType = repository.getAudioSortBy();
            sortOrder = repository.getAudioOrderBy();
        }
        if (sortType == SortType.HOLD_DRAG && canUseHoldDrag) {
            adapter.dragEnabled = true;
            // The touch helper and move listener are created only once per adapter; later calls
            // only toggle dragEnabled.
            if (adapter.getDragListener() == null) {
                SwipeItemCallback swipeHandler = new SwipeItemCallback(adapter);
                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeHandler);
                adapter.setDragListener(itemTouchHelper);
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_up_to_down);
                rvVideoPlaylist.setLayoutAnimation(controller);
                itemTouchHelper.attachToRecyclerView(rvVideoPlaylist);
                rvVideoPlaylist.scheduleLayoutAnimation();
                adapter.setItemMoveListener(new PlaylistDetailAdapter.ItemMoveListener() {
                    @Override
                    public void onItemMove(int fromPosition, int toPosition) {
                        // Keeps mediaList in step with a drag. Moving from 4 to 1 removes the item
                        // at 4 and inserts it at 1, shifting the items at 1 to 3 down by one.
                        Media data = mediaList.remove(fromPosition);
                        mediaList.add(toPosition, data);
                    }
                });
            }
            // resetAdapter true writes an empty saved order through saveHoldDragOrder(true); false
            // reorders mediaList from the saved order.
            if (resetAdapter) {
                saveHoldDragOrder(true);
            } else {
                applyHoldDragOrder();
            }
        } else {
            adapter.dragEnabled = false;
            if (canUseHoldDrag)
                Collections.sort(mediaList, new MediaSortComparator());
        }
        // On first use the adapter is attached with a vertical LinearLayoutManager; after that
        // only a data-set refresh is needed.
        if (rvVideoPlaylist.getAdapter() != adapter) {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            rvVideoPlaylist.setLayoutManager(mLayoutManager);
            rvVideoPlaylist.setAdapter(adapter);
        } else
            adapter.notifyDataSetChanged();

        int currentMode = searchMode;
        alphSectionIndex.setVisibility(View.GONE);
        // Letter headers appear only for the name sort.
        adapter.setShowLetters(sortType == SortType.NAME);
    }

    private void loadPlaylists() {
        // Favorites mode shows the fixed title and no playlist spinner.
        if (isFavorites) {
            tvTitle.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.GONE);
            return;
        }
        // The VIDEO_PLAYLIST argument picks the query. Results arrive on the main thread and go to
        // onPlaylistsLoaded, errors to onSongLoadError.
        playlistManager.add((getArguments().getBoolean("VIDEO_PLAYLIST") ? repository.queryPlaylistsPage(-1) : repository.queryPlaylists(false))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onPlaylistsLoaded, PlaylistDetailFragment::onSongLoadError));
    }

    private static void onSongLoadError(Throwable throwable) {
    }

    private void onPlaylistsLoaded(List<Playlist> playlists) {
        this.playlists = playlists;
        // A null result keeps the earlier spinner contents.
        if(playlists != null)
        setupSpinner();
    }

    private void setupSpinner() {
        Bundle bundle = getArguments();
        // This local shadows the playlistId field and is read straight from the arguments.
        long playlistId = bundle.getLong("PLAYLIST_ID");
        String playlistTitle = bundle.getString("PLAYLIST_TITLE");
        List<String> titles = new ArrayList<>();
        int selectedPosition = 0;
        // Titles keep the query order. The entry whose id equals PLAYLIST_ID is preselected, and
        // if none matches, the first entry is used.
        for (int i = 0; i < playlists.size(); i++) {
            Playlist playlist = playlists.get(i);
            titles.add(playlist.getPlaylistName());
            if (playlistId == playlist.getId()) {
                selectedPosition = i;
            }
        }
        ArrayAdapter dataAdapter = new FolderSongDetailFragment.TitleSpinnerAdapter(activity,
                R.layout.dropdown_item_layout, titles, spinner);
        dataAdapter.setDropDownViewResource(R.layout.dropdown_item_layout);
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Points the presenter at the chosen playlist, clears the filter, drops search
                // focus, reloads the media and shows the new name.
                final Playlist selectedPlaylist = playlists.get(i);
                activePresenter.setPlaylist(selectedPlaylist.getPlaylistName(), selectedPlaylist.getId());
                edtSearch.setText("");
                resetFocus(edtSearch);
                activePresenter.loadMedia();
                setToolbarTitle(selectedPlaylist.getPlaylistName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spinner.setSelection(selectedPosition);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Same white, square-cornered background as the remove dialog: radius 0 up to API 23, a
        // tiny positive radius above.
        if (Build.VERSION.SDK_INT <= 23) {
            gradientDrawable.setCornerRadius(0.0f);
        } else {
            gradientDrawable.setCornerRadius(0.000000001f);
        }
        gradientDrawable.setColor(Color.WHITE);
        spinner.setPopupBackgroundDrawable(gradientDrawable);
    }

    private void updateTitle(String title, boolean isPopup) {
        // isPopup true shows tvTitle and hides the spinner, false does the reverse. In the tvTitle
        // layout outside add mode, the text is the "select" string. In add mode it is "add to"
        // plus the title; with lastTitle "Road trip", it reads "<add_to> Road trip".
        if (isPopup) {
            title = !isAddMode ? getString(R.string.select) : title;
        }
        if (tvTitle != null) {
            tvTitle.setVisibility(isPopup ? View.VISIBLE : View.GONE);
            tvTitle.setText(!isAddMode ? title : new StringBuffer(getString(R.string.add_to)).append(" ").append(title).toString());
        }
        spinner.setVisibility(!isPopup ? View.VISIBLE : View.GONE);
    }

    
    public void showMessage(int messageResId) {
        // Skipped when the fragment has no context, for example after it is detached.
        if (getContext() == null) return;
        Toast.makeText(getContext(), messageResId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackAction() {
        // In favorites mode, back leaves the screen instead of restoring the playlist layout.
        if (isFavorites) {
            ((MainActivity) getActivity()).onBackPressed();
            return;
        }
        ll_bar_btn.setVisibility(View.VISIBLE);
        ll_bar_add.setVisibility(View.GONE);
        rl_search.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
        iv_select.setSupportImageTintList(null);
        // Puts mediaList back in the adapter, sets searchMode to 0 and reapplies the stored sort
        // or drag order; this is skipped until an adapter and list exist.
        if (adapter != null && mediaList != null) {
            adapter.clearSelection();
            adapter.updateMediaList(mediaList, sortOrder == SortType.ASCENDING);
            searchMode = 0;
            refreshList(false, true);
        }
        // Cleared before setSelectionMode so that updateTitle no longer adds the "add to" prefix.
        if (isAddMode) isAddMode = false;
        setSelectionMode(true);
    }

    @OnEditorAction(R.id.et_input_text)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's search action filters and hides the keyboard, and returns true to consume
        // the action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            applySearch(searchText = edtSearch.getText().toString(), true);
            return true;
        }
        return false;
    }

    @OnTextChanged(R.id.et_input_text)
    public void afterTextChanged(Editable editable) {
        // Filters on every edit without hiding the keyboard; an empty string restores the full
        // list.
        applySearch(searchText = editable.toString(), false);
    }

    @OnFocusChange(R.id.et_input_text)
    public void onFocusChange(View view, boolean hasFocus) {
        searchFocused = hasFocus;
        iv_close_filter.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        // Focus gained without a touch while the text is empty is dropped again after the current
        // pass. The field therefore keeps focus only from a user touch or while it holds text.
        // Losing focus resets searchTouched.
        if(hasFocus && !searchTouched){
            if(searchText.isEmpty()){
                edtSearch.post(new Runnable() {
                    @Override
                    public void run() {
                        if (edtSearch == null) return;
                        refreshHost();
                        resetFocus(edtSearch);
                    }
                });
            }
        }else{
            if(!hasFocus) {
                searchTouched = false;
            }
        }
    }

    private void applySearch(String text, boolean isDone) {
        // Empty text puts back the full list for the current mode: addableList in add mode,
        // mediaList otherwise. Drag is allowed only outside add mode. With no adapter, selection
        // mode is left if canDismiss allows it.
        if (TextUtils.isEmpty(text)) {
            if (adapter != null) {
                adapter.updateMediaList(ll_bar_add.getVisibility() == View.VISIBLE ? addableList : mediaList, sortOrder == SortType.ASCENDING);
                ivCancel.setVisibility(View.GONE);
                searchMode = 1;
                refreshList(false, ll_bar_add.getVisibility() != View.VISIBLE);
            } else {
                if (canDismiss()) onBackAction();
            }
            isFiltering = false;
        } else {
            // The keyboard is hidden only when the search action submitted the text.
            if (isDone) KeyboardUtils.hideKeyboardDelayed(getActivity(), edtSearch);
            ivCancel.setVisibility(View.VISIBLE);
            filteredList.clear();
            Iterator<Media> iterator = (ll_bar_add.getVisibility() == View.VISIBLE ? addableList : mediaList).iterator();
            // Matching is a case-insensitive substring test on titles: "lake" matches both "Lake
            // View" and "Blake".
            text = text.toLowerCase();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    Media media = iterator.next();
                    if (media.getTitle().toLowerCase().contains(text)) {
                        filteredList.add(media);
                    }
                }
            }
            if (adapter != null) {
                adapter.updateMediaList(filteredList, sortOrder == SortType.ASCENDING);
                searchMode = 2;
                // Filtered positions do not match mediaList, so drag and the mediaList sort are
                // skipped.
                refreshList(false, false);
            }
            isFiltering = true;
        }
    }

    @OnClick(R.id.iv_cancel_search)
    public void onRemoveSearch() {
        // Clearing the text fires afterTextChanged, which runs applySearch with an empty string.
        edtSearch.setText("");
    }

    @Override
    public void onClick(View view) {
        SortType newSort;
        // Every view with this listener must carry a Boolean tag under iv_sort_search, or the
        // unboxing throws a NullPointerException. initPopupSortSearchMenu sets the tag on each of
        // them.
        boolean sortSearch = (Boolean) view.getTag(R.id.iv_sort_search);
        switch (view.getId()) {
            case R.id.ll_sort_drag:
            case R.id.rb_sort_drag:
                newSort = SortType.HOLD_DRAG;
                // The drag choice always writes the playlist-detail settings, whatever the tag
                // says.
                sortType = newSort;
                repository.setPlaylistDetailOrderBy(sortOrder);
                repository.setPlaylistDetailSortBy(sortType);
                // EventBus delivers a main-thread post to this fragment's MAIN subscriber at once,
                // so onSortChanged runs before refreshList.
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.SORT_PLAYLIST_DETAIL));
                // refreshList reads the settings back; with the search row hidden it gets
                // HOLD_DRAG and writes an empty saved order.
                refreshList(true, true);
                break;
            case R.id.ll_sort_title:
            case R.id.rb_sort_title:
                newSort = SortType.NAME;
                sortType = newSort;
                applySort(sortSearch);
                break;
            case R.id.ll_sort_date:
            case R.id.rb_sort_date:
                newSort = SortType.DATE;
                sortType = newSort;
                applySort(sortSearch);
                break;
            case R.id.ll_sort_size:
            case R.id.rb_sort_size:
                newSort = SortType.SIZE;
                sortType = newSort;
                applySort(sortSearch);
                break;
            case R.id.ll_sort_duration:
            case R.id.rb_sort_duration:
                newSort = SortType.LENGTH;
                sortType = newSort;
                applySort(sortSearch);
                break;
            case R.id.ll_sort_ascending:
            case R.id.chk_ascending:
                newSort = SortType.ASCENDING;
                sortOrder = newSort;
                applySort(sortSearch);
                break;
            case R.id.ll_sort_descending:
            case R.id.chk_descending:
                newSort = SortType.DESCENDING;
                sortOrder = newSort;
                applySort(sortSearch);
                break;
            default:
                // Unknown ids return without dismissing the popup.
                return;
        }
        sortPopup.dismiss();
    }

    @OnClick({R.id.iv_sort_search, R.id.iv_sort_song})
    public void initPopupSortSearchMenu(View anchor) {
        // A new popup is inflated and shown on every tap; its rows are wired after showPopupAt.
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_playlist_detail_sort, null);
        showPopupAt(anchor, popupView);
        sortDragLayout = popupView.findViewById(R.id.ll_sort_drag);
        sortOrderLayout = popupView.findViewById(R.id.ll_sort_order);
        rbSortDrag = popupView.findViewById(R.id.rb_sort_drag);
        View sortTitleLayout = popupView.findViewById(R.id.ll_sort_title);
        rbSortTitle = popupView.findViewById(R.id.rb_sort_title);
        View sortDateLayout = popupView.findViewById(R.id.ll_sort_date);
        rbSortDate = popupView.findViewById(R.id.rb_sort_date);
        View sortSizeLayout = popupView.findViewById(R.id.ll_sort_size);
        rbSortSize = popupView.findViewById(R.id.rb_sort_size);
        View sortDurationLayout = popupView.findViewById(R.id.ll_sort_duration);
        rbSortDuration = popupView.findViewById(R.id.rb_sort_duration);
        View sortAscendingLayout = popupView.findViewById(R.id.ll_sort_ascending);
        View sortDescendingLayout = popupView.findViewById(R.id.ll_sort_descending);
        AppCompatCheckBox chkAscending = popupView.findViewById(R.id.chk_ascending);
        AppCompatCheckBox chkDescending = popupView.findViewById(R.id.chk_descending);
        // True only when the popup was opened from the search sort button. The value is then
        // stored on every row for onClick.
        boolean sortSearch = R.id.iv_sort_search == anchor.getId();
        sortDragLayout.setOnClickListener(this);
        sortDragLayout.setTag(R.id.iv_sort_search, sortSearch);
        rbSortDrag.setOnClickListener(this);
        rbSortDrag.setTag(R.id.iv_sort_search, sortSearch);
        rbSortTitle.setOnClickListener(this);
        rbSortTitle.setTag(R.id.iv_sort_search, sortSearch);
        rbSortDate.setOnClickListener(this);
        rbSortDate.setTag(R.id.iv_sort_search, sortSearch);
        rbSortSize.setOnClickListener(this);
        rbSortSize.setTag(R.id.iv_sort_search, sortSearch);
        rbSortDuration.setOnClickListener(this);
        rbSortDuration.setTag(R.id.iv_sort_search, sortSearch);
        sortTitleLayout.setOnClickListener(this);
        sortTitleLayout.setTag(R.id.iv_sort_search, sortSearch);
        sortDateLayout.setOnClickListener(this);
        sortDateLayout.setTag(R.id.iv_sort_search, sortSearch);
        sortSizeLayout.setOnClickListener(this);
        sortSizeLayout.setTag(R.id.iv_sort_search, sortSearch);
        sortDurationLayout.setOnClickListener(this);
        sortDurationLayout.setTag(R.id.iv_sort_search, sortSearch);
        sortAscendingLayout.setOnClickListener(this);
        sortAscendingLayout.setTag(R.id.iv_sort_search, sortSearch);
        sortDescendingLayout.setOnClickListener(this);
        sortDescendingLayout.setTag(R.id.iv_sort_search, sortSearch);

        chkAscending.setOnClickListener(this);
        chkAscending.setTag(R.id.iv_sort_search, sortSearch);
        chkDescending.setOnClickListener(this);
        chkDescending.setTag(R.id.iv_sort_search, sortSearch);
        // Unchecked buttons use the none_theme colour, checked ones the primary colour.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_checked}},
                new int[]{getResources().getColor(R.color.none_theme), primaryColor});

        rbSortDrag.setSupportButtonTintList(colorStateList);
        rbSortTitle.setSupportButtonTintList(colorStateList);
        rbSortDate.setSupportButtonTintList(colorStateList);
        rbSortSize.setSupportButtonTintList(colorStateList);
        rbSortDuration.setSupportButtonTintList(colorStateList);
        chkAscending.setSupportButtonTintList(colorStateList);
        chkDescending.setSupportButtonTintList(colorStateList);

        // Also overwrites the sortType and sortOrder fields that MediaSortComparator reads.
        if (!sortSearch) {
            sortDragLayout.setVisibility(View.VISIBLE);
            sortType = repository.getPlaylistDetailSortBy();
            sortOrder = repository.getPlaylistDetailOrderBy();
        } else {
            sortType = repository.getAudioSortBy();
            sortOrder = repository.getAudioOrderBy();
        }
        // Drag order has no direction, so the order section is hidden for it. Any kind not listed
        // falls back to checking the title option.
        if (sortType == SortType.HOLD_DRAG) {
            rbSortDrag.setChecked(true);
            rbSortTitle.setChecked(false);
            rbSortDate.setChecked(false);
            rbSortSize.setChecked(false);
            rbSortDuration.setChecked(false);
            sortOrderLayout.setVisibility(View.GONE);
        } else if (sortType == SortType.NAME) {
            rbSortDrag.setChecked(false);
            rbSortTitle.setChecked(true);
            rbSortDate.setChecked(false);
            rbSortSize.setChecked(false);
            rbSortDuration.setChecked(false);
            sortOrderLayout.setVisibility(View.VISIBLE);
        } else if (sortType == SortType.DATE) {
            rbSortDrag.setChecked(false);
            rbSortTitle.setChecked(false);
            rbSortDate.setChecked(true);
            rbSortSize.setChecked(false);
            rbSortDuration.setChecked(false);
            sortOrderLayout.setVisibility(View.VISIBLE);
        } else if (sortType == SortType.SIZE) {
            rbSortDrag.setChecked(false);
            rbSortTitle.setChecked(false);
            rbSortDate.setChecked(false);
            rbSortSize.setChecked(true);
            rbSortDuration.setChecked(false);
            sortOrderLayout.setVisibility(View.VISIBLE);
        } else if (sortType == SortType.LENGTH) {
            rbSortDrag.setChecked(false);
            rbSortTitle.setChecked(false);
            rbSortDate.setChecked(false);
            rbSortSize.setChecked(false);
            rbSortDuration.setChecked(true);
            sortOrderLayout.setVisibility(View.VISIBLE);
        } else {
            rbSortDrag.setChecked(false);
            rbSortTitle.setChecked(true);
            rbSortDate.setChecked(false);
            rbSortSize.setChecked(false);
            rbSortDuration.setChecked(false);
            sortOrderLayout.setVisibility(View.VISIBLE);
        }
        // Any order other than ascending checks the descending box.
        if (sortOrder == SortType.ASCENDING) {
            chkAscending.setChecked(true);
            chkDescending.setChecked(false);
        } else {
            chkAscending.setChecked(false);
            chkDescending.setChecked(true);
        }
    }

    private void showPopupAt(View anchor, View popupView) {
        // Replaces any earlier popup so at most one is open.
        if (sortPopup != null) {
            sortPopup.dismiss();
            sortPopup = null;
        }
        sortPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sortPopup.setOutsideTouchable(true);
        sortPopup.setFocusable(true);
        // A background drawable plus outside touch lets a tap outside the popup dismiss it.
        sortPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(),
                location[1] + anchor.getHeight());


        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int anchorFactor = (int) getActivity().getResources().getDimension(R.dimen.dp_popup_threshold_one_item);
        // buffer is four times the one-item threshold dimension; popupHeight is the arrow
        // dimension used to shift the popup toward the anchor.
        int buffer = anchorFactor * 4;
        int popupHeight = (int) getActivity().getResources().getDimension(R.dimen.dp_popup_arrow);

        // The popup hugs the right edge, or the left one in right-to-left layouts, offset by half
        // the anchor width.
        final int gravity = isRtl(getActivity()) ? Gravity.LEFT : Gravity.RIGHT;

        // Show below the anchor when there is not enough room above it
        if (anchorRect.top < anchor.getHeight() + buffer) {
            sortPopup.showAtLocation(anchor, Gravity.NO_GRAVITY | Gravity.TOP | gravity, anchor.getWidth() / 2, anchorRect.bottom - popupHeight);
        } else {
            // A bottom-gravity y of screen height minus anchor top minus arrow puts the popup's
            // lower edge one arrow height below the anchor top.
            sortPopup.showAtLocation(anchor, Gravity.NO_GRAVITY | Gravity.BOTTOM | gravity, anchor.getWidth() / 2, displaymetrics.heightPixels - anchorRect.top - popupHeight);
        }

    }

    private void applyHoldDragOrder(){
        // With no current playlist, mediaList keeps its order. When there is one, lstHoldDragId
        // must be non-null.
        if(currentPlaylist != null) {
            String[] orderedIds = currentPlaylist.lstHoldDragId.split(",");
            Media item = null;
            // Each saved id in turn is found by comparing the decimal form of entry.getId(),
            // removed, and reinserted at its saved index, or appended when that index is past the
            // end. Saved "7,3" on [3,5,7] gives [7,3,5] after the first id and stays [7,3,5] after
            // the second.
            for (int i = 0; i < orderedIds.length; i++) {
                int j = 0;
                item = null;
                for (Iterator<Media> iterator = mediaList.iterator(); iterator.hasNext(); j++) {
                    Media entry = iterator.next();
                    if (orderedIds[i].equals((entry.getId()) + "")) {
                        item = entry;
                        break;
                    }
                }
                if (item != null) {
                    mediaList.remove(j);
                    if (i < mediaList.size())
                        mediaList.add(i, item);
                    else
                        mediaList.add(item);
                }
            }
        }
    }
    /**
     * isReset true stores an empty order. Otherwise the ids of mediaList are joined with commas,
     * so ids 7, 3 and 5 become "7,3,5". Either way the playlist goes to the presenter's
     * updatePlaylist. Nothing happens without a current playlist.
     */
    private void saveHoldDragOrder(boolean isReset){
        if(currentPlaylist != null){
            String holdDrapOrder = "";
            if(!isReset)
                if(mediaList != null)
                    for (Media media : mediaList) {
                        if (holdDrapOrder.isEmpty())
                            holdDrapOrder += media.getId();
                        else
                            holdDrapOrder += "," + media.getId();
                    }
            currentPlaylist.lstHoldDragId = holdDrapOrder;
            activePresenter.updatePlaylist(currentPlaylist);
        }
    }

    /**
     * Persists the choice to the playlist-detail or the audio preferences, posts the matching
     * event and re-sorts the lists that view shows. sortType and sortOrder must already hold the new
     * choice.
     */
    private void applySort(boolean isSearch) {
        if (!isSearch) {
            repository.setPlaylistDetailOrderBy(sortOrder);
            repository.setPlaylistDetailSortBy(sortType);
            // This post runs onSortChanged right away, and onSortChanged sorts mediaList and
            // clears the saved drag order.
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.SORT_PLAYLIST_DETAIL));
            if (mediaList != null) {
                Collections.sort(mediaList, new MediaSortComparator());
            }
        } else {
            repository.setAudioOrderBy(sortOrder);
            repository.setAudioSortBy(sortType);
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.SORT_AUDIO));
            // The search branch re-sorts only addableList and filteredList. mediaList is sorted
            // later by refreshList unless drag order is active.
            Collections.sort(addableList, new MediaSortComparator());
            Collections.sort(filteredList, new MediaSortComparator());
        }
        adapter.notifyDataSetChanged();

        // resetAdapter true means that, with the playlist-detail sort set to drag, the saved drag
        // order is cleared.
        refreshList(true, true);
    }
    /**
     * Handles SORT_PLAYLIST_DETAIL, including the ones this fragment posts itself. It always reads
     * the playlist-detail settings. A drag order is reapplied and dragging turned on; any other
     * kind sorts mediaList, which must then be non-null. The list goes back to the adapter, and
     * saveHoldDragOrder(true) stores an empty order at the end in both cases.
     */
    private void onSortChanged(){
        sortOrder = repository.getPlaylistDetailOrderBy();
        sortType = repository.getPlaylistDetailSortBy();
        if(sortType == SortType.HOLD_DRAG){
            applyHoldDragOrder();
            if(adapter != null) {
                adapter.dragEnabled = true;
                if (adapter.getDragListener() == null) {
                    SwipeItemCallback swipeHandler = new SwipeItemCallback(adapter);
                    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeHandler);
                    adapter.setDragListener(itemTouchHelper);
                    LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_up_to_down);
                    rvVideoPlaylist.setLayoutAnimation(controller);
                    itemTouchHelper.attachToRecyclerView(rvVideoPlaylist);
                    rvVideoPlaylist.scheduleLayoutAnimation();
                    adapter.setItemMoveListener(new PlaylistDetailAdapter.ItemMoveListener() {
                        @Override
                        public void onItemMove(int fromPosition, int toPosition) {
                            Media data = mediaList.remove(fromPosition);
                            mediaList.add(toPosition, data);
                        }
                    });
                }
            }
        }else{
            Collections.sort(mediaList, new MediaSortComparator());
            if(adapter != null) {
                adapter.dragEnabled = false;
            }
        }
        if(adapter != null)
            adapter.updateMediaList(mediaList, sortOrder == SortType.ASCENDING);
        saveHoldDragOrder(true);
    }
    /**
     * Compares using sortType (sort kind) and sortOrder (direction) as they are when compare runs,
     * so both must be set before sorting. DATE, SIZE and LENGTH compare numerically. Any other
     * kind, HOLD_DRAG included, falls back to a case-insensitive title compare. Descending swaps
     * the arguments.
     */
    public class MediaSortComparator implements Comparator<Media> {
        @Override
        public int compare(Media item1, Media item2) {
            if (sortOrder == SortType.ASCENDING) {
                if (sortType == SortType.DATE) {
                    // Long.compare gives the sign without the overflow that subtracting two large
                    // longs could cause.
                    return Long.compare(item1.getDateAdded(), item2.getDateAdded());
                } else if (sortType == SortType.SIZE) {
                    return Long.compare(item1.getSize(), item2.getSize());
                } else if (sortType == SortType.LENGTH) {
                    return Long.compare(item1.getDuration(), item2.getDuration());
                } else {
                    // Titles compare ignoring case, so ascending puts "apple" before "Banana".
                    return item1.getTitle().compareToIgnoreCase(item2.getTitle());
                }
            } else {
                if (sortType == SortType.DATE) {
                    return Long.compare(item2.getDateAdded(), item1.getDateAdded());
                } else if (sortType == SortType.SIZE) {
                    return Long.compare(item2.getSize(), item1.getSize());
                } else if (sortType == SortType.LENGTH) {
                    return Long.compare(item2.getDuration(), item1.getDuration());
                } else {
                    return item2.getTitle().compareToIgnoreCase(item1.getTitle());
                }
            }
        }
    }
    /**
     * Runs on the main thread. In favorites mode, a video or playlist-detail update leaves the
     * screen; otherwise it reloads the media.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        if (event.type == EventType.UPDATE_VIDEO || event.type == EventType.UPDATE_PLAYLIST_DETAIL) {
            if (!isFavorites)
                activePresenter.loadMedia();
            else
                onBackAction();
        }
        else  if (event.type == EventType.SORT_PLAYLIST_DETAIL) {
            onSortChanged();
        } else if (event.type == EventType.UPDATE_SEARCH) {
            activePresenter.loadMedia();
            // The first data element must be a String. A non-empty value replaces the toolbar
            // title.
            if (event.data != null) {
                String title = (String) event.data[0];
                if (!TextUtils.isEmpty(title)) {
                    setToolbarTitle(title);
                }
            }
        } else if (event.type == EventType.UPDATE_PLAYLIST_DETAIL_SIZE) {
            // Needs mediaList to be non-null.
            tvShulfe_all.setText(getActivity().getResources().getString(R.string.shuffle_all_num) + " (" + mediaList.size() + ")");
        } else if (event.type == EventType.CHANGE_THEME) {
            onThemeChanged();
        } else if (event.type == EventType.REFRESH_FOR_POS) {
            activePresenter.refreshMedia();
        } else if (event.type == EventType.PLAYER_PLAYING_SONGS || event.type == EventType.PLAYER_LOADING_SONGS) {
            // An adapter that is not yet bound throws inside the try, and the event is dropped.
            // Playing or loading marks the rows as in player mode; pause, completion and service
            // start clear the mark.
            try {
                adapter.setInPlayerMode(true);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
        } else if (event.type == EventType.PLAYER_PAUSE_SONGS || event.type == EventType.PLAYER_COMPLETED_SONGS) {
            try {
                adapter.setInPlayerMode(false);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
        } else if (event.type == EventType.SERVICE_START) {
            try {
                adapter.setInPlayerMode(false);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
        } else if (event.type == EventType.UPDATE_PLAYLIST) {
            // Reloads the playlists, which refills the spinner outside favorites mode.
            loadPlaylists();
        }
    }

    /**
     * Called from onViewReady and on CHANGE_THEME events.
     */
    public void onThemeChanged() {

    }
}
