/*
 * Rounds an image view's corners by giving it an outline shaped as a rounded rectangle the size of
 * the view and clipping the drawing to that outline. setCornerRadius stores the radius and asks
 * for the outline to be rebuilt.
 */
package com.quateren.videoplayer.utils.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view whose corners are rounded (6dp by default) by clipping to a rounded outline.
 */
public class SelectableRoundedImageView extends AppCompatImageView {
    private float cornerRadius;

    public SelectableRoundedImageView(Context context) {
        this(context, null);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The radius is stored before the provider exists; the provider reads the field each time
        // the outline is rebuilt, so it picks up this value.
        setCornerRadius(6 * context.getResources().getDisplayMetrics().density);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline uses the view's current size, so it follows resizes whenever it is
                // rebuilt.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
        setClipToOutline(true);
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        // Without this call, the old radius would stay in the cached outline until something else
        // rebuilt it.
        invalidateOutline();
    }
}
