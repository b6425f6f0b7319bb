// Stand-in for the map renderer's marker: nothing is drawn; it keeps the place and title of the
// MarkerOptions it was made from.
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private final String title;

    /** Public because the stand-in GoogleMap, in another package, makes markers. */
    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
