/*
 * Supplies the Context that AppModule holds; get() and the static provideContext() both end in the
 * same module call.
 */
package di;

import android.content.Context;

import app.di.factory.AppModule;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The activity's Context from AppModule.
 */
public final class ContextFactory implements Provider<Context> {
  private final AppModule module;

  public ContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static ContextFactory create(AppModule module) {
    return new ContextFactory(module);
  }

  public static Context provideContext(AppModule module) {
    // A null context from the module throws a NullPointerException here instead of reaching
    // injected code.
    return Preconditions.checkNotNull(module.context(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
