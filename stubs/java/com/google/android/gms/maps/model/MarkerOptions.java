// Stand-in for the map renderer's marker options: a plain chained holder of the marker's values.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng position;
    private float anchorU = 0.5f;
    private float anchorV = 1.0f;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /** Sets the anchor point, as fractions of the image width and height. */
    public MarkerOptions a(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    /** Sets the title. */
    public MarkerOptions b(String title) {
        this.title = title;
        return this;
    }

    /** Sets the snippet. */
    public MarkerOptions a(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    // [test]
    public LatLng getPosition() {
        return position;
    }

    // [test]
    public String getTitle() {
        return title;
    }

    // [test]
    public String getSnippet() {
        return snippet;
    }

    // [test]
    public BitmapDescriptor getIcon() {
        return icon;
    }
}
