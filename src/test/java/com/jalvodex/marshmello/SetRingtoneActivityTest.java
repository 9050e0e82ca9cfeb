/*
 * Opens SetRingtoneActivity with a Ringtone built by Gson and either taps its buttons or feeds it
 * a picked contact. It then checks the disk, the media store row, and the system defaults or the
 * contact's custom ringtone. Host(true) grants storage and serves the ringtone files, and one test
 * has its server break off a response. The toast text is the signal each test waits for, while
 * mediaRow, customRingtone and onDisk read and seed the state the activity works on.
 */
package com.jalvodex.marshmello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import host.Host;
import host.MediaProvider;

@RunWith(RobolectricTestRunner.class)
public class SetRingtoneActivityTest {
    private Host host;
    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        // Storage is granted, since the activity writes into StoragePaths.ringtoneDir.
        host = new Host(true);
        resolver = host.app.getContentResolver();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Opens the screen as the ringtone lists do, with the Ringtone as the parcelable extra. */
    private Activity open(String title, String file) {
        // The file field is a path the host server serves, such as ringtones/ocean_wave.mp3; the
        // title becomes the saved file's name.
        Ringtone ringtone = new Gson().fromJson("{\"title\":\"" + title + "\",\"file\":\"" + file + "\"}", Ringtone.class);
        return host.start(new Intent(host.app, SetRingtoneActivity.class).putExtra("KEY_BUNDLE_RINGTONE", ringtone));
    }

    /** Taps the button and waits for the bottom-sheet toast; returns its text. */
    private String tap(Activity activity, int button) {
        TextView toast = activity.findViewById(R.id.txt_toast);
        // Clearing the toast first makes the wait below see this tap's result, not text left by an
        // earlier tap on the same activity.
        toast.setText("");
        activity.findViewById(button).performClick();
        assertTrue(host.runUntil(() -> toast.getText().length() > 0));
        return toast.getText().toString();
    }

