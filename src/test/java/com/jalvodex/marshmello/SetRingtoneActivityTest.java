package com.jalvodex.marshmello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvodex.marshmello.core.StoragePaths;
import com.jalvodex.marshmello.model.Ringtone;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class SetRingtoneActivityTest {
    private Host host;
    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        host = new Host(true);
        resolver = host.app.getContentResolver();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Opens the screen as the ringtone lists do, with the Ringtone as the parcelable extra. */
    private Activity open(String title, String file) {
        Ringtone ringtone = new Gson().fromJson("{\"title\":\"" + title + "\",\"file\":\"" + file + "\"}", Ringtone.class);
        return host.start(new Intent(host.app, SetRingtoneActivity.class).putExtra("KEY_BUNDLE_RINGTONE", ringtone));
    }

    /** Taps the button and waits for the bottom-sheet toast; returns its text. */
    private String tap(Activity activity, int button) {
        TextView toast = activity.findViewById(R.id.txt_toast);
        activity.findViewById(button).performClick();
        assertTrue(host.runUntil(() -> toast.getText().length() > 0));
        return toast.getText().toString();
    }

    /** The one media row of the file: its Uri, whether it is tagged ringtone / alarm, and its artist. */
    private Object[] mediaRow(String path) {
        Uri volume = MediaStore.Audio.Media.getContentUriForPath(path);
        try (Cursor c = resolver.query(volume, null, MediaStore.Audio.Media.DATA + "=?", new String[]{path}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            return new Object[]{ContentUris.withAppendedId(volume, c.getLong(0)),
                    c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_RINGTONE)),
                    c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_ALARM)),
                    c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST))};
        }
    }

    @Test
    public void ringtoneDownloadsTheFileAndBecomesTheDefaultRingtone() {
        Activity activity = open("Ocean Wave", "ringtones/ocean_wave.mp3");
        assertEquals("Ocean Wave", ((TextView) activity.findViewById(R.id.txt_ringtone_title)).getText().toString());

        assertEquals(activity.getString(R.string.set_successfully), tap(activity, R.id.btn_set_ringtone));

        File file = new File(StoragePaths.ringtoneDir, "Ocean Wave.mp3");
        assertTrue(file.length() > 0);
        Object[] row = mediaRow(file.getAbsolutePath());
        assertEquals(1, row[1]);
        assertEquals(activity.getString(R.string.app_name), row[3]);
        assertEquals(row[0], RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void alarmOnAFileOnDiskRetagsItsRowAndBecomesTheDefaultAlarm() throws Exception {
        // Left by an earlier set: the file and its media row tagged as ringtone.
        File file = new File(StoragePaths.ringtoneDir, "Bird Song.mp3");
        file.getParentFile().mkdirs();
        Files.copy(new File("stubs/content/ringtones/bird_song.mp3").toPath(), file.toPath());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        resolver.insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);
        Activity activity = open("Bird Song", "ringtones/bird_song.mp3");

        assertEquals(activity.getString(R.string.set_successfully), tap(activity, R.id.btn_set_alarm));

        Object[] row = mediaRow(file.getAbsolutePath());
        assertEquals(0, row[1]);
        assertEquals(1, row[2]);
        assertEquals(row[0], RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM));
    }

    @Test
    public void contactGetsTheRingtoneAsItsCustomRingtone() {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.DISPLAY_NAME, "Ann");
        Uri contact = resolver.insert(ContactsContract.Contacts.CONTENT_URI, values);
        Activity activity = open("City Bell", "ringtones/city_bell.mp3");

        activity.findViewById(R.id.btn_set_contact).performClick();
        assertTrue(host.runUntil(() -> !host.systemIntents.isEmpty()));
        Intent pick = host.systemIntents.get(0);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
        TextView toast = activity.findViewById(R.id.txt_toast);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        assertTrue(host.runUntil(() -> toast.getText().length() > 0));

        assertEquals(activity.getString(R.string.set_successfully), toast.getText().toString());
        Object[] row = mediaRow(new File(StoragePaths.ringtoneDir, "City Bell.mp3").getAbsolutePath());
        try (Cursor c = resolver.query(contact, null, null, null, null)) {
            c.moveToFirst();
            assertEquals(row[0].toString(), c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.CUSTOM_RINGTONE)));
        }
    }

    @Test
    public void aFailedDownloadReportsFailure() {
        Activity activity = open("Lost Tone", "ringtones/lost_tone.mp3");

        assertEquals(activity.getString(R.string.set_failed), tap(activity, R.id.btn_set_notification));
        assertFalse(new File(StoragePaths.ringtoneDir, "Lost Tone.mp3").exists());
    }
}
