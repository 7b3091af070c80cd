/*
 * Supplies the String from DataModule.databaseName(), the same constant appString() returns, so
 * this factory and AppStringFactory are two separate providers of an equal value, each
 * null-checked through Preconditions.checkNotNull.
 */
package app.di.factory;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DatabaseNameFactory implements Provider<String> {
  private final DataModule module;

  public DatabaseNameFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideDatabaseName(module);
  }

  public static DatabaseNameFactory create(DataModule module) {
    return new DatabaseNameFactory(module);
  }

  public static String provideDatabaseName(DataModule module) {
    return Preconditions.checkNotNull(module.databaseName(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
