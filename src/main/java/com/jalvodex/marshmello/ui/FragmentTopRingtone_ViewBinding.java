package com.jalvodex.marshmello.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

/**
 * Binds the ringtone list view; the id must exist in the fragment_ringtone layout.
 */
public class FragmentTopRingtone_ViewBinding implements Unbinder {

    @UiThread
    public FragmentTopRingtone_ViewBinding(FragmentTopRingtone ringtone, View view) {
        ringtone.mRecyclerRingtone = Utils.b(view, R.id.recyclerRingtone,
                "field 'mRecyclerRingtone'", RecyclerView.class);
    }

}
