package com.norretor.commons;

import android.content.Context;

/**
 * Holds what the commons library needs from the app: its context and whether it logs.
 */
public class AppPlatformManager {
    private static AppPlatformManager instance;

    private final Context context;
    private boolean enableLogging;

    private AppPlatformManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        instance = new AppPlatformManager(context);
    }

    public static AppPlatformManager getInstance() {
        return instance;
    }

    public void setEnableLogging(boolean enableLogging) {
        this.enableLogging = enableLogging;
    }
}
