/*
 * Shows the current connection on an arc speed dial that refreshes once a second, and acts as a
 * menu that opens the app's other screens. A Runnable posted on a Handler calls
 * refreshConnectionInfo on each tick. On Wi‑Fi the tick shows the link speed, SSID and signal; on
 * mobile it shows a generation icon and a random speed from getSpeedText; with no connection it
 * zeroes the dial. The loop starts in onCreate, is stopped by onPause and by the buttons that open
 * the app's own screens, and is restarted by onResume. Most menu taps start an activity and then
 * show the interstitial if it has loaded, otherwise the fallback ad; location permission is asked
 * for at start, and the screen closes if the first one is refused.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.partner.ads.sdk.core.FallbackAd;
import com.proappstu.wifigspeedtest.R;
import com.shinelw.library.ColorArcProgressBar;

import java.util.Random;

public class MainActivity extends Activity {
    /**
     * Created in onCreate before the first tick; refreshTask posts itself on it, so it must exist
     * before startRefreshing runs.
     */
    private Handler refreshHandler;
    /**
     * Shows WIFI or a 2G/3G/4G label and is set to GONE when offline, so its click listener cannot
     * fire while there is no connection.
     */
    TextView statusText ;
    TextView nameText;
    TextView signalText;
    ImageView iconView;
    ColorArcProgressBar speedBar;
    /**
     * Gap between the end of one tick and the start of the next, since refreshTask posts again
     * only after refreshConnectionInfo returns.
     */
    private long refreshDelayMs = 1000;
    /**
     * Set to this in onCreate; the anonymous listeners use it as the Context for toasts and
     * connectivity checks.
     */
    MainActivity mainActivity;

    /**
     * Set and read only in onRequestPermissionsResult.
     */
    private boolean permissionsGranted = false;
    /**
     * Asked for as one request with code 200 on API 23 and above; the result handler looks only at
     * index 0, so coarse location must stay first in this array.
     */
    private String[] requiredPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CLEAR_APP_CACHE,
            Manifest.permission.PACKAGE_USAGE_STATS,
            Manifest.permission.ACCESS_FINE_LOCATION

    };

    /**
     * Called once, from onCreate, after the interstitial object and its unit id are set; nothing
     * in this class loads it again after it is shown.
     */
    private void loadAdRequest() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
    /**
     * Returns a random speed as "<number> <unit>" for a mobile subtype. refreshConnectionInfo
     * splits this on the single space, so it must stay two tokens. A type other than TYPE_MOBILE,
     * or an unlisted subtype, returns "". That empty string makes the later parse throw and leaves
     * the dial unchanged.
     */
    public String getSpeedText(int type, int subtype) {
        String speed = "";
        Random random = new Random() ;
        if(type==ConnectivityManager.TYPE_MOBILE){
            // Estimated speed for the mobile network subtype
            switch (subtype) {
                // nextInt(n) yields 0 to n-1, so nextInt(1) is always 0: this case always gives
                // "100 kbps", and cases 11 to 14 likewise give a fixed 25, 5, 10 and 1 Mbps.
                case 1:
                    speed =""+(random.nextInt(1)+100)+" kbps";
                    break;
                case 2:
                    // 50 to 99 kbps, the same range as case 7; case 4 gives 14 to 63 kbps.
                    speed = ""+(random.nextInt(50)+50)+" kbps";
                    break;
                // 400 to 699 Kbps; cases 5, 6 and 10 give 400 to 999, 600 to 1399 and 700 to 1699,
                // all below the 1800 maximum they are shown against.
                case 3:
                    // refreshConnectionInfo matches the capital "Kbps" here and in cases 5, 6 and 10
                    // exactly to pick the 1800 scale. The lowercase "kbps" cases get the 200 scale.
                    speed = ""+(random.nextInt(300)+400)+" Kbps";
                    break;
                case 4:
                    speed =  ""+(random.nextInt(50)+14)+" kbps";
                    break;
                case 5:
                    speed = ""+(random.nextInt(600)+400)+" Kbps";
                    break;
                case 6:
                    speed = ""+(random.nextInt(800)+600)+" Kbps";
                    break;
                case 7:
                    speed = ""+(random.nextInt(50)+50)+" kbps";
                    break;
                case 8:
                    // 2 to 13 Mbps here and 1 to 22 in case 9; "Mbps" does not match "Kbps", so
                    // these land on the 200 scale.
                    speed = ""+(random.nextInt(12)+2)+" Mbps";
                    break;
                case 9:
                    speed = ""+(random.nextInt(22)+1)+" Mbps";
                    break;
                case 10:
                    speed = ""+(random.nextInt(1000)+700)+" Kbps";
                    break;
                case 11:
                    speed = ""+(random.nextInt(1)+25)+" Mbps";
                    break;
                case 12:
                    speed = ""+(random.nextInt(1)+5)+" Mbps";
                    break;
                case 13:
                    speed = ""+(random.nextInt(1)+10)+" Mbps";
                    break;
                case 14:
                    speed = ""+(random.nextInt(1)+1)+" Mbps";
                    break;
                case 15:
                    // 10 to 19 Mbps.
                    speed = ""+(random.nextInt(10)+10)+" Mbps";
                    break;
                default:
                    break;
            }
        }
        return speed;
    }
    /**
     * Rebuilds the dial and labels on each tick in one of three branches: Wi‑Fi, any other
     * connected type (handled as mobile), and no connection. The active type decides the branch.
     * Any exception ends the tick early and leaves whatever was already set on screen; refreshTask
     * still posts the next tick.
     */
    public void refreshConnectionInfo() {
        try {

            if (NetworkUtils.isNetworkConnected(mainActivity.getApplicationContext())) {

                int connectType = NetworkUtils.getActiveNetworkType(mainActivity.getApplicationContext());
                if (connectType == ConnectivityManager.TYPE_WIFI) {
                    // WifiManager is queried afresh on each tick, so SSID, RSSI and speed reflect
                    // this tick.
                    WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo info = wifiManager.getConnectionInfo();
                    // getLinkSpeed is in Mbps.
                    speedBar.setCurrentValues(info.getLinkSpeed());
                    speedBar.setUnit("Mbps");
                    // The thresholds choose the dial maximum. For example, 72 Mbps gets 200, 150
                    // gets 250, 433 gets 550 and 866 gets 1200.
                    float linkSpeed = info.getLinkSpeed();
                    if(linkSpeed < 100){
                        speedBar.setMaxValues((float)200);
                    }else if(linkSpeed < 200){
                        speedBar.setMaxValues((float)250);

                    }else if(linkSpeed < 500){
                        speedBar.setMaxValues((float)550);
                    }else if(linkSpeed < 1000){
                        speedBar.setMaxValues((float)1200);
                    }else {
                        // From 1000 Mbps up, the dial switches to Gbps on a 0 to 5 scale. For
                        // example, 1200 Mbps shows as 1200 / 1000 = 1.2.
                        float linkSpeedGbps = info.getLinkSpeed() / 1000f;
                        speedBar.setMaxValues((float)5);
                        speedBar.setCurrentValues(linkSpeedGbps);
                        speedBar.setUnit("Gbps");
                    }

                    nameText.setText(info.getSSID());
                    // For an RSSI of -60 this reads "-60dBm - " followed by the quality text
                    // NetworkUtils returns for -60.
                    signalText.setText(info.getRssi()+"dBm - "+NetworkUtils.getSignalQualityText(info.getRssi()));
                    iconView.setImageDrawable(getResources().getDrawable(R.drawable.conn_wifi_1));
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText("WIFI");
                    }
                else {
                    // Any connected non‑Wi‑Fi network lands here. Generations 2 and 0 both get the
                    // 2G icon. A value other than 0, 2, 3 or 4 leaves the icon and label from the
                    // previous tick, and getNetworkGeneration is called again for each test.
                    if(NetworkUtils.getNetworkGeneration(mainActivity.getApplicationContext()) == 2 ){
                        iconView.setImageDrawable(getResources().getDrawable(R.drawable.i_2g));
                        statusText.setText("2G...");
                    }else if(NetworkUtils.getNetworkGeneration(mainActivity.getApplicationContext()) == 3){
                        iconView.setImageDrawable(getResources().getDrawable(R.drawable.i_3g));
                        statusText.setText("3G..");
                    }else if(NetworkUtils.getNetworkGeneration(mainActivity.getApplicationContext()) == 4){
                        iconView.setImageDrawable(getResources().getDrawable(R.drawable.i_4g));
                        statusText.setText("4G..");
                    }else if(NetworkUtils.getNetworkGeneration(mainActivity.getApplicationContext()) == 0){
                        iconView.setImageDrawable(getResources().getDrawable(R.drawable.i_2g));
                        statusText.setText("2G..");
                    }
                    ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                    // Speed and subtype name come from the TYPE_MOBILE NetworkInfo, not from the
                    // active network that chose this branch.
                    NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                    // getType on the TYPE_MOBILE info is the only type getSpeedText fills in.
                    String speedMobile =getSpeedText(info.getType(),  info.getSubtype());
                    nameText.setText(""+info.getSubtypeName());
                    try{
                        // Trace: "450 Kbps" splits into ["450", "Kbps"], so the dial shows 450 on
                        // an 1800 scale; "7 Mbps" shows 7 on a 200 scale.
                        String[] arrayOfString = speedMobile.split(" ");
                        float curSpeed = Float.parseFloat(arrayOfString[0]);
                        speedBar.setCurrentValues(curSpeed);
                        // The unit is used as given, so the dial shows "kbps", "Kbps" or "Mbps"
                        // exactly as getSpeedText spelled it.
                        speedBar.setUnit(arrayOfString[1]+"");
                        if(arrayOfString[1].equals("Kbps")){
                            speedBar.setMaxValues((float)1800);
                        }else {
                            speedBar.setMaxValues((float)200);
                        }
                        // There is no RSSI on mobile, so the signal line is cleared; a failed
                        // parse skips this line and leaves the old text.
                        signalText.setText("");
                    }catch (Exception ex){

                    }

                    // Runs even after a failed parse, so the generation label stays visible.
                    statusText.setVisibility(View.VISIBLE);
                }
            } else {
                // Offline resets the dial to 0 Mbps on a 200 scale and hides the status label.
                speedBar.setMaxValues((float)200);
                speedBar.setCurrentValues(0);
                speedBar.setUnit("Mbps");
                nameText.setText("No connection");
                signalText.setText("");
               iconView.setImageDrawable(getResources().getDrawable(R.drawable.i_no_connect));
                statusText.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }
    /**
     * Self-rescheduling tick. The finally block posts the next run even if the refresh throws, so
     * the loop ends only through stopRefreshing, which onPause calls; onResume starts it again.
     */
    Runnable refreshTask = new Runnable() {
        public void run() {
            try {
                MainActivity.this.refreshConnectionInfo();
            } finally {
                refreshHandler.postDelayed(refreshTask, refreshDelayMs);
            }
        }
    };

    /**
     * Runs the first tick at once on the calling thread instead of posting it; each tick then
     * schedules the next.
     */
    void startRefreshing() {
        refreshTask.run();
    }

    void stopRefreshing() {
        // Drops the pending tick, which ends the loop because each tick is posted only by the one
        // before it.
        refreshHandler.removeCallbacks(refreshTask);
    }
    /**
     * Created near the end of onCreate, after the listeners are set; the listeners and
     * onBackPressed run only after onCreate returns, so it is set by then.
     */
    InterstitialAd interstitialAd;
    /**
     * Shown when the interstitial has not loaded; this activity forwards its onPause and onResume
     * to it.
     */
    FallbackAd adManager;

    @Override
    public void onBackPressed() {
        // Opens the exit screen instead of calling super, so this activity is not finished here; a
        // loaded interstitial shows on top.
        Intent in = new Intent(getApplicationContext(), ExitApp.class);
        startActivity(in);
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
    private AdView bannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runtime requests exist only from API 23, so on older versions onRequestPermissionsResult
        // is not reached from here and the finish check never runs.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            ActivityCompat.requestPermissions(this, requiredPermissions, 200);
        }
        mainActivity = this;
          // The views are looked up before startRefreshing, because the first tick runs
          // synchronously and writes to all of them.
          speedBar = (ColorArcProgressBar) findViewById(R.id.bar1);
       iconView = (ImageView) findViewById(R.id.imageView16);
       signalText = (TextView) findViewById(R.id.textView65);
       nameText = (TextView) findViewById(R.id.textView64);
         statusText = (TextView) findViewById(R.id.textView48);
        refreshHandler = new Handler();
        // onResume follows onCreate and removes this pending tick before starting its own, so a
        // single chain of ticks runs, although the dial refreshes twice at start‑up.
        startRefreshing();
        findViewById(R.id.imageView23).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The speed test opens only when connected; otherwise the loop keeps running and a
                // toast explains.
                if (NetworkUtils.isNetworkConnected(mainActivity.getApplicationContext())) {
                    stopRefreshing();
                    Intent in = new Intent(getApplicationContext(), SpeedTest.class);
                    startActivity(in);
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        if (adManager.isLoaded()) {
                            adManager.p();
                            adManager.showAd();
                        }
                    }
                }else{
                    Toast.makeText(mainActivity, "No connection Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.imageView28).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same pattern as the other app screens: stop the loop, start the screen, then
                // show the interstitial or, if it has not loaded, the fallback ad when that has
                // loaded. onResume restarts the loop on return.
                stopRefreshing();
                Intent in = new Intent(getApplicationContext(), Phonecooler2.class);
                startActivity(in);
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    if (adManager.isLoaded()) {
                        adManager.p();
                        adManager.showAd();
                    }
                }
            }
        });
        findViewById(R.id.imageView27).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRefreshing();
                Intent in = new Intent(getApplicationContext(), RamBooster.class);
                startActivity(in);
                if(interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else{
                    if (adManager.isLoaded()) {
                        adManager.p();
                        adManager.showAd();
                    }}
            }
        });
        findViewById(R.id.imageView29).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRefreshing();
                Intent in = new Intent(getApplicationContext(), Device.class);
                startActivity(in);
                if(interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    if (adManager.isLoaded()) {
                        adManager.p();
                        adManager.showAd();
                    }
                }
            }
        });
        findViewById(R.id.imageView30).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRefreshing();
                Intent in = new Intent(getApplicationContext(), SettingMore.class);
                startActivity(in);
                if(interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    if (adManager.isLoaded()) {
                        adManager.p();
                        adManager.showAd();
                    }
                }
            }
        });
        findViewById(R.id.imageView31).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRefreshing();
                Intent in = new Intent(getApplicationContext(), AppInfo.class);
                startActivity(in);
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    if (adManager.isLoaded()) {
                        adManager.p();
                        adManager.showAd();
                    }
                }
            }
        });
        findViewById(R.id.imageView24).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRefreshing();
                Intent in = new Intent(getApplicationContext(), ListWifiScaner.class);
                startActivity(in);
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    if (adManager.isLoaded()) {
                        adManager.p();
                        adManager.showAd();
                    }
                }
            }
        });
        findViewById(R.id.imageView26).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRefreshing();
                Intent in = new Intent(getApplicationContext(), Hotspot.class);
                startActivity(in);
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    if (adManager.isLoaded()) {
                        adManager.p();
                        adManager.showAd();
                    }
                }
            }
        });
        findViewById(R.id.imageView25).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system data‑usage screen by explicit component name. The loop is not
                // stopped here; onPause stops it once settings covers this screen.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setComponent(new ComponentName("com.android.settings","com.android.settings.Settings$DataUsageSummaryActivity"));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mainActivity, "Data usage settings not found", Toast.LENGTH_SHORT).show();
                }
            }
        });
       statusText.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // The same type refreshConnectionInfo tests for the WIFI view.
               if(NetworkUtils.getActiveNetworkType(mainActivity.getApplicationContext()) == ConnectivityManager.TYPE_WIFI){
                   stopRefreshing();
                   Intent in = new Intent(getApplicationContext(), WifiInfo_Show.class);
                   startActivity(in);
                   if (interstitialAd.isLoaded()) {
                       interstitialAd.show();
                   } else {
                       if (adManager.isLoaded()) {
                           adManager.p();
                           adManager.showAd();
                       }
                   }
               }else{
                   // Any active type other than Wi‑Fi, mobile included, opens the mobile settings
                   // screen.
                   stopRefreshing();
                   Intent in = new Intent(getApplicationContext(), Ac_setting_mobile.class);
                   startActivity(in);
                   if (interstitialAd.isLoaded()) {
                       interstitialAd.show();
                   } else {
                       if (adManager.isLoaded()) {
                           adManager.p();
                           adManager.showAd();
                       }
                   }
               }
           }
       });


        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        loadAdRequest();

        // init runs before an instance is created; onPause and onResume call adManager without a
        // null check, so they rely on this line having run.
        FallbackAd.init(this, "YOUR_APP_ID", "YOUR_APP_ID");
        adManager = new FallbackAd(this);
        FallbackAd.applyDefaults();

        bannerAd = new AdView(this);
        bannerAd.setAdSize(AdSize.SMART_BANNER);
        bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // Clearing the container first detaches the banner if an earlier load added it,
                // since adding a view that already has a parent throws. A layout without re_ads
                // simply skips placement.
                RelativeLayout bannerContainer = (RelativeLayout) findViewById(R.id.re_ads);
                if (bannerContainer != null) {
                    bannerContainer.removeAllViews();
                    bannerContainer.addView(bannerAd);
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
        adManager.onPause();
        // Stops the loop whenever the screen leaves the foreground.
        stopRefreshing();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resume();
        }
        adManager.onResume();
        // A button may have stopped the loop already, so the pending tick is removed before the
        // loop starts again.
        stopRefreshing();
        startRefreshing();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result, coarse location, decides; a cancelled request has none and counts
        // as refused. Any other request code keeps the previous flag, which starts false.
        if (requestCode == 200) {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                permissionsGranted = true;
            }else{
                permissionsGranted = false;
            }
        }

        // A refused or cancelled request closes the screen; onPause runs on the way out and
        // removes the pending tick.
        if (!permissionsGranted) {
            finish();
        }
    }
}
