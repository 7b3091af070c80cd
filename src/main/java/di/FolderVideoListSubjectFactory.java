/*
 * Turns a FolderDetailPresenter into a VideoListSubject through AppModule.folderVideoListSubject.
 * get() asks the presenter provider on each call and passes the result, with the module, to
 * provide(), which rejects a null binding.
 */
package di;

import app.di.factory.AppModule;
import app.folderdetail.FolderDetailPresenter;
import app.folderdetail.VideoItem;
import app.folderdetail.VideoListSubject;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The folder detail screen's second presenter, via AppModule.folderVideoListSubject.
 */
public final class FolderVideoListSubjectFactory implements Provider<VideoListSubject<VideoItem>> {
  private final AppModule module;

  /**
   * Same presenter type that VideoListSubjectFactory takes; only the module method called in
   * provide() differs.
   */
  private final Provider<FolderDetailPresenter<VideoItem>> provider;

  public FolderVideoListSubjectFactory(AppModule module, Provider<FolderDetailPresenter<VideoItem>> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public VideoListSubject<VideoItem> get() {
    return provide(module, provider.get());
  }

  public static FolderVideoListSubjectFactory create(AppModule module, Provider<FolderDetailPresenter<VideoItem>> provider) {
    return new FolderVideoListSubjectFactory(module, provider);
  }

  public static VideoListSubject<VideoItem> provide(AppModule module, FolderDetailPresenter<VideoItem> presenter) {
    // A null from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(module.folderVideoListSubject(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
