/*
 * Application subclass that sets up process-wide services once, when the process starts.
 * attachBaseContext installs multidex before onCreate runs. onCreate then stores the instance for
 * getInstance, initialises preferences and Realm, and preloads an interstitial and a native ad
 * through AdManager. On old API levels it swaps the cloud storage base URL. Finally it starts the
 * Mobile Ads SDK with the app id from resources and begins a Remote Config fetch whose outcome is
 * only logged.
 */
package com.jalvodex.marshmello;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.jalvodex.marshmello.core.AdManager;
import com.jalvodex.marshmello.core.StoragePaths;
import com.jalvodex.marshmello.prefs.PrefsHelper;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

import io.realm.Realm;

public class App extends MultiDexApplication {
    /**
     * Assigned at the start of onCreate, so it is null until the application object has been
     * created.
     */
    private static App instance;
    
    private FirebaseRemoteConfig remoteConfig;

    /**
     * The lock only guards this read, and it returns whatever onCreate last stored.
     */
    public static synchronized App getInstance() {
        return instance;
    }

    public void fetchRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        // A minimum interval of zero lets every call fetch from the server instead of reusing a
        // cached result, however recent that result is.
        builder.setMinimumFetchIntervalInSeconds(0L);
        final FirebaseRemoteConfigSettings configSettings = builder.build();
        // The settings are applied asynchronously, and fetchAndActivate is started right after
        // without waiting for that task to finish.
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            final String RC_TAG = "App: ";
            if (task.isSuccessful()) {
                // The task's Boolean result is true when newly fetched values were activated and
                // false when the active config was already current; the cast unboxes it.
                boolean mFirebaseIsInitialized = (boolean) task.getResult();
                Log.d(RC_TAG, "Config params updated: " + mFirebaseIsInitialized);
            } else {
                Log.d(RC_TAG, "Fetch Failed");
            }
        });

    }
    
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded by the time
        // startup code uses them.
        MultiDex.install(this);
        
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Given the application context so the helper does not hold on to a short-lived context.
        PrefsHelper.getInstance().init(getApplicationContext());
        // Must run before any Realm.getDefaultInstance call, such as the one in
        // FullScreenWallpaper.onCreate.
        Realm.init(this);

        // Ads are loaded ahead of time so they are ready when screens later call
        // showInterstitialAd.
        AdManager.getInstance(this).loadInterstitialAd();
        AdManager.getInstance(this).loadNativeAd();

        // Older devices use the plain HTTP storage URL
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            StoragePaths.cloudBaseUrl = "http://storage.de.cloud.ovh.net/v1/AUTH_YOUR_PROJECT_ID/minecraft-ringtones/";
        }

        MobileAds.initialize(this, getString(R.string.admob_app_id));
        fetchRemoteConfig();
    }

}
