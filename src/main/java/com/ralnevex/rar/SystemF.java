package com.ralnevex.rar;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.unzippro.rarzipnew.superunrar.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

public class SystemF {
    /**
     * Theme 2 is the dialog theme of the archiving screens' dialogs. Call it before
     * super.onCreate.
     */
    public static void setTheme(Activity activity, int theme) {
        if (theme == 2)
            activity.setTheme(R.style.AppTheme_Dialog);
    }

    /**
     * The app's default preferences.
     */
    public static SharedPreferences getSharedPref() {
        return PreferenceManager.getDefaultSharedPreferences(App.ctx());
    }

    /**
     * The list is kept as one JSON array string, so any name (with commas, "|" and the like) and
     * duplicates survive. A missing key gives an empty list.
     */
    public static ArrayList<String> prefStringsRead(SharedPreferences prefs, String key) {
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++)
                list.add(array.getString(i));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void prefStringsSave(SharedPreferences.Editor editor, String key, ArrayList<String> list) {
        editor.putString(key, new JSONArray(list).toString());
    }
}
