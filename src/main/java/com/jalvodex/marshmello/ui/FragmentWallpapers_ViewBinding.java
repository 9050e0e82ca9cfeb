package com.jalvodex.marshmello.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

/**
 * Binds the pager and tab strip; the ids must exist in the fragment_wallpapers layout.
 */
public class FragmentWallpapers_ViewBinding implements Unbinder {

    @UiThread
    public FragmentWallpapers_ViewBinding(FragmentWallpapers wallpapers, View view) {
        wallpapers.pager = Utils.b(view, R.id.view_pager , "field 'pager'", ViewPager.class);
        wallpapers.tabLayout = Utils.b(view, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    }

}
