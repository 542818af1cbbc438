package net.appstacks.support.ui;

import android.app.Activity;

/**
 * Stand-in for the appstacks splash UI library's splash settings (not served by a registry): icon
 * and slogan (resource ids), their text settings, the style (0 light, otherwise dark) and the
 * activity opened after the splash.
 */
public class ObSplashConfig {

    int appIcon;
    int splashStyle;
    int appSlogan;
    TextConfig appSloganConfig = new TextConfig();
    TextConfig buttonAcceptConfig = new TextConfig();
    Class<? extends Activity> nextActivity;

    public ObSplashConfig setAppIcon(int appIcon) {
        this.appIcon = appIcon;
        return this;
    }

    public ObSplashConfig setSplashStyle(int splashStyle) {
        this.splashStyle = splashStyle;
        return this;
    }

    public ObSplashConfig setAppSlogan(int appSlogan) {
        this.appSlogan = appSlogan;
        return this;
    }

    public ObSplashConfig setAppSloganConfig(TextConfig appSloganConfig) {
        this.appSloganConfig = appSloganConfig;
        return this;
    }

    public ObSplashConfig setButtonAcceptConfig(TextConfig buttonAcceptConfig) {
        this.buttonAcceptConfig = buttonAcceptConfig;
        return this;
    }

    public ObSplashConfig setNextActivity(Class<? extends Activity> nextActivity) {
        this.nextActivity = nextActivity;
        return this;
    }
}
