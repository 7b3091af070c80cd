/*
 * Assigns dependencies directly into FolderDetailFragment's fields, one static setter per field,
 * with no checks. A null argument therefore leaves the field null, and the last call for a field
 * wins.
 */
package com.quateren.videoplayer.ui.tab_folder.folder_detail;

import app.data.facade.DataAccess;
import app.folderdetail.VideoItem;
import app.folderdetail.VideoListSubject;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Writes the package-private injected fields of FolderDetailFragment: the tab-mode presenter, the
 * detail-mode presenter, the data access and the disposables.
 */
public final class FolderDetailFieldInjector {
    /**
     * Both presenter setters take the same VideoListSubject<VideoItem> type, so calling one in
     * place of the other still compiles and quietly fills the other slot.
     */
    public static void setVideoList(FolderDetailFragment instance, VideoListSubject<VideoItem> presenter) {
        instance.tabPresenter = presenter;
    }

    public static void setSelectedVideos(FolderDetailFragment instance, VideoListSubject<VideoItem> presenter) {
        instance.detailPresenter = presenter;
    }

    public static void setSettings(FolderDetailFragment instance, DataAccess dataAccess) {
        instance.mediaManager = dataAccess;
    }

    public static void setPlaylistManager(FolderDetailFragment instance, CompositeDisposable disposables) {
        instance.disposables = disposables;
    }
}
