/*
 * Produces a LazyProvider<PlaylistDetailState> from a PlaylistDetailPresenter through
 * AppModule.lazyProviderForFlowable. SingleFactory uses the same input and output types but calls
 * lazyProviderForSingle instead, so the two factories give separate results built by different
 * module methods.
 */
package app.di.factory;

import app.playlist.presenter.LazyProvider;
import app.playlist.presenter.PlaylistDetailPresenter;
import app.playlist.presenter.PlaylistDetailState;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FlowableFactory implements Provider<LazyProvider<PlaylistDetailState>> {
  private final AppModule module;

  private final Provider<PlaylistDetailPresenter<PlaylistDetailState>> provider;

  public FlowableFactory(AppModule module,
      Provider<PlaylistDetailPresenter<PlaylistDetailState>> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public LazyProvider<PlaylistDetailState> get() {
    // Resolves the presenter at call time, then delegates to the static path.
    return provideFlowable(module, provider.get());
  }

  public static FlowableFactory create(AppModule module,
      Provider<PlaylistDetailPresenter<PlaylistDetailState>> provider) {
    return new FlowableFactory(module, provider);
  }

  public static LazyProvider<PlaylistDetailState> provideFlowable(AppModule module,
      PlaylistDetailPresenter<PlaylistDetailState> presenter) {
    // Throws NullPointerException if lazyProviderForFlowable returns null.
    return Preconditions.checkNotNull(module.lazyProviderForFlowable(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
