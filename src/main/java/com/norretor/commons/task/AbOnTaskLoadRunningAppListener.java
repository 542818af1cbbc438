package com.norretor.commons.task;

import java.util.List;

/**
 * Hears TaskHandler's reading of the installed apps: each app as it is read (on the reading
 * thread), then the whole list on the main thread.
 */
public abstract class AbOnTaskLoadRunningAppListener {
    public abstract void onTaskLoading(AppInfo appInfo);

    public abstract void onTaskLoaded(List<AppInfo> list);
}
