package com.norretor.commons.task;

import android.app.ActivityManager;
import android.content.Context;

public class ProcessTaskManager {
    /**
     * Kills the background processes of the given package.
     */
    public static void killTask(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.killBackgroundProcesses(packageName);
    }
}
