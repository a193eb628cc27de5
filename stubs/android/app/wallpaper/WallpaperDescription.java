/*
 * Stand-in, on the test classpath only: Robolectric 4.18.1's shadow of WallpaperManager names
 * this class of SDK 36, which android-all 15 lacks, so without it every WallpaperManager call
 * fails under SDK 35. Nothing uses it; it only needs to exist.
 */
package android.app.wallpaper;

/**
 * Empty here, unlike the SDK 36 class, which has members.
 */
public class WallpaperDescription {
}
