/*
 * A horizontal slider for a double that is kept within [minValue, maxValue]. It draws a dim track,
 * a coloured segment from the centre mark to the thumb, and a round thumb. Values map linearly to
 * x positions between the padded edges, inset by the thumb radius, and touches map back the same
 * way. A drag reports every move to the listener and also sends a stop callback on release or
 * cancel.
 */
package com.quateren.videoplayer.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal seek bar over a range of doubles with a marked centre point. The part of the track
 * between the centre and the thumb is drawn in the range colour. setRangeValues takes the lowest
 * value, the span above it and the centre, e.g. (0.25, 1.75, 1) covers 0.25..2.0 around 1.
 */
public class CenterPointSeekBar extends View {
    private double minValue = 0;
    private double maxValue = 100;
    private double centerValue = 50;
    /**
     * This stays inside [minValue, maxValue] because every write goes through setProgress.
     */
    private double progress = 50;
    private int rangeColor = Color.WHITE;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private OnCenterPointSeekBarChangeListener listener;

    public CenterPointSeekBar(Context context) {
        this(context, null);
    }

    public CenterPointSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CenterPointSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        trackPaint.setColor(0x66FFFFFF);
        trackPaint.setStrokeWidth(3 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        rangePaint.setStrokeWidth(3 * density);
        rangePaint.setStrokeCap(Paint.Cap.ROUND);
        setDefaultRangeColor(rangeColor);
    }

    /**
     * The second argument is a span, not an upper bound. The current progress is clamped again to
     * the new bounds, so the default 50 passed through (0.25, 1.75, 1) becomes 2.0.
     */
    public void setRangeValues(double minValue, double range, double centerValue) {
        this.minValue = minValue;
        this.maxValue = minValue + range;
        this.centerValue = centerValue;
        setProgress(progress);
    }

    public void setProgress(double value) {
        // Clamps the value to the range, so 3 on 0.25..2.0 gives 2.0 and -1 gives 0.25.
        progress = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
    }

    public double getProgress() {
        return progress;
    }

    public void setDefaultRangeColor(int color) {
        rangeColor = color;
        rangePaint.setColor(color);
        thumbPaint.setColor(color);
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnCenterPointSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private float thumbRadius() {
        return 8 * density;
    }

    private float xForValue(double value) {
        // The track ends are inset by the thumb radius so the thumb circle stays inside the view
        // at min and max.
        float left = getPaddingLeft() + thumbRadius();
        float right = getWidth() - getPaddingRight() - thumbRadius();
        // Example: with left 16, right 216, range 0.25..2.0 and value 1, x = 16 + 200 × 0.75 /
        // 1.75 ≈ 101.7.
        return (float) (left + (right - left) * (value - minValue) / (maxValue - minValue));
    }

    private double valueForX(float x) {
        float left = getPaddingLeft() + thumbRadius();
        float right = getWidth() - getPaddingRight() - thumbRadius();
        // Before layout the width is 0, so the track has no length; the current progress is kept
        // instead of dividing by zero.
        if (right <= left) {
            return progress;
        }
        // A touch past either end of the track clamps to fraction 0 or 1.
        double fraction = Math.max(0, Math.min(1, (x - left) / (right - left)));
        return minValue + fraction * (maxValue - minValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits the thumb diameter plus an 8dp margin and the padding, and the width is
        // left to the parent.
        int desiredHeight = (int) (2 * thumbRadius() + 8 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2F;
        canvas.drawLine(xForValue(minValue), cy, xForValue(maxValue), cy, trackPaint);
        float cx = xForValue(centerValue);
        float px = xForValue(progress);
        // The segment runs from the centre to the thumb, so it extends left of the centre when
        // progress is below centerValue.
        canvas.drawLine(cx, cy, px, cy, rangePaint);
        // The centre dot is drawn after the range segment so it stays visible on top of it.
        canvas.drawCircle(cx, cy, 3 * density, trackPaint);
        canvas.drawCircle(px, cy, thumbRadius(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled the view returns false, so the gesture goes to other views.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops scrolling parents from taking over the drag once it has started.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                // DOWN falls through to here, so the first touch moves the thumb at once; the
                // listener receives the clamped value.
                setProgress(valueForX(event.getX()));
                if (listener != null) {
                    listener.onProgressChanged(this, progress);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release point is reported through onProgressChanged before
                // onStopTrackingTouch, so a listener that acts only on stop still sees the final
                // value.
                setProgress(valueForX(event.getX()));
                if (listener != null) {
                    listener.onProgressChanged(this, progress);
                    listener.onStopTrackingTouch(this, progress);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnCenterPointSeekBarChangeListener {
        void onProgressChanged(CenterPointSeekBar seekBar, double progress);

        void onStopTrackingTouch(CenterPointSeekBar seekBar, double progress);
    }
}
