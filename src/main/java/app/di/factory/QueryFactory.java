/*
 * Supplies the VideoMenuContract for VideoMenuView by passing a VideoMenuPresenter to
 * AppModule.videoMenuContract. Construction stores only the module and the provider. The presenter
 * is fetched in get() and handed to provideQuery, which makes the module call and the null check
 * for every caller.
 */
package app.di.factory;

import app.player.VideoMenuContract;
import app.player.VideoMenuPresenter;
import app.player.VideoMenuView;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class QueryFactory implements Provider<VideoMenuContract<VideoMenuView>> {
  private final AppModule module;

  private final Provider<VideoMenuPresenter<VideoMenuView>> provider;

  public QueryFactory(AppModule module, Provider<VideoMenuPresenter<VideoMenuView>> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public VideoMenuContract<VideoMenuView> get() {
    return provideQuery(module, provider.get());
  }

  public static QueryFactory create(AppModule module,
      Provider<VideoMenuPresenter<VideoMenuView>> provider) {
    return new QueryFactory(module, provider);
  }

  public static VideoMenuContract<VideoMenuView> provideQuery(AppModule module,
      VideoMenuPresenter<VideoMenuView> presenter) {
    // A null contract throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.videoMenuContract(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
