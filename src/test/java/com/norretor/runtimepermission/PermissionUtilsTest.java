/*
 * Runs PermissionUtils' public flows the way an app's activity calls them: askPermission with
 * special and runtime permissions, the rationale and settings dialogs, the landing-page dialog for
 * permissions and for functions, request results, and results coming back from the landing-page
 * activity. setUp builds one PermissionOptions that carries both a Recorder and a landing-page
 * listener, and both write to the same events list, so each assertion checks the full sequence of
 * callbacks across the two listeners. Dialogs and toasts are posted to the main looper, so the
 * helpers run it before reading the screen or after a click.
 */
package com.norretor.runtimepermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norretor.runtimepermission.guide.SettingGuideToast;
import com.norretor.runtimepermission.guide.SettingGuideToastOptions;
import com.norretor.runtimepermission.landingpage.LandingPageDialog;
import com.norretor.runtimepermission.landingpage.LandingPageListener;
import com.norretor.runtimepermission.model.Function;
import com.norretor.runtimepermission.model.Permission;
import com.norretor.runtimepermission.model.PermissionType;
import com.norretor.runtimepermission.pref.PermissionPrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The public flows of PermissionUtils, called as an app's activity calls them. */
@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {
    static final String CAMERA = Manifest.permission.CAMERA;
    static final String OVERLAY = Manifest.permission.SYSTEM_ALERT_WINDOW;
    static final int GRANTED = PackageManager.PERMISSION_GRANTED, DENIED = PackageManager.PERMISSION_DENIED;

    /**
     * Shared by both listeners and never cleared within a test, so expected lists grow from one
     * assertion to the next.
     */
    final List<String> events = new ArrayList<>();
    AppCompatActivity activity;
    /**
     * Built fresh in setUp and changed by the tests through its setters and public fields.
     */
    PermissionOptions options;

    /** Records every callback of both listeners in order. */
    class Recorder extends PermissionListener {
        @Override public void onAllow() { events.add("allow"); }
        @Override public void onDeny() { events.add("deny"); }
        @Override public void onDontAskAgain() { events.add("dontAsk"); }
        @Override public void onCloseSettingDialog() { events.add("closeSetting"); }
    }

    @Before
    public void setUp() {
        PermissionPrefManager.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The Recorder is stored in the options, and the flows under test report to it.
        options = new PermissionOptions().setPermissionListener(new Recorder());
        options.getLandingPageOptions().setLandingPageListener(new LandingPageListener() {
            @Override public void onEnableButtonClicked() { events.add("ldpEnable"); }
            @Override public void onCloseButtonClicked() { events.add("ldpClose"); }
        });
    }

    List<Permission> perms(String... names) {
        List<Permission> list = new ArrayList<>();
        for (String name : names) list.add(new Permission(activity, name));
        return list;
    }

    /**
     * Names from the last system permission request recorded on the activity's shadow.
     */
    String[] requested() {
        return shadowOf(activity).getLastRequestedPermission().requestedPermissions;
    }

    /**
     * Runs pending main-looper work first so a dialog that was posted has been shown.
     */
    static AlertDialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Idles after the click so callbacks posted by the button also run before the test checks
     * events.
     */
    static void click(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void askPermissionOpensSpecialSettingWithGuideFirstThenRequestsTheRest() {
        ShadowChoreographer.setPaused(true); // frames come only as the clock moves
        // Overlay access starts as not allowed.
        ShadowSettings.setCanDrawOverlays(false);
        options.setPermissions(perms(OVERLAY, CAMERA));

        // With a special permission missing, askPermission opens the overlay settings screen for
        // this package, shows a guide toast, and makes no runtime request yet.
        PermissionUtils.askPermission(activity, 7, options);
        Intent setting = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, setting.getAction());
        assertEquals("package:" + activity.getPackageName(), setting.getDataString());
        shadowOf(Looper.getMainLooper()).idle();
        View guide = ShadowToast.getLatestToast().getView();
        // The overlay guide uses the message for the non-scrolling guide.
        assertEquals(activity.getString(R.string.rtp_guide_message_unscroll), text(guide, R.id.tv_des));
        assertNull(shadowOf(activity).getLastRequestedPermission());

        ShadowSettings.setCanDrawOverlays(true);
        // With overlay now allowed, the second call asks the system only for camera, using the
        // caller's code 7.
        PermissionUtils.askPermission(activity, 7, options);
        assertEquals(Arrays.asList(CAMERA), Arrays.asList(requested()));
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The options' list went from two entries to one across these calls.
        assertEquals(1, options.getPermissions().size());
    }

    @Test
    public void guideAnimationStopsOnceItsToastIsGone() {
        ShadowChoreographer.setPaused(true); // frames come only as the clock moves
        // A guide toast with the builder's default options.
        SettingGuideToast guide = new SettingGuideToast(activity, new SettingGuideToastOptions.Builder().build());
        guide.showDelay(activity);
        // 300 frames of 16 ms move the clock 4.8 s, past one full round.
        for (int frame = 0; frame < 300; frame++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); // one round is 3.5 s
        // Once the toast is gone, the guide's animator set is no longer running.
        assertFalse(guide.dialogAnimatorSet.isStarted());
    }

    @Test
    public void askPermissionShowsRationaleUnlessLandingPageCameFirst() {
        // A rationale is due for camera, so askPermission explains first.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        options.setPermissions(perms(CAMERA));

        PermissionUtils.askPermission(activity, 7, options);
        AlertDialog rationale = latestDialog();
        assertEquals(activity.getString(R.string.rtp_rationale_dialog_message), text(rationale.getWindow().getDecorView(), android.R.id.message));
        // No system request is made while the rationale dialog is open.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // The negative button reports deny.
        click(rationale, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("deny"), events);

        PermissionUtils.askPermission(activity, 7, options);
        // Asking again and pressing the positive button goes on to the system request.
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(CAMERA, requested()[0]);

        // With the landing page shown before, the system request comes at once.
        ShadowDialog.reset();
        // The setter returns the options, so the flag can be set inline; with it set, the
        // rationale is skipped.
        PermissionUtils.askPermission(activity, 8, options.setShowLandingPage(true));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(8, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Everything granted: onAllow and no request.
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        PermissionUtils.askPermission(activity, 9, options);
        // The request code is still 8, so the all-granted call made no new request and only
        // reported allow.
        assertEquals(8, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Arrays.asList("deny", "allow"), events);
    }

    @Test
    public void landingPageDialogListsMissingPermissionsEnableAsksCancelDenies() {
        // Storage is granted, so it is not shown as a row.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        options.setPermissions(perms(Manifest.permission.READ_EXTERNAL_STORAGE, CAMERA,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS));

        // With permissions as content, the dialog uses the permission title.
        LandingPageDialog dialog = PermissionUtils.showLandingPageDialog(activity, options.setShowLandingPage(true));
        shadowOf(Looper.getMainLooper()).idle();
        View content = dialog.alertDialog.getWindow().getDecorView();
        assertEquals(activity.getString(R.string.rtp_ldp_title_permission), text(content, R.id.tv_title));
        RecyclerView list = content.findViewById(R.id.rv_body);
        assertEquals(2, list.getAdapter().getItemCount()); // camera, and the contacts once

        content.findViewById(R.id.ldp_view_enable).performClick();
        // Enable hides the dialog and asks the system.
        assertFalse(dialog.isShowing());
        // The request carries all four names, including the storage permission that was already
        // granted, under the dialog's own code 1000 rather than a caller's code.
        assertEquals(4, requested().length);
        assertEquals(1000, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        dialog.show(); // shown again, it lists what is still missing
        shadowOf(Looper.getMainLooper()).idle();
        // With camera granted meanwhile, only the contacts row is left.
        assertEquals(1, ((RecyclerView) dialog.alertDialog.findViewById(R.id.rv_body)).getAdapter().getItemCount());
        dialog.hide();

        // Cancelling the dialog ends the sequence with ldpClose after a deny.
        PermissionUtils.showLandingPageDialog(activity, options).alertDialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("ldpEnable", "deny", "ldpClose"), events);

        shadowOf(activity.getApplication()).grantPermissions(CAMERA, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // With nothing missing, no dialog is built, null is returned, and allow is reported as the
        // fourth event.
        assertNull(PermissionUtils.showLandingPageDialog(activity, options));
        assertEquals("allow", events.get(3));
    }

    @Test
    public void landingPageDialogListsMissingFunctionsForOutApp() {
        // Camera is granted and the scan switch is on, so only the clean function lacks its
        // switch.
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        PermissionUtils.setEnableFunctionSetting("k_scan", true);
        // With the out-of-app type, the dialog lists functions and not permissions.
        options.permissionType = PermissionType.OUTAPP;
        options.functions.add(new Function("Scan", "scan files", R.drawable.rtp_vector_camera, "k_scan", perms(CAMERA)));
        options.functions.add(new Function("Clean", "clean files", R.drawable.rtp_vector_storage, "k_clean", perms(CAMERA)));

        LandingPageDialog dialog = PermissionUtils.showLandingPageDialog(activity, options);
        shadowOf(Looper.getMainLooper()).idle();
        View content = dialog.alertDialog.getWindow().getDecorView();
        assertEquals(activity.getString(R.string.rtp_ldp_title_function), text(content, R.id.tv_title));
        RecyclerView list = content.findViewById(R.id.rv_body);
        // Both functions need only camera, which is granted, so the single row is the one whose
        // switch is off.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Clean", text(list.getChildAt(0), R.id.tv_title));

        // Enable turns on the missing switch; no system request is needed, so ldpEnable is
        // followed straight away by allow.
        content.findViewById(R.id.ldp_view_enable).performClick();
        assertTrue(PermissionUtils.isEnableFunctionSetting("k_clean"));
        assertTrue(PermissionUtils.isAllFunctionGranted(activity, options.getFunctions()));
        assertEquals(Arrays.asList("ldpEnable", "allow"), events);
    }

    @Test
    public void requestResultAllowsDeniesOrOffersSettingsWhenNoRationaleIsLeft() {
        String[] asked = {CAMERA};
        // A granted result reports allow, and a denial with a rationale left reports deny without
        // any dialog.
        PermissionUtils.onRequestPermissionsResult(activity, asked, new int[]{GRANTED}, new Recorder());
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        PermissionUtils.onRequestPermissionsResult(activity, asked, new int[]{DENIED}, new Recorder());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("allow", "deny"), events);

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
        // A denial with no rationale left reports dontAsk and opens the settings dialog, which
        // names the missing group.
        PermissionUtils.onRequestPermissionsResult(activity, asked, new int[]{DENIED}, new Recorder());
        AlertDialog settings = latestDialog();
        assertEquals(activity.getString(R.string.rtp_setting_dialog_body, "Camera"),
                text(settings.getWindow().getDecorView(), android.R.id.message));
        assertEquals("dontAsk", events.get(2));
        // The positive button opens this package's details screen and dismisses the dialog.
        click(settings, DialogInterface.BUTTON_POSITIVE);
        Intent appSettings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appSettings.getAction());
        assertEquals("package:" + activity.getPackageName(), appSettings.getDataString());
        assertFalse(settings.isShowing());
        PermissionUtils.startInstalledAppSettings(activity, 3); // in this task, so its result waits for the user
        // The AND comes to zero only when the new-task flag is not set on the launch made for
        // result.
        assertEquals(0, shadowOf(activity).getNextStartedActivityForResult().intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // A second denial reports dontAsk again, and the negative button reports closeSetting.
        PermissionUtils.onRequestPermissionsResult(activity, asked, new int[]{DENIED}, new Recorder());
        click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("allow", "deny", "dontAsk", "dontAsk", "closeSetting"), events);
    }

    @Test
    public void landingPageActivityResultReachesBothListeners() {
        // 1706 is taken here as the landing-page activity's request code. The five calls give five
        // events: OK with click_enable gives allow then ldpEnable, cancel with click_close gives
        // deny then ldpClose, and a bare cancel gives deny alone, while an OK with null data and
        // the result for code 1000 add nothing.
        PermissionUtils.onActivityResult(1706, Activity.RESULT_OK, new Intent().putExtra("click_enable", true), options);
        PermissionUtils.onActivityResult(1706, Activity.RESULT_CANCELED, new Intent().putExtra("click_close", true), options);
        PermissionUtils.onActivityResult(1706, Activity.RESULT_CANCELED, new Intent(), options);
        PermissionUtils.onActivityResult(1706, Activity.RESULT_OK, null, options);
        PermissionUtils.onActivityResult(1000, Activity.RESULT_OK, new Intent(), options);
        assertEquals(Arrays.asList("allow", "ldpEnable", "deny", "ldpClose", "deny"), events);
    }
}
