/*
 * Finds FragmentFeatured's recycler view in the inflated layout and nulls the field again on
 * unbind.
 */
package com.jalvodex.marshmello.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

public class FragmentFeatured_ViewBinding implements Unbinder {
  private FragmentFeatured target;
  @UiThread
  public FragmentFeatured_ViewBinding(FragmentFeatured target, View source) {
    this.target = target;
    // Throws if the layout has no recyclerView view or that view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FragmentFeatured target = this.target;
    // The first unbind nulls target, so any second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.recyclerView = null;
  }
}
