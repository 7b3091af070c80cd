/*
 * Builds the object graph that fills fields on the app's activities, fragments and sort dialog.
 * Builder collects an AppModule and an AppComponent, and the private constructor runs initialize.
 * initialize chains Provider objects: base providers for repository data, a CompositeDisposable,
 * Context, a settings store, media files and a MediaLoader feed presenter factories, and each
 * presenter is then passed through a module factory and cached with DoubleCheck for the life of
 * this component. Each public inject method forwards to a private injectX helper that sets the
 * screen's fields through static setter classes. Repository and module values for those setters
 * are requested from the AppComponent and AppModule at each injection, not through the cached
 * providers.
 */
package app.injection;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import app.playlist.dialog.PlaylistDialogPresenter;
import app.playlist.dialog.PlaylistDialogPresenterFactory;
import app.playlist.dialog.PlayListState;
import app.playlist.dialog.ValueProvider;

import app.playlist.presenter.LazyProvider;
import app.playlist.presenter.PlaylistDetailPresenter;
import app.playlist.presenter.PlaylistDetailPresenterFactory;
import app.playlist.presenter.PlaylistDetailState;

import app.video.VideoListPresenter;
import app.video.VideoListPresenterFactory;
import app.video.VideoListPresenterImpl;
import app.video.VideoListView;

import app.data.facade.DataAccess;

import di.AppProviderFactory;
import di.AddToPlaylistContractFactory;
import app.di.factory.ClientFactory;
import di.ContextFactory;
import app.di.factory.EmitterFactory;
import di.EqualizerCallbacksFactory;
import di.FolderVideoListSubjectFactory;
import app.di.factory.FlowableFactory;
import app.di.factory.HandlerFactory;
import app.di.factory.ListenerFactory;
import app.di.factory.ManagerFactory;
import app.di.factory.MediaLoader;
import app.di.factory.NameFactory;
import app.di.factory.ObservableResultFactory;
import app.di.factory.ObserverFactory;
import app.di.factory.ParserFactory;
import app.di.factory.ProcessorFactory;
import app.di.factory.QueryFactory;
import app.di.factory.ResponseFactory;
import app.di.factory.SingleFactory;
import app.di.factory.SourceFactory;
import app.di.factory.SubscriberFactory;
import app.di.factory.TransformerFactory;
import app.di.factory.ValidatorFactory;
import di.ValueProviderFactory;
import di.VideoListPresenterProviderFactory;
import di.VideoListSubjectFactory;
import app.di.factory.AppModule;

import app.mainscreen.MainPresenter;
import app.mainscreen.MainPresenterFactory;
import app.mainscreen.MainScanView;
import app.mainscreen.MainView;

import app.folder.mvp.FolderDetailPresenter2;
import app.folder.mvp.FolderDetailPresenterFactory;
import app.folder.mvp.FolderDetailView;

import app.player.VideoMenuContract;
import app.player.VideoMenuPresenter;
import app.player.VideoMenuPresenterFactory;
import app.player.VideoMenuView;

import app.subject.PublishSubject;

import app.playlist.add.AddToPlaylistPresenter;
import app.playlist.add.AddToPlaylistPresenterContract;
import app.playlist.add.AddToPlaylistPresenter_Factory;
import app.playlist.add.AddToPlaylistViewContract;

import app.state.FolderPresenter;
import app.state.FolderVideoPresenter;
import app.state.FolderVideoPresenterFactory;
import app.state.FolderVideoView;

import app.folderdetail.FolderDetailPresenter;
import app.folderdetail.FolderDetailPresenterProvider;
import app.folderdetail.VideoItem;
import app.folderdetail.VideoListSubject;

import app.presenter.FolderListPresenter;
import app.presenter.FolderListView;
import app.presenter.FolderPresenterFactory;
import app.presenter.SongListPresenter;
import app.presenter.SongListView;
import app.presenter.SongPresenter;
import app.presenter.SongPresenterFactory;

import ui.tab_new.mvp.NewVideoPresenter;
import ui.tab_new.mvp.NewVideoPresenterFactory;
import ui.tab_new.mvp.NewVideoPresenterImpl;
import ui.tab_new.mvp.NewVideoView;

import sdcard.Presenter;
import sdcard.IntroductionPresenter;
import sdcard.IntroductionPresenterFactory;
import sdcard.IntroductionView;

import io.reactivex.disposables.CompositeDisposable;
import app.settings.SettingsStore;

import app.media.MediaFileProvider;

import mvp.VideoToPlaylistPresenter;
import mvp.VideoToPlaylistPresenterFactory;
import mvp.VideoToPlaylistMvpPresenter;
import mvp.VideoToPlaylistMvpView;

import mvp.EqualizerCallbacks;
import com.quateren.videoplayer.ui.equalizer.EqualizerPresenterFactory;
import mvp.EqualizerView;

import com.quateren.videoplayer.ui.splash.SplashPresenter;
import com.quateren.videoplayer.ui.splash.SplashPresenterImpl;
import com.quateren.videoplayer.ui.splash.SplashPresenterFactory;
import com.quateren.videoplayer.ui.splash.SplashView;

import ui.search.SearchPresenter;
import ui.search.SearchPresenter2;
import ui.search.SearchPresenter2Factory;
import search.SearchView;

