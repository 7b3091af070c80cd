/*
 * Draws a faint full ring and a white arc that starts at 12 o'clock and runs clockwise, sweeping
 * progress/max of 360 degrees. A touch or drag sets progress from the angle of the touch point
 * around the view's centre, and onTouchEvent only does this while both the view and the touch flag
 * are enabled.
 */
package com.quateren.videoplayer.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ring-shaped seek bar: the arc from the top, clockwise, shows the progress (0..max), and a drag
 * around the ring moves it while touch is enabled.
 */
public class CircularSeekBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    /**
     * progress runs from 0 to max, and the default of 1000 gives steps of 0.36°.
     */
    private int max = 1000;
    private int progress = 0;
    private boolean isTouchEnabled = true;

    public CircularSeekBar(Context context) {
        this(context, null);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#40ffffff"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
    }

    public void setIsTouchEnabled(boolean isTouchEnabled) {
        this.isTouchEnabled = isTouchEnabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bounds are inset by the stroke width so the stroke, which straddles the path, is not
        // clipped at the view's edges.
        float inset = trackPaint.getStrokeWidth();
        arcBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(arcBounds, 0, 360, false, trackPaint);
        // The arc starts at -90°, the top, so progress 250 of 1000 sweeps 90° and ends at 3
        // o'clock.
        canvas.drawArc(arcBounds, -90, 360f * progress / max, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isTouchEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // atan2(dx, -dy) measures the angle clockwise from straight up, because screen y
                // grows downward; a touch directly right of the centre gives 90.
                double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
                // The left half gives negative angles, which are shifted into 180..360.
                if (angle < 0) {
                    angle += 360;
                }
                // A touch directly below the centre gives 180°, which is 500 of 1000; just left of
                // the top gives nearly 1000.
                progress = (int) Math.round(angle / 360 * max);
                invalidate();
                return true;
            default:
                // Other actions, such as UP, are consumed without changing progress.
                return true;
        }
    }
}
