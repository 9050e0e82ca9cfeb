/*
 * Full-screen activity that shows one wallpaper passed in the intent. The user can download it,
 * set it as the home or lock screen wallpaper, favourite it in Realm or delete a downloaded copy.
 * The "FROM" extra steers the behaviour: for "FragmentDownload" the image loads from its local
 * file, the file name gets no extension added and the delete item is shown; for "FragmentFavorite"
 * the favourite item is shown. Each storage action checks permission first; without it, a confirm
 * dialog opens the app's settings page with a request code, and onActivityResult reruns the
 * matching action on return. Results appear in a bottom sheet inside the set dialog.
 */
package com.jalvodex.marshmello;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

import butterknife.ButterKnife;

import com.jalvodex.marshmello.core.AdManager;
import com.jalvodex.marshmello.core.DialogUtils;
import com.jalvodex.marshmello.core.DownloadTask;
import com.jalvodex.marshmello.core.PermissionUtils;
import com.jalvodex.marshmello.core.PlaceholderAd;
import com.jalvodex.marshmello.core.StoragePaths;
import com.jalvodex.marshmello.model.Wallpaper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FullScreenWallpaper extends AppCompatActivity {
    ImageView imageView;
    Button btnSet;
    Toolbar toolbar;
    /**
     * Replaced on every showSetDialog call; showToast looks up its views, so the dialog must have
     * been created first.
     */
    private Dialog dialog;
    /**
     * Behaviour of the dialog's bottom_sheet layout; showToast expands it and then collapses it to
     * show a message.
     */
    private BottomSheetBehavior bottomSheet;

    private String fromSource;
    private Wallpaper wallpaper;
    /**
     * True while the toolbar and set button are on screen; flipped by image taps and set to false
     * by the auto-hide timer.
     */
    private boolean controlsVisible = true;
    /**
     * Tracks whether the expand menu in the current set dialog is showing.
     */
    private boolean menuExpanded = false;

    private MenuItem favoriteItem, deleteItem;
    private Realm realm;

    private void showSetDialog() {
        // The new dialog's menu starts hidden.
        menuExpanded = false;
        // Full-screen theme with a translucent black background, so the wallpaper stays visible
        // behind the dialog.
        dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_set);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black_transparent)));

        LinearLayout linearLayout = dialog.findViewById(R.id.bottom_sheet);
        bottomSheet = BottomSheetBehavior.from(linearLayout);

        RelativeLayout expandMenu = dialog.findViewById(R.id.expand_menu);
        Button btnSetAll = dialog.findViewById(R.id.btn_download_set);
        TextView btnDownloadOnly = dialog.findViewById(R.id.btn_download_only);
        Button btnSetHomeScreen = dialog.findViewById(R.id.btn_set_homescreen);
        Button btnSetLockScreen = dialog.findViewById(R.id.btn_set_lockscreen);
        Button btnClose = dialog.findViewById(R.id.btn_close_dialog);

        // A downloaded wallpaper already exists locally, so the download-only option is hidden
        // (INVISIBLE keeps its space in the layout) and the main button is relabelled.
        if (fromSource.equals("FragmentDownload")) {
            btnDownloadOnly.setVisibility(View.INVISIBLE);
            btnSetAll.setText(R.string.set_wallpaper);
        }

        // Toggles the expand menu: the first tap slides it in and the next slides it out, with the
        // flag flipped after each animation starts.
        btnSetAll.setOnClickListener(v -> {
            if (menuExpanded) {
                hideMenu(expandMenu);
            } else {
                showMenu(expandMenu);
            }
            menuExpanded = !menuExpanded;
        });

        btnDownloadOnly.setOnClickListener(v -> downloadWallpaper(wallpaper));

        btnSetHomeScreen.setOnClickListener(v -> setHomeWallpaper(wallpaper));

        btnSetLockScreen.setOnClickListener(v -> setLockWallpaper(wallpaper));

        btnClose.setOnClickListener(v -> {
            dialog.dismiss();
            showControls();
        });

        // Returns true for every key, so all keys are consumed; only Back dismisses the dialog and
        // brings the controls back.
        dialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
                showControls();
            }
            return true;
        });

        dialog.show();
    }

    private void showControls() {
        // Moves the toolbar and button back to their layout positions, undoing the offsets from
        // hideControls.
        toolbar.animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator())
                .start();

        btnSet.animate()
                .translationY(0)
                .setInterpolator(new AccelerateInterpolator())
                .start();
    }

    private void setupListeners() {
        // Each tap on the image flips the controls between shown and hidden, with controlsVisible
        // recording the new state.
        imageView.setOnClickListener(v -> {
            if (controlsVisible) {
                hideControls();
            } else {
                showControls();
            }
            controlsVisible = !controlsVisible;
        });

        // The controls are hidden while the dialog is open; the close button and Back call
        // showControls again.
        btnSet.setOnClickListener(v -> {
            hideControls();
            showSetDialog();
        });
    }

    /**
     * Writes the message and icon into the current dialog's sheet, expands it, then collapses it
     * after 1000 ms on the main thread.
     */
    private void showToast(int id, int icon) {
        TextView txtToast = dialog.findViewById(R.id.txt_toast);
        ImageView imgToast = dialog.findViewById(R.id.img_toast);

        txtToast.setText(getString(id));
        imgToast.setBackgroundResource(icon);
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        new Handler().postDelayed(() -> bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED), 1000);
    }

    /**
     * Without permission it asks for settings with code 111; onActivityResult then calls this
     * method again with the same wallpaper.
     */
    private void downloadWallpaper(Wallpaper wallpaper) {
        if (PermissionUtils.hasStoragePermission(this)) {
            // The callback reports each download outcome with its own toast; onFileDownloaded is
            // left empty here.
            DownloadTask downloadTask = new DownloadTask(this, new DownloadTask.DownloadCallback() {
                @Override
                public void onSuccess() {
                    showToast(R.string.download_successfully, R.drawable.ic_download);
                }

                @Override
                public void onAlreadyExists() {
                    showToast(R.string.wallpaper_exist, R.drawable.ic_report);
                }

                @Override
                public void onFailed() {
                    showToast(R.string.download_failed, R.drawable.ic_report);
                }

                @Override
                public void onFileDownloaded(File file) {
                }
            });
            downloadTask.execute(wallpaper);
        } else {
            requestStoragePermission(111);
        }
    }

    /**
     * When the file from getImageFile already exists, it is streamed straight into
     * WallpaperManager. Otherwise it is downloaded first and set in onSuccess from the same
     * imageFile path, so setting works only if the download wrote to that path.
     */
    private void setHomeWallpaper(Wallpaper wallpaper) {
        if (PermissionUtils.hasStoragePermission(this)) {
            final File imageFile = getImageFile();
            if (imageFile.exists()) {
                try (FileInputStream fileInputStream = new FileInputStream(imageFile)) {
                    // try-with-resources closes the stream once setStream has read it.
                    WallpaperManager.getInstance(getApplicationContext()).setStream(fileInputStream);
                    // The success toast is shown from the callback AdManager runs after the
                    // interstitial.
                    AdManager.getInstance(this).showInterstitialAd(() -> {
                        showToast(R.string.set_successfully, R.drawable.ic_check);
                    });
                    // Returning here skips the failure toast below, which is reached only after
                    // one of the exceptions is caught.
                    return;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                showToast(R.string.set_failed, R.drawable.ic_report);
            } else {
                DownloadTask downloadTask = new DownloadTask(this, new DownloadTask.DownloadCallback() {
                    @Override
                    public void onSuccess() {
                        try (FileInputStream fileInputStream = new FileInputStream(imageFile)) {
                            WallpaperManager.getInstance(getApplicationContext()).setStream(fileInputStream);
                            showToast(R.string.set_successfully, R.drawable.ic_check);
                            AdManager.getInstance(getApplicationContext()).showInterstitialAd(
                                    () -> showToast(R.string.set_successfully, R.drawable.ic_check)
                            );
                            return;
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        showToast(R.string.set_failed, R.drawable.ic_report);
                    }

                    // When the file already exists, this branch shows nothing.
                    @Override
                    public void onAlreadyExists() {
                    }

                    @Override
                    public void onFailed() {
                        showToast(R.string.download_failed, R.drawable.ic_report);
                    }

                    @Override
                    public void onFileDownloaded(File file) {
                    }
                });
                downloadTask.execute(wallpaper);
            }
        } else {
            // Code 222 routes back to setHomeWallpaper in onActivityResult.
            requestStoragePermission(222);
        }
    }

    /**
     * The lock-screen flag needs API 24; below that only a "no support" toast is shown.
     */
    private void setLockWallpaper(Wallpaper wallpaper) {
        if (PermissionUtils.hasStoragePermission(this)) {
            final File imageFile = getImageFile();
            if (imageFile.exists()) {

                try (FileInputStream fileInputStream = new FileInputStream(imageFile)) {
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Arguments: no crop hint so the whole image is used, backup allowed, and
                        // FLAG_LOCK so only the lock screen changes.
                        wallpaperManager.setStream(fileInputStream, null, true, WallpaperManager.FLAG_LOCK);
                    } else {
                        // Below API 24 it returns early, so no interstitial is shown and no
                        // wallpaper is changed.
                        showToast(R.string.no_support, R.drawable.ic_report);
                        return;
                    }

                    AdManager.getInstance(this).showInterstitialAd(() -> {
                        showToast(R.string.set_successfully, R.drawable.ic_check);
                    });

                    return;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Reached only when opening or reading the file threw.
                showToast(R.string.set_failed, R.drawable.ic_report);
            } else {
                DownloadTask downloadTask = new DownloadTask(this, new DownloadTask.DownloadCallback() {
                    @Override
                    public void onSuccess() {
                        try (FileInputStream fileInputStream = new FileInputStream(imageFile)) {
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                wallpaperManager.setStream(fileInputStream, null, true, WallpaperManager.FLAG_LOCK);
                            } else {
                                showToast(R.string.no_support, R.drawable.ic_report);
                                return;
                            }

                            AdManager.getInstance(getApplicationContext()).showInterstitialAd(
                                    () -> showToast(R.string.set_successfully, R.drawable.ic_check)
                            );

                            return;
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        showToast(R.string.set_failed, R.drawable.ic_report);
                    }

                    @Override
                    public void onAlreadyExists() {
                    }

                    @Override
                    public void onFailed() {
                        showToast(R.string.download_failed, R.drawable.ic_report);
                    }

                    @Override
                    public void onFileDownloaded(File file) {
                    }
                });
                downloadTask.execute(wallpaper);
            }
        } else {
            // Code 333 routes back to setLockWallpaper in onActivityResult.
            requestStoragePermission(333);
        }
    }

    /**
     * Only confirming opens the settings page; cancelling leaves the action undone and nothing
     * retries it.
     */
    private void requestStoragePermission(final int requestCode) {
        DialogUtils.showConfirmDialog(this, getString(R.string.message_storage_permissions), new DialogUtils.ConfirmCallback() {
            @Override
            public void onConfirm() {
                openAppSettings(requestCode);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * The "package:" URI with this app's name opens its own details page, where storage access can
     * be granted; starting it for a result makes onActivityResult fire with the same code on
     * return.
     */
    private void openAppSettings(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);

        startActivityForResult(intent, requestCode);
    }

    /**
     * Slides the view down by its own height over 500 ms. fillAfter keeps it at the end position,
     * and the view is set INVISIBLE right after the animation starts.
     */
    private void hideMenu(View view) {
        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                0,
                view.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * Made VISIBLE first, then slid up from one view height below to its layout position; for
     * example, a 300 px menu starts 300 px lower.
     */
    private void showMenu(View view) {
        view.setVisibility(View.VISIBLE);

        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                view.getHeight(),
                0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    /**
     * With no extras, fromSource and wallpaper stay null.
     */
    private void readIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fromSource = extras.getString("FROM");
            wallpaper = extras.getParcelable("imageWallpaper");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs on return from settings whatever the result code. Each action checks permission
        // again, so if access is still missing the confirm dialog simply reappears.
        switch (requestCode) {
            case 111:
                downloadWallpaper(wallpaper);
                break;
            case 222:
                setHomeWallpaper(wallpaper);
                break;
            case 333:
                setLockWallpaper(wallpaper);
                break;
        }
    }

    /**
     * Builds a path under StoragePaths.wallpaperDir. For "FragmentDownload" the title is already
     * the file name; otherwise ".jpg" is added, so the title "Sunset" gives
     * wallpaperDir/Sunset.jpg.
     */
    private File getImageFile() {
        String dir = StoragePaths.wallpaperDir;

        String imageName;
        if (fromSource.equals("FragmentDownload")) {
            imageName = wallpaper.getTitle();
        } else {
            imageName = wallpaper.getTitle() + ".jpg";
        }
        return new File(dir, imageName);
    }

    /**
     * Moving the toolbar up by its bottom coordinate puts it fully above the top edge; the button
     * moves down by twice its height.
     */
    private void hideControls() {
        toolbar.animate()
                .translationY(-toolbar.getBottom())
                .setInterpolator(new AccelerateInterpolator())
                .start();

        btnSet.animate()
                .translationY(btnSet.getHeight() * 2)
                .setInterpolator(new AccelerateInterpolator())
                .start();
    }

    /**
     * Makes the toolbar the action bar, with no title and a back arrow that finishes the activity.
     * After 2000 ms it hides the controls and records that, so the next image tap shows them
     * again.
     */
    private void setupAutoHide() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_white));
        toolbar.setNavigationOnClickListener(v -> finish());

        new Handler().postDelayed(() -> {
            hideControls();
            controlsVisible = false;
        }, 2000);
    }

    private void loadImage() {
        // A downloaded wallpaper loads from its local file path, any other from its full-size URL;
        // both are centre-cropped to fill the view.
        if (("FragmentDownload").equals(fromSource)) {
            Glide.with(this).load(wallpaper.getFile()).centerCrop().into(imageView);
        } else {
            Glide.with(this).load(wallpaper.getFullUrl()).centerCrop().into(imageView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features are only honoured before setContentView, so both window setups come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // From KitKat on, lets the window extend past the screen decorations so the image can sit
        // under the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        setContentView(R.layout.activity_full_screen);
        ButterKnife.bind(this);

        PlaceholderAd placeholderAd = new PlaceholderAd();
        // Opened here and closed in onDestroy; it relies on Realm.init having run in App.onCreate.
        realm = Realm.getDefaultInstance();
        // Must come before loadImage and the menu code, which read fromSource and wallpaper.
        readIntent();

        setupAutoHide();
        loadImage();
        setupListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_full_screen, menu);
        favoriteItem = menu.findItem(R.id.action_favorite);
        deleteItem = menu.findItem(R.id.action_delete);

        // Only makes the matching item visible and hides nothing, so other items keep the
        // visibility the menu resource gives them.
        switch (fromSource) {
            case "FragmentDownload":
                deleteItem.setVisible(true);
                break;
            case "FragmentFavorite":
                favoriteItem.setVisible(true);
                break;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_favorite:
                // Looks up a stored favourite by the wallpaper's file value. If there is none, it
                // is saved and the liked icon is set once the save succeeds. If one exists, the
                // unliked icon is set and the stored entry is deleted.
                RealmQuery<Wallpaper> query = realm.where(Wallpaper.class);
                query.equalTo("file", wallpaper.getFile());
                Wallpaper result = query.findFirst();

                if (result == null) {
                    // The lambda's realm is the background transaction instance, not the field;
                    // copyToRealm stores a managed copy of the intent's wallpaper.
                    realm.executeTransactionAsync(realm -> {
                                Wallpaper copyFavorite = realm.copyToRealm(wallpaper);
                            },
                            () -> {
                                favoriteItem.setIcon(R.drawable.ic_like);
                            },
                            error -> Log.d("xxx", error.toString()));

                } else {
                    favoriteItem.setIcon(R.drawable.ic_unlike);
                    // This transaction runs synchronously on the UI thread, the thread where
                    // result was queried, so the object can be deleted inside it.
                    realm.executeTransaction(realm1 -> result.deleteFromRealm());

                }
                break;

            case R.id.action_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.delete_wallpaper));
                builder.setMessage(getString(R.string.ask_for_delete));
                builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
                builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    // Deletes the file at the wallpaper's file path and closes the screen on
                    // success.
                    if (new File(wallpaper.getFile()).delete()) {
                        finish();
                    } else {
                        // The set dialog, whose bottom sheet showToast uses, may never have been
                        // opened, so a plain toast tells of the failure.
                        Toast.makeText(FullScreenWallpaper.this, R.string.delete_failed, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm instance opened in onCreate, once per activity.
        realm.close();
    }
}
