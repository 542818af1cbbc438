/*
 * One channel's options for one placement. An options object that is absent or disabled makes
 * MatrixAd skip that channel. Subclass builders pass their own instance into Builder and add their
 * own setters.
 */
package com.calrevel.options;

import java.util.List;

/**
 * A channel's options for one placement: ad unit id, on/off, test devices, and whether the
 * template shows a media view.
 */
public class GenericOptions {
    public String adUnitId;
    /**
     * Defaults to on, so only an explicit false disables the channel.
     */
    public boolean enabled = true;
    public List<String> deviceList;
    public boolean hasMediaView;

    public String getAdUnitId() {
        return adUnitId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public List<String> getDeviceList() {
        return deviceList;
    }

    public boolean isHasMediaView() {
        return hasMediaView;
    }

    public void setHasMediaView(boolean hasMediaView) {
        this.hasMediaView = hasMediaView;
    }

    public static class Builder {
        public final GenericOptions options;

        public Builder(GenericOptions options) {
            this.options = options;
        }

        /**
         * The base setters return the base Builder type, so a subclass's own setters must come
         * earlier in a chain, or the result needs a cast.
         */
        public Builder setEnabled(boolean enabled) {
            options.enabled = enabled;
            return this;
        }

        public Builder setAdUnitId(String adUnitId) {
            options.adUnitId = adUnitId;
            return this;
        }
    }
}
