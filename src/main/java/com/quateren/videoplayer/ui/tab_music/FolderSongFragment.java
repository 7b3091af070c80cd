/*
 * Lists music folders in a RecyclerView and runs actions on them. The presenter passes folders to
 * showFolders, which refills the list the adapter shares, and applySearch swaps the adapter to a
 * filtered list. Each folder action first queries the folder's songs on an IO thread, using the
 * repository's current sort settings. The songs then go, on the main thread, to the player
 * service, the playlist sheet, sharing or trashing. A bottom sheet, built once, passes the tapped
 * folder to onClick through its views' tags, and one shared dialog field allows only one confirm
 * dialog on screen at a time.
 */
package com.quateren.videoplayer.ui.tab_music;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import app.playlist.dialog.PlaylistDialogPresenter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Folder;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.data.db.model.Song;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.screen_player.VideoService;

import app.util.MediaUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import app.player.PlaybackQueue;

import app.presenter.FolderListPresenter;
import app.presenter.FolderListView;

import app.data.facade.DataAccess;

import app.event.EventMessage;
import app.event.EventType;

import app.theme.ThemeManager;

import app.util.KeyboardUtils;

import app.ads.AdHolder;
import app.ads.AdsHelper;

import app.theme2.ItemHolder;

public class FolderSongFragment extends MusicBaseFragment implements FolderListView, View.OnClickListener {
    /**
     * Each query subscription made by this class is added to this container.
     */
    io.reactivex.disposables.CompositeDisposable compositeDisposable;
    DataAccess musicRepository;
    MainActivity mainActivity;
    /**
     * Full folder list. The adapter is built on this same list object, so showFolders refills it
     * in place instead of replacing it.
     */
    ArrayList<Folder> folders = new ArrayList<>();
    public FolderSongAdapter folderAdapter;
    public boolean searchMode = false;
    FolderListPresenter<FolderListView> folderListPresenter;
    @BindView(R.id.mp_ll_banner_bottom)
    RelativeLayout llBannerBottom;
    private boolean adsShown = false;
    boolean hasLoaded = false;

    @BindView(R.id.rv_songs)
    RecyclerView rvFolderSong;
    @BindView(R.id.ll_action)
    View ll_action;
    /**
     * Reused list of search matches. It is cleared at the start of each applySearch and given to
     * the adapter while a query is active.
     */
    protected List<Folder> filteredFolders = new ArrayList<>();

    /**
     * Bottom Sheet Dialog For Folder Item Option
     */
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Views of the folder options sheet, looked up once when the sheet is first built. Their tags
     * are reset to the tapped folder on every showing.
     */
    TextView tvItemName, tvShuffleAll, tvPlayNext, tvAddToQueue, tvAddToPlaylist, tvHideFromScan, tvShare, tvDelete;
    /**
     * Select-all icon passed in through onFilterClicked. Holders tint it when every listed folder
     * is selected and clear the tint on any deselection. It is null until then, so each use checks
     * it.
     */
    AppCompatImageView ivSelectAll;
    /**
     * Selected-count label passed in through onSearchSubmitted; it is null until then.
     */
    TextView tvSongCount;

    /**
     * Delete Dialog
     */
    List<Song> selectedSongs;
    /**
     * Shared by the delete, hide-from-scan and hide-success dialogs. Each show method returns
     * early while it is showing, so only one of them is on screen at a time.
     */
    private MaterialDialog deleteDialog;
    private boolean isVisibleToUser;
    private boolean isStopped;

    /**
     * Created with an empty argument bundle; folders arrive later from the presenter.
     */
    public static FolderSongFragment newInstance() {
        Bundle args = new Bundle();
        FolderSongFragment fragment = new FolderSongFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_folder_song;
    }

    @Override
    public void onBackAction() {
        // A back press during selection only leaves selection mode; outside selection mode nothing
        // happens here.
        if (folderAdapter != null) {
            if (folderAdapter.isSelectionMode()) {
                folderAdapter.clearSelection();
            }
        }
    }

    @Override
    public void onFilterClicked(View viewSelectAll) {
        // Keeps the select-all icon so that row taps can tint it; views of any other type are
        // ignored.
        if (viewSelectAll instanceof AppCompatImageView) {
            ivSelectAll = (AppCompatImageView) viewSelectAll;
        }
    }

