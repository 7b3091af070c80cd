/*
 * Forwards long presses on a RecyclerView's children to one ItemLongClickListener, with each
 * item's adapter position and id. attachTo keeps a single instance per RecyclerView by storing it
 * as a view tag. While a callback is set, that instance adds one shared long-click listener to
 * children as they attach and removes it as they detach. setOnItemLongClickListener covers the
 * children that are already attached.
 */
package com.quateren.videoplayer.utils.view;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.videoplayer.R;

public class ItemClickSupport {

    private final RecyclerView recyclerView;
    private ItemLongClickListener itemLongClickListener;
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    private final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Children can keep this listener after the long-click listener is cleared, since the
            // detach callback only removes it while one is set. Returning false then leaves the long press
            // unhandled.
            if (itemLongClickListener == null) return false;

            // The position can be RecyclerView.NO_POSITION when the view has no adapter position,
            // and the id is NO_ID unless the adapter has stable ids; both reach the callback
            // unchanged.
            int position =recyclerView.getChildAdapterPosition(v);
            long id = recyclerView.getChildItemId(v);
            return itemLongClickListener.onItemLongClicked(recyclerView, v, position, id);
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener attachStateListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewDetachedFromWindow(View view) {
            if (itemLongClickListener != null) {
                // A recycled view carries no listener from here until its next attach, where it
                // gets one again if a callback is set.
                view.setOnLongClickListener(null);
            }
        }

        // onChildViewAttachedToWindow attaches the shared listener to each child as it comes in. Children already attached
        // when setOnItemLongClickListener runs get it from setOnItemLongClickListener itself.
        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (itemLongClickListener != null) {
                view.setOnLongClickListener(longClickListener);
            }
        }
    };

    /**
     * The constructor is private, so instances come only from attachTo, which registers each one.
     */
    private ItemClickSupport(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static ItemClickSupport attachTo(final RecyclerView recyclerView) {
        // The tag is the registry. A second attachTo on the same RecyclerView returns the stored
        // instance and adds no second attach listener.
        ItemClickSupport itemClickSupport = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        if (itemClickSupport == null) {
            itemClickSupport = new ItemClickSupport(recyclerView);
            itemClickSupport.register(recyclerView);
        } else {
            Log.w("ItemClickSupport", "RecyclerView already has ItemClickSupport.");
        }
        return itemClickSupport;
    }

    private void register(final RecyclerView recyclerView) {
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(this.attachStateListener);
    }

    public ItemClickSupport setOnItemLongClickListener(final ItemLongClickListener listener) {
        itemLongClickListener = listener;
        if (listener != null) {
            // getChildCount counts only attached children; later ones get the listener from the
            // attach callback.
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                recyclerView.getChildAt(i).setOnLongClickListener(longClickListener);
            }
        }
        return this;
    }


    public interface ItemLongClickListener {
        /**
         * The returned value becomes onLongClick's result, so true consumes the long press.
         */
        boolean onItemLongClicked(RecyclerView recyclerView, View view, int position, long id);
    }


    public interface ItemClickListener{

    }

}
