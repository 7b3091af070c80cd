/*
 * Maps a FolderPresenter for FolderListView onto the FolderListPresenter binding through
 * AppModule.folderListPresenter. get() resolves the presenter from the provider on each call and
 * delegates to provideResponse. create only wraps the constructor.
 */
package app.di.factory;

import app.presenter.FolderListPresenter;
import app.presenter.FolderListView;
import app.presenter.FolderPresenter;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ResponseFactory implements Provider<FolderListPresenter<FolderListView>> {
  private final AppModule module;

  /**
   * Typed as app.presenter.FolderPresenter, as imported here, not the FolderPresenter in
   * app.state.
   */
  private final Provider<FolderPresenter<FolderListView>> provider;

  public ResponseFactory(AppModule module, Provider<FolderPresenter<FolderListView>> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public FolderListPresenter<FolderListView> get() {
    return provideResponse(module, provider.get());
  }

  public static ResponseFactory create(AppModule module,
      Provider<FolderPresenter<FolderListView>> provider) {
    return new ResponseFactory(module, provider);
  }

  public static FolderListPresenter<FolderListView> provideResponse(AppModule module,
      FolderPresenter<FolderListView> presenter) {
    // Throws NullPointerException if folderListPresenter returns null.
    return Preconditions.checkNotNull(module.folderListPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
