/*
 * Static helpers for loading app content from JSON with Gson, either from bundled assets or from
 * files under the StoragePaths directories, and for making audio files usable as system sounds.
 * Ringtone files are named by title plus ".mp3" in the ringtone directory, the same names
 * DownloadTask writes. applyRingtone downloads a missing file through DownloadTask, makes sure the
 * file has a MediaStore row, then calls setRingtoneType, which rewrites the row's sound-type flags
 * and sets the system default through RingtoneManager. assignToContact links a MediaStore row to
 * one contact instead. The wallpaper and category readers parse the whole JSON on each call and
 * filter it in memory.
 */
package com.jalvodex.marshmello.core;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.Nullable;

import com.jalvodex.marshmello.App;
import com.jalvodex.marshmello.model.Category2;
import com.jalvodex.marshmello.model.CategoryList;
import com.jalvodex.marshmello.model.Ringtone;
import com.jalvodex.marshmello.model.RingtoneList;
import com.jalvodex.marshmello.model.Wallpaper;
import com.jalvodex.marshmello.model.WallpaperList;
import com.google.gson.Gson;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Tiện ích cho ringtone: đọc/ghi file, phân loại từ JSON, apply hệ thống theo loại.
 */
public class RingtoneUtils {

    /**
     * Đọc danh sách ringtone từ file JSON trong assets.
     */
    @Nullable
    public static List<Ringtone> getRingtonesFromAsset(Context context, String jsonAssetName) {
        // readAssetText gives null on an I/O error, and Gson returns null for null input, so that
        // case ends in the null return below.
        Gson gson = new Gson();
        String json = readAssetText(context, jsonAssetName);

        RingtoneList list = gson.fromJson(json, RingtoneList.class);
        if (list != null) {
            return list.getRingtones();
        }

        return null;
    }

    /**
     * Đọc JSON từ file ngoài theo đường dẫn tuyệt đối.
     */
    @Nullable
    public static List<Ringtone> getRingtonesFromPath(String path) {
        Gson gson = new Gson();
        String json = readFileText(path);

        RingtoneList list = gson.fromJson(json, RingtoneList.class);
        if (list != null) {
            return list.getRingtones();
        }

        return null;
    }

    @Nullable
    private static String readAssetText(Context context, String filename) {
        String json = null;
        InputStream is;
        try {
            is = context.getApplicationContext().getAssets().open(filename);

            BufferedReader reader = null;
            try {
                reader =
                        new BufferedReader(new InputStreamReader(is, "UTF-8"));

                StringBuilder sb = new StringBuilder();
                String str;
                while ((str = reader.readLine()) != null) {
                    sb.append(str);
                }
                json = sb.toString();

            } finally {
                // Closing the reader also closes the asset stream it wraps.
                if (reader != null) reader.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return json;

    }

    @Nullable
    private static String readFileText(String absPath) {
        String json = null;
        File file = new File(absPath);
        FileInputStream is;

        try {
            is = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            BufferedReader reader = new BufferedReader(isr);

            StringBuilder sb = new StringBuilder();
            String str;

            while ((str = reader.readLine()) != null) {
                sb.append(str);
            }
            json = sb.toString();
            reader.close();

            return json;

        } catch (FileNotFoundException e) {
            Log.e("FileToJson", "File not found: " + e.toString());
            return null;

        } catch (IOException e) {
            Log.e("FileToJson", "Can not read file: " + e.toString());
            return null;
        }
    }

    /**
     * Pre-copy asset vào external storage và insert vào MediaStore nếu chưa có.
     * Trả về File đã sẵn sàng để set qua RingtoneManager.
     * Returns null when the copy fails.
     */
    public static File copyAssetRingtone(Context context, String filename, String filePath) {
        File file = new File(StoragePaths.ringtoneDir);
        if (!file.exists())
            file.mkdirs();
        File ringFile = new File(StoragePaths.ringtoneDir, filename + ".mp3");
        // An existing file is reused as it is, including one downloaded earlier under the same
        // title, and the asset is then not copied.
        if (!ringFile.exists()) {
            InputStream in = null;
            FileOutputStream out = null;
            try {
                in = context.getAssets().open(filePath);
                ringFile = new File(StoragePaths.ringtoneDir, filename + ".mp3");
                out = new FileOutputStream(ringFile);
                copyStream(in, out);
            } catch (IOException e) {
                e.printStackTrace();
                // A partial copy is removed, so a later call copies the asset again.
                ringFile.delete();
                return null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Looks for a MediaStore row whose DATA column equals the absolute path. A row is inserted
        // only when none is found, so repeated calls do not add duplicate rows.
        String MEDIA_PATH = ringFile.getAbsolutePath();
        Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(MEDIA_PATH);
        Cursor cursor = context.getContentResolver().query(
                contentUri,
                null,
                MediaStore.MediaColumns.DATA + "=?",
                new String[] { MEDIA_PATH },
                null
        );

        int mediaExist = cursor.getCount();

        if (cursor != null && mediaExist==0)
        {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, ringFile.getAbsolutePath());
            // The artist column is set to the app name, and only the ringtone flag is set true.
            values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.app_name));

            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);

            Uri ringUri = MediaStore.Audio.Media.getContentUriForPath(ringFile.getAbsolutePath());
            context.getContentResolver().insert(ringUri, values);

            Log.d("Insert", "Insert OK!");
        }
        if (cursor != null) {
            cursor.close();
        }

        Log.d("xxx", ringFile.getAbsolutePath());

        return ringFile;
    }

