// Stand-in for the map renderer's map-ready callback; SupportMapFragment.getMapAsync calls it.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
