/*
 * Supplies DataAccess by fetching a DataFacade from dataFacadeProvider on every get() and handing
 * it to DataModule.dataAccess, which returns the facade unchanged; checkNotNull turns a null
 * result into a NullPointerException.
 */
package app.di.factory;

import app.data.facade.DataAccess;
import app.data.facade.DataFacade;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DataAccessFactory implements Provider<DataAccess> {
  private final DataModule module;

  private final Provider<DataFacade> dataFacadeProvider;

  public DataAccessFactory(DataModule module, Provider<DataFacade> dataFacadeProvider) {
    this.module = module;
    this.dataFacadeProvider = dataFacadeProvider;
  }

  @Override
  public DataAccess get() {
    // No caching here: each call asks the provider again, so sharing one facade relies on that
    // provider's scope.
    return provideDataAccess(module, dataFacadeProvider.get());
  }

  public static DataAccessFactory create(DataModule module, Provider<DataFacade> dataFacadeProvider) {
    return new DataAccessFactory(module, dataFacadeProvider);
  }

  public static DataAccess provideDataAccess(DataModule module, DataFacade dataFacade) {
    return Preconditions.checkNotNull(module.dataAccess(dataFacade), "Cannot return null from a non-@Nullable @Provides method");
  }
}
