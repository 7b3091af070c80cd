/*
 * Static setters that inject a DataAccess into a MediaTrashFragment's repository field and a
 * CompositeDisposable into its disposables field, one field per method.
 */
package com.quateren.videoplayer.ui.scan_setting;

import app.data.facade.DataAccess;
import io.reactivex.disposables.CompositeDisposable;

public final class MediaTrashFragmentSetters {
  public static void setPlaylist(MediaTrashFragment instance, DataAccess playlistProviderList) {
    instance.repository = playlistProviderList;
  }

  public static void setPlayer(MediaTrashFragment instance, CompositeDisposable disposable) {
    instance.disposables = disposable;
  }
}
