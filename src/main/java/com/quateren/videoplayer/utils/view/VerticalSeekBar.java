/*
 * Draws a vertical slider whose thumb height stands for an integer progress, with the maximum at
 * the top. thumbY is the shared state: setProgress and onMeasure derive it from a value, drags
 * move it directly, and getProgress converts it back. onTouchEvent sorts touches into thumb drags,
 * quick taps on the track and misses, and reports them through SeekBarListener. onDraw paints the
 * track, the fill below the thumb and the tinted thumb bitmap.
 */
package com.quateren.videoplayer.utils.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;

import com.quateren.videoplayer.R;

import app.util.MediaUtils;

/**
 * 垂直拉进的手势
 */
public class VerticalSeekBar extends View {
    /**
     * Positions in this array are the indices read in the constructor: 0 is selectColor, 1 is
     * slidePic and 2 is unSelectColor.
     */
    public static final int[] ATTRIBUTES = new int[]{R.attr.selectColor, R.attr.slidePic, R.attr.unSelectColor};
    /**
     * value
     */
    private int progress;
    /**
     * Y坐标
     */
    private float thumbY = -1;
    /**
     * 最小值
     */
    private int minValue = 0;
    /**
     * 最大值
     */
    private int maxValue = 100;

    Paint strokePaint = new Paint();
    private int unselectedColor;
    private int selectedColor;
    private Bitmap thumbBitmap;
    private float trackWidth;
    private float thumbWidth;
    private Paint unselectedPaint;
    private Paint selectedPaint;
    private Paint bitmapPaint;
    private SeekBarListener listener;
    /**
     * This is set on an ACTION_DOWN inside the thumb's hit box and cleared on ACTION_UP;
     * ACTION_MOVE moves thumbY only while it is true.
     */
    private boolean dragging;
    private long touchDownTime;
    private float touchSlop;
    private float tapTimeout;
    /**
     * This is set when a down misses the thumb but lands on the track. ACTION_UP then checks
     * distance and time against touchX, touchY and touchDownTime.
     */
    private boolean tapPending;
    private float touchX, touchY;
    /**
     * Per gesture, onTouchMissed fires on a down that does not start a tap, and onProgressChanged
     * fires on drag moves and taps. The gesture then ends with onStopTrackingTouch, or with onTap
     * alone for a quick tap at or above the track bottom.
     */
    public interface SeekBarListener {

        void onStopTrackingTouch(VerticalSeekBar seekBar);

        void onProgressChanged(VerticalSeekBar seekBar, int progress);

        void onTouchMissed(VerticalSeekBar seekBar);

        // 单击
        void onTap(VerticalSeekBar seekBar);
    }

