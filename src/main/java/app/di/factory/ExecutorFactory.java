/*
 * Supplies the Executor that DataModule.executor returns. The factory needs no other inputs, so
 * get(), create and provideExecutor all come down to that one module call plus a null check.
 */
package app.di.factory;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import java.util.concurrent.Executor;

public final class ExecutorFactory implements Provider<Executor> {
  private final DataModule module;

  public ExecutorFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public Executor get() {
    return provideExecutor(module);
  }

  public static ExecutorFactory create(DataModule module) {
    return new ExecutorFactory(module);
  }

  public static Executor provideExecutor(DataModule module) {
    // A null executor throws NullPointerException.
    return Preconditions.checkNotNull(module.executor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
