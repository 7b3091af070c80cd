/*
 * Shows the music tab's playlists in a RecyclerView and handles every playlist action: play,
 * queue, share, rename, delete and duplicate. The data flow starts in onViewReady, which binds the
 * adapter to the shared playlists list and calls loadPlaylists; the repository result then refills
 * that list on the main thread. A single click handler routes both row buttons and bottom-sheet
 * rows by view id, reading the target Playlist from the clicked view's tag. Rename, delete and
 * create-copy confirmations run repository calls on the io scheduler and post EventBus messages.
 * This fragment receives those messages itself and reloads, so the list refreshes after every
 * successful change. The rename, delete and duplicate dialogs share one static dialog slot, and
 * the bottom sheet's rows are also static. Both are torn down in onDestroy.
 */
package com.quateren.videoplayer.ui.tab_music;

import app.playlist.dialog.PlaylistDialogPresenter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.data.db.model.Playlist;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.tab_playlist.playlist.PlayListAdapter;
import com.quateren.videoplayer.ui.tab_playlist.playlist_detail.PlaylistDetailFragment;
import com.utility.UtilsLib;

import app.ads.AdHolder;
import app.ads.AdsHelper;
import app.data.facade.DataAccess;
import app.player.PlaybackQueue;
import app.scheduler.MainThreadScheduler;
import app.theme.ThemeManager;
import app.theme2.BaseActivity;
import app.util.KeyboardUtils;
import app.util.MediaUtils;

import app.event.EventMessage;
import app.event.EventType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.disposables.CompositeDisposable;

public class PlaylistSongFragment extends MusicBaseFragment implements View.OnClickListener {

    /**
     * Built in onViewReady over the same playlists list this fragment refills. It may be null
     * before that, which is why most callbacks check it first.
     */
    public PlayListAdapter adapter;
    public boolean selectionMode = false;
    @BindView(R.id.rv_songs)
    RecyclerView rvFolderSong;
    MainActivity activity;
    DataAccess playlistRepository;
    /**
     * Full, unfiltered playlist data. onPlaylistsLoaded replaces its contents in place rather than
     * swapping the reference, so the list object the adapter was built with stays the one being
     * refilled.
     */
    List<Playlist> playlists = new ArrayList<>();
    CompositeDisposable disposables;

    @BindView(R.id.mp_ll_banner_bottom2)
    RelativeLayout llBannerBottom;

    @BindView(R.id.ll_create_playlist)
    View llCreatePlaylist;

    /**
     * Despite the field name, this is the select-all bar. refreshSelection shows it and
     * onBackAction hides it again.
     */
    @BindView(R.id.ll_selected_all)
    View llSearch;

    @BindView(R.id.ll_action)
    View ll_action;

    private PlaylistDetailFragment detailFragment = null;
    FloatingActionButton fabAdd;

    private boolean adShown = false;

    private boolean userVisible;

    private boolean paused;

    /**
     * One dialog slot shared by the rename, delete and duplicate dialogs across every instance of
     * this class. Each show method returns without building a new dialog while this one is still
     * showing, so only one such dialog can be open at a time.
     */
    private static MaterialDialog dialog;