    @Override
    public boolean canDismiss() {
        // True only while the adapter is in selection mode, and false before the adapter exists.
        if (folderAdapter != null) {
            return folderAdapter.isSelectionMode();
        }
        return false;
    }

    /**
     * Loads the songs of all given folders on an IO thread, sorted by the repository's current
     * audio sort and order. The songs are queued on the main thread, and an error goes to
     * onPlayNextError.
     */
    public void playNext(ArrayList<Folder> folders) {
        compositeDisposable.add(musicRepository.querySongsInFolders(folders, musicRepository.getAudioSortBy(), musicRepository.getAudioOrderBy())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(folderSongs -> {
                    playSongsNext(folderSongs);
                }, throwable -> {
                    FolderSongFragment.this.onPlayNextError(throwable);
                }));
    }

    private void playSongsNext(List<Song> folderSongs) {
        // An empty result queues nothing. The list is copied into a new ArrayList and passed with
        // true, where enqueueSongs makes the same call with false.
        if (folderSongs.size() > 0) {
            try {
                mainActivity.getVideoService().addAllToQueue(new ArrayList<>(folderSongs), true);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Runs the same query as playNext, but the songs go to the add-to-playlist sheet. doOnSuccess
     * is passed through to the sheet unchanged and may be null.
     */
    public void addToPlaylist(ArrayList<Folder> folders, Runnable doOnSuccess) {
        compositeDisposable.add(musicRepository.querySongsInFolders(folders, musicRepository.getAudioSortBy(), musicRepository.getAudioOrderBy())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(folderSongs -> {
                    addSongsToPlaylist(doOnSuccess, folderSongs);
                }, throwable -> {
                    FolderSongFragment.this.onAddToPlaylistError(throwable);
                }));
    }

    private void addSongsToPlaylist(Runnable doOnSuccess, List<Song> folderSongs) {
        // Folders with no songs open no sheet.
        if (folderSongs.size() > 0) {
            PlaylistDialogPresenter.showAddToPlaylistSheet(mainActivity, compositeDisposable, musicRepository, null, new ArrayList<>(folderSongs), true, doOnSuccess);
        }
    }

    /**
     * Runs the same query as playNext; the songs are queued through enqueueSongs with the false
     * flag.
     */
    public void addToQueue(ArrayList<Folder> folders) {
        compositeDisposable.add(musicRepository.querySongsInFolders(folders, musicRepository.getAudioSortBy(), musicRepository.getAudioOrderBy())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(folderSongs -> {
                    enqueueSongs(folderSongs);
                }, throwable -> {
                    FolderSongFragment.this.onAddToQueueError(throwable);
                }));
    }

    private void enqueueSongs(List<Song> folderSongs) {
        if (folderSongs.size() > 0) {
            try {
                mainActivity.getVideoService().addAllToQueue(new ArrayList<>(folderSongs), false);
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        // The adapter wraps the field's list object itself, so later in-place refills by
        // showFolders appear after a notify.
        folderAdapter = new FolderSongAdapter(folders);

        rvFolderSong.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvFolderSong.setAdapter(folderAdapter);
        // Holder constructors read mainActivity, so it has to be set before any row is created.
        mainActivity = (MainActivity) getActivity();

        // The loaded folders come back through showFolders.
        folderListPresenter.loadFolders();

        view.findViewById(R.id.ll_action).setVisibility(View.GONE);
    }

    @Override
    protected void initViews(View view) {
        // Injection must run first, because folderListPresenter is not assigned anywhere in this class.
        getHostComponent().inject(this);
        folderListPresenter.attachView(this);
    }

    @Override
    public void showFolders(List<Folder> folders) {
        // A null result is ignored and the current list stays. The hint shows the full count; for
        // example, 5 folders give the filter text followed by " (5)".
        if (folders != null) {
            this.folders.clear();
            this.folders.addAll(folders);
            edtSearch.setHint(getBaseActivity().getString(R.string.filter_by_name) + " " + "(" + folders.size() + ")");

            if (folderAdapter != null) {
                // While a search is pending, the new list is filtered again with the current text
                // instead of shown whole. Passing false leaves the keyboard alone.
                if (!searchPending) {
                    folderAdapter.notifyDataSetChanged();
                } else {
                    applySearch(searchText, false);
                }
            }
        }
    }

    /**
     * Adapter over whichever folder list it currently holds, either the full list or the search
     * matches. Its selection state is keyed by folder id and survives list swaps.
     */
    public class FolderSongAdapter extends RecyclerView.Adapter<FolderSongAdapter.FolderViewHolder> {
        /**
         * Selected folders keyed by id. A row shows as checked only when its id maps to an equal
         * Folder.
         */
        public LongSparseArray<Folder> selectedFolders;
        private boolean selectionMode = false;

        private List<Folder> folders;

        public FolderSongAdapter(List<Folder> folders) {
            this.folders = folders;
            selectedFolders = new LongSparseArray<>();
        }

        /**
         * Copies the selected folders into a new list in ascending id order, which is the order
         * LongSparseArray keeps its keys in. The list is empty when nothing is selected.
         */
        public ArrayList<Folder> getSelectedFolders() {
            ArrayList<Folder> selectedSongs = new ArrayList<>();
            if (selectedFolders.size() > 0) {
                for (int i = 0; i < selectedFolders.size(); i++) {
                    selectedSongs.add(selectedFolders.valueAt(i));
                }
            }
            return selectedSongs;
        }

        /**
         * Toggles select-all over the current list. If the selection count equals the list size,
         * it clears everything and returns false; otherwise it adds each missing folder and
         * returns true. For example, with 3 listed and 1 selected, 2 are added and it returns
         * true; a second call with 3 of 3 selected clears them and returns false.
         */
        public boolean selectAll() {
            if (selectedFolders.size() == folders.size()) {
                selectedFolders.clear();
                notifyDataSetChanged();
                return false;
            }
            for (int i = 0; i < folders.size(); i++) {
                Folder song = folders.get(i);
                if (selectedFolders.get(song.getId()) == null) {
                    selectedFolders.put(song.getId(), song);
                }
            }
            notifyDataSetChanged();
            return true;
        }

        public void clearSelection() {
            // Leaves selection mode and drops every selected id. The full refresh redraws the
            // checkboxes as hidden and the menu buttons as visible.
            selectionMode = false;
            selectedFolders.clear();
            notifyDataSetChanged();  // need also update UI
        }

        public void setSelectionMode(boolean enabled) {
            selectionMode = enabled;
            // Refreshes every row so the checkbox and menu button switch visibility.
            notifyDataSetChanged();
        }

        public void updateFolders(List<Folder> updatedFolders) {
            // Keeps the given list object rather than a copy, so later changes to it show after
            // the next notify. The selection is left as it is.
            folders = updatedFolders;
            notifyDataSetChanged();
        }

        public boolean isSelectionMode() {
            return selectionMode;
        }

        @Override
        public void onBindViewHolder(FolderViewHolder holder, int position) {
            // All row binding happens in the holder's setPosition.
            holder.setPosition(position);
        }

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder, parent, false));
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }

        /**
         * Row holder. Views are bound once in the constructor, while folder data and click
         * listeners are set on every bind, because a recycled holder shows a different folder.
         */
        class FolderViewHolder extends ItemHolder {
            @BindView(R.id.iv_playlist_thumbnail)
            ImageView ivThumbnail;
            @BindView(R.id.tv_playlist_name)
            TextView tvTitle;
            @BindView(R.id.tv_track)
            TextView tvDuration;
            @BindView(R.id.img_track)
            ImageView ivTrack;
            @BindView(R.id.ib_item_playlist_more)
            AppCompatImageView ivMenu;
            @BindView(R.id.checkbox)
            AppCompatCheckBox checkBox;

            FolderViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // The track icon and the checkbox tint are the same for every row, so they are set
                // once here rather than on each bind.
                ivTrack.setImageResource(R.drawable.ic_num_of_music);
                mainActivity.updateThemeTint(checkBox);
            }

            @Override
            protected void bindData() {


            }

            @Override
            public void setPosition(int position) {
                super.setPosition(position);
                // Selection mode decides whether the checkbox or the menu button is shown.
                if (selectionMode) {
                    checkBox.setVisibility(View.VISIBLE);
                    ivMenu.setVisibility(View.GONE);
                } else {
                    ivMenu.setVisibility(View.VISIBLE);
                    checkBox.setVisibility(View.GONE);
                }

                Folder folder = folders.get(position);
                tvTitle.setText(folder.getName());
                int casee = folder.size;
                // Formats folder.size next to the lower-cased songs string; for example, a size of
                // 12 gives "12 " followed by that string.
                tvDuration.setText(String.format("%1s %2s", casee, itemView.getContext().getResources().getString(R.string.songs).toLowerCase()));
                ivMenu.setTag(folder);
                ivMenu.setOnClickListener(v1 -> onMoreClick(folder, v1));
                // The checked state is rebuilt from selectedFolders on every bind, since a
                // recycled holder may still show the previous row's check.
                if (selectedFolders.get(folder.getId()) != null && selectedFolders.get(folder.getId()).equals(folder)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                itemView.setTag(folder);
                // Listeners are reattached on each bind so they capture the folder of this
                // position.
                itemView.setOnClickListener(v1 -> onItemClick(folder, v1));
                checkBox.setOnClickListener(v1 -> onCheckBoxClick(folder, v1));

            }

            /**
             * Toggles this folder in the selection. Reaching a full selection tints the select-all
             * icon with the primary color, and removing any folder clears that tint. The count
             * label is then refreshed with the new selection size through MediaUtils.padZero.
             */
            private void onCheckBoxClick(Folder folder, View v1) {
                if (selectedFolders.get(folder.getId()) == null) {
                    selectedFolders.put(folder.getId(), folder);
                    checkBox.setChecked(true);

                    if (selectedFolders.size() == folders.size()) {
                        if (ivSelectAll != null) {
                            ivSelectAll.setSupportImageTintList(ColorStateList.valueOf(primaryColor));
                        }
                    }
                } else {
                    checkBox.setChecked(false);
                    selectedFolders.delete(folder.getId());
                    if (ivSelectAll != null) {
                        ivSelectAll.setSupportImageTintList(null);
                    }
                }
                if (tvSongCount != null) {
                    final String songCountText = String.format("%1s", MediaUtils.padZero(FolderSongAdapter.this.selectedFolders.size()));
                    tvSongCount.setText(songCountText);
                }
            }

            private void onItemClick(Folder folder, View view) {
                // In selection mode a row tap toggles the selection exactly as the checkbox does.
                if (selectionMode) {
                    if (selectedFolders.get(folder.getId()) == null) {
                        selectedFolders.put(folder.getId(), folder);
                        checkBox.setChecked(true);

                        if (selectedFolders.size() == folders.size()) {
                            if (ivSelectAll != null) {
                                ivSelectAll.setSupportImageTintList(ColorStateList.valueOf(primaryColor));
                            }
                        }

                    } else {
                        checkBox.setChecked(false);
                        selectedFolders.delete(folder.getId());
                        if (ivSelectAll != null) {
                            ivSelectAll.setSupportImageTintList(null);
                        }
                    }

                    if (tvSongCount != null) {
                        final String songCountText = String.format("%1s", MediaUtils.padZero(FolderSongAdapter.this.selectedFolders.size()));
                        tvSongCount.setText(songCountText);
                    }

                } else {
                    // Outside selection mode, the tap opens the folder's detail screen in the
                    // fr_content_search container. The screen is built from the folder's path and
                    // name, with musicFragment as its parent.
                    BaseFragment fragment = FolderSongDetailFragment.newInstance(folder.getPath(), folder.getName());
                    fragment.setParentFragment(musicFragment);
                    mainActivity.addFragment(fragment, FolderSongDetailFragment.TAG, R.id.fr_content_search);
                }
            }

            private void onMoreClick(Folder folder, View view) {
                showFolderOptions(folder);
            }
        }
    }

    /**
     * Show dialog when clicking on more button
     */
    private void showFolderOptions(Folder folder) {
        // The sheet and its views are built only on first use and then reused, so the trash suffix
        // is added to the delete label only once.
        if (bottomSheetDialog == null) {
            View sheetView = mainActivity.getLayoutInflater().inflate(R.layout.bottom_sheet_folder_music, null);
            tvItemName = sheetView.findViewById(R.id.tv_item_name);
            tvShuffleAll = sheetView.findViewById(R.id.tv_shuffer_all);
            tvPlayNext = sheetView.findViewById(R.id.tv_play_next);
            tvAddToQueue = sheetView.findViewById(R.id.tv_add_to_queue);
            tvAddToPlaylist = sheetView.findViewById(R.id.tv_add_to_playlist);
            tvHideFromScan = sheetView.findViewById(R.id.tv_hide_from_scan);
            tvShare = sheetView.findViewById(R.id.tv_share);
            tvDelete = sheetView.findViewById(R.id.tv_delete);
            String s = tvDelete.getText() + " (" + mainActivity.getString(R.string.put_in_the_trash).toLowerCase() + ")";
            tvDelete.setText(s);

            tvPlayNext.setOnClickListener(FolderSongFragment.this);
            tvAddToQueue.setOnClickListener(FolderSongFragment.this);
            tvAddToPlaylist.setOnClickListener(FolderSongFragment.this);
            tvHideFromScan.setOnClickListener(FolderSongFragment.this);
            tvShare.setOnClickListener(FolderSongFragment.this);
            tvDelete.setOnClickListener(FolderSongFragment.this);
            tvShuffleAll.setOnClickListener(FolderSongFragment.this);
            DisplayMetrics metrics = new DisplayMetrics();
            ((MainActivity) getActivity()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            bottomSheetDialog = new BottomSheetDialog(getContext());
            bottomSheetDialog.setContentView(sheetView);
        }
        // Tags are refreshed on every call, so onClick acts on the folder whose menu was tapped
        // and not the one the sheet was built for.
        tvItemName.setText(folder.getName());
        tvPlayNext.setTag(folder);
        tvAddToQueue.setTag(folder);
        tvAddToPlaylist.setTag(folder);
        tvShare.setTag(folder);
        tvDelete.setTag(folder);
        tvHideFromScan.setTag(folder);
        tvShuffleAll.setTag(folder);
        bottomSheetDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Every sheet option reads its folder from the tapped view's tag and wraps it in a
        // one-element list, so the same multi-folder methods serve a single folder. Each case
        // cancels the sheet before starting its work.
        Folder folder = (Folder) view.getTag();
        ArrayList<Folder> selectedFolders = new ArrayList<>();
        selectedFolders.add(folder);
        switch (view.getId()) {

            case R.id.tv_play_next:
                bottomSheetDialog.cancel();
                playNext(selectedFolders);
                break;
            case R.id.tv_add_to_queue:
                bottomSheetDialog.cancel();
                addToQueue(selectedFolders);
                break;
            case R.id.tv_add_to_playlist:
                bottomSheetDialog.cancel();
                addToPlaylist(selectedFolders, null);
                break;
            case R.id.tv_hide_from_scan:
                bottomSheetDialog.cancel();
                showHideFromScanDialog(selectedFolders, null);
                break;
            case R.id.tv_share:
                bottomSheetDialog.cancel();
                shareFolders(selectedFolders);
                break;
            case R.id.tv_delete:
                bottomSheetDialog.cancel();
                showDeleteDialog(selectedFolders, null);

                break;
            case R.id.tv_shuffer_all:
                bottomSheetDialog.cancel();
                // Shuffle plays the folder's songs in shuffled order from a random start, through
                // playShuffled.
                compositeDisposable.add(musicRepository.querySongsInFolders(selectedFolders, musicRepository.getAudioSortBy(), musicRepository.getAudioOrderBy())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(folderSongs -> {
                            playShuffled(folderSongs);
                        }, throwable -> {
                            FolderSongFragment.this.onShuffleError(throwable);
                        }));
                break;
        }
    }

    /**
     * Error consumers for the query subscriptions. Giving each subscribe an error consumer keeps
     * RxJava from sending the failure to its global error handler.
     */
    private static void onShuffleError(Throwable throwable) {

    }

    private static void onPlayNextError(Throwable throwable) {

    }

    private static void onAddToPlaylistError(Throwable throwable) {

    }

    private static void onAddToQueueError(Throwable throwable) {

    }

    private static void onShareError(Throwable throwable) {

    }

    /**
     * Queries the folders' songs and shares them on the main thread; an empty result shares
     * nothing.
     */
    public void shareFolders(ArrayList<Folder> folders) {
        compositeDisposable.add(musicRepository.querySongsInFolders(folders, musicRepository.getAudioSortBy(), musicRepository.getAudioOrderBy())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(folderSongs -> {
                    shareSongs(folderSongs);
                }, throwable -> {
                    onShareError(throwable);
                }));
    }

    private void playShuffled(List<Song> folderSongs) {
        // The size check is required, because playMediaList calls Random.nextInt with the list
        // size, and that throws for 0. The copy is passed with no alphabetical order and a
        // timestamp of -1, so neither repeat nor a timestamp is set.
        if (folderSongs.size() > 0) {
            playMediaList(new ArrayList<>(folderSongs), mainActivity, false, -1L);
        }
    }

    private void shareSongs(List<Song> folderSongs) {
        if (folderSongs.size() > 0) {
            shareMedia(getBaseActivity(), new ArrayList<>(folderSongs), compositeDisposable);
        }
    }

    public void showHideSuccessDialog() {
        // Returns early if a dialog is already showing in deleteDialog.
        if (deleteDialog != null && deleteDialog.isShowing()) {
            return;
        }
        deleteDialog = new MaterialDialog.Builder(mainActivity)
                .typeface(getMediumTypeface(mainActivity), getRegularTypeface(mainActivity))
                .backgroundColor(R.color.white)
                .title(R.string.hide_success)
                .content(mainActivity.getString(R.string.hide_success_mes))
                .titleColor(0xFF000000)
                .contentColor(0xFF000000)
                .positiveColor(getPrimaryColorValue())
                .positiveText(R.string.ok)
                .onPositive((dialog, which) -> onHideSuccessOk(dialog, which))
                .build();

        // The window gets a white GradientDrawable background, with a corner radius of 0 up to API
        // 23 and a very small positive radius above it.
        GradientDrawable gd = new GradientDrawable();
        if (Build.VERSION.SDK_INT <= 23) {
            gd.setCornerRadius(0);
        } else {
            gd.setCornerRadius(0.000000001f);
        }
        gd.setColor(0xFFFFFFFF);
        deleteDialog.getWindow().setBackgroundDrawable(gd);
        deleteDialog.show();
    }

    private static void onHideSuccessOk(MaterialDialog dialog, DialogAction which) {

    }

    /**
     * The confirm button starts trashFolderSongs. parentFragment may be null, in which case no
     * back action follows a successful delete.
     */
    public void showDeleteDialog(ArrayList<Folder> sourceFolders, MusicFragment parentFragment) {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            return;
        }
        ThemeManager.getInstance();
        ThemeManager.getCurrentThemeColor();

        deleteDialog = new MaterialDialog.Builder(getActivity())
                .typeface(getMediumTypeface(getActivity()), getRegularTypeface(getActivity()))
                .backgroundColor(R.color.white)
                .title(R.string.delete_songs_in_folder_mess)
                .content(getString(R.string.put_in_the_trash_audio_mess))
                .negativeColor(getPrimaryColorValue())
                .negativeText(R.string.msg_cancel)
                .titleColor(0xFF000000)
                .contentColor(0xFF000000)
                .positiveColor(getPrimaryColorValue())
                .positiveText(R.string.mi_delete)
                .onPositive((dialog, which) -> {
                    trashFolderSongs(sourceFolders, parentFragment, dialog, which);
                })
                .build();

        // Same window background as in showHideSuccessDialog.
        GradientDrawable gd = new GradientDrawable();
        if (Build.VERSION.SDK_INT <= 23) {
            gd.setCornerRadius(0);
        } else {
            gd.setCornerRadius(0.000000001f);
        }
        gd.setColor(0xFFFFFFFF);
        deleteDialog.getWindow().setBackgroundDrawable(gd);
        deleteDialog.show();
    }

    /**
     * Trash pipeline: the songs are queried, TrashSongsMapper marks each one as trashed with a
     * time, and FolderSongListMapper stores the list and saves it through updateSongs. Its Boolean
     * result reaches onDeleteResult. subscribeOn covers the whole upstream, so both mapping steps
     * run on the IO thread; only the result is observed on the main thread.
     */
    private void trashFolderSongs(ArrayList<Folder> folders, MusicFragment parentFragment, MaterialDialog dialog, DialogAction which) {
        // Cleared before the run; FolderSongListMapper fills it again once the songs are found.
        selectedSongs = null;
        // Loading is hidden again in both onDeleteResult and onDeleteError.
        showLoading();
        final io.reactivex.disposables.CompositeDisposable disposable = compositeDisposable;
        disposable.add(musicRepository.querySongsInFolders(folders, musicRepository.getAudioSortBy(), musicRepository.getAudioOrderBy())
                .flatMap(new TrashSongsMapper(this))
                .flatMap(new FolderSongListMapper(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        deleteCount -> {
                            onDeleteResult(parentFragment, dialog, deleteCount);
                        },
                        throwable -> {
                            onDeleteError(throwable);
                        }));
    }

    private void onDeleteError(Throwable throwable) {
        // Ends loading and shows the failure toast, since the result path does not run on an
        // error.
        hideLoading();
        MediaUtils.showToastRes(getContext(), R.string.msg_delete_music_failed);
    }

    private void onDeleteResult(MusicFragment parentFragment, MaterialDialog dialog, Boolean deleteCount) {
        // True means the update succeeded: the selection is cleared, the parent (if any) goes
        // back, and playlist, folder-song and deleted-media events are posted. The last event
        // carries the songs stored in selectedSongs. False only shows the failure toast.
        if (deleteCount) {
            MediaUtils.showToastRes(getContext(), R.string.msg_delete_music_success);
            if (folderAdapter != null) {
                folderAdapter.clearSelection();
            }
            if (parentFragment != null) {
                parentFragment.onBackAction();
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER_SONGS));
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.DELETE_VIDEOS, selectedSongs));
        } else {
            MediaUtils.showToastRes(getContext(), R.string.msg_delete_music_failed);
        }
        // The dialog is dismissed and loading is hidden in either case.
        dialog.dismiss();
        hideLoading();
    }

