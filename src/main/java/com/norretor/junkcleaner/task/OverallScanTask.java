/*
 * Walks external storage to a fixed depth and sorts files by extension into three groups: APK, log
 * and temp. The constructor creates these groups up front with their titles. Each match becomes a
 * child item with its size, path and icon, and its size is added to the group total. The listener
 * hears each visited entry through onScanning from the background thread. It receives the same
 * three-group list through onSuccess when the walk ends or the task is cancelled.
 */
package com.norretor.junkcleaner.task;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.norretor.junkcleaner.R;
import com.norretor.junkcleaner.model.JunkChildItem;
import com.norretor.junkcleaner.model.JunkGroupItem;
import com.norretor.junkcleaner.model.JunkGroupType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Scan the file system for obsolete apk file and other junk files
 */
public class OverallScanTask extends ParallelsAsyncTask<Void, Void, List<JunkGroupItem>> {
    /**
     * Holds the three groups in the order APK, log, temp, even when a group is empty; travelPath
     * fills the groups, never this list.
     */
    public List<JunkGroupItem> data = new ArrayList<>();
    public Context context;
    public OnScanFileListener listener;
    public JunkGroupItem mApkInfo;
    public JunkGroupItem mLogInfo;
    public JunkGroupItem mTmpInfo;

    public OverallScanTask(Context context, OnScanFileListener listener) {
        this.context = context;
        this.listener = listener;
        mApkInfo = new JunkGroupItem();
        mApkInfo.type = JunkGroupType.OBSOLETE_APK;
        mApkInfo.title = context.getString(R.string.junk_loading_section_obsolete_apks);
        mLogInfo = new JunkGroupItem();
        mLogInfo.type = JunkGroupType.LOG_FILE;
        mLogInfo.title = context.getString(R.string.junk_loading_section_log_cc);
        mTmpInfo = new JunkGroupItem();
        mTmpInfo.type = JunkGroupType.TMP_FILE;
        mTmpInfo.title = context.getString(R.string.junk_loading_section_tmp_clean_cc);

        data.add(mApkInfo);
        data.add(mLogInfo);
        data.add(mTmpInfo);
    }

    private Drawable getAPKIcon(String sourceDir) {
        try {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(sourceDir, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                ApplicationInfo appInfo = info.applicationInfo;
                // loadIcon reads resources from the source paths, so both are pointed at the
                // archive; if parsing yields null or throws, the platform's default app icon is
                // returned.
                appInfo.sourceDir = sourceDir;
                appInfo.publicSourceDir = sourceDir;
                return appInfo.loadIcon(context.getPackageManager());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return AppCompatResources.getDrawable(context, android.R.drawable.sym_def_app_icon);

    }

    /**
     * The root is depth 0, and subfolders are entered only below depth 4, so in /sdcard/a/b/c/d
     * the files of d are read but d's subfolders are not.
     */
    private void travelPath(File dir, int deep) {
        if (dir == null || !dir.exists() || deep > 4)
            return;
        // Loaded on every call, so each directory visit fetches both icons again.
        Drawable logIcon = AppCompatResources.getDrawable(context, R.drawable.junk_residual_file);
        Drawable tmpIcon = AppCompatResources.getDrawable(context, R.drawable.junk_temp_file);
        JunkChildItem childItem;
        try {
            // listFiles returns null for an unreadable folder; the loop then throws the
            // NullPointerException caught below, which ends only this folder while the parent
            // carries on.
            File[] files = dir.listFiles();

            for (File file : files) {
                if (file.isFile()) {
                    String fileName = file.getName();
                    // Matching ignores case, so Setup.APK counts.
                    if (fileName.toLowerCase().endsWith(".apk")) {
                        childItem = new JunkChildItem();
                        childItem.size = file.length();
                        childItem.title = fileName;
                        childItem.abosolutePath = file.getAbsolutePath();
                        childItem.icon = getAPKIcon(childItem.abosolutePath);
                        childItem.isSelected = true;
                        mApkInfo.childItems.add(childItem);
                        mApkInfo.size += childItem.size;
                    } else if (fileName.toLowerCase().endsWith(".log")) {
                        childItem = new JunkChildItem();
                        childItem.size = file.length();
                        childItem.title = fileName;
                        childItem.abosolutePath = file.getAbsolutePath();
                        childItem.icon = logIcon;
                        childItem.isSelected = true;
                        mLogInfo.childItems.add(childItem);
                        mLogInfo.size += childItem.size;
                    } else if (fileName.toLowerCase().endsWith(".tmp") ||
                            fileName.toLowerCase().endsWith(".temp")) {
                        // Unlike APK and log entries, temp entries do not get isSelected set here.
                        childItem = new JunkChildItem();
                        childItem.size = file.length();
                        childItem.title = fileName;
                        childItem.abosolutePath = file.getAbsolutePath();
                        childItem.icon = tmpIcon;
                        mTmpInfo.childItems.add(childItem);
                        mTmpInfo.size += childItem.size;
                    }
                } else {
                    if (deep < 4) {
                        travelPath(file, deep + 1);
                    }
                }

                // Called for every entry, matching or not; a folder is reported after its subtree
                // has been walked.
                if (listener != null)
                    listener.onScanning(file.getAbsolutePath());
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        // A cancelled scan still delivers the partly filled groups.
        if (listener != null)
            listener.onSuccess(data);
    }

    @Override
    public List<JunkGroupItem> doInBackground(Void... voids) {
        File mExternalStorageDir = Environment.getExternalStorageDirectory();
        if (mExternalStorageDir != null)
            travelPath(mExternalStorageDir, 0);
        return data;
    }

    @Override
    public void onPostExecute(List<JunkGroupItem> s) {
        super.onPostExecute(s);
        // Passes the field rather than s; both are the same list returned by doInBackground.
        if (listener != null)
            listener.onSuccess(data);
    }

    public interface OnScanFileListener {
        void onSuccess(List<JunkGroupItem> stringList);

        void onScanning(String folder);
    }
}
