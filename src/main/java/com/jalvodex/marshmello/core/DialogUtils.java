package com.jalvodex.marshmello.core;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

/**
 * Tiện ích để hiển thị các dialog dùng chung trong app.
 */
public class DialogUtils {

    /**
     * Callback khi chọn "Có"/"Hủy" trong hộp thoại xác nhận.
     */
    public interface ConfirmCallback {
        void onConfirm();
        void onCancel();
    }

    /**
     * Hiển thị hộp thoại xác nhận với 2 nút: Có/Hủy.
     */
    public static void showConfirmDialog(Context context, String message, ConfirmCallback callback) {
        // A null context shows nothing, and neither callback fires.
        if (context == null) return;

        new AlertDialog.Builder(context, R.style.AlertDialogTheme)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.yes), (dialog, which) -> {
                    // The callback runs before dismiss, so it still sees the dialog on screen.
                    callback.onConfirm();
                    dialog.dismiss();
                })
                .setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> {
                    callback.onCancel();
                    dialog.dismiss();
                })
                .setCancelable(false)
                .show();
    }
}
