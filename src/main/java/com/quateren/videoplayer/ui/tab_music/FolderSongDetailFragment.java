/*
 * Shows the songs of one folder, or of one of three built-in lists (recently played, most played,
 * last added), with a title spinner to switch between them, search filtering, multi-select actions
 * and a per-song bottom sheet. onViewReady reads the arguments, and a null title puts the fragment
 * in special-list mode, where the path argument holds the list index. Loads run through RxJava on
 * the io scheduler and finish on the main thread in the on*Loaded and on*Error handlers, which
 * refill the shared songs list in place and refresh the SongAdapter built on it. EventBus messages
 * trigger reloads and playing-highlight updates. Deleting marks songs as in trash, saves them
 * through SongListMapper, then posts update events to other screens.
 */
package com.quateren.videoplayer.ui.tab_music;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import app.playlist.dialog.PlaylistDialogPresenter;
import app.util.KeyboardUtils;
import app.util.MediaUtils;
import app.util.ViewUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alphabetik.Alphabetik;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Folder;
import com.quateren.videoplayer.data.db.model.Song;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.dialog.PropertiesDialog;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.screen_player.VideoService;

import app.player.PlaybackQueue;
import app.video.LocaleContextWrapper;
import app.theme.ThemeManager;
import app.sort.SortType;
import app.event.EventMessage;
import app.event.EventType;
import app.data.facade.DataAccess;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.inject.Inject;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener so adapter rows and bottom sheet buttons all route to onClick,
 * which dispatches on the clicked view's id and reads the target Song from the view's tag.
 */
public class FolderSongDetailFragment extends MusicBaseFragment implements View.OnClickListener {
    public static String TAG = FolderSongDetailFragment.class.getSimpleName();

    /**
     * Path of the shown folder; in special-list mode it holds the list index as a decimal string
     * instead, parsed once in onViewReady.
     */
    private String folderPath;
    /**
     * A null value in the arguments marks special-list mode; afterwards it is set from the
     * spinner's chosen label and passed to updateTitleBar when selection mode toggles.
     */
    private String folderTitle;
    @BindView(R.id.rv_songs)
    FastScrollRecyclerView rvSong;
    @BindView(R.id.tvShulfe_all)
    TextView tvShulfe_all;
    @BindView(R.id.spiner_title)
    AppCompatSpinner spinner;
    SongAdapter songAdapter;
    /**
     * Full, unfiltered list for the current folder or list. The adapter is created on this
     * instance, so the load handlers clear and refill it in place rather than replacing it.
     */
    ArrayList<Song> songs = new ArrayList<>();
    /**
     * Holds exactly one folder, the one looked up for folderPath, and is reused for each
     * querySongsInFolders call.
     */
    ArrayList<Folder> folders;
    @BindView(R.id.img_Shulfe_all)
    ImageView img_Shulfe_all;
    @BindView(R.id.iv_sort_song)
    ImageView iv_sort_song;
    private MaterialDialog deleteDialog;
    @BindView(R.id.checkbox_all)
    AppCompatCheckBox cbAll;
    @BindView(R.id.tv_selected)
    TextView tvSelectBar;
    @BindView(R.id.ll_action)
    View ll_action;
    @BindView(R.id.fr_right)
    View fr_right;
    private boolean userVisible;
    private boolean resumed;
    @BindView(R.id.alphSectionIndex)
    Alphabetik alphSectionIndex;
    @BindView(R.id.iv_select)
    AppCompatImageView iv_select;
    @BindView(R.id.iv_back)
    View iv_back;
    @BindView(R.id.ll_bar_btn)
    LinearLayout ll_bar_btn;
    @BindView(R.id.ll_bar_bottom)
    View ll_bar_bottom;
    @BindView(R.id.frShulfe_all)
    View frShulfe_all;
    private BottomSheetDialog bottomSheet;
    MainActivity mainActivity;
    /**
     * True when the fragment was created without a title; it switches reloadSongs, setupSpinner
     * and the REFRESH_FOR_POS_SONG handling over to the three built-in lists.
     */
    boolean isSpecialList = false;
    @Inject
    DataAccess songRepo;
    /**
     * Spinner position: an index into folderList in folder mode, or 0 recently played, 1 most
     * played, 2 last added in special-list mode.
     */
    int folderIndex;
    /**
     * Filled by onFolderListLoaded; the spinner positions map one to one onto this list.
     */
    List<Folder> folderList;
    @BindView(R.id.iv_more_bar)
    ImageView iv_more;
    /**
     * Search result. While searchPending is true, row taps and shuffle take positions and queues
     * from this list instead of songs.
     */
    protected List<Song> filteredSongs = new ArrayList<>();
    /**
     * Read from the repository on every adapter refresh; a NAME sort turns on the adapter's
     * section index.
     */
    private SortType sortType, sortOrder;
    @Inject
    io.reactivex.disposables.CompositeDisposable disposables;
    @BindView(R.id.tv_title)
    TextView tvTitleBar;

    //bottom sheet
    TextView tvItemName, tvPlayNext, tvAddToQueue, tvAddToPlaylist, tvEdit, tvShare, tvDelete, tvProperties;
    View btnProperties;

