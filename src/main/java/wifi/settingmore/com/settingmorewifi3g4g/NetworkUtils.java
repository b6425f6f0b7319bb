/*
 * Static helpers for the network screens. They turn signal levels in dBm into quality labels and
 * icons, query ConnectivityManager and TelephonyManager for the active connection and the mobile
 * generation, stop other apps' background processes and show spinner dialogs. No helper keeps
 * state; each call asks the relevant system service afresh. The dialog helpers return the shown
 * dialog, and the caller dismisses it when its work finishes.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.proappstu.wifigspeedtest.R;

import java.util.List;

public class NetworkUtils extends Activity {

    /**
     * Bands are checked from strongest down, and each includes its lower bound: -50 is
     * "Excellent", -60 "Very good", -65 "Good", -80 "Low" and -100 "Very weak". A positive value
     * or anything below -100 gives "no signals".
     */
    public static final String getSignalQualityText(int dBm) {
        if (dBm <= 0 && dBm >= -50) {
            return "Excellent";
        } else if (dBm < -50 && dBm >= -60) {
            return "Very good";
        } else if (dBm < -60 && dBm >= -70) {
            return "Good";
        } else if (dBm < -70 && dBm >= -80) {
            return "Low";
        } else if (dBm < -80 && dBm >= -100) {
            return "Very weak";
        } else {
            return "no signals";
        }
    }

    /**
     * Close all background processes
     */
    public static final void killBackgroundApps(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            List<ApplicationInfo> packages = packageManager.getInstalledApplications(0);
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            for (ApplicationInfo packageInfo : packages) {
                // FLAG_SYSTEM is bit 0, so the masked value is 0 or 1, and this comparison skips
                // system apps.
                if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) continue;
                // The calling app's own package is skipped, so the app never stops its own
                // processes here.
                if (packageInfo.packageName.equals(context.getPackageName())) continue;

                // Each kill has its own try, so a failing package doesn't end the loop over the
                // rest.
                try {
                    mActivityManager.killBackgroundProcesses(packageInfo.packageName);
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Show signal strength
     */
    public static void showSignalStrength(Context context, int dBm, TextView desView, ImageView iconView) {
        Drawable drawable;
        // Unlike getSignalQualityText, 0 dBm falls into "no signals" and there is no "Very good"
        // band, so -55 shows "Good". "Very weak" and "no signals" share the lowest icon.
        if (dBm < 0 && dBm >= -50) {
            desView.setText("Excellent");
            drawable = context.getResources().getDrawable(R.drawable.strength_lv4);
        } else if (dBm < -50 && dBm >= -70) {
            desView.setText("Good");
            drawable = context.getResources().getDrawable(R.drawable.strength_lv3);
        } else if (dBm < -70 && dBm >= -80) {
            desView.setText("Low");
            drawable = context.getResources().getDrawable(R.drawable.strength_lv2);
        } else if (dBm < -80 && dBm >= -100) {
            desView.setText("Very weak");
            drawable = context.getResources().getDrawable(R.drawable.strength_lv0);
        } else {
            desView.setText("no signals");
            drawable = context.getResources().getDrawable(R.drawable.strength_lv0);
        }
        iconView.setImageDrawable(drawable);
    }

    /**
     * Get active connection
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when no network is active, so callers must check before using the result.
        return cm.getActiveNetworkInfo();
    }

    /**
     * Check if network connected
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // The network must be non-null and connected; one that is still connecting counts as
            // not connected. Any exception from the lookup also yields false.
            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Get network 2g 3g 4g
     */
    public static int getNetworkGeneration(Context context) {
        // Any network type not listed below, including an unknown type, returns 0.
        int res = 0;

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (tm.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return 2;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
        }

        return res;
    }

    /**
     * Get currect connection
     */
    public static int getActiveNetworkType(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        int res = 0;
        // Only Wi-Fi gets a non-zero value. TYPE_WIFI is 1 and TYPE_MOBILE is 0, so mobile data,
        // other types and no network all return 0.
        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                res = ConnectivityManager.TYPE_WIFI;
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
            }
        }
        return res;
    }

    /**
     * Check if device has network connection
     */
    public static boolean hasActiveConnection(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // Same test as isNetworkConnected: true only for a non-null, connected active network,
            // and false on any exception.
            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Check if the active network is anything other than mobile data; false with no network
     */
    public static boolean isAnyNetworkActive(Context context) {
        // getActiveNetworkInfo asks the service on every call, so the network is looked up as many
        // as three times here. Wi-Fi and any type other than mobile, such as Ethernet, count as
        // active.
        if (getActiveNetworkInfo(context) == null) {
            return false;
        }
        if (getActiveNetworkInfo(context).getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else if (getActiveNetworkInfo(context).getType() == ConnectivityManager.TYPE_MOBILE) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Show wait dialog
     */
    public static android.support.v7.app.AlertDialog showWaitDialog(Context context) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_wait, null);
        builder.setView(layout);
        builder.create();
        android.support.v7.app.AlertDialog alertDialog = builder.show();
        // Touches outside the dialog don't dismiss it, but the back key still cancels it.
        alertDialog.setCanceledOnTouchOutside(false);
        // The transparent window background leaves only the inflated layout's own drawing visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Rotating from 360 to 0 degrees about the image's center turns it counterclockwise. It
        // makes one turn per 1000 ms and repeats forever, and the linear interpolator keeps the
        // speed even.
        RotateAnimation rotate = new RotateAnimation(360f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(1000);
        ImageView img_wait = (ImageView) layout.findViewById(R.id.imageView10);
        img_wait.setAnimation(rotate);
        img_wait.startAnimation(rotate);
        return alertDialog;
    }

    /**
     * Show wait dialog
     */
    public static android.support.v7.app.AlertDialog showWaitConnectDialog(Context context) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_wait_connect, null);
        builder.setView(layout);
        builder.create();
        android.support.v7.app.AlertDialog alertDialog = builder.show();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This variant sits at the bottom of the screen and can't be cancelled by back or by an
        // outside touch, so only a dismiss call closes it.
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        alertDialog.setCancelable(false);
        ImageView img_wait = (ImageView) layout.findViewById(R.id.imageView9);
        RotateAnimation rotate = new RotateAnimation(360f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(1000);
        img_wait.setAnimation(rotate);
        img_wait.startAnimation(rotate);
        return alertDialog;
    }
}
