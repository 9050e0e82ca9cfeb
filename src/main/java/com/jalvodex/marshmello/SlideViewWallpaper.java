/*
 * Shows a horizontally swiping gallery that starts with the wallpaper passed in the launching
 * intent, followed by the other wallpapers of its category, and lets the user favorite or share
 * the one in view. onCreate binds views, opens a Realm instance and reads the wallpaper before
 * setting up the toolbar, the click handlers and the slider, because the slider's list is built
 * from the wallpaper and category read first. The wallpapers list and the infinite adapter are
 * shared by the click handlers, onCurrentItemChanged and showWallpaper, and each maps a slider
 * position through getRealPosition before indexing the list. Favorites are Wallpaper rows in Realm
 * matched by their file field, and the Realm instance is closed in onDestroy.
 */
package com.jalvodex.marshmello;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.jalvodex.marshmello.adapter.WallpaperAdapter;
import com.jalvodex.marshmello.model.Wallpaper;
import com.jalvodex.marshmello.core.RingtoneUtils;
import com.jalvodex.marshmello.core.PermissionUtils;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the slider's item-changed listener in setupSlideView, so onCurrentItemChanged
 * refreshes the title and favorite icon each time a slide becomes current.
 */
public class SlideViewWallpaper extends AppCompatActivity implements DiscreteScrollView.OnItemChangedListener {

