/*
 * Supplies per-activity objects from the Activity given at construction. context() returns that
 * activity, and settingsStore, mediaLoader, compositeDisposable and publishSubject build a new
 * object on each call, so any sharing between screens comes from the caller reusing one result.
 * Every remaining method takes an already-built presenter and returns that same object typed as
 * the interface its screen uses. Nothing is wrapped or copied, so a presenter reached through two
 * of its interfaces keeps one state. The module holds no other state.
 */
package app.di.factory;

import android.app.Activity;
import android.content.Context;

import com.quateren.videoplayer.ui.equalizer.EqualizerPresenter;
import com.quateren.videoplayer.ui.splash.SplashPresenter;
import com.quateren.videoplayer.ui.splash.SplashPresenterImpl;
import com.quateren.videoplayer.ui.splash.SplashView;

import app.data.facade.DataAccess;
import app.folder.mvp.FolderDetailPresenter;
import app.folder.mvp.FolderDetailPresenter2;
import app.folder.mvp.FolderDetailView;
import app.folderdetail.VideoItem;
import app.folderdetail.VideoListSubject;
import app.mainscreen.MainPresenter;
import app.mainscreen.MainScanView;
import app.mainscreen.MainView;
import app.player.VideoMenuContract;
import app.player.VideoMenuPresenter;
import app.player.VideoMenuView;
import app.playlist.add.AddToPlaylistPresenter;
import app.playlist.add.AddToPlaylistPresenterContract;
import app.playlist.add.AddToPlaylistViewContract;
import app.playlist.dialog.PlayListState;
import app.playlist.dialog.PlaylistDialogPresenter;
import app.playlist.dialog.ValueProvider;
import app.playlist.presenter.LazyProvider;
import app.playlist.presenter.PlaylistDetailPresenter;
import app.playlist.presenter.PlaylistDetailState;
import app.presenter.FolderListPresenter;
import app.presenter.FolderListView;
import app.presenter.FolderPresenter;
import app.presenter.SongListPresenter;
import app.presenter.SongListView;
import app.presenter.SongPresenter;
import app.settings.SettingsStore;
import app.state.FolderVideoPresenter;
import app.state.FolderVideoView;
import app.subject.PublishSubject;
import app.video.VideoListPresenter;
import app.video.VideoListPresenterImpl;
import app.video.VideoListView;
import io.reactivex.disposables.CompositeDisposable;
import mvp.EqualizerCallbacks;
import mvp.EqualizerView;
import mvp.VideoToPlaylistMvpPresenter;
import mvp.VideoToPlaylistMvpView;
import mvp.VideoToPlaylistPresenter;
import sdcard.IntroductionPresenter;
import sdcard.IntroductionView;
import sdcard.Presenter;
import search.SearchView;
import ui.search.SearchPresenter;
import ui.search.SearchPresenter2;
import ui.tab_new.mvp.NewVideoPresenter;
import ui.tab_new.mvp.NewVideoPresenterImpl;
import ui.tab_new.mvp.NewVideoView;

/**
 * Activity-level module, one per activity (built in BaseActivity.onCreate): the activity as the
 * Context, a disposables container, the media scanner, and the bindings of each presenter class
 * to the contract its screen holds.
 */
public class AppModule {
    /**
     * The only field; context() returns it as is, so anything built from that Context holds a
     * reference to this activity.
     */
    private final Activity activity;

