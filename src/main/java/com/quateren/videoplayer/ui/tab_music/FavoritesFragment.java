package com.quateren.videoplayer.ui.tab_music;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import app.ads.AdHolder;
import app.ads.AdsHelper;
import app.data.facade.DataAccess;
import app.playlist.dialog.PlaylistDialogPresenter;
import app.player.PlaybackQueue;
import app.theme.ThemeManager;
import app.util.KeyboardUtils;
import app.util.MediaUtils;
import app.video.LocaleContextWrapper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import app.sort.SortType;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Playlist;
import com.quateren.videoplayer.data.db.model.Song;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.dialog.PropertiesDialog;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.screen_player.VideoService;
import com.quateren.videoplayer.ui.tab_playlist.playlist_detail.PlaylistDetailFragment;

import app.event.EventMessage;
import app.event.EventType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.ThreadMode;

public class FavoritesFragment extends MusicBaseFragment implements View.OnClickListener {

    /**
     * Shared by every instance and kept across fragment recreation. updateSongList refills it in
     * place, so the adapter built on this same list object sees the new contents.
     */
    public static ArrayList<Song> songs = new ArrayList<>();
    public SongAdapter songAdapter;
    FloatingActionButton fabAdd;

    @BindView(R.id.rv_songs)
    FastScrollRecyclerView rvSong;

    Playlist playlist;

    @BindView(R.id.mp_swipe_refresh_songs)
    SwipeRefreshLayout swipeRefreshSongs;

    @BindView(R.id.tvShulfe_all)
    TextView tvShulfe_all;

    @BindView(R.id.img_Shulfe_all)
    ImageView img_Shulfe_all;

    @BindView(R.id.mp_ll_banner_bottom)
    RelativeLayout llBannerBottom;

    @BindView(R.id.iv_sort_song)
    ImageView iv_sort_song;

    @BindView(R.id.ll_action)
    View ll_action;

    public boolean ready = false;
    AppCompatImageView ivSelectAll;
    TextView tvSelectedCount;
    /**
     * Holds the title matches from applySearch. Play and shuffle use it instead of songs while
     * searchPending is true.
     */
    protected List<Song> filteredSongs = new ArrayList();
    private ArrayList<Video> videos = new ArrayList<>();
    MainActivity mainActivity;
    DataAccess songManager;
    io.reactivex.disposables.CompositeDisposable disposables;
    private MaterialDialog dialog;
    private BottomSheetDialog bottomSheet;
    private boolean sheetForSong;
    TextView tvItemName, tvPlayNext, tvAddToQueue, tvAddToPlaylist, tvEdit, tvShare, tvRemoveHistory,
            tvDelete, tvProperties, tvPlay, tvPlayAsAudio, tvLockPrivate, tvAddToPlaylistVideo, tvRename, tvVideoProperties;



    private boolean userVisible;
    View btnProperties;
    // Native Ads
    private boolean adsShown = false;
    private boolean resumed;
    boolean listChanged = false;

    // Thiết lập Adapter và hiển thị danh sách
    private void setupAdapter() {
        // Cập nhật kiểu và thứ tự sắp xếp của lớp cha
        sortType = songManager.getAudioSortBy();
        sortOrder = songManager.getAudioOrderBy();

        // Khởi tạo adapter nếu chưa tạo
        if (songAdapter == null) {
            songAdapter = new SongAdapter(mainActivity, songs);
            songAdapter.setOnItemClickListener(this); // Gán listener click
        }

        // Gán adapter vào RecyclerView
        if (rvSong.getAdapter() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            rvSong.setLayoutManager(layoutManager);
            rvSong.setAdapter(songAdapter);
        } else {
            songAdapter.notifyDataSetChanged();
        }

        // Gán chế độ sắp xếp cho adapter
        songAdapter.setSectionIndexEnabled(sortType == SortType.NAME);
    }