    /**
     * Builds a shuffled queue that starts at a random index. medias must not be empty, since
     * nextInt(0) throws.
     */
    public static void playMediaList(List<Media> medias, Context mContext, boolean isAscendingAlphabet, long timestamp) {
        Random rand = new Random();
        int count = medias.size();
        int firstPlaying = 0;
        ArrayList<Integer> l = new ArrayList<Integer>();
        // Pick a random index to start playback from
        boolean notgensuffleYet = true;
        // On the first pass l is empty, so the loop always ends after one draw and l holds exactly
        // that index; for example, 10 songs may give index 7 and l = [7].
        while (notgensuffleYet) {
            firstPlaying = rand.nextInt(count);
            if (!l.contains(firstPlaying)) {
                notgensuffleYet = false;
                l.add(firstPlaying);
            }
        }

        PlaybackQueue playbackQueue = new PlaybackQueue(medias, mContext.getString(R.string.tab_music), firstPlaying);
        playbackQueue.setShuffled(true);
        // True sets sort order 2. A timestamp of 0 or more turns on repeat with that timestamp,
        // while -1 leaves both off.
        if (isAscendingAlphabet) {
            playbackQueue.setSortOrder(2);
        }
        if (timestamp >= 0) {
            playbackQueue.setRepeat(true);
            playbackQueue.setTimestamp(timestamp);
        }
        // The start index is passed to the service twice, together with l.
        VideoService.startServiceShuffled(mContext, playbackQueue, l, firstPlaying, firstPlaying);
    }


