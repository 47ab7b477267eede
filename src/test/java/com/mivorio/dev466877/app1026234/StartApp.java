/*
 * Runs the launcher screen once under Robolectric on a phone-sized xhdpi screen, waits for the
 * thumbnails, prints the title and the number of thumbnails shown, and saves a PNG of the window.
 * Native graphics mode makes the drawing produce real pixels.
 */
package com.mivorio.dev466877.app1026234;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start (README): Robolectric, the host, starts the launcher activity on a phone-sized
 * screen; prints the toolbar's title and the thumbnails shown and writes a screenshot to target/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Gallery215799 activity = Robolectric.buildActivity(Gallery215799.class).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // Waits until at least one row is bound and every bound row shows its image, or until
        // idleUntil gives up.
        Screens.idleUntil(() -> grid.getChildCount() > 0 && Screens.shownThumbnails(grid) == grid.getChildCount());
        System.out.println("Title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        System.out.println("Thumbnails shown: " + Screens.shownThumbnails(grid));

        View screen = activity.getWindow().getDecorView();
        // 360 by 640 dp at xhdpi, two pixels per dp, is 720 by 1280 px, so the decor view is
        // measured exactly to the screen.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        // ARGB_8888 keeps full colour and alpha for the PNG.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if target does not exist, the stream
        // throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }
}
