/*
 * Drives LandingPageActivity under Robolectric: each test starts it with an intent holding a list
 * of Permission objects, then checks what it lists, what it asks the system for, and the result it
 * finishes with. The start and grant helpers share the application's shadow, so grants made before
 * start change what is listed, while grants made afterwards are only seen when a click, a
 * permission result or a resume makes the activity check again. The result code is paired with the
 * click extras so the caller can tell a user's choice from a system answer.
 */
package com.norretor.runtimepermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norretor.runtimepermission.landingpage.LandingPageActivity;
import com.norretor.runtimepermission.model.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/** LandingPageActivity started with its extras, as an app starts it for result. */
@RunWith(RobolectricTestRunner.class)
public class LandingPageActivityTest {
    static final String CAMERA = Manifest.permission.CAMERA;

    /**
     * Wraps each name in a Permission bound to the application context and puts the list in the
     * intent. setup() takes the activity through create, start and resume, so each test gets it
     * already on screen.
     */
    ActivityController<LandingPageActivity> start(String... names) {
        ArrayList<Permission> permissions = new ArrayList<>();
        for (String name : names) permissions.add(new Permission(RuntimeEnvironment.getApplication(), name));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LandingPageActivity.class)
                .putExtra(LandingPageActivity.EXTRA_PERMISSION, permissions);
        return Robolectric.buildActivity(LandingPageActivity.class, intent).setup();
    }

    /**
     * Grants on the shadow application apply from this call on and are seen by checks made through
     * the activity as well.
     */
    static void grant(String... names) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
    }

    @Test
    public void listsWhatIsMissingAndEnableAsksThenAnswersOk() {
        // Granted before start, so audio is left out of both the list and the request.
        grant(Manifest.permission.RECORD_AUDIO);
        // Four names with audio granted leave three missing. The two location permissions share
        // one row, so the list shows 2 items while the request below carries all 3 names.
        LandingPageActivity activity = start(CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).get();
        RecyclerView list = activity.findViewById(R.id.rv_body);
        assertEquals(2, list.getAdapter().getItemCount()); // camera, location once

        activity.findViewById(R.id.ldp_view_enable).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(LandingPageActivity.RQC_PERMISSION, request.requestCode);
        // The request names each missing permission on its own, not one per row: camera plus both
        // location names.
        assertEquals(3, request.requestedPermissions.length);
        // Asking alone does not end the activity; it waits for the system's answer.
        assertFalse(activity.isFinishing());

        // The shadow grants are made to match the all-granted result array, so the activity's own
        // checks agree with the callback.
        grant(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Only the presence of the enable extra is checked here; the next test checks its value.
        assertTrue(shadowOf(activity).getResultIntent().hasExtra(LandingPageActivity.EXTRA_CLICK_ENABLE));
    }

    @Test
    public void enableWithEverythingGrantedAnswersOkWithClickEnable() {
        LandingPageActivity activity = start(CAMERA).get();
        // Granted after start: the list was built with camera missing, but the click finds nothing
        // missing and answers OK straight away.
        grant(CAMERA);
        activity.findViewById(R.id.ldp_view_enable).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra(LandingPageActivity.EXTRA_CLICK_ENABLE, false));
    }

    @Test
    public void closeAnswersCanceledWithClickClose() {
        LandingPageActivity activity = start(CAMERA).get();
        View close = activity.findViewById(R.id.ldp_view_close);
        // The close button is shown when the activity runs on its own.
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra(LandingPageActivity.EXTRA_CLICK_CLOSE, false));
    }

    @Test
    public void grantedInTheMeantimeClosesItOnResume() {
        ActivityController<LandingPageActivity> controller = start(CAMERA);
        assertFalse(controller.get().isFinishing());
        grant(CAMERA);
        // Pausing and resuming runs the resume path again, which rechecks the grants; camera is
        // now granted, so the activity finishes with RESULT_OK without any click.
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void deniedRequestAnswersCanceledWithoutClickClose() {
        LandingPageActivity activity = start(CAMERA).get();
        // A rationale still to show marks this denial as a plain deny, not a do-not-ask-again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        activity.onRequestPermissionsResult(LandingPageActivity.RQC_PERMISSION, new String[]{CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // The default passed here is true, so the assertion holds only if the close extra is
        // present and set to false, which tells a system denial apart from the user pressing
        // close.
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra(LandingPageActivity.EXTRA_CLICK_CLOSE, true));
    }
}
