package com.norretor.runtimepermission.guide;

import android.app.Activity;
import android.content.Intent;

/**
 * Sends the user to a special permission's settings screen and shows the guide toast over it.
 */
public final class PermissionGuide {
    public static void openPermissionSetting(Activity activity, SettingGuideToastOptions options, Intent intent) {
        activity.startActivity(intent);
        new SettingGuideToast(activity, options).showDelay(activity);
    }
}
