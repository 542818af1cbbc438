/*
 * Static helpers behind the junk scan and clean. loadPathFiles and getObsoleteApkPath walk a
 * directory tree and return matching file paths, and loadPathFiles also reports each file to a
 * JunkScanListener. getJunkChildItems then matches those paths against a map of known cache
 * locations (sortSubItems) and merges the resulting sub-items per package (sortJunkChildItems).
 * The other methods read storage sizes through StatFs, resolve MIME types and app icons, and
 * delete cache data by recursive file deletion or a reflective package-manager call.
 */
package com.norretor.junkcleaner.task;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.StatFs;
import android.webkit.MimeTypeMap;

import com.norretor.commons.utils.FormatterUtils;
import com.norretor.junkcleaner.JunkScanListener;
import com.norretor.junkcleaner.model.CacheSubItem;
import com.norretor.junkcleaner.model.JunkChildItem;

import java.io.File;
import java.io.FilenameFilter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * CacheManager provides functionalities to calculate file size, storage memory size,
 * size formatting, sorting junk items, and so on.
 */
public class CacheManager {
    public static final String TAG = "CacheManager";

    /**
     * Asks the package manager, via the hidden freeStorageAndNotify method, to free
     * four times the currently available data storage, which clears app caches.
     *
     * @param context
     */
    public static void deleteAppCache(Context context) {
        PackageManager mPackageManager = context.getPackageManager();
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // The int results of getBlockSize and getAvailableBlocks are widened to long before
        // multiplying; for example, 4096 bytes times 1,000,000 available blocks times 4 is
        // 16,384,000,000.
        long mCacheSize = blockSize * availableBlocks * 4;
        int i = 0;
        // The do-while runs the request three times, for i equal to 0, 1 and 2, looking up the
        // method and creating a new observer on each pass.
        do {
            Method mFreeStorageAndNotify = null;
            ClearCacheObserver mClearCacheObserver = new ClearCacheObserver();

            try {
                // The method is looked up on the runtime class by reflection; when it is absent,
                // the exception is printed and this pass does nothing.
                mFreeStorageAndNotify = mPackageManager.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            if (null != mFreeStorageAndNotify) {
                try {
                    // Any invoke failure is printed and swallowed, and the observer's callback is
                    // empty, so the caller learns no result either way.
                    mFreeStorageAndNotify.invoke(mPackageManager, mCacheSize, mClearCacheObserver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            i = i + 1;
        } while (i <= 2);
    }

    /**
     * Delete all files (or subdirectories) under given path.
     *
     * @param dir {@link File} to be removed
     */
    public static void deleteCacheFolder(File dir) {
        // A null dir is ignored; otherwise children are deleted first, depth-first, because
        // File.delete cannot remove a non-empty directory, and the given dir itself is removed
        // last.
        if (dir != null) {
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();

                // listFiles returns null on an I/O error or an unlistable entry; then only the
                // final delete is attempted.
                if (files != null) {
                    for (File file : files) {
                        deleteCacheFolder(file);
                    }
                }
            }

            dir.delete();
        }
    }

    public static Drawable getAppIconDrawable(Context context, String packageName) {
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            try {
                // Returns null when context is null or the package name is not found.
                return pm.getApplicationIcon(pm.getApplicationInfo(packageName, 0));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Get primary external available storage size.
     *
     * @return available storage size
     */
    public static long getExternalAvailableStorageSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        // Both values are widened to long before multiplying, so 4096 times 3,000,000 gives
        // 12,288,000,000 instead of overflowing int.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * Get the free storage size of all external storage
     *
     * @return the free storage size of external storage
     */
    public static long getExternalFreeStorageSize(long remoteFree) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());

        long blockSize = stat.getBlockSize();
        // getFreeBlocks, unlike getAvailableBlocks, also counts blocks reserved from normal apps.
        long availBlocks = stat.getFreeBlocks();
        long externalFree = availBlocks * blockSize;

        long sdcardFree = getSdcardFreeStorageSize();
        long allFree = externalFree + sdcardFree;

        // The sum is returned only if it stays within remoteFree and the two figures differ, equal
        // figures being taken as one volume counted twice. For example, with primary at 10 GB and
        // sdcard at 5 GB, a remoteFree of 20 GB gives 15 GB and 12 GB gives 10 GB.
        if (allFree <= remoteFree && externalFree != sdcardFree) {
            return allFree;
        }

        return externalFree;
    }

    /**
     * Get the total primary external storage size.
     */
    public static long getExternalTotalStorageSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());

        long blockSize = stat.getBlockSize();
        long availBlocks = stat.getBlockCount();
        long externalTotal = availBlocks * blockSize;

        long sdcardTotal = getSdcardTotalStorageSize();

        // Equal totals are taken as the same volume and not added; a failed sdcard read gives 0,
        // which leaves the primary total unchanged.
        if (externalTotal != sdcardTotal) {
            externalTotal += sdcardTotal;
        }

        return externalTotal;
    }

    /**
     * Get a filter that accepts directories and any entry inside a path containing "cache".
     * The given extensions are not used.
     *
     * @param excludeCacheExtensions
     */
    public static FilenameFilter getFileExtension(String[] excludeCacheExtensions) {
        // A new filter is returned on each call; CacheFileNameFilter decides what it accepts.
        return new CacheFileNameFilter();
    }

    public static List<JunkChildItem> getJunkChildItems(Context context, String[] filePaths, Map<String, CacheSubItem> dictCacheUnitArray, JunkScanListener junkScanListener) {
        // Two passes: paths become per-file sub-items, then sub-items are merged per package, and
        // the listener hears from both passes.
        List<CacheSubItem> cacheUnitArray = sortSubItems(context, filePaths, dictCacheUnitArray, junkScanListener);
        return sortJunkChildItems(context, cacheUnitArray, junkScanListener);
    }

    /**
     * Get mimetype of the given path
     *
     * @param path must not be null
     */
    public static String getMimeType(String path) {
        String extension = null;
        try {

            // UTF-8 is always supported by the platform, so this catch is not expected to run.
            extension = MimeTypeMap.getFileExtensionFromUrl(URLEncoder.encode(path, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String mimetype = null;

        // getMimeTypeFromExtension returns null for an unknown or empty extension, which leads to
        // the fallback below; a path ending in log.txt resolves to text/plain here directly.
        if (extension != null)
            mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        if (mimetype == null) {
            mimetype = getSubMimeType(path);
        }

        return mimetype;
    }

    public static String[] getObsoleteApkPath(String rootPath, String[] fileExtensions) {
        List<String> filePaths = new ArrayList<>();
        File rootFiles = new File(rootPath);
        // Returns null only when the root does not exist; an empty or unlistable folder gives an
        // empty array, and a null result from a subfolder is skipped.
        if (!rootFiles.exists()) {
            return null;
        }
        File[] cacheFiles = rootFiles.listFiles();
        if (cacheFiles != null && cacheFiles.length > 0) {
            for (File rFile : cacheFiles) {
                if (rFile.isDirectory()) {
                    String[] apkPathTmp = getObsoleteApkPath(rFile.getPath(), fileExtensions);
                    if (apkPathTmp != null)
                        Collections.addAll(filePaths, apkPathTmp);
                } else {
                    // The check runs on the full lowercased path, so App.APK matches, and any path
                    // containing base.apk anywhere is left out.
                    String extension = rFile.toString().toLowerCase();

                    // any apk file except base.apk
                    if (extension.endsWith(".apk") && !rFile.toString().toLowerCase().contains("base.apk")) {
                        filePaths.add(rFile.toString());
                    }
                }
            }
        }

        return filePaths.toArray(new String[filePaths.size()]);
    }

    /**
     * Get the free storage size of the external sdcard.
     *
     * @return the free storage size of external sdcard.
     */
    public static long getSdcardFreeStorageSize() {
        StatFs stat;
        // Uses the external_sd folder under the EXTERNAL_STORAGE environment path when it exists,
        // otherwise that path itself, which can be the same volume as primary storage.
        if (new File(System.getenv("EXTERNAL_STORAGE") + "/external_sd").exists()) {
            stat = new StatFs(System.getenv("EXTERNAL_STORAGE") + "/external_sd");
        } else {
            stat = new StatFs(System.getenv("EXTERNAL_STORAGE"));
        }
        long blockSize = stat.getBlockSize();
        long availBlocks = stat.getFreeBlocks();
        return availBlocks * blockSize;
    }

    /**
     * Get the total size of the external sdcard.
     *
     * @return the total storage size of external sdcard.
     */
    public static long getSdcardTotalStorageSize() {
        long total = 0;
        try {
            StatFs stat;
            // Same path choice as getSdcardFreeStorageSize, but StatFs's IllegalArgumentException
            // is caught here.
            if (new File(System.getenv("EXTERNAL_STORAGE") + "/external_sd").exists()) {
                stat = new StatFs(System.getenv("EXTERNAL_STORAGE") + "/external_sd");
            } else {
                stat = new StatFs(System.getenv("EXTERNAL_STORAGE"));
            }
            long blockSize = stat.getBlockSize();
            long availBlocks = stat.getBlockCount();
            total = availBlocks * blockSize;
        } catch (IllegalArgumentException e) {
            // unreadable path: report zero
        }
        return total;
    }

    public static String getSubMimeType(String fileName) {
        String extension = null;

        int i = fileName.lastIndexOf(".");
        // Only a dot after the first character counts; with no dot (i is -1) or a leading one (i
        // is 0), the result is null.
        if (0 < i)
            extension = fileName.substring(i + 1);

        MimeTypeMap singleton = MimeTypeMap.getSingleton();

        if (extension != null) {
            return singleton.getMimeTypeFromExtension(extension);
        }

        return null;
    }

    public static String[] loadPathFiles(String rootPath,
                                         String[] cacheExtensions,
                                         JunkScanListener junkSizeListener) {
        List<String> filePaths = new ArrayList<>();

        // try to find file in system
        File rootFiles = new File(rootPath);
        // Returns null only for a missing root; null results from subfolders are skipped.
        if (!rootFiles.exists()) {
            return null;
        }

        // The filter keeps every subdirectory for recursion but only files whose parent path
        // contains cache, so other files are walked past without being collected.
        File[] cacheFiles = rootFiles.listFiles(getFileExtension(cacheExtensions));
        if (cacheFiles != null && cacheFiles.length > 0) {
            for (File rFile : cacheFiles) {
                if (rFile.isDirectory()) {
                    String[] cacheFilePaths = loadPathFiles(rFile.getPath(), cacheExtensions, junkSizeListener);
                    if (cacheFilePaths != null) Collections.addAll(filePaths, cacheFilePaths);

                } else {
                    filePaths.add(rFile.getPath());
                    // The listener is told of each collected file as soon as it is found, so it
                    // must be non-null whenever any file matches.
                    junkSizeListener.onGetPathCache(rFile.getPath());
                }
            }
        }

        return filePaths.toArray(new String[filePaths.size()]);
    }

    /**
     * Group given list of {@link CacheSubItem}s into {@link JunkChildItem}s by package name.
     *
     * @param cacheUnitArray
     * @param junkSizeListener is {@link JunkScanListener} used to notify when a sorting action happens
     *                         and JunkScanListener's {@link JunkScanListener#onSortingAppCache(JunkChildItem, long)} method is called.
     * @return {@link JunkChildItem}s grouped by package name
     */
    public static List<JunkChildItem> sortJunkChildItems(Context context,
                                                         List<CacheSubItem> cacheUnitArray,
                                                         JunkScanListener junkSizeListener) {
        ArrayList<JunkChildItem> junkChildItems = new ArrayList<>();

        // Each unit is compared by package name with every group built so far, so the work grows
        // quadratically with the unit count, and groups keep the order in which packages first
        // appear.
        for (int i = 0; i < cacheUnitArray.size(); i++) {
            boolean mergeUnit = false;
            CacheSubItem cacheUnit = cacheUnitArray.get(i);
            for (int j = 0; j < junkChildItems.size(); j++) {
                // equals is called on the unit's packageName, so every unit needs a non-null
                // package name.
                if (cacheUnit.packageName.equals(junkChildItems.get(j).packageName)) {

                    JunkChildItem cachedItem = junkChildItems.get(j);

                    // A merge adds the unit's size and paths to the existing group; for example,
                    // units of 100 and 50 bytes for one package give a group of 150, unselected if
                    // either unit was unselected.
                    cachedItem.size = cacheUnit.cacheableSize + cachedItem.size;
                    junkChildItems.get(j).subItemsDummy.add(cacheUnit);
                    // A merged group stays selected only while every unit merged into it is selected.
                    junkChildItems.get(j).isSelected &= cacheUnit.selected;
                    junkChildItems.get(j).cachePaths.addAll(cacheUnit.cachePaths);

                    mergeUnit = true;
                    // The listener receives the group and only the size just added, both here and
                    // for new groups.
                    junkSizeListener.onSortingAppCache(cachedItem, cacheUnit.cacheableSize);
                    break;
                }
            }
            if (!mergeUnit) {
                // The first unit for a package creates the group and names it from the unit's
                // groupName; the icon is looked up only here, once per package, and the default is
                // kept when none is found.
                JunkChildItem jc = new JunkChildItem();
                jc.packageName = cacheUnit.packageName;
                jc.title = cacheUnit.groupName;
                jc.size += cacheUnit.cacheableSize;
                jc.subItemsDummy.add(cacheUnit);
                jc.isSelected = cacheUnit.selected;
                jc.cachePaths.addAll(cacheUnit.cachePaths);

                Drawable icon = getAppIconDrawable(context, jc.packageName);
                if (icon != null) {
                    jc.icon = icon;
                }

                junkSizeListener.onSortingAppCache(jc, cacheUnit.cacheableSize);
                junkChildItems.add(jc);
            }
        }

        return junkChildItems;
    }

    /**
     * Sort given file paths into {@link CacheSubItem} array.
     *
     * @param context            arbitrary {@link Context}
     * @param filePaths          files arbitrary file paths
     * @param dictCacheUnitArray Map of {@link CacheSubItem}s keyed by path fragment.
     * @param junkScanListener   Listener to notify when {@link CacheSubItem} is being sorted.
     * @return {@link List<CacheSubItem>}
     */
    public static List<CacheSubItem> sortSubItems(Context context,
                                                  String[] filePaths,
                                                  Map<String, CacheSubItem> dictCacheUnitArray,
                                                  JunkScanListener junkScanListener) {
        List<CacheSubItem> cacheUnitArray = new ArrayList<CacheSubItem>();

        // A null or empty map or path list gives an empty list without notifying the listener.
        if (dictCacheUnitArray == null || dictCacheUnitArray.isEmpty()) return cacheUnitArray;
        if (filePaths == null || filePaths.length == 0) return cacheUnitArray;

        // Keys are matched as substrings of each absolute path, so a path containing several keys
        // yields one sub-item per key; output follows the map's key iteration order.
        for (String key : dictCacheUnitArray.keySet()) {
            for (String filePath : filePaths) {
                File file = new File(filePath);
                String absolutePath = file.getAbsolutePath();
                if (absolutePath.contains(key)) {
                    CacheSubItem cacheUnit = new CacheSubItem();
                    // requireNonNull throws NullPointerException if a key maps to null.
                    cacheUnit.groupName = Objects.requireNonNull(dictCacheUnitArray.get(key)).appName;
                    cacheUnit.appName = file.getName();
                    cacheUnit.packageName = Objects.requireNonNull(dictCacheUnitArray.get(key)).packageName;
                    // length() returns 0 for a missing file, so such entries still appear, with
                    // size 0.
                    cacheUnit.cacheableSize = file.length();
                    String[] sizeUnit = FormatterUtils.formatFileSizeArray(context, cacheUnit.cacheableSize);
                    // Joins the first two elements of the formatted array with a space.
                    cacheUnit.sizeStr = String.format("%s %s", sizeUnit[0], sizeUnit[1]);
                    cacheUnit.absolutePath = absolutePath;
                    cacheUnit.mimeType = getMimeType(cacheUnit.absolutePath);
                    // Selection is inherited from the map entry, and each sub-item starts with
                    // only its own path in cachePaths.
                    cacheUnit.selected = Objects.requireNonNull(dictCacheUnitArray.get(key)).selected;
                    cacheUnit.cachePaths.add(absolutePath);
                    cacheUnitArray.add(cacheUnit);
                    junkScanListener.onGettingAppCacheFile(cacheUnit, absolutePath);
                }
            }
        }

        return cacheUnitArray;
    }

    /**
     * Matching on cache is case-sensitive, so a folder named Cache does not qualify its files.
     */
    public static class CacheFileNameFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            // always accept folders
            if (new File(dir.getPath() + File.separator + name).isDirectory()) return true;
            // or the containing path should mention "cache"
            return dir.getPath().contains("cache");
        }
    }

    public static class ClearCacheObserver extends IPackageDataObserver.Stub {
        /**
         * The private constructor limits creation to CacheManager, where deleteAppCache makes a
         * new one per pass.
         */
        private ClearCacheObserver() {
        }

        /**
         * Empty, so the outcome reported for the cache-freeing request is not used.
         */
        @Override
        public void onRemoveCompleted(final String packageName, final boolean succeeded) {
        }
    }
}
