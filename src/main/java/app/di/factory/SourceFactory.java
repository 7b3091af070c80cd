/*
 * Supplies MainScanView<MainView> by passing a MainPresenter for MainView to
 * AppModule.mainScanView. get() fetches the presenter from the provider and uses provideSource,
 * which makes the module call and rejects null for both get() and direct callers.
 */
package app.di.factory;

import app.mainscreen.MainPresenter;
import app.mainscreen.MainScanView;
import app.mainscreen.MainView;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SourceFactory implements Provider<MainScanView<MainView>> {
  private final AppModule module;

  private final Provider<MainPresenter<MainView>> provider;

  public SourceFactory(AppModule module, Provider<MainPresenter<MainView>> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public MainScanView<MainView> get() {
    return provideSource(module, provider.get());
  }

  public static SourceFactory create(AppModule module,
      Provider<MainPresenter<MainView>> provider) {
    return new SourceFactory(module, provider);
  }

  public static MainScanView<MainView> provideSource(AppModule module,
      MainPresenter<MainView> presenter) {
    // Throws NullPointerException when mainScanView returns null.
    return Preconditions.checkNotNull(module.mainScanView(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
