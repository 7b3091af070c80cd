/*
 * Dependency-injection Provider that builds a new AddToPlaylistPresenter on every get call, taking
 * the data access, disposable container and context from their own providers at that moment.
 * Nothing is cached, so two get calls give two separate presenters. The static create method only
 * wraps the three providers in a new factory.
 */
package app.playlist.add;

import android.content.Context;

import app.data.facade.DataAccess;

import javax.inject.Provider;

public final class AddToPlaylistPresenter_Factory<V extends AddToPlaylistViewContract> implements Provider<AddToPlaylistPresenter<V>> {
  private final Provider<DataAccess> dataManagerProvider;

  private final Provider<io.reactivex.disposables.CompositeDisposable> schedulerProvider;

  private final Provider<Context> contextProvider;

  public AddToPlaylistPresenter_Factory(Provider<DataAccess> dataManagerProvider,
      Provider<io.reactivex.disposables.CompositeDisposable> schedulerProvider, Provider<Context> contextProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AddToPlaylistPresenter<V> get() {
    return new AddToPlaylistPresenter<V>(dataManagerProvider.get(), schedulerProvider.get(), contextProvider.get());
  }

  public static <V extends AddToPlaylistViewContract> AddToPlaylistPresenter_Factory<V> create(
      Provider<DataAccess> dataManagerProvider, Provider<io.reactivex.disposables.CompositeDisposable> schedulerProvider,
      Provider<Context> contextProvider) {
    return new AddToPlaylistPresenter_Factory<V>(dataManagerProvider, schedulerProvider, contextProvider);
  }
}
