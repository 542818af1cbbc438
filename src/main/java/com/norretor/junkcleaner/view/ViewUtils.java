/*
 * Static helpers that show a view or set it to GONE, so it takes no layout space.
 */
package com.norretor.junkcleaner.view;

import android.view.View;

public class ViewUtils {
    public static void setVisible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void setGone(View view) {
        view.setVisibility(View.GONE);
    }
}
