/*
 * Robolectric tests of MapsActivity. Connections saved through ConnectionDatabaseHelper become map
 * markers, and the camera centres on the location that TestDevice.locate fakes. Other tests check
 * a refused permission, disabled providers, location updates tied to pause and resume, and back
 * navigation. Map work is posted during setup, so startMap idles the main looper before the tests
 * read markers or the camera.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapsScreenTest {

    private static MapsActivity startMap() {
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
        // Runs the tasks still queued on the main looper, so markers and the camera position are
        // in place before any assertion.
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    private static List<Marker> markers(MapsActivity activity) {
        // Reads the activity's private field named "map" by reflection, so renaming that field
        // breaks every test that uses this helper.
        GoogleMap map = ReflectionHelpers.getField(activity, "map");
        return map.getMarkers();
    }

    @Test
    public void marksSavedNetworksAndCentresOnTheDevice() {
        TestDevice.locate(48.85, 2.35);
        ConnectionDatabaseHelper db = new ConnectionDatabaseHelper(TestDevice.context());
        // The second and third strings are the latitude and longitude as text, as the marker
        // positions below confirm.
        db.insertConnection(new ConnectionRecord(0, "Cafe", "10.5", "20.25", "Cafe", "pw", ""));
        db.insertConnection(new ConnectionRecord(0, "Home", "-3.0", "4.0", "Home", "pw", ""));

        MapsActivity activity = startMap();

        List<Marker> markers = markers(activity);
        assertEquals(2, markers.size());
        // Markers come out in the reverse of insertion order: "Home" was saved last but is the
        // first marker.
        assertEquals("Home", markers.get(0).getTitle());
        assertEquals(new LatLng(-3.0, 4.0), markers.get(0).getPosition());
        assertEquals("Cafe", markers.get(1).getTitle());
        assertEquals(new LatLng(10.5, 20.25), markers.get(1).getPosition());
        GoogleMap map = ReflectionHelpers.getField(activity, "map");
        assertEquals(new LatLng(48.85, 2.35), map.getCameraPosition().target);
    }

    @Test
    public void refusedPermissionShowsDeniedAndNoMarkers() {
        new ConnectionDatabaseHelper(TestDevice.context()).insertConnection(
                new ConnectionRecord(0, "Cafe", "10.5", "20.25", "Cafe", "pw", ""));
        MapsActivity activity = startMap();

        // The map asks with request code 100. When both location permissions are refused it shows
        // a toast and places no markers, even though a saved record exists.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(100,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertEquals("Permission denied!", ShadowToast.getTextOfLatestToast());
        assertTrue(markers(activity).isEmpty());
    }

    @Test
    public void noEnabledProviderShowsAToast() {
        TestDevice.locate(48.85, 2.35);
        new ConnectionDatabaseHelper(TestDevice.context()).insertConnection(
                new ConnectionRecord(0, "Cafe", "10.5", "20.25", "Cafe", "pw", ""));
        LocationManager locationManager =
                (LocationManager) TestDevice.context().getSystemService(Context.LOCATION_SERVICE);
        // Every provider is switched off before the map starts, so it has nothing to request
        // updates from.
        for (String provider : locationManager.getAllProviders()) {
            shadowOf(locationManager).setProviderEnabled(provider, false);
        }

        MapsActivity activity = startMap();

        assertEquals("No location provider enabled!", ShadowToast.getTextOfLatestToast());
        assertTrue(markers(activity).isEmpty());
    }

    @Test
    public void locationUpdatesStopWhileTheMapIsAway() {
        TestDevice.locate(48.85, 2.35);
        ActivityController<MapsActivity> controller = Robolectric.buildActivity(MapsActivity.class).setup();
        shadowOf(controller.get().getMainLooper()).idle();

        // Exactly one location request is active while the map is resumed. Pausing removes it and
        // resuming registers it again.
        assertEquals(1, locationRequests());
        controller.pause();
        assertEquals(0, locationRequests());
        controller.resume();
        assertEquals(1, locationRequests());
    }

    private static int locationRequests() {
        LocationManager locationManager =
                (LocationManager) TestDevice.context().getSystemService(Context.LOCATION_SERVICE);
        int requests = 0;
        // Sums the active requests across all providers, so it doesn't matter which provider the
        // activity chose.
        for (String provider : locationManager.getAllProviders()) {
            requests += shadowOf(locationManager).getLocationRequests(provider).size();
        }
        return requests;
    }

    @Test
    public void backOpensTheScanner() {
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();

        // Back starts the scanner screen rather than only closing the map.
        activity.onBackPressed();

        assertEquals(ListWifiScaner.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