    @Override
    public void refreshData() {

    }

    @Override
    public ArrayList getSelectedSongs() {
        // Returns the adapter's selected Folder objects in a raw list. The base result is used
        // only before the adapter exists.
        if (folderAdapter != null) {
            return folderAdapter.getSelectedFolders();
        }
        return super.getSelectedSongs();
    }

    /**
     * Confirming runs hideFoldersFromScan. Like the other dialogs, it returns early if
     * deleteDialog is already showing.
     */
    public void showHideFromScanDialog(ArrayList<Folder> sourceFolders, MusicFragment parentFragment) {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            return;
        }
        deleteDialog = new MaterialDialog.Builder(mainActivity)
                .typeface(getMediumTypeface(mainActivity), getRegularTypeface(mainActivity))
                .backgroundColor(R.color.white)
                .title(R.string.hide_from_scan_lst_title)
                .content(mainActivity.getString(R.string.hide_from_scan_lst_mes))
                .negativeColor(getPrimaryColorValue())
                .negativeText(R.string.msg_cancel)
                .titleColor(0xFF000000)
                .contentColor(0xFF000000)
                .positiveColor(getPrimaryColorValue())
                .positiveText(R.string.hide)
                .onPositive((dialog, which) -> {
                    hideFoldersFromScan(sourceFolders, parentFragment, dialog, which);
                })
                .build();

