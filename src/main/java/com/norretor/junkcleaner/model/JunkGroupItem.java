package com.norretor.junkcleaner.model;

import java.util.ArrayList;
import java.util.List;

/**
 * JunkGroupItem is one group of the scan result; it stays loading until the scan fills it.
 */
public class JunkGroupItem {
    public JunkGroupType type;
    public String title = null;
    public long size = 0;
    public boolean isSelected = false;
    public boolean isLoading = true;

    public List<JunkChildItem> childItems = new ArrayList<JunkChildItem>();
}
