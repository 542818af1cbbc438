/*
 * Tests profile storage in ProfilesAdd and the dialog that names a profile. opts(n) builds options
 * with every field away from its default and distinct per n. dump writes every public field
 * through reflection so that whole option sets can be compared as strings, and loaded reads a
 * named profile from shared preferences into fresh options. The tests cover the name dialog and
 * its help page, a full save and load round trip, the profile menu with its default marker,
 * deletion, duplicate and unusual names, and the fallback to the profile with an empty name.
 */
package com.ralnevex.rar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.PopupMenu;

import com.unzippro.rarzipnew.superunrar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProfilesAddTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Every option away from its default, distinct per n. */
    private static GetArcNameActivity.ArchivingOptions opts(int n) {
        GetArcNameActivity.ArchivingOptions o = new GetArcNameActivity.ArchivingOptions();
        // The offsets (+10, +20, ...) keep the numeric fields of different profiles from matching
        // each other.
        o.arcFormat = n; o.rar4 = true; o.delFiles = true; o.solid = true; o.compMethod = n + 10;
        // For n = 1, volSize is 5,000,000,001, past Integer.MAX_VALUE (2,147,483,647), so the long
        // value must survive storage whole.
        o.dictSize = n + 20; o.recoverySize = n + 30; o.volSize = 5_000_000_000L + n; o.volPause = true;
        o.recVolNum = n + 40; o.testArchived = true; o.separateArc = true; o.blake2 = true;
        // The mask contains "|", so string fields holding a bar are round-tripped too.
        o.showTime = true; o.genArcName = true; o.arcNameMask = "mask|" + n;
        return o;
    }

    private static String dump(GetArcNameActivity.ArchivingOptions o) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Only public fields are read; both sides of each comparison are dumped the same way.
        for (Field f : GetArcNameActivity.ArchivingOptions.class.getFields())
            sb.append(f.getName()).append('=').append(f.get(o)).append(';');
        return sb.toString();
    }

    private static String loaded(String name) throws Exception {
        GetArcNameActivity.ArchivingOptions o = new GetArcNameActivity.ArchivingOptions();
        // For a name that was never saved, this yields whatever LoadProfile leaves in fresh
        // options, which later tests use as the baseline.
        ProfilesAdd.LoadProfile(SystemF.getSharedPref(), name, o);
        return dump(o);
    }

    @Test
    public void dialogSuggestsNamesAndAnswers() throws Exception {
        ProfilesAdd.saveProfile("Zeta", false, opts(1));
        ProfilesAdd.saveProfile("Alpha", false, opts(2));
        ProfilesAdd a = Robolectric.buildActivity(ProfilesAdd.class).setup().get();
        AutoCompleteTextView name = a.findViewById(R.id.profadd_name);
        ListAdapter names = name.getAdapter();
        // The suggestions come back sorted: Alpha first, even though it was saved after Zeta.
        assertEquals(2, names.getCount());
        assertEquals("Alpha", names.getItem(0));
        assertEquals("Zeta", names.getItem(1));
        name.setText("Alpha");
        ((CheckBox) a.findViewById(R.id.profadd_setdefault)).setChecked(true);
        // OK returns the typed name in "profname" and the checkbox state in "profdef".
        a.findViewById(R.id.profadd_ok).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("Alpha", shadowOf(a).getResultIntent().getStringExtra("profname"));
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("profdef", false));

        a = Robolectric.buildActivity(ProfilesAdd.class).setup().get();
        a.findViewById(R.id.profadd_help).performClick();
        Intent help = shadowOf(a).getNextStartedActivity();
        assertEquals(Help.class.getName(), help.getComponent().getClassName());
        Help h = Robolectric.buildActivity(Help.class, help).setup().get();
        // The help activity's content holds a WebView as its first child; the asset URL it loaded
        // is checked.
        View page = ((ViewGroup) h.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/profiles_add.html", shadowOf((WebView) page).getLastLoadedUrl());
        // The asset is also read directly to show that it exists and mentions the default profile.
        try (InputStream in = h.getAssets().open("profiles_add.html")) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("default profile"));
        }

        // Cancel on the same dialog finishes it with RESULT_CANCELED.
        a.findViewById(R.id.profadd_cancel).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    @Test
    public void storeRoundTripsEveryOption() throws Exception {
        ProfilesAdd.saveProfile("Work", true, opts(1));
        ProfilesAdd.saveProfile("Archive", false, opts(2));
        assertEquals(dump(opts(1)), loaded("Work"));
        assertEquals(dump(opts(2)), loaded("Archive"));

        Menu menu = new PopupMenu(app, new View(app)).getMenu();
        ProfilesAdd.FillProfileMenu(menu);
        assertEquals(2, menu.size());
        // Menu ids follow the sorted names, so Archive gets id 0; the default profile, Work,
        // carries a different marker before the tab.
        assertEquals("\u25CB\tArchive", menu.findItem(0).getTitle().toString());
        assertEquals("\u25CF\tWork", menu.findItem(1).getTitle().toString());

        GetArcNameActivity.ArchivingOptions o = new GetArcNameActivity.ArchivingOptions();
        // Id 0 loads Archive, matching the menu order.
        ProfilesAdd.LoadProfileById(0, o);
        assertEquals(dump(opts(2)), dump(o));
        // The default is Work, because it was saved with the default flag set.
        ProfilesAdd.loadDefaultProfile(o);
        assertEquals(dump(opts(1)), dump(o));

        SharedPreferences.Editor editor = SystemF.getSharedPref().edit();
        // DeleteProfileData only queues removals on the editor; apply commits them. Afterwards
        // Work loads the same as a name that was never saved.
        ProfilesAdd.DeleteProfileData(editor, "Work");
        editor.apply();
        assertEquals(loaded("never saved"), loaded("Work"));
        assertNotEquals(dump(opts(1)), loaded("Work"));
    }

    @Test
    public void duplicateNamesCollapseAndOddNamesSurvive() {
        // The name mixes commas, quotes, a bar, brackets and spaces, so the stored name list must
        // keep it intact.
        String odd = "a,b \"q\" | [x]";
        SharedPreferences.Editor editor = SystemF.getSharedPref().edit();
        // saveProfNames stores the list as given, duplicates included.
        ProfilesAdd.saveProfNames(editor, new ArrayList<>(Arrays.asList("B", odd, "B", "B")));
        editor.apply();
        assertEquals(Arrays.asList("B", odd, "B", "B"), ProfilesAdd.readProfNames(SystemF.getSharedPref()));
        // Saving a profile under an existing name collapses its duplicates to one entry while
        // keeping the order.
        ProfilesAdd.saveProfile("B", false, opts(3));
        assertEquals(Arrays.asList("B", odd), ProfilesAdd.readProfNames(SystemF.getSharedPref()));
    }

    @Test
    public void menuIdPastEndAndRemovedDefaultLoadTheEmptyNameProfile() throws Exception {
        ProfilesAdd.saveProfile("Old", true, opts(1));
        GetArcNameActivity.ArchivingOptions o = new GetArcNameActivity.ArchivingOptions();
        // With only one name saved, id 1 is past the end and falls back to the profile with the
        // empty name.
        ProfilesAdd.LoadProfileById(1, o);
        assertEquals(loaded(""), dump(o));
        assertNotEquals(dump(opts(1)), dump(o));

        // The caller drops the name from the list; its keys and "CProfDefault" stay behind.
        SharedPreferences.Editor editor = SystemF.getSharedPref().edit();
        ProfilesAdd.saveProfNames(editor, new ArrayList<String>());
        editor.apply();
        // The default name is no longer in the list, so loading the default also falls back to the
        // empty-name profile.
        ProfilesAdd.loadDefaultProfile(o);
        assertEquals(loaded(""), dump(o));
        // Old's own keys are still readable by name.
        assertEquals(dump(opts(1)), loaded("Old"));
    }
}
