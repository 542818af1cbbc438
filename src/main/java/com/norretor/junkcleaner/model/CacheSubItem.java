package com.norretor.junkcleaner.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * CacheSubItem is one cache entry of an application: the app itself while its cache size is read,
 * or one of its cache files.
 */
public class CacheSubItem implements Serializable {
    public static final long serialVersionUID = 1L;

    public String appName = null;
    public String packageName = null;
    public long cacheableSize = 0;
    public transient Drawable icon = null;
    public String sizeStr = null;
    public String groupName = null;
    public String absolutePath = null;
    public String mimeType = null;
    public boolean selected = true;

    public List<String> cachePaths = new ArrayList<String>();
}
