/*
 * Puts Robolectric's shadowed system services into the network, location and hotspot states that
 * the screens under test read. Every helper reaches those services through the one application
 * that context() returns. connectWifi, connectMobile and disconnect all write the same
 * active-network slot of the ConnectivityManager shadow, so the last of them called decides what
 * getActiveNetworkInfo reports.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

import static org.robolectric.Shadows.shadowOf;

/**
 * Sets the device's network state through Robolectric's shadows, as the tests' screens read it.
 */
final class TestDevice {
    private TestDevice() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Connected to Wi-Fi; the network's SSID is given without quotes and shows with them.
     */
    static WifiInfo connectWifi(String ssid, String bssid, int rssi, int linkSpeedMbps) {
        // The arguments are detailed state, network type, subtype 0, availability and state.
        // Making this the active network is what lets a screen see a Wi-Fi connection.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        connectivity().setActiveNetworkInfo(wifi);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setRssi(rssi);
        shadowOf(info).setLinkSpeed(linkSpeedMbps);
        WifiManager wifiManager = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
        // WifiManager.getConnectionInfo now answers this object. It is returned so a test can
        // change it further through its shadow.
        shadowOf(wifiManager).setConnectionInfo(info);
        return info;
    }

    /**
     * Connected to mobile data of the given TelephonyManager network type, e.g. NETWORK_TYPE_LTE.
     */
    static void connectMobile(int networkType, String subtypeName) {
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, networkType, true, NetworkInfo.State.CONNECTED);
        // The subtype carries the network type and its name for code that reads getSubtype or
        // getSubtypeName.
        mobile.setSubtype(networkType, subtypeName);
        connectivity().setActiveNetworkInfo(mobile);
        // Also registered under TYPE_MOBILE, so a lookup by type gets the same connected object as
        // the active-network query.
        connectivity().setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        TelephonyManager telephony = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        // TelephonyManager.getNetworkType reports the same type, so both sources agree.
        shadowOf(telephony).setNetworkType(networkType);
    }

    /**
     * Location permission granted and the network provider enabled, with its last-known fix here.
     */
    static void locate(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        // Only the network provider is enabled and given a fix; other providers keep the shadow's
        // defaults.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    static void disconnect() {
        // Only the active network is cleared: the WifiManager connection info and the TYPE_MOBILE
        // entry set earlier stay as they were.
        connectivity().setActiveNetworkInfo(null);
    }

    /**
     * The Wi-Fi access point (hotspot) is on: WifiManager's service answers the enabled AP state,
     * which Robolectric's WifiManager shadow does not model.
     */
    static void hotspotOn() {
        WifiManager wifiManager = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
        // The proxy implements every interface of the original service and forwards each call
        // except getWifiApEnabledState to it. If the field holds null, service.getClass() throws a
        // NullPointerException.
        final Object service = ReflectionHelpers.getField(wifiManager, "mService");
        ReflectionHelpers.setField(wifiManager, "mService", Proxy.newProxyInstance(
                service.getClass().getClassLoader(), service.getClass().getInterfaces(),
                (proxy, method, args) -> method.getName().equals("getWifiApEnabledState")
                        ? (Object) WifiManager.WIFI_AP_STATE_ENABLED : method.invoke(service, args)));
    }

    private static org.robolectric.shadows.ShadowConnectivityManager connectivity() {
        return shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE));
    }
}
