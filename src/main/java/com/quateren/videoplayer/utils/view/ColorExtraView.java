/*
 * Shows a fixed palette of preset colors as a vertical 12-column grid and lets the user pick one.
 * initView builds a ColorAdapter from getPresetColors and gives it to a GridLayoutManager. The
 * adapter binds each color into a CircleView and attaches a ColorClickListener. A click runs
 * through ColorAdapter.onColorClicked, which asks the outer view's ColorSelectListener before it
 * stores selectedColor and rebinds every cell. selectedColor lives in the adapter and is the
 * shared state: getSelectColor reads it, onBindViewHolder uses it to outline the picked cell, and
 * setDefaultColor overwrites it through findColorIndex.
 */
package com.quateren.videoplayer.utils.view;

import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quateren.videoplayer.R;

import java.util.ArrayList;
import java.util.List;

public class ColorExtraView extends RecyclerView {

    /**
     * Read by ColorAdapter.onColorClicked on every click. While null, every clicked color is
     * accepted.
     */
    public ColorSelectListener colorSelectListener;
    public ColorAdapter colorAdapter;

    public ColorExtraView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Builds a new list of 119 opaque colors on each call. List order is the grid order, so with
     * 12 columns the first 108 colors fill 9 full rows and the last 11 share a tenth row.
     * Color.parseColor throws IllegalArgumentException on a malformed string.
     */
    public static List<Integer> getPresetColors(Context context) {
        List<Integer> list = new ArrayList<>();
        list.add(Color.parseColor("#FFEBEBEB"));
        list.add(Color.parseColor("#FFD6D6D6"));
        list.add(Color.parseColor("#FFC2C2C2"));
        list.add(Color.parseColor("#FFADADAD"));
        list.add(Color.parseColor("#FF999999"));
        list.add(Color.parseColor("#FF858585"));
        list.add(Color.parseColor("#FF707070"));
        list.add(Color.parseColor("#FF5C5C5C"));
        list.add(Color.parseColor("#FF474747"));
        list.add(Color.parseColor("#FF333333"));

        list.add(Color.parseColor("#FF000000"));
        list.add(Color.parseColor("#FF00374A"));
        list.add(Color.parseColor("#FF011D57"));
        list.add(Color.parseColor("#FF11053B"));
        list.add(Color.parseColor("#FF2E063D"));
        list.add(Color.parseColor("#FF3C071B"));
        list.add(Color.parseColor("#FF5C0701"));
        list.add(Color.parseColor("#FF5A1C00"));
        list.add(Color.parseColor("#FF583300"));
        list.add(Color.parseColor("#FF563D00"));

        list.add(Color.parseColor("#FF666100"));
        list.add(Color.parseColor("#FF4F5504"));
        list.add(Color.parseColor("#FF263E0F"));
        list.add(Color.parseColor("#FF004D65"));
        list.add(Color.parseColor("#FF012F7B"));
        list.add(Color.parseColor("#FF1A0A52"));
        list.add(Color.parseColor("#FF450D59"));
        list.add(Color.parseColor("#FF551029"));
        list.add(Color.parseColor("#FF831100"));
        list.add(Color.parseColor("#FF7B2900"));

        list.add(Color.parseColor("#FF7A4A00"));
        list.add(Color.parseColor("#FF785800"));
        list.add(Color.parseColor("#FF8D8602"));
        list.add(Color.parseColor("#FF6F760A"));
        list.add(Color.parseColor("#FF38571A"));
        list.add(Color.parseColor("#FF016E8F"));
        list.add(Color.parseColor("#FF0042A9"));
        list.add(Color.parseColor("#FF2C0977"));
        list.add(Color.parseColor("#FF61187C"));
        list.add(Color.parseColor("#FF791A3D"));

        list.add(Color.parseColor("#FFB51A00"));
        list.add(Color.parseColor("#FFAD3E00"));
        list.add(Color.parseColor("#FFA96800"));
        list.add(Color.parseColor("#FFA67B01"));
        list.add(Color.parseColor("#FFC4BC00"));
        list.add(Color.parseColor("#FF9BA50E"));
        list.add(Color.parseColor("#FF4E7A27"));
        list.add(Color.parseColor("#FF008CB4"));
        list.add(Color.parseColor("#FF0056D6"));
        list.add(Color.parseColor("#FF371A94"));

        list.add(Color.parseColor("#FF7A219E"));
        list.add(Color.parseColor("#FF99244F"));
        list.add(Color.parseColor("#FFE22400"));
        list.add(Color.parseColor("#FFDA5100"));
        list.add(Color.parseColor("#FFD38301"));
        list.add(Color.parseColor("#FFD19D01"));
        list.add(Color.parseColor("#FFF5EC00"));
        list.add(Color.parseColor("#FFC3D117"));
        list.add(Color.parseColor("#FF669D34"));
        list.add(Color.parseColor("#FF00A1D8"));

        list.add(Color.parseColor("#FF0061FD"));
        list.add(Color.parseColor("#FF4D22B2"));
        list.add(Color.parseColor("#FF982ABC"));
        list.add(Color.parseColor("#FFB92D5D"));
        list.add(Color.parseColor("#FFFF4015"));
        list.add(Color.parseColor("#FFFF6A00"));
        list.add(Color.parseColor("#FFFFAB01"));
        list.add(Color.parseColor("#FFFCC700"));
        list.add(Color.parseColor("#FFFEFB41"));
        list.add(Color.parseColor("#FFD9EC37"));

        list.add(Color.parseColor("#FF76BB40"));
        list.add(Color.parseColor("#FF01C7FC"));
        list.add(Color.parseColor("#FF3A87FD"));
        list.add(Color.parseColor("#FF5E30EB"));
        list.add(Color.parseColor("#FFBE38F3"));
        list.add(Color.parseColor("#FFE63B7A"));
        list.add(Color.parseColor("#FFFE6250"));
        list.add(Color.parseColor("#FFFE8648"));
        list.add(Color.parseColor("#FFFEB43F"));
        list.add(Color.parseColor("#FFFECB3E"));

        list.add(Color.parseColor("#FFFFF76B"));
        list.add(Color.parseColor("#FFE4EF65"));
        list.add(Color.parseColor("#FF96D35F"));
        list.add(Color.parseColor("#FF52D6FC"));
        list.add(Color.parseColor("#FF74A7FF"));
        list.add(Color.parseColor("#FF864FFD"));
        list.add(Color.parseColor("#FFD357FE"));
        list.add(Color.parseColor("#FFEE719E"));
        list.add(Color.parseColor("#FFFF8C82"));
        list.add(Color.parseColor("#FFFEA57D"));

        list.add(Color.parseColor("#FFFEC777"));
        list.add(Color.parseColor("#FFFED977"));
        list.add(Color.parseColor("#FFFFF994"));
        list.add(Color.parseColor("#FFEAF28F"));
        list.add(Color.parseColor("#FFB1DD8B"));
        list.add(Color.parseColor("#FF93E3FC"));
        list.add(Color.parseColor("#FFA7C6FF"));
        list.add(Color.parseColor("#FFB18CFE"));
        list.add(Color.parseColor("#FFE292FE"));
        list.add(Color.parseColor("#FFE393FA"));

        list.add(Color.parseColor("#FFF4A4C0"));
        list.add(Color.parseColor("#FFFFB5AF"));
        list.add(Color.parseColor("#FFFFC5AB"));
        list.add(Color.parseColor("#FFFED9A8"));
        list.add(Color.parseColor("#FFFFFBB9"));
        list.add(Color.parseColor("#FFF1F7B7"));
        list.add(Color.parseColor("#FFCDE8B5"));
        list.add(Color.parseColor("#FFCBF0FF"));
        list.add(Color.parseColor("#FFD2E2FE"));
        list.add(Color.parseColor("#FFD8C9FE"));

        list.add(Color.parseColor("#FFEFCAFE"));
        list.add(Color.parseColor("#FFF9D3E0"));
        list.add(Color.parseColor("#FFFFDAD8"));
        list.add(Color.parseColor("#FFFFE2D6"));
        list.add(Color.parseColor("#FFFEECD4"));
        list.add(Color.parseColor("#FFFEF1D5"));
        list.add(Color.parseColor("#FFFDFBDD"));
        list.add(Color.parseColor("#FFF6FADB"));
        list.add(Color.parseColor("#FFDEEED4"));
        return list;
    }

