/*
 * Runs the startup sequence before MainActivity: asks for storage write permission, checks for an
 * app update when online, makes sure main.json is stored, then downloads category files and opens
 * MainActivity once every category has finished. Each step chains into the next through
 * asynchronous callbacks from the permission request, the update checker, Retrofit and
 * MediaDownloadTask. Refusals and failures mostly fall through to openMainActivity. Returning from
 * either settings screen restarts at the update check, and each download pass shares one
 * AtomicInteger counting finished categories, failures included.
 */
package com.jalvodex.marshmello;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.jalvodex.marshmello.core.AdManager;
import com.jalvodex.marshmello.core.DialogUtils;
import com.jalvodex.marshmello.core.ForceUpdateChecker;
import com.jalvodex.marshmello.core.MainJsonDownloader;
import com.jalvodex.marshmello.core.MediaDownloadTask;
import com.jalvodex.marshmello.core.NetworkUtils;
import com.jalvodex.marshmello.core.PermissionUtils;
import com.jalvodex.marshmello.core.RingtoneUtils;
import com.jalvodex.marshmello.core.StoragePaths;
import com.jalvodex.marshmello.network.WallpaperService;
import com.jalvodex.marshmello.prefs.PrefsHelper;
import com.jalvodex.marshmello.model.Category2;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SplashScreenActivity extends AppCompatActivity implements
        ForceUpdateChecker.UpdateRequiredListener,
        ForceUpdateChecker.NoUpdateListener,
        AdManager.NativeAdListener {
    ProgressBar progressBar;
    /**
     * Set by the update-state methods to 1 pending, 0 skipped or 2 canceled; openMainActivity
     * switches on it, and each value opens MainActivity.
     */
    private int updateResult = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        ButterKnife.bind(this);

        // Ad loading starts here alongside the permission request and downloads; the native-ad
        // callbacks below do nothing.
        AdManager.getInstance(this).getNativeAds();
        AdManager.getInstance(this).setNativeCallback(this);

        // Granted goes on to the update check, denied opens MainActivity directly, and a needed
        // rationale shows a dialog leading to app settings.
        PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        checkForUpdates();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        openMainActivity();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        showPermissionRationale();
                    }
                });
    }

    /**
     * Downloads main.json and hands the body to MainJsonDownloader, which runs the callback when
     * done. If the download fails, MainActivity opens without it.
     */
    private void fetchMainJson(Runnable callback) {
        progressBar.setVisibility(View.VISIBLE);
        WallpaperService service = createService(WallpaperService.class, StoragePaths.cloudBaseUrl);
        Call<ResponseBody> call = service.fetchFromUrl("main.json");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@Nullable Call<ResponseBody> call, @Nullable Response<ResponseBody> response) {
                // A null or unsuccessful response skips the callback and opens MainActivity.
                if (response != null && response.isSuccessful()) {
                    // MainJsonDownloader processes the body as a task; the callback runs only from
                    // onComplete.
                    new MainJsonDownloader(progressBar, new MainJsonDownloader.DownloadCallback() {
                        @Override
                        public void onComplete() {
                            callback.run();
                        }

                        @Override
                        public void onFailed() {
                            openMainActivity();
                        }
                    }).execute(response.body());
                } else {
                    openMainActivity();
                }
            }
            @Override
            public void onFailure(@Nullable Call<ResponseBody> call, @Nullable Throwable t) {
                if (t != null) {
                    t.printStackTrace();
                    Log.d("xxx", String.valueOf(t.getMessage()));
                }
                openMainActivity();
            }

        });
    }

    private void saveJsonVersion(int newVersion) {
        Log.d("xxx", "New JSON Version: " + newVersion);
        // The new version is stored only after main.json is processed, so a failed fetch leaves
        // the stored version unchanged; every category is then downloaded again.
        fetchMainJson(() -> {
            PrefsHelper.getInstance().put("JSON_VERSION", newVersion);
            downloadAllFiles();
        });
    }

    private void checkForUpdates() {
        // Offline, a dialog offers system settings; returning from there reruns this check through
        // onActivityResult.
        if (NetworkUtils.isNetworkAvailable(this)) {
            ForceUpdateChecker.Builder builder = ForceUpdateChecker.builder(this);
            builder.setUpdateListener(this);
            builder.setNoUpdateListener(this);
            builder.buildAndCheck();
        }
        else {
            showNoConnectionDialog();
        }
    }

    private boolean hasMainJson() {
        // True when a file exists at StoragePaths.mainJsonPath.
        boolean result = RingtoneUtils.fileExists(StoragePaths.mainJsonPath);
        Log.d("xxx", "Check Has Main JSON: " + result);
        return result;
    }

    private void downloadMissingFiles() {
        progressBar.setVisibility(View.VISIBLE);
        List<Category2> categories = RingtoneUtils.getCategories();
        if (categories != null) {
            // The count is shared by every callback; MainActivity opens when it reaches the
            // category count. A failed download is counted too.
            AtomicInteger count = new AtomicInteger();
            MediaDownloadTask.DownloadCallback counter = countCategory(count, categories.size());
            // A category is fetched only if its file is missing from the directory for its type; a
            // file already present is counted at once.
            for (Category2 category : categories) {
                String fileName = category.getFileName();
                String fileUrl = category.getUrl();
                // Types are matched by the exact strings Ringtone and Wallpaper; the two branches
                // differ only in the directory they check.
                switch (category.getType()) {
                    case "Ringtone":
                        if (!RingtoneUtils.fileExists(StoragePaths.ringtoneJsonDir + "/" + fileName)) {
                            WallpaperService service = createService(WallpaperService.class, StoragePaths.cloudBaseUrl);
                            Call<ResponseBody> call = service.fetchFromUrl(fileUrl);
                            call.enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(@Nullable Call<ResponseBody> call, @Nullable Response<ResponseBody> response) {
                                    if (response != null && response.isSuccessful()) {
                                        // MediaDownloadTask runs on the shared thread pool so
                                        // several categories can be saved at once, and reports to
                                        // counter.
                                        new MediaDownloadTask(category, progressBar, counter).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response.body());
                                    } else {
                                        counter.onFailed();
                                    }
                                }

                                @Override
                                public void onFailure(@Nullable Call<ResponseBody> call, @Nullable Throwable t) {
                                    if (t != null) {
                                        t.printStackTrace();
                                        Log.d("xxx", String.valueOf(t.getMessage()));
                                    }
                                    counter.onFailed();
                                }
                            });
                        }
                        else {
                            // Present files count immediately; with three categories all present,
                            // count goes 1, 2, 3 and the third opens MainActivity inside this
                            // loop.
                            count.getAndIncrement();
                            if (count.get() == categories.size())
                                openMainActivity();
                        }
                        break;
                    case "Wallpaper":
                        if (!RingtoneUtils.fileExists(StoragePaths.wallpaperJsonDir + "/" + fileName)) {
                            WallpaperService service = createService(WallpaperService.class, StoragePaths.cloudBaseUrl);
                            Call<ResponseBody> call = service.fetchFromUrl(fileUrl);
                            call.enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(@Nullable Call<ResponseBody> call, @Nullable Response<ResponseBody> response) {
                                    if (response != null && response.isSuccessful()) {
                                        new MediaDownloadTask(category, progressBar, counter).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response.body());
                                    } else {
                                        counter.onFailed();
                                    }
                                }

                                @Override
                                public void onFailure(@Nullable Call<ResponseBody> call, @Nullable Throwable t) {
                                    if (t != null) {
                                        t.printStackTrace();
                                        Log.d("xxx", String.valueOf(t.getMessage()));
                                    }
                                    counter.onFailed();
                                }

                            });
                        }
                        else {
                            count.getAndIncrement();
                            if (count.get() == categories.size())
                                openMainActivity();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Counts a category once its download ends, failed or not; MainActivity opens with the last.
     */
    private MediaDownloadTask.DownloadCallback countCategory(AtomicInteger count, int total) {
        // onFailed calls onComplete, so both outcomes count the same; with total 3, two
        // completions and one failure make count 3 and open MainActivity.
        return new MediaDownloadTask.DownloadCallback() {
            @Override
            public void onComplete() {
                count.getAndIncrement();
                if (count.get() == total)
                    openMainActivity();
            }

            @Override
            public void onFailed() {
                onComplete();
            }
        };
    }

    /**
     * Confirm opens this app's settings page under request code 1; cancel opens MainActivity.
     */
    private void showPermissionRationale() {
        String content = getString(R.string.alert);
        DialogUtils.showConfirmDialog(this, content, new DialogUtils.ConfirmCallback() {
            @Override
            public void onConfirm() {
               openAppSettings();
            }

            @Override
            public void onCancel() {
                openMainActivity();
            }
        });
    }

    private void showNoConnectionDialog() {
        String content = getString(R.string.no_connection);
        Log.d("xxx", content);
        DialogUtils.showConfirmDialog(this, content, new DialogUtils.ConfirmCallback() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                // Request code 0 makes onActivityResult rerun checkForUpdates when the user
                // returns.
                startActivityForResult(intent, 0);
            }

            @Override
            public void onCancel() {
                openMainActivity();
            }
        });

    }

    /**
     * finish removes the splash from the back stack, so Back from MainActivity does not return
     * here.
     */
    private void openMainActivity() {
        Intent mainActivity;
        switch (updateResult){
            case 1:
            case 0:
            default:
                mainActivity = new Intent(this, MainActivity.class);
                break;
        }
        startActivity(mainActivity);
        finish();
    }

    private void openAppSettings() {
        Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI selects this app's details page.
        Uri uri = Uri.parse("package:" + getPackageName());
        myAppSettings.setData(uri);
        startActivityForResult(myAppSettings, 1);
    }

    @Override
    public void onNoUpdate() {
        Log.d("xxx", "On No Update");
        // With main.json stored, only missing category files are fetched; otherwise main.json is
        // fetched first and the same missing-file pass follows.
        if (hasMainJson())
            downloadMissingFiles();
        else
            fetchMainJson(this::downloadMissingFiles);
    }

    public void onUpdateSkipped() {
        // Records a skipped update as 0.
        updateResult = 0;
    }

    @Override
    public void onUpdateRequired(int newVersion) {
        Log.d("xxx", "On Update Needed");
        new AlertDialog.Builder(this)
                .setTitle(R.string.new_version)
                .setMessage(R.string.please_update)
                .setCancelable(false)
                .setPositiveButton("Update", ((dialog, which) -> saveJsonVersion(newVersion)))
                .setNegativeButton("No, thanks", ((dialog, which) -> {
                    if (hasMainJson())
                        downloadMissingFiles();
                    else
                        fetchMainJson(this::downloadMissingFiles);
                }))
                .create().show();
    }

    public void onUpdatePending() {
        updateResult = 1;
    }

    public void onUpdateCanceled() {
        updateResult = 2;
    }

    @Override
    public void onNativeAdRequest() {
    }

    @Override
    public void onNativeAdRefresh() {
    }

    @Override
    public void onNativeAdsExhausted() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 0 (system settings) and 1 (app details) both restart at the update check, whatever
        // the result code.
        if (requestCode == 0 || requestCode == 1) {
            checkForUpdates();
        }
    }

    /**
     * Unlike downloadMissingFiles, fetches every category's file whatever is already on disk, with
     * the same counting rule.
     */
    private void downloadAllFiles() {
        progressBar.setVisibility(View.VISIBLE);
        List<Category2> categories = RingtoneUtils.getCategories();
        if (categories != null) {
            AtomicInteger count = new AtomicInteger();
            MediaDownloadTask.DownloadCallback counter = countCategory(count, categories.size());
            for (Category2 category : categories) {
                String fileUrl = category.getUrl();
                WallpaperService service = createService(WallpaperService.class, StoragePaths.cloudBaseUrl);
                Call<ResponseBody> call = service.fetchFromUrl(fileUrl);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@Nullable Call<ResponseBody> call, @Nullable Response<ResponseBody> response) {
                        if (response != null && response.isSuccessful()) {
                            new MediaDownloadTask(category, progressBar, counter).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response.body());
                        } else {
                            counter.onFailed();
                        }
                    }

                    @Override
                    public void onFailure(@Nullable Call<ResponseBody> call, @Nullable Throwable t) {
                        if (t != null) {
                            t.printStackTrace();
                            Log.d("xxx", String.valueOf(t.getMessage()));
                        }
                        counter.onFailed();
                    }

                });
            }
        }

    }

    /**
     * Builds a new Retrofit instance and OkHttp client on each call, so each request here gets its
     * own; Retrofit requires the base URL to end with a slash.
     */
    public <T> T createService(final Class<T> serviceClass, String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        builder.client(new OkHttpClient.Builder().build());
        Retrofit retrofit = builder.build();
        return retrofit.create(serviceClass);
    }

}
