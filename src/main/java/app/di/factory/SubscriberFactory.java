package app.di.factory;

import app.intro.IntroductionView;
import app.intro.Presenter;
import app.intro.PresenterProvider;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Turns a PresenterProvider into the Presenter bound for IntroductionView through
 * AppModule.introductionPresenter.
 */
public final class SubscriberFactory implements Provider<Presenter<IntroductionView>> {
  private final AppModule module;

  private final Provider<PresenterProvider<IntroductionView>> provider;

  public SubscriberFactory(AppModule module,
      Provider<PresenterProvider<IntroductionView>> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Presenter<IntroductionView> get() {
    // Resolves the PresenterProvider anew on every call; no instance is kept here.
    return provideSubscriber(module, provider.get());
  }

  public static SubscriberFactory create(AppModule module,
      Provider<PresenterProvider<IntroductionView>> provider) {
    return new SubscriberFactory(module, provider);
  }

  public static Presenter<IntroductionView> provideSubscriber(AppModule module,
      PresenterProvider<IntroductionView> presenterProvider) {
    // NullPointerException if the module returns null.
    return Preconditions.checkNotNull(module.introductionPresenter(presenterProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
