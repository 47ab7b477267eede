/*
 * Opens the viewer Gallery215799_Content at the third photo and checks paging, the captions toggle
 * on live pages and after recreation, sharing through the FileProvider, the wallpaper export, the
 * photo's context menu and Up to the index. Pages are reached through the adapter's fragmentCache,
 * whose entries are references that get() unwraps, and each toolbar action is followed by idling
 * the main looper so posted work finishes.
 */
package com.mivorio.dev466877.app1026234;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    private ActivityController<Gallery215799_Content> controller;
    private Gallery215799_Content activity;

    @Before
    public void openThirdPhoto() {
        // index_position 2 is zero-based: the third photo, photo_3.jpg.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery215799_Content.class)
                .putExtra("index_position", 2);
        controller = Robolectric.buildActivity(Gallery215799_Content.class, intent).setup();
        activity = controller.get();
        // Idling lets pages created after setup, such as the current page's neighbours, get their
        // views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void forgetFileProviderRoots() throws Exception {
        // FileProvider caches the files dir, which each test has anew
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private View page(int position) {
        // The cached reference's get() yields the fragment, whose getView is null once its view
        // has been destroyed.
        return activity.adapter.fragmentCache.get(position).get().getView();
    }

    private String text(int position, int viewId) {
        return ((TextView) page(position).findViewById(viewId)).getText().toString();
    }

    private int captionVisibility(int position) {
        // Title and caption must always share one visibility; the helper asserts that before
        // returning it.
        assertEquals(page(position).findViewById(R.id.title).getVisibility(),
                page(position).findViewById(R.id.caption).getVisibility());
        return page(position).findViewById(R.id.title).getVisibility();
    }

    private void tapOption(int itemId) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // performIdentifierAction answers false when no item has that id, so a wrong id fails the
        // test instead of passing silently.
        assertTrue(menu.performIdentifierAction(itemId, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensAtChosenPhotoAndSwipes() {
        String[] titles = activity.getResources().getStringArray(R.array.Gallery215799_photo_titles);
        String[] captions = activity.getResources().getStringArray(R.array.Gallery215799_photo_captions);
        // The pager starts on the extra's position.
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals(titles[2], text(2, R.id.title));
        assertEquals(captions[2], text(2, R.id.caption));
        // Captions show by default.
        assertEquals(View.VISIBLE, captionVisibility(2));

        // After the pager moves to 3, that page must hold the fourth entry of both string arrays.
        activity.pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(titles[3], text(3, R.id.title));
        assertEquals(captions[3], text(3, R.id.caption));
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
        tapOption(R.id.captions);
        // Positions 1 to 3 are the current page and its neighbours, the pages alive here; all of
        // them must follow the toggle, not only the visible one.
        for (int position = 1; position <= 3; position++) {
            assertEquals(View.GONE, captionVisibility(position));
        }
        tapOption(R.id.captions);
        for (int position = 1; position <= 3; position++) {
            assertEquals(View.VISIBLE, captionVisibility(position));
        }

        // A third tap leaves captions off before recreate rebuilds the activity and its fragments
        // from saved state.
        tapOption(R.id.captions);
        controller.recreate();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The restored current page keeps captions hidden.
        assertEquals(View.GONE, captionVisibility(2));
        // Position 0 had no page before, so it is created after recreation and must still start
        // hidden.
        activity.pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, captionVisibility(0));
    }

    @Test
    public void shareSendsAReadableCopyThroughTheFileProvider() throws Exception {
        tapOption(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = Screens.chosen(chooser);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The read grant lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The authority is the package name plus .provider.
        assertEquals(activity.getPackageName() + ".provider", stream.getAuthority());
        // The copy holds photo_3.jpg, the page shown.
        assertArrayEquals(Screens.photo("photo_3.jpg"),
                Screens.read(activity.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void shareStartsNothingWhenTheCopyCannotBeWritten() throws Exception {
        // the files dir is unusable, as a full or broken store leaves it
        File files = activity.getFilesDir();
        // Replacing the directory with a plain file of the same name makes every write under it
        // fail.
        assertTrue(files.delete() && files.createNewFile());
        tapOption(R.id.share);
        // Nothing is started when the copy cannot be written.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void setAsWallpaperExportsTheShownPhoto() throws Exception {
        // Granted first, so the export goes ahead without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapOption(R.id.set_as_wallpaper);
        Screens.assertSetAs(activity, shadowOf(activity).getNextStartedActivity(), "wallpaper.jpg", "photo_3.jpg");
    }

    @Test
    public void photoContextMenuOffersWallpaperAndShareAndAsksForStorage() {
        View photo = page(2).findViewById(R.id.photo);
        Menu menu = Screens.contextMenu(photo);
        // The long-press menu has exactly two entries, wallpaper then share.
        assertEquals(2, menu.size());
        assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), menu.getItem(0).getTitle().toString());
        assertEquals(activity.getString(R.string.photo_context_menu_share), menu.getItem(1).getTitle().toString());

        activity.onContextItemSelected(menu.getItem(0));
        // Without the storage grant, the wallpaper entry asks for it with request code 2, the same
        // code the index uses.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void upReturnsToTheIndex() {
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon());
        // clickMenuItem on home runs the activity's Up handling.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery215799.class.getName(), up.getComponent().getClassName());
        // CLEAR_TOP together with finishing the viewer keeps the index from being stacked twice.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }
}
