/*
 * Exposes a VideoListPresenterImpl as the VideoListPresenter interface. get() takes a presenter
 * from the injected provider on each call, and provide() lets AppModule.videoFragmentPresenter do
 * the binding, refusing a null result.
 */
package di;

import app.di.factory.AppModule;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ui.videolist.VideoListPresenter;
import ui.videolist.VideoListPresenterImpl;
import ui.videolist.VideoListView;

/**
 * Binds the videos tab presenter to the contract VideoFragment holds, via AppModule.videoFragmentPresenter.
 */
public final class VideoListPresenterProviderFactory implements Provider<VideoListPresenter<VideoListView>> {
  private final AppModule module;

  /**
   * Supplies the concrete presenter; this factory never builds one itself.
   */
  private final Provider<VideoListPresenterImpl<VideoListView>> provider;

  public VideoListPresenterProviderFactory(AppModule module, Provider<VideoListPresenterImpl<VideoListView>> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public VideoListPresenter<VideoListView> get() {
    return provide(module, provider.get());
  }

  public static VideoListPresenterProviderFactory create(AppModule module, Provider<VideoListPresenterImpl<VideoListView>> provider) {
    return new VideoListPresenterProviderFactory(module, provider);
  }

  public static VideoListPresenter<VideoListView> provide(AppModule module, VideoListPresenterImpl<VideoListView> presenter) {
    // Throws a NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(module.videoFragmentPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
