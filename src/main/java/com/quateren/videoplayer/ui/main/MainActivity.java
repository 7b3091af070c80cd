/*
 * Runs the app's main screen: a drawer and a bottom bar, a list screen in fr_content_main (folders
 * or music), overlay screens such as search, settings, PIN and details in fr_content_search, and a
 * mini player inside fr_player_controls. In onCreate the views are bound, the injected presenter
 * is attached, the main list is restored or chosen, and a loading countdown begins; when it ends
 * the countdown asks the presenter for permissions, and a permission result starts the scan.
 * VideoService is bound only while the activity is resumed. Broadcasts from the service and
 * EventBus messages then keep the mini player and the service's queue in step with library
 * changes. Back presses go through handleBackNavigation, which closes overlay screens before the
 * list screen reacts.
 */
package com.quateren.videoplayer.ui.main;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.quateren.videoplayer.MvpApp;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Folder;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.dialog.TimerDialog;
import com.quateren.videoplayer.ui.equalizer.EqualizerActivity;
import com.quateren.videoplayer.ui.private_folder.pin_lock.PinFragment;
import com.quateren.videoplayer.ui.scan_setting.ScanFragment;
import com.quateren.videoplayer.ui.screen_player.ActivityVideoPlayer;
import com.quateren.videoplayer.ui.screen_player.PlayerSongView;
import com.quateren.videoplayer.ui.screen_player.VideoService;
import com.quateren.videoplayer.ui.search.SearchFragment;
import com.quateren.videoplayer.ui.tab_folder.folder.FolderFragment;
import com.quateren.videoplayer.ui.tab_folder.folder_detail.FolderDetailFragment;
import com.quateren.videoplayer.ui.tab_music.MusicFragment;
import com.quateren.videoplayer.ui.tab_new.NewVideoAdapter;
import com.quateren.videoplayer.ui.tab_playlist.playlist_detail.PlaylistDetailFragment;
import com.quateren.videoplayer.ui.tab_setting.SettingFragment;
import com.quateren.videoplayer.ui.theme.ChangeThemeActivity2;
import com.utility.DebugLog;
import com.utility.SharedPreference;

import app.ads.AdsHelper;
import app.ads.RectangleAdHelper;
import cache.CacheManager;
import app.config.FeatureFlags;
import app.event.EventMessage;
import app.event.EventType;
import app.mainscreen.MainScanView;
import app.mainscreen.MainView;
import app.player.PlaybackQueue;
import app.rate.RateAppManager;
import app.state.FolderVideoPresenter;
import app.statusbar.StatusBarHelper;
import app.theme2.BaseActivity;
import app.util.AdPolicy;
import app.util.ConsentHelper;
import app.util.ExternalLinks;
import app.util.MediaUtils;
import app.util.ProgressHelper;
import app.util.ViewUtils;
import app.window.WindowHelper;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's MainView and as the listener for sleep-timer choices from TimerDialog,
 * which calls onTimerSelected.
 */
