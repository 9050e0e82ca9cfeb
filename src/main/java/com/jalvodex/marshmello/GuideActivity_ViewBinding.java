/*
 * ButterKnife binding for GuideActivity. The constructor looks up the view pager and circle
 * indicator by id and stores them in the activity's package-private fields, failing if either is
 * absent or has another type. unbind sets both fields to null and forgets the activity.
 */
package com.jalvodex.marshmello;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvodex.marshmello.utils.indicator.CirclePageIndicator;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;
  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mCirclePageIndicator = Utils.findRequiredViewAsType(source, R.id.circlePageIndicator, "field 'mCirclePageIndicator'", CirclePageIndicator.class);
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    // After a first unbind the target is null, so any later unbind throws rather than clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mViewPager = null;
    target.mCirclePageIndicator = null;
  }
}
