/*
 * Supplies the Application that DataModule was built with; get() delegates to provideApplication,
 * which passes module.application() through Preconditions.checkNotNull, so a null fails at
 * injection time with a NullPointerException.
 */
package app.di.factory;

import android.app.Application;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationFactory implements Provider<Application> {
  private final DataModule module;

  public ApplicationFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideApplication(module);
  }

  public static ApplicationFactory create(DataModule module) {
    return new ApplicationFactory(module);
  }

  public static Application provideApplication(DataModule module) {
    return Preconditions.checkNotNull(module.application(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
