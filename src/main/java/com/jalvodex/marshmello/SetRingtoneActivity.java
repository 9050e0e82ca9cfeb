/*
 * Reads a Ringtone from the intent. On a button tap it hands the ringtone to
 * RingtoneUtils.applyRingtone with this activity as the callback. For a contact, it starts the
 * system contact picker and, when a contact comes back, assigns the ringtone file to it, first
 * downloading the file with DownloadTask if it is missing. Every outcome ends in onSuccess or
 * onFailure, which show the bottom sheet as a short toast.
 */
package com.jalvodex.marshmello;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jalvodex.marshmello.core.DownloadTask;
import com.jalvodex.marshmello.core.RingtoneUtils;
import com.jalvodex.marshmello.core.StoragePaths;
import com.jalvodex.marshmello.model.Ringtone;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

import java.io.File;

/**
 * Sets the ringtone given as the "KEY_BUNDLE_RINGTONE" extra as the ringtone, notification sound, alarm or
 * one contact's ringtone, downloading it first when it is not on disk.
 */
public class SetRingtoneActivity extends AppCompatActivity implements RingtoneUtils.SetRingtoneCallback {
    /**
     * onActivityResult matches this request code to know that a result comes from the contact
     * picker.
     */
    private static final int REQUEST_CONTACT = 1;

    private Ringtone ringtone;
    private BottomSheetBehavior bottomSheetBehavior;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_ringtone);
        // The extra is required: its title is shown right away and every button uses it.
        ringtone = getIntent().getParcelableExtra("KEY_BUNDLE_RINGTONE");
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));

        ((TextView) findViewById(R.id.txt_ringtone_title)).setText(ringtone.getTitle());
        // Type codes of RingtoneUtils: 1 alarm, 2 notification, 3 ringtone.
        findViewById(R.id.btn_set_ringtone).setOnClickListener(v -> RingtoneUtils.applyRingtone(this, this, 3, ringtone));
        findViewById(R.id.btn_set_notification).setOnClickListener(v -> RingtoneUtils.applyRingtone(this, this, 2, ringtone));
        findViewById(R.id.btn_set_alarm).setOnClickListener(v -> RingtoneUtils.applyRingtone(this, this, 1, ringtone));
        // The picked contact comes back through onActivityResult, not through a callback here.
        findViewById(R.id.btn_set_contact).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_CONTACT));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request or a result without data leaves the screen unchanged,
        // with no toast.
        if (requestCode != REQUEST_CONTACT || resultCode != RESULT_OK || data == null) return;
        Uri contactUri = data.getData();
        // The same file name that RingtoneUtils.applyRingtone and DownloadTask use.
        File ringFile = new File(StoragePaths.ringtoneDir, ringtone.getTitle() + ".mp3");
        if (ringFile.exists()) {
            assignToContact(ringFile, contactUri);
        } else {
            // Only onSuccess and onFailed act; once the download completes, the contact is
            // assigned using the path worked out above.
            new DownloadTask(this, new DownloadTask.DownloadCallback() {
                @Override
                public void onFileDownloaded(File file) {
                }

                @Override
                public void onAlreadyExists() {
                }

                @Override
                public void onSuccess() {
                    assignToContact(ringFile, contactUri);
                }

                @Override
                public void onFailed() {
                    onFailure();
                }
            }).execute(ringtone);
        }
    }

    private void assignToContact(File ringFile, Uri contactUri) {
        // RingtoneUtils.assignToContact reports by its boolean, which picks the success or failure
        // toast.
        if (RingtoneUtils.assignToContact(ringFile.getAbsolutePath(), this, contactUri)) {
            onSuccess();
        } else {
            onFailure();
        }
    }

    @Override
    public void onSuccess() {
        showToast(R.string.set_successfully, R.drawable.ic_check);
    }

    @Override
    public void onFailure() {
        showToast(R.string.set_failed, R.drawable.ic_report);
    }

    /**
     * The bottom sheet serves as a toast, as on the wallpaper screens: it expands, then collapses after one second.
     */
    private void showToast(int resId, int resIcon) {
        ((TextView) findViewById(R.id.txt_toast)).setText(resId);
        ((ImageView) findViewById(R.id.img_toast)).setBackgroundResource(resIcon);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // The no-argument Handler binds to the calling thread's looper, so showToast has to run on
        // the main thread for the delayed collapse to reach the view.
        new Handler().postDelayed(() -> bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED), 1000);
    }
}
