/*
 * Shows bundled image assets as a grid of square thumbnails in a RecyclerView, opens a detail
 * activity when a thumbnail is tapped, and offers a long-press context menu to set an image as
 * wallpaper or to share it. The adapter reads asset names from a string array and loads each
 * thumbnail through ImageCache, and its view holders report taps back through
 * OnPhotoClickListener. Each context-menu item carries the photo position as its item id, and its
 * group id picks the action. The wallpaper action first checks the storage write permission and
 * caches the position in pendingPosition, so onRequestPermissionsResult or the rationale dialog
 * can carry on later. It then either streams the asset straight to WallpaperManager or copies it
 * to the public Pictures folder, registers the copy with MediaStore and offers an ATTACH_DATA
 * chooser. A receiver registered in onCreate and unregistered in onDestroy shows a success toast
 * only while wallpaperPending is set.
 */
package com.mivorio.dev466877.app1026234;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Simple list/grid of photos with ability to view each image fullscreen and optionally to set it
 * as a wallpaper, or to share to other apps.
 */
public class Gallery215799 extends MivorioActivity implements OnPhotoClickListener {

    /**
     * Read once when the class loads. It is static so the static nested PhotoViewHolder can read
     * it when deciding whether to attach a context menu and which items to add.
     */
    private static boolean isWallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Because this is true, every view holder gets a context-menu listener at construction, even
     * when wallpaper is disabled.
     */
    private static boolean isShareEnabled = true;

    /**
     * Built in onCreate only when the layout contains the recycler view, so this stays null
     * otherwise.
     */
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;

    // request code and position cached while asking for the storage permission
    int permissionRequestCode;
    /**
     * Adapter position of the photo whose wallpaper request is waiting on the permission dialog.
     * The permission callback carries no position, so setWallpaper reads it from here.
     */
    private int pendingPosition;

    /**
     * -1 means the theme color is not resolved yet; onCreate checks for it before resolving.
     */
    int themeColor = -1;
    private int selectedPosition = -1;

    /**
     * Set just before a direct WallpaperManager.setStream call and cleared if that call fails. The
     * receiver uses it so that only wallpaper changes this activity started produce the success
     * toast, and it clears the flag after one toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    // GridOrList layout
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * 1 selects a GridLayoutManager with spacing decoration; 0 or any other value selects a
     * vertical LinearLayoutManager.
     */
    private int layoutType = 1;

    /**
     * Shared by all instances; isParentReachable queries it with the key "material".
     */
    private static final ParentReachabilityChecker reachabilityChecker = new ParentReachabilityChecker();

    /**
     * Copy the asset at the specified index to External Pictures folder
     *
     * @param index       0 based index into images
     * @param isWallpaper whether the copy is named "wallpaper"
     * @return            A file Uri to the copy, or null.
     */
    private Uri copyAssetToPictures(int index, boolean isWallpaper) {

        // getAssetPath returns "" when the string-array entry for this index is empty.
        String assetUrl = getAssetPath(index);
        Uri retVal = null;
        File output = null;

        if(!(assetUrl == "")) { //sanity check

            Uri assetLocation = Uri.parse(assetUrl);

            if(assetLocation != null) {
                String assetFileName = assetLocation.getLastPathSegment();
                // The extension keeps its dot, e.g. "rose.jpg" gives ".jpg", which is what
                // uniqueFileUri expects.
                String extension = assetFileName.substring(assetFileName.lastIndexOf("."));
                String outputName = assetFileName;

                // Wallpaper copies are always named "wallpaper" plus the extension. Because
                // uniqueFileUri adds a counter, repeated sets give wallpaper.jpg, wallpaper1.jpg
                // and so on.
                if(isWallpaper) {
                    outputName = "wallpaper";
                    if (assetFileName != null && !"".equals(assetFileName)) {
                        extension = assetFileName.substring(assetFileName.lastIndexOf("."));
                    } else {
                        extension = ".jpg";
                    }
                } else {
                    // without a file name fall back to 'image' with a .jpg extension
                    if (assetFileName == null || "".equals(assetFileName)) {
                        outputName = "image";
                        extension = ".jpg";
                    }

                }

                // get the output directory and ensure it exists
                File outputPath = null;
                // getExternalStoragePublicDirectory exists from API 8 (Froyo). Older builds
                // assemble the same Pictures path by hand, so both branches end in the same fixed
                // subfolder.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    outputPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) +
                            java.io.File.separator +
                            "Открытки Добрый вечер!"
                    );
                }
                else
                {
                    outputPath = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + "Pictures" +
                            java.io.File.separator +
                            "Открытки Добрый вечер!"
                    );
                }

