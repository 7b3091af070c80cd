/*
 * ItemTouchHelper callback that allows only vertical dragging of rows and forwards each move's
 * adapter positions to an ItemMoveListener given at construction.
 */
package com.quateren.videoplayer.ui.screen_player;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeItemCallback extends ItemTouchHelper.Callback {
    private SwipeItemCallback.ItemMoveListener listener;

    public interface ItemMoveListener {
        void onItemMoved(int fromPosition, int toPosition);

        void onItemDismissed(int position);
    }

    public SwipeItemCallback(SwipeItemCallback.ItemMoveListener listener) {
        this.listener = listener;
    }

    /**
     * With long-press drag off, a drag starts only when code calls startDrag on the
     * ItemTouchHelper using this callback.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            float alpha = 1 - Math.abs(dX) / recyclerView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        listener.onItemDismissed(viewHolder.getAdapterPosition());
    }

    /**
     * Rows can be dragged up or down; the swipe flags are zero.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
        // Returning true tells ItemTouchHelper the move was accepted; the listener gets both
        // adapter positions and is where the list order changes.
        listener.onItemMoved(viewHolder.getAdapterPosition(), viewHolder1.getAdapterPosition());
        return true;
    }
}
