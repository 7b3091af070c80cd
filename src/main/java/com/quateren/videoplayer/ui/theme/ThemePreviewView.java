/*
 * Shows a small mock of the home screen, inflated from a layout under the light style, with one
 * accent color applied to a fixed set of child views. The constructor looks up those views and
 * then calls applyAccentColor with the primary red, so every tinted field must be found before
 * that call. onMeasure caps the view at 400 by 200 dp using the pixel limits computed in the
 * constructor. Later calls to applyAccentColor retint the same views and replace the selected
 * view's border.
 */
package com.quateren.videoplayer.ui.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.quateren.videoplayer.R;

public class ThemePreviewView extends FrameLayout {
    int primaryColor=0;
    /**
     * Pixel limits used by onMeasure; they stay 0 until the constructor sets them after inflation.
     */
    int maxWidthPx = 0;
    int maxHeightPx=0;
    TextView tabSongsText;
    View tabDivider, selectedView, mainLayout;
    AppCompatTextView shuffleAllText, bottomTabText;
    AppCompatImageView shuffleAllIcon, itemSelectIcon, checkboxIcon;
    ContextThemeWrapper themeContext;
    boolean hasSelection= false, lightTheme=true;
    /**
     * Holds the last argument given to applyAccentColor, including 0.
     */
    int selectedColor = 0;

    public ThemePreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Scales dp by the display density and truncates, e.g. 2 dp at density 1.5 gives 3 px and 400
     * dp at 2.625 gives 1050 px.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int maxWidthSpec = widthMeasureSpec;
        int maxHeightSpec = heightMeasureSpec;

        // A larger offered size is replaced by an AT_MOST spec at the cap whatever its original
        // mode; e.g. an EXACTLY 1080 px width with an 800 px cap becomes AT_MOST 800. Smaller
        // offers keep their size and mode.
        if (MeasureSpec.getSize(maxWidthSpec) > maxWidthPx) {
            maxWidthSpec = MeasureSpec.makeMeasureSpec(maxWidthPx, MeasureSpec.AT_MOST);
        }
        if (MeasureSpec.getSize(maxHeightSpec) > maxHeightPx) {
            maxHeightSpec = MeasureSpec.makeMeasureSpec(maxHeightPx, MeasureSpec.AT_MOST);
        }
        super.onMeasure(maxWidthSpec, maxHeightSpec);
    }

    public void applyAccentColor(int color){
        this.selectedColor =color;
        // Zero falls back to the primary color without storing it
        if(color ==0)
            color = primaryColor;
        // One tint list is shared by all image and compound-drawable tints so icons and text use
        // the same color.
        ColorStateList accentTint = ColorStateList.valueOf(color);
        shuffleAllIcon.setSupportImageTintList(accentTint);
        tabSongsText.setTextColor(color);
        tabDivider.setBackgroundColor(color);
        shuffleAllText.setTextColor(color);
        shuffleAllText.setSupportCompoundDrawablesTintList(accentTint);
        checkboxIcon.setSupportImageTintList(accentTint);
        itemSelectIcon.setSupportImageTintList(accentTint);
        bottomTabText.setTextColor(color);
        bottomTabText.setSupportCompoundDrawablesTintList(accentTint);
        // A new stroke-only drawable is made on each call, so the selected view's previous
        // background is always replaced; its width is 2 dp converted to pixels.
        GradientDrawable border = new GradientDrawable();
        border.setStroke(dpToPx(getContext(), 2),color);
        selectedView.setBackground(border);
    }

    public ThemePreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // lightTheme is already true from its initializer when this runs, so construction always
        // uses light_style.
        themeContext  = new ContextThemeWrapper(getContext(), lightTheme?R.style.light_style: R.style.dark_style);
        LayoutInflater inflater = LayoutInflater.from(themeContext);
        inflater.inflate(R.layout.theme_home__layout, this,true);
        mainLayout= findViewById(R.id.mainLayout);
        tabSongsText = findViewById(R.id.tv_tab_songs);
        tabDivider = findViewById(R.id.div_tab);
        shuffleAllText= findViewById(R.id.tvShulfe_all);
        shuffleAllIcon = findViewById(R.id.iv_Shulfe_all);
        itemSelectIcon= findViewById(R.id.iv_item_select);
        checkboxIcon=findViewById(R.id.iv_checkbox);
        bottomTabText = findViewById(R.id.tvBottomTab);
        selectedView = findViewById(R.id.viewSelected);
        // The shuffle label gets a fixed count suffix rather than a value from any data.
        shuffleAllText.setText(context.getResources().getString(R.string.lbl_shuffle_all)+" (202)");
        // The limits must be set here, before the first measure pass, or onMeasure would cap both
        // dimensions at 0.
        maxWidthPx = dpToPx(getContext(),400);
        maxHeightPx=dpToPx(getContext(),200);
        primaryColor = getResources().getColor(R.color.colorPrimary_red);

        // Called last because it dereferences every tinted view; it also leaves selectedColor
        // equal to primaryColor.
        applyAccentColor(primaryColor);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }
}
