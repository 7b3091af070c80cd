/*
 * Connects the views of a private-folder detail screen to a PrivateDetailFragment and sends their
 * clicks to the fragment, then undoes all of it on unbind. The constructor looks up each required
 * view in source and stores it in the fragment's fields. For each clickable view it also keeps a
 * second reference here, so unbind can later detach that listener. The root view and the back
 * button call onClickView, and every other clickable view calls onClick, each through a debouncing
 * listener. unbind can run only once: it clears the fragment fields, then the listeners, then
 * calls the base unbind.
 */
package com.quateren.videoplayer.ui.private_folder.private_detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.ui.base.BaseFragment_ViewBinding;
import com.quateren.videoplayer.utils.view.EmptyRecyclerView;

public class PrivateDetailFragment_ViewBinding extends BaseFragment_ViewBinding {
	/**
	 * Set in the constructor and nulled by unbind, so a null value means the bindings are already
	 * cleared.
	 */
	private PrivateDetailFragment target;

	/**
	 * The click-bearing views are held here as well as on the fragment, because some (the ll_
	 * layouts) have no fragment field, and unbind still has to remove their listeners.
	 */
	private View rootViewRef;


	private View backButtonRef;



	private View addPlaylistButtonRef;


	private View copyPlaylistButtonRef;


	private View sortPlaylistButtonRef;


	private View addButtonRef;


	private View selectAllCheckboxRef;


	private View addVideoLayoutRef;


	private View shareLayoutRef;


	private View deleteLayoutRef;


	private View lockPrivateLayoutRef;


	private View propertiesLayoutRef;