import com.quateren.videoplayer.FloatingVideoActivity;
import com.quateren.videoplayer.FloatingVideoActivityInjector;
import com.quateren.videoplayer.ui.FloatingPlayerActivity;
import com.quateren.videoplayer.ui.FloatingPlayerFieldSetter;
import com.quateren.videoplayer.ui.all_video.AllVideoActivity;
import com.quateren.videoplayer.ui.all_video.AllVideoPresenterSetter;
import com.quateren.videoplayer.ui.dialog.SortByDialog;
import com.quateren.videoplayer.ui.dialog.SortDialogBinder;
import com.quateren.videoplayer.ui.equalizer.EqualizerActivity;
import com.quateren.videoplayer.ui.equalizer.EqualizerActivityBinder;
import com.quateren.videoplayer.ui.equalizer.EqualizerPresenter;
import com.quateren.videoplayer.ui.main.ActivityListenerSetter;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.private_folder.pin_lock.PinFragment;
import com.quateren.videoplayer.ui.private_folder.pin_lock.PinSettingsInjector;
import com.quateren.videoplayer.ui.private_folder.private_detail.AddToPrivatelFragment;
import com.quateren.videoplayer.ui.private_folder.private_detail.PrivateDetailFragment;
import com.quateren.videoplayer.ui.private_folder.private_detail.PrivateDetailSetters;
import com.quateren.videoplayer.ui.private_folder.private_detail.PrivateDetailStoreSetter;
import com.quateren.videoplayer.ui.scan_setting.MediaTrashFragment;
import com.quateren.videoplayer.ui.scan_setting.MediaTrashFragmentSetters;
import com.quateren.videoplayer.ui.scan_setting.ScanFragment;
import com.quateren.videoplayer.ui.scan_setting.ScanFragmentSetters;
import com.quateren.videoplayer.ui.screen_player.ActivityVideoPlayer;
import com.quateren.videoplayer.ui.screen_player.ActivityVideoPlayerInjector;
import com.quateren.videoplayer.ui.sd_card.IntroductionSDCardFragment;
import com.quateren.videoplayer.ui.sd_card.IntroductionSDCardFragmentInjector;
import com.quateren.videoplayer.ui.search.SearchFragment;
import com.quateren.videoplayer.ui.search.SearchFragment_MembersInjector;
import com.quateren.videoplayer.ui.splash.SplashActivity;
import com.quateren.videoplayer.ui.splash.SplashActivity_MembersInjector;
import com.quateren.videoplayer.ui.tab_folder.folder.FolderFragment;
import com.quateren.videoplayer.ui.tab_folder.folder.FolderFragmentSetters;
import com.quateren.videoplayer.ui.tab_folder.folder_detail.FolderDetailFieldInjector;
import com.quateren.videoplayer.ui.tab_folder.folder_detail.FolderDetailFragment;
import com.quateren.videoplayer.ui.tab_music.FavoritesFragment;
import com.quateren.videoplayer.ui.tab_music.FavoritesFragment_MembersInjector;
import com.quateren.videoplayer.ui.tab_music.FolderSongDetailFragment;
import com.quateren.videoplayer.ui.tab_music.FolderSongDetailFragment_MembersInjector;
import com.quateren.videoplayer.ui.tab_music.FolderSongFragment;
import com.quateren.videoplayer.ui.tab_music.FolderSongFragment_MembersInjector;
import com.quateren.videoplayer.ui.tab_music.HomeFragment;
import com.quateren.videoplayer.ui.tab_music.HomeFragment_MembersInjector;
import com.quateren.videoplayer.ui.tab_music.MusicFragment;
import com.quateren.videoplayer.ui.tab_music.MusicFragment_MembersInjector;
import com.quateren.videoplayer.ui.tab_music.PlayerMusicActivity;
import com.quateren.videoplayer.ui.tab_music.PlayerMusicActivity_MembersInjector;
import com.quateren.videoplayer.ui.tab_music.PlaylistSongFragment;
import com.quateren.videoplayer.ui.tab_music.PlaylistSongFragment_MembersInjector;
import com.quateren.videoplayer.ui.tab_music.SongFragment2;
import com.quateren.videoplayer.ui.tab_music.SongFragment2_MembersInjector;
import com.quateren.videoplayer.ui.tab_new.NewFragment;
import com.quateren.videoplayer.ui.tab_new.NewFragmentPresenterSetter;
import com.quateren.videoplayer.ui.tab_playlist.playlist.PlayListFragment;
import com.quateren.videoplayer.ui.tab_playlist.playlist.PlayListFragmentInjector;
import com.quateren.videoplayer.ui.tab_playlist.playlist_detail.PlaylistDetailFragment;
import com.quateren.videoplayer.ui.tab_playlist.playlist_detail.PlaylistDetailFragmentInjector;
import com.quateren.videoplayer.ui.tab_setting.SettingFragment;
import com.quateren.videoplayer.ui.tab_setting.SettingFragmentFieldSetter;
import com.quateren.videoplayer.ui.tab_video.VideoFragment;
import com.quateren.videoplayer.ui.tab_video.VideoFragmentPresenterInjector;
import com.quateren.videoplayer.ui.theme.ChangeThemeActivity2;
import com.quateren.videoplayer.ui.theme.ChangeThemeActivity2Injector;
import com.quateren.videoplayer.ui.theme.ThemeEffectActivity;
import com.quateren.videoplayer.ui.theme.ThemeEffectActivityInjector;
import com.quateren.videoplayer.ui.video_to_playlist.VideoToPlaylistActivity;
import com.quateren.videoplayer.ui.video_to_playlist.VideoToPlaylistActivityInjector;

// Dagger component that wires presenters and shared services into the app's screens.
public final class VideoPlayerComponent implements ActivityInjector {
  /**
   * Cached LazyProvider built by FlowableFactory from folderNavigator. PlaylistDetailFragment
   * receives it as its song presenter, next to playlistDetailViewModel, which has the same type
   * but its own cache.
   */
  private Provider<LazyProvider<PlaylistDetailState>> playlistDetailHelper;

  /**
   * Unscoped FolderVideoPresenter factory. Only folderViewModel's DoubleCheck reads it, so one
   * presenter is drawn from it per component, on the first FolderFragment injection.
   */
  private Provider<FolderVideoPresenter<FolderVideoView>> mediaSource;

  /**
   * Cached FolderPresenter set on every FolderFragment this component injects.
   */
  private Provider<FolderPresenter<FolderVideoView>> folderViewModel;

  /**
   * Unscoped FolderDetailPresenter factory read by both folderDetailA and folderDetailB. It has no
   * cache of its own, so each of those two wrappers asks it separately on its own first get().
   */
  private Provider<FolderDetailPresenter<VideoItem>> trashRepository;

  /**
   * Cached VideoListSubject that becomes FolderDetailFragment's video list.
   */
  private Provider<VideoListSubject<VideoItem>> folderDetailA;

  /**
   * Same type as folderDetailA, but built by FolderVideoListSubjectFactory and cached separately.
   * It becomes FolderDetailFragment's selected-videos field, so the two fields hold separate
   * cached objects.
   */
  private Provider<VideoListSubject<VideoItem>> folderDetailB;

