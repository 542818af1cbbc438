/*
 * Checks the about screen against a local server that returns 404 for the config and a release
 * body with version 2. The Help entry stays hidden. Feedback opens a chooser that wraps a mailto
 * SENDTO intent addressed to the feedback address string. Rate us opens the store link and shows a
 * toast. The Update button becomes visible once the release answer arrives, and it opens the same
 * store link.
 */
package com.ralnevex.rar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnevex.AppTestBase;
import com.unzippro.rarzipnew.superunrar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutTest extends AppTestBase {

    /**
     * The single store URI expected from both Rate us and Update.
     */
    static final String STORE = "market://details?id=com.unzippro.rarzipnew.superunrar";

    @Test
    public void feedbackRateAndUpdate() throws Exception {
        // A null config makes the dispatcher answer the config path with 404.
        serve(null, "{\"version\": 2}");
        AboutRAR about = Robolectric.buildActivity(AboutRAR.class).setup().get();
        assertEquals(View.GONE, find(about, TextView.class, "Help").getVisibility());

        find(about, TextView.class, "Feedback").performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(about.getString(R.string.email_feedback), mail.getData().getSchemeSpecificPart());

        find(about, TextView.class, "Rate us").performClick();
        assertEquals(STORE, shadowOf(about).getNextStartedActivity().getDataString());
        assertEquals("Tap the 5th star to rate us 5 stars", ShadowToast.getTextOfLatestToast());

        // The button is looked up before waiting, so the visibility check below reads the same
        // instance after the fetch callback has run.
        Button update = find(about, Button.class, "Update");
        // Waits for at least one served request, with no call still running and the main looper
        // idled, before reading the button.
        waitAnswered(1);
        assertEquals(View.VISIBLE, update.getVisibility());
        update.performClick();
        assertEquals(STORE, shadowOf(about).getNextStartedActivity().getDataString());
    }
}
