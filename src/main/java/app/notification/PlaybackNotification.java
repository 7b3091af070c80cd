/*
 * Builds the playback notification for the media the VideoService is playing. It picks a large
 * icon, adds previous, play or pause, and next or stop actions with media-button intents, keeps
 * the media session in step, and hands the result to updateNotification. The large icon is loaded
 * at most once per dirty cycle. Song art and video thumbnails arrive asynchronously from Glide or
 * ThumbnailLoader, and each callback stores its bitmap in largeIcon only when its path still
 * equals currentPath. A stored bitmap therefore shows the next time buildNotification runs; until
 * then a bundled placeholder drawable is used.
 */
package app.notification;

import android.content.ContentUris;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.media.session.MediaButtonReceiver;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.ui.screen_player.PlayerSongView;

import app.util.MediaUtils;

import app.thumbnail.ThumbnailLoader;

/**
 * media and lastPlaying record what the media session was last updated for, so builds with no
 * change skip those service calls.
 */
public class PlaybackNotification extends PlaybackNotificationBase {
        Media media;
        boolean lastPlaying;

        @Override
        public synchronized void buildNotification() {
            // Clears the flag set by stop(); if it is set again before the end, the finished
            // notification is not posted.
            stopped = false;

            service.getCurrentTitle();
            boolean isPlaying = service.isPlayerPlaying();
            Log.d("Xinchao22","isPlaying: "+ isPlaying);
            // The current media must be non-null here; its path becomes currentPath, the key every
            // icon callback compares against.
            Media song = service.getCurrentMedia();
            String name = song.getTitle();
            song.getArtistName();
            song.getAlbumName();
            currentPath = song.getData();
            // Stays true unless the song branch below runs, and decides which placeholder the
            // fallbacks use.
            boolean fromVideo = true;
            // dirty stays set until clearDirty, so later builds reuse largeIcon without starting
            // new loads.
            if(!dirty) {
                dirty = true;

                if(song.isSong()) {
                    // Base case, we load song
                    fromVideo = false;

                    // The placeholder is set first so this build has an icon; the device version
                    // picks which song drawable is used.
                    largeIcon = MediaUtils.drawableToBitmap(service, Build.VERSION.SDK_INT <= Build.VERSION_CODES.N ? R.drawable.ic_song_dark_notifi : R.drawable.img_df_music);

                    // Album art is addressed by appending the song's album id to
                    // PlayerSongView.albumArtUri.
                    Uri uri = ContentUris.withAppendedId(PlayerSongView.albumArtUri, song.getAlbumId());

                    Glide.with(service)
                        .asBitmap()
                        .load(uri)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // Compares the captured song's path with currentPath, so art for a
                                // track that was replaced before loading finished is dropped.
                                if(song.getData().equals(currentPath)) {
                                    largeIcon = resource;
                                }
                                // Returning false leaves Glide's normal delivery of the result in
                                // place.
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .submit(195, 120);
                } else {

                    // Video icons start empty, so the fallback below supplies the video
                    // placeholder for this build.
                    largeIcon = null;
                    // Paths with these extensions, compared in lower case, skip Glide and go
                    // straight to ThumbnailLoader.
                    if(song.getData().toLowerCase().endsWith(".mpg")||song.getData().toLowerCase().endsWith(".avi")||song.getData().toLowerCase().endsWith(".mpeg")||song.getData().toLowerCase().endsWith(".wmv")||song.getData().toLowerCase().endsWith(".flv")){
                        // Each thumbnail request takes a fresh id from service.nextCounterId.
                        ThumbnailLoader.getInstance(service).loadThumbnail(song.getData(),service.nextCounterId(),195, 120, new ThumbnailLoader.ThumbnailCallback() {
                            @Override
                            public void onThumbnailLoaded(Bitmap bitmap, String imagePath) {
                                // A callback without a path cannot be matched to the current
                                // media, so it is ignored.
                                if(imagePath==null){
                                    return;
                                }
                                if(imagePath.equals(currentPath)) {
                                    largeIcon = bitmap;
                                }
                            }
                        });

                    } else {
                        Glide.with(service)
                            .asBitmap()
                            .load(song.getData())
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    // model is the path that was loaded; a null model, or one for
                                    // another track, leaves largeIcon unchanged.
                                    if (model == null){
                                        return false;
                                    }
                                    if(model.equals(currentPath)) {
                                        largeIcon = resource;
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    // When Glide cannot load the file, ThumbnailLoader is tried
                                    // for the same path at the same size, with the same
                                    // currentPath check.
                                    ThumbnailLoader.getInstance(service).loadThumbnail(song.getData(),service.nextCounterId(),195, 120, new ThumbnailLoader.ThumbnailCallback() {
                                        @Override
                                        public void onThumbnailLoaded(Bitmap bitmap, String imagePath) {
                                            if(imagePath==null){
                                                return;
                                            }
                                            if(imagePath.equals(currentPath)) {
                                                largeIcon = bitmap;
                                            }
                                        }
                                    });
                                    // Returning false lets Glide carry on with its own failure
                                    // handling.
                                    return false;
                                }
                            })
                            .submit(195, 120);
                    }
                }

            }

            // Covers the first build before any load returns, and video files, whose icon starts
            // as null.
            if(largeIcon==null) {
                if(fromVideo)
                    largeIcon = MediaUtils.drawableToBitmap(service, R.drawable.ic_video_default);
                else
                    largeIcon = MediaUtils.drawableToBitmap(service,Build.VERSION.SDK_INT <= Build.VERSION_CODES.N ? R.drawable.ic_song_dark_notifi : R.drawable.img_df_music);
            }

            if(largeIcon!=null){
                // A bitmap whose width or height is 1 or less is treated as unusable and replaced
                // by the matching placeholder; the version test picks the same song drawable as
                // above, written the other way round.
                if(largeIcon.getWidth()<=1||largeIcon.getHeight()<=1){
                    if(fromVideo)
                        largeIcon = MediaUtils.drawableToBitmap(service, R.drawable.ic_video_default);
                    else
                        largeIcon = MediaUtils.drawableToBitmap(service, Build.VERSION.SDK_INT > Build.VERSION_CODES.N ? R.drawable.img_df_music : R.drawable.ic_song_dark_notifi);
                }
            }

            int playButtonResId;
            String playLabel;
            // The player state is read again here rather than taken from isPlaying, so the button
            // follows the state at this moment.
            if (service.isPlayerPlaying()) {
                playButtonResId = R.drawable.ic_pause_noti;
                playLabel = service.getString(R.string.pause);
            } else {
                playButtonResId = R.drawable.ic_play_notifi;
                playLabel = service.getString(R.string.play);
            }
            // Each action carries a media-button pending intent for one PlaybackStateCompat
            // action, so taps reach the session as media key events.
            NotificationCompat.Action playAction = new NotificationCompat.Action(playButtonResId, playLabel,
                MediaButtonReceiver.buildMediaButtonPendingIntent(service.getApplicationContext(),
                    PlaybackStateCompat.ACTION_PLAY_PAUSE));
            NotificationCompat.Action restartAction = new NotificationCompat.Action(R.drawable.ic_previous_normal_noti,
                service.getString(R.string.restart),
                MediaButtonReceiver.buildMediaButtonPendingIntent(service.getApplicationContext(),
                    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS));
            NotificationCompat.Action nextAction = new NotificationCompat.Action(R.drawable.ic_next_normal_noti,
                service.getString(R.string.restart),
                MediaButtonReceiver.buildMediaButtonPendingIntent(service.getApplicationContext(),
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT));
            NotificationCompat.Action deleteAction = new NotificationCompat.Action(R.drawable.ic_close_search,
                service.getString(R.string.lbl_delete),
                MediaButtonReceiver.buildMediaButtonPendingIntent(service.getApplicationContext(),
                    PlaybackStateCompat.ACTION_STOP));

            // While playing, the notification is ongoing and the third action is next; when
            // paused, it can be swiped away, cancels itself on tap, and the third action is stop.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(service.getApplicationContext(),
                "playing_notification")
                .setSmallIcon(R.drawable.ic_stt) // the status icon
                .setLargeIcon(largeIcon) // album art or video thumbnail
                .setContentIntent(service.buildContentPendingIntent())
                .setDeleteIntent(service.buildMediaButtonIntent())
                .setContentTitle(name)
                .setAutoCancel(!isPlaying)
                .setCategory("transport")
                .setOngoing(isPlaying)
                .setShowWhen(false)
                .addAction(restartAction)
                .addAction(playAction)
                .addAction(isPlaying ? nextAction : deleteAction);

            // A new path refreshes both metadata and playback state; for the same path, only a
            // change in playing state refreshes playback state. Example: pausing the same track
            // skips updateMediaSession and calls updatePlaybackState once.
            if (media==null||!media.getData().equals(currentPath)) {
                media = song;
                lastPlaying = isPlaying;
                service.updateMediaSession();
                service.updatePlaybackState();
            } else if (lastPlaying!=isPlaying) {
                lastPlaying = isPlaying;
                service.updatePlaybackState();
            }

            // The compact view shows actions 0, 1 and 2 in the order added: previous, play or
            // pause, and next or stop. Visibility 1 is public, matching the channel's lock screen
            // setting.
            builder.setStyle(
                    new androidx.media.app.NotificationCompat.MediaStyle()
                            .setMediaSession(service.getMediaSession().getSessionToken())
                            .setShowActionsInCompactView(0, 1, 2)
                    )
                    .setVisibility(1);

            if(stopped) {
                return;
            }
            // updateNotification decides whether this is posted as the foreground notification or
            // as a plain one.
            updateNotification(builder.build());
        }
    }
