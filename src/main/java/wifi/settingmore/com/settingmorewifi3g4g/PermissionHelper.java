package wifi.settingmore.com.settingmorewifi3g4g;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.util.Arrays;

/**
 * Asks for the location permissions the hotspot screen needs, with request code 200, which
 * Hotspot.onRequestPermissionsResult reads.
 */
public class PermissionHelper {
    static final int REQUEST_CODE = 200;
    static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    public static void requestPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
    }

    /**
     * Gives the permissions back. Android only allows this from API 33 on, and it takes effect once
     * the app's process ends.
     */
    public static void releasePermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.revokeSelfPermissionsOnKill(Arrays.asList(PERMISSIONS));
        }
    }
}
