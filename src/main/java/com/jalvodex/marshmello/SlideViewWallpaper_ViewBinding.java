/*
 * Binds SlideViewWallpaper's six view fields from a root view and clears them again on unbind.
 */
package com.jalvodex.marshmello;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

public class SlideViewWallpaper_ViewBinding implements Unbinder {
    private SlideViewWallpaper target;
    /**
     * Must run on the UI thread; it assigns the activity's fields directly, which is why they are
     * package-private.
     */
    @UiThread
    public SlideViewWallpaper_ViewBinding(SlideViewWallpaper target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted text names the field in that error.
        target.btnFavorite = Utils.findRequiredViewAsType(source, R.id.btn_favorite, "field 'btnFavorite'", FloatingActionButton.class);
        target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", FloatingActionButton.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.txtWallpaperName = Utils.findRequiredViewAsType(source, R.id.txt_wallpaper_name, "field 'txtWallpaperName'", TextView.class);
        target.slideView = Utils.findRequiredViewAsType(source, R.id.slide, "field 'slideView'", DiscreteScrollView.class);
        target.bottomSheetLayout = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheetLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SlideViewWallpaper target = this.target;
        // A second unbind throws, because the first one nulls target below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.btnFavorite = null;
        target.btnShare = null;
        target.toolbar = null;
        target.txtWallpaperName = null;
        target.slideView = null;
        target.bottomSheetLayout = null;
    }
}
