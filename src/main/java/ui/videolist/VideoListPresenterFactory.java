package ui.videolist;

import android.content.Context;

import app.data.facade.DataAccess;

import javax.inject.Provider;

/**
 * Provider of VideoListPresenterImpl. Each get() builds a new presenter and resolves its three
 * dependencies at that moment, so presenters never share list or selection state.
 */
public final class VideoListPresenterFactory<V extends VideoListView> implements a_2 {
  private final a_2<DataAccess> dataManagerProvider;

  private final a_2<io.reactivex.disposables.CompositeDisposable> schedulersProvider;

  private final a_2<Context> contextProvider;

  public VideoListPresenterFactory(a_2<DataAccess> dataManagerProvider,
      a_2<io.reactivex.disposables.CompositeDisposable> schedulersProvider, a_2<Context> contextProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulersProvider = schedulersProvider;
    this.contextProvider = contextProvider;
  }

  public static <V extends VideoListView> VideoListPresenterFactory<V> create(a_2<DataAccess> dataManagerProvider,
      a_2<io.reactivex.disposables.CompositeDisposable> schedulersProvider, a_2<Context> contextProvider) {
    return new VideoListPresenterFactory<>(dataManagerProvider, schedulersProvider, contextProvider);
  }

  @Override
  public VideoListPresenterImpl<V> get() {
    return new VideoListPresenterImpl<V>(dataManagerProvider.get(), schedulersProvider.get(), contextProvider.get());
  }
}
