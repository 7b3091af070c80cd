/*
 * Sets the play count of every video in the list to zero in place and returns the repository's
 * updateVideos result, the Boolean that FolderFragment.deleteRecent waits for before clearing the
 * recent strip.
 */
package com.quateren.videoplayer.ui.tab_folder.folder;

import com.quateren.videoplayer.data.db.model.Video;

import java.util.List;

import io.reactivex.ObservableSource;

import io.reactivex.functions.Function;

class ResetPlayCount implements io.reactivex.functions.Function<List<Video>, io.reactivex.ObservableSource<Boolean>> {
    final FolderFragment folderFragment;

    ResetPlayCount(FolderFragment folderFragment) {
		this.folderFragment = folderFragment;
	}

    @Override
    public io.reactivex.ObservableSource<Boolean> apply(List<Video> videos) {
        for (Video v : videos) {
            v.setPlayCount(0);
        }
        return folderFragment.repository.updateVideos(videos);
    }
}
