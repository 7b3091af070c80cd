/*
 * Binds the RecyclerView at rv_songs and the view at ll_selected_all into a FolderScanFragment
 * after the base binding. It nulls both on unbind, which throws IllegalStateException if called a
 * second time.
 */
package com.quateren.videoplayer.ui.scan_setting;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.quateren.videoplayer.R;

public class FolderScanFragment_ViewBinding extends ScanBaseFragment_ViewBinding {
	private FolderScanFragment target;

	public FolderScanFragment_ViewBinding(FolderScanFragment target, View source) {
		super(target, source);

		this.target = target;

		target.rvFolderSong = Utils.findRequiredViewAsType(source, R.id.rv_songs, "field 'rvFolderSong'", RecyclerView.class);
		target.rvViewSearch = Utils.findRequiredView(source, R.id.ll_selected_all, "field 'rvViewSearch'");
	}

	@Override
	public void unbind() {
		FolderScanFragment target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.rvFolderSong = null;
		target.rvViewSearch = null;

		super.unbind();
	}
}
