/*
 * Supplies DataModule.context(), which is the Application, so anything given a Context by this
 * factory gets the app-wide context rather than an activity; a null return throws
 * NullPointerException.
 */
package app.di.factory;

import android.content.Context;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextFactory implements Provider<Context> {
  private final DataModule module;

  public ContextFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static ContextFactory create(DataModule module) {
    return new ContextFactory(module);
  }

  public static Context provideContext(DataModule module) {
    return Preconditions.checkNotNull(module.context(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
