package com.mivorio.dev466877.app1026234;

import android.app.Activity;
import android.widget.LinearLayout;

import com.mivorio.dev466877.app1026234.ads.AdType;

/**
 * Stand-in for the ad network, which is not rebuilt here: no ad is served and the slot stays
 * empty.
 */
public final class AdLoader {

    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout container, AdType type) {
        // no ad network: nothing to load
    }
}
