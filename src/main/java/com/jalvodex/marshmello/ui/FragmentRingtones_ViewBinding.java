/*
 * Binds FragmentRingtones' pager and tab layout from the inflated view and clears them again on
 * unbind. findRequiredViewAsType fails at construction if either id is missing or has the wrong
 * view type. The target field records whether bindings are live, so a second unbind throws instead
 * of silently passing.
 */
package com.jalvodex.marshmello.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

public class FragmentRingtones_ViewBinding implements Unbinder {
    private FragmentRingtones target;

    @UiThread
    public FragmentRingtones_ViewBinding(FragmentRingtones ringtones, View view) {
        this.target = ringtones;
        ringtones.pager = Utils.findRequiredViewAsType(view, R.id.view_pager , "field 'pager'", ViewPager.class);
        ringtones.tabLayout = Utils.findRequiredViewAsType(view, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        FragmentRingtones target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields is what lets a repeated unbind hit the exception
        // above.
        this.target = null;
        target.pager = null;
        target.tabLayout = null;
    }
}
