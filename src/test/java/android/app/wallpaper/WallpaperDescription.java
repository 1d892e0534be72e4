package android.app.wallpaper;

/**
 * Test-only placeholder for the API 36 class that Robolectric 4.18's ShadowWallpaperManager names
 * in its method signatures; without it WallpaperManager cannot be loaded on sdk 35.
 */
public final class WallpaperDescription {
}
