/*
 * Looks up the cache size and icon of each app in a map of sub-items and writes them into those
 * items in place. Each finished item is reported through onGetSystemSize with a running count
 * starting at 1. onGetSystemSizeError signals a failure, or a system cache cleaned less than 30
 * minutes ago. Below Android O the hidden getPackageSizeInfo is called by reflection, with one
 * observer per package. From O on, StorageStatsManager is queried for each package's uid in turn.
 */
package com.norretor.junkcleaner.task;

import android.annotation.TargetApi;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;

import com.norretor.junkcleaner.model.CacheSubItem;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * This async task try to retrieve the cache size of the installed system cache.
 * For Android O (API 26) and above, StorageStatsManager is used.
 * For Android lower than version Oreo (API < 26), just using reflection to call hidden functions in
 * PackageManager
 */
public class JunkSizeTask extends ParallelsAsyncTask<Void, Void, Void> {
    public Context mContext;
    public Map<String, CacheSubItem> mChildren;
    public PackageManager mPackageManager;
    public JunkSizeCallback mCallback;
    /**
     * True when the stored pref_clean_system_cache time is under 1,800,000 ms old; a value saved
     * 10 minutes earlier gives 600,000 < 1,800,000. A missing value reads as 0, so the difference
     * is the whole current time and the flag is false.
     */
    public boolean isCleanSystemCache;

    public JunkSizeTask(Context context, JunkSizeCallback callback, Map<String, CacheSubItem> subItems) {
        mContext = context;
        mCallback = callback;
        mChildren = subItems;
        mPackageManager = mContext.getPackageManager();
        // System cache was cleaned within the last 30 minutes
        isCleanSystemCache = (System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(mContext)
                .getLong("pref_clean_system_cache", 0) < 30 * 60 * 1000);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void getCacheSizeInAndroidO() {
        if (isCleanSystemCache) {
            mCallback.onGetSystemSizeError();
        } else {
            // Incremented before each callback, so the first item reports 1 and, when no query
            // fails, the last reports the map size.
            int i = 0;
            StorageStatsManager storageStatsManager = (StorageStatsManager) mContext.getSystemService(Context.STORAGE_STATS_SERVICE);
            try {
                // A package uninstalled since the list was read is reported with no cache, so the
                // count still reaches the total. Any other failure stops the remaining items.
                for (String key : mChildren.keySet()) {
                    CacheSubItem item = mChildren.get(key);
                    try {
                        ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(item.packageName, 0);
                        StorageStats stats = storageStatsManager.queryStatsForUid(info.storageUuid, info.uid);
                        item.cacheableSize = stats.getCacheBytes();
                    } catch (PackageManager.NameNotFoundException ex) {
                        ex.printStackTrace();
                    }
                    // getIcon returns null for a missing package, and that null is stored as the
                    // icon.
                    item.icon = getIcon(item.packageName);
                    if (mCallback != null) {
                        mCallback.onGetSystemSize(item, ++i);
                    }
                }
            } catch (final Exception ex) {
                ex.printStackTrace();
                if (mCallback != null) {
                    mCallback.onGetSystemSizeError();
                }
            }
        }
    }

    private void getCacheSizeUsingReflection() throws NoSuchMethodException {
        if (isCleanSystemCache) {
            mCallback.onGetSystemSizeError();
        } else {
            final PackageManager packageManager = mContext.getPackageManager();
            Class<?>[] parameterTypes = new Class<?>[2];
            parameterTypes[0] = String.class;
            parameterTypes[1] = IPackageStatsObserver.class;
            // A missing method throws out of this method before any callback; doInBackground only
            // prints it, so the callback hears nothing.
            final Method getPackageSizeInfo = packageManager.getClass().getMethod("getPackageSizeInfo", parameterTypes);
            try {
                int i = 0;
                for (String key : mChildren.keySet()) {
                    final CacheSubItem item = mChildren.get(key);
                    // Copied into a final local because the observer runs later; the number
                    // follows request order, not the order in which results come back.
                    final int finalCount = ++i;
                    // Requests are sent back to back without waiting, so results can arrive after
                    // doInBackground has returned.
                    getPackageSizeInfo.invoke(packageManager, item.packageName, new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded){
                            item.cacheableSize = pStats.cacheSize;
                            item.icon = getIcon(item.packageName);
                            if (mCallback != null) {
                                mCallback.onGetSystemSize(item, finalCount);
                            }
                        }
                    });
                }
            } catch (final Exception ex) {
                ex.printStackTrace();
                if (mCallback != null) {
                    mCallback.onGetSystemSizeError();
                }
            }
        }
    }

    private Drawable getIcon(String packageName) {
        try {
            ApplicationInfo ai = mPackageManager.getApplicationInfo(packageName, 0);
            return mPackageManager.getApplicationIcon(ai);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Void doInBackground(Void... voids) {

        // Cancellation is checked only here; a cancel after this point does not stop either loop.
        if (isCancelled()) {
            // Ignore anything call from here
            return null;
        }

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                getCacheSizeUsingReflection();
            } else {
                getCacheSizeInAndroidO();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
