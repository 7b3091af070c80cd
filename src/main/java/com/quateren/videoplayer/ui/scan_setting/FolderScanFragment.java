/*
 * Lists folders and lets the user toggle whether each one is hidden, then saves the hidden set.
 * showFolders supplies both the folder list and the DataAccess that save later uses. onViewReady
 * builds the adapter over the same folders list, so a later refresh only changes that list in
 * place. A click flips isHide on the Folder stored as the view's tag. Nothing is written until
 * save joins the hidden paths and stores them in the video or song setting, chosen by the
 * isVideoFolder argument. save then posts a matching update event.
 */
package com.quateren.videoplayer.ui.scan_setting;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Folder;
import com.quateren.videoplayer.ui.main.MainActivity;

import app.event.EventMessage;
import app.event.EventType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.data.facade.DataAccess;

public class FolderScanFragment extends ScanBaseFragment implements View.OnClickListener {
	@BindView(R.id.rv_songs)
	RecyclerView rvFolderSong;
	ScanBaseFragment.FolderAdapter folderAdapter;
	DataAccess dataAccess;
	@BindView(R.id.ll_selected_all)
	View rvViewSearch;
	MainActivity mainActivity;
	/**
	 * This is the same list instance the adapter holds, so showFolders clears and refills it
	 * rather than replacing it.
	 */
	ArrayList<Folder> folders = new ArrayList<>();
	boolean loading = false;

	/**
	 * The flag is stored under "isVideoFolder" and read into showVideoTracks in onViewReady. true
	 * makes save write setHiddenFolders, and false makes it write setHiddenFolderSongs.
	 */
	public static FolderScanFragment newInstance(boolean do_search) {
		Bundle args = new Bundle();
		args.putBoolean("isVideoFolder", do_search);
		FolderScanFragment fragment = new FolderScanFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public FolderScanFragment() {
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_folder_song;
	}

	@Override
	protected void initViews(View view) {
	}

	@Override
	protected void onViewReady(View view) {
		// Registration here is paired with the isRegistered check in onDestroyView. getArguments()
		// must be non-null, so the fragment has to be created through newInstance.
		EventBus.getDefault().register(this);
		showVideoTracks = getArguments().getBoolean("isVideoFolder");
		this.folderAdapter = new ScanBaseFragment.FolderAdapter(this.folders);
		// The fragment itself receives item clicks, which land in onClick below.
		this.folderAdapter.setOnItemClickListener(this);
		this.rvFolderSong.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
		this.rvFolderSong.setAdapter(this.folderAdapter);
		mainActivity = (MainActivity) getActivity();
		rvViewSearch.setVisibility(View.GONE);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public boolean canDismiss() {
		return false;
	}

	@Override
	public void onBackAction() {

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EventMessage event) {
	}

	@Override
	public void onClick(View v) {
		// Each clicked view's tag must be a Folder. The switch has only a default case, so any
		// view id toggles it: isHide false becomes true, and true becomes false.
		Folder folder = (Folder) v.getTag();
		switch (v.getId()) {
			default:
				if (!folder.isHide) {
					folder.isHide = true;
					break;
				}
				folder.isHide = false;
				break;

		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.visibleHint = isVisibleToUser;
	}

	@Override
	public void onResume() {
		super.onResume();
		this.started = true;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public boolean selectionMode = false;

	@Override
	public void refreshData() {
	}

	@Override
	public void save() {
		// save does nothing until showFolders has supplied a DataAccess.
		if (dataAccess == null)
			return;
		// Example: folders A (hidden), B and C (hidden) give "A's path;C's path". If no folder is
		// hidden, the empty string is stored, which clears the setting.
		String result = "";
		for (Folder folder : folders) {
			if (folder.isHide) {
				if (result.isEmpty()) {
					result = folder.getPath();
				} else result += ";" + folder.getPath();
			}
		}
		if (showVideoTracks) dataAccess.setHiddenFolders(result);
		else dataAccess.setHiddenFolderSongs(result);
		// The event type matches the setting just written: UPDATE_FOLDER for video,
		// UPDATE_FOLDER_SONGS otherwise.
		if (!showVideoTracks)
			EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER_SONGS));
		else EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER));

	}

	private boolean visibleHint;
	private boolean started;

	@Override
	public void showFolders(List<Folder> folders, DataAccess songSelector) {
		// dataAccess is kept even when folders is null, so save can still run over the list
		// already held.
		this.dataAccess = songSelector;
		if (folders != null) {
			this.folders.clear();
			this.folders.addAll(folders);
			// The adapter is null if this runs before onViewReady. The list is still filled, and
			// the adapter built later over it shows the data.
			if (folderAdapter != null)
				this.folderAdapter.notifyDataSetChanged();
		}

	}
}
