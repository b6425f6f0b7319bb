/*
 * Reads a one-off device position and exposes it as latitude and longitude. It tries the network
 * provider first and falls back to GPS only when the network gives nothing. The constructor runs
 * updateLocation at once, which registers for updates and takes the provider's last known
 * location; the getters then read that cached location. Although the class extends Service, it is
 * built directly with a context, and that context is used for the location service and the
 * permission checks. Any exception during the lookup is swallowed, and the previous values stay in
 * place.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

public class LocationTracker extends Service implements LocationListener {

    double longitude;
    double latitude;
    boolean gpsEnabled = false;
    boolean networkEnabled = false;
    Location location;
    protected LocationManager locationManager;
    /**
     * Every system-service lookup goes through this injected context rather than the Service's
     * own.
     */
    private final Context context;

    public LocationTracker(Context context) {
        this.context = context;
        this.updateLocation();
    }

    /**
     * Function to get latitude
     */
    public double getLatitude() {
        // Without a location, the last stored latitude is returned, which is 0.0 if none was ever
        // read.
        if (location != null) {
            latitude = location.getLatitude();
        }

        // return latitude
        return latitude;
    }

    /**
     * Function to get longitude
     */
    public double getLongitude() {
        // Same fallback as getLatitude: 0.0 when no location was ever read.
        if (location != null) {
            longitude = location.getLongitude();
        }

        // return longitude
        return longitude;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The first update unregisters the listener, so updates stop after one fix. The delivered
        // location isn't copied into the fields, so the getters keep returning what updateLocation
        // read.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding isn't supported; returning null gives a binding client no interface.
        return null;
    }

    public Location updateLocation() {
        try {
            locationManager = (LocationManager) context
                    .getSystemService(LOCATION_SERVICE);

            gpsEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            networkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both providers off, nothing is requested and the returned location is whatever
            // the field already held, which is null on the first call.
            if (!gpsEnabled && !networkEnabled) {
            } else {
                // First get location from Network Provider
                if (networkEnabled) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                            context.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                            context.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    }
                    // Updates are requested at most every 60000 ms or every 10 m of movement, with
                    // this object as the listener.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            60000,
                            10, this);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        // The last known network location gives a value at once instead of waiting
                        // for the first update; it can be null.
                        location = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                    }
                }
                // if GPS Enabled get lat/long using GPS Services
                if (gpsEnabled) {
                    // GPS is consulted only when the network provider produced no location, so a
                    // network fix wins even when GPS is on.
                    if (location == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                60000,
                                10, this);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            location = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (location != null) {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        // May be null when no provider had a last known position.
        return location;
    }

}
