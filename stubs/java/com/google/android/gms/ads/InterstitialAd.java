// Stand-in for the ad service's interstitial: nothing loads and there is no network, so isLoaded()
// is always false and show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        // No ad is fetched for any unit.
    }

    public void loadAd(AdRequest request) {
        // Nothing is fetched: no ad ever becomes ready.
    }

    public void show() {
        // No ad is ever ready, so there is nothing to show.
    }

    /** Whether an ad is ready to show: always false, since nothing loads. */
    public boolean isLoaded() {
        return false;
    }
}
