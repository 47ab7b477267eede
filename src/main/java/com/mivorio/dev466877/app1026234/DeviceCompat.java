/*
 * Answers whether the device can take a photo through a "set as" picker or open the wallpaper
 * settings, by asking the package manager whether any activity resolves the intent, and opens
 * those settings. The checks read the context stored by MivorioApplication.onCreate, so they must
 * not run before it.
 */
package com.mivorio.dev466877.app1026234;

import android.app.Activity;
import android.content.Intent;

/**
 * What the device offers for setting a wallpaper, asked of the package manager.
 */
final class DeviceCompat {

    private DeviceCompat() {
    }

    /**
     * True when some app takes ACTION_ATTACH_DATA for images ("set as").
     */
    static boolean isSetAsSupported() {
        Intent attach = new Intent(Intent.ACTION_ATTACH_DATA);
        // With the image MIME type set, only handlers that declare image types can match the
        // query.
        attach.setType("image/*");
        return isHandled(attach);
    }

    /**
     * True when some activity handles ACTION_SET_WALLPAPER (the wallpaper settings).
     */
    static boolean canRequestSettings() {
        return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /**
     * Opens the wallpaper settings.
     */
    static void requestSettings(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean isHandled(Intent intent) {
        // Flags 0 adds no filter such as MATCH_DEFAULT_ONLY, so any matching activity counts; only
        // an empty list answers false.
        return !MivorioApplication.getAppContext().getPackageManager()
                .queryIntentActivities(intent, 0).isEmpty();
    }
}
