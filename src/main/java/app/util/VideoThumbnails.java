/*
 * Builds bitmap thumbnails for video files. createThumbnail uses the File-and-Size ThumbnailUtils
 * call on API 29 and later. Older versions take a MINI_KIND thumbnail and scale it to exactly
 * width by height, ignoring aspect ratio. createThumbnailWithFrame first tries extractFrame, which
 * returns a full-size frame without scaling, and falls back to that same path. Every failure is
 * swallowed and produces null.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.CancellationSignal;
import android.provider.MediaStore;
import android.util.Size;

import java.io.File;

public class VideoThumbnails {

    public static Bitmap createThumbnail(Context context, String path, int width, int height) {
        Bitmap bitmap = null;
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                Size size = new Size(width, height);
                final File file = new File(path);
                CancellationSignal cancellationSignal = new CancellationSignal();
                return ThumbnailUtils.createVideoThumbnail(file, size, cancellationSignal);
            } else {
                // The scaled bitmap is stretched to the requested size, so a 16:9 frame asked for
                // at 100 by 100 is distorted.
                Bitmap bitmapOriginal = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                if (bitmapOriginal != null) {
                    bitmap = Bitmap.createScaledBitmap(bitmapOriginal, width, height, false);
                }
            }
        } catch (Exception e) {
        }
        return bitmap;
    }

    private static Bitmap extractFrame(String path) {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(path);
            // The duration metadata is in milliseconds, so multiplying by 1000 gives microseconds.
            // A file with no duration makes parseLong throw, which leaves bitmap null.
            long timeInSecond = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            long timeInMicro= 0;
            if (timeInSecond != 0) {
                timeInMicro= timeInSecond*1000;
                // Frame at 4s; for shorter videos 2s (or else 1s) before the end.
                if (timeInMicro < Long.parseLong("4000000")) {
                    // Example: 3,000 ms gives 3,000,000 minus 2,000,000, which is 1,000,000 µs.
                    // 1,500 ms gives -500,000, then plus 1,000,000, which is 500,000 µs.
                    timeInMicro= timeInMicro-2000000;
                    if (timeInMicro>0) {
                        timeInMicro = timeInMicro;
                    } else {
                        timeInMicro = timeInMicro + 1000000;
                    }
                } else {
                    timeInMicro = Long.parseLong("4000000");
                }
            }

            // The no-argument frame is tried first; the computed time is used only if that returns
            // null.
            bitmap = mediaMetadataRetriever.getFrameAtTime();

            if (bitmap == null) {
                bitmap = mediaMetadataRetriever.getFrameAtTime(timeInMicro,MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            }

        } catch (Exception e) {
        } finally {
            try {
                // Release runs even after a failure; errors from release are ignored.
                mediaMetadataRetriever.release();
            } catch (Exception e) {
            }
        }
        return bitmap;
    }

    public static Bitmap createThumbnailWithFrame(Context context, String path, int width, int height) {
        Bitmap bitmap = null;
        try {
            bitmap = extractFrame(path);
            if (bitmap != null) {
                return bitmap;
            }

            if (Build.VERSION.SDK_INT >= 29) {
                Size size = new Size(width, height);
                final File file = new File(path);
                CancellationSignal cancellationSignal = new CancellationSignal();
                return ThumbnailUtils.createVideoThumbnail(file, size, cancellationSignal);
            } else {
                Bitmap bitmapOriginal = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                if (bitmapOriginal != null) {
                    bitmap = Bitmap.createScaledBitmap(bitmapOriginal, width, height, false);
                }
            }
        } catch (Exception e) {
        }

        return bitmap;
    }
}
