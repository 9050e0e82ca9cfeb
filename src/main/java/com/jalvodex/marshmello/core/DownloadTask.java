/*
 * Downloads one wallpaper or ringtone on a background thread into its storage directory while a
 * horizontal progress dialog shows the percentage, then reports the outcome through a callback.
 * onPreExecute shows the dialog built in the constructor, doInBackground streams the file in
 * 1024-byte chunks and publishes each percentage as a string, and onPostExecute dismisses the
 * dialog and maps the returned word ("successfully", "failed" or "exist") to a callback method.
 * File names are the item title plus an extension, so an item whose file is already on disk is
 * never downloaded again.
 */
package com.jalvodex.marshmello.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.jalvodex.marshmello.model.Ringtone;
import com.jalvodex.marshmello.model.Wallpaper;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadTask extends AsyncTask<Object, String, String> {

    /**
     * Used only to read the "downloading" string for the dialog.
     */
    private Context context;
    private ProgressDialog progressDialog;
    private DownloadCallback callback;

    public DownloadTask(Context context, DownloadCallback callback) {
        this.callback = callback;
        this.context = context;
        progressDialog = new ProgressDialog(context);
    }

    @Override
    protected void onPostExecute(String message) {
        super.onPostExecute(message);

        // The dialog is closed before any callback runs, so callbacks start with no dialog on
        // screen.
        progressDialog.dismiss();
        Log.d("xxx", "Download " + message);
        // Only these three words reach a callback; any other non-null result calls none.
        switch (message) {
            case "successfully":
                callback.onSuccess();
                break;
            case "failed":
                callback.onFailed();
                break;
            case "exist":
                callback.onAlreadyExists();
                break;
        }
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        // values[0] is the percentage string built in doInBackground, parsed back to an int for a
        // bar whose maximum is 100.
        progressDialog.setProgress(Integer.parseInt(values[0]));
    }

    @Override
    protected String doInBackground(Object... data) {
        String url;
        File actualFile;
        String ringtoneName;
        InputStream input = null;
        OutputStream output = null;
        // Only the first argument is used. The wallpaper branch does its whole download and
        // returns, while the ringtone branch only sets url, actualFile and ringtoneName and falls
        // through to the shared download below.
        if (data[0] instanceof Wallpaper) {
            Wallpaper wallpaper = (Wallpaper) data[0];
            // Two wallpapers with the same title map to the same file, so the second one reports
            // "exist".
            String wallpaperName = wallpaper.getTitle() + ".jpg";

            RingtoneUtils.ensureDirectory(StoragePaths.wallpaperDir);
            url = wallpaper.getFullUrl();
            actualFile = new File(StoragePaths.wallpaperDir, wallpaperName);
            // Checked before any network access, so an existing file costs no download.
            if (actualFile.exists())
                return "exist";
            try {
                URL url2 = new URL(url);
                URLConnection connection = url2.openConnection();
                connection.connect();


                // The content length from the response headers is the divisor for the percentage
                // below.
                int fileLength = connection.getContentLength();


                // openStream opens its own stream on the URL, apart from the connection used only
                // to read the length.
                input = new BufferedInputStream(url2.openStream());


                File updateFile = new File(StoragePaths.wallpaperDir, wallpaperName);
                output = new FileOutputStream(updateFile);


                byte[] bytes = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(bytes)) != -1) {
                    total += count;
                    // Example: fileLength 200000 and total 51200 after 50 chunks gives 5120000 /
                    // 200000 = 25, published as "25". total is a long, so total * 100 stays in
                    // range even for files over about 21 MB.
                    String progress = "" + (int) ((total * 100) / fileLength);
                    publishProgress(progress);
                    output.write(bytes, 0, count);
                }


                output.flush();
                output.close();
                input.close(); //Tắt HTTP connection
                // Runs on the background thread, before onSuccess reaches the UI thread through
                // onPostExecute.
                callback.onFileDownloaded(actualFile);
                return "successfully";


            } catch (Exception e) {
                // Any failure, including a bad URL or I/O error, maps to "failed". A partially
                // written file is removed, so the next try downloads it again.
                Log.d("xxx", String.valueOf(e.getMessage()));
                closeQuietly(input, output);
                actualFile.delete();
                return "failed";
            }
        } else if (data[0] instanceof Ringtone) {
            Ringtone ringtone = (Ringtone) data[0];
            ringtoneName = ringtone.getTitle() + ".mp3";
            String ringtonePath = ringtone.getFileUrl();
            // Plain concatenation, so the path separator must come from one of the two parts.
            url = StoragePaths.cloudBaseUrl + ringtonePath;
            RingtoneUtils.ensureDirectory(StoragePaths.ringtoneDir);
            actualFile = new File(StoragePaths.ringtoneDir, ringtoneName);
            if (actualFile.exists())
                return "exist";
        } else {
            // Any other item type returns null without downloading anything.
            return null;
        }

        try {
            URL url2 = new URL(url);


            URLConnection connection = url2.openConnection();
            connection.connect();


            int fileLength = connection.getContentLength();


            input = new BufferedInputStream(url2.openStream());


            // ringtoneName is set only in the ringtone branch; the wallpaper branch has always
            // returned before this point.
            File updateFile = new File(StoragePaths.ringtoneDir, ringtoneName);
            output = new FileOutputStream(updateFile);


            byte[] bytes = new byte[1024];
            long total = 0;
            int count;
            while ((count = input.read(bytes)) != -1) {
                total += count;
                String progress = "" + (int) ((total * 100) / fileLength);
                publishProgress(progress);
                output.write(bytes, 0, count);
            }


            output.flush();
            output.close();
            input.close(); //Tắt HTTP connection
            callback.onFileDownloaded(actualFile);
            return "successfully";


        } catch (Exception e) {
            Log.d("xxx", String.valueOf(e.getMessage()));
            closeQuietly(input, output);
            actualFile.delete();
            return "failed";
        }
    }

    /**
     * Closes the streams a failed download left open. Either may still be null.
     */
    private static void closeQuietly(Closeable... streams) {
        // Each stream is closed in its own try, so a failing input close still lets the output
        // close.
        for (Closeable stream : streams) {
            try {
                if (stream != null) stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();


        // A maximum of 100 matches the percentages published by doInBackground.
        progressDialog.setMax(100);
        progressDialog.setMessage(context.getString(R.string.downloading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * onFileDownloaded is called from the background thread; the other three are called from
     * onPostExecute on the UI thread.
     */
    public interface DownloadCallback {
        void onFileDownloaded(File file);

        void onAlreadyExists();

        void onSuccess();

        void onFailed();
    }
}
