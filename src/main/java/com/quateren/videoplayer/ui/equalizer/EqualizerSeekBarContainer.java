/*
 * Lays out the equalizer bars and draws a dashed horizontal line behind them. The line sits midway
 * between the top of the first bar and the bottom of the last, and runs from the first bar's left
 * edge to the last bar's right edge. The bars are gathered once after inflation, in layout order,
 * and each bar's invalidate also redraws this container.
 */
package com.quateren.videoplayer.ui.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class EqualizerSeekBarContainer extends LinearLayout {
    /**
     * Filled by onFinishInflate; dispatchDraw needs at least one entry and uses the first and the
     * last.
     */
    private List<EqualizerSeekBar> seekBars = new ArrayList<>();
    private Paint dividerPaint = new Paint();

    public EqualizerSeekBarContainer(Context context, AttributeSet set) {
        super(context, set);
        this.dividerPaint.setColor(Color.parseColor("#2cffffff"));
        this.dividerPaint.setAntiAlias(true);
        // Stroke width is 1 dp; unit 1 is TypedValue.COMPLEX_UNIT_DIP.
        this.dividerPaint.setStrokeWidth(TypedValue.applyDimension(1, 1.0F, this.getResources().getDisplayMetrics()));
    }

    /**
     * Searches depth-first in child order, so bars nested in inner groups are listed in layout
     * order.
     */
    public void collectSeekBars(ViewGroup group, List<EqualizerSeekBar> list) {
        for (int index = 0; index < group.getChildCount(); ++index) {
            View child = group.getChildAt(index);
            if (child instanceof EqualizerSeekBar) {
                list.add((EqualizerSeekBar) child);
            } else if (child instanceof ViewGroup) {
                this.collectSeekBars((ViewGroup) child, list);
            }
        }
    }

    /**
     * Offsets the point by the view's left and top, plus the position and scroll of the parent
     * when that parent is a different bar container. The rounded result is written back into
     * point, which is returned. Example: (0, 0) in a direct child at left 30, top 10 becomes (30,
     * 10).
     */
    public int[] toContainerCoordinates(View view, int[] point) {
        float[] coordinates = new float[]{(float) point[0], (float) point[1]};
        coordinates[0] += (float) view.getLeft();
        coordinates[1] += (float) view.getTop();

        try {
            ViewParent parent = view.getParent();
            if (parent instanceof EqualizerSeekBarContainer && parent != this) {
                EqualizerSeekBarContainer parentContainer = (EqualizerSeekBarContainer) parent;
                coordinates[0] += (float) (parentContainer.getLeft() - parentContainer.getScrollX());
                coordinates[1] += (float) (parentContainer.getTop() - parentContainer.getScrollY());
            } else {
                point[0] = Math.round(coordinates[0]);
                point[1] = Math.round(coordinates[1]);
            }
        } catch (Exception ignored) {
        }

        point[0] = Math.round(coordinates[0]);
        point[1] = Math.round(coordinates[1]);
        return point;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Start is the first bar's top-left corner and end the last bar's bottom-right corner,
        // both in this container's coordinates.
        int[] start = this.toContainerCoordinates(seekBars.get(0), new int[]{0, 0});
        int[] end = this.toContainerCoordinates(seekBars.get(seekBars.size() - 1), new int[]{
                seekBars.get(seekBars.size() - 1).getWidth(), seekBars.get(seekBars.size() - 1).getHeight()});
        int endY = end[1];
        int startY = start[1];
        float dashLength = TypedValue.applyDimension(1, 10.0F, this.getResources().getDisplayMetrics());
        float dashGap = TypedValue.applyDimension(1, 5.0F, this.getResources().getDisplayMetrics());
        float x = start[0];
        float dashEnd;

        // Draws at least one dash and cuts the last one at the end. From 0 to 32 px with 10 px
        // dashes and 5 px gaps, the dashes are 0-10, 15-25 and 30-32.
        do {
            dashEnd = x + dashLength;
            if (dashEnd > end[0]) {
                dashEnd = end[0];
            }
            canvas.drawLine(x, (startY + endY) / 2.0F, dashEnd, (startY + endY) / 2.0F, this.dividerPaint);
            x = dashEnd + dashGap;
        } while (dashEnd < end[0]);

        // Children are drawn after the line so the bars cover it.
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Collected here because the children exist only once inflation has finished.
        this.collectSeekBars(this, seekBars);
    }
}
