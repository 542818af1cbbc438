/*
 * Callbacks for the landing page buttons, both empty so subclasses override only what they need,
 * plus a once-per-day gate stored through PermissionPrefManager.
 */
package com.norretor.runtimepermission.landingpage;

import com.norretor.runtimepermission.pref.PermissionPrefManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class LandingPageListener {
    private String getDayString(Date date) {
        String dateFormat = "MMddyyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
        return  sdf.format(date);
    }
    /**
     * Returns true and stores today's MMddyyyy string under k_time_show_dialog when the stored day
     * differs, so a second call on the same day returns false.
     */
    public boolean isTimeShowDialog(){
        Date today = Calendar.getInstance().getTime();
        String todayString = getDayString(today);
        String lastTime = PermissionPrefManager.getString("k_time_show_dialog", "");
        if(!todayString.equalsIgnoreCase(lastTime)){
            putTimeShowDialog(todayString);
            return true;
        }
        return false;
    }


    public void putTimeShowDialog(String today){
        PermissionPrefManager.putString("k_time_show_dialog", today);
    }

    public void onCloseButtonClicked() {

    }

    public void onEnableButtonClicked() {

    }
}
