package com.jalvodex.marshmello.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

/**
 * Binds the favorite grid and its empty-state layout by id.
 */
public class FragmentFavorite_ViewBinding implements Unbinder {
  @UiThread
  public FragmentFavorite_ViewBinding(FragmentFavorite target, View source) {
    target.noFavoriteLayout = c_2.b(source, R.id.no_favorite_layout, "field 'noFavoriteLayout'", RelativeLayout.class);
    target.recyclerView = c_2.b(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }
}
