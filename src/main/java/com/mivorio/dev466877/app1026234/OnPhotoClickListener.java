/*
 * Receives the zero-based adapter position of the photo tapped in the grid.
 */
package com.mivorio.dev466877.app1026234;

/**
 * Told which photo of the index was tapped.
 */
interface OnPhotoClickListener {
    void onPhotoClick(int position);
}
