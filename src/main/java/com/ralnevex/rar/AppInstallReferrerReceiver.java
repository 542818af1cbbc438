/*
 * Declares a broadcast receiver whose onReceive does nothing with any intent it is given.
 */
package com.ralnevex.rar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppInstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
