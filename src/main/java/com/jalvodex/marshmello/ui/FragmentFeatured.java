/*
 * Shows active wallpapers in a grid whose column count comes from DensityUtil, mixes in native ads
 * as they are emitted, and filters on search text received through
 * FragmentWallpapers.SearchListener. Wallpapers are read from storage when permission is granted,
 * otherwise from the bundled wallpapers.json asset.
 */
package com.jalvodex.marshmello.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.jalvodex.marshmello.adapter.WallpapersAdapter;
import com.jalvodex.marshmello.core.AdManager;
import com.jalvodex.marshmello.core.DensityUtil;
import com.jalvodex.marshmello.core.PermissionUtils;
import com.jalvodex.marshmello.core.RingtoneUtils;
import com.jalvodex.marshmello.model.Wallpaper;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

import java.util.List;

public class FragmentFeatured extends Fragment implements FragmentWallpapers.SearchListener {

    RecyclerView recyclerView;

    private WallpapersAdapter adapter;

    {
        // Created in an instance initializer, before any lifecycle callback, so the adapter is
        // never null afterwards and search queries can reach it before the view exists.
        adapter = new WallpapersAdapter();
    }

    private void setupRecycler() {
        int numberOfColumns = DensityUtil.getColumnCount(getContext(), 110.0F);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), numberOfColumns);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    // Reads the wallpapers from storage when permitted, otherwise from the
    // bundled assets.
    private void loadWallpapers() {
        List<Wallpaper> wallpapers;
        if (PermissionUtils.hasStoragePermission(getContext())) {
            wallpapers = RingtoneUtils.getActiveWallpapers();
        } else {
            wallpapers = RingtoneUtils.getActiveWallpapersFromAsset(getContext(), "wallpaper/wallpapers.json");
        }
        // A null result leaves whatever the adapter already holds.
        if (wallpapers != null) {
            adapter.setWallpapers(wallpapers);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_featured, container, false);
        ButterKnife.bind(this, v);
        setupRecycler();
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each native ad list the ad manager emits is handed to the adapter's shuffleAds; the
        // observer is tied to the fragment's lifecycle.
        AdManager.getInstance(requireContext()).getNativeAds().observe(
                this, adapter::shuffleAds);
        loadWallpapers();
    }

    @Override
    public void onSearchQuery(@Nullable String query) {
        // Because of the initializer this check always passes.
        if (adapter != null) {
            adapter.getFilter().filter(query);
        }
    }

}
