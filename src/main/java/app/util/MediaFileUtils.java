/*
 * Static helpers for media files: telling file kinds apart by extension, mapping extensions to
 * MIME types, formatting sizes and dates, finding a removable SD card, and renaming or deleting
 * media. Writes take one of three routes: plain java.io.File calls on older systems, a stored
 * Storage Access Framework tree URI walked with DocumentFile for the SD card, or MediaStore and
 * per-folder tree grants on Android 11 and later. SD card state is kept in shared preferences: the
 * card name written by getSdCardPath and read by getPathAfterSdCard, one stored tree URI, and a
 * comma-separated list of granted folder URIs read by findAccessUriForPath. When no grant covers a
 * path, the rename and delete calls show a dialog that opens the folder picker through
 * BaseActivity. They then block the calling thread on a PendingOperation until it completes, so
 * these calls need a worker thread and an activity context.
 */
package app.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import androidx.activity.result.IntentSenderRequest;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.ActionMessageObject;
import com.quateren.videoplayer.data.db.model.Folder;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.utils.view.IntroductionView;
import com.utility.DebugLog;
import com.utility.SharedPreference;
import com.utility.UtilsLib;
import com.utility.files.FileUtils;

import app.theme2.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every helper is static, and the helpers share state only through the static fields below and
 * shared preferences.
 */
@SuppressLint("DefaultLocale")
public class MediaFileUtils {
    /**
     * Extension list behind isVideoFile, and so behind deleteDirectory and deleteFileOrFolder.
     * Entries carry the leading dot and are lower case because callers lower-case the path before
     * endsWith. This 21-entry list is wider than FileExtensions.videoExtensions, which
     * isCommonVideoFile uses.
     */
    public static final String[] videoExtensions = new String[]{
            ".mkv", ".flv", ".vob", ".ogv", ".avi",
            ".mov", ".wmv", ".amv", ".mp4",
            ".m4p", ".m4v", ".mpg", ".mpeg",
            ".mpe", ".mpv",
            ".m2v", ".svi", ".3gp", ".3gpp", ".3g2",
            ".ts"
    };
    /**
     * Maps a lower-case extension without its dot to one or more MIME types; getMimeType returns
     * the first. The field must be declared above the static block, because static initializers
     * run in source order and initMimeTypes needs the map to exist before it fills it.
     */
    private static final Map<String, List<String>> mimeTypes = new HashMap<>();

    static {
        initMimeTypes();
    }

