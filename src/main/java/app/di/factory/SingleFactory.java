/*
 * Produces a LazyProvider<PlaylistDetailState> from a PlaylistDetailPresenter through
 * AppModule.lazyProviderForSingle. It mirrors FlowableFactory in its types and inputs but calls a
 * different module method. Using one factory in place of the other therefore changes which module
 * method builds the result.
 */
package app.di.factory;

import app.playlist.presenter.LazyProvider;
import app.playlist.presenter.PlaylistDetailPresenter;
import app.playlist.presenter.PlaylistDetailState;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SingleFactory implements Provider<LazyProvider<PlaylistDetailState>> {
  private final AppModule module;

  private final Provider<PlaylistDetailPresenter<PlaylistDetailState>> provider;

  public SingleFactory(AppModule module,
      Provider<PlaylistDetailPresenter<PlaylistDetailState>> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public LazyProvider<PlaylistDetailState> get() {
    // The presenter is resolved now and passed to provideSingle.
    return provideSingle(module, provider.get());
  }

  public static SingleFactory create(AppModule module,
      Provider<PlaylistDetailPresenter<PlaylistDetailState>> provider) {
    return new SingleFactory(module, provider);
  }

  public static LazyProvider<PlaylistDetailState> provideSingle(AppModule module,
      PlaylistDetailPresenter<PlaylistDetailState> presenter) {
    // Throws NullPointerException if lazyProviderForSingle returns null.
    return Preconditions.checkNotNull(module.lazyProviderForSingle(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
