/*
 * Turns an EqualizerPresenter into the EqualizerCallbacks contract. get() pulls a presenter from
 * the injected provider and passes it, with the module, to provide(), which lets the module do the
 * binding and rejects a null result.
 */
package di;

import app.di.factory.AppModule;
import com.quateren.videoplayer.ui.equalizer.EqualizerPresenter;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mvp.EqualizerCallbacks;
import mvp.EqualizerView;

/**
 * Binds EqualizerPresenter to the contract EqualizerActivity holds, via AppModule.equalizerCallbacks.
 */
public final class EqualizerCallbacksFactory implements Provider<EqualizerCallbacks<EqualizerView>> {
  private final AppModule module;

  /**
   * Asked once on every get(); whether that yields a new presenter is up to the provider.
   */
  private final Provider<EqualizerPresenter<EqualizerView>> provider;

  public EqualizerCallbacksFactory(AppModule module, Provider<EqualizerPresenter<EqualizerView>> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public EqualizerCallbacks<EqualizerView> get() {
    return provide(module, provider.get());
  }

  public static EqualizerCallbacksFactory create(AppModule module, Provider<EqualizerPresenter<EqualizerView>> provider) {
    return new EqualizerCallbacksFactory(module, provider);
  }

  public static EqualizerCallbacks<EqualizerView> provide(AppModule module, EqualizerPresenter<EqualizerView> presenter) {
    return Preconditions.checkNotNull(module.equalizerCallbacks(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
