/*
 * Switches the device's Wi-Fi hotspot on or off by looking up WifiManager's setWifiApEnabled by
 * name at run time and invoking it through reflection. Enabling first turns Wi-Fi off. It then
 * passes a configuration built from the given SSID and password, with open authentication and the
 * key-management bit set below. Both methods catch every exception, print it and report false.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

/**
 * Define hotspot manager class
 */
public class HotspotManager {
    private Context context;
    private WifiManager wifiManager;

    public HotspotManager(Context context) {
        this.context = context;
        wifiManager = (WifiManager) this.context
                .getSystemService(Context.WIFI_SERVICE);
    }


    /**
     * Turn off hotspot
     */
    public boolean disableHotspot() {
        try {
            // A null configuration with false asks only to stop the hotspot. True is returned
            // whenever the call doesn't throw, whatever the invoked method itself returned.
            Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            method.invoke(wifiManager, null, false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Turn on hotspot
     */
    public boolean enableHotspot(String ssid, String password) {

        wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched off before the hotspot is requested, and the result of that call is
        // not checked.
        wifiManager.setWifiEnabled(false);
        WifiConfiguration wifiConfiguration = new WifiConfiguration();
        wifiConfiguration.SSID = ssid;
        wifiConfiguration.preSharedKey = password;
        // WPA2 PSK key management
        wifiConfiguration.allowedKeyManagement.set(4);
        wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);

        try {
            Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            // The reflective result is unboxed as the invoked method's own boolean. A missing
            // method or a thrown exception falls through to the false below.
            return (Boolean) method.invoke(wifiManager, wifiConfiguration, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
