// Stand-in for Android's media provider, which Robolectric has not: tests register it for the
// authority "media". One SQLite table holds the MediaStore.Video columns that the app reads.
package standin;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore.Video.Media;

import java.io.File;

public class MediaStoreStandIn extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, _display_name TEXT,"
                + " date_added INTEGER, mime_type TEXT, resolution TEXT, duration INTEGER, _size INTEGER)");
        return true;
    }

    /** Adds a row for a video file, as the media scanner would. */
    public static Uri scan(ContentResolver resolver, File file, String resolution, long durationMillis) {
        // The resolution and duration come from the caller, where the real media scanner reads
        // them from the file.
        String name = file.getName();
        ContentValues values = new ContentValues();
        values.put(Media.DATA, file.getPath());
        values.put(Media.TITLE, name.substring(0, name.lastIndexOf('.')));
        values.put(Media.DISPLAY_NAME, name);
        values.put(Media.DATE_ADDED, file.lastModified() / 1000);
        values.put(Media.MIME_TYPE, "video/" + name.substring(name.lastIndexOf('.') + 1));
        values.put(Media.RESOLUTION, resolution);
        values.put(Media.DURATION, durationMillis);
        values.put(Media.SIZE, file.length());
        return resolver.insert(Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The URI is ignored, so an item URI returns all matching rows, not only that item as on
        // Android.
        return db.query("video", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("video", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("video", selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("video", values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
