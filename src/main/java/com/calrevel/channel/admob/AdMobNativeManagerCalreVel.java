/*
 * Manager ad for the AdMob channel that holds AdMobNativeCalreVel items; the constructor passes
 * the unit id, enabled flag and listener to GenericNativeManagerAd and copies the ad count from
 * the options.
 */
package com.calrevel.channel.admob;

import android.content.Context;

import com.calrevel.nativeadmanager.GenericNativeManagerAd;
import com.calrevel.nativeadmanager.MatrixNativeAdManagerListener;

public class AdMobNativeManagerCalreVel extends GenericNativeManagerAd<AdMobNativeCalreVel> {

    public AdMobNativeManagerCalreVel(Context context, AdMobNativeManagerOptions options, MatrixNativeAdManagerListener listener) {
        super(context, options.getAdUnitId(), options.isEnabled(), listener);
        // adNum is an inherited field; it is set after super, so the options' count replaces
        // whatever the base constructor left there.
        this.adNum = options.getAdNum();

        if (options.getDeviceList() != null && !options.getDeviceList().isEmpty()) {

            for (String deviceId : options.getDeviceList()) {
            }

        }
    }

    @Override
    public void load() {
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Listener of the channel's ad; it keeps a back-reference to the enclosing native manager ad.
     */
    public static class Listener {

        public final AdMobNativeManagerCalreVel calreVel;

        public Listener(AdMobNativeManagerCalreVel calreVel) {
            this.calreVel = calreVel;
        }

    }
}
