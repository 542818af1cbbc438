package com.calrevel.nativead;

import android.widget.ImageView;

/**
 * Loads the ad's images into the views of the ad view.
 */
public interface MatrixNativeAdViewListener {
    void loadIcon(String url, ImageView imageView);

    void loadAdChoice(String url, ImageView imageView);

    void loadBanner(String url, ImageView imageView);
}
