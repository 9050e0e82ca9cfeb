/*
 * Holds a content base URL and absolute folder paths under the external storage Downloads
 * directory for wallpapers, ringtones and their JSON data, with main.json inside the JSON folder.
 */
package com.jalvodex.marshmello.core;

import android.os.Environment;

public class StoragePaths {

    /**
     * This is the only non-final field, so code can reassign it at runtime.
     */
    public static String cloudBaseUrl = "https://cdn.example/content/";
    /**
     * Each path is built once when the class loads; for a storage root of /storage/emulated/0 this
     * gives /storage/emulated/0/Download/wallpaper.
     */
    public static final String wallpaperDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/wallpaper";
    public static final String ringtoneDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/ringtone";
    public static final String ringtoneJsonDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/json/ringtone";
    public static final String wallpaperJsonDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/json/wallpaper";
    public static final String jsonDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/json";

    public static final String mainJsonPath = StoragePaths.jsonDir + "/main.json";

}