public class MainActivity extends BaseActivity implements MainView, TimerDialog.OnTimerSelectedListener {
    /**
     * Process-wide flags that other classes can read. The stop broadcast resets this one to false.
     */
    public static boolean isServiceStopped = false;
    /**
     * Set to false in onCreate and true in onDestroy, so other code can tell whether the last
     * instance has been torn down.
     */
    public static boolean isDestroyed = false;
    /**
     * Set by the CHANGE_THEME event just before the restart. onRestoreInstanceState reads it once
     * and clears it, skipping the default restore for that single restart.
     */
    public static boolean isThemeChanging = false;
    /**
     * The views below are injected by ButterKnife.bind in onCreate and stay null until that call.
     */
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.navigation_view)
    NavigationView mNavigationView;
    @BindView(R.id.ll_bottombar)
    View llBottomBar;
    @BindView(R.id.fb_add_playlist)
    public FloatingActionButton fbAdd;
    @BindView(R.id.bnv_bottombar)
    BottomNavigationView bnvBottomBar;
    /**
     * Container for overlay screens. addFragment locks the drawer while one is shown, and
     * handleBackNavigation unlocks it again.
     */
    @BindView(R.id.fr_content_search)
    FrameLayout frContentSearch;
    /**
     * Holds playerSongView while something is playing in the service; it is emptied on stop or on
     * any error in the receiver.
     */
    @BindView(R.id.fr_player_controls)
    FrameLayout frPlayerControls;
    @BindView(R.id.frameAds)
    FrameLayout frameAds;
    @BindView(R.id.main_screen)
    View mainScreen;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_version)
    TextView tvversion;
    /**
     * Set INVISIBLE when a top-level overlay opens and made VISIBLE again once that overlay is
     * closed by back navigation.
     */
    @BindView(R.id.fr_content_main)
    View vContentMain;
    @BindView(R.id.layout_item_audio)
    View vMenuAudio;
    /**
     * Target of bottom-bar taps while isScanScreenOpen is set; both uses check it for null first.
     */
    ScanFragment scanFragment;
    private final String TAG = "MainActivity";
    private final String cryptKey = "YOUR_AD_APP_KEY";
    private final String userIdKey = "userId";
    /**
     * Injected by getAppComponent().inject in onCreate, before attachView and before any other
     * call on it.
     */
    MainScanView<MainView> presenter;
    /**
     * Written by openVideoPlayer and read straight after by launchVideoPlayer.
     */
    private PlaybackQueue pendingPlaylist;
    private MediaActionReceiver mediaActionReceiver;
    /**
     * Created in onCreate. The bind methods return early until onResume sets isResumed, so they
     * never run with this still null.
     */
    private ServiceConnection serviceConnection;
    private VideoService videoService;
    /**
     * Set to true as soon as bindService is requested, not when the connection arrives, so
     * repeated bind calls do not issue a second bind. It is cleared by unbindVideoService or by a
     * disconnect.
     */
    private boolean isServiceBound = false;
    private boolean isPlayerReady = false;
    /**
     * Tracks whether playerSongView currently sits in frPlayerControls; isPlayerReadyAndShown
     * combines it with isPlayerReady.
     */
    private boolean isPlayerControlsShown = false;
    private ActionBarDrawerToggle drawerToggle;
    private PlayerSongView playerSongView;
    /**
     * The interstitial is shown either by onAdCounterFinished or, at most once, by onResume.
     * isAdShown stops onResume from showing it again after the countdown already did, and
     * isAdShownOnResume limits the onResume path to a single show.
     */
    private InterstitialAd interstitialAd;
    private int adCounter = 0;
    private volatile boolean isAdShown = false;
    private volatile boolean isAdLoading = false;
    private volatile boolean isAdShownOnResume = false;
    /**
     * Set by showScanning and read through isOpeningAdDone.
     */
    private boolean isOpeningAdDone2 = false;
    /**
     * Kept in a field so the timer's own onTick can cancel it.
     */
    private CountDownTimer openingAdTimer;
    private FirebaseAnalytics firebaseAnalytics;
    private ConsentHelper appRatingHelper;
    /**
     * Tag of the screen in fr_content_main. Other code compares it with == against these same
     * literals, so it must only ever be assigned the constants "FOLDER_FRAGMENT" or
     * "MUSIC_FRAGMENT".
     */
    private String currentFragmentTag = "FOLDER_FRAGMENT";
    /**
     * Loaded from the KEY_SHOW_MUSIC preference, which defaults to true, and changed by
     * onShowMusicChanged.
     */
    public boolean showMusicMenu = true;
    /**
     * While true, the folder and music items in the bottom bar switch ScanFragment tabs instead of
     * changing the main screen.
     */
    boolean isScanScreenOpen = false;
    /**
     * True from onResume until onStop; it gates both bind methods.
     */
    boolean isResumed = false;

    /**
     * Below API 28 only, applies WindowHelper. Any failure is logged and ignored so startup
     * carries on.
     */
    private void setupWindow() {
        if (Build.VERSION.SDK_INT < 28) {
            try {
                WindowHelper.apply(this);
            } catch (Exception e) {
                DebugLog.loge(e);
            }
        }
    }

    /**
     * The last fragment passed to addFragment. It is used to skip adding the same screen twice and
     * to notify the detail screen when playback stops; back navigation and removeFragment reset it
     * to null.
     */
    private BaseFragment currentDetailFragment = null;
    /**
     * Saved as "showHideBottomMenu" and applied to the bar only through setDetailMode.
     */
    boolean isBottomBarVisible = true;
    boolean isDetailMode = false;

    /**
     * Ads are set up only when AdPolicy allows them and featureB and featureD are both on. When
     * onCreate calls this method, playerSongView has not been created yet, so the last step does
     * nothing there.
     */
    protected void initMainScreen() {
        setupBottomNavigation();
        setupWindow();
        if (AdPolicy.canShowAds(this)) {
            if (FeatureFlags.featureB && FeatureFlags.featureD) {
                setupAds();
            }
        }
        refreshPlayerSongView();
    }

    public void setupAds() {
    }

    public void setupBottomNavigation() {
        bnvBottomBar.setOnNavigationItemSelectedListener(this::onBottomNavItemSelected);
    }

    private boolean isExitDialogShown = false;

    /**
     * While the scan screen is open, folder and music taps switch ScanFragment tabs (0 and 1)
     * instead of storing fragment_id and showing the screen of the drawer's entry of the same name.
     * Settings always stores 2. Returning false for an unknown id leaves the bar's selection
     * unchanged.
     */
    private boolean onBottomNavItemSelected(MenuItem menuItem) {
        // Also the ScanFragment tab index: 0 for folders, 1 for music.
        int selectedCount = 0;
        switch (menuItem.getItemId()) {
            case R.id.nav_folder:
                if (isScanScreenOpen) {
                    if (scanFragment != null) {
                        scanFragment.selectTab(selectedCount);
                    }
                } else {
                    // The chosen tab is stored under fragment_id: 0 for folders, 1 for music, 2
                    // for settings.
                    SharedPreference.setInt(this, "fragment_id", 0);
                    OnClickVideoMenu();
                }
                return true;
            case R.id.nav_music:
                selectedCount = 1;
                if (isScanScreenOpen) {
                    if (scanFragment != null) {
                        scanFragment.selectTab(selectedCount);
                    }
                } else {
                    SharedPreference.setInt(this, "fragment_id", 1);
                    OnClickAudioMenu();
                }
                return true;
            case R.id.nav_setting:
                SharedPreference.setInt(this, "fragment_id", 2);
                // While the scan screen is open, a settings tap stores the id but opens nothing.
                if (!isScanScreenOpen) OnClickSettingMenu();
                return true;
        }
        return false;
    }

    private void onExitConfirmed(DialogInterface dialog, int id) {
        // Finishing is delayed by 200 ms and the dialog is dismissed at once, so the dialog closes
        // before the activity goes away.
        new Handler().postDelayed(this::finish, 200);
        dialog.dismiss();
    }

    public void updateScanScreen(boolean showScanOnly, ScanFragment scanFragment) {
    }

    /**
     * Becomes true only after the presenter calls showScanning.
     */
    public boolean isOpeningAdDone() {
        return this.isOpeningAdDone2;
    }

    /**
     * Shows the interstitial when one is loaded and marks isAdShown so onResume will not show it
     * again. It then dismisses the loading indicator that startAdCountdown opened and asks the
     * presenter for permissions; a result arriving at permissionLauncher, or at
     * onRequestPermissionsResult with code 100, starts the scan.
     */
    private void onAdCounterFinished() {
        if (interstitialAd != null) {
            Log.i("initInterstitialOpenApp", "onAdOPALoadingCounterFinish - showing");
            isAdShown = true;
            interstitialAd.show(this);
        } else {
            ProgressHelper.dismiss();
        }
        ProgressHelper.dismiss();
        presenter.requestPermissions();
    }

    /**
     * Resets app-wide playback state and stops the background service before the full-screen
     * player opens with pendingPlaylist, so background playback ends first.
     */
    private void launchVideoPlayer() {
        MvpApp.prepareNewPlayback();
        stopPlayerService();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityVideoPlayer.launch(this, pendingPlaylist);
        } else {
            ActivityVideoPlayer.launch(this, pendingPlaylist);
        }
    }

    /**
     * Reacts to broadcasts from VideoService: start shows the mini player, stop removes it, and
     * every other action only refreshes it.
     */
    public class MediaActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A broadcast with no action is ignored.
                if (intent.getAction() == null) {
                    return;
                }
                if (playerSongView != null) {
                    playerSongView.refresh();
                }
                // With no bound service, or a service in single-play mode, any action other than
                // stop just marks the controls hidden without changing the container. For example,
                // a play broadcast while videoService is null ends here. A stop broadcast always
                // takes the unbind path below.
                if ((videoService == null || videoService.isSinglePlayMode()) && !intent.getAction().equals("com.video.service.stop")) {
                    isPlayerControlsShown = false;
                } else {
                    // bindVideoService does nothing while the activity is not resumed, but the
                    // player view is still placed in the container.
                    if (intent.getAction().equals("com.video.service.start")) {
                        bindVideoService();
                        if (frPlayerControls != null) {
                            isPlayerControlsShown = true;
                            frPlayerControls.removeAllViews();
                            frPlayerControls.addView(playerSongView);
                            playerSongView.setActionPlay(true);
                        }
                    } else if (intent.getAction().equals("com.video.service.stop")) {
                        isServiceStopped = false;
                        unbindVideoService();
                        if (frPlayerControls != null) {
                            isPlayerControlsShown = false;
                            frPlayerControls.removeAllViews();
                            if (currentDetailFragment == null) {
                                // With no detail screen open there is nothing more to update.
                                return;
                            }
                            if (currentDetailFragment instanceof PlaylistDetailFragment) {
                                ((PlaylistDetailFragment) currentDetailFragment).updateBottomBarMargin(false);
                            } else if (currentDetailFragment instanceof FolderDetailFragment) {
                                ((FolderDetailFragment) currentDetailFragment).updateSelectionUi();
                            }
                        }
                    } else if (intent.getAction().equals("com.video.service.pause")) {
                    }
                }
            } catch (Exception e) {
                // Any failure while handling a broadcast clears the mini player, so a half-updated
                // view does not stay on screen.
                if (frPlayerControls != null) {
                    isPlayerControlsShown = false;
                    frPlayerControls.removeAllViews();
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Called once from onCreate; onDestroy unregisters the receiver. Play, next, prev, end and
     * pause broadcasts are subscribed only so that onReceive refreshes the mini player.
     */
    private void registerMediaReceiver() {
        try {
            mediaActionReceiver = new MediaActionReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.video.service.start");
            intentFilter.addAction("com.video.service.play");
            intentFilter.addAction("com.video.service.stop");
            intentFilter.addAction("com.video.service.pause");
            intentFilter.addAction("com.video.service.next");
            intentFilter.addAction("com.video.service.next.forshake");
            intentFilter.addAction("com.video.service.prev");
            intentFilter.addAction("com.video.service.end");
            // From API 33 a runtime receiver must say whether other apps may reach it; only the
            // app's own VideoService sends these actions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(mediaActionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(mediaActionReceiver, intentFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isScanRunning() {
        return this.presenter.isRunning();
    }

    /**
     * Any earlier exit dialog with the same tag is removed in the same transaction, so only one is
     * shown. Adding the transaction to the back stack lets back close the dialog. Any exception is
     * swallowed, so the tap does nothing instead of crashing.
     */
    private void showExitFragment(boolean menu) {
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment previousFragment = getSupportFragmentManager().findFragmentByTag("dialogExitApp");
            if (previousFragment != null) {
                fragmentTransaction.remove(previousFragment);
            }
            fragmentTransaction.addToBackStack(null);
            DialogExitFragment fragmentMyStats = DialogExitFragment.newInstance(menu);
            fragmentMyStats.show(fragmentTransaction, "dialogExitApp");
        } catch (Exception e) {
        }
    }

    /**
     * Shows a loading indicator and starts a 5000 ms countdown that ticks every 100 ms. Both
     * onFinish and onTick lead to onAdCounterFinished. onTick cancels the timer first, so onFinish
     * does not also run after it.
     */
    private void startAdCountdown() {
        ProgressHelper.showLoading(this);
        (openingAdTimer = new CountDownTimer(5000, 100) {
            @Override
            public void onFinish() {
                Log.i("initInterstitialOpenApp", "onAdOPALoadingCounterFinish - onFinish");
                MainActivity.this.onAdCounterFinished();
            }

            @Override
            public void onTick(long l) {
                Log.i("initInterstitialOpenApp", "onAdOPALoadingCounterFinish - onTick");
                if (MainActivity.this.interstitialAd != null && MainActivity.this.interstitialAd == null) {
                    return;
                }
                MainActivity.this.openingAdTimer.cancel();
                MainActivity.this.onAdCounterFinished();
            }
        }).start();
    }

    /**
     * Load the config of the player again
     */
    private void refreshPlayerSongView() {
        if (playerSongView != null) {
            playerSongView.loadThemeConfig();
        }
    }

    /**
     * Setup the colors of the selection items in the bottom bar navigator
     */
    private void applyBottomBarColors() {
        // Each state set is matched in order and the first match wins: {-state_checked} gives
        // unchecked items the none_theme color, and {state_checked} gives the selected item the
        // theme color.
        ColorStateList state = new ColorStateList(new int[][]{{-android.R.attr.state_checked}, {android.R.attr.state_checked}}, new int[]{getResources().getColor(R.color.none_theme), themeColor});
        bnvBottomBar.setItemTextColor(state);
        bnvBottomBar.setItemIconTintList(state);
    }

    /**
     * Binding to VideoService
     */
    public void bindVideoService() {
        // BIND_AUTO_CREATE creates the service if it is not running. videoService is filled in
        // later by onServiceConnected, not here.
        if (!isResumed)
            return;
        if (!isServiceBound) {
            Intent playerIntent = new Intent(this, VideoService.class);
            bindService(playerIntent, serviceConnection, BIND_AUTO_CREATE);
            isServiceBound = true;
        }
    }

    /**
     * Same as bindVideoService, but it also requires that no service is connected, and it passes
     * the extras under the key "bundle" to the service's bind intent.
     */
    public void bindVideoServiceWithArgs(Bundle extra) {
        if (!isResumed)
            return;
        if (videoService == null && !isServiceBound) {
            Intent playmusicServiceIntent = new Intent(this, VideoService.class);
            playmusicServiceIntent.putExtra("bundle", extra);
            bindService(playmusicServiceIntent, serviceConnection, BIND_AUTO_CREATE);
            isServiceBound = true;
        }
    }

    /**
     * Unbind the VideoService
     */
    public void unbindVideoService() {
        if (isServiceBound) {
            isPlayerControlsShown = false;
            unbindService(serviceConnection);
            isServiceBound = false;
        }
        // videoService is cleared even when nothing was bound, so callers see no service after
        // this call.
        videoService = null;
    }

    @Override
    public void showNotConfigured() {
        // Builds the exit confirmation dialog. The ad container starts GONE and is handed to
        // RectangleAdHelper only when both feature flags are on and AdsHelper allows ads.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogDanger);
        builder.setMessage(R.string.msg_exit_app);

        View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_exit_app_new, null);
        LinearLayout ll_ads_container_exit = dialogLayout.findViewById(R.id.ll_ads_container_exit);

        ll_ads_container_exit.setVisibility(View.GONE);

        if (FeatureFlags.featureB && FeatureFlags.featureD && AdsHelper.shouldShowAds(this)) {
            RectangleAdHelper.showRectangleAd(this, ll_ads_container_exit);
        }

        AppCompatCheckBox content = dialogLayout.findViewById(R.id.cb_never_show_again);
        updateThemeTint(content);
        // The checkbox is hidden, but its listener is still wired to the presenter's scan setting.
        content.setVisibility(View.GONE);
        content.setOnCheckedChangeListener(this::onNeverShowAgainChanged);

        builder.setView(dialogLayout);
        builder.setPositiveButton(R.string.msg_yes, this::onExitConfirmed);
        builder.setNegativeButton(R.string.msg_no, MainActivity::onExitCancelled);

        final AlertDialog alertDialog = builder.show();

        // AlertDialog creates its buttons only when the dialog is shown, so their colors are set
        // after builder.show().
        Button btnYes = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btnYes.setTextColor(themeColor);
        Button btnNo = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnNo.setTextColor(themeColor);
    }

    private void onNeverShowAgainChanged(CompoundButton buttonCheck, boolean isCheck) {
        presenter.setScanEnabled(isCheck);
    }

    private static void onExitCancelled(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    /**
     * Forwarded only while a service is connected; otherwise it is ignored.
     */
    public void updateScreenReceiver(boolean isNeedRegisterReceiver) {
        if (this.videoService == null) {
            return;
        }
        this.videoService.toggleScreenReceiver(isNeedRegisterReceiver);
    }

    public void closeFloatingPlayer() {
        if (videoService != null) {
            videoService.closeFloatingAndOpen();
        }
    }

    /**
     * Reached from the drawer's audio item and from the bottom bar. It switches the title and the
     * tag, then puts a new MusicFragment into fr_content_main under that tag.
     */
    @OnClick(R.id.layout_item_audio)
    public void OnClickAudioMenu() {
        tvTitle.setText(getString(R.string.tab_music));
        mDrawerLayout.closeDrawer(GravityCompat.START);
        currentFragmentTag = "MUSIC_FRAGMENT";
        ViewUtils.addFragment(MusicFragment.newInstance(), false, currentFragmentTag, getSupportFragmentManager(), R.id.fr_content_main);
    }

    @OnClick(R.id.layout_item_feedback)
    void OnClickFeedbackMenu() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
        ExternalLinks.sendFeedbackEmail(this);
    }

    @Override
    @OnClick(R.id.iv_menu)
    public void OnClickMenu() {
        // Toggles the start drawer open or closed.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START))mDrawerLayout.closeDrawer(GravityCompat.START);
        else mDrawerLayout.openDrawer(GravityCompat.START);
    }

    @OnClick(R.id.layout_item_quit_app)
    void OnClickQuitAppMenu() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
        showExitFragment(true);
    }

    @OnClick(R.id.layout_item_setting)
    void OnClickSettingMenu() {
        // isSettingOpening stops a second settings screen from being stacked. handleBackNavigation
        // resets it once the top-level overlay is closed.
        if(isSettingOpening) return;
        isSettingOpening = true;
        mDrawerLayout.closeDrawer(GravityCompat.START);
        addFragment(SettingFragment.newInstance(), SettingFragment.TAG, R.id.fr_content_search);
    }

    @OnClick(R.id.layout_item_theme)
    void OnClickThemeMenu() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
        // Choosing a theme there leads to a CHANGE_THEME event, which restarts this activity.
        Intent intent = new Intent(this, ChangeThemeActivity2.class);
        startActivity(intent);
    }

    /**
     * Same steps as OnClickAudioMenu, but with the video title and a new FolderFragment under
     * FOLDER_FRAGMENT.
     */
    @OnClick(R.id.layout_item_videos)
    public void OnClickVideoMenu() {
        tvTitle.setText(getString(R.string.tab_video));
        mDrawerLayout.closeDrawer(GravityCompat.START);
        currentFragmentTag = "FOLDER_FRAGMENT";
        ViewUtils.addFragment(FolderFragment.newInstance(), false, currentFragmentTag, getSupportFragmentManager(), R.id.fr_content_main);
    }

    /**
     * Back handling, in order: pop any properties dialog; if an overlay is shown, let it handle
     * back or close it; otherwise let child fragments handle back, and reload data if none of them
     * does.
     */
    public void handleBackNavigation() {
        Fragment fragment;

        // The back stack count is read again on each pass, and a pop happens only while a
        // "PropertiesDialog" fragment can still be found.
        for (int entry = 0; entry < getSupportFragmentManager().getBackStackEntryCount(); entry++) {
            Fragment backFragment = getSupportFragmentManager().findFragmentByTag("PropertiesDialog");
            if (backFragment != null) {
                getSupportFragmentManager().popBackStackImmediate();
            }
        }

        if ((fragment = getSupportFragmentManager().findFragmentById(R.id.fr_content_search)) != null) {
            if(isScanScreenOpen){
                updateScanScreen(false, null);
            }
            BaseFragment baseFragment = (BaseFragment) fragment;
            // An overlay that reports canDismiss handles back itself through onBackAction and
            // stays in place.
            if (baseFragment.canDismiss()) {
                baseFragment.onBackAction();
            } else {
                FolderVideoPresenter.isPrivateFolderOpen = false;
                FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                // The parent screen is detached within the same transaction. Going back to a
                // folder or music list unlocks the drawer.
                BaseFragment parentBaseFragment = baseFragment.detachParentFragment(transaction);
                if(parentBaseFragment != null && (parentBaseFragment instanceof FolderFragment || parentBaseFragment instanceof MusicFragment)){
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }
                // A null parent means a top-level overlay is closing: the settings guard is reset,
                // the drawer unlocked and the main content shown again.
                if (parentBaseFragment == null) {
                    isSettingOpening = false;
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    vContentMain.setVisibility(View.VISIBLE);
                }
                currentDetailFragment = null;
                hideLoading();
                // Pops the back stack entry that addFragment added for this overlay.
                super.onBackPressed();
            }
            return;
        }

        // With no overlay shown, child fragments get the back press first; the presenter reloads
        // data only when none of them handles it.
        if (!BaseFragment.dispatchBackPressed(this.getSupportFragmentManager())) {
            presenter.loadData();
        }
    }


    /**
     * With featureA on, opens the system audio effects panel for the service's audio session,
     * using request code 11. When no service is connected, or no app handles the intent, the
     * resulting exception shows a not-supported toast. With featureA off, the app's own
     * EqualizerActivity opens.
     */
    public void openEqualizer() {
        if (FeatureFlags.featureA) {
            try {
                VideoService mVideoService = getVideoService();
                Intent int1 = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                int1.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, mVideoService.getAudioSessionId());
                startActivityForResult(int1, 11);
            } catch (Exception e) {
                MediaUtils.showToastRes(MainActivity.this, R.string.msg_no_support_sound_effect);
            }
        } else {
            startActivity(new Intent(this, EqualizerActivity.class));
        }
    }

    /**
     * Clears the old title, resets playback state and stops any running service before starting
     * the service with the new queue. The receiver's start branch then binds to it and shows the
     * mini player.
     */
    public void playInBackground(PlaybackQueue playlist) {
        if (playerSongView != null) {
            playerSongView.setSongTitle("");
        }
        MvpApp.prepareNewPlayback();
        stopPlayerService();
        VideoService.startServiceWithPlaylist(this, playlist);
    }

    public void openVideoPlayer(PlaybackQueue playlist) {
        this.pendingPlaylist = playlist;
        launchVideoPlayer();
    }

    @OnClick({R.id.layout_item_equalizer, R.id.iv_equalizer, R.id.iv_search, R.id.iv_private_folder, R.id.layout_item_sleep_timer})
    public void onClickView(View v) {
        // A tag that is neither a Folder nor null is treated as a Video, and the method returns
        // before the switch.
        Object tag = v.getTag();
        Folder folder = null;
        Video video = null;
        NewVideoAdapter adapter = null;
        if (tag instanceof Folder || tag == null) {
            folder = tag == null ? null : (Folder) tag;
        } else {
            video = (Video) tag;
            adapter = (NewVideoAdapter) v.getTag(R.id.ll_item);
            v.getId();
            return;
        }
        switch (v.getId()) {
            case R.id.iv_search:
                // The search screen is opened with mode 4 while the music list is current and mode
                // 1 while the folder list is current.
                addFragment(SearchFragment.newInstance(currentFragmentTag != "FOLDER_FRAGMENT" ? 4 : 1), "SearchFragment", R.id.fr_content_search);
                break;
            case R.id.iv_private_folder:
                addFragment(PinFragment.newInstance(0, null), "PinFragment", R.id.fr_content_search);
                break;
            case R.id.iv_equalizer:
                openEqualizer();
                break;
            case R.id.layout_item_equalizer:
                mDrawerLayout.closeDrawer(GravityCompat.START);
                openEqualizer();
                break;
            case R.id.layout_item_sleep_timer:
                // Defaults for when nothing is playing: no timer set and 0 ms. When a media item
                // is current, the service supplies isNotTimed and the current playback position.
                boolean isNotTimed = true;
                boolean isPlayingMusic = false;
                long timerLefTimeMS = 0;
                if (videoService != null) {
                    Media curMedia = videoService.getCurrentMedia();
                    if (curMedia != null) {
                        isNotTimed = videoService.isNotTimed();
                        timerLefTimeMS = videoService.getCurrentPosition();
                        if (curMedia.isSong())
                            isPlayingMusic = true;
                    }
                }
                TimerDialog timerDialog = TimerDialog.newInstance(isNotTimed, timerLefTimeMS);
                if (videoService != null) {
                    // Registers the dialog as the service's time listener so the service can
                    // update it while it is open.
                    videoService.setTimeListener(timerDialog);
                }
                timerDialog.playingMusic = isPlayingMusic;
                timerDialog.show(getSupportFragmentManager(), "TimerDialog");
                break;
        }
    }

    /**
     * Only stores the flag; the bar's visibility changes at the next setDetailMode call.
     */
    public void setBottomBarVisible(boolean show) {
        this.isBottomBarVisible = show;
    }

    /**
     * A detail screen in fr_content_search turns detail mode on while it shows; the bottom bar is
     * hidden then, and otherwise follows setBottomBarVisible.
     */
    public void setDetailMode(boolean detailMode) {
        this.isDetailMode = detailMode;
        if (llBottomBar != null) {
            llBottomBar.setVisibility(!detailMode && isBottomBarVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void hidePlayerView(boolean isHide) {
        if (playerSongView != null) playerSongView.setPlayerHidden(isHide);
    }


    public VideoService getVideoService() {
        return this.videoService;
    }

    /**
     * When a service is connected, playback is stopped and the service unbound. Otherwise the
     * binding state is cleared and stopService ends any service still running unbound. In both
     * cases PLAYER_COMPLETED_SONGS is posted.
     */
    public void stopPlayerService() {
        if (this.videoService != null) {
            this.videoService.stopPlayback();
            unbindVideoService();
        } else {
            unbindVideoService();
            stopService(new Intent(this, VideoService.class));
        }
        EventBus.getDefault().post(new EventMessage(EventType.PLAYER_COMPLETED_SONGS));
    }

    /**
     * Lets callers skip handleBackNavigation and use the platform's default back behavior.
     */
    public void callSuperBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("onConfigurationChanged", "AAAAAAAAAAAAAAAAAAA");
    }

    /**
     * Registered as the object is built, since the Activity Result API requires registration
     * before the activity is started. The callback starts the scan whatever the grant results are.
     */
    public ActivityResultLauncher<String[]> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                    new ActivityResultCallback<Map<String, Boolean>>() {
                        @Override
                        public void onActivityResult(Map<String, Boolean> isGranted) {
                            presenter.startScan();
                        }
                    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 112 makes list screens refresh through REFRESH_FOR_POS.
        switch (requestCode) {
            case 112:
                EventBus.getDefault().post(new EventMessage(EventType.REFRESH_FOR_POS));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the process-wide flag, which may still be true from an earlier instance that was
        // destroyed.
        isDestroyed = false;
        // Becomes true when a main-list fragment is restored from saved state; otherwise a default
        // list screen is opened further down.
        boolean condition = false;
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        // Injection and ButterKnife binding have to run before the presenter and the views are
        // used below.
        getAppComponent().inject(this);
        setUnbinder(ButterKnife.bind(this));
        StatusBarHelper.with(this)
                .setStatusBarEnabled(isNavigationEnabled())
                .setStatusBarAlpha(!isNavigationEnabled(), 0.2f)
                .apply();

        applyBottomBarColors();
        applyThemeBackground(mainScreen);
        presenter.attachView(this);
        initMainScreen();
        mDrawerLayout.closeDrawers();

        // Gives the app_version string followed by " 1.3.56".
        StringBuilder sb = new StringBuilder(getString(R.string.app_version))
                            .append(" ")
                            .append("1.3")
                            .append(".")
                            .append(56);
        tvversion.setText(sb.toString());

        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.mp_open_hint, R.string.mp_text_close);
        mDrawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // Created after initMainScreen, and before the receiver and the connection that use it.
        playerSongView = new PlayerSongView(this);
        registerMediaReceiver();
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName class_name, IBinder service) {
                // LocalBinder gives direct access to the service object in the same process. The
                // screen receiver is turned on when the presenter reports an empty library. The
                // player view and the service are linked in both directions.
                VideoService.LocalBinder binder = (VideoService.LocalBinder) service;
                videoService = binder.getService();
                videoService.toggleScreenReceiver(presenter.isLibraryEmpty());
                if (playerSongView != null) {
                    playerSongView.setVideoService(videoService);
                    videoService.bindSongView(playerSongView);
                }
                isServiceBound = true;
                Media media = videoService.getCurrentMedia();
                // The mini player is shown only when the service already has a current media item.
                if (media != null) {
                    if (playerSongView != null) {
                        playerSongView.refresh();
                        if (frPlayerControls != null) {
                            isPlayerControlsShown = true;
                            frPlayerControls.removeAllViews();
                            frPlayerControls.addView(playerSongView);
                        }
                    }
                }
                EventBus.getDefault().post(new EventMessage(EventType.SERVICE_START));
            }
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the bound flag is cleared; videoService keeps its old reference until
                // unbindVideoService runs.
                isServiceBound = false;
            }
        };
        if (savedInstanceState != null) {
            FragmentManager manager = this.getSupportFragmentManager();
            Fragment fragment = null;
            try {
                fragment = manager.getFragment(savedInstanceState, "Fragment_content_main");
            } catch (IllegalStateException e) {
            }
            if (fragment != null) {
                try {
                    // Any restored fragment that is not a FolderFragment is treated as the music
                    // screen.
                    currentFragmentTag = !(fragment instanceof FolderFragment) ? "MUSIC_FRAGMENT" : "FOLDER_FRAGMENT";
                    ViewUtils.addFragment(fragment, false, currentFragmentTag, getSupportFragmentManager(), R.id.fr_content_main);
                } catch (IllegalStateException e) {
                }
                // the main content counts as restored even when re-adding it failed
                condition = true;
            }
            try {
                // The overlay is re-added through addFragment so the drawer lock and
                // content-hiding rules apply again.
                if ((fragment = manager.getFragment(savedInstanceState, "Fragment_content_search")) != null) {
                    addFragment((BaseFragment) fragment, fragment.getTag(), R.id.fr_content_search);
                }
            } catch (IllegalStateException e) {

            }
        }
        // currentFragmentTag starts as FOLDER_FRAGMENT, so a fresh start opens the folder list.
        if (!condition) {
            if (currentFragmentTag == "FOLDER_FRAGMENT")
                OnClickVideoMenu();
            else OnClickAudioMenu();
        }
        // Starts the loading countdown that ends with the permission request.
        startAdCountdown();
        loadMusicMenuSetting();

        // Consent is requested only once storage permission is already granted.
        if (MediaUtils.hasStoragePermission(this)) {
            appRatingHelper = new ConsentHelper(this);
            appRatingHelper.requestConsent(null);
        }
        RateAppManager.getInstance().checkAndShowRateDialog(this);
    }

    /**
     * A false value hides the drawer's music item; a true value leaves its visibility unchanged,
     * and only onShowMusicChanged shows the item again.
     */
    public void loadMusicMenuSetting() {
        showMusicMenu = SharedPreference.getBoolean(this, "KEY_SHOW_MUSIC", true);
        if (!showMusicMenu) {
            vMenuAudio.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the current overlay first, then changes both the menu item and the main screen. For
     * example, isShow true while the folder list is current shows the music item and opens
     * MusicFragment; isShow false while music is current opens the folder list.
     */
    public void onShowMusicChanged(boolean isShow) {
        handleBackNavigation();
        showMusicMenu = isShow;
        if (!showMusicMenu) {
            vMenuAudio.setVisibility(View.GONE);
            if (currentFragmentTag == "MUSIC_FRAGMENT") {
                OnClickVideoMenu();
            }
        } else {
            vMenuAudio.setVisibility(View.VISIBLE);
            if (currentFragmentTag == "FOLDER_FRAGMENT") {
                OnClickAudioMenu();
            }
        }
    }

    private void restartAfterThemeChange() {
        restartActivity();
    }

    /**
     * True only when the player has been marked ready and its controls are in frPlayerControls.
     */
    public boolean isPlayerReadyAndShown() {
        return isPlayerReady && isPlayerControlsShown;

    }

    public void setPlayerReady(boolean isPlayerReady) {
        this.isPlayerReady = isPlayerReady;
    }


    public void updateScanState(boolean showLoading) {
    }

    public void updatePlayerState(boolean enabledOnly) {
    }

    /**
     * currentDetailFragment is cleared only when the fragment being removed is the one in the
     * overlay container. The removal is committed and executed at once.
     */
    public void removeFragment(BaseFragment fragment) {
        // remove the fragment from the view
        FragmentManager manager = getSupportFragmentManager();
        Fragment fm = manager.findFragmentById(R.id.fr_content_search);
        if (fm != null) {
            if (fm == fragment) {
                currentDetailFragment = null;
            }
        }
        FragmentTransaction trans = manager.beginTransaction();
        trans.remove(fragment); // remove the fragment
        trans.commit();  // apply the change
        manager.executePendingTransactions(); // queue changes are processed so FragmentManager.findFragmentById does not return the fragment
    }

    /**
     * For the overlay container, a fragment whose tag matches the current detail fragment is not
     * added again; for example, tapping search twice opens one search screen. The drawer is locked
     * closed, and a top-level overlay hides the main content with INVISIBLE. In every container,
     * the parent is removed and the new fragment added within one back stack entry named by tag,
     * so a later back pop undoes both.
     */
    public void addFragment(BaseFragment fragment, String tag, int containerViewId) {
        if (containerViewId == R.id.fr_content_search) {
            if (currentDetailFragment != null) {
                if (currentDetailFragment.getFragmentTag().equals(fragment.getFragmentTag()))
                    return;
            }
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            if (fragment.getParentBaseFragment() == null) {
                vContentMain.setVisibility(View.INVISIBLE);
            }
        }
        currentDetailFragment = fragment;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        fragment.removeParentFragment(transaction);
        transaction.add(containerViewId, fragment);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * Marks the item at the given zero-based menu position as checked.
     */
    public void selectBottomNavItem(int position) {
        Menu menu = bnvBottomBar.getMenu();
        menu.getItem(position).setChecked(true);
    }

    @Override
    public void onBackPressed() {
        // Every back press goes through the overlay-aware handler above.
        handleBackNavigation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared in onStop rather than onPause, so binding still happens while the activity is
        // paused but visible.
        isResumed = false;
    }


    boolean isSettingOpening = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Must be set before bindVideoService, which returns early while it is false.
        isResumed = true;
        bindVideoService();
        // The interstitial is shown here at most once per instance, and only if the countdown has
        // not already shown it.
        if (interstitialAd != null && !isAdShown && !isAdShownOnResume) {
            isAdShown = true;
            interstitialAd.show(this);
            isAdShownOnResume = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onInitViews() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100: {
                // Only request code 100 is handled, and only the first permission's result is
                // checked.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    presenter.startScan();
                }
            }
        }
    }

    /**
     * Delivered on the main thread. Payloads are Object arrays: DELETE_VIDEOS [List of Video],
     * REMOVE_VIDEO [List of Video, Long folder id], UPDATE_VIDEO [Video], ADD_VIDEO_TO_PLAYLIST
     * [List of Long playlist ids], renames [String path, Long position]. Length-checked shapes are skipped
     * when wrong; the others throw on a wrong shape.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        if (event.type == EventType.DELETE_VIDEOS) {
            Object[] arr = event.data;
            if (arr != null && arr.length == 1) {
                // The casts are unchecked; the service drops the listed items, and the mini player
                // refreshes only when a service is connected.
                List<Media> list = (List<Media>) arr[0];
                if (videoService != null) {
                    videoService.removeMedia(list);
                    if (playerSongView != null) {
                        playerSongView.refresh();
                    }
                }
            }
        } else if (event.type == EventType.REMOVE_VIDEO) {
            Object[] arr = event.data;
            if(arr != null && arr.length == 2){
                List<Media> list = (List<Media>) arr[0];
                Long folderId = (Long) arr[1];
                if(videoService != null){
                    videoService.onMediaDeleted(list, folderId);
                    if(playerSongView != null){
                        playerSongView.refresh();
                    }
                }
            }
        } else if (event.type == EventType.UPDATE_VIDEO) {
            Object[] arr = event.data;
            if (arr != null && arr.length == 1) {
                Video video = (Video) arr[0];
                if (videoService != null) {
                    videoService.updateVideoInfo(video);
                    if (playerSongView != null) {
                        playerSongView.refresh();
                    }
                }
            }
        } else if (event.type == EventType.ADD_VIDEO_TO_PLAYLIST) {
            Object[] arr = event.data;
            if (arr != null) {
                // Only a null check guards this event, so an empty array fails here at arr[0].
                List<Long> list = (List<Long>) arr[0];
                Log.i("ADD_VIDEO_TO_PLAYLIST", list.size() + ">>>>>>>");
                if (videoService != null) {
                    videoService.removeDeletedItems(list);
                }
            }
        } else if (event.type == EventType.RENAME_PLAYLIST || event.type == EventType.RENAME_FOLDER) {
            Object[] obj = event.data;
            if (obj != null) {
                // Renaming a playlist or a folder passes the path and position on to the service
                // together with the event type.
                String folderPath = (String) obj[0];
                Long position = (Long) obj[1];
                if (videoService != null) {
                    videoService.onItemRenamed(folderPath, position, event.type);
                }
            }
        } else if(event.type == EventType.DELETE_PLAYLIST_FOLDER){

        }else if (event.type == EventType.CHANGE_THEME) {
            // The flag is set before the restart so onRestoreInstanceState skips the saved state
            // once. Posting with a 0 delay runs the restart after this event dispatch has
            // returned.
            isThemeChanging = true;
            new Handler().postDelayed(this::restartAfterThemeChange, 0);
        } else if (event.type == EventType.CHANGE_SHOW_MUSIC) {
            // Only hides the music item if needed; it does not switch screens the way
            // onShowMusicChanged does.
            loadMusicMenuSetting();
        } else if (event.type == EventType.PLAYER_PLAYING_SONGS) {
            try {
                // Exceptions from the mini player are swallowed here and in the branches below, so
                // one bad view update does not stop event delivery.
                if (playerSongView != null) {
                    playerSongView.setActionPlay(true);
                }
            } catch (Exception ex) {
            }
        } else if (event.type == EventType.PLAYER_LOADING_SONGS) {
            try {
                if (playerSongView != null) {
                    playerSongView.refresh();
                    // While loading, the mini player already shows the playing state.
                    playerSongView.setActionPlay(true);
                }
            } catch (Exception ex) {
            }
        } else if (event.type == EventType.UPDATE_PLAYER_PLAYING_LIST) {
            try {
                if (playerSongView != null) {
                    playerSongView.refresh();
                }
            } catch (Exception ex) {
            }
        } else if (event.type == EventType.PLAYER_PAUSE_SONGS) {
            try {
                if (playerSongView != null) {
                    playerSongView.refresh();
                    // Pausing refreshes the view and switches it to the not-playing state.
                    playerSongView.setActionPlay(false);
                }
            } catch (Exception ex) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        presenter.onStart();
        if (playerSongView != null) {
            playerSongView = null;
        }
        isDestroyed = true;
        // The service is unbound and the EventBus and receiver registrations from onCreate are
        // undone before the app cache is cleared.
        unbindVideoService();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mediaActionReceiver);
        CacheManager.getInstance(MvpApp.getAppContext()).clear();
        super.onDestroy();

    }

    @Override
    public void showMedia(List<Video> musicList, List<Folder> albumList) {
        // Ignores the lists and posts LOAD_VIDEO_DATA so subscribers reload their own data.
        EventBus.getDefault().post(new EventMessage(EventType.LOAD_VIDEO_DATA));
    }

    @Override
    public void showScanning() {
        // Marks the opening phase as done, as read by isOpeningAdDone.
        isOpeningAdDone2 = true;
    }

    @Override
    public void showContent() {
        // The presenter's showContent callback finishes this activity.
        finish();
    }

    public PlayerSongView getPlayerSongView() {
        return playerSongView;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // After a theme restart the saved state is skipped once and the flag reset; otherwise the
        // default restore runs.
        if (isThemeChanging) {
            isThemeChanging = false;
//      DO NOTHING
        } else {
            super.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys written here, "Fragment_content_search" and "Fragment_content_main", are the
        // ones onCreate reads back to restore both containers.
        outState.putBoolean("showHideBottomMenu", isBottomBarVisible);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        Fragment fr;
        if ((fr = fragmentManager.findFragmentById(R.id.fr_content_search)) != null) {
            fragmentManager.putFragment(outState, "Fragment_content_search", fr);
        }
        if ((fr = fragmentManager.findFragmentById(R.id.fr_content_main)) != null) {
            fragmentManager.putFragment(outState, "Fragment_content_main", fr);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onTimerSelected(int seconds) {
        // A sleep timer is set only when something is playing; otherwise a toast says there is
        // nothing to time.
        if (videoService != null && videoService.getCurrentMedia() != null) {
            videoService.setSleepTimer(seconds, null);
        } else {
            Toast.makeText(this, getResources().getString(R.string.timer_message_none), Toast.LENGTH_LONG).show();
        }
    }

    public void restartScan() {
        // Guards against the presenter not being injected yet.
        if (presenter != null) {
            presenter.startScan();
        }
    }
}
