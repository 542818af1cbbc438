/*
 * One installed application: its package name and the label TaskHandler read for it. Both values
 * are fixed when it is built.
 */
package com.norretor.commons.task;

/**
 * One installed application.
 */
public class AppInfo {
    private final String packageName;
    private final String appName;

    public AppInfo(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }
}
