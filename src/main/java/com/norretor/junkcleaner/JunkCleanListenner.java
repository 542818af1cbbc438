package com.norretor.junkcleaner;

public interface JunkCleanListenner {
    /**
     * @return false to refuse the clean
     */
    boolean onStartClean();

    void onCompleteClean();
}