  /**
   * Factory for the app.video presenter. Besides MainPresenter, it is the only presenter factory
   * here that takes all six base providers, including the settings store, media files and
   * MediaLoader.
   */
  private Provider<VideoListPresenterImpl<VideoListView>> pageProvider;

  /**
   * Cached presenter set on SettingFragment, built by ParserFactory from pageProvider.
   */
  private Provider<VideoListPresenter<VideoListView>> settingsViewModel;

  /**
   * IntroductionPresenter factory. It takes only settingsProvider and preferencesProvider, with no
   * Context.
   */
  private Provider<IntroductionPresenter<IntroductionView>> sortProvider;

  /**
   * Cached presenter for IntroductionSDCardFragment.
   */
  private Provider<Presenter<IntroductionView>> sdCardProvider;

  /**
   * Unscoped EqualizerPresenter factory, read only by equalizerViewModel.
   */
  private Provider<EqualizerPresenter<EqualizerView>> equalizerProvider;

  /**
   * Cached callbacks object bound into EqualizerActivity.
   */
  private Provider<EqualizerCallbacks<EqualizerView>> equalizerViewModel;

  /**
   * Unscoped AddToPlaylistPresenter factory, read only by allVideoViewModel.
   */
  private Provider<AddToPlaylistPresenter<AddToPlaylistViewContract>> audioEffectProvider;

  /**
   * Cached AddToPlaylist presenter contract set on AllVideoActivity.
   */
  private Provider<AddToPlaylistPresenterContract<AddToPlaylistViewContract>> allVideoViewModel;

  /**
   * Unscoped FolderDetailPresenter2 factory from app.folder.mvp, read only by
   * privateDetailProvider.
   */
  private Provider<FolderDetailPresenter2<FolderDetailView>> themeProvider;

  /**
   * Cached app.folder.mvp FolderDetailPresenter, a different type from the app.folderdetail one
   * above. PrivateDetailFragment receives it as its store.
   */
  private Provider<app.folder.mvp.FolderDetailPresenter<FolderDetailView>> privateDetailProvider;

  /**
   * Cached PublishSubject<String> built by NameFactory from the module alone, with no other
   * provider as input.
   */
  private Provider<PublishSubject<String>> pathProvider;

  /**
   * Unscoped SongPresenter factory read by both songViewModel and homeViewModel. Each of those
   * caches asks it separately.
   */
  private Provider<SongPresenter<SongListView>> songPresenter;

  /**
   * Cached SongListPresenter for SongFragment2, built by ProcessorFactory.
   */
  private Provider<SongListPresenter<SongListView>> songViewModel;

  /**
   * Same type as songViewModel but built by ValidatorFactory and cached separately. HomeFragment
   * receives it, so HomeFragment and SongFragment2 do not share one presenter object through this
   * code.
   */
  private Provider<SongListPresenter<SongListView>> homeViewModel;

  /**
   * Unscoped app.presenter FolderPresenter factory, fed by the shared pathProvider.
   */
  private Provider<app.presenter.FolderPresenter<FolderListView>> queueProvider;

  /**
   * Cached FolderListPresenter set on FolderSongFragment.
   */
  private Provider<FolderListPresenter<FolderListView>> folderSongViewModel;

  /**
   * DataAccess source backed by SettingsProvider. It has no cache, so each get() asks the
   * AppComponent again.
   */
  private Provider<DataAccess> settingsProvider;

  /**
   * This CompositeDisposable binding is not wrapped in DoubleCheck, so every get() goes back to
   * AppProviderFactory.
   */
  private Provider<CompositeDisposable> preferencesProvider;

  /**
   * Context from the module. databaseProvider and mediaNotificationProvider receive it at
   * creation, so it must be assigned before them.
   */
  private Provider<Context> contextProvider;

  /**
   * SettingsStore built by ClientFactory from the Context. Only the MainPresenter and app.video
   * presenter factories read it.
   */
  private Provider<SettingsStore> databaseProvider;

  /**
   * MediaFileProvider backed by ServiceProvider. It has the same two readers as databaseProvider.
   */
  private Provider<MediaFileProvider> serviceProvider;

  /**
   * MediaLoader built by ManagerFactory. The MainPresenter, app.video presenter and SongPresenter
   * factories read it. MusicFragment does not use it and gets its loader from provideNotification
   * instead.
   */
  private Provider<MediaLoader> mediaNotificationProvider;

  /**
   * Unscoped MainPresenter factory, read only by mainViewModel.
   */
  private Provider<MainPresenter<MainView>> playbackCallbacks;

  /**
   * Cached MainScanView set as MainActivity's listener.
   */
  private Provider<MainScanView<MainView>> mainViewModel;

  /**
   * Unscoped SplashPresenterImpl factory, read only by splashViewModel.
   */
  private Provider<SplashPresenterImpl<SplashView>> audioQueue;

  private Provider<SplashPresenter<SplashView>> splashViewModel;

  /**
   * Unscoped VideoMenuPresenter factory, read only by playerViewModel.
   */
  private Provider<VideoMenuPresenter<VideoMenuView>> videoPlayerCache;

  /**
   * Cached VideoMenuContract that ActivityVideoPlayer receives as its media list.
   */
  private Provider<VideoMenuContract<VideoMenuView>> playerViewModel;

  /**
   * Unscoped NewVideoPresenterImpl factory, read only by newViewModel.
   */
  private Provider<NewVideoPresenterImpl<NewVideoView>> loggerProvider;

  /**
   * Cached NewVideoPresenter set on NewFragment.
   */
  private Provider<NewVideoPresenter<NewVideoView>> newViewModel;

  /**
   * Unscoped SearchPresenter2 factory, read only by searchViewModel.
   */
  private Provider<SearchPresenter2<SearchView>> localMediaProvider;

  /**
   * Cached SearchPresenter set on SearchFragment.
   */
  private Provider<SearchPresenter<SearchView>> searchViewModel;

  /**
   * Factory for the ui.videolist presenter, which is not the app.video presenter in pageProvider.
   * It takes only the settings, disposable and Context providers.
   */
  private Provider<ui.videolist.VideoListPresenterImpl<ui.videolist.VideoListView>> videoProvider;

  /**
   * Cached ui.videolist presenter set on VideoFragment.
   */
  private Provider<ui.videolist.VideoListPresenter<ui.videolist.VideoListView>> videoViewModel;

