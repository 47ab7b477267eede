/*
 * Handles the buttons of the storage-permission rationale dialog. The positive button repeats the
 * WRITE_EXTERNAL_STORAGE request for the given activity with the request code it cached, so its
 * onRequestPermissionsResult can carry on with the pending action; other buttons do nothing.
 */
package com.mivorio.dev466877.app1026234;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Requests the storage permission again once the user accepts the rationale dialog.
 */
final class PermissionRationaleListener implements DialogInterface.OnClickListener {

    final Gallery215799 activity;

    PermissionRationaleListener(Gallery215799 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if(which == DialogInterface.BUTTON_POSITIVE) {
            // The wallpaper menu path sets the code to 2, which matches the case
            // onRequestPermissionsResult handles.
            ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, activity.permissionRequestCode);
        }
    }

}
