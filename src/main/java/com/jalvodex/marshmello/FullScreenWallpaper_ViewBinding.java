package com.jalvodex.marshmello;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

/**
 * Binds the image, set button and toolbar; each id must exist in the full-screen layout.
 */
public class FullScreenWallpaper_ViewBinding implements Unbinder {
  @UiThread
  public FullScreenWallpaper_ViewBinding(FullScreenWallpaper target, View source) {
    // Fails if the view is missing or of the wrong type.
    target.imageView = Utils.b(source, R.id.full_imageview, "field 'imageView'", ImageView.class);
    target.btnSet = Utils.b(source, R.id.btn_set, "field 'btnSet'", Button.class);
    target.toolbar = Utils.b(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }
}
