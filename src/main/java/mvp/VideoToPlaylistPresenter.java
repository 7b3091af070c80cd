/*
 * Drives the screen that adds videos to playlists. readArguments fills the video list and the
 * playlist to leave out. loadPlaylists queries in the background and builds an adapter of the
 * remaining playlists. onSaveClicked adds the videos to each chosen playlist off the main thread,
 * then posts update events and closes the screen. Once built, the adapter holds the choice;
 * chosenIds only seeds an adapter built when none exists, as after a restore. Every subscription
 * goes into the shared disposables, and each callback that touches the screen checks the view
 * first.
 */
package mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.data.db.model.Playlist;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.video_to_playlist.VideoToPlaylistAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.data.facade.DataAccess;
import app.event.EventMessage;
import app.event.EventType;
import app.playlist.dialog.PlaylistDialogPresenter;
import app.theme2.BasePresenter;
import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Presenter of VideoToPlaylistActivity: lists the video playlists, keeps which ones are chosen
 * and adds the given videos to them on save.
 */
public class VideoToPlaylistPresenter<V extends VideoToPlaylistMvpView> extends BasePresenter<V>
        implements VideoToPlaylistMvpPresenter<V> {
    private static final String KEY_VIDEOS = "VIDEO_SELECTED";
    private static final String KEY_VIDEO = "VIDEO_ID";
    private static final String KEY_PLAYLIST = "PLAYLIST_ID";
    /**
     * Written only by onSaveInstanceState and read back by readArguments, so the choice survives
     * recreation of the screen.
     */
    private static final String KEY_CHOSEN = "CHOSEN_PLAYLIST_IDS";

    private final Context context;
    /**
     * Replaced only when a bundle carries videos; a bundle without them keeps the earlier list.
     */
    private final ArrayList<Video> videos = new ArrayList<>();
    /**
     * The playlist the videos come from; it is not offered as a target.
     */
    private long excludedPlaylistId = -1;
    /**
     * Null until a bundle supplies it; read only when no adapter exists yet.
     */
    private long[] chosenIds;
    private VideoToPlaylistAdapter adapter;

    public VideoToPlaylistPresenter(DataAccess model, CompositeDisposable disposables, Context context) {
        super(model, disposables);
        this.context = context;
    }

    @Override
    public void onAttach(V view) {
        attachView(view);
    }

    @Override
    public void onDetach() {
        onStart();
        // The next onPlaylistsLoaded then seeds its choice from chosenIds.
        adapter = null;
    }

    @Override
    public void readArguments(Bundle bundle) {
        if (bundle == null) return;
        ArrayList<Video> list = bundle.getParcelableArrayList(KEY_VIDEOS);
        Video single = bundle.getParcelable(KEY_VIDEO);
        // With both keys present, the list comes first and the single video is appended, e.g. 2
        // listed plus 1 single gives 3 videos.
        if (list != null || single != null) {
            videos.clear();
            if (list != null) videos.addAll(list);
            if (single != null) videos.add(single);
        }
        if (bundle.containsKey(KEY_PLAYLIST)) {
            // Default -1 is also used when the stored value is not a long.
            excludedPlaylistId = bundle.getLong(KEY_PLAYLIST, -1);
        }
        if (bundle.containsKey(KEY_CHOSEN)) {
            chosenIds = bundle.getLongArray(KEY_CHOSEN);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Everything goes back under the list key, so a restored screen reads even a single video
        // from the list.
        outState.putParcelableArrayList(KEY_VIDEOS, new ArrayList<>(videos));
        outState.putLong(KEY_PLAYLIST, excludedPlaylistId);
        // Only the adapter's live choice is saved.
        if (adapter != null) {
            outState.putLongArray(KEY_CHOSEN, adapter.getChosenIds());
        }
    }

    @Override
    public void loadPlaylists() {
        // The query runs on the io scheduler and results come back on the main thread; the
        // subscription joins the disposables.
        getDisposables().add(getModel().queryPlaylistsPage(-1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onPlaylistsLoaded, this::onLoadError));
    }

    private void onPlaylistsLoaded(List<Playlist> playlists) {
        if (getView() == null) return;
        // Filtering a copy leaves the loaded list untouched.
        List<Playlist> shown = new ArrayList<>(playlists);
        for (Iterator<Playlist> iterator = shown.iterator(); iterator.hasNext(); ) {
            Playlist playlist = iterator.next();
            // The null check comes first because comparing a null Long with a long would unbox and
            // throw.
            if (playlist.getId() != null && playlist.getId() == excludedPlaylistId) {
                iterator.remove();
            }
        }
        // A reload keeps what was chosen before it.
        long[] keep = adapter != null ? adapter.getChosenIds() : chosenIds;
        adapter = new VideoToPlaylistAdapter(context, shown);
        adapter.setChosenIds(keep);
        getView().setAdapter(adapter);
    }

    private void onLoadError(Throwable error) {
        if (getView() == null) return;
        getView().showError(error.getMessage());
    }

    @Override
    public void onClickView(View view) {
        // Clicks on any other view are ignored.
        if (view.getId() == R.id.fab_create_playlist && getView() != null) {
            getView().showCreatePlaylistDialog();
        }
    }

    @Override
    public void createPlaylist(MaterialDialog dialog) {
        PlaylistDialogPresenter.submitNewPlaylist(context, getDisposables(), getModel(), dialog, null, null, false,
                () -> {
                    if (getView() != null) getView().onPlaylistCreated();
                });
    }

    @Override
    public void onSaveClicked() {
        if (getView() == null) return;
        // Captured now, so later taps do not change what the background task writes.
        List<Playlist> chosen = adapter != null ? adapter.getChosenPlaylists() : new ArrayList<>();
        // The playlist check runs first: with no playlist and no video chosen, only the playlist
        // toast shows.
        if (chosen.isEmpty()) {
            Toast.makeText(context, R.string.no_playlist_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        if (videos.isEmpty()) {
            Toast.makeText(context, R.string.no_video_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        // Copied so the task works on the videos as they are at this moment.
        List<Media> media = new ArrayList<>(videos);
        getDisposables().add(Completable.fromAction(() -> {
                    for (Playlist playlist : chosen) {
                        // One call per chosen playlist; if one throws, the rest are skipped and
                        // onLoadError shows the message while the screen stays open.
                        getModel().addMediaToPlaylist(media, playlist.getId());
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onSaved, this::onLoadError));
    }

    private void onSaved() {
        Toast.makeText(context, R.string.lbl_add_playlist_success, Toast.LENGTH_SHORT).show();
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST_DETAIL));
        // The toast and events go out even when the view is gone; only closing the screen needs
        // it.
        if (getView() != null) getView().finishActivity();
    }
}
