/*
 * Shows the device's mobile network details and links to the system screens for APN, data usage
 * and roaming. onCreate wires the back button and three settings rows, fills operator name,
 * network subtype and SIM country once, and registers a SignalStrengthListener whose callbacks
 * keep rewriting the signal text in dBm. A banner ad is added to the layout once it loads, and an
 * interstitial ad is requested. The lifecycle methods forward pause, resume and destroy to the
 * banner, and onDestroy also unregisters the listener through the manager and listener fields set
 * in onCreate.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.proappstu.wifigspeedtest.R;

public class Ac_setting_mobile extends Activity{
    TextView signalText,networkOperatorText,networkTypeText,simCountryText;
    /**
     * Latest signal value in dBm, written by the listener and shown in signalText; it stays 0
     * until the first callback arrives.
     */
    int signalStrength = 0;
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        navigateToMain();
    }
    /**
     * Starts MainActivity with a plain explicit intent; each caller decides whether this activity
     * also finishes.
     */
    public  void  navigateToMain(){
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
    }
    public void openDataUsageSettings() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // This relies on the Settings app exposing this exact class name, and says so where it
        // does not. FLAG_ACTIVITY_NEW_TASK opens it in its own task.
        intent.setComponent(new ComponentName("com.android.settings",
                "com.android.settings.Settings$DataUsageSummaryActivity"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Data usage settings not found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike openDataUsageSettings, this call has no catch, so a device with no handler for the
     * action throws ActivityNotFoundException here.
     */
    public void openRoamingSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS);
        startActivity(intent);
    }

    /**
     * Follows the same pattern as openRoamingSettings, using the APN settings action.
     */
    public void openApnSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APN_SETTINGS);

        startActivity(intent);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.la_setting_mobile);
        ImageButton back = (ImageButton) findViewById(R.id.imageButton2);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is finished, so it does not stay in the back stack under
                // MainActivity.
                navigateToMain();
                finish();
            }
        });
        RelativeLayout apnSimSetting = (RelativeLayout) findViewById(R.id.SettingSim);
        apnSimSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openApnSettings();
            }
        });
        RelativeLayout datausageSetting = (RelativeLayout) findViewById(R.id.usedata);
        datausageSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDataUsageSettings();
            }
        });
        RelativeLayout roamingSetting = (RelativeLayout) findViewById(R.id.settingnet);
        roamingSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRoamingSettings();

            }
        });

              // The text views are looked up before the try block, so signalText is already set
              // when the first listener callback writes to it.
              networkOperatorText = (TextView) findViewById(R.id.textView2);
        signalText = (TextView) findViewById(R.id.textView6);
        networkTypeText = (TextView) findViewById(R.id.textView10);
        simCountryText =  (TextView) findViewById(R.id.tv_imei);
        try{
            TelephonyManager tManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            String networkOperator = tManager.getNetworkOperatorName();

            ConnectivityManager ConnectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkInfo returns null when the device has no mobile network type.
            // getSubtypeName then throws, and the catch skips the rest of the block, leaving the
            // listener unregistered, telephonyManager null and the three texts as the layout
            // defines them.
            NetworkInfo networkInfo = ConnectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            String networkType = networkInfo.getSubtypeName();
            String simCountry = tManager.getSimCountryIso();
signalListener = new SignalStrengthListener();
            telephonyManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
            // Signal updates keep arriving from here until onDestroy calls listen again with
            // LISTEN_NONE.
            telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
networkOperatorText.setText(networkOperator);
            networkTypeText.setText(networkType);
            simCountryText.setText(simCountry);

        }catch(Exception e){

        }
        // This ad is only requested here; the code shown never displays it.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        loadInterstitialAd();
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner goes into the layout only after a successful load, so the holder
                // stays empty while nothing has loaded.
                RelativeLayout adViewHolder = (RelativeLayout) Ac_setting_mobile.this.findViewById(R.id.re_ads);
                if(adViewHolder != null){
                    // If onAdLoaded fires again, adView is already a child of the holder. Removing
                    // all views first keeps addView from throwing for a view that already has a
                    // parent.
                    adViewHolder.removeAllViews();
                    adViewHolder.addView(adView);
                }
            }
        });

    }
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
    InterstitialAd interstitialAd;
    private AdView adView;
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // telephonyManager is still null when onCreate's try block failed before assigning it, so
        // this check skips the unregister call.
        if (telephonyManager != null) {
            telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }
    }
    class SignalStrengthListener extends PhoneStateListener {

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
           // converts the GSM signal level (ASU) to dBm; 99, the unknown level on LTE or CDMA,
           // takes the dBm of the first cell reported instead
           int gsmSignal = signalStrength.getGsmSignalStrength();
           // getCellSignalStrengths exists only from Android Q, and the isEmpty check keeps get(0)
           // from throwing when no cell is reported.
           if (gsmSignal == 99 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !signalStrength.getCellSignalStrengths().isEmpty()) {
               Ac_setting_mobile.this.signalStrength = signalStrength.getCellSignalStrengths().get(0).getDbm();
           } else {
               // The ASU value maps linearly to dBm; for example, ASU 15 gives 15 * 2 - 113 = -83
               // dBm, and ASU 0 gives -113 dBm.
               Ac_setting_mobile.this. signalStrength = (gsmSignal * 2 - 113);
           }
            signalText.setText(Ac_setting_mobile.this.signalStrength + "dBm");
        }

    }
    /**
     * Kept as a field so onDestroy can pass this same listener back to listen with LISTEN_NONE.
     */
    SignalStrengthListener signalListener;
    TelephonyManager telephonyManager;
}
