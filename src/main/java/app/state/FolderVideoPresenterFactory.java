/*
 * Adapts FolderVideoPresenter construction to the javax.inject Provider contract, so an injector
 * can ask for presenters on demand. The constructor keeps three dependency providers, and get()
 * resolves them in the order data access, disposables, context before passing them to the
 * presenter's constructor.
 */
package app.state;

import android.content.Context;
import app.data.facade.DataAccess;
import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Provider;

/**
 * Builds a new presenter on every get(), asking each provider again; nothing is cached here.
 */
public final class FolderVideoPresenterFactory<V extends FolderVideoView> implements Provider<FolderVideoPresenter<V>> {
  private final Provider<DataAccess> dataAccessProvider;

  /**
   * Whether presenters share one CompositeDisposable depends only on what this provider returns,
   * since get() asks it each time.
   */
  private final Provider<CompositeDisposable> disposablesProvider;

  private final Provider<Context> contextProvider;

  public FolderVideoPresenterFactory(Provider<DataAccess> dataAccessProvider,
      Provider<CompositeDisposable> disposablesProvider,
      Provider<Context> contextProvider) {
    this.dataAccessProvider = dataAccessProvider;
    this.disposablesProvider = disposablesProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public FolderVideoPresenter<V> get() {
    return new FolderVideoPresenter<V>(dataAccessProvider.get(), disposablesProvider.get(), contextProvider.get());
  }

  /**
   * Static alternative to the constructor; V is fixed by the caller's target type.
   */
  public static <V extends FolderVideoView> FolderVideoPresenterFactory<V> create(Provider<DataAccess> dataAccessProvider,
      Provider<CompositeDisposable> disposablesProvider,
      Provider<Context> contextProvider) {
    return new FolderVideoPresenterFactory<V>(dataAccessProvider, disposablesProvider, contextProvider);
  }
}
