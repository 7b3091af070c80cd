/*
 * Provider that builds a VideoListPresenterImpl from six providers: five feed the constructor and
 * the media loader is injected into a field afterwards. Each get call asks every provider again
 * and returns a new presenter.
 */
package app.video;

import android.content.Context;

import app.data.facade.DataAccess;
import app.di.factory.MediaLoader;
import app.media.MediaFileProvider;
import io.reactivex.disposables.CompositeDisposable;
import app.settings.SettingsStore;

import javax.inject.Provider;

public final class VideoListPresenterFactory<V extends VideoListView> implements Provider {
  /**
   * Supplies the DataAccess model passed as the presenter's first constructor argument.
   */
  private final Provider<DataAccess> viewProvider;
  /**
   * Supplies the CompositeDisposable handed to the base presenter.
   */
  private final Provider<CompositeDisposable> schedulersProvider;
  private final Provider<Context> contextProvider;
  private final Provider<SettingsStore> settingsProvider;
  private final Provider<MediaFileProvider> mediaFileProvider;
  private final Provider<MediaLoader> mediaLoaderProvider;

  public VideoListPresenterFactory(Provider<DataAccess> viewProvider, Provider<CompositeDisposable> schedulersProvider, Provider<Context> contextProvider, Provider<SettingsStore> settingsProvider, Provider<MediaFileProvider> mediaFileProvider, Provider<MediaLoader> mediaLoaderProvider) {
    this.viewProvider = viewProvider;
    this.schedulersProvider = schedulersProvider;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.mediaFileProvider = mediaFileProvider;
    this.mediaLoaderProvider = mediaLoaderProvider;
  }

  @Override public VideoListPresenterImpl<V> get() {
    VideoListPresenterImpl<V> videoListPresenterImpl = 
        new VideoListPresenterImpl<>(viewProvider.get(), schedulersProvider.get(), contextProvider.get(), settingsProvider.get(), mediaFileProvider.get());
    // The media loader is set only after construction, so the constructor must not use videoModel;
    // refreshVideos reads it later.
    VideoListMembersInjector.<V>injectModel(videoListPresenterImpl, mediaLoaderProvider.get());
    return videoListPresenterImpl;
  }

  /**
   * Static form of the constructor that lets callers fix the view type V.
   */
  public static <V extends VideoListView> VideoListPresenterFactory<V> create(Provider<DataAccess> viewProvider, Provider<CompositeDisposable> schedulersProvider, Provider<Context> contextProvider, Provider<SettingsStore> settingsProvider, Provider<MediaFileProvider> mediaFileProvider, Provider<MediaLoader> mediaLoaderProvider) {
    return new VideoListPresenterFactory<V>(viewProvider, schedulersProvider, contextProvider, settingsProvider, mediaFileProvider, mediaLoaderProvider);
  }
}
