/*
 * Pins StrF.getShortSize: under 1000 the size stays in bytes, and at 1000 or more it steps up a
 * unit while dividing by 1024, so 1000 b reads 0.98 kb.
 */
package com.ralnevex.rar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StrFTest {

    @Test
    public void shortSizeSwitchesUnitAt1000AndDividesBy1024() {
        assertEquals("999 b", StrF.getShortSize(999));
        assertEquals("0.98 kb", StrF.getShortSize(1000));
        assertEquals("15.5 kb", StrF.getShortSize(15872));
        // 1536000 / 1024 = 1500, still at least 1000, so it steps again: 1500 / 1024 ≈ 1.46 mb.
        assertEquals("1.46 mb", StrF.getShortSize(1536000));
        assertEquals("0.98 gb", StrF.getShortSize(1000L * 1024 * 1024));
        assertEquals("0.98 tb", StrF.getShortSize(1000L * 1024 * 1024 * 1024));
        assertEquals("1000 tb", StrF.getShortSize(1000L * 1024 * 1024 * 1024 * 1024));
        assertEquals("?", StrF.getShortSize(Long.MAX_VALUE));
    }
}
