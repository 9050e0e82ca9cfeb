/*
 * Drives the app's start-up from the launcher and checks which screen ends in front and which JSON
 * files land under StoragePaths. Each test builds its own Host, which serves stubs/content on
 * loopback and grants or denies the storage permission, then launches with the guide marked as
 * seen. Remote Config values change by pointing the remoteconfig.file system property at a temp
 * properties file and calling App.fetchRemoteConfig. tearDown stops the server and restores that
 * property, so a published version never reaches the next test. Downloads are checked by comparing
 * each stored file as text with the copy the server sent.
 */
package com.jalvodex.marshmello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalvodex.marshmello.core.StoragePaths;
import com.jalvodex.marshmello.prefs.PrefsHelper;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import host.Host;

/**
 * Start-up as SplashScreenActivity and ForceUpdateChecker write it, from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpFlowTest {
    /**
     * The three category lists start-up should store. Tests index them as 0 = all, 1 = top and 2 =
     * wallpapers, matching stubs/content/json.
     */
    private static final String[] CATEGORY_FILES = {
            StoragePaths.ringtoneJsonDir + "/all.json", StoragePaths.ringtoneJsonDir + "/top.json",
            StoragePaths.wallpaperJsonDir + "/wallpapers.json"};
    /**
     * Each test assigns this before anything else, because tearDown calls host.stop() without a
     * null check.
     */
    private Host host;

    @After
    public void tearDown() {
        // Closes the loopback server so its port and handler thread don't outlive the test.
        host.stop();
        // publishVersion2 leaves the property on a temp file, and later fetches would still see
        // version 2 without this reset.
        System.setProperty("remoteconfig.file", "stubs/content/remote_config.properties");
    }

    /**
     * The flag is stored before launch because launch runs the whole start-up until the app is
     * quiet, and reading it later would be too late.
     */
    private void launchPastGuide() {
        PrefsHelper.getInstance().put("GUIDE_SHOWN", true);
        host.launch();
    }

    /**
     * Decodes as UTF-8 so that two reads compare equal only when a download kept every byte of the
     * served file.
     */
    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Remote Config now publishes a newer JSON version than the stored one (0).
     */
    private static void publishVersion2() throws Exception {
        // The properties raise the required flag and set version 2, above the stored 0, so the
        // next launch asks about an update.
        File values = File.createTempFile("remote", ".properties");
        Files.write(values.toPath(), "force_update_required=1\nforce_update_version=2\n".getBytes());
        // Set before the fetch on the next line so that fetch reads the new values.
        System.setProperty("remoteconfig.file", values.getPath());
        App.getInstance().fetchRemoteConfig();
    }

    /**
     * With storage granted, main.json and all three category lists must be downloaded and
     * identical to the served copies before MainActivity is in front.
     */
    @Test
    public void grantedDownloadsEveryFileThenOpensMain() throws Exception {
        host = new Host(true);
        launchPastGuide();

        assertTrue(host.current() instanceof MainActivity);
        assertEquals(read("stubs/content/main.json"), read(StoragePaths.mainJsonPath));
        assertEquals(read("stubs/content/json/all.json"), read(CATEGORY_FILES[0]));
        assertEquals(read("stubs/content/json/top.json"), read(CATEGORY_FILES[1]));
        assertEquals(read("stubs/content/json/wallpapers.json"), read(CATEGORY_FILES[2]));
    }

    /**
     * The first launch stores every file at version 0. One stale file and one missing file are
     * then prepared so that the two dialog answers leave different traces. After version 2 is
     * published, the second launch stops at the update dialog, and that dialog is returned.
     */
    private android.app.AlertDialog relaunchWithNewVersion() throws Exception {
        host = new Host(true);
        launchPastGuide();
        // Host.current skips finishing activities, so the second launch starts a new splash
        // instead of returning the old MainActivity.
        host.current().finish();
        // all.json stays on disk but stale: only a forced re-download brings back the served
        // content.
        Files.write(new File(CATEGORY_FILES[0]).toPath(), "{\"items\":[]}".getBytes());
        // top.json is missing, so even the "no thanks" path has one file to fetch.
        new File(CATEGORY_FILES[1]).delete();
        publishVersion2();
        host.launch();
        // This is the platform AlertDialog, unlike the androidx one the no-network dialog is cast
        // to.
        return (android.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newVersionUpdateFetchesEveryFileAgainAndStoresTheVersion() throws Exception {
        android.app.AlertDialog dialog = relaunchWithNewVersion();
        // The title proves this is the new-version dialog and not another dialog shown during
        // start-up.
        assertEquals(host.app.getString(R.string.new_version), shadowOf(dialog).getTitle().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits out the downloads the positive answer starts, up to Host's 30 s limit.
        host.runUntilQuiet();

        assertTrue(host.current() instanceof MainActivity);
        // The stored version moves from 0 to 2 only on this path.
        assertEquals(2, (int) PrefsHelper.getInstance().get("JSON_VERSION", Integer.class));
        assertEquals(read("stubs/content/json/all.json"), read(CATEGORY_FILES[0]));
        assertEquals(read("stubs/content/json/top.json"), read(CATEGORY_FILES[1]));
    }

    /**
     * Declining keeps the stored version at 0 and the stale all.json, but top.json is still
     * fetched because it was missing.
     */
    @Test
    public void newVersionNoThanksDownloadsOnlyMissingFiles() throws Exception {
        android.app.AlertDialog dialog = relaunchWithNewVersion();

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.runUntilQuiet();

        assertTrue(host.current() instanceof MainActivity);
        assertEquals(0, (int) PrefsHelper.getInstance().get("JSON_VERSION", Integer.class));
        assertEquals("{\"items\":[]}", read(CATEGORY_FILES[0]));
        assertEquals(read("stubs/content/json/top.json"), read(CATEGORY_FILES[1]));
    }

    @Test
    public void noNetworkAsksToConnectAndCancelOpensMain() throws Exception {
        host = new Host(true);
        ConnectivityManager connectivity = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before launch.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PrefsHelper.getInstance().put("GUIDE_SHOWN", true);
        host.launch();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(host.app.getString(R.string.no_connection),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The connect dialog holds start-up on the splash until it is answered.
        assertFalse(host.current() instanceof MainActivity);
        // The negative button skips connecting; start-up then opens MainActivity with nothing
        // downloaded.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.runUntilQuiet();

        assertTrue(host.current() instanceof MainActivity);
        assertFalse(new File(StoragePaths.mainJsonPath).exists());
    }

    /**
     * main.json answered with an error status, then broken off; then, with main.json on disk, a category
     * the server lacks and one broken off: each time MainActivity opens and no partial file is kept.
     */
    @Test
    public void failedDownloadsStillOpenMainAndKeepNoPartialFile() throws Exception {
        host = new Host(true);
        // Kept so the real base URL can be restored after the first launch.
        String served = StoragePaths.cloudBaseUrl;
        // The server answers 404 for any path under the unknown folder, so main.json fails with an
        // error status.
        StoragePaths.cloudBaseUrl = served + "gone/";
        launchPastGuide();
        assertTrue(host.current() instanceof MainActivity);
        // Finished so the next launch starts a new splash.
        host.current().finish();

        StoragePaths.cloudBaseUrl = served;
        // Breaks main.json off halfway; the launch must still reach MainActivity and must not keep
        // the half-written file.
        host.server.cutShort = "/main.json";
        assertTrue(host.launch() instanceof MainActivity);
        assertFalse(new File(StoragePaths.mainJsonPath).exists());
        host.current().finish();

        // main.json is written by hand with the all.json entry renamed to a file the server lacks
        // (404), while wallpapers.json is cut short. Only top.json can land.
        Files.write(new File(StoragePaths.mainJsonPath).toPath(), read("stubs/content/main.json")
                .replace("json/all.json", "json/lost.json").getBytes());
        host.server.cutShort = "/json/wallpapers.json";
        assertTrue(host.launch() instanceof MainActivity);
        assertEquals(read("stubs/content/json/top.json"), read(CATEGORY_FILES[1]));
        // all.json is absent because main.json no longer names it and the renamed entry failed.
        assertFalse(new File(CATEGORY_FILES[0]).exists());
        assertFalse(new File(CATEGORY_FILES[2]).exists());
    }

    @Test
    public void storageThatTakesNoFolderStillOpensMain() throws Exception {
        host = new Host(true);
        // The folder above jsonDir, which start-up needs to create.
        File downloads = new File(StoragePaths.jsonDir).getParentFile();
        downloads.delete();
        // A plain file now takes the folder's place. The assert makes sure it did, so folder
        // creation must fail.
        assertTrue(downloads.createNewFile());
        try {
            launchPastGuide();
            assertTrue(host.current() instanceof MainActivity);
        } finally {
            // Runs even when the assert fails, so the next Host can create folders again.
            downloads.delete();
        }
    }

    @Test
    public void deniedOpensMainWithTheBundledLists() throws Exception {
        // Denying storage leaves start-up nothing to download into. MainActivity must then show
        // the lists packaged with the app, whose first title is "City Bell".
        host = new Host(false);
        launchPastGuide();

        assertTrue(host.current() instanceof MainActivity);
        assertFalse(new File(StoragePaths.mainJsonPath).exists());
        TextView firstTitle = host.current().findViewById(R.id.tvTitle);
        assertEquals("City Bell", firstTitle.getText().toString());
    }
}
