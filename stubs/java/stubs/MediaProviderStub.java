/*
 * Stand-in for Android's media provider (the "media" authority behind MediaStore), which
 * Robolectric does not bring. A run registers it with Robolectric.setupContentProvider and puts
 * songs in with insert, as a phone's media scanner would. It keeps MediaStore.Audio.Media's
 * columns in one SQLite table and answers queries with their projection, selection, arguments
 * and sort order; other media Uris (album art among them) have nothing behind them.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaProviderStub extends ContentProvider {
    private static final Uri AUDIO = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // Only these columns exist, so a projection, selection or sort naming another MediaStore
        // column fails in SQLite, where the real provider has it.
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, artist TEXT,"
                + " album TEXT, album_id INTEGER, artist_id INTEGER, duration INTEGER, _data TEXT,"
                + " track INTEGER DEFAULT 0, is_music INTEGER DEFAULT 1)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!isAudio(uri)) return null;
        return db.query("audio", projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!isAudio(uri)) return null;
        return ContentUris.withAppendedId(AUDIO, db.insert("audio", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!isAudio(uri)) return 0;
        return db.delete("audio", where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (!isAudio(uri)) return 0;
        return db.update("audio", values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        // Always null here; the real media provider gives a MIME type, such as
        // vnd.android.cursor.dir/audio for the audio table.
        return null;
    }

    private static boolean isAudio(Uri uri) {
        return uri.toString().startsWith(AUDIO.toString());
    }

    /** True for one song's Uri: the table's Uri with the song's id appended. */
    private static boolean isItem(Uri uri) {
        return !uri.getPath().equals(AUDIO.getPath());
    }

    private static String where(Uri uri, String selection) {
        if (!isItem(uri)) return selection;
        return selection == null ? "_id = ?" : "_id = ? AND (" + selection + ")";
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        if (!isItem(uri)) return selectionArgs;
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] all = new String[n + 1];
        all[0] = uri.getLastPathSegment();
        if (n > 0) System.arraycopy(selectionArgs, 0, all, 1, n);
        return all;
    }
}
