/*
 * Helpers for update checks and feedback e-mail. checkUpdate fetches release info and shows the
 * library's dialog only when an update is reported and its version code is higher than the
 * installed one. sendFeedback builds a mailto intent and sends it through
 * createEmailOnlyChooserIntent, which limits the chooser to apps that handle mailto.
 */
package com.ralnevex.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import com.ralnevex.config.RxPreference;

import java.util.List;
import java.util.Stack;

import net.appstacks.common.latestrelease.LatestRelease;
import net.appstacks.common.latestrelease.LatestReleaseCallback;
import net.appstacks.common.latestrelease.LatestReleaseInfo;
import net.appstacks.common.latestrelease.SimpleDialog;

public class AppUtils {

    public static void checkUpdate(Context context) {
        LatestRelease.what().callback(context, new LatestReleaseCallback() {
            @Override
            public void onFetching() {
            }

            @Override
            public void onFetchSuccess(LatestReleaseInfo latestReleaseInfo) {
                if (LatestRelease.isUpdateAvailable(context, latestReleaseInfo)) {
                    if (latestReleaseInfo.getVersion() > LatestRelease.getAppVersionCode(context)) {
                        SimpleDialog.Theme theme = new SimpleDialog.Theme();
                        // When remote config asks for it, the dialog is made to force the update.
                        if (RxPreference.get().isForceUpdate()) theme.forceUpdate();
                        LatestRelease.what().view(new SimpleDialog(context, theme));
                    }
                }
            }

            @Override
            public void onFetchFailure(Throwable throwable) {
            }
        });
    }


    /**
     * Finds the activities that handle a mailto SENDTO intent, then makes one copy of source for
     * each package found. The first copy becomes the chooser's main target and the rest go into
     * EXTRA_INITIAL_INTENTS, so only those apps are offered. For example, three mail apps give one
     * main target plus two initial intents. With no match, it returns a plain chooser for source.
     */
    public static Intent createEmailOnlyChooserIntent(Context context, Intent source,
                                                      CharSequence chooserTitle) {
        Stack<Intent> intents = new Stack<>();
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "info@domain.com", null));
        List<ResolveInfo> activities = context.getPackageManager()
                .queryIntentActivities(i, 0);

        for(ResolveInfo ri : activities) {
            Intent target = new Intent(source);
            target.setPackage(ri.activityInfo.packageName);
            intents.add(target);
        }
        if(!intents.isEmpty()) {
            // remove(0) takes the first intent added to the Stack by index, not the one on top.
            Intent chooserIntent = Intent.createChooser(intents.remove(0), chooserTitle);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[intents.size()]));
            return chooserIntent;
        } else {
            return Intent.createChooser(source, chooserTitle);
        }
    }

    /**
     * logEvent is empty, so calls to it have no effect.
     */
    public static void logEvent(Context context, String eventName) {
    }

    /**
     * Opens a chooser of the e-mail apps with a message to the given address.
     */
    public static void sendFeedback(Context context, String to) {
        Intent source = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null));
        context.startActivity(createEmailOnlyChooserIntent(context, source, null));
    }

}
