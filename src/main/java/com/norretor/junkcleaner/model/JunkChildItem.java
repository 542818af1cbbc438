package com.norretor.junkcleaner.model;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * JunkChildItem is one row of a junk group: a file, an application's cache or the system cache.
 */
public class JunkChildItem {
    public String title = null;
    public Drawable icon = null;
    public long size = 0;
    public String packageName = null;
    public String abosolutePath = null;
    public boolean isSelected = false;
    public boolean isSystemCache = false;
    public boolean isOpened = false;

    public List<String> cachePaths = new ArrayList<String>();
    public List<CacheSubItem> subItems = new ArrayList<CacheSubItem>();
    public List<CacheSubItem> subItemsDummy = new ArrayList<CacheSubItem>();
}
