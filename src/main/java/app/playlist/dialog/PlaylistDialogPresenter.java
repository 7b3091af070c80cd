/*
 * Drives the playlist screen and its dialogs. The instance side loads the video playlist page into
 * a PlayListAdapter and reacts to taps routed to onClick from rows, popup items and a reused
 * bottom sheet. It runs rename, delete, duplicate, play, share and queue actions through model
 * observables that work on the io scheduler and report back on the main thread. The static side
 * builds the add-to-playlist sheet and the create-playlist input dialog, keeping the open dialogs,
 * recycler and adapter in static fields that PlaylistClickListener also reads. The create and
 * duplicate flows treat a NullPointerException from the name lookup as the go-ahead to create the
 * playlist.
 */
package app.playlist.dialog;

import com.afollestad.materialdialogs.DialogAction;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.JoinVideoWithPlayList;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.data.db.model.Playlist;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.search.SearchFragment;
import com.quateren.videoplayer.ui.tab_folder.folder_detail.FolderDetailFragment;
import com.quateren.videoplayer.ui.tab_music.FolderSongFragment;
import com.quateren.videoplayer.ui.tab_playlist.playlist.PlayListAdapter;
import com.utility.UtilsLib;

import app.data.facade.DataAccess;
import app.player.PlaybackQueue;
import app.popup.PopupMenuHelper;
import app.theme.ThemeManager;
import app.theme2.BaseActivity;
import app.theme2.BasePresenter;
import app.util.MediaUtils;
import app.util.ViewUtils;

import app.event.EventMessage;
import app.event.EventType;

import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * V is the screen state the presenter drives through getView(). The presenter is also the shared
 * click listener for the menu, sheet and screen views it is attached to, so onClick dispatches on
 * the view id.
 */
