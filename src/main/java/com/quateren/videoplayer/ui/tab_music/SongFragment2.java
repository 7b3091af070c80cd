/*
 * Lists songs in a fast-scroll list, filters them by title, sorts, shuffles or plays them, and
 * acts on one song through a reusable bottom sheet. Songs arrive from the injected presenter
 * through appendSongs, which refills the shared songs list and re-sorts it with the stored sort
 * type and order. applySearch builds filteredSongs and sets searchPending, and the play, shuffle
 * and queue code read whichever list that flag picks. Delete marks songs as trashed on an IO
 * thread and reports back on the main thread, posting EventBus events so other screens refresh.
 * Injection in initViews must run before the presenter or songModel is used.
 */
package com.quateren.videoplayer.ui.tab_music;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import app.playlist.dialog.PlaylistDialogPresenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Song;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.dialog.PropertiesDialog;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.screen_player.VideoService;

import app.theme.ThemeManager;

import app.util.MediaFileUtils;
import app.util.MediaUtils;
import app.util.KeyboardUtils;

import app.player.PlaybackQueue;

import app.data.facade.DataAccess;

import app.ads.AdHolder;
import app.ads.AdsHelper;

import app.video.LocaleContextWrapper;

import app.event.EventMessage;
import app.event.EventType;

