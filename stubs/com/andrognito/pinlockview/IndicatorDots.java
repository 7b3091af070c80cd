// Stand-in for PinLockView's IndicatorDots (com.andrognito.pinlockview): a row of dots, one per
// PIN digit, filled for the digits typed so far.
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class IndicatorDots extends LinearLayout {

    private static final int DEFAULT_PIN_LENGTH = 4;

    private int pinLength = DEFAULT_PIN_LENGTH;
    private int filledCount = 0;
    private int indicatorType = 0;
    private int fillColor = Color.WHITE;
    private final int emptyColor = Color.GRAY;

    public IndicatorDots(Context context) {
        this(context, null);
    }

    /**
     * The attributes are ignored in this stub, so dot size, spacing and look are fixed, unlike the
     * library's IndicatorDots, which reads them from its XML attributes.
     */
    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        buildDots();
    }

    /**
     * Type 0 keeps one dot per digit of the PIN length; other types show only the typed dots.
     */
    public void setIndicatorType(int type) {
        indicatorType = type;
        buildDots();
    }

    public void setFillDotTintColor(int color) {
        fillColor = color;
        updateDots(filledCount);
    }

    void setPinLength(int length) {
        pinLength = length;
        filledCount = Math.min(filledCount, length);
        buildDots();
    }

    /**
     * Fills the first count dots and empties the rest.
     */
    void updateDots(int count) {
        filledCount = count;
        // Any nonzero type draws the same here, without the animated fill the library gives its
        // animation type.
        if (indicatorType != 0) {
            buildDots();
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            paint(getChildAt(i), i < count);
        }
    }

    private void buildDots() {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (14 * density);
        int margin = (int) (8 * density);
        int count = indicatorType == 0 ? pinLength : filledCount;
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            addView(dot, params);
            paint(dot, i < filledCount);
        }
    }

    private void paint(View dot, boolean filled) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        if (filled) {
            circle.setColor(fillColor);
        } else {
            circle.setColor(Color.TRANSPARENT);
            circle.setStroke((int) (2 * getResources().getDisplayMetrics().density), emptyColor);
        }
        dot.setBackground(circle);
    }
}
