/*
 * Adds one package-visible view field, activeItem, to a plain ViewPager; nothing in this class
 * sets or reads it.
 */
package com.mivorio.dev466877.app1026234;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewer's pager; the activity clears activeItem whenever another page is selected.
 */
public class PhotoViewPager extends ViewPager {

    View activeItem;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
