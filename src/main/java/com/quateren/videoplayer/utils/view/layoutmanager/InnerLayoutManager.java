/*
 * A linear layout manager whose smooth scroll uses SNAP_TO_ANY on both axes. The list therefore
 * scrolls the shortest distance that makes the target item fully visible, and it does not move
 * when the item is already fully shown.
 */
package com.quateren.videoplayer.utils.view.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager whose smooth scrolls move only as far as needed to bring the target item
 * fully inside the list.
 */
public class InnerLayoutManager extends LinearLayoutManager {

    public InnerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getHorizontalSnapPreference() {
                // SNAP_TO_ANY aligns the item to the start edge if it lies before the visible area
                // and to the end edge if it lies after it.
                return SNAP_TO_ANY;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_ANY;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
