/*
 * Draws a vertical slider whose state is the thumb centre's pixel position, thumbY, mapped
 * linearly onto an integer range with the top of the track at maxValue and the bottom at minValue.
 * setProgress turns a value into thumbY, and getProgress turns thumbY back into a value. Touches
 * either drag the thumb or, as a short tap on the track, jump it to the tapped height, and changes
 * are reported to a single listener. The enclosing EqualizerSeekBarContainer is looked up on
 * measure and redrawn with this bar, because it paints across all bars.
 */
package com.quateren.videoplayer.ui.equalizer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;

import com.quateren.videoplayer.R;

import app.util.MediaUtils;

public class EqualizerSeekBar extends View {
    /**
     * Passed to obtainStyledAttributes, so the index given to each TypedArray getter is the
     * position in this array: 0 selectColor, 1 slidePic, 2 unSelectColor.
     */
    public static final int[] ATTRS = new int[]{
            R.attr.selectColor,
            R.attr.slidePic,
            R.attr.unSelectColor
    };
    /**
     * Optional overlay drawn centred on the thumb and on top of it; only applyStyle sets it, and
     * only when given a non-zero resource.
     */
    private Bitmap secondaryBitmap;
    /**
     * Vertical pixel centre of the thumb in this view; progress is computed from this value.
     */
    private float thumbY;
    private EqualizerSeekBarContainer container;
    /**
     * Y of the previous touch event; drag steps add the difference from it, so it is refreshed
     * after each move.
     */
    private float lastTouchY;
    private long downTime;
    private float downX;
    /**
     * Set on a down that misses the thumb but lands in the track area; the up checks it to decide
     * whether the gesture was a tap.
     */
    private boolean tapPending;
    private boolean dragging;
    /**
     * Last value requested through setProgressAnimated or setRange; it is the start of the next
     * animation, not a reading of the thumb.
     */
    private int targetProgress;
    private int minValue = 0;
    private int maxValue = 100;
    Paint linePaint = new Paint();
    private int unselectedColor;
    private int selectedColor;

    private Bitmap thumbBitmap;

    private float trackWidth;

    private float fillWidth;

    private Paint trackPaint;
    private Paint fillPaint;

    /**
     * Largest movement in pixels on each axis between down and up that still counts as a tap.
     */
    private float touchSlop;
    // Longest press in milliseconds that still counts as a tap
    private float tapTimeout;

    private EqualizerSeekBar.OnSeekBarChangeListener listener;

