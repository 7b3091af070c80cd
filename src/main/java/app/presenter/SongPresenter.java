/*
 * Presenter for song lists with two modes, chosen when a view is attached. Home mode loads
 * recently played, most played and recently added songs. Full-list mode runs one search, passing
 * the hidden-folder songs, sorted by name ascending. Queries run on the io scheduler, deliver on
 * the main thread and join the base presenter's disposables. Bus messages trigger reloads,
 * sorting, playback-state updates or ad display. The presenter registers on the bus in attachView
 * and is unregistered in onStart.
 */
package app.presenter;

import android.content.Context;
import android.view.View;

import com.quateren.videoplayer.data.db.model.Song;
import com.quateren.videoplayer.ui.tab_music.HomeFragment;

import app.data.facade.DataAccess;
import app.di.factory.MediaLoader;
import org.greenrobot.eventbus.EventBus;
import app.event.EventMessage;
import app.event.EventType;
import org.greenrobot.eventbus.Subscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import app.scheduler.MainThreadScheduler;
import app.sort.SortType;
import app.subject.PublishSubject;
import app.theme2.BasePresenter;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class SongPresenter<V extends SongListView> extends BasePresenter<V> implements SongListPresenter<V>, View.OnClickListener {

    private Context context;
    PublishSubject<String> sortKey;
    boolean  isHomeFragment;
    MediaLoader adapter;

    public SongPresenter(DataAccess db, CompositeDisposable schedulerProvider, PublishSubject<String> sortKey, Context context) {
        super(db, schedulerProvider);
        this.context = context;
        this.sortKey = sortKey;
    }


    /**
     * This is the full-list success handler: a null list skips the append, but the loading
     * indicator is still hidden.
     */
    private void onSongsLoaded(List<Song> songs) {
        if (songs != null)
            getView().appendSongs(songs);
        getView().hideLoading();
    }

    private void onPlaylistLoaded(List<Song> songs) {
        if (songs != null)
            getView().showSongs(songs);
        getView().hideLoading();
    }

    private void loadSongs() {
        getDisposables().add(getModel().queryRecentlyPlayedSongs(20)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(this::onSongsReady, SongPresenter::onSongsLoadError));

        getDisposables().add(getModel().queryMostPlayedSongs(20)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(this::onSongsAppended, SongPresenter::onAppendError));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because onStart unregisters, if it runs after attachView the presenter receives no
        // events until attachView is called again.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void attachView(V view) {
        super.attachView(view);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // True only when the view is a HomeFragment; this flag picks the branch in refreshSongs
        // and gates REFRESH_FOR_POS_SONG.
        isHomeFragment = view instanceof HomeFragment;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void refreshSongs() {
        // In full-list mode, one search runs, sorted by name ascending; its results are appended,
        // and loading is hidden on both success and error.
        if (!isHomeFragment) {
            getDisposables().add(getModel().searchSongs(getModel().getHiddenFolderSongs(), null, SortType.NAME, SortType.ASCENDING)
                    .subscribeOn(Schedulers.io())
                    .observeOn(MainThreadScheduler.getMainScheduler())
                    .subscribe(this::onSongsLoaded, this::onSongsError));
        } else {
            // Home mode starts three independent queries of 20 songs each. They run concurrently
            // on io, so the order in which appendSongs, showSortedSongs and showSongs reach the
            // view is not fixed. Only the recently-added query hides loading.
            loadSongs();
            getDisposables().add(getModel().queryRecentlyAddedSongs(20)
                    .subscribeOn(Schedulers.io())
                    .observeOn(MainThreadScheduler.getMainScheduler())
                    .subscribe(this::onPlaylistLoaded, this::onPlaylistError));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        EventType type = event.type;
        if (type == EventType.SONG_LIST_CHANGED || type == EventType.UPDATE_FOLDER_SONGS) {
            refreshSongs();
        } else if (type == EventType.SORT_AUDIO) {
            // Sorting is handed to the view's own refreshSongs, not to the presenter's.
            getView().refreshSongs();
        } else if (type == EventType.PLAYER_PLAYING_SONGS || type == EventType.PLAYER_LOADING_SONGS
                || type == EventType.PLAYER_PAUSE_SONGS || type == EventType.PLAYER_COMPLETED_SONGS) {
            getView().updatePlaybackState();
        } else if (type == EventType.MAIN_NATIVE_BANNER_ADS_LOADED) {
            getView().showNativeAds();
        } else if (type == EventType.REFRESH_FOR_POS_SONG && isHomeFragment) {
            loadSongs();
        }
    }

    private void onSongsError(Throwable t) {
        getView().hideLoading();
    }

    private void onPlaylistError(Throwable t) {
        getView().hideLoading();
    }

    private void onSongsReady(List<Song> songs) {
        if (songs != null) {
            getView().appendSongs(songs);
        }
    }

    private static void onSongsLoadError(Throwable t) {
        // load errors are ignored
    }

    private void onSongsAppended(List<Song> songs) {
        if (songs != null) {
            getView().showSortedSongs(songs);
        }
    }

    private static void onAppendError(Throwable t) {
        // load errors are ignored
    }
}
