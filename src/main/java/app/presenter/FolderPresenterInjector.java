/*
 * Assigns the package-visible sortKey field of a FolderPresenter after construction, overwriting
 * any earlier value.
 */
package app.presenter;

import app.subject.PublishSubject;

public final class FolderPresenterInjector<V extends FolderListView> {
  public static <V extends FolderListView> void injectSortKey(FolderPresenter<V> instance,
      PublishSubject<String> sortKey) {
    instance.sortKey = sortKey;
  }
}
