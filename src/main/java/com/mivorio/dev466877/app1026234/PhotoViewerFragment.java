/*
 * Builds one viewer page from its arguments: Glide loads the asset into the photo view, and the
 * title and caption come from strings. A boolean in the same bundle says whether they show;
 * setCaptionsShown rewrites it in place, so the state travels with the fragment's saved arguments
 * and survives recreation, as ViewerTest checks. The photo is registered for the host activity's
 * context menu.
 */
package com.mivorio.dev466877.app1026234;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the viewer: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {

    /**
     * Argument keys; CAPTIONS_SHOWN is rewritten after creation and serves as the page's live
     * caption state.
     */
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_SHOWN = "captionsShown";

    // the app's image cache; it can't go into the arguments
    ImageCache imageCache;

    private TextView titleView;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsShown, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_SHOWN, captionsShown);
        fragment.setArguments(args);
        // Set as a field rather than in the bundle, so a fragment the system recreates through its
        // no-argument constructor has it null.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ImageView photo = view.findViewById(R.id.photo);
        Glide.with(this).load("file:///android_asset/" + getArguments().getString(ASSET_PATH)).into(photo);
        // a long-press on the photo brings up the activity's wallpaper/share menu
        registerForContextMenu(photo);
        titleView = view.findViewById(R.id.title);
        captionView = view.findViewById(R.id.caption);
        titleView.setText(getArguments().getString(TITLE));
        captionView.setText(getArguments().getString(CAPTION));
        // Applies the stored state as soon as the views exist, so a page created after captions
        // were turned off starts hidden.
        showCaptions();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With these cleared, setCaptionsShown on a fragment whose view is gone only updates the
        // stored state.
        titleView = null;
        captionView = null;
    }

    /**
     * Keeps the new caption state and shows or hides title and caption. Without
     * ensureRightCaptions a page that already has that state is left as it is; with it the views
     * are set again all the same.
     */
    public void setCaptionsShown(boolean shown, boolean ensureRightCaptions) {
        // With captions already hidden and shown false, the call returns at once; with
        // ensureRightCaptions true, the visibility is reapplied anyway.
        if (!ensureRightCaptions && shown == getArguments().getBoolean(CAPTIONS_SHOWN)) {
            return;
        }
        getArguments().putBoolean(CAPTIONS_SHOWN, shown);
        showCaptions();
    }

    private void showCaptions() {
        // captionView is always set together with titleView, so one check covers both; without
        // views the state waits in the arguments for the next onCreateView.
        if (titleView != null) {
            int visibility = getArguments().getBoolean(CAPTIONS_SHOWN) ? View.VISIBLE : View.GONE;
            titleView.setVisibility(visibility);
            captionView.setVisibility(visibility);
        }
    }
}
