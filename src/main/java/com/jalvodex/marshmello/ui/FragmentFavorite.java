/*
 * Reloads every stored Wallpaper from Realm into a grid when the view is created and whenever the
 * full-screen view returns under request code 111, showing a notice when there are none. The Realm
 * instance lives with the view: it is opened in onCreateView and closed in onDestroyView.
 */
package com.jalvodex.marshmello.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.jalvodex.marshmello.FullScreenWallpaper;
import com.jalvodex.marshmello.adapter.WallpaperGridAdapter;
import com.jalvodex.marshmello.core.DensityUtil;
import com.jalvodex.marshmello.model.Wallpaper;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Favorite wallpapers read from Realm and shown as a grid. The host
 * activity implements {@link FavoriteListener} and receives the first
 * three favorites.
 */
public class FragmentFavorite extends Fragment {
    RecyclerView recyclerView;
    RelativeLayout noFavoriteLayout;
    private List<Wallpaper> wallpapers;
    private FavoriteListener listener;
    /**
     * Opened in onCreateView and closed in onDestroyView; loadFavorites must run between the two.
     */
    private Realm realm;

    private WallpaperGridAdapter adapter;

    private void setupClickListener() {
        adapter.setOnItemClickListener(position -> {
            Wallpaper imageWallpaper = wallpapers.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("FROM", "FragmentFavorite");
            bundle.putParcelable("imageWallpaper", imageWallpaper);
            Intent intent = new Intent(getContext(), FullScreenWallpaper.class);
            intent.putExtras(bundle);
            // Request code 111 triggers a reload in onActivityResult, so changes made while the
            // full-screen view was open are picked up.
            startActivityForResult(intent, 111);
        });
    }

    private void loadFavorites() {
        // Clearing first keeps repeated reloads from duplicating entries.
        wallpapers.clear();
        int count = 0;
        // findAll returns every stored Wallpaper; the first three in result order also go to the
        // host, e.g. with five favorites the host gets three callbacks.
        for (Wallpaper wallpaper : realm.where(Wallpaper.class).findAll()) {
            wallpapers.add(wallpaper);
            if (count < 3) listener.onFavoriteLoaded(wallpaper);
            count++;
        }
        adapter.notifyDataSetChanged();
        // The notice is shown only when the query found no favorites.
        noFavoriteLayout.setVisibility(wallpapers.size() > 0 ? View.GONE : View.VISIBLE);
    }

    private void setupRecycler() {
        int numberOfColumns = DensityUtil.getColumnCount(getContext(), 110.0F);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), numberOfColumns);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        wallpapers = new ArrayList<>();
        // The adapter keeps this same list, so reloads show up after notify.
        adapter = new WallpaperGridAdapter(getContext(), wallpapers, 1);
        recyclerView.setAdapter(adapter);
        setupClickListener();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fragment_favorites, container, false);
        ButterKnife.bind(this, v);
        // Must be open before onViewCreated calls loadFavorites.
        realm = Realm.getDefaultInstance();
        setupRecycler();
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any return under 111 reloads.
        if (requestCode == 111)
            loadFavorites();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement FavoriteListener throws ClassCastException here.
        listener = (FavoriteListener) context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadFavorites();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the instance opened in onCreateView, once per view.
        realm.close();
    }

    public interface FavoriteListener {
        void onFavoriteLoaded(Wallpaper wallpaper);
    }

}
