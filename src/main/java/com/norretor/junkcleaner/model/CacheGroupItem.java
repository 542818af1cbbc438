/*
 * Serializable record of one app's cache: its location, name and package, cacheable size and
 * display string, selection and system flags, and two lists of sub-items.
 */
package com.norretor.junkcleaner.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * CacheGroupItem is a model that holds cache information about one application.
 */
public class CacheGroupItem implements Serializable {
    public static final long serialVersionUID = 1L;

    public String absolutePath = null;
    public String appName = null;
    public long cacheableSize = 0;
    /**
     * Transient, so serialization skips it and it comes back null after deserializing.
     */
    public transient Drawable icon = null;
    public String packageName = null;
    public boolean selected = false;
    public String sizeStr = null;
    public boolean systemCache = false;

    public List<CacheSubItem> subDummyArray = new ArrayList<CacheSubItem>();

    public List<CacheSubItem> subItemsArray = new ArrayList<CacheSubItem>();

}
