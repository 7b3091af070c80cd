/*
 * Makes a new IntroductionPresenter on each get(), passing it whatever the data access and
 * disposables providers return at that moment; the constructor and create() only store the two
 * providers.
 */
package sdcard;

import app.data.facade.DataAccess;
import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Provider;

/**
 * Builds a new presenter on every get(), asking each provider again; nothing is cached here.
 */
public final class IntroductionPresenterFactory<V extends IntroductionView> implements Provider<IntroductionPresenter<V>> {
  private final Provider<DataAccess> dataAccessProvider;

  private final Provider<CompositeDisposable> disposablesProvider;

  public IntroductionPresenterFactory(Provider<DataAccess> dataAccessProvider,
      Provider<CompositeDisposable> disposablesProvider) {
    this.dataAccessProvider = dataAccessProvider;
    this.disposablesProvider = disposablesProvider;
  }

  @Override
  public IntroductionPresenter<V> get() {
    // Data access is asked before disposables.
    return new IntroductionPresenter<V>(dataAccessProvider.get(), disposablesProvider.get());
  }

  /**
   * Static generic form of the constructor, so the caller fixes the view type.
   */
  public static <V extends IntroductionView> IntroductionPresenterFactory<V> create(Provider<DataAccess> dataAccessProvider,
      Provider<CompositeDisposable> disposablesProvider) {
    return new IntroductionPresenterFactory<V>(dataAccessProvider, disposablesProvider);
  }
}
