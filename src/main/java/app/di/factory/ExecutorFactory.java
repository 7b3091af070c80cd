package app.di.factory;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import nb.a_2;

public final class ExecutorFactory implements Provider<a_2> {
  private final DataModule module;

  public ExecutorFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public a_2 get() {
    // No dependencies; each call asks DataModule again.
    return provideExecutor(module);
  }

  public static ExecutorFactory create(DataModule module) {
    return new ExecutorFactory(module);
  }

  public static a_2 provideExecutor(DataModule module) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNull(module.executor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
