/*
 * Finds FragmentFavorite's empty-notice layout and recycler view in the inflated layout and nulls
 * both fields on unbind.
 */
package com.jalvodex.marshmello.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

public class FragmentFavorite_ViewBinding implements Unbinder {
  private FragmentFavorite target;
  @UiThread
  public FragmentFavorite_ViewBinding(FragmentFavorite target, View source) {
    this.target = target;
    // Throws if either id is missing from the layout or the view has another type.
    target.noFavoriteLayout = Utils.findRequiredViewAsType(source, R.id.no_favorite_layout, "field 'noFavoriteLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FragmentFavorite target = this.target;
    // The first unbind nulls target, so any second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.noFavoriteLayout = null;
    target.recyclerView = null;
  }
}
