/*
 * Binds the views of an AddToPrivatelFragment layout into that fragment's fields and wires their
 * click handlers. The constructor looks up each view in `source` by id, stores it in the target's
 * field, and for clickable views installs a debounced listener. That listener forwards to the
 * target's `onClickView` or `onClick`. `unbind` reverses all of this and may run only once per
 * binding, because a second call throws. The clickable views are also kept in fields of this class
 * so their listeners can still be removed after the target's references are cleared.
 */
package com.quateren.videoplayer.ui.private_folder.private_detail;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.ui.base.BaseFragment_ViewBinding;
import com.quateren.videoplayer.utils.view.EmptyRecyclerView;

public class AddToPrivatelFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Cleared by `unbind`, so a null value means the bindings were already released.
     */
    private AddToPrivatelFragment target;

    /**
     * Holds the clicked view itself, separate from the target field, so `unbind` can detach the
     * listener after the target's field has been nulled.
     */
    private View viewRootView;

    private View viewBtnLock;

    private View viewIvBack;

    private View viewIvGrid;

    private View viewIvLock;

    private View viewIvAddSort;

    public AddToPrivatelFragment_ViewBinding(final AddToPrivatelFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // `findRequiredView` throws when the id is absent from `source`, and uses the quoted
        // description in its error message.
        view = Utils.findRequiredView(source, R.id.root_view, "field 'rootView' and method 'onClickView'");
        target.rootView = view;
        viewRootView = view;
        // ButterKnife's debouncing listener drops a click that arrives before the previous one has
        // finished dispatching, so a double tap reaches `onClickView` once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        // Views that need no click handling are only looked up and cast to the field's type.
        target.rvFodlerDetail = Utils.findRequiredViewAsType(source, R.id.rv_folder_detail, "field 'rvFodlerDetail'", EmptyRecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ll_bar_btn = Utils.findRequiredViewAsType(source, R.id.ll_bar_btn, "field 'll_bar_btn'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClickView'");
        // The untyped view is cast for the typed field, while the same instance is kept untyped
        // for listener removal.
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        // This and the lock views route to `onClick`, the general handler, whereas the root and
        // back views route to `onClickView`.
        view = Utils.findRequiredView(source, R.id.iv_grid, "field 'ivGrid' and method 'onClick'");
        target.ivGrid = Utils.castView(view, R.id.iv_grid, "field 'ivGrid'", ImageView.class);
        viewIvGrid = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_lock, "field 'btn_lock' and method 'onClick'");
        target.btn_lock = Utils.castView(view, R.id.btn_lock, "field 'btn_lock'", Button.class);
        viewBtnLock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_lock, "field 'iv_lock' and method 'onClick'");
        target.iv_lock = Utils.castView(view, R.id.iv_lock, "field 'iv_lock'", AppCompatImageView.class);
        viewIvLock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.frameAds = Utils.findRequiredViewAsType(source, R.id.adsEmpty, "field 'frameAds'", FrameLayout.class);
        target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
        target.emptyVideo = Utils.findRequiredViewAsType(source, R.id.empty_video, "field 'emptyVideo'", ScrollView.class);
        // This view has only a method binding and no target field, so `viewIvAddSort` is the sole
        // reference used to detach its listener.
        view = Utils.findRequiredView(source, R.id.iv_add_sort, "method 'onClick'");
        viewIvAddSort = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AddToPrivatelFragment target = this.target;
        // A second `unbind` fails here instead of touching already-nulled fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's view fields drops its references to the destroyed view hierarchy.
        target.rootView = null;
        target.rvFodlerDetail = null;
        target.tvTitle = null;
        target.ll_bar_btn = null;
        target.ivBack = null;
        target.ivGrid = null;
        target.btn_lock = null;
        target.iv_lock = null;
        target.frameAds = null;
        target.toolbar = null;
        target.llEmpty = null;
        target.emptyVideo = null;

        // Removing each listener releases the anonymous classes that capture `target`.
        viewRootView.setOnClickListener(null);
        viewRootView = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvGrid.setOnClickListener(null);
        viewIvGrid = null;
        viewBtnLock.setOnClickListener(null);
        viewBtnLock = null;
        viewIvLock.setOnClickListener(null);
        viewIvLock = null;
        viewIvAddSort.setOnClickListener(null);
        viewIvAddSort = null;

        // Base-class bindings are released after this class's own bindings.
        super.unbind();
    }
}
