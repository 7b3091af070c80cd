/*
 * Builds a new FolderDetailPresenter2 on each get() call from three providers. It then sets the
 * presenter's dataManager field through FolderDetailPresenterInjector, because the constructor
 * passes that object only to the base class. create is a static shortcut for the constructor.
 */
package app.folder.mvp;

import android.content.Context;

import app.data.facade.DataAccess;

import javax.inject.Provider;

public final class FolderDetailPresenterFactory <V extends FolderDetailView> implements Provider<FolderDetailPresenter2<V>> {
  private final Provider<DataAccess> dataManagerProvider;

  private final Provider<io.reactivex.disposables.CompositeDisposable> navigatorProvider;

  private final Provider<Context> contextProvider;

  public FolderDetailPresenterFactory(Provider<DataAccess> dataManagerProvider,
      Provider<io.reactivex.disposables.CompositeDisposable> navigatorProvider, Provider<Context> contextProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.navigatorProvider = navigatorProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public FolderDetailPresenter2<V> get() {
    FolderDetailPresenter2<V> instance =
        new FolderDetailPresenter2<>(dataManagerProvider.get(), navigatorProvider.get(), contextProvider.get());
    // dataManagerProvider is queried a second time here, so the base class and the field share one
    // object only if the provider returns the same instance.
    FolderDetailPresenterInjector.injectDataManager(instance, dataManagerProvider.get());
    return instance;
  }

  public static <V extends FolderDetailView > FolderDetailPresenterFactory<V> create(
      Provider<DataAccess> dataManagerProvider,
      Provider<io.reactivex.disposables.CompositeDisposable> navigatorProvider, Provider<Context> contextProvider) {
    return new FolderDetailPresenterFactory<V>(dataManagerProvider, navigatorProvider, contextProvider);
  }
}
