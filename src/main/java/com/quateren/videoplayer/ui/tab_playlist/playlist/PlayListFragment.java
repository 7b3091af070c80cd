/*
 * Shows the video playlists as a list or a two-column grid, with pull-to-refresh, an empty state,
 * and name and delete dialogs for a chosen playlist. An injected presenter drives it: onViewReady
 * resets and attaches the presenter and asks for the first load, and the presenter answers through
 * the PlayListState callbacks such as showPlaylists, setEmptyVisible and showContent. Clicks, item
 * taps and dialog confirmations are all handed back to the presenter. Playlist changes posted on
 * EventBus trigger a reload while the view exists, and onDestroyView closes any open dialog and
 * unregisters.
 */
package com.quateren.videoplayer.ui.tab_playlist.playlist;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Playlist;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.utils.view.EmptyRecyclerView;
import com.utility.UtilsLib;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.event.EventMessage;
import app.event.EventType;
import app.playlist.dialog.PlayListState;
import app.playlist.dialog.ValueProvider;
import app.util.ViewUtils;

/**
 * The video playlists screen: the list or grid of playlists, create, search and the per-playlist
 * dialogs. Every click goes to the presenter, which tells them apart by view id; the dialogs call
 * back into it with the typed name.
 */
public class PlayListFragment extends BaseFragment implements PlayListState {
    /**
     * Set by the opener before the transaction and cleared when the view goes away, so a second
     * tap does not stack another playlist screen.
     */
    public static boolean isActive = false;

    /**
     * Column count for the grid layout manager when showPlaylists is called with grid true.
     */
    private static final int GRID_COLUMNS = 2;

    /**
     * Filled by injection in initViews; refreshData checks it for null because it may be called
     * before that.
     */
    ValueProvider<PlayListState> presenter;

    /**
     * Several of these view fields are null-checked in the presenter callbacks below, which may
     * arrive after the view is gone.
     */
    TextView tvTitle;
    Button btnCreatPlaylist;
    EmptyRecyclerView rvPlaylist;
    View emptyView;
    FloatingActionButton fbAdd;
    SwipeRefreshLayout swipeRefreshLayout;
    FrameLayout frPlaylistDetail;
    AppCompatImageView ivMore;
    ImageView ivGrid;
    View imgEmpty;
    FrameLayout frameAds;
    View llEmpty;
    AppCompatSpinner spinner;
    ImageView ivBack;

    /**
     * The one dialog open at a time: delete, rename or duplicate.
     */
    private MaterialDialog dialog;

    public static PlayListFragment newInstance() {
        PlayListFragment fragment = new PlayListFragment();
        // An empty arguments Bundle is attached, so getArguments on this fragment returns a Bundle
        // rather than null.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_playlist;
    }

    @Override
    public String getFragmentTag() {
        return "PlayListFragment";
    }

    @Override
    protected void initViews(View view) {
        getHostComponent().inject(this);
    }

    @Override
    protected void onViewReady(View view) {
        // EventBus throws if the same subscriber registers twice, so this pairs with the guarded
        // unregister in onDestroyView.
        EventBus.getDefault().register(this);
        // The presenter is shared by every playlist screen of the activity; onStart drops the
        // adapter of an earlier screen so the first load hands a new one to this view.
        presenter.onStart();
        // Attaching after onStart and before loadPlaylists means the first results are delivered
        // to this view.
        presenter.attachView(this);
        tvTitle.setText(R.string.playlist);
        spinner.setVisibility(View.GONE);
        ivMore.setVisibility(View.GONE);
        // The back arrow is flipped in right-to-left layouts so it points the way the screen
        // reads.
        if (isRtl()) {
            ivBack.setRotation(180);
        }
        // Each pull reloads the playlists; the spinner is stopped again in setEmptyVisible or
        // showContent.
        swipeRefreshLayout.setOnRefreshListener(() -> presenter.loadPlaylists());
        presenter.loadPlaylists();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag lets the playlist screen be opened again.
        isActive = false;
        // Dismissing here keeps an open dialog from outliving the view it was shown over.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onClickView(View view) {
        presenter.onClick(view);
    }

