package com.calrevel.nativead;

import android.content.Context;

/**
 * Fills an ad view from a channel's loaded native ad.
 */
public abstract class MatrixNativeAdMapper {
    public Context context;
    public MatrixNativeAdView adView;
    public Object nativeAd;

    public MatrixNativeAdMapper(Context context, MatrixNativeAdView adView) {
        this.context = context;
        this.adView = adView;
    }

    public void setNativeAd(Object nativeAd) {
        this.nativeAd = nativeAd;
    }

    public abstract void map();
}
