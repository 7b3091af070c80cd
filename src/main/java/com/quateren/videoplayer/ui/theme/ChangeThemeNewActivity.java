/*
 * Runs the theme chooser screen, where the user picks one of three layouts and an accent color,
 * previews them, and saves both. onCreate inflates the layout, binds views with ButterKnife and
 * then loads the saved index and color from ThemeManager. Those values drive applyTheme, which
 * marks the chosen layout and wires up the color controls. selectedTheme and selectedColor hold
 * the pending choice shared by every handler. They change only in memory until saveAndExit writes
 * them to ThemeManager, posts a CHANGE_THEME event and finishes the activity.
 */
package com.quateren.videoplayer.ui.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.utils.view.ColorExtraView;
import com.quateren.videoplayer.utils.view.ColorPickerView;

import app.theme.AppTheme;
import app.theme.ThemeManager;
import app.theme2.BaseActivity;
import app.video.LocaleContextWrapper;
import org.greenrobot.eventbus.EventBus;
import app.event.EventMessage;
import app.event.EventType;

public class ChangeThemeNewActivity extends BaseActivity implements ThemeAdapter.OnThemeSelectedListener {
    @BindView(R.id.ll_theme)
    View ll_theme;
    @BindView(R.id.iv_theme1)
    ImageView iv_theme1;
    @BindView(R.id.iv_theme2)
    ImageView iv_theme2;
    @BindView(R.id.iv_theme3)
    ImageView iv_theme3;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.btn_set_themes)
    AppCompatTextView btnSelect;
    @BindView(R.id.main_content)
    View parentView;

    @BindView(R.id.frColorExtraView)
    public View frColorExtraView;
    @BindView(R.id.colorExtraView)
    public ColorExtraView colorExtraView;
    @BindView(R.id.colorPickerHl)
    public ColorPickerView mColorPickerHl;
    @BindView(R.id.preview)
    public ThemePreviewView themePreviewView;

    private ThemeAdapter themeAdapter;
    private Context context;

    /**
     * Pending choices; loadSettings overwrites these defaults in onCreate.
     */
    int selectedTheme = 1;
    int selectedColor = 0;

    private void loadSettings() {
        selectedTheme = ThemeManager.getInstance().getNewThemeIndex();
        selectedColor = ThemeManager.getInstance().getThemeColor();
        applyTheme(selectedTheme);
    }

    /**
     * Marks the layout type as selected by giving each of the three thumbnails its selected or
     * plain drawable. For example, type 2 gives iv_theme2 its selected image and the other two
     * their plain images. A type outside 1 to 3 leaves the images as they are. The method then
     * installs the touch and color listeners again, and the touch listener replaces any earlier
     * one.
     */
    private void applyTheme(int type) {
        if (type == 1) {
            iv_theme1.setImageResource(R.drawable.ic_theme_1_selected);
            iv_theme2.setImageResource(R.drawable.ic_theme_2);
            iv_theme3.setImageResource(R.drawable.ic_theme_3);
        } else if (type == 2) {
            iv_theme1.setImageResource(R.drawable.ic_theme_1);
            iv_theme2.setImageResource(R.drawable.ic_theme_2_selected);
            iv_theme3.setImageResource(R.drawable.ic_theme_3);
        } else if (type == 3) {
            iv_theme1.setImageResource(R.drawable.ic_theme_1);
            iv_theme2.setImageResource(R.drawable.ic_theme_2);
            iv_theme3.setImageResource(R.drawable.ic_theme_3_selected);
        }

        // Any touch on the root while the color panel is showing hides the panel. Returning false
        // leaves the event unconsumed, so normal touch handling continues.
        parentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isViewVisible(frColorExtraView)) {
                    updateColorPanel(true);
                }
                return false;
            }
        });

        updateThemeTint(btnSelect);

        // The preview and both pickers start from selectedColor, so it must already hold the saved
        // color; loadSettings reads it before calling applyTheme.
        themePreviewView.applyAccentColor(selectedColor);
        mColorPickerHl.showTransparent = true;
        int defaultColor = Integer.valueOf(selectedColor);
        mColorPickerHl.setDefaultColor(defaultColor);
        mColorPickerHl.setOnColorThemeSelectListener(new ColorPickerView.OnColorThemeSelectListener() {
            @Override
            public boolean confirmColor(Integer color, int theme) {
                // A null color changes nothing but still returns true. Color.TRANSPARENT is not
                // stored: it toggles the extra color panel from shown to hidden or from hidden to
                // shown, and returns false. Any other color becomes the pending color and is
                // pushed to the preview, the extra palette and the save button's tint.
                if (color != null) {
                    if (color == Color.TRANSPARENT) {
                        updateColorPanel(false);
                        return false;
                    }

                    selectedColor = color;

                    themePreviewView.applyAccentColor(selectedColor);
                    colorExtraView.setDefaultColor(selectedColor);
                    btnSelect.setSupportBackgroundTintList(ColorStateList.valueOf(selectedColor));
                }
                return true;
            }
        });

        colorExtraView.setDefaultColor(defaultColor);
        colorExtraView.setOnColorSelectListener(new ColorExtraView.ColorSelectListener() {
            @Override
            public boolean onColorSelect(Integer color) {
                // Keeps the main picker's selection in step with the palette. color is unboxed
                // into selectedColor, so it must not be null.
                mColorPickerHl.setSelectColor(color);

                selectedColor = color;
                themePreviewView.applyAccentColor(selectedColor);
                btnSelect.setSupportBackgroundTintList(
                        ColorStateList.valueOf(selectedColor));

                return true;
            }
        });
    }

    /**
     * All five clickable views arrive here and are told apart by ID. The theme tiles only change
     * the pending theme and refresh the thumbnails; nothing is saved until btn_set_themes is
     * pressed.
     */
    @OnClick({R.id.btn_set_themes, R.id.iv_back, R.id.fr_theme1, R.id.fr_theme2, R.id.fr_theme3})
    public void OnClickRootView(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_set_themes:
                saveAndExit("");
                break;
            case R.id.fr_theme1:
                selectedTheme = 1;
                applyTheme(selectedTheme);
                break;
            case R.id.fr_theme2:
                selectedTheme = 2;
                applyTheme(selectedTheme);
                break;
            case R.id.fr_theme3:
                selectedTheme = 3;
                applyTheme(selectedTheme);
                break;
            default:
                Log.i("FAKE CLICK","Fake click");
                break;
        }
    }

    /**
     * With hide true, the panel is always hidden. With hide false it toggles: VISIBLE becomes GONE
     * and GONE becomes VISIBLE. Any other visibility, such as INVISIBLE, counts as not displayed
     * and turns VISIBLE.
     */
    public void updateColorPanel(boolean hide) {
        final boolean displayed = isViewVisible(frColorExtraView);
        if (hide) {
            setViewVisibility(frColorExtraView, View.GONE);
        } else if (!hide) {
            setViewVisibility(frColorExtraView, displayed ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The argument is not read. Both values are written before the event is posted, so subscribers
     * that read ThemeManager on CHANGE_THEME see the new choice.
     */
    public void saveAndExit(String selectedThemeName) {
        ThemeManager.getInstance().setNewThemeIndex(selectedTheme);
        ThemeManager.getInstance().setThemeColor(selectedColor);

        EventBus.getDefault().post(new EventMessage(EventType.CHANGE_THEME));
        finish();
    }

    /**
     * A null view counts as not visible.
     */
    public static boolean isViewVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Skips the call when the visibility already matches, does nothing for a null view, and
     * swallows any exception from setVisibility.
     */
    public static void setViewVisibility(View view, int visibility) {
        try {
            if (view != null && view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        } catch (Exception e) {
            // NOOP
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleContextWrapper.applySavedLanguage(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        onInitViews();
        // Binding must come before loadSettings, because applyTheme dereferences the bound views.
        ButterKnife.bind(this);
        context = this;
        loadSettings();
        // In right-to-left layouts, the back icon is turned 180 degrees so it points the other
        // way.
        if (isRtl()) {
            iv_back.setRotation(180);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            saveAndExit("");
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Navigating up triggers the same back handling as iv_back, and the superclass result is
        // returned unchanged.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onThemeSelected(AppTheme theme) {
        onThemeEvent(theme);
    }

    private void onThemeEvent(AppTheme theme) {
    }
}
