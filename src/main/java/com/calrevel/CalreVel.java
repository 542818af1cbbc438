package com.calrevel;

import android.content.Context;

import com.calrevel.options.CalreVelOptions;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Entry point of the ad layer: records the channels the app set up, by name; only these serve
 * ads.
 */
public class CalreVel {
    public static final Map<String, Channel> channels = new LinkedHashMap<>();

    public static void initialize(Context context, CalreVelOptions options) {
        channels.clear();
        for (Channel channel : options.channels.keySet()) {
            channels.put(channel.getName(), channel);
        }
    }

    /**
     * The set-up channel of that name, or null.
     */
    public static Channel getChannel(String name) {
        return channels.get(name);
    }
}
