package com.norretor.commons.anim;

/**
 * What an AppAnimation tells its host screen.
 */
public interface AppAnimationCallBack {
    void onAnimationFinish();

    /**
     * What an AnimAd tells the screen that shows it.
     */
    interface AnimAdTask {
        void doNextTask();

        void onAdClick();
    }
}
