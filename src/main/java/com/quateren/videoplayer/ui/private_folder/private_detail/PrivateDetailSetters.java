/*
 * Static setters that put a CompositeDisposable and a DataAccess into an AddToPrivatelFragment's
 * disposables and settings fields.
 */
package com.quateren.videoplayer.ui.private_folder.private_detail;

import io.reactivex.disposables.CompositeDisposable;
import app.data.facade.DataAccess;

public final class PrivateDetailSetters {
	public static void setSongSelector(AddToPrivatelFragment fragment, CompositeDisposable songSelector) {
		fragment.disposables = songSelector;
	}

	public static void setFolderPresenter(AddToPrivatelFragment fragment, DataAccess presenter) {
		fragment.settings = presenter;
	}

}
