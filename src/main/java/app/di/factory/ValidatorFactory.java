/*
 * Builds a SongListPresenter for SongListView from a SongPresenter through
 * AppModule.songListPresenterForValidator. ProcessorFactory shares its input and output types but
 * calls songListPresenter instead, so the choice of factory decides which module method builds the
 * presenter.
 */
package app.di.factory;

import app.presenter.SongListPresenter;
import app.presenter.SongListView;
import app.presenter.SongPresenter;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ValidatorFactory implements Provider<SongListPresenter<SongListView>> {
  private final AppModule module;

  private final Provider<SongPresenter<SongListView>> provider;

  public ValidatorFactory(AppModule module, Provider<SongPresenter<SongListView>> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public SongListPresenter<SongListView> get() {
    // The SongPresenter is resolved on this call, not at construction.
    return provideValidator(module, provider.get());
  }

  public static ValidatorFactory create(AppModule module,
      Provider<SongPresenter<SongListView>> provider) {
    return new ValidatorFactory(module, provider);
  }

  public static SongListPresenter<SongListView> provideValidator(AppModule module,
      SongPresenter<SongListView> presenter) {
    // Throws NullPointerException if songListPresenterForValidator returns null.
    return Preconditions.checkNotNull(module.songListPresenterForValidator(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
