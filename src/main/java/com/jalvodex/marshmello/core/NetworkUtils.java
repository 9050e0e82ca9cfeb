/*
 * Reports whether the device has an active network that is connected right now.
 */
package com.jalvodex.marshmello.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

/**
 * A utility class which checks whether the device has an active network connection.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(@NonNull final Context context) {
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // A missing connectivity service counts as offline.
        if (connectivityManager == null) {
            return false;
        }

        final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, both give false.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
