/*
 * Activity that shows a grid of wallpapers for one category. onCreate binds the views first.
 * loadWallpapers then reads the category name from the intent and fills the list: from
 * RingtoneUtils' storage lookup when storage permission is granted, otherwise from the bundled
 * JSON asset. Only after that does setupToolbar use the name as the title and setupRecyclerView
 * attach the already filled adapter.
 */
package com.jalvodex.marshmello;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.jalvodex.marshmello.adapter.WallpapersAdapter;
import com.jalvodex.marshmello.core.DensityUtil;
import com.jalvodex.marshmello.core.PermissionUtils;
import com.jalvodex.marshmello.core.RingtoneUtils;
import com.jalvodex.marshmello.model.Wallpaper;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryWallpaper extends AppCompatActivity {
    /**
     * Filled by ButterKnife.bind through the generated binding class, and null before that call.
     */
    Toolbar toolbar;
    RecyclerView recyclerView;

    private String categoryName;
    private List<Wallpaper> wallpapers = new ArrayList<>();
    /**
     * Created together with the field so loadWallpapers can give it data before it is attached to
     * the RecyclerView.
     */
    private WallpapersAdapter adapter = new WallpapersAdapter();

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(categoryName);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_white));
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    private void loadWallpapers() {
        Bundle extras = getIntent().getExtras();
        // When the intent has no extras, categoryName stays null and the list stays empty, so the
        // grid shows nothing.
        if (extras != null) {
            categoryName = extras.getString("categoryName");
            // The permission result picks the data source; the asset path is read for the same
            // category name, so the grid still fills without storage access.
            if (PermissionUtils.hasStoragePermission(this)) {
                wallpapers.addAll(RingtoneUtils.getWallpapersByCategory(categoryName));
            } else {
                wallpapers.addAll(RingtoneUtils
                        .getWallpapersByCategoryFromAsset(this, "wallpaper/wallpapers.json", categoryName)
                );
            }
            adapter.setWallpapers(wallpapers);
        }
    }

    private void setupRecyclerView() {
        int numberOfColumns = DensityUtil.getColumnCount(this, 110.0F);
        // The second argument is the span count: as many 110dp columns as fit the screen width.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, numberOfColumns);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip a
        // full relayout on updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_wallpaper);
        ButterKnife.bind(this);

        // Must run before setupToolbar, which uses the categoryName set here as the title.
        loadWallpapers();
        setupToolbar();
        setupRecyclerView();
    }
}
