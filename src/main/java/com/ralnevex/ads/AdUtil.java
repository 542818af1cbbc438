/*
 * Supplies a fixed list of fifteen hexadecimal device identifier strings, built fresh on each call
 * so a caller can change its copy without affecting later calls.
 */
package com.ralnevex.ads;

import java.util.ArrayList;
import java.util.List;

public class AdUtil {

    public static List<String> getTestDevices() {
        // Double-brace initialization makes an anonymous ArrayList subclass whose instance
        // initializer adds the entries in the order written.
        List<String> testDevices = new ArrayList<String>() {{
            add("A34B1CD3E7EDBDBC1A2BD3B30A1BE8A5");
            add("92CB2C490AD47B1B47945B0C8C658E30");
            add("DB62729523136BD6C3504A4D5EFC22A0");
            add("1FF8FF0E15C48055FD5989B42AD377E3");
            add("189A471857EB83826A268A598BFFFBB5");
            add("B664B819008E5207000B76E1665CCB44");
            add("49ded819f6703e8c34ecf6e5fc8ad233");
            add("CF2C00CFE07CA7E5D9CEE937627D9156");
            add("F38513260C4DF93C0E01B8C6E4BF656B");
            add("F29447407B3A11633537A30CEE7413FD");
            add("3FC379FF7817FBF2D92D2A42439F9BDC");
            add("43A0A999B25ADD0C8993B17BAEFA8546");
            add("6788074478CC08CF0B7D25A1BF7AB1AC");
            add("9F1FC0F6F3FEAC539B1D554B350C27FF");
            add("755D5C1A7F827E535244B3EC072B105F");
        }};

        return testDevices;
    }

}