                // mkdirs also creates missing parent directories, so the FileOutputStream in
                // copyStream can create the file inside.
                if (!outputPath.exists()) {
                    outputPath.mkdirs();
                }

                String outputUri = outputPath.getAbsolutePath();
                if (outputUri != null) {
                    outputUri = uniqueFileUri(outputUri, outputName, extension);
                }

                if(outputUri != null) {
                    retVal = Uri.parse(outputUri);
                    if(retVal != null) {
                        output = new File(retVal.getPath());
                    }
                }

                if (output != null) {
                    try {
                        //copy the file
                        copyStream(getResources().getAssets().openFd(assetUrl), output);

                        // Notify the media scanner so the new file gets indexed.
                        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, retVal);
                        sendBroadcast(i);
                    } catch(IOException ex) {
                        ex.printStackTrace();
                        // Removes the partially written file so no truncated image is left in
                        // Pictures.
                        output.delete();
                    }
                }
            }
        }
        // A Uri is still returned if the copy fails; the partial file is deleted, so it names a
        // file that getMediaStoreUri does not find.
        return retVal;
    }


    /**
     * Looks up the MediaStore Uri of the file, inserting a new entry if none exists yet.
     *
     * @param context        Used to reach the content resolver.
     * @param mediaUriFile    A file representing the media Uri desired.
     *
     * @return          The MediaStore Uri of the file, or null.
     */
    private static Uri getMediaStoreUri(Context context, File mediaUriFile) {
        // The lookup matches the MediaStore DATA column exactly against this absolute path.
        final String mediaUri = mediaUriFile.getAbsolutePath();
        Cursor mediaCursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { mediaUri }, null);

        int id;
        try {
            // The first matching row's _ID is appended to the images collection Uri, e.g. id 42
            // gives EXTERNAL_CONTENT_URI/42.
            if (mediaCursor != null && mediaCursor.moveToFirst()) {
                id = mediaCursor.getInt(mediaCursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if(mediaUriFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, mediaUri);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            return null;
        } finally {
            if (mediaCursor != null) {
                mediaCursor.close();
            }
        }
    }


    /**
     * Creates a new file Uri which is unique in the directory specified.
     * @param fileDirUri The directory which will be searched for uniqueness.
     * @param fileName   The initial part of the filename we're trying to write.
     * @param extension  The extension we want to use.  Should include the dot.
     * @return           A string, file: + path, which should be unique in the directory specfied.
     */
    private static String uniqueFileUri(String fileDirUri, String fileName, String extension)
    {
        String outputName = fileName + extension;
        int i = 0;
        File output = new File(fileDirUri, outputName);
        while(output.exists()) {
            outputName = fileName + ++i + extension;
            output =  new File(fileDirUri, outputName);
        }
        return "file://" + fileDirUri + File.separator + outputName;
    }


    /**
     * Copies the AssetFileDescriptor to the outgoing File.
     */
    private static void copyStream(AssetFileDescriptor asset, File output) throws IOException {

        InputStream in = null;
        OutputStream out = null;
        try {
            // The copy goes through an 8 KB buffer, and each pass writes only the count that read
            // actually returned.
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(output));
            int read;
            while((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }

        } catch(IOException ex) {
            ex.printStackTrace();
            // Rethrowing lets copyAssetToPictures catch the error and delete the partial output.
            throw ex;  //caller should handle anyway.
        } finally {
            // Closing the buffered output stream flushes its last buffered bytes to the file.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch(IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }


    private String getAssetPath(int i) {
        String path = "";
        // Positions index this array, while the adapter draws thumbnails from
        // Gallery215799_photo_index_files. The two arrays must line up entry by entry, or an
        // action applies to a different image than the one pressed.
        String[] pictureFiles = getResources().getStringArray(R.array.Gallery215799_photo_files);
        // An empty entry yields "", which every caller treats as "no asset". An index outside the
        // array throws ArrayIndexOutOfBoundsException.
        if(!"".equals(pictureFiles[i])) {
            path = "Gallery215799/gallery_0/" + pictureFiles[i];
        }
        return path;
    }


    /**
     * Set the selected wallpaper image.
     * @param position int the position of the photo (also index of visible images)
     */
    private void setWallpaper(int position) {

        if(isWallpaperEnabled) {
            // The direct WallpaperManager path is used only below Gingerbread, and only when
            // DeviceCompat reports that "set as" is unsupported. Every other case goes through the
            // copy-and-chooser flow.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !DeviceCompat.isSetAsSupported()) {
                 String assetUri = getAssetPath(position);
                if(!(assetUri == "")) { //sanity check
                    try {
                        // The flag is set before setStream so that the wallpaper-changed broadcast
                        // it triggers finds the flag already set.
                        wallpaperPending = true;
                        InputStream wallpaperStream = getResources().getAssets().open(assetUri);
                        try {
                            WallpaperManager.getInstance(this).setStream(wallpaperStream);
                        } finally {
                            // The inner finally closes the asset stream even if setStream throws.
                            wallpaperStream.close();
                        }

                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Clearing the flag keeps a later, unrelated wallpaper change from showing
                        // the success toast.
                        wallpaperPending = false;
                        Toast.makeText(Gallery215799.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else {
                shareOrSetWallpaper(position);
            }
        }
    }


    /**
     * Share or set the specified photo
     *
     * @param position int the position of the photo (also the index of the visible objects
     */
    private void shareOrSetWallpaper(int position) {
        if(isWallpaperEnabled) {
            String assetUri = getAssetPath(position);
            if(!(assetUri == "")) { //sanity check
                // isWallpaperEnabled is true inside this branch, so the copy is always named
                // "wallpaper".
                Uri outputFile = copyAssetToPictures(position, isWallpaperEnabled);
                // The chooser receives a MediaStore content Uri for the copy rather than the file
                // Uri. When getMediaStoreUri returns null, nothing is shown.
                Uri mediaUri = getMediaStoreUri(Gallery215799.this, new File(outputFile.getPath()));
                if(mediaUri != null) {
                    // ACTION_ATTACH_DATA with an image type lists the apps that can use the image,
                    // such as a wallpaper or contact-photo picker.
                    Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
                    i.setDataAndType(mediaUri, "image/*");
                    i.putExtra("mimeType", "image/*");
                    // The grant flags let the chosen app open the content Uri.
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent selectChooser = Intent.createChooser(i, getString(R.string.set_as_chooser_title));
                    // NEW_TASK is added to the chooser intent before startActivity.
                    selectChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(selectChooser);
                    } catch(ActivityNotFoundException ex) {

                        // With no matching activity, DeviceCompat opens settings when it can.
                        // Otherwise the asset is streamed straight to WallpaperManager, following
                        // the same steps as setWallpaper.
                        if(DeviceCompat.canRequestSettings()) {
                            DeviceCompat.requestSettings(Gallery215799.this);
                        }
                        else {
                            // if there's no activity found, set it now.
                            try {
                                if(assetUri != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream wallpaperStream = getResources().getAssets().open(assetUri);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(wallpaperStream);
                                        } finally {
                                            wallpaperStream.close();
                                        }

                                        getActivityTitleForAnalytics();
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(Gallery215799.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e) {
                                // nothing more to try
                            }
                        }
                    }

                }
            }
        }
    }



    //--------------------------------------------------------------------------------
    // MivorioActivity/MivorioAnalytics handlers
    //--------------------------------------------------------------------------------
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(com.mivorio.dev466877.app1026234.R.string.Gallery215799_activity_title);
    }


    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }


    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }


    @Override
    protected boolean isParentReachable() {
        // Parent navigation is reported as reachable when the checker accepts this activity under
        // the key "material".
        return reachabilityChecker.isReachable(this, "material");
    }


    //-------------------
    // Adapter for holding thumbnails
    // Must be hooked into the RecyclerView
    //-------------------
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        /**
         * Side length in pixels, applied to both the width and the height of each thumbnail.
         */
        private int thumbnailSize;

        String[] photoFiles;
        /**
         * Thumbnail names come from this array, not from the one getAssetPath uses for copying,
         * sharing and wallpaper.
         */
        int photoArrayResId = com.mivorio.dev466877.app1026234.R.array.Gallery215799_photo_index_files;
        private ImageCache imageCache = null;
        Resources resources;

        private OnPhotoClickListener clickListener;

        public PhotoAdapter(Context context, int thumbnailSize, OnPhotoClickListener clickListener) {

            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayResId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;

        }

        @Override
        public final int getItemCount() {
            // Empty entries are counted too, so they still take grid cells.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder h = (PhotoViewHolder) holder;
            if(h != null && h.thumbnail != null) {
                // The same asset-folder prefix that getAssetPath uses.
                String imageName = "Gallery215799/gallery_0/" + photoFiles[position];
                ThumbnailLoadCallback callback = new ThumbnailLoadCallback(h.thumbnail,imageName);
                h.thumbnail.setTag(imageName);  //needed to track the image to its view
                // A cached drawable is shown at once and the tag is cleared. When loadThumbnail
                // returns null, the image is left to the callback passed with the request.
                BitmapDrawable cachedImage = imageCache.loadThumbnail(imageName, callback);
                if(cachedImage != null) {
                    h.thumbnail.setImageDrawable(cachedImage);
                    h.thumbnail.setTag(null);  //clear the tag so we don't reset the image
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            // The view is inflated without attaching to the parent, which lets RecyclerView add it
            // itself. The holder then forces the thumbnail to a square size.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v, this.thumbnailSize, this.clickListener);
        }


        //-------------
        // View holder for a photo thumbnail
        // (specialized container for RecyclerView)
        //-------------
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            private OnPhotoClickListener listener;
            ImageView thumbnail = null;   //view for the image
            public PhotoViewHolder(View view, int thumbnailSize, OnPhotoClickListener listener) {
                super(view);
                this.listener = listener;

                view.setOnClickListener(this);

                // The listener is attached only when at least one menu action is enabled, so a
                // long press shows no empty menu.
                if(isWallpaperEnabled || isShareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // The same thumbnailSize is used for width and height, so every cell is
                    // square.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }


            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition returns NO_POSITION (-1) while the holder is being
                    // removed, and that value is passed on unchanged.
                    int position = getAdapterPosition();
                    listener.onPhotoClick(position);
                }
            }


            @Override
            public void onCreateContextMenu(ContextMenu menu, View view,
                                            ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the item id of each menu item, and
                // onContextItemSelected reads it back with getItemId.
                int position = getAdapterPosition();
                menu.setHeaderTitle(com.mivorio.dev466877.app1026234.R.string.photo_context_menu_title);
                if(isWallpaperEnabled) {
                    // Group 1 marks the wallpaper action; the order argument is 0 for both items.
                    menu.add(1, position, 0, com.mivorio.dev466877.app1026234.R.string.photo_context_menu_wallpaper);
                }
                if(isShareEnabled) {
                    menu.add(3, position, 0, com.mivorio.dev466877.app1026234.R.string.photo_context_menu_share);
                }

            }
        }
    }


    /**
     * A broadcast receiver for changes to wallpaper.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // ACTION_WALLPAPER_CHANGED fires for any wallpaper change, so the flag limits the
            // toast to changes this activity started.
            if(wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }


    // -----------------------------------
    // MIVORIO ACTIVITY LIFECYCLE EVENTS
    // -----------------------------------
    @Override
    protected void setContentView() {
        setContentView(com.mivorio.dev466877.app1026234.R.layout.photo_index_main);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The item id is the adapter position stored by PhotoViewHolder.onCreateContextMenu.
        int position = item.getItemId();
        // NO_POSITION comes from getAdapterPosition when the holder had no position.
        if(position != RecyclerView.NO_POSITION) {       //is this a position?

            // group ids: 1 = wallpaper, 3 = share
            switch (item.getGroupId()) {
                case 1:
                    if(isWallpaperEnabled) {

                        // cache request code and position prior to calling for runtime permission
                        permissionRequestCode = 2;
                        pendingPosition = position;

                        // When the permission is already granted, the code skips the request and
                        // sets the wallpaper at once.
                        if(ContextCompat.checkSelfPermission(Gallery215799.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // When the system says a rationale should be shown, a dialog explains
                            // the request first. Its OK button asks again through
                            // PermissionRationaleListener, and Cancel does nothing.
                            if(ActivityCompat.shouldShowRequestPermissionRationale(Gallery215799.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String rationale = getString(R.string.file_save_permission_request);
                                PermissionRationaleListener rationaleListener = new PermissionRationaleListener(this);
                                new AlertDialog.Builder(this).setMessage(rationale).setPositiveButton(android.R.string.ok, rationaleListener).setNegativeButton(android.R.string.cancel, rationaleListener).create().show();
                                // break leaves the switch, so the method still returns true for
                                // the handled item.
                                break;
                            }
                            ActivityCompat.requestPermissions(Gallery215799.this,
                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                            break;
                        }
                        setWallpaper(pendingPosition);
                    }
                    break;

                // Group 2 is never added to the menu, so this case only consumes the event.
                case 2:
                    break;

                case 3:
                    if(isShareEnabled) {
                        Intent sendIntent = null;
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String assetPath = getAssetPath(position);
                        if (assetPath != "") {
                            // The stream extra is a content Uri under FileAssetProvider with the
                            // asset path appended, e.g.
                            // .../FileAssetProvider/Gallery215799/gallery_0/rose.jpg.
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.mivorio.dev466877.app1026234.provider.FileAssetProvider/"
                                            .concat(String.valueOf(assetPath))));
                            sendIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                        // The chooser starts only when the position has a non-empty asset path.
                        if (sendIntent != null) {
                            startActivity(sendIntent);
                        }
                    }
                    break;

                // if we get to our default we know there's no action, so just pass it on.
                default:
                    // Unknown group ids go to the superclass instead of being consumed here.
                    return super.onContextItemSelected(item);
            }

            return true;
        }

        // in case we bail out and let the superclass handle it
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register for wallpaper changes so we can notify the user
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver also hears broadcasts
        // while the activity is stopped.
        registerReceiver(wallpaperReceiver, filter);

        // also get our window color
        if(themeColor == -1) {
            themeColor = ThemeResolver.resolve(this);
        }

        setToolbarTitle(R.string.Gallery215799_activity_title);


        recyclerView = this.findViewById(R.id.recycler);
        if (recyclerView != null) {
            // size thumbnails to a third of the smaller screen dimension
            Display display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // For a 1000x1600 display: thumbSize = min(333, 533) = 333, columnCount = 1000/333 =
            // 3, which is below 1000/333.0 ≈ 3.003, so it rises to 4, and columnWidth becomes
            // 1000/4 = 250. On 1080x1920, 360 divides evenly and stays at 3 columns.
            int thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.columnWidth = thumbSize;
            this.columnCount = display.getWidth() / this.columnWidth;
            // Integer division drops the fraction, so this check rounds the column count up.
            if(this.columnCount < ((double)display.getWidth() / (double)this.columnWidth)) {
                this.columnCount += 1;
            }

            // The column width is recomputed from the final count so the columns fill the screen
            // width.
            this.columnWidth = display.getWidth() / this.columnCount;

            // Changes to the items do not change the size of the RecyclerView itself.
            recyclerView.setHasFixedSize(true);

            switch(this.layoutType) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(this.layoutManager);
            // Thumbnails use the adjusted column width, and this activity receives the taps
            // through onPhotoClick.
            adapter = new PhotoAdapter(this, this.columnWidth, this);

            if(this.layoutType == 1) {
                // Only the grid layout gets spacing between cells.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }


            recyclerView.setAdapter(adapter);

        }

        // Get AdViews
        LinearLayout adContainer = this.findViewById(R.id.contentAdLayout);
        // onDelayedAdLoad repeats this same load into the same container.
        AdLoader.loadAd(this, adContainer, com.mivorio.dev466877.app1026234.ads.AdType.CONTENT);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adContainer = this.findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adContainer, com.mivorio.dev466877.app1026234.ads.AdType.CONTENT);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with registerReceiver in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }


    @Override
    protected boolean isDetailActivity() {
        return false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch(requestCode) {
            case 2:
                // The results array is empty when the permission request was interrupted, so
                // nothing happens then.
                if(grantResults.length > 0) {
                    if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // The callback has no position of its own, so the cached pendingPosition
                        // is used.
                        setWallpaper(pendingPosition);
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(com.mivorio.dev466877.app1026234.R.array.activity_000_classes);
    }


    /**
     * Opens the content activity at the clicked photo.
     *
     * @param position int the position of the photo (also the index of the visible objects
     */
    @Override
    public final void onPhotoClick(int position) {

        try {
            // The detail activity class is looked up by name at run time. If it is not found, the
            // tap does nothing.
            Class c = Class.forName("com.mivorio.dev466877.app1026234.Gallery215799_Content");
            Intent i = new Intent(this, c);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //make sure we clear everything
            // The detail activity receives the tapped position in the "index_position" extra.
            i.putExtra("index_position", position);
            Navigator.navigate(this, i);
        } catch(ClassNotFoundException ex) {

        }
    }
}
