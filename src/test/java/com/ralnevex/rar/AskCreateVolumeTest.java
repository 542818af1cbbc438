/*
 * Tests the volume-creation prompt, the folder browser and the VolumeSize helpers. The prompt
 * receives the archive name and the size in bytes through the "arcname" and "volsize" extras. It
 * answers with a "resstr" string: a letter for the button pressed (Y for create, A for create all,
 * C for cancel), followed for Y and A by the size in bytes, "|" and the name. Browse is started
 * for a result with a start folder and an optional folders-only flag, and it returns the chosen
 * path in "browseres".
 */
package com.ralnevex.rar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.unzippro.rarzipnew.superunrar.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AskCreateVolumeTest {
    /**
     * 1024*1024 = 1,048,576 fits in int and is widened to long, so 700 * MB = 734,003,200 stays
     * exact.
     */
    private static final long MB = 1024 * 1024;
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    private AskCreateVolume start(String name, long size) {
        // The size travels as a long extra, matching the byte counts used below.
        Intent intent = new Intent(app, AskCreateVolume.class).putExtra("arcname", name).putExtra("volsize", size);
        return Robolectric.buildActivity(AskCreateVolume.class, intent).setup().get();
    }

    /**
     * Every button, cancel included, is expected to finish the activity with RESULT_OK; only the
     * answer string differs.
     */
    private static String click(Activity a, int button) {
        a.findViewById(button).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent().getStringExtra("resstr");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Items are turned into strings so that lists of labels can be compared directly.
     */
    private static List<String> items(ListAdapter adapter) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            list.add(adapter.getItem(i).toString());
        return list;
    }

    @Test
    public void showsNameAndSizeAndAnswers() {
        AskCreateVolume a = start("/data/vol/set.part2.rar", 700 * MB);
        assertEquals("/data/vol/set.part2.rar", text(a, R.id.askcreatevol_name));
        assertEquals("700", text(a, R.id.askcreatevol_volsize));
        Spinner unit = a.findViewById(R.id.askcreatevol_volsizeitem);
        // 700 MB is expected to show as "700" with the MB unit selected.
        assertEquals(a.getString(R.string.mb), unit.getSelectedItem());
        // The size list offers the usual sizes; picking one sets the number and the unit.
        AutoCompleteTextView size = a.findViewById(R.id.askcreatevol_volsize);
        List<String> sizes = items(size.getAdapter());
        assertTrue(sizes.contains("700 " + a.getString(R.string.mb)));
        // The listener is called directly with a ListView holding the same adapter as its parent,
        // so no dropdown has to be shown on screen.
        ListView popup = new ListView(a);
        popup.setAdapter(size.getAdapter());
        size.getOnItemClickListener().onItemClick(popup, null, sizes.indexOf("1440 " + a.getString(R.string.kb)), 0);
        assertEquals("1440", text(a, R.id.askcreatevol_volsize));
        // Unit position 1 is KB, so create answers with 1440 * 1024 = 1,474,560 bytes.
        assertEquals(1, unit.getSelectedItemPosition());
        assertEquals("Y1474560|/data/vol/set.part2.rar", click(a, R.id.askcreatevol_create));

        // A fresh activity is needed because the previous one has already finished.
        a = start("/data/vol/set.part2.rar", 700 * MB);
        // Create-all answers with the unchanged 700 MB size: 700 * 1,048,576 = 734,003,200.
        assertEquals("A734003200|/data/vol/set.part2.rar", click(a, R.id.askcreatevol_createall));
        // Cancel answers with "C" alone, with no size or name.
        assertEquals("C", click(start("/data/vol/set.part2.rar", MB), R.id.askcreatevol_cancel));
    }

    @Test
    public void browseReplacesTheFolder() {
        AskCreateVolume a = start("/data/vol/set.part2.rar", MB);
        a.findViewById(R.id.askcreatevol_browse).performClick();
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Browse.class.getName(), request.intent.getComponent().getClassName());
        // The browse request uses code 3, starts at the name's parent folder, asks for folders
        // only and passes the title as a resource id.
        assertEquals(3, request.requestCode);
        assertEquals("/data/vol", request.intent.getStringExtra("browsesrc"));
        assertTrue(request.intent.getBooleanExtra("browseflonly", false));
        assertEquals(R.string.browse_for_folder, request.intent.getIntExtra("browsetitle", 0));

        // The returned folder replaces "/data/vol" while the file name "set.part2.rar" is kept.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("browseres", "/sdcard/out"));
        EditText name = a.findViewById(R.id.askcreatevol_name);
        assertEquals("/sdcard/out/set.part2.rar", name.getText().toString());
        // The cursor is expected to sit at the end of the new text.
        assertEquals(name.length(), name.getSelectionStart());
    }

    @Test
    public void browseListsGoesInAndUpAndAnswers() throws Exception {
        // The tree holds b/inner, c and a.txt, giving two folders and one file at the top level.
        File root = tmp.newFolder("root");
        new File(root, "b/inner").mkdirs();
        new File(root, "c").mkdirs();
        new File(root, "a.txt").createNewFile();

        Intent intent = new Intent(app, Browse.class).putExtra("browsesrc", root.getPath())
                .putExtra("browsetitle", R.string.browse_for_folder);
        Browse b = Robolectric.buildActivity(Browse.class, intent).setup().get();
        ListView list = b.findViewById(R.id.browse_list);
        // ".." comes first even at the top; folders carry a trailing "/" and come before files.
        assertEquals(Arrays.asList("..", "b/", "c/", "a.txt"), items(list.getAdapter()));
        assertEquals(b.getString(R.string.browse_for_folder), b.getTitle().toString());

        // With "browseflonly" set, a.txt drops out of the list.
        b = Robolectric.buildActivity(Browse.class, intent.putExtra("browseflonly", true)).setup().get();
        list = b.findViewById(R.id.browse_list);
        assertEquals(Arrays.asList("..", "b/", "c/"), items(list.getAdapter()));
        // Item 1 is "b/"; opening it updates the path label and lists only ".." and "inner/".
        shadowOf(list).performItemClick(1);
        assertEquals(new File(root, "b").getPath(), text(b, R.id.browse_path));
        assertEquals(Arrays.asList("..", "inner/"), items(list.getAdapter()));
        // Item 0 (..) goes back up to root, where item 2 in the folders-only list is "c/"; OK then
        // answers with root/c.
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(2);
        b.findViewById(R.id.browse_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        assertEquals(new File(root, "c").getPath(), shadowOf(b).getResultIntent().getStringExtra("browseres"));
    }

    @Test
    public void emptySizeAndNameWithBar() {
        // A size of 0 leaves the size field empty, and the name itself contains "|".
        AskCreateVolume a = start("/d/x|y.part1.rar", 0);
        assertEquals("", text(a, R.id.askcreatevol_volsize));
        String res = click(a, R.id.askcreatevol_create);
        assertEquals("Y0|/d/x|y.part1.rar", res);
        // The size part has no "|", so cutting after the first bar recovers the full name, bar
        // included.
        assertEquals("/d/x|y.part1.rar", res.substring(res.indexOf('|') + 1));
        // pointToName keeps everything after the last "/", so the bar survives.
        assertEquals("x|y.part1.rar", PathF.pointToName("/d/x|y.part1.rar"));
    }

    @Test
    public void sizeAndUnitBothWays() {
        AutoCompleteTextView size = new AutoCompleteTextView(app);
        Spinner unit = new Spinner(app);
        VolumeSize.fillVolItemList(app, unit);
        // The expected display uses the largest unit that divides each count exactly: 1,474,560 =
        // 1440 KB; 5<<30 = 5 GB; 1,500,000 is not a multiple of 1024, so it stays in bytes; 4095
        // MB is not a multiple of 1024 MB, so it stays in MB. Unit positions run 0 bytes, 1 KB, 2
        // MB, 3 GB.
        long[] bytes = {1474560, 5L << 30, 1500000, 4095 * MB};
        String[] shown = {"1440", "5", "1500000", "4095"};
        int[] units = {1, 3, 0, 2};
        for (int i = 0; i < bytes.length; i++) {
            VolumeSize.setVolSizeValue(size, unit, bytes[i]);
            assertEquals(shown[i], size.getText().toString());
            assertEquals(units[i], unit.getSelectedItemPosition());
            assertEquals(bytes[i], VolumeSize.getVolSize(size, unit));
        }
        size.setText("1.5");
        unit.setSelection(2);
        // Fractions are accepted: 1.5 MB = 1.5 * 1,048,576 = 1,572,864.
        assertEquals(1572864, VolumeSize.getVolSize(size, unit));
        size.setText(" ");
        // A blank size reads as 0.
        assertEquals(0, VolumeSize.getVolSize(size, unit));
    }
}
