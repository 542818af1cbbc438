/*
 * Runs the app's launch path under Robolectric with native graphics on a fixed 360x640 dp mdpi
 * screen. It resolves the launcher intent, starts that activity and captures it, clicks the first
 * button labelled exactly "Accept", then starts whichever activity that click requested and
 * captures it as well. start turns any intent into a running activity by loading its component
 * class by name. shot renders the window into a PNG file. The second start depends on the click
 * having queued an intent on the first activity's shadow; without one there is no component to
 * load.
 */
package com.ralnevex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app as its host does (not part of the test suite; see README): App, the launcher
 * activity, the consent accepted by a click, then the next activity; saves a PNG of each screen
 * under target/screens and prints its path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStart {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager's launch intent names this package's launcher activity with its
        // component set, which start needs in order to load the class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launch);
        shot(splash, "1-splash");
        // find searches the whole window depth-first; if no Button reads exactly "Accept", it
        // returns null and the click throws.
        AppTestBase.find(splash, Button.class, "Accept").performClick();
        Activity main = start(shadowOf(splash).getNextStartedActivity());
        shot(main, "2-main");
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Class.forName gives Class<?>, hence the unchecked cast; the component's class must be on
        // the test class path.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives create, start, postCreate, resume and visible, so the views are laid out
        // before shot reads their size.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void shot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The size comes from the layout done during setup; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is made absolute so the printed line points at the file no matter which working
        // directory the run used.
        File file = new File("target/screens/" + name + ".png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getSimpleName() + ": " + file);
    }
}