    // Hiển thị menu tùy theo loại item (bài hát hoặc video)
    private void showSongMenu(Song item) {
        if (item.isSong()) {

            // Views are looked up only while the sheet is being built. Later calls reuse the same
            // view fields.
            if (bottomSheet == null || !sheetForSong) {
                View view = mainActivity.getLayoutInflater().inflate(R.layout.bottom_sheet_music, null);
                sheetForSong = true;
                tvItemName = view.findViewById(R.id.tv_item_name);
                tvPlayNext = view.findViewById(R.id.tv_play_next);
                tvAddToQueue = view.findViewById(R.id.tv_add_to_queue);
                tvAddToPlaylist = view.findViewById(R.id.tv_add_to_playlist);
                tvEdit = view.findViewById(R.id.tv_edit);
                tvEdit.setVisibility(View.GONE);

                tvShare = view.findViewById(R.id.tv_share);
                tvRemoveHistory = view.findViewById(R.id.tv_remove_history);
                tvRemoveHistory.setText(R.string.remove_from_favorites);
                tvRemoveHistory.setVisibility(View.VISIBLE);


                tvDelete = view.findViewById(R.id.tv_delete);
                // The suffix is added only while the sheet is built. If it were added on every
                // call, the text would keep growing.
                tvDelete.setText(tvDelete.getText()+ " (" + getResources().getString(R.string.put_in_the_trash).toLowerCase() + ")");


                tvProperties = view.findViewById(R.id.tv_properties);

                tvProperties = view.findViewById(R.id.tv_properties);
                tvProperties.setVisibility(View.GONE);
                btnProperties = view.findViewById(R.id.btn_properties);
                btnProperties.setVisibility(View.VISIBLE);
                btnProperties.setOnClickListener(this);

                tvPlayNext.setOnClickListener(this);
                tvAddToQueue.setOnClickListener(this);
                tvAddToPlaylist.setOnClickListener(this);
                tvEdit.setOnClickListener(this);
                tvShare.setOnClickListener(this);
                tvRemoveHistory.setOnClickListener(this);
                tvDelete.setOnClickListener(this);
                tvProperties.setOnClickListener(this);

                DisplayMetrics metrics = new DisplayMetrics();
                mainActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                bottomSheet = new BottomSheetDialog(mainActivity);
                bottomSheet.setContentView(view);
            }
            tvItemName.setText(item.getTitle());

            // Gán item làm tag để dùng sau
            tvPlayNext.setTag(item);
            tvAddToQueue.setTag(item);
            tvAddToPlaylist.setTag(item);
            tvShare.setTag(item);
            tvRemoveHistory.setTag(item);
            tvDelete.setTag(item);
            tvEdit.setTag(item);
            tvProperties.setTag(item);
            btnProperties.setTag(item);


        } else {
            if (bottomSheet == null || sheetForSong) {
                View view = mainActivity.getLayoutInflater().inflate(R.layout.bottom_sheet_video, null);
                sheetForSong = false;
                tvItemName = view.findViewById(R.id.tv_item_name);
                tvPlay = view.findViewById(R.id.tv_play);
                tvPlayAsAudio = view.findViewById(R.id.tv_play_as_audio);
                tvLockPrivate = view.findViewById(R.id.tv_lock_private);
                tvAddToPlaylistVideo = view.findViewById(R.id.tv_add_to_playlist);
                tvRename = view.findViewById(R.id.tv_rename);
                tvVideoProperties = view.findViewById(R.id.tv_properties);
                tvShare = view.findViewById(R.id.tv_share);
                tvDelete = view.findViewById(R.id.tv_delete);
                tvDelete.setText(mainActivity.getString(R.string.mi_remove));

                tvPlay.setOnClickListener(this);
                tvPlayAsAudio.setOnClickListener(this);
                tvAddToPlaylistVideo.setOnClickListener(this);
                tvRename.setOnClickListener(this);
                tvVideoProperties.setOnClickListener(this);
                tvLockPrivate.setOnClickListener(this);
                tvShare.setOnClickListener(this);
                tvDelete.setOnClickListener(this);

                DisplayMetrics metrics = new DisplayMetrics();
                mainActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                bottomSheet = new BottomSheetDialog(mainActivity);
                bottomSheet.setContentView(view);
            }
            tvItemName.setText(item.getNameFile());

            // Gắn tag cho view để xử lý khi click
            tvPlay.setTag(item);
            tvPlayAsAudio.setTag(item);
            tvAddToPlaylistVideo.setTag(item);
            tvRename.setTag(item);
            tvVideoProperties.setTag(item);
            tvLockPrivate.setTag(item);
            tvShare.setTag(item);
            tvDelete.setTag(item);

            bottomSheet.show();
        }
        bottomSheet.show();
    }





