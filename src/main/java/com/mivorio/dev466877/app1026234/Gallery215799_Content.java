/*
 * Shows a swipeable pager of photos stored as app assets, with a title and caption for each, and
 * lets the user share the current photo or set it as wallpaper. The file names, titles and
 * captions come from three string arrays read by position. PhotoPagerAdapter builds one
 * PhotoViewerFragment per file and keeps weak references to live pages, so a caption toggle can
 * reach every page still in memory. Sharing copies the asset into internal storage and sends it
 * through a FileProvider URI. Setting a wallpaper first needs storage permission, then exports the
 * photo to the public Pictures folder and offers a "Set as" chooser.
 */
package com.mivorio.dev466877.app1026234;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery215799_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Shared by every instance; isParentReachable asks it about the "material" key.
     */
    private static ParentReachabilityChecker reachabilityChecker = new ParentReachabilityChecker();
    PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    /**
     * Set to 2 by checkStoragePermission and read by the rationale dialog's OK button, so the
     * request lands in the case 2 branch of onRequestPermissionsResult.
     */
    private int pendingRequestCode;
    int selectedIndex = -1;
    /**
     * When true, onCreate opens the page given by the "index_position" intent extra.
     */
    private boolean useIndexExtra = true;
    /**
     * Gates the wallpaper entries in both menus and both wallpaper methods; setAsImage also passes
     * it to exportPhoto as the isWallpaper flag.
     */
    private boolean wallpaperEnabled = (!FeatureFlags.isWallpaperDisabled());
    private boolean shareEnabled = true;
    /**
     * Caption state used when no saved state exists; when false, the captions toggle is removed
     * from the options menu.
     */
    private boolean captionsDefault = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * True only while a direct WallpaperManager call started here is in progress; it is cleared on
     * failure or once the receiver has shown its toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Current caption visibility; getItem hands it to new pages and the captions menu item pushes
     * it to pages already live.
     */
    private boolean captionsShown;
    /**
     * Null until onCreate fetches the shared instance.
     */
    private ImageCache imageCache;

    /**
     * Listens for system wallpaper changes, registered in onCreate, and shows the success toast
     * only when wallpaperPending says this activity started the change.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        WallpaperReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Gallery215799_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery215799_Content.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Maps each position in the files array to a PhotoViewerFragment. fragmentCache holds a weak
     * reference to the fragment last instantiated at each position, so the activity can reach live
     * pages without keeping destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentCache;

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            fragmentCache = new HashMap<>();
        }

        @Override
        public final android.support.v4.app.Fragment getItem(int position) {
            android.support.v4.app.Fragment fragment = null;
            Resources resources = Gallery215799_Content.this.getResources();
            if (resources != null) {
                // The three arrays are indexed by the same position, so titles and captions must
                // have at least as many entries as files, because getCount uses the length of
                // files only.
                String[] files = resources.getStringArray(R.array.Gallery215799_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery215799_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery215799_photo_captions);
                if (!(files == null || titles == null || captions == null)) {
                    // The asset path uses the same prefix as getPhotoAssetPath; for example, entry
                    // "rose.jpg" becomes "Gallery215799/gallery_0/rose.jpg".
                    fragment = PhotoViewerFragment.newInstance(new StringBuilder("Gallery215799/gallery_0/").append(files[position]).toString(), titles[position], captions[position], Gallery215799_Content.this.captionsShown, Gallery215799_Content.this.imageCache);
                }
            }
            return fragment;
        }

        @Override
        public final int getCount() {
            // Read from resources on each call, so the page count always matches the files array.
            return Gallery215799_Content.this.getResources().getStringArray(R.array.Gallery215799_photo_files).length;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int i) {
            android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) super.instantiateItem(viewGroup, i);
            if (fragment != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
                // Any older reference for this position is cleared before it is replaced by the
                // fragment just returned.
                WeakReference weakReference = this.fragmentCache.get(Integer.valueOf(i));
                if (weakReference != null) {
                    weakReference.clear();
                }
                this.fragmentCache.put(Integer.valueOf(i), new WeakReference(photoViewerFragment));
            }
            return fragment;
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            super.destroyItem(viewGroup, i, obj);
            // The map entry is kept but its referent is cleared, so the caption loop in
            // onOptionsItemSelected gets null for this position and skips it.
            WeakReference weakReference = this.fragmentCache.get(Integer.valueOf(i));
            if (weakReference != null) {
                weakReference.clear();
            }
        }
    }

    public Gallery215799_Content() {
        this.captionsShown = this.captionsDefault;
        this.imageCache = null;
    }

    private Uri exportPhoto(int position, boolean isWallpaper) {
        Uri uri = null;
        String photoAssetPath = getPhotoAssetPath(position);
        if (!(photoAssetPath == "" || Uri.parse(photoAssetPath) == null)) {
            File file;
            String outputName;
            String extension;
            String lastPathSegment = Uri.parse(photoAssetPath).getLastPathSegment();
            String assetExtension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
            if (isWallpaper) {
                if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    outputName = "wallpaper";
                    extension = ".jpg";
                } else {
                    outputName = "wallpaper";
                    extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                }
            } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                outputName = "image";
                extension = ".jpg";
            } else {
                outputName = lastPathSegment;
                extension = assetExtension;
            }
            // From FROYO on, the public Pictures directory comes from the framework; older builds
            // assemble the same path from the storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Открытки Добрый вечер!");
            } else {
                file = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Открытки Добрый вечер!");
            }
            // Creates the folder and its parents on first export.
            if (!file.exists()) {
                file.mkdirs();
            }
            String absolutePath = file.getAbsolutePath();
            if (absolutePath != null) {
                absolutePath = buildUniqueFileUri(absolutePath, outputName, extension);
            }
            Uri outputUri = absolutePath != null ? Uri.parse(absolutePath) : null;
            if (outputUri != null) {
                file = new File(outputUri.getPath());
            } else {
                file = null;
            }
            // On success the media scanner is told about the new file so it appears in galleries.
            // After an IOException the stack trace is printed and the partial file is deleted; the
            // intended file's URI is still returned, and getMediaStoreUri finds no file there.
            if (file != null) {
                try {
                    // AssetManager.openFd works only for assets stored uncompressed in the APK;
                    // otherwise it throws an IOException, which sends control to the catch branch.
                    copyAssetToFile(getResources().getAssets().openFd(photoAssetPath), file);
                    uri = outputUri;
                    sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", outputUri));
                } catch (IOException e) {
                    e.printStackTrace();
                    file.delete();
                    return outputUri;
                }
            }
            uri = outputUri;
        }
        return uri;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    /**
     * Swaps the two unpinned detail styles for their pinned counterparts; any other style is
     * returned unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int detailOverridesResId = super.getDetailOverridesResId();
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return detailOverridesResId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Looks up the MediaStore image row whose _data column equals the file's path and returns a
     * content URI built from its _id, for example EXTERNAL_CONTENT_URI/42. When there is no row
     * but the file exists, a new row is inserted and its URI returned; when neither exists, the
     * result is null.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        try {
            if (cursor == null || !cursor.moveToFirst()) {
                if (!file.exists()) {
                    return null;
                }
                ContentValues contentValues = new ContentValues();
                contentValues.put("_data", absolutePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
        } finally {
            // The cursor is closed in finally, including on the early returns above.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // Appends a counter to the name until no file with that name exists.
    private static String buildUniqueFileUri(String dirPath, String fileName, String extension) {
        String outputName = new StringBuilder(String.valueOf(fileName)).append(extension).toString();
        File file = new File(dirPath, outputName);
        int i = 0;
        while (file.exists()) {
            int i2 = i + 1;
            outputName = new StringBuilder(String.valueOf(fileName)).append(i2).append(extension).toString();
            file = new File(dirPath, outputName);
            i = i2;
        }
        return "file://" + dirPath + File.separator + outputName;
    }

    /**
     * If write permission is already granted, goes straight to setAsWallpaper for the current
     * page. Otherwise it requests the permission, showing the rationale dialog first when the
     * system asks for one, and the wallpaper is set later in onRequestPermissionsResult.
     */
    private void checkStoragePermission() {
        this.pendingRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        // Only OK sends the request; Cancel closes the dialog and no wallpaper is
                        // set.
                        switch (i) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery215799_Content.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery215799_Content.this.pendingRequestCode);
                                return;
                            default:
                                return;
                        }
                    }
                });
                return;
            }
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
            return;
        }
        setAsWallpaper(this.pager.getCurrentItem());
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // Context actions apply to the page currently shown by the pager, whatever view was
        // long-pressed.
        int currentItem = this.pager.getCurrentItem();
        if (currentItem == -1) {
            return super.onContextItemSelected(menuItem);
        }
        // The group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share;
        // group 2 is consumed with no action.
        switch (menuItem.getGroupId()) {
            case 1:
                if (this.wallpaperEnabled) {
                    checkStoragePermission();
                    break;
                }
                break;
            case 2:
                break;
            case 3:
                if (this.shareEnabled) {
                    Intent shareChooser = createShareChooser(currentItem);
                    if (shareChooser != null) {
                        startActivity(shareChooser);
                        break;
                    }
                }
                break;
            default:
                return super.onContextItemSelected(menuItem);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int indexPosition = -1;
        setToolbarTitle(R.string.Gallery215799_activity_title);
        // Saved state wins over the default; a bundle without "CaptionState" gives true.
        if (bundle != null) {
            this.captionsShown = bundle.getBoolean("CaptionState", true);
        } else {
            this.captionsShown = this.captionsDefault;
        }
        // Fetched before the adapter is created, so every fragment built by getItem receives the
        // cache.
        this.imageCache = ImageCache.getInstance(this);
        // Unregistered in onDestroy; the two calls must stay paired, because unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        registerReceiver(this.wallpaperReceiver, new IntentFilter("android.intent.action.WALLPAPER_CHANGED"));
        LinearLayout linearLayout = findViewById(R.id.contentAdLayout);
        this.adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = findViewById(R.id.pager);
        // 16dp gap between pages, turned into pixels; at density 2.0 that is 32px.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.adapter);
        this.pager.setOnPageChangeListener(this);
        if (this.useIndexExtra) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                indexPosition = extras.getInt("index_position", -1);
            }
            // Without the extra, the default of -1 leaves the pager on page 0; a given index is
            // applied without animation.
            if (indexPosition != -1) {
                this.pager.setCurrentItem(indexPosition, false);
            }
        }
        // onDelayedAdLoad repeats this same load into the same layout.
        AdLoader.loadAd(this, linearLayout, com.mivorio.dev466877.app1026234.ads.AdType.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            // Group ids are read back by onContextItemSelected to choose the action.
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem shareItem;
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            // The share item is added in code rather than inflated, and onOptionsItemSelected
            // handles it under R.id.share.
            shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout linearLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, linearLayout, com.mivorio.dev466877.app1026234.ads.AdType.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int i = 0;
        switch (menuItem.getItemId()) {
            case R.id.captions:
                // The current page is updated with ensureRightCaptions true, and every other live
                // page through the weak cache with false. Pages created later pick up
                // captionsShown in getItem.
                this.captionsShown = !this.captionsShown;
                int currentItem = this.pager.getCurrentItem();
                updateFragment(currentItem, this.captionsShown, true);
                while (i < this.adapter.getCount()) {
                    Fragment fragment = null;
                    WeakReference<Fragment> reference = this.adapter.fragmentCache.get(Integer.valueOf(i));
                    if (reference != null) {
                        fragment = reference.get();
                    }
                    PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
                    if (photoViewerFragment != null && i != currentItem) {
                        photoViewerFragment.setCaptionsShown(this.captionsShown, false);
                    }
                    i++;
                }
                return true;
            case R.id.set_as_wallpaper:
                checkStoragePermission();
                return true;
            case R.id.share:
                Intent shareChooser = createShareChooser(this.pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty result array, as when the request is interrupted, or a denial leaves
                // the wallpaper unset.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(this.pager.getCurrentItem());
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            // Same key and default as onCreate, so the restored value matches the one read there.
            this.captionsShown = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Written under the key that onCreate and onRestoreInstanceState read back.
            bundle.putBoolean("CaptionState", this.captionsShown);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Copies the photo's asset into the app's internal files folder under a timestamp name, then
     * builds an ACTION_SEND intent carrying a FileProvider URI with read access granted. With a
     * timestamp of 1234 and asset "rose.jpg", the copy is "1234.jpg". Returns null when sharing is
     * off, the position has no asset, or any step of the copy fails.
     */
    private Intent createShareIntent(int position) {
        if (!this.shareEnabled) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        String assetPath = getPhotoAssetPath(position);
        String extension = "";
        if (assetPath != "") {
            extension = assetPath.substring(assetPath.lastIndexOf("."));
        }
        if (assetPath == "") {
            return null;
        }
        String fileName = "" + System.currentTimeMillis() + extension;
        File toFile = new File(getFilesDir(), fileName);
        InputStream assetStream = null;
        OutputStream outputStream = null;
        try {
            assetStream = getAssets().open(assetPath);
            byte[] buffer = new byte[1024];
            outputStream = new FileOutputStream(toFile);
            while (true) {
                // A read of zero or fewer bytes ends the copy.
                int read = assetStream.read(buffer, 0, 1024);
                if (read <= 0) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            outputStream.close();
            assetStream.close();
            // The provider authority is the package name followed by ".provider".
            Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", toFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("android.intent.extra.STREAM", uri);
            return intent;
        } catch (Exception e) {
            // A failed copy leaves its streams open; they are closed here.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (assetStream != null) {
                    assetStream.close();
                }
            } catch (IOException e2) {
            }
            return null;
        }
    }

    /**
     * A null share intent is passed on as null, so callers skip startActivity.
     */
    private Intent createShareChooser(int position) {
        if (!this.shareEnabled) {
            return null;
        }
        Intent shareIntent = createShareIntent(position);
        if (shareIntent != null) {
            return Intent.createChooser(shareIntent, getString(R.string.share_using));
        }
        return null;
    }

    /**
     * Returns "" for a position outside the array or a blank entry; callers test for "" before
     * using the path.
     */
    private String getPhotoAssetPath(int position) {
        String[] stringArray = getResources().getStringArray(R.array.Gallery215799_photo_files);
        if (position < 0 || position >= stringArray.length || "".equals(stringArray[position])) {
            return "";
        }
        return "Gallery215799/gallery_0/" + stringArray[position];
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery215799_activity_title);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return reachabilityChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * From GINGERBREAD on, or when DeviceCompat reports support, it goes through the "Set as"
     * chooser in setAsImage. Otherwise it streams the asset straight into WallpaperManager,
     * setting wallpaperPending first so the receiver's success toast fires.
     */
    private void setAsWallpaper(int position) {
        if (this.wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || DeviceCompat.isSetAsSupported()) {
                setAsImage(position);
            } else {
                String photoAssetPath = getPhotoAssetPath(position);
                if (photoAssetPath != "") {
                    try {
                        this.wallpaperPending = true;
                        InputStream assetStream = getResources().getAssets().open(photoAssetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(assetStream);
                        } finally {
                            // The stream is closed even when setStream throws.
                            assetStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Exports the photo, resolves it to a MediaStore content URI and offers an ACTION_ATTACH_DATA
     * chooser so another app can use it as wallpaper. When no activity can handle the chooser, it
     * either opens settings through DeviceCompat or sets the wallpaper directly.
     */
    private void setAsImage(int position) {
        if (this.wallpaperEnabled) {
            String photoAssetPath = getPhotoAssetPath(position);
            if (photoAssetPath != "") {
                // The isWallpaper flag is true here because of the guard above, so the export is
                // named wallpaper.jpg, wallpaper1.jpg and so on.
                Uri mediaStoreUri = getMediaStoreUri(this, new File(exportPhoto(position, this.wallpaperEnabled).getPath()));
                if (mediaStoreUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaStoreUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser start as a task of its own.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        if (DeviceCompat.canRequestSettings()) {
                            DeviceCompat.requestSettings(this);
                            return;
                        }
                        // No app handles the chooser: set the wallpaper directly.
                        try {
                            if (photoAssetPath != "") {
                                try {
                                    this.wallpaperPending = true;
                                    InputStream assetStream = getResources().getAssets().open(photoAssetPath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(assetStream);
                                    } finally {
                                        assetStream.close();
                                    }
                                    getActivityTitleForAnalytics();
                                    return;
                                } catch (IOException e2) {
                                    this.wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            return;
                        } catch (NullPointerException e3) {
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int offsetPixels) {
        // During a swipe both page i and page i+1 are on screen, so both get the caption state;
        // updateFragment ignores i+1 past the last page.
        updateFragment(i, this.captionsShown, false);
        updateFragment(i + 1, this.captionsShown, false);
    }

    /**
     * Uses the adapter's instantiateItem, which returns the fragment already held for the index or
     * creates one, and also refreshes fragmentCache. The range check keeps the index between 0 and
     * count-1.
     */
    private void updateFragment(int index, boolean captionsOverride, boolean ensureRightCaptions) {
        if (index >= 0 && index < this.adapter.getCount()) {
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) this.adapter.instantiateItem(this.pager, index);
            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionsShown(captionsOverride, ensureRightCaptions);
            }
        }
    }

    @Override
    public final void onPageSelected(int i) {
        this.pager.activeItem = null;
        updateFragment(i, this.captionsShown, false);
    }

    /**
     * Copies the descriptor's stream into the file through an 8KB buffer and closes both streams
     * in finally. IOExceptions are printed and rethrown, and an exception thrown while closing
     * replaces any earlier one.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        // Both buttons share one listener, which tells them apart by the button argument.
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    }
}
