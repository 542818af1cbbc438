/*
 * A singleton around the default shared preferences. It stores whether the user has rated the app
 * and a count of main-screen resumes. init must run before getInstance, which returns null until
 * then. One editor is shared, and each setter applies its change immediately.
 */
package com.ralnevex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreference {
    public SharedPreferences appPref;
    public SharedPreferences.Editor editor;

    public static AppPreference instance;

    /**
     * Only the first call creates the instance; later calls ignore their context.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new AppPreference(context);
        }
    }

    public static AppPreference getInstance() { return instance; }


    public AppPreference(Context context) {
        this.appPref = PreferenceManager.getDefaultSharedPreferences(context);
        this.editor = appPref.edit();
    }


    public boolean isRated() {
        return appPref.getBoolean("is_rated", false);
    }

    // Set the rated condition
    public void setIsRated(boolean isRated) {
        editor.putBoolean("is_rated", isRated).apply();
    }

    public int getNumberResumeMain() {
        return appPref.getInt("k_number_resume_main",0);
    }

    public void setNumberResumeMain(int numberResumeMain) {
        editor.putInt("k_number_resume_main", numberResumeMain).apply();
    }



}
