/*
 * Provides one shared manager for a full-screen interstitial ad and a native ad loader, both bound
 * to ad unit ids read from string resources. loadInterstitialAd and loadNativeAd send a request
 * only when NetworkUtils reports a network, and each raises its own attempt counter. Listeners
 * retry failed loads until a counter reaches 5. Native ads that arrive are collected in a list and
 * published through LiveData. showInterstitialAd shows a loaded interstitial and stores the time,
 * and the close listener then starts the next load. NativeAdListener callbacks report each native
 * request, load and exhaustion.
 */
package com.jalvodex.marshmello.core;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jalvodex.marshmello.App;
import com.jalvodex.marshmello.prefs.PrefsHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdManager {

    /**
     * Set by the first getInstance call; later calls reuse it and ignore the Context they pass.
     */
    private static AdManager instance;

    /**
     * Holds the application context, not the passed one, so the singleton keeps no Activity alive.
     */
    private Application application;
    private InterstitialAd interstitialAd;
    private AdLoader nativeAdLoader;

    /**
     * The shown code only ever appends to this list, so ads from every batch accumulate in it.
     */
    private List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    private MutableLiveData<List<UnifiedNativeAd>> nativeAdsLiveData = new MutableLiveData<>();
    @Nullable
    private InterstitialAdListener interstitialCallback;
    private NativeAdListener nativeCallback;

    /**
     * These count requests actually sent; a load skipped while offline leaves them unchanged.
     */
    private int interstitialLoadAttempts = 0;
    private int nativeLoadAttempts = 0;

    private AdManager(Context context) {
        application = (Application) context.getApplicationContext();

        interstitialAd = new InterstitialAd(application);
        interstitialAd.setAdUnitId(application.getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                // Requests the next interstitial before notifying the callback, because an
                // InterstitialAd instance can be shown only once per load.
                loadInterstitialAd();

                if (interstitialCallback != null) interstitialCallback.onInterstitialClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Each loadInterstitialAd call raises the counter, so failures retry until the
                // count reaches 5. It drops back to 0 only in onAdLoaded().
                if(interstitialLoadAttempts < 5) {
                    loadInterstitialAd();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialLoadAttempts = 0;
            }


        });

        // Place an empty list into the LiveData
        nativeAdsLiveData.setValue(Collections.emptyList());

        // The LiveData already holds an empty list at this point, so observers receive an empty
        // value before any native ad loads.
        AdLoader.Builder builder = new AdLoader.Builder(application, application.getString(R.string.native_id));

        // Every loaded ad is collected; the LiveData is updated once the loader is idle
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListenerUnified = (nativeAd) -> {
            nativeAds.add(nativeAd);

            // With two ads requested, the first callback still sees isLoading() true and only adds
            // its ad; the second callback publishes both together.
            if (!nativeAdLoader.isLoading()) {
                nativeAdsLiveData.setValue(Collections.unmodifiableList(nativeAds));
            }
        };
        builder.forUnifiedNativeAd(nativeAdListenerUnified);

        AdListener nativeAdListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Log.e(
                        "AdUtil",
                        "onAdFailedToLoad: The previous native ad failed to load. Attempting to"
                                + " load another: "
                                + i
                );
                // Retries only when the loader is idle and nothing has arrived, so a failure while
                // the other ad of a batch is still pending starts no new request.
                if (!nativeAdLoader.isLoading() && nativeAds.isEmpty()) {
                    if (nativeLoadAttempts < 5) {
                        loadNativeAd();
                        if (nativeCallback != null) nativeCallback.onNativeAdRequest();
                    }
                }
                // This fires on every failure while the count equals exactly 5, including a
                // failure that just sent a request.
                if (nativeCallback != null && nativeLoadAttempts == 5) {
                    nativeCallback.onNativeAdsExhausted();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (nativeCallback != null) nativeCallback.onNativeAdRefresh();
            }


        };

        nativeAdLoader = builder.withAdListener(nativeAdListener).build();
    }


    @MainThread
    public static AdManager getInstance(Context context) {
        if (AdManager.instance == null) {
            AdManager.instance = new AdManager(context);
        }
        return AdManager.instance;
    }

    public LiveData<List<UnifiedNativeAd>> getNativeAds() {
        return nativeAdsLiveData;
    }

    public void setInterstitialCallback(@Nullable InterstitialAdListener callback) {
        interstitialCallback = callback;
    }

    public void setNativeCallback(NativeAdListener callback) {
        nativeCallback = callback;
    }

    public void loadInterstitialAd() {
        // When offline nothing is sent and no listener fires, so the retry chain stops here.
        if (NetworkUtils.isNetworkAvailable(application)) {
            interstitialLoadAttempts++;
            Log.d("AdUtil", "loadInterstitialAds: " + interstitialLoadAttempts);
            AdRequest.Builder request = new AdRequest.Builder();
            // Devices listed here receive test ads instead of live ones.
            request.addTestDevice(App.getInstance().getString(R.string.test_device_lenovo_a2010));
            request.addTestDevice("FB0390637BB8266F9C3D59725C2CDD33");
            request.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            request.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

            AdRequest adRequest = request.build();
            interstitialAd.loadAd(adRequest);
        }
    }

    public void showInterstitialAd(@Nullable InterstitialAdListener listener) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            // The listener is stored only when an ad is really shown, so onAdClosed later calls
            // it.
            setInterstitialCallback(listener);
            interstitialAd.show();

            // The value is a Long, so PrefsHelper.put stores it with putLong, and it reads back
            // with get("LAST_TIME_SHOW_ADS", Long.class).
            long lastTimeShowAd = System.currentTimeMillis();
            PrefsHelper.getInstance().put("LAST_TIME_SHOW_ADS", lastTimeShowAd);
        } else {
            // With no loaded ad, the listener runs at once, so callers go on as if an ad had been
            // closed.
            if (listener != null) listener.onInterstitialClosed();
        }
    }


    /**
     * Load multiple native advertisements
     */
    public void loadNativeAd() {
        if (NetworkUtils.isNetworkAvailable(application)) {
            nativeLoadAttempts++;

            Log.d("AdUtil", "loadNativeAds: " + nativeLoadAttempts);

            // The second argument is the number of ads requested in one call.
            nativeAdLoader.loadAds(new AdRequest.Builder().build(), 2);
        }
    }

    public void showAd(@Nullable InterstitialAdListener listener) {
        showInterstitialAd(listener);
    }

    /**
     * Called after a shown interstitial closes, or at once when none was loaded.
     */
    public interface InterstitialAdListener {
        void onInterstitialClosed();
    }

    /**
     * Request fires after a retry is sent, Refresh after a native ad loads, and Exhausted after a
     * failure once five attempts have been made.
     */
    public interface NativeAdListener {
        void onNativeAdRequest();

        void onNativeAdRefresh();

        void onNativeAdsExhausted();
    }
}
