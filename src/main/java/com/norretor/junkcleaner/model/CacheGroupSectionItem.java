package com.norretor.junkcleaner.model;

import java.util.ArrayList;
import java.util.List;

/**
 * CacheGroupSectionItem is one section of the loading screen with the size found so far.
 */
public class CacheGroupSectionItem {
    public JunkGroupType type;
    public String name = null;
    public long cacheSize = 0;
    public boolean isLoading = true;

    public List<CacheGroupItem> groupItems = new ArrayList<CacheGroupItem>();
}
