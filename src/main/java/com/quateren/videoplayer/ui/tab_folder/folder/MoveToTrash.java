/*
 * Flags a folder's videos as trashed in memory: when subscribed, apply marks each Video as in the
 * trash with the current time, then emits the same list once and completes.
 * FolderFragment.deleteFolder chains it before SaveVideoList, which saves it.
 */
package com.quateren.videoplayer.ui.tab_folder.folder;

import com.quateren.videoplayer.data.db.model.Video;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import io.reactivex.functions.Function;

class MoveToTrash implements io.reactivex.functions.Function<List<Video>, io.reactivex.Observable<List<Video>>> {
	final FolderFragment folderFragment;

	MoveToTrash(FolderFragment fragment) {
		this.folderFragment = fragment;
	}

	@Override
	public io.reactivex.Observable<List<Video>> apply(final List<Video> videos) {
		return io.reactivex.Observable.create(emitter -> trashVideos(videos, emitter));
	}

	private static void trashVideos(List<Video> videos, io.reactivex.ObservableEmitter emitter) {
		for (Video v : videos) {
			v.setIsInTrash(true);
			// The clock is read once per video, so timestamps within one batch can differ by a few
			// milliseconds.
			v.setTimeInTrash(System.currentTimeMillis());
		}
		emitter.onNext(videos);
		emitter.onComplete();
	}
}