    /**
     * Resource dimensions are read as whole pixel offsets. The corner is stored in the adapter and
     * reaches each cell on bind. The span count of 12 is the number of columns.
     */
    public final void initView(Context context, AttributeSet attrs) {
        int size = context.getResources().getDimensionPixelOffset(R.dimen._25dp);
        int corner = context.getResources().getDimensionPixelOffset(R.dimen._8dp);
        int count = 12;
        int gap = 0;
        int padding = 0;
        colorAdapter = new ColorAdapter(context, getPresetColors(context), size, false);
        colorAdapter.setCorner2(corner);
        colorAdapter.setSelectGap2(gap);
        colorAdapter.setViewPadding2(padding);
        setLayoutManager(new GridLayoutManager(context, count, RecyclerView.VERTICAL, false));
        setAdapter(colorAdapter);
        // With no item animator, the full rebinds from notifyDataSetChanged on every selection
        // change run without item animations.
        setItemAnimator(null);
    }


    /**
     * Returns null while nothing is selected, and also if the adapter does not exist.
     */
    public Integer getSelectColor() {
        return colorAdapter != null ? colorAdapter.getSelectedColor() : null;
    }

    /**
     * Only stores the value in the adapter and does not notify it, so cells already on screen keep
     * their old state until they are rebound.
     */
    public void setBgColor(int color) {
        if (null != colorAdapter) {
            colorAdapter.setBgColor2(color);
        }
    }

