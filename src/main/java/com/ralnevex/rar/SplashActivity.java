/*
 * Configures the startup splash screen that a support-library base class provides. It sets the app
 * icon, the slogan, the accept button style, the activity opened next, and a native ad. The policy
 * methods simply defer to the base class, and the consent text is filled in by the consent SDK.
 * configAd reads the ad type from RxPreference and plugs in the native ad builder from
 * configNativeAd. That builder also reads its enable flags, unit id and priority from
 * RxPreference.
 */
package com.ralnevex.rar;

import android.os.Bundle;
import android.widget.TextView;

import appstacks.exitad.R;

import com.calrevel.channel.admob.AdMobNativeOptions;
import com.calrevel.nativead.MatrixNativeAd;
import com.calrevel.nativead.template.TemplateStyle;
import com.ralnevex.ads.AdUtil;
import com.ralnevex.ads.NativeAdMediaViewImpl;
import com.ralnevex.config.RxPreference;

import net.appstacks.common.internal.consent.ConsentSdk;
import net.appstacks.support.ui.ObSplashActivity;
import net.appstacks.support.ui.ObSplashConfig;
import net.appstacks.support.ui.SplashAdConfig;
import net.appstacks.support.ui.TextConfig;

public class SplashActivity extends ObSplashActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setAcceptPolicy() {
        super.setAcceptPolicy();
    }

    @Override
    public boolean isAcceptPolicy() {
        return super.isAcceptPolicy();
    }

    /**
     * Any exception from the consent SDK is printed and swallowed, so the splash still shows with
     * the text view as it was inflated.
     */
    @Override
    public void inflateConsentText(TextView tvContent) {
        try {
            ConsentSdk.instance().inflateAgreementString(this, tvContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ObSplashConfig configSplash() {
        TextConfig slogan = new TextConfig();
        slogan.setTextSize(R.dimen.sp20);

        TextConfig buttonConfig = new TextConfig();
        buttonConfig.setAllCaps(true);
        return new ObSplashConfig()
                .setAppIcon(com.unzippro.rarzipnew.superunrar.R.mipmap.ic_launcher)
                .setSplashStyle(0)
                .setAppSlogan(com.calrevel.R.string.app_name)
                .setAppSloganConfig(slogan)
                .setButtonAcceptConfig(buttonConfig)
                .setNextActivity(MainActivity.class);
    }

    @Override
    public SplashAdConfig configAd() {
        return new SplashAdConfig()
                .setAdType(RxPreference.get().getSplashTypeShow())
                .setImageLoader(new NativeAdMediaViewImpl(this))
                .setNativeAdOption(configNativeAd());
    }

    /**
     * Builds a new builder on each call. The placement as a whole and the AdMob channel are
     * switched on separately, both by the "nt_splash_live" flag. The unit id is looked up by
     * "nt_splash" together with a fixed string.
     */
    public final MatrixNativeAd.Builder configNativeAd() {
        RxPreference preference = RxPreference.get();
        MatrixNativeAd.Builder builder = new MatrixNativeAd.Builder(this);
        builder.setEnabled(preference.isLivePlacement("nt_splash_live"));

        AdMobNativeOptions admob = ((AdMobNativeOptions.Builder) new AdMobNativeOptions.Builder()
                .setEnabled(preference.isLiveAdMob("nt_splash_live"))
                .setAdUnitId(preference.getAdMobUnitId("nt_splash", "Y2EtYXBwLXB1Yi00ODIzMzAxNzk0MDUyOTAxLzM5NDYyMDYwNjA=")))
                .setDeviceList(AdUtil.getTestDevices())
                .build();

        builder.setAdMobOptions(admob);

        // Priority comes from preferences, and the placement name comes from the SPLASH value of
        // the AdPosition enum.
        builder.setAdPriority(preference.getPriority());
        builder.setTemplateStyle(TemplateStyle.INFEED_3_NEW);
        builder.setAdPlacementName(RxPreference.AdPosition.SPLASH.getValue());
        return builder;
    }
}
