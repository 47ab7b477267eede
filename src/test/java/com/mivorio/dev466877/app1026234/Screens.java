/*
 * Holds helpers the screen tests share. A long-press is imitated by having the view build its
 * context menu into a fresh ContextMenuBuilder; streams and assets are read fully into byte
 * arrays; a chooser is unwrapped. assertSetAs checks a whole wallpaper export, from the file on
 * external storage to the MediaStore insert and the attach intent, and idleUntil pumps the main
 * looper while Glide decodes on its own threads.
 */
package com.mivorio.dev466877.app1026234;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the screen tests share: the context menu a long-press builds, reading streams and assets,
 * unwrapping a chooser.
 */
final class Screens {

    private Screens() {
    }

    /** The context menu that a long-press on the view builds. */
    static ContextMenuBuilder contextMenu(View view) {
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        // createContextMenu runs the view's own and its listener's menu creation and passes up
        // through the parents, reaching the activity that registered the view.
        view.createContextMenu(menu);
        return menu;
    }

    static MenuItem contextItem(View view, int index) {
        // A new menu is built on every call, so items from separate calls are distinct objects.
        return contextMenu(view).getItem(index);
    }

    static byte[] read(InputStream in) throws IOException {
        // Takes ownership of the passed stream and closes it, even when a read fails.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Each pass writes exactly the n bytes read, since the last pass usually fills only
            // part of the buffer; -1 marks the end of the stream.
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    static byte[] photo(String name) throws IOException {
        // Reads the asset straight from the app's assets, bypassing the provider, to serve as the
        // reference bytes.
        return read(RuntimeEnvironment.getApplication().getAssets().open("Gallery215799/gallery_0/" + name));
    }

    /** Where wallpaper copies go; each test has its own storage. */
    static File wallpaperDir() {
        // The folder name must match the one the app exports into, character for character, or
        // assertSetAs reads the wrong place.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Открытки Добрый вечер!");
    }

    /** The intent wrapped by a chooser. */
    static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Null when the chooser carries no EXTRA_INTENT, which the caller's next assertion then
        // fails on.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * The chooser offers ACTION_ATTACH_DATA for the MediaStore entry of a wallpaper copy that
     * holds the photo's bytes.
     */
    static void assertSetAs(Activity activity, Intent chooser, String fileName, String photo) throws IOException {
        File copy = new File(wallpaperDir(), fileName);
        // The exported copy must be byte-identical to the asset.
        assertArrayEquals(photo(photo), Files.readAllBytes(copy.toPath()));
        Intent attach = chosen(chooser);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        List<ShadowContentResolver.InsertStatement> inserts =
                shadowOf(activity.getContentResolver()).getInsertStatements();
        // Only the latest insert is checked, so earlier exports in the same test do not interfere.
        ShadowContentResolver.InsertStatement insert = inserts.get(inserts.size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        // The row's DATA column must point at the copy's absolute path.
        assertEquals(copy.getAbsolutePath(), insert.getContentValues().getAsString(MediaStore.Images.Media.DATA));
        // Rebuilding the URI from its own parsed id checks that the attach data is
        // EXTERNAL_CONTENT_URI plus a numeric id.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                ContentUris.parseId(attach.getData())), attach.getData());
    }

    /** How many of the grid's thumbnails show their image. */
    static int shownThumbnails(RecyclerView grid) {
        int shown = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // A thumbnail counts once its ImageView holds any drawable.
            shown += ((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null ? 1 : 0;
        }
        return shown;
    }

    /** Lets Glide's background loads reach the main thread until the condition holds. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five seconds; on timeout it returns quietly, leaving
        // the caller's own assertions to report the failure.
        for (int tries = 0; tries < 250 && !done.getAsBoolean(); tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives Glide's worker threads time to post results, which the next idle
            // then runs.
            Thread.sleep(20);
        }
    }
}
