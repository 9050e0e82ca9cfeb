// Stand-in for the Google Mobile Ads SDK's AdLoader: loadAds delivers placeholder native ads at once (no network).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {

    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener, AdListener adListener) {
        this.nativeAdListener = nativeAdListener;
        this.adListener = adListener;
    }

    /** True only while a loadAds call is delivering its ads; false again as the last one is delivered. */
    public boolean isLoading() {
        return loading;
    }

    /** Delivers count placeholder ads one after another, then calls the AdListener's onAdLoaded. */
    public void loadAds(AdRequest request, int count) {
        loading = count > 1;
        for (int i = 0; i < count; i++) {
            if (i == count - 1) loading = false;
            nativeAdListener.onUnifiedNativeAdLoaded(new PlaceholderAd());
        }
        adListener.onAdLoaded();
    }

    public static class Builder {

        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        /**
         * Context and ad unit id are ignored here; the SDK's builder loads ads for that unit.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(nativeAdListener, adListener);
        }
    }

    /** A plain native ad: short headline, body and call to action; no icon, rating or advertiser. */
    private static class PlaceholderAd extends UnifiedNativeAd {

        @Override
        public String getHeadline() {
            return "Sponsored app";
        }

        @Override
        public String getBody() {
            return "A placeholder ad.";
        }

        @Override
        public String getCallToAction() {
            return "Open";
        }

        @Override
        public NativeAd.Image getIcon() {
            return null;
        }

        @Override
        public Double getStarRating() {
            return null;
        }

        @Override
        public String getAdvertiser() {
            return null;
        }
    }
}
