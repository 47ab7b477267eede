/*
 * Serves files bundled in the app's assets through a content provider, mapping a URI path, minus
 * its leading slash, to an asset name. The open methods return an asset file descriptor or throw
 * FileNotFoundException with a localized message. query reports the name, the size when known, a
 * fixed JPEG MIME type, and the name again as data. onCreate must run first, because it fills the
 * AssetManager that the open and query methods read.
 */
package com.mivorio.dev466877.app1026234;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider{
    /**
     * Formats the URI into a string resource using the application-wide context rather than this
     * provider's.
     */
    private static String buildOpenErrorMessage(Uri uri) {
        return MivorioApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
    }

    private AssetManager assets;

     public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
     }

      /**
       * Every URI is reported as JPEG, whatever the asset actually holds.
       */
      public String getType(Uri uri) {
         return "image/jpeg";
     }

    public Uri insert(Uri uri, ContentValues values) {
         return null;
     }

     public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
     }

 	@Override
 	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
 	    // Remove the leading /
 	    String filePath = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
 	    // An empty path yields null and fails here, so "/img/a.jpg" opens asset "img/a.jpg" but
 	    // "/" alone is rejected.
 	    if (filePath == null) {
 	      throw new FileNotFoundException(buildOpenErrorMessage(uri));
 	    }

 	    try {
 	      // AssetManager.openFd works only for assets stored uncompressed, so a compressed asset
 	      // also lands in the catch.
 	      return assets.openFd(filePath);
 	    } catch (IOException e) {
 	      throw new FileNotFoundException(buildOpenErrorMessage(uri));
 	    }
 	  }

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}
	
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String filePath = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if (filePath == null) {
          throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }

        try {
    	      return assets.openFd(filePath);
    	    } catch (IOException e) {
    	      throw new FileNotFoundException(buildOpenErrorMessage(uri));
    	    }
    }
	

     public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Remove the leading /
        long fileSize = 0; //"_size"
        // Any failure below is swallowed, leaving fileSize at 0.
        String filePath = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if (filePath != null) {
            try {
                AssetFileDescriptor fileDesc = assets.openFd(filePath);
                if (fileDesc != null) {
                    fileSize = fileDesc.getLength();
                    try {
                        // The descriptor is opened only to read its length, so it is closed at
                        // once.
                        fileDesc.close();
                    } catch (IOException e) {
                    }
                }
            } catch (IOException e) {
            }
        }
        String[] projectionRet;
        // A size of 0, from a missing or an empty asset, drops the SIZE column instead of
        // reporting zero.
        if(fileSize!=0){
        	projectionRet = new String[] { MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.SIZE, MediaStore.Images.ImageColumns.MIME_TYPE, MediaStore.Images.ImageColumns.DATA };
	    } else {
	        projectionRet = new String[] { MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.MIME_TYPE, MediaStore.Images.ImageColumns.DATA };
	    }
        MatrixCursor cur = new MatrixCursor(projectionRet);
        if(fileSize!=0){
	        // For ".../img/a.jpg" of 2048 bytes, this gives the row "a.jpg", 2048, "image/jpeg",
	        // "a.jpg".
	        cur.addRow(new Object[] {
	    			uri.getLastPathSegment(),
	    			fileSize,
	    			"image/jpeg",
	    			uri.getLastPathSegment()
	        });
	    } else {
	        cur.addRow(new Object[] {
	    			uri.getLastPathSegment(),
	    			"image/jpeg",
	    			uri.getLastPathSegment()
	        });
	    }
        return cur;
     }

     public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
     }

 }
