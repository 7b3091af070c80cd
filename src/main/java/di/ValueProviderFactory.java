/*
 * Turns a PlaylistDialogPresenter into the ValueProvider contract through the module. get() asks
 * the presenter provider each time, then provide() hands that presenter to AppModule.valueProvider
 * and throws if the module returns null.
 */
package di;

import app.di.factory.AppModule;
import app.playlist.dialog.PlayListState;
import app.playlist.dialog.PlaylistDialogPresenter;
import app.playlist.dialog.ValueProvider;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Binds PlaylistDialogPresenter to the contract PlayListFragment holds, via AppModule.valueProvider.
 */
public final class ValueProviderFactory implements Provider<ValueProvider<PlayListState>> {
  private final AppModule module;

  /**
   * Asked on every get() and never cached here.
   */
  private final Provider<PlaylistDialogPresenter<PlayListState>> provider;

  public ValueProviderFactory(AppModule module, Provider<PlaylistDialogPresenter<PlayListState>> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public ValueProvider<PlayListState> get() {
    return provide(module, provider.get());
  }

  /**
   * Gives the same factory as the constructor; no provider is asked until get().
   */
  public static ValueProviderFactory create(AppModule module, Provider<PlaylistDialogPresenter<PlayListState>> provider) {
    return new ValueProviderFactory(module, provider);
  }

  public static ValueProvider<PlayListState> provide(AppModule module, PlaylistDialogPresenter<PlayListState> presenter) {
    return Preconditions.checkNotNull(module.valueProvider(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
