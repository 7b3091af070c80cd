/*
 * Static setters that inject a DataAccess into a ScanFragment's settings field and a
 * CompositeDisposable into its disposables field, one field per method.
 */
package com.quateren.videoplayer.ui.scan_setting;

import app.data.facade.DataAccess;
import io.reactivex.disposables.CompositeDisposable;

public final class ScanFragmentSetters {
  public static void setPlaylist(ScanFragment instance, DataAccess playlistProviderList) {
    instance.settings = playlistProviderList;
  }

  public static void setPlayer(ScanFragment instance, CompositeDisposable disposable) {
    instance.disposables = disposable;
  }
}
