/*
 * A HorizontalScrollView that reports each scroll position change to one optional listener before
 * the normal handling runs. l and t are the new horizontal and vertical scroll offsets, and oldl
 * and oldt are the previous ones.
 */
package com.quateren.videoplayer.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class PlayerHorizontalScrollView extends HorizontalScrollView {
    public PlayerHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    ScrollChangeListener scrollListener;

    /**
     * Replaces any earlier listener, and passing null stops the callbacks.
     */
    public void setPlayerOnScrollChangeListener(ScrollChangeListener l) {
        scrollListener = l;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (scrollListener != null) scrollListener.onScrolled(l, t, oldl, oldt);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public interface ScrollChangeListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }
}