    /**
     * When the style gives no thumb drawable, the bundled slider icon is used, scaled to 40 by 20
     * pixels. A drawable that is not a bitmap is rendered into a new bitmap at its intrinsic size.
     */
    public EqualizerSeekBar(Context context, AttributeSet set) {
        super(context, set);
        TypedArray array = context.obtainStyledAttributes(set, ATTRS);
        unselectedColor = array.getColor(2, Color.parseColor("#2B445D"));
        selectedColor = array.getColor(0, Color.parseColor("#e6ad0e"));
        Drawable drawable = array.getDrawable(1);
        if (drawable instanceof BitmapDrawable) {
            thumbBitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable != null) {
            thumbBitmap = drawableToBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        if (thumbBitmap == null) {
            thumbBitmap = MediaUtils.drawableToBitmap(context, R.drawable.ic_slider_equalizer);
            // scaleBitmap recycles the bitmap it is given, so only the returned copy is kept.
            thumbBitmap = scaleBitmap(thumbBitmap, 40, 20);
        }
        array.recycle();

        // The track and the fill are both 5 dp wide, converted here to pixels for the display
        // density.
        trackWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, getResources().getDisplayMetrics());
        fillWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, getResources().getDisplayMetrics());
        trackPaint = new Paint();
        fillPaint = new Paint();
        trackPaint.setColor(unselectedColor);
        trackPaint.setAntiAlias(true);
        fillPaint.setColor(selectedColor);
        fillPaint.setAntiAlias(true);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        tapTimeout = 1000;
        linePaint.setColor(getResources().getColor(R.color.transparent_while1));
        linePaint.setAntiAlias(true); // 设置画笔为抗锯齿
        linePaint.setStrokeWidth(4);
    }

    /**
     * Walks up the parent chain recursively and returns the nearest EqualizerSeekBarContainer
     * ancestor. It returns null when there is none or when any lookup throws.
     */
    private EqualizerSeekBarContainer findContainer(View v) {
        EqualizerSeekBarContainer ret = null;
        try {
            ViewParent p = v.getParent();
            if (p != null) {
                if (p instanceof EqualizerSeekBarContainer) {
                    ret = (EqualizerSeekBarContainer) p;
                } else {
                    if (p instanceof View) {
                        ret = findContainer((View) p);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return ret;
    }

    // Moves the thumb to the position matching the given progress value
    private void setProgress(float value) {
        int range = maxValue - minValue;
        float movedRange = (value * 1.0f) - minValue;
        // Example with range 0 to 100, a 220 px view and a 20 px thumb: value 75 gives percent
        // 0.25, so thumbY = 200 * 0.25 + 10 = 60.
        float percent = 1.0f - (movedRange / range);

        thumbY = getHeight() - thumbBitmap.getHeight();
        thumbY *= percent;

        thumbY += thumbBitmap.getHeight() / 2f;
        // Only redraws; the listener is not called from here, so animated moves are silent.
        invalidate();
    }

    /**
     * Renders a drawable into a new ARGB_8888 bitmap of the given pixel size by drawing it on a
     * canvas backed by that bitmap.
     */
    public Bitmap drawableToBitmap(Drawable d, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        d.setBounds(0, 0, w, h);
        d.draw(canvas);
        return bitmap;
    }

    /**
     * Returns a copy stretched to exactly width by height pixels, ignoring the aspect ratio. It
     * recycles the source, so callers must not draw the passed bitmap afterwards.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        int a = width;
        int b = height;
        float scaleWidth = ((float) a) / bmpWidth;
        float scaleHeight = ((float) b) / bmpHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bmpWidth, bmpHeight, matrix, false);
        bitmap.recycle();
        return resizedBitmap;
    }

    /**
     * Stores the bounds and resets the animation start point but leaves the thumb where it is; a
     * later setProgress call positions it in the new range.
     */
    public void setRange(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.targetProgress = minValue;
    }

    /**
     * Thumb centre in this view's own coordinates: the horizontal middle and thumbY, truncated to
     * int.
     */
    public int[] getCurrentCoordinate() {
        int[] ret = new int[2];
        ret[0] = getWidth() / 2;
        ret[1] = (int) thumbY;
        return ret;
    }

    /**
     * Inverse of setProgress, truncated toward zero by the int cast. With the sizes above, thumbY
     * 60 gives percent 1 - 50 / 200 = 0.75 and progress 75. A thumb above the top limit gives a
     * value above maxValue, which callers clamp.
     */
    public int getProgress() {
        int range = maxValue - minValue;
        float percent = 1.0f - ((thumbY - thumbBitmap.getHeight() / 2f) / (getHeight() - thumbBitmap.getHeight()));
        return (int) ((percent * range) + minValue);
    }

    /**
     * Replaces the thumb with the given drawable, tinted in the fill colour and scaled to 40 by 20
     * pixels. It can also add an overlay of the same size; a zero secondaryDrawable keeps any
     * earlier overlay.
     */
    public void applyStyle(int thumbDrawable, int secondaryDrawable, int fillColor) {
        selectedColor = fillColor;
        fillPaint.setColor(fillColor);
        thumbBitmap = MediaUtils.drawableToTintedBitmap(getContext(), thumbDrawable, selectedColor);
        thumbBitmap = scaleBitmap(thumbBitmap, 40, 20);
        if (secondaryDrawable != 0) {
            secondaryBitmap = MediaUtils.drawableToBitmap(getContext(), secondaryDrawable);
            if (secondaryBitmap != null)
                secondaryBitmap = scaleBitmap(secondaryBitmap, 40, 20);
        }
        invalidate();
    }

    /**
     * Clamps the value to the range, so with 0 to 100 a value of 130 becomes 100. It then either
     * jumps there or runs a 500 ms accelerating animation.
     */
    public void setProgressAnimated(int value, boolean animate) {
        // The lower clamp is minValue.
        if (value < minValue) {
            value = minValue;
        }
        if (value > maxValue) {
            value = maxValue;
        }
        if (animate) {
            // Starts from the previously requested value, not from the thumb's current position.
            // targetProgress is updated at once below, so a call made during a running animation
            // starts from this call's value.
            ValueAnimator va = ValueAnimator.ofFloat((float) targetProgress, (float) value);
            va.addUpdateListener(new EqualizerSeekBar.ProgressAnimatorListener(this, this));
            va.setInterpolator(new AccelerateInterpolator());
            va.setDuration(500);
            va.start();
        } else {
            setProgress(value);
        }
        targetProgress = value;
    }


    @Override
    public void invalidate() {
        // The container draws across all bars, so redraw it as well
        if (container != null) {
            // container stays null until the first onMeasure finds it; before that, only this bar
            // is redrawn.
            container.invalidate();
        }
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track runs from half a thumb height below the top to half a thumb height above the
        // bottom, which is the range thumbY covers.
        float trackLeft = (getWidth() - trackWidth) / 2;
        float trackTop = 0 + thumbBitmap.getHeight() / 2.0f;
        float trackRight = (getWidth() - trackWidth) / 2 + trackWidth;
        float trackBottom = getHeight() - thumbBitmap.getHeight() / 2.0f;

        // Draws the mid-height guide lines beside the track. seekBar1 draws only to its right,
        // seekBar5 only to its left, and every other bar draws on both sides, leaving a gap as
        // wide as the track.
        if (getId() == R.id.seekBar1) {
            canvas.drawLine(getWidth() / 2 + (trackWidth / 2), getHeight() / 2, getWidth(), getHeight() / 2, linePaint);
        } else if (getId() == R.id.seekBar5) {
            canvas.drawLine(0, getHeight() / 2, getWidth() / 2 - (trackWidth / 2), getHeight() / 2, linePaint);
        } else {
            canvas.drawLine(0, getHeight() / 2, getWidth() / 2 - (trackWidth / 2), getHeight() / 2, linePaint);
            canvas.drawLine(getWidth() / 2 + (trackWidth / 2), getHeight() / 2, getWidth(), getHeight() / 2, linePaint);
        }

        RectF trackRect = new RectF(trackLeft, trackTop, trackRight, trackBottom);

        float fillLeft = (getWidth() - fillWidth) / 2;
        // The fill starts 0.4 thumb heights above the thumb centre (8 px for a 20 px thumb) and
        // reaches down to the track bottom.
        float fillTop = thumbY - thumbBitmap.getHeight() / 2.5f;
        float fillRight = (getWidth() - fillWidth) / 2 + fillWidth;
        float fillBottom = getHeight() - thumbBitmap.getHeight() / 2.0f;
        RectF fillRect = new RectF(fillLeft, fillTop, fillRight, fillBottom);

        // Drawing order sets the layering: track first, fill over it, then the thumb, then the
        // overlay on top.
        canvas.drawRoundRect(trackRect, trackWidth / 2, trackWidth / 2, trackPaint);

        canvas.drawRoundRect(fillRect, fillWidth / 2, fillWidth / 2, fillPaint);

        if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
            canvas.drawBitmap(
                    thumbBitmap,
                    (getWidth() / 2f) - (thumbBitmap.getWidth() / 2f),
                    thumbY - thumbBitmap.getHeight() / 2f,
                    null);
        }

        if (secondaryBitmap != null && !secondaryBitmap.isRecycled()) {
            canvas.drawBitmap(
                    secondaryBitmap,
                    (getWidth() / 2f) - (secondaryBitmap.getWidth() / 2f),
                    thumbY - secondaryBitmap.getHeight() / 2f,
                    null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each measure pass puts the thumb at the bottom, the minValue position, and refreshes the
        // container reference.
        thumbY = getMeasuredHeight() - thumbBitmap.getHeight() / 2f;
        container = findContainer(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar leaves the event to View's default handling and changes nothing here.
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }

        boolean touchHandled = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb test runs first; the track test runs only when the touch misses the
                // thumb band.
                dragging = hitsThumb(event.getX(), event.getY());
                if (!dragging) {
                    tapPending = hitsTrack(event.getX(), event.getY());
                }
                if (!dragging && tapPending) {
                    lastTouchY = event.getY();
                    downX = event.getX();
                    downTime = System.currentTimeMillis();
                } else {
                    // Reached both for a thumb hit and for a touch that hits neither area, so
                    // onStartTrackingTouch fires in both cases.
                    lastTouchY = event.getY();
                    if (listener != null) {
                        listener.onStartTrackingTouch(this);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging && tapPending) {
                    tapPending = false;
                    // A tap must stay within touchSlop on both axes and end within tapTimeout ms
                    // of the down.
                    if (Math.abs(event.getX() - downX) < touchSlop &&
                            Math.abs(event.getY() - lastTouchY) < touchSlop &&
                            System.currentTimeMillis() - downTime < tapTimeout) {
                        // A tap above the top limit is clamped by setProgress. Example with 0 to
                        // 100, a 220 px view and a 20 px thumb: y 5 gives 1 - (5 - 10) / 200 =
                        // 1.025, progress 102, so the thumb is set to 100.
                        thumbY = event.getY();
                        if (thumbY <= getHeight() - thumbBitmap.getHeight() / 2f) {
                            int progress = getProgress();
                            if (progress > maxValue) {
                                setProgress(maxValue);
                                progress = maxValue;
                            } else {
                                invalidate();
                            }
                            if (listener != null) {
                                listener.onProgressChanged(this, progress);
                            }
                            // A tap inside the track finishes through onTouchFinished instead
                            break;
                        }
                        // A tap below the lowest thumb position snaps to the bottom, progress
                        // minValue, and then ends through onStopTrackingTouch.
                        thumbY = getHeight() - thumbBitmap.getHeight() / 2f;
                        int progress = getProgress();
                        if (progress > maxValue) {
                            setProgress(maxValue);
                            progress = maxValue;
                        } else {
                            invalidate();
                        }
                        if (listener != null) {
                            listener.onProgressChanged(this, progress);
                        }
                    }
                }
                // Reached by every up except an in-track tap, including taps that moved or lasted
                // too long and so changed nothing.
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                dragging = false;
                touchHandled = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    thumbY += (event.getY() - lastTouchY);
                    if (thumbY > getHeight() - thumbBitmap.getHeight() / 2f) {
                        // Past the bottom, the thumb is pinned there and lastTouchY is reset, so
                        // further downward movement does not build up beyond the limit.
                        thumbY = getHeight() - thumbBitmap.getHeight() / 2;
                        int progress = getProgress();
                        if (progress > maxValue) {
                            setProgress(maxValue);
                        } else {
                            invalidate();
                        }
                        if (listener != null) {
                            listener.onProgressChanged(this, getProgress());
                        }
                        lastTouchY = event.getY();
                    } else if (thumbY < thumbBitmap.getHeight() / 2f) {
                        int progress = getProgress();
                        if (progress > maxValue) {
                            setProgress(maxValue);
                            progress = maxValue;
                        } else {
                            invalidate();
                        }
                        if (listener != null) {
                            listener.onProgressChanged(this, progress);
                        }
                        lastTouchY = event.getY();
                    } else {
                        int progress = getProgress();
                        if (progress > maxValue) {
                            setProgress(maxValue);
                            progress = maxValue;
                        } else {
                            invalidate();
                        }
                        if (listener != null) {
                            listener.onProgressChanged(this, progress);
                        }
                        lastTouchY = event.getY();
                    }
                }
                break;
            default:
                break;
        }

        if (!touchHandled) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (listener != null) {
                    listener.onTouchFinished(this);
                }
            }
        }
        // Consuming every event keeps the following move and up events coming to this view.
        return true;
    }

    // Whether the touch lands near the thumb
    private boolean hitsThumb(float x, float y) {
        // Accepts touches up to one thumb width beyond each side and 1.5 thumb heights above or
        // below the thumb centre; a 20 px thumb gives a 60 px tall band.
        RectF bounds = new RectF(0 - thumbBitmap.getWidth(),
                (thumbY - (thumbBitmap.getHeight() * 1.5f)),
                getWidth() + thumbBitmap.getWidth(),
                (thumbY + (thumbBitmap.getHeight() * 1.5f)));
        return bounds.contains(x, y);
    }

    // Whether the touch lands on the track area
    private boolean hitsTrack(float x, float y) {
        // Covers the full width plus a thumb width on each side, from one thumb height above the
        // top down to the bottom of the view.
        RectF trackBounds = new RectF(0 - thumbBitmap.getWidth(),
                (0 - thumbBitmap.getHeight()),
                getWidth() + thumbBitmap.getWidth(),
                getHeight());
        return trackBounds.contains(x, y);
    }

    public void setEqualizerSeekBarListener(EqualizerSeekBar.OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Start fires on a down, progress on each drag step or tap, and stop on an up. Touch-finished
     * fires instead of stop for an up that completes a tap inside the track.
     */
    public interface OnSeekBarChangeListener {
        void onStartTrackingTouch(EqualizerSeekBar seekBar);

        void onTouchFinished(EqualizerSeekBar seekBar);

        void onProgressChanged(EqualizerSeekBar seekBar, int progress);

        void onStopTrackingTouch(EqualizerSeekBar seekBar);
    }

    /**
     * Feeds each animated float into setProgress, so the thumb moves smoothly without any listener
     * callbacks.
     */
    public class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
        final EqualizerSeekBar host;
        final EqualizerSeekBar seekBar;

        ProgressAnimatorListener(EqualizerSeekBar seekBar, EqualizerSeekBar host) {
            this.host = seekBar;
            this.seekBar = host;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (Float) animation.getAnimatedValue();

            this.seekBar.setProgress(value);
        }
    }
}
