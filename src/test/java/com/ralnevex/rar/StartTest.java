/*
 * Follows the launch path under Robolectric, starting from the launcher intent of the app's own
 * package. On the first SplashActivity the consent text and Accept are shown; clicking Accept
 * starts MainActivity and finishes the splash, and MainActivity is then set up from that started
 * intent. The accepted choice outlasts the first splash within the test, so a second
 * SplashActivity hides Accept. It starts the next screen by itself only once the main looper is
 * advanced.
 */
package com.ralnevex.rar;

import static com.ralnevex.AppTestBase.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherAsksConsentOnceThenOpensMain() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, App.ctx());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        TextView consent = find(splash, TextView.class,
                "By tapping Accept you agree to the Privacy Policy and the Terms of Service of RAR Zip Unrar.");
        assertEquals(View.VISIBLE, consent.getVisibility());
        find(splash, Button.class, "Accept").performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Robolectric.buildActivity(MainActivity.class, next).setup();

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(View.GONE, find(again, Button.class, "Accept").getVisibility());
        // Robolectric's main looper runs delayed posts only when its clock is advanced, so right
        // after setup nothing has been started yet.
        assertNull(shadowOf(again).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
