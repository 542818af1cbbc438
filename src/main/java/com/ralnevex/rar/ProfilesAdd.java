/*
 * Stores named archiving profiles in shared preferences and provides the screen where a user types
 * a profile name. Each profile is a group of "CP_<name>_<field>" keys. The sorted list of names is
 * kept under "CProfNames" and the default name under "CProfDefault". saveProfile writes the list
 * and the keys, and LoadProfile copies the keys back into an ArchivingOptions object.
 * FillProfileMenu and LoadProfileById walk the same list order, so a menu item id maps back to the
 * same profile. The activity only returns the typed name and the default flag to its caller; it
 * saves nothing itself.
 */
package com.ralnevex.rar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.unzippro.rarzipnew.superunrar.R;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.BaseActivity;

public class ProfilesAdd extends BaseActivity {
    /**
     * Removes the field keys for ProfName through the given editor. The name list and
     * "CProfDefault" are left as they are, so the caller must update those and apply the editor.
     */
    public static void DeleteProfileData(SharedPreferences.Editor Editor, String ProfName) {
        Editor.remove("CP_" + ProfName + "_Format");
        Editor.remove("CP_" + ProfName + "_RAR4");
        Editor.remove("CP_" + ProfName + "_DelFiles");
        Editor.remove("CP_" + ProfName + "_Solid");
        Editor.remove("CP_" + ProfName + "_Method");
        Editor.remove("CP_" + ProfName + "_DictSize");
        Editor.remove("CP_" + ProfName + "_Recovery");
        Editor.remove("CP_" + ProfName + "_RecSize");
        Editor.remove("CP_" + ProfName + "_VolSize");
        Editor.remove("CP_" + ProfName + "_VolPause");
        Editor.remove("CP_" + ProfName + "_RecVolNum");
        Editor.remove("CP_" + ProfName + "_TestArc");
        Editor.remove("CP_" + ProfName + "_SepArc");
        Editor.remove("CP_" + ProfName + "_Blake2");
        Editor.remove("CP_" + ProfName + "_ShowTime");
        Editor.remove("CP_" + ProfName + "_GenName");
        Editor.remove("CP_" + ProfName + "_ArcMask");
    }


    /**
     * Each stored profile becomes one item whose id is its position in the name list, starting at
     * 0. LoadProfileById turns a selected id back into a profile only if the list has not changed
     * in between. The default profile is marked with a filled circle and the others with an empty
     * circle, followed by a tab and the name.
     */
    public static void FillProfileMenu(Menu ParentMenu) {
        SharedPreferences Prefs = SystemF.getSharedPref();
        ArrayList<String> ProfNames = readProfNames(Prefs);
        String DefaultProfile = Prefs.getString("CProfDefault", "");
        int id_found = 0;
        for (String ProfileName : ProfNames) {
            ParentMenu.add(0, id_found, 0, (ProfileName.equals(DefaultProfile) ? "\u25CF" : "\u25CB") + "\t" + ProfileName);
            id_found++;
        }
    }

    /**
     * Every field of Opts listed here is overwritten. A missing key falls back to its default:
     * method 3, name mask "yyyymmddhhmmss", and zero or false for the rest.
     */
    public static void LoadProfile(SharedPreferences Prefs, String ProfName, GetArcNameActivity.ArchivingOptions Opts) {
        Opts.arcFormat = Prefs.getInt("CP_" + ProfName + "_Format", 0);
        Opts.rar4 = Prefs.getBoolean("CP_" + ProfName + "_RAR4", false);
        Opts.delFiles = Prefs.getBoolean("CP_" + ProfName + "_DelFiles", false);
        Opts.solid = Prefs.getBoolean("CP_" + ProfName + "_Solid", false);
        Opts.compMethod = Prefs.getInt("CP_" + ProfName + "_Method", 3);
        Opts.dictSize = Prefs.getInt("CP_" + ProfName + "_DictSize", 0);
        Opts.recoverySize = Prefs.getInt("CP_" + ProfName + "_RecSize", 0);
        Opts.volSize = Prefs.getLong("CP_" + ProfName + "_VolSize", 0);
        Opts.volPause = Prefs.getBoolean("CP_" + ProfName + "_VolPause", false);
        Opts.recVolNum = Prefs.getInt("CP_" + ProfName + "_RecVolNum", 0);
        Opts.testArchived = Prefs.getBoolean("CP_" + ProfName + "_TestArc", false);
        Opts.separateArc = Prefs.getBoolean("CP_" + ProfName + "_SepArc", false);
        Opts.blake2 = Prefs.getBoolean("CP_" + ProfName + "_Blake2", false);
        Opts.showTime = Prefs.getBoolean("CP_" + ProfName + "_ShowTime", false);
        Opts.genArcName = Prefs.getBoolean("CP_" + ProfName + "_GenName", false);
        Opts.arcNameMask = Prefs.getString("CP_" + ProfName + "_ArcMask", "yyyymmddhhmmss");
    }