    /**
     * Like setBgColor, this only stores the value, and it takes effect on visible cells at their
     * next rebind. One example is the rebind that follows a selection change.
     */
    public void setCorner(int corner) {
        if (null != colorAdapter) {
            colorAdapter.setCorner2(corner);
        }
    }

    /**
     * findColorIndex also changes the selection. A color in the palette becomes selected and the
     * grid scrolls to it. A null color or one not in the palette clears the selection, returns -1
     * and skips the scroll.
     */
    public void setDefaultColor(Integer color) {
        if(null != colorAdapter){
            int pos = colorAdapter.findColorIndex(color);
            if(pos >= 0 && pos < colorAdapter.getItemCount()){
                smoothScrollToPosition(pos);
            }
        }
    }

    /**
     * Replaces any earlier listener. Passing null goes back to accepting every click.
     */
    public void setOnColorSelectListener(ColorSelectListener listener) {
        this.colorSelectListener = listener;
    }

    /**
     * Called from the click handler before the selection changes. Returning false keeps the
     * previous selection and skips the rebind.
     */
    public interface ColorSelectListener {
        /**
         * @return true to accept the selected color, false to reject it.
         */
        boolean onColorSelect(Integer color);
    }

    /**
     * Captures the adapter and the color at bind time. onBindViewHolder creates a new instance on
     * each bind, so a recycled cell always reports the color of its current position.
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
            adapter.onColorClicked(color, view);
        }
    }

    /**
     * An inner, non-static class, so onColorClicked can read the outer view's colorSelectListener.
     */
    public class ColorAdapter extends RecyclerView.Adapter<ColorViewHolder> {
        /**
         * The adapter's own copy of the palette, refilled by setColors. Positions in this list are
         * the grid positions.
         */
        public List<Integer> colors = new ArrayList<>();
        /**
         * Null means no cell is picked. Cells compare against it with equals when bound.
         */
        public Integer selectedColor = null;
        public int bgColor = 0;
        public int corner = 0;
        public Context context;
        public LayoutInflater inflater;
        public int itemSize;

        /**
         * Stores the application context rather than the one passed in, and builds the inflater
         * from it, so item layouts are inflated with that context.
         */
        public ColorAdapter(@NonNull Context context, @NonNull List<Integer> colors, int itemSize, boolean isBlurView) {
            this.context = context.getApplicationContext();
            this.inflater = LayoutInflater.from(this.context);
            this.itemSize = itemSize;
            setColors(colors);
        }