    // Load danh sách bài hát theo playlist và sau đó cập nhật UI
    private void loadSongs() {
        disposables.add(songManager
                .queryPlaylistSongs(playlist.getId(), sortType, sortOrder, true, null, songManager.getHiddenFolderSongs())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(songs -> onSongsLoaded(songs), throwable -> onSongsLoadFailed(throwable))
        );
    }

    // Hàm này được gọi
    // khi danh sách bài hát được load thành công
    // nó cập nhật lại dữ liệu và ẩn màn hình loading
    private void onSongsLoaded(List<Song> songs) {
        updateSongList(songs);
        hideLoading();
    }


    // Hàm chạy khi có lỗi xảy ra trong lúc load danh sách bài hát
    // dùng để reset và ẩn loading nếu có lỗi xảy ra trong quá trình load danh sách
    private void onSongsLoadFailed(Throwable throwable) {
        updateSongList(null);
        hideLoading();
    }

    // Xóa bài hát
    private void deleteSongs(List<Song> songs, final MusicFragment musicFragment,
                             final Context context, final MaterialDialog dialog, DialogAction which) {
        showLoading();
        disposables.add(io.reactivex.Observable.create((io.reactivex.ObservableEmitter<List<Song>> d) -> markSongsInTrash(songs, d))
                .flatMap(new DeleteSongsMapper(this))// Tạo custom mapper đẻ xoá
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()) // Bắt đầu xử lý trên background thread
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()) // Tiêp tục lấy dữ liệu trên UI thread
                .subscribe(success -> onDeleteResult(songs, musicFragment, dialog, success),
                        throwable -> onDeleteError(throwable)));
    }

    // Đánh dấu bài hát xoá vào thùng rác
    private static void markSongsInTrash(List<Song> songs, io.reactivex.ObservableEmitter<List<Song>> d) {
        for (Song song: songs) {
            song.setIsInTrash(true);
            song.setTimeInTrash(System.currentTimeMillis());
        }
        d.onNext(songs);
        d.onComplete();
    }

    // Xử lý kết quả xoá
    private void onDeleteResult(List<Song> songs, MusicFragment musicFragment, MaterialDialog dialog, Boolean success) {
        if (success) {
            MediaUtils.showToastRes(getContext(), R.string.msg_delete_music_success);
            if (songAdapter != null) {
                songAdapter.removeAllSongs(songs);
            }
            // This is null when delete is started from the item menu, so no selection is closed in
            // that case.
            if (musicFragment != null) {
                musicFragment.onBackAction();
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST_DETAIL_SIZE));
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER_SONGS));
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_VIDEO));
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_SEARCH));
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.DELETE_VIDEOS, songs));
        } else {
            MediaUtils.showToastRes(getContext(), R.string.msg_delete_music_failed);
        }

        dialog.dismiss();
        hideLoading();
    }

    // Khi xoá thất bại
    private void onDeleteError(Throwable throwable) {
        hideLoading();
        MediaUtils.showToastRes(getContext(), R.string.msg_delete_music_failed);
    }

    // Hiển thị dialog xác nhận chuyển vào thùng rác
    public void showDeleteDialog(final Context context, final List<Song> songs, final MusicFragment musicFragment) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        ThemeManager.getCurrentThemeColor();
        ThemeManager.getCurrentThemeColor();

        dialog = new MaterialDialog.Builder(getActivity())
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
                .onPositive((materialDialog, dialogAction) -> deleteSongs(songs, musicFragment, context, materialDialog, dialogAction))
                .build();

        // Replaces the window background with a plain white one that has square corners. Versions
        // above M get a tiny non-zero radius instead of 0.
        GradientDrawable gdDefault = new GradientDrawable();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            gdDefault.setCornerRadius(0);
        } else
            gdDefault.setCornerRadius(0.000000001f);

        gdDefault.setColor(Color.WHITE);
        Window win = dialog.getWindow();
        win.setBackgroundDrawable(gdDefault);
        dialog.show();
    }

    // Hiển thị dialog xác nhận xoá khỏi playlist hiện tại
    public void showRemoveDialog(final Context context, final List<Song> songs) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        ThemeManager.getCurrentThemeColor();
        ThemeManager.getCurrentThemeColor();

        dialog = new MaterialDialog.Builder(context)
                .typeface(getMediumTypeface(context), getRegularTypeface(context))
                .backgroundColor(R.color.white)
                .title(R.string.mi_remove)
                .content(context.getString(R.string.remove_from_playlist))
                .negativeColor(getPrimaryColor(context))
                .negativeText(R.string.msg_cancel)
                .titleColor(Color.BLACK)
                .contentColor(Color.BLACK)
                .positiveColor(getPrimaryColor(context))
                .positiveText(R.string.mi_remove)
                .onPositive((materialDialog, dialogAction) -> removeFromPlaylist(songs, context, materialDialog, dialogAction))
                .build();

        GradientDrawable gdDefault = new GradientDrawable();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            gdDefault.setCornerRadius(0);
        } else
            gdDefault.setCornerRadius(0.000000001f);

        gdDefault.setColor(Color.WHITE);
        Window win = dialog.getWindow();
        win.setBackgroundDrawable(gdDefault);
        dialog.show();
    }

    // Xử lý xóa bài hát khỏi playlist
    private void removeFromPlaylist(List<Song> songs, final Context context, final MaterialDialog m, DialogAction action) {
        // The store gets its own copy of the list. The original list is used later to update the
        // adapter.
        disposables.add(songManager.removeMediaFromPlaylist(new ArrayList<>(songs), playlist.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(success -> onRemoveResult(context, songs, m, success),
                        throwable -> showRemoveError(context, throwable)));
    }


    /**
     * Only the two playlist events are posted, because the songs still exist. The dialog is
     * dismissed on both success and failure.
     */
    private void onRemoveResult(Context context, List<Song> songs, MaterialDialog m, Boolean success) {
        if (success) {
            Toast.makeText(context.getApplicationContext(),
                    context.getResources().getString(R.string.msg_remove_song_success),
                    Toast.LENGTH_SHORT).show();
            if (songAdapter != null) {
                songAdapter.removeSongs(songs);
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST_DETAIL_SIZE));
        } else {
            Toast.makeText(context.getApplicationContext(),
                    context.getResources().getString(R.string.msg_remove_song_failed),
                    Toast.LENGTH_SHORT).show();
        }
        m.dismiss();
    }


    /**
     * This error path shows a message but does not dismiss the dialog.
     */
    private static void showRemoveError(Context context, Throwable throwable) {
        Toast.makeText(context.getApplicationContext(),
                context.getResources().getString(R.string.msg_remove_song_failed),
                Toast.LENGTH_SHORT).show();
    }

    // tạo một instance mới
    public static FavoritesFragment newInstance() {
        // Starts with empty arguments. Everything the fragment needs is read from songManager at
        // view time.
        Bundle args = new Bundle();
        FavoritesFragment fragment = new FavoritesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // Sắp xếp lại danh sách bài hát
    private void sortSongs() {
        // Both lists are sorted with the same comparator so that search results and the full list
        // stay in the same order.
        Collections.sort(filteredSongs, new SongComparator());
        // Only the full list leads to an adapter refresh here.
        if (songs != null) {
            Collections.sort(songs, new SongComparator());
            setupAdapter();
        }
    }

    // Cập nhật danh sách bài hát, số lượng trên nút phát ngẫu nhiên và gợi ý ô tìm kiếm
    public void updateSongList(List<Song> list) {
        // null means "keep what is there". For example, after a failed load with 12 songs still
        // held, the label still shows "(12)".
        if (list != null) {
            songs.clear();
            songs.addAll(list);
            // The view check doubles as the guard for setupAdapter, so the adapter is not touched
            // before the views are bound.
            if (tvShulfe_all != null) {
                tvShulfe_all.setText(getResources().getString(R.string.shuffle_all_num) + " (" + list.size() + ")");
                setupAdapter();
            }
        } else {
            if (tvShulfe_all != null) {
                tvShulfe_all.setText(getResources().getString(R.string.shuffle_all_num) + " (" + songs.size() + ")");
            }
        }
        // The hint count always follows the shared list, not the filtered results.
        if (edtSearch != null) {
            edtSearch.setHint(getResources().getString(R.string.filter_by_name) + " (" + songs.size() + ")");
        }
    }

    @Override
    public void onFilterClicked(View v) {
        // Keeps the select-all icon so onClick can tint it when every song is selected.
        if (v instanceof AppCompatImageView) {
            ivSelectAll = (AppCompatImageView) v;
        }
    }

    // Hàm trả về layout fragment -> kế thừa từ lớp cha
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_song;
    }

    @Override
    public void refreshData() {

    }

    /**
     * Returns true only while the adapter is in selection mode.
     */
    @Override
    public boolean canDismiss() {
        if (songAdapter != null) {
            return songAdapter.isSelectionMode();
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews(View view) {
        getHostComponent().inject(this);
    }

    // Nếu là chế độ "chọn nhiều" thì khi bấm lùi, sẽ thoát khỏi chế độ đó
    @Override
    public void onBackAction() {
        // Leaving selection mode shows the action bar again. refreshSelection hides it.
        if (songAdapter != null) {
            if (songAdapter.isSelectionMode()) {
                songAdapter.clearSelection();
                ll_action.setVisibility(View.VISIBLE);
            }
        }
    }

    public void loadBannerAd() {
        AdsHelper.showNativeAd(getActivity(), AdHolder.nativeAd, R.layout.layout_ads_mp_item_song_list, llBannerBottom, false);
    }


    // Khi View chính của Fragment được tạo xong, hàm này sẽ được gọi (chỉ bật adsShown nếu bạn đã gọi loadBannerAd())
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The ad is shown only when a native ad is already cached. adsShown records that it was
        // shown.
        if (AdHolder.nativeAd != null) {
            loadBannerAd();
            adsShown = true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        // Any exception here is ignored, so the view setup below still runs.
        try {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        } catch (Exception e) {

        }

        // Must be set before setupAdapter, which builds the adapter with mainActivity.
        mainActivity = (MainActivity) getActivity();
        LocaleContextWrapper.resetCache();
        setupAdapter();


        tvShulfe_all.setText(mainActivity.getResources().getString(R.string.shuffle_all_num) + " (" + songs.size() + ")");
        applyTintRelative(tvShulfe_all, img_Shulfe_all, true);

        // Ads in the parent stay off while the list is being touched and come back when the touch
        // ends.
        rvSong.setOnFastScrollStateChangeListener(new com.simplecityapps.recyclerview_fastscroll.interfaces.OnFastScrollStateChangeListener() {
            @Override
            public void onFastScrollStart() {
                MusicFragment musicFragment = FavoritesFragment.this.musicFragment;
                if (musicFragment != null) {
                    musicFragment.setAdsEnabled(false);
                }
            }

            @Override
            public void onFastScrollStop() {
                MusicFragment musicFragment = FavoritesFragment.this.musicFragment;
                if (musicFragment != null) {
                    musicFragment.setAdsEnabled(true);
                }
            }
        });


        // Pull-to-refresh is off. Reloads come only from events.
        swipeRefreshSongs.setEnabled(false);
        // The floating button belongs to the activity. This fragment takes over its click
        // listener.
        fabAdd = mainActivity.fbAdd;
        applyTint(null, fabAdd, true);
        fabAdd.setOnClickListener(this);
        // Must be read before loadSongs, which uses this playlist's id.
        playlist = songManager.getLastPlaylist();
        // hàm load dữ liệu từ database và hiển thị ra adapter
        loadSongs();

        // Starts at 0. The real count is written once the songs arrive.
        edtSearch.setHint(
                getResources().getString(R.string.filter_by_name) + " (" + 0 + ")"
        );

    }

    // khi fragment bị bỏ, nó sẽ huỷ bỏ đăng ký EventBus
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    // Đảo trạng thái chọn tất cả và trả về việc đã chọn hết hay chưa
    @Override
    public boolean isSortable() {
        // Despite the name, this toggles select-all and reports whether every song is now
        // selected.
        if (songAdapter != null) {
            songAdapter.toggleSelectAll();
            return songAdapter.allSelected;
        }
        return false;
    }

    @Override
    public void onSearchSubmitted(TextView tvSelectedCount) {
        // Keeps the counter view so onClick can update it during selection.
        this.tvSelectedCount = tvSelectedCount;

    }

    // Hàm xử lý sự kiện khi có người nhấn vào một item trong danh sách bài hát RecyclerView.
    @Override
    @OnClick(2131362337)
    public void onClick(View v) {
        // Every view routed here carries a Song tag or none. Menu actions act on this one-item
        // list.
        Song item = (Song) v.getTag();
        List<Song> songList = new ArrayList<>();
        songList.add(item);

        switch (v.getId()) {
            case R.id.btn_properties:
            case R.id.tv_properties:
                bottomSheet.cancel();
                PropertiesDialog.newInstance(item).show(getChildFragmentManager(), "PropertiesDialog");
                break;

            // Nhấn vào nút ba chấm -> mở menu
            case R.id.ib_item_playlist_more:
                showSongMenu(item);
                break;

            // Chọn bài hát bằng checkbox
            case R.id.checkbox:
                // dụng để xử lý sự kiện khi người dùng chọn hoặc bỏ chọn một bài hát
                // (checkbox)trong danh sách bài hát (RecyclerView của songAdapter)
                if (songAdapter.selectionMode && tvSelectedCount != null) { //kiem tra che do
                    // cập nhật số lượng bài hát đã được chọn lên giao diện ($”%1s”)
                    String value = String.format("%1s", MediaUtils.padZero(songAdapter.selectedSongs.size()));
                    tvSelectedCount.setText(value); // hiển thị lên TextView tvSelectedCount, báo cho người dùng biết có bao nhiêu bài đang được chọn
                    // The select-all icon gets the primary color when every song is selected, and
                    // loses its tint otherwise.
                    ivSelectAll.setSupportImageTintList(songAdapter.allSelected ? ColorStateList.valueOf(primaryColor) : null);
                    // Nếu tất cả bài hát đã được chọn (songAdapter.allSelected == true),
                    // thì tô biểu tượng "Chọn tất cả" bằng màu chính (primaryColor).
                    //Nếu chưa chọn hết -> bỏ màu (null)
                }
                break;

            // Mở màn hình chi tiết của playlist
            case R.id.iv_add_more:
            case R.id.fb_add_playlist:
                // Opens the favorites playlist itself, not the tapped item, so the tag is not used
                // here.
                BaseFragment nextFragment = PlaylistDetailFragment.newInstance(playlist, playlist.getPlaylistName(), false);
                nextFragment.setParentFragment(musicFragment);
                mainActivity.addFragment(nextFragment, "PlaylistDetailFragment", R.id.fr_content_search);
                break;

            // Nhấn vào từng bài hát để phát
            case R.id.rl_item:
                // In selection mode a tap only refreshes the counter and does not play.
                if (songAdapter.selectionMode && tvSelectedCount != null) {
                    String value = String.format("%1s", MediaUtils.padZero(songAdapter.selectedSongs.size()));
                    tvSelectedCount.setText(value);
                    ivSelectAll.setSupportImageTintList(songAdapter.allSelected ? ColorStateList.valueOf(primaryColor) : null);
                    break;
                }
                // Tạo queue từ danh sách
                final int position = searchPending ? filteredSongs.indexOf(item) : songs.indexOf(item);
                // The queue gets a copy, so later changes to songs or filteredSongs do not alter
                // it.
                PlaybackQueue queue = new PlaybackQueue(new ArrayList<>(searchPending ? filteredSongs : songs), mainActivity.getString(R.string.tab_music), position);
                VideoService.startServiceAtPosition(mainActivity, queue, position, 0, 0);
                break;

            // Thêm bài hát hiện tại vào Play lần cuối -> Được phát sau bài hiện tại .
            case R.id.tv_play_next:

                bottomSheet.cancel();

                try {
                    // true puts the song right after the current one, and false (below) puts it at
                    // the end of the queue. A failure is reported with a toast.
                    mainActivity.getVideoService().addToQueue(item, true);
                } catch (Exception e) {
                    MediaUtils.showToastRes(mainActivity, R.string.lbl_no_queue_to_add);
                }
                break;

            // Thêm bài hát vào cuối danh sách phát hiện tại -> sẽ phát sau các bài trước đó
            case R.id.tv_add_to_queue:
                bottomSheet.cancel();
                try {
                    mainActivity.getVideoService().addToQueue(item, false);
                } catch (Exception e) {
                    MediaUtils.showToastRes(mainActivity, R.string.lbl_no_queue_to_add);
                }
                break;

            // Thêm bài hát vào một playlist có sẵn hoặc tạo mới
            case R.id.tv_add_to_playlist:
                bottomSheet.cancel();
                PlaylistDialogPresenter.showAddToPlaylistSheet(mainActivity, disposables, songManager, null, new ArrayList<>(songList), true, null);
                break;
            case R.id.tv_edit:
                bottomSheet.cancel();
                break;

            // Chia sẻ bài hát
            case R.id.tv_share:
                bottomSheet.cancel();
                shareMedia(getBaseActivity(), new ArrayList<>(songList), disposables);
                break;

            // Chức năng: “xóa” bài hát khỏi tab Yêu thích (Favorites)
            case R.id.tv_remove_history:
                bottomSheet.cancel();
                showRemoveDialog(mainActivity, songList);
                break;

            case R.id.tv_delete:
                bottomSheet.cancel();
                showDeleteDialog(getContext(), songList, null);
                break;
        }
    }

    /**
     * Runs on the main thread, so views can be updated directly.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        if (event.type == EventType.UPDATE_PLAYLIST_FAVORITES || event.type == EventType.UPDATE_FOLDER_SONGS) {
            loadSongs();
        }  else if (event.type == EventType.UPDATE_PLAYLIST_DETAIL_SIZE) {
            edtSearch.setHint(
                    getResources().getString(R.string.filter_by_name) + " (" + songs.size() + ")"
            );
        } else if (event.type == EventType.CHANGE_THEME) {
            onAttachedHook();
        }else if (event.type == EventType.REFRESH_FOR_POS) {
            loadSongs();
        }
        else if (event.type == EventType.SORT_AUDIO) {
            sortSongs();
        }
        else if (event.type == EventType.SONG_LIST_CHANGED) {
            // Handle the song list changed event here
            loadSongs();

        } else if (event.type == EventType.PLAYER_PLAYING_SONGS || event.type == EventType.PLAYER_LOADING_SONGS) {
            // Playback state changes only redraw the rows.
            if (songAdapter != null) {
                songAdapter.notifyDataSetChanged();
            }
        } else if (event.type == EventType.PLAYER_PAUSE_SONGS || event.type == EventType.PLAYER_COMPLETED_SONGS) {
            if (songAdapter != null) {
                songAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void refreshSelection() {
        songAdapter.setSelectionMode(true);
        ll_action.setVisibility(View.GONE);
    }

    // Phát ngẫu nhiên danh sách đang hiển thị
    @OnClick({R.id.mp_ll_shuffle_all, R.id.tvShulfe_all})
    void onShuffeAll() {

        List<Song> songsList = searchPending ? filteredSongs : songs;
        int songSize = songsList.size();

        // An empty list would make nextInt throw, so nothing happens.
        if (songSize == 0) {
            return;
        }

        ArrayList<Integer> listRandom = new ArrayList<>();
        Random random = new Random();
        int r = 0; // `r` là số ngẫu nhiên
        boolean kt = true;

        // listRandom starts empty, so the first pick is always accepted and the loop runs once.
        // For 5 songs, r is between 0 and 4, and listRandom holds just that index.
        do {
            r = random.nextInt(songSize);
            if (!listRandom.contains(r)) {
                listRandom.add(r);
                kt = false;
            }
        } while (kt);

        PlaybackQueue queue = new PlaybackQueue(
                new ArrayList<>(songsList),
                mainActivity.getString(R.string.tab_music),
                r
        );
        queue.setShuffled(true);
        VideoService.startServiceShuffled(getContext(), queue, listRandom, r, r);
    }

    // Sort the songs based on the selected sort option
    @OnClick({R.id.iv_sort_song, R.id.mp_ll_sort_song})

    public void onSortSong(View v) {
        showSortPopup(v, songManager);
    }

    @Override
    public ArrayList getSelectedSongs() {
        // Returns null when no adapter exists yet.
        return (songAdapter != null) ? songAdapter.getSelectedSongs() : null;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        userVisible = visible;
    }

    // Hàm được gọi khi cần áp dụng chế độ tìm kiếm hoặc lọc đang được chờ
    @Override
    protected void applySearch(String query, boolean shouldHideKeyboard) {
        // Nếu adapter bài hát chưa được khởi tạo, không làm gì cả
        if (songAdapter == null) {
            return;
        }

        // Xóa danh sách lọc trước đó
        filteredSongs.clear();

        // Nếu người dùng bỏ trống ô tìm kiếm
        if (TextUtils.isEmpty(query)) {
            // Đặt lại danh sách gốc vào adapter
            if (songAdapter != null) {
                songAdapter.setSongs(songs);
            }

            // Đánh dấu là tìm kiếm không còn chờ
            searchPending = false;
            return;
        }

        // Nếu cần, ẩn bàn phím (thường dùng khi submit tìm kiếm)
        if (shouldHideKeyboard) {
            KeyboardUtils.hideKeyboardDelayed(getActivity(), edtSearch);
        }

        // Lặp qua danh sách bài hát để tìm những bài tên chứa query
        Iterator<Song> songsListIterator = songs.iterator();
        String searchText = new String(query.toLowerCase());

        if (songsListIterator != null) {
            while (songsListIterator.hasNext()) {
                Song song = songsListIterator.next();

                // Nếu tên bài hát chứa từ khóa → thêm vào danh sách lọc
                if ((song.getTitle().toLowerCase()).contains(searchText)) {
                    filteredSongs.add(song);
                }
            }
        }

        // Gọi adapter để cập nhật danh sách hiển thị bằng kết quả lọc
        if (songAdapter != null) {
            songAdapter.setSongs(filteredSongs);
        }

        // Cập nhật lại trạng thái của tìm kiếm là đang chờ
        searchPending = true;
    }

    // Gán lại nút thêm và lắng nghe sự kiện click
    @Override
    public void onSelectionCleared() {
        // Falls back to finding the button in the activity if onViewReady has not set it.
        if (fabAdd == null) {
            if (mainActivity != null) {
                fabAdd = (FloatingActionButton) mainActivity.findViewById(R.id.fb_add_playlist);
            }
        }
        if (fabAdd != null) {
            fabAdd.setOnClickListener(this);
        }
    }

}
