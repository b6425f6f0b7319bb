/*
 * Shows the current Wi-Fi connection details and lets the user set four switches, each stored as a
 * "1" or "0" string in shared preferences. Two switches turn Wi-Fi on or off at a daily time, and
 * two tie Wi-Fi changes to whether the keyguard is showing. onCreate binds the views, restores the
 * switches and times from preferences, then starts a self-reposting Runnable on a Handler. Once a
 * second that Runnable refreshes the connection details, compares the clock with the stored times
 * and applies the keyguard rules. Click listeners and time pickers write the same preference keys
 * the loop reads, so a change takes effect on the next tick.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.partner.ads.sdk.core.FallbackAd;
import com.proappstu.wifigspeedtest.R;

import java.io.InputStream;
import java.util.Calendar;

import org.json.JSONObject;

import wifi.settingmore.com.settingmorewifi3g4g.Language.LanguageConstants;

public class Ac_setting_wifi extends Activity {
    FallbackAd adManager;
    private AdView bannerAdView;
    InterstitialAd interstitialAd;
    TextView ssidText;
    TextView linkSpeedText;
    TextView ipAddressText;
    TextView dns1Text;
    TextView gatewayText;
    TextView macAddressText;
    CheckBox unlockCheckBox;
    CheckBox autoOnCheckBox;
    CheckBox screenOffCheckBox;
    CheckBox autoOffCheckBox;
    TextView tvtimewifionevery;
    TextView tvtimewifioffevery;
    private Handler handler;
    int lastTickSecond = -1; // the second of the scheduler's last tick
    /**
     * Seed values for the time pickers only; they are set in onCreate and again each time a time
     * row is clicked, and the scheduler never reads them.
     */
    int hourOnwifi; // the hour to turn wifi on
    int minuteOnwifi;
    int hourOffwifi; // the hour to turn wifi OFF
    int minuteOffwifi;
    JSONObject languageStrings;
    private long refreshInterval = 1000; // Refresh every 1 second
    LanguageConstants languageKeys = new LanguageConstants();
    String prefsName =  LanguageConstants.CACHE_NAME;
    /**
     * Preference keys: the two time keys hold "H:MM" strings and the other four hold "1" or "0",
     * with an absent key read as "" and so treated as off.
     */
    String key_ON = "TIME_ON";
    String key_OFF = "TIME_OFF";
    String UnLockByWifi = "STATIC_UNLOCK";
    String lockScreenByWifi = "STATIC_SCREEN_OFF";
    String autoON = "HENGIOBAT";
    String autoOFF = "HENGIOTAT";

    /**
     * Returns "" for an absent key, so callers test equals("1") or isEmpty() and never get null.
     */
    public String getPref(String keyname) {
        SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        return prefs.getString(keyname, "");
    }
    /**
     * commit() writes synchronously, so the value is stored before this returns and the next loop
     * tick reads it.
     */
    public void setPref(String keyname, String valueString) {
        SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(keyname, valueString);
        editor.commit();
    }
    /**
     * Called from the refresh loop whenever a rule matches, which for the keyguard rules can be
     * every tick.
     */
    public void enableWifi() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
    }

    public void disableWifi() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(false);
    }
    /**
     * While the keyguard restricts input, this turns Wi-Fi off if the STATIC_UNLOCK switch is "1".
     * Otherwise it turns Wi-Fi on if the STATIC_SCREEN_OFF switch is "1". Running each tick, it
     * repeats the request every second for as long as that state holds.
     */
    public void applyScreenOffRules(){
        KeyguardManager myKM = (KeyguardManager) this.getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
        if( myKM.inKeyguardRestrictedInputMode()) {
            if (getPref(UnLockByWifi).equals("1")) {
                disableWifi();
            }
        } else {
            if (getPref(lockScreenByWifi).equals("1")) {
                enableWifi();
            }
        }
    }

    /**
     * Compares each enabled stored time with the local clock. Example: with autoON "1" and TIME_ON
     * "7:05", the ticks at 7:04:59 and 7:05:00 give second 0 <= 59, so only the 7:05:00 tick calls
     * enableWifi. The later ticks in 7:05 have rising seconds and do nothing.
     */
    public void checkScheduledWifi(  ){
        Calendar cal = Calendar.getInstance();
        int hour = cal.getTime().getHours();
        int minute = cal.getTime().getMinutes();
        int second = cal.getTime().getSeconds();
        // A tick whose second is not above the last tick's is the first of a new minute. Ticks
        // drift past 1000 ms, so that tick may fall in second 1 rather than 0.
        boolean minuteStarted = second <= lastTickSecond;
        lastTickSecond = second;
        if (getPref(autoON).equals("1")){
            // An unset time falls back to 6:00, the same default onCreate and the on-time picker
            // use; a stored "7:05" splits into 7 and 5.
            String timeON = getPref(key_ON).isEmpty() ? "6:00" : getPref(key_ON);
            String[] arr = timeON.split(":");
            int houron = Integer.valueOf(arr[0]);
            int minuteon = Integer.valueOf(arr[1]);
            // Only the first tick of the matching minute acts, so the switch happens once in that
            // minute.
            if (hour == houron && minute == minuteon && minuteStarted){
                enableWifi();
            }
        }
        if (getPref(autoOFF).equals("1")){
            // An unset off time falls back to 8:00, matching onCreate and the off-time picker.
            String timeOFF = getPref(key_OFF).isEmpty() ? "8:00" : getPref(key_OFF);
            String[] arr = timeOFF.split(":");
            int houroff = Integer.valueOf(arr[0]);
            int minuteoff = Integer.valueOf(arr[1]);
            if (hour == houroff && minute == minuteoff && minuteStarted){
                disableWifi();
            }
        }
    }

    /**
     * Wires the header button, the pulsing icon and the settings rows; it must run after
     * setContentView, since each view is looked up by id.
     */
    public void setupClickListeners(){
        ImageButton imageButton = (ImageButton) findViewById(R.id.imageButton);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMainActivity();
            }
        });
        ImageView imageView = (ImageView)findViewById(R.id.imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system screen for choosing a Wi-Fi network.
                startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
            }
        });
        // Pulses the icon from 80% to full size around its centre (pivot type 1 is relative to the
        // view itself), 500 ms per cycle, repeating without end.
        Animation scale = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, 1, .5f, 1, .5f);
        scale.setRepeatCount(Animation.INFINITE);
        scale.setDuration(500);
        imageView.setAnimation(scale);
        RelativeLayout advancedSettingRow = (RelativeLayout) findViewById(R.id.re_advance_setting);
        advancedSettingRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Settings.ACTION_WIFI_IP_SETTINGS));
            }
        });
        RelativeLayout deviceUnlockRow = (RelativeLayout) findViewById(R.id.re_device_unlock);
        deviceUnlockRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the row flips the checkbox and stores the matching "1" or "0". The
                // checkbox's own listener in onCreate writes the same key, so either path keeps
                // view and preference in step.
                if(unlockCheckBox.isChecked()){
                    unlockCheckBox.setChecked(false);
                    setPref(UnLockByWifi,"0");
                }else{
                    unlockCheckBox.setChecked(true);
                    setPref(UnLockByWifi,"1");
                }
            }
        });
        RelativeLayout onTimeRow = (RelativeLayout) findViewById(R.id.show_analogclock);
        onTimeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the saved time on every click, so the dialog opens on the last choice
                // rather than on the time loaded when the screen opened.
                String time = getPref(key_ON).isEmpty() ? "6:00" : getPref(key_ON);
                String[] parts = time.split(":");
                hourOnwifi = Integer.valueOf(parts[0]);
                minuteOnwifi = Integer.valueOf(parts[1]);

                TimePickerDialog timePickerDialog = new TimePickerDialog(Ac_setting_wifi.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Only the minute is padded: hour 7 and minute 5 become "7:05", the form
                        // checkScheduledWifi splits. The true passed to the dialog selects 24-hour
                        // mode, keeping hours 0 to 23.
                        String minute = String.valueOf(selectedMinute);
                        if (selectedMinute < 10) {
                            minute = "0" + String.valueOf(selectedMinute);
                        }
                        tvtimewifionevery.setText(String.valueOf(selectedHour) + ":" + minute);
                        setPref(key_ON, String.valueOf(selectedHour) + ":" + minute);
                    }
                }, hourOnwifi, minuteOnwifi, true);
                timePickerDialog.setTitle("Select Time");
                timePickerDialog.show();
            }
        });
        RelativeLayout screenOffRow = (RelativeLayout) findViewById(R.id.screenOFF);
        screenOffRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle pattern as the unlock row, for the STATIC_SCREEN_OFF switch.
                if(screenOffCheckBox.isChecked()){
                    screenOffCheckBox.setChecked(false);
                    setPref(lockScreenByWifi,"0");
                }else{
                    screenOffCheckBox.setChecked(true);
                    setPref(lockScreenByWifi,"1");
                }
            }
        });
        RelativeLayout offTimeRow = (RelativeLayout) findViewById(R.id.wifioff);
        offTimeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the on-time row, using the 8:00 default and the TIME_OFF key.
                String time = getPref(key_OFF).isEmpty() ? "8:00" : getPref(key_OFF);
                String[] parts = time.split(":");
                hourOffwifi = Integer.valueOf(parts[0]);
                minuteOffwifi = Integer.valueOf(parts[1]);

                TimePickerDialog timePickerDialog = new TimePickerDialog(Ac_setting_wifi.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String minute = String.valueOf(selectedMinute);
                        if (selectedMinute < 10) {
                            minute = "0" + String.valueOf(selectedMinute);
                        }
                        tvtimewifioffevery.setText(String.valueOf(selectedHour) + ":" + minute);
                        setPref(key_OFF, String.valueOf(selectedHour) + ":" + minute);

                    }
                }, hourOffwifi, minuteOffwifi, true);
                timePickerDialog.setTitle("Select Time");
                timePickerDialog.show();
            }
        });
    }

    /**
     * Starts MainActivity without finishing this activity, so the refresh loop keeps running until
     * onDestroy.
     */
    public void openMainActivity() {
        Intent mainActivity = new Intent(this,
                MainActivity.class);
        startActivity(mainActivity);
    }

    /**
     * Picks the raw JSON resource by the saved language code, defaulting to "en"; an unrecognised
     * code keeps the English stream opened first. Returns null if reading or parsing fails, and
     * applyLanguageTexts then leaves the layout texts as they are.
     */
    public JSONObject loadLanguageJson() {
        SharedPreferences prefs = getSharedPreferences(LanguageConstants.CACHE_NAME, MODE_PRIVATE);
        JSONObject obj = null;
        try {
            InputStream is = this.getResources().openRawResource(R.raw.en), first = is;
            String language = prefs.getString(LanguageConstants.KEY_LANGUAGE,"en");
            if (language.equals("en")) {
                is = this.getResources().openRawResource(R.raw.en);
            } else if (language.equals("vi")) {
                is = this.getResources().openRawResource(R.raw.vi);
            } else if (language.equals("es")) {
                is = this.getResources().openRawResource(R.raw.es);
            } else if (language.equals("ja")) {
                is = this.getResources().openRawResource(R.raw.ja);
            } else if (language.equals("ru")) {
                is = this.getResources().openRawResource(R.raw.ru);
            } else if (language.equals("zh")) {
                is = this.getResources().openRawResource(R.raw.zh);
            } else if (language.equals("fr")) {
                is = this.getResources().openRawResource(R.raw.fr);
            }
            // The buffer is sized from available() and filled by the loop below; new String
            // decodes the bytes with the platform default charset.
            int size = is.available();
            byte[] buffer = new byte[size];
            // read until the end of the stream
            while (is.read(buffer) != -1) {}
            is.close();
            // When a language resource replaced the first stream, that first stream is closed as
            // well.
            if (is != first) {
                first.close();
            }
            String json = new String(buffer);
            obj = new JSONObject(json);
        } catch (Exception e) {
        }
        return obj;
    }

    /**
     * When the active network is connected, shows SSID, link speed, IP, gateway, first DNS and MAC
     * from WifiManager, with Formatter turning the int addresses into dotted text. Otherwise only
     * the SSID, speed and IP views are reset, so gateway, DNS and MAC keep their last values. Any
     * exception is swallowed, leaving the views unchanged from that point.
     */
    public void updateNetworkInfo() {
    try {
        ConnectivityManager connManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo connection = wifiManager.getConnectionInfo();
            String macAddress = connection.getMacAddress();
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            String ip = Formatter.formatIpAddress(dhcpInfo.ipAddress);
            String router = Formatter.formatIpAddress(dhcpInfo.gateway);

            ssidText.setText(connection.getSSID());
            linkSpeedText.setText(String.valueOf(connection.getLinkSpeed()) + " Mbps");
            ipAddressText.setText(ip);
            gatewayText.setText(router);
            dns1Text.setText(Formatter.formatIpAddress(dhcpInfo.dns1));
            macAddressText.setText(macAddress);

        } else {
            ssidText.setText("Unknown !");
            linkSpeedText.setText("");
            ipAddressText.setText("");
        }
    }catch ( Exception e){
    }
    }
    /**
     * Runs the first tick at once on the calling thread; each tick then reposts itself. handler
     * must already be set, because the finally block posts to it.
     */
    void startRefreshLoop() {
        refreshRunnable.run();
    }


    /**
     * updateNetworkInfo catches its own errors. An exception from the scheduler or keyguard step
     * skips the rest of that tick but not the repost.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Update the network information first
                updateNetworkInfo();
                checkScheduledWifi();
                applyScreenOffRules();
                } finally {
                // 100% guarantee that this always happens, even if
                // your update method throws an exception
                handler.postDelayed(refreshRunnable, refreshInterval);
            }
        }
    };

    /**
     * Back opens MainActivity instead of finishing this screen, since super is not called.
     */
    @Override
    public void onBackPressed() {
        openMainActivity();
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.la_setting_wifi);


        ssidText = (TextView)this.findViewById(R.id.textView17);
        linkSpeedText = (TextView)this.findViewById(R.id.textView18) ;
        ipAddressText = (TextView)this.findViewById(R.id.textView19) ;
        dns1Text = (TextView) this.findViewById(R.id.textView8);
        gatewayText = (TextView) this.findViewById(R.id.textView10);
        macAddressText = (TextView) this.findViewById(R.id.textView12);

        unlockCheckBox = (CheckBox) findViewById(R.id.checkBox);
        autoOnCheckBox = (CheckBox) findViewById(R.id.checkBox2);
        screenOffCheckBox = (CheckBox) findViewById(R.id.checkBox3);
        autoOffCheckBox = (CheckBox) findViewById(R.id.checkBox4);
        tvtimewifionevery = (TextView)this.findViewById(R.id.tv_time_everyday);
        tvtimewifioffevery = (TextView)this.findViewById(R.id.textView26);
        // Shows the saved times, or the 6:00 and 8:00 defaults, and seeds the picker fields from
        // them.
        String timeON = getPref(key_ON).isEmpty() ? "6:00" : getPref(key_ON);
        String[] parts = timeON.split(":");
        hourOnwifi = Integer.valueOf(parts[0]);
        minuteOnwifi = Integer.valueOf(parts[1]);
        tvtimewifionevery.setText(timeON);

        String timeOFF = getPref(key_OFF).isEmpty() ? "8:00" : getPref(key_OFF);
        String[] offparts = timeOFF.split(":");
        hourOffwifi = Integer.valueOf(offparts[0]);
        minuteOffwifi = Integer.valueOf(offparts[1]);
        tvtimewifioffevery.setText(timeOFF);

        // Each switch is restored from its preference. Its click listener sees the already-toggled
        // isChecked() value and writes it back.
        if (getPref(UnLockByWifi).equals("1")){
            unlockCheckBox.setChecked(true);
        }else {
            unlockCheckBox.setChecked(false);
        }

        unlockCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(unlockCheckBox.isChecked()){
                    setPref(UnLockByWifi,"1");
                }else{
                    setPref(UnLockByWifi,"0");
                }
            }
        });

        if (getPref(autoON).equals("1")){
            autoOnCheckBox.setChecked(true);
        }else {
            autoOnCheckBox.setChecked(false);
        }

        autoOnCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(autoOnCheckBox.isChecked()){
                    setPref(autoON,"1");
                }else{
                    setPref(autoON,"0");
                }
            }
        });

        if (getPref(lockScreenByWifi).equals("1")){
            screenOffCheckBox.setChecked(true);
        }else {
            screenOffCheckBox.setChecked(false);
        }

        screenOffCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(screenOffCheckBox.isChecked()){
                    setPref(lockScreenByWifi,"1");
                }else{
                    setPref(lockScreenByWifi,"0");
                }
            }
        });

        if (getPref(autoOFF).equals("1")){
            autoOffCheckBox.setChecked(true);
        }else {
            autoOffCheckBox.setChecked(false);
        }

        autoOffCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(autoOffCheckBox.isChecked()){
                    setPref(autoOFF,"1");
                }else{
                    setPref(autoOFF,"0");
                }
            }
        });

        // The language data must be loaded before applyLanguageTexts reads it.
        languageStrings = loadLanguageJson();

        setupClickListeners();
        applyLanguageTexts();
        // handler is created before startRefreshLoop because the first tick's finally block posts
        // to it.
        handler = new Handler();
        startRefreshLoop();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        loadInterstitialAd();

        FallbackAd.init(this, "YOUR_APP_ID", "YOUR_APP_ID");

        adManager = new FallbackAd(this);
        FallbackAd.applyDefaults();
        bannerAdView = new AdView(this);
        bannerAdView.setAdSize(AdSize.SMART_BANNER );
        bannerAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        bannerAdView.loadAd(adRequest);

        // The banner goes into re_ads only after a successful load. The container is cleared
        // first, so a later load can re-add the same view, which is already a child.
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                RelativeLayout adContainer = (RelativeLayout)findViewById(R.id.re_ads);
                if(adContainer != null){
                    adContainer.removeAllViews();
                    adContainer.addView(bannerAdView);
                }
            }
        });

    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        // The loop keeps running while the screen is in the background, for the rules, and ends
        // here.
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The banner pauses before super.onPause and resumes after super.onResume. adManager is
        // created in onCreate, so these callbacks rely on onCreate having run.
        if (bannerAdView != null) {
            bannerAdView.pause();
        }
        super.onPause();
        adManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAdView != null) {
            bannerAdView.resume();
        }
        adManager.onResume();
    }

    /**
     * Replaces layout texts with strings from languageStrings. A missing key, or a null object,
     * throws inside the try, and the remaining views keep their layout text.
     */
    private void applyLanguageTexts() {
        TextView automaticText = (TextView)findViewById(R.id.textView20);
        TextView onTitleText = (TextView)findViewById(R.id.textView20);
        TextView onContentText = (TextView)findViewById(R.id.textView21);
        TextView onEveryDayText = (TextView)findViewById(R.id.textView22);
        TextView offTitleText = (TextView)findViewById(R.id.textView23);
        TextView offContentText = (TextView)findViewById(R.id.textView24);
        TextView offEveryDayText = (TextView)findViewById(R.id.textView25);
        TextView generalText = (TextView)findViewById(R.id.textView27);
        TextView generalContentText = (TextView)findViewById(R.id.textView28);
        try {
            automaticText.setText(languageStrings.getString(LanguageConstants.KEY_WIFI_AUTOMATIC));
            onTitleText.setText(languageStrings.getString(LanguageConstants.KEY_WIFI_TITLE_ON));
            onContentText.setText(languageStrings.getString(LanguageConstants.KEY_WIFI_CONTENT_ON1));
            onEveryDayText.setText(languageStrings.getString(LanguageConstants.KEY_WIFI_CONTENT_ON2));
            offTitleText.setText(languageStrings.getString(LanguageConstants.KEY_WIFI_TITLE_OFF));
            offContentText.setText(languageStrings.getString(LanguageConstants.KEY_WIFI_CONTENT_OFF1));
            offEveryDayText.setText(languageStrings.getString(LanguageConstants.KEY_WIFI_CONTENT_ON2));
            generalText.setText(languageStrings.getString(LanguageConstants.KEY_GENERAL));
            generalContentText.setText(languageStrings.getString(LanguageConstants.KEY_GENERAL_C));
        }catch (Exception e){
        }

    }
}
