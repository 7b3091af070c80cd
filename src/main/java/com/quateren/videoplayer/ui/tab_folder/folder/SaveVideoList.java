/*
 * Final step of a folder delete: stores the trashed list in the fragment's currentVideos so
 * onVideosDeleted can post it with DELETE_VIDEOS, then saves it through updateVideos and passes on
 * that Boolean.
 */
package com.quateren.videoplayer.ui.tab_folder.folder;

import com.quateren.videoplayer.data.db.model.Video;

import java.util.List;

import io.reactivex.ObservableSource;

import io.reactivex.functions.Function;

class SaveVideoList implements io.reactivex.functions.Function<List<Video>, io.reactivex.ObservableSource<Boolean>> {
	final FolderFragment folderFragment;

	SaveVideoList(FolderFragment fragment) {
		this.folderFragment = fragment;
	}

	@Override
	public io.reactivex.ObservableSource<Boolean> apply(List<Video> videos) {
		folderFragment.currentVideos = videos;
		return folderFragment.repository.updateVideos(videos);
	}
}
