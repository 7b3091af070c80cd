/*
 * Supplies the String that DataModule.string returns. With no dependencies, get() and
 * provideString are the same single call plus a null check.
 */
package app.di.factory;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StringFactory implements Provider<String> {
  private final DataModule module;

  public StringFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideString(module);
  }

  public static StringFactory create(DataModule module) {
    return new StringFactory(module);
  }

  public static String provideString(DataModule module) {
    // A null string throws NullPointerException here.
    return Preconditions.checkNotNull(module.string(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
