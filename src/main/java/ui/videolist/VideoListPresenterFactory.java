/*
 * Creates a new VideoListPresenterImpl on each get(), reading the DataAccess, the
 * CompositeDisposable and the Context from its three providers at that moment. It caches nothing,
 * so two calls give two presenters with separate lists and selection state.
 */
package ui.videolist;

import android.content.Context;

import app.data.facade.DataAccess;

import javax.inject.Provider;

public final class VideoListPresenterFactory<V extends VideoListView> implements Provider<VideoListPresenterImpl<V>> {
  private final Provider<DataAccess> dataManagerProvider;

  /**
   * Despite its name, this supplies the CompositeDisposable the presenter uses to hold its
   * subscriptions.
   */
  private final Provider<io.reactivex.disposables.CompositeDisposable> schedulersProvider;

  private final Provider<Context> contextProvider;

  public VideoListPresenterFactory(Provider<DataAccess> dataManagerProvider,
      Provider<io.reactivex.disposables.CompositeDisposable> schedulersProvider, Provider<Context> contextProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulersProvider = schedulersProvider;
    this.contextProvider = contextProvider;
  }

  public static <V extends VideoListView> VideoListPresenterFactory<V> create(Provider<DataAccess> dataManagerProvider,
      Provider<io.reactivex.disposables.CompositeDisposable> schedulersProvider, Provider<Context> contextProvider) {
    return new VideoListPresenterFactory<>(dataManagerProvider, schedulersProvider, contextProvider);
  }

  @Override
  public VideoListPresenterImpl<V> get() {
    return new VideoListPresenterImpl<V>(dataManagerProvider.get(), schedulersProvider.get(), contextProvider.get());
  }
}