    public static PlaylistSongFragment newInstance() {
        Bundle args = new Bundle();

        PlaylistSongFragment fragment = new PlaylistSongFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Cancel handler for the duplicate dialog. That dialog is built with autoDismiss(false), so it
     * must hide the soft keyboard and dismiss the dialog explicitly here.
     */
    private void dismissRenameDialog(MaterialDialog dialog, DialogAction which) {
        UtilsLib.hideKeyboard(getActivity(), dialog.getInputEditText());
        dialog.dismiss();
    }

    /**
     * Static counterpart of dismissRenameDialog, used by the rename dialog's negative button. The
     * static dialog builders have no fragment instance, so they pass the activity in.
     */
    private static void hideKeyboardAndDismiss(BaseActivity baseActivity, MaterialDialog dialog, DialogAction which) {
        UtilsLib.hideKeyboard(baseActivity, dialog.getInputEditText());
        dialog.dismiss();
    }

    /**
     * Validates the trimmed input and only then writes it. An empty name or one that already
     * exists shows a toast and leaves the dialog open, because the rename dialog has
     * autoDismiss(false), so the user can correct the text. For example, "  Jazz  " is checked as
     * "Jazz". If that equals the current name, the dialog just closes with no write.
     */
    private static void renamePlaylist(BaseActivity baseActivity, CompositeDisposable disposables, DataAccess playlistRepository, MaterialDialog dialog, Playlist playlist) {
        String newName = dialog.getInputEditText().getText().toString().trim();
        if (newName.isEmpty()) {
            MediaUtils.showToastRes(baseActivity, R.string.msg_playlist_name_empty);
        } else if (newName.equals(playlist.getPlaylistName())) {
            // nothing to do
            dialog.dismiss();
        } else if (playlistRepository.playlistNameExists(newName)) {
            MediaUtils.showToastRes(baseActivity, R.string.msg_playlist_name_exist);
        } else {
            String oldName = playlist.getPlaylistName();
            // The Playlist object is renamed in place before the update is sent, so it is the
            // object that gets written. Both result callbacks restore oldName when the write
            // reports false or fails, keeping the in-memory name equal to the stored one.
            playlist.setPlaylistName(newName);
            disposables.add(playlistRepository.updatePlaylist(playlist)
                    .subscribeOn(Schedulers.io())
                    .observeOn(MainThreadScheduler.getMainScheduler())
                    .subscribe(isRenamed -> {
                        if (!isRenamed) playlist.setPlaylistName(oldName);
                        PlaylistSongFragment.onRenameResult(newName, playlist, baseActivity, isRenamed);
                    }, throwable -> {
                        playlist.setPlaylistName(oldName);
                        onRenameError(baseActivity, throwable);
                    }));
            // The dialog closes as soon as the update is queued, without waiting for its result.
            // The outcome is reported later by a toast from onRenameResult or onRenameError.
            UtilsLib.hideKeyboard(baseActivity, dialog.getInputEditText());
            dialog.dismiss();
        }
    }

    /**
     * Builds and shows a confirmation dialog for deleting the given playlists. A positive click
     * goes through onDeleteConfirm to deletePlaylists. parentFragment may be null; it is only used
     * after a successful delete, to leave the parent screen.
     */
    public static void showDeletePlaylistDialog(BaseActivity baseActivity, CompositeDisposable disposables, DataAccess playlistRepository, ArrayList<Playlist> selectedPlaylist, MusicFragment parentFragment) {
        if (baseActivity != null && (dialog == null || !dialog.isShowing())) {
            ThemeManager.getInstance();
            final int primaryColor = ThemeManager.getCurrentThemeColor();
            dialog = new MaterialDialog.Builder(baseActivity)
                    .typeface(getMediumTypeface(baseActivity), getRegularTypeface(baseActivity))
                    .title(R.string.lbl_delete)
                    .content(baseActivity.getString(R.string.confirm_delete_playlist))
                    .titleColor(Color.BLACK)
                    .contentColor(Color.BLACK).negativeColor(primaryColor).negativeText(R.string.msg_cancel)
                    .positiveColor(primaryColor).positiveText(R.string.mi_delete)
                    .onPositive((dialog, which) -> PlaylistSongFragment.onDeleteConfirm(baseActivity, disposables, playlistRepository, selectedPlaylist, parentFragment, dialog, which)).build();
            // Replaces the dialog window's background with a plain white drawable whose corners
            // are effectively square. The radius value set below only differs by platform level.
            GradientDrawable mErrorDrawable = new GradientDrawable();
            if (Build.VERSION.SDK_INT <= 23) {
                mErrorDrawable.setCornerRadius(0);
            } else {
                mErrorDrawable.setCornerRadius(1E-9f);
            }
            mErrorDrawable.setColor(Color.WHITE);
            dialog.getWindow().setBackgroundDrawable(mErrorDrawable);
            dialog.show();
        }
    }

    /**
     * Builds the rename dialog, prefilled with the playlist's current name. autoDismiss(false) and
     * cancelable(false) mean the dialog closes only through the explicit dismiss calls in
     * hideKeyboardAndDismiss and renamePlaylist. An invalid name therefore keeps it open.
     */
    public static void showRenamePlaylistDialog(BaseActivity baseActivity, CompositeDisposable disposables, DataAccess playlistRepository, Playlist playlist) {
        if (baseActivity != null && (dialog == null || !dialog.isShowing())) {
            ThemeManager.getInstance();
            final int themeColorAccent = ThemeManager.getCurrentThemeColor();
            dialog = new MaterialDialog.Builder(baseActivity)
                    .typeface(getMediumTypeface(baseActivity), getRegularTypeface(baseActivity))
                    .title(baseActivity.getString(R.string.lbl_rename))
                    .autoDismiss(false)
                    .titleColor(Color.BLACK)
                    .contentColor(Color.BLACK)
                    .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                    .input(baseActivity.getString(R.string.lbl_name), playlist.getPlaylistName()
                            , (dialog, input) -> {
                            })
                    .negativeColor(themeColorAccent)
                    .negativeText(R.string.msg_cancel)
                    .onNegative((dialog, which) -> PlaylistSongFragment.hideKeyboardAndDismiss(baseActivity, dialog, which))
                    .cancelable(false)
                    .positiveColor(themeColorAccent)
                    .positiveText(R.string.ok)
                    .onPositive((dialog, which) -> PlaylistSongFragment.renamePlaylistConfirm(baseActivity, disposables, playlistRepository, playlist, dialog, which)).build();

            // highlight the input box
            AppCompatEditText et = (AppCompatEditText) dialog.getInputEditText();
            // The input field is restyled after build(): black text cursor, black underline tint,
            // and no full-screen extract editor in landscape (IME_FLAG_NO_EXTRACT_UI).
            et.setTypeface(getRegularTypeface(baseActivity));
            BaseFragment.setCursorColor(et, Color.BLACK);
            et.setSupportBackgroundTintList(ColorStateList.valueOf(Color.BLACK));
            dialog.getInputEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

            GradientDrawable mErrorDrawable = new GradientDrawable();
            if (Build.VERSION.SDK_INT <= 23) {
                mErrorDrawable.setCornerRadius(0);
            } else {
                mErrorDrawable.setCornerRadius(1E-9f);
            }
            mErrorDrawable.setColor(Color.WHITE);
            dialog.getWindow().setBackgroundDrawable(mErrorDrawable);
            dialog.show();
        }
    }

    private static void renamePlaylistConfirm(BaseActivity baseActivity, CompositeDisposable disposables, DataAccess playlistRepository, Playlist playlist, MaterialDialog dialog, DialogAction which) {
        PlaylistSongFragment.renamePlaylist(baseActivity, disposables, playlistRepository, dialog, playlist);
    }

    private static void onDeleteConfirm(BaseActivity baseActivity, CompositeDisposable disposables, DataAccess playlistRepository, ArrayList<Playlist> selectedPlaylist, MusicFragment parentFragment, MaterialDialog dialog, DialogAction which) {
        PlaylistSongFragment.deletePlaylists(baseActivity, disposables, playlistRepository, dialog, selectedPlaylist, parentFragment);
    }

    /**
     * Shows the activity's loading indicator first. Both result paths hide it again:
     * onDeletePlaylistResult on any boolean result, and onDeletePlaylistError on failure.
     */
    private static void deletePlaylists(BaseActivity baseActivity, CompositeDisposable disposables, DataAccess playlistRepository, MaterialDialog dialog, ArrayList<Playlist> selectedPlaylist, MusicFragment parentFragment) {
        baseActivity.showLoading();

        disposables.add(playlistRepository.deletePlaylists(selectedPlaylist)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(isDeleted -> PlaylistSongFragment.onDeletePlaylistResult(baseActivity, selectedPlaylist, parentFragment, dialog, isDeleted)
                        , throwable -> onDeletePlaylistError(baseActivity, throwable)));
    }

    @Override
    protected int getLayoutResId() {
        // The layout is shared with the folder song screen, which is why the bound ids such as
        // rv_songs keep folder-style names.
        return R.layout.fragment_folder_song;
    }


    @Override
    public void refreshData() {

    }


    @Override
    protected void initViews(View parentView) {
        // Dependency injection runs here, while views are initialised. Later steps such as
        // onViewReady read playlistRepository, which this class never assigns itself.
        getHostComponent().inject(this);
    }

    /**
     * Queries playlists on the io scheduler and hands the result to onPlaylistsLoaded or
     * onPlaylistsLoadFailed on the main thread. The subscription is added to disposables, so
     * onDestroy's clear stops a pending load.
     */
    private void loadPlaylists() {
        disposables.add(playlistRepository.queryPlaylists(false)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(this::onPlaylistsLoaded
                        , this::onPlaylistsLoadFailed));
    }

    /**
     * Any open sheet is dismissed and discarded first. Because of that, each call inflates a fresh
     * sheet and re-points the static row views at it, so the null check that follows always
     * passes.
     */
    public static void showPlaylistBottomSheet(Activity context, Playlist playlist, View.OnClickListener itemListener) {
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
            bottomSheetDialog = null;
        }
        if (bottomSheetDialog == null) {
            View sheetView = context.getLayoutInflater().inflate(R.layout.bottom_sheet_playlist, null);
            itemNameView = sheetView.findViewById(R.id.tv_item_name);
            shuffleAllView = sheetView.findViewById(R.id.tv_shuffer_all);
            playNextView = sheetView.findViewById(R.id.tv_play_next);
            addToQueueView = sheetView.findViewById(R.id.tv_add_to_queue);
            addToPlaylistView = sheetView.findViewById(R.id.tv_add_to_playlist);

            renameView = sheetView.findViewById(R.id.tv_rename);
            deleteView = sheetView.findViewById(R.id.tv_delete);

            DisplayMetrics displaymetrics = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

            bottomSheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(context);
            bottomSheetDialog.setContentView(sheetView);
        }

        // All six rows report to the same listener; for this fragment that is its own onClick. The
        // listener tells the rows apart by view id.
        shuffleAllView.setOnClickListener(itemListener);
        playNextView.setOnClickListener(itemListener);
        addToQueueView.setOnClickListener(itemListener);
        addToPlaylistView.setOnClickListener(itemListener);
        renameView.setOnClickListener(itemListener);
        deleteView.setOnClickListener(itemListener);

        // The favourite playlist shows a localized title instead of its stored name. Its rename
        // and delete rows are hidden, so those actions cannot be started for it from this sheet.
        if (playlist.getFavorite()) {
            itemNameView.setText(context.getResources().getString(R.string.my_favorite));
            renameView.setVisibility(View.GONE);
            deleteView.setVisibility(View.GONE);
        } else {
            itemNameView.setText(playlist.getPlaylistName());
            renameView.setVisibility(View.VISIBLE);
            deleteView.setVisibility(View.VISIBLE);

        }

        // Each row carries two tags: the plain tag holds the Playlist, and the tag keyed by
        // R.id.flMain holds this sheet. onClick reads the keyed tag to cancel the sheet before
        // acting on the playlist.
        shuffleAllView.setTag(playlist);
        shuffleAllView.setTag(R.id.flMain, bottomSheetDialog);

        playNextView.setTag(playlist);
        playNextView.setTag(R.id.flMain, bottomSheetDialog);

        addToQueueView.setTag(playlist);
        addToQueueView.setTag(R.id.flMain, bottomSheetDialog);

        addToPlaylistView.setTag(playlist);
        addToPlaylistView.setTag(R.id.flMain, bottomSheetDialog);

        renameView.setTag(playlist);
        renameView.setTag(R.id.flMain, bottomSheetDialog);

        deleteView.setTag(playlist);
        deleteView.setTag(R.id.flMain, bottomSheetDialog);

        bottomSheetDialog.show();
    }

