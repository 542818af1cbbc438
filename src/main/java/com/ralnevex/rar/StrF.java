/*
 * Formatting helpers for display. They give a short size with a localized unit, a number whose
 * digit groups are split by spaces, a string resource read through the app context, and truncation
 * that keeps the end of the text.
 */
package com.ralnevex.rar;

import com.unzippro.rarzipnew.superunrar.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class StrF {
    /**
     * Divides by 1024 each time the value reaches 1000, stopping at terabytes, so the figure stays
     * below four digits. For example, 1536000 becomes 1500 kb and then about 1.4648 mb, shown as
     * "1.46 mb". Values of 100 or more show no decimals, values from 10 show one, and smaller
     * values show two. Sizes at or above the limit return "?".
     */
    public static String getShortSize(long Size) {
        // Units: b, kb, mb, gb, tb
        int SizeIndex=0;
        if (Size>=9223372034707292159L)
            return "?";
        int Units[]={R.string.b,R.string.kb,R.string.mb,R.string.gb,R.string.tb};
        float Interim=(float) Size;
        while (Interim>=1000 && SizeIndex<Units.length-1) { // Switch to the next unit from 1000, divide by 1024.
            SizeIndex++;
	        Interim /= 1024;
        }
	    String Digits;
        if (Interim>=100.0f)
            Digits="#";
        else
            if (Interim>=10.0f)
                Digits="#.#";
            else
                Digits="#.##";
        return new DecimalFormat(Digits, DecimalFormatSymbols.getInstance()).format(Interim) + " " + st(Units[SizeIndex]);
    }

    /**
     * For example, 1234567 becomes "1 234 567". The other symbols come from the default locale.
     */
    public static String spaceFormat(long num) {
        DecimalFormatSymbols DFSymbols = DecimalFormatSymbols.getInstance();
        DFSymbols.setGroupingSeparator(' ');
        DecimalFormat DF = new DecimalFormat("###,###.##", DFSymbols);
        return DF.format(num);
    }

    public static String st(int resid) {
        return App.ctx().getResources().getString(resid);
    }

    /**
     * Keeps only the last len characters, so truncate("archive.rar", 3) gives "…rar", which is len
     * + 1 characters long.
     */
    public static String truncate(String text, int len) {
        if (text.length()<=len)
            return text;
        return "\u2026"+text.substring(text.length()-len); // \u2026 is horizontal ellipsis.
    }
}
