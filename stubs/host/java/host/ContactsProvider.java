package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.Arrays;

/**
 * Stand-in for Android's contacts provider (authority "com.android.contacts"), which Robolectric lacks:
 * contacts with _ID, DISPLAY_NAME and CUSTOM_RINGTONE in SQLite (content://com.android.contacts/contacts[/ID]).
 * Query, insert and update. Registered by the start and by tests, as Android has it.
 */
public class ContactsProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), "contacts.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE contacts (" + ContactsContract.Contacts._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + ContactsContract.Contacts.DISPLAY_NAME + " TEXT, " + ContactsContract.Contacts.CUSTOM_RINGTONE + " TEXT)");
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
        return selection == null ? ContactsContract.Contacts._ID + "=?" : "(" + selection + ") AND " + ContactsContract.Contacts._ID + "=?";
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
        return db.query("contacts", projection, rowSelection(uri, selection), rowArgs(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("contacts", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("contacts", values, rowSelection(uri, selection), rowArgs(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("delete");
    }

    @Override
    public String getType(Uri uri) {
        return ContactsContract.Contacts.CONTENT_ITEM_TYPE;
    }
}
