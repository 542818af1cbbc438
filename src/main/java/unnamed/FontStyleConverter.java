package unnamed;

import android.graphics.Typeface;

/**
 * Turns a font style read from a layout attribute into a Typeface style; an unknown value is
 * NORMAL.
 */
public class FontStyleConverter {
    public final int value;

    public FontStyleConverter(int fontStyle) {
        switch (fontStyle) {
            case Typeface.BOLD:
            case Typeface.ITALIC:
            case Typeface.BOLD_ITALIC:
                value = fontStyle;
                break;
            default:
                value = Typeface.NORMAL;
        }
    }
}
