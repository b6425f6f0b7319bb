/*
 * Gives a readable Android release label for the running device, and checks through reflection on
 * WifiManager whether the Wi-Fi hotspot is on.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.lang.reflect.Method;

public class DeviceInfo {
    public static String getAndroidVersionName(){
        String result="";
        // Only API levels 26 to 29 have labels; for example, SDK_INT 28 gives "Android 9.0 Pie",
        // while 25 or 30 gives an empty string.
        switch (Build.VERSION.SDK_INT){
            case Build.VERSION_CODES.P : result="Android 9.0 Pie"; break;
            case Build.VERSION_CODES.Q : result="Android Q"; break;
            case Build.VERSION_CODES.O_MR1 : result="Android 8.1 Oreo"; break;
            case Build.VERSION_CODES.O : result="Android 8.0 Oreo"; break;
        }
        return result;
    }

    public static class WifiApHelper {

        private Context context;
        private final WifiManager wifiManager;

        public WifiApHelper(Context context) {
            this.context=context;
            wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        }

        public boolean isWifiApOn() {
            try {
                // getDeclaredMethod searches only the manager's own runtime class; a missing
                // method, a blocked call or a null result all end in the catch and give false.
                Method method = wifiManager.getClass().getDeclaredMethod("isWifiApEnabled");
                method.setAccessible(true);
                return (Boolean) method.invoke(wifiManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }
}
