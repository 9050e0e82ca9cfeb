/*
 * Shows one fragment at a time in fragment_container, picked by the bottom navigation item, and
 * keeps a sort choice that fragments read through getSortOption and the sort menu item changes
 * through a single-choice dialog. onCreate wires the navigation, shows the ringtones fragment only
 * on a fresh start, and opens GuideActivity on top once.
 */
package com.jalvodex.marshmello;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jalvodex.marshmello.model.Wallpaper;
import com.jalvodex.marshmello.prefs.PrefsHelper;
import com.jalvodex.marshmello.ui.FragmentDownload;
import com.jalvodex.marshmello.ui.FragmentFavorite;
import com.jalvodex.marshmello.ui.FragmentRingtones;
import com.jalvodex.marshmello.ui.FragmentWallpapers;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

/**
 * Main screen: bottom navigation between ringtones, wallpapers, downloads and favorites. It holds the sort
 * option the ringtone lists observe and opens the guide on the first start.
 */
public class MainActivity extends AppCompatActivity implements
        FragmentDownload.DownloadListener,
        FragmentFavorite.FavoriteListener {

    /**
     * The RingtoneAdapter sort modes: 0 title A-Z, 1 title Z-A, 2 shortest first, 3 longest first.
     */
    private final MutableLiveData<Integer> sortOption = new MutableLiveData<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        // Returning true marks the tapped item as selected; each selection builds a new fragment.
        navigation.setOnNavigationItemSelectedListener(item -> {
            showFragment(item.getItemId());
            return true;
        });
        // On recreation the fragment manager restores the fragment already in the container, so
        // replacing it here would throw away the restored one and its state.
        if (savedInstanceState == null) {
            showFragment(R.id.nav_ringtones);
        }

        // The flag is written before the guide starts, so the guide opens on the first start only,
        // even if the user leaves it early.
        if (!PrefsHelper.getInstance().get("GUIDE_SHOWN", Boolean.class)) {
            PrefsHelper.getInstance().put("GUIDE_SHOWN", true);
            startActivity(new Intent(this, GuideActivity.class));
        }
    }

    private void showFragment(int itemId) {
        Fragment fragment;
        switch (itemId) {
            case R.id.nav_wallpapers:
                fragment = new FragmentWallpapers();
                break;
            case R.id.nav_downloads:
                fragment = new FragmentDownload();
                break;
            case R.id.nav_favorites:
                fragment = new FragmentFavorite();
                break;
            // nav_ringtones and any id not matched above fall through to the ringtones list.
            default:
                fragment = new FragmentRingtones();
                break;
        }
        // replace removes whatever fragment was in the container, so only one tab's fragment is
        // attached at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    public LiveData<Integer> getSortOption() {
        return sortOption;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_sort) {
            // The LiveData starts with no value, so the dialog marks option 0 (title A-Z) until a
            // choice has been made.
            int checked = sortOption.getValue() != null ? sortOption.getValue() : 0;
            new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                    .setTitle(R.string.sort_by)
                    .setSingleChoiceItems(R.array.sort_options, checked, (dialog, which) -> {
                        // Setting the value notifies the observing lists: for example, tapping the
                        // second row sets 1 and they reorder Z-A.
                        sortOption.setValue(which);
                        dialog.dismiss();
                    })
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both listener callbacks have empty bodies, so a loaded wallpaper or favorite triggers
     * nothing here.
     */
    @Override
    public void onWallpaperLoaded(Wallpaper wallpaper) {
    }

    @Override
    public void onFavoriteLoaded(Wallpaper wallpaper) {
    }
}