    /**
     * Copies in 1024-byte chunks until end of stream; the caller owns and closes both streams.
     */
    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        int len;
        byte[] buffer = new byte[1024];
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    /**
     * Gán ringtone vào contact cụ thể (override theo từng contact).
     * Returns false when the contact is not found or MediaStore refuses the file.
     */
    public static boolean assignToContact(String path, Context context, Uri uri) {
        // uri must point to a contact; only the first row is read, and its _ID is used to build
        // the contact URI below.
        Cursor c = context.getContentResolver().query(uri, null,null, null, null);
        boolean assigned = c.moveToFirst();
        if (assigned) {
            String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
            ContentValues values = new ContentValues();


            Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(path);


            // Reuses c for the media query, so the contact cursor is closed first and this second
            // cursor at the end.
            c.close();
            c = context.getContentResolver().query(
                    contentUri,
                    null,
                    MediaStore.Audio.Media.DATA + "=?",
                    new String[] {path},
                    null
            );
            int mediaExist = c.getCount();

            // With an existing row, the value in its first column is parsed as a number and
            // appended to contentUri to build the URI stored on the contact.
            if (c.moveToFirst() && mediaExist>0){
                String rng_idx = c.getString(0);
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                values.put(MediaStore.Audio.Media.IS_ALARM, false);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                context.getContentResolver().update(
                        contentUri,
                        values,
                        MediaStore.MediaColumns.DATA + "=?",
                        new String[] {path}
                );
                Uri newUri = ContentUris.withAppendedId(contentUri, Long.valueOf(rng_idx));
                // Always true on current platform levels, so the contact update runs whenever the
                // media row exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                    // Android 2.0 backwards compatibility
                    Uri contactUri = Uri.withAppendedPath(Uri.parse("content://com.android.contacts/contacts"),
                            id);
                    ContentValues cv = new ContentValues();
                    cv.put(ContactsContract.Contacts.CUSTOM_RINGTONE, newUri.toString());
                    context.getContentResolver()
                            .update(contactUri, cv, null, null);
                }

            } else {
                // Without a row, a new one is inserted with ringtone flags and the URI returned by
                // insert is stored on the contact.
                ContentValues content_values = new ContentValues();
                content_values.put(MediaStore.MediaColumns.DATA, path);
                content_values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.app_name));


