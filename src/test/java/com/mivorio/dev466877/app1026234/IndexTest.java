/*
 * Drives the launcher activity Gallery215799 under Robolectric. Each test starts it fresh and
 * waits until all four thumbnails show, then checks taps, the long-press menu, the storage
 * permission flow, the direct wallpaper path, the asset provider and Up. Long-press entries are
 * reached through Screens.contextItem, index 0 for wallpaper and 1 for share, and started intents
 * are read back from the shadow activity's queue.
 */
package com.mivorio.dev466877.app1026234;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {

    /**
     * Prefix of the asset provider's content URIs; appending an asset path gives the URI that
     * share intents carry and that other apps query.
     */
    private static final String PROVIDER = "content://com.mivorio.dev466877.app1026234.provider.FileAssetProvider/";
    /**
     * The one permission the wallpaper export needs; tests grant it on the application shadow to
     * skip the request.
     */
    private static final String[] STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

    private Gallery215799 activity;
    private RecyclerView grid;

    @Before
    public void start() throws Exception {
        // setup takes the activity from create through to visible, so the grid is laid out and has
        // children.
        activity = Robolectric.buildActivity(Gallery215799.class).setup().get();
        grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // no test leaves a load in flight
        Screens.idleUntil(() -> Screens.shownThumbnails(grid) == 4);
    }

    @Test
    public void showsTitleAndOneLoadedThumbnailPerPhoto() throws Exception {
        assertEquals(activity.getString(R.string.Gallery215799_activity_title),
                ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(4, grid.getChildCount());
        assertEquals(4, Screens.shownThumbnails(grid));
    }

    @Test
    public void tapOpensViewerAtThatPhoto() {
        // Child 2 is the third photo; the viewer receives its zero-based position in the
        // index_position extra.
        grid.getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery215799_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressShareSendsTheProviderStream() throws Exception {
        // entries: wallpaper, share
        activity.onContextItemSelected(Screens.contextItem(grid.getChildAt(1), 1));
        // Share goes through a chooser; Screens.chosen checks ACTION_CHOOSER and unwraps the inner
        // intent.
        Intent send = Screens.chosen(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Child 1 maps to photo_2.jpg: asset names count from 1, positions from 0.
        assertEquals(PROVIDER + "Gallery215799/gallery_0/photo_2.jpg", stream.toString());
        // Reading through the resolver shows the provider serves exactly the asset's bytes.
        assertArrayEquals(Screens.photo("photo_2.jpg"),
                Screens.read(activity.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void longPressWallpaperWithPermissionExportsAndOffersSetAs() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.onContextItemSelected(Screens.contextItem(grid.getChildAt(0), 0));
        // The first export is written as wallpaper.jpg; the second, child 3 (photo_4.jpg), gets
        // wallpaper1.jpg, so the earlier copy is not overwritten.
        Screens.assertSetAs(activity, shadowOf(activity).getNextStartedActivity(), "wallpaper.jpg", "photo_1.jpg");

        activity.onContextItemSelected(Screens.contextItem(grid.getChildAt(3), 0));
        Screens.assertSetAs(activity, shadowOf(activity).getNextStartedActivity(), "wallpaper1.jpg", "photo_4.jpg");
    }

    @Test
    public void wallpaperAsksForStorageThenGoesOnWithTheSamePhoto() throws Exception {
        activity.onContextItemSelected(Screens.contextItem(grid.getChildAt(2), 0));
        // Without the grant, the activity requests storage with request code 2, and Robolectric
        // records the system permission activity as a started intent.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Replaying the result with code 2 must carry on with the photo chosen before the request,
        // child 2, which is photo_3.jpg.
        activity.onRequestPermissionsResult(2, STORAGE, new int[] { PackageManager.PERMISSION_GRANTED });
        Screens.assertSetAs(activity, shadowOf(activity).getNextStartedActivity(), "wallpaper.jpg", "photo_3.jpg");
    }

    @Test
    public void rationaleDialogAsksAgainOnlyWhenAccepted() {
        // When a rationale is due, a dialog is shown first and no request is made until the user
        // accepts.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        activity.onContextItemSelected(Screens.contextItem(grid.getChildAt(0), 0));
        assertNull(shadowOf(activity).getLastRequestedPermission());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The click's handling is posted to the main looper; idling runs it before the check that
        // declining requested nothing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // Asking again shows a fresh dialog, and accepting it leads to the storage request with
        // code 2.
        activity.onContextItemSelected(Screens.contextItem(grid.getChildAt(0), 0));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoSetAsAppTheWallpaperIsSetDirectlyAndOnlyThatChangeIsToasted() throws Exception {
        // A wallpaper-changed broadcast before any set attempt must not toast, so the toast
        // depends on the app's own request.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // With checkActivities on, starting an intent that no activity resolves throws, so this
        // test only passes if the activity sets the wallpaper itself rather than starting a set-as
        // chooser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.onContextItemSelected(Screens.contextItem(grid.getChildAt(0), 0));
        // A system wallpaper bitmap on the shadow shows that the direct set happened.
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After the app's own set, the same broadcast now produces the success toast.
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void assetProviderAnswersOtherApps() throws Exception {
        ContentResolver resolver = activity.getContentResolver();
        Uri photo = Uri.parse(PROVIDER + "Gallery215799/gallery_0/photo_4.jpg");
        Uri missing = Uri.parse(PROVIDER + "Gallery215799/gallery_0/none.jpg");
        // getType answers image/jpeg for a .jpg asset.
        assertEquals("image/jpeg", resolver.getType(photo));

        // The single row carries the standard display name and a byte size that must equal the
        // asset's length.
        try (Cursor row = resolver.query(photo, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("photo_4.jpg", row.getString(row.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME)));
            assertEquals(Screens.photo("photo_4.jpg").length, row.getLong(row.getColumnIndex(MediaStore.Images.ImageColumns.SIZE)));
        }
        try (Cursor row = resolver.query(missing, null, null, null, null)) {
            // For a path with no asset, the cursor has no SIZE column at all, rather than a row
            // holding zero.
            assertEquals(-1, row.getColumnIndex(MediaStore.Images.ImageColumns.SIZE));
        }

        assertArrayEquals(Screens.photo("photo_4.jpg"), Screens.read(resolver.openInputStream(photo)));
        try {
            resolver.openInputStream(missing);
            // Reached only if opening succeeded.
            throw new AssertionError("opened a missing asset");
        } catch (FileNotFoundException expected) {
            // The exception's message is the unable_to_open_file string formatted with the
            // requested URI.
            assertEquals(activity.getString(R.string.unable_to_open_file, missing), expected.getMessage());
        }
    }

    @Test
    public void lateThumbnailLeavesARecycledViewAlone() {
        ImageView view = new ImageView(activity);
        // The tag names photo_2 while the callback is for photo_1, as when a recycled view is
        // rebound before its earlier load ends.
        view.setTag("Gallery215799/gallery_0/photo_2.jpg");
        new ThumbnailLoadCallback(view, "Gallery215799/gallery_0/photo_1.jpg")
                .onThumbnailLoaded(new android.graphics.drawable.BitmapDrawable());
        // The stale delivery touches neither the drawable nor the tag.
        assertNull(view.getDrawable());
        assertEquals("Gallery215799/gallery_0/photo_2.jpg", view.getTag());
    }

    @Test
    public void indexShowsNoUp() {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // The index has no reachable parent: it shows no navigation icon, and home is not
        // consumed.
        assertNull(toolbar.getNavigationIcon());
        assertFalse(activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home)));
    }
}
