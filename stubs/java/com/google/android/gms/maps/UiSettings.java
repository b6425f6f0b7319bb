// Stand-in for the map renderer's UI settings: nothing is drawn, so it has no controls to show.
package com.google.android.gms.maps;

public class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean zoomControlsEnabled) {
        // Nothing is drawn, so there are no controls.
    }

}
