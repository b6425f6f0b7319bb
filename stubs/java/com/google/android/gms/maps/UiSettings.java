// Stand-in for the map renderer's UI settings: only keeps the zoom-controls flag it is given.
package com.google.android.gms.maps;

public class UiSettings {

    private boolean zoomControlsEnabled;

    UiSettings() {
    }

    /** Sets whether the zoom controls are enabled. */
    public void a(boolean zoomControlsEnabled) {
        this.zoomControlsEnabled = zoomControlsEnabled;
    }

    // [test]
    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
