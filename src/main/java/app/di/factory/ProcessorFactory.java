/*
 * Builds a SongListPresenter for SongListView from a SongPresenter through
 * AppModule.songListPresenter. ValidatorFactory has the same input and output types but calls
 * songListPresenterForValidator, so the two factories are built by different module methods.
 */
package app.di.factory;

import app.presenter.SongListPresenter;
import app.presenter.SongListView;
import app.presenter.SongPresenter;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProcessorFactory implements Provider<SongListPresenter<SongListView>> {
  private final AppModule module;

  private final Provider<SongPresenter<SongListView>> provider;

  public ProcessorFactory(AppModule module, Provider<SongPresenter<SongListView>> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public SongListPresenter<SongListView> get() {
    // The SongPresenter is resolved on this call and passed straight to the static path.
    return provideProcessor(module, provider.get());
  }

  public static ProcessorFactory create(AppModule module,
      Provider<SongPresenter<SongListView>> provider) {
    return new ProcessorFactory(module, provider);
  }

  public static SongListPresenter<SongListView> provideProcessor(AppModule module,
      SongPresenter<SongListView> presenter) {
    // Throws NullPointerException if songListPresenter returns null.
    return Preconditions.checkNotNull(module.songListPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
