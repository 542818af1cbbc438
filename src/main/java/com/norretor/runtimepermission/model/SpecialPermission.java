/*
 * Lists the permissions granted on a settings screen. Each constant checks its own grant state,
 * gives the intent for the screen that grants it, and says whether the user must scroll a list
 * there to find the app. getPermission maps a permission string back to its constant, and anything
 * that is not special gives null. Overlay and write-settings count as granted below Android M, and
 * usage access counts as granted below Lollipop. On those versions the system grants them at
 * install.
 */
package com.norretor.runtimepermission.model;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

/**
 * Permissions granted on a settings screen instead of the runtime dialog: how to check each one
 * and which screen grants it. Names follow PermissionEnum.
 */
public enum SpecialPermission {
    SYSTEM_ALERT_WINDOW(PermissionEnum.SYSTEM_ALERT_WINDOW) {
        @Override
        public boolean isGranted(Context context) {
            // Below M the check is skipped because Settings.canDrawOverlays does not exist before
            // API 23.
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
        }

        @Override
        public Intent getIntent(Activity activity) {
            // The "package:" URI opens this app's own page of the screen, so no list scroll is
            // needed.
            return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, getPackageUri(activity));
        }

        @Override
        public boolean isScrollModeGuide() {
            return false;
        }
    },
    WRITE_SETTINGS(PermissionEnum.WRITE_SETTINGS) {
        @Override
        public boolean isGranted(Context context) {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
        }

        @Override
        public Intent getIntent(Activity activity) {
            return new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, getPackageUri(activity));
        }

        @Override
        public boolean isScrollModeGuide() {
            return false;
        }
    },
    NOTIFICATION_ACCESS(PermissionEnum.NOTIFICATION_ACCESS) {
        @Override
        public boolean isGranted(Context context) {
            // Granted only while this package is among the enabled notification listeners.
            return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
        }

        @Override
        public Intent getIntent(Activity activity) {
            // Opens the general notification listener list by its action string, so the user has
            // to find the app in it.
            return new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        }

        @Override
        public boolean isScrollModeGuide() {
            return true;
        }
    },
    ACCESSIBILITY(PermissionEnum.ACCESSIBILITY) {
        /**
         * Granted when one of this package's services is in the enabled list ("pkg/service:...").
         */
        @Override
        public boolean isGranted(Context context) {
            // Reads the system's colon-separated list of enabled services. Null or empty means
            // none are enabled.
            String services = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (TextUtils.isEmpty(services)) {
                return false;
            }
            for (String service : services.split(":")) {
                // The trailing "/" stops false matches. For package "com.app", the entry
                // "com.app.extra/Svc" fails, because the text after "com.app" is "." and not "/".
                if (service.startsWith(context.getPackageName() + "/")) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public Intent getIntent(Activity activity) {
            return new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        }

        @Override
        public boolean isScrollModeGuide() {
            return true;
        }
    },
    PACKAGE_USAGE_STATS(PermissionEnum.PACKAGE_USAGE_STATS) {
        @Override
        public boolean isGranted(Context context) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return true;
            }
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // Only MODE_ALLOWED counts. MODE_DEFAULT, MODE_IGNORED and the rest are treated as not
            // granted.
            return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                    context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
        }

        @Override
        public Intent getIntent(Activity activity) {
            return new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        }

        @Override
        public boolean isScrollModeGuide() {
            return true;
        }
    };

    /**
     * The PermissionEnum entry whose permission string getPermission matches against.
     */
    public final PermissionEnum permissionEnum;

    SpecialPermission(PermissionEnum permissionEnum) {
        this.permissionEnum = permissionEnum;
    }

    /**
     * The constant for a special permission string, or null for any other string.
     */
    public static SpecialPermission getPermission(String permission) {
        for (SpecialPermission specialPermission : values()) {
            // TextUtils.equals also accepts null strings, so a null argument simply matches
            // nothing.
            if (TextUtils.equals(permission, specialPermission.permissionEnum.getPermission())) {
                return specialPermission;
            }
        }
        return null;
    }

    private static Uri getPackageUri(Context context) {
        return Uri.parse("package:" + context.getPackageName());
    }

    public abstract boolean isGranted(Context context);

    /**
     * The settings screen where the user grants it.
     */
    public abstract Intent getIntent(Activity activity);

    /**
     * True where the screen is a list the user must scroll to find this app.
     */
    public abstract boolean isScrollModeGuide();
}
