/*
 * Builds VideoToPlaylistPresenter objects from three providers. The constructor or create() only
 * keeps them, and each get() asks the data access, disposables and context providers in that order
 * and passes their values straight to a new presenter.
 */
package mvp;

import android.content.Context;
import app.data.facade.DataAccess;
import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Provider;

/**
 * Builds a new presenter on every get(), asking each provider again; nothing is cached here.
 */
public final class VideoToPlaylistPresenterFactory<V extends VideoToPlaylistMvpView> implements Provider<VideoToPlaylistPresenter<V>> {
  private final Provider<DataAccess> dataAccessProvider;

  /**
   * Asked again for every presenter, so two presenters share a CompositeDisposable only if this
   * provider hands back the same one.
   */
  private final Provider<CompositeDisposable> disposablesProvider;

  private final Provider<Context> contextProvider;

  public VideoToPlaylistPresenterFactory(Provider<DataAccess> dataAccessProvider,
      Provider<CompositeDisposable> disposablesProvider,
      Provider<Context> contextProvider) {
    this.dataAccessProvider = dataAccessProvider;
    this.disposablesProvider = disposablesProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public VideoToPlaylistPresenter<V> get() {
    return new VideoToPlaylistPresenter<V>(dataAccessProvider.get(), disposablesProvider.get(), contextProvider.get());
  }

  /**
   * Static and generic so the view type is picked at the call site; it matches the constructor.
   */
  public static <V extends VideoToPlaylistMvpView> VideoToPlaylistPresenterFactory<V> create(Provider<DataAccess> dataAccessProvider,
      Provider<CompositeDisposable> disposablesProvider,
      Provider<Context> contextProvider) {
    return new VideoToPlaylistPresenterFactory<V>(dataAccessProvider, disposablesProvider, contextProvider);
  }
}
