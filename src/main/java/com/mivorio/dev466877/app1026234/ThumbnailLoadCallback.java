/*
 * Keeps an asynchronous thumbnail load from reaching the wrong view: the view's tag must still
 * hold this callback's name when the load ends, or the image is dropped.
 */
package com.mivorio.dev466877.app1026234;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded thumbnail on its view, unless the view has been recycled for another photo in
 * the meantime (its tag no longer names this one).
 */
final class ThumbnailLoadCallback {

    private final ImageView view;
    private final String name;

    ThumbnailLoadCallback(ImageView view, String name) {
        this.view = view;
        this.name = name;
    }

    void onThumbnailLoaded(BitmapDrawable image) {
        if (name.equals(view.getTag())) {
            view.setImageDrawable(image);
            // Clearing the tag marks the view as served, so a second delivery under the same name
            // is ignored.
            view.setTag(null);
        }
    }
}