    /**
     * Only a true result shows success, posts the update events, steps the parent back and
     * dismisses the dialog. A false result just hides the loading indicator. The UPDATE_PLAYLIST
     * event is also received by this fragment, which reloads its list in response.
     */
    private static void onDeletePlaylistResult(BaseActivity baseActivity, ArrayList<Playlist> selectedPlaylist, MusicFragment parentFragment, MaterialDialog dialog, boolean isDeleted) {
        if (isDeleted) {
            MediaUtils.showToastRes(baseActivity, R.string.str_delete_playlist_success);
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
            // The second event carries the deleted playlists and a true flag, so subscribers can
            // tell which entries were removed.
            EventBus.getDefault().post(new EventMessage(EventType.DELETE_PLAYLIST_FOLDER, selectedPlaylist, true));
            if (parentFragment != null)
                parentFragment.onBackAction();
            dialog.dismiss();
        }

        baseActivity.hideLoading();
    }

    private static void onDeletePlaylistError(BaseActivity baseActivity, Throwable throwable) {
        baseActivity.hideLoading();
        MediaUtils.showToastRes(baseActivity, R.string.str_delete_playlist_fail);
    }

    /**
     * A null result keeps the current list but still hides loading. A non-null result replaces the
     * list contents and refreshes the adapter's hidden-folder filter. It also shows the count in
     * the search hint: with 5 playlists the hint reads the filter label followed by " (5)".
     */
    private void onPlaylistsLoaded(List<Playlist> newPlaylists) {
        if (newPlaylists != null) {
            playlists.clear();
            playlists.addAll(newPlaylists);
            if (adapter != null)
                adapter.setExcludedFilters(null, playlistRepository.getHiddenFolderSongs());
            if (edtSearch != null)
                edtSearch.setHint(getBaseActivity().getString(R.string.filter_by_name) + " (" + newPlaylists.size() + ")");
        }
        hideLoading();
    }

