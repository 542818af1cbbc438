/*
 * Deletes files and app caches and gathers the targets for a clean. deleteFile removes a path
 * depth first and sends a media broadcast for each path it visits. freeAllAppsCache runs
 * deleteFile on each installed app's external cache folder, then asks the package manager, by
 * reflection, to free storage. prepareForJunkCleaner reads the scanner's groups and appends
 * package names and selected paths to two lists owned by the caller.
 */
package com.norretor.junkcleaner.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.norretor.junkcleaner.JunkScanner;
import com.norretor.junkcleaner.model.CacheSubItem;
import com.norretor.junkcleaner.model.JunkChildItem;
import com.norretor.junkcleaner.model.JunkGroupItem;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

public class CleanUtil {
    /**
     * The broadcast is sent whether or not the file existed or the delete worked, so the media
     * index is told about the path either way. A directory's contents are deleted first, since a
     * plain delete leaves a non-empty directory in place.
     */
    public static void deleteFile(Context context, String filePath) {
        File file = new File(filePath);
        // listFiles returns null for a plain file or a missing path, so recursion stops there;
        // each path visited sends its own broadcast, so a folder holding three files sends four.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(context, child.getPath());
            }
        }
        if (file.exists()) {
            file.delete();
        }

        // From KitKat on, the scan request names only this path; earlier releases get a mount
        // broadcast for the whole external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
        } else {
            context.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    /**
     * Free all apps cache.
     * This one will delete the cache saved in their external storage folder.
     * Also call the freeStorageAndNotify method to let the Android OS handle the whole cache.
     */
    @SuppressLint("WrongConstant")
    public static void freeAllAppsCache(final Context context) {
        File externalCacheDir = context.getExternalCacheDir();
        // Without this folder there is no path to derive the other apps' folders from, so the
        // method returns before the free-storage request as well.
        if (externalCacheDir == null) {
            return;
        }
        final PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(256);
        String applicationCachePath;
        for (ApplicationInfo applicationInfo : installedApplications) {
            // Swaps this app's package name for the target's inside this app's own cache path,
            // e.g. .../Android/data/com.norretor.junkcleaner/cache becomes
            // .../Android/data/com.example.app/cache; String.replace changes every occurrence.
            applicationCachePath = externalCacheDir.getAbsolutePath().replace(context.getPackageName(), applicationInfo.packageName);
            File file = new File(applicationCachePath);
            if (file.exists() && file.isDirectory()) {
                CleanUtil.deleteFile(context,applicationCachePath);
            }
        }

        try {
            Method localMethod = packageManager.getClass().getMethod("freeStorageAndNotify",
                    long.class, IPackageDataObserver.class);
            IPackageDataObserver.Stub iStub = new IPackageDataObserver.Stub() {
                @Override
                public void onRemoveCompleted(String packageName, boolean succeeded) {}
            };
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            // The cast to long comes before the multiply so large partitions do not overflow int:
            // 1,000,000 free blocks of 4,096 bytes give 4,096,000,000, past the int range.
            long freeMemory = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
            // Requests four times the bytes now free on the data partition; the observer ignores
            // completion, so nothing waits for the outcome.
            localMethod.invoke(packageManager, freeMemory * 4, iStub);

        } catch (Exception ex) {
            // Lookup and invoke failures are only printed, and the caller gets no signal.
            ex.printStackTrace();
        }
    }

    /**
     * Both lists must be non-null and writable; entries are appended with no duplicate check.
     */
    public static void prepareForJunkCleaner(final JunkScanner junkScanner,
                                      final List<String> directories,
                                      final List<String> packageNames){

        for(JunkGroupItem groupItem: junkScanner.getJunkGroupItems()){
            for(JunkChildItem ci: groupItem.childItems){
                // System cache items add only their sub-items' package names, whatever isSelected
                // holds, and never paths.
                if(ci.isSystemCache){
                    for(CacheSubItem child: ci.subItems){
                        if(child != null && !TextUtils.isEmpty(child.packageName)){
                            packageNames.add(child.packageName);
                        }
                    }
                }else{
                    // The package name is added even when the item is not selected.
                    if(!TextUtils.isEmpty(ci.packageName)){
                        packageNames.add(ci.packageName);
                    }

                    // The item's own path and its cachePaths are added only when it is selected.
                    if(!TextUtils.isEmpty(ci.abosolutePath) && ci.isSelected){
                        directories.add(ci.abosolutePath);
                    }

                    if(ci.cachePaths!=null && !ci.cachePaths.isEmpty() && ci.isSelected){
                        directories.addAll(ci.cachePaths);
                    }
                }
            }
        }
    }
}