import app.presenter.SongListPresenter;
import app.presenter.SongListView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class SongFragment2 extends MusicBaseFragment implements SongListView, View.OnClickListener {
    /**
     * Set by injection in initViews, attached to this view there, and asked for songs in
     * onViewCreated.
     */
    SongListPresenter<SongListView> songListPresenter;
    /**
     * Full song list; the adapter is built over this same list, and appendSongs clears and refills
     * it rather than replacing it.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    /**
     * Set once a native ad has been placed in the bottom banner in onViewCreated.
     */
    private boolean adsShown = false;

    /**
     * Select-all checkbox handed in through onFilterClicked, and only when the clicked view is an
     * AppCompatImageView. Its tint shows whether every song is selected.
     */
    AppCompatImageView checkboxView;
    private BottomSheetDialog bottomSheetDialog;
    private MaterialDialog dialog;
    @BindView(R.id.ll_action)
    View ll_action;
    @BindView(R.id.rv_songs)
    FastScrollRecyclerView rvSong;

    @BindView(R.id.mp_swipe_refresh_songs)
    SwipeRefreshLayout swipeRefreshSongs;
    @BindView(R.id.img_Shulfe_all)
    ImageView img_Shulfe_all;
    @BindView(R.id.mp_ll_banner_bottom)
    RelativeLayout llBannerBottom;
    @BindView(R.id.tvShulfe_all)
    TextView tvShulfe_all;
    @BindView(R.id.iv_sort_song)
    ImageView iv_sort_song;
    /**
     * Receives the zero-padded selected count in onClick; set through onSearchSubmitted and null
     * until then.
     */
    TextView selectedCountView;

    DataAccess songModel;
    TextView tvItemName, tvPlayNext, tvAddToQueue, tvAddToPlaylist, tvEdit, tvShare, tvDelete, tvProperties;
    View btnProperties;
    io.reactivex.disposables.CompositeDisposable compositeDisposable;
    MainActivity mainActivity;
    private SongAdapter songAdapter;
    /**
     * Builds the sheet on the first call only and reuses it afterwards. Each call puts the chosen
     * song into every action view's tag, and onClick reads it back, so the sheet acts on the song
     * it was last opened for.
     */
    private void showBottomSheet(Song song) {

        if (bottomSheetDialog == null) {
            final View modalbottomsheet = ((MainActivity) getBaseActivity()).getLayoutInflater()
                    .inflate(R.layout.bottom_sheet_music, null);
            tvItemName = modalbottomsheet.findViewById(R.id.tv_item_name);
            tvPlayNext = modalbottomsheet.findViewById(R.id.tv_play_next);

            tvAddToQueue = modalbottomsheet.findViewById(R.id.tv_add_to_queue);
            tvAddToPlaylist = modalbottomsheet.findViewById(R.id.tv_add_to_playlist);
            tvEdit = modalbottomsheet.findViewById(R.id.tv_edit);
            tvEdit.setVisibility(View.GONE);
            tvShare = modalbottomsheet.findViewById(R.id.tv_share);

            tvDelete = modalbottomsheet.findViewById(R.id.tv_delete);
            // Runs only when the sheet is first built, so the trash suffix is appended once even
            // though the sheet is reused.
            tvDelete.setText(tvDelete.getText() + " (" + getBaseActivity().getString(R.string.put_in_the_trash).toLowerCase() + ")");
            tvProperties = modalbottomsheet.findViewById(R.id.tv_properties);
            btnProperties = modalbottomsheet.findViewById(R.id.btn_properties);
            tvProperties.setVisibility(View.GONE);
            btnProperties.setVisibility(View.VISIBLE);

            btnProperties.setOnClickListener(this);
            tvPlayNext.setOnClickListener(this);
            tvAddToQueue.setOnClickListener(this);
            tvAddToPlaylist.setOnClickListener(this);
            tvEdit.setOnClickListener(this);
            tvShare.setOnClickListener(this);
            tvDelete.setOnClickListener(this);
            tvProperties.setOnClickListener(this);


            DisplayMetrics metrics = new DisplayMetrics();
            ((MainActivity) getActivity()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            bottomSheetDialog = new BottomSheetDialog(getContext());
            bottomSheetDialog.setContentView(modalbottomsheet);
        }

        tvItemName.setText(song.getTitle());
        tvPlayNext.setTag(song);
        tvAddToQueue.setTag(song);
        tvAddToPlaylist.setTag(song);
        tvShare.setTag(song);
        tvDelete.setTag(song);
        tvEdit.setTag(song);
        tvProperties.setTag(song);
        btnProperties.setTag(song);


        bottomSheetDialog.show();

    }


    /**
     * Hides the loading indicator and shows the delete-failed toast.
     */
    private void onDeleteFailed(Throwable throwable) {
        this.hideLoading();
        MediaUtils.showToastRes(getContext(), R.string.msg_delete_music_failed);
    }

    /**
     * Marks each song as in the trash with the current time, changing the list in place, then
     * emits that same list once and completes.
     */
    private static void trashSongs(List songs, io.reactivex.ObservableEmitter emitter) {
        Iterator iterator = songs.iterator();

        while (iterator.hasNext()) {
            Song song = (Song) iterator.next();
            song.setIsInTrash(true);
            song.setTimeInTrash(System.currentTimeMillis());
        }

        emitter.onNext(songs);
        emitter.onComplete();
    }
    /**
     * Title matches from applySearch; the play and shuffle paths read it only while searchPending
     * is true.
     */
    protected List<Song> filteredSongs = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_song;
    }

    /**
     * Runs on the main thread with the mapper's Boolean result. On success the songs leave the
     * adapter, the given fragment (null when called from the bottom sheet) runs onBackAction, and
     * three events ask playlist, folder and song listeners to refresh. The dialog is dismissed and
     * loading hidden on both branches.
     */
    private void onDeleteFinished(List<Song> songs, MusicFragment videoFolderFragment, MaterialDialog materialDialog, Boolean success) {
        if (success.booleanValue()) {
            MediaUtils.showToastRes(getContext(), R.string.msg_delete_music_success);
            if (this.songAdapter != null) {
                this.songAdapter.removeAllSongs(songs);
            }

            if (videoFolderFragment != null) {
                videoFolderFragment.onBackAction();
            }

            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER_SONGS));
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.DELETE_SONGS, songs));
        } else {
            MediaUtils.showToastRes(getContext(), R.string.msg_delete_music_failed);
        }

        materialDialog.dismiss();
        this.hideLoading();
    }

    @Override
    public void showSongs(List<Song> songs) {

    }

    /**
     * Because of subscribeOn, trashSongs and the mapper run on an IO thread. Results are observed
     * on the main thread, so the UI work in onDeleteFinished and onDeleteFailed runs there. The
     * subscription is held in compositeDisposable.
     */
    private void deleteSongs(List songs, MusicFragment fragment, Context context, MaterialDialog materialDialog, DialogAction dialogAction) {
        this.showLoading();
        io.reactivex.Observable<List<Song>> apply = io.reactivex.Observable.create((emitter) -> {
            trashSongs(songs, emitter);
        });
        this.compositeDisposable.add(apply.flatMap(new SongFragmentTrashMapper(this)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((success) -> {
            this.onDeleteFinished(songs, fragment, materialDialog, success);
        }, (throwable) -> {
            this.onDeleteFailed(throwable);
        }));
    }

    public static SongFragment2 newInstance() {
        Bundle args = new Bundle();
        SongFragment2 fragment = new SongFragment2();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Sorts filteredSongs and songs with a new comparator from MusicBaseFragment, then redraws the
     * adapter, which may still be null before onViewCreated.
     */
    private void sortSongs() {
        Collections.sort(this.filteredSongs, new MusicBaseFragment.SongComparator());
        if (this.songs != null) {
            Collections.sort(this.songs, new MusicBaseFragment.SongComparator());
        }
        if (this.songAdapter != null) {
            this.songAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackAction() {
        // Leaves selection mode by clearing it and shows again the action bar that
        // refreshSelection hid.
        if (this.songAdapter != null && this.songAdapter.isSelectionMode()) {
            this.songAdapter.clearSelection();
            this.ll_action.setVisibility(View.VISIBLE);
        }

    }
    @Override
    public void onFilterClicked(View view) {
        if(view instanceof AppCompatImageView)
            this.checkboxView = (AppCompatImageView)view;
    }



    /**
     * When the field is null, takes the adapter already set on the RecyclerView and caches it.
     */
    public SongAdapter getSongAdapter() {
        if ((this.songAdapter == null) && (this.rvSong != null) && (this.rvSong.getAdapter() != null)) {
            this.songAdapter = (SongAdapter) this.rvSong.getAdapter();
        }
        return this.songAdapter;
    }



    @Override
    public void appendSongs(List<Song> songs) {
        // Stops a running refresh spinner; the swipe gesture itself is disabled in onViewCreated.
        if (this.swipeRefreshSongs.isRefreshing()) {
            this.swipeRefreshSongs.setRefreshing(false);
        }
        // Refilling in place keeps the adapter's list reference. A null argument leaves the list
        // empty, and the hint then shows the filter text followed by " (0)"; with 42 songs it ends
        // in " (42)".
        this.songs.clear();
        if (songs != null)
            this.songs.addAll(songs);
        edtSearch.setHint(getBaseActivity().getString(R.string.filter_by_name) + " (" + this.songs.size() + ")");
        // refreshSongs rereads the stored sort settings and sorts; sortSongs then sorts once more.
        refreshSongs();
        sortSongs();
        // With no songs the shuffle label keeps its previous count.
        if (!this.songs.isEmpty()) {
            this.tvShulfe_all.setText(mainActivity.getResources().getString(R.string.shuffle_all_num) + " (" + this.songs.size() + ")");
        }
    }

    @Override
    public void showNativeAds() {
        AdsHelper.showNativeAd(getActivity(), AdHolder.nativeAd, R.layout.layout_ads_mp_item_song_list, this.llBannerBottom, false);
    }

    /**
     * Does nothing while a dialog is showing. The dialog field is shared with the properties
     * dialog, so either one blocks the other. Confirming passes the same songs and fragment to
     * deleteSongs.
     */
    public void showDeleteConfirmDialog(Context context, List<Song> songs, MusicFragment fragment) {
        if (this.dialog == null || !this.dialog.isShowing()) {
            ThemeManager.getInstance();
            ThemeManager.getCurrentThemeColor();
            this.dialog = (new MaterialDialog.Builder(getActivity()))
                    .typeface(BaseFragment.getMediumTypeface(getActivity()), BaseFragment.getRegularTypeface(getActivity()))
                    .backgroundColor(R.color.white)
                    .title(R.string.lbl_delete)
                    .content(getString(R.string.put_in_the_trash_audio_mess))
                    .negativeColor(BaseFragment.getPrimaryColor(getActivity()))
                    .negativeText(R.string.msg_cancel)
                    .titleColor(Color.BLACK)
                    .contentColor(Color.BLACK)
                    .positiveColor(BaseFragment.getPrimaryColor(getActivity()))
                    .positiveText(R.string.mi_delete)
                    .onPositive((materialDialog, dialogAction) -> {
                        this.deleteSongs(songs, fragment, context, materialDialog, dialogAction);
                    }).build();

            GradientDrawable border = new GradientDrawable();
            // Both branches give square corners on a white background; only the radius value, 0 or
            // a value just above 0, depends on the API level.
            if (Build.VERSION.SDK_INT <= 23) {
                border.setCornerRadius(0);
            } else {
                border.setCornerRadius(0.000000001f);
            }
            border.setColor(Color.WHITE); //white background
            this.dialog.getWindow().setBackgroundDrawable(border);
            this.dialog.show();

        }
    }

    /**
     * Shares the single-dialog guard with the delete dialog.
     */
    public void showPropertiesDialog(ArrayList<Song> songs, MusicFragment fragment) {
        if (this.dialog == null || !this.dialog.isShowing()) {
            // Each song adds its stored size when positive, else its file size on disk. For
            // example, stored sizes 1000 and 0, with the second file at 500 bytes on disk, give
            // 1500.
            long size = 0L;

            Song song;
            // The size is added in the loop's update part, which runs after the body has assigned
            // song.
            for (Iterator<Song> iterator = songs.iterator(); iterator.hasNext(); size += song.getSize() > 0 ? song.getSize() : MediaFileUtils.getFileSize(song.getData())) {
                song = iterator.next();
            }

            // Built as HTML, with &nbsp; for spacing and <br> for the line break, so it has to go
            // through Html.fromHtml. The byte count uses the default locale's grouping, for
            // example 5000 shown as 5,000.
            String text = this.mainActivity.getResources().getString(R.string.contains) + "&nbsp;&nbsp;&nbsp;" +
                    songs.size() + " " +
                    this.mainActivity.getResources().getString(R.string.songs).toLowerCase()
                    + "<br>" +
                    this.mainActivity.getResources().getString(R.string.total_size) + "&nbsp;&nbsp;&nbsp;" +
                    MediaFileUtils.formatFileSize(size) + " (" + NumberFormat.getNumberInstance().format(size) + " bytes)";
            ThemeManager.getInstance();
            int color = ThemeManager.getCurrentThemeColor();
            this.dialog = (new MaterialDialog.Builder(getActivity()))
                    .typeface(BaseFragment.getMediumTypeface(getActivity()), BaseFragment.getRegularTypeface(getActivity()))
                    .backgroundColor(color)
                    .title(getString(R.string.lbl_properties))
                    .titleColor(Color.BLACK)
                    .content(Html.fromHtml(text))
                    .contentColorRes(R.color.black_alpha_2)
                    .positiveColor(this.getPrimaryColorValue())
                    .positiveText(R.string.ok)
                    .onPositive((materialDialog, dialogAction)->{
                        this.dismissPropertiesDialog(materialDialog, dialogAction);
                    }).build();
            // Closing the dialog in any way, including through OK, runs the calling fragment's
            // onBackAction when one was passed.
            this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (fragment != null) {
                        fragment.onBackAction();
                    }

                }
            });

            GradientDrawable border = new GradientDrawable();
            // Same square-corner white background as the delete dialog.
            if (Build.VERSION.SDK_INT <= 23) {
                border.setCornerRadius(0);
            } else {
                border.setCornerRadius(0.000000001f);
            }
            border.setColor(Color.WHITE); //white background
            this.dialog.getWindow().setBackgroundDrawable(border);
            this.dialog.show();
            // Sets the content text to 14 sp once the dialog is showing.
            this.dialog.getContentView().setTextSize(14);
        }
    }

    @Override
    public boolean canDismiss() {
        // Allows dismissal only while the adapter is in selection mode; false before the adapter
        // exists.
        return this.songAdapter != null ? this.songAdapter.isSelectionMode() : false;
    }

    /**
     * Turns selection mode on; no songs are reloaded.
     */
    @Override
    public void refreshData() {
        if (this.songAdapter != null) {
            this.songAdapter.setSelectionMode(true);
        }
    }

    /**
     * Rereads sortType and sortOrder and re-sorts. No songs are reloaded here.
     */
    @Override
    public void refreshSongs() {
        this.sortType = this.songModel.getAudioSortBy();
        this.sortOrder = this.songModel.getAudioOrderBy();
        sortSongs();
    }





    /**
     * mainActivity is assigned here; appendSongs, the properties dialog, onClick and shuffle read
     * it.
     */
    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        this.mainActivity = (MainActivity) getActivity();
        LocaleContextWrapper.resetCache();
        // Shows the number of songs loaded so far, 0 until appendSongs runs.
        this.tvShulfe_all.setText(mainActivity.getResources().getString(R.string.shuffle_all_num) + " (" + songs.size() + ")");
        this.applyTintRelative(tvShulfe_all,img_Shulfe_all, true);
    }



    /**
     * Injection must happen before songListPresenter is used, because it sets that field.
     */
    @Override
    protected void initViews(View view) {
        this.getHostComponent().inject(this);
        this.songListPresenter.attachView(this);
    }

    /**
     * Toggles select-all on the adapter and returns whether all songs are now selected; false when
     * there is no adapter.
     */
    @Override
    public boolean isSortable() {
        if (songAdapter != null) {
            songAdapter.toggleSelectAll();
            return songAdapter.allSelected;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.songListPresenter.onStart();
    }

    /**
     * The tag is cast to Song before the switch, so every view routed here must carry a Song tag
     * or none. The one-song list feeds the sheet actions.
     */
    @Override
    public void onClick(View view) {
        final Song item = (Song) view.getTag();
        List<Song> songList = new ArrayList<>();
        songList.add(item);
        int i = view.getId();

        ColorStateList tintList;
        switch (i) {
            // Closes the sheet before opening the properties dialog for the tagged song.
            case R.id.btn_properties:
            case R.id.tv_properties:
                this.bottomSheetDialog.cancel();
                PropertiesDialog propertiesDialog = PropertiesDialog.newInstance(item);
                propertiesDialog.show(getChildFragmentManager(), "PropertiesDialog");
                return;
            // In selection mode, once selectedCountView is set, the count text updates, and the
            // checkbox takes the primary color only when all songs are selected; otherwise its
            // tint is cleared.
            case R.id.checkbox:
                if (this.songAdapter.selectionMode && this.selectedCountView != null) {
                    String size = String.format("%1s", MediaUtils.padZero(this.songAdapter.selectedSongs.size()));
                    this.selectedCountView.setText(size);
                    if (this.songAdapter.allSelected) {
                        tintList = ColorStateList.valueOf(this.primaryColor);
                    } else {
                        tintList = null;
                    }

                    this.checkboxView.setSupportImageTintList(tintList);
                }
                return;
            case R.id.ib_item_playlist_more:
                showBottomSheet(item);
                return;
            // In selection mode a row tap only refreshes the count and the checkbox; otherwise it
            // starts playback.
            case R.id.rl_item:
                if (this.songAdapter.selectionMode && this.selectedCountView != null) {
                    String selected = String.format("%1s", MediaUtils.padZero(this.songAdapter.selectedSongs.size()));
                    this.selectedCountView.setText(selected);
                    if (this.songAdapter.allSelected) {
                        tintList = ColorStateList.valueOf(this.primaryColor);
                    } else {
                        tintList = null;
                    }
                    this.checkboxView.setSupportImageTintList(tintList);
                    return;
                }
                // The index is found in the list on screen, filteredSongs during a search and
                // songs otherwise, and the queue copies that same list, so the index matches. For
                // example, with filtered list [B, D], tapping D gives index 1.
                final int index = searchPending ? filteredSongs.indexOf(item) : songs.indexOf(item);
                PlaybackQueue playbackQueue = new PlaybackQueue(new ArrayList<>(
                        searchPending ? filteredSongs : songs),
                        mainActivity.getString(R.string.tab_music),
                        index);
                VideoService.startServiceAtPosition(mainActivity, playbackQueue, index, 0L, 0L);
                return;
            case R.id.tv_add_to_playlist:
                this.bottomSheetDialog.cancel();
                PlaylistDialogPresenter.showAddToPlaylistSheet(this.mainActivity, this.compositeDisposable, this.songModel, null, new ArrayList<>(songList), true, null);
                return;
            case R.id.tv_add_to_queue:
                this.bottomSheetDialog.cancel();
                // Any exception from the service call shows the no-queue toast instead.
                try {
                    this.mainActivity.getVideoService().addToQueue(item, false);
                } catch (Exception ignored) {
                    MediaUtils.showToastRes(mainActivity, R.string.lbl_no_queue_to_add);
                }
                return;
            case R.id.tv_delete:
                this.bottomSheetDialog.cancel();
                // The null fragment makes onDeleteFinished skip onBackAction.
                this.showDeleteConfirmDialog(getContext(), songList, null);
                return;
            // The edit view is hidden in showBottomSheet; this only closes the sheet.
            case R.id.tv_edit:
                this.bottomSheetDialog.cancel();
                return;
            case R.id.tv_play_next:
                this.bottomSheetDialog.cancel();
                try {
                    this.mainActivity.getVideoService().addToQueue(item, true);
                } catch (Exception ignored) {
                    MediaUtils.showToastRes(mainActivity, R.string.lbl_no_queue_to_add);
                }
                return;
            case R.id.tv_share:
                this.bottomSheetDialog.cancel();
                shareMedia(getBaseActivity(), new ArrayList<>(songList), compositeDisposable);
                return;
            default:
                return;
        }
    }

    /**
     * The binding class wires clicks on iv_sort_song and iv_sort_by to this method.
     */
    @OnClick({2131362427, 2131362424})
    public void onSortSong(View view) {
        showSortPopup(view, this.songModel);
    }


    /**
     * The binding class wires clicks on frShulfe_all and iv_Shulfe_all to this method.
     */
    @OnClick({2131362185, 2131362335})
    void onShuffeAll() {


        // Counts the list on screen; an empty list starts nothing.
        int timeToPlay = 0;
        if (searchPending) {
            timeToPlay = filteredSongs.size();
        } else {
            timeToPlay = songs.size();
        }
        if (timeToPlay == 0) {
            return;
        }
        ArrayList<Integer> arrShuffledIndexes = new ArrayList<Integer>();
        boolean shuffleFinished = false;
        Random rand = new Random();

        int index = 0;
        // The index list starts empty, so the first draw is always accepted and the loop ends
        // after one pass with one index stored. For example, 10 songs might give index 7 and the
        // list [7].
        while (!shuffleFinished) {
            index = rand.nextInt(timeToPlay);
            if (!arrShuffledIndexes.contains(index)) {
                arrShuffledIndexes.add(index);
                shuffleFinished = true;
            }
        }

        PlaybackQueue playbackQueue;
        // The drawn index is the queue's start and is passed as both position arguments. The queue
        // copies the list on screen and is marked shuffled.
        playbackQueue = new PlaybackQueue(new ArrayList<>(searchPending ? filteredSongs : songs), mainActivity.getString(R.string.tab_music), index);
        playbackQueue.setShuffled(true);
        VideoService.startServiceShuffled(getContext(), playbackQueue, arrShuffledIndexes, index, index);
    }

    @Override
    public ArrayList getSelectedSongs() {
        return this.songAdapter != null ? this.songAdapter.getSelectedSongs() : super.getSelectedSongs();
    }



    /**
     * Does nothing before the adapter exists. An empty keyword shows the full list again and ends
     * the search. Otherwise titles match by case-insensitive substring, so "love" matches "Lovely
     * Day", and the adapter shows only the matches.
     */
    @Override
    protected void applySearch(String keyword, boolean closeKeyboard) {
        if (songAdapter == null) {
            return;
        }

        filteredSongs.clear();
        if (TextUtils.isEmpty(keyword)) {
            if (songAdapter != null)
                songAdapter.setSongs(songs);
            searchPending = false;
            return;
        }
        if (closeKeyboard) {
            KeyboardUtils.hideKeyboardDelayed(getActivity(), edtSearch);
        }
        Iterator<Song> iterator = songs.iterator();
        keyword = keyword.toLowerCase();
        if (iterator != null) {
            while (iterator.hasNext()) {
                Song song = iterator.next();
                if (song.getTitle().toLowerCase().contains(keyword)) {
                    filteredSongs.add(song);
                }
            }
        }
        if (songAdapter != null)
            songAdapter.setSongs(filteredSongs);
        searchPending = true;
    }

    @Override
    public void showSortedSongs(List<Song> songs) {

    }

    /**
     * The adapter wraps the same songs list that appendSongs refills, and row clicks come back to
     * onClick. Sort settings are read before the presenter is asked for songs, and pull-to-refresh
     * is disabled.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.songAdapter = new SongAdapter(this.mainActivity, this.songs);
        this.songAdapter.setOnItemClickListener(this);
        // Both fast-scroll callbacks are empty.
        this.rvSong.setOnFastScrollStateChangeListener(new com.simplecityapps.recyclerview_fastscroll.interfaces.OnFastScrollStateChangeListener() {
            @Override
            public void onFastScrollStart() {
            }

            @Override
            public void onFastScrollStop() {
            }
        });
        this.rvSong.setLayoutManager(new LinearLayoutManager(getContext()));
        this.rvSong.setAdapter(this.songAdapter);
        this.swipeRefreshSongs.setEnabled(false);
        this.sortType = this.songModel.getAudioSortBy();
        this.sortOrder = this.songModel.getAudioOrderBy();
        this.songListPresenter.refreshSongs();
        // The banner ad is placed only when AdHolder already holds a loaded native ad.
        if (AdHolder.nativeAd != null) {
            this.showNativeAds();
            this.adsShown = true;
        }

    }

    @Override
    public void updatePlaybackState() {
        if (this.songAdapter != null) {
            this.songAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Enters selection mode and hides the action bar, which onBackAction shows again.
     */
    @Override
    public void refreshSelection() {
        if (this.songAdapter != null) {
            this.songAdapter.setSelectionMode(true);
            this.ll_action.setVisibility(View.GONE);
        }

    }

    /**
     * Dismisses the shared dialog field; the callback's own arguments are not used.
     */
    private void dismissPropertiesDialog(MaterialDialog materialDialog, DialogAction dialogAction) {
        this.dialog.dismiss();
    }


    /**
     * Keeps the given TextView as the target for the selected count written in onClick.
     */
    @Override
    public void onSearchSubmitted(TextView view) {
        this.selectedCountView = view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
