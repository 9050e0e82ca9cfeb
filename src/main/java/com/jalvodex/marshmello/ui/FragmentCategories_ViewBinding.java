package com.jalvodex.marshmello.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

/**
 * Binds the category grid view by id from the inflated layout.
 */
public class FragmentCategories_ViewBinding implements Unbinder {
  @UiThread
  public FragmentCategories_ViewBinding(FragmentCategories target, View source) {
    target.recyclerView = c_2.b(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }
}
