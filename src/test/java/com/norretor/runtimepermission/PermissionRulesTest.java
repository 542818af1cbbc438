/*
 * Checks the rules the permission flows rest on: which permissions exist on an older SDK level,
 * how rationale flags decide between deny and do-not-ask-again, which group names the settings
 * dialog lists, how a function's stored switch combines with its permissions, and how special
 * permissions read platform settings and app ops. Each test gets a fresh AppCompatActivity from
 * setUp, after the preference store has been set up. The shared listener appends each callback to
 * a string, so one assertion covers both the order and the count of events.
 */
package com.norretor.runtimepermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norretor.runtimepermission.model.Function;
import com.norretor.runtimepermission.model.Permission;
import com.norretor.runtimepermission.model.SpecialPermission;
import com.norretor.runtimepermission.pref.PermissionPrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules the permission flows rest on. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRulesTest {
    static final String CAMERA = Manifest.permission.CAMERA;
    static final int DENIED = PackageManager.PERMISSION_DENIED;

    AppCompatActivity activity;
    /**
     * Events build up over a whole test, so later assertions include the events written before
     * them.
     */
    final StringBuilder events = new StringBuilder();
    final PermissionListener listener = new PermissionListener() {
        @Override public void onDeny() { events.append("deny;"); }
        @Override public void onDontAskAgain() { events.append("dontAsk;"); }
    };

    @Before
    public void setUp() {
        // The function-setting reads and writes below go through this preference store, so it is
        // set up with the application first.
        PermissionPrefManager.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Arrays.asList gives a list of fixed size; the tests only read it.
     */
    List<Permission> perms(String... names) {
        Permission[] list = new Permission[names.length];
        for (int i = 0; i < names.length; i++) list[i] = new Permission(activity, names[i]);
        return Arrays.asList(list);
    }

    @Test
    public void permissionsBelowTheirFirstSdkCountAsAbsentAndGranted() {
        // The real SDK level is saved so the finally block can put it back; otherwise later tests
        // in the same runner would see level 19.
        int sdk = Build.VERSION.SDK_INT;
        assertTrue(PermissionUtils.permissionExists(Manifest.permission.BODY_SENSORS));
        assertTrue(PermissionUtils.permissionExists(CAMERA));
        // At the runner's own level, body sensors exists and is not granted by default.
        assertFalse(PermissionUtils.isAllPermissionGranted(activity, perms(Manifest.permission.BODY_SENSORS)));
        try {
            // Body sensors is reported absent at level 19, while the call log permission is still
            // present.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
            assertFalse(PermissionUtils.permissionExists(Manifest.permission.BODY_SENSORS));
            assertTrue(PermissionUtils.permissionExists(Manifest.permission.READ_CALL_LOG));
            assertTrue(PermissionUtils.permissionExists(CAMERA)); // not listed: always there
            // An absent permission counts as granted, so a list of only body sensors passes the
            // all-granted check.
            assertTrue(PermissionUtils.hasSelfPermissions(activity, Manifest.permission.BODY_SENSORS));
            assertTrue(PermissionUtils.isAllPermissionGranted(activity, perms(Manifest.permission.BODY_SENSORS)));
            // Of body sensors and camera, only camera comes back; the comparison rests on
            // Permission's equals for a fresh instance.
            assertEquals(Collections.singletonList(new Permission(activity, CAMERA)),
                    PermissionUtils.getNotGrantedPermission(activity, perms(Manifest.permission.BODY_SENSORS, CAMERA)));
        } finally {
            // Restored even if an assertion above fails.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void anyRationaleLeftMeansDenyOnlyNoneLeftMeansDontAskAgain() {
        // Both names are denied, but audio still has a rationale to show.
        String[] asked = {CAMERA, Manifest.permission.RECORD_AUDIO};
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        // One permission with a rationale left is enough for a plain deny and no do-not-ask-again.
        PermissionUtils.onRequestPermissionsResult(activity, asked, new int[]{DENIED, DENIED}, listener);
        assertEquals("deny;", events.toString());

        // With no rationale left for either name, the same call turns into do-not-ask-again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, false);
        // An empty results array still ends in dontAsk, so the outcome here follows the rationale
        // flags rather than the result values.
        PermissionUtils.onRequestPermissionsResult(activity, asked, new int[]{}, listener);
        assertEquals("deny;dontAsk;", events.toString());
    }

    /**
     * Calls onDontAskAgain, runs the main looper so the dialog is shown, and reads its message.
     * Formatting the body string with an empty argument gives the fixed prefix, which is cut off
     * so that only the listed names are returned.
     */
    String settingsDialogList(String... asked) {
        PermissionUtils.onDontAskAgain(activity, asked, listener);
        shadowOf(Looper.getMainLooper()).idle();
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        String prefix = activity.getString(R.string.rtp_setting_dialog_body, "");
        assertTrue(message.startsWith(prefix));
        return message.substring(prefix.length());
    }

    @Test
    public void settingsDialogNamesEachMissingGroupOnce() {
        // Storage is granted, so the dialog must leave it out.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertEquals("Camera", settingsDialogList(CAMERA));
        // Both contacts permissions map to one group, named once.
        assertEquals("Contacts", settingsDialogList(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS));
        String two = settingsDialogList(CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
        // The order of two missing groups is not fixed, so either order passes.
        assertTrue(two, two.equals("Camera, Contacts") || two.equals("Contacts, Camera"));
        // With every asked permission granted, nothing follows the prefix.
        assertEquals("", settingsDialogList(Manifest.permission.READ_EXTERNAL_STORAGE));
    }

    /**
     * A function counts as granted only when its stored switch is on and all of its permissions
     * are granted.
     */
    @Test
    public void functionWithItsPreferenceOffIsNotGranted() {
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        Function function = new Function("Scan", "", R.drawable.rtp_vector_camera, "k_scan", perms(CAMERA));
        List<Function> functions = Collections.singletonList(function);
        // The switch for a new key starts off.
        assertFalse(PermissionUtils.isEnableFunctionSetting("k_scan"));
        assertFalse(PermissionUtils.isAllFunctionGranted(activity, functions));
        // With the switch off, the function is reported missing even though camera is granted.
        assertEquals(functions, PermissionUtils.getNotGrantedFunctions(activity, functions));

        PermissionUtils.setEnableFunctionSetting("k_scan", true);
        assertTrue(PermissionUtils.isAllFunctionGranted(activity, functions));
        assertTrue(PermissionUtils.getNotGrantedFunctions(activity, functions).isEmpty());

        // With the switch on, taking camera away again makes the function missing.
        shadowOf(activity.getApplication()).denyPermissions(CAMERA);
        assertFalse(PermissionUtils.isAllFunctionGranted(activity, functions));
    }

    @Test
    public void specialPermissionsReadThePlatformsOwnSwitches() {
        Context context = activity;
        String pkg = context.getPackageName();
        assertFalse(SpecialPermission.ACCESSIBILITY.isGranted(context));
        // The accessibility setting is a colon-separated list of services; an entry for this
        // package counts even when it is not the first one.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "other.app/.Service:" + pkg + "/.GuardService");
        assertTrue(SpecialPermission.ACCESSIBILITY.isGranted(context));

        assertFalse(SpecialPermission.NOTIFICATION_ACCESS.isGranted(context));
        // The notification-listener setting is written by its raw key name.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners", pkg + "/.Listener");
        assertTrue(SpecialPermission.NOTIFICATION_ACCESS.isGranted(context));

        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Usage access is read from the app-ops mode for this uid and package: IGNORED reads as
        // not granted and ALLOWED as granted.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), pkg, AppOpsManager.MODE_IGNORED);
        assertFalse(SpecialPermission.PACKAGE_USAGE_STATS.isGranted(context));
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), pkg, AppOpsManager.MODE_ALLOWED);
        assertTrue(SpecialPermission.PACKAGE_USAGE_STATS.isGranted(context));

        // The manifest name of the listener-binding permission maps back to its enum constant.
        assertEquals(SpecialPermission.NOTIFICATION_ACCESS,
                SpecialPermission.getPermission("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE"));
        assertTrue(SpecialPermission.PACKAGE_USAGE_STATS.isScrollModeGuide());
    }
}
