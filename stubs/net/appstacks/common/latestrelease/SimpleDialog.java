package net.appstacks.common.latestrelease;

import android.app.AlertDialog;
import android.content.Context;

import net.appstacks.support.ui.rate.RateUtil;

/**
 * Stand-in for the appstacks latest-release SDK's update dialog (not served by a registry): tells
 * of the new version and opens this app's store page; a forced update can be neither cancelled nor put off.
 */
public class SimpleDialog {

    private final Context context;
    private final Theme theme;

    public SimpleDialog(Context context, Theme theme) {
        this.context = context;
        this.theme = theme;
    }

    void show(LatestReleaseInfo info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("Update available")
                .setMessage("Version " + info.getVersion() + " is available.")
                .setCancelable(!theme.forceUpdate)
                .setPositiveButton("Update", (dialog, which) -> RateUtil.openMarketPlace(context));
        if (!theme.forceUpdate) {
            builder.setNegativeButton("Later", null);
        }
        builder.show();
    }

    public static class Theme {
        boolean forceUpdate;

        public Theme forceUpdate() {
            forceUpdate = true;
            return this;
        }
    }
}
