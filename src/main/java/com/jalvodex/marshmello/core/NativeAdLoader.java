/*
 * Requests a batch of native ads from Google Mobile Ads and fills a layout with one of them on
 * demand. loadAds starts a fresh list and asks for adsToLoad ads. Each ad that arrives is appended
 * to the list and announced to the AdLoadedListener with a position number. showAd binds the
 * layout's views to the ad at a given index and makes the layout visible. setListener must be
 * called before loadAds, and loadAds before showAd, because the loaded callback and showAd use the
 * listener and the list without null checks.
 */
package com.jalvodex.marshmello.core;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalvodex.marshmello.App;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

import java.util.ArrayList;

public class NativeAdLoader {

    private AdLoader adLoader;
    private ArrayList<UnifiedNativeAd> ads;
    private AdLoadedListener listener;

    /**
     * Incremented once per delivered ad; its value before the increment is the position reported
     * to the listener.
     */
    int loadedCount = 0;
    int adsToLoad = 0;


    AdListener adListener;

    public NativeAdLoader(int adsToLoad, AdListener adListener) {
        this.adsToLoad = adsToLoad;
        // A null listener is replaced by one that only calls its superclass, so withAdListener
        // always receives a non-null value.
        if (adListener == null) {
            this.adListener = new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            };
        } else {
            this.adListener = adListener;
        }

    }

    /**
     * Registers each child view by id so the SDK can attach the ad to it; the layout must contain
     * every id looked up here, with ad_media being a MediaView.
     */
    private UnifiedNativeAdView bindAdView(View layoutView) {

        UnifiedNativeAdView adView = layoutView.findViewById(R.id.ad_view);
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        return adView;
    }

    /**
     * Headline, body and call to action are always set. Icon, star rating and advertiser are
     * hidden when the ad lacks them and made visible otherwise, so a reused view does not keep a
     * previous ad's fields.
     */
    private void populateAdView(UnifiedNativeAd nativeAd,
                                UnifiedNativeAdView adView) {

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();

        if (icon == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());

            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }

    public void loadAds() {


        ads = new ArrayList<>();

        // Uses the application context and the ad unit id from string resources.
        AdLoader.Builder builder = new AdLoader.Builder(App.getInstance().getApplicationContext(), App.getInstance().getString(R.string.native_id));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                ads.add(nativeAd);
                // Post-increment: the first ad reports 0 and the second reports 1.
                listener.onAdLoaded(loadedCount++);
            }
        });


        builder.withAdListener(adListener);


        adLoader = builder.build();

        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
        // Asks for adsToLoad ads in one request; each one is delivered separately to the loaded
        // listener above.
        adLoader.loadAds(requestBuilder.build(), adsToLoad);

    }

    public void showAd(View layoutView, int index) {
        // With an empty list nothing is shown and the layout keeps its visibility; otherwise the
        // index must be below ads.size().
        if (ads.size() > 0) {
            populateAdView(ads.get(index), bindAdView(layoutView));
            layoutView.setVisibility(View.VISIBLE);
        }

    }

    public void setListener(AdLoadedListener listener) {
        this.listener = listener;
    }

    public interface AdLoadedListener {
        void onAdLoaded(int position);
    }
}
