package com.jalvodex.marshmello.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

/**
 * Binds the pager and tab strip from the inflated view; ids must exist in the layout or the lookup
 * fails.
 */
public class FragmentRingtones_ViewBinding implements Unbinder {

    @UiThread
    public FragmentRingtones_ViewBinding(FragmentRingtones ringtones, View view) {
        ringtones.pager = Utils.b(view, R.id.view_pager , "field 'pager'", ViewPager.class);
        ringtones.tabLayout = Utils.b(view, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    }

}
