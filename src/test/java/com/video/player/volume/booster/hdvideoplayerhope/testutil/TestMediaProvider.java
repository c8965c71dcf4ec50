/*
 * Backs the MediaStore authority with an in-memory SQLite table named "video". install registers a
 * fresh provider, and addVideo goes through insert. query and delete treat a Uri whose last
 * segment is all digits as one row by _id; otherwise they pass the caller's selection through. The
 * Scanner shadow finds rows through the content resolver, so the provider must be installed before
 * a scan.
 */
package com.video.player.volume.booster.hdvideoplayerhope.testutil;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the host's media provider (authority "media"), which Robolectric lacks: one table
 * of video rows that a test adds, answering projections, selections and deletes by id.
 */
public class TestMediaProvider extends ContentProvider {
    /**
     * Opened in onCreate with no file, so rows last only as long as this provider.
     */
    private SQLiteDatabase db;

    /** Registers a fresh, empty provider for this test. */
    public static TestMediaProvider install() {
        return Robolectric.setupContentProvider(TestMediaProvider.class, MediaStore.AUTHORITY);
    }

    /** Adds a video row and returns its content Uri. */
    public Uri addVideo(String path, String bucket, long dateModified, long size) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, bucket);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, dateModified);
        values.put(MediaStore.Video.Media.SIZE, size);
        // Calls this provider's insert directly, not through the resolver.
        return insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    public int count() {
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM video", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // The column names match the MediaStore constants used in addVideo, for example DATA is
        // "_data" and SIZE is "_size".
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, bucket_display_name TEXT,"
                + " date_modified INTEGER, _size INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // For an item Uri such as .../5 the caller's selection is replaced by "_id = 5"; a
        // collection Uri ends in "media" and keeps its selection.
        if (isItem(uri)) {
            selection = "_id = ?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        }
        return db.query("video", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Ignores the Uri passed in; if the insert fails, SQLite returns -1 and the Uri ends in
        // -1.
        return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, db.insert("video", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (isItem(uri)) {
            return db.delete("video", "_id = ?", new String[]{uri.getLastPathSegment()});
        }
        return db.delete("video", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates nothing and reports 0 rows changed.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Reports the same type for every Uri.
        return "video/mp4";
    }

    private static boolean isItem(Uri uri) {
        // Digits only: "12" counts as an item, "media" does not.
        return uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+");
    }

    /**
     * The host's media scanner (Robolectric's never calls back): hands each path's row Uri to the
     * listener, as a finished scan does. Use with @Config(shadows = TestMediaProvider.Scanner.class).
     */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            // Ignores mimeTypes and calls the listener once per path, before scanFile returns; a
            // path with no row gets a null Uri.
            for (String path : paths) {
                try (Cursor c = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        new String[]{"_id"}, "_data = ?", new String[]{path}, null)) {
                    callback.onScanCompleted(path, c.moveToFirst()
                            ? ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, c.getLong(0)) : null);
                }
            }
        }
    }
}
