/*
 * Hands a PlaybackQueue to VideoService for the popup window through a static field: launch()
 * stores the queue and starts this activity. onCreate injects dataAccess, then either starts the
 * popup at once or opens the overlay setting and starts it from the result callback. startPopup
 * takes the queue and clears the field, so each stored queue starts at most once; a second launch
 * before that replaces the pending one.
 */
package com.quateren.videoplayer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.quateren.videoplayer.ui.screen_player.VideoService;

import app.data.facade.DataAccess;
import app.di.factory.AppModule;
import app.injection.VideoPlayerComponent;
import app.player.PlaybackQueue;

/**
 * Opens a queue in the floating (popup) video window. Without the draw-over-apps permission it
 * first sends the user to the system setting and starts the popup once the permission is given.
 * The screen itself shows nothing and closes at once.
 */
public class FloatingVideoActivity extends AppCompatActivity {
    /**
     * Static, so the queue travels from launch() to onCreate without going into the Intent; null
     * before any launch and after startPopup.
     */
    private static PlaybackQueue pendingQueue;

    DataAccess dataAccess;

    /**
     * Registered as a field initializer, because registerForActivityResult must be called before
     * the activity is started. The result code is ignored and the permission is checked again
     * instead; finish() runs either way.
     */
    private final ActivityResultLauncher<Intent> overlayPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (canDrawOverlays()) {
                    startPopup();
                } else {
                    Toast.makeText(this, R.string.permission_overlay_denied, Toast.LENGTH_SHORT).show();
                }
                finish();
            });

    public static void launch(Context context, PlaybackQueue queue) {
        pendingQueue = queue;
        Intent intent = new Intent(context, FloatingVideoActivity.class);
        // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoPlayerComponent.builder()
                .appModule(new AppModule(this))
                .serviceModule(((MvpApp) getApplication()).getServiceModule())
                .build()
                .inject(this);
        // No queue is waiting, so there is nothing to play.
        if (pendingQueue == null) {
            finish();
            return;
        }
        if (canDrawOverlays()) {
            startPopup();
            finish();
        } else if (savedInstanceState == null) {
            overlayPermissionLauncher.launch(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())));
        }
    }

    private boolean canDrawOverlays() {
        // Before API 23 the overlay permission is granted at install time, so the check passes.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this);
    }

    /** Sort order 1 marks the queue for the popup window; the saved position is kept only when resuming is on. */
    private void startPopup() {
        PlaybackQueue queue = pendingQueue;
        pendingQueue = null;
        // A missing or empty queue starts nothing; the field is already cleared.
        if (queue == null || queue.getMediaList() == null || queue.getMediaList().isEmpty()) {
            return;
        }
        queue.setSortOrder(1);
        // A null dataAccess counts as resume being on.
        long position = dataAccess == null || dataAccess.isPlayContinue() ? queue.getResumePosition() : 0L;
        // Duration is 0 when the queue has no current item.
        long duration = queue.currentMedia() == null ? 0L : queue.currentMedia().getDuration();
        VideoService.startServiceAtPosition(this, queue, queue.getIndex(), position, duration);
    }
}
