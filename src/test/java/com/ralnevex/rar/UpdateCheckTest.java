/*
 * Checks the update dialog that MainActivity raises from the served latest release. serve is
 * handed a release body {"version": n}, and 1 is the installed version. waitAnswered(n) waits
 * until n requests have been answered, and ShadowAlertDialog then returns the last dialog shown. A
 * newer version gives a cancelable dialog with a Later button; when config sets
 * extra_force_update, the dialog can't be cancelled and Later is hidden.
 */
package com.ralnevex.rar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.ralnevex.AppTestBase;
import com.ralnevex.config.RxPreference;
import com.rxconfig.app.RxConfigApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest extends AppTestBase {

    @Test
    public void noDialogForTheInstalledVersion() throws Exception {
        serve(null, "{\"version\": 1}");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Without waiting for the answer, assertNull could pass just because the check had not
        // come back yet.
        waitAnswered(1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void newerVersionShowsTheDialog() throws Exception {
        serve(null, "{\"version\": 2}");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitAnswered(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void configForcesTheUpdate() throws Exception {
        serve("{\"node2\": {\"extra_force_update\": true}}", "{\"version\": 2}");
        RxConfigApp.fetch();
        waitFor(() -> RxPreference.get().isForceUpdate());
        Robolectric.buildActivity(MainActivity.class).setup();
        // Two answers are needed: the config fetch and the release check.
        waitAnswered(2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }
}