    public AppModule(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the activity itself, not its application context, so anything created from this
     * value refers to the activity.
     */
    public Context context() {
        return activity;
    }

    /**
     * A new container on every call, so each screen clears only its own subscriptions.
     */
    public CompositeDisposable compositeDisposable() {
        return new CompositeDisposable();
    }

    /**
     * A new SettingsStore on each call, built from the given Context rather than from the held
     * activity.
     */
    public SettingsStore settingsStore(Context context) {
        return new SettingsStore(context);
    }

    /**
     * The MediaStore / file system scanner for videos and songs.
     */
    public MediaLoader mediaLoader(Context context, DataAccess dataAccess) {
        // Also a new instance per call; two screens share one loader only if they receive the same
        // result.
        return new MediaLoader(context, dataAccess);
    }

    /**
     * Sort key stream shared by the song and music folder presenters of one activity.
     */
    public PublishSubject<String> publishSubject() {
        // Each call returns a fresh subject, so the song and folder presenters see the same sort
        // keys only when they are handed the result of one call.
        return PublishSubject.create();
    }

    public MainScanView<MainView> mainScanView(MainPresenter<MainView> presenter) {
        // Same object as the argument: MainPresenter is exposed as its MainScanView side, with no
        // adapter in between.
        return presenter;
    }

    public SplashPresenter<SplashView> splashPresenter(SplashPresenterImpl<SplashView> presenter) {
        return presenter;
    }

    public VideoMenuContract<VideoMenuView> videoMenuContract(VideoMenuPresenter<VideoMenuView> presenter) {
        return presenter;
    }

    public NewVideoPresenter<NewVideoView> newVideoPresenter(NewVideoPresenterImpl<NewVideoView> presenter) {
        return presenter;
    }

    public SearchPresenter<SearchView> searchPresenter(SearchPresenter2<SearchView> presenter) {
        return presenter;
    }

    /**
     * The videos tab.
     */
    public ui.videolist.VideoListPresenter<ui.videolist.VideoListView> videoFragmentPresenter(
            ui.videolist.VideoListPresenterImpl<ui.videolist.VideoListView> presenter) {
        // The fully qualified ui.videolist types are a different pair from the imported app.video
        // VideoListPresenter and VideoListView that videoListPresenter below uses.
        return presenter;
    }

    /**
     * The settings screen.
     */
    public VideoListPresenter<VideoListView> videoListPresenter(VideoListPresenterImpl<VideoListView> presenter) {
        return presenter;
    }

    public ValueProvider<PlayListState> valueProvider(PlaylistDialogPresenter<PlayListState> presenter) {
        return presenter;
    }

    public VideoToPlaylistMvpPresenter<VideoToPlaylistMvpView> videoToPlaylistPresenter(
            VideoToPlaylistPresenter<VideoToPlaylistMvpView> presenter) {
        return presenter;
    }

    /**
     * The playlist detail screen's presenter.
     */
    public LazyProvider<PlaylistDetailState> lazyProviderForSingle(PlaylistDetailPresenter<PlaylistDetailState> presenter) {
        return presenter;
    }

    /**
     * The playlist detail screen's song helper; a second presenter of the same class.
     */
    public LazyProvider<PlaylistDetailState> lazyProviderForFlowable(PlaylistDetailPresenter<PlaylistDetailState> presenter) {
        // Identical body to lazyProviderForSingle, so the two bindings are separate presenters
        // only when the caller passes a different PlaylistDetailPresenter to each; passing one
        // object to both gives them shared state.
        return presenter;
    }

    public app.state.FolderPresenter<FolderVideoView> folderPresenter(FolderVideoPresenter<FolderVideoView> presenter) {
        // app.state.FolderPresenter is written out in full because the imported FolderPresenter is
        // the app.presenter one that folderListPresenter uses.
        return presenter;
    }

    /**
     * The folder detail screen's video list.
     */
    public VideoListSubject<VideoItem> videoListSubject(app.folderdetail.FolderDetailPresenter<VideoItem> presenter) {
        // Takes app.folderdetail.FolderDetailPresenter, not the imported app.folder.mvp interface
        // of the same simple name that folderDetailPresenter returns.
        return presenter;
    }

    /**
     * The folder detail screen's selection; a second presenter of the same class.
     */
    public VideoListSubject<VideoItem> folderVideoListSubject(app.folderdetail.FolderDetailPresenter<VideoItem> presenter) {
        // Same body as videoListSubject; list and selection are kept apart only if each binding
        // receives its own FolderDetailPresenter, which FolderDetailPresenterProvider yields on
        // every get().
        return presenter;
    }

    public Presenter<IntroductionView> introductionPresenter(IntroductionPresenter<IntroductionView> presenter) {
        return presenter;
    }

    public EqualizerCallbacks<EqualizerView> equalizerCallbacks(EqualizerPresenter<EqualizerView> presenter) {
        return presenter;
    }

    public AddToPlaylistPresenterContract<AddToPlaylistViewContract> addToPlaylistContract(
            AddToPlaylistPresenter<AddToPlaylistViewContract> presenter) {
        return presenter;
    }

    public FolderDetailPresenter<FolderDetailView> folderDetailPresenter(FolderDetailPresenter2<FolderDetailView> presenter) {
        return presenter;
    }

    /**
     * The songs tab.
     */
    public SongListPresenter<SongListView> songListPresenter(SongPresenter<SongListView> presenter) {
        return presenter;
    }

    /**
     * The music home tab; a second presenter of the same class.
     */
    public SongListPresenter<SongListView> songListPresenterForValidator(SongPresenter<SongListView> presenter) {
        // Same body as songListPresenter; the songs tab and the music home tab get separate
        // SongPresenter state only when two instances are passed in.
        return presenter;
    }

    public FolderListPresenter<FolderListView> folderListPresenter(FolderPresenter<FolderListView> presenter) {
        return presenter;
    }
}