    /**
     * Absolute path of the shared Download folder, fixed once at class load. The rename and delete
     * flows refuse a target that is this folder or sits directly in it.
     */
    static final String downloadDirectory = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS
    ).getAbsolutePath();

    /**
     * Matches a volume id made of two four-character groups of upper-case letters or digits joined
     * by a dash, for example 1A2B-3C4D.
     */
    static String sdCardIdPattern = "[A-Z0-9]{4}-[A-Z0-9]{4}";
    /**
     * Whole-path pattern used with String.matches in getRelativeSdPath: /storage/, a volume id,
     * then anything. So /storage/1A2B-3C4D/Movies matches, while /storage/emulated/0 does not.
     */
    static String sdCardPathPattern = "/storage/" + sdCardIdPattern + "(.*?)";

    /**
     * Returns the part of a path after the stored SD card name, without its leading separator.
     * Example: with SDCARD_NAME 1A2B-3C4D, /storage/1A2B-3C4D/Movies/a.mp4 first gives
     * /Movies/a.mp4 and then Movies/a.mp4. The card root itself gives an empty string, which
     * callers treat as having no relative path.
     */
    private static String getPathAfterSdCard(Context context, String str) {
        try {
            // SDCARD_NAME is written by getSdCardPath; until that has run, the name falls back to
            // extSdCard.
            String sdcardName = SharedPreference.getString(context, "SDCARD_NAME", "extSdCard");
            String str3 = "";
            try {
                str3 = str.substring(str.indexOf(sdcardName) + sdcardName.length()).trim();
            } catch (Exception e) {
                DebugLog.loge(e);
            }
            if (str3.length() > 0) {
                // Drops the first character, taken to be the separator right after the card name.
                str3 = str3.substring(1).trim();
            }
            return str3;
        } catch (Exception e2) {
            DebugLog.loge(e2);
            return "";
        }
    }

    /**
     * Formats the file's last-modified time with the pattern str2 in the default locale. A missing
     * file has lastModified 0, so the epoch is formatted instead of an error being raised.
     */
    public static String formatFileDate(String str, String str2) {
        return new SimpleDateFormat(str2).format(new Date(new File(str).lastModified()));
    }

    /**
     * Cuts at the last dot, so movie.part1.mp4 gives movie.part1. For a name with no dot,
     * lastIndexOf returns -1 and substring throws StringIndexOutOfBoundsException.
     */
    public static String stripExtension(String str) {
        return str.substring(0, str.lastIndexOf("."));
    }

    /**
     * Picks the first granted folder URI whose resolved volume path is a substring of the given
     * path; the entries come from addAccessFolder as one comma-separated preference. A URI whose
     * volume cannot be resolved resolves to the separator alone, which every absolute path
     * contains, so such an entry matches any path. Returns null when nothing is stored or nothing
     * matches, which sends the rename and delete flows to the access dialog.
     */
    public static Uri findAccessUriForPath(Context context, String str) {
        String string = SharedPreference.getString(context, "com.quateren.videoplayerACCESS_FOLDER", null);
        String[] split = string == null ? null : string.split(",");
        if (split != null) {
            for (String str2 : split) {
                Uri parse = Uri.parse(str2);
                if (str.contains(getVolumePathForUri(parse, context))) {
                    return parse;
                }
            }
        }
        return null;
    }

    /**
     * Takes the volume part before the colon of a tree document id: primary from
     * primary:Movies/Kids, or the card id from 1A2B-3C4D:Movies.
     */
    @TargetApi(21)
    private static String getVolumeId(Uri uri) {
        String[] split = DocumentsContract.getTreeDocumentId(uri).split(":");
        if (split.length > 0) {
            return split[0];
        }
        return null;
    }

    /**
     * Resolves a volume id to its mount path, using the public StorageVolume.getDirectory on
     * Android 11 and later and reflection below that. Both routes return null when no volume
     * matches.
     */
    private static String getStorageVolumePath(String str, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return getVolumePathR(str, context);
        } else {
            return getVolumePathLegacy(str, context);
        }
    }

    /**
     * Calls the hidden StorageManager.getVolumeList and the StorageVolume getters by reflection. A
     * volume matches when it is primary and the id is the literal primary, or when its UUID equals
     * the id. Any reflection failure, such as a missing method, is caught and gives null.
     */
    private static String getVolumePathLegacy(String str, Context context) {
        try {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            Class<?> cls = Class.forName("android.os.storage.StorageVolume");
            Method method = storageManager.getClass().getMethod("getVolumeList", new Class[0]);
            Method method2 = cls.getMethod("getUuid", new Class[0]);
            Method method3 = cls.getMethod("getPath", new Class[0]);
            Method method4 = cls.getMethod("isPrimary", new Class[0]);
            Object invoke = method.invoke(storageManager, new Object[0]);
            int length = Array.getLength(invoke);
            for (int i = 0; i < length; i++) {
                Object obj = Array.get(invoke, i);
                String str2 = (String) method2.invoke(obj, new Object[0]);
                // The primary volume is looked up by the word primary, the form tree document ids
                // use for it, and not by its UUID.
                if (((Boolean) method4.invoke(obj, new Object[0])).booleanValue() && "primary".equals(str)) {
                    return (String) method3.invoke(obj, new Object[0]);
                }
                if (str2 != null && str2.equals(str)) {
                    return (String) method3.invoke(obj, new Object[0]);
                }
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Same matching as the legacy route, through the public API. getDirectory is null for an
     * unmounted volume; the exception this causes is caught and gives null.
     */
    @TargetApi(30)
    private static String getVolumePathR(String str, Context context) {
        try {
            Iterator<StorageVolume> iterator = ((StorageManager) context.getSystemService(Context.STORAGE_SERVICE)).getStorageVolumes().iterator();
            while (iterator.hasNext()) {
                StorageVolume next = iterator.next();
                if (next.isPrimary() && "primary".equals(str)) {
                    return next.getDirectory().getPath();
                }
                String uuid = next.getUuid();
                if (uuid != null && uuid.equals(str)) {
                    return next.getDirectory().getPath();
                }
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * True only when a tree URI is stored and every segment of the path after the SD card name
     * gives a non-null result from DocumentFile.findFile, applied one step at a time from the tree root. A null
     * step or an empty relative path gives false.
     */
    public static boolean canAccessPath(Context context, String str) {
        // An empty string is the not-granted state, the value that renameFile and renameOnSdCard
        // write back when they drop a grant.
        String string = SharedPreference.getString(context, "com.quateren.videoplayerTREE_URI", "");
        if (!TextUtils.isEmpty(string)) {
            DocumentFile document = DocumentFile.fromTreeUri(context, Uri.parse(string));
            String pathAfterSdCard = getPathAfterSdCard(context, str);
            if (!pathAfterSdCard.isEmpty()) {
                // The regex \\/ is a single slash, so Movies/Kids/a.mp4 takes three findFile steps
                // from the tree root, each listing the children of the current folder.
                for (String str2 : pathAfterSdCard.split("\\/")) {
                    document = document.findFile(str2);
                    if (document == null) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Formats a byte count with binary units. Long.MIN_VALUE is mapped to Long.MAX_VALUE first
     * because Math.abs cannot negate it. Below 1024, the raw signed count is printed with B.
     * Otherwise each loop pass shifts j3 right by 10 bits and moves the unit letter from K toward
     * E. The final division by 1024.0 keeps two decimals, and Long.signum puts the sign back.
     * String.format uses the default locale, so the decimal mark may be a comma.
     */
    public static String formatFileSize(long j) {
        long j2 = j == Long.MIN_VALUE ? Long.MAX_VALUE : Math.abs(j);
        if (j2 < 1024) {
            return j + " B";
        }
        StringCharacterIterator stringCharacterIterator = new StringCharacterIterator("KMGTPE");
        long j3 = j2;
        for (int i = 40; i >= 0 && j2 > (1152865209611504844L >> i); i -= 10) {
            j3 >>= 10;
            stringCharacterIterator.next();
        }
        return String.format("%.2f %ciB", new Object[]{
                Double.valueOf(((double) (j3 * ((long) Long.signum(j)))) / 1024.0d), Character.valueOf(stringCharacterIterator.current())
        });
    }

    /**
     * Lower-cases the name and checks it against FileExtensions.documentExtensions. Only the
     * suffix counts, so report.PDF matches but report.pdf.bak does not.
     */
    public static boolean isDocumentFile(String str) {
        for (int i = 0; i < FileExtensions.documentExtensions.length; i++) {
            if (str.toLowerCase().endsWith(FileExtensions.documentExtensions[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the package manager for activities that handle the intent. The flag 65536 is
     * PackageManager.MATCH_DEFAULT_ONLY, so only activities that accept the default category
     * count. A null manager, an empty list or any throwable gives false.
     */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return false;
            }
            List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 65536);
            if (queryIntentActivities == null || queryIntentActivities.size() <= 0) {
                return false;
            }
            return true;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }

    /**
     * True only when a tree URI is stored and its resolved volume path contains the SD card name.
     * Example: a tree on volume 1A2B-3C4D rooted at Movies resolves to a path such as
     * /storage/1A2B-3C4D/Movies, which contains the card name 1A2B-3C4D. Each call runs
     * getSdCardPath again through getSdCardName, so it probes the file system and rewrites
     * SDCARD_NAME.
     */
    public static boolean hasSdCardAccess(Context context) {
        if (context == null) {
            return false;
        }
        String string = SharedPreference.getString(context.getApplicationContext(), "com.quateren.videoplayerTREE_URI", null);
        // The null and empty checks short-circuit first, so getSdCardName, which throws when no
        // card is found, runs only when a tree URI exists.
        if (string == null || string.isEmpty() || !getVolumePathForUri(Uri.parse(string), context).contains(getSdCardName(context))) {
            return false;
        }
        return true;
    }

    /**
     * Lower-cases the name before the suffix test against FileExtensions.imageExtensions, so
     * photo.JPG matches through the .jpg entry.
     */
    public static boolean isImageFile(String str) {
        for (int i = 0; i < FileExtensions.imageExtensions.length; i++) {
            if (str.toLowerCase().endsWith(FileExtensions.imageExtensions[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * A .3gp file counts as audio only when isPlayableVideo finds no video height, which means
     * opening and preparing a MediaPlayer on the file. Every other extension is decided by the
     * suffix list alone, and .3gpp is taken as audio without that probe.
     */
    public static boolean isAudioFile(String str) {
        String lowerCase = str.toLowerCase();
        if (lowerCase.endsWith(".3gp") && !isPlayableVideo(str)) {
            return true;
        }
        if (lowerCase.endsWith(".aa") || lowerCase.endsWith(".aax") || lowerCase.endsWith(".aiff") || lowerCase.endsWith(".ape") || lowerCase.endsWith(".ra") || lowerCase.endsWith(".rm") || lowerCase.endsWith(".tta") || lowerCase.endsWith(".vox") || lowerCase.endsWith(".wav") || lowerCase.endsWith(".aac") || lowerCase.endsWith(".arm") || lowerCase.endsWith(".amr") || lowerCase.endsWith(".ogg") || lowerCase.endsWith(".mp3") || lowerCase.endsWith(".sln") || lowerCase.endsWith(".flac") || lowerCase.endsWith(".wav") || lowerCase.endsWith(".wav") || lowerCase.endsWith(".m4a") || lowerCase.endsWith(".3gpp") || lowerCase.endsWith(".act") || lowerCase.endsWith(".aiff")) {
            return true;
        }
        return false;
    }

    /**
     * Prefix test against the detected card root: /storage/1A2B-3C4D/Movies/a.mp4 is on a card
     * found at /storage/1A2B-3C4D. No detected card, or any exception, gives false.
     */
    public static boolean isOnSdCard(Context context, String str) {
        try {
            String sdCardPath = getSdCardPath(context);
            if (sdCardPath != null && !sdCardPath.isEmpty() && str.startsWith(sdCardPath)) {
                return true;
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
        return false;
    }

    /**
     * Rejects a name containing any of eight characters: backslash, colon, asterisk, question
     * mark, double quote, less-than, greater-than or vertical bar. The loop bound 8 is the length
     * of that string.
     */
    private static boolean isValidFileName(String str) {
        for (int i = 0; i < 8; i++) {
            if (str.contains(String.valueOf("\\:*?\"<>|".charAt(i)))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Suffix test against the shorter FileExtensions.videoExtensions list of six common formats,
     * not the wider list isVideoFile uses.
     */
    public static boolean isCommonVideoFile(String str) {
        for (int i = 0; i < FileExtensions.videoExtensions.length; i++) {
            if (str.toLowerCase().endsWith(FileExtensions.videoExtensions[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Probes the file with MediaPlayer. prepare parses the container synchronously and blocks the
     * calling thread, and a video height above zero means a video track was found. Any failure to
     * open or prepare leaves i at 0 and gives false.
     */
    public static boolean isPlayableVideo(String str) {
        int i = 0;
        try {
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(new FileInputStream(new File(str)).getFD());
            mediaPlayer.prepare();
            i = mediaPlayer.getVideoHeight();
            mediaPlayer.release();
        } catch (Exception e) {
        }
        if (i > 0) {
            return true;
        }
        return false;
    }

    /**
     * Case-insensitive suffix test against this class's 21-entry videoExtensions field, not the
     * nested interface's list.
     */
    public static boolean isVideoFile(String str) {
        for (int i = 0; i < videoExtensions.length; i++) {
            if (str.toLowerCase().endsWith(videoExtensions[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic image content picker wrapped in a chooser titled with the select_pic string;
     * createMediaPickerIntent falls back to it.
     */
    public static Intent createImagePickerIntent(Context context) {
        return Intent.createChooser(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE),
                context.getString(R.string.select_pic)
        );
    }

    /**
     * Runs once, from the static initializer. Keys are lower case without a dot, matching what
     * getFileExtension returns. Entries with two types list the specific type first and a generic
     * fallback second, and getMimeType returns only the first.
     */
    private static void initMimeTypes() {
        mimeTypes.put("3gp", Collections.singletonList("video/3gpp"));
        mimeTypes.put("7z", Collections.singletonList("application/x-7z-compressed"));
        mimeTypes.put("accdb", Collections.singletonList("application/msaccess"));
        mimeTypes.put("ai", Collections.singletonList("application/illustrator"));
        mimeTypes.put("apk", Collections.singletonList("application/vnd.android.package-archive"));
        mimeTypes.put("arw", Collections.singletonList("image/x-dcraw"));
        mimeTypes.put("avi", Collections.singletonList("video/x-msvideo"));
        mimeTypes.put("bash", Collections.singletonList("text/x-shellscript"));
        mimeTypes.put("blend", Collections.singletonList("application/x-blender"));
        mimeTypes.put("bin", Collections.singletonList("application/x-bin"));
        mimeTypes.put("bmp", Collections.singletonList("image/bmp"));
        mimeTypes.put("bpg", Collections.singletonList("image/bpg"));
        mimeTypes.put("cb7", Collections.singletonList("application/x-cbr"));
        mimeTypes.put("cba", Collections.singletonList("application/x-cbr"));
        mimeTypes.put("cbr", Collections.singletonList("application/x-cbr"));
        mimeTypes.put("cbt", Collections.singletonList("application/x-cbr"));
        mimeTypes.put("cbtc", Collections.singletonList("application/x-cbr"));
        mimeTypes.put("cbz", Collections.singletonList("application/x-cbr"));
        mimeTypes.put("cc", Collections.singletonList("text/x-c"));
        mimeTypes.put("cdr", Collections.singletonList("application/coreldraw"));
        mimeTypes.put("cnf", Collections.singletonList("text/plain"));
        mimeTypes.put("conf", Collections.singletonList("text/plain"));
        mimeTypes.put("cpp", Collections.singletonList("text/x-c++src"));
        mimeTypes.put("cr2", Collections.singletonList("image/x-dcraw"));
        mimeTypes.put("css", Collections.singletonList("text/css"));
        mimeTypes.put("csv", Collections.singletonList("text/csv"));
        mimeTypes.put("cvbdl", Collections.singletonList("application/x-cbr"));
        mimeTypes.put("c", Collections.singletonList("text/x-c"));
        mimeTypes.put("c++", Collections.singletonList("text/x-c++src"));
        mimeTypes.put("dcr", Collections.singletonList("image/x-dcraw"));
        mimeTypes.put("deb", Collections.singletonList("application/x-deb"));
        mimeTypes.put("dng", Collections.singletonList("image/x-dcraw"));
        mimeTypes.put("doc", Collections.singletonList("application/msword"));
        mimeTypes.put("docm", Collections.singletonList("application/vnd.ms-word.document.macroEnabled.12"));
        mimeTypes.put("docx", Collections.singletonList("application/vnd.openxmlformats-officedocument.wordprocessingml.document"));
        mimeTypes.put("dot", Collections.singletonList("application/msword"));
        mimeTypes.put("dotx", Collections.singletonList("application/vnd.openxmlformats-officedocument.wordprocessingml.template"));
        mimeTypes.put("dv", Collections.singletonList("video/dv"));
        mimeTypes.put("eot", Collections.singletonList("application/vnd.ms-fontobject"));
        mimeTypes.put("epub", Collections.singletonList("application/epub+zip"));
        mimeTypes.put("eps", Collections.singletonList("application/postscript"));
        mimeTypes.put("erf", Collections.singletonList("image/x-dcraw"));
        mimeTypes.put("exe", Collections.singletonList("application/x-ms-dos-executable"));
        mimeTypes.put("flac", Collections.singletonList("audio/flac"));
        mimeTypes.put("flv", Collections.singletonList("video/x-flv"));
        mimeTypes.put("gif", Collections.singletonList("image/gif"));
        mimeTypes.put("gz", Collections.singletonList("application/gzip"));
        mimeTypes.put("gzip", Collections.singletonList("application/gzip"));
        mimeTypes.put("h", Collections.singletonList("text/x-h"));
        mimeTypes.put("hh", Collections.singletonList("text/x-h"));
        mimeTypes.put("html", Arrays.asList("text/html", "text/plain"));
        mimeTypes.put("htm", Arrays.asList("text/html", "text/plain"));
        mimeTypes.put("ical", Collections.singletonList("text/calendar"));
        mimeTypes.put("ics", Collections.singletonList("text/calendar"));
        mimeTypes.put("iiq", Collections.singletonList("image/x-dcraw"));
        mimeTypes.put("impress", Collections.singletonList("text/impress"));
        mimeTypes.put("jpeg", Collections.singletonList("image/jpeg"));
        mimeTypes.put("jpg", Collections.singletonList("image/jpeg"));
        mimeTypes.put("jps", Collections.singletonList("image/jpeg"));
        mimeTypes.put("js", Arrays.asList("application/javascript", "text/plain"));
        mimeTypes.put("json", Arrays.asList("application/json", "text/plain"));
        mimeTypes.put("k25", Collections.singletonList("image/x-dcraw"));
        mimeTypes.put("kdc", Collections.singletonList("image/x-dcraw"));
        mimeTypes.put("key", Collections.singletonList("application/x-iwork-keynote-sffkey"));
        mimeTypes.put("keynote", Collections.singletonList("application/x-iwork-keynote-sffkey"));
        mimeTypes.put("kra", Collections.singletonList("application/x-krita"));
        mimeTypes.put("m2t", Collections.singletonList("video/mp2t"));
        mimeTypes.put("m4v", Collections.singletonList("video/mp4"));
        mimeTypes.put("markdown", Collections.singletonList("text/markdown"));
        mimeTypes.put("mdown", Collections.singletonList("text/markdown"));
        mimeTypes.put("md", Collections.singletonList("text/markdown"));
        mimeTypes.put("mdb", Collections.singletonList("application/msaccess"));
        mimeTypes.put("mdwn", Collections.singletonList("text/markdown"));
        mimeTypes.put("mkd", Collections.singletonList("text/markdown"));
        mimeTypes.put("mef", Collections.singletonList("image/x-dcraw"));
        mimeTypes.put("mkv", Collections.singletonList("video/x-matroska"));
        mimeTypes.put("mobi", Collections.singletonList("application/x-mobipocket-ebook"));
        mimeTypes.put("mov", Collections.singletonList("video/quicktime"));
        mimeTypes.put("mp3", Collections.singletonList("audio/mpeg"));
        mimeTypes.put("mp4", Collections.singletonList("video/mp4"));
        mimeTypes.put("mpeg", Collections.singletonList("video/mpeg"));
        mimeTypes.put("mpg", Collections.singletonList("video/mpeg"));
        mimeTypes.put("mpo", Collections.singletonList("image/jpeg"));
        mimeTypes.put("msi", Collections.singletonList("application/x-msi"));
        mimeTypes.put("mts", Collections.singletonList("video/MP2T"));
        mimeTypes.put("mt2s", Collections.singletonList("video/MP2T"));
        mimeTypes.put("nef", Collections.singletonList("image/x-dcraw"));
        mimeTypes.put("numbers", Collections.singletonList("application/x-iwork-numbers-sffnumbers"));
        mimeTypes.put("odf", Collections.singletonList("application/vnd.oasis.opendocument.formula"));
        mimeTypes.put("odg", Collections.singletonList("application/vnd.oasis.opendocument.graphics"));
        mimeTypes.put("odp", Collections.singletonList("application/vnd.oasis.opendocument.presentation"));
        mimeTypes.put("ods", Collections.singletonList("application/vnd.oasis.opendocument.spreadsheet"));
        mimeTypes.put("odt", Collections.singletonList("application/vnd.oasis.opendocument.text"));
        mimeTypes.put("oga", Collections.singletonList("audio/ogg"));
        mimeTypes.put("ogg", Collections.singletonList("audio/ogg"));
        mimeTypes.put("ogv", Collections.singletonList("video/ogg"));
        mimeTypes.put("opus", Collections.singletonList("audio/ogg"));
        mimeTypes.put("orf", Collections.singletonList("image/x-dcraw"));
        mimeTypes.put("otf", Collections.singletonList("application/font-sfnt"));
        mimeTypes.put("pages", Collections.singletonList("application/x-iwork-pages-sffpages"));
        mimeTypes.put("pdf", Collections.singletonList("application/pdf"));
        mimeTypes.put("pfb", Collections.singletonList("application/x-font"));
        mimeTypes.put("pef", Collections.singletonList("image/x-dcraw"));
        mimeTypes.put("php", Collections.singletonList("application/x-php"));
        mimeTypes.put("pl", Collections.singletonList("application/x-perl"));
        mimeTypes.put("png", Collections.singletonList("image/png"));
        mimeTypes.put("pot", Collections.singletonList("application/vnd.ms-powerpoint"));
        mimeTypes.put("potm", Collections.singletonList("application/vnd.ms-powerpoint.template.macroEnabled.12"));
        mimeTypes.put("potx", Collections.singletonList("application/vnd.openxmlformats-officedocument.presentationml.template"));
        mimeTypes.put("ppa", Collections.singletonList("application/vnd.ms-powerpoint"));
        mimeTypes.put("ppam", Collections.singletonList("application/vnd.ms-powerpoint.addin.macroEnabled.12"));
        mimeTypes.put("pps", Collections.singletonList("application/vnd.ms-powerpoint"));
        mimeTypes.put("ppsm", Collections.singletonList("application/vnd.ms-powerpoint.slideshow.macroEnabled.12"));
        mimeTypes.put("ppsx", Collections.singletonList("application/vnd.openxmlformats-officedocument.presentationml.slideshow"));
        mimeTypes.put("ppt", Collections.singletonList("application/vnd.ms-powerpoint"));
        mimeTypes.put("pptm", Collections.singletonList("application/vnd.ms-powerpoint.presentation.macroEnabled.12"));
        mimeTypes.put("pptx", Collections.singletonList("application/vnd.openxmlformats-officedocument.presentationml.presentation"));
        mimeTypes.put("ps", Collections.singletonList("application/postscript"));
        mimeTypes.put("psd", Collections.singletonList("application/x-photoshop"));
        mimeTypes.put("py", Collections.singletonList("text/x-python"));
        mimeTypes.put("raf", Collections.singletonList("image/x-dcraw"));
        mimeTypes.put("rar", Collections.singletonList("application/x-rar-compressed"));
        mimeTypes.put("reveal", Collections.singletonList("text/reveal"));
        mimeTypes.put("rtf", Collections.singletonList("application/rtf"));
        mimeTypes.put("rw2", Collections.singletonList("image/x-dcraw"));
        mimeTypes.put("sgf", Collections.singletonList("application/sgf"));
        mimeTypes.put("sh-lib", Collections.singletonList("text/x-shellscript"));
        mimeTypes.put("sh", Collections.singletonList("text/x-shellscript"));
        mimeTypes.put("srf", Collections.singletonList("image/x-dcraw"));
        mimeTypes.put("sr2", Collections.singletonList("image/x-dcraw"));
        mimeTypes.put("svg", Arrays.asList("image/svg+xml", "text/plain"));
        mimeTypes.put("swf", Arrays.asList("application/x-shockwave-flash", "application/octet-stream"));
        mimeTypes.put("tar", Collections.singletonList("application/x-tar"));
        mimeTypes.put("tex", Collections.singletonList("application/x-tex"));
        mimeTypes.put("tgz", Collections.singletonList("application/x-compressed"));
        mimeTypes.put("tiff", Collections.singletonList("image/tiff"));
        mimeTypes.put("tif", Collections.singletonList("image/tiff"));
        mimeTypes.put("ttf", Collections.singletonList("application/font-sfnt"));
        mimeTypes.put("txt", Collections.singletonList("text/plain"));
        mimeTypes.put("vcard", Collections.singletonList("text/vcard"));
        mimeTypes.put("vcf", Collections.singletonList("text/vcard"));
        mimeTypes.put("vob", Collections.singletonList("video/dvd"));
        mimeTypes.put("wav", Collections.singletonList("audio/wav"));
        mimeTypes.put("webm", Collections.singletonList("video/webm"));
        mimeTypes.put("woff", Collections.singletonList("application/font-woff"));
        mimeTypes.put("wmv", Collections.singletonList("video/x-ms-wmv"));
        mimeTypes.put("xcf", Collections.singletonList("application/x-gimp"));
        mimeTypes.put("xla", Collections.singletonList("application/vnd.ms-excel"));
        mimeTypes.put("xlam", Collections.singletonList("application/vnd.ms-excel.addin.macroEnabled.12"));
        mimeTypes.put("xls", Collections.singletonList("application/vnd.ms-excel"));
        mimeTypes.put("xlsb", Collections.singletonList("application/vnd.ms-excel.sheet.binary.macroEnabled.12"));
        mimeTypes.put("xlsm", Collections.singletonList("application/vnd.ms-excel.sheet.macroEnabled.12"));
        mimeTypes.put("xlsx", Collections.singletonList("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"));
        mimeTypes.put("xlt", Collections.singletonList("application/vnd.ms-excel"));
        mimeTypes.put("xltm", Collections.singletonList("application/vnd.ms-excel.template.macroEnabled.12"));
        mimeTypes.put("xltx", Collections.singletonList("application/vnd.openxmlformats-officedocument.spreadsheetml.template"));
        mimeTypes.put("xml", Arrays.asList("application/xml", "text/plain"));
        mimeTypes.put("xrf", Collections.singletonList("image/x-dcraw"));
        mimeTypes.put("yaml", Arrays.asList("application/yaml", "text/plain"));
        mimeTypes.put("yml", Arrays.asList("application/yaml", "text/plain"));
        mimeTypes.put("zip", Collections.singletonList("application/zip"));
    }

    /**
     * Renames the file at str to the bare name str2 in the same folder. Paths on the SD card go
     * through the stored tree URI, Android 11 and later go through renameFileWithCallback, and
     * only older systems reach the java.io.File code below. Results come back as an
     * ActionMessageObject carrying a user-facing string, not as exceptions.
     */
    public static ActionMessageObject renameFile(
            final Context context,
            String str2/*new name*/,
            String str/*file path*/
    ) {
        File newFile;
        // isOnSdCard is checked before the version test, so SD card paths use the tree URI on
        // every Android version.
        boolean isOnSdCard = isOnSdCard(context, str);

        if (isOnSdCard) {
            /* Check for SD Card Permission */
            DebugLog.loge("SDCard : " + str);

            // Without a stored tree that covers the card, the method stops with a permission
            // message and leaves asking for access to the caller.
            if (hasSdCardAccess(context)) {
                return renameOnSdCard(context, str2, str);
            } else {
                return new ActionMessageObject(false, context.getString(R.string.msg_need_sdcard_access_permission));
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Xử lý rename bằng callback cho Android 11+
            return renameFileWithCallback(context, str2, str, null);
        } else {
            // newFile holds the existing file; the renamed target is built below as newName.
            newFile = new File(str);
        }

        // Name validation and the existence check run only on this legacy route; the SD card and
        // Android 11 routes return before reaching them.
        if (!isValidFileName(str2)) {
            DebugLog.loge("File " + newFile.getAbsolutePath() + " isValidName");
            return new ActionMessageObject(false, context.getString(R.string.lbl_rename_file_failed));
        }

        if (!newFile.exists()) {
            DebugLog.loge("File " + newFile.getAbsolutePath() + " do not exist");
            return new ActionMessageObject(false, context.getString(R.string.msg_file_do_not_exist));
        }

        try {
            File newName = new File(newFile.getParent(), str2);
            // If a file with the target name already exists, this is reported and nothing is
            // overwritten.
            if (newName.exists()) {
                DebugLog.loge("File " + newName.getAbsolutePath() + " Exist");

                return new ActionMessageObject(false, context.getString(R.string.msg_file_name_exist));
            }
            if (newFile.renameTo(newName)) {
                return new ActionMessageObject(true, context.getString(R.string.lbl_rename_file_success));
            } else if (!newFile.canWrite()) {
                SharedPreference.setString(context, "com.quateren.videoplayerTREE_URI", "");
                return new ActionMessageObject(false, context.getString(R.string.message_permission_denied));
            } else {
                return new ActionMessageObject(false, context.getString(R.string.lbl_rename_file_failed));
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }

        return new ActionMessageObject(false, context.getString(R.string.lbl_rename_file_failed));
    }

    /**
     * Renames through the stored tree. The name clash is checked with java.io.File; then the tree
     * is walked from its root one segment at a time along the path after the card name, and the
     * final document gets the new display name. A missing segment clears the stored tree URI and
     * returns permission denied, which makes the next hasSdCardAccess false.
     */
    private static ActionMessageObject renameOnSdCard(Context context, String str, String path) {
        try {
            String relPath = getPathAfterSdCard(context, path);
            File newNameFile = new File(new File(path).getParent(), str);

            if (newNameFile.exists()) return new ActionMessageObject(false, context.getString(R.string.msg_file_name_exist));

            Uri uri = Uri.parse(SharedPreference.getString(
                    context,
                    "com.quateren.videoplayerTREE_URI",
                    ""
            ));

            DocumentFile document = DocumentFile.fromTreeUri(context, uri);
            if (!relPath.isEmpty()) {
                String[] pathSegments = relPath.split("\\/");
                for (String segment : pathSegments) {
                    document = document.findFile(segment);
                    if (document == null) {
                        SharedPreference.setString(context, "com.quateren.videoplayerTREE_URI", "");
                        return new ActionMessageObject(false, context.getString(R.string.message_permission_denied));
                    }
                }
            }
            // A false renameTo, or any exception, falls through to the generic failure message.
            if (document.renameTo(str)) {
                return new ActionMessageObject(true, context.getString(R.string.lbl_rename_file_success));
            }

        } catch (Exception e) {
            DebugLog.loge(e);
        }

        return new ActionMessageObject(false, context.getString(R.string.lbl_rename_file_failed));
    }

    /**
     * Rename file với Android 11+ sử dụng callback pattern
     */
    public static ActionMessageObject renameFileWithCallback(
            final Context context,
            String newName,
            String path,
            final PendingOperation pendingOperation) {
        // Rename for Android 11 and later; the context must be a BaseActivity, since it is cast
        // for the UI-thread work. When no granted folder covers the path, the first call
        // (pendingOperation null) shows the access dialog and blocks on awaitCompletion. It must
        // run off the main thread, where the wait would stop the dialog's click from ever being
        // handled. A retry from PendingOperation.onResult passes the operation in. If access is
        // still missing, it shows the dialog again and returns a failure with a null message.
        File old = new File(path);

        final File accessFile = old;

        // True when the target is the Download folder itself or sits directly in it; deeper
        // subfolders are not refused here.
        boolean isDownloadDir = old.getAbsolutePath().equals(downloadDirectory) ||
                               old.getParentFile().getAbsolutePath().equals(downloadDirectory);

        if (isDownloadDir) {
            ((BaseActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MediaUtils.showToastRes(context, R.string.tree_folder_download);
                }
            });
            return new ActionMessageObject(false, context.getString(R.string.tree_folder_download));
        }

        // Tìm URI cho path từ saved access folders
        Uri documentUri = findAccessUriForPath(context, path);

        // Null means no stored folder grant matches this path.
        if (documentUri == null) {
            // Nếu pendingOperation null (lần đầu tiên), tạo mới và show dialog
            // Nếu pendingOperation được truyền (đã có dialog), dùng lại
            final PendingOperation operation = pendingOperation != null
                    ? pendingOperation
                    : new PendingOperation(context, newName, path);

            if (pendingOperation == null) {
                // Lần đầu: show dialog và chờ kết quả
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTreeAccessDialog((BaseActivity) context, accessFile, operation);
                    }
                });
                // Blocks until the picker flow completes the operation with a result that onResult
                // treats as final.
                operation.awaitCompletion();
                return operation.getResult();
            } else {
                // Đã có operation: show lại dialog và trả về kết quả chưa có message
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTreeAccessDialog((BaseActivity) context, accessFile, operation);
                    }
                });
                // onResult does not store a result with a null message, so the first caller keeps
                // waiting.
                return new ActionMessageObject(false, null);
            }
        } else {
            // Có quyền: tìm document và rename
            DocumentFile documentFile = DocumentFile.fromTreeUri(context, documentUri);

            // The text after the encoded colon of the tree URI is the granted folder's path on its
            // volume, still percent-encoded; getRelativePathOnSdCard decodes %2F to slashes when
            // needed. Example: .../tree/primary%3AMovies gives Movies.
            String fullTreeUri = documentUri.toString();
            String[] split = fullTreeUri.split("%3A");
            String relativePath = getRelativePathOnSdCard(context, path, split[1]);

            // Navigate đến document file (hỗ trợ folder lồng nhau)
            DocumentFile targetDocument = null;
            // A slash means the file lies below a subfolder of the granted folder, so the search
            // goes down level by level; otherwise the file is a direct child. Example: granted
            // Movies and path .../Movies/Kids/a.mp4 give Kids/a.mp4, so Kids is found first and
            // then a.mp4 inside it.
            if (relativePath != null && relativePath.contains("/")) {
                // File nằm trong subfolder
                targetDocument = findNestedDocument(context, documentFile, relativePath, accessFile.getName());
            } else {
                // File ở trên cùng folder chính
                DocumentFile childDocument = findChildDocument(context, documentFile.getUri(), accessFile.getName());

                targetDocument = childDocument;
            }

            boolean result = false;
            if (targetDocument != null) {
                // If DocumentFile.renameTo throws UnsupportedOperationException, the rename is retried through
                // DocumentsContract.renameDocument, where a non-null returned URI counts as
                // success.
                try {
                    // Thử cách 1: rename trực tiếp
                    result = targetDocument.renameTo(newName);
                } catch (UnsupportedOperationException e) {
                    // Thử cách 2: dùng DocumentsContract API
                    try {
                        Uri fileUri = targetDocument.getUri();
                        Uri renamedUri = DocumentsContract.renameDocument(context.getContentResolver(), fileUri, newName);
                        result = (renamedUri != null);
                    } catch (Exception ex) {
                        result = false;
                    }
                }
            }

            if (result) {
                return new ActionMessageObject(true, context.getString(R.string.lbl_rename_file_success));
            } else {
                return new ActionMessageObject(false, context.getString(R.string.lbl_rename_file_failed));
            }
        }
    }

    /**
     * Shows a non-cancelable message naming the file. Its only button builds an
     * ACTION_OPEN_DOCUMENT_TREE intent aimed at the file's parent folder and hands it, with the
     * pending operation, to the activity's launchFilePicker. The start URI comes from the primary
     * volume's tree intent: /root/ becomes /document/, and the parent's relative path is appended
     * after an encoded colon, so a parent Movies/Kids ends in %3AMovies%2FKids.
     * getPrimaryStorageVolume needs API 24.
     */
    private static void showTreeAccessDialog(BaseActivity context, File accessFile, final PendingOperation pendingOperation) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.tree_folder) + ": " + accessFile.getName())
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        StorageManager storageManager =
                                (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
                        StorageVolume primaryStorageVolume = storageManager.getPrimaryStorageVolume();
                        Uri uri = (Uri) primaryStorageVolume.createOpenDocumentTreeIntent().getParcelableExtra("android.provider.extra.INITIAL_URI");
                        String fullTreeUri = uri.toString();
                        String relativePath = getRelativeSdPath(context, accessFile.getParentFile().getAbsolutePath());
                        // Slashes are encoded as %2F because the folder path is part of a single
                        // document id inside the URI.
                        relativePath = relativePath.replaceAll("/", "%2F");
                        Uri treeUri = Uri.parse(fullTreeUri.replace("/root/", "/document/") + "%3A" + relativePath);

                        Uri documentUri = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", treeUri.toString());

                        Uri uri1 = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", treeUri.toString());

                        Uri uri2 = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", treeUri.toString());

                        List<Uri> uris = new ArrayList<>();
                        uris.add(uri1);
                        uris.add(uri2);
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);

                        // Read, write, persistable and prefix grants are requested so that the
                        // chosen tree can be kept and used for the files below it.
                        int flags = android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                                android.content.Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION |
                                android.content.Intent.FLAG_GRANT_PREFIX_URI_PERMISSION;

                        intent.addFlags(flags);
                        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, treeUri);

                        context.launchFilePicker(intent, pendingOperation);
                        // The dialog is dismissed here because it is not cancelable and has no
                        // other button.
                        dialogInterface.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Adds a granted folder URI to the comma-separated ACCESS_FOLDER list that
     * findAccessUriForPath reads. An entry that contains value is replaced by value; otherwise
     * value is appended after the last entry. Example: stored uriA,uriB with new uriC gives
     * uriA,uriB,uriC, and stored uriA,uriB with value uriB stays uriA,uriB. When nothing is
     * stored, value is written alone.
     */
    public static void addAccessFolder(Context context, String value) {
        String[] split = null;
        String string = SharedPreference.getString(context, "com.quateren.videoplayerACCESS_FOLDER", null);
        if (string != null) {
            split = string.split(",");
        }

        StringBuilder sb = new StringBuilder();
        boolean flag = false;
        if (split != null) {
            int length = split.length;
            int nex = 0;
            for (String aSplit : split) {
                if (aSplit.contains(value)) {
                    sb.append(value);
                    flag = true;
                } else {
                    sb.append(aSplit);
                }
                // Commas go between entries. The append test runs only at the last entry, so value
                // is added at most once and only when no entry matched.
                if (nex != (length - 1)) {
                    sb.append(",");
                } else if (!flag) {
                    sb.append(",").append(value);
                }
                nex++;
            }
        } else {
            sb.append(value);
        }

        SharedPreference.setString(context, "com.quateren.videoplayerACCESS_FOLDER", sb.toString());
    }

    /**
     * Adds an IntroductionView filling the window on top of the activity content; any other
     * context is ignored.
     */
    public static void addContentOverlay(Context context) {
        if (context instanceof BaseActivity) {
            IntroductionView overlayView = new IntroductionView(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            );
            ((Activity) context).addContentView(overlayView, layoutParams);
        }
    }

    /**
     * Returns true when the item is on the SD card and the stored tree grant does not reach it.
     * For a Folder the grant test is hasSdCardAccess alone; for a Video, canAccessPath must also
     * succeed for the answer to be false. Any other type gives false.
     */
    public static boolean canAccessMedia(Context context, Object o) {
        if (o instanceof Folder) {
            Folder folder = (Folder) o;
            if (!hasSdCardAccess(context)) {
                return isOnSdCard(context, folder.getPath());
            }
        } else if (o instanceof Video) {
            Video video = (Video) o;
            return !canAccessPath(context, video.data) || !hasSdCardAccess(context) ? isOnSdCard(context, video.data) : false;
        }
        return false;
    }

    /**
     * Rounds half up through BigDecimal.valueOf, which starts from the shortest decimal string of
     * the double. So roundTo(2.675, 2) gives 2.68, where new BigDecimal(2.675) would round to
     * 2.67. A negative place count throws IllegalArgumentException.
     */
    public static double roundTo(double d, int decimalPlace) {
        if (decimalPlace < 0)
            throw new IllegalArgumentException();

        BigDecimal bd = BigDecimal.valueOf(d);
        bd = bd.setScale(decimalPlace, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Returns the text after the first occurrence of delimiter. A null or empty str is returned
     * unchanged. A null or missing delimiter returns defaultValue, or an empty string when that is
     * null. Example: substringAfter("a:b:c", ":", "") gives b:c.
     */
    public static String substringAfter(String str, String delimiter, String defaultValue) {
        if (TextUtils.isEmpty(str))
            return str;
        if (delimiter == null) {
            if (defaultValue == null)
                return "";
            else
                return defaultValue;
        }
        int index = str.indexOf(delimiter);
        if (index == -1) {
            if (defaultValue == null)
                return "";
            else
                return defaultValue;
        }
        return str.substring(index + delimiter.length());
    }

    /**
     * Maps an absolute path, or a document id such as primary:Movies/x, to its path relative to
     * the storage volume. Absolute paths are checked in order: internal shared storage, the app
     * data dir, a /storage/<id>/ path, then the detected card root. Example:
     * /storage/emulated/0/Movies/Kids under that external root gives Movies/Kids, and
     * /storage/1A2B-3C4D/Movies gives Movies. A path that matches none of these gives an empty
     * string. getDataDir needs API 24.
     */
    public static String getRelativeSdPath(Context context, String str) {
        String str2 = "";
        if (str.startsWith("/")) {
            String absolutePath = context.getDataDir().getPath();
            String absolutePath2 = Environment.getExternalStorageDirectory().getAbsolutePath();

            if (str.startsWith(absolutePath2)) {
                str2 = substringAfter(str, absolutePath2, null);
            }
            else if (str.startsWith(absolutePath))
                str2 = substringAfter(str, absolutePath, null);
            else if (str.matches(sdCardPathPattern))
                str2 = substringAfter(substringAfter(str, "/storage/", ""), "/", "");
            else if (isOnSdCard(context, str))
                str2 = substringAfter(str, getSdCardPath(context), null);
        } else
            str2 = substringAfter(str, ":", "");

        // The leading slash is removed so the result can be appended after an encoded colon in
        // showTreeAccessDialog.
        if (str2.startsWith("/"))
            str2 = str2.substring(1);

        return str2;
    }

    /**
     * Uses the built-in table first and Android's MimeTypeMap second, and falls back to
     * application/octet-stream. Example: clip.MKV gives video/x-matroska, and page.html gives
     * text/html, the first of its two entries.
     */
    public static String getMimeType(String str) {
        List<String> mimeTypesForPath = getMimeTypesForPath(str);
        if (mimeTypesForPath != null && mimeTypesForPath.size() >= 1) {
            return mimeTypesForPath.get(0);
        }
        return "application/octet-stream";
    }

    /**
     * Returns an empty list, not null, when neither source knows the extension. getFileExtension
     * returns null for a name without a dot, and a HashMap lookup on a null key simply misses.
     */
    private static List<String> getMimeTypesForPath(String str) {
        String fileExtension = getFileExtension(str);
        List<String> list = mimeTypes.get(fileExtension);
        if (list != null && list.size() > 0) {
            return list;
        }
        String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
        if (mimeTypeFromExtension != null) {
            return Collections.singletonList(mimeTypeFromExtension);
        }
        return new ArrayList<>();
    }

    /**
     * Example: A/B/c.mp4 splits into three parts, so A is found and the call repeats with B/c.mp4,
     * which finds B and looks up targetName there.
     */
    private static DocumentFile findNestedDocument(Context context, DocumentFile parentDocument, String relativePath, String targetName) {
        // Goes down one folder per call; the last path segment is looked up as targetName
        String[] folderNames = relativePath.split("/");
        DocumentFile currentFolder = findChildDocument(context, parentDocument.getUri(), folderNames[0]);

        if (currentFolder != null) {
            if (folderNames.length > 2) {
                // Removing folderNames[0] plus a slash shortens the path by one level for the next
                // call.
                return findNestedDocument(context, currentFolder, relativePath.replace(folderNames[0] + "/", ""), targetName);
            }
            return findChildDocument(context, currentFolder.getUri(), targetName);
        }

        return null;
    }

    /**
     * Lists the children of the document pa through the tree's children URI and returns the first
     * row whose display name contains the given text, as a single-document DocumentFile. Matching
     * is by substring in the provider's row order, so a sibling whose name includes the text can
     * be returned first. A null cursor or any provider failure is printed and gives null. An
     * opened cursor is closed in finally.
     */
    public static DocumentFile findChildDocument(Context context, Uri pa, String contains) {
        ContentResolver resolver = context.getContentResolver();
        pa.getPathSegments();
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(pa, DocumentsContract.getDocumentId(pa));

        Cursor c = null;
        try {
            c = resolver.query(childrenUri, new String[]{
                    DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                    DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                    DocumentsContract.Document.COLUMN_MIME_TYPE,
                    DocumentsContract.Document.COLUMN_LAST_MODIFIED,
                    DocumentsContract.Document.COLUMN_SUMMARY
            }, "_display_name LIKE '?%'",new String[] {contains}, null);
            // On an empty cursor, moveToFirst leaves it after the last row, so the loop does not
            // run and null is returned.
            c.moveToFirst();
            while (!c.isAfterLast()) {

                String name = c.getString(1);

                String member = c.getString(2);
                long date = c.getLong(3);
                String summary = c.getString(4);

                if(name.contains(contains)){

                    DocumentFile document = DocumentFile.fromSingleUri(
                            context , DocumentsContract.buildDocumentUriUsingTree(pa, c.getString(0)));

                    return document;
                }
                c.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return null;
    }


    // Deletes every video/audio child document of the tree and logs each result
    public static void logMediaInTree(Context context, Uri pa) {
        // Only direct children are listed. A folder's MIME type is the directory type, so
        // subfolders and their contents stay, as do files that are neither video nor audio. Each
        // delete result goes only to the log, so callers cannot see per-file failures.
        ContentResolver resolver = context.getContentResolver();
        pa.getPathSegments();
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(pa, DocumentsContract.getDocumentId(pa));

        Cursor c = null;
        try {
            c = resolver.query(childrenUri, new String[]{
                    DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                    DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                    DocumentsContract.Document.COLUMN_MIME_TYPE,
                    DocumentsContract.Document.COLUMN_LAST_MODIFIED,
                    DocumentsContract.Document.COLUMN_SUMMARY
            }, null, null, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {

                String name = c.getString(1);

                String member = c.getString(2);
                long date = c.getLong(3);
                String summary = c.getString(4);
                if (member.contains("video") || member.contains("audio")){
                    DocumentFile document = DocumentFile.fromSingleUri(
                            context , DocumentsContract.buildDocumentUriUsingTree(pa, c.getString(0)));
                    Log.e("MEDIA_TREE", "" + document.delete());
                }

                c.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
    }

    /**
     * Returns the folder part after the colon of a tree document id: primary:Movies/Kids gives
     * Movies/Kids. primary: splits to a single element, because split drops trailing empty
     * strings, and gives the separator.
     */
    @TargetApi(21)
    private static String getTreeRootPath(Uri uri) {
        String str = DocumentsContract.getTreeDocumentId(uri);
        String[] split = str.split(":");
        if (split.length < 2) {
            return File.separator;
        }
        String str2 = split[1];
        if (str2 != null) {
            return str2;
        }
        return File.separator;
    }

    /**
     * Lower-cased text after the last dot, so archive.tar.gz gives gz. A dot at index 0, as in
     * .nomedia, or no dot at all gives null.
     */
    public static String getFileExtension(String str) {
        int lastIndexOf = str.lastIndexOf('.');
        if (lastIndexOf > 0) {
            return str.substring(lastIndexOf + 1).toLowerCase();
        }
        return null;
    }

    /**
     * Uses Files.size on Android 8 and later and falls back to File.length on an IOException;
     * File.length returns 0 for a missing file and does not throw.
     */
    public static long getFileSize(String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Path pathObj = Paths.get(path);
            try {
                return Files.size(pathObj);
            } catch (IOException e) {
                return new File(path).length();
            }
        } else {
            return new File(path).length();
        }
    }

    /**
     * Deletes the given media items and sets isDeleteFromDevice on each one removed. The list must
     * be non-empty: its first element is read before anything else, and that first path alone
     * decides whether the whole list takes the SD card route. On the card, each item is deleted
     * through the stored tree and the last item's result is returned. Android 11 and later hand
     * off to deleteMediaStoreEntries, and older systems use java.io.File with MediaStore cleanup.
     */
    public static ActionMessageObject deleteMediaFiles(Context context, List<Media> list) {
        File file = new File(list.get(0).getPath());

        if (context == null) {
            return new ActionMessageObject(false, "Context is NULL");
        }
            /* check for sdcard permission */
        boolean isOnSdCard = isOnSdCard(context, file.getPath());

        if (isOnSdCard) {
            if (hasSdCardAccess(context)) {
                ActionMessageObject resultMsg = null;

                // Every item is tried; a failing item does not stop the loop.
                for (Media l : list) {
                    resultMsg = deleteFileOnSdCard(context, new File(l.getPath()));
                    if (resultMsg.isSuccess()) {
                        l.isDeleteFromDevice = true;
                    }
                }

                return resultMsg;
            } else {
                return new ActionMessageObject(false, context.getString(R.string.msg_need_sdcard_access_permission));
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return deleteMediaStoreEntries(context, list);
        }

        try {
            boolean result = false;
            for (Media l : list) {
                File mediaFile = new File(l.getPath());
                if (mediaFile.isDirectory()) {
                    l.isDeleteFromDevice = deleteDirectory(context, mediaFile).isSuccess();
                    continue;
                }
                // A file that is already gone is skipped with result false. For an existing file
                // the condition is false without calling delete, so it goes straight to
                // MediaStoreUtils.deleteFileByPath and is then flagged.
                if (!mediaFile.exists() && !mediaFile.delete()) {
                    result = false;
                    continue;
                }
                MediaStoreUtils.deleteFileByPath(context, mediaFile.getAbsolutePath());
                l.isDeleteFromDevice = true;
                result = true;
            }
            // result holds the outcome of the last non-directory item, so the message reflects
            // that item; directories only set their own flags.
            return result ? new ActionMessageObject(true, context.getString(R.string.lbl_delete_file_success)) : new ActionMessageObject(false, context.getString(R.string.lbl_delete_file_failed));
        } catch (Exception unused) {
            return new ActionMessageObject(false, context.getString(R.string.lbl_delete_file_failed));
        }
    }

    /**
     * Walks the stored tree from its root along the path after the card name; empty segments from
     * doubled or edge slashes are skipped. Success only when DocumentFile.delete returns true, after which
     * the MediaStore row is removed too.
     */
    private static ActionMessageObject deleteFileOnSdCard(Context context, File file) {
        // The walk starts at the stored tree's root, so the path after the card name lines up only
        // when the stored tree is the card root. Example: /storage/1A2B-3C4D/Movies/a.mp4 is
        // reached by finding Movies, then a.mp4.
        try {
            DebugLog.loge("Path: " + file.getPath());
            Uri parse = Uri.parse(SharedPreference.getString(context, "com.quateren.videoplayerTREE_URI", ""));
            DocumentFile document = DocumentFile.fromTreeUri(context, parse);
            String pathAfterSdCard = getPathAfterSdCard(context, file.getPath());
            if (!pathAfterSdCard.isEmpty()) {
                String[] split = pathAfterSdCard.trim().split("\\/");
                for (String str2 : split) {
                    if (!str2.isEmpty()) {
                        document = document.findFile(str2);
                        if (document == null) {
                            return new ActionMessageObject(false, context.getString(R.string.msg_file_do_not_exist));
                        }
                    }
                }
                DebugLog.loge("Delete: " + split.length);
            }
            if (document != null && document.delete()) {
                DebugLog.loge("need Remove file in SDCard : " + document.getUri().toString());
                // Once the document is gone, the MediaStore row for the same java.io.File path is
                // removed as well.
                FileUtils.deleteFileInSDCardFromMediaStore(context.getContentResolver(), file);
                return new ActionMessageObject(true, context.getString(R.string.lbl_delete_file_success));
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
        return new ActionMessageObject(false, context.getString(R.string.lbl_delete_file_failed));
    }

    /**
     * Deletes only the direct, non-folder children that isVideoFile recognizes, and removes each
     * MediaStore row only after its file delete succeeded. The public Download folder is then
     * reported as a failure and kept. If anything is left, including other files and subfolders,
     * success is reported and the folder is kept; an empty folder is itself deleted. For a path
     * that is not a readable folder, listFiles returns null, and the resulting exception is caught
     * as a failure.
     */
    private static ActionMessageObject deleteDirectory(Context context, File directory) {
        try {
            if (directory.exists()) {
                File[] fileArray = directory.listFiles();
                for (int i = 0; i < fileArray.length; i++) {
                    if (!fileArray[i].isDirectory() && isVideoFile(fileArray[i].getAbsolutePath())) {
                        if (fileArray[i].delete()) {
                            MediaStoreUtils.deleteFileByPath(context, fileArray[i].getAbsolutePath());
                        }
                    }
                }

                // The comparison is by string, so it matches only this exact spelling of the
                // Download path.
                if (directory.getPath().equals(Environment.getExternalStorageDirectory() + "/Download")) {
                    return new ActionMessageObject(false, context.getString(R.string.lbl_delete_file_failed));
                }

                // listFiles is read again after the deletions, so the count reflects what is left.
                if (directory.listFiles().length > 0) {
                    return new ActionMessageObject(true, context.getString(R.string.lbl_delete_file_success));
                } else if (directory.listFiles().length == 0 && directory.delete()) {
                    return new ActionMessageObject(true, context.getString(R.string.lbl_delete_file_success));
                }
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
        return new ActionMessageObject(false, context.getString(R.string.lbl_delete_file_failed));
    }

    /**
     * Deletion through MediaStore on Android 11 and later. Folders are expanded into their video
     * and song items, and each item becomes a content URI from its cursor id: in the audio table
     * for songs, in the video table otherwise. A direct delete is tried first. On
     * SecurityException a system confirmation is requested and the calling thread waits for it, so
     * this must not run on the main thread, and the context must be a BaseActivity.
     */
    public static ActionMessageObject deleteMediaStoreEntries(Context context, List<Media> list) {
        List<Media> mediaList = new ArrayList<>();

        // Expand Folders into Media items
        for (Media item : list) {
            if (item instanceof Folder) {
                // The folder's items take its place, so the folder itself gets no URI.
                mediaList.addAll(item.getVideoList());
                mediaList.addAll(item.getSongList());
            } else {
                mediaList.add(item);
            }
        }

        int length = mediaList.size();
        List<Uri> uriList = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            Media media = mediaList.get(i);
            String itemPath = media.getPath();
            if (!media.isSong()) {
                uriList.add(ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri("external"), media.getCursorId()));
            } else {
                uriList.add(ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUri("external"), media.getCursorId()));
            }
        }
        // An empty list, or folders with no media, produce no URIs and fail before any delete.
        if (uriList.size() <= 0) {
            return new ActionMessageObject(false, context.getString(R.string.lbl_delete_file_failed));
        }
        final ContentResolver contentResolver = context.getContentResolver();
        PendingIntent createDeleteRequest = null;
        try {
            for (Uri localUri : uriList) {
                // URIs are deleted in turn. The first SecurityException jumps to the catch; rows
                // deleted before it stay deleted, and the request built there covers every URI,
                // those included.
                contentResolver.delete(localUri, null, null);
            }
            for (Media item : list) {
                item.isDeleteFromDevice = true;
            }
            return new ActionMessageObject(true, context.getString(R.string.lbl_delete_file_success));
        } catch (SecurityException e) {
            // On Android 11 and later, one delete request covers every URI at once; on Android 10,
            // only a RecoverableSecurityException carries a user action to retry.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ArrayList arrayList = new ArrayList();
                arrayList.addAll(uriList);
                createDeleteRequest = MediaStore.createDeleteRequest(contentResolver, arrayList);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && (e instanceof RecoverableSecurityException)) {
                RecoverableSecurityException recoverableSecurityException = (RecoverableSecurityException) e;
                createDeleteRequest = SecurityUtils.getUserAction(recoverableSecurityException).getActionIntent();
            }
            if (createDeleteRequest != null) {
                IntentSender intentSender = createDeleteRequest.getIntentSender();
                // The pending intent is wrapped as an IntentSenderRequest so the activity can
                // launch it through the activity-result API.
                final IntentSenderRequest build = new IntentSenderRequest.Builder(intentSender).build();

                // Dùng BaseActivity.requestStoragePermission để nhận xác nhận
                final BaseActivity activity = (BaseActivity) context;
                // Direct mode: onResult only turns the user's answer into a success or failure
                // message and releases the waiting thread.
                final PendingOperation operation = new PendingOperation(activity);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The request is launched on the UI thread while this thread waits below.
                        activity.requestStoragePermission(build, operation);
                    }
                });

                // Blocks until notifyCompletion runs on this operation.
                operation.awaitCompletion();

                // Only the original items, including folders, are flagged here, as on the
                // direct-delete path above.
                if (operation.getResult().isSuccess()) {
                    for (Media item : list) {
                        item.isDeleteFromDevice = true;
                    }
                }

                return operation.getResult();
            }
            return new ActionMessageObject(false, context.getString(R.string.lbl_delete_file_failed));
        }
    }

    /**
     * Deletes a file or folder through a granted folder URI. As in renameFileWithCallback, the
     * Download folder and its direct children are refused and the context must be a BaseActivity.
     * A missing grant shows the access dialog. The first call then waits on the operation, so it
     * must run off the main thread, while a retry shows the dialog again and returns a failure
     * with a null message.
     */
    public static ActionMessageObject deleteFileOrFolder(Context context, File file, PendingOperation pendingOperation) {
        Uri rootUri = findAccessUriForPath(context, file.getAbsolutePath());

        boolean isDownloadDir = file.getAbsolutePath().equals(downloadDirectory) ||
                               file.getParentFile().getAbsolutePath().equals(downloadDirectory);

        if (isDownloadDir) {
            ((BaseActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MediaUtils.showToastRes(context, R.string.tree_folder_download);
                }
            });
            return new ActionMessageObject(false, context.getString(R.string.tree_folder_download));
        }

        if (rootUri == null) {
            // Tạo PendingOperation cho việc xóa file/folder
            final PendingOperation operation = pendingOperation != null
                    ? pendingOperation
                    : new PendingOperation(context, true, file.getAbsolutePath());

            if (pendingOperation == null) {
                // Lần đầu: show dialog và chờ kết quả
                final BaseActivity activity = (BaseActivity) context;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTreeAccessDialog(activity, file, operation);
                    }
                });
                operation.awaitCompletion();
                return operation.getResult();
            } else {
                // Đã có operation: show lại dialog và trả về kết quả chưa có message
                final BaseActivity activity = (BaseActivity) context;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTreeAccessDialog(activity, file, operation);
                    }
                });
                return new ActionMessageObject(false, null);
            }
        }

        DocumentFile documentFile = DocumentFile.fromTreeUri(context, rootUri);
        // Same derivation as in renameFileWithCallback: the text after the encoded colon of the
        // granted URI locates the file below that folder.
        String relativePath = getRelativePathOnSdCard(context, file.getAbsolutePath(), rootUri.toString().split("%3A")[1]);

        // Navigate đến document file (hỗ trợ folder lồng nhau)
        DocumentFile targetDocument = null;
        if (relativePath != null && relativePath.contains("/")) {
            // File nằm trong subfolder
            targetDocument = findNestedDocument(context, documentFile, relativePath, file.getName());
        } else {
            // File ở trên cùng folder chính
            DocumentFile childDocument = findChildDocument(context, documentFile.getUri(), file.getName());
            targetDocument = childDocument;
        }

        // For a file, a missing document and a false delete both report failure.
        if (!file.isDirectory()) {
            boolean fileDeleted = (targetDocument != null) && targetDocument.delete();
            if (fileDeleted) {
                return new ActionMessageObject(true, context.getString(R.string.lbl_delete_file_success));
            }
            return new ActionMessageObject(false, context.getString(R.string.lbl_delete_file_failed));
        } else {
            if (file.exists()) {

                // First removes the folder's media children through the tree, then drops
                // MediaStore rows for direct children whose extensions mark them as video or
                // audio.
                logMediaInTree(context, targetDocument.getUri());
                File[] fileArray = file.listFiles();
                for (int i = 0; i < fileArray.length; i++) {
                    if (!fileArray[i].isDirectory()) {
                        String child = fileArray[i].getAbsolutePath();
                        if (isVideoFile(child) || isAudioFile(child))
                            MediaStoreUtils.deleteFileByPath(context, child);
                    }
                }

                // The folder itself is deleted only when nothing is left in it; a folder still
                // holding other files is reported as a success and kept.
                if (file.listFiles().length > 0) {
                    return new ActionMessageObject(true, context.getString(R.string.lbl_delete_file_success));
                } else if (file.listFiles().length == 0 && targetDocument.delete()) {
                    return new ActionMessageObject(true, context.getString(R.string.lbl_delete_file_success));
                } else {
                    return new ActionMessageObject(false, context.getString(R.string.lbl_delete_file_failed));
                }
            }
        }

        return new ActionMessageObject(false, null);
    }

    /**
     * Turns a tree URI into a file-system path: the volume id is resolved to its mount point, the
     * tree's folder is appended, and trailing separators are removed from both. Example: tree id
     * 1A2B-3C4D:Movies on a volume mounted at /storage/1A2B-3C4D gives /storage/1A2B-3C4D/Movies;
     * a tree at the volume root gives the mount point alone. An unknown volume gives the separator
     * alone, and a null URI gives null.
     */
    public static String getVolumePathForUri(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        String volumeId = getVolumeId(uri);
        String storageVolumePath = getStorageVolumePath(volumeId, context);
        if (storageVolumePath == null) {
            return File.separator;
        }
        if (storageVolumePath.endsWith(File.separator)) {
            storageVolumePath = storageVolumePath.substring(0, storageVolumePath.length() - 1);
        }
        String treeRootPath = getTreeRootPath(uri);
        if (treeRootPath.endsWith(File.separator)) {
            treeRootPath = treeRootPath.substring(0, treeRootPath.length() - 1);
        }
        if (treeRootPath.length() <= 0) {
            return storageVolumePath;
        }
        if (treeRootPath.startsWith(File.separator)) {
            return storageVolumePath + treeRootPath;
        }
        return storageVolumePath + File.separator + treeRootPath;
    }

    /**
     * Asks MimeTypeMap only. With no mapping, the result is video/ plus the extension, so clip.xyz
     * gives video/xyz, and a name without an extension gives video/null through string
     * concatenation.
     */
    public static String guessMimeType(String path) {
        MimeTypeMap singleton = MimeTypeMap.getSingleton();
        String fileExtension = getFileExtension(path);
        String str2 = null;
        if (fileExtension != null) {
            str2 = singleton.getMimeTypeFromExtension(fileExtension);
        }
        if (TextUtils.isEmpty(str2)) {
            return "video/" + fileExtension;
        }

        return str2;
    }

    /**
     * Extension lists with the leading dot, compared against lower-cased names.
     * documentExtensions, imageExtensions and videoExtensions back isDocumentFile, isImageFile and
     * isCommonVideoFile.
     */
    public interface FileExtensions {
        String[] documentExtensions = new String[]{".doc", ".docx", ".xls", ".xlsx", ".pdf", ".txt", ".xml"};
        String[] imageExtensions = new String[]{".png", ".jpg", ".jpeg", ".gif", ".PNG", ".JPG", ".JPEG"};
        String[] videoExtensions = new String[]{".ts", ".3gp", ".wmv", ".mkv", ".mov", ".mp4"};
        String[] audioExtensions = new String[]{
                ".aa", ".aax", ".aiff", ".ape", ".ra",
                ".rm", ".tta", ".vox", ".wav", ".aac",
                ".arm", ".amr", ".ogg", ".mp3", ".sln", ".3gp", ".flac", ".wav", ".m4a", ".3gpp", ".act", ".aiff"
        };
        String[] archiveExtensions = new String[]{".rar", ".zip", ".jar"};
    }

    /**
     * Finds the removable card root and records its last path segment as SDCARD_NAME, which
     * getPathAfterSdCard reads. A known mount point from findSecondaryStoragePath comes first.
     * Otherwise each app external files dir after the first is cut at /Android/data/ to get its
     * volume root. Example: /storage/1A2B-3C4D/Android/data/app/files gives /storage/1A2B-3C4D and
     * the name 1A2B-3C4D. Returns null when no candidate passes, or on any exception.
     */
    public static String getSdCardPath(Context context) {
        String path;
        try {
            path = findSecondaryStoragePath(context);
            // An empty string, not null, means the search by fixed names found nothing.
            if (path.isEmpty()) {
                File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(context, Environment.MEDIA_MOUNTED);
                for (int i = 0; i < externalFilesDirs.length; i++) {
                    DebugLog.logi("path: " + externalFilesDirs[i]);
                }
                // At least two dirs are needed, because the first entry of getExternalFilesDirs is
                // on primary shared storage.
                if (externalFilesDirs.length >= 2) {
                    for (int i = 1; i < externalFilesDirs.length; i++) {
                        File file = externalFilesDirs[i];
                        if (file != null) {
                            path = file.getPath();
                            int indexOf = path.indexOf("/Android/data/");
                            // indexOf is -1 when the dir has no /Android/data/ part; substring
                            // then throws, and the outer catch turns that into null.
                            String substring = path.substring(0, indexOf);
                            DebugLog.logi("SD Card Path: " + substring);
                            // A root whose File.length() is 0 is skipped, and the next dir is
                            // tried.
                            if (new File(substring).length() == 0) {
                                continue;
                            }
                            try {
                                String[] split = substring.split("\\/");
                                SharedPreference.setString(context, "SDCARD_NAME", split[split.length - 1]);
                                DebugLog.logi("SD Card Name: " + split[split.length - 1]);
                            } catch (Exception unused) {
                            }
                            return path.substring(0, indexOf);
                        }
                    }
                    return null;
                }
                return null;
            }
            DebugLog.logi("SD Card Path: " + path);
            // The same zero-length test applies to a mount point found by name.
            if (new File(path).length() == 0) {
                return null;
            }
        } catch (Exception unused) {
            return null;
        }
        try {
            String[] split2 = path.split("\\/");
            SharedPreference.setString(context, "SDCARD_NAME", split2[split2.length - 1]);
            DebugLog.logi("SD Card Name: " + split2[split2.length - 1]);
        } catch (Exception unused2) {
        }
        return path;
    }

    /**
     * Returns an intent for picking one image. On Android 10 and later it is ACTION_OPEN_DOCUMENT
     * limited to openable images, with a persistable read grant and the internal images URI as the
     * starting place. Below that, ACTION_PICK on the external images table is used when some
     * activity resolves it; otherwise the generic chooser is returned.
     */
    public static Intent createMediaPickerIntent(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            StorageVolume primaryStorageVolume = storageManager.getPrimaryStorageVolume();
            Intent createOpenDocumentTreeIntent = primaryStorageVolume.createOpenDocumentTreeIntent();
            Uri parsed = (Uri) createOpenDocumentTreeIntent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
            String fullTreeUri = parsed.toString();
            Uri fromLoc = Uri.parse(fullTreeUri.replace("/root/", "/document/") + "%3ARecent");
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
            intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
            intent.putExtra("android.content.extra.FANCY", true);
            intent.putExtra("android.content.extra.SHOW_FILESIZE", true);
            return intent;
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            if (isIntentResolvable(context, intent)) {
                return intent;
            }
            return createImagePickerIntent(context);
        }
    }

    /**
     * Looks for a card mount point by name: the SECONDARY_STORAGE environment variable first, then
     * 19 fixed candidates in order, returning the first that exists. On devices whose info string
     * from UtilsLib contains the checked marker, /storage/sdcard1 is passed over. Returns an empty
     * string when nothing exists.
     */
    private static String findSecondaryStoragePath(Context context) {
        try {
            File file = new File(System.getenv("SECONDARY_STORAGE") == null ? "" : System.getenv("SECONDARY_STORAGE"));
            if (file.exists()) {
                return file.getAbsolutePath();
            }
            String[] strArr = {
                    "/storage/sdcard1",
                    "/storage/extsdcard",
                    "/storage/sdcard0/external_sdcard",
                    "/mnt/extsdcard",
                    "/mnt/sdcard/external_sd",
                    "/mnt/external_sd",
                    "/mnt/media_rw/sdcard1",
                    "/removable/microsd",
                    "/mnt/emmc",
                    "/storage/external_SD",
                    "/storage/ext_sd",
                    "/storage/removable/sdcard1",
                    "/data/sdext",
                    "/data/sdext2",
                    "/data/sdext3",
                    "/data/sdext4",
                    "/sdcard1",
                    "/sdcard2",
                    "/storage/microsd"
            };
            // The bound 19 is the length of strArr. A failed check on one candidate is logged and
            // the scan goes on.
            for (int i = 0; i < 19; i++) {
                try {
                    File file2 = new File(strArr[i]);
                    if (file2.exists()) {
                        if (!UtilsLib.getInfoDevices(context).contains("P01Y") || !file2.getPath().contains("/storage/sdcard1")) {
                            return file2.getAbsolutePath();
                        }
                    }
                } catch (Exception e) {
                    DebugLog.loge(e);
                }
            }
        } catch (Exception unused) {
        }
        return "";
    }

    /**
     * Reads width and height from the file's metadata. A missing key makes Integer.valueOf throw,
     * and any failure gives null. The retriever is released in finally, and errors from release
     * are ignored.
     */
    public static Pair<Integer, Integer> getVideoDimensions(String videoPath) {
        Pair<Integer, Integer> dimension = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            int width = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            dimension = new Pair(width, height);
        } catch (Exception ex) {
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
        return dimension;
    }

    /**
     * Last path segment of the detected card root, for example 1A2B-3C4D for /storage/1A2B-3C4D.
     * getSdCardPath can return null, and new File(null) throws NullPointerException, so this needs
     * a card to be present.
     */
    public static String getSdCardName(Context context) {
        String sdCardPath = getSdCardPath(context);
        File file = new File(sdCardPath);
        return file.getName();
    }

    /**
     * Returns the part of path str after the folder text str2, without a leading slash. str2 is
     * tried as given, then with %2F decoded to slashes. Example: granted folder Movies%2FKids and
     * path /storage/emulated/0/Movies/Kids/a.mp4 give a.mp4. Returns null when str2 is not found,
     * or on an exception.
     */
    private static String getRelativePathOnSdCard(Context context, String str, String str2) {
        try {
            int indexOf = str.indexOf(str2);
            if (indexOf == -1) {
                str2 = str2.replaceAll("%2F", "/");
                indexOf = str.indexOf(str2);
            }
            if (indexOf == -1) {
                return null;
            }
            String str3 = "";
            try {
                str3 = str.substring(indexOf + str2.length()).trim();
            } catch (Exception e) {
                DebugLog.loge(e);
            }
            if (str3.length() > 0 && str3.startsWith("/")) {
                str3 = str3.substring(1).trim();
            }
            return str3;
        } catch (Exception e2) {
            DebugLog.loge(e2);
            return null;
        }
    }

    /**
     * True only on Android 11 and later, and only when the app holds the manage-all-files
     * permission.
     */
    public final static boolean hasAllFilesAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager())
                return true;
        }
        return false;
    }

    /**
     * Same result as formatFileSize.
     */
    public static String readableFileSize(long size) {
        return formatFileSize(size);
    }

    /**
     * Hand-off between a worker thread that waits and the UI callbacks that finish an access
     * request. It has three modes: rename (new name plus target path), delete (isFolder with
     * target path), and direct mode for a system confirmation. The worker calls awaitCompletion;
     * the UI side calls onResult or setConfirmed, and both end in notifyCompletion.
     */
    public static class PendingOperation {
        /**
         * Guarded by this object's monitor: written in notifyCompletion and read in
         * awaitCompletion, which are both synchronized.
         */
        private boolean done;
        Context context;
        ActionMessageObject result;
        String path;         // File name (for rename)
        String targetPath;   // File path (for delete or rename target)
        boolean isFolder;
        boolean directMode;

        /**
         * Rename mode: the new name is kept in path and the file to rename in targetPath.
         */
        public PendingOperation(Context context, String newName, String targetPath) {
            this.done = false;
            this.context = context;
            this.path = newName;
            this.targetPath = targetPath;
        }

        /**
         * Delete mode: when isFolder is true, onResult retries through deleteFileOrFolder.
         */
        public PendingOperation(Context context, boolean isFolder, String targetPath) {
            this.done = false;
            this.context = context;
            this.isFolder = isFolder;
            this.targetPath = targetPath;
        }

        /**
         * Direct mode for deleteMediaStoreEntries; onResult only records the answer.
         */
        public PendingOperation(Context context) {
            this.done = false;
            this.context = context;
            this.directMode = true;
        }

        /**
         * Sets done and wakes one waiter. The loop in awaitCompletion checks done before waiting,
         * so a notify sent before the wait starts is not lost.
         */
        public synchronized void notifyCompletion() {
            this.done = true;
            this.notify();
        }

        /**
         * Outside direct mode, a granted request retries the original operation with this same
         * object. If the grant still does not cover the path, the dialog is shown again and the
         * retry returns a failure with a null message. That result is not stored, and the waiter
         * keeps waiting. A denied request stores a failure message matching the mode and releases
         * the waiter.
         */
        public void onResult(boolean granted) {
            if (directMode) {
                if (granted) {
                    this.result = new ActionMessageObject(true, this.context.getString(R.string.lbl_delete_file_success));
                } else {
                    this.result = new ActionMessageObject(false, this.context.getString(R.string.lbl_delete_file_failed));
                }
                notifyCompletion();
                return;
            }
            if (granted) {
                ActionMessageObject result;
                if (isFolder) {
                    result = MediaFileUtils.deleteFileOrFolder(context, new File(targetPath), PendingOperation.this);
                } else {
                    result = MediaFileUtils.renameFileWithCallback(context, path, targetPath, PendingOperation.this);
                }

                if (result.getMessage() != null || result.isSuccess()) {
                    this.result = result;
                    notifyCompletion();
                }
            } else {
                if (isFolder) {
                    this.result = new ActionMessageObject(false, this.context.getString(R.string.lbl_delete_file_failed));
                } else {
                    this.result = new ActionMessageObject(false, this.context.getString(R.string.lbl_rename_file_failed));
                }
                notifyCompletion();
            }
        }

        /**
         * Stores the flag and releases the waiter without setting a result, so getResult returns
         * whatever was stored before, which may be null.
         */
        public void setConfirmed(boolean confirmed) {
            this.confirmed = confirmed;
            this.notifyCompletion();
        }

        private boolean confirmed;

        /**
         * Blocks the calling thread until done is set. An interrupt is printed and the wait
         * resumes, so interrupts do not end it.
         */
        public synchronized void awaitCompletion() {
            while (!this.done) {
                try {
                    this.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Null until a result has been stored by onResult.
         */
        public ActionMessageObject getResult() {
            return result;
        }
    }
}
