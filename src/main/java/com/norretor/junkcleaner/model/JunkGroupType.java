package com.norretor.junkcleaner.model;

/**
 * JunkGroupType is an enum type that holds types of junks.
 */
public enum JunkGroupType {
    /**
     * Declaration order fixes ordinal(). Reordering changes any stored or compared ordinals.
     */
    CACHE_JUNK,
    OBSOLETE_APK,
    LOG_FILE,
    TMP_FILE
}