  /**
   * Unscoped PlaylistDialogPresenter factory, read only by playlistViewModel.
   */
  private Provider<PlaylistDialogPresenter<PlayListState>> scanProvider;

  /**
   * Cached ValueProvider set on PlayListFragment.
   */
  private Provider<ValueProvider<PlayListState>> playlistViewModel;

  /**
   * Unscoped VideoToPlaylistPresenter factory, read only by videoToPlaylistViewModel.
   */
  private Provider<VideoToPlaylistPresenter<VideoToPlaylistMvpView>> folderProvider;

  /**
   * Cached presenter set on VideoToPlaylistActivity.
   */
  private Provider<VideoToPlaylistMvpPresenter<VideoToPlaylistMvpView>> videoToPlaylistViewModel;

  /**
   * Unscoped PlaylistDetailPresenter factory that feeds both playlistDetailViewModel and
   * playlistDetailHelper. Each of those caches asks it on its own first get().
   */
  private Provider<PlaylistDetailPresenter<PlaylistDetailState>> folderNavigator;

  /**
   * Cached LazyProvider from SingleFactory. PlaylistDetailFragment receives it as its playlist
   * presenter.
   */
  private Provider<LazyProvider<PlaylistDetailState>> playlistDetailViewModel;

  /**
   * AppComponent kept for the direct repository lookups in the injectX helpers and in
   * provideNotification.
   */
  private final AppComponent serviceModule;

  /**
   * Module kept for the AppProviderFactory.provide calls in the injectX helpers and in
   * provideNotification.
   */
  private final AppModule appModule;

  /**
   * Only Builder.build calls this, after both arguments have been checked non-null. The fields are
   * stored for later injectX calls, while initialize works from the parameters.
   */
  private VideoPlayerComponent(AppModule appModuleParam, AppComponent serviceModuleParam) {
    this.serviceModule = serviceModuleParam;
    this.appModule = appModuleParam;
    initialize(appModuleParam, serviceModuleParam);
  }

  /**
   * Both appModule and serviceModule must be set on the returned Builder before build, or build
   * throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each factory keeps the Provider reference it is given at create time, so a provider field must
   * be assigned before any line that passes it. For example, moving contextProvider below
   * databaseProvider would hand ClientFactory a null. Base and presenter providers stay unscoped,
   * and caching happens only at the outer DoubleCheck layer around each module factory.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam, final AppComponent serviceModuleParam) {
    // Assigned first because almost every factory below takes it.
    this.settingsProvider = new SettingsProvider(serviceModuleParam);
    this.preferencesProvider = AppProviderFactory.create(appModuleParam);
    this.contextProvider = ContextFactory.create(appModuleParam);
    // Needs contextProvider from the line above.
    this.databaseProvider = ClientFactory.create(appModuleParam, this.contextProvider);
    this.serviceProvider = new ServiceProvider(serviceModuleParam);
    // Needs both contextProvider and settingsProvider, so it comes after them.
    this.mediaNotificationProvider = ManagerFactory.create(appModuleParam, this.contextProvider, this.settingsProvider);
    // Runs last among the base-dependent lines because it takes all six base providers.
    this.playbackCallbacks = MainPresenterFactory.create(this.settingsProvider, this.preferencesProvider, this.contextProvider, this.databaseProvider, this.serviceProvider, this.mediaNotificationProvider);
    // DoubleCheck builds the MainPresenter through playbackCallbacks and SourceFactory on the
    // first get(), then returns that same object. Two MainActivity injections from one component
    // therefore receive one listener.
    this.mainViewModel = DoubleCheck.provider(SourceFactory.create(appModuleParam, this.playbackCallbacks));
    this.audioQueue = SplashPresenterFactory.create(this.settingsProvider, this.preferencesProvider, this.contextProvider);
    // The same caching pattern as mainViewModel. One SplashPresenter is built on first use and
    // reused for every SplashActivity this component injects.
    this.splashViewModel = DoubleCheck.provider(ListenerFactory.create(appModuleParam, this.audioQueue));
    // The same pattern as the pair above: unscoped presenter factory, then a cached module
    // wrapper.
    this.videoPlayerCache = VideoMenuPresenterFactory.create(this.settingsProvider, this.preferencesProvider, this.contextProvider);
    this.playerViewModel = DoubleCheck.provider(QueryFactory.create(appModuleParam, this.videoPlayerCache));
    this.loggerProvider = NewVideoPresenterFactory.create(this.settingsProvider, this.preferencesProvider, this.contextProvider);
    this.newViewModel = DoubleCheck.provider(EmitterFactory.create(appModuleParam, this.loggerProvider));
    this.localMediaProvider = SearchPresenter2Factory.create(this.settingsProvider, this.preferencesProvider, this.contextProvider);
    this.searchViewModel = DoubleCheck.provider(HandlerFactory.create(appModuleParam, this.localMediaProvider));
    this.videoProvider = ui.videolist.VideoListPresenterFactory.create(this.settingsProvider, this.preferencesProvider, this.contextProvider);
    this.videoViewModel = DoubleCheck.provider(VideoListPresenterProviderFactory.create(appModuleParam, this.videoProvider));
    this.scanProvider = PlaylistDialogPresenterFactory.create(this.settingsProvider, this.preferencesProvider, this.contextProvider);
    this.playlistViewModel = DoubleCheck.provider(ValueProviderFactory.create(appModuleParam, this.scanProvider));
    this.folderProvider = VideoToPlaylistPresenterFactory.create(this.settingsProvider, this.preferencesProvider, this.contextProvider);
    this.videoToPlaylistViewModel = DoubleCheck.provider(TransformerFactory.create(appModuleParam, this.folderProvider));
    // folderNavigator has no cache, so the two DoubleChecks below each call its get() on their own
    // first use, independently of each other.
    this.folderNavigator = PlaylistDetailPresenterFactory.create(this.settingsProvider, this.preferencesProvider, this.contextProvider);
    this.playlistDetailViewModel = DoubleCheck.provider(SingleFactory.create(appModuleParam, this.folderNavigator));
    this.playlistDetailHelper = DoubleCheck.provider(FlowableFactory.create(appModuleParam, this.folderNavigator));
    this.mediaSource = FolderVideoPresenterFactory.create(this.settingsProvider, this.preferencesProvider, this.contextProvider);
    this.folderViewModel = DoubleCheck.provider(ObservableResultFactory.create(appModuleParam, this.mediaSource));
    // trashRepository feeds two caches in the same way as folderNavigator.
    this.trashRepository = FolderDetailPresenterProvider.create(this.settingsProvider, this.preferencesProvider, this.contextProvider);
    this.folderDetailA = DoubleCheck.provider(VideoListSubjectFactory.create(appModuleParam, this.trashRepository));
    this.folderDetailB = DoubleCheck.provider(FolderVideoListSubjectFactory.create(appModuleParam, this.trashRepository));
    // Uses the same six base providers as MainPresenter, so it must stay below all of them.
    this.pageProvider = VideoListPresenterFactory.create(this.settingsProvider, this.preferencesProvider, this.contextProvider, this.databaseProvider, this.serviceProvider, this.mediaNotificationProvider);
    this.settingsViewModel = DoubleCheck.provider(ParserFactory.create(appModuleParam, this.pageProvider));
    // Only two providers are passed, so IntroductionPresenter is built without Context.
    this.sortProvider = IntroductionPresenterFactory.create(this.settingsProvider, this.preferencesProvider);
    this.sdCardProvider = DoubleCheck.provider(SubscriberFactory.create(appModuleParam, this.sortProvider));
    this.equalizerProvider = EqualizerPresenterFactory.create(this.settingsProvider, this.preferencesProvider, this.contextProvider);
    this.equalizerViewModel = DoubleCheck.provider(EqualizerCallbacksFactory.create(appModuleParam, this.equalizerProvider));
    this.audioEffectProvider = AddToPlaylistPresenter_Factory.create(this.settingsProvider, this.preferencesProvider, this.contextProvider);
    this.allVideoViewModel = DoubleCheck.provider(AddToPlaylistContractFactory.create(appModuleParam, this.audioEffectProvider));
    this.themeProvider = FolderDetailPresenterFactory.create(this.settingsProvider, this.preferencesProvider, this.contextProvider);
    this.privateDetailProvider = DoubleCheck.provider(ObserverFactory.create(appModuleParam, this.themeProvider));
    // Scoped, so songPresenter and queueProvider below both receive the same cached
    // PublishSubject<String> once it is first requested.
    this.pathProvider = DoubleCheck.provider(NameFactory.create(appModuleParam));
    // Reads pathProvider and mediaNotificationProvider, so it has to come after both.
    this.songPresenter = SongPresenterFactory.create(this.settingsProvider, this.preferencesProvider, this.pathProvider, this.contextProvider, this.mediaNotificationProvider);
    // songViewModel and homeViewModel below both wrap songPresenter but keep separate caches.
    this.songViewModel = DoubleCheck.provider(ProcessorFactory.create(appModuleParam, this.songPresenter));
    this.homeViewModel = DoubleCheck.provider(ValidatorFactory.create(appModuleParam, this.songPresenter));
    // FolderPresenter also takes pathProvider, so both song-side factories read from the one
    // cached subject.
    this.queueProvider = FolderPresenterFactory.create(this.settingsProvider, this.preferencesProvider, this.pathProvider, this.contextProvider);
    this.folderSongViewModel = DoubleCheck.provider(ResponseFactory.create(appModuleParam, this.queueProvider));
  }

  /**
   * Each public inject method returns nothing and forwards to a private helper. The helper's
   * returned instance is the same object passed in, so it is discarded.
   */
  @Override
  public void inject(AllVideoActivity allVideoActivity) {
    injectAllVideo2(allVideoActivity);
  }

