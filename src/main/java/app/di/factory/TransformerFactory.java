/*
 * Wires the video-to-playlist presenter. A VideoToPlaylistPresenter from the provider is handed to
 * AppModule.videoToPlaylistPresenter, and the result becomes the VideoToPlaylistMvpPresenter
 * binding for VideoToPlaylistMvpView. get(), create and the static provideTransformer all lead to
 * one path that ends in a null check.
 */
package app.di.factory;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import mvp.VideoToPlaylistMvpPresenter;
import mvp.VideoToPlaylistMvpView;
import mvp.VideoToPlaylistPresenter;

/**
 * Turns a VideoToPlaylistPresenter into the VideoToPlaylistMvpPresenter binding via
 * AppModule.videoToPlaylistPresenter; the provider
 * resolves only in get().
 */
public final class TransformerFactory implements Provider<VideoToPlaylistMvpPresenter<VideoToPlaylistMvpView>> {
  /**
   * Held for the factory's lifetime and passed to every provideTransformer call made from get().
   */
  private final AppModule module;

  private final Provider<VideoToPlaylistPresenter<VideoToPlaylistMvpView>> provider;

  public TransformerFactory(AppModule module,
      Provider<VideoToPlaylistPresenter<VideoToPlaylistMvpView>> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public VideoToPlaylistMvpPresenter<VideoToPlaylistMvpView> get() {
    // Fetches the presenter on each call; nothing is cached.
    return provideTransformer(module, provider.get());
  }

  /**
   * Equivalent to the constructor; no provider is read until get().
   */
  public static TransformerFactory create(AppModule module,
      Provider<VideoToPlaylistPresenter<VideoToPlaylistMvpView>> provider) {
    return new TransformerFactory(module, provider);
  }

  public static VideoToPlaylistMvpPresenter<VideoToPlaylistMvpView> provideTransformer(AppModule module,
      VideoToPlaylistPresenter<VideoToPlaylistMvpView> presenter) {
    // A null result from videoToPlaylistPresenter throws NullPointerException.
    return Preconditions.checkNotNull(module.videoToPlaylistPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
