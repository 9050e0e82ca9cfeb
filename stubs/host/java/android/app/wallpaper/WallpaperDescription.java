// Stand-in for android.app.wallpaper.WallpaperDescription (Android 16), which the SDK 35 android-all jar lacks:
// Robolectric's ShadowWallpaperManager names it in its methods, so without it WallpaperManager cannot load at all.
package android.app.wallpaper;

/**
 * Has no members, unlike the platform class.
 */
public final class WallpaperDescription {
}