  @Override
  public void inject(VideoToPlaylistActivity videoToPlaylistActivity) {
    injectVideoToPlaylist2(videoToPlaylistActivity);
  }

  @Override
  public void inject(MediaTrashFragment mediaTrashFragment) {
    injectMediaTrash2(mediaTrashFragment);
  }

  @Override
  public void inject(FavoritesFragment favoritesFragment) {
    injectFavorites2(favoritesFragment);
  }

  /**
   * This method has its own name rather than being an overload of inject.
   */
  @Override
  public void injectPinFragment(PinFragment pinFragment) {
    injectPin2(pinFragment);
  }

  @Override
  public void inject(SongFragment2 songFragment2) {
    injectSongFragment22(songFragment2);
  }

  @Override
  public void inject(ThemeEffectActivity themeEffectActivity) {
    injectThemeEffect2(themeEffectActivity);
  }

  @Override
  public void inject(PlayerMusicActivity playerMusicActivity) {
    injectPlayerMusic2(playerMusicActivity);
  }

  @Override
  public void inject(SplashActivity splashActivity) {
    injectSplash2(splashActivity);
  }

  @Override
  public void inject(SortByDialog sortByDialog) {
    injectSortBy2(sortByDialog);
  }

  @Override
  public void inject(IntroductionSDCardFragment introductionSDCardFragment) {
    injectSdCard(introductionSDCardFragment);
  }

  @Override
  public void inject(FloatingPlayerActivity floatingPlayerActivity) {
    injectFloatingPlayer2(floatingPlayerActivity);
  }

  @Override
  public void inject(MusicFragment musicFragment) {
    injectMusic2(musicFragment);
  }

  @Override
  public void inject(FolderSongFragment folderSongFragment) {
    injectFolderSong2(folderSongFragment);
  }

  @Override
  public void inject(SearchFragment searchFragment) {
    injectSearch2(searchFragment);
  }

  @Override
  public void inject(FolderDetailFragment folderDetailFragment) {
    injectFolderDetail2(folderDetailFragment);
  }

  @Override
  public void inject(ScanFragment scanFragment) {
    injectScan2(scanFragment);
  }

  @Override
  public void inject(HomeFragment homeFragment) {
    injectHome2(homeFragment);
  }

  @Override
  public void inject(PrivateDetailFragment privateDetailFragment) {
    injectPrivateDetail2(privateDetailFragment);
  }

  @Override
  public void inject(PlayListFragment playListFragment) {
    injectPlayList2(playListFragment);
  }

  @Override
  public void inject(ChangeThemeActivity2 changeThemeActivity2) {
    injectChangeTheme2(changeThemeActivity2);
  }

  @Override
  public void inject(FolderFragment folderFragment) {
    injectFolder2(folderFragment);
  }

