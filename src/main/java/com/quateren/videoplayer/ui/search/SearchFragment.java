/*
 * Acts as the passive view of a search presenter. Text edits, the keyboard search action and
 * button clicks go to searchPresenter, which answers by calling showSongs, showNewVideos,
 * showFolders or showPlaylists with a ready adapter, or setSelectedTab, or one of the dialog
 * methods. Order matters: initViews injects the presenter, then onViewReady registers on the
 * EventBus, attaches the view and restores the TYPE_SEARCH argument. onDestroyView unregisters.
 * EventBus messages refresh the results, reapply theme colors or toggle the playing highlight in
 * the song list.
 */
package com.quateren.videoplayer.ui.search;

import android.app.Activity;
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ads.RectangleAdHelper;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.data.db.model.Playlist;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.dialog.PropertiesDialog;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.tab_folder.folder.FolderAdapter;
import com.quateren.videoplayer.ui.tab_music.SongAdapter;
import com.quateren.videoplayer.ui.tab_new.NewVideoAdapter;
import com.quateren.videoplayer.ui.tab_playlist.playlist.PlayListAdapter;
import com.quateren.videoplayer.utils.view.EmptyRecyclerView;
import com.utility.UtilsLib;

import app.event.EventMessage;
import app.event.EventType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import ui.search.SearchPresenter;
import search.SearchView;

import app.theme.ThemeManager;

import app.util.KeyboardUtils;
import app.util.MediaUtils;
import app.util.ViewUtils;

/**
 * Search screen. searchPresenter runs the queries and picks the result type. This fragment hosts the
 * result list, the type buttons, the dialogs and the rectangle ad.
 */