    /**
     * 构造方法
     */
    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ATTRIBUTES);
        unselectedColor = typedArray.getColor(2, Color.parseColor("#2B445D"));
        selectedColor = typedArray.getColor(0, Color.parseColor("#e6ad0e"));

        Drawable thumbDrawable = typedArray.getDrawable(1);
        // A BitmapDrawable's bitmap is used as is. Other drawables are rendered at their intrinsic
        // size, which must be positive for Bitmap.createBitmap.
        if (thumbDrawable instanceof BitmapDrawable) {
            thumbBitmap = ((BitmapDrawable) thumbDrawable).getBitmap();
        } else if (thumbDrawable != null) {
            thumbBitmap = drawableToBitmap(thumbDrawable, thumbDrawable.getIntrinsicWidth(), thumbDrawable.getIntrinsicHeight());
        }
        if(thumbBitmap==null){
            thumbBitmap=MediaUtils.drawableToBitmap(context,R.drawable.ic_slider_equalizer);
            // With no slidePic, the bundled drawable is scaled to 40 by 20 px, and scaleBitmap
            // recycles the bitmap it is given.
            thumbBitmap=scaleBitmap(thumbBitmap,40,20);
        }
        typedArray.recycle();

        // 初始化轨道和滑块的宽度
        trackWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        thumbWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());

        // 初始化画笔
        unselectedPaint = new Paint();
        selectedPaint = new Paint();
        unselectedPaint.setColor(unselectedColor);
        unselectedPaint.setAntiAlias(true);
        selectedPaint.setColor(selectedColor);
        selectedPaint.setAntiAlias(true);

        bitmapPaint = new Paint();
        // SRC_IN keeps the bitmap's alpha and fills it with selectedColor, so the thumb is tinted.
        bitmapPaint.setColorFilter(new PorterDuffColorFilter(selectedColor, PorterDuff.Mode.SRC_IN));
        touchSlop = (float) ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
        tapTimeout = 1000.0f;

        strokePaint.setColor(getResources().getColor(R.color.transparent_while1));
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(4f);
    }

    // 辅助方法：将 Drawable 转为 Bitmap
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    private void setProgress(float value) {
        // The cast truncates, so an animated 42.9 stores 42. With height 220, a 20 px thumb and a
        // 0..100 range, the value 25 gives thumbY = 0.75 × 200 + 10 = 160, and 100 gives 10 (the
        // top).
        progress = (int) (value * 1F);
        thumbY = (1 - (value * 1F - minValue) / (maxValue - minValue))
                * (getHeight() - thumbBitmap.getHeight()) + thumbBitmap.getHeight() / 2F;
        invalidate();
    }

    public Bitmap scaleBitmap(Bitmap originalBitmap, int newWidth, int newHeight) {
        // 获取原始 Bitmap 的宽高
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();

        // 创建缩放矩阵，scaleX 和 scaleY 表示在 X 和 Y 方向上的缩放比例
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / width, (float) newHeight / height);

        // 创建缩放后的 Bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, width, height, matrix, false);

        // 释放原始 Bitmap 资源
        originalBitmap.recycle();

        return resizedBitmap;
    }

    /**
     * 设置滑动进度和最大值
     */
    public void setProgressAndMax(int progress, int maxValue) {
        // This only stores the values; neither thumbY nor the drawing changes here. The thumb
        // moves on the next setProgress, or in onMeasure while thumbY is still -1 or the view has
        // no height.
        this.maxValue = maxValue;
        this.progress = progress;
    }

    public void setProgressAnimated(int pro, boolean animated) {
        if (pro < 0) {
            pro = 0;
        }
        if (pro > maxValue) {
            pro = maxValue;
        }
        if (animated) {
            // The animation starts from the progress field, not from the thumb's position, and
            // each frame calls setProgress through ProgressAnimatorListener over 500 ms.
            ValueAnimator animator = ValueAnimator.ofFloat(progress, pro);
            animator.addUpdateListener(new ProgressAnimatorListener(this,this));
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setDuration(500);
            animator.start();
        } else {
            setProgress(pro);
        }
        // The field holds the target right after start. Animation frames then overwrite it with
        // truncated intermediate values until the last frame sets the target again.
        progress = pro;
    }
    public int[] getCurrentCoordinate() {
        return new int[]{getWidth() / 2, (int) thumbY};
    }
    /**
     * 获取当前进度
     */
    public int getProgress() {
        // This is the inverse of setProgress: thumbY 160 with height 220 and a 20 px thumb gives 1
        // − 150/200 = 0.25, so 25 of 100. A thumb above the track yields more than maxValue, and
        // onTouchEvent handles that with a value check.
        float currentPro = 1 - (thumbY - thumbBitmap.getHeight() / 2F) / (getHeight() - thumbBitmap.getHeight());
        return (int) (currentPro * (maxValue - minValue) + minValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track spans the half-thumb insets, which is the range thumbY covers. The fill runs
        // from just above the thumb center (height / 2.5) down to the track bottom, showing the
        // part from the minimum to the current value. The bitmap is drawn last, over both.
        RectF trackRectF = new RectF((getWidth() - trackWidth) / 2F, 0 + thumbBitmap.getHeight() / 2F, trackWidth + (getWidth() - trackWidth) / 2F, getHeight() - thumbBitmap.getHeight() / 2F);

        RectF thumbRectF = new RectF((getWidth() - thumbWidth) / 2F, thumbY - thumbBitmap.getHeight() / 2.5F, thumbWidth + (getWidth() - thumbWidth) / 2F, getHeight() - thumbBitmap.getHeight() / 2F);
        canvas.drawRoundRect(trackRectF, trackWidth / 2, trackWidth / 2, unselectedPaint);
        canvas.drawRoundRect(thumbRectF, thumbWidth / 2, thumbWidth / 2, selectedPaint);

        canvas.drawBitmap(this.thumbBitmap, (float) getWidth() / 2 - (float) thumbBitmap.getWidth() / 2, this.thumbY - (float) thumbBitmap.getHeight() / 2, this.bitmapPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // -1 marks a thumb never placed. Until the first layout, a measure positions it from
        // progress using the measured height, because getHeight() is still 0 and a thumbY set
        // before then is off the track. Later measures leave thumbY alone.
        if (thumbY == -1 || getHeight() == 0) {
            thumbY = (1 - (progress - minValue) * 1F / (maxValue - minValue))
                    * (getMeasuredHeight() - thumbBitmap.getHeight()) + thumbBitmap.getHeight() / 2F;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar falls back to View handling. Otherwise the method always returns true, so
        // this view keeps receiving the whole gesture.
        if(!isEnabled()){
            return super.onTouchEvent(event);
        }
        boolean handled = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb hit box reaches one bitmap width past each side and 1.5 bitmap heights
                // around thumbY. For a 20 px bitmap at thumbY 160 it spans y 130 to 190.
                dragging = isTouchingThumb(event.getX(), event.getY());
                // The track box spans from one bitmap height above the top down to the bottom
                // edge. The else branch also runs for a thumb press: it records touchY, the origin
                // for drag deltas, and calls onTouchMissed.
                if (!dragging && (tapPending = isTouchingTrack(event.getX(), event.getY()))) {
                    touchY = event.getY();
                    touchX = event.getX();
                    touchDownTime = System.currentTimeMillis();
                } else {
                    touchY = event.getY();
                    if(listener!=null){
                        listener.onTouchMissed(this);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // touchY is reset after each move, so each event adds only the change since
                    // the previous one.
                    thumbY += event.getY() - touchY;
                    // Past the bottom limit the thumb is pinned there, which maps to progress
                    // minValue.
                    if (thumbY > getHeight() - thumbBitmap.getHeight() / 2F) {
                        thumbY = getHeight() - thumbBitmap.getHeight() / 2;
                        int value = getProgress();
                        if (value > maxValue) {
                            setProgress(maxValue);
                        } else {
                            invalidate();
                        }
                        if (listener != null) {
                            listener.onProgressChanged(this, getProgress());
                        }
                        touchY = event.getY();
                    } else {
                        if (thumbY < thumbBitmap.getHeight() / 2F) {
                            thumbBitmap.getHeight();
                        }
                        int value = getProgress();
                        // Above the track, setProgress returns the thumb to the top once the
                        // truncated value passes maxValue. For example, thumbY 5 with height 220
                        // and a 20 px thumb gives 1 + 5/200, so 102, which snaps to 100.
                        if (value > maxValue) {
                            value = maxValue;
                            setProgress(value);
                        } else {
                            invalidate();
                        }
                        if (listener != null) {
                            listener.onProgressChanged(this, value);
                        }
                        touchY = event.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging && tapPending) {
                    tapPending = false;
                    // A tap counts only if the finger moved less than touchSlop on both axes and
                    // lifted within tapTimeout milliseconds.
                    if (Math.abs(event.getX() - touchX) < touchSlop &&
                            Math.abs(event.getY() - touchY) < touchSlop &&
                            System.currentTimeMillis() - touchDownTime < tapTimeout) {
                        // The thumb jumps to the lifted y. For example, y 60 with height 220 and a
                        // 20 px thumb gives 1 − 50/200 = 0.75, so 75.
                        thumbY = event.getY();
                        if (thumbY <= getHeight() - thumbBitmap.getHeight() / 2F) {
                            if (thumbY < thumbBitmap.getHeight() / 2F) {
                                thumbBitmap.getHeight();
                            }
                            int value = getProgress();
                            if (value > maxValue) {
                                value = maxValue;
                                setProgress(value);
                            } else {
                                invalidate();
                            }
                            if (listener != null) {
                                listener.onProgressChanged(this, value);
                            }
                            // 点在轨道范围内时不回调 onStopTrackingTouch，改为回调 onTap
                            break;
                        }
                        // A tap below the bottom limit pins the thumb there, reports the minimum
                        // and still reaches onStopTrackingTouch.
                        thumbY = getHeight() - thumbBitmap.getHeight() / 2F;
                        int value = getProgress();
                        if (value > maxValue) {
                            value = maxValue;
                            setProgress(value);
                        } else {
                            invalidate();
                        }
                        if (listener != null) {
                            listener.onProgressChanged(this, value);
                        }
                    }
                }
                // Every ACTION_UP reaches this point except a valid tap at or above the bottom
                // limit, whose break skips it and leaves handled false.
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                dragging = false;
                handled = true;
                break;
        }
        // This fires only for that tap, after its onProgressChanged.
        if (!handled&&event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onTap(this);
        }
        return true;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        selectedPaint.setColor(color);
        bitmapPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        invalidate();
    }


    private boolean isTouchingThumb(float x, float y) {
        return new RectF(0.0F - this.thumbBitmap.getWidth(), this.thumbY - (float) this.thumbBitmap.getHeight() * 1.5F, this.getWidth() + this.thumbBitmap.getWidth(), this.thumbY + (float) this.thumbBitmap.getHeight() * 1.5F).contains(x, y);
    }

    private boolean isTouchingTrack(float x, float y) {
        return new RectF(0.0F - this.thumbBitmap.getWidth(), 0.0F - (float) this.thumbBitmap.getHeight(), this.getWidth() + this.thumbBitmap.getWidth(), this.getHeight()).contains(x, y);
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    public void setVerticalSeekBarListener(SeekBarListener listener) {
        this.listener = listener;
    }

    public class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
        final VerticalSeekBar outerSeekBar;
        final VerticalSeekBar seekBar;

        ProgressAnimatorListener(VerticalSeekBar outer, VerticalSeekBar seek) {
            outerSeekBar = outer;
            seekBar = seek;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator va) {
            float value = (Float) va.getAnimatedValue();
            seekBar.setProgress(value);
        }
    }
}