  @Override
  public void inject(SettingFragment settingFragment) {
    injectSetting2(settingFragment);
  }

  @Override
  public void inject(ActivityVideoPlayer videoPlayer) {
    injectVideoPlayer2(videoPlayer);
  }

  @Override
  public void inject(MainActivity activity) {
    injectMain2(activity);
  }

  @Override
  public void inject(PlaylistDetailFragment playlistDetailFragment) {
    injectPlaylistDetail2(playlistDetailFragment);
  }

  @Override
  public void inject(VideoFragment videoFragment) {
    injectVideo2(videoFragment);
  }

  @Override
  public void inject(EqualizerActivity equalizerActivity) {
    injectEqualizer2(equalizerActivity);
  }

  @Override
  public void inject(FloatingVideoActivity floatingVideoActivity) {
    injectFloatingVideo2(floatingVideoActivity);
  }

  @Override
  public void inject(NewFragment newFragment) {
    injectNew2(newFragment);
  }

  @Override
  public void inject(FolderSongDetailFragment folderSongDetailFragment) {
    injectFolderSongDetail2(folderSongDetailFragment);
  }

  /**
   * This method also has its own name rather than being an inject overload.
   */
  @Override
  public void injectAddToPrivateFragment(AddToPrivatelFragment addToPrivatelFragment) {
    injectAddToPrivate2(addToPrivatelFragment);
  }

  @Override
  public void inject(PlaylistSongFragment playlistSongFragment) {
    injectPlaylistSong2(playlistSongFragment);
  }

