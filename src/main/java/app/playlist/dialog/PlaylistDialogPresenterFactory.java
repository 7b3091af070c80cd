/*
 * Adapts PlaylistDialogPresenter construction to the javax.inject Provider contract, so an
 * injector can ask for presenters on demand. The constructor stores three dependency providers,
 * and get() resolves them in the order data access, disposables, context before passing the values
 * to the presenter's constructor.
 */
package app.playlist.dialog;

import android.content.Context;
import app.data.facade.DataAccess;
import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Provider;

/**
 * Builds a new presenter on every get(), asking each provider again; nothing is cached here.
 */
public final class PlaylistDialogPresenterFactory<V extends PlayListState> implements Provider<PlaylistDialogPresenter<V>> {
  private final Provider<DataAccess> dataAccessProvider;

  /**
   * Whether presenters share one CompositeDisposable depends only on what this provider returns,
   * since get() asks it again for each presenter.
   */
  private final Provider<CompositeDisposable> disposablesProvider;

  private final Provider<Context> contextProvider;

  public PlaylistDialogPresenterFactory(Provider<DataAccess> dataAccessProvider,
      Provider<CompositeDisposable> disposablesProvider,
      Provider<Context> contextProvider) {
    this.dataAccessProvider = dataAccessProvider;
    this.disposablesProvider = disposablesProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PlaylistDialogPresenter<V> get() {
    return new PlaylistDialogPresenter<V>(dataAccessProvider.get(), disposablesProvider.get(), contextProvider.get());
  }

  /**
   * Static alternative to the constructor with the same arguments; V is fixed by the caller's
   * target type.
   */
  public static <V extends PlayListState> PlaylistDialogPresenterFactory<V> create(Provider<DataAccess> dataAccessProvider,
      Provider<CompositeDisposable> disposablesProvider,
      Provider<Context> contextProvider) {
    return new PlaylistDialogPresenterFactory<V>(dataAccessProvider, disposablesProvider, contextProvider);
  }
}
