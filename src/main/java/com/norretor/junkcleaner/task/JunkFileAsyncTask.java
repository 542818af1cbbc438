/*
 * Scans the external storage root in the background, in two CacheManager steps. loadPathFiles,
 * given an empty string array, yields paths, and getJunkChildItems turns those paths into junk
 * items using the context and the sub-item map. The listener is passed to both steps. The list
 * becomes the task result, read through get(), since onPostExecute is not overridden here.
 */
package com.norretor.junkcleaner.task;

import android.content.Context;
import android.os.Environment;

import com.norretor.junkcleaner.JunkScanListener;
import com.norretor.junkcleaner.model.CacheSubItem;
import com.norretor.junkcleaner.model.JunkChildItem;

import java.util.List;
import java.util.Map;

/**
 * Scan the external directory, build the list of junk
 */
public class JunkFileAsyncTask extends ParallelsAsyncTask<Void, Void, List<JunkChildItem>> {

    public Context mContext;
    public Map<String, CacheSubItem> mSubItems;
    public JunkScanListener junkScanListener;

    public JunkFileAsyncTask(Context context, Map<String, CacheSubItem> items, JunkScanListener listener) {
        this.mContext = context;
        // The map is stored by reference and passed on to getJunkChildItems.
        this.mSubItems = items;
        this.junkScanListener = listener;
    }

    @Override
    public List<JunkChildItem> doInBackground(Void... params) {
        String[] paths = CacheManager.loadPathFiles(Environment.getExternalStorageDirectory().toString(), new String[]{}, junkScanListener);
        return CacheManager.getJunkChildItems(mContext, paths, mSubItems, junkScanListener);
    }
}
