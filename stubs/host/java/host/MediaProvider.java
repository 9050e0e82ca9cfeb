package host;

import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for Android's media provider (authority "media"), which Robolectric lacks: MediaStore.Audio.Media
 * rows kept in SQLite, for any volume (content://media/VOLUME/audio/media[/ID]). Query, insert, update,
 * getType ("audio/mpeg" for a row) and openFile of a row's file. Registered by the start and by tests, as
 * Android has it; the app's own code never registers it.
 */
public class MediaProvider extends TableProvider {

    public MediaProvider() {
        super("audio", MediaStore.Audio.Media.DATA + " TEXT, " + MediaStore.Audio.Media.ARTIST + " TEXT, "
                + MediaStore.Audio.Media.IS_RINGTONE + " INTEGER, " + MediaStore.Audio.Media.IS_NOTIFICATION + " INTEGER, "
                + MediaStore.Audio.Media.IS_ALARM + " INTEGER, " + MediaStore.Audio.Media.IS_MUSIC + " INTEGER");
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
