/*
 * Keeps one app-wide map from asset path to decoded thumbnail drawable, filled as Glide finishes
 * each load. A caller passes a ThumbnailLoadCallback to loadThumbnail; a hit comes back at once, a
 * miss returns null and the callback fires later, so callers must handle both outcomes. Entries
 * are never removed.
 */
package com.mivorio.dev466877.app1026234;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's image cache, one per app: photos loaded from the assets, kept under their asset
 * path.
 */
final class ImageCache {

    private static ImageCache instance;

    private final Context context;
    private final Map<String, BitmapDrawable> images = new HashMap<>();

    private ImageCache(Context context) {
        // The application context is kept, so the singleton holds no activity alive after that
        // activity is gone.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two first calls cannot create two caches; the first caller's context is the
     * one kept, and later contexts are ignored.
     */
    static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    /**
     * Returns the cached image at once when there is one. Else returns null, has Glide load the
     * asset off the main thread, keeps it and hands it to the callback on the main thread.
     */
    BitmapDrawable loadThumbnail(final String assetPath, final ThumbnailLoadCallback callback) {
        BitmapDrawable cached = images.get(assetPath);
        if (cached != null) {
            return cached;
        }
        Glide.with(context).load("file:///android_asset/" + assetPath).asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        BitmapDrawable image = new BitmapDrawable(context.getResources(), bitmap);
                        // Stored before the callback runs, so a later request for the same path is
                        // a hit even if this callback's view has moved on; two misses for one path
                        // start two loads, and the later result replaces the earlier.
                        images.put(assetPath, image);
                        callback.onThumbnailLoaded(image);
                    }
                });
        return null;
    }
}
