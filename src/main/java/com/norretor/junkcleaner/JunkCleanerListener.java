package com.norretor.junkcleaner;

import android.app.Activity;

/**
 * Set on JunkCleanManager by the app; hears when the cleaning screens are done.
 */
public interface JunkCleanerListener {
    void onCleanCompleted(Activity activity, boolean isCleanedJunk);
}
