package app.di.factory;

import app.transformer.Transformer;
import app.transformer.TransformerProvider;
import app.transformer.TransformerView;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Turns a TransformerProvider into the Transformer binding via AppModule.transformer; the provider
 * resolves only in get().
 */
public final class TransformerFactory implements Provider<Transformer<TransformerView>> {
  private final AppModule module;

  private final Provider<TransformerProvider<TransformerView>> provider;

  public TransformerFactory(AppModule module,
      Provider<TransformerProvider<TransformerView>> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Transformer<TransformerView> get() {
    // No caching: every call repeats the lookup and the module call.
    return provideTransformer(module, provider.get());
  }

  public static TransformerFactory create(AppModule module,
      Provider<TransformerProvider<TransformerView>> provider) {
    return new TransformerFactory(module, provider);
  }

  public static Transformer<TransformerView> provideTransformer(AppModule module,
      TransformerProvider<TransformerView> transformerProvider) {
    // A null result from transformer throws NullPointerException.
    return Preconditions.checkNotNull(module.transformer(transformerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
