/*
 * A RecyclerView that lists color swatches and keeps track of one selected color. The constructor
 * reads the styled attributes and builds the color list for the configured mode. It passes that
 * list, with the size and drawing settings, to ColorAdapter. Each bound row is a CircleView that
 * paints one int color as a circle or a rounded square, and the value 0 is drawn as a palette
 * image instead of a fill. A click goes through ColorClickListener to ColorAdapter.onColorPicked.
 * An optional OnColorThemeSelectListener can accept or reject the pick before the adapter marks it
 * and refreshes all rows. The palette lists are static and shared by every instance.
 */
package com.quateren.videoplayer.utils.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quateren.videoplayer.MvpApp;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.utils.view.layoutmanager.CenterLayoutManager;
import com.quateren.videoplayer.utils.view.layoutmanager.InnerLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ColorPickerView extends RecyclerView {
    public ColorAdapter colorAdapter;
    /**
     * Lazily filled caches shared by every ColorPickerView. getPaletteColors returns these list
     * objects themselves, so anything added through its result stays there for later callers.
     */
    static ArrayList themeColors;
    static ArrayList standardColors;
    public boolean layoutReady;
    public OnColorThemeSelectListener themeSelectListener;
    /**
     * Read from styleable index 0. getColorsForMode maps 1 to the palette and 4 to a single 0
     * entry. Both 3 and every other value give an empty list.
     */
    public int colorMode;
    /**
     * When true, mode 1 yields only the transfer color, and every CircleView draws a picked item
     * as a thin ring with a ringWidth gap.
     */
    public boolean transferMode;
    /**
     * Defaults to true. When false, mode 1 gets a leading 0 entry. The adapter also copies this
     * flag into each CircleView's useSimpleDraw on bind, so false switches rows to the drawContent
     * path.
     */
    public boolean showTransparent;
    /**
     * Chooses which static cache getPaletteColors returns.
     */
    public boolean useThemeColors;

    /**
     * On first use, fills the chosen cache with twelve resource colors resolved from the given
     * context. Later calls return the same list unchanged and ignore the context. Both caches get
     * the same twelve entries, so the flag only picks which list object comes back.
     */
    public static List<Integer> getPaletteColors(Context context, boolean useTheme) {
        ArrayList colors = useTheme ? themeColors : standardColors;
        if (colors.size() == 0) {
            colors.add(ContextCompat.getColor(context, R.color.colorPrimary_red));
            colors.add(ContextCompat.getColor(context, R.color.colorPrimary_1));
            colors.add(ContextCompat.getColor(context, R.color.colorPrimary_2));
            colors.add(ContextCompat.getColor(context, R.color.colorPrimary_3));
            colors.add(ContextCompat.getColor(context, R.color.colorPrimary_4));
            colors.add(ContextCompat.getColor(context, R.color.colorPrimary_5));
            colors.add(ContextCompat.getColor(context, R.color.colorPrimary_6));
            colors.add(ContextCompat.getColor(context, R.color.colorPrimary_7));
            colors.add(ContextCompat.getColor(context, R.color.colorPrimary_8));
            colors.add(ContextCompat.getColor(context, R.color.colorPrimary_9));
            colors.add(ContextCompat.getColor(context, R.color.colorPrimary_10));
            colors.add(ContextCompat.getColor(context, R.color.colorPrimary_11));
        }

        return colors;
    }

    /**
     * CircleView treats 0 as a special entry and draws the palette image for it instead of a color
     * fill.
     */
    public static List<Integer> getTransparentColors(Context context) {
        ArrayList<Integer> colors = new ArrayList();
        colors.add(0);
        return colors;
    }

    /**
     * Returns a new mutable list on each call, so initFromAttributes can still insert into the
     * result.
     */
    public static List<Integer> getEmptyColors(Context context) {
        ArrayList<Integer> colors = new ArrayList();
        return colors;
    }

    public static List<Integer> getEmptyThemeColors(Context context) {
        ArrayList<Integer> colors = new ArrayList();
        return colors;
    }

    /**
     * Every branch returns a new list, so inserting at index 0 later never touches the static
     * caches. Example: mode 1 with transferMode false and showTransparent false gives 0 followed
     * by the twelve palette colors, 13 items in all. With transferMode true it gives just the
     * transfer color.
     */
    public List<Integer> getColorsForMode(Context context, int mode) {
        if (mode == 3) {
            return getEmptyThemeColors(context);
        } else if (mode == 4) {
            return getTransparentColors(context);
        } else {
            if (mode == 1) {
                List<Integer> colors = new ArrayList();
                if (this.transferMode) {
                    colors.add(ContextCompat.getColor(context, R.color.transfer));
                } else {
                    colors.addAll(getPaletteColors(context, this.useThemeColors));
                    if (!this.showTransparent) {
                        // add(index, element) inserts the value 0 at position 0 and shifts the
                        // palette right by one.
                        colors.add(0, 0);
                    }
                }

                return colors;
            } else {
                return getEmptyColors(context);
            }
        }
    }

    /**
     * Defaults are set before initFromAttributes for two reasons. It overwrites colorMode and
     * transferMode only when attrs is non-null. It also reads showTransparent and useThemeColors
     * while building the list.
     */
    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.colorMode = 0;
        this.transferMode = false;
        this.showTransparent = true;
        this.useThemeColors = false;
        this.initFromAttributes(context, attrs);
    }

    /**
     * Styleable indices must match the order of R.styleable.ColorPickerView: 0 mode, 1
     * circle size, 2 corner, 3 transfer mode, 4 draw circle, 5 include transparent, 6 padding, 7
     * select gap, 8 layout mode.
     */
    public final void initFromAttributes(Context context, AttributeSet attrs) {
        // The defaults apply when attrs is null or an attribute is absent. With attrs null,
        // drawCircle stays false, but with attrs present it defaults to true. selectGap falls back
        // to the same 2dp value as the corner.
        Resources res = context.getResources();
        int defaultCorner = res.getDimensionPixelOffset(R.dimen._2dp);
        int defaultViewPadding = res.getDimensionPixelOffset(R.dimen._4dp);
        int defaultCircleSize = res.getDimensionPixelOffset(R.dimen._42dp);
        int corner = defaultCorner;
        int viewPadding = defaultViewPadding;
        int selectGap = defaultCorner;
        int circleSize = defaultCircleSize;
        boolean includeTransparent = false;
        boolean drawCircle = false;
        int layoutMode = 0;
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ColorPickerView);
            includeTransparent = array.getBoolean(5, false);
            layoutMode = array.getInt(8, 0);
            corner = array.getDimensionPixelOffset(2, defaultCorner);
            viewPadding = array.getDimensionPixelOffset(6, defaultViewPadding);
            selectGap = array.getDimensionPixelOffset(7, defaultCorner);
            circleSize = array.getDimensionPixelOffset(1, defaultCircleSize);
            this.colorMode = array.getInt(0, 0);
            drawCircle = array.getBoolean(4, true);
            this.transferMode = array.getBoolean(3, false);
            // recycle() comes after the last read, because a TypedArray must not be used once it
            // has been recycled.
            array.recycle();
        }

        this.layoutReady = true;
        List<Integer> colors = this.getColorsForMode(context, this.colorMode);

        if (!this.layoutReady && this.colorMode == 3) {
            Collections.reverse(colors);
        }

        // This 0 is added on top of any 0 that getColorsForMode already placed. So mode 1 with
        // showTransparent false and includeTransparent true starts with two 0 entries, and
        // selecting 0 marks both of them.
        if (includeTransparent) {
            colors.add(0, 0);
        }

        // ColorAdapter is an inner class that reads this view's listener, transferMode and
        // showTransparent when a row is bound. Later changes to those fields show only after the
        // rows are rebound.
        this.colorAdapter = this.new ColorAdapter(context, colors, circleSize, drawCircle);
        // These setters only store values, and the rows pick them up when they are bound after
        // setAdapter.
        this.colorAdapter.setCorner3(corner);
        this.colorAdapter.setViewPadding3(viewPadding);
        this.colorAdapter.setSelectGap3(selectGap);
        // Layout mode 0 selects InnerLayoutManager, and any other value selects
        // CenterLayoutManager.
        this.setLayoutManager(layoutMode == 0 ? new InnerLayoutManager(context, 0, false) : new CenterLayoutManager(context, 0, false));
        this.setAdapter(this.colorAdapter);
        // With no item animator, the notifyDataSetChanged issued on each selection redraws rows
        // without change animations.
        this.setItemAnimator(null);
    }

    public void setOnColorSelectListener(OnColorSelectListener listener) {
    }

    public void setOnColorThemeSelectListener(OnColorThemeSelectListener listener) {
        this.themeSelectListener = listener;
    }

    /**
     * Null when nothing has been selected yet, or when setDefaultColor was last called with null.
     */
    public Integer getSelectColor() {
        return this.colorAdapter != null ? this.colorAdapter.getSelectedColor() : null;
    }

    /**
     * The value is stored in the adapter without notifying it. Rows already on screen keep the old
     * background color until they are rebound, for example by the next selection.
     */
    public void setBgColor(int bgColor) {
        if (this.colorAdapter != null) {
            this.colorAdapter.setBgColor3(bgColor);
        }

    }

    /**
     * Like setBgColor, this takes effect only when rows are next bound.
     */
    public void setCorner(int corner) {
        if (this.colorAdapter != null) {
            this.colorAdapter.setCorner3(corner);
        }

    }

    /**
     * Selects without consulting the theme listener. A color not in the list leaves the previous
     * selection in place, and the index passed to smoothScrollToPosition is then that selection's. Null clears the
     * selection and skips smoothScrollToPosition.
     */
    public void setDefaultColor(Integer color) {
        if (this.colorAdapter != null) {
            // selectColorIndex already calls notifyDataSetChanged, so only the scroll is left to
            // do here.
            int index = this.colorAdapter.selectColorIndex(color);
            if (index >= 0 && index < this.colorAdapter.getItemCount()) {
                this.smoothScrollToPosition(index);
            }
        }

    }

    /**
     * Goes through onColorPicked, so a theme listener can reject the color, and it receives index
     * -1 when the color is not in the list. With no listener, any value becomes the selection,
     * even one that is not in the list.
     */
    public void setSelectColor(Integer color) {
        if (this.colorAdapter != null) {
            this.colorAdapter.onColorPicked(color, null);
        }

    }

    static {
        themeColors = new ArrayList();
        standardColors = new ArrayList();
    }

    /**
     * Holds the CircleView from color_picker_view and sets its width to circleSize pixels. Only
     * the width is changed here.
     */
    public static class ColorViewHolder extends RecyclerView.ViewHolder {
        public CircleView circleView;

        public ColorViewHolder(View itemView, int circleSize) {
            super(itemView);
            CircleView panel = this.circleView = (CircleView) itemView.findViewById(R.id.circle_view);
            panel.getLayoutParams().width = circleSize;
            panel.requestLayout();
        }
    }

    /**
     * Captures the color value at bind time. A new listener is attached on every bind, so a
     * recycled row always reports its current color.
     */
    public final class ColorClickListener implements View.OnClickListener {
        private final ColorAdapter adapter;
        private final Integer color;

        public ColorClickListener(ColorAdapter adapter, Integer color) {
            this.adapter = adapter;
            this.color = color;
        }

        @Override
        public final void onClick(View view) {
            this.adapter.onColorPicked(this.color, view);
        }
    }

    /**
     * Paints one swatch. onDraw takes the simple path when useSimpleDraw is true and calls
     * drawContent otherwise. Both paths branch on drawCircle, on color 0 and on picked, but only
     * drawContent compares color with backgroundColor.
     */
    public static class CircleView extends View {
        public boolean picked;
        public int color;
        public Paint fillPaint;
        public Paint ringPaint;
        public Paint blackRingPaint;
        public Paint shadowPaint;
        public Paint whitePaint;
        public Drawable defaultDrawable;
        public boolean drawCircle;
        public Rect bounds = new Rect();
        public RectF boundsF = new RectF();
        public Paint backgroundPaint;
        int backgroundColor;
        public Drawable noneDrawable;
        public Drawable paletteDrawable;
        public int selectGap;
        public int cornerRadius;
        public int sizeLarge;
        public int sizeSmall;
        public Drawable tintDrawable;
        /**
         * Set by the adapter from ColorPickerView.showTransparent on each bind.
         */
        boolean useSimpleDraw = true;
        boolean transferMode = false;
        /**
         * Gap in pixels between the ring and the inner disc for picked items in transfer mode.
         * initPaints sets it to 3dp.
         */
        int ringWidth = 0;

        public CircleView(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.initPaints();
        }

        /**
         * Resources come from the application context, not from this view's context. Every paint
         * except backgroundPaint is created only when it is null, so a second call keeps the
         * existing paints and their colors. fillPaint and ringPaint start with the current color,
         * which is 0 at construction, and setColor updates them later.
         */
        public final void initPaints() {
            Context context = MvpApp.getAppContext();
            this.noneDrawable = ContextCompat.getDrawable(context, R.drawable.ic_none);
            this.paletteDrawable = ContextCompat.getDrawable(context, R.drawable.image_color_palette);
            if (this.tintDrawable != null) {
                this.tintDrawable.setTint(Color.parseColor("#FAD031"));
            }

            // Used as the stroke width of ringPaint, blackRingPaint and shadowPaint.
            int ringStrokeWidth = context.getResources().getDimensionPixelOffset(R.dimen._1dp);
            ringWidth = context.getResources().getDimensionPixelOffset(R.dimen._3dp);
            sizeLarge = context.getResources().getDimensionPixelOffset(R.dimen._16dp);
            sizeSmall = context.getResources().getDimensionPixelOffset(R.dimen._13dp);

            if (this.defaultDrawable != null) {
                this.defaultDrawable.getIntrinsicWidth();
                this.defaultDrawable.getIntrinsicHeight();
            }

            if (this.fillPaint == null) {
                this.fillPaint = new Paint();
                this.fillPaint.setAntiAlias(true);
                this.fillPaint.setColor(this.color);
                this.fillPaint.setStyle(Paint.Style.FILL);
            }

            if (this.whitePaint == null) {
                this.whitePaint = new Paint();
                this.whitePaint.setAntiAlias(true);
                this.whitePaint.setColor(Color.parseColor("#FFFFFF"));
                this.whitePaint.setStyle(Paint.Style.FILL);
            }

            if (this.ringPaint == null) {
                this.ringPaint = new Paint();
                this.ringPaint.setAntiAlias(true);
                this.ringPaint.setStrokeWidth(ringStrokeWidth);
                this.ringPaint.setColor(this.color);
                this.ringPaint.setStyle(Paint.Style.STROKE);
            }

            if (this.blackRingPaint == null) {
                this.blackRingPaint = new Paint();
                this.blackRingPaint.setAntiAlias(true);
                this.blackRingPaint.setStrokeWidth(ringStrokeWidth);
                this.blackRingPaint.setColor(Color.BLACK);
                this.blackRingPaint.setStyle(Paint.Style.STROKE);
            }

            // backgroundPaint is recreated on every call, which resets it to white. drawContent
            // may recolor it while drawing.
            this.backgroundPaint = new Paint();
            this.backgroundPaint.setAntiAlias(true);
            this.backgroundPaint.setColor(Color.WHITE);
            this.backgroundPaint.setStyle(Paint.Style.FILL);
            if (this.shadowPaint == null) {
                this.shadowPaint = new Paint();
                this.shadowPaint.setAntiAlias(true);
                // A mostly transparent black 1dp outline, drawn around rounded-square swatches.
                this.shadowPaint.setColor(Color.parseColor("#14000000"));
                this.shadowPaint.setStrokeWidth(ringStrokeWidth);
                this.shadowPaint.setStyle(Paint.Style.STROKE);
            }

        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (this.useSimpleDraw) {
                if (this.drawCircle) {
                    // The right and bottom edges subtract the left and top padding. This matches
                    // the other sides only because setViewPadding applies the same value to all
                    // four.
                    this.bounds.set(this.getPaddingLeft(), this.getPaddingTop(), this.getMeasuredWidth() - this.getPaddingLeft(), this.getMeasuredHeight() - this.getPaddingTop());
                    this.boundsF.set((float) this.getPaddingLeft(), (float) this.getPaddingTop(), (float) (this.getMeasuredWidth() - this.getPaddingLeft()), (float) (this.getMeasuredHeight() - this.getPaddingTop()));
                    if (this.color == 0) {
                        // Color 0 draws the palette image narrowed by selectGap on the left and
                        // right, and shows no picked state.
                        this.paletteDrawable.setBounds(this.bounds.left + this.selectGap, this.bounds.top, this.bounds.right - this.selectGap, this.bounds.bottom);
                        this.paletteDrawable.draw(canvas);
                        return;
                    }

                    int cx = this.bounds.left + this.bounds.width() / 2;
                    int cy = this.bounds.top + this.bounds.height() / 2;
                    // Example: a 100 x 100 measured view with padding 10 gives bounds 10..90, a
                    // center at 50,50 and a radius of 40.
                    int radius = Math.min(this.bounds.width() / 2, this.bounds.height() / 2);
                    // In transfer mode, a picked item gets a ring at full radius and a disc shrunk
                    // by ringWidth, which leaves a visible gap. An unpicked item shows a solid
                    // disc at full radius.
                    if (this.transferMode) {
                        if (this.picked) {
                            canvas.drawCircle((float) cx, (float) cy, (float) radius, this.ringPaint);
                            this.fillPaint.setColor(this.color);
                            canvas.drawCircle((float) cx, (float) cy, (float) (radius - this.ringWidth), this.fillPaint);
                        } else {
                            canvas.drawCircle((float) cx, (float) cy, (float) radius, this.fillPaint);
                            this.fillPaint.setColor(this.color);
                            canvas.drawCircle((float) cx, (float) cy, (float) (radius - this.ringWidth), this.fillPaint);
                        }
                    } else if (this.picked) {
                        canvas.drawCircle((float) cx, (float) cy, (float) radius, this.ringPaint);
                        canvas.drawCircle((float) cx, (float) cy, (float) (radius - this.selectGap), this.fillPaint);
                    } else {
                        canvas.drawCircle((float) cx, (float) cy, (float) radius, this.fillPaint);
                    }
                }
            } else {
                this.drawContent(canvas);
            }
        }

        /**
         * Used when useSimpleDraw is false. The bounds are rebuilt from the padding on every call,
         * which matters because some branches shrink bounds or boundsF in place.
         */
        private void drawContent(Canvas canvas) {
            if (this.drawCircle) {
                this.bounds.set(this.getPaddingLeft(), this.getPaddingTop(), this.getMeasuredWidth() - this.getPaddingLeft(), this.getMeasuredHeight() - this.getPaddingTop());
                this.boundsF.set((float) this.getPaddingLeft(), (float) this.getPaddingTop(), (float) (this.getMeasuredWidth() - this.getPaddingLeft()), (float) (this.getMeasuredHeight() - this.getPaddingTop()));
                if (this.color != 0) {
                    int cx = this.bounds.left + this.bounds.width() / 2;
                    int cy = this.bounds.top + this.bounds.height() / 2;
                    int radius = Math.min(this.bounds.width() / 2, this.bounds.height() / 2);
                    // A swatch whose color equals the background color gets a disc with the none
                    // image on top, stretched vertically by selectGap above and below.
                    if (this.color == this.backgroundColor) {
                        canvas.drawCircle((float) cx, (float) cy, (float) radius, this.fillPaint);
                        this.noneDrawable.setBounds(this.bounds.left, this.bounds.top - this.selectGap, this.bounds.right, this.bounds.bottom + this.selectGap);
                        this.noneDrawable.draw(canvas);
                        return;
                    }

                    if (this.picked) {
                        canvas.drawCircle((float) cx, (float) cy, (float) radius, this.ringPaint);
                        canvas.drawCircle((float) cx, (float) cy, (float) (radius - this.selectGap), this.fillPaint);
                        return;
                    }

                    canvas.drawCircle((float) cx, (float) cy, (float) radius, this.fillPaint);
                } else if (this.picked) {
                    if (this.backgroundColor != 0) {
                        this.paletteDrawable.setBounds(this.bounds.left + this.selectGap, this.bounds.top, this.bounds.right - this.selectGap, this.bounds.bottom);
                        this.paletteDrawable.draw(canvas);
                        return;
                    }

                    int cx = this.bounds.left + this.bounds.width() / 2;
                    int cy = this.bounds.top + this.bounds.height() / 2;
                    int radius = Math.min(this.bounds.width() / 2, this.bounds.height() / 2);
                    this.blackRingPaint.setColor(Color.BLACK);
                    canvas.drawCircle((float) cx, (float) cy, (float) radius, this.blackRingPaint);
                    this.bounds.left += this.selectGap;
                    this.bounds.top += this.selectGap;
                    this.bounds.right -= this.selectGap;
                    this.bounds.bottom -= this.selectGap;
                    this.paletteDrawable.setBounds(this.bounds);
                    this.paletteDrawable.draw(canvas);
                } else {
                    if (this.backgroundColor != 0) {
                        this.paletteDrawable.setBounds(this.bounds.left + this.selectGap, this.bounds.top, this.bounds.right - this.selectGap, this.bounds.bottom);
                        this.paletteDrawable.draw(canvas);
                        return;
                    }

                    this.paletteDrawable.setBounds(this.bounds);
                    this.paletteDrawable.draw(canvas);
                }
            } else {
                // Rounded-square mode, with cornerRadius on every corner.
                this.bounds.set(this.getPaddingLeft(), this.getPaddingTop(), this.getMeasuredWidth() - this.getPaddingLeft(), this.getMeasuredHeight() - this.getPaddingTop());
                this.boundsF.set((float) this.getPaddingLeft(), (float) this.getPaddingTop(), (float) (this.getMeasuredWidth() - this.getPaddingLeft()), (float) (this.getMeasuredHeight() - this.getPaddingTop()));
                // Color 0 fills the rect with the transfer color and draws the palette image over
                // it.
                if (this.color == 0) {
                    this.backgroundPaint.setColor(this.getResources().getColor(R.color.transfer));
                    canvas.drawRoundRect(this.boundsF, (float) this.cornerRadius, (float) this.cornerRadius, this.backgroundPaint);
                    this.paletteDrawable.setBounds(this.bounds);
                    this.paletteDrawable.draw(canvas);
                    return;
                }

                // Reached only with a nonzero color. The rect takes the background color, and the
                // none image is drawn over it at 70% scale.
                if (this.color == this.backgroundColor) {
                    if (this.backgroundColor != 0) {
                        this.backgroundPaint.setColor(this.backgroundColor);
                    }

                    canvas.drawRoundRect(this.boundsF, (float) this.cornerRadius, (float) this.cornerRadius, this.backgroundPaint);
                    // save and restore keep the translate and scale from affecting later drawing.
                    // The shift is a quarter of the image's intrinsic size on each axis.
                    canvas.save();
                    canvas.translate((float) (this.noneDrawable.getIntrinsicWidth() / 4), (float) (this.noneDrawable.getIntrinsicHeight() / 4));
                    canvas.scale(0.7F, 0.7F);
                    this.noneDrawable.setBounds(this.bounds);
                    this.noneDrawable.draw(canvas);
                    canvas.restore();
                    return;
                }

                if (this.picked) {
                    // When picked, the outline is drawn in the swatch color, then boundsF shrinks
                    // by selectGap on each side and the fill goes inside it.
                    canvas.drawRoundRect(this.boundsF, (float) this.cornerRadius, (float) this.cornerRadius, this.ringPaint);
                    this.boundsF.left += this.selectGap;
                    this.boundsF.top += this.selectGap;
                    this.boundsF.right -= this.selectGap;
                    this.boundsF.bottom -= this.selectGap;
                    canvas.drawRoundRect(this.boundsF, (float) this.cornerRadius, (float) this.cornerRadius, this.fillPaint);
                } else {
                    canvas.drawRoundRect(this.boundsF, (float) this.cornerRadius, (float) this.cornerRadius, this.fillPaint);
                }

                // The shadow outline is drawn around whichever rect was filled last, which is the
                // shrunk one when the item is picked.
                canvas.drawRoundRect(this.boundsF, (float) this.cornerRadius, (float) this.cornerRadius, this.shadowPaint);
            }

        }

        /**
         * These four setters only store values and never invalidate. The adapter calls them before
         * setPicked and setColor, and those two repaint when their own value changes. This setter
         * unboxes its Integer argument, so passing null throws.
         */
        public void setBgColor(Integer backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setCorner(int corner) {
            this.cornerRadius = corner;
        }

        public void setDrawCircle(boolean drawCircle) {
            this.drawCircle = drawCircle;
        }

        /**
         * Repaints only when the color actually changes, and recreates the paints if they are
         * missing. postInvalidate schedules the redraw and may be called from any thread.
         */
        public void setColor(int color) {
            if (this.color != color) {
                this.color = color;
                if (this.fillPaint == null || this.ringPaint == null) {
                    this.initPaints();
                }

                this.fillPaint.setColor(this.color);
                this.ringPaint.setColor(this.color);
                this.postInvalidate();
            }

        }

        public void setSelectGap(int selectGap) {
            this.selectGap = selectGap;
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        public void setPicked(boolean picked) {
            if (this.picked != picked) {
                this.picked = picked;
                this.postInvalidate();
            }

        }

        public void setViewPadding(int padding) {
            // Uses one value for all four sides, which the bounds arithmetic in onDraw and
            // drawContent depends on.
            this.setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * Keeps its own copy of the color list and the selected value. Selection is by value, not by
     * position, so rows that hold equal values are picked together.
     */
    public class ColorAdapter extends RecyclerView.Adapter<ColorPickerView.ColorViewHolder> {
        public Context context;
        public List<Integer> colors;
        /**
         * Null means nothing is picked.
         */
        public Integer selectedColor;
        public int bgColor;
        public int corner;
        public int viewPadding;
        public int selectGap;
        public LayoutInflater inflater;
        public int circleSize;
        public boolean drawCircle;

        public ColorAdapter(Context context, List<Integer> colorList, int circleSize, boolean drawCircle) {
            this.colors = new ArrayList();
            this.selectedColor = null;
            this.bgColor = 0;
            this.corner = 0;
            this.viewPadding = 0;
            this.selectGap = 0;
            // Keeps the application context rather than the one passed in, and inflates rows with
            // it.
            this.context = context.getApplicationContext();
            this.inflater = LayoutInflater.from(this.context);
            this.circleSize = circleSize;
            this.drawCircle = drawCircle;
            this.setColors(colorList);
        }

        public Integer getSelectedColor() {
            return this.selectedColor;
        }

        /**
         * Example with colors [0, A, B] and A selected: passing C, which is not in the list,
         * changes nothing and returns 1, the index of A. Passing B selects B and returns 2. With
         * nothing selected, an unknown color returns -1. Rows are refreshed only when the argument
         * is null or found.
         */
        public int selectColorIndex(Integer selectColor) {
            if (selectColor == null) {
                this.selectedColor = null;
                this.notifyDataSetChanged();
                return -1;
            } else {
                for (Integer color : this.colors) {
                    if (color.equals(selectColor)) {
                        this.selectedColor = selectColor;
                        this.notifyDataSetChanged();
                        break;
                    }
                }

                return this.colors.indexOf(this.selectedColor);
            }
        }

        /**
         * The listener gets the first index of the color, or -1 if it is absent, and the selection
         * changes only when it returns true. Without a listener, every pick is accepted.
         */
        public void onColorPicked(Integer color, View view) {
            OnColorThemeSelectListener listener = ColorPickerView.this.themeSelectListener;
            if (listener != null) {
                if (listener.confirmColor(color, this.colors.indexOf(color))) {
                    this.selectedColor = color;
                    this.notifyDataSetChanged();
                }
            } else {
                this.selectedColor = color;
                this.notifyDataSetChanged();
            }
        }

        /**
         * Copies the entries into the adapter's own list, so later changes to the caller's list do
         * not show here. selectedColor is kept, so it stays picked if the new list contains it.
         */
        public void setColors(List<Integer> colorList) {
            this.colors.clear();
            this.colors.addAll(colorList);
            this.notifyDataSetChanged();
        }

        /**
         * This and the next three setters only store their value, and rows use it at their next
         * bind.
         */
        public void setBgColor3(int bgColor) {
            this.bgColor = bgColor;
        }

        public void setCorner3(int corner) {
            this.corner = corner;
        }

        public void setViewPadding3(int viewPadding) {
            this.viewPadding = viewPadding;
        }

        public void setSelectGap3(int selectGap) {
            this.selectGap = selectGap;
        }

        @Override
        public ColorPickerView.ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ColorViewHolder(this.inflater.inflate(R.layout.color_picker_view, parent, false), this.circleSize);
        }

        @Override
        public void onBindViewHolder(ColorPickerView.ColorViewHolder holder, int position) {
            Integer color = this.colors.get(position);
            holder.circleView.setViewPadding(this.viewPadding);
            holder.circleView.setDrawCircle(this.drawCircle);
            holder.circleView.setSelectGap(this.selectGap);
            holder.circleView.setCorner(this.corner);
            holder.circleView.setBgColor(this.bgColor);
            // setPicked runs before setColor, and each one invalidates only when its own value
            // changes.
            holder.circleView.setPicked(color.equals(this.selectedColor));
            holder.circleView.setColor(color);
            holder.circleView.useSimpleDraw = ColorPickerView.this.showTransparent;
            holder.circleView.transferMode = ColorPickerView.this.transferMode;
            holder.itemView.setOnClickListener(ColorPickerView.this.new ColorClickListener(this, color));
        }

        @Override
        public int getItemCount() {
            return this.colors.size();
        }
    }

    public interface OnColorSelectListener {
    }

    /**
     * Return true to let the pick become the selection. index is the color's first position in the
     * adapter list, or -1 when the color is not there.
     */
    public interface OnColorThemeSelectListener {
        boolean confirmColor(Integer selectColor, int index);
    }
}
