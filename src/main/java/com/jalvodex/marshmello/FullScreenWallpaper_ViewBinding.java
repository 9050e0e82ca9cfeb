/*
 * ButterKnife binding for FullScreenWallpaper. The constructor finds the full-screen image view,
 * set button and toolbar by id in the source view and assigns them to the activity's
 * package-private fields; a missing id or wrong type throws. unbind nulls all three fields and
 * releases the activity.
 */
package com.jalvodex.marshmello;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

public class FullScreenWallpaper_ViewBinding implements Unbinder {
  private FullScreenWallpaper target;
  @UiThread
  public FullScreenWallpaper_ViewBinding(FullScreenWallpaper target, View source) {
    this.target = target;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.full_imageview, "field 'imageView'", ImageView.class);
    target.btnSet = Utils.findRequiredViewAsType(source, R.id.btn_set, "field 'btnSet'", Button.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    FullScreenWallpaper target = this.target;
    // The first unbind sets target to null, so a repeated call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.imageView = null;
    target.btnSet = null;
    target.toolbar = null;
  }
}
