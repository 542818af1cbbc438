/*
 * Reads the installed applications on a new background thread for each call. Each app is passed to
 * onTaskLoading on that thread as it is read. The full list is then posted to the main thread
 * through onTaskLoaded. One shared instance is created lazily under the class lock.
 */
package com.norretor.commons.task;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the installed applications off the main thread.
 */
public class TaskHandler {
    private static TaskHandler instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized TaskHandler get() {
        if (instance == null) instance = new TaskHandler();
        return instance;
    }

    public void loadListInstalledApps(final Context context, final AbOnTaskLoadRunningAppListener listener) {
        // The package manager is fetched on the calling thread, and the new thread uses it.
        final PackageManager pm = context.getPackageManager();
        new Thread() {
            @Override
            public void run() {
                final List<AppInfo> list = new ArrayList<>();
                for (ApplicationInfo info : pm.getInstalledApplications(0)) {
                    // String.valueOf turns a null label into the text "null".
                    AppInfo appInfo = new AppInfo(info.packageName, String.valueOf(pm.getApplicationLabel(info)));
                    list.add(appInfo);
                    listener.onTaskLoading(appInfo);
                }
                // The list is not touched after this post, so the main thread sees it complete.
                // Overlapping calls each build their own list.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTaskLoaded(list);
                    }
                });
            }
        }.start();
    }
}
