/*
 * Assembles FolderDetailPresenter from three injected providers, a DataAccess, a
 * CompositeDisposable and a Context, passed to its constructor in that order. The type parameter V
 * only fixes the view type of the presenter returned. create is the static entry that builds this
 * provider from the same three providers.
 */
package app.folderdetail;

import android.content.Context;
import app.data.facade.DataAccess;
import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Provider;

/**
 * Builds a new presenter on every get(), asking each provider again; nothing is cached here.
 */
public final class FolderDetailPresenterProvider<V extends VideoItem> implements Provider<FolderDetailPresenter<V>> {
  private final Provider<DataAccess> dataAccessProvider;

  private final Provider<CompositeDisposable> disposablesProvider;

  private final Provider<Context> contextProvider;

  public FolderDetailPresenterProvider(Provider<DataAccess> dataAccessProvider,
      Provider<CompositeDisposable> disposablesProvider,
      Provider<Context> contextProvider) {
    this.dataAccessProvider = dataAccessProvider;
    this.disposablesProvider = disposablesProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public FolderDetailPresenter<V> get() {
    // Two get() calls give two independent presenters, for example one for
    // AppModule.videoListSubject and one for folderVideoListSubject, unless the component caches
    // the result.
    return new FolderDetailPresenter<V>(dataAccessProvider.get(), disposablesProvider.get(), contextProvider.get());
  }

  public static <V extends VideoItem> FolderDetailPresenterProvider<V> create(Provider<DataAccess> dataAccessProvider,
      Provider<CompositeDisposable> disposablesProvider,
      Provider<Context> contextProvider) {
    return new FolderDetailPresenterProvider<V>(dataAccessProvider, disposablesProvider, contextProvider);
  }
}
