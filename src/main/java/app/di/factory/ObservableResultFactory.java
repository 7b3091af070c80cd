/*
 * Turns a FolderVideoPresenter for FolderVideoView into the FolderPresenter binding through
 * AppModule.folderPresenter. The presenter is resolved from the provider inside get() and passed
 * to provideObservableResult, which makes the module call and rejects null. create returns a new
 * factory built from the same two arguments as the constructor.
 */
package app.di.factory;

import app.state.FolderPresenter;
import app.state.FolderVideoPresenter;
import app.state.FolderVideoView;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ObservableResultFactory implements Provider<FolderPresenter<FolderVideoView>> {
  private final AppModule module;

  private final Provider<FolderVideoPresenter<FolderVideoView>> provider;

  public ObservableResultFactory(AppModule module,
      Provider<FolderVideoPresenter<FolderVideoView>> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public FolderPresenter<FolderVideoView> get() {
    return provideObservableResult(module, provider.get());
  }

  public static ObservableResultFactory create(AppModule module,
      Provider<FolderVideoPresenter<FolderVideoView>> provider) {
    return new ObservableResultFactory(module, provider);
  }

  public static FolderPresenter<FolderVideoView> provideObservableResult(AppModule module,
      FolderVideoPresenter<FolderVideoView> presenter) {
    // Throws NullPointerException if folderPresenter returns null.
    return Preconditions.checkNotNull(module.folderPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
