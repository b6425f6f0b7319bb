// Stand-in for the map renderer's map: nothing is drawn, but it keeps the markers and camera
// it is given and calls its loaded callback, so the calling activity's code runs.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0f, 0f, 0f);

    GoogleMap() {
    }

    public void setMapType(int mapType) {
        // Nothing is drawn, so every type looks alike.
    }

    /** The map counts as loaded as soon as a callback is set: onMapLoaded is posted to the main thread. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean myLocationEnabled) {
        // No location layer is drawn.
    }

    /** The map's camera position becomes the update's position. */
    public void moveCamera(CameraUpdate update) {
        if (update != null && update.getCameraPosition() != null) {
            cameraPosition = update.getCameraPosition();
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** Read by the tests. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /** Read by the tests. */
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

}
