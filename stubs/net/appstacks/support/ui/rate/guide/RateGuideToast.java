package net.appstacks.support.ui.rate.guide;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the appstacks rate UI library's guide toast (not served by a registry): tells the
 * user, over the store page, how to rate.
 */
public class RateGuideToast {

    public static void show(Context context) {
        Toast.makeText(context, "Tap the 5th star to rate us 5 stars", Toast.LENGTH_LONG).show();
    }
}
