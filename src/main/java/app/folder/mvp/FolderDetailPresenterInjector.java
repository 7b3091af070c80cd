/*
 * Sets a presenter's package-visible dataManager field; FolderDetailPresenterFactory calls it
 * right after construction.
 */
package app.folder.mvp;

import app.data.facade.DataAccess;

public final class FolderDetailPresenterInjector<V extends FolderDetailView> {
  public static <V extends FolderDetailView> void injectDataManager(
      FolderDetailPresenter2<V> instance, DataAccess dataManager) {
    instance.dataManager = dataManager;
  }
}
