/*
 * Stand-in for Android's media provider (authority "media"), which belongs to the host and which
 * Robolectric does not have. It indexes the files on external storage into an in-memory table each
 * time it is asked, so queries see what is on storage now, and answers MediaStore's video, audio,
 * images and files URIs with SQL over that table. Durations are read from the files themselves
 * (MP4/3GP 'mvhd' box, WAV header). Deleting a row deletes its file, as on a device.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MediaProvider extends ContentProvider {
    public static final String AUTHORITY = "media";

    static final List<String> VIDEO = Arrays.asList("mp4", "m4v", "3gp", "mkv", "webm", "avi", "mov", "flv", "ts", "wmv");
    static final List<String> AUDIO = Arrays.asList("mp3", "wav", "m4a", "aac", "ogg", "flac", "opus", "amr", "wma");
    static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");

    private static final String COLUMNS = "_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
            + " mime_type TEXT, media_type INTEGER, duration INTEGER, _size INTEGER, date_added INTEGER,"
            + " date_modified INTEGER, album TEXT, artist TEXT, album_id INTEGER, artist_id INTEGER,"
            + " track INTEGER, year INTEGER, bucket_id INTEGER, bucket_display_name TEXT,"
            + " relative_path TEXT, width INTEGER, height INTEGER, resolution TEXT, is_pending INTEGER";

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The kind of media a URI asks for: video, audio, images, or every file. */
    static String kind(Uri uri) {
        List<String> segments = uri.getPathSegments();
        for (String s : segments) {
            if (s.equals("video") || s.equals("audio") || s.equals("images")) return s;
        }
        return "file";
    }

    static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    static int mediaType(String ext) {
        if (IMAGE.contains(ext)) return 1;
        if (AUDIO.contains(ext)) return 2;
        if (VIDEO.contains(ext)) return 3;
        return 0;
    }

    static String mimeType(String ext) {
        switch (mediaType(ext)) {
            case 1: return "image/" + (ext.equals("jpg") ? "jpeg" : ext);
            case 2: return "audio/" + (ext.equals("mp3") ? "mpeg" : ext);
            case 3: return "video/" + (ext.equals("3gp") ? "3gpp" : ext.equals("mkv") ? "x-matroska" : ext);
            default: return "application/octet-stream";
        }
    }

    /** Reads the playing time in milliseconds from the file's own header; 0 when it has none. */
    public static long durationOf(File file) {
        String ext = extension(file.getName());
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            if (ext.equals("wav")) return wavDuration(in);
            return mp4Duration(in, 0, in.length());
        } catch (Exception e) {
            return 0;
        }
    }

    private static long wavDuration(RandomAccessFile in) throws Exception {
        byte[] h = new byte[44];
        in.readFully(h);
        if (h[0] != 'R' || h[8] != 'W') return 0;
        long byteRate = (h[28] & 0xff) | (h[29] & 0xff) << 8 | (h[30] & 0xff) << 16 | (long) (h[31] & 0xff) << 24;
        long dataSize = in.length() - 44;
        return byteRate == 0 ? 0 : dataSize * 1000 / byteRate;
    }

    /** Walks the ISO base media boxes down to moov/mvhd and converts its duration to ms. */
    private static long mp4Duration(RandomAccessFile in, long start, long end) throws Exception {
        long pos = start;
        while (pos + 8 <= end) {
            in.seek(pos);
            long size = in.readInt() & 0xffffffffL;
            byte[] type = new byte[4];
            in.readFully(type);
            String name = new String(type, "ISO-8859-1");
            int header = 8;
            if (size == 1) { size = in.readLong(); header = 16; }
            if (size == 0) size = end - pos;
            if (size < header) return 0;
            if (name.equals("moov")) return mp4Duration(in, pos + header, pos + size);
            if (name.equals("mvhd")) {
                int version = in.readUnsignedByte();
                in.skipBytes(3);
                long timescale, duration;
                if (version == 1) {
                    in.skipBytes(16);
                    timescale = in.readInt() & 0xffffffffL;
                    duration = in.readLong();
                } else {
                    in.skipBytes(8);
                    timescale = in.readInt() & 0xffffffffL;
                    duration = in.readInt() & 0xffffffffL;
                }
                return timescale == 0 ? 0 : duration * 1000 / timescale;
            }
            pos += size;
        }
        return 0;
    }

    /** Builds the table of what is on storage now; ids are stable for a path's position. */
    private SQLiteDatabase index() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (" + COLUMNS + ")");
        File root = Environment.getExternalStorageDirectory();
        walk(db, root, root);
        return db;
    }

    private void walk(SQLiteDatabase db, File root, File dir) {
        File[] children = dir.listFiles();
        if (children == null) return;
        Arrays.sort(children);
        for (File f : children) {
            if (f.isDirectory()) {
                walk(db, root, f);
                continue;
            }
            String ext = extension(f.getName());
            ContentValues v = new ContentValues();
            String name = f.getName();
            String title = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
            File parent = f.getParentFile();
            int type = mediaType(ext);
            v.put("_data", f.getAbsolutePath());
            v.put("_display_name", name);
            v.put("title", title);
            v.put("mime_type", mimeType(ext));
            v.put("media_type", type);
            // Durations come only from an MP4/3GP 'mvhd' box or a WAV header, so every other
            // format gets 0, where the device reads them from the media itself.
            v.put("duration", type == 2 || type == 3 ? durationOf(f) : 0);
            v.put("_size", f.length());
            v.put("date_added", f.lastModified() / 1000);
            v.put("date_modified", f.lastModified() / 1000);
            // Album is the folder's name, artist, track and year are fixed values, and width,
            // height and resolution are never filled, where Android reads these from the file's
            // tags and frames.
            v.put("album", parent.getName());
            v.put("artist", "<unknown>");
            v.put("album_id", parent.getAbsolutePath().hashCode() & 0x7fffffff);
            v.put("artist_id", 0);
            v.put("track", 0);
            v.put("year", 0);
            v.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
            v.put("bucket_display_name", parent.getName());
            String rel = root.toURI().relativize(parent.toURI()).getPath();
            v.put("relative_path", rel);
            v.put("is_pending", 0);
            db.insert("files", null, v);
        }
    }

    private static String restrict(Uri uri, String selection) {
        String kind = kind(uri);
        String where = kind.equals("video") ? "media_type = 3"
                : kind.equals("audio") ? "media_type = 2"
                : kind.equals("images") ? "media_type = 1" : null;
        String id = null;
        try {
            long parsed = ContentUris.parseId(uri);
            if (parsed >= 0) id = "_id = " + parsed;
        } catch (RuntimeException ignored) {
            // a collection URI, not one item
        }
        String[] parts = {where, id, selection == null || selection.isEmpty() ? null : "(" + selection + ")"};
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (p == null) continue;
            if (sb.length() > 0) sb.append(" AND ");
            sb.append(p);
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The table is built anew from storage on every call, so an id comes from the file's place
        // in the sorted walk and shifts when files are added or removed, whereas Android's media
        // provider keeps its rows and their ids in a database.
        SQLiteDatabase db = index();
        return db.query("files", projection, restrict(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, whereas Android's media provider answers with the item's MIME type or
        // a directory type.
        return null;
    }

    /**
     * The file is already on storage; its row is found by path, as the next index sees it. Given
     * only a display name (and relative path), a new empty file is made there, as on Android 10+.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String path = values == null ? null : values.getAsString("_data");
        if (path == null && values != null && values.getAsString("_display_name") != null) {
            String relative = values.getAsString("relative_path");
            File dir = relative == null ? Environment.getExternalStorageDirectory()
                    : new File(Environment.getExternalStorageDirectory(), relative);
            File file = new File(dir, values.getAsString("_display_name"));
            try {
                dir.mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                return null;
            }
            path = file.getAbsolutePath();
        }
        if (path == null) return null;
        SQLiteDatabase db = index();
        try (Cursor c = db.query("files", new String[]{"_id"}, "_data = ?", new String[]{path}, null, null, null)) {
            if (c.moveToFirst()) return ContentUris.withAppendedId(uri, c.getLong(0));
        } finally {
            db.close();
        }
        return null;
    }

    /** Opens the file of one item. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        SQLiteDatabase db = index();
        try (Cursor c = db.query("files", new String[]{"_data"}, restrict(uri, null), null, null, null, null)) {
            if (!c.moveToFirst()) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
        } finally {
            db.close();
        }
    }

    /** Deletes the files whose rows match, as the device's provider does. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = index();
        int count = 0;
        try (Cursor c = db.query("files", new String[]{"_data"}, restrict(uri, selection), selectionArgs, null, null, null)) {
            while (c.moveToNext()) {
                if (new File(c.getString(0)).delete()) count++;
            }
        } finally {
            db.close();
        }
        return count;
    }

    /** Renames or moves a file when its _data changes; other columns follow from the file. */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Only _data is acted on: other values such as is_pending or title are ignored, where
        // Android stores them, and with no _data every matching row is counted though nothing
        // changes.
        String newPath = values == null ? null : values.getAsString("_data");
        SQLiteDatabase db = index();
        int count = 0;
        try (Cursor c = db.query("files", new String[]{"_data"}, restrict(uri, selection), selectionArgs, null, null, null)) {
            while (c.moveToNext()) {
                if (newPath == null || new File(c.getString(0)).renameTo(new File(newPath))) count++;
            }
        } finally {
            db.close();
        }
        return count;
    }
}