	/**
	 * super runs first so the base class binds its own views before these. Every lookup throws if
	 * its id is missing from source, with the quoted field or method name in the message, so the
	 * layout must contain every id used here.
	 */
	public PrivateDetailFragment_ViewBinding(final PrivateDetailFragment fragment, View source) {
		super(fragment, source);

		this.target = fragment;

		View view;
		// The root view is both stored on the fragment and made clickable, and it shares
		// onClickView with the back button.
		view = Utils.findRequiredView(source, R.id.root_view, "field 'rootView' and method 'onClickView'");
		fragment.rootView = view;
		this.rootViewRef = view;
		// A DebouncingOnClickListener drops rapid repeat clicks, so a double tap runs the handler
		// once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				fragment.onClickView(v);
			}
		});
		fragment.rvFodlerDetail = Utils.findRequiredViewAsType(source, R.id.rv_folder_detail, "field 'rvFodlerDetail'", EmptyRecyclerView.class);
		fragment.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		fragment.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more_bar, "field 'ivMore'", AppCompatImageView.class);
		fragment.ll_bar_btn = Utils.findRequiredViewAsType(source, R.id.ll_bar_btn, "field 'll_bar_btn'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClickView'");
		// castView throws if the view found under iv_back is not an ImageView, so a layout type
		// change fails here at bind time, not later in the fragment.
		fragment.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
		this.backButtonRef = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				fragment.onClickView(v);
			}
		});
		// The view with id iv_add_playlist_bar is stored in the fragment field ivGrid; the id and
		// the field name differ.
		view = Utils.findRequiredView(source, R.id.iv_add_playlist_bar, "field 'ivGrid' and method 'onClick'");
		fragment.ivGrid = Utils.castView(view, R.id.iv_add_playlist_bar, "field 'ivGrid'", ImageView.class);
		this.addPlaylistButtonRef = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				fragment.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_copy_playlist, "field 'iv_copy_playlist' and method 'onClick'");
		fragment.iv_copy_playlist = Utils.castView(view, R.id.iv_copy_playlist, "field 'iv_copy_playlist'", ImageView.class);
		this.copyPlaylistButtonRef = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				fragment.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_sort_playlist, "field 'ivSort' and method 'onClick'");
		fragment.ivSort = Utils.castView(view, R.id.iv_sort_playlist, "field 'ivSort'", ImageView.class);
		this.sortPlaylistButtonRef = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				fragment.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_add, "field 'btn_add' and method 'onClick'");
		fragment.btn_add = Utils.castView(view, R.id.btn_add, "field 'btn_add'", FloatingActionButton.class);
		this.addButtonRef = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				fragment.onClick(v);
			}
		});
		fragment.frameAds = Utils.findRequiredViewAsType(source, R.id.adsEmpty, "field 'frameAds'", FrameLayout.class);
		// toolbar, viewSelect and iv_save_song are stored as plain View with no type check, so any
		// view type with these ids is accepted.
		fragment.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
		fragment.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
		fragment.viewSelect = Utils.findRequiredView(source, R.id.view_select, "field 'viewSelect'");
		fragment.spinner = Utils.findRequiredViewAsType(source, R.id.spiner_title, "field 'spinner'", AppCompatSpinner.class);
		view = Utils.findRequiredView(source, R.id.checkbox_all, "field 'cbBarAll' and method 'onClick'");
		fragment.cbBarAll = Utils.castView(view, R.id.checkbox_all, "field 'cbBarAll'", AppCompatCheckBox.class);
		this.selectAllCheckboxRef = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				fragment.onClick(v);
			}
		});
		fragment.ll_bar_add = Utils.findRequiredViewAsType(source, R.id.ll_bar_add, "field 'll_bar_add'", LinearLayout.class);
		fragment.tvTitleSelect = Utils.findRequiredViewAsType(source, R.id.tv_selected, "field 'tvTitleSelect'", TextView.class);
		fragment.iv_save_song = Utils.findRequiredView(source, R.id.iv_save_song, "field 'iv_save_song'");
		fragment.tvLockPrivate = Utils.findRequiredViewAsType(source, R.id.tv_lock_private, "field 'tvLockPrivate'", TextView.class);
		// The five ll_ layouts bound from here on get no fragment field, only a click listener and
		// a Ref field in this class. The fragment tells them apart by the clicked view's id in
		// onClick.
		view = Utils.findRequiredView(source, R.id.ll_add_video, "method 'onClick'");
		this.addVideoLayoutRef = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				fragment.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_share, "method 'onClick'");
		this.shareLayoutRef = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				fragment.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_delete, "method 'onClick'");
		this.deleteLayoutRef = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				fragment.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_lock_private, "method 'onClick'");
		this.lockPrivateLayoutRef = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				fragment.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_properties, "method 'onClick'");
		this.propertiesLayoutRef = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				fragment.onClick(v);
			}
		});
	}

	@Override
	public void unbind() {
		// The target is copied to a local and the field is nulled first, so a second unbind throws
		// IllegalStateException instead of failing on a null reference partway through.
		PrivateDetailFragment target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		// Nulling the fragment's view fields keeps the fragment from holding views whose hierarchy
		// is gone. Fragment code that reads these fields after unbind gets null.
		target.rootView = null;
		target.rvFodlerDetail = null;
		target.tvTitle = null;
		target.ivMore = null;
		target.ll_bar_btn = null;
		target.ivBack = null;
		target.ivGrid = null;
		target.iv_copy_playlist = null;
		target.ivSort = null;
		target.btn_add = null;
		target.frameAds = null;
		target.toolbar = null;
		target.llEmpty = null;
		target.viewSelect = null;
		target.spinner = null;
		target.cbBarAll = null;
		target.ll_bar_add = null;
		target.tvTitleSelect = null;
		target.iv_save_song = null;
		target.tvLockPrivate = null;

		// Each listener is removed before its Ref is nulled. Without this, a view that outlives
		// the binding would still call back into the fragment.
		rootViewRef.setOnClickListener(null);
		rootViewRef = null;

		backButtonRef.setOnClickListener(null);
		backButtonRef = null;

		addPlaylistButtonRef.setOnClickListener(null);
		addPlaylistButtonRef = null;

		copyPlaylistButtonRef.setOnClickListener(null);
		copyPlaylistButtonRef = null;

		sortPlaylistButtonRef.setOnClickListener(null);
		sortPlaylistButtonRef = null;

		addButtonRef.setOnClickListener(null);
		addButtonRef = null;

		selectAllCheckboxRef.setOnClickListener(null);
		selectAllCheckboxRef = null;

		addVideoLayoutRef.setOnClickListener(null);
		addVideoLayoutRef = null;

		shareLayoutRef.setOnClickListener(null);
		shareLayoutRef = null;

		deleteLayoutRef.setOnClickListener(null);
		deleteLayoutRef = null;

		lockPrivateLayoutRef.setOnClickListener(null);
		lockPrivateLayoutRef = null;

		propertiesLayoutRef.setOnClickListener(null);
		propertiesLayoutRef = null;

		// The base unbind runs last, after this class has cleared everything it set, mirroring the
		// constructor, which bound the base first.
		super.unbind();
	}
}
