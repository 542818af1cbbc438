/*
 * Describes one APK file found on storage. Package, names, path, creation time and size are fixed
 * at construction, while install state, icon and selection can change later through setters or the
 * public fields.
 */
package com.norretor.junkcleaner.model.systeminfo;

import android.graphics.drawable.Drawable;

/**
 * ApkItem represents an apk file. Its app might be installed or not.
 */
public final class ApkItem {

    /**
     * Sentinel for an unknown size; hasSize compares against it, so a size of 0 still counts as
     * set.
     */
    public static final long NO_SIZE_SET = -1;

    /**
     * Not set by the constructor, so it reads false until setInstalled is called.
     */
    public boolean isInstalled;

    public final String packageName;
    public final String appName;
    public final String versionName;
    public final String absolutePath;

    public final long fileCreatedAtTime;
    public final long size;

    public Drawable icon;

    public boolean selected;

    public ApkItem(String packageName, String appName,
                   String versionName,
                   String absolutePath,
                   long fileCreatedAtTime,
                   long size) {
        this.packageName = packageName;
        this.appName = appName;
        this.versionName = versionName;
        this.absolutePath = absolutePath;
        this.fileCreatedAtTime = fileCreatedAtTime;
        this.size = size;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean hasSize() {
        return this.size != NO_SIZE_SET;
    }

    public boolean isInstalled() {
        return isInstalled;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setInstalled(boolean installed) {
        isInstalled = installed;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
