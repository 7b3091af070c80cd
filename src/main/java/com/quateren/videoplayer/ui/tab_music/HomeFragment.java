/*
 * Drives the music home screen, which has three horizontal rows: recently played, most played and
 * last added. Each row is a SongAdapter wrapped around one of this fragment's ArrayList fields.
 * The presenter callbacks appendSongs, showSortedSongs and showSongs clear and refill those lists
 * in place. Tapping a row item starts VideoService with a queue built from that row. Other taps go
 * through onClick, which opens a reusable bottom-sheet menu for the tagged song. Deleting flags
 * songs as in the trash on an io thread, saves them through SongTrashMapper, then reports the
 * result and posts EventBus updates on the main thread.
 */
package com.quateren.videoplayer.ui.tab_music;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Song;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.dialog.PropertiesDialog;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.screen_player.VideoService;

import app.ads.AdHolder;
import app.data.facade.DataAccess;
import app.player.PlaybackQueue;
import app.player.PlayerSettings;
import app.playlist.dialog.PlaylistDialogPresenter;
import app.presenter.SongListPresenter;
import app.presenter.SongListView;
import app.theme.ThemeManager;
import app.util.MediaUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import app.scheduler.MainThreadScheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import app.event.EventMessage;
import app.event.EventType;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeFragment extends MusicBaseFragment
        implements SongListView, View.OnClickListener {
    /**
     * Kept so showDeleteDialog can return early while a previous dialog is still on screen.
     */
    private MaterialDialog deleteDialog;
    MainActivity mainActivity;
    View propertiesButton;
    /**
     * These bottom-sheet views are looked up once, on the first showSongMenu call. After that they
     * are only retagged with the current song.
     */
    TextView playNextView, addToQueueView, addToPlaylistView;
    TextView itemNameView;
    TextView deleteView, editView, shareView, propertiesView;
    AppCompatImageView checkIconView;
    /**
     * Each adapter wraps one of the list fields below by reference. Refilling that list and
     * calling notifyDataSetChanged is how a row updates.
     */
    public SongAdapter recentlyAdapter, mostPlayedAdapter, lastAddedAdapter;
    DataAccess musicRepository;
    /**
     * Holds the delete, play-all, share and add-to-playlist subscriptions. onDestroyView clears it
     * so their callbacks stop once the view is gone.
     */
    CompositeDisposable disposables;
    /**
     * Set by onSearchSubmitted. While it is null, the checkbox and rl_item cases of onClick skip
     * the selected-count update.
     */
    TextView selectedCountView;
    SongListPresenter<SongListView> songListPresenter;

    @BindView(R.id.iv_continue_play)
    AppCompatImageView iv_continue_play;
    @BindView(R.id.iv_play_all)
    AppCompatImageView iv_play_all;
    @BindView(R.id.iv_reload_song)
    AppCompatImageView iv_reload_song;
    @BindView(R.id.iv_local_video)
    AppCompatImageView iv_local_video;
    @BindView(R.id.tv_continue_play)
    TextView tv_continue_play;
    @BindView(R.id.tv_play_all)
    TextView tv_play_all;
    @BindView(R.id.tv_reload_song)
    TextView tv_reload_song;
    @BindView(R.id.tv_local_video)
    TextView tv_local_video;
    @BindView(R.id.rv_recently)
    RecyclerView rvRecently;
    @BindView(R.id.rv_most_played)
    RecyclerView rvMostPlayed;
    @BindView(R.id.rv_last_added)
    RecyclerView rvLastAdded;
    @BindView(R.id.tv_recently_empty)
    TextView tvRecentlyEmpty;
    @BindView(R.id.tv_most_played_empty)
    TextView tvMostPlayedEmpty;
    @BindView(R.id.tv_last_added_empty)
    TextView tvLastAddedEmpty;
    private boolean shouldRefresh = false;
    private BottomSheetDialog bottomSheet;
    /**
     * The three row lists are cleared and refilled, never replaced, because each adapter holds the
     * exact instance it was built with.
     */
    private ArrayList<Song> recentlySongs = new ArrayList<>();
    private ArrayList<Song> mostPlayedSongs = new ArrayList<>();
    private ArrayList<Song> lastAddedSongs = new ArrayList<>();

    /**
     * Builds the bottom sheet lazily on the first call and reuses it afterwards. Each later call
     * only changes the title and re-tags every action view with the song, and onClick reads the
     * song back from the tag.
     */
    private void showSongMenu(Song song) {
        if (bottomSheet == null) {
            View view = ((MainActivity) getBaseActivity()).getLayoutInflater().inflate(R.layout.bottom_sheet_music, null);
            itemNameView = view.findViewById(R.id.tv_item_name);
            playNextView = view.findViewById(R.id.tv_play_next);
            addToQueueView = view.findViewById(R.id.tv_add_to_queue);
            addToPlaylistView = view.findViewById(R.id.tv_add_to_playlist);
            editView = view.findViewById(R.id.tv_edit);
            editView.setVisibility(View.GONE);

            shareView = view.findViewById(R.id.tv_share);

            deleteView = view.findViewById(R.id.tv_delete);
            // The delete label becomes the original text plus the lowercased trash string in
            // brackets, so the menu says the item is moved to the trash.
            deleteView.setText(deleteView.getText() + " (" + getBaseActivity().getString(R.string.put_in_the_trash).toLowerCase() + ")");

            propertiesView = view.findViewById(R.id.tv_properties);
            // The inline properties row is hidden and the separate button is shown instead.
            // onClick handles both ids in the same case.
            propertiesView.setVisibility(View.GONE);

            propertiesButton = view.findViewById(R.id.btn_properties);
            propertiesButton.setVisibility(View.VISIBLE);
            propertiesButton.setOnClickListener(this);

            playNextView.setOnClickListener(this);
            addToQueueView.setOnClickListener(this);
            addToPlaylistView.setOnClickListener(this);
            editView.setOnClickListener(this);
            shareView.setOnClickListener(this);
            deleteView.setOnClickListener(this);
            propertiesView.setOnClickListener(this);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            MainActivity activity = (MainActivity) getActivity();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            bottomSheet = new BottomSheetDialog(getContext());
            bottomSheet.setContentView(view);
        }
        // Re-tagging on every call is what makes a reused sheet act on the newly chosen song
        // rather than the first one.
        itemNameView.setText(song.getTitle());
        playNextView.setTag(song);
        addToQueueView.setTag(song);
        addToPlaylistView.setTag(song);
        shareView.setTag(song);
        deleteView.setTag(song);
        editView.setTag(song);
        propertiesView.setTag(song);
        propertiesButton.setTag(song);
        bottomSheet.show();
    }

    @Override
    public void onFilterClicked(View view) {
        // Stores the tapped check icon so the selection cases of onClick can tint it. A view of
        // any other type leaves checkIconView unchanged.
        if (view instanceof AppCompatImageView) {
            checkIconView = (AppCompatImageView) view;
        }
    }

    /**
     * Fills the last-added row. A null list is treated as empty, and the empty label is shown
     * whenever the list ends up with no songs.
     */
    @Override
    public void showSongs(List<Song> songs) {
        lastAddedSongs.clear();
        if (songs != null) {
            lastAddedSongs.addAll(songs);
        }
        if (lastAddedAdapter != null) {
            lastAddedAdapter.notifyDataSetChanged();
        }
        tvLastAddedEmpty.setVisibility(lastAddedSongs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the recently played row from the presenter. Null clears the list, and the empty label
     * follows the resulting size.
     */
    @Override
    public void appendSongs(List<Song> songs) {
        recentlySongs.clear();
        if (songs != null) {
            recentlySongs.addAll(songs);
            if (recentlyAdapter != null) {
                recentlyAdapter.notifyDataSetChanged();
            }
        }
        tvRecentlyEmpty.setVisibility(recentlySongs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * A null or empty list is ignored. Otherwise the list is sorted in place with SongComparator
     * and a copy becomes the queue, starting at index 0. Shuffle and repeat modes are then reset
     * to 0 before the service starts.
     */
    private void playSongs(List<Song> songs) {
        if (songs == null || songs.size() <= 0) {
            return;
        }
        sortByTitle(songs);
        PlaybackQueue queue = new PlaybackQueue(new ArrayList<>(songs), mainActivity.getString(R.string.tab_music), 0);
        queue.setShuffled(false);
        PlayerSettings.getInstance().setShuffleMode(0);
        PlayerSettings.getInstance().setRepeatMode(0);
        VideoService.startServiceWithPlaylist(mainActivity, queue);
    }

    public void showDeleteDialog(final Context context, final List<Song> songs, final MusicFragment fragment) {
        // Returning while a dialog is showing keeps repeated taps from stacking several delete
        // dialogs.
        if (deleteDialog != null && deleteDialog.isShowing())
            return;

        ThemeManager.getCurrentThemeColor();
        ThemeManager.getCurrentThemeColor();
        deleteDialog = new MaterialDialog.Builder(getActivity())
                .typeface(getMediumTypeface(getActivity()), getRegularTypeface(getActivity()))
                .backgroundColor(R.color.white)
                .title(R.string.lbl_delete)
                .content(getString(R.string.put_in_the_trash_audio_mess))
                .negativeColor(getPrimaryColor(getActivity()))
                .negativeText(R.string.msg_cancel)
                .titleColor(Color.BLACK)
                .contentColor(Color.BLACK)
                .positiveColor(getPrimaryColor(getActivity()))
                .positiveText(R.string.mi_delete)
                .onPositive((MaterialDialog dialog, DialogAction which) ->
                        deleteSongs(songs, fragment, context, dialog, which))
                .build();

        // The window background becomes a plain white GradientDrawable. On API 23 (M) and below
        // its corner radius is 0; above that it is a tiny non-zero value.
        GradientDrawable shape = new GradientDrawable();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES
                .M) {
            shape.setCornerRadius(0);
        } else {
            shape.setCornerRadius(1e-9f);
        }
        shape.setColor(Color.WHITE);
        deleteDialog.getWindow().setBackgroundDrawable(shape);
        deleteDialog.show();
    }

    /**
     * Shows loading, then flags the songs on an io thread and persists them through
     * SongTrashMapper. The Boolean result is delivered on the main scheduler. The subscription
     * sits in disposables so onDestroyView can cancel it mid-flight.
     */
    private void deleteSongs(List<Song> songs,
                             MusicFragment fragment,
                             Context context,
                             MaterialDialog dialog,
                             DialogAction which) {
        showLoading();

        disposables.add(
                Observable.<List<Song>>create(emitter -> moveSongsToTrash(songs, emitter))
                        .flatMap(new SongTrashMapper(this))
                        .subscribeOn(Schedulers.io())
                        .observeOn(MainThreadScheduler.getMainScheduler())
                        .subscribe(aBoolean -> onTrashResult(songs, fragment, dialog, aBoolean),
                                this::onTrashError));
    }

    /**
     * Mutates the given Song objects in place, and each one reads the clock separately. The same
     * list is emitted once and the stream completes, so the flatMap step runs updateSongs a single
     * time.
     */
    private static void moveSongsToTrash(List<Song> songs, ObservableEmitter<List<Song>> e) {
        for (Song song : songs) {
            song.setIsInTrash(true);
            song.setTimeInTrash(System.currentTimeMillis());
        }
        e.onNext(songs);
        e.onComplete();
    }

    private static void ignoreError(Throwable throwable) {
    }

    /**
     * On success: show a toast, remove the songs from the recently row only, go back on the
     * fragment if one was passed, and post playlist, folder and delete events. On failure, only a
     * failure toast is shown. Either way the dialog is dismissed and loading hidden.
     */
    private void onTrashResult(List<Song> songs, MusicFragment fragment,
                               MaterialDialog dialog,
                               Boolean success) {
        if (success) {
            MediaUtils.showToastRes(getContext(), R.string.msg_delete_music_success);
            if (recentlyAdapter != null) {
                recentlyAdapter.removeAllSongs(songs);
            }
            if (fragment != null)
                fragment.onBackAction();
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER_SONGS));
            EventBus.getDefault().post(new EventMessage(EventType.DELETE_SONGS, songs));
        } else {
            MediaUtils.showToastRes(getContext(), R.string.msg_delete_music_failed);
        }
        dialog.dismiss();
        hideLoading();
    }

    /**
     * Used for an error anywhere in the trash chain. It hides loading and shows the failure toast
     * but does not dismiss the dialog.
     */
    private void onTrashError(Throwable throwable) {
        hideLoading();
        MediaUtils.showToastRes(getContext(), R.string.msg_delete_music_failed);
    }

    private void sortByTitle(List<Song> songs) {
        Collections.sort(songs, new SongComparator());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home;
    }

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only copies the stored sort settings into the inherited fields. No row is reloaded here.
     */
    @Override
    public void refreshSongs() {
        sortType = musicRepository.getAudioSortBy();
        sortOrder = musicRepository.getAudioOrderBy();
    }

    /**
     * Creates the three row adapters over the fragment's lists and sets each empty label from the
     * list's current contents, then asks songListPresenter to reload. It needs musicRepository and
     * songListPresenter, which initViews injects.
     */
    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        // Cached so the item listeners and play actions can build queues and start VideoService
        // without casting each time.
        mainActivity = (MainActivity) getActivity();

        // Recently Adapter
        recentlyAdapter = new SongAdapter(mainActivity, recentlySongs);
        recentlyAdapter.setGridMode(true);
        recentlyAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a row item queues a copy of that row and starts at the tapped song's
                // index. indexOf relies on Song equality to find it.
                if (view.getId() == R.id.rl_item) {
                    Song song = (Song) view.getTag();
                    int selectedItem = recentlySongs.indexOf(song);
                    PlaybackQueue queue = new PlaybackQueue(new ArrayList<>(recentlySongs), mainActivity.getString(R.string.tab_music), selectedItem);
                    VideoService.startServiceAtPosition(mainActivity, queue, selectedItem, 0L, 0L);
                } else {
                    // Any other view id, such as the more button or checkbox, falls through to the
                    // fragment's shared onClick.
                    HomeFragment.this.onClick(view);
                }
            }
        });
        rvRecently.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        rvRecently.setAdapter(recentlyAdapter);

        // Most played adapter
        mostPlayedAdapter = new SongAdapter(mainActivity, mostPlayedSongs);
        mostPlayedAdapter.setGridMode(true);
        // Only the most-played adapter turns this mode on; the other two rows leave it unset.
        mostPlayedAdapter.setMostPlayedMode(true);
        mostPlayedAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.rl_item) {
                    Song song = (Song) view.getTag();
                    int selectedItem = mostPlayedSongs.indexOf(song);
                    PlaybackQueue queue = new PlaybackQueue(new ArrayList<>(mostPlayedSongs), mainActivity.getString(R.string.tab_music), selectedItem);
                    VideoService.startServiceAtPosition(mainActivity, queue, selectedItem, 0L, 0L);
                } else {
                    HomeFragment.this.onClick(view);
                }
            }
        });
        rvMostPlayed.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        rvMostPlayed.setAdapter(mostPlayedAdapter);

        // last added adapter
        lastAddedAdapter = new SongAdapter(mainActivity, lastAddedSongs);
        lastAddedAdapter.setGridMode(true);
        lastAddedAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.rl_item) {
                    Song song = (Song) view.getTag();
                    int selectedItem = lastAddedSongs.indexOf(song);
                    PlaybackQueue queue = new PlaybackQueue(new ArrayList<>(lastAddedSongs), mainActivity.getString(R.string.tab_music), selectedItem);
                    VideoService.startServiceAtPosition(mainActivity, queue, selectedItem, 0L, 0L);
                } else {
                    HomeFragment.this.onClick(view);
                }
            }
        });
        rvLastAdded.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        rvLastAdded.setAdapter(lastAddedAdapter);

        // The lists are fields and outlive the view. Setting the labels here covers a rebuilt view
        // whose lists already hold songs.
        tvRecentlyEmpty.setVisibility(recentlySongs.isEmpty() ? View.VISIBLE : View.GONE);
        tvMostPlayedEmpty.setVisibility(mostPlayedSongs.isEmpty() ? View.VISIBLE : View.GONE);
        tvLastAddedEmpty.setVisibility(lastAddedSongs.isEmpty() ? View.VISIBLE : View.GONE);

        this.sortType = musicRepository.getAudioSortBy();
        this.sortOrder = musicRepository.getAudioOrderBy();

        // The presenter answers through appendSongs, showSortedSongs and showSongs, which fill the
        // rows.
        songListPresenter.refreshSongs();
        applyTintRelative(tv_continue_play, iv_continue_play, false);
        applyTintRelative(tv_play_all, iv_play_all, false);
        applyTintRelative(tv_local_video, iv_local_video, false);
        applyTintRelative(tv_reload_song, iv_reload_song, false);
    }

    @Override
    protected void initViews(View view) {
        // Injection has to come first, because attachView is called on songListPresenter, which the
        // injection sets.
        getHostComponent().inject(this);
        songListPresenter.attachView(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detaching songListPresenter as well stops it from calling back into this view after it is torn
        // down.
        this.songListPresenter.onStart();
    }

    @Override
    public void onDestroyView() {
        // Null-checked because disposables is not assigned in this class.
        if (disposables != null) {
            disposables.clear();
        }
        super.onDestroyView();
    }

    /**
     * Walks up the parent chain to find which RecyclerView holds the clicked view. For example, a
     * checkbox inside an rvMostPlayed item returns mostPlayedAdapter. Any view not under
     * rvMostPlayed or rvLastAdded, including those in rvRecently, gets recentlyAdapter.
     */
    private SongAdapter adapterFor(View view) {
        for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            if (p == rvMostPlayed) return mostPlayedAdapter;
            if (p == rvLastAdded) return lastAddedAdapter;
        }
        return recentlyAdapter;
    }

    @Override
    public void onClick(View view) {
        // Every click reads its song from the view tag, and the one-element list feeds share,
        // delete and add-to-playlist.
        final Song song = (Song) view.getTag();
        List<Song> songs = new ArrayList<>();
        songs.add(song);
        switch (view.getId()) {
            case R.id.btn_properties:
            case R.id.tv_properties:
                // The sheet is cancelled first so it does not stay open under the properties
                // dialog.
                bottomSheet.cancel();
                PropertiesDialog
                        .newInstance(song)
                        .show(getParentFragmentManager(), "PropertiesDialog");
                break;
            case R.id.ib_item_playlist_more:
                showSongMenu(song);
                break;
            case R.id.tv_edit:
                bottomSheet.cancel();
                break;
            case R.id.checkbox: {
                SongAdapter disp = adapterFor(view);
                if (disp.selectionMode && selectedCountView != null) {
                    // Shows the selected count from the adapter for this view. The icon gets
                    // primaryColor when allSelected is true, and its tint is cleared otherwise.
                    selectedCountView.setText(String.format("%1s", MediaUtils.padZero(disp.selectedSongs.size())));
                    checkIconView.setSupportImageTintList(disp.allSelected ? ColorStateList.valueOf(primaryColor) : null);
                }
                break;
            }
            case R.id.rl_item: {
                SongAdapter disp = recentlyAdapter;
                if (disp.selectionMode && selectedCountView != null) {
                    selectedCountView.setText(String.format("%1s", MediaUtils.padZero(disp.selectedSongs.size())));
                    checkIconView.setSupportImageTintList(disp.allSelected ? ColorStateList.valueOf(primaryColor) : null);
                }
                break;
            }
            case R.id.tv_play_next: {
                bottomSheet.cancel();
                try {
                    // The true flag here and the false flag in tv_add_to_queue are the only
                    // difference between the two actions. Any exception, including a null service,
                    // ends in the no-queue toast.
                    mainActivity.getVideoService().addToQueue(song, true);
                } catch (Exception e) {
                    MediaUtils.showToastRes(mainActivity, R.string.lbl_no_queue_to_add);
                }
                break;
            }
            case R.id.tv_share:
                bottomSheet.cancel();
                shareMedia(getBaseActivity(), new ArrayList<>(songs), disposables);
                break;
            case R.id.tv_delete:
                bottomSheet.cancel();
                // Passing a null fragment makes onTrashResult skip onBackAction.
                showDeleteDialog(getContext(), songs, null);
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
                PlaylistDialogPresenter.showAddToPlaylistSheet(
                        mainActivity, disposables, musicRepository, null, new ArrayList<>(songs), true, null);
                break;
        }
    }

    @OnClick({R.id.ll_btn_recently, R.id.ll_most_played_option, R.id.ll_last_added_option})
    void onMoreClick(View view) {
        // list kind for the detail screen: "0" recently, "1" most played, "2" last added
        String id = "0";
        switch (view.getId()) {
            case R.id.ll_last_added_option:
                id = "2";
                break;
            case R.id.ll_most_played_option:
                id = "1";
                break;
            case R.id.ll_btn_recently:
                id = "0";
                break;
        }
        BaseFragment fragment = FolderSongDetailFragment.newInstance(
                id,
                null);
        fragment.setParentFragment(musicFragment);
        mainActivity.addFragment(
                fragment,
                FolderSongDetailFragment.TAG,
                R.id.fr_content_search
        );
    }

    @OnClick({R.id.fr_continue_play, R.id.fr_local_video, R.id.fr_play_all, R.id.fr_reload_song})
    void onTopClick(View view) {
        switch (view.getId()) {
            case R.id.fr_local_video:
                if (mainActivity != null) {
                    mainActivity.OnClickVideoMenu();
                }
                break;
            case R.id.fr_play_all:
                // Loads songs with searchSongs and the stored sort settings. playSongs then
                // re-sorts the list with SongComparator, so the stored order does not set the
                // queue order. Errors are dropped by ignoreError.
                disposables.add(
                        musicRepository.searchSongs(musicRepository.getHiddenFolderSongs(), null,
                                musicRepository.getAudioSortBy(), musicRepository.getAudioOrderBy())
                                .subscribeOn(Schedulers.io())
                                .observeOn(MainThreadScheduler.getMainScheduler())
                                .subscribe(this::playSongs,
                                        HomeFragment::ignoreError));
                break;
            case R.id.fr_reload_song:
                // musicFragment may be null, so the reload is skipped then.
                if (musicFragment != null){
                    musicFragment.refreshData2();
                }
                break;
            case R.id.fr_continue_play:
                // Both checks avoid calling into a service that is not yet bound.
                if (mainActivity != null && mainActivity.getVideoService() != null) {
                    mainActivity.getVideoService().resumeIfPaused();
                }
                break;
        }
    }

    /**
     * Fills the most-played row. As in appendSongs, the adapter is notified only when songs is
     * non-null.
     */
    @Override
    public void showSortedSongs(List<Song> songs) {
        mostPlayedSongs.clear();
        if (songs != null) {
            mostPlayedSongs.addAll(songs);
            if (mostPlayedAdapter != null) {
                mostPlayedAdapter.notifyDataSetChanged();
            }
        }
        tvMostPlayedEmpty.setVisibility(mostPlayedSongs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (AdHolder.nativeAd != null) {
            shouldRefresh = true;
        }
    }

    /**
     * Keeps the count view that the selection cases of onClick update.
     */
    @Override
    public void onSearchSubmitted(TextView selectedCountView) {
        this.selectedCountView = selectedCountView;
    }

    /**
     * Redraws all three rows without touching their lists.
     */
    @Override
    public void updatePlaybackState() {
        if (recentlyAdapter != null)
            recentlyAdapter.notifyDataSetChanged();
        if (mostPlayedAdapter != null)
            mostPlayedAdapter.notifyDataSetChanged();
        if (lastAddedAdapter != null)
            lastAddedAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void showNativeAds() {

    }

    @Override
    public ArrayList getSelectedSongs() {
        return super.getSelectedSongs();
    }

    @Override
    public void refreshSelection() {

    }

    /**
     * Always false, so this screen does not offer sorting.
     */
    @Override
    public boolean isSortable() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackAction() {

    }

    /**
     * Always false for this fragment.
     */
    @Override
    public boolean canDismiss() {
        return false;
    }
}
