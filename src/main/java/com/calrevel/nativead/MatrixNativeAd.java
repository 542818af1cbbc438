/*
 * Wraps a channel's GenericNativeAd together with its view. Builder collects the view, view
 * listener and template settings, and createAd builds the channel's ad class by reflection from
 * the options stored for that channel. This object registers as the ad's listener, so load, click,
 * impression and failure events pass through it. On a successful load it builds the channel's
 * mapper by reflection to fill the view, then notifies the outer listener.
 */
package com.calrevel.nativead;

import android.content.Context;
import android.view.View;

import com.calrevel.CalreVelLogger;
import com.calrevel.Channel;
import com.calrevel.MatrixAd;
import com.calrevel.nativead.template.GenericTemplateStyle;
import com.calrevel.nativead.template.TemplateStyle;
import com.calrevel.options.GenericOptions;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class MatrixNativeAd extends MatrixAd<GenericNativeAd, MatrixNativeAdListener> implements MatrixNativeAdListener {

    public final String tag = "MatrixNativeAd";
    /**
     * Set by onAdClicked, cleared at construction and by reset, and read through isAdClicked.
     */
    public boolean clicked;
    public MatrixNativeAdView view;
    public MatrixNativeAdViewListener viewListener;
    /**
     * A custom style from the builder wins; otherwise one is built from the builder's
     * TemplateStyle, and only when a view exists.
     */
    public GenericTemplateStyle templateStyle;

    private MatrixNativeAd(MatrixNativeAd.Builder builder) {
        super(builder);


        viewListener = builder.viewListener;
        view = builder.view;

        MatrixNativeAdViewOptions templateOptions = builder.templateOptions;
        TemplateStyle templateStyle = builder.templateStyle;
        this.templateStyle = builder.customStyle;
        clicked = false;

        if (view != null) {
            if (this.templateStyle == null) {
                this.templateStyle = GenericTemplateStyle.init(getContext(), templateStyle);
            }

            // The view gets the final style, options and listener here; with no view,
            // templateStyle stays the custom style or null, and createAd then leaves hasMediaView
            // alone.
            view.setTemplateStyle(this.templateStyle, templateOptions, viewListener);
        }

    }

    /**
     * Wraps an ad that already exists instead of building one through createAd; registering this
     * as the ad's listener is what routes its callbacks through onAdLoaded and the others.
     */
    public MatrixNativeAd(Context context, GenericNativeAd ad, Channel channel) {
        super(context);
        this.ad = ad;
        this.ad.setListener(this);
        this.channel = channel;
    }

    /**
     * Returns null without throwing when the options map has no entry, or a null entry, for this
     * channel. Any reflection failure (missing class, wrong constructor signature, bad cast) is
     * logged and also gives null. The classes are looked up before the options check, so a missing
     * class is logged even for a channel that has no options.
     */
    @Override
    public GenericNativeAd createAd() {
        GenericNativeAd ad = null;

        try {
            //create by reflection
            ClassLoader classLoader = getContext().getClassLoader();
            Class<?> adClazz = classLoader.loadClass(channel.getNativeClassName());
            Class<?> optionsClazz = classLoader.loadClass(channel.getNativeOptionsClassName());
            Constructor<?> adClazzLoader = adClazz.getDeclaredConstructor(Context.class, optionsClazz, MatrixNativeAdListener.class);

            if (!this.options.containsKey(channel)) {
                return null;
            }

            GenericOptions opt = this.options.get(channel);

            if (opt == null) {
                return null;
            }

            if (templateStyle!=null){
                // The template's media view choice is copied into the options before construction,
                // because AdMobNativeCalreVel reads isHasMediaView in its constructor.
                opt.setHasMediaView(templateStyle.getMediaViewOptions().hasMediaView());
            }

            Object[] args = new Object[]{getContext(), opt, this};
            if (!adClazzLoader.isAccessible()) {
                adClazzLoader.setAccessible(true);
            }
            ad = (GenericNativeAd) adClazzLoader.newInstance(args);

        } catch (Exception e) {
            CalreVelLogger.getInstance(getContext()).log(e);
        }

        return ad;
    }

    @Override
    public void destroy() {
        super.destroy();
        viewListener = null;
        if (view != null) {
            view.destroy();
        }
    }

    @Override
    public String getEventPrefix(boolean shouldChannelNameNeeded) {
        // Example: for a channel whose getName returns "admob", true gives "admob_nt_" and false
        // gives "nt_".
        return shouldChannelNameNeeded ? channel.getName() + "_nt_" : "nt_";
    }

    @Override
    public String getType() {
        return "nt";
    }

    public boolean isAdClicked() {
        return clicked;
    }

    @Override
    public void load() {

        // The view is shown and starts its shimmer before super.load, so the placeholder is
        // visible while the request runs; mapView stops the shimmer.
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.startShimmer();
        }

        super.load();
    }

    /**
     * Stops the shimmer, builds the channel's mapper, fetches the raw ad through getNativeAd,
     * passes it with setNativeAd and calls map. Every failure is logged, not thrown.
     */
    public void mapView(GenericNativeAd ad, MatrixNativeAdView adView) {

        try {

            if (adView != null) {
                adView.stopShimmer();
            }

            //create by reflection
            ClassLoader classLoader = getContext().getClassLoader();
            Class<?> adMapperClazz = classLoader.loadClass(channel.getAdMapperClassName());

            Constructor<?> adMapperClazzLoader = adMapperClazz.getDeclaredConstructor(Context.class, MatrixNativeAdView.class);
            Object[] args = new Object[]{getContext(), adView};

            if (!adMapperClazzLoader.isAccessible()) {
                adMapperClazzLoader.setAccessible(true);
            }

            // getDeclaredMethod only sees methods declared on the ad's concrete class, so a
            // getNativeAd that is only inherited is not found.
            Method getNativeAdMethod = ad.getClass().getDeclaredMethod("getNativeAd");
            Object nativeAd = getNativeAdMethod.invoke(ad);

            MatrixNativeAdMapper mapper = (MatrixNativeAdMapper) adMapperClazzLoader.newInstance(args);

            // getMethod also finds public methods inherited from superclasses, so the mapper
            // subclass need not declare setNativeAd itself.
            Method setNativeAdMethod = adMapperClazz.getMethod("setNativeAd", Object.class);
            setNativeAdMethod.invoke(mapper, nativeAd);

            mapper.map();

        } catch (Exception e) {
            CalreVelLogger.getInstance(getContext()).log(e);
        }

    }

    @Override
    public void onAdClicked(GenericNativeAd ad) {
        log("click");
        clicked = true;

        if (listener != null) {
            listener.onAdClicked(ad);
        }
    }

    @Override
    public void onAdFailedToLoad(GenericNativeAd ad, Channel provider, String message, int code) {

        // these failure codes hide the ad view
        if (code == 20181214 || code == 20181215) {

            if (view != null) {
                view.setVisibility(View.GONE);
            }

        }

        super.onAdFailedToLoad(ad, provider, message, code);
    }

    @Override
    public void onAdImpression(GenericNativeAd ad) {
        log("impress");
        if (listener != null) {
            listener.onAdImpression(ad);
        }
    }

    @Override
    public void onAdLoaded(GenericNativeAd ad) {
        isAdLoaded = true;
        log("success");

        // Mapping runs before the outer listener hears onAdLoaded; if mapping fails, the error is
        // only logged and the listener is still notified.
        mapView(ad, view);

        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    @Override
    public void reload() {
        super.reload();
    }

    @Override
    public void reset() {
        super.reset();
        // Clears the click flag and the view so the same object can load again.
        clicked = false;

        if (view != null) {
            view.reset();
        }
    }

    /**
     * Setters return this for chaining; fields left unset stay null, and build hands them all to
     * the private constructor.
     */
    public static class Builder extends MatrixAd.Builder<MatrixNativeAd, MatrixNativeAd.Builder, MatrixNativeAdListener> {

        public MatrixNativeAdView view;
        public MatrixNativeAdViewListener viewListener;
        public MatrixNativeAdViewOptions templateOptions;
        public TemplateStyle templateStyle;
        public GenericTemplateStyle customStyle;

        public Builder(Context context) {
            super(context);
        }

        @Override
        public MatrixNativeAd build() {
            return new MatrixNativeAd(this);
        }

        public Builder setAdView(MatrixNativeAdView adView, MatrixNativeAdViewListener listener) {
            this.view = adView;
            this.viewListener = listener;
            return this;
        }

        public Builder setCustomStyle(GenericTemplateStyle customStyle) {
            this.customStyle = customStyle;
            return this;
        }

        public Builder setTemplateOptions(MatrixNativeAdViewOptions templateOptions) {
            this.templateOptions = templateOptions;
            return this;
        }

        public Builder setTemplateStyle(TemplateStyle templateStyle) {
            this.templateStyle = templateStyle;
            return this;
        }

    }
}
