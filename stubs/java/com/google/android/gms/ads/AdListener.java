// Stand-in for the ad service's ad listener: callers override onAdLoaded(), but no ad
// ever loads here, so it is never called.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Called when an ad has loaded. */
    public void onAdLoaded() {
    }
}
