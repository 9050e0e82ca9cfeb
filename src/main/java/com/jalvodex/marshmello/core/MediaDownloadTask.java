/*
 * Saves a downloaded ringtone or wallpaper file for a Category2 item on a background thread,
 * driving a progress bar and a completion callback on the main thread. The item's type picks the
 * folder and its file name names the file. The body is copied in 4 KB chunks, each followed by a
 * (bytes so far, total bytes) report. Success ends with the DONE marker and failure with a (-1,
 * -1) pair, and onProgressUpdate maps these onto the bar, onComplete and onFailed. The task's
 * result is always null.
 */
package com.jalvodex.marshmello.core;

import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;
import android.widget.ProgressBar;

import com.jalvodex.marshmello.model.Category2;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaDownloadTask extends AsyncTask<ResponseBody, Pair<Integer, Long>, Boolean> {

    /**
     * Marks the end of the download. Progress reports carry byte counts, which can be 100 too, so
     * the end is told apart by this very instance.
     */
    private static final Pair<Integer, Long> DONE = new Pair<>(100, 100L);

    private ProgressBar progressBar;
    private Category2 item;
    private DownloadCallback callback;

    public MediaDownloadTask(Category2 item, ProgressBar progressBar, DownloadCallback callback) {
        this.item = item;
        this.progressBar = progressBar;
        this.callback = callback;
    }

    private void downloadMedia(ResponseBody body) {
        try {

            String dir = "";
            // A String switch matches exactly, so the type must be "Ringtone" or "Wallpaper" with
            // this case.
            switch (item.getType()) {
                case "Ringtone":
                    dir = StoragePaths.ringtoneJsonDir;
                    break;

                case "Wallpaper":
                    dir = StoragePaths.wallpaperJsonDir;
                    break;

                default:
                    // This exception is not an IOException, so neither catch handles it; it leaves
                    // doInBackground uncaught and no callback fires.
                    throw new IllegalStateException("Unexpected value: " + item.getType());
            }

            RingtoneUtils.ensureDirectory(dir);

            // An existing file with the same name is overwritten, because FileOutputStream opens
            // it for writing from the start.
            File destinationFile = new File(dir, item.getFileName());

            int count;
            byte[] data = new byte[1024 * 4];
            InputStream bis = null;
            OutputStream output = null;
            int downloaded = 0;

            try {
                bis = body.byteStream();
                output = new FileOutputStream(destinationFile);
                // OkHttp returns -1 when the length is unknown; the bar then stays unchanged until
                // the DONE marker sets it to 100.
                long fileSize = body.contentLength();
                Log.d("xxx", "File Size = " + fileSize);

                while ((count = bis.read(data)) != -1) {

                    output.write(data, 0, count);
                    // An int counter, so byte counts are correct only for files below 2 GB.
                    downloaded += count;
                    reportProgress(new Pair(downloaded, fileSize));
                    Log.d("xxx", "Progress: " + downloaded + "/" + fileSize + " >>>> " + (float) downloaded / fileSize);
                }
                output.flush();

                Log.d("xxx", "File save in: " + destinationFile.getParent());

                reportProgress(DONE);
            } catch (IOException e) {
                e.printStackTrace();
                // A partial file is removed, so it is not taken for a complete one later.
                destinationFile.delete();
                reportProgress(new Pair(-1, (long) -1));
                Log.d("xxx", "Failed to save the file!");
            } finally {
                if (bis != null) bis.close();
                if (output != null) output.close();
            }

        } catch (IOException e) {
            // Reached for IOExceptions outside the inner block, such as a failing close; it only
            // logs, so the callback never hears of it.
            e.printStackTrace();
            Log.d("xxx", "Failed to save the file!");
        }
    }

    @Override
    protected Boolean doInBackground(ResponseBody... bodies) {

        downloadMedia(bodies[0]);
        // Always null; the outcome is reported only through onProgressUpdate.
        return null;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // onPreExecute runs on the main thread before doInBackground starts.
        Log.d("xxx", "Start Download " + item.getFileName());
    }

    private void reportProgress(Pair<Integer, Long> values) {
        publishProgress(values);
    }

    @Override
    @SafeVarargs
    protected final void onProgressUpdate(Pair<Integer, Long>... values) {
        super.onProgressUpdate(values);
        // DONE is matched by identity, not by value. It then also passes the size test, so the bar
        // is set to 100.
        if (values[0] == DONE) {
            Log.d("xxx", "Download Successfully");
            callback.onComplete();
        }
        if (values[0].second > 0) {

            // Converting to double keeps the fraction; for example, 6144 of 8192 bytes gives 0.75
            // * 100 = 75, where integer division would give 0.
            int currentProgress = (int) ((double) values[0].first / (double) values[0].second * 100);
            progressBar.setProgress(currentProgress);

        }

        // Only the failure pair has -1 here; its size of -1 kept it out of the bar update above.
        if (values[0].first == -1) {
            Log.d("xxx", "Download Failed");
            callback.onFailed();
        }
    }

    public interface DownloadCallback {
        void onComplete();

        void onFailed();
    }
}
