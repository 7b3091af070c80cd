package com.quateren.videoplayer.ui.tab_folder.folder;

import com.quateren.videoplayer.data.db.model.Video;

import java.util.List;

import q9.i_2;
import q9.j_2;

import v9.e_2;

class MoveToTrash implements e_2<List<Video>, i_2<List<Video>>> {
	final FolderFragment folderFragment;

	MoveToTrash(FolderFragment fragment) {
		this.folderFragment = fragment;
	}

	@Override
	public i_2<List<Video>> apply(final List<Video> videos) {
		return i_2.l(emitter -> trashVideos(videos, emitter));
	}

	private static void trashVideos(List<Video> videos, j_2 emitter) {
		// Each video reads the clock itself, so times in one batch can differ by a few
		// milliseconds. The same list is emitted once, then completion is signalled.
		for (Video v : videos) {
			v.setIsInTrash(true);
			v.setTimeInTrash(System.currentTimeMillis());
		}
		emitter.d(videos);
		emitter.a();
	}
}
