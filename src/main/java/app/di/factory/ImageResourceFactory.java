/*
 * Supplies a MediaDao by giving the DaoMediaRepository from the provider to DataModule.mediaDao.
 * Construction only stores the module and the provider; the repository is fetched inside get(), on
 * each call.
 */
package app.di.factory;

import app.data.storage.DaoMediaRepository;
import app.data.storage.MediaDao;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ImageResourceFactory implements Provider<MediaDao> {
  private final DataModule module;

  private final Provider<DaoMediaRepository> provider;

  public ImageResourceFactory(DataModule module, Provider<DaoMediaRepository> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public MediaDao get() {
    return provideImageResource(module, provider.get());
  }

  public static ImageResourceFactory create(DataModule module,
      Provider<DaoMediaRepository> provider) {
    return new ImageResourceFactory(module, provider);
  }

  public static MediaDao provideImageResource(DataModule module, DaoMediaRepository repository) {
    // Throws NullPointerException when mediaDao returns null; otherwise the DAO is returned
    // unchanged.
    return Preconditions.checkNotNull(module.mediaDao(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
