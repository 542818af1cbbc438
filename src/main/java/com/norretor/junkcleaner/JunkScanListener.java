/*
 * Declares the callbacks a scan reports to, in order of its stages: a start, per-app and system
 * cache progress, sorting, then the finished group lists.
 */
package com.norretor.junkcleaner;

import com.norretor.commons.task.AppInfo;
import com.norretor.junkcleaner.model.CacheSubItem;
import com.norretor.junkcleaner.model.JunkChildItem;
import com.norretor.junkcleaner.model.JunkGroupItem;

import java.util.List;

/**
 * Progress of a JunkScanner scan. Most callbacks may come from a background thread.
 */
public interface JunkScanListener {
    void onStartScanning();

    /**
     * Reports a failed system cache read.
     */
    void onErrorGettingSystemCache();

    void onBeginSortingApp(int numberInstalledApp);

    void onLoadingInstalledApp(AppInfo info);

    void onGetPathCache(String path);

    void onGettingAppCacheFile(CacheSubItem item, String path);

    void onGettingSystemCache(CacheSubItem item);

    /**
     * Gives the app's child row together with the size the scan counts as freeable.
     */
    void onSortingAppCache(JunkChildItem junkChildItem, long freeableSize);

    void onSortingSystemCache(CacheSubItem cacheSubItem);

    void onFinishSortingJunkFile();

    void onFinishScan(List<JunkGroupItem> junkGroups);

    /**
     * Receives the same type of group list as onFinishScan.
     */
    void onSuccessOverallScan(List<JunkGroupItem> junkGroups);
}
