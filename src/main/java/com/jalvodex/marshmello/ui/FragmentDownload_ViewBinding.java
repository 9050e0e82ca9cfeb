package com.jalvodex.marshmello.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.b_2;
import butterknife.b.c_2;

import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

/**
 * Binds the download screen's views and routes the permission button to getPermission.
 */
public class FragmentDownload_ViewBinding implements Unbinder {
  @UiThread
  public FragmentDownload_ViewBinding(final FragmentDownload target, View source) {
    View view;
    target.noDownloadLayout = c_2.b(source, R.id.no_download_layout, "field 'noDownloadLayout'", RelativeLayout.class);
    target.recyclerView = c_2.b(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layoutImage = c_2.b(source, R.id.img, "field 'layoutImage'", ImageView.class);
    // The text view is looked up through the library's R class rather than the app's.
    target.layoutText = c_2.b(source, butterknife.R.id.text, "field 'layoutText'", TextView.class);
    // One lookup serves both the field and the click listener.
    view = c_2.a(source, R.id.btn_permission, "field 'btnPermission' and method 'getPermission'");
    target.btnPermission = c_2.a(view, R.id.btn_permission, "field 'btnPermission'", Button.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View clicked) {
        target.getPermission();
      }
    });
  }
}
