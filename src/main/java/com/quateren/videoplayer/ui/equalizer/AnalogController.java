/*
 * Draws a dial with a translucent disc, a white tick whose angle encodes the current step, and the
 * step number in the centre, and it turns touch positions into steps. progress is the only
 * changing state: drawing reads it, setProgress clamps it without telling anyone, and only a touch
 * that lands on a different step reaches the listener.
 */
package com.quateren.videoplayer.ui.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A rotary knob with 19 steps (1..19) over a 270 degree sweep, starting at the lower left. Turning
 * it with a drag reports each new step to the listener; the step is drawn as a number in the
 * middle with the text paint given by setTextPaint.
 */
public class AnalogController extends View {
    private static final int STEPS = 19;
    private static final float START_ANGLE = 135f;
    private static final float SWEEP = 270f;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int progress = 1;
    private OnProgressChangedListener listener;

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress);
    }

    public AnalogController(Context context) {
        this(context, null);
    }

    public AnalogController(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.parseColor("#40ffffff"));
        markPaint.setColor(Color.WHITE);
        // Stroke of 3 dp and text of 14 sp, each converted to pixels with the display's density.
        markPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        markPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        // Clamps to 1..19, so 25 becomes 19 and 0 becomes 1, and it never calls the listener.
        this.progress = Math.max(1, Math.min(STEPS, progress));
        invalidate();
    }

    public void setTextPaint(Paint paint) {
        // Copies the caller's paint so later edits to theirs have no effect here, then forces
        // centre alignment on the copy only.
        this.textPaint = new Paint(paint);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.8f;
        canvas.drawCircle(cx, cy, radius, circlePaint);
        // Each step is 15 degrees. Progress 10 gives 135 + 270*9/18 = 270, which points straight
        // up because screen y grows downward.
        double angle = Math.toRadians(START_ANGLE + SWEEP * (progress - 1) / (STEPS - 1));
        canvas.drawLine(cx + (float) Math.cos(angle) * radius * 0.5f, cy + (float) Math.sin(angle) * radius * 0.5f,
                cx + (float) Math.cos(angle) * radius * 0.9f, cy + (float) Math.sin(angle) * radius * 0.9f, markPaint);
        // Set again on every draw because the paint built in the constructor never had centre
        // alignment.
        textPaint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so this moves the baseline down by half the text height and centres
        // the digits on cy.
        canvas.drawText(String.valueOf(progress), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            double degrees = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
            // Adding 720 keeps the dividend positive, since Java's % keeps the dividend's sign. A
            // touch straight up gives -90, so (-90-135+720)%360 = 135 and step =
            // 1+round(135/270*18) = 10.
            double fromStart = (degrees - START_ANGLE + 720) % 360;
            // The 90 degree gap is split at 315 degrees from the start.
            if (fromStart > SWEEP) {
                // In the gap at the bottom: snap to the nearer end
                fromStart = fromStart > SWEEP + (360 - SWEEP) / 2 ? 0 : SWEEP;
            }
            int step = 1 + (int) Math.round(fromStart / SWEEP * (STEPS - 1));
            // Moves that stay within one step fire nothing.
            if (step != progress) {
                progress = step;
                invalidate();
                if (listener != null) {
                    listener.onProgressChanged(progress);
                }
            }
            // Consuming DOWN keeps the following MOVE events coming to this view.
            return true;
        }
        return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
    }
}
