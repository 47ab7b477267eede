/*
 * Converts a spacing in dp to pixels once, at construction, and gives every grid item the same
 * inset of half of it on all four sides.
 */
package com.mivorio.dev466877.app1026234;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces a grid's items: half the spacing on each side of every item, so neighbours end up the
 * whole spacing apart.
 */
final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    GridSpacingDecoration(Context context, float spacingDp) {
        float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
                context.getResources().getDisplayMetrics());
        // Halving happens before rounding: 8dp at xhdpi is 16px, so 8px per side; 5dp at mdpi is
        // 5px, 2.5 rounds to 3, and neighbours sit 6px apart.
        halfSpacing = Math.round(spacing / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position is not looked at, so items on the grid's outer edges also get only the half
        // inset.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
