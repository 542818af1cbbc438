/*
 * Runs one placement's fallback chain. load turns the priority string into a queue of channels
 * that have enabled options here, then starts the first channel for which createAd returns an ad.
 * Each later channel failure starts the next queued channel. The listener hears of a failure only
 * when the queue runs out or load refused to start. CalreVel.initialize must run before load;
 * otherwise every name lookup returns null and load fails with code 20181215.
 */
package com.calrevel;

import android.content.Context;
import android.util.Log;

import com.calrevel.nativead.GenericNativeAd;
import com.calrevel.nativead.MatrixNativeAdListener;
import com.calrevel.options.GenericOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An ad placement served by the channels set up in CalreVel. load tries the channels in the
 * order of the priority string (names separated by commas) that have enabled options here; a
 * channel that fails hands on to the next one.
 */
public abstract class MatrixAd<A extends GenericNativeAd, L extends MatrixNativeAdListener> {
    public Context context;
    public A ad;
    public L listener;
    public Channel channel;
    /**
     * A channel with no entry here is skipped, even when the priority string names it.
     */
    public Map<Channel, GenericOptions> options = new LinkedHashMap<>();
    public boolean isAdLoaded;
    public boolean enabled = true;
    /**
     * Comma-separated channel names, tried from left to right; null leaves the queue empty.
     */
    public String priority;
    public String placementName;
    /**
     * Channels still to try in the current load; loadNextChannel takes them from the front.
     */
    public List<Channel> pendingChannels = new ArrayList<>();

    public MatrixAd(Context context) {
        this.context = context;
    }

    public MatrixAd(Builder<?, ?, L> builder) {
        this.context = builder.context;
        this.enabled = builder.enabled;
        // putAll copies the entries into this ad's own map, so later builder calls do not change
        // it; the option objects themselves are shared.
        this.options.putAll(builder.options);
        this.priority = builder.priority;
        this.placementName = builder.placementName;
        this.listener = builder.listener;
    }

    public Context getContext() {
        return context;
    }

    public abstract A createAd();

    public abstract String getEventPrefix(boolean shouldChannelNameNeeded);

    public abstract String getType();

    public void load() {
        // 20181214: the placement is off
        if (!enabled) {
            onAdFailedToLoad(null, null, "placement is off", 20181214);
            return;
        }

        pendingChannels.clear();
        if (priority != null) {
            // For "gad, xyz, gad" with AdMob set up and enabled here: "gad" is trimmed and queued,
            // "xyz" finds no channel and is dropped, and the second "gad" is skipped as a
            // duplicate.
            for (String name : priority.split(",")) {
                Channel c = CalreVel.getChannel(name.trim());
                GenericOptions o = c == null ? null : options.get(c);
                if (o != null && o.isEnabled() && !pendingChannels.contains(c)) {
                    pendingChannels.add(c);
                }
            }
        }

        // 20181215: no channel can serve
        if (!loadNextChannel()) {
            onAdFailedToLoad(null, null, "no channel can serve", 20181215);
        }
    }

    private boolean loadNextChannel() {
        while (!pendingChannels.isEmpty()) {
            // channel is assigned before createAd, so an implementation can read which channel it
            // builds for. A null ad moves on to the next channel without reporting a failure.
            channel = pendingChannels.remove(0);
            ad = createAd();
            if (ad != null) {
                log("request");
                ad.load();
                return true;
            }
        }
        return false;
    }

    /**
     * A channel's failure hands on to the next channel; when none is left, or the placement
     * cannot load at all, the listener hears of it.
     */
    public void onAdFailedToLoad(A ad, Channel channel, String message, int code) {
        log("failed");
        // The two codes that load itself sends skip the retry. Any other code counts as a channel
        // failure and tries the next queued channel, so the listener hears only the last failure.
        if (code != 20181214 && code != 20181215 && loadNextChannel()) {
            return;
        }
        if (listener != null) {
            listener.onAdFailedToLoad(ad, channel, message, code);
        }
    }

    public void reload() {
        reset();
        load();
    }

    public void reset() {
        // The old ad is destroyed before it is dropped, so its own listener is cleared too.
        if (ad != null) {
            ad.destroy();
        }
        ad = null;
        isAdLoaded = false;
        pendingChannels.clear();
    }

    public void destroy() {
        reset();
        // Failures that arrive later are still logged but reach no listener.
        listener = null;
    }

    public void log(String event) {
        // channel is still null before the first channel is tried, and then getEventPrefix
        // receives false. A null placementName is printed as "null".
        Log.d("CalreVel", getEventPrefix(channel != null) + placementName + "_" + event);
    }

    public L getListener() {
        return listener;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<T, B extends Builder<T, B, L>, L> {
        public Context context;
        public boolean enabled = true;
        public Map<Channel, GenericOptions> options = new LinkedHashMap<>();
        public String priority;
        public String placementName;
        public L listener;

        public Builder(Context context) {
            this.context = context;
        }

        public abstract T build();

        public B setEnabled(boolean enabled) {
            this.enabled = enabled;
            return (B) this;
        }

        public B setAdMobOptions(GenericOptions options) {
            // Replaces any AdMob options set earlier.
            this.options.put(Channel.ADMOB, options);
            return (B) this;
        }

        public B setAdPriority(String priority) {
            this.priority = priority;
            return (B) this;
        }

        public B setAdPlacementName(String placementName) {
            this.placementName = placementName;
            return (B) this;
        }

        public B setListener(L listener) {
            this.listener = listener;
            return (B) this;
        }
    }
}
