/*
 * Provider that builds a FolderPresenter from four providers, drawing a value from each on every
 * get call. The static create method only wraps the constructor. After construction, the injector
 * assigns sortKey a second time.
 */
package app.presenter;

import android.content.Context;

import app.data.facade.DataAccess;
import javax.inject.Provider;
import io.reactivex.disposables.CompositeDisposable;
import app.subject.PublishSubject;

public final class FolderPresenterFactory<V extends FolderListView> implements Provider {
  private final Provider<DataAccess> dbProvider;

  private final Provider<CompositeDisposable> schedulerProvider;

  private final Provider<PublishSubject<String>> sortKeyProvider;

  private final Provider<Context> contextProvider;

  public FolderPresenterFactory(Provider<DataAccess> dbProvider,
      Provider<CompositeDisposable> schedulerProvider,
      Provider<PublishSubject<String>> sortKeyProvider,
      Provider<Context> contextProvider) {
    this.dbProvider = dbProvider;
    this.schedulerProvider = schedulerProvider;
    this.sortKeyProvider = sortKeyProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public FolderPresenter<V> get() {
    FolderPresenter<V> instance = new FolderPresenter<V>(dbProvider.get(), schedulerProvider.get(), sortKeyProvider.get(), contextProvider.get());

    // sortKeyProvider.get() is called again here, so the field ends up holding this second value;
    // if the provider returns a new subject on each call, the one passed to the constructor is
    // replaced.
    FolderPresenterInjector.injectSortKey(instance, sortKeyProvider.get());
    return instance;
  }

  public static <V extends FolderListView> FolderPresenterFactory<V> create(
      Provider<DataAccess> dbProvider,
      Provider<CompositeDisposable> schedulerProvider,
      Provider<PublishSubject<String>> sortKeyProvider,
      Provider<Context> contextProvider) {
    return new FolderPresenterFactory<V>(dbProvider, schedulerProvider, sortKeyProvider, contextProvider);
  }
}
