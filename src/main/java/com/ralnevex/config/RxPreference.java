/*
 * Reads ad settings from two RxConfigApp configuration nodes held in one process-wide instance.
 * node1 supplies the network priority and the AdMob placement flags and unit ids, while the node
 * named "node2" supplies force-update, per-placement and splash-type flags. init has to run after
 * the config library is initialized, and get returns the instance after that. Each getter passes a
 * default value to the node it reads.
 */
package com.ralnevex.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.rxconfig.app.RxConfigApp;
import com.rxconfig.app.RxConfigNode;

public class RxPreference implements IAdPreference {

    public static volatile RxPreference instance;

    public RxConfigNode node1;
    public RxConfigNode nodeExtra;

    /**
     * Fetches first when the library says a fetch is needed, then captures both nodes, which every
     * getter reads from afterwards.
     */
    public RxPreference(Context context) {

        if (RxConfigApp.mustFetch()) {
            RxConfigApp.fetch();
        }

        node1 = RxConfigApp.get().getNode1();

        nodeExtra = RxConfigApp.getNode(context, "node2");
    }

    public static RxPreference get() {
        return instance;
    }

    /**
     * get returns null until this has run once.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (RxPreference.class) {
                instance = new RxPreference(context);
            }
        }
    }

    public String getPriority() {
        return node1.getString("netPriority", "gad");
    }

    public boolean isForceUpdate() {
        return nodeExtra.getBool("extra_force_update", false);
    }

    public boolean isLivePlacement(String placement) {
        return nodeExtra.getBool("extra_" + placement, true);
    }

    public boolean isLiveAdMob(String placement) {
        return node1.getBool("gad_" + placement, true);
    }

    /**
     * Uses the remote "gad_<placement>" unit id when it is non-empty, otherwise it Base64-decodes
     * the fallback, so callers must pass defaultUnitId Base64-encoded; for example placement
     * "splash" reads key "gad_splash".
     */
    public String getAdMobUnitId(String placement, String defaultUnitId) {
        String adUnit = node1.getEString("gad_" + placement);
        if (TextUtils.isEmpty(adUnit)) {
            adUnit = new String(Base64.decode(defaultUnitId, Base64.DEFAULT));
        }
        return adUnit;
    }

    public String getSplashTypeShow() {
        return nodeExtra.getString("extra_ad_splash_type", "nt");
    }

    /**
     * Each constant carries a placement string, and toString returns that string, so string
     * concatenation yields "home" rather than "NT_HOME".
     */
    public enum AdPosition {

        SPLASH("splash"),
        NT_HOME("home"),
        IT_ALL_APP("it_all_app"),
        IT_JUNK("it_junk"),
        EXIT_APP("exit_app");

        public String value;

        AdPosition(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public String toString() {
            return value;
        }

    }
}