    /** The one media row of the file: its Uri, whether it is tagged ringtone / alarm, and its artist. */
    private Object[] mediaRow(String path) {
        Uri volume = MediaStore.Audio.Media.getContentUriForPath(path);
        // Rows are matched by DATA, the absolute file path; exactly one row is required, so a
        // duplicate row for the file fails the test.
        try (Cursor c = resolver.query(volume, null, MediaStore.Audio.Media.DATA + "=?", new String[]{path}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // Column 0 is taken as the row id; IS_RINGTONE and IS_ALARM come back as 0 or 1 and
            // are compared against boxed ints.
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

        // The file is not on disk yet, so this tap also downloads it.
        assertEquals(activity.getString(R.string.set_successfully), tap(activity, R.id.btn_set_ringtone));

        File file = new File(StoragePaths.ringtoneDir, "Ocean Wave.mp3");
        assertTrue(file.length() > 0);
        Object[] row = mediaRow(file.getAbsolutePath());
        assertEquals(1, row[1]);
        // Besides the ringtone tag, the row carries the app name as its artist and is the system
        // default ringtone.
        assertEquals(activity.getString(R.string.app_name), row[3]);
        assertEquals(row[0], RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    /** Puts the ringtone's file on disk, as an earlier set left it. */
    private static File onDisk(String title, String file) throws Exception {
        File copy = new File(StoragePaths.ringtoneDir, title + ".mp3");
        copy.getParentFile().mkdirs();
        // Copies from stubs/content, the tree the served files come from, so the bytes match a
        // download.
        Files.copy(new File("stubs/content/" + file).toPath(), copy.toPath());
        return copy;
    }

    @Test
    public void alarmOnAFileOnDiskRetagsItsRowAndBecomesTheDefaultAlarm() throws Exception {
        // Left by an earlier set: the file and its media row tagged as ringtone.
        File file = onDisk("Bird Song", "ringtones/bird_song.mp3");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        resolver.insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);
        Activity activity = open("Bird Song", "ringtones/bird_song.mp3");

        assertEquals(activity.getString(R.string.set_successfully), tap(activity, R.id.btn_set_alarm));

        Object[] row = mediaRow(file.getAbsolutePath());
        // The existing row is retagged, not duplicated: the ringtone flag is cleared to 0 and the
        // alarm flag set to 1.
        assertEquals(0, row[1]);
        assertEquals(1, row[2]);
        assertEquals(row[0], RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM));
    }

    private Uri addContact() {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.DISPLAY_NAME, "Ann");
        return resolver.insert(ContactsContract.Contacts.CONTENT_URI, values);
    }

    /** Taps Contact and picks the contact as the user would; returns the toast's text. */
    private String pickContact(Activity activity, Uri contact) {
        activity.findViewById(R.id.btn_set_contact).performClick();
        // The wait ends once the activity's pick intent is recorded in host.systemIntents.
        assertTrue(host.runUntil(() -> !host.systemIntents.isEmpty()));
        Intent pick = host.systemIntents.get(0);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
        TextView toast = activity.findViewById(R.id.txt_toast);
        // Hands the picked contact back through onActivityResult as the picker would, with
        // RESULT_OK and the contact Uri as data.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        assertTrue(host.runUntil(() -> toast.getText().length() > 0));
        return toast.getText().toString();
    }

    @Test
    public void contactGetsTheRingtoneAsItsCustomRingtone() {
        Uri contact = addContact();
        Activity activity = open("City Bell", "ringtones/city_bell.mp3");

        // City Bell is not on disk, so this runs the download path before the contact is assigned.
        assertEquals(activity.getString(R.string.set_successfully), pickContact(activity, contact));
        Object[] row = mediaRow(new File(StoragePaths.ringtoneDir, "City Bell.mp3").getAbsolutePath());
        // The contact's custom ringtone is the string form of the file's media Uri.
        assertEquals(row[0].toString(), customRingtone(contact));
    }

    private String customRingtone(Uri contact) {
        try (Cursor c = resolver.query(contact, null, null, null, null)) {
            c.moveToFirst();
            // Null when the contact never got a custom ringtone.
            return c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.CUSTOM_RINGTONE));
        }
    }

    /** A media provider that refuses new files, as newer Android versions may when DATA is given. */
    public static class RefusingMediaProvider extends MediaProvider {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returning null for every insert means no media row can be created for the file.
            return null;
        }
    }

    @Test
    public void contactWhenMediaStoreRefusesTheFileReportsFailure() {
        // Registered under the media authority, so the activity's media inserts reach this
        // provider.
        Robolectric.setupContentProvider(RefusingMediaProvider.class, "media");
        Uri contact = addContact();
        Activity activity = open("City Bell", "ringtones/city_bell.mp3");

        assertEquals(activity.getString(R.string.set_failed), pickContact(activity, contact));
        // The failure must leave the contact without a custom ringtone.
        assertNull(customRingtone(contact));
    }

    @Test
    public void alarmOnAFileOnDiskWithNoMediaRowBecomesTheDefaultAlarm() throws Exception {
        // The file exists but no media row does, so setting the alarm must create the row itself.
        File file = onDisk("Deep Bass", "ringtones/deep_bass.mp3");
        Activity activity = open("Deep Bass", "ringtones/deep_bass.mp3");

        assertEquals(activity.getString(R.string.set_successfully), tap(activity, R.id.btn_set_alarm));

        Object[] row = mediaRow(file.getAbsolutePath());
        assertEquals(1, row[2]);
        assertEquals(row[0], RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM));
    }

    @Test
    public void aFailedDownloadReportsFailureAndKeepsNoPartialFile() throws Exception {
        // No such file is served, so the download fails.
        Activity activity = open("Lost Tone", "ringtones/lost_tone.mp3");

        assertEquals(activity.getString(R.string.set_failed), tap(activity, R.id.btn_set_notification));
        // A failed download leaves no file behind under the title's name.
        assertFalse(new File(StoragePaths.ringtoneDir, "Lost Tone.mp3").exists());

        // Broken off halfway, then tried again: the whole file is downloaded.
        File file = new File(StoragePaths.ringtoneDir, "Soft Piano.mp3");
        File served = new File("stubs/content/ringtones/soft_piano.mp3");
        activity = open("Soft Piano", "ringtones/soft_piano.mp3");
        // The cut applies to this path only; it is cleared again below so the retry gets the whole
        // response.
        host.server.cutShort = "/ringtones/soft_piano.mp3";
        assertEquals(activity.getString(R.string.set_failed), tap(activity, R.id.btn_set_notification));
        // Nothing of the broken download may remain on disk.
        assertFalse(file.exists());
        host.server.cutShort = null;
        assertEquals(activity.getString(R.string.set_successfully), tap(activity, R.id.btn_set_notification));
        // Equal lengths show the retry wrote the whole served file, not an append to a partial
        // one.
        assertEquals(served.length(), file.length());
    }
}
