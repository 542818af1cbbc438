/*
 * Banner ad for the AdMob channel, built from AdMobBannerOptions on top of GenericBannerAd.
 */
package com.calrevel.channel.admob;

import android.content.Context;

import com.calrevel.banner.GenericBannerAd;
import com.calrevel.banner.MatrixBannerAdListener;

public class AdMobBannerCalreVel extends GenericBannerAd {

    public AdMobBannerCalreVel(Context context, AdMobBannerOptions options, MatrixBannerAdListener listener) {
        // The unit id and enabled flag come from the options, and the listener goes to the base
        // class as given.
        super(context, options.getAdUnitId(), options.isEnabled(), listener);

        if (options.getDeviceList() != null && !options.getDeviceList().isEmpty()) {

            for (String deviceId : options.getDeviceList()) {
            }

        }
    }

    @Override
    public void load() {
    }
}
