package net.appstacks.common.internal.consent;

import android.app.Activity;
import android.widget.TextView;

/**
 * Stand-in for the appstacks consent SDK (not served by a registry): writes the agreement that the
 * user accepts on the splash.
 */
public class ConsentSdk {

    private static final ConsentSdk INSTANCE = new ConsentSdk();

    public static ConsentSdk instance() {
        return INSTANCE;
    }

    public void inflateAgreementString(Activity activity, TextView textView) {
        CharSequence app = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
        textView.setText("By tapping Accept you agree to the Privacy Policy and the Terms of Service of " + app + ".");
    }
}
