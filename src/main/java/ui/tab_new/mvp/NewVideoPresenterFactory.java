/*
 * Builds a new NewVideoPresenterImpl on each get() call, using the DataAccess, CompositeDisposable
 * and Context taken from the three stored providers at that moment.
 */
package ui.tab_new.mvp;

import android.content.Context;

import javax.inject.Provider;

import app.data.facade.DataAccess;

public final class NewVideoPresenterFactory<V extends NewVideoView>
    implements Provider<NewVideoPresenterImpl<V>> {

  private final Provider<DataAccess> dataAccessProvider;
  private final Provider<io.reactivex.disposables.CompositeDisposable> disposablesProvider;
  private final Provider<Context> contextProvider;

  public NewVideoPresenterFactory(Provider<DataAccess> dataAccessProvider,
      Provider<io.reactivex.disposables.CompositeDisposable> disposablesProvider, Provider<Context> contextProvider) {
    this.dataAccessProvider = dataAccessProvider;
    this.disposablesProvider = disposablesProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Static helper that only forwards to the constructor, so the caller's view type V is inferred
   * at the call site.
   */
  public static <V extends NewVideoView> NewVideoPresenterFactory<V> create(
      Provider<DataAccess> dataAccessProvider, Provider<io.reactivex.disposables.CompositeDisposable> disposablesProvider,
      Provider<Context> contextProvider) {
    return new NewVideoPresenterFactory<>(dataAccessProvider, disposablesProvider,
        contextProvider);
  }

  /**
   * Each call asks every provider again, so two presenters share an instance only if a provider
   * returns the same object. The presenter constructor is package-private, which this same-package
   * factory can reach.
   */
  @Override
  public NewVideoPresenterImpl<V> get() {
    return new NewVideoPresenterImpl<>(dataAccessProvider.get(),
        disposablesProvider.get(), contextProvider.get());
  }
}
