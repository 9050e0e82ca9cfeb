/*
 * Binds FragmentWallpapers' pager and tab layout from the inflated view and nulls them on unbind.
 * Construction fails if either id is missing or has the wrong view type. The target field marks
 * whether bindings are live, so calling unbind twice throws IllegalStateException instead of
 * passing.
 */
package com.jalvodex.marshmello.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

public class FragmentWallpapers_ViewBinding implements Unbinder {
    private FragmentWallpapers target;

    @UiThread
    public FragmentWallpapers_ViewBinding(FragmentWallpapers wallpapers, View view) {
        this.target = wallpapers;
        wallpapers.pager = Utils.findRequiredViewAsType(view, R.id.view_pager , "field 'pager'", ViewPager.class);
        wallpapers.tabLayout = Utils.findRequiredViewAsType(view, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        FragmentWallpapers target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields is what makes a repeated unbind detectable.
        this.target = null;
        target.pager = null;
        target.tabLayout = null;
    }
}
