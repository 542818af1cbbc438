/*
 * Holds the settings SettingGuideToast reads: texts, colours, header background, app icon, app
 * name and scroll mode. Instances come only from the nested Builder, whose private-constructor
 * copy fixes the values at build time. Boxed Integer fields let null mean "not set", and empty
 * strings make the toast fall back to derived text. The fields are public and non-final, so a
 * built instance can still be changed directly.
 */
package com.norretor.runtimepermission.guide;

import android.graphics.drawable.Drawable;

public final class SettingGuideToastOptions {
    public String dialogTitle;
    /**
     * A colour int passed to setTextColor. Null leaves the layout's colour.
     */
    public Integer dialogTitleColor;

    public String dialogDescription;
    public Integer dialogDescriptionColor;

    /**
     * A drawable resource id applied as the background of layout_content.
     */
    public Integer headerBackground;
    /**
     * Takes precedence over appIconDrawable when both are set.
     */
    public Integer appIconResId;
    public Drawable appIconDrawable;
    /**
     * Empty or null makes the toast use the app's package label.
     */
    public String appName;

    /**
     * Chooses both the animation path and the default description text.
     */
    public boolean scrollMode;

    public Drawable getAppIconDrawable() {
        return appIconDrawable;
    }

    public Integer getAppIconResId() {
        return appIconResId;
    }

    public String getAppName() {
        return appName;
    }

    public String getDialogDescription() {
        return dialogDescription;
    }

    public Integer getDialogDescriptionColor() {
        return dialogDescriptionColor;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public Integer getDialogTitleColor() {
        return dialogTitleColor;
    }

    public Integer getHeaderBackground() {
        return headerBackground;
    }

    public boolean isScrollMode() {
        return scrollMode;
    }

    /**
     * Copies every builder field, so later builder changes do not affect an options object already
     * built.
     */
    private SettingGuideToastOptions(final Builder builder) {
        dialogTitle = builder.dialogTitle;
        dialogTitleColor = builder.dialogTitleColor;
        dialogDescription = builder.dialogDescription;
        dialogDescriptionColor = builder.dialogDescriptionColor;
        appIconResId = builder.appIconResId;
        headerBackground = builder.headerBackground;
        appIconDrawable = builder.appIconDrawable;
        appName = builder.appName;
        scrollMode = builder.scrollMode;
    }

    public static class Builder {
        /**
         * The empty default makes the toast use the app name as its title.
         */
        public String dialogTitle = "";
        public Integer dialogTitleColor = null;

        /**
         * The empty default makes the toast pick a built-in message that depends on scrollMode.
         */
        public String dialogDescription = "";
        public Integer dialogDescriptionColor = null;

        public Integer appIconResId = null;
        public Integer headerBackground = null;

        public Drawable appIconDrawable = null;

        public String appName = "";

        /**
         * Scroll mode is on unless it is turned off explicitly.
         */
        public boolean scrollMode = true;

        /**
         * Each call creates a new options object, so one builder can produce several.
         */
        public SettingGuideToastOptions build() {
            return new SettingGuideToastOptions(this);
        }

        /**
         * Each setter returns this so calls can be chained before build.
         */
        public Builder setAppIconDrawable(Drawable appIconDrawable) {
            this.appIconDrawable = appIconDrawable;
            return this;
        }

        /**
         * Passing null brings back the fallback to appIconDrawable or the app's own icon.
         */
        public Builder setAppIconResId(Integer appIconResId) {
            this.appIconResId = appIconResId;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setDialogDescription(String dialogDescription) {
            this.dialogDescription = dialogDescription;
            return this;
        }

        public Builder setDialogDescriptionColor(Integer dialogDescriptionColor) {
            this.dialogDescriptionColor = dialogDescriptionColor;
            return this;
        }

        public Builder setDialogTitle(String dialogTitle) {
            this.dialogTitle = dialogTitle;
            return this;
        }

        public Builder setDialogTitleColor(Integer dialogTitleColor) {
            this.dialogTitleColor = dialogTitleColor;
            return this;
        }

        public Builder setHeaderBackground(Integer headerBackground) {
            this.headerBackground = headerBackground;
            return this;
        }

        public Builder setScrollMode(boolean scrollMode) {
            this.scrollMode = scrollMode;
            return this;
        }
    }
}
