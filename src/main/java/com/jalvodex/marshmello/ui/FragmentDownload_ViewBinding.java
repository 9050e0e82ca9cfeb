/*
 * Fills FragmentDownload's five view fields from the inflated layout and sends clicks on the
 * permission button to getPermission. The button's raw view is kept so unbind can remove its click
 * listener; unbind then nulls every field and target, so a second unbind throws.
 */
package com.jalvodex.marshmello.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

public class FragmentDownload_ViewBinding implements Unbinder {
  private FragmentDownload target;
  private View viewBtnPermission;
  @UiThread
  public FragmentDownload_ViewBinding(final FragmentDownload target, View source) {
    this.target = target;
    View view;
    // Each lookup throws if its id is missing from the layout or the view has another type.
    target.noDownloadLayout = Utils.findRequiredViewAsType(source, R.id.no_download_layout, "field 'noDownloadLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layoutImage = Utils.findRequiredViewAsType(source, R.id.img, "field 'layoutImage'", ImageView.class);
    target.layoutText = Utils.findRequiredViewAsType(source, R.id.text, "field 'layoutText'", TextView.class);
    // The untyped lookup is needed because the raw view is also kept for attaching and later
    // clearing the listener.
    view = Utils.findRequiredView(source, R.id.btn_permission, "field 'btnPermission' and method 'getPermission'");
    target.btnPermission = Utils.castView(view, R.id.btn_permission, "field 'btnPermission'", Button.class);
    viewBtnPermission = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // one rapid double tap opens settings once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // getPermission is package-private, which this binding in the same package can call.
        target.getPermission();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentDownload target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.noDownloadLayout = null;
    target.recyclerView = null;
    target.layoutImage = null;
    target.layoutText = null;
    target.btnPermission = null;
    // Removing the listener keeps the button from calling into a fragment whose bindings are gone.
    viewBtnPermission.setOnClickListener(null);
    viewBtnPermission = null;
  }
}