public class PlaylistDialogPresenter<V extends PlayListState>
        extends BasePresenter<V>
        implements
            Presenter<V>,
            View.OnClickListener {
    /**
     * The menu sheet, fragment navigation, queueing and sharing cast this to MainActivity or
     * BaseActivity, while the two player actions check instanceof first.
     */
    private Context context;
    private PopupMenuHelper playlistHelper;
    private PlayListAdapter playlistAdapter;
    /**
     * Backing list for the screen adapter; each load clears and refills it in place rather than
     * replacing it.
     */
    private List<Playlist> playlistItems = new ArrayList<>();
    /**
     * Views of the per-playlist bottom sheet. They are found once, when showPlaylistMenu first
     * builds the sheet, and retagged with the current playlist each time it opens.
     */
    TextView sheetItemTitleView;
    TextView shuffleAllView;
    TextView playNextView;
    TextView addToQueueView;
    TextView addToPlaylistView;
    TextView renameView;
    TextView deleteView;

    /**
     * Shared with PlaylistClickListener, which cancels it after adding media. Each call of
     * showAddToPlaylistSheet replaces it with a new dialog.
     */
    static AlertDialog addPlaylistDialog;
    private BottomSheetDialog bottomSheetDialog;
    static View sheetMainView;
    static TextView itemNameView;
    static TextView createPlaylistView;
    /**
     * Recycler of the latest add-to-playlist sheet; filterAndShowPlaylists sets its adapter when
     * the query returns, so a newer sheet opened in between receives the result.
     */
    static RecyclerView playlistRecycler;

    static PlayListAdapter playlistAdapterShared;
    static List<Playlist> sharedPlaylists;
    /**
     * Kept static so that a second showCreatePlaylistDialog call while one dialog is showing
     * returns early.
     */
    static MaterialDialog inputDialog;

    public PlaylistDialogPresenter(
            DataAccess dataAccess,
            io.reactivex.disposables.CompositeDisposable scheduler,
            Context context) {
        super(dataAccess, scheduler);
        // Registers this presenter as the popup helper's click listener, the same onClick that
        // serves the sheet and screen views.
        playlistHelper = new PopupMenuHelper(context);
        playlistHelper.setClickListener(this);
        this.context = context;
    }

    /**
     * Does nothing once the view is gone. Otherwise it clears the list and shows the error text
     * and an empty, hidden list. The adapter built here is not stored in playlistAdapter, so
     * refresh and updateLayoutMode keep acting on any earlier adapter.
     */
    private void showErrorState(Throwable error) {
        if (getView() == null) return;
        playlistItems.clear();
        getView().setEmptyVisible(true);
        getView().showError("Error: " + error.getMessage());

        PlayListAdapter adapter = new PlayListAdapter(playlistItems, context);
        adapter.setExcludedFiltersQuietly(getModel().getHiddenFolders(), getModel().getPrivateVideos());

        getView().showPlaylists(adapter, false);
        getView().setListVisible(false);
    }

    public static void showCreatePlaylistDialog(Context context, io.reactivex.disposables.CompositeDisposable schedulerProvider, DataAccess dataAccess, Playlist playlist, List<Media> mediaList, boolean audioMode, Runnable runnable) {
        // Guards against stacking a second name dialog on top of one that is already showing.
        if (inputDialog != null && inputDialog.isShowing()) return;
        ThemeManager.getInstance();
        ThemeManager.getCurrentThemeColor();
        // Both cancelable and autoDismiss are off, so the dialog closes only through
        // onCancelDialog or the dismiss in onCreatePlaylistError. An empty name or a name that
        // already exists leaves it open for editing.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .typeface(BaseFragment.getMediumTypeface(context), BaseFragment.getRegularTypeface(context))
                .title(R.string.add_new_playlist_title)
                .cancelable(false)
                .titleColor(Color.BLACK)
                .contentColor(Color.BLACK)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input(context.getString(R.string.add_new_playlist_hint), "", (dialog, input) -> onInputTextChanged(dialog, input))
                .negativeColor(BaseFragment.getPrimaryColor(context))
                .negativeText(R.string.msg_cancel)
                .onNegative((dialog, action) -> onCancelDialog(context, dialog, action))
                .positiveColor(BaseFragment.getPrimaryColor(context))
                .positiveText(R.string.msg_ok)
                .autoDismiss(false)
                .onPositive((dialog, action) -> onCreateDialogConfirm(context, schedulerProvider, dataAccess, playlist, mediaList, audioMode, runnable, dialog, action));
        inputDialog = builder.build();

        // InputField
        AppCompatEditText inputField = (AppCompatEditText) inputDialog.getInputEditText();
        // The field exists because input(...) was set on the builder; it is cast to
        // AppCompatEditText so that its support background tint can be set to black.
        inputField.setTypeface(BaseFragment.getRegularTypeface(context));
        ThemeManager.getInstance().getThemeColor();
        BaseFragment.setCursorColor(inputField, Color.BLACK);
        inputField.setSupportBackgroundTintList(ColorStateList.valueOf(Color.BLACK));
        // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from switching to its full-screen extract
        // editor, which in landscape would hide the dialog.
        inputDialog.getInputEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        GradientDrawable gradientDrawable = new GradientDrawable();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            gradientDrawable.setCornerRadius(0);
        } else {
            gradientDrawable.setCornerRadius((float) 0.000000001);
        }
        gradientDrawable.setColor(Color.WHITE);
        // The window background is replaced with a plain white drawable, so the black title,
        // content, cursor and underline set above stay readable.
        inputDialog.getWindow().setBackgroundDrawable(gradientDrawable);

        // Shown only after the input field and window are styled, so the first frame already has
        // the final look.
        inputDialog.show();
    }

    /**
     * Input callback the builder needs; it does nothing, so the name is read and checked only when
     * OK is pressed, in submitNewPlaylist.
     */
    private static void onInputTextChanged(MaterialDialog dialog, CharSequence input) {
    }

    /**
     * Positive-button handler; the button action is ignored and all arguments pass straight
     * through.
     */
    private static void onCreateDialogConfirm(Context context, io.reactivex.disposables.CompositeDisposable schedulerProvider, DataAccess dataAccess, Playlist playlist, List<Media> mediaList, boolean audioMode, Runnable runnable, MaterialDialog dialog, DialogAction which) {
        submitNewPlaylist(context, schedulerProvider, dataAccess, dialog, playlist, mediaList, audioMode, runnable);
    }

    /**
     * Although the layout is a bottom sheet, it is shown in a plain AlertDialog, and context must
     * be an Activity for the inflater cast. A null mediaList means the source playlist's own songs
     * or videos are copied into whichever playlist the user taps.
     */
    public static void showAddToPlaylistSheet(Context context, io.reactivex.disposables.CompositeDisposable schedulerProvider, DataAccess dataAccess, Playlist playlist, List<Media> mediaList, boolean audioMode, Runnable runnable) {
        View sheetView = ((Activity) context).getLayoutInflater().inflate(R.layout.bottom_sheet_add_playlist, null);
        sheetMainView = sheetView.findViewById(R.id.flMain);
        itemNameView = sheetView.findViewById(R.id.tv_item_name);
        createPlaylistView = sheetView.findViewById(R.id.tv_create_playlist);
        TextView playlistEmptyView = sheetView.findViewById(R.id.tv_playlist_empty);

        // Theme index 2 swaps the create entry's text colour and icon; both the absolute and the
        // relative drawable setters are called so either layout direction gets the themed icon.
        if (ThemeManager.getInstance().getNewThemeIndex() == 2) {
            createPlaylistView.setTextColor((context.getResources().getColor(R.color.colorTheme2)));
            createPlaylistView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_create_playlist_theme2, 0, 0, 0);
            createPlaylistView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_create_playlist_theme2, 0, 0, 0);
        }

        playlistRecycler = sheetView.findViewById(R.id.rv_playlist);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The dialog is created before the query starts so that the row click listener and the
        // create entry can cancel it.
        addPlaylistDialog = new AlertDialog.Builder(context).setView(sheetView).create();

        ViewUtils.setupRecyclerView(playlistRecycler, new LinearLayoutManager(context));

        // Audio mode lists the audio playlists, otherwise the video playlist page
        schedulerProvider.add((audioMode ? dataAccess.queryPlaylists(true) : dataAccess.queryPlaylistsPage(-1))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(playlists -> filterAndShowPlaylists(playlist, playlistEmptyView, context, audioMode, mediaList, dataAccess, runnable, playlists),
                        error -> showEmptyView(playlistEmptyView, error)));

        // Lets the user create a new playlist instead of picking an existing one.
        createPlaylistView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the sheet before opening the name dialog and passes the same arguments,
                // so the new playlist receives the same media.
                addPlaylistDialog.cancel();
                PlaylistDialogPresenter.showCreatePlaylistDialog(context, schedulerProvider, dataAccess, playlist, mediaList, audioMode, runnable);
            }
        });

        // The tag carries the source playlist.
        createPlaylistView.setTag(playlist);

        addPlaylistDialog.show();
    }


    /**
     * On query failure only the empty text is shown; the recycler is left without an adapter.
     */
    private static void showEmptyView(TextView emptyPlayList, Throwable error) {
        emptyPlayList.setVisibility(View.VISIBLE);
    }

    private static void filterAndShowPlaylists(Playlist playlist, TextView emptyTv, Context context, boolean audioMode, List<Media> mediaList, DataAccess dataAccess, Runnable runnable, List<Playlist> playlists) {

        // sharedPlaylists refers to the emitted list itself, so the removal below changes that
        // list.
        sharedPlaylists = playlists;

        // Leave out the playlist whose media is being added
        if (playlist != null) {
            // Stops at the first id match, so at most one entry is removed. For example, ids 3, 7,
            // 9 with source id 7 leave 3 and 9.
            for (Iterator<Playlist> iterator = sharedPlaylists.iterator(); iterator.hasNext(); ) {
                Long id = iterator.next().getId();
                if (Objects.equals(id, playlist.getId())) {
                    iterator.remove();
                    break;
                }
            }
        }

        // Checked after the removal, so a single playlist equal to the source leaves the sheet
        // showing the empty text.
        if (sharedPlaylists.size() == 0) {
            emptyTv.setVisibility(View.VISIBLE);
        }

        // A fresh compact adapter is built on each sheet open and kept in the static field shared
        // with the rest of the dialog code.
        playlistAdapterShared = new PlayListAdapter(sharedPlaylists, context);
        playlistAdapterShared.setAudioMode(audioMode);
        playlistAdapterShared.enableCompactMode();
        // Each row tap goes to PlaylistClickListener with the same arguments this sheet was opened
        // with.
        playlistAdapterShared.setItemClickListener(new PlaylistClickListener(mediaList, dataAccess, audioMode, playlist, context, runnable));
        playlistRecycler.setAdapter(playlistAdapterShared);
    }

    public static void submitNewPlaylist(Context context, io.reactivex.disposables.CompositeDisposable schedulerProvider, DataAccess dataAccess, MaterialDialog dialog, Playlist playlist, List<Media> mediaList, boolean audioMode, Runnable runnable) {
        // The name is trimmed, so a name of only spaces counts as empty and the dialog stays open
        // after the toast.
        String playlistName = dialog.getInputEditText().getText().toString().trim();
        if (playlistName.isEmpty()) {
            showToast(context, context.getString(R.string.msg_playlist_name_empty));
            return;
        }

        // The kind flag is the inverse of audioMode, the same flag createPlaylist receives, so a
        // name is checked only among playlists of the kind being created. A found playlist ends in
        // the exists toast with the dialog still open; creation starts only from the error path.
        schedulerProvider.add(dataAccess.findPlaylist(playlistName, !audioMode)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        existing -> showNameExistsToast(context, existing),
                        error -> onCreatePlaylistError(
                                context,
                                schedulerProvider,
                                dataAccess,
                                playlistName,
                                playlist,
                                mediaList,
                                audioMode,
                                runnable,
                                dialog,
                                error)));
    }

    /**
     * A null result shows nothing and leaves the dialog open.
     */
    private static void showNameExistsToast(Context context, Playlist existing) {
        if (existing != null) {
            showToast(context, context.getString(R.string.msg_playlist_name_exist));
        }
    }

    /**
     * Only a NullPointerException goes on to look up the new playlist and add the media. Every
     * other error shows the create-failure toast and closes the dialog.
     */
    private static void onCreatePlaylistError(Context context,
                                              io.reactivex.disposables.CompositeDisposable schedulerProvider,
                                              DataAccess dataAccess,
                                              String playlistName,
                                              Playlist playlist,
                                              List<Media> mediaList,
                                              boolean audioMode,
                                              Runnable runnable,
                                              MaterialDialog dialog,
                                              Throwable error) {
        if (error instanceof NullPointerException) {
            createPlaylistAndAdd(context, schedulerProvider, dataAccess, playlistName, playlist, mediaList, audioMode, runnable);
        } else {
            showToast(context, context.getString(R.string.str_create_playlist_faild));
        }
        // Runs on both branches, so on the create branch the dialog closes before the asynchronous
        // create finishes.
        dialog.dismiss();
    }

    /**
     * Creates the playlist with the inverted audioMode flag and, on success, copies media into it
     * through onPlaylistCreated. A failure shows only the failure toast.
     */
    public static void createPlaylistAndAdd(Context context, io.reactivex.disposables.CompositeDisposable schedulerProvider, DataAccess dataAccess, String name, Playlist playlist, List<Media> mediaList, boolean audioMode, Runnable runnable) {
        schedulerProvider.add(dataAccess.createPlaylist(name, !audioMode)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(playlistCreated -> onPlaylistCreated(playlist, audioMode, dataAccess, mediaList, context, runnable, playlistCreated),
                        error -> onCreateFailure(context, error)));
    }

    /**
     * No retry or dialog change happens here; the error itself is not shown.
     */
    private static void onCreateFailure(Context context, Throwable error) {
        showToast(context, context.getString(R.string.str_create_playlist_faild));
    }

    /**
     * A source playlist with a non-null name takes priority over mediaList, and its songs or
     * videos are copied. mediaList is used only when there is no such playlist. The success toast,
     * the UPDATE_PLAYLIST event and the runnable follow in every case, even when nothing was
     * added.
     */
    private static void onPlaylistCreated(Playlist playlist, boolean audioMode, DataAccess dataAccess, List<Media> mediaList, Context context, Runnable runnable, Playlist playlistCreated) {
        List<Media> mediaArrayList;
        if (playlist != null && playlist.getPlaylistName() != null) {
            if (audioMode) {
                mediaArrayList = new ArrayList<>(playlist.getSongsNew());
            } else {
                mediaArrayList = new ArrayList<>(playlist.getVideosNew());
            }
            if (mediaArrayList.size() > 0)
                dataAccess.addMediaToPlaylist(mediaArrayList, playlistCreated.getId());
        } else if (mediaList != null) {
            dataAccess.addMediaToPlaylist(mediaList, playlistCreated.getId());
        }

        showToast(context, context.getString(R.string.str_create_playlist_success));
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
        if (runnable != null)
            runnable.run();
    }

    /**
     * A null message falls back to the generic error string, so callers never get an empty toast.
     */
    public static void showToast(Context context, String msg) {
        if (msg != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The keyboard is hidden before dismissing, while the input view is still attached.
     */
    private static void onCancelDialog(Context context, MaterialDialog dialog, DialogAction which) {
        UtilsLib.hideKeyboard(context, dialog.getInputEditText());
        dialog.dismiss();
    }


    /**
     * The sheet is built once on first use and kept in bottomSheetDialog; later calls only update
     * its title, visibility and tags. The context must be a MainActivity for the inflater cast.
     */
    private void showPlaylistMenu(Playlist playlist) {
        if (bottomSheetDialog == null) {
            View sheetView = ((MainActivity) context).getLayoutInflater().inflate(R.layout.bottom_sheet_playlist, null);
            sheetItemTitleView = sheetView.findViewById(R.id.tv_item_name);
            shuffleAllView = sheetView.findViewById(R.id.tv_shuffer_all);
            // Shuffle and add-to-queue are hidden in this sheet, and the play-next entry is
            // relabelled as play. onClick handles that entry by playing the whole playlist from
            // its first item.
            shuffleAllView.setVisibility(View.GONE);
            playNextView = sheetView.findViewById(R.id.tv_play_next);
            playNextView.setText(R.string.play);
            playNextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play_action_bottom, 0, 0, 0);
            addToQueueView = sheetView.findViewById(R.id.tv_add_to_queue);
            addToQueueView.setVisibility(View.GONE);
            addToPlaylistView = sheetView.findViewById(R.id.tv_add_to_playlist);
            renameView = sheetView.findViewById(R.id.tv_rename);
            deleteView = sheetView.findViewById(R.id.tv_delete);

            shuffleAllView.setOnClickListener(this);
            playNextView.setOnClickListener(this);
            addToQueueView.setOnClickListener(this);
            addToPlaylistView.setOnClickListener(this);
            renameView.setOnClickListener(this);
            deleteView.setOnClickListener(this);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((MainActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            bottomSheetDialog = new BottomSheetDialog(context);
            bottomSheetDialog.setContentView(sheetView);
        }

        // The favorite playlist gets the localized favorites title and cannot be renamed or
        // deleted from here. Other playlists restore both entries, because the reused sheet may
        // have hidden them earlier.
        if (playlist.getFavorite()) {
            sheetItemTitleView.setText(context.getResources().getString(R.string.my_favorite));
            renameView.setVisibility(View.GONE);
            deleteView.setVisibility(View.GONE);
        } else {
            sheetItemTitleView.setText(playlist.getPlaylistName());
            renameView.setVisibility(View.VISIBLE);
            deleteView.setVisibility(View.VISIBLE);
        }
        // Tags are reset on every open so the shared handlers act on the playlist shown now, not
        // the one from an earlier open.
        shuffleAllView.setTag(playlist);
        playNextView.setTag(playlist);
        addToQueueView.setTag(playlist);
        addToPlaylistView.setTag(playlist);
        renameView.setTag(playlist);
        deleteView.setTag(playlist);

        bottomSheetDialog.show();
    }

    /**
     * The list is cleared and refilled in place.
     */
    private void onPlaylistsLoaded(List<Playlist> items) {
        playlistItems.clear();
        if (items != null && items.size() > 0) {
            playlistItems.addAll(items);
            // A new adapter is only created after onStart cleared the old one or on the first
            // load. Only then are the excluded paths and the stored layout applied again.
            if (playlistAdapter == null) {
                playlistAdapter = new PlayListAdapter(playlistItems, context);
                playlistAdapter.setExcludedFiltersQuietly(getModel().getHiddenFolders(), getModel().getPrivateVideos());
                updateLayoutMode();
            } else {
                // Reusing the adapter keeps its filters and the current layout; only the data
                // change is signalled.
                playlistAdapter.notifyDataSetChanged();
            }
            getView().showContent();
            getView().setListVisible(true);
        } else {
            // On an empty or null result, a new adapter over the cleared list always replaces the
            // old one, and the filters and layout are reapplied.
            getView().setEmptyVisible(true);
            playlistAdapter = new PlayListAdapter(playlistItems, context);
            playlistAdapter.setExcludedFiltersQuietly(getModel().getHiddenFolders(), getModel().getPrivateVideos());
            getView().setListVisible(false);
            updateLayoutMode();
        }
    }

    /**
     * A found name shows the exists message; the duplicate dialog is not dismissed on this path.
     */
    private void onNameCheckResult(Playlist existing) {
        if (existing != null) {
            getView().showMessage(R.string.msg_playlist_name_exist);
        }
    }

    /**
     * A true result posts UPDATE_PLAYLIST and a RENAME_PLAYLIST event carrying the new name and
     * the playlist id. A false result only shows the failure message.
     */
    private void onRenameResult(String playlistName, Playlist playlist, Boolean result) {
        if (result) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.RENAME_PLAYLIST, playlistName, playlist.getId()));
            getView().showMessage(R.string.str_rename_playlist_success);
        } else {
            getView().showMessage(R.string.str_rename_playlist_faild);
        }
    }

    private void onRenameFailure(Throwable error) {
        getView().showMessage(R.string.str_rename_playlist_faild);
    }

    /**
     * Despite the name, this handles errors from the create-with-name check: a
     * NullPointerException there leads to the duplicate flow, which copies the given playlist's
     * videos into the new one. Any other error shows the duplicate-failure message.
     */
    private void onRenameError(String playlistName, Playlist playlist, MaterialDialog dialog, Throwable error) {
        if (error instanceof NullPointerException) {
            createPlaylistFromName(playlistName, playlist);
        } else {
            getView().showMessage(R.string.str_create_duplicate_playlist_fail);
        }
        dialog.dismiss();
    }

    /**
     * Only a true result shows success, posts the events and closes the dialog. A false result
     * leaves the dialog open with no message. Loading is hidden either way.
     */
    private void onDeleteResult(Playlist playlist, MaterialDialog dialog, Boolean result) {
        if (result) {
            getView().showMessage(R.string.str_delete_playlist_success);
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
            // Carries the deleted playlist's id with the flag true so listeners can drop it.
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.DELETE_PLAYLIST_FOLDER, playlist.getId(), true));
            dialog.dismiss();
        }
        getView().hideLoading();
    }

    /**
     * Hides the loading shown by onDeleteConfirmed before reporting the failure; the dialog stays
     * open.
     */
    private void onDeleteError(Throwable error) {
        getView().hideLoading();
        getView().showMessage(R.string.str_delete_playlist_fail);
    }

    @Override
    public void onRenameConfirmed(MaterialDialog dialog, Playlist playlist) {
        // The checks run in this order: a trimmed empty name shows a message and keeps the dialog
        // open, an unchanged name just closes it, and a taken name shows a message and keeps it
        // open.
        String playlistName = dialog.getInputEditText().getText().toString().trim();
        if (playlistName.isEmpty()) {
            getView().showMessage(R.string.msg_playlist_name_empty);
            return;
        }

        if (playlistName.equals(playlist.getPlaylistName())) {
            dialog.dismiss();
            return;
        }

        // This existence check is synchronous, on the calling thread, unlike the asynchronous
        // lookups used when creating.
        if (getModel().playlistNameExists(playlistName)) {
            getView().showMessage(R.string.msg_playlist_name_exist);
            return;
        }

        // The name is set on the passed playlist before the update runs, so the caller's object
        // already shows the new name.
        playlist.setPlaylistName(playlistName);
        getDisposables().add(getModel().updatePlaylist(playlist)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        aBoolean -> onRenameResult(playlistName, playlist, aBoolean),
                        error -> onRenameFailure(error)));
        // The dialog closes right away, without waiting for the update; the outcome comes back
        // only as a message.
        UtilsLib.hideKeyboard(context, dialog.getInputEditText());
        dialog.dismiss();
    }

    @Override
    public void onDeleteConfirmed(MaterialDialog dialog, Playlist playlist) {
        // Paired with hideLoading in both onDeleteResult and onDeleteError.
        getView().showLoading();
        getDisposables().add(getModel().deletePlaylist(playlist)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        aBoolean -> onDeleteResult(playlist, dialog, aBoolean),
                        error -> onDeleteError(error)));
    }

    @Override
    public void loadPlaylists() {
        // Uses the same page query that the add-to-playlist sheet uses in video mode.
        getDisposables().add(getModel().queryPlaylistsPage(-1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(items -> onPlaylistsLoaded(items), error -> showErrorState(error)));
    }

    @Override
    public void refresh() {
        // Before the first load there is no adapter and nothing happens. Afterwards the hidden
        // folders and private videos are read again from the model and the list is redrawn.
        if (playlistAdapter != null) {
            playlistAdapter.setExcludedFiltersQuietly(getModel().getHiddenFolders(), getModel().getPrivateVideos());
            playlistAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateLayoutMode() {
        // The grid flag comes from the model, so the stored layout choice survives a new adapter.
        if (playlistAdapter != null) {
            getView().showPlaylists(playlistAdapter, getModel().isPlaylistGrid());
        }
    }

    @Override
    public void onCreateConfirmed(MaterialDialog dialog, Playlist playlist) {
        // Starts the duplicate flow: the name is trimmed and an empty one shows a message and
        // keeps the dialog open.
        String playlistName = dialog.getInputEditText().getText().toString().trim();
        if (playlistName.isEmpty()) {
            getView().showMessage(R.string.msg_playlist_name_empty);
            return;
        }

        // The copy is a video playlist, so the name is checked among video playlists.
        getDisposables().add(getModel().findPlaylist(playlistName, true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        this::onNameCheckResult,
                        error -> onRenameError(playlistName, playlist, dialog, error)));
    }

    @Override
    public void onClick(View v) {
        // Popup items use pw_ ids, bottom-sheet items tv_ ids, and any id not listed falls to the
        // default, which opens the tapped playlist.
        switch (v.getId()) {
            case R.id.ib_item_playlist_more:
                // The more button's tag is the row's playlist, which the menu sheet then copies to
                // its own entries.
                showPlaylistMenu((Playlist) v.getTag());
                break;
            case R.id.pw_duplicate: {
                Playlist ps = (Playlist) v.getTag();
                getView().showDuplicatePlaylistDialog(ps);
                break;
            }
            case R.id.pw_delete: {
                Playlist ps = (Playlist) v.getTag();
                getView().confirmDelete(ps);
                break;
            }
            // Sheet entries cancel the bottom sheet first; the popup entries that lead to the same
            // dialogs have no sheet to close.
            case R.id.tv_delete: {
                bottomSheetDialog.cancel();
                Playlist ps = (Playlist) v.getTag();
                getView().confirmDelete(ps);
                break;
            }
            case R.id.pw_rename: {
                Playlist ps = (Playlist) v.getTag();
                getView().showRenameDialog(ps);
                break;
            }
            case R.id.tv_rename: {
                bottomSheetDialog.cancel();
                Playlist ps = (Playlist) v.getTag();
                getView().showRenameDialog(ps);
                break;
            }
            // Every playlist media query here passes the stored playlist-detail sort and order
            // along with the hidden folders and private videos. A null tag shows the no-video
            // message without querying.
            case R.id.pw_share: {
                Playlist ps = (Playlist) v.getTag();
                if (ps != null) {
                    getDisposables().add(getModel().queryPlaylistVideos(ps.getId(), getModel().getPlaylistDetailSortBy(), getModel().getPlaylistDetailOrderBy(), true, getModel().getHiddenFolders(), getModel().getPrivateVideos())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(videos -> sharePlaylistMedia(videos), error -> onShareError(error)));
                } else {
                    getView().showMessage(R.string.no_video_in_playlist);
                }
                break;
            }
            // Same query as play-all, but the result goes to background playback instead of the
            // video player.
            case R.id.pw_play_audio: {
                Playlist ps = (Playlist) v.getTag();
                if (ps != null) {
                    String playlistName = ps.getPlaylistName();
                    getDisposables().add(getModel().queryPlaylistVideos(ps.getId(), getModel().getPlaylistDetailSortBy(), getModel().getPlaylistDetailOrderBy(), true, getModel().getHiddenFolders(), getModel().getPrivateVideos())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(songs -> playPlaylistAudio(playlistName, ps, songs), error -> onPlayAudioError(error)));
                } else {
                    getView().showMessage(R.string.no_video_in_playlist);
                }
                break;
            }
            case R.id.pw_play_all: {
                Playlist ps = (Playlist) v.getTag();
                if (ps != null) {
                    String playlistName = ps.getPlaylistName();
                    getDisposables().add(getModel().queryPlaylistVideos(ps.getId(), getModel().getPlaylistDetailSortBy(), getModel().getPlaylistDetailOrderBy(), true, getModel().getHiddenFolders(), getModel().getPrivateVideos())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(videos -> playPlaylistVideos(playlistName, ps, videos), error -> onPlayAllError(error)));
                } else {
                    getView().showMessage(R.string.no_video_in_playlist);
                }
                break;
            }
            // Both ids flip the stored grid flag and redisplay the current adapter in the new
            // layout.
            case R.id.iv_add_playlist_bar:
            case R.id.iv_grid:
                getModel().setPlaylistGrid(!getModel().isPlaylistGrid());
                getView().showPlaylists(playlistAdapter, getModel().isPlaylistGrid());
                break;
            case R.id.iv_search:
                getView().showFragment(SearchFragment.newInstance(2), "SearchFragment", R.id.fr_content_search);
                break;
            // Opens the add-to-playlist sheet in video mode with no media list and no runnable, so
            // PlaylistClickListener copies this playlist's videos into the one the user taps.
            case R.id.tv_add_to_playlist: {
                bottomSheetDialog.cancel();
                Playlist ps = (Playlist) v.getTag();
                PlaylistDialogPresenter.showAddToPlaylistSheet(context, getDisposables(), getModel(), ps, null, false, null);
                break;
            }
            // The tag is used without a null check, so this entry needs a playlist set by
            // showPlaylistMenu.
            case R.id.tv_add_to_queue: {
                bottomSheetDialog.cancel();
                Playlist ps = (Playlist) v.getTag();
                getDisposables().add(getModel().queryPlaylistVideos(ps.getId(), getModel().getPlaylistDetailSortBy(), getModel().getPlaylistDetailOrderBy(), true, getModel().getHiddenFolders(), getModel().getPrivateVideos())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::enqueueMedia, error -> onAddToQueueError(error)));
                break;
            }
            // The tag must be a non-null Playlist here, as its id is read directly; the result
            // plays from the first item through playAllVideos.
            case R.id.tv_play_next: {
                bottomSheetDialog.cancel();
                long playlistId = ((Playlist) v.getTag()).getId();
                getDisposables().add(getModel().queryPlaylistVideos(playlistId, getModel().getPlaylistDetailSortBy(), getModel().getPlaylistDetailOrderBy(), true, getModel().getHiddenFolders(), getModel().getPrivateVideos())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(videos -> playAllVideos(videos), error -> onPlayNextError(error)));
                break;
            }
            // The shuffle entry is hidden in the sheet by showPlaylistMenu, but the handler stays
            // wired.
            case R.id.tv_shuffer_all: {
                bottomSheetDialog.cancel();
                Playlist ps = (Playlist) v.getTag();
                if (ps != null) {
                    long playlistId = ps.getId();
                    getDisposables().add(getModel().queryPlaylistVideos(playlistId, getModel().getPlaylistDetailSortBy(), getModel().getPlaylistDetailOrderBy(), true, getModel().getHiddenFolders(), getModel().getPrivateVideos())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(videos -> shufflePlaylist(playlistId, videos), error -> onShuffleError(error)));
                } else {
                    getView().showMessage(R.string.no_video_in_playlist);
                }
                break;
            }
            // Opens the name dialog with no source playlist and no media, so onPlaylistCreated
            // adds nothing and the new video playlist starts empty.
            case R.id.btn_create_playlist:
            case R.id.ll_create_playlist:
            case R.id.fb_add_playlist:
                showCreatePlaylistDialog(context, getDisposables(), getModel(), null, null, false, null);
                break;
            default:
                // Any other tapped view is expected to carry a Playlist tag.
                Playlist playlist = (Playlist) v.getTag();

                // The static foreground flag is set before the fragment is shown, so repeated taps
                // open at most one folder detail until the flag is cleared.
                if (!FolderDetailFragment.isForeground) {
                    FolderDetailFragment.isForeground = true;

                    BaseFragment folderDetailFragment = FolderDetailFragment.newInstance(playlist, false);

                    folderDetailFragment.mainActivityTracked = false;
                    // Remove a FolderDetailFragment already shown in the search container
                    try {
                        // Any exception from the cast or the transaction is swallowed, and the new
                        // fragment is still shown.
                        FragmentManager fragmentManager = ((MainActivity) context).getSupportFragmentManager();
                        Fragment existingFragment = fragmentManager.findFragmentById(R.id.fr_content_search);
                        if (existingFragment != null && existingFragment instanceof FolderDetailFragment) {
                            fragmentManager.beginTransaction()
                                    .remove(existingFragment)
                                    .commit();
                        }
                    } catch (Exception e) {
                        // Ignored
                    }
                    // The new detail goes into the same search container the old one was removed
                    // from.
                    getView().showFragment(folderDetailFragment, FolderDetailFragment.KEY_IS_TAB_MODE, R.id.fr_content_search);
                }
                break;
        }
    }

    /**
     * Each query error handler in this group shows the no-video message and drops the error.
     */
    private void onAddToQueueError(Throwable error) {
        getView().showMessage(R.string.no_video_in_playlist);
    }

    private void onPlayAllError(Throwable error) {
        getView().showMessage(R.string.no_video_in_playlist);
    }

    private void onPlayAudioError(Throwable error) {
        getView().showMessage(R.string.no_video_in_playlist);
    }

    private void onShareError(Throwable error) {
        getView().showMessage(R.string.no_video_in_playlist);
    }

    private void onShuffleError(Throwable error) {
        getView().showMessage(R.string.no_video_in_playlist);
    }

    private void onPlayNextError(Throwable error) {
        getView().showMessage(R.string.no_video_in_playlist);
    }

    /**
     * An empty result shows the no-video message. Otherwise a queue titled with the video tab
     * label starts at index 0, and it plays only when the context is a MainActivity.
     */
    private void playAllVideos(List<? extends Media> videos) {
        if (videos.size() > 0) {
            PlaybackQueue queue = new PlaybackQueue(new ArrayList<>(videos), context.getString(R.string.tab_video), 0);
            if (context instanceof MainActivity) {
                ((MainActivity) context).openVideoPlayer(queue);
            }
        } else {
            getView().showMessage(R.string.no_video_in_playlist);
        }
    }

    /**
     * Only a non-empty list is handed to the shared play helper with shuffle on and the playlist
     * id.
     */
    private void shufflePlaylist(long id, List<? extends Media> playlistMedias) {
        if (playlistMedias.size() > 0) {
            FolderSongFragment.playMediaList(new ArrayList<>(playlistMedias), context, true, id);
        } else {
            getView().showMessage(R.string.no_video_in_playlist);
        }
    }

    /**
     * The context is cast to BaseActivity for sharing, and the sharing work is tracked in this
     * presenter's disposables.
     */
    private void sharePlaylistMedia(List<? extends Media> playlistMedias) {
        if (playlistMedias.size() > 0) {
            MediaUtils.shareMedia((BaseActivity) context, new ArrayList<>(playlistMedias), getDisposables());
        } else {
            getView().showMessage(R.string.no_video_in_playlist);
        }
    }

    /**
     * Queues the videos in the running video service; the context must be a MainActivity.
     */
    private void enqueueMedia(List<? extends Media> videos) {
        if (videos.size() > 0) {
            MainActivity activity = (MainActivity) context;
            activity.getVideoService().addAllToQueue(new ArrayList<>(videos), false);
        } else {
            getView().showMessage(R.string.no_video_in_playlist);
        }
    }

    /**
     * The queue carries the playlist name and id, unlike playAllVideos, which uses the tab label;
     * without a MainActivity context nothing plays.
     */
    private void playPlaylistVideos(String playlistName, Playlist ps, List<? extends Media> playlistMedias) {
        if (playlistMedias.size() > 0) {
            PlaybackQueue queue = new PlaybackQueue(new ArrayList<>(playlistMedias), playlistName, ps.getId(), true);
            if (context instanceof MainActivity) {
                ((MainActivity) context).openVideoPlayer(queue);
            }
        } else {
            getView().showMessage(R.string.no_video_in_playlist);
        }
    }

    /**
     * Builds the same queue as playPlaylistVideos but hands it to background playback.
     */
    private void playPlaylistAudio(String playlistName, Playlist ps, List<? extends Media> playlistMedias) {
        if (playlistMedias.size() > 0) {
            PlaybackQueue queue = new PlaybackQueue(new ArrayList<>(playlistMedias), playlistName, ps.getId(), true);
            if (context instanceof MainActivity) {
                ((MainActivity) context).playInBackground(queue);
            }
        } else {
            getView().showMessage(R.string.no_video_in_playlist);
        }
    }

    /**
     * Flow: look up the new playlist by name, add the source playlist's videos to it, then insert
     * the resulting joins. Loading is hidden on success and on error.
     */
    public void createPlaylistFromName(String playlist, Playlist playlists) {
        getView().showLoading();
        getDisposables().add(getModel().createPlaylist(playlist, true)
                .flatMap(playlistName -> duplicatePlaylistVideos(playlists, playlistName))
                .flatMap(joins -> insertMediaRequest(joins))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> onDuplicateSuccess(result), error -> onDuplicateError(error)));
    }

    /**
     * Builds join rows linking the created playlist's id, taken from the Playlist that
     * createPlaylist emitted, to each of the source playlist's videos.
     */
    private ObservableSource<List<JoinVideoWithPlayList>> duplicatePlaylistVideos(Playlist playlist, Playlist playlsitName) {
        return getModel().queryJoins(Collections.singletonList(playlsitName.getId()), playlist.getVideosNew());
    }

    /**
     * The insert's Boolean result is passed to onDuplicateSuccess without being checked.
     */
    private ObservableSource<Boolean> insertMediaRequest(List<JoinVideoWithPlayList> joins) {
        return getModel().insertJoins(joins);
    }

    /**
     * Posts UPDATE_PLAYLIST so playlist lists reload with the new copy.
     */
    private void onDuplicateSuccess(Boolean result) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
        getView().hideLoading();
        getView().showMessage(R.string.str_create_duplicate_playlist_success);
    }

    /**
     * A failure at any step of the create, join or insert chain lands here.
     */
    private void onDuplicateError(Throwable error) {
        getView().hideLoading();
        getView().showMessage(R.string.str_create_duplicate_playlist_fail);
    }

    @Override
    public void onStart() {
        if (playlistAdapter != null) {
            playlistAdapter = null;
        }
    }
}
