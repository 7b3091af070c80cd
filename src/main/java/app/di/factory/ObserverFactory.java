/*
 * Adapts a FolderDetailPresenter2 for FolderDetailView into the FolderDetailPresenter binding
 * through AppModule.folderDetailPresenter. Only the module and the provider are stored. The
 * presenter is fetched when get() runs and then goes through provideObserver, which both get() and
 * direct callers use.
 */
package app.di.factory;

import app.folder.mvp.FolderDetailPresenter;
import app.folder.mvp.FolderDetailPresenter2;
import app.folder.mvp.FolderDetailView;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ObserverFactory implements Provider<FolderDetailPresenter<FolderDetailView>> {
  private final AppModule module;

  private final Provider<FolderDetailPresenter2<FolderDetailView>> provider;

  public ObserverFactory(AppModule module,
      Provider<FolderDetailPresenter2<FolderDetailView>> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public FolderDetailPresenter<FolderDetailView> get() {
    // The FolderDetailPresenter2 is resolved at this point, not at construction.
    return provideObserver(module, provider.get());
  }

  public static ObserverFactory create(AppModule module,
      Provider<FolderDetailPresenter2<FolderDetailView>> provider) {
    return new ObserverFactory(module, provider);
  }

  public static FolderDetailPresenter<FolderDetailView> provideObserver(AppModule module,
      FolderDetailPresenter2<FolderDetailView> presenter) {
    // A null return from folderDetailPresenter throws NullPointerException.
    return Preconditions.checkNotNull(module.folderDetailPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
