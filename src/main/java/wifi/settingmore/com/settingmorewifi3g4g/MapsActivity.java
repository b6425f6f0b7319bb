/*
 * Shows a map with the device position and a Wi‑Fi marker for each connection stored in
 * ConnectionDatabaseHelper. The map is requested asynchronously in onCreate behind a loading
 * dialog. Once the map has rendered, location permission is checked and, if needed, requested;
 * when granted, showMyLocation runs. showMyLocation picks an enabled provider, starts updates,
 * places the markers and moves the camera once to the position LocationTracker reports, while
 * onPause and onResume remove and renew the updates using updatesProvider.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.proappstu.wifigspeedtest.R;

import java.util.ArrayList;

public class MapsActivity extends FragmentActivity implements LocationListener {
    /**
     * Set in setupMap; showMyLocation and addWifiMarker use it and run only after onMapLoaded, so
     * it is set by then.
     */
    private GoogleMap map;
    @SuppressLint("MissingPermission")
    private void setupMap(GoogleMap map) {
        this.map = map;
        // The permission check waits for the first full render, so the dialog from onCreate stays
        // up until then.
        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                loadingDialog.dismiss();
                checkLocationPermission();
            }
        });
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        map.getUiSettings().setZoomControlsEnabled(true);
        map.setMyLocationEnabled(true);
    }
    /**
     * Below API 23 permissions are granted at install, so this goes straight to showMyLocation.
     * Otherwise both location permissions must be held; if not, a request with code 100 is made
     * and onRequestPermissionsResult continues the flow.
     */
    private void checkLocationPermission() {
        // 1. Check Permissions at runtime
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check if we have permission
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            int permissionCheck2 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED ||
                    permissionCheck2 != PackageManager.PERMISSION_GRANTED) {
                // If don't have permission so prompt the user.
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                }, 100);
                return;
            }
        }

        // 2. Show location
        showMyLocation();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("Map Loading ...");
        loadingDialog.setMessage("Please wait...");
        // The user can dismiss it before the map finishes loading.
        loadingDialog.setCancelable(true);
        loadingDialog.show();


        // onMapReady receives the map once it is ready and hands it to setupMap.
        SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        fm.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                setupMap(googleMap);
            }
        });
    }
    private ProgressDialog loadingDialog;
    /**
     * The provider showMyLocation asked for updates from, or null before it has.
     */
    private String updatesProvider;

    @Override
    protected void onPause() {
        // Removing by listener stops every update request this activity made, whatever provider it
        // used.
        super.onPause();
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void onResume() {
        super.onResume();
        // Null until showMyLocation succeeds, so no updates are requested before permission and a
        // provider exist.
        if (updatesProvider != null) {
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).requestLocationUpdates(updatesProvider, 1000, 0, this);
        }
    }

    /**
     * Returns the best enabled provider, or null with a toast when there is none or it is disabled.
     * Callers must check for null.
     */
    private String getEnabledProvider()  {
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        Criteria criteria = new Criteria();
        // An empty Criteria sets no requirements; passing true limits the choice to enabled
        // providers.
        String bestProvider = locationManager.getBestProvider(criteria,true);
        boolean enabled = bestProvider != null && locationManager.isProviderEnabled(bestProvider);
        if (!enabled)  {
            Toast.makeText(this, "No location provider enabled!", Toast.LENGTH_LONG).show();
            Log.i("MYTAG", "No location provider enabled!");
            return null;
        }
        return bestProvider;
    }
    private void showMyLocation()  {
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        String locationProvider = this.getEnabledProvider();
        if (locationProvider == null)  {
            return;
        }
        try{
            // Asks for updates every 1000 ms with no minimum distance while the screen is in front:
            // onPause removes them and onResume asks again. They reach the empty
            // onLocationChanged, so the camera is placed only once, below.
            locationManager.requestLocationUpdates(locationProvider,1000,0, this);
            // Recorded only after the request succeeds, so onResume repeats only a request that
            // worked.
            updatesProvider = locationProvider;
        } catch (SecurityException e)  {
            Toast.makeText(this, "Show My Location Error: "+ e.getMessage(), Toast.LENGTH_LONG).show();
            Log.e("MYTAG", "Show My Location Error:" + e.getMessage());
            e.printStackTrace();
            return;
        }

        // Every stored connection gets a marker, with posX passed as latitude and posY as
        // longitude.
        ConnectionDatabaseHelper connectionDatabase = new ConnectionDatabaseHelper(this);
        ArrayList<ConnectionRecord> list = connectionDatabase.getAllConnections();
        if (list.size() > 0) {

            for (int i = 0; i < list.size(); i++) {
                addWifiMarker(Double.valueOf(list.get(i).getPosX()), Double.valueOf(list.get(i).getPosY()), list.get(i).getSsid());
            }
        }

        // The tracker is created, read for one fix, and then its updates are removed through its
        // own locationManager field.
        LocationTracker gps = new LocationTracker(MapsActivity.this);

        double latitude = gps.getLatitude();
        double longitude = gps.getLongitude();
        // The position is read once, so the tracker's own updates are no longer needed.
        gps.locationManager.removeUpdates(gps);
        LatLng latlng = new LatLng(latitude, longitude);
        // Both moves are instant: the second, at zoom 15 with bearing 90 and tilt 40, replaces the
        // zoom‑13 view from the first.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 13));
        CameraPosition.Builder builder = new CameraPosition.Builder();
        builder.target(latlng);
        builder.zoom(15);
        builder.bearing(90);
        builder.tilt(40);
        CameraPosition camera = builder.build();
        map.moveCamera(CameraUpdateFactory.newCameraPosition(camera));


    }
    /**
     * Anchor 0.5, 0.5 centres the icon on the point instead of standing its bottom edge there; the
     * SSID is the title and "Wifi" the snippet in the info window.
     */
    protected Marker addWifiMarker(double latitude, double longitude, String SSID) {
        Marker marker = map.addMarker(
                new MarkerOptions()
                        .position(new LatLng(latitude, longitude))
                        .anchor(0.5f, 0.5f)
                        .title(SSID)
                        .snippet("Wifi")
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.i_location_wifi))
        );
        return marker;
    }

    @Override
    public void onBackPressed() {

        // Goes to the Wi‑Fi list instead of calling super, so this activity is not finished here.
        Intent in = new Intent(getApplicationContext(), ListWifiScaner.class);
        startActivity(in);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                              int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // Both results must be present and granted; a cancelled request arrives empty and
            // counts as denied.
            if(grantResults.length > 1 && grantResults[0]== PackageManager.PERMISSION_GRANTED
                    && grantResults[1]== PackageManager.PERMISSION_GRANTED ){
                Toast.makeText(this, "Permission granted!", Toast.LENGTH_LONG).show();
                showMyLocation();
            }else{
                Toast.makeText(this, "Permission denied!", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * This and the other listener callbacks are empty, so provider changes are not tracked after
     * showMyLocation picks one.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