    /**
     * Counts positions while walking the list. For example, index 2 with names [a, b, c] loads
     * "c". A negative or too large index falls through and loads the keys for an empty name.
     */
    public static void LoadProfileById(int index, GetArcNameActivity.ArchivingOptions Opts) {
        SharedPreferences Prefs = SystemF.getSharedPref();
        ArrayList<String> ProfNames = readProfNames(Prefs);
        int id_found = 0;
        for (String ProfileName : ProfNames) {
            if (id_found++ == index) {
                LoadProfile(Prefs, ProfileName, Opts);
                return;
            }
        }
        LoadProfile(Prefs, "", Opts);
    }


    /**
     * Loads the name stored under "CProfDefault" only while that name is still in the list.
     * Otherwise it loads the keys for an empty name, like an unknown index does.
     */
    public static void loadDefaultProfile(GetArcNameActivity.ArchivingOptions Opts) {
        SharedPreferences Prefs = SystemF.getSharedPref();
        ArrayList<String> ProfNames = readProfNames(Prefs);
        String DefaultProfile = Prefs.getString("CProfDefault", "");
        for (String ProfileName : ProfNames) {
            if (ProfileName.equals(DefaultProfile)) {
                LoadProfile(Prefs, ProfileName, Opts);
                return;
            }
        }
        LoadProfile(Prefs, "", Opts);
    }


    public static ArrayList<String> readProfNames(SharedPreferences Prefs) {
        return SystemF.prefStringsRead(Prefs, "CProfNames");
    }


    public static void saveProfNames(SharedPreferences.Editor Editor, ArrayList<String> ProfNames) {
        SystemF.prefStringsSave(Editor, "CProfNames", ProfNames);
    }


    /**
     * First removes the name as many times as it occurs, so saving an existing profile replaces it
     * instead of adding a duplicate. Then it sorts the list, which can shift the menu ids of other
     * profiles. The list, the optional default and every field go through one editor that is
     * applied once at the end, so all of them are stored together.
     */
    public static void saveProfile(String ProfileName, boolean SetDefault, GetArcNameActivity.ArchivingOptions Opts) {
        SharedPreferences Prefs = SystemF.getSharedPref();
        ArrayList<String> ProfNames = readProfNames(Prefs);
        while (ProfNames.remove(ProfileName)) {}
        ProfNames.add(ProfileName);
        Collections.sort(ProfNames);

        SharedPreferences.Editor Editor = Prefs.edit();
        if (SetDefault)
            Editor.putString("CProfDefault", ProfileName);
        saveProfNames(Editor, ProfNames);
        Editor.putInt("CP_" + ProfileName + "_Format", Opts.arcFormat);
        Editor.putBoolean("CP_" + ProfileName + "_RAR4", Opts.rar4);
        Editor.putBoolean("CP_" + ProfileName + "_DelFiles", Opts.delFiles);
        Editor.putBoolean("CP_" + ProfileName + "_Solid", Opts.solid);
        Editor.putInt("CP_" + ProfileName + "_Method", Opts.compMethod);
        Editor.putInt("CP_" + ProfileName + "_DictSize", Opts.dictSize);
        Editor.putInt("CP_" + ProfileName + "_RecSize", Opts.recoverySize);
        Editor.putLong("CP_" + ProfileName + "_VolSize", Opts.volSize);
        Editor.putBoolean("CP_" + ProfileName + "_VolPause", Opts.volPause);
        Editor.putInt("CP_" + ProfileName + "_RecVolNum", Opts.recVolNum);
        Editor.putBoolean("CP_" + ProfileName + "_TestArc", Opts.testArchived);
        Editor.putBoolean("CP_" + ProfileName + "_SepArc", Opts.separateArc);
        Editor.putBoolean("CP_" + ProfileName + "_Blake2", Opts.blake2);
        Editor.putBoolean("CP_" + ProfileName + "_ShowTime", Opts.showTime);
        Editor.putBoolean("CP_" + ProfileName + "_GenName", Opts.genArcName);
        Editor.putString("CP_" + ProfileName + "_ArcMask", Opts.arcNameMask);
        Editor.apply();
    }

    /**
     * Ends the screen without result data, so the caller saves nothing.
     */
    public void btncancel_clicked(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }

    public void btnhelp_clicked(View v) {
        Intent HelpIntent = new Intent(this, Help.class);
        HelpIntent.putExtra("helptopic", "profiles_add.html");
        startActivity(HelpIntent);
    }

    /**
     * Returns the typed name under "profname" and the checkbox state under "profdef". An empty
     * name is passed on unchanged, so the caller has to deal with it.
     */
    public void btnok_clicked(View v) {
        Intent ProfIntent = new Intent();
        ProfIntent.putExtra("profname", ((EditText)findViewById(R.id.profadd_name)).getText().toString());
        ProfIntent.putExtra("profdef", ((CheckBox)findViewById(R.id.profadd_setdefault)).isChecked());
        setResult(RESULT_OK, ProfIntent);
        finish();
    }


    /**
     * Offers the stored profile names as suggestions, so the user can choose an existing name to
     * save over it.
     */
    @SuppressLint("ResourceType")
    public void fillAutocompleteList() {
        SharedPreferences Prefs = SystemF.getSharedPref();
        ArrayList<String> ProfNames = readProfNames(Prefs);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, ProfNames);
        AutoCompleteTextView tv = findViewById(R.id.profadd_name);
        tv.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets the theme before super.onCreate so that it applies when the layout is inflated.
        SystemF.setTheme(this,2);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profiles_add);
        fillAutocompleteList();
    }
}
