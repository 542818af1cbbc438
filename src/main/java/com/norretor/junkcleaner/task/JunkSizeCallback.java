/*
 * Callback for one system size lookup: a success with the item and a package count, or an error.
 */
package com.norretor.junkcleaner.task;

import com.norretor.junkcleaner.model.CacheSubItem;

public interface JunkSizeCallback {
    void onGetSystemSize(CacheSubItem cacheSubItem, int allPackagesSize);

    void onGetSystemSizeError();
}
