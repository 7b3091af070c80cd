/*
 * Loads folders from the data facade and pushes them to the attached view, and reloads whenever
 * the event bus reports a song list or folder song change. Queries run on the io scheduler and
 * results arrive on the main thread, where showFolders is called. Each subscription is kept in the
 * base presenter's disposables. Load errors are dropped, so the view keeps whatever list it
 * already shows.
 */
package app.presenter;

import android.content.Context;

import com.quateren.videoplayer.data.db.model.Folder;

import app.data.facade.DataAccess;
import org.greenrobot.eventbus.EventBus;
import app.event.EventMessage;
import app.event.EventType;
import org.greenrobot.eventbus.Subscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import app.scheduler.MainThreadScheduler;
import app.subject.PublishSubject;
import app.theme2.BasePresenter;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class FolderPresenter<V extends FolderListView> extends BasePresenter<V> implements FolderListPresenter<V> {

    private Context context;
    PublishSubject<String> sortKey;

    public FolderPresenter(DataAccess db, CompositeDisposable schedulerProvider, PublishSubject<String> sortKey, Context context) {
        super(db, schedulerProvider);
        this.context = context;
        this.sortKey = sortKey;
        // Registration happens at construction, so bus events can arrive before any view is
        // attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void loadFolders() {
        // The hidden-folder songs from the facade go in as the first argument of the sorted query,
        // with null as the second; the disposable joins the shared set so it can be cleared along
        // with the others.
        getDisposables().add(getModel().queryFoldersSorted(getModel().getHiddenFolderSongs(), null)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(this::onFoldersLoaded, FolderPresenter::onLoadError));
    }

    /**
     * Runs on the main thread, so the view calls below happen on the UI thread; any other event
     * type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        EventType type = event.type;
        if (type == EventType.SONG_LIST_CHANGED || type == EventType.UPDATE_FOLDER_SONGS) {
            loadFolders();
        } else if (type == EventType.MAIN_NATIVE_BANNER_ADS_LOADED) {
            getView().showNativeAds();
        }
    }

    private void onFoldersLoaded(List<Folder> folders) {
        getView().showFolders(folders);
    }

    private static void onLoadError(Throwable t) {
        // load errors are ignored
    }

    @Override
    public void attachView(V view) {
        super.attachView(view);
    }
}
