// Stand-in for the map renderer's marker image: nothing is drawn, so it stands for an image
// without loading one.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