public class SearchFragment extends BaseFragment implements SearchView {
    /**
     * Filled only by injection in initViews. Every handler below calls it without a null check, so
     * injection must precede onViewReady.
     */
    SearchPresenter<SearchView> searchPresenter;
    @BindView(R.id.root_search)
    RelativeLayout rootSearch;
    @BindView(R.id.et_input_text)
    AppCompatEditText etInput;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.rl_search)
    EmptyRecyclerView rlSearch;
    @BindView(R.id.adsEmpty)
    FrameLayout frameAds;
    @BindView(R.id.btn_search_video)
    Button btnSearchVideo;
    @BindView(R.id.btn_search_folder)
    Button btnSearchFolder;
    @BindView(R.id.btn_search_playlist)
    Button btnSearchPlaylist;
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.tool_bar_search)
    View toolbar;
    @BindView(R.id.fr_content_detail)
    FrameLayout frContentDetail;
    /**
     * Remembered only so player events can toggle the playing highlight. It stays null until
     * showSongs runs, and the try blocks in onMessageEvent absorb that case.
     */
    SongAdapter songAdapter;
    /**
     * Serves both as the empty view of every result list and as the container for showEmptyAds'
     * rectangle ad.
     */
    @BindView(R.id.content_ads)
    LinearLayout emptyView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * Shared by the delete, duplicate-playlist and rename dialogs. Each builder first checks
     * isShowing, so a new dialog is built only when none is visible.
     */
    private MaterialDialog dialog;

    /**
     * The presenter receives this bundle in restoreState, called from setupListeners.
     * SearchActivity passes 1 for folder searches and 4 otherwise.
     */
    public static SearchFragment newInstance(int inputType) {
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE_SEARCH", inputType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Installed as the root layout's click listener. Having any listener makes the root clickable,
     * so taps on empty space are consumed there instead of reaching views below it.
     */
    private static void ignoreClick(View view) {

    }

    
    public void showMessage(int messageResId) {
        // Once the fragment is detached, getContext returns null and no toast is shown.
        if (getContext() == null) return;
        Toast.makeText(getContext(), messageResId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackAction() {

    }

    private void setupListeners() {
        // Runs before the buttons get listeners, so the presenter knows the search type before any
        // click reaches it.
        searchPresenter.restoreState(getArguments());
        // The three type buttons route through this fragment's onClick to the presenter's
        // onViewClick.
        btnSearchVideo.setOnClickListener(this);
        btnSearchFolder.setOnClickListener(this);
        btnSearchPlaylist.setOnClickListener(this);
        etInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etInput.setCursorVisible(true);
            }
        });
    }

    /**
     * Called once during view setup and again on every CHANGE_THEME event, so the input tint
     * follows theme switches.
     */
    public void applyThemeColors() {
        etInput.setSupportBackgroundTintList(ColorStateList.valueOf(BaseFragment.getThemeColor(getActivity(), R.attr.bar_item_color)));
    }

    /**
     * MaterialDialog's input() requires a callback. This one does nothing, and the whole dialog is
     * passed to createPlaylist when OK is pressed.
     */
    private static void ignoreInput(MaterialDialog dialog, CharSequence input) {

    }

    /**
     * Negative handler of the duplicate dialog. That dialog sets autoDismiss(false), so it has to
     * be dismissed explicitly here.
     */
    private void hideKeyboardAndDismissDialog(MaterialDialog dialog1, DialogAction which) {
        UtilsLib.hideKeyboard(getActivity(), dialog1.getInputEditText());
        dialog1.dismiss();
    }

    /**
     * Same as above for the rename dialog, which also has autoDismiss off. Its keyboard is bound
     * to the custom EditText rather than to a built-in input.
     */
    private void hideKeyboardAndDismissEditDialog(EditText edtRename, MaterialDialog dialog1, DialogAction which) {
        UtilsLib.hideKeyboard(getActivity(), edtRename);
        dialog1.dismiss();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search;
    }

    @Override
    public String getFragmentTag() {
        return "SearchFragment";
    }

    @Override
    public boolean canDismiss() {
        return false;
    }

    /**
     * Runs after a 100 ms delay, and only while the fragment is visible to the user. The cached
     * rectangle ad replaces whatever frameAds held only when it exists and was clicked. Otherwise
     * the ad area is hidden.
     */
    @Override
    public void refreshData() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getUserVisibleHint()) {
                    if (RectangleAdHelper.rectangleCache != null && RectangleAdHelper.rectangleClicked) {
                        // A View can have only one parent, and adding one still attached elsewhere
                        // throws IllegalStateException, so the ad is detached first.
                        if (RectangleAdHelper.rectangleCache.getParent() != null) {
                            ((ViewGroup) RectangleAdHelper.rectangleCache.getParent()).removeView(RectangleAdHelper.rectangleCache);
                        }
                        frameAds.removeAllViews();
                        // In landscape the ad is wrapped in a ScrollView with 150 px of bottom
                        // padding. Portrait resets the padding to 0 and adds the ad directly.
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            ScrollView scrollView = new ScrollView(getContext());
                            scrollView.addView(RectangleAdHelper.rectangleCache);
                            frameAds.addView(scrollView);
                            frameAds.setPadding(0, 0, 0, 150);
                        } else {
                            frameAds.setPadding(0, 0, 0, 0);
                            frameAds.addView(RectangleAdHelper.rectangleCache);
                        }
                        frameAds.setVisibility(View.VISIBLE);
                    } else {
                        frameAds.setVisibility(View.GONE);
                    }
                }
            }
        }, 100);
    }

    @Override
    public void setEmptyText(String text) {
        if (tvEmpty != null) {
            tvEmpty.setText(text);
        }
    }

    /**
     * Forwards every change to the input, so the presenter sees each keystroke. The keyboard's
     * search key arrives separately through onEditorAction.
     */
    @OnTextChanged(R.id.et_input_text)
    public void afterTextChanged(Editable editable) {
        searchPresenter.afterTextChanged(editable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews(View view) {
        getHostComponent().inject(this);
    }

    @Override
    protected void onViewReady(View view) {
        // Registration happens before the activity check. Even after an early return, a
        // registration remains, which onDestroyView removes.
        EventBus.getDefault().register(this);
        if (getActivity() == null) return;
        searchPresenter.attachView(this);
        rootSearch.setOnClickListener(view1 -> ignoreClick(view1));
        // Opens the soft keyboard on the input after a short delay so the user can type straight
        // away.
        KeyboardUtils.showKeyboardDelayed(getActivity(), etInput);
        setupListeners();
        // Fills the ad area immediately. refreshData may later swap in the cached ad.
        RectangleAdHelper.showRectangleAd(getContext(), frameAds);
        this.applyThemeColors();
        // For right-to-left layouts, the back arrow is turned 180 degrees and the input text is
        // aligned right.
        if (isRtl()) {
            ivBack.setRotation(180);
            etInput.setGravity(Gravity.RIGHT);
        }
    }

    @Override
    public void onClick(View view) {
        // Receives clicks from the three type buttons and the items of each result adapter. The
        // presenter distinguishes them by the view it gets.
        searchPresenter.onViewClick(view);
    }


    @OnEditorAction(R.id.et_input_text)
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only the search action runs a query, using the full current text. Returning false for
        // other actions leaves them to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchPresenter.onQueryChanged(etInput.getText().toString());
            return true;
        }
        return false;
    }

    @Override
    public void hideKeyboard() {
        KeyboardUtils.hideKeyboardDelayed(getActivity(), etInput);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        searchPresenter.onStart();
        // Switches MainActivity out of detail mode, mirroring onStart. Under any other host
        // activity, the ClassCastException is ignored.
        try {
            ((MainActivity) getActivity()).setDetailMode(false);
        } catch (ClassCastException e) {
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick({R.id.iv_cancel, R.id.iv_back})
    public void onClickView(View view) {
        // The cancel icon has two roles. With empty input it hides the keyboard and leaves through
        // the activity's back handling. With text it clears the input, which fires
        // afterTextChanged with an empty value before clearAdapters runs. The back icon goes to
        // the presenter like the type buttons.
        switch (view.getId()) {
            case R.id.iv_cancel:
                if (TextUtils.isEmpty(etInput.getText().toString())) {
                    if (getActivity() == null) return;
                    KeyboardUtils.hideKeyboard(getActivity(), ivBack);
                    getActivity().onBackPressed();
                } else {
                    etInput.setText("");
                    searchPresenter.clearAdapters();
                }
                break;
            case R.id.iv_back:
                searchPresenter.onViewClick(view);
                break;
        }
    }

    @Override
    public void showEmptyAds() {
        // Places the rectangle ad inside the empty view, so it appears when a result list has no
        // items.
        RectangleAdHelper.showRectangleAd(getContext(), emptyView);
    }

    @Override
    public void showSongs(SongAdapter adapter) {
        // Detaching the old adapter first lets the list switch between adapter types.
        // showNewVideos, showFolders and showPlaylists repeat this sequence with a fresh linear
        // manager and list mode. Only the song adapter is kept, for highlight updates.
        rlSearch.setAdapter(null);
        this.songAdapter = adapter;
        ViewUtils.setupRecyclerView(rlSearch, new LinearLayoutManager(getActivity()));
        adapter.setGridMode(false);
        rlSearch.setAdapter(adapter);
        rlSearch.setEmptyView(emptyView);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void showDeleteDialog(final Object object, int content) {
        if (getActivity() == null) return;
        if (dialog == null || !dialog.isShowing()) {
            // content is a string resource for the message. Confirming hands the untouched object
            // and the dialog to the presenter's deleteItem. Cancel relies on the default
            // auto-dismiss.
            dialog = new MaterialDialog.Builder(getActivity()).typeface(getMediumTypeface(getActivity()), getRegularTypeface(getActivity())).content(content).negativeColor(getResources().getColor(R.color.green)).negativeText(R.string.msg_cancel).titleColor(Color.WHITE).contentColor(Color.WHITE).positiveColor(getResources().getColor(R.color.green)).positiveText(R.string.mi_delete).onPositive((dialog1, which) -> deleteItem(object, dialog1, which)).build();
            styleDialogButtons(dialog);
            dialog.show();
        }
    }

    private void deleteItem(Object object, MaterialDialog dialog1, DialogAction which) {
        searchPresenter.deleteItem(dialog1, object);
    }

    @Override
    public void showProperties(Media media) {
        // The media travels as a parcelable under extra_video. The dialog is shown through the
        // child fragment manager, so it is tied to this fragment.
        PropertiesDialog dialog = new PropertiesDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_video", media);
        dialog.setArguments(bundle);
        dialog.show(getChildFragmentManager(), "PropertiesDialog");
    }

    @Override
    public void showNewVideos(NewVideoAdapter adapter) {
        rlSearch.setAdapter(null);
        ViewUtils.setupRecyclerView(rlSearch, new LinearLayoutManager(getActivity()));
        adapter.setGridMode(false);
        rlSearch.setAdapter(adapter);
        rlSearch.setEmptyView(emptyView);
        adapter.setItemClickListener(this);
    }

    @Override
    public void showDuplicatePlaylistDialog(final Playlist playlist) {
        if (dialog != null && dialog.isShowing()) return;
        // The name is prefilled with the pre_duplicate string followed by the playlist's name. For
        // a playlist named Road, that is the prefix plus Road. Because cancelable and autoDismiss
        // are both off, pressing OK does not close the dialog by itself. Only the negative handler
        // dismisses it here.
        dialog = new MaterialDialog.Builder(getActivity()).typeface(getMediumTypeface(getActivity()), getRegularTypeface(getActivity())).title(R.string.duplicate_playlist_title).cancelable(false).titleColor(Color.WHITE).contentColor(Color.WHITE).inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES).input(getString(R.string.add_new_playlist_hint), getString(R.string.pre_duplicate) + playlist.getPlaylistName(), (dialog1, input) -> ignoreInput(dialog1, input)).negativeColor(getResources().getColor(R.color.green)).negativeText(R.string.msg_cancel).onNegative((dialog1, which) -> hideKeyboardAndDismissDialog(dialog1, which)).positiveColor(getResources().getColor(R.color.green)).positiveText(R.string.msg_ok).autoDismiss(false).onPositive((dialog1, which) -> addDuplicatePlaylist(playlist, dialog1, which)).build();
        // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from switching to its full-screen extract
        // editor, for example in landscape.
        dialog.getInputEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        styleDialogButtons(dialog);
        dialog.show();
    }

    private void addDuplicatePlaylist(Playlist playlist, MaterialDialog dialog, DialogAction which) {
        searchPresenter.createPlaylist(dialog, playlist);
    }

    @Override
    public void showFolders(FolderAdapter adapter) {
        rlSearch.setAdapter(null);
        ViewUtils.setupRecyclerView(rlSearch, new LinearLayoutManager(getActivity()));
        adapter.setGridMode(false);
        rlSearch.setAdapter(adapter);
        rlSearch.setEmptyView(emptyView);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void openDetailFragment(BaseFragment baseFragment, String TAG, int TYPE) {
        // Outside MainActivity the request is dropped silently. Inside it, the detail fragment
        // gets this fragment as its parent before it is added.
        if (!(getActivity() instanceof MainActivity)) return;
        baseFragment.setParentFragment(this);
        ((MainActivity) getActivity()).addFragment(baseFragment, TAG, TYPE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event_message) {
        // Delivered on the main thread, so the handlers can touch views directly. UPDATE_SEARCH
        // reruns the presenter's query, and the playing and loading events turn the song highlight
        // on.
        if (event_message.type == EventType.UPDATE_SEARCH) {
            searchPresenter.onRefresh();
        } else if (event_message.type == EventType.CHANGE_THEME) {
            applyThemeColors();
        } else if (event_message.type == EventType.PLAYER_PLAYING_SONGS
                || event_message.type == EventType.PLAYER_LOADING_SONGS) {
            try {
                songAdapter.setHighlightPlaying(true);
                songAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }

        } else if (event_message.type == EventType.PLAYER_PAUSE_SONGS
                || event_message.type == EventType.PLAYER_COMPLETED_SONGS) {
            try {
                songAdapter.setHighlightPlaying(false);
                songAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void showRenameDialog(final Object object, int typeDialog, final String nameItem) {
        if (getActivity() == null) return;
        // Builds a white dialog with a custom EditText layout. OK passes the EditText and the
        // object to onRenameConfirmed. autoDismiss is off, so Cancel dismisses explicitly.
        if (dialog == null || !dialog.isShowing()) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            final View view = inflater.inflate(R.layout.edittext_dialog, null);
            final EditText edtRename = (EditText) view.findViewById(R.id.edittext);
            edtRename.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            edtRename.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            edtRename.setText(nameItem);
            // Selects the whole current name so that typing replaces it. For the name Trip, the
            // selection runs from 0 to 4.
            edtRename.setSelection(0, nameItem.length());
            edtRename.setHighlightColor(MediaUtils.withAlpha(primaryColor, 60, 0.0F));
            ThemeManager.getCurrentThemeColor();
            ThemeManager.getCurrentThemeColor();
            dialog = new MaterialDialog.Builder(getActivity()).typeface(getMediumTypeface(getActivity()), getRegularTypeface(getActivity())).backgroundColorRes(R.color.white).title(R.string.lbl_rename).cancelable(false).titleColor(Color.BLACK).contentColor(Color.BLACK).customView(view, true).negativeColor(getResources().getColor(R.color.colorPrimary)).negativeText(R.string.msg_cancel).autoDismiss(false).onNegative((dialog1, which) -> hideKeyboardAndDismissEditDialog(edtRename, dialog1, which)).positiveColor(getResources().getColor(R.color.colorPrimary)).positiveText(R.string.ok).onPositive((dialog1, which) -> renameItem(edtRename, object, dialog1, which)).build();
            GradientDrawable drawable = new GradientDrawable();
            // Up to Android M the window background gets radius 0. Newer versions get a tiny
            // non-zero radius instead. Either way the white window has effectively square corners.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                drawable.setCornerRadius(0);
            } else {
                drawable.setCornerRadius(1e-9F);
            }
            drawable.setColor(Color.WHITE);
            dialog.getWindow().setBackgroundDrawable(drawable);
            dialog.show();

            // After show, the soft keyboard is forced open and focus is moved to the rename field.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            edtRename.requestFocus();

        }
    }

    private void renameItem(final EditText edtRename, Object object, MaterialDialog dialog, DialogAction which) {
        searchPresenter.onRenameConfirmed(dialog, edtRename, object);
    }

    @Override
    public void showPlaylists(PlayListAdapter adapter) {
        // Same reset sequence as showSongs. The click listener is set through
        // setItemClickListener, the name this adapter uses.
        rlSearch.setAdapter(null);
        ViewUtils.setupRecyclerView(rlSearch, new LinearLayoutManager(getActivity()));
        adapter.setGridMode(false);
        rlSearch.setAdapter(adapter);
        rlSearch.setEmptyView(emptyView);
        adapter.setItemClickListener(this);
    }

    @Override
    public void setSelectedTab(int typeFragment) {
        // 1 selects the video button, 3 the folder button and 2 the playlist button. Any other
        // value, such as the 4 SearchActivity sends by default, leaves all three buttons
        // unchanged.
        switch (typeFragment) {
            case 1: {
                btnSearchVideo.setSelected(true);
                btnSearchFolder.setSelected(false);
                btnSearchPlaylist.setSelected(false);
                break;
            }
            case 3: {
                btnSearchVideo.setSelected(false);
                btnSearchFolder.setSelected(true);
                btnSearchPlaylist.setSelected(false);
                break;
            }
            case 2: {
                btnSearchVideo.setSelected(false);
                btnSearchFolder.setSelected(false);
                btnSearchPlaylist.setSelected(true);
                break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Puts MainActivity into detail mode while this fragment is started, and onDestroyView
        // switches it back. Under any other host activity, the ClassCastException is ignored.
        if (getActivity() != null) {
            try {
                ((MainActivity) getActivity()).setDetailMode(true);
            } catch (ClassCastException e) {
            }
        }
    }
}
