/*
 * Lets the user preview an app colour theme and save it. On create it binds the views, sets up the
 * toolbar and shows the current theme in the preview. It then fills a horizontal list through
 * ThemeAdapter. Tapping a list item only updates the preview through onThemeSelected. The save
 * action stores the adapter's selected name through ThemeManager, posts a CHANGE_THEME event and
 * leaves. Orientation changes rearrange the preview and list in place, and a bottom banner loads
 * when the ad policy allows.
 */
package com.quateren.videoplayer.ui.theme;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quateren.videoplayer.R;
import com.utility.UtilsLib;

import java.util.List;

import app.theme.AppTheme;
import app.theme.ThemeManager;

import app.util.AdPolicy;
import app.util.MediaUtils;

import app.video.LocaleContextWrapper;
import app.ads.AdsHelper;
import app.theme2.BaseActivity;
import org.greenrobot.eventbus.EventBus;
import app.event.EventMessage;
import app.event.EventType;

public class ChangeThemeActivity extends BaseActivity implements ThemeAdapter.OnThemeSelectedListener {

    @BindView(R.id.toolbar)
    Toolbar toolbarChangeTheme;
    @BindView(R.id.iv_temple_theme)
    ImageView ivTempleTheme;
    @BindView(R.id.rv_themes)
    RecyclerView rvThemes;
    @BindView(R.id.container)
    View container;
    @BindView(R.id.child_area1)
    FrameLayout childArea1;
    @BindView(R.id.container_area)
    LinearLayout containerArea;
    @BindView(R.id.ivContainner)
    LinearLayout ivContainner;
    @BindView(R.id.ll_banner_bottom)
    LinearLayout llBannerBottom;
    /**
     * Assigned to this in onCreate before initViews runs, and used by the adapter and layout
     * manager; it stays null until then.
     */
    private Context context;

    private ThemeAdapter themeAdapter;

    /**
     * Needs ButterKnife binding and the context field to be set first, since it uses both right
     * away; getSupportActionBar is non-null here because the toolbar was just installed.
     */
    private void initViews() {
        setSupportActionBar(toolbarChangeTheme);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.act_change_app_theme);
        onSetupView(container, null);
        applyThemePreview(ThemeManager.getInstance().getSelectedTheme());
        themeAdapter = new ThemeAdapter(context, ThemeManager.getInstance().getThemes());
        rvThemes.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        themeAdapter.setOnThemeSelectedListener(this);
        rvThemes.setAdapter(themeAdapter);
    }

    /**
     * The default theme shows a fixed drawable; any other theme gets a rounded gradient built from
     * its start and end colours.
     */
    private void applyThemePreview(AppTheme appTheme) {
        if (ThemeManager.getInstance().isDefaultTheme(appTheme)) {
            ivTempleTheme.setBackgroundResource(R.drawable.bg_app);
        } else {
            ivTempleTheme.setBackground(MediaUtils.createRoundedGradient(this, appTheme.startColor, appTheme.endColor));
        }
    }

    /**
     * The first theme whose name equals themeName wins; if none matches, the stored selection is
     * left as it was.
     */
    public void selectTheme(String themeName) {
        List<AppTheme> listTheme = ThemeManager.getInstance().getThemes();
        for (AppTheme theme :
                listTheme) {
            if (theme.name.equals(themeName)) {
                ThemeManager.getInstance().setSelectedTheme(theme);
                break;
            }
        }
        // Posted even when no theme matched, so subscribers get a CHANGE_THEME event in either
        // case.
        EventBus.getDefault().post(new EventMessage(EventType.CHANGE_THEME));
    }

    protected void loadBannerIfAllowed() {
        if (AdPolicy.isBannerAllowed(this)) {
            loadBannerAd();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        LocaleContextWrapper.applySavedLanguage(this);
        // Skips the relayout when the bound view is absent.
        if (containerArea != null) {
            // Preview beside the theme list in landscape, above it in portrait
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

                // In landscape the preview wraps its width at full height, and the list takes the
                // remaining width through width 0 with weight 1.
                containerArea.setOrientation(LinearLayout.HORIZONTAL);
                ((LinearLayout.LayoutParams) childArea1.getLayoutParams()).width = FrameLayout.LayoutParams.WRAP_CONTENT;
                ((LinearLayout.LayoutParams) childArea1.getLayoutParams()).height = FrameLayout.LayoutParams.MATCH_PARENT;
                ((LinearLayout.LayoutParams) childArea1.getLayoutParams()).weight = 0f;

                ((LinearLayout.LayoutParams) rvThemes.getLayoutParams()).width = 0;
                ((LinearLayout.LayoutParams) rvThemes.getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;
                ((LinearLayout.LayoutParams) rvThemes.getLayoutParams()).weight = 1f;

                // The preview box narrows to 120dp in landscape, against 190dp in portrait.
                ivContainner.getLayoutParams().width = UtilsLib.convertDPtoPixel(this, 120);
            } else {
                // In portrait the preview fills the remaining height through height 0 with weight
                // 1, and the list wraps its height below it at full width.
                containerArea.setOrientation(LinearLayout.VERTICAL);

                ((LinearLayout.LayoutParams) childArea1.getLayoutParams()).width = FrameLayout.LayoutParams.MATCH_PARENT;
                ((LinearLayout.LayoutParams) childArea1.getLayoutParams()).weight = 1;
                ((LinearLayout.LayoutParams) childArea1.getLayoutParams()).height = 0;

                ((LinearLayout.LayoutParams) rvThemes.getLayoutParams()).weight = 0f;
                ((LinearLayout.LayoutParams) rvThemes.getLayoutParams()).width = LinearLayout.LayoutParams.MATCH_PARENT;
                ((LinearLayout.LayoutParams) rvThemes.getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;

                ivContainner.getLayoutParams().width = UtilsLib.convertDPtoPixel(this, 190);

            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_theme);
        // Binding must happen before initViews, which reads every bound field.
        ButterKnife.bind(this);
        context = this;
        initViews();
        loadBannerIfAllowed();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // The reused menu supplies the action_save item that commits the choice.
        menuInflater.inflate(R.menu.menu_add_song_to_pl, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_save) {
            // The adapter's current selection becomes the stored theme only here, just before the
            // screen closes.
            selectTheme(themeAdapter.getSelectedThemeName());
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow closes the screen without saving, so a previewed theme is discarded.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onThemeSelected(AppTheme appTheme) {
        // Preview only; nothing is stored until the save action.
        applyThemePreview(appTheme);
    }

    public void loadBannerAd() {

        // Posting to a Handler created on the main thread defers the banner load until after the
        // current message, such as onCreate, has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                AdsHelper.loadHiddenBanner(ChangeThemeActivity.this, llBannerBottom);
            }
        });

    }
}