    /**
     * On failure the list is emptied rather than left stale, and the hint count is forced to 0.
     */
    private void onPlaylistsLoadFailed(Throwable throwable) {
        playlists.clear();
        if (adapter != null)
            adapter.setExcludedFilters(null, playlistRepository.getHiddenFolderSongs());
        if (edtSearch != null)
            edtSearch.setHint(getBaseActivity().getString(R.string.filter_by_name) + " (0)");
        hideLoading();
    }

    /**
     * Success callback of the name lookup in checkAndCreatePlaylist. A found playlist means the
     * name is taken: a toast is shown and the duplicate dialog stays open, because of
     * autoDismiss(false). A null value takes no action here.
     */
    private void onDuplicateNameCheck(Playlist duplicatePlaylist) {
        if (duplicatePlaylist != null) {
            MediaUtils.showToastRes(getContext(), R.string.msg_playlist_name_exist);
        }
    }

    /**
     * Runs on the main thread after renamePlaylist has already restored the old name on failure.
     * On success it posts a general update and a RENAME_PLAYLIST event with the new name and
     * playlist id, so open detail screens can follow the change.
     */
    private static void onRenameResult(String name, Playlist playlist, BaseActivity baseActivity, Boolean isRenamed) {
        if (isRenamed) {
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
            EventBus.getDefault().post(new EventMessage(EventType.RENAME_PLAYLIST, name, playlist.getId()));
            MediaUtils.showToastRes(baseActivity, R.string.str_rename_playlist_success);
        } else {
            MediaUtils.showToastRes(baseActivity, R.string.str_rename_playlist_faild);
        }
    }

    private static void onRenameError(BaseActivity baseActivity, Throwable throwable) {
        MediaUtils.showToastRes(baseActivity, R.string.str_rename_playlist_faild);
    }

    @Override
    public void onSearchSubmitted(TextView textView) {
        // Hands the search result count view to the adapter, which owns updating it.
        if (adapter != null)
            adapter.setCountView(textView);
    }

