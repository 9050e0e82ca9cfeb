/*
 * Assigns the wallpaper image view of a WallpapersAdapter.WallPaperViewHolder from its row layout
 * and releases it on unbind, which may be called only once.
 */
package com.jalvodex.marshmello.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

public class WallpapersAdapter$WallPaperViewHolder_ViewBinding implements Unbinder {
  private WallpapersAdapter.WallPaperViewHolder target;
  @UiThread
  public WallpapersAdapter$WallPaperViewHolder_ViewBinding(
      WallpapersAdapter.WallPaperViewHolder target, View source) {
    this.target = target;
    // Throws, naming imgWallpaper, if the row has no such id or the view is not an ImageView.
    target.imgWallpaper = Utils.findRequiredViewAsType(source, R.id.imgWallpaper, "field 'imgWallpaper'", ImageView.class);
  }

  @Override
  public void unbind() {
    WallpapersAdapter.WallPaperViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.imgWallpaper = null;
  }
}
