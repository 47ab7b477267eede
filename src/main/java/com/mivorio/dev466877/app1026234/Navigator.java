/*
 * Every screen change goes through navigate, which starts the given intent from the given
 * activity.
 */
package com.mivorio.dev466877.app1026234;

import android.app.Activity;
import android.content.Intent;

/**
 * The one place the app moves between its screens.
 */
final class Navigator {

    private Navigator() {
    }

    static void navigate(Activity from, Intent intent) {
        from.startActivity(intent);
    }
}
