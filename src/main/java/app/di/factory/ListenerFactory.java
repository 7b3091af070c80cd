/*
 * Wires the splash presenter. get() pulls a SplashPresenterImpl from the provider and hands it to
 * provideListener, which asks AppModule for the SplashPresenter and rejects null. create builds
 * the same factory as the constructor, and provideListener can also be called directly when an
 * implementation is already at hand.
 */
package app.di.factory;

import com.quateren.videoplayer.ui.splash.SplashPresenter;
import com.quateren.videoplayer.ui.splash.SplashPresenterImpl;
import com.quateren.videoplayer.ui.splash.SplashView;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Turns a SplashPresenterImpl into the SplashPresenter binding via AppModule.splashPresenter.
 */
public final class ListenerFactory implements Provider<SplashPresenter<SplashView>> {
  private final AppModule module;

  /**
   * Consulted on each get() call; this factory never caches what it returns.
   */
  private final Provider<SplashPresenterImpl<SplashView>> provider;

  public ListenerFactory(AppModule module, Provider<SplashPresenterImpl<SplashView>> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public SplashPresenter<SplashView> get() {
    // Each call resolves the SplashPresenterImpl and calls the module again.
    return provideListener(module, provider.get());
  }

  /**
   * Static alias for the constructor that performs no lookups, so neither the module nor the
   * provider is touched until get().
   */
  public static ListenerFactory create(AppModule module,
      Provider<SplashPresenterImpl<SplashView>> provider) {
    return new ListenerFactory(module, provider);
  }

  public static SplashPresenter<SplashView> provideListener(AppModule module,
      SplashPresenterImpl<SplashView> presenter) {
    // Throws NullPointerException if splashPresenter returns null.
    return Preconditions.checkNotNull(module.splashPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
