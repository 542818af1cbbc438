/*
 * Native ad mapper for AdMob whose (Context, MatrixNativeAdView) constructor matches the signature
 * MatrixNativeAd.mapView looks up by reflection before calling map.
 */
package com.calrevel.channel.admob;

import android.content.Context;

import com.calrevel.nativead.MatrixNativeAdMapper;
import com.calrevel.nativead.MatrixNativeAdView;

public class AdMobNativeAdMapper extends MatrixNativeAdMapper {

    public AdMobNativeAdMapper(Context context, MatrixNativeAdView adView) {
        super(context, adView);
    }

    @Override
    public void map() {
    }

}
