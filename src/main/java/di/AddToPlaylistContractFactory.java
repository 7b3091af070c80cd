/*
 * A Dagger Provider of the presenter contract that takes a presenter from the inner provider and
 * passes it to the module's method. get serves the dependency graph. create builds the factory,
 * and provide applies the module method to a presenter the caller already has.
 */
package di;

import app.di.factory.AppModule;
import app.playlist.add.AddToPlaylistPresenter;
import app.playlist.add.AddToPlaylistPresenterContract;
import app.playlist.add.AddToPlaylistViewContract;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Binds AddToPlaylistPresenter to the contract AllVideoActivity holds, via AppModule.addToPlaylistContract.
 */
public final class AddToPlaylistContractFactory implements Provider<AddToPlaylistPresenterContract<AddToPlaylistViewContract>> {
  private final AppModule module;

  /**
   * This is asked once per get call, so whether each call yields a new presenter depends on that
   * provider's scope.
   */
  private final Provider<AddToPlaylistPresenter<AddToPlaylistViewContract>> provider;

  public AddToPlaylistContractFactory(AppModule module, Provider<AddToPlaylistPresenter<AddToPlaylistViewContract>> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public AddToPlaylistPresenterContract<AddToPlaylistViewContract> get() {
    return provide(module, provider.get());
  }

  public static AddToPlaylistContractFactory create(AppModule module, Provider<AddToPlaylistPresenter<AddToPlaylistViewContract>> provider) {
    return new AddToPlaylistContractFactory(module, provider);
  }

  public static AddToPlaylistPresenterContract<AddToPlaylistViewContract> provide(AppModule module, AddToPlaylistPresenter<AddToPlaylistViewContract> presenter) {
    // A null from the module fails here with a NullPointerException carrying this message, instead
    // of later at the place it is injected.
    return Preconditions.checkNotNull(module.addToPlaylistContract(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
