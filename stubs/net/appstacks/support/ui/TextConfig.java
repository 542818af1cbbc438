package net.appstacks.support.ui;

import android.util.TypedValue;
import android.widget.TextView;

/**
 * Stand-in for the appstacks splash UI library's text settings (not served by a registry): a text
 * size (dimension resource id, 0 keeps the view's) and all caps.
 */
public class TextConfig {

    private int textSize;
    private boolean allCaps;

    public TextConfig setTextSize(int textSizeRes) {
        this.textSize = textSizeRes;
        return this;
    }

    public TextConfig setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
        return this;
    }

    void applyTo(TextView view) {
        if (textSize != 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getResources().getDimension(textSize));
        }
        view.setAllCaps(allCaps);
    }
}
