/*
 * Binds FragmentTopRingtone's recycler from the inflated view and clears it on unbind. The
 * constructor fails if the recyclerRingtone id is missing or is not a RecyclerView. Because target
 * is nulled on unbind, a second unbind throws IllegalStateException.
 */
package com.jalvodex.marshmello.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

public class FragmentTopRingtone_ViewBinding implements Unbinder {
    private FragmentTopRingtone target;

    @UiThread
    public FragmentTopRingtone_ViewBinding(FragmentTopRingtone ringtone, View view) {
        this.target = ringtone;
        ringtone.mRecyclerRingtone = Utils.findRequiredViewAsType(view, R.id.recyclerRingtone,
                "field 'mRecyclerRingtone'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FragmentTopRingtone target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first is what makes a repeated unbind detectable.
        this.target = null;
        target.mRecyclerRingtone = null;
    }
}
