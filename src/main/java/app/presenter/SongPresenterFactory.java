/*
 * Provider that builds a SongPresenter from five providers, drawing a value from each on every get
 * call. The constructor takes four of them; the MediaLoader adapter is set afterwards through the
 * injector, and sortKey is assigned a second time. The static create method only wraps the
 * constructor.
 */
package app.presenter;

import android.content.Context;

import app.data.facade.DataAccess;
import javax.inject.Provider;
import app.di.factory.MediaLoader;
import io.reactivex.disposables.CompositeDisposable;
import app.subject.PublishSubject;

public final class SongPresenterFactory<V extends SongListView> implements Provider {
  private final Provider<DataAccess> dbProvider;

  private final Provider<CompositeDisposable> schedulerProvider;

  private final Provider<PublishSubject<String>> sortKeyProvider;

  private final Provider<Context> contextProvider;

  private final Provider<MediaLoader> adapterProvider;

  public SongPresenterFactory(Provider<DataAccess> dbProvider,
      Provider<CompositeDisposable> schedulerProvider,
      Provider<PublishSubject<String>> sortKeyProvider, Provider<Context> contextProvider,
      Provider<MediaLoader> adapterProvider) {
    this.dbProvider = dbProvider;
    this.schedulerProvider = schedulerProvider;
    this.sortKeyProvider = sortKeyProvider;
    this.contextProvider = contextProvider;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public SongPresenter<V> get() {
    SongPresenter<V> instance = new SongPresenter<V>(dbProvider.get(), schedulerProvider.get(), sortKeyProvider.get(), contextProvider.get());

    // The adapter is not a constructor argument, so it is only set here; before this line the
    // field is null.
    SongPresenterInjector.injectAdapter(instance, adapterProvider.get());
    // sortKeyProvider.get() is called again, so the presenter keeps this second value rather than
    // the one given to the constructor.
    SongPresenterInjector.injectSortKey(instance, sortKeyProvider.get());
    return instance;
  }

  public static <V extends SongListView> SongPresenterFactory<V> create(Provider<DataAccess> dbProvider,
      Provider<CompositeDisposable> schedulerProvider,
      Provider<PublishSubject<String>> sortKeyProvider, Provider<Context> contextProvider,
      Provider<MediaLoader> adapterProvider) {
    return new SongPresenterFactory<V>(dbProvider, schedulerProvider, sortKeyProvider, contextProvider, adapterProvider);
  }
}
