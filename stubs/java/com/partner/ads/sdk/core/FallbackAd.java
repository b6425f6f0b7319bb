// Stand-in for the partner ad SDK's fallback ad: nothing loads or shows, so m() (an ad is ready)
// is always false. It only records what it is told (ids, pause state).
package com.partner.ads.sdk.core;

import android.content.Context;

public class FallbackAd {

    private static Context appContext;
    private static String appId;
    private static String unitId;
    private static boolean defaultsApplied;

    private final Context context;
    private boolean paused;

    public static void init(Context context, String appId, String unitId) {
        FallbackAd.appContext = context == null ? null : context.getApplicationContext();
        FallbackAd.appId = appId;
        FallbackAd.unitId = unitId;
    }

    public static void applyDefaults() {
        defaultsApplied = true;
    }

    public FallbackAd(Context context) {
        this.context = context;
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public void showAd() {
        // Nothing ever loads, so there is nothing to show.
    }

    /** Whether an ad is ready to show: always false, since nothing loads. */
    public boolean m() {
        return false;
    }

    /** Shows the ready ad; none is ever ready, so this does nothing. */
    public void p() {
    }
}
