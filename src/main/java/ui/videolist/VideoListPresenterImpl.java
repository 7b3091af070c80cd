/*
 * Drives the video list screen. It queries sorted videos from DataAccess on an io thread and
 * handles them on the main thread, filling one shared list that backs a NewVideoAdapter. It turns
 * clicks on rows, the toolbar, the bottom action bar and the popup menu into selection changes,
 * playback, delete, rename and share. Selection state lives in the adapter, and the presenter
 * mirrors it in the view's menu, subtitle and select-all box. Every subscription goes into
 * getDisposables, and successful deletes and renames post EventBus messages so other screens can
 * refresh.
 */
package ui.videolist;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.tab_new.NewVideoAdapter;
import com.quateren.videoplayer.ui.video_to_playlist.VideoToPlaylistActivity;
import com.utility.UtilsLib;

import app.ads.AdsHelper;
import app.data.facade.DataAccess;
import app.event.EventMessage;
import app.event.EventType;
import app.player.PlaybackQueue;
import app.popup.PopupMenuHelper;
import app.theme2.BaseActivity;
import app.theme2.BasePresenter;
import app.util.MediaFileUtils;
import app.util.MediaUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoListPresenterImpl<V extends VideoListView> extends BasePresenter<V>
        implements VideoListPresenter<V>, View.OnClickListener {

    /**
     * Stays null until the first load result or load error arrives, which is why almost every
     * method checks it.
     */
    private NewVideoAdapter adapter;
    private PopupMenuHelper moreMenu;
    private Context context;
    /**
     * Each adapter is given this list object, so loads clear and refill it in place and call
     * notifyDataSetChanged rather than swapping in a new list.
     */
    private ArrayList<Video> videos = new ArrayList<>();

    public VideoListPresenterImpl(DataAccess dataAccess, io.reactivex.disposables.CompositeDisposable schedulerProvider, Context context) {
        super(dataAccess, schedulerProvider);
        this.context = context;
        // The presenter is the popup menu's listener, so the menu's item clicks arrive in onClick
        // below.
        this.moreMenu = new PopupMenuHelper(context);
        this.moreMenu.setClickListener(this);
    }

    /**
     * Handles the bottom action bar. It needs at least one selected video; a null adapter or an
     * empty selection only shows the no-selection error.
     */
    private void handleActionClick(int id) {
        ArrayList<Video> videoList = adapter != null ? adapter.getSelectedVideos() : null;
        if (videoList == null || videoList.size() <= 0) {
            getView().showError(context.getString(R.string.no_video_selected));
        } else {
            switch (id) {
                case R.id.ll_add_to_playlist:
                    Intent intent = new Intent(context, VideoToPlaylistActivity.class);
                    intent.putParcelableArrayListExtra("VIDEO_SELECTED", videoList);
                    context.startActivity(intent);
                    // The selection is reset 500 ms later on a Handler bound to the calling
                    // thread, not at the moment the activity starts.
                    new Handler().postDelayed(this::resetSelection, 500L);
                    break;
                case R.id.ll_delete:
                    getView().showDeleteDialog(videoList);
                    break;
                case R.id.ll_share:
                    // The share helper gets a copy of the selection, together with this
                    // presenter's disposables.
                    MediaUtils.shareMedia((BaseActivity) this.context, new ArrayList<>(videoList), getDisposables());
                    break;
            }
        }
    }

    private void resetSelection() {
        getView().setMenuEnabled(true);
        if (adapter != null) {
            adapter.clearSelection();
        }
    }

    /**
     * A true flag means the delete succeeded: any active selection is cleared, and four events are
     * posted, the last one carrying the deleted list. The dialog is dismissed in both outcomes
     * here.
     */
    private void onDeleteResult(List<Video> videoList, MaterialDialog dialog, Boolean b) {
        if (b) {
            getView().showProgress(R.string.msg_delete_video_success);
            if (adapter != null && adapter.isSelectionMode()) {
                adapter.clearSelection();
                getView().setMenuEnabled(true);
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER));
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_VIDEO));
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.DELETE_VIDEOS, videoList));
        } else {
            getView().showProgress(R.string.msg_delete_video_failed);
        }
        getView().hideLoading();
        dialog.dismiss();
    }

    private void onDeleteError(Throwable throwable) {
        getView().showProgress(R.string.msg_delete_video_failed);
        getView().hideLoading();
    }

    /**
     * Handles a full load. A null or empty result builds a fresh adapter over the now-empty list
     * and hides the list. Otherwise the list is refilled, and the adapter is created only the
     * first time; after that it is just notified.
     */
    private void onVideosLoaded(List<Video> videoList) {
        this.videos.clear();
        if (videoList == null || videoList.size() <= 0) {
            getView().showEmptyState(true);
            adapter = new NewVideoAdapter(videos);
            getView().setListVisible(false);
            getView().setAdapter(adapter, getModel().isGridVideo());
        } else {
            videos.addAll(videoList);
            if (adapter == null) {
                adapter = new NewVideoAdapter(videos);
                getView().setAdapter(adapter, getModel().isGridVideo());
            } else {
                adapter.notifyDataSetChanged();
            }
            getView().showContent();
            getView().setListVisible(true);
        }
    }

    /**
     * A failed load is shown the same way as an empty result.
     */
    private void onVideosLoadError(Throwable throwable) {
        videos.clear();
        getView().setListVisible(false);
        getView().showEmptyState(true);
        adapter = new NewVideoAdapter(videos);
        getView().setAdapter(adapter, getModel().isGridVideo());
    }


    /**
     * Handles a quiet reload. Only a non-empty result replaces the list, so an empty result keeps
     * what is shown. It never creates an adapter, so before the first full load it only fills the
     * list.
     */
    private void onVideosRefreshed(List<Video> videoList) {
        if (videoList != null && videoList.size() > 0) {
            videos.clear();
            videos.addAll(videoList);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The dialog is dismissed only on success here. renameVideo also dismisses it right after
     * subscribing, so the rename result normally arrives after the dialog has already been closed.
     */
    private void onRenameResult(Video video, MaterialDialog dialog, Boolean b) {
        if (b) {
            getView().showProgress(R.string.msg_rename_video_ok);
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER));
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_VIDEO, video));
            dialog.dismiss();
        } else {
            getView().showProgress(R.string.msg_rename_video_failed);
        }
    }

    @Override
    public void refreshVideos() {
        if (adapter != null && adapter.isSelectionMode()) {
            getView().showContent();
            return;
        }

        getDisposables().add(
                getModel().queryAllVideosSorted(getModel().getVideoSortBy(), getModel().getVideoOrderBy())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                                this::onVideosLoaded,
                                this::onVideosLoadError
                        )
        );
    }

    @Override
    public void loadVideos() {
        getDisposables().add(
                getModel().queryAllVideosSorted(getModel().getVideoSortBy(), getModel().getVideoOrderBy())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                                this::onVideosRefreshed,
                                VideoListPresenterImpl::ignoreError
                        )
        );
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        if (adapter != null && !adapter.isSelectionMode()) {
            getView().setMenuEnabled(false);
            // %1s only sets a minimum width of 1, so "01" is printed unchanged, giving "01 "
            // followed by the selected label.
            getView().setSubtitle(String.format("%1s %2s", "01", context.getString(R.string.str_selected)));
            adapter.enterSelectionMode(position);
            getView().setSelectAllChecked(adapter.isAllSelected());
        } else if (adapter != null) {
            getView().setMenuEnabled(true);
            adapter.clearSelection();
            getView().setSelectAllChecked(adapter.isAllSelected());
        }
    }

    @Override
    public void deleteVideos(MaterialDialog dialog, List<Video> videoList) {
        getView().showLoading();

        boolean containCanAccessMedia = false;
        for (Video video : videoList) {
            if (MediaFileUtils.canAccessMedia(context, video)) {
                containCanAccessMedia = true;
                break;
            }
        }
        if (containCanAccessMedia) {
            getView().hideLoading();
            MediaFileUtils.addContentOverlay(context);
        } else {
            getDisposables().add(
                    getModel().deleteMedia(context, new ArrayList<Media>(videoList))
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(
                                    b -> onDeleteResult(videoList, dialog, b),
                                    this::onDeleteError
                            )
            );
        }
    }

    @Override
    public void updateLayout() {
        if (adapter != null) {
            getView().setAdapter(adapter, getModel().isVideoGridNew());
        }
    }

    @Override
    public void renameVideo(MaterialDialog dialog, Video video) {
        // The checks run in order: empty, longer than 50, same as the current title, then target
        // file exists. The first two return early and leave the dialog open so the name can be
        // edited.
        String videoName = dialog.getInputEditText().getText().toString().trim();
        if (videoName.isEmpty()) {
            getView().showProgress(R.string.msg_video_name_empty);
            return;
        }
        // 50 chars video name
        if (videoName.length() > 50) {
            getView().showProgress(R.string.lbl_alert_name_too_long);
            return;
        }

        if (videoName.equals(video.getTitle())) {
            dialog.dismiss();
            return;
        }

        // The target is the typed name in the same folder, with no extension added. For example,
        // "clip" typed for /sdcard/Movies/a.mp4 checks /sdcard/Movies/clip.
        String newPath = new File(video.data).getParent() + File.separator + videoName;
        if (new File(newPath).exists()) {
            getView().showProgress(R.string.msg_video_name_exist);
        } else {
            try {
                // The overlay replaces the rename only when the media passes canAccessMedia and
                // the context is a BaseActivity; otherwise the rename runs on io.
                if (MediaFileUtils.canAccessMedia(context, video) && context instanceof BaseActivity) {
                    MediaFileUtils.addContentOverlay(context);
                } else {

                    getDisposables().add(
                            getModel().renameVideo(context, video, videoName)
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(
                                            b -> onRenameResult(video, dialog, b),
                                            this::onRenameError
                                    )

                    );

                }
            } catch (Exception e) {
                // Exceptions thrown while setting up the rename are only printed, and the method
                // then goes on to close the dialog.
                e.printStackTrace();
            }

        }
        // Reached after the name-exists message, after the overlay and after starting the rename,
        // so the dialog closes in all three cases.
        UtilsLib.hideKeyboard(context, dialog.getInputEditText());
        dialog.dismiss();
    }

    @Override
    public void clearSelection() {
        if (adapter != null && adapter.isSelectionMode()) {
            adapter.clearSelection();
        }
    }

    @Override
    public void onClick(View view) {
        Video video = (Video) view.getTag();
        switch (view.getId()) {
            case R.id.pw_add_playlist:
                if (video == null) return;
                Intent intent = new Intent(context, VideoToPlaylistActivity.class);
                intent.putExtra("VIDEO_ID", video);
                context.startActivity(intent);
                break;
            case R.id.pw_delete:
                if (video == null) return;
                getView().showDeleteDialog(Collections.singletonList(video));
                break;
            case R.id.pw_play:
                if (video == null) return;
                // The queue copies the whole current list and starts at the video's position as
                // found by indexOf.
                PlaybackQueue q = new PlaybackQueue(new ArrayList<>(videos), context.getString(R.string.tab_video), videos.indexOf(video));
                // Playback opens only when the context is a MainActivity; with any other context
                // this item does nothing.
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openVideoPlayer(q);
                }
                break;

            case R.id.pw_rename:
                if (video == null) return;
                getView().showRenameDialog(video);
                break;
            case R.id.pw_properties:
                if (video == null) return;
                getView().showProperties(video);
                break;
            case R.id.pw_share:
                if (video == null) return;
                MediaUtils.shareMedia((BaseActivity) context, Collections.singletonList(video), getDisposables());
                break;
            case R.id.pw_play_all: {
                // Play all starts at index 0 over a copy of the list; shuffle all builds the same
                // queue and sets it to shuffled.
                PlaybackQueue q2 = new PlaybackQueue(new ArrayList<>(videos), context.getString(R.string.tab_video), 0);
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openVideoPlayer(q2);
                }
                break;
            }
            case R.id.pw_shuffle_all: {
                PlaybackQueue q3 = new PlaybackQueue(new ArrayList<>(videos), context.getString(R.string.tab_video), 0);
                q3.setShuffled(true);
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openVideoPlayer(q3);
                }
                break;
            }
            case R.id.pw_play_audio: {
                if (video == null) return;
                PlaybackQueue q4 = new PlaybackQueue(new ArrayList<>(videos), context.getString(R.string.tab_video), videos.indexOf(video));
                if (context instanceof MainActivity) {
                    ((MainActivity) context).playInBackground(q4);
                }
                break;
            }
            case R.id.pw_sort:
                this.clearSelection();
                getView().setMenuEnabled(true);
                getView().showSortDialog();
                break;

            // Toggles selection mode without selecting any item, so the subtitle shows a count of
            // 0. Either way the select-all box is cleared.
            case R.id.pw_selecte:
                if (adapter == null) return;
                if (!adapter.isSelectionMode()) {
                    getView().setMenuEnabled(false);
                    getView().setSubtitle(String.format("%1s %2s", "0", context.getString(R.string.str_selected)));
                    adapter.setSelectionMode(true);
                } else {
                    getView().setMenuEnabled(true);
                    adapter.clearSelection();
                }
                getView().setSelectAllChecked(false);
                break;
        }
    }

    @Override
    public void onViewClick(View clickView) {
        switch (clickView.getId()) {
            case R.id.ll_add_to_playlist:
            case R.id.ll_share:
            case R.id.ll_delete:
                this.handleActionClick(clickView.getId());
                break;
            case R.id.ib_item_video_more:
                Video videoMore = (Video) clickView.getTag();
                moreMenu.showMenu(clickView, videoMore);
                break;
            case R.id.iv_cancel:
                getView().setMenuEnabled(true);
                if (adapter != null) {
                    getView().setSelectAllChecked(false);
                    adapter.clearSelection();
                }
                break;
            case R.id.ll_check:
            case R.id.cb_selecte_all:
                if (adapter != null && adapter.isSelectionMode()) {
                    adapter.toggleSelectAll();
                    getView().setSelectAllChecked(adapter.isAllSelected());
                    // After toggling, the subtitle shows the new selected count formatted by
                    // padZero, followed by the selected label.
                    String subtitle = String.format("%1s %2s", MediaUtils.padZero(adapter.getSelectedItems().size()), context.getString(R.string.str_selected));
                    getView().setSubtitle(subtitle);
                }
                break;
            case R.id.iv_grid:
                // Flips the stored grid flag, then re-applies the adapter with the new value.
                getModel().setVideoGrid(!getModel().isGridVideo());
                getView().setAdapter(adapter, getModel().isGridVideo());
                break;
            case R.id.iv_gift:
                AdsHelper.noOp();
                break;
            case R.id.iv_more:
                Video videoMoreMenu = (Video) clickView.getTag();
                moreMenu.showToolbarMenu(clickView, videoMoreMenu, true, adapter != null && adapter.isSelectionMode());
                break;
            case R.id.iv_search:
                getView().openSearch();
                break;
            default:
                // In selection mode, a row click only refreshes the count and the select-all box
                // from the adapter's current selection. Outside selection mode it plays the list
                // starting from the row's tagged video.
                if (adapter != null && adapter.isSelectionMode()) {
                    String s = String.format("%1s %2s", MediaUtils.padZero(adapter.getSelectedItems().size()), context.getString(R.string.str_selected));
                    getView().setSubtitle(s);
                    getView().setSelectAllChecked(adapter.isAllSelected());
                } else {
                    Video video = (Video) clickView.getTag();
                    PlaybackQueue q = new PlaybackQueue(new ArrayList<>(videos), context.getString(R.string.tab_video), videos.indexOf(video));
                    if (context instanceof MainActivity) {
                        ((MainActivity) context).openVideoPlayer(q);
                    }
                }
        }
    }

    /**
     * Errors from loadVideos are dropped, so the list shown stays as it was.
     */
    private static void ignoreError(Throwable throwable) {
    }

    private void onRenameError(Throwable throwable) {
        getView().showProgress(R.string.msg_rename_video_failed);
    }

    @Override
    public boolean isSelectionMode() {
        return adapter != null && adapter.isSelectionMode();
    }
}
