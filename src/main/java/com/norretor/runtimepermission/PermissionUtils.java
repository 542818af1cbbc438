/*
 * Static helpers that run Android runtime permission requests, either for a list of Permission
 * entries or for Functions, each of which groups permissions with an on/off preference flag.
 * askPermission first sends the user to the system setting screen for the first ungranted special
 * permission. Only when none is missing does it strip the special entries from the options and
 * request the remaining dangerous ones, optionally behind a rationale dialog.
 * onRequestPermissionsResult, onActivityResult and onResume take the activity's matching callback
 * arguments and turn outcomes into PermissionListener calls; after a permanent denial, a dialog
 * leads to the app's settings page. Every grant check skips permissions that MIN_SDK_PERMISSIONS
 * marks as absent on the running SDK.
 */
package com.norretor.runtimepermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.app.AppOpsManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.norretor.runtimepermission.guide.PermissionGuide;
import com.norretor.runtimepermission.guide.SettingGuideToastOptions;
import com.norretor.runtimepermission.landingpage.LandingPageActivity;
import com.norretor.runtimepermission.landingpage.LandingPageDialog;
import com.norretor.runtimepermission.landingpage.LandingPageListener;
import com.norretor.runtimepermission.model.Function;
import com.norretor.runtimepermission.model.Permission;
import com.norretor.runtimepermission.model.PermissionEnum;
import com.norretor.runtimepermission.model.PermissionType;
import com.norretor.runtimepermission.model.SpecialPermission;
import com.norretor.runtimepermission.pref.PermissionPrefManager;
import com.norretor.runtimepermission.view.PermissionNotiView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PermissionUtils {
    /**
     * Maps a permission name to the lowest SDK_INT on which permissionExists treats it as present.
     * Names missing from the map count as present on every SDK, so grant checks skip only the
     * listed ones, and only on older devices.
     */
    public static final ArrayMap<String, Integer> MIN_SDK_PERMISSIONS;
    public static final String TAG = "PermissionUtils";

    static {
        MIN_SDK_PERMISSIONS = new ArrayMap<>(8);

        // 14+
        MIN_SDK_PERMISSIONS.put("com.android.voicemail.permission.ADD_VOICEMAIL", 14);

        // 20+
        MIN_SDK_PERMISSIONS.put("android.permission.BODY_SENSORS", 20);

        // 16+
        MIN_SDK_PERMISSIONS.put("android.permission.READ_CALL_LOG", 16);
        MIN_SDK_PERMISSIONS.put("android.permission.READ_EXTERNAL_STORAGE", 16);
        MIN_SDK_PERMISSIONS.put("android.permission.USE_SIP", 9);
        MIN_SDK_PERMISSIONS.put("android.permission.WRITE_CALL_LOG", 16);

        // 23+
        MIN_SDK_PERMISSIONS.put("android.permission.SYSTEM_ALERT_WINDOW", 23);
        MIN_SDK_PERMISSIONS.put("android.permission.WRITE_SETTINGS", 23);

        //18+
        MIN_SDK_PERMISSIONS.put("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE", 18);
        //23+
        MIN_SDK_PERMISSIONS.put("android.permission.PACKAGE_USAGE_STATS", 23);
    }

    /**
     * With no listener set, nothing happens at all. requestSpecialPermission returns false after
     * opening a system setting screen, and then no dangerous request is made in this call. When it
     * returns true after inspecting the special entries, it has written the trimmed list back into
     * permissionOptions, so the dangerous request below sees only what remains.
     */
    public static void askPermission(Activity activity, int requestCode, PermissionOptions permissionOptions) {
        PermissionListener permissionListener = permissionOptions.getPermissionListener();
        if (permissionListener == null) {
            return;
        }
        //Đổi permission thường và đặc biệt
        boolean chk = requestSpecialPermission(activity, permissionOptions);
        if (chk) {
            //đổi và dk permission nguy hiểm (ko đặc biệt)
            requestDangerousPermission(activity, permissionOptions, requestCode);
        }
    }

    /**
     * A null view is a no-op, and exceptions thrown while updating the view are printed and
     * swallowed, so they never reach the onResume caller.
     */
    public static void checkShowPermissionNotiView(PermissionOptions permissionOptions, PermissionNotiView permissionNotiView) {
        if (permissionNotiView == null) {
            return;
        }
        try {
            permissionNotiView.checkShowIconNotify(permissionOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lấy ra những function có exist permission chưa được grant
     *
     * @param activity  activity
     * @param functions functions
     * @return những function chưa được grant permission exist
     */
    public static List<Function> getNotGrantedFunctions(Activity activity, List<Function> functions) {
        // A function counts as not granted when any of its permissions that exist on this SDK
        // lacks a grant, or when its preference flag is off. A missing flag reads as off, so a
        // function whose permissions are all granted still lands here until
        // setEnableFunctionSetting stores true. Input order is kept.
        List<Function> result = new ArrayList<>();
        for (Function function : functions) {
            boolean isAllPermissionGranted = isAllPermissionGranted(activity, function.getPermissions());
            boolean isEnableFunctionSetting = isEnableFunctionSetting(function.getKeyPreference());
            if (!isAllPermissionGranted || !isEnableFunctionSetting) {
                result.add(function);
            }
        }
        return result;
    }

    /**
     * Lấy ra những permission có exist permission chưa được grant permssion
     *
     * @param activity    acttivity
     * @param permissions permissions
     * @return những permission có exist permission chưa được grant
     */
    public static List<Permission> getNotGrantedPermission(Activity activity, List<Permission> permissions) {
        // Applies the same per-permission test as isAllPermissionGranted, but collects every
        // failing entry instead of stopping at the first. Entries whose name is absent on the
        // running SDK are never returned, and null or empty input gives an empty list rather than
        // null.
        List<Permission> result = new ArrayList<>();
        if (permissions == null || permissions.isEmpty()) {
            return result;
        }
        for (Permission permission : permissions) {
            String p = permission.getPermission();
            boolean isPermissionExist = permissionExists(p);
            if (permission.isSpecialPermission()) {
                SpecialPermission specialPermission = SpecialPermission.getPermission(p);
                boolean isGranted = specialPermission.isGranted(activity);
                if (isPermissionExist && !isGranted) {
                    result.add(permission);
                }
            } else {
                boolean isNotGranted = !hasSelfPermission(activity, p);
                if (isPermissionExist && isNotGranted) {
                    result.add(permission);
                }
            }
        }
        return result;
    }

    /**
     * On Android 6.0+ devices whose manufacturer matches Xiaomi case-insensitively, the check goes
     * through the app-op path. Everywhere else it is the plain checkSelfPermission result, and any
     * RuntimeException from that call is read as not granted.
     */
    public static boolean hasSelfPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                return hasSelfPermissionForXiaomi(context, permission);
            }
        }
        boolean result = false;
        try {
            result = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException e) {
            result = false;
        }
        return result;
    }

    /**
     * Requires both the app-op to be MODE_ALLOWED and the manifest permission to be granted. A
     * permission with no matching app-op returns true without checking the grant at all. noteOp
     * also records an access of the op for this uid and package, so every call counts as a use.
     */
    public static boolean hasSelfPermissionForXiaomi(Context context, String permission) {
        String op = AppOpsManagerCompat.permissionToOp(permission);
        if (op == null) {
            return true;
        }
        int result = AppOpsManagerCompat.noteOp(context, op, Process.myUid(), context.getPackageName());
        return result == AppOpsManagerCompat.MODE_ALLOWED && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns false at the first permission that exists on this SDK and is not granted. An empty
     * argument list, or one made only of absent permissions, gives true. Only
     * checkSelfPermission-style grants are tested here, not SpecialPermission ones.
     */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        boolean result = true;
        for (String permission : permissions) {
            boolean isPermissionExist = permissionExists(permission);
            boolean isPermissionGranted = hasSelfPermission(context, permission);

            if (isPermissionExist && !isPermissionGranted) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Boolean form of getNotGrantedFunctions: false as soon as one function has an ungranted
     * existing permission or a disabled flag, and true for an empty list.
     */
    public static boolean isAllFunctionGranted(Activity activity, List<Function> functions) {
        for (Function function : functions) {
            boolean isAllPermissionGranted = isAllPermissionGranted(activity, function.getPermissions());
            boolean isEnableFunctionSetting = isEnableFunctionSetting(function.getKeyPreference());
            if (!isAllPermissionGranted || !isEnableFunctionSetting) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null or empty list counts as fully granted. Special permissions are asked through their
     * SpecialPermission entry and others through hasSelfPermission. Either way, a permission
     * absent on this SDK never fails the check; for example, BODY_SENSORS (minimum 20) is skipped
     * on SDK 19.
     */
    public static boolean isAllPermissionGranted(Activity activity, List<Permission> permissions) {
        if (permissions == null || permissions.isEmpty()) {
            return true;
        }
        for (Permission permission : permissions) {
            String p = permission.getPermission();
            boolean isPermissionExist = permissionExists(p);
            if (permission.isSpecialPermission()) {
                SpecialPermission specialPermission = SpecialPermission.getPermission(p);
                boolean isGranted = specialPermission.isGranted(activity);
                if (isPermissionExist && !isGranted) {
                    return false;
                }
            } else {
                boolean isNotGranted = !hasSelfPermission(activity, p);
                if (isPermissionExist && isNotGranted) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Reads the function's on/off flag with a default of false. Any exception from the preference
     * store is printed and also yields false.
     */
    public static boolean isEnableFunctionSetting(String keyPref) {
        try {
            return PermissionPrefManager.getBoolean(keyPref, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only results for LandingPageActivity.RQC_LANDING_PAGE with non-null options and data are
     * handled; other request and result codes are ignored. The options must carry landing page
     * options, since they are dereferenced at once. The permission listener is told first, then
     * the landing page listener, and only if the matching click extra is true: RESULT_OK without
     * EXTRA_CLICK_ENABLE produces onAllow alone.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data, PermissionOptions permissionOptions) {
        if (requestCode == LandingPageActivity.RQC_LANDING_PAGE) {
            if (permissionOptions != null && data != null) {
                PermissionListener permissionListener = permissionOptions.getPermissionListener();
                LandingPageListener landingPageListener = permissionOptions.getLandingPageOptions().getLandingPageListener();
                if (resultCode == Activity.RESULT_OK) {
                    permissionListener.onAllow();
                    if (data.getBooleanExtra(LandingPageActivity.EXTRA_CLICK_ENABLE, false)) {
                        landingPageListener.onEnableButtonClicked();
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    permissionListener.onDeny();
                    if (data.getBooleanExtra(LandingPageActivity.EXTRA_CLICK_CLOSE, false)) {
                        landingPageListener.onCloseButtonClicked();
                    }
                }
            }
        }
    }

    /**
     * Shows a dialog naming every permission still not granted. Its positive button opens this
     * app's details screen in Settings and its negative button reports onCloseSettingDialog.
     * Titles go into a HashSet, so duplicates collapse and their order in the message is not
     * fixed.
     */
    public static void onDontAskAgain(final Activity activity, String[] permissions, PermissionListener permissionListener) {
        //Show dialog
        Set<String> titles = new HashSet<>();
        for (String permission : permissions) {
            if (!hasSelfPermission(activity, permission)) {
                PermissionEnum permissionEnum = PermissionEnum.getPermission(permission);
                titles.add(permissionEnum.getTitle(activity));
            }
        }
        //Lấy tên quyền cần setting
        String listTitles = "";
        // For titles A and B this builds " A, B,".
        for (String title : titles) {
            listTitles += " " + title + ",";
        }
        // Trimming drops the leading space, and cutting at the untrimmed length minus 2 then drops
        // the trailing comma. For example, " A, B," (length 6) trims to "A, B," and substring(0,
        // 4) gives "A, B". A single title " X," becomes "X", and with no titles the string stays
        // empty.
        if (listTitles.length() > 2) {
            listTitles = TextUtils.substring(listTitles.trim(), 0, listTitles.length() - 2);
        }
        //End lấy tên quyền
        final PermissionDialog permissionDialog = new PermissionDialog(activity)
                .setTitle(R.string.rtp_setting_dialog_title)
                .setMessage(activity.getString(R.string.rtp_setting_dialog_body, listTitles))
                .setNegativeButton(R.string.rtp_setting_dialog_negative, new PermissionDialog.OnNegativeClickedListener() {
                    @Override
                    public void onNegativeClick() {
                        permissionListener.onCloseSettingDialog();
                    }
                });

        permissionDialog.setPostiveButton(R.string.rtp_setting_dialog_positive, new PermissionDialog.OnPositiveClickedListener() {
            @Override
            public void onPositiveClick() {
                // Uses the Context overload, which starts Settings as a new task rather than for a
                // result.
                PermissionUtils.startInstalledAppSettings(activity);
                permissionDialog.hide();
            }
        }).show();
    }

    /**
     * Handles the permission request callback.
     * If all permissions are granted, calls {@link PermissionListener#onAllow()}.
     * If no rationale should be shown for any of the permissions, shows the app settings dialog
     * and calls {@link PermissionListener#onDontAskAgain()}; otherwise calls {@link PermissionListener#onDeny()}.
     *
     * @param activity          activity
     * @param permissions       permissionds
     * @param grantResults      results
     * @param permissionListener permission listener
     */
    public static void onRequestPermissionsResult(final Activity activity, final String[] permissions, int[] grantResults, final PermissionListener permissionListener) {
        // An empty grantResults array counts as a denial, since verifyPermissions returns false
        // for it.
        boolean isAllGranted = verifyPermissions(grantResults);
        if (isAllGranted) {
            permissionListener.onAllow();
            return;
        }
        // After a denial, false for every requested permission is read as the user having chosen
        // not to be asked again. The settings dialog is then shown, and onDontAskAgain fires right
        // after showing it, not after the user answers. True for at least one permission only
        // reports onDeny.
        boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(activity, permissions);
        if (!shouldShowRequestPermissionRationale) {
            PermissionUtils.onDontAskAgain(activity, permissions, permissionListener);
            permissionListener.onDontAskAgain();
            return;
        }
        permissionListener.onDeny();
    }

    /**
     * Null options are a no-op; otherwise only the notification view is refreshed and no listener
     * is called.
     */
    public static void onResume(PermissionOptions permissionOptions, PermissionNotiView permissionNotiView) {
        if (permissionOptions == null) {
            return;
        }
        checkShowPermissionNotiView(permissionOptions, permissionNotiView);
    }

    /**
     * Check quyền này có tồn tại trong sdk hiện tại không. Dùng trong trường hợp các size sdk có permission nguy hiểm khác nhau
     *
     * @param permission permission
     * @return return
     */
    public static boolean permissionExists(String permission) {
        // For example, BODY_SENSORS maps to 20, so SDK 19 gives false and SDK 20 gives true; an
        // unmapped name such as android.permission.CAMERA gets null and therefore true.
        Integer minVersion = MIN_SDK_PERMISSIONS.get(permission);
        // If it's null, it didn't break into our map of    exceptions,
        // therefore it must be a normal permission and   exists.
        return minVersion == null || Build.VERSION.SDK_INT >= minVersion;
    }

    /**
     * Show landing page
     *
     * @param activity activity
     */
    public static LandingPageDialog showLandingPageDialog(Activity activity, PermissionOptions permissionOptions) {
        // Returns null for null options, or when nothing is left to grant, in which case onAllow
        // has already been called; callers must handle null. PermissionType.NORMAL checks the
        // plain permission list, and any other type checks the functions, where a disabled flag
        // also counts as not granted. A returned dialog is already showing.
        if (permissionOptions == null) {
            return null;
        }
        PermissionListener permissionListener = permissionOptions.getPermissionListener();
        if (permissionOptions.getPermissionType() == PermissionType.NORMAL) {
            boolean isAllGranted = isAllPermissionGranted(activity, permissionOptions.getPermissions());
            if (isAllGranted) {
                permissionListener.onAllow();
                return null;
            }
        } else {
            List<Function> notGrantedFunctions = getNotGrantedFunctions(activity, permissionOptions.getFunctions());
            if (notGrantedFunctions.isEmpty()) {
                permissionListener.onAllow();
                return null;
            }
        }
        //Show dialog
        LandingPageDialog landingPageDialog = new LandingPageDialog(activity, permissionOptions);
        landingPageDialog.show();
        return landingPageDialog;
    }

    /**
     * Start app setting
     *
     * @param context context
     */
    public static void startInstalledAppSettings(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // Starting from an arbitrary Context needs FLAG_ACTIVITY_NEW_TASK, and CLEAR_TASK together
        // with it clears any existing task Settings would join. NO_HISTORY drops the screen once
        // the user leaves it, and EXCLUDE_FROM_RECENTS keeps it out of the recents list. Unlike
        // the Activity overload, no result comes back.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    /**
     * Reports onAllow only when every existing permission is granted; otherwise nothing is
     * reported, so a still-denied state stays silent.
     */
    public static void onResume(Activity activity, List<Permission> permissions, PermissionListener permissionListener) {
        boolean isAllGranted = isAllPermissionGranted(activity, permissions);
        if (isAllGranted) {
            permissionListener.onAllow();
        }
    }

    /**
     * Unpacks the options. When called through askPermission, the list read here is the one
     * requestSpecialPermission last wrote back.
     */
    public static void requestDangerousPermission(Activity activity, PermissionOptions permissionOptions, int requestCode) {
        requestDangerousPermission(activity, permissionOptions.getPermissions(),
                permissionOptions.isShowLandingPage(), requestCode, permissionOptions.getPermissionListener());
    }

    public static void requestDangerousPermission(final Activity activity, final List<Permission> permissions, boolean showLandingPage,
                                                  final int requestCode, final PermissionListener permissionListener) {
        //Nếu không có permissions -> không show
        //Nếu tất cả permission đã được cấp
        if (isAllPermissionGranted(activity, permissions)) {
            permissionListener.onAllow();
            return;
        }
        // Without a landing page, a rationale dialog is put in front of the system request when
        // one is due. With a landing page, the request goes straight to the system even when a
        // rationale is due.
        boolean grantAll = !showLandingPage;
        boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(activity, permissions);
        // The array holds every listed permission, granted or not, so grantResults in
        // onRequestPermissionsResult line up with this whole list.
        String[] permissionArray = new String[permissions.size()];
        for (int i = 0; i < permissions.size(); i++) {
            permissionArray[i] = permissions.get(i).getPermission();
        }
        //Nếu ở lần dialog rationale, show dailog rationale
        if (grantAll && shouldShowRequestPermissionRationale) {
            PermissionDialog permissionDialog = new PermissionDialog(activity);
            permissionDialog.setTitle(R.string.rtp_rationale_dialog_title)
                    .setMessage(R.string.rtp_rationale_dialog_message)
                    .setNegativeButton(R.string.rtp_rationale_dialog_negative, new PermissionDialog.OnNegativeClickedListener() {
                        @Override
                        public void onNegativeClick() {
                            permissionListener.onDeny();
                        }
                    }).setPostiveButton(R.string.rtp_rationale_dialog_positive, new PermissionDialog.OnPositiveClickedListener() {
                @Override
                public void onPositiveClick() {
                    ActivityCompat.requestPermissions(activity, permissionArray, requestCode);
                }
            }).show();
            return;
        }
        //Nếu không ở trong lần dialog rationale
        ActivityCompat.requestPermissions(activity, permissionArray, requestCode);
    }

    /**
     * Passes a listener that stores the trimmed list back into the options via setPermissions.
     */
    public static boolean requestSpecialPermission(Activity activity, final PermissionOptions permissionOptions) {
        return requestSpecialPermission(activity, permissionOptions.getPermissions(), new OnResetPermissionListListener() {
            @Override
            public void setPermissions(List<Permission> permissions) {
                permissionOptions.setPermissions(permissions);
            }
        });
    }

    /**
     * Returns true at once when everything is granted, leaving the list untouched. Otherwise it
     * walks the special permissions in order and, for the first one that exists on this SDK and is
     * not granted, opens its setting screen with a guide toast and returns false. When none is
     * missing, it drops granted and absent special entries from the list, passes the list to the
     * listener, and returns true.
     */
    public static boolean requestSpecialPermission(Activity activity, final List<Permission> permissions, OnResetPermissionListListener onResetPermissionListListener) {
        if (isAllPermissionGranted(activity, permissions)) {
            return true;
        }
        // Special permissions that are already granted
        List<Permission> grantedPermissions = new ArrayList<>();
        for (Permission permission : permissions) {
            String p = permission.getPermission();
            if (!permission.isSpecialPermission()) {
                continue;
            }
            SpecialPermission sp = SpecialPermission.getPermission(p);
            boolean isPermissionExist = permissionExists(p);
            boolean isGranted = sp.isGranted(activity);
            // A special permission absent on this SDK skips the setting screen and is added to the
            // granted list, so it is removed below as well.
            if (isPermissionExist && !isGranted) {
                //start intent setting
                PermissionGuide.openPermissionSetting(activity, new SettingGuideToastOptions.Builder().setScrollMode(sp.isScrollModeGuide()).build(), sp.getIntent(activity));
                return false;
            }
            grantedPermissions.add(permission);
        }
        // Remove signed permission do đã grant
        permissions.removeAll(grantedPermissions);
        onResetPermissionListListener.setPermissions(permissions);
        return true;
    }

    /**
     * Stores the flag that getNotGrantedFunctions and isAllFunctionGranted read. Store failures
     * are printed and swallowed, so the caller cannot tell whether the write happened.
     */
    public static void setEnableFunctionSetting(String keyPref, boolean isEnable) {
        try {
            PermissionPrefManager.putBoolean(keyPref, isEnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true if a rationale should be shown for at least one of the given permissions.
     *
     * @see androidx.core.app.ActivityCompat#shouldShowRequestPermissionRationale(Activity, String)
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        // Stops at the first permission that needs a rationale; an empty argument list gives
        // false.
        for (String perm : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if a rationale should be shown for at least one of the given permissions.
     *
     * @see androidx.fragment.app.Fragment#shouldShowRequestPermissionRationale(String)
     */
    public static boolean shouldShowRequestPermissionRationale(Fragment fragment, String... permissions) {
        for (String perm : permissions) {
            if (fragment.shouldShowRequestPermissionRationale(perm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * List form used by requestDangerousPermission and requestSpecialPermission's callers. As with
     * the varargs forms, an empty list gives false and the first true ends the loop.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, List<Permission> permissions) {
        for (Permission permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.getPermission())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The result returns to the activity's onActivityResult under requestCode. NO_HISTORY removes
     * Settings from the back stack once the user leaves it.
     */
    public static void startInstalledAppSettings(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        // No NEW_TASK here: a result from another task comes back cancelled at once.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * For example, {GRANTED, DENIED} returns false at the second entry, and {} returns false
     * without entering the loop.
     */
    public static boolean verifyPermissions(int... grantResults) {
        // At least one result must be checked.
        if (grantResults.length == 0) {
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Receives the permission list after requestSpecialPermission has removed special entries; the
     * PermissionOptions overload uses it to store that list back into the options.
     */
    public interface OnResetPermissionListListener {
        void setPermissions(List<Permission> permissions);
    }


}
