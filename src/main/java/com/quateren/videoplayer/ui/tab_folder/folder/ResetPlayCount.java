package com.quateren.videoplayer.ui.tab_folder.folder;

import com.quateren.videoplayer.data.db.model.Video;

import java.util.List;

import q9.l_2;

import v9.e_2;

class ResetPlayCount implements e_2<List<Video>, l_2<Boolean>> {
    final FolderFragment folderFragment;

    ResetPlayCount(FolderFragment folderFragment) {
		this.folderFragment = folderFragment;
	}

    @Override
    public l_2<Boolean> apply(List<Video> videos) {
        // The fetched videos are changed in place before being saved.
        for (Video v : videos) {
            v.setPlayCount(0);
        }
        return folderFragment.repository.saveVideos(videos);
    }
}
