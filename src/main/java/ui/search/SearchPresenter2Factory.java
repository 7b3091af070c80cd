/*
 * Creates SearchPresenter2 objects for a SearchView. The constructor or create() stores the
 * providers, which are each asked on every get() in the order data access, disposables, context,
 * and their values go straight into a new presenter.
 */
package ui.search;

import android.content.Context;
import app.data.facade.DataAccess;
import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Provider;
import search.SearchView;

/**
 * Builds a new presenter on every get(), asking each provider again; nothing is cached here.
 */
public final class SearchPresenter2Factory<V extends SearchView> implements Provider<SearchPresenter2<V>> {
  private final Provider<DataAccess> dataAccessProvider;

  /**
   * Asked per presenter, so presenters share a CompositeDisposable only if this provider hands
   * back the same one.
   */
  private final Provider<CompositeDisposable> disposablesProvider;

  private final Provider<Context> contextProvider;

  public SearchPresenter2Factory(Provider<DataAccess> dataAccessProvider,
      Provider<CompositeDisposable> disposablesProvider,
      Provider<Context> contextProvider) {
    this.dataAccessProvider = dataAccessProvider;
    this.disposablesProvider = disposablesProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SearchPresenter2<V> get() {
    return new SearchPresenter2<V>(dataAccessProvider.get(), disposablesProvider.get(), contextProvider.get());
  }

  /**
   * Same result as the constructor; the view type is fixed by the caller.
   */
  public static <V extends SearchView> SearchPresenter2Factory<V> create(Provider<DataAccess> dataAccessProvider,
      Provider<CompositeDisposable> disposablesProvider,
      Provider<Context> contextProvider) {
    return new SearchPresenter2Factory<V>(dataAccessProvider, disposablesProvider, contextProvider);
  }
}
