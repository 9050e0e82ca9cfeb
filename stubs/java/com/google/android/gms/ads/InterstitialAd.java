// Stand-in for the Google Mobile Ads SDK's InterstitialAd: loadAd succeeds at once (no network), show() closes at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored here; the SDK loads ads for this unit id.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Marks the ad loaded and calls onAdLoaded before returning. */
    public void loadAd(AdRequest request) {
        loaded = true;
        adListener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Nothing is drawn: the ad is used up and onAdClosed is called before returning. */
    public void show() {
        loaded = false;
        adListener.onAdClosed();
    }
}
