/*
 * Gson wrapper mapping the items JSON array to Wallpaper objects; the list is null when items is
 * missing.
 */
package com.jalvodex.marshmello.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WallpaperList {

    @Expose
    @SerializedName("items")
    private List<Wallpaper> wallpapers = null;

    public List<Wallpaper> getWallpapers() {
        return wallpapers;
    }
}
