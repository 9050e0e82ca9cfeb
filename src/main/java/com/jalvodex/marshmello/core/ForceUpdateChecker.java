/*
 * Decides from Remote Config values whether a newer JSON version must be fetched, and calls at
 * most one of two listeners. A Builder collects the listeners, and checkForUpdate compares the
 * remote force_update_version with the version stored in preferences. It reads whatever values the
 * Remote Config instance holds at that moment and does no fetching itself.
 */
package com.jalvodex.marshmello.core;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.jalvodex.marshmello.prefs.PrefsHelper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Force Update Checker
 * with Google Firebase Remote Config.
 * <p>
 * Compares the JSON version published in Remote Config with the locally stored one
 * and notifies the matching listener.
 */
public class ForceUpdateChecker {

    private NoUpdateListener noUpdateListener;

    private UpdateRequiredListener updateRequiredListener;

    /**
     * The context is accepted but not stored.
     */
    private ForceUpdateChecker(@NonNull final Context context,
                               final UpdateRequiredListener updateRequiredListener, final NoUpdateListener noUpdateListener) {
        this.updateRequiredListener = updateRequiredListener;
        this.noUpdateListener = noUpdateListener;
    }

    public static Builder builder(@NonNull final Context context) {
        return new Builder(context);
    }

    /**
     * Call this Method to Force Check for Update.
     */
    public void checkForUpdate() {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        // When the flag is "1" and the remote version is above the local one, onUpdateRequired is
        // called; for example, remote "7" against local 5 passes 7, while "5" against 5 falls
        // through to onNoUpdate. A flag of "0" or an empty flag also ends in onNoUpdate. Both
        // listeners must be set, since the chosen one is called without a null check.
        if (remoteConfig.getString("force_update_required").equals("1")) {

            // Check for Empty String Values or proceed.
            if (!remoteConfig.getString("force_update_version").isEmpty()) {
                // Integer.parseInt throws NumberFormatException on a non-numeric value, and it is
                // not caught here.
                int jsonVersion = Integer.parseInt(remoteConfig.getString("force_update_version"));
                Log.d("Force Update Checker: ", "New JSON Version: " + jsonVersion);
                if (jsonVersion > readLocalVersion()) {
                    // Remote JSON version is newer than the stored one.
                    updateRequiredListener.onUpdateRequired(jsonVersion);
                    return;
                }

            } else {

                // In this branch the remote version is empty, so the first operand below is false
                // and the check short-circuits; control then reaches onNoUpdate.
                int jsonVersion = readLocalVersion();
                Log.d("Force Update Checker: ", "New JSON Version: " + jsonVersion);
                if (!remoteConfig.getString("force_update_version").equals("") &&
                        Integer.parseInt(remoteConfig.getString("force_update_version")) > readLocalVersion()) {
                    // Remote JSON version is newer than the stored one.
                    updateRequiredListener.onUpdateRequired(jsonVersion);
                    return;
                }
            }

        } else if (!remoteConfig.getString("force_update_required").equals("0") &&
                !remoteConfig.getString("force_update_required").isEmpty()) {
            // Unknown flag value: notify neither listener.
            return;
        }

        noUpdateListener.onNoUpdate();
    }

    private int readLocalVersion() {
        // Reads the version stored under the key JSON_VERSION as an Integer and unboxes it to int.
        int versionCode = PrefsHelper.getInstance().get("JSON_VERSION", Integer.class);
        Log.d("Force Update Checker: ", "Old JSON Version: " + versionCode);
        return versionCode;
    }

    public interface UpdateRequiredListener {
        void onUpdateRequired(int jsonVersion);
    }

    public interface NoUpdateListener {
        void onNoUpdate();
    }

    /**
     * The setters may be called in any order. buildAndCheck runs checkForUpdate at once, so both
     * listeners must be set before calling it.
     */
    public static class Builder {
        private Context context;

        private UpdateRequiredListener updateListener;
        private NoUpdateListener noUpdateListener;

        public Builder(final Context context) {
            this.context = context;
        }

        public Builder setNoUpdateListener(final NoUpdateListener listener) {
            this.noUpdateListener = listener;
            return this;
        }

        public Builder setUpdateListener(final UpdateRequiredListener listener) {
            this.updateListener = listener;
            return this;
        }

        public ForceUpdateChecker build() {
            return new ForceUpdateChecker(context, updateListener, noUpdateListener);
        }

        public ForceUpdateChecker buildAndCheck() {
            final ForceUpdateChecker forceUpdateChecker = build();
            forceUpdateChecker.checkForUpdate();
            return forceUpdateChecker;
        }
    }
}