        GradientDrawable gd = new GradientDrawable();
        if (Build.VERSION.SDK_INT <= 23) {
            gd.setCornerRadius(0);
        } else {
            gd.setCornerRadius(0.000000001f);
        }
        gd.setColor(0xFFFFFFFF);
        deleteDialog.getWindow().setBackgroundDrawable(gd);
        deleteDialog.show();
    }

    private void hideFoldersFromScan(ArrayList<Folder> folders, MusicFragment parentFragment, MaterialDialog dialog, DialogAction which) {
        // Hidden folder paths are stored as one ';'-separated string
        String dirs = musicRepository.getHiddenFolderSongs();
        // Appends each folder path to the stored list. For example, a stored "/a" with folders
        // "/b" and "/c" gives "/a;/b;/c", and an empty store gives "/b;/c".
        for (Folder folder : folders) {
            if (dirs.isEmpty()) {
                dirs = folder.getPath();
            } else {
                dirs = dirs + ";" + folder.getPath();
            }
        }
        musicRepository.setHiddenFolderSongs(dirs);
        if (parentFragment != null) {
            parentFragment.onBackAction();
        }
        // Tells folder-song views to reload, now that the hidden list has changed.
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER_SONGS));
        // Dismissing first matters, because showHideSuccessDialog returns early while
        // deleteDialog, the dialog passed here, is still showing.
        dialog.dismiss();
        showHideSuccessDialog();
    }

    @Override
    public void onSearchSubmitted(TextView tvSongCount) {
        // Keeps the count label for selection updates; nothing is searched here.
        this.tvSongCount = tvSongCount;
    }

    @Override
    public void onResume() {
        super.onResume();
        isStopped = true;
    }

    @Override
    public boolean isSortable() {
        // Runs the adapter's select-all toggle and returns its result. That is true when all
        // folders end up selected, and false when the selection was cleared or no adapter exists.
        if (folderAdapter != null) {
            return folderAdapter.selectAll();
        }
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void applySearch(String searchQuery, boolean searchTextView) {
        if (folderAdapter == null) {
            return;
        }
        filteredFolders.clear();
        final String searchTextViewLowerCase;

        // An empty query puts the full list back and clears searchPending, so later showFolders
        // calls show the full list.
        if (TextUtils.isEmpty(searchQuery)) {
            // reset
            if (folderAdapter != null) {
                folderAdapter.updateFolders(folders);
            }
            searchPending = false;
            return;
        } else {
            if (searchTextView) {
                // Only a search that comes from the text field hides the keyboard.
                KeyboardUtils.hideKeyboardDelayed(getActivity(), edtSearch);
            }
        }

        // Case-insensitive substring match on getTitle; for example, "rock" matches "Classic
        // Rock".
        Iterator<Folder> folderIter = folders.iterator();
        searchTextViewLowerCase = searchQuery.toLowerCase();
        if (folderIter != null) {
            while (folderIter.hasNext()) {
                Folder folder = folderIter.next();
                if (folder.getTitle().toLowerCase().contains(searchTextViewLowerCase)) {
                    filteredFolders.add(folder);
                }
            }
        }
        if (folderAdapter != null) {
            folderAdapter.updateFolders(filteredFolders);
        }
        // Set so that later showFolders calls filter again instead of showing the full list.
        searchPending = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A native ad is shown in the bottom banner only when one is already loaded when the view
        // is created.
        if (AdHolder.nativeAd != null) {
            showNativeAds();
            adsShown = true;
        }
    }

    @Override
    public void showNativeAds() {
        AdsHelper.showNativeAd(getActivity(), AdHolder.nativeAd, R.layout.layout_ads_mp_item_song_list, llBannerBottom, false);
    }

    @Override
    public void refreshSelection() {
        // Switches rows to checkboxes and hides the action bar; folderAdapter must already exist.
        folderAdapter.setSelectionMode(true);
        ll_action.setVisibility(View.GONE);
    }
}
