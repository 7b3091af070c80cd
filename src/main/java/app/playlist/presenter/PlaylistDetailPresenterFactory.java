/*
 * Adapts PlaylistDetailPresenter construction to the javax.inject Provider contract, so an
 * injector can ask for presenters on demand. The constructor keeps three dependency providers, and
 * get() resolves them in the order data access, disposables, context before handing the values to
 * the presenter's constructor.
 */
package app.playlist.presenter;

import android.content.Context;
import app.data.facade.DataAccess;
import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Provider;

/**
 * Builds a new presenter on every get(), asking each provider again; nothing is cached here.
 */
public final class PlaylistDetailPresenterFactory<V extends PlaylistDetailState> implements Provider<PlaylistDetailPresenter<V>> {
  private final Provider<DataAccess> dataAccessProvider;

  /**
   * Whether presenters share one CompositeDisposable depends only on what this provider returns,
   * because get() asks it again each time.
   */
  private final Provider<CompositeDisposable> disposablesProvider;

  private final Provider<Context> contextProvider;

  public PlaylistDetailPresenterFactory(Provider<DataAccess> dataAccessProvider,
      Provider<CompositeDisposable> disposablesProvider,
      Provider<Context> contextProvider) {
    this.dataAccessProvider = dataAccessProvider;
    this.disposablesProvider = disposablesProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PlaylistDetailPresenter<V> get() {
    return new PlaylistDetailPresenter<V>(dataAccessProvider.get(), disposablesProvider.get(), contextProvider.get());
  }

  /**
   * Static alternative to the constructor; V is fixed by the caller's target type.
   */
  public static <V extends PlaylistDetailState> PlaylistDetailPresenterFactory<V> create(Provider<DataAccess> dataAccessProvider,
      Provider<CompositeDisposable> disposablesProvider,
      Provider<Context> contextProvider) {
    return new PlaylistDetailPresenterFactory<V>(dataAccessProvider, disposablesProvider, contextProvider);
  }
}
