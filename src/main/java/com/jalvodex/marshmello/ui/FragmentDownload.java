/*
 * Turns every file in the wallpaper folder into a Wallpaper holding its path and name, with the
 * two other fields empty. The grid's column count comes from DensityUtil, and a notice is shown
 * when there is nothing to show or storage permission is missing. The folder is reloaded whenever
 * the full-screen view returns under request code 456 or the app settings screen returns under
 * 123.
 */
package com.jalvodex.marshmello.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.jalvodex.marshmello.FullScreenWallpaper;
import com.jalvodex.marshmello.adapter.WallpaperGridAdapter;
import com.jalvodex.marshmello.core.DensityUtil;
import com.jalvodex.marshmello.core.PermissionUtils;
import com.jalvodex.marshmello.core.StoragePaths;
import com.jalvodex.marshmello.model.Wallpaper;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Locally downloaded wallpapers. Reads files placed in
 * {@link StoragePaths#wallpaperDir} and presents them as a grid;
 * tapping a tile opens {@link FullScreenWallpaper}. The host activity
 * implements {@link DownloadListener} and receives the first three
 * wallpapers found.
 */
public class FragmentDownload extends Fragment {

    RecyclerView recyclerView;
    RelativeLayout noDownloadLayout;
    Button btnPermission;
    ImageView layoutImage;
    TextView layoutText;
    /**
     * Set in onAttach by casting the host; a host that does not implement DownloadListener throws
     * ClassCastException there.
     */
    private DownloadListener listener;

    /**
     * Created in setupRecycler and shared with the adapter; the click handler indexes it by
     * adapter position.
     */
    private List<Wallpaper> wallpapers;

    private WallpaperGridAdapter adapter;

    private void setupClickListener() {
        adapter.setOnItemClickListener(position -> {
            Wallpaper imageWallpaper = wallpapers.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("FROM", "FragmentDownload");
            bundle.putParcelable("imageWallpaper", imageWallpaper);
            Intent intent = new Intent(getContext(), FullScreenWallpaper.class);
            intent.putExtras(bundle);
            // Request code 456 is matched in onActivityResult to reload the folder once the
            // full-screen view closes.
            startActivityForResult(intent, 456);
        });
    }

    private void loadDownloadedWallpapers() {
        // Clearing first keeps repeated reloads from duplicating entries.
        wallpapers.clear();
        String folder = StoragePaths.wallpaperDir;
        int count = 0;
        File targetDirector = new File(folder);
        // A missing folder, or a listing that returns null, leaves the list empty, and the notice
        // is then shown.
        if (targetDirector.exists()) {
            File[] files = targetDirector.listFiles();
            if (files != null)
                for (File file : files) {
                    Wallpaper wallpaper = new Wallpaper(file.getPath(), file.getName(), "", "");
                    wallpapers.add(wallpaper);
                    // Only the first three files reach the host, in listFiles order, which File
                    // does not specify; with five files the host gets three callbacks and the grid
                    // shows all five.
                    if (count < 3) listener.onWallpaperLoaded(wallpaper);
                    count++;
                }
        }
        adapter.notifyDataSetChanged();
        // The notice is hidden only when at least one file was found.
        if (wallpapers.size() != 0) noDownloadLayout.setVisibility(View.GONE);
        else noDownloadLayout.setVisibility(View.VISIBLE);
    }

    private void setupRecycler() {
        int numberOfColumns = DensityUtil.getColumnCount(getContext(), 110.0F);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), numberOfColumns);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        wallpapers = new ArrayList<>();
        // The adapter keeps this same list, so the clear and add in loadDownloadedWallpapers show
        // up after notify.
        adapter = new WallpaperGridAdapter(getContext(), wallpapers, 0);
        recyclerView.setAdapter(adapter);
        // Must follow adapter creation, since it registers on that adapter.
        setupClickListener();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_fragment_download, container, false);
        ButterKnife.bind(this, v);
        setupRecycler();
        // Without permission, the empty notice becomes a permission prompt with its button, image
        // and message.
        if (!PermissionUtils.hasStoragePermission(getContext())) {
            noDownloadLayout.setVisibility(View.VISIBLE);
            btnPermission.setVisibility(View.VISIBLE);
            layoutImage.setBackgroundResource(R.drawable.ic_close_grey);
            layoutText.setText(R.string.message_storage_permissions_download);
        }
        return v;
    }

    void getPermission() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Opens this app's details page in system settings; requireNonNull throws if the fragment
        // is detached.
        Uri uri = Uri.parse("package:" + Objects.requireNonNull(getContext()).getPackageName());
        intent.setData(uri);
        startActivityForResult(intent, 123);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Case 123 has no break, so after settings the notice is hidden and the reload in case
            // 456 also runs, which shows the notice again if the folder is still empty; resultCode
            // is not checked.
            case 123:
                noDownloadLayout.setVisibility(View.GONE);
            case 456:
                loadDownloadedWallpapers();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (DownloadListener) context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load runs once the bound views exist; the listener is already set by onAttach.
        loadDownloadedWallpapers();
    }

    /**
     * The host activity must implement this for onAttach's cast to succeed.
     */
    public interface DownloadListener {
        void onWallpaperLoaded(Wallpaper wallpaper);
    }

}
