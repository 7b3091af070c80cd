/*
 * Stand-in for Android's external storage documents provider (authority
 * "com.android.externalstorage.documents"), which belongs to the host and which Robolectric does
 * not have. It serves the primary volume (external storage) as documents whose ids are
 * "primary:" plus the path below the volume root, e.g. "primary:Movies/Trip/a.mp4", as on a
 * device: it lists children, describes, opens, renames and deletes the files themselves. It
 * answers the documents protocol (document, tree and children URIs; the "android:renameDocument"
 * and "android:deleteDocument" calls) as a plain ContentProvider, since Robolectric's resolver
 * calls the query form that DocumentsProvider refuses.
 */
package com.android.externalstorage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class ExternalStorageProvider extends ContentProvider {
    public static final String AUTHORITY = "com.android.externalstorage.documents";
    static final String ROOT = "primary";

    static final String[] ROOT_COLUMNS = {Root.COLUMN_ROOT_ID, Root.COLUMN_FLAGS, Root.COLUMN_TITLE,
            Root.COLUMN_DOCUMENT_ID};
    static final String[] DOCUMENT_COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_MIME_TYPE, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_SIZE,
            Document.COLUMN_FLAGS, Document.COLUMN_SUMMARY};

    @Override
    public boolean onCreate() {
        return true;
    }

    static File volume() {
        return Environment.getExternalStorageDirectory();
    }

    static File fileOf(String documentId) throws FileNotFoundException {
        int colon = documentId.indexOf(':');
        if (colon < 0 || !ROOT.equals(documentId.substring(0, colon))) {
            throw new FileNotFoundException("No root for " + documentId);
        }
        String path = documentId.substring(colon + 1);
        File file = path.isEmpty() ? volume() : new File(volume(), path);
        if (!file.exists()) throw new FileNotFoundException("Missing file for " + documentId);
        return file;
    }

    static String idOf(File file) {
        String root = volume().getAbsolutePath();
        String path = file.getAbsolutePath();
        String rest = path.equals(root) ? "" : path.substring(root.length() + 1);
        return ROOT + ":" + rest;
    }

    static String mimeOf(File file) {
        if (file.isDirectory()) return Document.MIME_TYPE_DIR;
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String mime = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return mime == null ? "application/octet-stream" : mime;
    }

    static void addRow(MatrixCursor cursor, File file) {
        // Flags are fixed here: every row, directories too, claims write, delete and rename
        // whatever the file's permissions, whereas Android's file-system provider sets them only
        // for files it can write and gives a directory create rather than write.
        int flags = Document.FLAG_SUPPORTS_DELETE | Document.FLAG_SUPPORTS_RENAME | Document.FLAG_SUPPORTS_WRITE;
        if (file.isDirectory()) flags |= Document.FLAG_DIR_SUPPORTS_CREATE;
        cursor.newRow().add(idOf(file)).add(file.getName()).add(mimeOf(file)).add(file.lastModified())
                .add(file.length()).add(flags).add(null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            List<String> segments = uri.getPathSegments();
            MatrixCursor cursor = new MatrixCursor(DOCUMENT_COLUMNS);
            if ("root".equals(segments.get(0))) {
                cursor = new MatrixCursor(ROOT_COLUMNS);
                // One fixed root row with just these four columns, where the device's provider
                // also fills columns such as available bytes and icon.
                cursor.newRow().add(ROOT).add(Root.FLAG_SUPPORTS_CREATE | Root.FLAG_SUPPORTS_IS_CHILD)
                        .add("Internal storage").add(ROOT + ":");
            } else if ("children".equals(segments.get(segments.size() - 1))) {
                File[] children = fileOf(DocumentsContract.getDocumentId(uri)).listFiles();
                if (children != null) {
                    for (File child : children) addRow(cursor, child);
                }
            } else {
                String id = DocumentsContract.isTreeUri(uri) && !segments.contains("document")
                        ? DocumentsContract.getTreeDocumentId(uri) : DocumentsContract.getDocumentId(uri);
                addRow(cursor, fileOf(id));
            }
            return cursor;
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Uri uri = extras.getParcelable("uri");
        String id = DocumentsContract.getDocumentId(uri);
        Bundle out = new Bundle();
        try {
            if ("android:renameDocument".equals(method)) {
                String newId = renameDocument(id, extras.getString(Document.COLUMN_DISPLAY_NAME));
                out.putParcelable("uri", DocumentsContract.isTreeUri(uri)
                        ? DocumentsContract.buildDocumentUriUsingTree(uri, newId)
                        : DocumentsContract.buildDocumentUri(AUTHORITY, newId));
            } else if ("android:deleteDocument".equals(method)) {
                File file = fileOf(id);
                if (!deleteTree(file)) throw new IllegalStateException("Failed to delete " + id);
            } else {
                throw new UnsupportedOperationException("Method not supported " + method);
            }
        } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileOf(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        try {
            return mimeOf(fileOf(DocumentsContract.getDocumentId(uri)));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Insert not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Update not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Delete not supported");
    }

    String renameDocument(String documentId, String displayName) throws FileNotFoundException {
        File from = fileOf(documentId);
        // A name already taken gets a " (1)", " (2)"... before its extension, as on a device.
        File to = new File(from.getParentFile(), displayName);
        int dot = displayName.lastIndexOf('.');
        String base = dot > 0 ? displayName.substring(0, dot) : displayName;
        String extension = dot > 0 ? displayName.substring(dot) : "";
        for (int n = 1; to.exists(); n++) to = new File(from.getParentFile(), base + " (" + n + ")" + extension);
        if (!from.renameTo(to)) {
            throw new IllegalStateException("Failed to rename " + documentId + " to " + displayName);
        }
        return idOf(to);
    }

    static boolean deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteTree(child);
        }
        return file.delete();
    }
}
