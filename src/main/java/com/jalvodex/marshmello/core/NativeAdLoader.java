package com.jalvodex.marshmello.core;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalvodex.marshmello.App;
import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.j;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

import java.util.ArrayList;

public class NativeAdLoader {

    private b_2 adLoader;
    private ArrayList<j> ads;
    private AdLoadedListener listener;

    int loadedCount = 0;
    int adsToLoad = 0;


    a_2 adListener;

    public NativeAdLoader(int adsToLoad, a_2 adListener) {
        this.adsToLoad = adsToLoad;
        if (adListener == null) {
            this.adListener = new a_2() {
                @Override
                public void d() {
                    super.d();
                }
            };
        } else {
            this.adListener = adListener;
        }

    }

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

    private void populateAdView(j nativeAd,
                                UnifiedNativeAdView adView) {

        ((TextView) adView.getHeadlineView()).setText(nativeAd.d());
        ((TextView) adView.getBodyView()).setText(nativeAd.b());
        ((Button) adView.getCallToActionView()).setText(nativeAd.c());

        com.google.android.gms.ads.formats.b_2.b_3 icon = nativeAd.e();

        if (icon == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    icon.a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.h() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.h().floatValue());

            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.a() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.a());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }

    public void loadAds() {


        ads = new ArrayList<>();

        b_2.a_2 builder = null;

        builder = new b_2.a_2(App.getInstance().getApplicationContext(), App.getInstance().getString(R.string.native_id));

        builder.a(new j.a_2() {
            @Override
            public void a(j nativeAd) {
                ads.add(nativeAd);
                listener.onAdLoaded(loadedCount++);
            }
        });


        builder.a(adListener);


        adLoader = builder.a();

        c_2.a_2 requestBuilder = new c_2.a_2();
        requestBuilder.b("YOUR_TEST_DEVICE_ID");
        adLoader.a(requestBuilder.a(), adsToLoad);

    }

    public void showAd(View layoutView, int index) {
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
