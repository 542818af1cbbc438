/*
 * The app's set-up channels, each mapped to its app id; insertion order is kept. Adding AdMob
 * twice replaces its app id. CalreVel.initialize reads only the keys.
 */
package com.calrevel.options;

import com.calrevel.Channel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The channels the app sets up, each with its app id.
 */
public class CalreVelOptions {
    public final Map<Channel, String> channels = new LinkedHashMap<>();

    public static class Builder {
        public final CalreVelOptions options = new CalreVelOptions();

        public Builder withAdMob(String appId) {
            options.channels.put(Channel.ADMOB, appId);
            return this;
        }

        public CalreVelOptions build() {
            // Returns the same object on every call, so later withAdMob calls still change it.
            return options;
        }
    }
}
