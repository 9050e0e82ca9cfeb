/*
 * Assigns SplashScreenActivity's progressBar from the root view when bound and nulls it on unbind;
 * a second unbind throws IllegalStateException.
 */
package com.jalvodex.marshmello;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

public class SplashScreenActivity_ViewBinding implements Unbinder {
    private SplashScreenActivity target;
    @UiThread
    public SplashScreenActivity_ViewBinding(SplashScreenActivity target, View source) {
        this.target = target;
        // Throws if the progressBar id is absent from the layout or its view is not a ProgressBar.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        SplashScreenActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.progressBar = null;
    }
}
