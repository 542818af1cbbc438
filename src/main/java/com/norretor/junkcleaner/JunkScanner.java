/*
 * Runs a junk scan as two independent asynchronous branches and merges what they find into one
 * list of groups, reported through JunkScanListener. startScan seeds a cache-junk group, then
 * starts an overall file scan whose groups are appended, and an installed-app load that feeds
 * per-package cache sizes into the system-cache item and then an app cache task. Each branch sets
 * its own finish flag and checks the other's, so onFinishScan fires from whichever branch
 * completes second. The two scan flags are read inside the async callbacks, so they must be set
 * before startScan.
 */
package com.norretor.junkcleaner;

import android.content.Context;
import android.util.Log;

import com.norretor.commons.task.AbOnTaskLoadRunningAppListener;
import com.norretor.commons.task.AppInfo;
import com.norretor.commons.task.TaskHandler;
import com.norretor.commons.utils.FormatterUtils;
import com.norretor.junkcleaner.model.CacheSubItem;
import com.norretor.junkcleaner.model.JunkChildItem;
import com.norretor.junkcleaner.model.JunkGroupItem;
import com.norretor.junkcleaner.model.JunkGroupType;
import com.norretor.junkcleaner.task.JunkFileAsyncTask;
import com.norretor.junkcleaner.task.JunkSizeCallback;
import com.norretor.junkcleaner.task.JunkSizeTask;
import com.norretor.junkcleaner.task.OverallScanTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JunkScanner {
    public static final String TAG = "JunkScanner";

    public Context context;

    /**
     * Starts with the one cache group from initJunkItems; groups from the overall scan are
     * appended after it, and the whole list is what onFinishScan receives.
     */
    public List<JunkGroupItem> junkGroupItems;

    public JunkScanListener junkScanListener;

    public boolean isScanAppCache = true;
    public boolean isScanSystemCache = true;

    /**
     * Keyed by package name and built once in onTaskLoaded; the size callback writes each
     * package's cacheable size back into it before it goes to the app cache task.
     */
    public HashMap<String, CacheSubItem> systemCacheMap;
    /**
     * Aggregate child that collects only sub-items of at least 25000 bytes; it is added to the
     * cache group only if its total exceeds 25000.
     */
    public JunkChildItem systemCacheItem;
    public JunkSizeTask junkSizeTask;

    /**
     * Completion flags for the two branches; each branch sets its own before reading the other's,
     * so the final callback depends on both and not on which branch ends first.
     */
    public boolean isFinishCacheScan = false;
    public boolean isFinishOverallScan = false;

    public JunkScanner(Context ctx, JunkScanListener scanListener) {
        context = ctx;
        junkGroupItems = new ArrayList<>();
        junkScanListener = scanListener;
    }

    /**
     * The cache group is added before either branch starts, so it is always first in
     * junkGroupItems.
     */
    public void startScan() {
        junkScanListener.onStartScanning();
        initJunkItems();
        getObsoleteApks();
        getInstalledApplicationsCache();
    }

    private void initJunkItems() {
        JunkGroupItem cacheJunk = new JunkGroupItem();
        cacheJunk.type = JunkGroupType.CACHE_JUNK;
        junkGroupItems.add(cacheJunk);
    }

    private void getObsoleteApks() {
        new OverallScanTask(context, new OverallScanTask.OnScanFileListener() {
            @Override
            public void onScanning(String message) {
            }

            @Override
            public void onSuccess(List<JunkGroupItem> groupItems) {
                // Groups from the overall scan are marked done here, which finishLoading relies
                // on.
                for (JunkGroupItem groupItem : groupItems) {
                    groupItem.isLoading = false;
                }

                junkGroupItems.addAll(groupItems);
                junkScanListener.onSuccessOverallScan(groupItems);

                isFinishOverallScan = true;
                if (isFinishCacheScan) {
                    junkScanListener.onFinishScan(junkGroupItems);
                }
            }
        }).execute();
    }

    private void initSystemCacheItem() {
        systemCacheItem = new JunkChildItem();
        systemCacheItem.isSystemCache = true;
        systemCacheItem.isSelected = true;
        systemCacheItem.title = context.getString(R.string.junk_system_cache);
        systemCacheItem.icon = context.getResources().getDrawable(R.drawable.junk_system_cache);
    }

    private void getInstalledApplicationsCache() {
        TaskHandler.get().loadListInstalledApps(context, new AbOnTaskLoadRunningAppListener() {
            @Override
            public void onTaskLoading(AppInfo appInfo) {
                junkScanListener.onLoadingInstalledApp(appInfo);
            }

            @Override
            public void onTaskLoaded(List<AppInfo> list) {
                Log.i(TAG, "onTaskLoaded: size = " + list.size());
                // With an empty list the cache scan finishes at once with no items.
                if (list.size() > 0) {
                    systemCacheMap = new HashMap<>();
                    for (AppInfo appInfo : list) {
                        CacheSubItem subItem = new CacheSubItem();
                        subItem.appName = appInfo.getAppName();
                        subItem.packageName = appInfo.getPackageName();
                        systemCacheMap.put(subItem.packageName, subItem);
                    }

                    initSystemCacheItem();

                    // With the system cache scan off, the size task is skipped and the app cache
                    // task starts at once, with every sub-item's size left unset.
                    if (isScanSystemCache) {
                        junkSizeTask = new JunkSizeTask(context, mSizeCallback, systemCacheMap);
                        junkSizeTask.execute();
                    } else {
                        /*
                         * Get application caches
                         */

                        getSystemCache();
                    }
                } else {
                    // onFinishGettingCacheJunk reads systemCacheItem.size, so the item must exist
                    // even when no apps were found.
                    initSystemCacheItem();
                    onFinishGettingCacheJunk(null);
                }
            }
        });
    }

    /**
     * Called per package with that package's sizes and the total package count; each call may add
     * the package to the system-cache aggregate.
     */
    public JunkSizeCallback mSizeCallback = new JunkSizeCallback() {
        @Override
        public void onGetSystemSize(CacheSubItem cacheSubItem, int allPackagesSize) {
            junkScanListener.onGettingSystemCache(cacheSubItem);

            // only add the items which have cache size >= 25Kb
            if (cacheSubItem.cacheableSize >= 25000L) {
                systemCacheItem.subItems.add(cacheSubItem);
                systemCacheItem.size += cacheSubItem.cacheableSize;

                junkScanListener.onSortingSystemCache(cacheSubItem);
            }

            // Every package's size is written into its map entry, even below the threshold; the
            // lookup assumes the callback's package came from systemCacheMap.
            CacheSubItem subItem = systemCacheMap.get(cacheSubItem.packageName);
            subItem.sizeStr = FormatterUtils.formatFileSize(context,cacheSubItem.cacheableSize);
            subItem.cacheableSize = cacheSubItem.cacheableSize;

            // all application cache sizes have been received
            if (systemCacheMap.size() == allPackagesSize) {
                junkScanListener.onBeginSortingApp(allPackagesSize);

                if (isScanAppCache) {
                    getSystemCache();
                } else {
                    onFinishGettingCacheJunk(null);
                }
            }
        }

        // On failure the cache group is reset to an empty, selected, non-loading group and the
        // cache branch counts as finished.
        @Override
        public void onGetSystemSizeError() {
            // Reset item which related with system cache
            for (JunkGroupItem groupItem : junkGroupItems) {
                if (groupItem.type == JunkGroupType.CACHE_JUNK) {
                    groupItem.title = context.getString(R.string.junk_loading_section_cache_junk);
                    groupItem.size = 0;
                    groupItem.isSelected = true;
                    groupItem.isLoading = false;
                }
            }

            junkScanListener.onErrorGettingSystemCache();

            isFinishCacheScan = true;
            if (isFinishOverallScan) {
                junkScanListener.onFinishScan(junkGroupItems);
            }
        }
    };

    /**
     * The task receives the map with sizes filled in, and its result goes straight to
     * onFinishGettingCacheJunk.
     */
    private void getSystemCache() {
        new JunkFileAsyncTask(context, systemCacheMap, junkScanListener) {
            @Override
            public void onPostExecute(List<JunkChildItem> junkChildItems) {
                onFinishGettingCacheJunk(junkChildItems);
            }
        }.execute();
    }

    /**
     * Merges the system-cache aggregate and the app cache items into the cache group;
     * appCacheItems may be null when the app cache scan was skipped.
     */
    private void onFinishGettingCacheJunk(List<JunkChildItem> appCacheItems) {
        ArrayList<JunkChildItem> tmpList = new ArrayList<>();

        // Strictly greater: an aggregate of exactly 25000 bytes is left out.
        if (systemCacheItem.size > 25000L) {
            tmpList.add(systemCacheItem);
        }

        if (appCacheItems != null && !appCacheItems.isEmpty()) {
            tmpList.addAll(appCacheItems);
        }

        // Example: an aggregate of 40000 plus app items of 10000 and 5000 gives a group size of
        // 55000.
        long totalCacheJunkSize = 0;
        for (int i = 0; i < tmpList.size(); i++) {
            totalCacheJunkSize += tmpList.get(i).size;
        }

        for (JunkGroupItem groupItem : junkGroupItems) {
            if (groupItem.type == JunkGroupType.CACHE_JUNK) {
                groupItem.title = context.getString(R.string.junk_loading_section_cache_junk);
                groupItem.size = totalCacheJunkSize;
                groupItem.isSelected = true;
                groupItem.isLoading = false;
                // Appends rather than replaces, so the group's children are only correct if this
                // runs once per scan.
                groupItem.childItems.addAll(tmpList);
            }
        }

        junkScanListener.onFinishSortingJunkFile();

        isFinishCacheScan = true;
        if (isFinishOverallScan) {
            junkScanListener.onFinishScan(junkGroupItems);
        }
    }

    /**
     * True when no group is still loading; an empty list also counts as finished.
     */
    public boolean finishLoading() {
        for (int i = 0; i < junkGroupItems.size(); i++) {
            if (junkGroupItems.get(i).isLoading) {
                return false;
            }
        }
        return true;
    }

    public List<JunkGroupItem> getJunkGroupItems() {
        return junkGroupItems;
    }

    public boolean isScanAppCache() {
        return isScanAppCache;
    }

    /**
     * Check to scan apps cache
     *
     * @param scanAppCache true: scan all app's cache; false: not scan all app's cache
     */
    public JunkScanner setScanAppCache(boolean scanAppCache) {
        this.isScanAppCache = scanAppCache;
        // Returning this lets setScanAppCache and setScanSystemCache be chained before startScan.
        return this;
    }

    public boolean isScanSystemCache() {
        return isScanSystemCache;
    }

    /**
     * Check to scan system cache
     *
     * @param scanSystemCache true: scan system cache; false: not scan system cache
     */
    public JunkScanner setScanSystemCache(boolean scanSystemCache) {
        this.isScanSystemCache = scanSystemCache;
        return this;
    }

    public boolean isFinishCacheScan() {
        return isFinishCacheScan;
    }

    public boolean isFinishOverallScan() {
        return isFinishOverallScan;
    }
}