    public void onBackClick(View view) {
        if (getActivity() == null) return;
        getActivity().onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // The four playlist change events reload the list, a folder change asks the presenter to
        // refresh instead, and any other event is ignored.
        switch (event.type) {
            case UPDATE_PLAYLIST:
            case RENAME_PLAYLIST:
            case DELETE_PLAYLIST_FOLDER:
            case UPDATE_PLAYLIST_DETAIL:
                presenter.loadPlaylists();
                break;
            case UPDATE_FOLDER:
                presenter.refresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void showPlaylists(PlayListAdapter adapter, boolean grid) {
        // The presenter may answer after the view is destroyed, when the fields are null.
        if (rvPlaylist == null) return;
        // The adapter is detached before the mode and layout manager change, and attached again
        // only after the new layout manager is in place.
        rvPlaylist.setAdapter(null);
        adapter.setGridMode(grid);
        // Item taps go straight to the presenter.
        adapter.setItemClickListener(presenter);
        ViewUtils.setupRecyclerView(rvPlaylist, grid
                ? new GridLayoutManager(getContext(), GRID_COLUMNS)
                : new LinearLayoutManager(getContext()));
        rvPlaylist.setAdapter(adapter);
        rvPlaylist.setEmptyView(emptyView);
        // The grid icon's selected state mirrors the current mode.
        ivGrid.setSelected(grid);
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        if (llEmpty == null) return;
        llEmpty.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Stops the refresh spinner whether the empty layout is being shown or hidden.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setListVisible(boolean visible) {
        if (rvPlaylist == null) return;
        rvPlaylist.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Only showing the list hides the empty layout; hiding the list leaves the empty layout as
        // it is.
        if (visible) {
            llEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void showContent() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        hideLoading();
    }

    @Override
    public void showMessage(int messageResId) {
        if (getContext() == null) return;
        Toast.makeText(getContext(), messageResId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void confirmDelete(Playlist playlist) {
        if (getActivity() == null || playlist == null) return;
        // While a dialog is open, a second request is ignored rather than stacked.
        if (dialog != null && dialog.isShowing()) return;
        // autoDismiss is off, so Delete leaves the dialog open and hands it to the presenter to
        // close when done, while Cancel dismisses it directly.
        dialog = new MaterialDialog.Builder(getActivity())
                .typeface(getMediumTypeface(getActivity()), getRegularTypeface(getActivity()))
                .backgroundColorRes(R.color.white)
                .title(R.string.lbl_delete)
                .content(R.string.confirm_delete_playlist)
                .titleColor(Color.BLACK)
                .contentColor(Color.BLACK)
                .negativeColor(getPrimaryColor(getActivity()))
                .negativeText(R.string.msg_cancel)
                .positiveColor(getPrimaryColor(getActivity()))
                .positiveText(R.string.lbl_delete)
                .autoDismiss(false)
                .onNegative((dialog1, which) -> dialog1.dismiss())
                .onPositive((dialog1, which) -> presenter.onDeleteConfirmed(dialog1, playlist))
                .build();
        // Applied after build and before show.
        styleDialogButtons(dialog);
        dialog.show();
    }

    @Override
    public void showRenameDialog(Playlist playlist) {
        if (playlist == null) return;
        // The input starts with the current name, and OK passes the dialog and the playlist to
        // onRenameConfirmed.
        showNameDialog(R.string.rename_playlist, playlist.getPlaylistName(), (dialog1, which) -> presenter.onRenameConfirmed(dialog1, playlist));
    }

    @Override
    public void showDuplicatePlaylistDialog(Playlist playlist) {
        if (playlist == null) return;
        // The input starts with the pre_duplicate text followed by the current name, and OK goes
        // to onCreateConfirmed with the source playlist.
        showNameDialog(R.string.duplicate_playlist_title, getString(R.string.pre_duplicate) + playlist.getPlaylistName(), (dialog1, which) -> presenter.onCreateConfirmed(dialog1, playlist));
    }

    /**
     * An input dialog holding name; OK hands the dialog to onOk, which reads the input and closes
     * it when done.
     */
    private void showNameDialog(int titleResId, String name, MaterialDialog.SingleButtonCallback onOk) {
        if (getActivity() == null) return;
        if (dialog != null && dialog.isShowing()) return;
        // cancelable is off, so back or an outside tap does not close it; only Cancel or onOk
        // does, and the empty input callback leaves reading the text to onOk.
        dialog = new MaterialDialog.Builder(getActivity())
                .typeface(getMediumTypeface(getActivity()), getRegularTypeface(getActivity()))
                .backgroundColorRes(R.color.white)
                .title(titleResId)
                .cancelable(false)
                .titleColor(Color.BLACK)
                .contentColor(Color.BLACK)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input(getString(R.string.add_new_playlist_hint), name, (dialog1, input) -> {
                })
                .negativeColor(getPrimaryColor(getActivity()))
                .negativeText(R.string.msg_cancel)
                .onNegative(this::hideKeyboardAndDismiss)
                .positiveColor(getPrimaryColor(getActivity()))
                .positiveText(R.string.msg_ok)
                .autoDismiss(false)
                .onPositive(onOk)
                .build();
        // Keeps the keyboard from opening a full-screen edit box in landscape, so the dialog stays
        // in view.
        dialog.getInputEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // Selecting all on focus lets typing replace the prefilled name in one go.
        dialog.getInputEditText().setSelectAllOnFocus(true);
        styleDialogButtons(dialog);
        dialog.show();
    }

    private void hideKeyboardAndDismiss(MaterialDialog dialog1, DialogAction which) {
        // Hiding the keyboard before dismissing keeps it from staying up over the screen.
        UtilsLib.hideKeyboard(getActivity(), dialog1.getInputEditText());
        dialog1.dismiss();
    }

    @Override
    public void showFragment(BaseFragment fragment, String tag, int containerId) {
        if (getActivity() == null) return;
        // The parent is set before the fragment is added, and the cast requires the host activity
        // to be a MainActivity.
        fragment.setParentFragment(this);
        ((MainActivity) getActivity()).addFragment(fragment, tag, containerId);
    }

    @Override
    public boolean canDismiss() {
        return false;
    }

    @Override
    public void onBackAction() {
    }

    @Override
    public void refreshData() {
        // presenter is null until injection, so an early call does nothing.
        if (presenter != null) {
            presenter.refresh();
        }
    }
}
