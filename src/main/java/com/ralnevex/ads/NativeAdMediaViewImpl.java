/*
 * Loads icon, ad-choice and banner image URLs for native ads into the ImageViews handed over by
 * the ad view listener, using Picasso's shared instance and logging the view's current size before
 * each load.
 */
package com.ralnevex.ads;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.calrevel.nativead.MatrixNativeAdViewListener;

import com.squareup.picasso.Picasso;

public class NativeAdMediaViewImpl implements MatrixNativeAdViewListener {

    /**
     * The context argument is neither stored nor used, because every load goes through
     * Picasso.get().
     */
    public NativeAdMediaViewImpl(Context context) {
    }

    @Override
    public void loadIcon(String url, ImageView imageView) {
        // Logs height before width; a view that has not been laid out yet reports 0 for both, so
        // "0x0" means it was not measured yet.
        Log.d("NativeAdMediaViewImpl", "loadIcon: " + imageView.getHeight() + "x" + imageView.getWidth());
        Picasso.get().load(url).into(imageView);
    }

    @Override
    public void loadAdChoice(String url, ImageView imageView) {
        Log.d("NativeAdMediaViewImpl", "loadAdChoice: " + imageView.getHeight() + "x" + imageView.getWidth());
        Picasso.get().load(url).into(imageView);
    }

    @Override
    public void loadBanner(String url, ImageView imageView) {
        Log.d("NativeAdMediaViewImpl", "loadBanner: " + imageView.getHeight() + "x" + imageView.getWidth());
        Picasso.get().load(url).into(imageView);
    }
}
