package com.quateren.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quateren.ultisvideoplayer.IjkVideoView;
import com.quateren.videoplayer.ui.screen_player.ActivityVideoPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import ui.player.VideoPlayerController;
import com.quateren.videoplayer.ui.screen_player.VideoService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E6: play as audio hands the queue to VideoService, which plays on with the player closed. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundPlayTest extends PlayerTestBase {
    View dialogView(String tag, int id) {
        DialogFragment f = (DialogFragment) player.get().getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, f);
        return f.getDialog().findViewById(id);
    }


    @Test
    public void playAsAudioKeepsPlayingInTheService() throws Exception {
        play(5000);
        click(R.id.btn_play_as_audio);
        assertTrue(player.get().isFinishing());
        Intent start = shadowOf(player.get()).getNextStartedService();
        while (start != null && !start.hasExtra("bundle")) start = shadowOf(player.get()).getNextStartedService();
        player.pause().stop().destroy();
        Launch.settle();

        // the system delivers the start to the running (bound) service
        VideoService service = Launch.service.get();
        service.onStartCommand(start, 0, 1);
        Launch.settle();
        assertTrue(service.isPlayerPlaying());
        assertEquals("a", service.getCurrentTitle());
        int pos = service.getPlayerPosition();
        assertTrue("resumes at " + pos, pos >= 5000);
        play(5000);
        assertTrue(service.getPlayerPosition() >= pos + 5000);

        // the notification shows it, and its actions drive the service
        android.app.Notification n = shadowOf(service).getLastForegroundNotification();
        assertNotNull(n);
        assertEquals("a", n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString());
        assertEquals(3, n.actions.length);
        int[] keys = {KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT};
        for (int i = 0; i < 3; i++) {
            Intent button = shadowOf(n.actions[i].actionIntent).getSavedIntent();
            assertEquals(Intent.ACTION_MEDIA_BUTTON, button.getAction());
            assertEquals(keys[i], ((KeyEvent) button.getParcelableExtra(Intent.EXTRA_KEY_EVENT)).getKeyCode());
        }
        // the user is on another app: the process only runs the foreground service; the
        // notification's next, previous and pause reach the service
        android.app.ActivityManager.RunningAppProcessInfo process = new android.app.ActivityManager.RunningAppProcessInfo(
                main.getPackageName(), android.os.Process.myPid(), null);
        process.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE;
        shadowOf(main.getSystemService(android.app.ActivityManager.class)).setProcesses(java.util.Collections.singletonList(process));
        mediaButton(service, n.actions[2].actionIntent);
        assertEquals("b", service.getCurrentTitle());
        mediaButton(service, n.actions[0].actionIntent);
        assertEquals("a", service.getCurrentTitle());
        mediaButton(service, n.actions[1].actionIntent);
        assertFalse(service.isPlayerPlaying());
    }

    /**
     * Runs what a media-button PendingIntent (notification action, mini bar button) sets off, doing
     * the two steps of the system Robolectric leaves out: the start MediaButtonReceiver asks for
     * reaches the running service, and the key the session's controller sends reaches the session
     * (Robolectric's media session service gives controllers no session binder). A null button
     * means a tap has already sent it.
     */
    static void mediaButton(VideoService service, android.app.PendingIntent button) throws Exception {
        Object callbacks = ReflectionHelpers.getField(service.getMediaSession().getMediaSession(), "mCbStub");
        Class<?> binder = Class.forName("android.media.session.ISessionController");
        ReflectionHelpers.setField(service.getMediaSession().getController().getMediaController(), "mSessionBinder",
                java.lang.reflect.Proxy.newProxyInstance(binder.getClassLoader(), new Class<?>[]{binder}, (proxy, m, args) -> {
                    if (!m.getName().equals("sendMediaButton")) return null;
                    ReflectionHelpers.callInstanceMethod(callbacks, "onMediaButtonFromController",
                            ReflectionHelpers.ClassParameter.from(String.class, args[0]),
                            ReflectionHelpers.ClassParameter.from(int.class, android.os.Process.myPid()),
                            ReflectionHelpers.ClassParameter.from(int.class, android.os.Process.myUid()),
                            ReflectionHelpers.ClassParameter.from(Intent.class, new Intent(Intent.ACTION_MEDIA_BUTTON)
                                    .putExtra(Intent.EXTRA_KEY_EVENT, (KeyEvent) args[1])));
                    return true;
                }));
        if (button != null) button.send();
        Launch.settle();
        Intent start;
        do start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!Intent.ACTION_MEDIA_BUTTON.equals(start.getAction()));
        service.onStartCommand(start, 0, 2);
        Launch.settle();
        play(1000);
    }

    /** A3: the mini player in MainActivity shows what the service plays and controls it. */
    @Test
    public void miniPlayerShowsAndControlsTheService() throws Exception {
        android.app.Instrumentation inst = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        inst.callActivityOnPause(main);
        inst.callActivityOnStop(main);
        click(R.id.btn_play_as_audio);
        VideoService service = handOver();
        // back on the main screen once the player has closed
        inst.callActivityOnRestart(main);
        inst.callActivityOnStart(main);
        inst.callActivityOnResume(main);
        Launch.settle();
        play(2000);
        Launch.settle();

        TextView title = main.findViewById(R.id.tv_playing_song_title);
        assertNotNull("mini player shown", title);
        assertEquals("a", title.getText().toString());
        // the time reads elapsed/total, left to right
        android.view.ViewGroup time = main.findViewById(R.id.rlTime);
        String shown = "";
        for (int i = 0; i < time.getChildCount(); i++) shown += ((TextView) time.getChildAt(i)).getText();
        assertEquals(app.util.TimeFormat.formatDuration(service.getPlayerPosition()) + "/01:00", shown);
        // next is clicked, not tapped: the bar's refresh hides it while the service plays
        // (setActionPlay(isPlayerPlaying() && !isSongViewActive()))
        main.findViewById(R.id.iv_playing_next).performClick();
        mediaButton(service, null);
        assertEquals("b", title.getText().toString());
        AppUi.tap(main.findViewById(R.id.iv_playing_prev));
        mediaButton(service, null);
        assertEquals("a", title.getText().toString());
        AppUi.tap(main.findViewById(R.id.iv_playing_play));
        assertFalse(service.isPlayerPlaying());
        // tapping the bar opens the player on the service's queue, at its position
        int pos = service.getPlayerPosition();
        AppUi.tap(main.findViewById(R.id.rl_home_player_container));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityVideoPlayer.class.getName(), open.getComponent().getClassName());
        assertEquals(service.getPlaylistObject(), ActivityVideoPlayer.pendingPlaylist);
        assertTrue(ActivityVideoPlayer.pendingPlaylist.getResumePosition() >= pos);
    }

    /** The view of the main screen's fragment of this class. */
    View screen(Class<? extends androidx.fragment.app.Fragment> cls) {
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** A video removed from the playlist that plays is skipped: the mini player names the one after it, and next plays that. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the bar's labels take their width
    public void nextSkipsAVideoRemovedFromThePlayingPlaylist() throws Exception {
        player.pause().stop().destroy(); // the user leaves the player
        // the video playlist "Trip" holds a, b and c; the user opens it from search and plays a
        app.data.facade.DataAccess data = MvpApp.getInstance().dataAccess;
        com.quateren.videoplayer.data.db.model.Playlist trip = data.createPlaylist("Trip", true).blockingFirst();
        java.util.List<com.quateren.videoplayer.data.db.model.Media> abc = new java.util.ArrayList<>();
        for (String n : new String[]{"a", "b", "c"}) abc.add(data.findVideo(new File(android.os.Environment.getExternalStorageDirectory(), "Movies/" + n + ".mp4").getPath()));
        data.addMediaToPlaylist(abc, trip.getId());
        main.findViewById(R.id.iv_search).performClick();
        Launch.settle();
        View search = screen(com.quateren.videoplayer.ui.search.SearchFragment.class);
        AppUi.tap(search.findViewById(R.id.btn_search_playlist));
        ((TextView) search.findViewById(R.id.et_input_text)).setText("Tri");
        Launch.settle();
        AppUi.tap(AppUi.shownRow(search.findViewById(R.id.rl_search), "Trip"));
        View detail = screen(com.quateren.videoplayer.ui.tab_playlist.playlist_detail.PlaylistDetailFragment.class);
        RecyclerView list = detail.findViewById(R.id.rv_video_playlist);
        AppUi.tap(AppUi.shownRow(list, "a"));
        SongsListTest.runStartedService();
        Launch.settle();
        VideoService service = Launch.service.get();
        assertEquals("a", service.getCurrentTitle());

        // the user selects b and removes it from the playlist
        AppUi.tap(detail.findViewById(R.id.iv_select));
        AppUi.tap(AppUi.shownRow(list, "b"));
        AppUi.tap(detail.findViewById(R.id.iv_delete));
        AppUi.tap(((com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE));
        Launch.settle();
        View bar = main.findViewById(R.id.rl_home_player_container); // the mini player names c next
        assertEquals(">> c", ((TextView) bar.findViewById(R.id.tv_next_media)).getText().toString());
        mediaButton(service, shadowOf(service).getLastForegroundNotification().actions[2].actionIntent); // the notification's next
        assertEquals("c", service.getCurrentTitle());
        assertEquals("c", ((TextView) bar.findViewById(R.id.tv_playing_song_title)).getText().toString());
    }

    /** The service the player handed its queue to, running it as the system would. */
    VideoService handOver() throws Exception {
        Intent start = shadowOf(player.get()).getNextStartedService();
        while (start != null && !start.hasExtra("bundle")) start = shadowOf(player.get()).getNextStartedService();
        player.pause().stop().destroy();
        VideoService service = Launch.service.get();
        service.onStartCommand(start, 0, 1);
        Launch.settle();
        play(1000);
        return service;
    }

    static View overlay() {
        for (View v : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v.getId() == R.id.relativeLayoutParent) return v;
        }
        return null;
    }

    /** The user taps a control of the popup window as it lies there, first tapping the window to bring the controls up. */
    static void tapPopup(View window, int id) throws Exception {
        if (!window.findViewById(R.id.layout_control).isShown()) {
            touch(window, MotionEvent.ACTION_DOWN, 1, 1);
            touch(window, MotionEvent.ACTION_UP, 1, 1);
            play(100); // a frame lays the controls out
        }
        AppUi.tap(window.findViewById(id));
    }

    static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** E7: the player's popup action opens the overlay window, which plays, moves, resizes and returns. */
    @Test
    public void popupWindowPlaysAndReturnsToThePlayer() throws Exception {
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true); // the user allows drawing over apps
        play(5000);
        click(R.id.btn_always_on_top);
        VideoService service = handOver();
        View window = overlay();
        assertNotNull("overlay shown", window);
        assertTrue(service.isPlayerPlaying());
        assertEquals("a", service.getCurrentTitle());
        assertTrue(service.getPlayerPosition() >= 5000);

        // a tap shows the controls
        View controls = window.findViewById(R.id.layout_control);
        touch(window, MotionEvent.ACTION_DOWN, 50, 50);
        touch(window, MotionEvent.ACTION_UP, 50, 50);
        assertEquals(View.VISIBLE, controls.getVisibility());
        // a drag moves the window
        android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) window.getLayoutParams();
        int x = lp.x, y = lp.y;
        touch(window, MotionEvent.ACTION_DOWN, 50, 50);
        touch(window, MotionEvent.ACTION_MOVE, 90, 130);
        play(300);
        touch(window, MotionEvent.ACTION_UP, 90, 130);
        lp = (android.view.WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(x + 40, lp.x);
        assertEquals(y + 80, lp.y);
        // the three sizes cycle, and the chosen one is stored
        int w = lp.width;
        tapPopup(window, R.id.buttonOpenSize);
        assertTrue(((android.view.WindowManager.LayoutParams) window.getLayoutParams()).width > w);
        tapPopup(window, R.id.buttonOpenSize);
        assertTrue(((android.view.WindowManager.LayoutParams) window.getLayoutParams()).width < w);
        assertEquals(0, app.settings.VideoPlayerPrefs.getInstance().getStatePositionPopup());
        // next and previous
        tapPopup(window, R.id.app_video_next);
        play(1000);
        assertEquals("b", service.getCurrentTitle());
        tapPopup(window, R.id.app_video_previous);
        play(3000);
        assertEquals("a", service.getCurrentTitle());

        // back to the full player, at the position reached
        int pos = service.getPlayerPosition();
        tapPopup(window, R.id.buttonOpen);
        Launch.settle();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityVideoPlayer.class.getName(), open.getComponent().getClassName());
        assertEquals(null, overlay());
        assertFalse(service.isPlayerPlaying());
        player = Robolectric.buildActivity(ActivityVideoPlayer.class, open).setup().visible();
        Launch.settle();
        VideoPlayerController full = ReflectionHelpers.getField(player.get(), "mediaPlayer");
        assertTrue(full.getCurrentPosition() >= pos);

        // the popup opens again at the size chosen last; close stops it
        click(R.id.btn_always_on_top);
        service = handOver();
        window = overlay();
        assertEquals(main.getResources().getDimensionPixelOffset(R.dimen.pop_up_width_1), window.getLayoutParams().width);
        tapPopup(window, R.id.buttonClose);
        Launch.settle();
        assertEquals(null, overlay());
        assertFalse(service.hasPlaylist());
    }

    /** E7: "popup play" in settings moves the player to the popup when the user leaves it; "remember popup position" off stops storing the size. */
    @Test
    public void popupSettingsSwitches() throws Exception {
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        View settings = SettingsTest.openSettings((com.quateren.videoplayer.ui.main.MainActivity) main).getView();
        SettingsTest.click(settings, R.id.rl_float_video_setting); // popup play: off
        SettingsTest.click(settings, R.id.rl_position_popup_video_setting); // remember popup position: off
        android.app.Instrumentation inst = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        inst.callActivityOnUserLeaving(player.get()); // the home key
        assertFalse(player.get().isFinishing());

        SettingsTest.click(settings, R.id.rl_float_video_setting); // popup play: on
        inst.callActivityOnUserLeaving(player.get());
        assertTrue(player.get().isFinishing());
        VideoService service = handOver();
        View window = overlay();
        assertNotNull(window);
        assertTrue(service.isPlayerPlaying());
        int stored = app.settings.VideoPlayerPrefs.getInstance().getStatePositionPopup();
        tapPopup(window, R.id.buttonOpenSize);
        assertEquals(stored, app.settings.VideoPlayerPrefs.getInstance().getStatePositionPopup());
    }

    /** Picks minutes in the main screen's sleep timer, opened from the drawer. */
    void mainTimer(int option) throws Exception {
        main.findViewById(R.id.layout_item_sleep_timer).performClick();
        Launch.settle();
        DialogFragment f = (DialogFragment) ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("TimerDialog");
        AppUi.tap(f.getDialog().findViewById(option));
        AppUi.tap(f.getDialog().findViewById(R.id.btnOk));
    }

    /** E6: the main screen's sleep timer stops the service's playback when it runs out; with nothing playing it says so. */
    @Test
    public void sleepTimerFromMainStopsTheService() throws Exception {
        mainTimer(R.id.timer_15);
        assertEquals(main.getString(R.string.timer_message_none), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        click(R.id.btn_repeat_one_1); // the video repeats, so only the timer stops it
        android.app.Instrumentation inst = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        inst.callActivityOnPause(main);
        inst.callActivityOnStop(main);
        click(R.id.btn_play_as_audio);
        VideoService service = handOver();
        inst.callActivityOnRestart(main);
        inst.callActivityOnStart(main);
        inst.callActivityOnResume(main);
        Launch.settle();
        mainTimer(R.id.timer_15);
        play(14 * 60000);
        assertTrue(service.isPlayerPlaying());
        play(61000);
        assertFalse(service.isPlayerPlaying());
    }

    /** E6: after playback stopped, a play key (no queue) restores the last queue from the preferences and plays on. */
    @Test
    public void playKeyWithNoQueueRestoresTheLastQueue() throws Exception {
        click(R.id.btn_play_as_audio);
        VideoService service = handOver();
        android.app.Notification n = shadowOf(service).getLastForegroundNotification();
        mediaButton(service, n.actions[2].actionIntent);
        play(4000);
        // paused, then the notification swiped away: playback stops and the queue goes
        mediaButton(service, n.actions[1].actionIntent);
        int pos = service.getPlayerPosition();
        // paused, the service has left the foreground and the notification can be swiped away
        mediaButton(service, shadowOf((android.app.NotificationManager) service.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getNotification(1).deleteIntent);
        assertFalse(service.hasPlaylist());
        Object stopped = VideoService.sPendingPlaylist;

        // the headset's play key
        mediaButton(service, androidx.media.session.MediaButtonReceiver.buildMediaButtonPendingIntent(main,
                android.support.v4.media.session.PlaybackStateCompat.ACTION_PLAY));
        Intent restart;
        do restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!restart.hasExtra("bundle"));
        service.onStartCommand(restart, 0, 3);
        Launch.settle();
        play(1000);
        assertTrue("rebuilt from the preferences", service.getPlaylistObject() != stopped);
        assertTrue(service.isPlayerPlaying());
        assertEquals("b", service.getCurrentTitle());
        assertTrue("resumes at " + service.getPlayerPosition(), service.getPlayerPosition() >= pos - 1000);
    }
}
