/*
 * Screen that lists playlists for a video and lets the user create a new one, with a presenter
 * doing the work behind the VideoToPlaylistMvpView callbacks. onCreate injects the presenter,
 * attaches it, binds the views and then calls initializeViews, which sets up the toolbar, reads
 * the intent extras, loads the playlists, may show a banner and applies the theme. The presenter
 * calls back setAdapter, showCreatePlaylistDialog, onPlaylistCreated and finishActivity, while
 * clicks, the save menu item and state saving are forwarded to it. The static RectangleAdHelper ad
 * view is shared with other screens and is moved into this screen's empty area when it is marked
 * visible.
 */
package com.quateren.videoplayer.ui.video_to_playlist;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.utils.view.EmptyRecyclerView;
import com.utility.UtilsLib;

import app.ads.AdsHelper;
import app.ads.RectangleAdHelper;

import app.theme2.BaseActivity;

import app.event.EventMessage;
import app.event.EventType;

import mvp.VideoToPlaylistMvpPresenter;
import mvp.VideoToPlaylistMvpView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.theme.AppTheme;
import app.theme.ThemeManager;

import app.util.AdPolicy;
import app.util.ViewUtils;

import java.util.Objects;

public class VideoToPlaylistActivity extends BaseActivity implements VideoToPlaylistMvpView {
    /**
     * Filled by getAppComponent().inject in onCreate; it is null before that call.
     */
    VideoToPlaylistMvpPresenter<VideoToPlaylistMvpView> presenter;

    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.video_artwork)
    View imgEmpty;

    @BindView(R.id.toolbar)
    Toolbar toolbarSongToPl;

    @BindView(R.id.rv_song_to_pl_data)
    EmptyRecyclerView rvSongToPlaylist;

    @BindView(R.id.ll_banner_bottom)
    FrameLayout frameAds;

    @BindView(R.id.adsEmpty)
    FrameLayout frameAdsEmpty;


    @BindView(R.id.empty_view)
    View emptyView;

    @BindView(R.id.container)
    View rootView;

    /**
     * Kept so showCreatePlaylistDialog can tell whether a dialog is already on screen.
     */
    private MaterialDialog createPlaylistDialog;

    private static void handleNewPlaylistName(MaterialDialog dialog, CharSequence input) {

    }

    /**
     * The keyboard is hidden before dismissal because it is attached to the dialog's input field.
     */
    private void hideKeyboardAndDismiss(MaterialDialog materialDialog, DialogAction dialogAction) {
        UtilsLib.hideKeyboard(this, materialDialog.getInputEditText());
        materialDialog.dismiss();
    }

    /**
     * The whole dialog is handed over so the presenter reads the typed name itself. With
     * autoDismiss off, the dialog stays open after OK unless closed elsewhere; in this class only
     * Cancel dismisses it.
     */
    private void savePlaylistFromDialog(MaterialDialog dialog, DialogAction which) {
        presenter.createPlaylist(dialog);
    }

    /**
     * The toolbar is always themed; the root gets the app background drawable for the default
     * theme and is themed like the toolbar otherwise.
     */
    private void applyTheme2() {
        updateTheme(toolbarSongToPl);
        AppTheme theme = ThemeManager.getInstance().getSelectedTheme();
        if (ThemeManager.getInstance().isDefaultTheme(theme)) {
            rootView.setBackgroundResource(R.drawable.bg_app);
        } else {
            updateTheme(rootView);
        }
    }

    @OnClick(R.id.fab_create_playlist)
    public void onClickView(View v) {
        presenter.onClickView(v);
    }

    @Override
    public void onPlaylistCreated() {
        // Reloads this screen's list and posts UPDATE_PLAYLIST on the default EventBus so other
        // subscribers can refresh their playlists too.
        presenter.loadPlaylists();
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
    }

    @Override
    public void setAdapter(VideoToPlaylistAdapter videoToPlaylistAdapter) {
        // A new LinearLayoutManager is created on every call, so each adapter the presenter sends
        // also resets the layout.
        ViewUtils.setupRecyclerView(rvSongToPlaylist, new LinearLayoutManager(this));
        rvSongToPlaylist.setAdapter(videoToPlaylistAdapter);
        rvSongToPlaylist.setEmptyView(emptyView);

    }

    @Override
    public void showCreatePlaylistDialog() {
        // A dialog that is still showing is kept; a dismissed one is rebuilt from scratch on the
        // next call.
        if (createPlaylistDialog != null && createPlaylistDialog.isShowing())
            return;
        AppTheme selectedTheme = ThemeManager.getInstance().getSelectedTheme();
        // The chosen value is passed to backgroundColorRes, so both branches are used as a color
        // resource id.
        int themeActionColor = ThemeManager.getInstance().isDefaultTheme(selectedTheme) ? R.color.colorPrimary : selectedTheme.accentColor;
        createPlaylistDialog = new MaterialDialog.Builder(this)
                .typeface(BaseFragment.getMediumTypeface(this), BaseFragment.getRegularTypeface(this))
                .backgroundColorRes(themeActionColor)
                .title(R.string.add_new_playlist_title)
                .cancelable(false)
                .titleColor(Color.WHITE)
                .contentColor(Color.WHITE)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input(getString(R.string.add_new_playlist_hint), "", (dialog, input) -> handleNewPlaylistName(dialog, input))
                .negativeColor(getResources().getColor(R.color.green))
                .negativeText(R.string.msg_cancel)
                .onNegative((materialDialog, dialogAction) -> hideKeyboardAndDismiss(materialDialog, dialogAction))
                .positiveColor(getResources().getColor(R.color.green))
                .positiveText(R.string.msg_ok)
                .autoDismiss(false)
                .onPositive((dialog, which) -> savePlaylistFromDialog(dialog, which))
                .build();
        // The flag stops the keyboard from opening a full-screen editor in landscape, so the
        // dialog stays visible while typing.
        createPlaylistDialog.getInputEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        createPlaylistDialog.getInputEditText().setTypeface(BaseFragment.getRegularTypeface(this));
        createPlaylistDialog.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like the back key.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void setupToolbar() {
        setSupportActionBar(toolbarSongToPl);
        ActionBar ab = getSupportActionBar();
        // requireNonNull throws if no action bar exists; setting the toolbar as the action bar
        // just before makes one available.
        Objects.requireNonNull(ab).setDisplayHomeAsUpEnabled(true);
        title.setText(R.string.add_video_playlist);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_to_playlist);

        // Injection and onAttach must come before anything calls the presenter, including
        // readArguments below.
        getAppComponent().inject(this);
        presenter.onAttach(this);
        // On a fresh start the saved state is null; readArguments runs again inside
        // initializeViews with the intent extras.
        presenter.readArguments(savedInstanceState);
        // Views must be bound before initializeViews, which uses the toolbar, title, list and root
        // view.
        setUnbinder(ButterKnife.bind(this));

        initializeViews();


        // Move the shared rectangle ad into the empty view when it is ready
        if (RectangleAdHelper.rectangleAd != null) {
            // When the ad exists but is not marked visible, or does not exist at all, the
            // placeholder image shows and the ad frame is hidden.
            if (RectangleAdHelper.rectangleVisible) {
                imgEmpty.setVisibility(View.GONE);
                // A view can have only one parent, so the shared ad is detached from wherever it
                // was last shown before it is added here.
                if (RectangleAdHelper.rectangleAd.getParent() != null) {
                    ((ViewGroup) RectangleAdHelper.rectangleAd.getParent()).removeView(RectangleAdHelper.rectangleAd);
                }
                // In landscape the ad is wrapped in a ScrollView so it can scroll in the shorter
                // height, with 50 raw pixels of top padding; portrait resets the padding to 0.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ScrollView scrollView = new ScrollView(this);
                    scrollView.addView(RectangleAdHelper.rectangleAd);
                    frameAdsEmpty.addView(scrollView);
                    frameAdsEmpty.setPadding(0, 50, 0, 0);
                } else {
                    frameAdsEmpty.addView(RectangleAdHelper.rectangleAd);
                    frameAdsEmpty.setPadding(0, 0, 0, 0);
                }
                frameAdsEmpty.setVisibility(View.VISIBLE);
            } else {
                imgEmpty.setVisibility(View.VISIBLE);
                frameAdsEmpty.setVisibility(View.GONE);
            }
        } else {
            imgEmpty.setVisibility(View.VISIBLE);
            frameAdsEmpty.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached after the superclass teardown, so it must not call back into
        // views during onDestroy.
        presenter.onDetach();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_song_to_pl, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Save is consumed here and handled by the presenter; other items fall through to the
        // superclass.
        if (id == R.id.action_save) {
            presenter.onSaveClicked();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The presenter writes its state into the bundle before the superclass saves it.
        presenter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    protected void initializeViews() {
        setupToolbar();
        presenter.readArguments(getIntent().getExtras());
        presenter.loadPlaylists();
        // The banner is requested only when AdPolicy allows ads for this context.
        if (AdPolicy.canShowAds(this)) {
            showBannerAd();
        }
        // Theming runs last, after the toolbar has been installed as the action bar.
        applyTheme2();

    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showPlaylistName(String playlistName) {

    }

    public void showBannerAd() {
        // The Handler uses the looper of the thread calling this (the main thread from onCreate),
        // so the banner loads on a later turn of the message loop, after onCreate returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                AdsHelper.loadHiddenBanner(VideoToPlaylistActivity.this, frameAds);
            }
        });
    }
}
