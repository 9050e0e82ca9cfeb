/*
 * Looks up the five views of a ringtone row by id, assigns them to a
 * RingtoneAdapter.RingtoneViewHolder, and releases them again on a single unbind call.
 */
package com.jalvodex.marshmello.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

public class RingtoneAdapter$RingtoneViewHolder_ViewBinding implements Unbinder {
  private RingtoneAdapter.RingtoneViewHolder target;
  @UiThread
  public RingtoneAdapter$RingtoneViewHolder_ViewBinding(RingtoneAdapter.RingtoneViewHolder target,
      View source) {
    this.target = target;
    target.mImgControl = Utils.findRequiredViewAsType(source, R.id.imgControl, "field 'mImgControl'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    // The container is looked up without a type cast because the holder keeps it as a plain View
    // that only needs a background and a click listener.
    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    // Both progress bars are required, so a row layout missing either id fails here with the
    // quoted field name.
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    RingtoneAdapter.RingtoneViewHolder target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mImgControl = null;
    target.mTvTitle = null;
    target.mContainer = null;
    target.mProgressBar = null;
    target.mLoading = null;
  }
}
