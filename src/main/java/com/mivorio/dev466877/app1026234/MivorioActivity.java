/*
 * Gives every screen the same start. For detail screens a style is laid over the theme before
 * super.onCreate; then the subclass sets its layout, and a toolbar, if present, becomes the action
 * bar, with Up shown when a parent is reachable. Up looks for the first parent class name other
 * than the activity's own, starts it with CLEAR_TOP through Navigator and finishes this screen.
 */
package com.mivorio.dev466877.app1026234;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of the app's activities: applies the detail theme overrides, sets the subclass's layout,
 * makes its Toolbar the action bar and leads Up to the parent activity.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isParentReachable();

    /**
     * Class names tried in order as Up targets; entries equal to the activity's own class are
     * skipped, and a null array or one holding only its own name means no parent.
     */
    public abstract String[] getParentClassNamesArray();

    /**
     * Sets the activity's layout; called from onCreate.
     */
    protected abstract void setContentView();

    /**
     * The style applied over the theme of a detail activity. This app has no background image.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * The ad hook. With no ad network there is nothing to load.
     */
    public void onDelayedAdLoad() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // Applied before super.onCreate and before inflation, so the views pick up the
            // overridden attributes; force true lets the style replace values the theme already
            // sets.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        // Must run before the toolbar lookup, because the Toolbar lives in the subclass's layout.
        setContentView();
        if (isToolbarEnabled()) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            // A layout without R.id.toolbar gets no action bar instead of failing.
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                // getSupportActionBar is non-null here, because setSupportActionBar has just been
                // called.
                getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
            }
        }
    }

    protected void setToolbarTitle(int titleResId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleResId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is consumed only when a parent is reachable; otherwise it falls through to super,
        // which is how the index answers false in IndexTest.
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            navigateToParent();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the parent named by getParentClassNamesArray(), clearing the activities above it,
     * and finishes this one.
     */
    private void navigateToParent() {
        try {
            Intent intent = new Intent(this, Class.forName(ParentReachabilityChecker.parentClassName(this)));
            // CLEAR_TOP brings an existing parent instance to the top and drops the screens above
            // it, instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Navigator.navigate(this, intent);
            // Finishing after the start removes this screen even when the parent was not on the
            // stack before.
            finish();
        } catch (ClassNotFoundException ex) {
            // a parent that isn't in the app: stay here
        }
    }

    /**
     * Tells whether an activity has a parent to go Up to.
     */
    public static class ParentReachabilityChecker {

        /**
         * True when the activity's getParentClassNamesArray() names a class other than its own.
         *
         * @param variant the look asking; every look answers alike here
         */
        public boolean isReachable(MivorioActivity activity, String variant) {
            return parentClassName(activity) != null;
        }

        /**
         * The first class named by the activity's getParentClassNamesArray() that is not its
         * own, or null.
         */
        static String parentClassName(MivorioActivity activity) {
            String[] parents = activity.getParentClassNamesArray();
            if (parents != null) {
                for (String className : parents) {
                    // With names {A, B}, an activity of class A gets B and one of class B gets A;
                    // with {A} alone, A's activity gets null.
                    if (!className.equals(activity.getClass().getName())) {
                        return className;
                    }
                }
            }
            return null;
        }
    }
}
