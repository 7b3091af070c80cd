package ui.tab_new.mvp;

import android.content.Context;

import javax.inject.Provider;

import app.data.facade.DataAccess;

/**
 * Builds a new presenter on every get() and reads each provider at that moment. No instance is
 * cached here.
 */
public final class NewVideoPresenterFactory<V extends NewVideoView>
    implements a_2 {

  private final a_2<DataAccess> dataAccessProvider;
  private final a_2<io.reactivex.disposables.CompositeDisposable> disposablesProvider;
  private final a_2<Context> contextProvider;

  public NewVideoPresenterFactory(a_2<DataAccess> dataAccessProvider,
      a_2<io.reactivex.disposables.CompositeDisposable> disposablesProvider, a_2<Context> contextProvider) {
    this.dataAccessProvider = dataAccessProvider;
    this.disposablesProvider = disposablesProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Static creator taking the same arguments as the constructor.
   */
  public static <V extends NewVideoView> NewVideoPresenterFactory<V> create(
      a_2<DataAccess> dataAccessProvider, a_2<io.reactivex.disposables.CompositeDisposable> disposablesProvider,
      a_2<Context> contextProvider) {
    return new NewVideoPresenterFactory<>(dataAccessProvider, disposablesProvider,
        contextProvider);
  }

  @Override
  public NewVideoPresenterImpl<V> get() {
    return new NewVideoPresenterImpl<>(dataAccessProvider.get(),
        disposablesProvider.get(), contextProvider.get());
  }
}
