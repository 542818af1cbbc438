package com.norretor.commons.anim;

/**
 * An ad shown around the cleaning animation. The app hands one in; there is none by default.
 */
public interface AnimAd {
    /**
     * Starts loading; task.doNextTask() is called once the shown ad is closed.
     */
    void loadAd(AppAnimationCallBack.AnimAdTask task);

    boolean isAdLoaded();

    void showAd();
}
