/*
 * Binds a MediaTrashFragment's list, search box, filter-close icon and sort icon, and forwards
 * their events to the fragment's methods. The list and the search box get touch listeners, and the
 * search box also gets editor-action, focus and text-change listeners. The two icons get debounced
 * click listeners. Each view that carries a listener is kept in a Ref field, so unbind can detach
 * exactly what was attached before it nulls the fields; unbind throws if run twice.
 */
package com.quateren.videoplayer.ui.scan_setting;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.ui.base.BaseFragment_ViewBinding;

public class MediaTrashFragment_ViewBinding extends BaseFragment_ViewBinding {
	private MediaTrashFragment target;

	private View trashListRef;


	private View searchInputRef;

	/**
	 * The watcher instance is kept because removeTextChangedListener needs the same object that
	 * was added; without it the watcher could not be detached.
	 */
	private TextWatcher searchTextWatcher;

	private View closeFilterRef;

	private View sortByRef;

	/**
	 * Silences the lint warning about setting touch listeners on views, which the constructor does
	 * for the list and the search box.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public MediaTrashFragment_ViewBinding(final MediaTrashFragment fragment, View source) {
		super(fragment, source);

		this.target = fragment;

		View view;
		fragment.ll_selected_all = Utils.findRequiredView(source, R.id.ll_selected_all, "field 'll_selected_all'");
		view = Utils.findRequiredView(source, R.id.rv_songs, "field 'rvFolderSong' and method 'onTouch'");
		fragment.rvFolderSong = Utils.castView(view, R.id.rv_songs, "field 'rvFolderSong'", RecyclerView.class);
		this.trashListRef = view;
		// The fragment's return value decides whether the touch is consumed. Returning true stops
		// the RecyclerView from handling that event itself.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return fragment.onTouch(v, event);
			}
		});
		// This single view carries four listeners, and all of them are tracked through
		// searchInputRef for unbind.
		view = Utils.findRequiredView(source, R.id.et_input_text, "field 'edtSearch', method 'onEditorAction', method 'onFocusChange', method 'afterTextChanged', and method 'onTouchSearch'");
		fragment.edtSearch = Utils.castView(view, R.id.et_input_text, "field 'edtSearch'", EditText.class);
		this.searchInputRef = view;
		((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				return fragment.onEditorAction(v, actionId, event);
			}
		});
		view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				fragment.onFocusChange(v, hasFocus);
			}
		});
		this.searchTextWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				// The fragment's afterTextChanged is called from onTextChanged, so it runs on each
				// change with the field's current text. castParam throws if that text is not an
				// Editable. The watcher's own beforeTextChanged and afterTextChanged do nothing.
				fragment.afterTextChanged(Utils.castParam(text, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count,
										  int after) {}

			@Override
			public void afterTextChanged(Editable editable) {}
		};
		((TextView) view).addTextChangedListener(this.searchTextWatcher);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return fragment.onTouchSearch(v, event);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_close_filter, "field 'iv_close_filter' and method 'onCloseFilter'");
		fragment.iv_close_filter = view;
		this.closeFilterRef = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				fragment.onCloseFilter(v);
			}
		});
		// The sort icon has no fragment field; only its listener and the Ref here refer to it.
		view = Utils.findRequiredView(source, R.id.iv_sort_by, "method 'showSort'");
		this.sortByRef = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				fragment.showSort(v);
			}
		});
	}

	@Override
	public void unbind() {
		MediaTrashFragment target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.ll_selected_all = null;
		target.rvFolderSong = null;
		target.edtSearch = null;
		target.iv_close_filter = null;

		// Listeners are removed in the same groups they were attached, one view at a time, before
		// each Ref is nulled.
		trashListRef.setOnTouchListener(null);
		trashListRef = null;

		((TextView) searchInputRef).setOnEditorActionListener(null);
		searchInputRef.setOnFocusChangeListener(null);
		((TextView) searchInputRef).removeTextChangedListener(searchTextWatcher);
		// The watcher reference is nulled only after removeTextChangedListener has used it.
		searchTextWatcher = null;
		searchInputRef.setOnTouchListener(null);
		searchInputRef = null;

		closeFilterRef.setOnClickListener(null);
		closeFilterRef = null;

		sortByRef.setOnClickListener(null);
		sortByRef = null;

		// The base unbind runs after this class's own bindings are cleared.
		super.unbind();
	}
}
