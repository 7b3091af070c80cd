/*
 * Posts the playback notification under id 1 for a VideoService: as the foreground notification
 * while the player plays, otherwise as an ordinary notification, and removes it on stop. attach
 * must run first, because it sets service and notificationManager. On API 26 and later, attach
 * also creates the low-importance channel that the subclass's builder uses.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.ui.screen_player.VideoService;

public abstract class PlaybackNotificationBase {

	private NotificationManager notificationManager;

	protected VideoService service;
	private Notification notification;
	private int foregroundState = FOREGROUND_STATE_NONE;
	protected boolean dirty = false;
	public boolean visible = false;
	/**
	 * True until the first updateNotification, which keeps that first call from stopping a
	 * foreground state it never started.
	 */
	private boolean updatePending = true;
	boolean stopped;
	private boolean foregroundStarted = false;
	protected Bitmap largeIcon;
	protected String currentPath;

	private static final int FOREGROUND_STATE_NONE = 0;
	private static final int FOREGROUND_STATE_PLAYING = 1;

	public abstract void buildNotification();

	/**
	 * Created only if missing, with low importance and no lights, vibration or badge.
	 */
	private void createChannel() {
		if ((notificationManager.getNotificationChannel("playing_notification")) == null) {
			NotificationChannel notificationChannel = new NotificationChannel("playing_notification", service.getString(R.string.playing_notification_name), NotificationManager.IMPORTANCE_LOW);
			notificationChannel.setDescription(service.getString(R.string.playing_notification_description));
			notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
			notificationChannel.enableLights(false);
			notificationChannel.enableVibration(false);
			notificationChannel.setShowBadge(false);
			notificationManager.createNotificationChannel(notificationChannel);
		}
	}

	/**
	 * With no built notification yet, it briefly starts foreground with an empty notification on
	 * its own minimal channel and drops it when nothing plays; otherwise it reuses the last
	 * notification. Below API 26 it does nothing.
	 */
	public void startForegroundNotification() {
		if (Build.VERSION.SDK_INT >= 26) {
			if (notification == null) {
				final NotificationChannel channel1 = new NotificationChannel("ForegroundService", "ForegroundService", NotificationManager.IMPORTANCE_MIN);
				channel1.setShowBadge(false);
				notificationManager.createNotificationChannel(channel1);
				Notification.Builder builder=new Notification.Builder(service, "ForegroundService");
				service.startForeground(556688, builder.build());
				if (!service.isPlayerPlaying()){
					service.stopForeground(true);
				}
			}else {
				service.startForeground(1, notification);
				foregroundStarted = true;
			}
		}
	}

	public synchronized void attach(final VideoService service) {
		this.service = service;
		notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			createChannel();
		}
	}

	/**
	 * While in the playing state, stopping foreground removes the notification; in the paused
	 * state, the plain notification is cancelled.
	 */
	public synchronized void stop() {
		stopped = true;
		if (foregroundState == FOREGROUND_STATE_PLAYING) {
			service.stopForeground(true);
		} else if (foregroundState == FOREGROUND_STATE_NONE) {
			notificationManager.cancel(1);
		}
		foregroundStarted = false;
	}

	void updateNotification(final Notification notification) {
		this.notification = notification;

		// Example: going from playing to paused after the first update calls stopForeground(true),
		// then notify posts the same id 1 as a normal notification.
		final int foreground = (service.isPlayerPlaying())  ? FOREGROUND_STATE_PLAYING : FOREGROUND_STATE_NONE;
		if (foregroundState != foreground) {
			if (foregroundState == FOREGROUND_STATE_PLAYING) {
				if (!updatePending) {
					service.stopForeground(true);
					foregroundStarted = false;
				}
			}
		}

		if (foreground == FOREGROUND_STATE_PLAYING) {
			service.startForeground(1, notification);
			foregroundStarted = true;
		} else if (foreground == FOREGROUND_STATE_NONE) {
			notificationManager.notify(1, notification);
			foregroundStarted = true;
		}
		foregroundState = foreground;
		updatePending = false;
	}

	public void clearDirty() {
		dirty = false;
	}

	public boolean isStopped() {
		return stopped;
	}
}
