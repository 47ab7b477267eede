/*
 * Holds a fixed switch that keeps the wallpaper features on; nothing is read from settings.
 */
package com.mivorio.dev466877.app1026234;

/**
 * The app's feature switches.
 */
final class FeatureFlags {

    private FeatureFlags() {
    }

    /**
     * Wallpaper is on in this app.
     */
    static boolean isWallpaperDisabled() {
        return false;
    }
}
