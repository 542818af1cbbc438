/*
 * Native ad for the AdMob channel whose (Context, AdMobNativeOptions, MatrixNativeAdListener)
 * constructor fits the signature MatrixNativeAd.createAd looks up by reflection; when the ad has
 * no media view, the constructor also prepares Facebook mediation extras.
 */
package com.calrevel.channel.admob;

import android.content.Context;
import android.os.Bundle;

import com.calrevel.nativead.GenericNativeAd;
import com.calrevel.nativead.MatrixNativeAdListener;

import java.lang.reflect.Method;

public class AdMobNativeCalreVel extends GenericNativeAd {

    public AdMobNativeCalreVel(Context context, AdMobNativeOptions options, MatrixNativeAdListener listener) {
        super(context, options.getAdUnitId(), options.isEnabled(), listener);

        // MatrixNativeAd.createAd sets hasMediaView from the template's media view options, but
        // only when a template style exists.
        if (!options.isHasMediaView()) {
            // without a media view, ask the Facebook mediation adapter for native banner ads if it is present
            try {
                ClassLoader cl = context.getClassLoader();
                // Loading the class by name through the context's class loader means the Facebook
                // adapter is only needed at runtime; if it is absent, ClassNotFoundException lands
                // in the catch and this step is skipped.
                Class<?> facebookExtrasClass = cl.loadClass("com.google.ads.mediation.facebook.FacebookExtras");
                Class<?> facebookAdapterClass = cl.loadClass("com.google.ads.mediation.facebook.FacebookAdapter");
                Method setNativeBannerMethod = facebookExtrasClass.getDeclaredMethod("setNativeBanner", boolean.class);
                Method buildMethod = facebookExtrasClass.getDeclaredMethod("build");
                Object facebookExtras = facebookExtrasClass.newInstance();
                setNativeBannerMethod.invoke(facebookExtras, true);
                Bundle facebookBundle = (Bundle) buildMethod.invoke(facebookExtras);
            } catch (Exception ignored) {
            }
        }

        if (options.getDeviceList() != null && !options.getDeviceList().isEmpty()) {

            for (String deviceId : options.getDeviceList()) {
            }

        }

    }

    @Override
    public void load() {
    }

    /**
     * MatrixNativeAd.mapView calls this by name through getDeclaredMethod and hands the result to
     * the mapper's setNativeAd, so renaming it breaks mapping.
     */
    public Object getNativeAd() {
        return null;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Listener of the channel's ad; it keeps a back-reference to the enclosing native ad.
     */
    public static class Listener {

        public final AdMobNativeCalreVel calreVel;

        public Listener(AdMobNativeCalreVel calreVel) {
            this.calreVel = calreVel;
        }

    }
}
