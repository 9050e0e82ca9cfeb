package com.jalvodex.marshmello.model;

import java.util.List;

/**
 * Nothing here assigns wallpapers, so getWallpapers() can return null.
 */
public class WallpaperList {

    @b.c.d.v.a_2
    @b.c.d.v.c_2("items")
    private List<Wallpaper> wallpapers = null;

    public List<Wallpaper> getWallpapers() {
        return wallpapers;
    }
}
