/*
 * AdMob's native-ad options. The builder hands a new AdMobNativeOptions to the base builder, so
 * the cast in build always holds.
 */
package com.calrevel.channel.admob;

import com.calrevel.options.GenericOptions;

import java.util.List;

public class AdMobNativeOptions extends GenericOptions {

    public static class Builder extends GenericOptions.Builder {

        public Builder() {
            super(new AdMobNativeOptions());
        }

        public Builder setDeviceList(List<String> deviceList) {
            options.deviceList = deviceList;
            return this;
        }

        public AdMobNativeOptions build() {
            // Returns the same object on every call, so setters used after build still change it.
            return (AdMobNativeOptions) options;
        }
    }
}
