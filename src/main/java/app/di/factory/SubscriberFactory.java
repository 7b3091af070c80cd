/*
 * Wires the introduction presenter. get() takes an IntroductionPresenter from the provider and
 * passes it to provideSubscriber, which calls AppModule.introductionPresenter and rejects a null
 * result. No state is kept besides the module and the provider, and create is just another way to
 * call the constructor.
 */
package app.di.factory;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import sdcard.IntroductionPresenter;
import sdcard.IntroductionView;
import sdcard.Presenter;

/**
 * Turns an IntroductionPresenter into the Presenter bound for IntroductionView through
 * AppModule.introductionPresenter.
 */
public final class SubscriberFactory implements Provider<Presenter<IntroductionView>> {
  private final AppModule module;

  private final Provider<IntroductionPresenter<IntroductionView>> provider;

  public SubscriberFactory(AppModule module,
      Provider<IntroductionPresenter<IntroductionView>> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Presenter<IntroductionView> get() {
    // Resolves the IntroductionPresenter anew on every call; no instance is kept here.
    return provideSubscriber(module, provider.get());
  }

  /**
   * Stores the arguments only; no provider is read here.
   */
  public static SubscriberFactory create(AppModule module,
      Provider<IntroductionPresenter<IntroductionView>> provider) {
    return new SubscriberFactory(module, provider);
  }

  public static Presenter<IntroductionView> provideSubscriber(AppModule module,
      IntroductionPresenter<IntroductionView> presenter) {
    // A null from introductionPresenter throws NullPointerException with this message, so callers
    // never receive null.
    return Preconditions.checkNotNull(module.introductionPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
