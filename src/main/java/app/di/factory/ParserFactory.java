/*
 * Supplies the VideoListPresenter for VideoListView by handing a VideoListPresenterImpl to
 * AppModule.videoListPresenter. get() draws the implementation from the provider and uses
 * provideParser, which can also be called directly with an implementation that is already built.
 */
package app.di.factory;

import app.video.VideoListPresenter;
import app.video.VideoListPresenterImpl;
import app.video.VideoListView;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ParserFactory implements Provider<VideoListPresenter<VideoListView>> {
  private final AppModule module;

  private final Provider<VideoListPresenterImpl<VideoListView>> provider;

  public ParserFactory(AppModule module,
      Provider<VideoListPresenterImpl<VideoListView>> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public VideoListPresenter<VideoListView> get() {
    return provideParser(module, provider.get());
  }

  public static ParserFactory create(AppModule module,
      Provider<VideoListPresenterImpl<VideoListView>> provider) {
    return new ParserFactory(module, provider);
  }

  public static VideoListPresenter<VideoListView> provideParser(AppModule module,
      VideoListPresenterImpl<VideoListView> presenterImpl) {
    // Non-null results are returned unchanged, and null throws NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(module.videoListPresenter(presenterImpl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
