package android.app.wallpaper;

/**
 * Host fix, not app code: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class,
 * which android-all 35 lacks, so any WallpaperManager use fails without it.
 */
public class WallpaperDescription {
}
