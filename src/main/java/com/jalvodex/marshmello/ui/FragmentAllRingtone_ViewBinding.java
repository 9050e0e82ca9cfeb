package com.jalvodex.marshmello.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

/**
 * Binds the ringtone list view by id; the view must exist in the inflated layout.
 */
public class FragmentAllRingtone_ViewBinding implements Unbinder {
  @UiThread
  public FragmentAllRingtone_ViewBinding(FragmentAllRingtone target, View source) {
    target.mRecyclerRingtone = c_2.b(source, R.id.recyclerRingtone, "field 'mRecyclerRingtone'", RecyclerView.class);
  }
}