  /**
   * Builds a MediaLoader directly from the module rather than through
   * mediaNotificationProvider. Each call asks ContextFactory and the app component again.
   */
  private MediaLoader provideNotification() {
    // The DataAccess argument is the same value settingsProvider would return, but here it is read
    // directly from serviceModule. A null from the AppComponent throws NullPointerException before
    // ManagerFactory is reached.
    return ManagerFactory.provideManager(appModule, ContextFactory.provideContext(appModule), Preconditions.checkNotNull(serviceModule.getRepositoryComponent(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Sets the presenter field from the AppComponent's repository, then the router field from
   * AppProviderFactory.provide, which does not go through preferencesProvider. If
   * getRepositoryComponent returns null, checkNotNull throws and the router field stays unset.
   */
  private ChangeThemeActivity2 injectChangeTheme2(ChangeThemeActivity2 instance) {
    ChangeThemeActivity2Injector.injectPresenter(instance, Preconditions.checkNotNull(serviceModule.getRepositoryComponent(), "Cannot return null from a non-@Nullable component method"));
    ChangeThemeActivity2Injector.injectRouter(instance, AppProviderFactory.provide(appModule));
    return instance;
  }

  /**
   * The two cached subjects are set first. If getRepositoryComponent then returns null,
   * checkNotNull throws, the fragment keeps its list fields, and settings and playlist manager
   * stay unset.
   */
  private FolderDetailFragment injectFolderDetail2(FolderDetailFragment instance) {
    FolderDetailFieldInjector.setVideoList(instance, this.folderDetailA.get());
    FolderDetailFieldInjector.setSelectedVideos(instance, this.folderDetailB.get());
    FolderDetailFieldInjector.setSettings(instance, Preconditions.checkNotNull(serviceModule.getRepositoryComponent(), "Cannot return null from a non-@Nullable component method"));
    FolderDetailFieldInjector.setPlaylistManager(instance, AppProviderFactory.provide(appModule));
    return instance;
  }

  /**
   * Repository and module values are set first, then the cached FolderPresenter. The first
   * FolderFragment injection is where that presenter gets built.
   */
  private FolderFragment injectFolder2(FolderFragment instance) {
    FolderFragmentSetters.setRepository(instance, Preconditions.checkNotNull(serviceModule.getRepositoryComponent(), "Cannot return null from a non-@Nullable component method"));
    FolderFragmentSetters.setSubscriptions(instance, AppProviderFactory.provide(appModule));
    FolderFragmentSetters.setPresenter(instance, this.folderViewModel.get());
    return instance;
  }

  /**
   * Only two fields are set, both taken directly from the components. No presenter is involved.
   */
  private MediaTrashFragment injectMediaTrash2(MediaTrashFragment instance) {
    MediaTrashFragmentSetters.setPlaylist(instance, Preconditions.checkNotNull(serviceModule.getRepositoryComponent(), "Cannot return null from a non-@Nullable component method"));
    MediaTrashFragmentSetters.setPlayer(instance, AppProviderFactory.provide(appModule));
    return instance;
  }

  /**
   * Sets the favorites and scheduler fields without any cached presenter, so nothing is shared
   * through this component.
   */
  private PlayerMusicActivity injectPlayerMusic2(PlayerMusicActivity instance) {
    PlayerMusicActivity_MembersInjector.injectFavoritesManager(instance, Preconditions.checkNotNull(serviceModule.getRepositoryComponent(), "Cannot return null from a non-@Nullable component method"));
    PlayerMusicActivity_MembersInjector.injectSchedulerProvider(instance, AppProviderFactory.provide(appModule));
    return instance;
  }

  /**
   * The first call builds the VideoMenuPresenter through playerViewModel. Later
   * ActivityVideoPlayer injections reuse it, while the controller and listener values are
   * requested again each time.
   */
  private ActivityVideoPlayer injectVideoPlayer2(ActivityVideoPlayer instance) {
    ActivityVideoPlayerInjector.injectPlayerMediaList(instance, this.playerViewModel.get());
    ActivityVideoPlayerInjector.injectPlayerController(instance, Preconditions.checkNotNull(serviceModule.getRepositoryComponent(), "Cannot return null from a non-@Nullable component method"));
    ActivityVideoPlayerInjector.injectPlayerListener(instance, AppProviderFactory.provide(appModule));
    return instance;
  }

  /**
   * Sets a repository and a module value, with no presenter.
   */
  private FolderSongDetailFragment injectFolderSongDetail2(
      FolderSongDetailFragment instance) {
    FolderSongDetailFragment_MembersInjector.injectSongRepo(instance, Preconditions.checkNotNull(serviceModule.getRepositoryComponent(), "Cannot return null from a non-@Nullable component method"));
    FolderSongDetailFragment_MembersInjector.injectDisposables(instance, AppProviderFactory.provide(appModule));
    return instance;
  }

  /**
   * VideoFragment receives the cached ui.videolist presenter, so repeated injections from one
   * component share it.
   */
  private VideoFragment injectVideo2(VideoFragment instance) {
    VideoFragmentPresenterInjector.injectPresenter(instance, this.videoViewModel.get());
    return instance;
  }

  /**
   * NewFragment receives the cached NewVideoPresenter.
   */
  private NewFragment injectNew2(NewFragment instance) {
    NewFragmentPresenterSetter.setPresenter(instance, this.newViewModel.get());
    return instance;
  }

  /**
   * SearchFragment receives the cached SearchPresenter.
   */
  private SearchFragment injectSearch2(SearchFragment instance) {
    SearchFragment_MembersInjector.injectPresenter(instance, this.searchViewModel.get());
    return instance;
  }

  /**
   * The presenter comes from homeViewModel, not songViewModel, even though both wrap
   * songPresenter.
   */
  private HomeFragment injectHome2(HomeFragment instance) {
    HomeFragment_MembersInjector.injectMusicRepository(instance, Preconditions.checkNotNull(serviceModule.getRepositoryComponent(), "Cannot return null from a non-@Nullable component method"));
    HomeFragment_MembersInjector.injectDisposables(instance, AppProviderFactory.provide(appModule));
    HomeFragment_MembersInjector.injectPresenter(instance, this.homeViewModel.get());
    return instance;
  }

  /**
   * Uses the same two sources as injectChangeTheme2, through a different injector class.
   */
  private ThemeEffectActivity injectThemeEffect2(ThemeEffectActivity instance) {
    ThemeEffectActivityInjector.injectPresenter(instance, Preconditions.checkNotNull(serviceModule.getRepositoryComponent(), "Cannot return null from a non-@Nullable component method"));
    ThemeEffectActivityInjector.injectRouter(instance, AppProviderFactory.provide(appModule));
    return instance;
  }

  /**
   * The presenter is the cached FolderListPresenter, whose factory shares pathProvider with the
   * song presenters.
   */
  private FolderSongFragment injectFolderSong2(FolderSongFragment instance) {
    FolderSongFragment_MembersInjector.injectMusicRepository(instance, Preconditions.checkNotNull(serviceModule.getRepositoryComponent(), "Cannot return null from a non-@Nullable component method"));
    FolderSongFragment_MembersInjector.injectCompositeDisposable(instance, AppProviderFactory.provide(appModule));
    FolderSongFragment_MembersInjector.injectPresenter(instance, this.folderSongViewModel.get());
    return instance;
  }

  /**
   * Same two sources as injectMediaTrash2, through ScanFragmentSetters.
   */
  private ScanFragment injectScan2(ScanFragment instance) {
    ScanFragmentSetters.setPlaylist(instance, Preconditions.checkNotNull(serviceModule.getRepositoryComponent(), "Cannot return null from a non-@Nullable component method"));
    ScanFragmentSetters.setPlayer(instance, AppProviderFactory.provide(appModule));
    return instance;
  }

  /**
   * Uses PrivateDetailSetters to set the repository and module value, with no presenter.
   */
  private AddToPrivatelFragment injectAddToPrivate2(AddToPrivatelFragment instance) {
    PrivateDetailSetters.setFolderPresenter(instance, Preconditions.checkNotNull(serviceModule.getRepositoryComponent(), "Cannot return null from a non-@Nullable component method"));
    PrivateDetailSetters.setSongSelector(instance, AppProviderFactory.provide(appModule));
    return instance;
  }

  /**
   * The fragment receives the cached Presenter, built on first use from
   * IntroductionPresenterFactory with only two base providers.
   */
  private IntroductionSDCardFragment injectSdCard(
      IntroductionSDCardFragment instance) {
    IntroductionSDCardFragmentInjector.injectPresenter(instance, this.sdCardProvider.get());
    return instance;
  }

  private SplashActivity injectSplash2(SplashActivity instance) {
    SplashActivity_MembersInjector.setPresenter(instance, this.splashViewModel.get());
    return instance;
  }

  /**
   * Sets only the repository from the AppComponent.
   */
  private PinFragment injectPin2(PinFragment instance) {
    PinSettingsInjector.inject(instance, Preconditions.checkNotNull(serviceModule.getRepositoryComponent(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Sets a repository and a module value, with no presenter.
   */
  private PlaylistSongFragment injectPlaylistSong2(PlaylistSongFragment instance) {
    PlaylistSongFragment_MembersInjector.injectPlaylistRepository(instance, Preconditions.checkNotNull(serviceModule.getRepositoryComponent(), "Cannot return null from a non-@Nullable component method"));
    PlaylistSongFragment_MembersInjector.injectDisposables(instance, AppProviderFactory.provide(appModule));
    return instance;
  }

  /**
   * The sort order field is the AppComponent's repository object. Nothing else is set.
   */
  private SortByDialog injectSortBy2(SortByDialog instance) {
    SortDialogBinder.setSortOrder(instance, Preconditions.checkNotNull(serviceModule.getRepositoryComponent(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * This is the only helper that calls provideNotification, so MusicFragment's MediaLoader is
   * built at each injection instead of coming from mediaNotificationProvider.
   */
  private MusicFragment injectMusic2(MusicFragment instance) {
    MusicFragment_MembersInjector.injectMediaLoader(instance, provideNotification());
    MusicFragment_MembersInjector.injectDialogHelper(instance, Preconditions.checkNotNull(serviceModule.getRepositoryComponent(), "Cannot return null from a non-@Nullable component method"));
    MusicFragment_MembersInjector.injectMediaHelper(instance, AppProviderFactory.provide(appModule));
    return instance;
  }

  /**
   * PlayListFragment receives the cached ValueProvider.
   */
  private PlayListFragment injectPlayList2(PlayListFragment instance) {
    PlayListFragmentInjector.injectPresenter(instance, this.playlistViewModel.get());
    return instance;
  }

  /**
   * EqualizerActivity receives the cached callbacks, built on first use from
   * EqualizerPresenterFactory.
   */
  private EqualizerActivity injectEqualizer2(EqualizerActivity instance) {
    EqualizerActivityBinder.bind(instance, this.equalizerViewModel.get());
    return instance;
  }

  /**
   * AllVideoActivity receives the cached AddToPlaylist contract.
   */
  private AllVideoActivity injectAllVideo2(AllVideoActivity instance) {
    AllVideoPresenterSetter.setPresenter(instance, this.allVideoViewModel.get());
    return instance;
  }

  /**
   * The store field receives the cached app.folder.mvp presenter.
   */
  private PrivateDetailFragment injectPrivateDetail2(PrivateDetailFragment instance) {
    PrivateDetailStoreSetter.setStore(instance, this.privateDetailProvider.get());
    return instance;
  }

  /**
   * The repository is set before the cached presenter. A null repository throws before the
   * presenter field is set, and before the presenter is built on a first call.
   */
  private SettingFragment injectSetting2(SettingFragment instance) {
    SettingFragmentFieldSetter.setSettings(instance, Preconditions.checkNotNull(serviceModule.getRepositoryComponent(), "Cannot return null from a non-@Nullable component method"));
    SettingFragmentFieldSetter.setPresenter(instance, this.settingsViewModel.get());
    return instance;
  }

  /**
   * Sets a repository and a module value, with no presenter.
   */
  private FavoritesFragment injectFavorites2(FavoritesFragment instance) {
    FavoritesFragment_MembersInjector.injectSongManager(instance, Preconditions.checkNotNull(serviceModule.getRepositoryComponent(), "Cannot return null from a non-@Nullable component method"));
    FavoritesFragment_MembersInjector.injectDisposables(instance, AppProviderFactory.provide(appModule));
    return instance;
  }

  /**
   * The two presenter fields come from separate caches over the same unscoped folderNavigator, so
   * each cache draws its own value from that factory on first use.
   */
  private PlaylistDetailFragment injectPlaylistDetail2(PlaylistDetailFragment instance) {
    PlaylistDetailFragmentInjector.injectRepository(instance, Preconditions.checkNotNull(serviceModule.getRepositoryComponent(), "Cannot return null from a non-@Nullable component method"));
    PlaylistDetailFragmentInjector.injectPlaylistManager(instance, AppProviderFactory.provide(appModule));
    PlaylistDetailFragmentInjector.injectPlaylistPresenter(instance, this.playlistDetailViewModel.get());
    PlaylistDetailFragmentInjector.injectSongPresenter(instance, this.playlistDetailHelper.get());
    return instance;
  }

  /**
   * Only the player controller is set, from the AppComponent's repository.
   */
  private FloatingPlayerActivity injectFloatingPlayer2(
      FloatingPlayerActivity instance) {
    FloatingPlayerFieldSetter.setPlayerController(instance, Preconditions.checkNotNull(serviceModule.getRepositoryComponent(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * VideoToPlaylistActivity receives the cached presenter.
   */
  private VideoToPlaylistActivity injectVideoToPlaylist2(VideoToPlaylistActivity instance) {
    VideoToPlaylistActivityInjector.setPresenter(instance, this.videoToPlaylistViewModel.get());
    return instance;
  }

  /**
   * Repository and module values come first, then the cached presenter from songViewModel.
   */
  private SongFragment2 injectSongFragment22(SongFragment2 instance) {
    SongFragment2_MembersInjector.injectSongModel(instance, Preconditions.checkNotNull(serviceModule.getRepositoryComponent(), "Cannot return null from a non-@Nullable component method"));
    SongFragment2_MembersInjector.injectCompositeDisposable(instance, AppProviderFactory.provide(appModule));
    SongFragment2_MembersInjector.injectPresenter(instance, this.songViewModel.get());
    return instance;
  }

  /**
   * Passes only the AppComponent's repository to FloatingVideoActivityInjector.
   */
  private FloatingVideoActivity injectFloatingVideo2(FloatingVideoActivity instance) {
    FloatingVideoActivityInjector.inject(instance, Preconditions.checkNotNull(serviceModule.getRepositoryComponent(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * On the first call, mainViewModel.get() builds the MainPresenter from all six base providers.
   * Later MainActivity injections reuse that listener.
   */
  private MainActivity injectMain2(MainActivity instance) {
    ActivityListenerSetter.setListener(instance, this.mainViewModel.get());
    return instance;
  }

  /**
   * Each build call creates a new VideoPlayerComponent with its own DoubleCheck caches, so cached
   * presenters are shared only within one built component.
   */
  public static final class Builder {
    private AppModule appModule;

    private AppComponent serviceModule;

    private Builder() {
    }

    /**
     * A null argument throws immediately. Calling this again replaces the earlier module.
     */
    public Builder appModule(AppModule appModuleParam) {
      this.appModule = Preconditions.checkNotNull(appModuleParam);
      return this;
    }

    /**
     * A null argument throws immediately. Calling this again replaces the earlier value.
     */
    public Builder serviceModule(AppComponent serviceModuleParam) {
      this.serviceModule = Preconditions.checkNotNull(serviceModuleParam);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException if either setter was never called, so a
     * component is never built with a missing module.
     */
    public ActivityInjector build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      Preconditions.checkBuilderRequirement(serviceModule, AppComponent.class);
      return new VideoPlayerComponent(appModule, serviceModule);
    }
  }

  /**
   * A static nested class, so it holds only the AppComponent and not the outer component. It keeps
   * no cache, and each get() repeats the lookup.
   */
  private static class SettingsProvider implements Provider<DataAccess> {
    private final AppComponent serviceModule;

    SettingsProvider(AppComponent serviceModule) {
      this.serviceModule = serviceModule;
    }

    @Override
    public DataAccess get() {
      // A null from the AppComponent becomes a NullPointerException carrying this message, raised
      // at the point where a factory asks for the value.
      return Preconditions.checkNotNull(serviceModule.getRepositoryComponent(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Like SettingsProvider, but it returns getViewModelComponent as the MediaFileProvider, again
   * without caching.
   */
  private static class ServiceProvider implements Provider<MediaFileProvider> {
    private final AppComponent serviceModule;

    ServiceProvider(AppComponent serviceModule) {
      this.serviceModule = serviceModule;
    }

    @Override
    public MediaFileProvider get() {
      // As in SettingsProvider, a null result throws NullPointerException when a factory first
      // asks for the value.
      return Preconditions.checkNotNull(serviceModule.getViewModelComponent(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
