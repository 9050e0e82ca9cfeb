package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

import java.util.Arrays;

/**
 * Stand-in for Android's media provider (authority "media"), which Robolectric lacks: MediaStore.Audio.Media
 * rows kept in SQLite, for any volume (content://media/VOLUME/audio/media[/ID]). Query, insert, update,
 * getType ("audio/mpeg" for a row) and openFile of a row's file. Registered by the start and by tests, as
 * Android has it; the app's own code never registers it.
 */
public class MediaProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        Context context = getContext();
        db = new SQLiteOpenHelper(context, "media.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE audio (" + MediaStore.Audio.Media._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + MediaStore.Audio.Media.DATA + " TEXT, " + MediaStore.Audio.Media.ARTIST + " TEXT, "
                        + MediaStore.Audio.Media.IS_RINGTONE + " INTEGER, " + MediaStore.Audio.Media.IS_NOTIFICATION + " INTEGER, "
                        + MediaStore.Audio.Media.IS_ALARM + " INTEGER, " + MediaStore.Audio.Media.IS_MUSIC + " INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    /**
     * A row Uri ends in its numeric id, which narrows the selection to that row (as a parameter).
     */
    private static String rowSelection(Uri uri, String selection) {
        if (rowId(uri) == null) return selection;
        return selection == null ? MediaStore.Audio.Media._ID + "=?" : "(" + selection + ") AND " + MediaStore.Audio.Media._ID + "=?";
    }

    private static String[] rowArgs(Uri uri, String[] selectionArgs) {
        String id = rowId(uri);
        if (id == null) return selectionArgs;
        String[] args = selectionArgs == null ? new String[1] : Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
        args[args.length - 1] = id;
        return args;
    }

    private static String rowId(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? last : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("audio", projection, rowSelection(uri, selection), rowArgs(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert("audio", null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("audio", values, rowSelection(uri, selection), rowArgs(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("delete");
    }

    @Override
    public String getType(Uri uri) {
        return rowId(uri) != null ? "audio/mpeg" : null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{MediaStore.Audio.Media.DATA}, null, null, null)) {
            if (!cursor.moveToFirst()) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }
}
