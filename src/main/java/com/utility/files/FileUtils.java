package com.utility.files;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Removable storage (SD card) helpers.
 */
public class FileUtils {

    /**
     * The removable volumes: the roots of the app's external files dirs beyond the primary one,
     * cut at "/Android/data".
     */
    public static List<SDCardInfo> getPathSDCard(Context context) {
        List<SDCardInfo> list = new ArrayList<>();
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs == null) return list;
        String primary = Environment.getExternalStorageDirectory().getAbsolutePath();
        for (File dir : dirs) {
            if (dir == null) continue;
            String path = dir.getAbsolutePath();
            int index = path.indexOf("/Android/data");
            if (index > 0) path = path.substring(0, index);
            if (path.equals(primary)) continue;
            File root = new File(path);
            list.add(new SDCardInfo(path, root.canWrite()));
        }
        return list;
    }

    /** Whether the path lies on one of the removable volumes. */
    public static boolean isSDCardPath(Context context, String path) {
        if (path == null) return false;
        for (SDCardInfo info : getPathSDCard(context)) {
            if (info.path != null && path.startsWith(info.path)) return true;
        }
        return false;
    }

    /** Whether the string is a document tree URI (as returned by ACTION_OPEN_DOCUMENT_TREE). */
    public static boolean isTreeUri(Context context, String uri) {
        if (uri == null) return false;
        Uri parsed = Uri.parse(uri);
        if (!ContentResolver.SCHEME_CONTENT.equals(parsed.getScheme())) return false;
        java.util.List<String> segments = parsed.getPathSegments();
        return segments.size() >= 2 && "tree".equals(segments.get(0))
                && DocumentsContract.getTreeDocumentId(parsed) != null;
    }

    /** Removes the file's row from the MediaStore after the file was deleted through SAF. */
    public static void deleteFileInSDCardFromMediaStore(ContentResolver contentResolver, File file) {
        String where = MediaStore.MediaColumns.DATA + "=?";
        String[] args = new String[]{file.getAbsolutePath()};
        contentResolver.delete(MediaStore.Files.getContentUri("external"), where, args);
    }
}
