/*
 * Supplies a PublishSubject<String> straight from AppModule.publishSubject with no other
 * dependencies. get() and provideName make the same module call and null check.
 */
package app.di.factory;

import dagger.internal.Preconditions;
import app.subject.PublishSubject;
import javax.inject.Provider;

public final class NameFactory implements Provider<PublishSubject<String>> {
  private final AppModule module;

  public NameFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PublishSubject<String> get() {
    return provideName(module);
  }

  public static NameFactory create(AppModule module) {
    return new NameFactory(module);
  }

  public static PublishSubject<String> provideName(AppModule module) {
    // A null subject throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.publishSubject(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
