/*
 * Shows wallpaper categories in a two-column grid and opens the category's wallpaper screen on
 * tap. Category names come from storage when permission is granted, otherwise from the bundled
 * wallpapers.json asset. Each category gets a thumbnail picked at random from its own wallpapers,
 * so the thumbnails can change every time the view is built. The categories list is the same
 * instance the adapter shows, so the entries added in onCreateView appear after its single notify.
 */
package com.jalvodex.marshmello.ui;

import android.content.Intent;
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

import com.jalvodex.marshmello.CategoryWallpaper;
import com.jalvodex.marshmello.adapter.CategoryAdapter;
import com.jalvodex.marshmello.core.PermissionUtils;
import com.jalvodex.marshmello.core.RingtoneUtils;
import com.jalvodex.marshmello.model.Category;
import com.jalvodex.marshmello.model.Wallpaper;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FragmentCategories extends Fragment implements CategoryAdapter.CategoryClickListener {

    RecyclerView recyclerView;

    private CategoryAdapter adapter;
    /**
     * The list the adapter displays; onCategoryClick indexes it by adapter position.
     */
    private List<Category> categories;

    // Returns the image of a random wallpaper of the category, or null when
    // the wallpaper list cannot be read.
    private String getRandomThumbnail(String category, boolean fromStorage) {
        List<Wallpaper> wallpapers;
        if (fromStorage) {
            wallpapers = RingtoneUtils.getWallpapersByCategory(category);
        } else {
            wallpapers = RingtoneUtils.getWallpapersByCategoryFromAsset(getContext(), "wallpaper/wallpapers.json", category);
        }
        // nextInt(size) yields 0 to size-1; with five wallpapers it picks one of indexes 0 to 4. A
        // null list gives the category a null image.
        return wallpapers != null
                ? wallpapers.get(new Random().nextInt(wallpapers.size())).getFullUrl()
                : null;
    }

    private void setupGrid() {
        categories = new ArrayList<>();
        adapter = new CategoryAdapter(getContext(), categories, this);
        // Item changes do not alter the grid's own size, so the RecyclerView can skip re-measuring
        // itself.
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_categories, container, false);
        ButterKnife.bind(this, v);

        // Must come before the loading below, which adds into the list created here.
        setupGrid();

        // Build the categories from storage when permitted, otherwise from
        // the bundled assets, each with a random thumbnail.
        if (PermissionUtils.hasStoragePermission(getContext())) {
            List<String> names = RingtoneUtils.getCategoryNames();
            if (names != null) {
                for (String name : names) {
                    categories.add(new Category(name, getRandomThumbnail(name, true)));
                }
            }
        } else {
            List<String> names = RingtoneUtils.getCategoryNamesFromAsset(getContext(), "wallpaper/wallpapers.json");
            if (names != null) {
                for (String name : names) {
                    categories.add(new Category(name, getRandomThumbnail(name, false)));
                }
            }
        }
        // A single full refresh after all categories are added.
        adapter.notifyDataSetChanged();

        return v;
    }

    @Override
    public void onCategoryClick(int position) {
        Intent intent = new Intent(getContext(), CategoryWallpaper.class);
        Bundle bundle = new Bundle();
        // Only the title reaches the next screen, under the key categoryName.
        bundle.putString("categoryName", categories.get(position).getTitle());
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