    /**
     * Slides in display order: index 0 is the opened wallpaper and the rest are its category minus
     * any entry with the same full URL; always indexed through a real position.
     */
    private List<Wallpaper> wallpapers;
    /**
     * View fields are package-private because the generated binding class assigns them during
     * ButterKnife.bind.
     */
    FloatingActionButton btnFavorite;
    FloatingActionButton btnShare;
    /**
     * Wallpaper from the launching intent; stays null when the extras or the imageWallpaper entry
     * are missing, and category then stays null too.
     */
    private Wallpaper wallpaper;
    Toolbar toolbar;
    TextView txtWallpaperName;
    DiscreteScrollView slideView;
    private BottomSheetBehavior bottomSheetBehavior;
    LinearLayout bottomSheetLayout;
    /**
     * Opened in onCreate and closed in onDestroy; every favorite query and transaction here goes
     * through this instance.
     */
    private Realm realm;
    private InfiniteScrollAdapter adapter;
    private String category;
    /**
     * Holds only the latest share load; starting another share replaces it.
     */
    private Target shareTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen for viewing image
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features are requested before setContentView, because Android rejects
        // requestWindowFeature once content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // layout will be positioned under system bar
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        setContentView(R.layout.activity_slide_view_wallpaper);
        // Binding must come before the setup calls below, which use the bound views.
        ButterKnife.bind(this);
        realm = Realm.getDefaultInstance();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Read before setupSlideView, which puts this wallpaper first and uses its category
            // and full URL to pick the rest.
            wallpaper = extras.getParcelable("imageWallpaper");
            if (wallpaper != null) {
                category = wallpaper.getCategory();
                Log.d("xxx", "Image category: " + category);
            }
        }

        setupToolbar();

        setupClickListeners();

        setupSlideView();

    }

    private void setupSlideView() {
        // ScaleTransformer with minimum scale 0.8 shrinks slides away from the center down to 80%
        // of their size.
        slideView.setOrientation(DSVOrientation.HORIZONTAL);
        slideView.addOnItemChangedListener(this);
        slideView.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build());

        // The opened wallpaper comes first, followed by the rest of its category
        wallpapers = new ArrayList<>();
        wallpapers.add(wallpaper);
        // With storage permission the category list comes from downloaded data; without it, from
        // the bundled wallpaper/wallpapers.json asset.
        if (PermissionUtils.hasStoragePermission(this)) {
            List<Wallpaper> wallpaperList = RingtoneUtils.getWallpapersByCategory(category);
            for (Wallpaper wallpaper1: wallpaperList) {
                // Skips any entry whose full URL equals the opened wallpaper's so it is not shown
                // twice; opening C from [A, C, D] gives [C, A, D].
                if (!wallpaper1.getFullUrl().equals(wallpaper.getFullUrl()))
                    wallpapers.add(wallpaper1);
            }
        }
        else {
            List<Wallpaper> wallpaperList = RingtoneUtils.getWallpapersByCategoryFromAsset(this,
                    "wallpaper/wallpapers.json", category);
            for (Wallpaper wallpaper1: wallpaperList) {
                if (!wallpaper1.getFullUrl().equals(wallpaper.getFullUrl()))
                    wallpapers.add(wallpaper1);
            }
        }



        // The infinite adapter repeats positions endlessly, so every adapter position must be
        // mapped back through getRealPosition before indexing wallpapers.
        adapter = InfiniteScrollAdapter.wrap(new WallpaperAdapter(wallpapers));
        slideView.setAdapter(adapter);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        // The action-bar title is hidden; showWallpaper puts the current slide's title in
        // txtWallpaperName.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_close_white));
        toolbar.setNavigationOnClickListener(v -> finish());

        // Must be set before any showToast call, which expands and collapses this sheet.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);
    }

    private void setupClickListeners() {
        btnFavorite.setOnClickListener(v -> {
            // The slider position can exceed the list size; getRealPosition maps it to a real
            // index into wallpapers.
            int index = adapter.getRealPosition(slideView.getCurrentItem());
            // Favorite state is found by the file field alone, so entries sharing a file share one
            // favorite row.
            String firstFile = wallpapers.get(index).getFile();
            RealmQuery<Wallpaper> query = realm.where(Wallpaper.class);
            query.equalTo("file", firstFile);
            Wallpaper saved = query.findFirst();
            // Toggles: no matching row adds the wallpaper, an existing row is deleted.
            if (saved == null)
                // Not exist in realm db - add to db
                addToFavorites(firstFile);
            else
                removeFromFavorites(saved);

        });
        btnShare.setOnClickListener(v -> {
            int index = adapter.getRealPosition(slideView.getCurrentItem());
            // The full URL goes to Picasso, which loads the image before a share intent is built.
            String shareImagePath = wallpapers.get(index).getFullUrl();
            shareImage(shareImagePath);
        });
    }

    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
        int index = adapter.getRealPosition(adapterPosition);
        // Refreshes the title and favorite icon for the slide that became current.
        showWallpaper(wallpapers.get(index));
    }

    private void showWallpaper(Wallpaper wallpaper) {
        txtWallpaperName.setText(wallpaper.getTitle());
        RealmQuery<Wallpaper> query = realm.where(Wallpaper.class);
        // The icon is chosen by looking up the current slider item's file in Realm: no row shows
        // ic_unlike, a row shows ic_like.
        int index = adapter.getRealPosition(slideView.getCurrentItem());
        query.equalTo("file", wallpapers.get(index).getFile());
        Wallpaper saved = query.findFirst();
        if (saved == null)
            btnFavorite.setImageResource(R.drawable.ic_unlike);
        else
            btnFavorite.setImageResource(R.drawable.ic_like);
    }

    private void shareImage(String shareImagePath) {
        Log.d("xxx", "Share image: " + shareImagePath);
        // Picasso keeps only a weak reference to a Target, so the field holds it until the load ends.
        Picasso.get().load(shareImagePath).into(shareTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                //Create the URI from the media
                Uri uri = saveBitmapToUri(bitmap);
                // Null means writing the PNG failed, so a bottom-sheet message is shown instead of
                // the chooser.
                if (uri == null) {
                    showToast(R.string.share_failed, R.drawable.ic_report);
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent, "Share Image"));
            }

            @Override
            public void onPrepareLoad(Drawable errorDrawable) {

            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

            }
        });
    }

    private void addToFavorites(final String firstFile) {
        // The copy runs as an asynchronous Realm transaction; the success callback then sets
        // ic_like and the error callback shows save_failed.
        realm.executeTransactionAsync(realm -> {
            for (Wallpaper wallpaper: wallpapers) {
                // Copies only the first wallpaper in the list whose file matches; later matches
                // are ignored.
                if (wallpaper.getFile().equals(firstFile)) {
                    // Matching wallpaper found in the list
                    realm.copyToRealm(wallpaper);
                    break;
                }
            }
        }, () -> {
            // Success
            btnFavorite.setImageResource(R.drawable.ic_like);
            showToast(R.string.saved_successfully, R.drawable.ic_like);
        }, error -> {
            // Failed
            showToast(R.string.save_failed, R.drawable.ic_report);
        });
    }

    private void removeFromFavorites(Wallpaper saved) {
        // The icon flips before the synchronous delete, so the button shows ic_unlike at once.
        btnFavorite.setImageResource(R.drawable.ic_unlike);
        realm.executeTransaction(realm1 -> {
            saved.deleteFromRealm();
            showToast(R.string.remove_favorite, R.drawable.ic_check);
        });
    }

    /**
     * Writes the bitmap as a PNG named with the current milliseconds in the app's external
     * Pictures folder and returns a shareable URI, or null on IOException. From Android N a
     * FileProvider content URI is returned, since file URIs passed to other apps are rejected
     * there; older versions get a plain file URI.
     */
    public Uri saveBitmapToUri(Bitmap bitmap) {
        Uri uri = null;
        try {
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, "com.jalvodex.marshmello.fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Uses the bottom sheet as a toast: sets its text and icon, expands it, and posts a collapse
     * 1000 ms later. Relies on bottomSheetBehavior, set in setupToolbar.
     */
    private void showToast(int resId, int resIcon) {
        TextView txtToast = findViewById(R.id.txt_toast);
        ImageView imgToast = findViewById(R.id.img_toast);
        txtToast.setText(getString(resId));
        imgToast.setBackgroundResource(resIcon);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        Handler handler = new Handler();
        int DELAY = 1000;
        handler.postDelayed(() -> bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED), DELAY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in onCreate; Realm objects read from it are unusable
        // afterwards.
        realm.close();
    }
}