        /**
         * Has a side effect as well as a return value. It sets or clears selectedColor, and every
         * path calls notifyDataSetChanged. Example: a color at position 5 selects it and returns
         * 5; a null color or one missing from the list clears the selection and returns -1.
         */
        public int findColorIndex(Integer color){
            if(null == color){
                selectedColor = null;
                notifyDataSetChanged();
                return -1;
            }
            boolean hasColor = false;
            for(Integer c : colors){
                if(c.equals(color)){
                    selectedColor = color;
                    notifyDataSetChanged();
                    hasColor = true;
                    break;
                }
            }
            if(!hasColor){
                selectedColor = null;
                notifyDataSetChanged();
                return -1;
            }
            // indexOf matches with equals and returns the first occurrence, so a repeated color
            // maps to its earliest position.
            return colors.indexOf(selectedColor);
        }

        /**
         * Selects the color when no listener is set or the listener returns true. Clicking the
         * color that is already selected keeps it selected rather than clearing it.
         */
        public void onColorClicked(Integer color, View view) {
            if ((colorSelectListener == null || colorSelectListener.onColorSelect(color))) {
                selectedColor = color;
                notifyDataSetChanged();
            }
        }

        /**
         * Copies the entries into the adapter's own list, so later changes to the caller's list do
         * not reach the grid. selectedColor is kept; if that color is no longer in the list, no
         * cell shows as picked.
         */
        public void setColors(@NonNull List<Integer> colors) {
            this.colors.clear();
            this.colors.addAll(colors);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
            // RecyclerView passes a position in 0..getItemCount()-1, so get does not go out of
            // range.
            Integer color = colors.get(position);
            holder.circleView.setCorner(corner);
            holder.circleView.setBgColor(bgColor);
            // If selectedColor is null, equals returns false and no cell is outlined.
            holder.circleView.setPicked(color.equals(selectedColor));
            holder.circleView.setColor(color);
            // A new listener on each bind ties the click to this position's color, even when the
            // view is recycled.
            holder.itemView.setOnClickListener(new ColorClickListener(this, color));
        }

        @Override
        public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            // inflate with attachToRoot false uses the parent's layout params without adding the
            // view, because RecyclerView attaches the view itself.
            return new ColorViewHolder(inflater.inflate(R.layout.color_extra_view, parent, false), itemSize);
        }

        /**
         * Equal to the palette size, 119 entries after initView.
         */
        @Override
        public int getItemCount() {
            return colors.size();
        }


        public Integer getSelectedColor() {
            return selectedColor;
        }

        public void setBgColor2(int bgColor) {
            this.bgColor = bgColor;
        }

        public void setCorner2(int corner) {
            this.corner = corner;
        }

        public void setSelectGap2(int selectGap) {

        }

