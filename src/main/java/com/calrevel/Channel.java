package com.calrevel;

/**
 * An ad network: its name (as the priority string spells it) and the classes that build, configure
 * and map its native ads, loaded by name so that a network's classes stay optional.
 */
public class Channel {
    public static final Channel ADMOB = new Channel("gad",
            "com.calrevel.channel.admob.AdMobNativeCalreVel",
            "com.calrevel.channel.admob.AdMobNativeOptions",
            "com.calrevel.channel.admob.AdMobNativeAdMapper");

    public final String name;
    public final String nativeClassName;
    public final String nativeOptionsClassName;
    public final String adMapperClassName;

    public Channel(String name, String nativeClassName, String nativeOptionsClassName, String adMapperClassName) {
        this.name = name;
        this.nativeClassName = nativeClassName;
        this.nativeOptionsClassName = nativeOptionsClassName;
        this.adMapperClassName = adMapperClassName;
    }

    public String getName() {
        return name;
    }

    public String getNativeClassName() {
        return nativeClassName;
    }

    public String getNativeOptionsClassName() {
        return nativeOptionsClassName;
    }

    public String getAdMapperClassName() {
        return adMapperClassName;
    }
}