    @Override
    public void onBackAction() {
        // Only acts while selection mode is on. It clears the selection and restores the rows that
        // refreshSelection hid; outside selection mode this does nothing.
        if (adapter != null && adapter.isSelectionMode()) {
            adapter.clearSelection();
            llSearch.setVisibility(View.GONE);
            ll_action.setVisibility(View.VISIBLE);
            llCreatePlaylist.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFilterClicked(View v) {
        // Only an image view is passed to the adapter as the select-all button; any other view
        // type is ignored.
        if (v instanceof AppCompatImageView) {
            if (adapter != null)
                adapter.setSelectAllButton((AppCompatImageView) v);
        }
    }

    /**
     * An empty trimmed name shows a toast and leaves the dialog open. Otherwise the name is looked
     * up; the result is handled by onDuplicateNameCheck on success and by onDuplicateError on
     * error.
     */
    public void checkAndCreatePlaylist(MaterialDialog dialog, Playlist playlist) {
        String name = dialog.getInputEditText().getText().toString().trim();
        if (name.isEmpty()) {
            MediaUtils.showToastRes(getContext(), R.string.msg_playlist_name_empty);
        } else {
            disposables.add(playlistRepository.findPlaylist(name, false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(MainThreadScheduler.getMainScheduler())
                    .subscribe(this::onDuplicateNameCheck, error -> onDuplicateError(name, playlist, dialog, error)));
        }

    }

    private void onDuplicateError(String name, Playlist playlist, MaterialDialog dialog, Throwable throwable) {
        // Only a NullPointerException from the name lookup counts as "name is free" and starts the
        // copy. Any other error shows the duplicate-failure message and closes the dialog.
        if (throwable instanceof NullPointerException) {
            duplicatePlaylist(name, playlist);
        } else {
            MediaUtils.showToastRes(getContext(), R.string.str_create_duplicate_playlist_fail);
        }
        dialog.dismiss();
    }

    /**
     * Positive-button handler of the duplicate dialog. The dialog stays open until
     * onDuplicateError dismisses it or the user cancels.
     */
    private void onDuplicateConfirm(Playlist playlist, MaterialDialog dialog, DialogAction which) {
        checkAndCreatePlaylist(dialog, playlist);
    }

    /**
     * The input is prefilled with the pre_duplicate prefix followed by the source name, so an
     * unchanged confirmation tries that derived name. The dialog uses the shared static slot, so
     * it will not open while a rename or delete dialog is showing.
     */
    public void showDuplicatePlaylistDialog(final Playlist playlist) {

        if (dialog != null && dialog.isShowing())
            return;
        ThemeManager.getInstance();
        int themeColorAccent = ThemeManager.getCurrentThemeColor();
        dialog = new MaterialDialog.Builder(getBaseActivity())
                .typeface(getMediumTypeface(getBaseActivity()), getRegularTypeface(getBaseActivity()))
                .backgroundColor(themeColorAccent)
                .title(R.string.duplicate_playlist_title)
                .autoDismiss(false)
                .titleColor(Color.WHITE)
                .contentColor(Color.WHITE)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input(getString(R.string.add_new_playlist_hint),
                        getString(R.string.pre_duplicate) + playlist.getPlaylistName()
                        , (dialog, input) -> {
                        })

                .negativeColor(getResources().getColor(R.color.green))
                .negativeText(R.string.msg_cancel)
                .onNegative(this::dismissRenameDialog)
                .positiveColor(getResources().getColor(R.color.green))
                .positiveText(R.string.msg_ok)
                .cancelable(false)
                .onPositive((dialog, which) -> onDuplicateConfirm(playlist, dialog, which))
                .build();
        // Buttons are styled after build() and before show(), so the change is in place before the
        // dialog first appears.
        styleDialogButtons(dialog);
        dialog.getInputEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        dialog.getInputEditText().setTypeface(getRegularTypeface(getBaseActivity()));

        dialog.show();
    }

    @Override
    public boolean canDismiss() {
        // Reports the adapter's selection state; with no adapter it reports false.
        if (adapter != null)
            return adapter.isSelectionMode();
        return false;
    }

    /**
     * Opens the video player with a queue built from a copy of the queried list, tagged with the
     * playlist name and id. An empty result shows the no-media toast instead.
     */
    private void playAllVideos(final String name, final Playlist playlist, List<Media> videosNew) {
        if (videosNew.size() > 0) {
            PlaybackQueue playbackQueue = new PlaybackQueue(new ArrayList<>(videosNew), name, playlist.getId(), true);
            activity.openVideoPlayer(playbackQueue);
        } else {
            MediaUtils.showToastRes(getContext(), R.string.no_video_in_playlist);
        }

    }

    private void onPlayAllError(Throwable throwable) {
        MediaUtils.showToastRes(getContext(), R.string.no_video_in_playlist);
    }

    /**
     * Same as playAllVideos, but the queue goes to background playback. This is the audio path
     * used by pw_play_audio.
     */
    private void playAllAudio(final String name, final Playlist playlist, List<Media> songsNew) {
        if (songsNew.size() > 0) {
            PlaybackQueue playbackQueue = new PlaybackQueue(new ArrayList<>(songsNew), name, playlist.getId(), true);
            activity.playInBackground(playbackQueue);
        } else {
            MediaUtils.showToastRes(getContext(), R.string.no_video_in_playlist);
        }

    }

    private void onPlayAudioError(Throwable throwable) {
        MediaUtils.showToastRes(getContext(), R.string.no_video_in_playlist);
    }

    /**
     * Sharing is handed to MediaUtils together with this fragment's disposables, so any work it
     * adds is cleared with the fragment.
     */
    private void sharePlaylist(List<Media> videos) {
        if (videos.size() > 0) {
            MediaUtils.shareMedia(activity, new ArrayList<>(videos), disposables);
        } else {
            MediaUtils.showToastRes(getContext(), R.string.no_video_in_playlist);
        }
    }

    private void onShareError(Throwable throwable) {
        // The throwable's message is shown as is, which may be null.
        showError(throwable.getMessage());
    }

    /**
     * Shows loading; onDuplicateSuccess and onDuplicateCreateError both hide it again, so the
     * indicator ends on either outcome.
     */
    public void duplicatePlaylist(String name, Playlist playlist) {
        showLoading();
        // The order matters. createPlaylist must emit the new playlist before its id can receive
        // the source's media, and the result of that step is what updatePlaylists writes. Both
        // getVideosNew() and getSongsNew() of the source are copied.
        disposables.add(playlistRepository
                .createPlaylist(name, false)
                .flatMap(myPlaylist -> addVideosToPlaylist(playlist, myPlaylist))
                .flatMap(this::insertSongs)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(this::onDuplicateSuccess, this::onDuplicateCreateError));
    }

    /**
     * Adds the source playlist's media to the new playlist's id, then wraps the new playlist in a
     * one-element list for the next step. The repository calls here are made directly inside the
     * flatMap, on the io scheduler set by subscribeOn.
     */
    private Observable<List<Playlist>> addVideosToPlaylist(Playlist playlist, Playlist myPlaylist) {
        playlistRepository.addMediaToPlaylist(new ArrayList<>(playlist.getVideosNew()), myPlaylist.getId());
        playlistRepository.addMediaToPlaylist(new ArrayList<>(playlist.getSongsNew()), myPlaylist.getId());
        return Observable.just(Collections.singletonList(myPlaylist));
    }

    /**
     * Receives the one-element list from addVideosToPlaylist. Index 0 is always the newly created
     * playlist.
     */
    private Observable<Boolean> insertSongs(List<Playlist> playlists) {
        return playlistRepository.updatePlaylist(playlists.get(0));
    }

    private void onDuplicateCreateError(Throwable throwable) {
        hideLoading();
        MediaUtils.showToastRes(getContext(), R.string.str_create_duplicate_playlist_fail);
    }

    /**
     * Posting UPDATE_PLAYLIST also reaches this fragment's onMessageEvent, which reloads the list
     * so the copy appears.
     */
    private void onDuplicateSuccess(Boolean result) {
        EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
        hideLoading();
        MediaUtils.showToastRes(getContext(), R.string.str_create_duplicate_playlist_success);

    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        // The isRegistered guard makes repeated view setup safe: EventBus rejects a second
        // registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        activity = (MainActivity) getActivity();
        // The adapter is built over the same playlists list that onPlaylistsLoaded later refills.
        // Its item clicks come back to this fragment's onClick.
        adapter = new PlayListAdapter(playlists, activity);
        adapter.setExcludedFiltersQuietly(null, playlistRepository.getHiddenFolderSongs());
        adapter.setAudioMode(true);
        adapter.setItemClickListener(this);
        rvFolderSong.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvFolderSong.setAdapter(adapter);
        llSearch.setVisibility(View.GONE);
        llCreatePlaylist.setVisibility(View.VISIBLE);

        // The floating add button belongs to the activity, not this layout. It is re-pointed at
        // this fragment so its clicks reach the create-playlist case in onClick.
        fabAdd = this.activity.fbAdd;
        applyTint(null, fabAdd, true);
        this.fabAdd.setOnClickListener(this);

        // Loading starts only after the adapter is attached, so the load callbacks can refresh it.
        loadPlaylists();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (disposables != null) {
            // clear() cancels pending queries and writes but leaves the container usable.
            disposables.clear();
        }
        // The bottom sheet and its row views are static, so they are released here to stop them
        // outliving this fragment.
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
            bottomSheetDialog = null;
        }
        itemNameView = null;
        shuffleAllView = null;
        playNextView = null;
        addToQueueView = null;
        addToPlaylistView = null;
        renameView = null;
        deleteView = null;
        // Because the dialog slot is static, this dismisses whichever rename, delete or duplicate
        // dialog is open, including one opened through the static methods.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Inflates the already-loaded native ad into the bottom banner container. onViewCreated only
     * calls this when AdHolder.nativeAd is non-null.
     */
    public void loadBannerAd() {
        AdsHelper.showNativeAd(getActivity(),
                AdHolder.nativeAd,
                R.layout.layout_ads_mp_item_song_list,
                llBannerBottom,
                false);
    }

    @Override
    @OnClick(2131362498)
    public void onClick(View v) {
        // One handler for the create buttons, the row buttons (pw_ ids), the bottom-sheet rows
        // (tv_ ids) and the row itself. The clicked view's plain tag supplies the Playlist in
        // every case except playlist creation.
        switch (v.getId()) {
            case R.id.fb_add_playlist:
            case R.id.ll_create_playlist:
            case R.id.btn_create_playlist:
                // Creation is delegated to the shared dialog presenter with this fragment's
                // activity, disposables and repository.
                PlaylistDialogPresenter.showCreatePlaylistDialog(this.activity, this.disposables, this.playlistRepository, null, null, true, null);
                break;
            case R.id.tv_play_next:
                ((com.google.android.material.bottomsheet.BottomSheetDialog) v.getTag(R.id.flMain)).cancel();
                Playlist playlist = (Playlist) v.getTag();
                // Play-next and add-to-queue use the playlist's in-memory songs, unlike
                // pw_play_audio, which queries the repository. The second argument to
                // addAllToQueue is true here and false under add-to-queue, and an empty list is
                // never sent.
                ArrayList medias = new ArrayList<>(playlist.getSongsNew());
                if (medias.size() > 0) {
                    activity.getVideoService().addAllToQueue(medias, true);
                }
                break;
            case R.id.tv_add_to_queue:
                ((com.google.android.material.bottomsheet.BottomSheetDialog) v.getTag(R.id.flMain)).cancel();
                playlist = (Playlist) v.getTag();
                medias = new ArrayList<>(playlist.getSongsNew());
                if (medias.size() > 0) {
                    activity.getVideoService().addAllToQueue(medias, false);
                }
                break;
            case R.id.tv_shuffer_all:
                ((com.google.android.material.bottomsheet.BottomSheetDialog) v.getTag(R.id.flMain)).cancel();
                playlist = (Playlist) v.getTag();
                List songs = playlist.getSongsNew();
                // Shuffle-all skips a null or empty song list without any toast.
                if (songs != null && songs.size() > 0)
                    FolderSongFragment.playMediaList(new ArrayList<Media>(songs), activity, false, playlist.getId());
                break;
            case R.id.pw_play_audio:
                Playlist audioPlaylist = (Playlist) v.getTag();
                if (audioPlaylist != null) {
                    String nameList = audioPlaylist.getPlaylistName();

                    // The repository query applies the saved detail sort and order and excludes
                    // hidden folders. The result is handed to playAllAudio on the main thread.
                    disposables.add(playlistRepository.queryPlaylistSongs(audioPlaylist.getId(),
                            playlistRepository.getPlaylistDetailSortBy(),
                            playlistRepository.getPlaylistDetailOrderBy(),
                            true,
                            null,
                            playlistRepository.getHiddenFolderSongs())
                            .subscribeOn(Schedulers.io())
                            .observeOn(MainThreadScheduler.getMainScheduler())
                            .subscribe((songList) -> playAllAudio(nameList, audioPlaylist, new ArrayList<>(songList)), this::onPlayAudioError));


                } else {
                    MediaUtils.showToastRes(getContext(), R.string.no_video_in_playlist);
                }
                break;

            case R.id.tv_add_to_playlist:
                ((com.google.android.material.bottomsheet.BottomSheetDialog) v.getTag(R.id.flMain)).cancel();
                playlist = (Playlist) v.getTag();
                // The sheet is cancelled first. The playlist itself is then passed as the source
                // to add into another playlist.
                PlaylistDialogPresenter.showAddToPlaylistSheet(this.activity, disposables, playlistRepository, playlist, null, true, null);
                break;
            case R.id.pw_play_all:
                Playlist videoPlaylist = (Playlist) v.getTag();
                if (videoPlaylist != null) {
                    String nameList = videoPlaylist.getPlaylistName();
                    // Same query pattern as pw_play_audio but for videos; the result goes to
                    // playAllVideos, which opens the player.
                    disposables.add(playlistRepository.queryPlaylistVideos(videoPlaylist.getId(),
                            playlistRepository.getPlaylistDetailSortBy(),
                            playlistRepository.getPlaylistDetailOrderBy(),
                            true,
                            null,
                            playlistRepository.getHiddenFolderSongs())
                            .subscribeOn(Schedulers.io())
                            .observeOn(MainThreadScheduler.getMainScheduler())
                            .subscribe((vidoeList) -> playAllVideos(nameList, videoPlaylist, new ArrayList<>(vidoeList)), this::onPlayAllError));
                } else {
                    MediaUtils.showToastRes(getContext(), R.string.no_video_in_playlist);
                }
                break;
            // Falls through to pw_rename after cancelling the sheet, so both entries open the same
            // rename dialog.
            case R.id.tv_rename:
                ((com.google.android.material.bottomsheet.BottomSheetDialog) v.getTag(R.id.flMain)).cancel();
            case R.id.pw_rename:
                playlist = (Playlist) v.getTag();
                PlaylistSongFragment.showRenamePlaylistDialog(this.activity, disposables, playlistRepository, playlist);
                break;
            case R.id.pw_duplicate:
                playlist = (Playlist) v.getTag();
                showDuplicatePlaylistDialog(playlist);
                break;
            // Falls through to pw_delete after cancelling the sheet. In both cases the delete
            // dialog gets a one-element list and no parent fragment, so a successful delete does
            // not navigate back.
            case R.id.tv_delete:
                ((com.google.android.material.bottomsheet.BottomSheetDialog) v.getTag(R.id.flMain)).cancel();
            case R.id.pw_delete:
                playlist = (Playlist) v.getTag();
                ArrayList<Playlist> selectedPlaylist = new ArrayList<Playlist>();
                selectedPlaylist.add(playlist);
                showDeletePlaylistDialog(this.activity, disposables, playlistRepository, selectedPlaylist, null);
                break;
            case R.id.pw_share:
                playlist = (Playlist) v.getTag();
                // The share action requires at least one video in the in-memory playlist before it
                // queries the repository for the full video list.
                if (playlist != null && playlist.getVideosNew().size() > 0) {
                    disposables.add(playlistRepository.queryPlaylistVideos(playlist.getId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(MainThreadScheduler.getMainScheduler())
                            .subscribe(videos -> sharePlaylist(new ArrayList<>(videos)), this::onShareError));
                } else {
                    MediaUtils.showToastRes(getContext(), R.string.no_video_in_playlist);
                }
                break;
            // Passing this fragment as the listener makes the sheet's rows come back into this
            // same method under their tv_ ids.
            case R.id.ib_item_playlist_more:
                playlist = (Playlist) v.getTag();
                showPlaylistBottomSheet(this.activity, playlist, (View.OnClickListener) this);
                break;
            default:
                // Any other id is treated as a click on a playlist row and opens its detail screen
                // in the fr_content_search container, with musicFragment as its parent.
                playlist = (Playlist) v.getTag();
                detailFragment = PlaylistDetailFragment.newInstance(playlist, playlist.getPlaylistName(), false);
                detailFragment.setParentFragment(musicFragment);
                activity.addFragment(detailFragment, "PlaylistDetailFragment", R.id.fr_content_search);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {

        // Playlist updates, folder song changes, REFRESH_FOR_POS and SONG_LIST_CHANGED all reload
        // the full list. UPDATE_PLAYLIST_DETAIL only re-applies the hidden-folder filter to the
        // adapter, and CHANGE_THEME re-runs onAttachedHook.
        if (event.type == EventType.UPDATE_PLAYLIST || event.type == EventType.UPDATE_FOLDER_SONGS) {
            loadPlaylists();
        } else if (event.type == EventType.UPDATE_PLAYLIST_DETAIL || event.type == EventType.UPDATE_FOLDER_SONGS) {
            if (adapter != null)
                adapter.setExcludedFilters(null, playlistRepository.getHiddenFolderSongs());
        } else if (event.type == EventType.CHANGE_THEME) {
            onAttachedHook();

        } else if (event.type == EventType.REFRESH_FOR_POS) {
            loadPlaylists();
        } else if (event.type == EventType.SONG_LIST_CHANGED) {
            loadPlaylists();
        }
    }

    @Override
    public ArrayList getSelectedSongs() {
        // Returns the adapter's selected playlists, which are Playlist objects despite the method
        // name. Returns null before the adapter exists.
        if (adapter != null)
            return adapter.getSelectedPlaylists();
        else
            return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = true;
    }

    @Override
    public boolean isSortable() {
        // Delegates to the adapter's select-all toggle and returns its result; returns false with
        // no adapter.
        if (adapter != null)
            return adapter.toggleSelectAll();
        else
            return false;
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(isFragmentVisible_);
        userVisible = isFragmentVisible_;
    }

    @Override
    protected void applySearch(String query_, boolean restored_) {
        if (this.adapter == null) {
            return;
        }
        // Cleared first so each search starts from an empty result instead of adding to the
        // previous one.
        filteredPlaylists.clear();
        // An empty query shows the full list again and clears searchPending. A non-empty query
        // shows the filtered list and sets searchPending to true.
        if (TextUtils.isEmpty(query_)) {
            if (adapter != null) {
                adapter.setPlaylists(playlists);
            }
            searchPending = false;
            return;
        }

        if (restored_) {
            KeyboardUtils.hideKeyboardDelayed(getActivity(), edtSearch);
        }
        Iterator<Playlist> it = playlists.iterator();
        // Matching is a case-insensitive substring test: the query "RoCk" becomes "rock" and
        // matches a playlist named "Classic Rock".
        String query_name = query_.toLowerCase();
        Playlist obj;
        if (it != null) {
            while (it.hasNext()) {
                obj = it.next();
                if (obj.getPlaylistName().toLowerCase().contains(query_name))
                    filteredPlaylists.add(obj);
            }
        }
        if (adapter != null) {
            adapter.setPlaylists(filteredPlaylists);
        }
        searchPending = true;
    }

    @Override
    public void onSelectionCleared() {
        // Looks up the activity's add button only if it was not cached, then makes this fragment
        // its click target again after a selection ends.
        if (fabAdd == null && activity != null) {
            fabAdd = activity.findViewById(R.id.fb_add_playlist);
        }
        if (fabAdd != null) {
            fabAdd.setOnClickListener(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The banner is filled only when a native ad is already loaded; nothing here requests one.
        if (AdHolder.nativeAd != null) {
            loadBannerAd();
            adShown = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Entering selection mode shows the select-all bar in place of the action row and the create
     * row. onBackAction reverses all three.
     */
    @Override
    public void refreshSelection() {
        if (adapter != null) {
            adapter.setSelectionMode(true);
            llSearch.setVisibility(View.VISIBLE);
            ll_action.setVisibility(View.GONE);
            llCreatePlaylist.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the current search matches. applySearch refills it and passes it to the adapter in
     * place of the full list.
     */
    protected List<Playlist> filteredPlaylists = new ArrayList<Playlist>();

    /**
     * Static row views of the current bottom sheet. showPlaylistBottomSheet reassigns them for
     * each new sheet and onDestroy sets them to null.
     */
    static TextView itemNameView;
    static TextView shuffleAllView;
    static TextView playNextView;
    static TextView addToQueueView;
    static TextView addToPlaylistView;
    static TextView renameView;
    static TextView deleteView;

    /**
     * The single open playlist bottom sheet, shared across instances. It is rebuilt on each
     * showPlaylistBottomSheet call and cancelled by onClick through each row's R.id.flMain tag.
     */
    static com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog;
}
