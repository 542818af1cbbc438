/*
 * Exercises the main screen. The junk-cleaner button shows a landing dialog, and its enable view
 * requests storage permission. Granting the permission, both in the shadow application and through
 * the result callback, starts the cleaner activity. The clean-completed listener finishes whatever
 * activity it is handed. Two more tests check that AppPreference counts each resume of the main
 * screen from zero, and that the rate view opens the store link, marks the app as rated and
 * switches to its rated state after a delay.
 */
package com.ralnevex.rar;

import static com.ralnevex.AppTestBase.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.norretor.junkcleaner.JunkActivity;
import com.norretor.junkcleaner.JunkCleanManager;
import com.ralnevex.utils.AppPreference;
import com.ralnevex.utils.RateView;
import com.unzippro.rarzipnew.superunrar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void junkButtonAsksForStorageThenOpensTheCleaner() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_junk_cleaner).performClick();
        Dialog landing = ShadowDialog.getLatestDialog();
        assertTrue(landing.isShowing());
        // The enable view belongs to the permission library's layout, so its id comes from that
        // library's R class.
        landing.findViewById(com.norretor.runtimepermission.R.id.ldp_view_enable).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        // Granting in the shadow application makes later permission checks pass; the result
        // callback is then called by hand with the same request code.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // The array matches the requested permissions one for one, with each entry set to
        // PERMISSION_GRANTED.
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        assertEquals(JunkActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Any plain activity is enough here, because the listener is expected to finish whichever
        // activity it receives.
        Activity anim = Robolectric.buildActivity(Activity.class).setup().get();
        JunkCleanManager.get().getJunkCleanerListener().onCleanCompleted(anim, true);
        assertTrue(anim.isFinishing());
    }

    @Test
    public void eachResumeCountsFromZeroAtStart() {
        AppPreference pref = AppPreference.getInstance();
        // No main activity has started yet in this test, so the count is expected to be 0.
        assertEquals(0, pref.getNumberResumeMain());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, pref.getNumberResumeMain());
        // A pause followed by a resume adds exactly one, giving 2.
        main.pause().resume();
        assertEquals(2, pref.getNumberResumeMain());
    }

    @Test
    public void rateViewOpensStoreThenShowsRatedState() {
        // The rated flag is reset first so that the rate button is shown.
        AppPreference.getInstance().setIsRated(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With a null text, find returns the first RateView anywhere in the window.
        RateView rate = find(main, RateView.class, null);
        assertEquals(View.VISIBLE, rate.btRate.getVisibility());
        rate.btRate.performClick();
        assertTrue(AppPreference.getInstance().isRated());
        assertEquals("market://details?id=com.unzippro.rarzipnew.superunrar",
                shadowOf(main).getNextStartedActivity().getDataString());

        // Moving the main looper clock on by one second runs the UI change posted after the click,
        // which hides the button and the five-star text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, rate.btRate.getVisibility());
        assertEquals(View.GONE, rate.tv5StarMeaning.getVisibility());
        assertEquals(main.getString(R.string.exa_text_activity_exit_2), rate.tvDesc.getText().toString());
        assertEquals("Tap the 5th star to rate us 5 stars", ShadowToast.getTextOfLatestToast());
    }
}
