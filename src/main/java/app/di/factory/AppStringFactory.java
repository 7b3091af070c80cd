/*
 * Supplies the String from DataModule.appString() on each get(); get() and the static
 * create/provide pair both go through provideAppString, which throws a NullPointerException if the
 * module returns null.
 */
package app.di.factory;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppStringFactory implements Provider<String> {
  private final DataModule module;

  public AppStringFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideAppString(module);
  }

  public static AppStringFactory create(DataModule module) {
    return new AppStringFactory(module);
  }

  public static String provideAppString(DataModule module) {
    return Preconditions.checkNotNull(module.appString(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
