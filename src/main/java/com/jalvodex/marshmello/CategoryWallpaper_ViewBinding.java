/*
 * ButterKnife binding for CategoryWallpaper. The constructor finds the recycler view and the
 * toolbar by id in the given view and assigns them to the activity's package-private fields,
 * failing when an id is missing or has another type. unbind clears both fields and drops the
 * target.
 */
package com.jalvodex.marshmello;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

public class CategoryWallpaper_ViewBinding implements Unbinder {
  private CategoryWallpaper target;
  @UiThread
  public CategoryWallpaper_ViewBinding(CategoryWallpaper target, View source) {
    this.target = target;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    CategoryWallpaper target = this.target;
    // target is nulled by the first unbind, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.recyclerView = null;
    target.toolbar = null;
  }
}
