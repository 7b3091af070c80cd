/*
 * A RecyclerView that trades visibility with a separate empty view. When the adapter has no items,
 * the empty view is shown and the list is set to GONE, and otherwise the reverse. setAdapter moves
 * a private data observer from the old adapter to the new one. That observer re-checks the count
 * after full changes, insertions and removals. Nothing is toggled until both an adapter and an
 * empty view are set, in either order.
 */
package com.quateren.videoplayer.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {
    private View emptyView;

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void updateEmptyState() {
        if (emptyView == null || getAdapter() == null) return;
        boolean showEmpty = getAdapter().getItemCount() == 0;
        emptyView.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        setVisibility(showEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // 先解绑旧 adapter
        RecyclerView.Adapter oldAdapter = getAdapter();
        // Unregistering from the old adapter first stops its later changes from toggling the empty
        // view after it has been replaced.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        // 绑定新 adapter
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        updateEmptyState();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            Log.i("EmptyRecyclerView", "onItemRangeRemoved" + itemCount + "-positionStart:" + positionStart);
            // Re-evaluates for every removal, including one that starts at position 0.
            if (positionStart >= 0) {
                updateEmptyState();
            }
        }
    };

}
