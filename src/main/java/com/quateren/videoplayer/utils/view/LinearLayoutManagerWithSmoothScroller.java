/*
 * A LinearLayoutManager whose smooth scrolls end with the target item aligned to the start edge.
 * Each call to smoothScrollToPosition builds a new PositionSmoothScroller. That scroller asks the
 * enclosing manager for the scroll direction and returns -1, which is
 * LinearSmoothScroller.SNAP_TO_START, as its vertical snap preference.
 */
package com.quateren.videoplayer.utils.view;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new PositionSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class PositionSmoothScroller extends LinearSmoothScroller {
        public PositionSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return LinearLayoutManagerWithSmoothScroller.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            return -1;
        }
    }

    /**
     * Orientation and reverse layout keep LinearLayoutManager's defaults. Because the constructor
     * is protected, only subclasses or classes in this package can create one.
     */
    protected LinearLayoutManagerWithSmoothScroller() {
        super(null);
    }
}
