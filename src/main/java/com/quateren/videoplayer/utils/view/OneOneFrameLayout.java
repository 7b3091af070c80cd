/*
 * A FrameLayout whose height is forced to exactly the size carried by the width spec, so an exact
 * width gives a square layout. It also reports no overlapping rendering, so alpha changes can be
 * applied without an offscreen layer.
 */
package com.quateren.videoplayer.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class OneOneFrameLayout extends FrameLayout {

    public OneOneFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.EXACTLY));
    }
}