    /**
     * In selection mode the text is replaced by the select label and the spinner is hidden.
     * Otherwise the spinner is shown and the text view is hidden, so the passed title only lands
     * on an invisible view.
     */
    private void updateTitleBar(String title, boolean isSelectionMode) {
        if (isSelectionMode) {
            title = getString(R.string.select);
        }
        if (tvTitleBar != null) {
            tvTitleBar.setVisibility(isSelectionMode ? View.VISIBLE : View.GONE);
            tvTitleBar.setText(title);
        }
        spinner.setVisibility(!isSelectionMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts an asynchronous load whose result replaces songs through onSongsLoaded or
     * onSpecialSongsLoaded. Each subscription goes into disposables.
     */
    private void reloadSongs() {
        if (!isSpecialList) {
            disposables.add(songRepo.findFolder(folderPath, true)
                    .flatMap(folder -> {
                        // When the folder lookup yields null, the fragment removes itself from
                        // MainActivity.
                        if (folder == null) {
                            ((MainActivity) getBaseActivity()).removeFragment(FolderSongDetailFragment.this);
                            return null;
                        }
                        if (folders == null) {
                            folders = new ArrayList<>();
                        }
                        // Clearing before adding keeps folders at a single entry across repeated
                        // reloads.
                        folders.clear();
                        folders.add(folder);
                        // Songs come back ordered by the repository's current audio sort field and
                        // order, the same values refreshAdapter reads.
                        return songRepo.querySongsInFolders(folders, songRepo.getAudioSortBy(), songRepo.getAudioOrderBy());
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(temp -> onSongsLoaded(temp), this::onSongsLoadError));
        } else {
            io.reactivex.Observable<List<Song>> pending = null;
            // The index picks the built-in list. Any value other than 0, 1 or 2 leaves pending
            // null, and no load starts.
            if (folderIndex == 0) {
                pending = songRepo.queryRecentlyPlayedSongs(0);
            } else if (folderIndex == 1) {
                pending = songRepo.queryMostPlayedSongs(0);
            } else if (folderIndex == 2) {
                pending = songRepo.queryRecentlyAddedSongs(0);
            }
            if (pending != null) {
                disposables.add(pending
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(temp -> onSpecialSongsLoaded(temp), this::onSpecialSongsError));
            }
        }
    }

    /**
     * The sheet and its views are built on the first call only and then reused. Each call updates
     * the title and tags every action view with the song, which onClick reads back through getTag.
     */
    private void showBottomSheet(Song song) {
        if (bottomSheet == null) {
            View view = ((MainActivity) getActivity()).getLayoutInflater().inflate(R.layout.bottom_sheet_music, null);
            tvItemName = view.findViewById(R.id.tv_item_name);
            tvPlayNext = view.findViewById(R.id.tv_play_next);
            tvAddToQueue = view.findViewById(R.id.tv_add_to_queue);
            tvAddToPlaylist = view.findViewById(R.id.tv_add_to_playlist);
            tvEdit = view.findViewById(R.id.tv_edit);
            tvEdit.setVisibility(View.GONE);
            tvShare = view.findViewById(R.id.tv_share);
            tvDelete = view.findViewById(R.id.tv_delete);
            // The trash note is appended only when the sheet is first built, so it is not added
            // again on later shows.
            tvDelete.setText(tvDelete.getText() + " (" + mainActivity.getString(R.string.put_in_the_trash).toLowerCase() + ")");
            tvProperties = view.findViewById(R.id.tv_properties);
            tvProperties.setVisibility(View.GONE);
            btnProperties = view.findViewById(R.id.btn_properties);
            // Properties are reached through btnProperties. tvProperties and tvEdit stay hidden
            // but still get the click listener and the tag.
            btnProperties.setVisibility(View.VISIBLE);

            btnProperties.setOnClickListener(this);
            tvPlayNext.setOnClickListener(this);
            tvAddToQueue.setOnClickListener(this);
            tvAddToPlaylist.setOnClickListener(this);
            tvEdit.setOnClickListener(this);
            tvShare.setOnClickListener(this);
            tvDelete.setOnClickListener(this);
            tvProperties.setOnClickListener(this);
            DisplayMetrics dm = new DisplayMetrics();
            ((MainActivity) getActivity()).getWindowManager().getDefaultDisplay().getMetrics(dm);
            bottomSheet = new BottomSheetDialog(getContext());
            bottomSheet.setContentView(view);

        }

        // Runs on every call, so the title and tags always match the most recently chosen song.
        tvItemName.setText(song.getTitle());

        tvPlayNext.setTag(song);
        tvAddToQueue.setTag(song);
        tvAddToPlaylist.setTag(song);
        tvShare.setTag(song);
        tvDelete.setTag(song);
        tvEdit.setTag(song);
        tvProperties.setTag(song);
        btnProperties.setTag(song);

        bottomSheet.show();
    }

    /**
     * Builds a popup anchored at the view. Outside selection mode it inflates the general music
     * menu; in selection mode it inflates the selection menu with delete and properties hidden.
     * The listener below acts on the adapter's current selection.
     */
    private void showMoreMenu(View view) {
        PopupMenu popup = new PopupMenu(getBaseActivity(), view);
        // Set when the non-selection menu is used; it decides which items have their icons cleared
        // below.
        boolean select = false;
        if (!songAdapter.isSelectionMode()) {
            popup.inflate(R.menu.menu_music);
            select = true;
        } else {
            popup.inflate(R.menu.menu_music_select);
            Menu menu = popup.getMenu();
            MenuItem item = menu.findItem(R.id.menu_delete);
            item.setVisible(false);
            MenuItem itemProerties = menu.findItem(R.id.menu_properties);
            itemProerties.setVisible(false);
        }
        Menu menu = popup.getMenu();
        if (select) {
            menu.findItem(R.id.menu_select).setIcon(null);
            menu.findItem(R.id.menu_refresh).setIcon(null);
            menu.findItem(R.id.menu_equalizer).setIcon(null);
        } else {
            menu.findItem(R.id.menu_delete).setIcon(null);
            menu.findItem(R.id.menu_share).setIcon(null);
            menu.findItem(R.id.menu_properties).setIcon(null);
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Whether the service already has a playlist; this decides between appending to it
                // and starting a new queue.
                boolean isNeedQueue = false;
                ArrayList<Song> songSelected = songAdapter.getSelectedSongs();
                switch (item.getItemId()) {
                    case R.id.menu_add_queue: {
                        // With a playlist loaded, the selection is appended and selection mode
                        // ends. With none, a new queue of the selection starts at its first song.
                        // With nothing selected only the toast shows.
                        isNeedQueue = mainActivity.getVideoService().hasPlaylist();
                        if (songSelected.size() > 0) {
                            if (isNeedQueue) {
                                mainActivity.getVideoService().addAllToQueue( new ArrayList<>(songSelected),false);
                            }
                            onBackAction();
                        } else {
                            Toast.makeText(mainActivity, mainActivity.getResources().getString(R.string.no_song_selected), Toast.LENGTH_SHORT).show();
                        }
                        if (!isNeedQueue && songSelected.size() > 0) {
                            PlaybackQueue queue = new PlaybackQueue(new ArrayList<>(songSelected), mainActivity.getString(R.string.tab_music), 0);
                            VideoService.startServiceAtPosition(mainActivity, queue, 0, 0, 0);
                        }
                        break;
                    }
                    case R.id.menu_share: {
                        if (songSelected.size() > 0) {
                            shareMedia(getBaseActivity(), new ArrayList<>(songSelected), disposables);
                            onBackAction();
                        } else {
                            Toast.makeText(getBaseActivity(), getResources().getString(R.string.no_song_selected), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case R.id.menu_properties: {
                        if (songSelected.size() > 0) {
                            // Only the first selected song's properties are shown, even when
                            // several are selected.
                            PropertiesDialog newInstance = PropertiesDialog.newInstance(songSelected.get(0));
                            newInstance.show(getChildFragmentManager(), "PropertiesDialog");
                            onBackAction();
                        } else {
                            Toast.makeText(getBaseActivity(), getResources().getString(R.string.no_song_selected), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });

        // The menu is cast to MenuBuilder so MenuPopupHelper can show it with forced icons; only
        // the items not cleared above keep theirs.
        MenuPopupHelper helper = new MenuPopupHelper(mainActivity, (MenuBuilder) popup.getMenu(), view);
        helper.setForceShowIcon(true);
        helper.show();
    }

    private void refreshAdapter() {
        songAdapter_sortTypeSet();
    }

    /**
     * On the first call this creates the adapter over the songs list and attaches it with a
     * vertical LinearLayoutManager. Later calls only notify a data change, which is enough because
     * songs is changed in place.
     */
    private void songAdapter_sortTypeSet() {
        sortType = dataAccessGetSortType();
        sortOrder = dataAccessGetSortOrder();
        SongAdapter tempAdapter = songAdapter;
        if (tempAdapter == null) {
            songAdapter = new SongAdapter(mainActivity, songs);
            songAdapter.setFragment(true, this);
            songAdapter.setOnItemClickListener(this);
            cbAll.setVisibility(View.GONE);
            // Gives the adapter the bottom selection bar view.
            songAdapter.selectionBar = ll_bar_bottom;

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            rvSong.setLayoutManager(linearLayoutManager);
            rvSong.setAdapter(songAdapter);
        } else {
            tempAdapter.notifyDataSetChanged();
        }
        // The alphabet index view stays hidden. Section indexing comes from the adapter, and only
        // while the sort type is NAME.
        alphSectionIndex.setVisibility(View.GONE);
        songAdapter.setSectionIndexEnabled(sortType == SortType.NAME);
    }

    private SortType dataAccessGetSortType() {
        return songRepo.getAudioSortBy();
    }

    private SortType dataAccessGetSortOrder() {
        return songRepo.getAudioOrderBy();
    }

    /**
     * Fills the title spinner from folderList, noting the position whose path equals folderPath,
     * or from the three list labels, then selects folderIndex. In folder mode folderList must
     * already be loaded.
     */
    private void setupSpinner() {
        final ArrayList<String> titles = new ArrayList<>();
        if (!isSpecialList) {
            // Falls back to 0 when no folder matches. Example: paths [/a, /b, /c] with folderPath
            // /b give folderIndex 1.
            folderIndex = 0;
            for (int i = 0; i < folderList.size(); i++) {
                Folder item = folderList.get(i);
                titles.add(item.getName());
                if (folderPath.equals(item.getPath())) {
                    folderIndex = i;
                }
            }
        } else {
            titles.add(getString(R.string.recently_played));
            titles.add(getString(R.string.most_played));
            titles.add(getString(R.string.last_added));
        }
        ArrayAdapter adapter = new TitleSpinnerAdapter(mainActivity, R.layout.dropdown_item_layout, titles, spinner);
        adapter.setDropDownViewResource(R.layout.dropdown_item_layout);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only a real change of folder or list triggers a reload. The event fired by
                // setSelection for the current position matches folderPath or folderIndex, so it
                // only updates folderTitle.
                folderTitle = titles.get(position);
                if (!isSpecialList) {
                    Folder item = folderList.get(position);
                    String path = item.getPath();
                    if (folderPath == null || !folderPath.equals(path)) {
                        folderPath = path;
                        // The search box is cleared so the new list is not filtered by the
                        // previous query.
                        edtSearch.setText("");
                        resetFocus(edtSearch);
                        showLoading();
                        reloadSongs();
                    }
                } else {
                    if (folderIndex != position) {
                        folderIndex = position;
                        edtSearch.setText("");
                        resetFocus(edtSearch);
                        showLoading();
                        reloadSongs();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner.setSelection(folderIndex);
        GradientDrawable popupBackground = new GradientDrawable();
        // At or below API 23 the popup corner radius is exactly 0; above it a tiny nonzero radius
        // is used.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.M) {
            popupBackground.setCornerRadius(0f);
        } else {
            popupBackground.setCornerRadius(1.0E-9f);
        }
        popupBackground.setColor(Color.WHITE);
        spinner.setPopupBackgroundDrawable(popupBackground);
    }

    /**
     * arg1 is stored as the folder path and arg2 as the title. A null arg2 creates a special-list
     * fragment whose arg1 must be the list index as a number string, for example "2" for last
     * added.
     */
    public static FolderSongDetailFragment newInstance(String arg1, String arg2) {

        Bundle args = new Bundle();
        args.putString("FOLDER_PATH", arg1);
        args.putString("FOLDER_TITLE", arg2);
        FolderSongDetailFragment fragment = new FolderSongDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onBackAction() {
        if (songAdapter.isSelectionMode()) {
            refreshSelection();
        }
    }

    @Override
    public boolean canDismiss() {
        if (songAdapter == null) {
            return false;
        } else return songAdapter.isSelectionMode();
    }

    @Override
    protected void onViewReady(View view) {
        // searchEnabled is set before the superclass setup runs.
        searchEnabled = true;
        super.onViewReady(view);
        // Registered here and unregistered in onDestroyView, so events are only handled while the
        // view exists.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        getBaseActivity().updateThemeTint(cbAll);
        applyTintRelative(tvShulfe_all, img_Shulfe_all, true);
        if (ThemeManager.getInstance().getNewThemeIndex() == 2) {
            iv_more.setImageResource(R.drawable.ic_select_theme2);
        }
        Bundle args = getArguments();
        folderPath = args.getString("FOLDER_PATH");
        folderTitle = args.getString("FOLDER_TITLE");
        // A missing title is the only signal for special-list mode.
        isSpecialList = folderTitle == null;
        // Reset so the next reloadSongs builds a fresh single-folder list.
        folders = null;
        mainActivity = (MainActivity) getActivity();
        LocaleContextWrapper.resetCache();

        // The adapter is created before any data arrives, so the counters below read the
        // still-empty songs list and show (0) on a fresh instance.
        refreshAdapter();
        if (songs != null)
            tvShulfe_all.setText(mainActivity.getResources().getString(R.string.shuffle_all_num) + " (" + songs.size() + ")");
        else
            tvShulfe_all.setText(mainActivity.getResources().getString(R.string.shuffle_all_num) + " (0)");

        if (songs != null)
            edtSearch.setHint(getBaseActivity().getString(R.string.filter_by_name) + " (" + songs.size() + ")");
        else
            edtSearch.setHint(getBaseActivity().getString(R.string.filter_by_name) + " (0)");

        mainActivity.setDetailMode(true);
        if (isRtl()) {
            this.iv_back.setRotation(180f);
        }
        // Folder mode needs the folder list before the spinner can be built, so setupSpinner runs
        // from onFolderListLoaded. Special-list mode builds it at once from fixed labels.
        if (!isSpecialList) {
            disposables.addAll(songRepo.queryFoldersByPath(songRepo.getHiddenFolderSongs(), null, true)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::onFolderListLoaded, FolderSongDetailFragment::onDeleteError));
        } else {
            view.findViewById(R.id.iv_sort_by).setVisibility(View.GONE);
            // Integer.parseInt throws NumberFormatException when the path argument is not a
            // number.
            folderIndex = Integer.parseInt(folderPath);
            setupSpinner();
        }
        // The song load starts straight away, alongside the folder-list query.
        showLoading();
        reloadSongs();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        refreshHost();
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this))
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Builds and shows a new dialog unless one is already showing, so a repeated tap while it is
     * open does nothing. Confirming passes the given list to deleteSongs.
     */
    public void showDeleteDialog(final Context context, final List<Song> songs) {
        if (deleteDialog == null || !deleteDialog.isShowing()) {
            ThemeManager.getInstance();
            ThemeManager.getCurrentThemeColor();
            deleteDialog = new MaterialDialog.Builder(getActivity())
                    .typeface(BaseFragment.getMediumTypeface(getActivity()), BaseFragment.getRegularTypeface(getActivity()))
                    .backgroundColor(R.color.white)
                    .title(R.string.lbl_delete)
                    .content(getString(R.string.put_in_the_trash_audio_mess))
                    .negativeColor(getPrimaryColorValue())
                    .negativeText(R.string.msg_cancel)
                    .titleColor(Color.BLACK)
                    .contentColor(Color.BLACK)
                    .positiveColor(getPrimaryColorValue())
                    .positiveText(R.string.mi_delete)
                    .onPositive((dialog, which) -> {
                        deleteSongs(songs, context, dialog, which);
                    })
                    .build();
            // Same corner-radius choice as the spinner popup: 0 up to API 23, a tiny nonzero
            // radius above.
            GradientDrawable boutonBackground = new GradientDrawable();
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.M) {
                boutonBackground.setCornerRadius(0f);
            } else {
                boutonBackground.setCornerRadius(1.0E-9f);
            }
            boutonBackground.setColor(Color.WHITE);
            deleteDialog.getWindow().setBackgroundDrawable(boutonBackground);
            deleteDialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        final Song song = (Song) view.getTag();
        List<Song> selectedSongs = new ArrayList<>();
        selectedSongs.add(song);
        switch (view.getId()) {
            case R.id.rl_item:
                // Outside selection mode a row tap plays the visible list starting at the tapped
                // song. Example: a search showing 3 of 10 songs, second row tapped, gives a 3-song
                // queue at position 1.
                if (!songAdapter.selectionMode) {
                    int position;
                    if (searchPending) {
                        position = filteredSongs.indexOf(song);
                    } else {
                        position = songs.indexOf(song);
                    }
                    PlaybackQueue queue = new PlaybackQueue(new ArrayList<>(searchPending ? filteredSongs : songs), mainActivity.getString(R.string.tab_music), position);
                    VideoService.startServiceAtPosition(mainActivity, queue, position, 0, 0);
                } else {
                    // In selection mode only the counter and the select-all tint are refreshed
                    // from the adapter's current state.
                    tvSelectBar.setText(MediaUtils.padZero(songAdapter.selectedSongs.size()));
                    iv_select.setSupportImageTintList(songAdapter.allSelected ? ColorStateList.valueOf(primaryColor) : null);
                }
                break;
            case R.id.checkbox:
                if (songAdapter.selectionMode) {
                    tvSelectBar.setText(MediaUtils.padZero(songAdapter.selectedSongs.size()));
                    iv_select.setSupportImageTintList(songAdapter.allSelected ? ColorStateList.valueOf(primaryColor) : null);
                }
                break;
            case R.id.ib_item_playlist_more:
                showBottomSheet(song);
                break;

            case R.id.tv_play_next:
                // The sheet is closed first on every action. Here true asks for play next and
                // false below for the end of the queue; any exception from the service call shows
                // the no-queue toast.
                bottomSheet.cancel();
                try {
                    mainActivity.getVideoService().addToQueue(song, true);
                } catch (Exception e) {
                    MediaUtils.showToastRes(mainActivity, R.string.lbl_no_queue_to_add);
                }
                break;
            case R.id.tv_add_to_queue:
                bottomSheet.cancel();
                try {
                    mainActivity.getVideoService().addToQueue(song, false);
                } catch (Exception e) {
                    MediaUtils.showToastRes(mainActivity, R.string.lbl_no_queue_to_add);
                }
                break;
            case R.id.tv_add_to_playlist:
                bottomSheet.cancel();
                PlaylistDialogPresenter.showAddToPlaylistSheet(mainActivity, disposables, songRepo, null, new ArrayList<>(selectedSongs), true, null);
                break;
            case R.id.tv_delete:
                bottomSheet.cancel();
                showDeleteDialog(getContext(), selectedSongs);
                break;
            case R.id.tv_edit:
                bottomSheet.cancel();
                break;
            case R.id.tv_share:
                bottomSheet.cancel();
                shareMedia(getBaseActivity(), new ArrayList<>(selectedSongs), disposables);
                break;
            case R.id.btn_properties:
            // Both properties views open the same dialog for the tagged song.
            case R.id.tv_properties:{
                bottomSheet.cancel();
                PropertiesDialog newInstance = PropertiesDialog.newInstance(song);
                newInstance.show(getChildFragmentManager(), "PropertiesDialog");
            }
            break;
        }
    }

    @OnClick(R.id.iv_back)
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                if (songAdapter != null && songAdapter.selectionMode) {
                    refreshSelection();
                } else
                    ((MainActivity) getBaseActivity()).removeFragment(FolderSongDetailFragment.this);
                break;
            default:
                Log.i("FAKE CLICK", "Fake click");
                break;
        }
    }

    @OnClick({R.id.iv_select, R.id.iv_add_playlist, R.id.iv_more_bar, R.id.iv_delete, R.id.checkbox_all, R.id.iv_add_queue, R.id.iv_playing_next})
    public void onClickViewOption(View view) {
        switch (view.getId()) {
            case R.id.iv_delete: {
                if (songAdapter != null && songAdapter.isSelectionMode()) {
                    ArrayList<Song> songSelected = songAdapter.getSelectedSongs();
                    if (songSelected.size() > 0) {
                        showDeleteDialog(getContext(), songSelected);
                    } else {
                        Toast.makeText(getBaseActivity(), getResources().getString(R.string.no_song_selected), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case R.id.iv_select: {
                // Outside selection mode this button enters it. Inside it, the button toggles
                // select-all and updates the tint and count.
                if (songAdapter.isSelectionMode()) {
                    songAdapter.toggleSelectAll();
                    iv_select.setSupportImageTintList(songAdapter.allSelected ? ColorStateList.valueOf(primaryColor) : null);
                    tvSelectBar.setText(String.format("%1s", songAdapter.selectedSongs.size()));
                } else {
                    refreshSelection();
                }
                break;
            }
            case R.id.iv_more: {
                showMoreMenu(view);
                break;
            }
            // Toggles selection mode on and off.
            case R.id.iv_more_bar: {
                refreshSelection();
                break;
            }
            case R.id.checkbox_all: {
                if (songAdapter != null && songAdapter.isSelectionMode()) {
                    songAdapter.toggleSelectAll();
                    tvSelectBar.setText(MediaUtils.padZero(songAdapter.selectedSongs.size()));
                }
                break;
            }
            case R.id.iv_add_playlist: {
                if (songAdapter != null && songAdapter.isSelectionMode()) {
                    ArrayList<Song> songSelected = songAdapter.getSelectedSongs();
                    if (songSelected.size() > 0) {
                        // The Runnable calls onBackAction to leave selection mode.
                        PlaylistDialogPresenter.showAddToPlaylistSheet(mainActivity, disposables, songRepo, null, new ArrayList<>(songSelected), true, new Runnable() {
                            @Override
                            public void run() {
                                onBackAction();
                            }
                        });
                    } else {
                        Toast.makeText(getBaseActivity(), getResources().getString(R.string.no_song_selected), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case R.id.iv_add_queue: {
                if (songAdapter != null && songAdapter.isSelectionMode()) {
                    ArrayList<Song> songSelected = songAdapter.getSelectedSongs();
                    if (songSelected.size() > 0) {
                        // Appends the selection to the end of the service queue, then leaves
                        // selection mode.
                        mainActivity.getVideoService().addAllToQueue( new ArrayList<>(songSelected),false);
                        onBackAction();
                    } else {
                        Toast.makeText(getBaseActivity(), getResources().getString(R.string.no_song_selected), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case R.id.iv_playing_next: {
                if (songAdapter != null && songAdapter.isSelectionMode()) {
                    ArrayList<Song> songSelected = songAdapter.getSelectedSongs();
                    if (songSelected.size() > 0) {
                        // Starts a new queue made only of the selection, playing from its first
                        // song.
                        PlaybackQueue queue = new PlaybackQueue(new ArrayList<>(songSelected), getString(R.string.tab_music), 0);
                        VideoService.startServiceAtPosition(getBaseActivity(), queue, 0, 0, 0);
                        onBackAction();
                    } else {
                        Toast.makeText(getBaseActivity(), getResources().getString(R.string.no_song_selected), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        switch (event.type) {
            case DELETE_SONGS:
                Object[] objects = event.data;
                // DELETE_SONGS expects one list payload, which is removed from the service queue
                // before the player view is refreshed.
                if (objects != null && objects.length == 1) {
                    List<Song> temp = (List<Song>) objects[0];
                    if (this.mainActivity.getVideoService() != null) {
                        this.mainActivity.getVideoService().removeSongs(temp);
                        if (this.mainActivity.getPlayerSongView() != null) {
                            this.mainActivity.getPlayerSongView().refresh();
                        }
                    }
                }
                break;
            case UPDATE_SONGS:
            case UPDATE_FOLDER_SONGS:
                reloadSongs();
                break;
            case UPDATE_DETAIL_FOLDER_SONGS:
                reloadSongs();
                break;
            case SORT_FOLDER_DETAIL:
            case SORT_AUDIO: {
                // The reload picks up the new sort, and refreshAdapter re-reads the sort type so
                // section indexing follows it.
                reloadSongs();
                refreshAdapter();
            }
            break;
            case PLAYER_PLAYING_SONGS:
            case PLAYER_LOADING_SONGS: {
                // Exceptions are swallowed, which covers songAdapter still being null before the
                // view is set up.
                try {
                    songAdapter.setHighlightPlaying(true);
                    songAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
            break;
            case PLAYER_PAUSE_SONGS:
            case PLAYER_COMPLETED_SONGS: {
                try {
                    songAdapter.setHighlightPlaying(false);
                    songAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
            break;
            case SERVICE_START: {
                try {
                    songAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
            break;
            case REFRESH_FOR_POS_SONG: {
                // Only special lists reload on this event.
                if (isSpecialList) {
                    reloadSongs();
                }
            }
            break;
        }
    }

    @OnClick({R.id.iv_shulfe_all, R.id.tvShulfe_all})
    void onShuffeAll() {
        Random rn = new Random();
        int range;
        if (searchPending) {
            range = filteredSongs.size();
        } else {
            range = songs.size();
        }
        if (range == 0) {
            return;
        }
        int randomNum = 0, i = 1;
        ArrayList<Integer> array = new ArrayList<>();

        // array starts empty, so the first draw is always accepted and the loop runs once.
        // Example: with 5 songs a draw of 3 gives array [3] and start position 3.
        while (i != 0) {
            randomNum = rn.nextInt(range);
            if (!array.contains(randomNum)) {
                array.add(randomNum);
                i = 0;
            }
        }
        PlaybackQueue queue = new PlaybackQueue(new ArrayList<>(searchPending ? filteredSongs : songs), mainActivity.getString(R.string.tab_music), randomNum);
        queue.setShuffled(true);
        VideoService.startServiceShuffled(getContext(), queue, array, randomNum, randomNum);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
    }

    @Override
    protected void applySearch(String query, boolean isQueryComplete) {
        if (songAdapter == null) {
            // Before the adapter exists no filtering happens and searchPending keeps its old
            // value.
            return;
        }
        filteredSongs.clear();
        if (TextUtils.isEmpty(query)) {
            if (songAdapter != null) {
                songAdapter.setSongs(songs);
            }
            searchPending = false;
            return;
        }
        if (isQueryComplete) {
            // The keyboard is hidden only for a complete query, not on each keystroke.
            KeyboardUtils.hideKeyboardDelayed(getActivity(), edtSearch);
        }
        List<Song> sourceData = songs;
        Iterator<Song> iterator = sourceData.iterator();
        query = query.toLowerCase();
        Song item;
        if (iterator != null) {
            while (iterator.hasNext()) {
                item = iterator.next();
                if (item.getTitle().toLowerCase().contains(query)) {
                    filteredSongs.add(item);
                }
            }
        }
        if (songAdapter != null)
            songAdapter.setSongs(filteredSongs);
        searchPending = true;
    }

    @Override
    public void refreshSelection() {
        if (!songAdapter.isSelectionMode()) {
            tvSelectBar.setVisibility(View.VISIBLE);
            tvSelectBar.setText(MediaUtils.padZero(songAdapter.selectedSongs.size()));
            frShulfe_all.setVisibility(View.GONE);
            ll_bar_bottom.setVisibility(View.VISIBLE);
            fr_right.setVisibility(View.VISIBLE);
            songAdapter.setSelectionMode(true);
            ll_action.setVisibility(View.GONE);
            mainActivity.setBottomBarVisible(false);
        } else {
            tvSelectBar.setVisibility(View.GONE);
            frShulfe_all.setVisibility(View.VISIBLE);
            ll_bar_bottom.setVisibility(View.GONE);
            songAdapter.clearSelection();
            ll_action.setVisibility(View.VISIBLE);
            iv_select.setSupportImageTintList(null);
            mainActivity.setBottomBarVisible(true);
        }
        updateTitleBar(folderTitle, songAdapter.isSelectionMode());
    }

    private void onSongsLoaded(List<Song> temp) {
        // A null tvShulfe_all means the views are not bound, so a late result is dropped.
        if (tvShulfe_all == null) {
            return;
        }
        // songs is refilled in place because the adapter was created on this same list.
        songs.clear();
        if (temp != null && temp.size() > 0) {
            songs.addAll(temp);
            tvShulfe_all.setText(mainActivity.getResources().getString(R.string.shuffle_all_num) + " (" + songs.size() + ")");
        } else {
            tvShulfe_all.setText(mainActivity.getResources().getString(R.string.shuffle_all_num) + " (" + songs.size() + ")");
        }
        refreshAdapter();
        edtSearch.setHint(getBaseActivity().getString(R.string.filter_by_name) + "(" + songs.size() + ")");
        hideLoading();
    }

    private void onSongsLoadError(Throwable e) {
        // On failure the list is emptied, so the screen shows zero songs rather than the previous
        // folder's.
        if (tvShulfe_all == null) {
            return;
        }
        songs.clear();
        refreshAdapter();
        tvShulfe_all.setText(mainActivity.getResources().getString(R.string.shuffle_all_num) + " (" + songs.size() + ")");
        edtSearch.setHint(getBaseActivity().getString(R.string.filter_by_name) + "(" + songs.size() + ")");
        hideLoading();
    }

    private void onSpecialSongsLoaded(List<Song> temp) {
        // Same flow as onSongsLoaded for the built-in lists.
        if (tvShulfe_all == null) {
            return;
        }
        if (temp != null && temp.size() > 0) {
            songs.clear();
            songs.addAll(temp);
        } else {
            songs.clear();
        }
        refreshAdapter();
        tvShulfe_all.setText(mainActivity.getResources().getString(R.string.shuffle_all_num) + " (" + songs.size() + ")");
        edtSearch.setHint(getBaseActivity().getString(R.string.filter_by_name) + "(" + songs.size() + ")");
        hideLoading();
    }

    private void onSpecialSongsError(Throwable e) {
        // Same empty-list handling as onSongsLoadError.
        if (tvShulfe_all == null) {
            return;
        }
        songs.clear();
        refreshAdapter();
        tvShulfe_all.setText(mainActivity.getResources().getString(R.string.shuffle_all_num) + " (" + songs.size() + ")");
        edtSearch.setHint(getBaseActivity().getString(R.string.filter_by_name) + "(" + songs.size() + ")");
        hideLoading();
    }

    private void onFolderListLoaded(List<Folder> temp) {
        // A null list leaves the spinner unbuilt.
        folderList = temp;
        if (temp != null) {
            setupSpinner();
        }
    }

    /**
     * Errors from the folder-list query are ignored.
     */
    private static void onDeleteError(Throwable mess) {
    }

    private void onDeleteError2(Throwable mess) {
        // Shows the failure toast. The dialog is not dismissed on this path.
        hideLoading();
        MediaUtils.showToastRes(getContext(), R.string.msg_delete_music_failed);
    }

    /**
     * Marks the songs on the io scheduler and saves them through SongListMapper, which returns
     * songRepo.updateSongs. The Boolean result is then handled on the main thread by
     * onDeleteResult.
     */
    private void deleteSongs(List<Song> songs, Context context, MaterialDialog dialog, DialogAction which) {
        showLoading();
        // Observable.create defers the marking until subscription, so it runs on the io scheduler
        // rather than the caller's thread.
        io.reactivex.Observable<List<Song>> s = io.reactivex.Observable.create(e -> markSongsInTrash(songs, e));
        disposables.add(s
                .flatMap(new SongListMapper(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(i -> onDeleteResult(songs, dialog, i), e2 -> onDeleteError2(e2)));
    }

    /**
     * Mutates the given Song objects, each getting its own current time, then emits that same list
     * once and completes.
     */
    private static void markSongsInTrash(List<Song> songs, io.reactivex.ObservableEmitter<List<Song>> e) {
        for (Song item : songs) {
            item.setIsInTrash(true);
            item.setTimeInTrash(System.currentTimeMillis());
        }
        e.onNext(songs);
        e.onComplete();
    }

    /**
     * On success the songs leave the adapter, selection mode ends, and the other screens are
     * notified; DELETE_VIDEOS and DELETE_SONGS carry the deleted list. The dialog is dismissed in both cases.
     */
    private void onDeleteResult(List<Song> songs, MaterialDialog dialog, Boolean temp) {
        if (temp) {
            MediaUtils.showToastRes(getContext(), R.string.msg_delete_music_success);
            if (songAdapter != null) {
                songAdapter.removeAllSongs(songs);
                onBackAction();
            }
            // UPDATE_FOLDER_SONGS also reaches this fragment's own onMessageEvent, which reloads
            // the songs.
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER_SONGS));
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_VIDEO));
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_SEARCH));
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.DELETE_VIDEOS, songs));
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.DELETE_SONGS, songs));
        } else {
            MediaUtils.showToastRes(getContext(), R.string.msg_delete_music_failed);
        }
        dialog.dismiss();
        hideLoading();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_folder_song_detail;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void refreshData() {
    }

    /**
     * Renders the closed spinner title as bold white single-line text. After attachment it resizes
     * the spinner to fit inside its FrameLayout parent. Dropdown rows keep the default rendering.
     */
    public static class TitleSpinnerAdapter extends ArrayAdapter {
        Spinner spinner;

        public TitleSpinnerAdapter(Context context, int res, List objects, Spinner spinner) {
            super(context, res, objects);
            this.spinner = spinner;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int count = getCount();
            // The position is clamped to the last item. Example: position 5 with 3 items renders
            // item 2.
            View view = super.getView(position >= count ? count - 1 : position, convertView, parent);
            TextView textView = (TextView) view;
            textView.setPadding(0, 0, 0, 0);
            textView.setTextColor(getContext().getResources().getColor(R.color.white));
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // Kept invisible until the posted runnable has settled the spinner width.
            textView.setVisibility(View.INVISIBLE);
            textView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Deferred with post so the sizing reads measured widths and the text layout
                    // after attachment.
                    spinner.post(new Runnable() {
                        @Override
                        public void run() {
                            // The default spinner width is the text view's max width plus 50 px.
                            int dropdownPadding = textView.getMaxWidth() + 50;
                            FrameLayout parentLayout = (FrameLayout) spinner.getParent();
                            int ellipsizedWidth = dropdownPadding;
                            // Resize the spinner only when the title text is shown in full
                            if (textView.getLayout().getText().toString().equalsIgnoreCase(textView.getText().toString())) {
                                int padding = ViewUtils.dpToPx(15);
                                // Clamps to the parent minus padding. Example: text 300 px,
                                // padding 45 px, parent 320 px gives 345 ≥ 320, so the width
                                // becomes 275.
                                if (textView.getMeasuredWidth() + padding >= parentLayout.getMeasuredWidth()) {
                                    ellipsizedWidth = parentLayout.getMeasuredWidth() - padding;
                                }

                                ViewGroup.LayoutParams params = spinner.getLayoutParams();
                                params.width = ellipsizedWidth;
                                spinner.setLayoutParams(params);
                            }
                            textView.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // The listener removes itself on detach, so it only acts for one attachment.
                    textView.removeOnAttachStateChangeListener(this);
                }
            });
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view = super.getDropDownView(position, convertView, parent);
            return view;
        }
    }

    @Override
    protected void initViews(View view) {
        // Fills the injected fields songRepo and disposables, which the load, delete and playlist
        // code use.
        getHostComponent().inject(this);
    }

    @OnClick({R.id.iv_sort_by, R.id.iv_sort_song})
    public void onSortSong(View view) {
        showSortPopup(view, songRepo);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
