/*
 * Drives a dialog that adds videos to playlists. readPlaylistIdExtra collects the target id from
 * the launching intent. loadVideos reads the first playlist's current videos, then all videos
 * sorted by date descending, and offers only those not already in it. addSelectedVideos builds
 * join rows for the selection and inserts them. Both queries run on the io scheduler and report on
 * the main thread, with their subscriptions held in the base presenter's disposables. On success
 * it posts refresh events on the EventBus and closes the dialog.
 */
package app.playlist.add;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.data.facade.DataAccess;
import app.event.EventMessage;
import app.event.EventType;
import app.sort.SortType;
import app.theme2.BasePresenter;
import app.util.MediaUtils;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.tab_new.NewVideoAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import io.reactivex.disposables.CompositeDisposable;

public class AddToPlaylistPresenter<V extends AddToPlaylistViewContract> extends BasePresenter<V> implements AddToPlaylistPresenterContract<V> {

    private NewVideoAdapter adapter;
    private List<Video> videos = new ArrayList<>();
    /**
     * Filled only by readPlaylistIdExtra; loadVideos uses just the first entry, so get(0) throws
     * IndexOutOfBoundsException if no id was read first.
     */
    private List<Long> playlistIds = new ArrayList<>();
    /**
     * Videos already in the target playlist, taken out of the list by removeAll, which relies on
     * Video.equals.
     */
    private List<Video> existingVideos = new ArrayList<>();
    private Context context;

    public AddToPlaylistPresenter(DataAccess model, CompositeDisposable schedulerProvider, Context context) {
        super(model, schedulerProvider);
        this.context = context;
    }

    /**
     * A new adapter is built on every load and always given to the view; for example, 10 videos
     * that are all already in the playlist leave an empty list and show the empty state.
     */
    private void showVideos(List<Video> videos) {
        if (videos != null && videos.size() > 0) {
            this.videos.clear();
            this.videos.addAll(videos);
            if (existingVideos.size() > 0) {
                this.videos.removeAll(existingVideos);
            }
            adapter = new NewVideoAdapter(this.videos);
            if (this.videos.size() == 0) {
                getView().showEmptyState();
            }
        } else {
            getView().showEmptyState();
            adapter = new NewVideoAdapter(new ArrayList<>());
        }
        getView().setAdapter(adapter);
    }

    private void showLoadError(Throwable e) {
        getView().showEmptyState();
        adapter = new NewVideoAdapter(new ArrayList<>());
        getView().setAdapter(adapter);
    }

    /**
     * A null or false insert result is reported as an error with the fixed message, and the dialog
     * stays open.
     */
    private void onVideosAdded(Boolean count) {
        if (!Boolean.TRUE.equals(count)) {
            showAddError(new IllegalStateException("Videos were not added to the playlist"));
            return;
        }
        getView().showProgress(R.string.lbl_add_playlist_success);
        EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
        EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST_DETAIL));
        EventBus.getDefault().post(new EventMessage(EventType.UPDATE_SEARCH));
        // ADD_VIDEO_TO_PLAYLIST carries the id list itself; the dialog closes only after all four
        // events are posted.
        EventBus.getDefault().post(new EventMessage(EventType.ADD_VIDEO_TO_PLAYLIST, playlistIds));
        getView().dismissDialog();
    }

    @Override
    public void readPlaylistIdExtra(Intent intent) {
        if (intent == null) {
            return;
        }
        // A missing extra gives −1, which is still added to the list.
        Long playlistId = intent.getLongExtra("PLAYLIST_ID", -1L);
        playlistIds.add(playlistId);
    }

    @Override
    public void onClick(View view) {
        // The select-all checkbox and its row both toggle all items; other clicks only refresh the
        // counter and checkbox. Nothing happens before the adapter exists or outside selection
        // mode.
        if (view.getId() == R.id.cb_selecte_all || view.getId() == R.id.ll_check) {
            if (adapter != null && adapter.isSelectionMode()) {
                adapter.toggleSelectAll();
                getView().setSelectAllChecked(adapter.isAllSelected());
                getView().setSelectedCount(MediaUtils.padZero(adapter.getSelectedItems().size()));
            }
        } else {
            if (adapter != null && adapter.isSelectionMode()) {
                getView().setSelectedCount(MediaUtils.padZero(adapter.getSelectedItems().size()));
                getView().setSelectAllChecked(adapter.isAllSelected());
            }
        }
    }

    @Override
    public void addSelectedVideos() {
        // adapter is created only by the load callbacks, so this depends on a load having
        // finished.
        List<Video> items = adapter.getSelectedVideos();
        if (items.size() > 0) {
            // queryJoins pairs the playlist ids with the selected videos; insertJoins runs on what
            // it emits.
            getDisposables().add(getModel().queryJoins(playlistIds, items)
                    .flatMap(joins -> getModel().insertJoins(joins))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::onVideosAdded, this::showAddError));
        } else {
            getView().showError(context.getString(R.string.no_video_selected));
        }
    }

    @Override
    public void loadVideos() {
        getDisposables().add(getModel().queryPlaylistVideos(playlistIds.get(0))
                .flatMap(videos -> {
                    // The list of existing videos is refreshed inside the chain before the full
                    // query, so showVideos filters against current contents.
                    existingVideos.clear();
                    if (videos.size() > 0) {
                        existingVideos.addAll(videos);
                    }
                    return getModel().queryAllVideosSorted(SortType.DATE, SortType.DESCENDING);
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::showVideos, this::showLoadError));
    }

    private void showAddError(Throwable e) {
        getView().showError(e.getMessage());
    }
}
