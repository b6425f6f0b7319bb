// Stand-in for the ad service's banner view: a plain empty View. Nothing loads, so the listener
// it is given is never called and the lifecycle calls have nothing to pause or free.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        // The view is never shown, so no size applies.
    }

    public void setAdUnitId(String adUnitId) {
        // No ad is fetched for any unit.
    }

    public void loadAd(AdRequest request) {
        // Nothing is fetched, so the listener is not told of any ad.
    }

    public void setAdListener(AdListener adListener) {
        // Never called back: no ad loads.
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
