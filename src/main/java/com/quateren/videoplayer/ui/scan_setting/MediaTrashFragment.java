/*
 * Shows the media items in the trash in a selectable list, videos or songs depending on the
 * isVideo argument, where the user can filter by title, sort, and restore or permanently delete
 * the selection. loadMedia queries the trashed items through the repository on an IO thread and
 * hands them to updateVideoList or updateSongList, which keep the full set in mediaList and give
 * the adapter its own copy. Filtering builds filteredList and sorting reorders both lists with
 * SortComparator, which reads the shared sortType and sortOrder fields. restoreSelected and
 * deleteSelected open a confirmation dialog whose positive button runs executeTrashAction. Its
 * result handlers post EventBus messages that come back through onMessageEvent and reload the
 * list.
 */
package com.quateren.videoplayer.ui.scan_setting;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quateren.videoplayer.MvpApp;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Folder;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.data.db.model.Song;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.main.MainActivity;

import app.theme.ThemeManager;

import app.event.EventMessage;
import app.event.EventType;

import app.util.KeyboardUtils;
import app.util.MediaFileUtils;
import app.util.MediaUtils;
import app.util.TimeFormat;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import app.theme2.BaseActivity;
import app.theme2.ItemHolder;

import cache.CacheManager;

import org.greenrobot.eventbus.ThreadMode;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.scheduler.MainThreadScheduler;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

import app.data.facade.DataAccess;

import app.sort.SortType;

import app.preferences.PreferenceStore;

import app.folderdetail.FolderDetailPresenter;

/**
 * Also acts as the click listener for views tagged with a Folder; such clicks toggle that folder
 * in the hidden-folder setting.
 */
