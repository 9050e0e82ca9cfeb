/*
 * Runtime permission helpers: one method asks for a permission through Dexter, and the other only
 * checks whether storage write access is granted.
 */
package com.jalvodex.marshmello.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.single.PermissionListener;

public class PermissionUtils {

    public static void requestPermission(Activity activity, String permission, PermissionListener listener) {

        // The result arrives later through the listener, not as a return value.
        Dexter
                .withActivity(activity)
                .withPermission(permission)
                .withListener(listener)
                .check();
    }

    public static boolean hasStoragePermission(Context context) {
        // Reads the current grant state without prompting the user.
        return ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
