/*
 * Maps a SearchPresenter2 for SearchView onto the SearchPresenter binding by passing it through
 * AppModule.searchPresenter. The presenter comes from the provider only when get() runs.
 * provideHandler does the module call and the null check for both get() and direct callers.
 */
package app.di.factory;

import ui.search.SearchPresenter;
import ui.search.SearchPresenter2;
import search.SearchView;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HandlerFactory implements Provider<SearchPresenter<SearchView>> {
  private final AppModule module;

  private final Provider<SearchPresenter2<SearchView>> provider;

  public HandlerFactory(AppModule module, Provider<SearchPresenter2<SearchView>> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public SearchPresenter<SearchView> get() {
    return provideHandler(module, provider.get());
  }

  public static HandlerFactory create(AppModule module,
      Provider<SearchPresenter2<SearchView>> provider) {
    return new HandlerFactory(module, provider);
  }

  public static SearchPresenter<SearchView> provideHandler(AppModule module,
      SearchPresenter2<SearchView> presenter) {
    // A null result throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.searchPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
