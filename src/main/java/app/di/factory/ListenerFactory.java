package app.di.factory;

import app.listener.Listener;
import app.listener.ListenerProvider;
import app.listener.ListenerView;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Turns a ListenerProvider into the Listener binding via AppModule.listener.
 */
public final class ListenerFactory implements Provider<Listener<ListenerView>> {
  private final AppModule module;

  private final Provider<ListenerProvider<ListenerView>> provider;

  public ListenerFactory(AppModule module, Provider<ListenerProvider<ListenerView>> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Listener<ListenerView> get() {
    // Each call resolves the ListenerProvider and calls the module again.
    return provideListener(module, provider.get());
  }

  public static ListenerFactory create(AppModule module,
      Provider<ListenerProvider<ListenerView>> provider) {
    return new ListenerFactory(module, provider);
  }

  public static Listener<ListenerView> provideListener(AppModule module,
      ListenerProvider<ListenerView> listenerProvider) {
    // Throws NullPointerException if listener returns null.
    return Preconditions.checkNotNull(module.listener(listenerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
