/*
 * Binds the native-ad container and its media view for a WallpapersAdapter.AdViewHolder by id, and
 * nulls both on a single unbind. The holder's constructor relies on both being set before it
 * registers the media view.
 */
package com.jalvodex.marshmello.adapter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

public class WallpapersAdapter$AdViewHolder_ViewBinding implements Unbinder {
  private WallpapersAdapter.AdViewHolder target;
  @UiThread
  public WallpapersAdapter$AdViewHolder_ViewBinding(WallpapersAdapter.AdViewHolder target,
      View source) {
    this.target = target;
    // Each lookup throws, naming the quoted field, if the wallpaper ad layout lacks the id or
    // holds another view type.
    target.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", UnifiedNativeAdView.class);
    target.mediaView = Utils.findRequiredViewAsType(source, R.id.ad_media, "field 'mediaView'", MediaView.class);
  }

  @Override
  public void unbind() {
    WallpapersAdapter.AdViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.adView = null;
    target.mediaView = null;
  }
}
