/*
 * Resolves the current theme's colorPrimary, following references because resolveRefs is true, and
 * returns the raw data, which stays 0 if the attribute does not resolve.
 */
package com.mivorio.dev466877.app1026234;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads colours from the current theme.
 */
final class ThemeResolver {

    private ThemeResolver() {
    }

    /**
     * The theme's colorPrimary as a colour int.
     */
    static int resolve(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }
}
