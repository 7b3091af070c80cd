package com.quateren.videoplayer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import com.android.externalstorage.ExternalStorageProvider;
import com.android.providers.media.MediaProvider;
import com.quateren.videoplayer.ui.screen_player.VideoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its users do, in its host: the launcher activity from the launcher intent,
 * then each activity it hands on to, until one stays. Prints which activity is showing and writes
 * a screenshot of its window. Run: mvn -q test -Dtest=Launch -Dmedia=DIR [-Dshot=FILE]
 * DIR's files are copied to the device's external storage before the start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    /** Copies the folder's tree onto external storage, keeping its subfolders. */
    static void putOnStorage(File from, File to) throws Exception {
        File[] children = from.listFiles();
        if (children == null) return;
        to.mkdirs();
        for (File child : children) {
            File target = new File(to, child.getName());
            if (child.isDirectory()) putOnStorage(child, target);
            else Files.copy(child.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Hands the host's media services what they would know of the files on storage: the media
     * provider stand-in answers MediaStore, and the retriever and player shadows learn each
     * media file's duration as read from the file.
     */
    static void registerHost(File root) {
        Robolectric.setupContentProvider(MediaProvider.class, MediaProvider.AUTHORITY);
        // The primary storage volume, and the documents provider that serves it to folder pickers.
        Application host = RuntimeEnvironment.getApplication();
        shadowOf(host.getSystemService(StorageManager.class)).resetStorageVolumeList();
        shadowOf(host.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "primary", root, "Internal storage", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsPrimary(true).setIsEmulated(true).build());
        Robolectric.setupContentProvider(ExternalStorageProvider.class, ExternalStorageProvider.AUTHORITY);
        registerFiles(root);
        // Binding the player service creates it and hands its binder back, as the system does.
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(VideoService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VideoService.class),
                service.get().onBind(new Intent(app, VideoService.class)));
    }

    /** The player service, created the way binding it creates it. */
    public static ServiceController<VideoService> service;

    static void registerFiles(File dir) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File f : children) {
            if (f.isDirectory()) { registerFiles(f); continue; }
            long duration = MediaProvider.durationOf(f);
            if (duration <= 0) continue;
            String path = f.getAbsolutePath();
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION,
                    String.valueOf(duration));
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
                    new ShadowMediaPlayer.MediaInfo((int) duration, 0));
            // Players and retrievers opened with a file Uri (setDataSource(context, uri)) look it up
            // by the Uri.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(android.net.Uri.fromFile(f).toString()),
                    new ShadowMediaPlayer.MediaInfo((int) duration, 0));
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(android.net.Uri.fromFile(f).toString()),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
        }
    }

    /** Starts the launcher activity and follows the activities it starts; returns the last. */
    public static Activity start(String mediaDir) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh process starts with ButterKnife's click debounce open; a click an earlier test
        // in this JVM left pending must not swallow this start's first clicks.
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class,
                "enabled", true);
        // As on a device, the public folders (Download, Pictures...) lie on external storage.
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Native graphics look up their Java classes on the first thread that touches a bitmap's
        // buffer; a background thread (Glide's) can't find them and aborts the JVM, so touch one here.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        if (mediaDir != null) putOnStorage(new File(mediaDir), Environment.getExternalStorageDirectory());
        registerHost(Environment.getExternalStorageDirectory());
        // The user answers the storage permission request with "allow".
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.POST_NOTIFICATIONS);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        Intent intent = launcher.setClassName(app, info.activityInfo.name);
        Activity shown = null;
        for (int hop = 0; hop < 5 && intent != null; hop++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            controller.setup();
            shadowOf(Looper.getMainLooper()).idle();
            Activity activity = controller.get();
            if (!activity.isFinishing()) controller.visible();
            shown = activity;
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null
                    || !next.getComponent().getPackageName().equals(app.getPackageName())) break;
            if (!activity.isFinishing()) { shown = activity; intent = next; continue; }
            intent = next;
        }
        settle();
        return shown;
    }

    /** Runs the main looper until the app's background work has posted its results. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void screenshot(Activity activity, String path) throws Exception {
        View v = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()),
                Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    @Test
    public void launch() throws Exception {
        Activity shown = start(System.getProperty("media"));
        System.out.println("Showing: " + shown.getClass().getName());
        String shot = System.getProperty("shot", "target/launch.png");
        screenshot(shown, shot);
        System.out.println("Screenshot: " + shot);
    }
}
