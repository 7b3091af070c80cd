/*
 * Shows one playlist's songs or videos. It loads the playlist record by id, then loads its media
 * with the sort settings stored in the model, and hands a PlaylistDetailAdapter to the view.
 * Clicks from list rows, toolbar icons and bulk-action controls reach onViewClick; clicks on the
 * per-item bottom sheet rows reach onClick. Both read the item from the clicked view's tag and
 * switch on the view id. Removal, trashing, renaming and saving run through DataAccess on the io
 * scheduler and report back on the main scheduler, then post EventBus messages so other screens
 * reload. setPlaylist must come first, because the loading and removal queries use the playlistId
 * it stores.
 */
package app.playlist.presenter;

import app.playlist.dialog.PlaylistDialogPresenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.sort.SortType;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.data.db.model.Playlist;
import com.quateren.videoplayer.data.db.model.Song;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.all_video.AllVideoActivity;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.dialog.PropertiesDialog;
import com.quateren.videoplayer.ui.dialog.PropertiesManyFileDialog;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.screen_player.VideoService;
import com.quateren.videoplayer.ui.tab_playlist.playlist_detail.PlaylistDetailAdapter;
import com.quateren.videoplayer.ui.video_to_playlist.VideoToPlaylistActivity;
import com.utility.UtilsLib;

import app.theme.ThemeManager;

import app.event.EventMessage;
import app.event.EventType;

import app.util.MediaFileUtils;
import app.util.MediaUtils;

import app.theme2.BaseActivity;
import app.theme2.BasePresenter;

import app.popup.PopupMenuHelper;

import app.folderdetail.FolderDetailPresenter;

import app.player.PlaybackQueue;

import app.scheduler.MainThreadScheduler;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import app.data.facade.DataAccess;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * V is the view contract that getView() returns. The presenter is also the View.OnClickListener
 * for its own bottom sheet and is registered with the PopupMenuHelper, so menu, sheet and list
 * clicks all work on the same mediaList and adapter.
 */
