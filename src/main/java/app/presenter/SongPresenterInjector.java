/*
 * Assigns package-visible fields of a SongPresenter after construction: the MediaLoader adapter
 * and the sortKey subject, each overwriting whatever value was there.
 */
package app.presenter;

import app.di.factory.MediaLoader;
import app.subject.PublishSubject;

public final class SongPresenterInjector<V extends SongListView> {
  public static <V extends SongListView> void injectAdapter(SongPresenter<V> instance,
      MediaLoader adapter) {
    instance.adapter = adapter;
  }

  public static <V extends SongListView> void injectSortKey(SongPresenter<V> instance,
      PublishSubject<String> sortKey) {
    instance.sortKey = sortKey;
  }
}
