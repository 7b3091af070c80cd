package com.quateren.videoplayer.ui.private_folder.private_detail;

import app.folder.mvp.FolderDetailPresenter;
import app.folder.mvp.FolderDetailView;

/**
 * Static setter that puts the presenter into the fragment's folderDetailPresenter field.
 */
public final class PrivateDetailStoreSetter {
	public static void setStore(PrivateDetailFragment fragment, FolderDetailPresenter<FolderDetailView> presenter) {
		fragment.folderDetailPresenter = presenter;
	}

}