public class MediaTrashFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.ll_selected_all)
    View ll_selected_all;

    @BindView(R.id.et_input_text)
    EditText edtSearch;
    @BindView(R.id.iv_close_filter)
    View iv_close_filter;

    MainActivity mainActivity;

    /**
     * Set from outside through setSortIcon. The adapter tints it with the theme color while every
     * row is selected and clears the tint otherwise, so it doubles as a select-all indicator.
     */
    public AppCompatImageView sortIcon;
    /**
     * Set through setCountView and may stay null, which every writer checks; it shows the selected
     * count zero-padded by MediaUtils.padZero.
     */
    TextView countView;
    @BindView(R.id.rv_songs)
    RecyclerView rvFolderSong;
    /**
     * Filled in initViews; it serves the trash queries, the update and delete calls, and the sort
     * and hidden-folder preferences, and onClick reads it as a PreferenceStore.
     */
    DataAccess repository;
    /**
     * Every Rx subscription this fragment starts is added here.
     */
    CompositeDisposable disposables;
    private MediaTrashAdapter adapter;
    PopupWindow sortPopup;
    /**
     * searchFocused mirrors the filter box focus. searchTouched marks focus the user gave by touch
     * or that this code restored on purpose, so onFocusChange can tell it apart from focus the box
     * gets on its own.
     */
    boolean searchFocused, searchTouched;
    private boolean visibleToUser;
    private boolean resumed;

    private MaterialDialog dialog;
    public boolean selectionActive = false;
    ArrayList<Folder> folders = new ArrayList<>();

    /**
     * Read from the arguments in onViewReady; it picks the query, row layout, sort settings,
     * dialog texts and posted event types.
     */
    boolean isVideo = false;
    /**
     * Full unfiltered list of trashed items. filterMedia and sortMedia read it, while the adapter
     * keeps a separate list.
     */
    public List<Media> mediaList = new ArrayList<>();
    protected String searchText = "";
    /**
     * Tells sortMedia whether the adapter currently shows filteredList or mediaList.
     */
    protected boolean isFiltered = false;
    List<Media> filteredList = new ArrayList<>();
    boolean pendingRefresh = false;

    /**
     * Error path of the song restore chain: the dialog stays open, and only the loading state and
     * a failure toast change.
     */
    private void onRestoreSongError(Throwable t) {
        hideLoading();
        showMessage(R.string.msg_restore_song_failed);
    }

    /**
     * Receives the Boolean from repository.deleteMedia on the main thread. On true it clears the
     * selection and posts the update events plus DELETE_VIDEOS carrying the deleted list;
     * UPDATE_VIDEO also makes this fragment call loadMedia through onMessageEvent. The dialog is
     * dismissed and loading hidden on both outcomes.
     */
    private void onDeleteVideoResult(final List<Media> list, final MaterialDialog dialog, Boolean result) {
        if (result) {
            showMessage(R.string.msg_delete_video_success);
            if (adapter != null) {
                adapter.resetSelection();
            }
            adapter.getItemCount();
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER));
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_VIDEO));
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_SEARCH));
            EventBus.getDefault().post(new EventMessage(EventType.DELETE_VIDEOS, list));
        } else {
            showMessage(R.string.msg_delete_video_failed);
        }
        dialog.dismiss();
        hideLoading();
    }

    private void onDeleteVideoError(Throwable t) {
        hideLoading();
        showMessage(R.string.msg_delete_video_failed);
    }

    /**
     * Song counterpart of onDeleteVideoResult. Its toasts go through mainActivity rather than
     * showMessage, and UPDATE_FOLDER_SONGS triggers this fragment's own reload.
     */
    private void onDeleteSongResult(final List<Media> list, MaterialDialog dialog, Boolean result) {
        if (result) {
            Toast.makeText(mainActivity.getApplicationContext(), mainActivity.getResources().getString(R.string.msg_delete_music_success), Toast.LENGTH_SHORT).show();
            if (adapter != null) {
                adapter.resetSelection();
            }
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER_SONGS));
            EventBus.getDefault().post(new EventMessage(EventType.DELETE_SONGS, list));
        } else {
            Toast.makeText(mainActivity, mainActivity.getResources().getString(R.string.msg_delete_music_failed), Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
        hideLoading();
    }

    private void onDeleteSongError(Throwable t) {
        hideLoading();
        Toast.makeText(mainActivity, mainActivity.getResources().getString(R.string.msg_delete_music_failed), Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs inside Single.create for the video restore. It clears the trash flag and trash time on
     * each item in place, so the same objects are then saved by repository.updateVideos. Every
     * item is cast to Video, so the list has to come from a video-mode adapter.
     */
    private static void markVideosRestored(List<Media> list, SingleEmitter<List<Video>> emitter) {
        List<Video> videos = new ArrayList<>();
        for (Media media : list) {
            media.setInTrash(false);
            media.setTimeInTrash(0L);
            videos.add((Video) media);
        }
        emitter.onSuccess(videos);
    }

    /**
     * Dismisses the dialog on both outcomes. On success the UPDATE_VIDEO post leads onMessageEvent
     * to call loadMedia again.
     */
    private void onRestoreVideoResult(MaterialDialog dialog, Boolean result) {
        if (result) {
            if (adapter != null) {
                adapter.resetSelection();
            }
            showMessage(R.string.msg_restore_video_success);
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER));
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_VIDEO));
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_SEARCH));
        } else {
            showMessage(R.string.msg_restore_video_failed);
        }
        dialog.dismiss();
        hideLoading();
    }

    private void onRestoreVideoError(Throwable t) {
        hideLoading();
        showMessage(R.string.msg_restore_video_failed);
    }

    /**
     * Same as markVideosRestored, but each item is cast to Song for repository.updateSongs.
     */
    private static void markSongsRestored(List<Media> list, SingleEmitter<List<Song>> emitter) {
        List<Song> songs = new ArrayList<>();
        for (Media media : list) {
            media.setInTrash(false);
            media.setTimeInTrash(0L);
            songs.add((Song) media);
        }
        emitter.onSuccess(songs);
    }

    /**
     * On success the UPDATE_FOLDER_SONGS post makes onMessageEvent reload this list; the dialog is
     * dismissed either way.
     */
    private void onRestoreSongResult(MaterialDialog dialog, Boolean result) {
        if (result) {
            if (adapter != null) {
                adapter.resetSelection();
            }
            showMessage(R.string.msg_restore_song_success);
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER_SONGS));
        } else {
            showMessage(R.string.msg_restore_song_failed);
        }
        dialog.dismiss();
        hideLoading();
    }

    /**
     * Load failures are swallowed, and the list keeps whatever it showed before.
     */
    private static void ignoreVideoLoadError(Throwable t) {
    }

    /**
     * Replaces mediaList and puts the count in the filter hint; for example, 4 videos give the
     * filter_by_name text followed by (4). The first call creates the adapter and layout manager,
     * and later calls reuse the adapter. The adapter gets its own copy because replaceItems clears
     * the adapter list before adding; if that list were mediaList itself, filterMedia would empty
     * it.
     */
    private void updateVideoList(List<Video> videos) {
        mediaList.clear();
        mediaList.addAll(videos);
        edtSearch.setHint(getBaseActivity().getString(R.string.filter_by_name) + " (" + videos.size() + ")");
        if (adapter == null) {
            adapter = new MediaTrashAdapter(new ArrayList<>(videos));
            rvFolderSong.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
            rvFolderSong.setAdapter(adapter);
        } else {
            adapter.replaceItems(new ArrayList<>(videos));
        }
    }

    private static void ignoreLoadError(Throwable t) {
    }

    /**
     * Song twin of updateVideoList, with the same rule that the adapter gets a copy of the list.
     */
    private void updateSongList(List<Song> list) {
        mediaList.clear();
        mediaList.addAll(list);
        edtSearch.setHint(getBaseActivity().getString(R.string.filter_by_name) + " (" + list.size() + ")");
        if (adapter == null) {
            adapter = new MediaTrashAdapter(new ArrayList<>(list));
            rvFolderSong.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
            rvFolderSong.setAdapter(adapter);
        } else {
            adapter.replaceItems(new ArrayList<>(list));
        }
    }

    /**
     * The flag travels in the arguments Bundle so it survives fragment re-creation, and
     * onViewReady reads it back under the same key.
     */
    public static MediaTrashFragment newInstance(boolean isVideo) {
        Bundle args = new Bundle();
        args.putBoolean("isVideo", isVideo);
        MediaTrashFragment f = new MediaTrashFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * Does nothing until the first load has created the adapter. An empty query shows the full
     * mediaList again and clears isFiltered. Otherwise it keeps items whose title contains the
     * query ignoring case, so the query Cat keeps My cat video. It then sorts the matches with the
     * stored settings before showing them.
     */
    private void filterMedia(String query, boolean hideKeyboard) {
        if (adapter == null) {
            return;
        }
        filteredList.clear();
        if (TextUtils.isEmpty(query)) {
            if (adapter != null) {
                adapter.replaceItems(mediaList);
            }
            isFiltered = false;
            return;
        }
        // Only the editor search action passes true here; typing filters with the keyboard left
        // open.
        if (hideKeyboard) {
            KeyboardUtils.hideKeyboardDelayed(getContext(), edtSearch);
        }

        Iterator<Media> iterator = mediaList.iterator();
        String queryLower = query.toLowerCase();
        if (iterator != null) {
            while (iterator.hasNext()) {
                Media media = iterator.next();
                String titleLower = media.getTitle().toLowerCase();
                if (titleLower.contains(queryLower)) {
                    filteredList.add(media);
                }
            }
        }
        if (adapter != null) {
            // sortOrder and sortType are loaded before sorting because SortComparator reads them
            // on every compare.
            sortOrder = isVideo ? repository.getVideoOrderBy() : repository.getAudioOrderBy();
            sortType = isVideo ? repository.getVideoSortBy() : repository.getAudioSortBy();
            Collections.sort(filteredList, new SortComparator());
            adapter.replaceItems(filteredList);
        }
        isFiltered = true;
    }

    /**
     * Ignores events meant for the other media kind: SORT_FOLDER_DETAIL arrives as true and
     * SORT_AUDIO as false. It reloads the stored sort settings, sorts both lists in place and
     * shows whichever one is active.
     */
    private void sortMedia(boolean isVideoFragment) {
        if (isVideoFragment != isVideo) {
            return;
        }
        sortOrder = isVideo ? repository.getVideoOrderBy() : repository.getAudioOrderBy();
        sortType = isVideo ? repository.getVideoSortBy() : repository.getAudioSortBy();
        Collections.sort(filteredList, new SortComparator());
        Collections.sort(mediaList, new SortComparator());
        if (adapter != null) {
            adapter.replaceItems(isFiltered ? filteredList : mediaList);
        }
    }

    /**
     * Runs the confirmed action on the chosen items. Restore marks the items, saves them through
     * the repository on an IO thread and reports on the main thread. Delete first runs the access
     * check and then calls repository.deleteMedia.
     */
    public void executeTrashAction(MaterialDialog dialog, List<Media> list, boolean restore) {
        showLoading();

        if (restore) {
            if (isVideo) {
                // The marking step runs when the chain is subscribed, so it runs on the IO
                // scheduler along with the update that follows.
                Single<List<Video>> markVideos = Single.create(emitter -> markVideosRestored(list, emitter));
                MediaTrashFragment fragment = this;
                disposables.add(markVideos
                        .flatMapObservable(new Function<List<Video>, Observable<Boolean>>() {
                            @Override
                            public Observable<Boolean> apply(List<Video> items) {
                                return repository.updateVideos(items);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(MainThreadScheduler.getMainScheduler())
                        .subscribe(result -> fragment.onRestoreVideoResult(dialog, result),
                                error -> fragment.onRestoreVideoError(error)));
            } else {
                Single<List<Song>> markSongs = Single.create(emitter -> markSongsRestored(list, emitter));
                MediaTrashFragment fragment = this;
                disposables.add(markSongs
                        .flatMapObservable(new Function<List<Song>, Observable<Boolean>>() {
                            @Override
                            public Observable<Boolean> apply(List<Song> items) {
                                return repository.updateSongs(items);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(MainThreadScheduler.getMainScheduler())
                        .subscribe(result -> fragment.onRestoreSongResult(dialog, result),
                                error -> fragment.onRestoreSongError(error)));
            }
            // Restore never reaches the access check or the deletion below.
            return;
        }

        // The loop stops at the first item for which MediaFileUtils.canAccessMedia returns true.
        // In that case loading ends, the content overlay is added, nothing is deleted and the
        // dialog stays open. Deletion goes ahead only when the check returns false for every item.
        boolean hasRestrictedMedia = false;
        Iterator<Media> iterator = list.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Media media = iterator.next();
            if (MediaFileUtils.canAccessMedia(mainActivity, media)) {
                hasRestrictedMedia = true;
                break;
            }
        }
        if (hasRestrictedMedia) {
            hideLoading();
            MediaFileUtils.addContentOverlay(mainActivity);
            return;
        }

        // Both kinds use the same deleteMedia call and differ only in which result and error
        // handlers receive the outcome.
        if (isVideo) {
            MediaTrashFragment fragment = this;
            disposables.add(repository.deleteMedia(mainActivity, list)
                    .subscribeOn(Schedulers.io())
                    .observeOn(MainThreadScheduler.getMainScheduler())
                    .subscribe(result -> fragment.onDeleteVideoResult(list, dialog, result),
                            error -> fragment.onDeleteVideoError(error)));
        } else {
            MediaTrashFragment fragment = this;
            disposables.add(repository.deleteMedia(mainActivity, list)
                    .subscribeOn(Schedulers.io())
                    .observeOn(MainThreadScheduler.getMainScheduler())
                    .subscribe(result -> fragment.onDeleteSongResult(list, dialog, result),
                            error -> fragment.onDeleteSongError(error)));
        }
    }

    /**
     * Queries trashed items and passes the hidden-folder setting for the current kind. Videos pass
     * the order setting as is, while songs pass a boolean that is true only for ASCENDING. Results
     * land in updateVideoList or updateSongList on the main thread.
     */
    public void loadMedia() {
        if (isVideo) {
            disposables.add(repository.queryTrashedVideos(
                    repository.getHiddenFolders(),
                    repository.getVideoSortBy(),
                    repository.getVideoOrderBy())
                    .subscribeOn(Schedulers.io())
                    .observeOn(MainThreadScheduler.getMainScheduler())
                    .subscribe(videos -> updateVideoList(videos),
                            error -> ignoreVideoLoadError(error)));
        } else {
            disposables.add(repository.queryTrashedSongs(
                    repository.getHiddenFolderSongs(),
                    repository.getAudioSortBy(),
                    repository.getAudioOrderBy() == SortType.ASCENDING)
                    .subscribeOn(Schedulers.io())
                    .observeOn(MainThreadScheduler.getMainScheduler())
                    .subscribe(songs -> updateSongList(songs),
                            error -> ignoreLoadError(error)));
        }
    }

    /**
     * With a non-empty selection this opens the delete dialog; with none it shows the matching
     * no-selection message. It does nothing before the first load has created the adapter.
     */
    public void deleteSelected() {
        if (adapter == null) {
            return;
        }
        List<Media> selected = adapter.getSelectedMedia();
        if (selected != null && selected.size() > 0) {
            showActionDialog(selected, false);
        } else {
            showMessage(isVideo ? R.string.no_video_selected : R.string.no_song_selected);
        }
    }

    /**
     * Clears the selected rows and the select-all state and rebinds every row; the count view then
     * updates as the rows rebind.
     */
    public void clearSelection() {
        if (adapter != null) {
            adapter.clearSelectionState();
        }
    }

    /**
     * Same as deleteSelected, but it opens the restore dialog.
     */
    public void restoreSelected() {
        if (adapter == null) {
            return;
        }
        List<Media> selected = adapter.getSelectedMedia();
        if (selected != null && selected.size() > 0) {
            showActionDialog(selected, true);
        } else {
            showMessage(isVideo ? R.string.no_video_selected : R.string.no_song_selected);
        }
    }

    /**
     * Each call flips between selecting every row and clearing the selection.
     */
    public void selectAll() {
        if (adapter != null) {
            adapter.toggleSelectAll();
        }
    }

    /**
     * Returns false while the filter box holds text, and posts a task that refocuses the box and
     * shows the keyboard; returns true when the box is empty. searchTouched is set first so
     * onFocusChange treats the refocus as user focus.
     */
    public boolean handleBackPressed() {
        if (!searchText.isEmpty()) {
            searchTouched = true;
            edtSearch.post(new Runnable() {
                @Override
                public void run() {
                    View view = edtSearch;
                    // The field is read again when the posted task runs, and the task stops if it
                    // is null by then.
                    if (view == null) {
                        return;
                    }
                    view.requestFocus();
                    MediaUtils.showKeyboard(getBaseActivity(), edtSearch);
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Filters on every text change without hiding the keyboard; clearing the text shows the full
     * list again.
     */
    @OnTextChanged(R.id.et_input_text)
    public void afterTextChanged(Editable s) {
        searchText = s.toString();
        filterMedia(searchText, false);
    }

    @Override
    protected void initViews(View v) {
        // Fills the injected fields such as repository, which loadMedia, the dialogs and the sort
        // code use.
        getHostComponent().inject(this);
    }

    /**
     * Registers for events before loading. isVideo and mainActivity are set before loadMedia,
     * because the query and the rows built from its result depend on them.
     */
    @Override
    protected void onViewReady(View v) {
        EventBus.getDefault().register(this);
        isVideo = getArguments().getBoolean("isVideo");
        ll_selected_all.setVisibility(View.VISIBLE);
        mainActivity = (MainActivity) getBaseActivity();
        loadMedia();
    }

    /**
     * Builds the audio sort popup anew each time and dismisses any earlier one. The radio buttons
     * and checkboxes share one tint: the none_theme color when unchecked and primaryColor when
     * checked. Each choice saves both sortType and sortOrder as audio settings and posts
     * SORT_AUDIO, which reaches sortMedia(false) here, and then closes the popup.
     */
    public void showSortPopup(View view) {
        if (sortPopup != null) {
            sortPopup.dismiss();
            sortPopup = null;
        }

        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[]{
                        getResources().getColor(R.color.none_theme),
                        primaryColor
                });

        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_playlist_detail_sort, null);
        sortPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sortPopup.setOutsideTouchable(true);
        sortPopup.setFocusable(true);
        sortPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        AppCompatRadioButton btnTitle = popupView.findViewById(R.id.rb_sort_title);
        btnTitle.setSupportButtonTintList(colorStateList);
        LinearLayout btnSortDate = popupView.findViewById(R.id.ll_sort_date);
        AppCompatRadioButton btnDate = popupView.findViewById(R.id.rb_sort_date);
        btnDate.setSupportButtonTintList(colorStateList);
        LinearLayout btnSortSize = popupView.findViewById(R.id.ll_sort_size);
        AppCompatRadioButton btnSize = popupView.findViewById(R.id.rb_sort_size);
        btnSize.setSupportButtonTintList(colorStateList);
        LinearLayout btnSortLenght = popupView.findViewById(R.id.ll_sort_duration);
        AppCompatRadioButton btnLenght = popupView.findViewById(R.id.rb_sort_duration);
        btnLenght.setSupportButtonTintList(colorStateList);
        LinearLayout sortAscendingLayout = popupView.findViewById(R.id.ll_sort_ascending);
        LinearLayout sortDescendingLayout = popupView.findViewById(R.id.ll_sort_descending);
        AppCompatCheckBox ascendingCheckbox = popupView.findViewById(R.id.chk_ascending);
        ascendingCheckbox.setSupportButtonTintList(colorStateList);
        AppCompatCheckBox descendingCheckbox = popupView.findViewById(R.id.chk_descending);
        descendingCheckbox.setSupportButtonTintList(colorStateList);

        View.OnClickListener dateSortListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.rb_sort_title:
                    case R.id.ll_sort_title:
                        sortType = SortType.NAME;
                        repository.setAudioOrderBy(sortOrder);
                        repository.setAudioSortBy(sortType);
                        EventBus.getDefault().post(new EventMessage(EventType.SORT_AUDIO));
                        break;
                    case R.id.rb_sort_date:
                    case R.id.ll_sort_date:
                        sortType = SortType.DATE;
                        repository.setAudioOrderBy(sortOrder);
                        repository.setAudioSortBy(sortType);
                        EventBus.getDefault().post(new EventMessage(EventType.SORT_AUDIO));
                        break;
                    case R.id.rb_sort_size:
                    case R.id.ll_sort_size:
                        sortType = SortType.SIZE;
                        repository.setAudioOrderBy(sortOrder);
                        repository.setAudioSortBy(sortType);
                        EventBus.getDefault().post(new EventMessage(EventType.SORT_AUDIO));
                        break;
                    case R.id.rb_sort_duration:
                    case R.id.ll_sort_duration:
                        sortType = SortType.LENGTH;
                        repository.setAudioOrderBy(sortOrder);
                        repository.setAudioSortBy(sortType);
                        EventBus.getDefault().post(new EventMessage(EventType.SORT_AUDIO));
                        break;
                    case R.id.chk_ascending:
                    case R.id.ll_sort_ascending:
                        sortOrder = SortType.ASCENDING;
                        repository.setAudioOrderBy(sortOrder);
                        repository.setAudioSortBy(sortType);
                        EventBus.getDefault().post(new EventMessage(EventType.SORT_AUDIO));
                        break;
                    case R.id.chk_descending:
                    case R.id.ll_sort_descending:
                        sortOrder = SortType.DESCENDING;
                        repository.setAudioOrderBy(sortOrder);
                        repository.setAudioSortBy(sortType);
                        EventBus.getDefault().post(new EventMessage(EventType.SORT_AUDIO));
                        break;
                }
                sortPopup.dismiss();
            }
        };
        btnTitle.setOnClickListener(dateSortListener);
        popupView.findViewById(R.id.ll_sort_title).setOnClickListener(dateSortListener);
        btnDate.setOnClickListener(dateSortListener);
        btnSize.setOnClickListener(dateSortListener);
        btnLenght.setOnClickListener(dateSortListener);

        btnSortDate.setOnClickListener(dateSortListener);
        btnSortSize.setOnClickListener(dateSortListener);
        btnSortLenght.setOnClickListener(dateSortListener);
        sortAscendingLayout.setOnClickListener(dateSortListener);
        sortDescendingLayout.setOnClickListener(dateSortListener);
        ascendingCheckbox.setOnClickListener(dateSortListener);
        descendingCheckbox.setOnClickListener(dateSortListener);

        sortPopup.showAsDropDown(view);
        // The stored audio settings are loaded after the popup is shown. They set the checked
        // states and keep the unchanged half when a choice changes only the type or only the
        // order. A type other than the four known ones checks Title.
        sortType = repository.getAudioSortBy();
        sortOrder = repository.getAudioOrderBy();
        if (sortType == SortType.NAME) {
            btnTitle.setChecked(true);
            btnDate.setChecked(false);
            btnSize.setChecked(false);
            btnLenght.setChecked(false);
        } else if (sortType == SortType.DATE) {
            btnTitle.setChecked(false);
            btnDate.setChecked(true);
            btnSize.setChecked(false);
            btnLenght.setChecked(false);
        } else if (sortType == SortType.SIZE) {
            btnTitle.setChecked(false);
            btnDate.setChecked(false);
            btnSize.setChecked(true);
            btnLenght.setChecked(false);
        } else if (sortType == SortType.LENGTH) {
            btnTitle.setChecked(false);
            btnDate.setChecked(false);
            btnSize.setChecked(false);
            btnLenght.setChecked(true);
        } else {
            btnTitle.setChecked(true);
            btnDate.setChecked(false);
            btnSize.setChecked(false);
            btnLenght.setChecked(false);
        }
        // The duration row is always hidden, so LENGTH can't be picked here, though a stored
        // LENGTH still checks its button.
        btnSortLenght.setVisibility(View.GONE);
        if (sortOrder == SortType.ASCENDING) {
            ascendingCheckbox.setChecked(true);
            descendingCheckbox.setChecked(false);
        } else {
            ascendingCheckbox.setChecked(false);
            descendingCheckbox.setChecked(true);
        }
    }

    /**
     * Unregisters from EventBus to match the register in onViewReady. The isRegistered check skips
     * the call when the fragment is not registered.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_folder_song;
    }

    @Override
    public void refreshData() {

    }

    /**
     * Returns quietly once the fragment is detached, since getContext is null then and result
     * callbacks can still arrive.
     */
    public void showMessage(int messageResId) {
        if (getContext() == null) return;
        Toast.makeText(getContext(), messageResId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackAction() {

    }

    @Override
    public boolean canDismiss() {
        return false;
    }

    public void setCountView(TextView countView) {
        this.countView = countView;
    }

    public void setSortIcon(AppCompatImageView sort) {
        sortIcon = sort;
    }

    /**
     * Treats the view's tag as a Folder and toggles that folder in the semicolon-separated
     * hidden-folder setting for the current kind. It then posts the folder update event, which
     * also makes this fragment reload. Every id takes the default branch.
     */
    @Override
    public void onClick(View v) {
        Folder folder = (Folder) v.getTag();
        PreferenceStore preferences = repository;
        if (preferences == null) {
            return;
        }
        String songFolders = "";
        switch (v.getId()) {
            default:
                if (isVideo) {
                    songFolders = preferences.getHiddenFolders();
                } else {
                    songFolders = preferences.getHiddenFolderSongs();
                }
                // Adding appends the path with a separator unless the setting is empty; for
                // example, adding /y to /x gives /x;/y.
                if (!folder.isHide) {
                    if (songFolders.isEmpty())
                        songFolders = folder.getPath();
                    else
                        songFolders = songFolders + ";" + folder.getPath();
                    folder.isHide = true;
                } else {
                    // Removal first tries the path with its leading separator, so removing /y from
                    // /x;/y gives /x. If the length did not change, the path was first, so it is
                    // removed bare and a leading separator is stripped: removing /x from /x;/y
                    // gives ;/y, then /y.
                    int length = songFolders.length();
                    songFolders = songFolders.replace(";" + folder.getPath(), "");
                    if (length == songFolders.length()) {
                        songFolders = songFolders.replace(folder.getPath(), "");
                        if (songFolders.length() > 0 && songFolders.charAt(0) == ';')
                            songFolders = songFolders.substring(1);
                    }
                    folder.isHide = false;
                }
                if (isVideo) {
                    repository.setHiddenFolders(songFolders);
                } else {
                    repository.setHiddenFolderSongs(songFolders);
                }
                break;
        }
        if (!isVideo) {
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER_SONGS));
        } else {
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER));
        }
    }

    /**
     * Returning false lets the list handle the touch normally.
     */
    @OnTouch(R.id.rv_songs)
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Marks the focus as user-driven before the focus change arrives. Returning false leaves
     * normal touch handling to the text box.
     */
    @OnTouch(R.id.et_input_text)
    boolean onTouchSearch(View v, MotionEvent event) {
        searchTouched = true;
        return false;
    }

    /**
     * A press with text clears it, which refilters to the full list through afterTextChanged. A
     * press on an empty box asks the host to refresh, takes focus off the box and hides the close
     * button.
     */
    @OnClick(R.id.iv_close_filter)
    public void onCloseFilter(View v) {
        if (!this.searchText.isEmpty())
            this.edtSearch.setText("");
        else {
            this.refreshHost();
            resetFocus(edtSearch);
            iv_close_filter.setVisibility(View.GONE);
        }
    }

    /**
     * Only action id 3 is handled. It filters with the current text, hides the keyboard and
     * returns true to consume the action; any other id returns false.
     */
    @OnEditorAction(R.id.et_input_text)
    public boolean onEditorAction(TextView v, int i, KeyEvent keyEvent) {
        if (i != 3) {
            return false;
        } else {
            searchText = edtSearch.getText().toString();
            filterMedia(searchText, true);
            return true;
        }
    }

    /**
     * The close button is shown only while the box has focus. Focus that arrives without a touch
     * while the box is empty is taken off again through resetFocus in a posted task, so the box
     * doesn't keep focus it took on its own. Losing focus clears searchTouched for the next round.
     */
    @OnFocusChange(R.id.et_input_text)
    public void onFocusChange(View v, boolean hasFocus) {
        searchFocused = hasFocus;
        iv_close_filter.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        if (hasFocus && !searchTouched) {
            if (!searchText.isEmpty()) {
                return;
            } else {
                edtSearch.post(new Runnable() {
                    @Override
                    public void run() {
                        if (edtSearch == null) {
                            return;
                        } else {
                            resetFocus(edtSearch);
                            return;
                        }
                    }
                });
            }
        } else if (!hasFocus) {
            searchTouched = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
    }

    /**
     * Runs on the main thread. UPDATE_FOLDER_SONGS and UPDATE_VIDEO both reload, whichever kind
     * this instance shows. Sort events go to sortMedia, which drops the ones for the other kind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        if (event.type == EventType.UPDATE_FOLDER_SONGS || event.type == EventType.UPDATE_VIDEO) {
            loadMedia();
        } else if (event.type == EventType.SORT_FOLDER_DETAIL) {
            sortMedia(true);
        } else if (event.type == EventType.SORT_AUDIO) {
            sortMedia(false);
        }
    }

    /**
     * Positive-button callback. The dialog is passed along so the result handler can dismiss it
     * once the work finishes.
     */
    private void onDialogConfirm(List<Media> list, boolean restore, MaterialDialog dialog, DialogAction action) {
        executeTrashAction(dialog, list, restore);
    }

    /**
     * Builds a new dialog only when none is showing, so repeated taps don't stack dialogs. Title,
     * content and positive text depend on restore and isVideo, and a restore dialog has no content
     * text. The positive button leads to executeTrashAction.
     */
    public void showActionDialog(List<Media> list, boolean restore) {
        if (mainActivity == null) {
            return;
        }
        if (dialog == null || !dialog.isShowing()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(mainActivity)
                    .typeface(getMediumTypeface(mainActivity), getRegularTypeface(mainActivity))
                    .backgroundColorRes(R.color.white)
                    .title(restore ? (isVideo ? R.string.restore_videos : R.string.restore_songs) : R.string.delete_song_title)
                    .content(restore ? null : mainActivity.getString(isVideo ? R.string.delete_video_in_folder_mess_content : R.string.delete_song_mess))
                    .positiveColor(getPrimaryColor(mainActivity))
                    .negativeText(R.string.msg_cancel).titleColor(Color.BLACK)
                    .contentColor(Color.BLACK)
                    .negativeColor(getPrimaryColor(mainActivity));
            MediaTrashFragment fragment = this;
            dialog = builder.positiveText(restore ? R.string.restore : R.string.mi_delete)
                    .onPositive((materialDialog, which) -> fragment.onDialogConfirm(list, restore, materialDialog, which))
                    .build();
            // The window's default background is replaced with a plain white GradientDrawable
            // whose corner radius depends on the SDK level.
            GradientDrawable drawable = new GradientDrawable();
            if (Build.VERSION.SDK_INT <= 23) {
                drawable.setCornerRadius(0f);
            } else {
                drawable.setCornerRadius(0.000000001f);
            }
            drawable.setColor(Color.WHITE);
            dialog.getWindow().setBackgroundDrawable(drawable);
            dialog.show();
        }
    }

    /**
     * Videos use the shared folder-detail sort menu, and songs use the popup built in
     * showSortPopup.
     */
    @OnClick(R.id.iv_sort)
    public void showSort(View v) {
        if (isVideo) {
            FolderDetailPresenter.showSortMenu(sortPopup, mainActivity, v, repository, false);
        } else {
            showSortPopup(v);
        }
    }

    /**
     * Shows the trashed items and tracks selection in a SparseArray keyed by adapter position;
     * each entry holds the item that was at that position when it was selected. The fragment's
     * count view and sort icon reflect the selection.
     */
    public class MediaTrashAdapter extends RecyclerView.Adapter<MediaTrashAdapter.MediaTrashViewHolder> {
        private SparseArray<Media> selectedItems;
        private boolean allSelected = false;
        private boolean selectionLocked = false;
        public List<Media> mediaItems;
        public CacheManager thumbnailLoader;

        /**
         * Clears every selection and resets the count to 00-style zero, the select-all flag and
         * the sort icon tint. It does not rebind rows itself.
         */
        private void resetSelection() {
            selectedItems.clear();
            if (countView != null) {
                countView.setText(MediaUtils.padZero(selectedItems.size()));
            }
            allSelected = false;
            if (sortIcon != null) {
                sortIcon.setSupportImageTintList(null);
            }
        }

        private MediaTrashFragment getFragment() {
            return MediaTrashFragment.this;
        }

        /**
         * Unlike resetSelection, this rebinds every row so the checkboxes clear at once.
         */
        public void clearSelectionState() {
            allSelected = false;
            selectedItems.clear();
            notifyDataSetChanged();
        }

        /**
         * Keeps the given list as its own, and replaceItems later clears and refills it, so
         * callers pass a copy.
         */
        public MediaTrashAdapter(List<Media> items) {
            this.mediaItems = items;
            selectedItems = new SparseArray<>();
            thumbnailLoader = CacheManager.getInstance(MvpApp.getInstance());
        }

        @Override
        public int getItemCount() {
            return mediaItems.size();
        }

        /**
         * Returns a new list in ascending position order, since SparseArray keeps its keys sorted;
         * the list is empty when nothing is selected.
         */
        public ArrayList<Media> getSelectedMedia() {
            ArrayList<Media> result = new ArrayList<>();
            if (selectedItems.size() > 0) {
                for (int i = 0; i < selectedItems.size(); i++) {
                    int key = selectedItems.keyAt(i);
                    result.add(selectedItems.get(key));
                }
            }
            return result;
        }

        @Override
        public MediaTrashViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MediaTrashViewHolder(LayoutInflater.from(parent.getContext()).inflate(isVideo ? R.layout.item_videos : R.layout.item_song, parent, false));
        }

        @Override
        public void onBindViewHolder(MediaTrashViewHolder holder, final int position) {
            // All binding happens in the holder's setPosition.
            holder.setPosition(position);
        }

        /**
         * The first call selects each position from 0 to size-1, so 3 items put keys 0, 1 and 2.
         * The next call clears them, and allSelected flips on every call. The count view and sort
         * icon update as the rows rebind.
         */
        public void toggleSelectAll() {
            if (!allSelected) {
                selectedItems.clear();
                int i = 0;
                while (i < mediaItems.size()) {
                    selectedItems.put(i, mediaItems.get(i));
                    i++;
                }
                notifyDataSetChanged();
            } else {
                selectedItems.clear();
                notifyDataSetChanged();
            }
            allSelected = !allSelected;
        }

        /**
         * Clears the adapter's list before copying, so the argument has to be a different list
         * object. The selection keys are left untouched.
         */
        public void replaceItems(List<Media> items) {
            mediaItems.clear();
            mediaItems.addAll(items);
            notifyDataSetChanged();
        }

        /**
         * Row for one trashed item. It reuses the video or song row layout with the play and more
         * buttons hidden and a checkbox shown.
         */
        class MediaTrashViewHolder extends ItemHolder {
            @BindView(R.id.checkbox)
            CheckBox checkBox;
            ImageView thumbnailView;
            TextView titleView, durationView, trashTimeView;
            ProgressBar progressBar;
            int primaryColor = 0;
            boolean isDarkTheme = false;
            int accentColor = 0;

            @Override
            protected void bindData() {
            }

            /**
             * Looks up views by ids that depend on isVideo. The trash-time view gets a small
             * delete icon at the end in right-to-left locales and at the start otherwise. Duration
             * and progress views are found only for videos, so durationView stays null for songs.
             */
            MediaTrashViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                primaryColor = ThemeManager.getInstance().getNewThemeIndex();
                accentColor = ThemeManager.getInstance().getThemeColor();
                isDarkTheme = getBaseActivity().isDarkMode();
                mainActivity.updateThemeTint(checkBox);
                checkBox.setVisibility(View.VISIBLE);
                thumbnailView = itemView.findViewById(isVideo ? R.id.iv_video_thumbnail : R.id.iv_playlist_thumbnail);
                titleView = itemView.findViewById(isVideo ? R.id.tv_video_name : R.id.tv_playlist_name);
                trashTimeView = itemView.findViewById(isVideo ? R.id.tv_duration_played : R.id.tv_track);
                if (isDefaultLocaleRtl()) {
                    trashTimeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_delete_mini, 0);
                } else {
                    trashTimeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delete_mini, 0, 0, 0);
                }
                trashTimeView.setCompoundDrawablePadding(20);
                if (isVideo) {
                    durationView = itemView.findViewById(R.id.tv_duration);
                    itemView.findViewById(R.id.iv_play).setVisibility(View.GONE);
                    itemView.findViewById(R.id.ib_item_video_more).setVisibility(View.GONE);
                    progressBar = itemView.findViewById(R.id.pb_progress);
                    ((BaseActivity) itemView.getContext()).tintProgressBar(progressBar);
                } else {
                    itemView.findViewById(R.id.ib_item_playlist_more).setVisibility(View.GONE);
                }
            }

            /**
             * Binds the item at this position and refreshes the shared count and sort icon tint.
             * The checkbox is checked when this position holds this same item. If the item is
             * selected under another position, for example after a sort reordered the list, all
             * selection is cleared and only this box is shown checked. The click listeners capture
             * this position, so rows have to be rebound after the list changes.
             */
            @Override
            public void setPosition(final int position) {
                super.setPosition(position);
                final Media media = mediaItems.get(position);
                titleView.setText(media.getTitle());
                if (getFragment().countView != null) {
                    getFragment().countView.setText(MediaUtils.padZero(selectedItems.size()));
                }
                if (getFragment().sortIcon != null) {
                    if (allSelected) {
                        sortIcon.setSupportImageTintList(ColorStateList.valueOf(((BaseActivity) itemView.getContext()).themeColor));
                    } else {
                        sortIcon.setSupportImageTintList(null);
                    }
                }
                if (selectedItems.get(position) != null && (selectedItems.get(position).equals(media))) {
                    checkBox.setChecked(true);
                } else if (selectedItems.indexOfValue(media) >= 0) {
                    resetSelection();
                    this.checkBox.setChecked(true);
                } else {
                    this.checkBox.setChecked(false);
                }
                titleView.setText(media.getTitle());
                if (durationView != null) {
                    final String unknownStr = durationView.getContext().getString(R.string.unknow);
                    final long d = media.getDuration();
                    // A duration of -1 or below shows the unknow string; any other value is
                    // formatted by TimeFormat.formatDuration.
                    final String text = d > -1L ? TimeFormat.formatDuration(d) : unknownStr;
                    durationView.setText(text);
                }

                trashTimeView.setText(TimeFormat.formatDate(media.getTimeInTrash()));
                if (isVideo) {
                    // The bar shows the saved playback position against the duration, with both
                    // values cast to int.
                    progressBar.setMax((int) media.getDuration());
                    progressBar.setProgress((int) media.getCurPos());
                    thumbnailView.setVisibility(View.VISIBLE);
                    final String safePath = media.getData();
                    // These formats go straight to the thumbnail cache instead of Glide
                    if (safePath.toLowerCase().endsWith(".mpg") ||
                            safePath.toLowerCase().endsWith(".avi") ||
                            safePath.toLowerCase().endsWith(".mpeg") ||
                            safePath.toLowerCase().endsWith(".wmv") ||
                            safePath.toLowerCase().endsWith(".flv")) {
                        thumbnailLoader.loadThumbnail(safePath, this.thumbnailView, 195, 120);
                    } else {
                        // Other files go through Glide. On failure the listener falls back to the
                        // cache loader at the same 195 by 120 size, and returning false in both
                        // callbacks lets Glide carry on with its usual handling.
                        Glide.with(this.thumbnailView.getContext())
                                .load(Uri.fromFile(new File(safePath)))
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean
                                            isFirstResource) {
                                        thumbnailLoader.loadThumbnail(media.getData(), MediaTrashViewHolder.this.thumbnailView, 195, 120);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }
                                }).into(this.thumbnailView);
                    }
                }
                // Tapping the row and tapping the checkbox toggle the selection the same way.
                this.itemView.setOnClickListener(v -> onItemClicked(position, v));
                this.checkBox.setOnClickListener(v -> onCheckBoxClicked(position, v));
            }

            /**
             * Toggles this position. Selecting stores the item and sets allSelected once the
             * selection size equals the item count, as on the third pick out of 3 items.
             * Deselecting always clears allSelected. The sort icon tint and count then follow.
             */
            private void onItemClicked(final int position, View via) {
                if (selectedItems.get(position) == null) {
                    selectedItems.put(position, mediaItems.get(position));
                    this.checkBox.setChecked(true);
                    if (selectedItems.size() == mediaItems.size()) {
                        allSelected = true;
                    }
                } else {
                    this.checkBox.setChecked(false);
                    selectedItems.delete(position);
                    allSelected = false;
                }
                if (getFragment().sortIcon != null) {
                    if (allSelected) {
                        sortIcon.setSupportImageTintList(ColorStateList.valueOf(((BaseActivity) itemView.getContext()).themeColor));
                    } else {
                        sortIcon.setSupportImageTintList(null);
                    }
                }
                if (getFragment().countView != null) {
                    getFragment().countView.setText(MediaUtils.padZero(selectedItems.size()));
                }
            }

            /**
             * Same toggle as onItemClicked. The box is set explicitly from the selection state
             * after its own click has already flipped it.
             */
            private void onCheckBoxClicked(final int position, View via) {
                if (selectedItems.get(position) == null) {
                    selectedItems.put(position, mediaItems.get(position));
                    this.checkBox.setChecked(true);
                    if (selectedItems.size() == mediaItems.size()) {
                        allSelected = true;
                    }
                } else {
                    this.checkBox.setChecked(false);
                    selectedItems.delete(position);
                    allSelected = false;
                }
                if (getFragment().sortIcon != null) {
                    if (allSelected) {
                        sortIcon.setSupportImageTintList(ColorStateList.valueOf(((BaseActivity) itemView.getContext()).themeColor));
                    } else {
                        sortIcon.setSupportImageTintList(null);
                    }
                }
                if (getFragment().countView != null) {
                    getFragment().countView.setText(MediaUtils.padZero(selectedItems.size()));
                }
            }
        }
    }

    /**
     * If the box had focus and holds text, focus and keyboard come back in a posted task, with
     * searchTouched set so onFocusChange keeps them.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (searchFocused) {
            if (!searchText.isEmpty()) {
                searchTouched = true;
                edtSearch.post(new Runnable() {
                    @Override
                    public void run() {
                        View view = edtSearch;
                        if (view == null) {
                            return;
                        }
                        view.requestFocus();
                        MediaUtils.showKeyboard(getBaseActivity(), edtSearch);
                    }
                });
                return;
            }
            edtSearch.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * Reads the fragment's sortOrder (direction) and sortType (sort kind) on each compare, so both
     * must be set before sorting. Any order other than ASCENDING sorts descending. Any type other than DATE, SIZE or
     * LENGTH compares titles ignoring case, and DATE means time put in the trash. Sizes 10 and 20
     * put 10 first ascending and 20 first descending.
     */
    public class SortComparator implements Comparator<Media> {
        @Override
        public int compare(Media o1, Media o2) {
            if (sortOrder == SortType.ASCENDING) {
                if (sortType == SortType.DATE) {
                    return Long.compare(o1.getTimeInTrash(), o2.getTimeInTrash());
                }
                if (sortType == SortType.SIZE) {
                    return Long.compare(o1.getSize(), o2.getSize());
                }
                if (sortType == SortType.LENGTH) {
                    return Long.compare(o1.getDuration(), o2.getDuration());
                }
                return o1.getTitle().compareToIgnoreCase(o2.getTitle());
            }
            // Reached for every order other than ASCENDING; each branch uses the same key as the
            // ascending case with o1 and o2 swapped.
            if (sortType == SortType.DATE) {
                return Long.compare(o2.getTimeInTrash(), o1.getTimeInTrash());
            }
            if (sortType == SortType.SIZE) {
                return Long.compare(o2.getSize(), o1.getSize());
            }
            if (sortType == SortType.LENGTH) {
                return Long.compare(o2.getDuration(), o1.getDuration());
            }
            return o2.getTitle().compareToIgnoreCase(o1.getTitle());
        }
    }
}