                content_values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                content_values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                content_values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                content_values.put(MediaStore.Audio.Media.IS_ALARM, false);

                Uri ringUri = MediaStore.Audio.Media.getContentUriForPath(path);
                Uri newUri = context.getContentResolver().insert(ringUri, content_values);

                // MediaStore may refuse the file and give null; the contact is then left as it was.
                if (newUri == null) {
                    c.close();
                    return false;
                }

                Uri contactUri = Uri.withAppendedPath(Uri.parse("content://com.android.contacts/contacts"),
                        id);
                ContentValues cv = new ContentValues();
                cv.put(ContactsContract.Contacts.CUSTOM_RINGTONE, newUri.toString());
                context.getContentResolver().update(contactUri, cv, null, null);

                Log.d("Log", "Assigned to contact");
            }

        }
        if (c != null) {
            c.close();
        }

        // True when the contact was found, whichever branch ran.
        return assigned;
    }

    public interface SetRingtoneCallback {
        void onSuccess();
        void onFailure();
    }

    /**
     * RingtoneType uses the codes listed at setRingtoneType. If the file is missing, the download
     * is started asynchronously and this method continues at once, so the MediaStore lookup and
     * insert below run before the download ends, and the type is applied later from onSuccess. If
     * the file is present, the type is applied at the end of this call.
     */
    public static void applyRingtone(Context context, SetRingtoneCallback callback, int RingtoneType, Ringtone ringtone) {

        ensureDirectory(StoragePaths.ringtoneDir);

        File ringFile = new File(StoragePaths.ringtoneDir, ringtone.getTitle() + ".mp3");

        Log.d("xxx", "Ringtone AbsolutePath: " + ringFile.getAbsolutePath());

        // Captured before the download starts, so the final block does not apply the type a second
        // time once the file arrives.
        boolean onDisk = ringFile.exists();
        //Nếu như file chưa tồn tại thì tải về
        if (!onDisk) {

            new DownloadTask(context, new DownloadTask.DownloadCallback() {
                @Override
                public void onAlreadyExists() {
                }

                @Override
                public void onFileDownloaded(File audioFile) {
                }

                @Override
                public void onSuccess() {
                    // Uses the application context from App, because the context passed in may be
                    // gone when the download ends.
                    setRingtoneType(ringFile.getAbsolutePath(), RingtoneType, App.getInstance().getApplicationContext());
                    callback.onSuccess();
                }

                @Override
                public void onFailed() {
                    callback.onFailure();
                }
            }).execute(ringtone);
        }

        // The MediaStore row check is the same as in copyAssetRingtone.
        String MEDIA_PATH = ringFile.getAbsolutePath();
        Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(MEDIA_PATH);
        Cursor cursor = context.getContentResolver().query(
                contentUri,
                null,
                MediaStore.MediaColumns.DATA + "=?",
                new String[] { MEDIA_PATH },
                null
        );
        int mediaExist = cursor.getCount();

        if (cursor != null && mediaExist==0)
        {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, ringFile.getAbsolutePath());
            values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.app_name));

            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);

            Uri ringUri = MediaStore.Audio.Media.getContentUriForPath(ringFile.getAbsolutePath());
            context.getContentResolver().insert(ringUri, values);

            Log.d("Insert", "Insert OK!");
        }
        if (cursor != null) {
            cursor.close();
        }

        // A file already on disk is applied once it has its MediaStore row.
        if (onDisk) {
            setRingtoneType(ringFile.getAbsolutePath(), RingtoneType, App.getInstance().getApplicationContext());
            callback.onSuccess();
        }
    }

    /**
     * Checks only existence, not whether the path is a file or a directory.
     */
    public static boolean fileExists(String absolutePath) {
        File file = new File(absolutePath);
        return file.exists();

    }

    // Mã loại trong app: 0 = nhạc, 1 = báo thức, 2 = thông báo, 3 = nhạc chuông
    private static void setRingtoneType(String path, int RingtoneType, Context context) {

        // Codes map as 3 ringtone, 2 notification, 1 alarm and 0 music, and each sets exactly one
        // flag true. Code 0 only rewrites the flags and sets no system default. Any other code
        // leaves values empty and sets no default.
        ContentValues values = new ContentValues();

        Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(path);

        Cursor cursor = context.getContentResolver().query(
                contentUri,
                null,
                MediaStore.Audio.Media.DATA + "=?",
                new String[] {path},
                null
        );
        int mediaExist = cursor.getCount();

        // When no MediaStore row matches the path, nothing is changed; the flags and default are
        // set only for a file that already has a row.
        if (cursor.moveToFirst() && mediaExist>0){
            String rng_idx = cursor.getString(0);
        switch (RingtoneType) {
            case 2:
                values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                values.put(MediaStore.Audio.Media.IS_ALARM, false);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                break;
            case 1:
                values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                break;
            case 3:
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                values.put(MediaStore.Audio.Media.IS_ALARM, false);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                break;
            case 0:
                values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                values.put(MediaStore.Audio.Media.IS_ALARM, false);
                values.put(MediaStore.Audio.Media.IS_MUSIC, true);
                break;
        }

        context.getContentResolver().update(
                contentUri,
                values,
                MediaStore.MediaColumns.DATA + "=?",
                new String[] {path}
        );
        // The value read from the first column is parsed as a number, and newUri is contentUri
        // with that number appended.
        Uri newUri = ContentUris.withAppendedId(contentUri, Long.valueOf(rng_idx));

        // setActualDefaultRingtoneUri writes system settings, which requires the app to hold
        // permission to write settings.
        switch (RingtoneType)
        {
            case 3:
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
                break;
            case 2:
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, newUri);
                break;
            case 1:
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, newUri);
                break;
        }
        }
        cursor.close();
    }

    /**
     * Creates the directory if it is missing. If mkdirs fails, for example on missing storage
     * permission, the caller's write into it fails and reports the failure.
     */
    static void ensureDirectory(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Sums each character code of the package name multiplied by the length plus 2. For example,
     * "ab" has length 2, a factor of 4, and (97 + 98) * 4 = 780. A sum other than the fixed
     * constant throws a RuntimeException, so the method either returns true or throws.
     */
    public static boolean isPackageIntact() {
        String packageName = App.getInstance().getPackageName();
        int packageLength = packageName.length();
        int sum = 0;
        for (int i = 0; i < packageLength; i++) {
            sum += (int) packageName.charAt(i) * (packageLength + 2);
        }
        Log.i("currentSum", "" + sum);

        if (sum != 202952) {
            throw new RuntimeException();
        }
        return true;
    }

    /**
     * Compares categories exactly and case-sensitively. An unreadable asset gives an empty list,
     * never null.
     */
    public static List<Wallpaper> getWallpapersByCategoryFromAsset(Context context,String jsonAssetName, String category) {
        Gson gson = new Gson();
        List<Wallpaper> filteredWallpapers = new ArrayList<>();
        WallpaperList wallpaperList = gson.fromJson(readAssetText(context, jsonAssetName), WallpaperList.class);

        if (wallpaperList != null) {
            for (int i = 0; i < wallpaperList.getWallpapers().size(); i++) {
                if (wallpaperList.getWallpapers().get(i).getCategory().equals(category))
                    filteredWallpapers.add(wallpaperList.getWallpapers().get(i));
            }
        }
        return filteredWallpapers;
    }

    /**
     * Same filter as getWallpapersByCategoryFromAsset, but reads wallpapers.json in
     * wallpaperJsonDir.
     */
    public static List<Wallpaper> getWallpapersByCategory(String category) {
        Gson gson = new Gson();
        List<Wallpaper> filteredWallpapers = new ArrayList<>();
        WallpaperList wallpaperList = gson.fromJson(readFileText(StoragePaths.wallpaperJsonDir + "/wallpapers.json"), WallpaperList.class);

        if (wallpaperList != null) {
            for (int i = 0; i < wallpaperList.getWallpapers().size(); i++) {
                if (wallpaperList.getWallpapers().get(i).getCategory().equals(category))
                    filteredWallpapers.add(wallpaperList.getWallpapers().get(i));
            }
        }
        return filteredWallpapers;
    }

    /**
     * Keeps each category once, in order of first appearance; [A, B, A, C] gives [A, B, C].
     * contains scans the list, so the cost grows with wallpapers times categories.
     */
    public static List<String> getCategoryNamesFromAsset(Context context,String jsonAssetName) {
        Gson gson = new Gson();
        List<String> categoryNames = new ArrayList<>();
        WallpaperList wallpaperList = gson.fromJson(readAssetText(context, jsonAssetName), WallpaperList.class);

        if (wallpaperList != null) {
            for (int i = 0; i < wallpaperList.getWallpapers().size(); i++) {
                if (!categoryNames.contains(wallpaperList.getWallpapers().get(i).getCategory()))
                    categoryNames.add(wallpaperList.getWallpapers().get(i).getCategory());
            }
        }
        return categoryNames;
    }

    /**
     * A wallpaper is kept only when its featured field is exactly the string "true".
     */
    public static List<Wallpaper> getActiveWallpapersFromAsset(Context context,String jsonAssetName) {
        Gson gson = new Gson();
        List<Wallpaper> activeWallpapers = new ArrayList<>();
        WallpaperList wallpaperList = gson.fromJson(readAssetText(context, jsonAssetName), WallpaperList.class);

        if (wallpaperList != null) {
            for (int i = 0; i < wallpaperList.getWallpapers().size(); i++) {
                if (wallpaperList.getWallpapers().get(i).getFeatured().equals("true"))
                    activeWallpapers.add(wallpaperList.getWallpapers().get(i));
            }
        }
        return activeWallpapers;
    }

    /**
     * Same selection as getActiveWallpapersFromAsset, applied to wallpapers.json in
     * wallpaperJsonDir.
     */
    public static List<Wallpaper> getActiveWallpapers() {
        Gson gson = new Gson();
        List<Wallpaper> activeWallpapers = new ArrayList<>();
        WallpaperList wallpaperList = gson.fromJson(readFileText(StoragePaths.wallpaperJsonDir + "/wallpapers.json"), WallpaperList.class);
        if (wallpaperList != null) {
            for (int i = 0; i < wallpaperList.getWallpapers().size(); i++) {
                if (wallpaperList.getWallpapers().get(i).getFeatured().equals("true"))
                    activeWallpapers.add(wallpaperList.getWallpapers().get(i));
            }
        }
        return activeWallpapers;
    }

    /**
     * Same distinct-category collection as getCategoryNamesFromAsset, applied to the downloaded
     * wallpapers.json.
     */
    public static List<String> getCategoryNames() {
        Gson gson = new Gson();
        List<String> categoryNames = new ArrayList<>();
        WallpaperList wallpaperList = gson.fromJson(readFileText(StoragePaths.wallpaperJsonDir + "/wallpapers.json"), WallpaperList.class);

        if (wallpaperList != null) {
            for (int i = 0; i < wallpaperList.getWallpapers().size(); i++) {
                if (!categoryNames.contains(wallpaperList.getWallpapers().get(i).getCategory()))
                    categoryNames.add(wallpaperList.getWallpapers().get(i).getCategory());
            }
        }
        return categoryNames;
    }

    @Nullable
    public static List<Category2> getCategories() {
        Gson gson = new Gson();
        CategoryList list = gson.fromJson(readFileText(StoragePaths.mainJsonPath), CategoryList.class);

        if (list != null) {
            return list.getCategories();
        }
        return null;
    }
}
