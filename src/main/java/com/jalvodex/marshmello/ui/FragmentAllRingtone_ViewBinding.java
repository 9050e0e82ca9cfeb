/*
 * Finds FragmentAllRingtone's recycler view in the inflated layout and nulls the field again on
 * unbind.
 */
package com.jalvodex.marshmello.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

public class FragmentAllRingtone_ViewBinding implements Unbinder {
  private FragmentAllRingtone target;
  @UiThread
  public FragmentAllRingtone_ViewBinding(FragmentAllRingtone target, View source) {
    this.target = target;
    // Throws if the layout has no recyclerRingtone view or that view is not a RecyclerView.
    target.mRecyclerRingtone = Utils.findRequiredViewAsType(source, R.id.recyclerRingtone, "field 'mRecyclerRingtone'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FragmentAllRingtone target = this.target;
    // The first unbind nulls target, so any second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mRecyclerRingtone = null;
  }
}
