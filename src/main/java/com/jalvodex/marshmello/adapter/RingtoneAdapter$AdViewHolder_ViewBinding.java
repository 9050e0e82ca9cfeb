/*
 * Wires the eight views of a native-ad row into the fields of a RingtoneAdapter.AdViewHolder by
 * resource id, and clears them again on unbind. The constructor must run before the holder touches
 * any of those fields, and unbind may run only once per binding.
 */
package com.jalvodex.marshmello.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

public class RingtoneAdapter$AdViewHolder_ViewBinding implements Unbinder {
  private RingtoneAdapter.AdViewHolder target;
  @UiThread
  public RingtoneAdapter$AdViewHolder_ViewBinding(RingtoneAdapter.AdViewHolder target, View source) {
    // The target is kept so that unbind can later null the fields of this same holder.
    this.target = target;
    // Each lookup throws an exception that names the quoted field when the id is absent from the
    // inflated layout or the view has another type, so a broken layout shows up as soon as the
    // holder is created.
    target.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", UnifiedNativeAdView.class);
    target.mediaView = Utils.findRequiredViewAsType(source, R.id.ad_media, "field 'mediaView'", MediaView.class);
    target.headerLineView = Utils.findRequiredViewAsType(source, R.id.ad_headline, "field 'headerLineView'", TextView.class);
    target.bodyView = Utils.findRequiredViewAsType(source, R.id.ad_body, "field 'bodyView'", TextView.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.ad_icon, "field 'iconView'", ImageView.class);
    target.starRatingView = Utils.findRequiredViewAsType(source, R.id.ad_stars, "field 'starRatingView'", RatingBar.class);
    target.advertiserView = Utils.findRequiredViewAsType(source, R.id.ad_advertiser, "field 'advertiserView'", TextView.class);
    target.buttonView = Utils.findRequiredViewAsType(source, R.id.ad_call_to_action, "field 'buttonView'", Button.class);
  }

  @Override
  public void unbind() {
    RingtoneAdapter.AdViewHolder target = this.target;
    // Because the target is cleared on the first call, a second unbind fails here instead of
    // silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.adView = null;
    target.mediaView = null;
    target.headerLineView = null;
    target.bodyView = null;
    target.iconView = null;
    target.starRatingView = null;
    target.advertiserView = null;
    target.buttonView = null;
  }
}
