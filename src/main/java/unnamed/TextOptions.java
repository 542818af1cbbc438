/*
 * Holds the text settings of one template element on top of ViewOptions' background, corners and
 * visibility. Each setter here returns this typed as TextOptions, so a chain can mix both kinds
 * only while the text setters come first.
 */
package unnamed;

import android.graphics.Typeface;

/**
 * Options of a text element: size in pixels, colour, typeface style (also set as font style),
 * bold flag and all caps.
 */
public class TextOptions extends ViewOptions {
    public float textSize;
    public int textColor;
    /**
     * fontStyle starts at Typeface.NORMAL and bold starts false; they are separate fields, and the
     * view tests count either one as making the text bold.
     */
    public int fontStyle = Typeface.NORMAL;
    public boolean bold;
    public boolean allCaps;

    public static TextOptions create() {
        return new TextOptions();
    }

    public float getTextSize() {
        return textSize;
    }

    public TextOptions setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public TextOptions setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public TextOptions setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
        return this;
    }

    /**
     * Writes the same field as setFontStyle, so whichever of the two is called last wins.
     */
    public TextOptions setTypefaceStyle(int typefaceStyle) {
        return setFontStyle(typefaceStyle);
    }

    public boolean isBold() {
        return bold;
    }

    public TextOptions setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public boolean isAllCaps() {
        return allCaps;
    }

    public TextOptions setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
        return this;
    }
}
