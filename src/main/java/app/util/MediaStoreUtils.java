/*
 * Keeps the MediaStore index in step with video files the app adds, deletes or renames. Below API
 * 24, new files are announced with a scan broadcast; from 24 on, a row is inserted with title,
 * MIME type, artist, album, duration and path. Deleting and renaming change the file through
 * MediaFileUtils first, and only then touch MediaStore rows matched by path.
 * updateVideoInMediaStore matches by the stored cursor id instead.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.quateren.videoplayer.MvpApp;
import com.quateren.videoplayer.data.db.model.ActionMessageObject;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.data.db.model.Video;
import com.utility.DebugLog;

import java.io.File;
import java.util.List;

public class MediaStoreUtils {

    /**
     * Quét lại file để đưa vào MediaStore (đơn giản).
     */
    public static void scanFile(Context reference, Uri fileUri) {
        // The broadcast asks the media scanner to index the file; any failure is logged, not
        // thrown.
        try {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(fileUri);
            reference.sendBroadcast(intent);
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    public static void addToMediaStore(Context context, Video video) {
        // Below API 24, getFileUri yields a file URI for the scan; from 24 on, a row is written
        // directly.
        if (android.os.Build.VERSION.SDK_INT < 24)
            scanFile(context, getFileUri(new File(video.getData())));
        else {
            insertMediaStore(context, video);
        }
    }

    public static void insertMediaStore(Context context, Video video) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.TITLE, video.getTitle());

            // The MIME type is guessed from the file path.
            values.put(MediaStore.MediaColumns.MIME_TYPE, MediaFileUtils.guessMimeType(video.getData()));
            values.put(MediaStore.MediaColumns.ARTIST, video.getArtistName());
            values.put(MediaStore.MediaColumns.ALBUM, video.getAlbumName());
            values.put(MediaStore.MediaColumns.DURATION, video.getDuration());

            values.put(MediaStore.MediaColumns.DATA, video.getData());
            // Defaults to the generic files table; paths that MediaFileUtils counts as common
            // video go to the video table instead.
            Uri uri = MediaStore.Files.getContentUri("external");

            if (MediaFileUtils.isCommonVideoFile(video.getData())) {
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            }

            // Any exception, including a rejected insert, is dropped silently.
            context.getContentResolver().insert(uri, values);
        } catch (Exception ignored) {
        }
    }

    /**
     * Xóa file khỏi thiết bị và (tuỳ chọn) khỏi MediaStore.
     */
    public static boolean deleteMedia(final Context context, List<Media> list) {
        if (context == null) {
            return false;
        }

        // The files are removed first. MediaStore rows are cleaned only if that reports success,
        // and only for items flagged isDeleteFromDevice, matched by path. The return value is the
        // file result; a failed row delete is logged and does not change it.
        ActionMessageObject result = MediaFileUtils.deleteMediaFiles(context, list);
        boolean isSuccess = result.isSuccess();
        if (isSuccess) {
            for (Media video : list) {
                if (video.isDeleteFromDevice) {
                    try {
                        Uri uri = MediaStore.Files.getContentUri("external");
                        context.getContentResolver().delete(uri, MediaStore.Video.Media.DATA + "=?", new String[]{video.getPath()});
                    } catch (Exception e) {
                        DebugLog.loge(e);
                    }
                }
            }
        }
        return isSuccess;
    }


    public static Uri getFileUri(File file) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        }
        // From API 24 on, a content URI from the FileProvider under the authority given here; the
        // file must lie in a path that provider exposes, or getUriForFile throws.
        return FileProvider.getUriForFile(MvpApp.getInstance(), "com.quateren.videoplayer", file);
    }

    /**
     * Picks the MediaStore table by file kind and deletes rows whose _data equals the path.
     * Returns the number of rows deleted, or -1 for an unrecognised kind or any error.
     */
    public static int deleteFileByPath(Context context, String filePath) {
        ContentResolver resolver = context.getContentResolver();
        try {
            if (MediaFileUtils.isImageFile(filePath)) {
                return resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{filePath});
            }
            if (MediaFileUtils.isAudioFile(filePath)) {
                return resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{filePath});
            }
            // Video and document paths both use the generic files table.
            if (MediaFileUtils.isVideoFile(filePath) || MediaFileUtils.isDocumentFile(filePath)) {
                return resolver.delete(MediaStore.Files.getContentUri("external"), "_data=?", new String[]{filePath});
            }
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static boolean renameVideo(Context context, Video video, String newTitle, String extension) {
        if (context == null) {
            return false;
        }

        // extension is appended as given, so it must include its own dot: 'clip' and '.mp4' give
        // 'clip.mp4'.
        String newFileName = newTitle + extension;
        ActionMessageObject result = MediaFileUtils.renameFile(context, newFileName, video.getData());
        // A null result is treated as success and the rename goes on.
        if (result != null && !result.isSuccess()) {
            MediaUtils.showToast(context, result.getMessage());
            return false;
        }

        // Xóa MediaStore entry của path cũ trước khi cập nhật path mới
        deleteFileByPath(context, video.getData());

        // The new path keeps the old directory: '/sdcard/Movies/a.mp4' renamed with 'b' and '.mp4'
        // becomes '/sdcard/Movies/b.mp4'. The Video object is changed in place before it is
        // registered again.
        String newData = video.getData().substring(0, video.getData().lastIndexOf("/"))
                + File.separator + newFileName;
        video.setTitle(newTitle);
        video.setNameFile(newFileName);
        video.setData(newData);
        video.setUrl(Uri.fromFile(new File(newData)).toString());

        // Registers the new path again, by scan or by insert depending on API level.
        addToMediaStore(context, video);
        return true;
    }

    public static boolean updateVideoInMediaStore(Context context, Video video) {
        if (context == null) {
            return false;
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, video.getData());
        values.put(MediaStore.MediaColumns.TITLE, video.getTitle());
        values.put(MediaStore.MediaColumns.MIME_TYPE, MediaFileUtils.guessMimeType(video.getData()));
        values.put(MediaStore.MediaColumns.ARTIST, video.getArtistName());
        values.put(MediaStore.MediaColumns.ALBUM, video.getAlbumName());
        values.put(MediaStore.MediaColumns.DURATION, video.getDuration());
        // Matches the row by cursorId and returns true only when at least one row changed.
        return context.getContentResolver().update(uri, values, "_id=?", new String[]{String.valueOf(video.cursorId)}) > 0;
    }
}
