/*
 * Adapts a NewVideoPresenterImpl into the NewVideoPresenter binding for NewVideoView through
 * AppModule.newVideoPresenter. get() resolves the implementation from the provider and delegates
 * to provideEmitter. Other code can call provideEmitter directly with an implementation it already
 * holds.
 */
package app.di.factory;

import ui.tab_new.mvp.NewVideoPresenter;
import ui.tab_new.mvp.NewVideoPresenterImpl;
import ui.tab_new.mvp.NewVideoView;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class EmitterFactory implements Provider<NewVideoPresenter<NewVideoView>> {
  private final AppModule module;

  private final Provider<NewVideoPresenterImpl<NewVideoView>> provider;

  public EmitterFactory(AppModule module,
      Provider<NewVideoPresenterImpl<NewVideoView>> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public NewVideoPresenter<NewVideoView> get() {
    return provideEmitter(module, provider.get());
  }

  public static EmitterFactory create(AppModule module,
      Provider<NewVideoPresenterImpl<NewVideoView>> provider) {
    return new EmitterFactory(module, provider);
  }

  public static NewVideoPresenter<NewVideoView> provideEmitter(AppModule module,
      NewVideoPresenterImpl<NewVideoView> presenterImpl) {
    // A null from newVideoPresenter is rejected with NullPointerException, and any non-null value
    // is returned as is.
    return Preconditions.checkNotNull(module.newVideoPresenter(presenterImpl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
