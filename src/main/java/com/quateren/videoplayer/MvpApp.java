package com.quateren.videoplayer;

import android.app.Application;
import android.content.Context;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;

import com.quateren.videoplayer.data.db.model.MoreApp;

import app.data.facade.DataAccess;
import app.di.factory.DataModule;
import app.injection.AppComponent;
import app.injection.AppComponent2;

/**
 * The Application. Builds the app component (database, preferences, media file provider) once in
 * onCreate; every activity's injector and the VideoService injector hang off it. Also holds the
 * app-wide audio effects, the last "more apps" entry and a mirror of the background player's
 * state (written by VideoService).
 */
public class MvpApp extends Application {
    public static MvpApp instance;
    public static Context appContext;

    /**
     * Mirror of the playing queue's index, written by VideoService on every change.
     */
    public static int currentIndex = 0;
    /**
     * 1 while the background player plays, 0 otherwise.
     */
    public static int playState = 0;
    /**
     * Position in ms of the playing item, written by VideoService on every progress tick.
     */
    public static long playedPosition = 0;
    /**
     * Set when the video screen takes the playback over from the background player (mini player)
     * and cleared when a new playback starts or the player screen pauses/resumes.
     */
    public static boolean videoScreenOpened = false;

    /**
     * Effects on the global output mix, created by EqualizerPresenter on first use and shared by
     * every equalizer screen afterwards.
     */
    public Equalizer equalizer;
    public BassBoost bassBoost;
    public Virtualizer virtualizer;
    public PresetReverb presetReverb;

    /**
     * Filled by the app component in onCreate.
     */
    DataAccess dataAccess;

    private AppComponent appComponent;
    private MoreApp moreApp;

    public static MvpApp getInstance() {
        return instance;
    }

    public static MvpApp a() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * A new queue is about to be played: the mirrored state of the previous one is dropped.
     */
    public static void prepareNewPlayback() {
        currentIndex = 0;
        playedPosition = 0;
        playState = 0;
        videoScreenOpened = false;
    }

    /**
     * The player screen paused or resumed: its playback is the current session again, the
     * mini player's hand-over is over.
     */
    public static void refreshSession() {
        videoScreenOpened = false;
    }

    /**
     * The mini player opens the video screen for the item the background player was playing.
     */
    public static void onOpenVideoScreen() {
        videoScreenOpened = true;
        playState = 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        appComponent = AppComponent2.builder()
                .appModule(new DataModule(this))
                .build();
        appComponent.injectApp(this);
    }

    /**
     * The app component, parent of each activity's VideoPlayerComponent.
     */
    public AppComponent getServiceModule() {
        return appComponent;
    }

    /**
     * The app component, parent of the VideoService injector.
     */
    public AppComponent getComponent() {
        return appComponent;
    }

    /**
     * The "more apps" entry last fetched and opened; null until one has been opened.
     */
    public MoreApp getMoreApp() {
        return moreApp;
    }

    /**
     * Keeps the opened entry, so the next "more apps" tap opens it without fetching again.
     */
    public void onMoreAppClicked(MoreApp item) {
        this.moreApp = item;
    }
}
