package com.ralnevex.rar;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import com.unzippro.rarzipnew.superunrar.R;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * A volume size is shown as a number and a unit (the unit spinner's position p stands for 1024^p
 * bytes: b, kb, mb, gb).
 */
public class VolumeSize {
    private static final int[] UNITS = {R.string.b, R.string.kb, R.string.mb, R.string.gb};
    private static final int UNIT_MB = 2;
    private static final long MB = 1024 * 1024;
    // The usual volume sizes: floppy, 100 MB, CD 650 and 700 MB, 1 GB, FAT32 file limit, DVD.
    private static final long[] SIZES = {1440 * 1024, 100 * MB, 650 * MB, 700 * MB, 1024 * MB, 4095 * MB, 4482 * MB};

    /**
     * Offers the usual volume sizes; picking one sets both the number and the unit.
     */
    public static void fillVolSizeList(Context context, final AutoCompleteTextView sizeCtrl, final Spinner unitCtrl) {
        final ArrayList<String> labels = new ArrayList<>();
        for (long size : SIZES) {
            int unit = unitOf(size);
            labels.add((size >> (10 * unit)) + " " + context.getString(UNITS[unit]));
        }
        sizeCtrl.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, labels));
        sizeCtrl.setOnItemClickListener((parent, view, position, id) ->
                setVolSizeValue(sizeCtrl, unitCtrl, SIZES[labels.indexOf((String) parent.getItemAtPosition(position))]));
        sizeCtrl.setOnClickListener(v -> sizeCtrl.showDropDown());
    }

    public static void fillVolItemList(Context context, Spinner unitCtrl) {
        ArrayList<String> names = new ArrayList<>();
        for (int unit : UNITS)
            names.add(context.getString(unit));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitCtrl.setAdapter(adapter);
    }

    /**
     * Shows the size in the largest unit that holds it whole, e.g. 1474560 as 1440 kb. 0 leaves
     * the number empty, in mb.
     */
    public static void setVolSizeValue(AutoCompleteTextView sizeCtrl, Spinner unitCtrl, long size) {
        if (size == 0) {
            sizeCtrl.setText("", false);
            unitCtrl.setSelection(UNIT_MB);
            return;
        }
        int unit = unitOf(size);
        sizeCtrl.setText(String.valueOf(size >> (10 * unit)), false);
        unitCtrl.setSelection(unit);
    }

    /**
     * The number (decimals allowed) times the unit, in bytes; an empty or unreadable number is 0.
     */
    public static long getVolSize(EditText sizeCtrl, Spinner unitCtrl) {
        String text = sizeCtrl.getText().toString().trim().replace(',', '.');
        if (text.isEmpty())
            return 0;
        try {
            return new BigDecimal(text).multiply(BigDecimal.valueOf(1L << (10 * unitCtrl.getSelectedItemPosition()))).longValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int unitOf(long size) {
        int unit = UNITS.length - 1;
        while (unit > 0 && size % (1L << (10 * unit)) != 0)
            unit--;
        return unit;
    }
}