public class PlaylistDetailPresenter<V extends PlaylistDetailState> extends BasePresenter<V>
        implements LazyProvider<V>, View.OnClickListener {
    /**
     * Rows of the single bottom sheet. They are looked up once, when the sheet is first built, and
     * then re-tagged with the current item each time the sheet is shown.
     */
    TextView tvItemName, tvPlayNext, tvPlay, tvPlayAsAudio, tvAddToQueue, tvAddToPlaylistVideo,
            tvAddToPlaylistMusic, tvRename, tvVideoProperties, tvMusicProperties, tvEdit, tvShare,
            tvRemoveHistory, tvDelete, tvLockPrivate;
    View btnProperties;
    /**
     * Holds the loaded items and is handed to each new PlaylistDetailAdapter. Play actions find
     * the start position with indexOf in this list, so it must hold the same objects the rows are
     * tagged with.
     */
    private ArrayList<Media> mediaList = new ArrayList<>();
    private String playlistTitle;
    /**
     * Boxed id, null until setPlaylist runs. The playlist lookup and removal calls use it.
     */
    private Long playlistId;
    private SortType mediaFilter;
    private SortType sortOrder;
    private PlaylistDetailAdapter playlistAdapter;
    boolean isLoading = false;
    /**
     * Set by onPlaylistLoaded. The iv_save_song and iv_copy_playlist cases read it, so they need
     * the record to have loaded first.
     */
    Playlist playlist;
    private Context context;
    private PopupMenuHelper moreMenuHelper;

    PopupWindow popupWindow;
    /**
     * Built lazily by the first showMediaBottomSheet call, with the layout for that first item's
     * kind, and then reused for every later item.
     */
    private BottomSheetDialog bottomSheet;

    /**
     * Registers this presenter as the menu helper's click listener, so picks made in that popup
     * come back to this presenter.
     */
    public PlaylistDetailPresenter(DataAccess model, CompositeDisposable schedulerProvider, Context context) {
        super(model, schedulerProvider);
        this.context = context;
        moreMenuHelper = new PopupMenuHelper(context);
        moreMenuHelper.setClickListener(this);
    }

    /**
     * The item is read from the tag before the switch, so it is null for toolbar icons that carry
     * no tag. Only cases that pass it on, such as the two more buttons, need a tagged view.
     */
    @Override
    public void onViewClick(View view) {
        Media media = (Media) view.getTag();
        switch (view.getId()) {
            case R.id.rl_item:
                // toi trang play nhac
                if (playlistAdapter!=null && playlistAdapter.isSelectionMode()) {
                    // A row tap in selection mode starts no playback. The break below leads to the
                    // refresh after the switch, which updates the header count and select-all
                    // state from the adapter again.
                    String selectedCount = MediaUtils.padZero(playlistAdapter.getSelectedMedia().size());
                    getView().setSelectedCountText(selectedCount);
                    getView().setSelectAllChecked(playlistAdapter.isAllSelected());
                } else {
                    Media item = (Media) view.getTag();
                    // Outside selection mode, the tapped item's index in mediaList becomes the
                    // start of a repeating queue of the whole list. Tapping the third row gives
                    // position 2. The queue is labelled with the music tab string, not the
                    // playlist title.
                    int position = mediaList.indexOf(item);
                    PlaybackQueue playbackQueue = new PlaybackQueue(mediaList, context.getString(R.string.tab_music), position, playlistId);
                    playbackQueue.setRepeat(true);
                    VideoService.startServiceAtPosition(context, playbackQueue, position, 0, 0);
                    // Returning here skips the selection-header refresh after the switch, which
                    // only matters in selection mode.
                    return;
                }
                break;
            case R.id.ll_check:
            case R.id.checkbox_all:
            case R.id.iv_select:
                if (playlistAdapter == null)
                    return;
                // These three controls toggle select-all while selection mode is on. Otherwise
                // they switch the view and the adapter into selection mode.
                if (playlistAdapter.isSelectionMode()) {
                    playlistAdapter.toggleSelectAll();
                    getView().setSelectAllChecked(playlistAdapter.isAllSelected());
                    final String selectedCount = MediaUtils.padZero(playlistAdapter.getSelectedMedia().size());
                    getView().setSelectedCountText(selectedCount);
                    return;
                } else {
                    // The view's setSelectionMode takes false when entering selection mode and
                    // true when leaving it, as the cancel and long-press paths also show.
                    getView().setSelectionMode(false);
                    getView().setSelectedCountText(MediaUtils.padZero(playlistAdapter.getSelectedMedia().size()));
                    // Drag is turned off before the adapter enters selection mode.
                    playlistAdapter.dragEnabled = false;
                    playlistAdapter.setSelectionMode(true);
                    getView().setSelectAllChecked(playlistAdapter.isAllSelected());
                }
                return;
            case R.id.ib_item_playlist_more:
                showMediaBottomSheet(media);
                return;
            case R.id.iv_sort_playlist:
            case R.id.iv_sort_by:
                // The model is passed to the shared folder sort menu. loadPlaylistMedia reads the
                // model's getSortBy and getOrderBy on each load, so a new choice shows on the next
                // load or refresh.
                FolderDetailPresenter.showSortMenu(popupWindow, context, view, getModel(),true);
                return;
            case R.id.iv_more:
                // The toolbar menu is told whether the list is selecting. A null adapter counts as
                // not selecting.
                boolean inSelectionMode = playlistAdapter != null && playlistAdapter.isSelectionMode();
                moreMenuHelper.showToolbarMenu(view,
                        media, false,
                        inSelectionMode);
                return;
            case R.id.iv_save_song:
                List<Media> selectedItems = playlistAdapter.getSelectedItems();
                // Picked items are added to this same playlist's id, and UPDATE_PLAYLIST_DETAIL is
                // posted so the detail list reloads. A null or empty selection only shows a
                // message.
                if (selectedItems != null && selectedItems.size() > 0) {
                    getModel().addMediaToPlaylist(selectedItems, playlist.getId());
                    EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST_DETAIL));
                    getView().showMessage(R.string.lbl_add_playlist_success);
                } else {
                    getView().showMessage(R.string.no_song_selected);
                }
                return;
            case R.id.iv_cancel:
                // Leaves selection mode and unchecks select-all before the adapter drops its
                // picks.
                getView().setSelectionMode(true);
                if (playlistAdapter != null) {
                    getView().setSelectAllChecked(false);
                    playlistAdapter.clearSelection();
                }
                return;
            case R.id.iv_copy_playlist:
                // Copies the whole list, not only the selection, into a new playlist dialog. The
                // first item's isSong is passed as the song or video flag. An empty list shows a
                // failure toast instead.
                if (playlistAdapter != null && playlistAdapter.getMediaList().size() != 0) {
                    PlaylistDialogPresenter.showCreatePlaylistDialog(context, getDisposables(), getModel(), playlist, playlistAdapter.getMediaList(), playlistAdapter.getMediaList().get(0).isSong(), null);
                } else {
                    Toast.makeText(context, context.getString(R.string.str_create_playlist_faild), Toast.LENGTH_SHORT).show();
                }
                return;
            case R.id.iv_add_playlist:
                // Opens AllVideoActivity with this playlist's id under the PLAYLIST_ID extra.
                final Intent intent = new Intent(context, AllVideoActivity.class);
                intent.putExtra("PLAYLIST_ID", playlistId);
                context.startActivity(intent);
                return;
            case R.id.ll_properties:
            case R.id.ll_lock_private:
            case R.id.ll_add_to_playlist:
            case R.id.ll_share:
            case R.id.ll_delete:
                // The bulk controls all act on the checked items and share the empty check in
                // handleBulkAction.
                handleBulkAction(view.getId());
                return;
            case R.id.ib_item_video_more:
                // Marks the menu as opened inside a playlist before showing it for this item.
                moreMenuHelper.setInPlaylist(true);
                moreMenuHelper.showMenu(view, media);
                return;
        }
        // Reached only by cases that break instead of return: the row tap in selection mode, and
        // any id not listed above. It refreshes the padded count and the select-all box.
        if (playlistAdapter != null && playlistAdapter.isSelectionMode()) {
            final String selectedCount = MediaUtils.padZero(playlistAdapter.getSelectedMedia().size());
            getView().setSelectedCountText(selectedCount);
            getView().setSelectAllChecked(playlistAdapter.isAllSelected());
        }

    }

    private void handleBulkAction(int itemId) {
        final ArrayList<Media> selectedVideos = playlistAdapter != null ? playlistAdapter.getCheckedItems() : null;
        // A null adapter or no checked items shows no_video_selected and stops. The adapter is
        // tested first, so the null list from the line above is never sized.
        if (playlistAdapter == null || selectedVideos.size() <= 0) {
            getView().showError(context.getString(R.string.no_video_selected));
            return;
        }
        switch (itemId) {
            case R.id.ll_share:
                // Share casts the context to BaseActivity, while properties casts it to
                // MainActivity for its fragment manager.
                MediaUtils.shareMedia((BaseActivity) context, playlistAdapter.getSelectedItems(), getDisposables());
                break;
            case R.id.ll_properties:
                PropertiesManyFileDialog fragment = PropertiesManyFileDialog.newInstance(selectedVideos);
                fragment.show(((MainActivity) context).getSupportFragmentManager(), "PropertiesManyFileDialog");
                break;
            case R.id.ll_delete:
                // Bulk delete hands the checked items to the view's own remove dialog, not to
                // showRemoveDialog in this class.
                getView().showRemoveDialog(selectedVideos);
                break;
            case R.id.ll_lock_private:
                // Only Video items can be locked, so songs in the selection are dropped. A
                // selection of only songs passes an empty list, and the lock then saves the stored
                // path string unchanged.
                final ArrayList<Video> lockVideos = new ArrayList<>();
                for (Media item : selectedVideos) {
                    if (item instanceof Video) {
                        lockVideos.add((Video) item);
                    }
                }
                showLockPrivateDialog(lockVideos, null);
                break;
            case R.id.ll_add_to_playlist:
                final Intent intent = new Intent(context, VideoToPlaylistActivity.class);
                intent.putParcelableArrayListExtra("VIDEO_SELECTED", selectedVideos);
                intent.putExtra("PLAYLIST_ID", playlistId);
                context.startActivity(intent);
                // Selection is cleared half a second after the activity starts, through a Handler
                // on the calling thread.
                new Handler().postDelayed(this::resetSelection, 500);
                break;
        }

    }


    @Override
    public void setPlaylist(String playlistTitle, long playlistId) {
        this.playlistTitle = playlistTitle;
        this.playlistId = playlistId;
        loadPlaylist();
    }


    /**
     * load playlist lên view detail
     */
    private void loadPlaylist() {
        //set tên playlist
        getDisposables().add(getModel().findPlaylistById(playlistId)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler()).subscribe(this::onPlaylistLoaded, PlaylistDetailPresenter::onPlaylistLoadError));
    }

    /**
     * Errors while loading the playlist record are swallowed, so the toolbar title and view
     * playlist stay as they were.
     */
    private static void onPlaylistLoadError(Throwable throwable) {
    }

    /**
     * The sheet is built only while bottomSheet is null: the music layout for a song, the video
     * layout otherwise. Later calls reuse that sheet and its row fields. They only update the name
     * and re-tag every row with the current item, so onClick knows which item was picked.
     */
    private void showMediaBottomSheet(Media media) {

        if (media.isSong()) {
            if (bottomSheet == null) {
                View parentView = ((MainActivity) context).getLayoutInflater().inflate(R.layout.bottom_sheet_music, null);
                tvItemName = (TextView) parentView.findViewById(R.id.tv_item_name);
                tvPlayNext = (TextView) parentView.findViewById(R.id.tv_play_next);
                tvAddToQueue = (TextView) parentView.findViewById(R.id.tv_add_to_queue);
                tvAddToPlaylistMusic = (TextView) parentView.findViewById(R.id.tv_add_to_playlist);
                tvEdit = (TextView) parentView.findViewById(R.id.tv_edit);
                tvEdit.setVisibility(View.GONE);
                tvShare = (TextView) parentView.findViewById(R.id.tv_share);
                tvRemoveHistory = (TextView) parentView.findViewById(R.id.tv_remove_history);
                // The history row is reused as "remove from playlist". Its click reaches onClick
                // as tv_remove_history, which opens the playlist-mode remove dialog.
                tvRemoveHistory.setText(R.string.remove_from_playlist);
                tvRemoveHistory.setVisibility(View.VISIBLE);
                tvDelete = (TextView) parentView.findViewById(R.id.tv_delete);
                // The trash note is appended to the delete label once, because this block runs
                // only when the sheet is first built.
                tvDelete.setText(tvDelete.getText() + " (" + context.getString(R.string.put_in_the_trash).toLowerCase() + ")");
                tvMusicProperties = (TextView) parentView.findViewById(R.id.tv_properties);
                // The inline properties row is hidden and the separate properties button is shown
                // instead. Both ids go to the same properties case in onClick.
                tvMusicProperties.setVisibility(View.GONE);
                btnProperties = parentView.findViewById(R.id.btn_properties);
                btnProperties.setVisibility(View.VISIBLE);
                btnProperties.setOnClickListener(PlaylistDetailPresenter.this);
                tvPlayNext.setOnClickListener(this);
                tvAddToQueue.setOnClickListener(this);
                tvAddToPlaylistMusic.setOnClickListener(this);
                tvEdit.setOnClickListener(this);
                tvShare.setOnClickListener(this);
                tvRemoveHistory.setOnClickListener(this);
                tvDelete.setOnClickListener(this);
                tvMusicProperties.setOnClickListener(this);

                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((MainActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                bottomSheet = new BottomSheetDialog(context);
                bottomSheet.setContentView(parentView);
            }

            // Songs are labelled by title; videos, further down, by file name.
            tvItemName.setText(media.getTitle());
            tvPlayNext.setTag(media);
            tvAddToQueue.setTag(media);
            tvAddToPlaylistMusic.setTag(media);
            tvShare.setTag(media);
            tvRemoveHistory.setTag(media);
            tvDelete.setTag(media);
            tvEdit.setTag(media);
            tvMusicProperties.setTag(media);
            btnProperties.setTag(media);
        } else {
            if (bottomSheet == null) {
                View parentView = ((MainActivity) context).getLayoutInflater().inflate(R.layout.bottom_sheet_video, null);
                tvItemName = (TextView) parentView.findViewById(R.id.tv_item_name);
                tvPlay = (TextView) parentView.findViewById(R.id.tv_play);
                tvPlayAsAudio = (TextView) parentView.findViewById(R.id.tv_play_as_audio);
                tvLockPrivate = (TextView) parentView.findViewById(R.id.tv_lock_private);
                tvAddToPlaylistVideo = (TextView) parentView.findViewById(R.id.tv_add_to_playlist);
                tvRename = (TextView) parentView.findViewById(R.id.tv_rename);
                tvVideoProperties = (TextView) parentView.findViewById(R.id.tv_properties);
                tvShare = (TextView) parentView.findViewById(R.id.tv_share);
                tvDelete = (TextView) parentView.findViewById(R.id.tv_delete);
                // The label reads remove, but onClick still sends tv_delete to showRemoveDialog
                // with playlist false, which is the trash path.
                tvDelete.setText(context.getString(R.string.mi_remove));
                tvPlay.setOnClickListener(this);
                tvPlayAsAudio.setOnClickListener(this);
                tvAddToPlaylistVideo.setOnClickListener(this);
                tvRename.setOnClickListener(this);
                tvVideoProperties.setOnClickListener(this);
                tvLockPrivate.setOnClickListener(this);
                tvShare.setOnClickListener(this);
                tvDelete.setOnClickListener(this);

                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((MainActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                bottomSheet = new BottomSheetDialog(context);
                bottomSheet.setContentView(parentView);
            }

            tvItemName.setText(media.getNameFile());
            tvPlay.setTag(media);
            tvPlayAsAudio.setTag(media);
            tvAddToPlaylistVideo.setTag(media);
            tvRename.setTag(media);
            tvVideoProperties.setTag(media);
            tvLockPrivate.setTag(media);
            tvShare.setTag(media);
            tvDelete.setTag(media);

            bottomSheet.show();
        }
        bottomSheet.show();
    }

    /**
     * Tắt toàn bộ các check box trên list
     **/
    private void resetSelection() {
        // Passing true to the view leaves selection mode, the same call iv_cancel makes.
        getView().setSelectionMode(true);
        if (playlistAdapter != null) {
            playlistAdapter.clearSelection();
        }
    }

    /**
     * A favorite playlist gets the localized favorites label as its title and toolbar text. Other
     * playlists keep the title passed to setPlaylist.
     */
    private void onPlaylistLoaded(Playlist playlist) {
        this.playlist = playlist;
        // gan ten customs playlist
        if (playlist.getFavorite()){
            playlistTitle = context.getResources().getString(R.string.favorites);
            getView().setToolbarTitle(playlistTitle);
        }
        getView().setPlaylist(this.playlist);
    }

    /**
     * Both branches bind an adapter. A non-empty result reuses an existing adapter and creates one
     * only if none exists. An empty result always builds a fresh adapter and re-enables the list.
     * Loading is hidden either way.
     */
    private void onVideosLoaded(List<? extends Media> media) {
        mediaList.clear();
        if (media != null && media.size() > 0) {
            mediaList.addAll(media);
            if (playlistAdapter == null) {
                playlistAdapter = new PlaylistDetailAdapter(mediaList, (MainActivity) context);
            }
            getView().bindAdapter(playlistAdapter);
        } else {
            getView().setListEnabled(true);
            playlistAdapter = new PlaylistDetailAdapter(mediaList, (MainActivity) context);
            getView().bindAdapter(playlistAdapter);
        }

        getView().hideLoading();
    }

    /**
     * mediaList is not cleared here, so whatever it held from an earlier load is bound to the new
     * adapter after the error message.
     */
    private void onVideosLoadError(Throwable throwable) {
        getView().setListEnabled(true);
        getView().showError(throwable.getMessage());
        playlistAdapter = new PlaylistDetailAdapter(mediaList, (MainActivity) context);
        getView().bindAdapter(playlistAdapter);
        getView().hideLoading();
    }

    /**
     * Sort key, sort order and private-video paths are read from the model at call time. A change
     * to any of them takes effect on the next loadMedia or refreshMedia.
     */
    private Observable<? extends List<? extends Media>> loadPlaylistMedia(Playlist playlist) {
        SortType sortType = getModel().getSortBy();
        SortType sortOrder = getModel().getOrderBy();
        String privateVideoPaths = getModel().getPrivateVideos();
        return queryPlaylistMedia(playlist, sortType, sortOrder, privateVideoPaths);
    }

    /** A song playlist holds songs, a video playlist videos. */
    private Observable<? extends List<? extends Media>> queryPlaylistMedia(Playlist playlist, SortType sortType, SortType sortOrder, String excludePaths) {
        // Playlists not flagged as video query songs and exclude the hidden song folders. Video
        // playlists query videos and exclude the hidden video folders. Both also exclude the
        // private-video paths.
        if (!playlist.getIsVideoPlaylist())
            return getModel().queryPlaylistSongs(playlist.getId(), sortType, sortOrder, true, excludePaths, getModel().getHiddenFolderSongs());
        return getModel().queryPlaylistVideos(playlist.getId(), sortType, sortOrder, true, excludePaths, getModel().getHiddenFolders());
    }

    /**
     * Unlike onVideosLoaded, a null or empty result leaves mediaList and the adapter untouched, so
     * a refresh never empties the list on screen.
     */
    private void onMediaUpdated(List<? extends Media> media) {
        if (media != null && media.size() > 0) {
            mediaList.clear();
            mediaList.addAll(media);
            if (playlistAdapter != null) {
                playlistAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The parameter mediaList shadows the field and holds only the removed items. They go to the
     * adapter and to the REMOVE_VIDEO event along with the playlist id. Selection mode ends before
     * the rows are removed. Loading hides and the dialog closes whether or not the removal
     * succeeded.
     */
    private void onRemoveSongsResult(List<Media> mediaList, MaterialDialog dialog, Boolean success) {
        if (success) {
            getView().showMessage(R.string.msg_remove_song_success);
            if (playlistAdapter != null) {
                if (playlistAdapter.isSelectionMode()) {
                    playlistAdapter.clearSelection();
                    getView().setSelectionMode(true);
                }
                playlistAdapter.removeMediaItems(mediaList);
            }
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST_DETAIL));
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_SEARCH));
            EventBus.getDefault().post(new EventMessage(EventType.REMOVE_VIDEO, mediaList, playlistId));
        } else {
            getView().showMessage(R.string.msg_remove_song_failed);
        }
        getView().hideLoading();
        dialog.dismiss();
    }

    /**
     * Errors hide loading and show a message but leave the dialog open.
     */
    private void onRemoveSongsError(Throwable throwable) {
        getView().hideLoading();
        getView().showMessage(R.string.msg_remove_song_failed);
    }

    @Override
    public void removeFromPlaylist(MaterialDialog materialDialog, List<Media> mediaList) {
        getView().showLoading();
        // The model gets a copy of the list, while the original list is what onRemoveSongsResult
        // passes on.
        getDisposables().add(getModel().removeMediaFromPlaylist(new ArrayList<>(mediaList), playlistId)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(success -> onRemoveSongsResult(mediaList, materialDialog, success), this::onRemoveSongsError));
    }

    @Override
    public String getTitle() {
        // Returns the title given to setPlaylist, or the favorites label once a favorite playlist
        // has loaded. It is null before setPlaylist.
        return playlistTitle;
    }

    public boolean hasSelection() {
        // True only while an adapter exists and is in selection mode.
        return playlistAdapter != null && playlistAdapter.isSelectionMode();
    }


    @Override
    public void releaseAdapter() {
        // Drops only the reference; mediaList keeps its items. The next onVideosLoaded with items
        // builds a new adapter, because it checks for null.
        if (playlistAdapter != null) {
            playlistAdapter = null;
        }
    }

    @Override
    public void updatePlaylist(Playlist playlist) {
        // Saves the playlist without telling the view anything: the Boolean result and any error
        // are both ignored.
        getModel()
                .updatePlaylist(playlist)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(PlaylistDetailPresenter::checkBoolean, PlaylistDetailPresenter::ignoreError);
    }

    private static void checkBoolean(Boolean success) {
        success.booleanValue();
    }

    private static void ignoreError(Throwable throwable) {
    }

    private static void ignoreReloadError(Throwable throwable) {
    }

    /**
     * Handles the bottom sheet rows. Each row's tag holds the item set by showMediaBottomSheet,
     * wrapped here in a one-item list for dialogs, sharing and adding. Every case cancels the
     * sheet first. The local mediaList shadows the field, so the play cases use this.mediaList to
     * queue the whole playlist.
     */
    @Override
    public void onClick(View view) {
        final Media media = (Media) view.getTag();
        final List<Media> mediaList = new ArrayList<>();
        mediaList.add(media);
        switch (view.getId()) {
            case R.id.tv_delete:
                bottomSheet.cancel();
                // Delete from the sheet uses trash mode (playlist false): the item is removed from
                // the playlist, then marked as in the trash.
                showRemoveDialog(context, mediaList, false);
                break;
            case R.id.tv_properties:
            case R.id.btn_properties:
                bottomSheet.cancel();
                PropertiesDialog fragment = PropertiesDialog.newInstance(media);
                fragment.show(((MainActivity) context).getSupportFragmentManager(), "PropertiesDialog");
                break;
            case R.id.tv_play:
                bottomSheet.cancel();
                // The queue starts at the item's index in the full list and repeats. It opens only
                // when the context is a MainActivity; otherwise nothing plays.
                final PlaybackQueue playbackQueue = new PlaybackQueue(this.mediaList, playlistTitle, this.mediaList.indexOf(media), playlistId);
                playbackQueue.setRepeat(true);
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openVideoPlayer(playbackQueue);
                }
                break;
            case R.id.tv_play_as_audio:
                bottomSheet.cancel();
                if (context instanceof MainActivity) {
                    // Builds the same queue as tv_play but hands it to playInBackground.
                    final PlaybackQueue playbackQueue1 = new PlaybackQueue(this.mediaList, playlistTitle, this.mediaList.indexOf(media), playlistId);
                    playbackQueue1.setRepeat(true);
                    ((MainActivity) context).playInBackground(playbackQueue1);
                }
                break;
            case R.id.tv_add_to_playlist:
                bottomSheet.cancel();
                // Adds just this one item. The song or video flag comes from the item itself.
                PlaylistDialogPresenter.showAddToPlaylistSheet(context,
                        getDisposables(),
                        getModel(),
                        null,
                        mediaList,
                        media.isSong(), null);
                break;
            case R.id.tv_rename:
                bottomSheet.cancel();
                // Rename and lock cast the item to Video. Their rows exist only in the video sheet
                // layout.
                getView().showRenameDialog((Video) media);
                break;
            case R.id.tv_edit:
                bottomSheet.cancel();
                // Edit only closes the sheet, and its row is hidden in the song sheet.
                break;
            case R.id.tv_lock_private:
                bottomSheet.cancel();
                showLockPrivateDialog(null, (Video) media);
                break;
            case R.id.tv_share:
                bottomSheet.cancel();
                MediaUtils.shareMedia((MainActivity) context, mediaList, getDisposables());
                break;
            case R.id.tv_remove_history:
                bottomSheet.cancel();
                // The reused history row removes the item from this playlist only (playlist true),
                // with no trash step.
                showRemoveDialog(context, mediaList, true);
                break;
            case R.id.tv_play_next:
                bottomSheet.cancel();
                // Play next passes true and add to queue passes false. Exceptions from the service
                // lookup or the queue call are swallowed, so a failure shows nothing.
                try {
                    ((MainActivity) context).getVideoService().addToQueue(media, true);
                } catch (Exception e) {

                }
                break;
            case R.id.tv_add_to_queue:
                bottomSheet.cancel();
                try {
                    ((MainActivity) context).getVideoService().addToQueue(media, false);
                } catch (Exception e) {
                }
                break;
        }
    }

    @Override
    public void renameVideo(MaterialDialog dialog, Video media) {
        // The input is trimmed, then checked in order: empty, longer than 50 characters, then
        // equal to the current title. An unchanged title just closes the dialog.
        final String newVideoName = dialog.getInputEditText().getText().toString().trim();
        if (newVideoName.isEmpty()) {
            getView().showMessage(R.string.msg_video_name_empty);
            return;
        }
        if (newVideoName.length() > 50) {
            getView().showMessage(R.string.lbl_alert_name_too_long);
            return;
        }
        if (newVideoName.equals(media.getTitle())) {
            dialog.dismiss();
            return;
        }
        // The target keeps the old file's folder and the extension taken from its name. For data
        // /a/b/clip.mp4 and input trip, the path is /a/b/trip.mp4. A name with no dot gets no
        // extension.
        File videoFile = new File(new File(media.data).getParent() + File.separator + newVideoName + (media.getNameFile().lastIndexOf(".") >= 0 ? media.getNameFile().substring(media.getNameFile().lastIndexOf(".")) : ""));
        // An existing file at that path blocks the rename with msg_video_name_exist.
        if (!videoFile.exists()) {
            try {
                // When canAccessMedia is true and the context is a BaseActivity, only the content
                // overlay is added and no rename runs here. Otherwise the model renames on the io
                // scheduler.
                if (MediaFileUtils.canAccessMedia(context, media) && context instanceof BaseActivity) {
                    //Add content overlay request
                    MediaFileUtils.addContentOverlay(context);
                } else {
                    getDisposables().add(getModel().renameVideo(context, media, newVideoName)
                            .subscribeOn(Schedulers.io())
                            .observeOn(MainThreadScheduler.getMainScheduler())
                            .subscribe(success -> onRenameResult(media, dialog, success), this::onRenameError));
                }
            } catch (Exception e) {
                // Exceptions are printed, and the keyboard hide and dismiss below still run.
                e.printStackTrace();
            }
        } else {
            getView().showMessage(R.string.msg_video_name_exist);
        }
        // These run for the overlay, existing-name and async paths alike, before any async rename
        // result arrives.
        UtilsLib.hideKeyboard(context, dialog.getInputEditText());
        dialog.dismiss();
    }


    private void onRenameResult(Video media, MaterialDialog dialog, Boolean success) {
        // On success the view refreshes and UPDATE_VIDEO carries the renamed item. On failure only
        // a message is shown.
        if (success) {
            getView().showMessage(R.string.msg_rename_video_ok);
            getView().onRefreshRequested();
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_VIDEO, media));
            dialog.dismiss();
        } else {
            getView().showMessage(R.string.msg_rename_video_failed);
        }
    }

    private void onRenameError(Throwable throwable) {
        getView().showMessage(R.string.msg_rename_video_failed);
    }

    /**
     * Same steps as resetSelection. It runs half a second after a bulk lock.
     */
    private void clearSelection() {
        getView().setSelectionMode(true);
        if (playlistAdapter != null) {
            playlistAdapter.clearSelection();
        }
    }

    private void lockVideosInPrivate(Video video, ArrayList<Video> videos, MaterialDialog materialDialog,DialogAction dialogAction) {
        // Private paths are stored as one string joined by semicolons, and each locked video's
        // data path is appended. Stored "a" plus videos b and c gives "a;b;c"; an empty store
        // gives "b;c". loadPlaylistMedia passes this string as exclusions, so locked videos drop
        // out of the next load. A null video selects the list path, which also clears the
        // selection after half a second.
        String privateVideoPath = getModel().getPrivateVideos();
        if (video == null) {
            for (Video it : videos) {
                if (privateVideoPath.isEmpty()) {
                    privateVideoPath = it.getData();
                } else {
                    privateVideoPath = privateVideoPath + ";" + it.getData();
                }
            }
            getModel().setPrivateVideos(privateVideoPath);
            new Handler().postDelayed(this::clearSelection, 500);
        } else {
            if (privateVideoPath.isEmpty()) {
                privateVideoPath = video.getData();
            } else {
                privateVideoPath = privateVideoPath + ";" + video.getData();
            }
            getModel().setPrivateVideos(privateVideoPath);
        }
        Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.lock_in_private_ok), Toast.LENGTH_SHORT).show();
    }

    /**
     * One dialog field is shared by the lock and remove dialogs. While either dialog is showing,
     * requests to show either one are ignored.
     */
    private MaterialDialog dialog;

    public void showLockPrivateDialog(ArrayList<Video> mediaList, Video media) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        // A null single video means a bulk lock, so the multi-item message is used.
        String message = media == null ?
                context.getString(R.string.lock_in_private_mul_mess) :
                context.getString(R.string.lock_in_private_single_mess);
        dialog = new MaterialDialog.Builder(context)
                .typeface(BaseFragment.getMediumTypeface(context), BaseFragment.getRegularTypeface(context))
                .backgroundColorRes(R.color.white)
                .title(R.string.lock_in_private)
                .content(message)
                .negativeColor(BaseFragment.getPrimaryColor(context))
                .negativeText(R.string.msg_cancel)
                .titleColor(Color.BLACK)
                .contentColor(Color.BLACK)
                .positiveColor(BaseFragment.getPrimaryColor(context))
                .positiveText(R.string.lock)
                .onPositive((dialog1, which) -> lockVideosInPrivate(media, mediaList, dialog1,which))
                .build();
        // The window background is replaced with a plain white drawable whose corner radius is set
        // per SDK level.
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            gradientDrawable.setCornerRadius(0);
        } else {
            gradientDrawable.setCornerRadius(0.000000001f);
        }
        gradientDrawable.setColor(Color.WHITE);
        dialog.getWindow().setBackgroundDrawable(gradientDrawable);
        dialog.show();
    }

    /**
     * The playlist flag picks the mode. True uses remove wording and removes from the playlist
     * only. False uses delete wording and the trash message. Both modes confirm through
     * removeMediaFromPlaylist. The context parameter shadows the field.
     */
    public void showRemoveDialog(Context context, final List<Media> mediaList, boolean playlist) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        ThemeManager.getInstance();
        ThemeManager.getCurrentThemeColor();
        int mark = playlist ? R.string.remove_from_playlist : R.string.put_in_the_trash_audio_mess;
        dialog = new MaterialDialog.Builder(context)
                .typeface(BaseFragment.getMediumTypeface(context), BaseFragment.getRegularTypeface(context))
                .backgroundColorRes(R.color.white)
                .title(playlist ? R.string.mi_remove : R.string.lbl_delete)
                .content(context.getString(mark))
                .negativeColor(BaseFragment.getPrimaryColor(context))
                .negativeText(R.string.msg_cancel)
                .titleColor(Color.BLACK)
                .contentColor(Color.BLACK)
                .positiveColor(BaseFragment.getPrimaryColor(context))
                .positiveText(playlist ? R.string.mi_remove : R.string.lbl_delete)
                .onPositive((dialog, action) -> removeMediaFromPlaylist(mediaList, playlist, context, dialog, action))
                .build();
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            gradientDrawable.setCornerRadius(0);
        } else {
            gradientDrawable.setCornerRadius(0.000000001f);
        }
        gradientDrawable.setColor(Color.WHITE);
        dialog.getWindow().setBackgroundDrawable(gradientDrawable);
        dialog.show();
    }


    private void removeMediaFromPlaylist(List<Media> mediaList, boolean playlist, Context context, MaterialDialog dialog, DialogAction dialogAction) {
        // The items are always removed from this playlist first. onTrashResult then either
        // finishes (playlist mode) or goes on to mark them as trashed. The mode, context and
        // dialog ride along in the lambda.
        getDisposables().add(getModel().removeMediaFromPlaylist(mediaList, playlistId)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(listTrashResults -> onTrashResult(playlist, context, mediaList, dialog, listTrashResults),
                        throwable -> onRemoveError(context, throwable)));
    }


    /**
     * Shows a toast through the passed context. The confirm dialog stays open and the view's
     * loading state is not touched.
     */
    private static void onRemoveError(Context context, Throwable throwable) {
        Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.msg_remove_song_failed), Toast.LENGTH_SHORT).show();
    }

    /**
     * In trash mode the removal result is not checked. Each item is marked as in the trash with
     * the current time and saved with the songs or the videos. The dialog is closed here only in
     * playlist mode; in trash mode onDeleteResult closes it.
     */
    private void onTrashResult(boolean playlist, Context context, List<Media> mediaList, MaterialDialog dialog, Boolean listTrashResults) {
        if (playlist) {
            if (listTrashResults) {
                Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.msg_remove_song_success), Toast.LENGTH_SHORT).show();
                if (playlistAdapter != null) {
                    playlistAdapter.removeMediaItems(new ArrayList<>(mediaList));
                }
                // Playlist mode updates the adapter directly, then posts UPDATE_PLAYLIST and
                // UPDATE_PLAYLIST_DETAIL_SIZE rather than the detail reload that
                // removeFromPlaylist posts.
                EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
                EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST_DETAIL_SIZE));
            } else {
                Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.msg_remove_song_failed), Toast.LENGTH_SHORT).show();
            }
            dialog.dismiss();
        } else {
            // removeVideos collects the songs and trashedVideos the videos. Any item that is not a
            // Video is cast to Song.
            final List<Song> removeVideos = new ArrayList<>();
            final List<Video> trashedVideos = new ArrayList<>();
            for (Media video : mediaList) {
                video.setInTrash(true);
                video.setTimeInTrash(System.currentTimeMillis());
                if (video instanceof Video) trashedVideos.add((Video) video); else removeVideos.add((Song) video);
            }
            // zip pairs one result from each save and combines them with AND, so a failure on
            // either side reports the whole delete as failed.
            getDisposables().add(Observable.zip(getModel().updateSongs(removeVideos), getModel().updateVideos(trashedVideos),
                            (songsSaved, videosSaved) -> songsSaved && videosSaved)
                    .subscribeOn(Schedulers.io())
                    .observeOn(MainThreadScheduler.getMainScheduler())
                    .subscribe(success -> onDeleteResult(mediaList, dialog, success), this::onDeleteError));
        }
    }

    private void onDeleteResult(List<Media> mediaList, MaterialDialog dialog, Boolean success) {
        // Success posts reload events for playlists, folder songs, videos and search, plus
        // DELETE_VIDEOS with the items. The dialog closes and loading hides in both outcomes.
        if (success) {
            getView().showMessage(R.string.msg_delete_music_success);
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER_SONGS));
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_VIDEO));
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_SEARCH));
            EventBus.getDefault().post(new EventMessage(EventType.DELETE_VIDEOS, mediaList));
        } else {
            getView().showMessage(R.string.msg_delete_music_failed);
        }
        dialog.dismiss();
        getView().hideLoading();
    }

    /**
     * Errors leave the confirm dialog open.
     */
    private void onDeleteError(Throwable throwable) {
        getView().hideLoading();
        getView().showMessage(R.string.msg_delete_music_failed);
    }

    @Override
    public void onItemLongClick(RecyclerView parent, View view, int postion, long idItem) {
        // A long press toggles selection. Outside selection mode it selects the pressed row, turns
        // drag off and sets the count text straight to 01 for that one row. Inside selection mode
        // it clears the picks and leaves. Without an adapter nothing happens.
        if (playlistAdapter != null && !playlistAdapter.isSelectionMode()) {
            getView().setSelectionMode(false);
            getView().setSelectedCountText("01");
            playlistAdapter.dragEnabled = false;
            playlistAdapter.enterSelectionMode(postion);
            getView().setSelectAllChecked(playlistAdapter.isAllSelected());
        } else if (playlistAdapter != null) {
            getView().setSelectionMode(true);
            playlistAdapter.clearSelection();
            getView().setSelectAllChecked(playlistAdapter.isAllSelected());
        }
    }


    @Override
    public void refreshMedia() {
        // A quiet reload: no loading indicator and errors dropped. Through onMediaUpdated, an
        // empty result keeps the current list.
        getDisposables().add(getModel()
                .findPlaylistById(playlistId)
                .flatMap(this::loadPlaylistMedia)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(this::onMediaUpdated, PlaylistDetailPresenter::ignoreReloadError));
    }

    @Override
    public void loadMedia() {
        // A full load: shows loading and clears the view if a selection is active. It then looks
        // up the record and flatMaps it to its media, ending in onVideosLoaded or
        // onVideosLoadError, both of which hide loading.
        getView().showLoading();
        if (hasSelection())
            getView().clear();
        getDisposables().add(getModel().findPlaylistById(playlistId).flatMap(this::loadPlaylistMedia).
                subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(this::onVideosLoaded, this::onVideosLoadError));
    }


}
