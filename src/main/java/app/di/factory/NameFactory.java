package app.di.factory;

import dagger.internal.Preconditions;
import app.subject.b_2;
import javax.inject.Provider;

public final class NameFactory implements Provider<b_2<String>> {
  private final AppModule module;

  public NameFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public b_2<String> get() {
    // No dependencies; each call invokes publishSubject() again.
    return provideName(module);
  }

  public static NameFactory create(AppModule module) {
    return new NameFactory(module);
  }

  public static b_2<String> provideName(AppModule module) {
    // Throws NullPointerException if publishSubject returns null.
    return Preconditions.checkNotNull(module.publishSubject(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
