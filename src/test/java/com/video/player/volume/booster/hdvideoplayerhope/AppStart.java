/*
 * Builds the home activity through its full start-up, attaches and shows its window, then walks
 * the decor view tree depth first, printing each visible text widget that has text. It then draws
 * the same decor view into an ARGB bitmap and writes it out losslessly as PNG. The printout and
 * the picture both come from one laid-out window.
 */
package com.video.player.volume.booster.hdvideoplayerhope;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.video.player.volume.booster.hdvideoplayerhope.splash.ActivityHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its launcher does, under Robolectric: prints the words on the home screen and
 * saves a picture of it as target/home.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // visible() attaches the window so the decor view gets laid out with a nonzero width and
        // height, which createBitmap needs.
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().visible().get();
        View decor = home.getWindow().getDecorView();
        System.out.println("Screen: " + home.getClass().getSimpleName());
        print(decor);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws; try-with-resources
        // closes the stream even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/home.png");
    }

    private static void print(View view) {
        // Both INVISIBLE and GONE views are skipped together with every child under them, so
        // hidden text never shows up in the printout.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextView subclasses, so their labels print too, each tagged
        // with its own class name.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
