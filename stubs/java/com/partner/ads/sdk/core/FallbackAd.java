// Stand-in for the partner ad SDK's fallback ad: nothing loads or shows, so isLoaded() (an ad is
// ready) is always false and the other calls have nothing to do.
package com.partner.ads.sdk.core;

import android.content.Context;

public class FallbackAd {

    public static void init(Context context, String appId, String unitId) {
    }

    public static void applyDefaults() {
    }

    public FallbackAd(Context context) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void showAd() {
        // Nothing ever loads, so there is nothing to show.
    }

    /** Whether an ad is ready to show: always false, since nothing loads. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the ready ad; none is ever ready, so this does nothing. */
    public void p() {
    }
}