        public void setViewPadding2(int viewPadding) {

        }

    }

    /**
     * Holds the CircleView found by id inside the inflated item layout. findViewById is generic,
     * so if that id is not a CircleView the assignment throws ClassCastException.
     */
    public static class ColorViewHolder extends RecyclerView.ViewHolder {

        public CircleView circleView;

        public ColorViewHolder(View view, int itemSize) {
            super(view);
            circleView = view.findViewById(R.id.fl);
        }
    }

    /**
     * Draws one palette cell. A color value of 0, which is fully transparent, draws a white
     * rounded rectangle with noneDrawable. Any other value fills the whole canvas and adds a
     * stroked outline while the cell is picked.
     */
    public static class CircleView extends View {

        public int corner;
        public Drawable drawable;
        public boolean picked;
        public Rect bounds = new Rect();
        public RectF boundsF = new RectF();
        public Paint fillPaint;
        public Paint innerPaint;
        public Paint pickedPaint;
        public Paint borderPaint;
        public Drawable noneDrawable;

        public Context context;
        public int color;
        public int strokeWidth;

        public CircleView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initPaints(context);
        }

        /**
         * Also called from setColor when a paint is missing. The null checks keep existing fill,
         * picked and border paints across calls, while innerPaint is recreated each time.
         * fillPaint starts with the current color field.
         */
        public final void initPaints(Context context) {
            this.context = context;
            noneDrawable = ContextCompat.getDrawable(context, R.drawable.ic_none);
            ContextCompat.getDrawable(context, R.drawable.image_color_palette);
            int pickedColor = ContextCompat.getColor(context, R.color.white_gray);
            int borderStrokeWidth = context.getResources().getDimensionPixelOffset(R.dimen._1dp);
            // Stroke width of the picked outline, in pixels.
            strokeWidth = context.getResources().getDimensionPixelOffset(R.dimen._2dp);
            if (drawable != null) {
                drawable.getIntrinsicWidth();
                drawable.getIntrinsicHeight();
            }
            if (fillPaint == null) {
                fillPaint = new Paint();
                fillPaint.setAntiAlias(true);
                fillPaint.setColor(color);
                fillPaint.setStyle(Paint.Style.FILL);
            }

            if (pickedPaint == null) {
                pickedPaint = new Paint();
                pickedPaint.setAntiAlias(true);
                pickedPaint.setStrokeWidth(strokeWidth);
                pickedPaint.setColor(pickedColor);
                pickedPaint.setStyle(Paint.Style.STROKE);
            }
            //background
            innerPaint = new Paint();
            innerPaint.setAntiAlias(true);
            innerPaint.setColor(Color.WHITE);
            innerPaint.setStyle(Paint.Style.FILL);

            if (borderPaint == null) {
                borderPaint = new Paint();
                borderPaint.setAntiAlias(true);
                borderPaint.setColor(Color.parseColor("#14000000"));
                borderPaint.setStrokeWidth(borderStrokeWidth);
                borderPaint.setStyle(Paint.Style.STROKE);
            }
        }


        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The right edge subtracts the left padding and the bottom subtracts the top padding,
            // so the box is only inset evenly when padding is the same on all sides, as
            // setViewPadding sets it. Example: a width of 100 with padding 4 gives a left of 4 and
            // a right of 96.
            bounds.set(this.getPaddingLeft(), this.getPaddingTop(), this.getMeasuredWidth() - this.getPaddingLeft(), this.getMeasuredHeight() - this.getPaddingTop());
            boundsF.set(this.getPaddingLeft(), this.getPaddingTop(), this.getMeasuredWidth() - this.getPaddingLeft(), this.getMeasuredHeight() - this.getPaddingTop());
            // This branch is the only one that uses corner, so the rounded shape applies to the
            // none cell alone.
            if(color == 0){
                canvas.drawRoundRect(boundsF, corner, corner, innerPaint);
                noneDrawable.setBounds(bounds);
                noneDrawable.draw(canvas);
            }else {
                // drawColor fills the whole clip area and ignores padding and corner. The picked
                // stroke is centered on the edge of boundsF, so half of its width falls outside
                // that box.
                canvas.drawColor(fillPaint.getColor());
                if (picked) {
                    canvas.drawRect(boundsF, pickedPaint);
                }
            }


        }
        public void setDrawCircle(boolean circle) {
        }
        public void setBgColor(Integer bgColor) {
            bgColor.intValue();
        }
        /**
         * Returns early when the color is unchanged, which avoids redraws when the same position
         * is bound again. postInvalidate makes the call usable off the UI thread.
         */
        public void setColor(int color) {
            if (this.color != color) {
                this.color = color;
                if (fillPaint == null || pickedPaint == null) {
                    // Reinitializes the paints if either one is missing, so fillPaint is not null
                    // on the next line.
                    initPaints(context);
                }
                fillPaint.setColor(color);
                postInvalidate();
            }
        }
        /**
         * Redraws only when the state actually changes. onBindViewHolder calls this for every cell
         * on each full rebind.
         */
        public void setPicked(boolean selected) {
            if (picked != selected) {
                picked = selected;
                postInvalidate();
            }
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        /**
         * Uses one value for all four sides, which matches how onDraw computes its insets.
         */
        public void setViewPadding(int padding) {
            this.setPadding(padding, padding, padding, padding);
        }
        public void setSelectGap(int selectGap) {

        }
        /**
         * Does not invalidate. The new radius shows on the next draw, for example after setColor
         * or setPicked triggers one.
         */
        public void setCorner(int corner){
            this.corner = corner;
        }
    }
}
