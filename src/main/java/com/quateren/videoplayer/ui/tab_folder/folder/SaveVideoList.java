package com.quateren.videoplayer.ui.tab_folder.folder;

import com.quateren.videoplayer.data.db.model.Video;

import java.util.List;

import q9.l_2;

import v9.e_2;

class SaveVideoList implements e_2<List<Video>, l_2<Boolean>> {
	final FolderFragment folderFragment;

	SaveVideoList(FolderFragment fragment) {
		this.folderFragment = fragment;
	}

	@Override
	public l_2<Boolean> apply(List<Video> videos) {
		// The fragment reads this list when it posts DELETE_VIDEOS. It holds the videos already
		// marked as trashed.
		folderFragment.currentVideos = videos;
		return folderFragment.repository.saveVideos(videos);
	}
}
