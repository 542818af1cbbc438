package net.appstacks.support.ui;

import com.calrevel.nativead.MatrixNativeAd;
import com.calrevel.nativead.MatrixNativeAdViewListener;

/**
 * Stand-in for the appstacks splash UI library's ad settings (not served by a registry): the ad
 * type ("nt" shows the native ad, anything else none), the image loader for the ad's pictures and
 * the native ad to build.
 */
public class SplashAdConfig {

    String adType;
    MatrixNativeAdViewListener imageLoader;
    MatrixNativeAd.Builder nativeAdOption;

    public SplashAdConfig setAdType(String adType) {
        this.adType = adType;
        return this;
    }

    public SplashAdConfig setImageLoader(MatrixNativeAdViewListener imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public SplashAdConfig setNativeAdOption(MatrixNativeAd.Builder nativeAdOption) {
        this.nativeAdOption = nativeAdOption;
        return this;
    }
}
