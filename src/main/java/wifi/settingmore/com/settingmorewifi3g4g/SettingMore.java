/*
 * Lets the user toggle Wi-Fi and a notification, and set rules that switch Wi-Fi at a saved daily
 * time or on lock state. Rule flags ("1" or "0") and "H:MM" times live as strings in the shared
 * preferences file named by LanguageConstants.CACHE_NAME, written through savePreference by the
 * checkbox, row and time-picker handlers set up in onCreate. onCreate builds a Handler and calls
 * startScheduler, after which refreshTask reruns checkSchedule and handleScreenState every
 * refreshIntervalMs on the main thread until onDestroy removes it. Banner and interstitial ads are
 * requested at the end of onCreate.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import android.support.v4.app.NotificationCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.proappstu.wifigspeedtest.R;

import java.util.Calendar;

import wifi.settingmore.com.settingmorewifi3g4g.Language.LanguageConstants;
import wifi.settingmore.com.settingmorewifi3g4g.Language.MuntiLanguage;

public class SettingMore extends AppCompatActivity {
    Switch sw_Notification, sw_Wifi;
    int notification_id = 0;
    /**
     * Assigned in onCreate just before loadInterstitial runs; calling loadInterstitial earlier
     * would hit a null field.
     */
    InterstitialAd interstitialAd;
    //Check thao tac
    CheckBox ch_Unlockdevice, ch_Wifion, ch_ScreenOff, ch_Wifioff;
    TextView tv_timeOn, tv_timeOff;
    /**
     * Seed the time pickers' starting values; parsed from the saved times in onCreate and again in
     * each row click before its dialog opens.
     */
    int start_hour, start_minute, stop_hour, stop_minute;
    // Runs the schedule and screen checks once per interval
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            try {
                checkSchedule();
                handleScreenState();
            } finally {
                // Reposting inside finally keeps the loop alive when a check throws, though the
                // exception still propagates after the post is queued.
                refreshHandler.postDelayed(this, refreshIntervalMs);
            }
        }
    };
    private AdView adView;
    /**
     * This must stay below a minute. checkSchedule acts on the first tick of the saved minute,
     * so an interval of a minute or more can step over that minute and miss the change.
     */
    private long refreshIntervalMs = 1000L;
    /**
     * Handler() with no looper argument binds to the thread that creates it, here the main thread,
     * so every tick runs on the UI thread.
     */
    private Handler refreshHandler;
    /**
     * Starting at -1 keeps the very first tick from counting as a minute start, since any second
     * from 0 to 59 is above -1.
     */
    private int lastTickSecond = -1; // the second of checkSchedule's last tick

    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * A missing key comes back as "". Callers treat that as the default time "7:00" or, for flags,
     * as off, because only "1" enables a rule.
     */
    public String getPreference(String key) {
        SharedPreferences pre = getSharedPreferences(LanguageConstants.CACHE_NAME, MODE_PRIVATE);
        return pre.getString(key, "");

    }

    public void savePreference(String key, String value) {
        SharedPreferences pre = getSharedPreferences(LanguageConstants.CACHE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString(key, value);
        // commit writes synchronously, so the value is stored before the click handler returns and
        // the next tick reads it.
        editor.commit();

    }

    /**
     * Preference keys: each flag key holds "1" or "0", and each time key holds an "H:MM" string.
     */
    String time_on_key = "TIME_ON";
    String time_off_key = "TIME_OFF";
    String ch_unlock_static_key = "STATIC_UNLOCK";
    String ch_screen_off_key = "STATIC_SCREEN_OFF";
    String ch_turn_onWifi = "HENGIOBAT";
    String ch_turn_OffWifi = "HENGIOTAT";


    /**
     * For each rule whose flag is "1", turns Wi-Fi on or off on the first tick in the saved minute,
     * so each rule fires once per matching minute.
     */
    public void checkSchedule() {
        Calendar calendar = Calendar.getInstance();
        // Date's hour and minute are in the device's local time zone, matching the 24-hour values
        // the time picker saved.
        int currentHour = calendar.getTime().getHours();
        int currentMinute = calendar.getTime().getMinutes();
        int current_second = calendar.getTime().getSeconds();
        // A tick whose second is not above the last tick's is the first of a new minute. Posts
        // drift past one second, so that tick may fall in second 1 rather than 0.
        boolean minuteStarted = current_second <= lastTickSecond;
        // Example: a previous tick at second 59 and this one at 0 gives 0 <= 59, so minuteStarted
        // is true; 58 then 59 gives false. Storing the second here makes the next call compare
        // against this tick.
        lastTickSecond = current_second;
        String[] timeParts;
        int starthour = 0;
        // These locals shadow the fields of the same names, so parsing here never changes the
        // values the time pickers start from.
        int start_minute = 0;
        int stop_hour = 0;
        int stop_minute = 0;
        // Each rule rereads its flag and time on every tick, so a checkbox or picker change takes
        // effect within a second without restarting the loop.
        if (getPreference(ch_turn_onWifi).equals("1")) {

            String text = "7:00";
            if (!getPreference(time_on_key).isEmpty()) {
                text = getPreference(time_on_key);
            }

            // Example: "7:05" splits into ["7", "05"], giving hour 7 and minute 5. A value without
            // ":" throws ArrayIndexOutOfBoundsException when timeParts[1] is read.
            timeParts = text.split(":");
            starthour = Integer.valueOf(timeParts[0]);
            start_minute = Integer.valueOf(timeParts[1]);
            // Requiring the minute's first tick makes the change happen once, at the start of the
            // minute, instead of on every tick during it.
            if (currentHour == starthour && currentMinute == start_minute && minuteStarted) {
                enableWifi();
            }

        }
//        tắt
        if (getPreference(ch_turn_OffWifi).equals("1")) {
            // With no saved off time this also falls back to "7:00", so both rules left untouched
            // share 7:00. On that tick enableWifi runs first and disableWifi second, leaving off
            // as the last request.
            String text = "7:00";
            if (!getPreference(time_off_key).isEmpty()) {
                text = getPreference(time_off_key);
            }

            timeParts = text.split(":");
            stop_hour = Integer.valueOf(timeParts[0]);
            stop_minute = Integer.valueOf(timeParts[1]);
            // Uses the same first-tick condition as the on rule, so the off change also happens
            // once per matching minute.
            if (currentHour == stop_hour && currentMinute == stop_minute && minuteStarted) {
                disableWifi();
            }

        }
    }

    public void showNotification() {
        // Tapping the notification opens MainActivity, with a back stack built by the
        // TaskStackBuilder below.
        Intent resultIntent = new Intent(this, MainActivity.class);
// Create the TaskStackBuilder
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
// Add the intent, which inflates the back stack
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);
// Get the pendingIntent containing the entire back stack
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        String id = "my_channel_01";// The id of the channel.
        CharSequence name = "Notifications";// The user-visible name of the channel.
        String Description = "this is notific";
        Notification.Builder mBuilder;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification needs a channel, so the channel "my_channel_01" is registered
        // before the builder that names it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            // Configure the notification channel.
            mChannel.setDescription(Description);
            mChannel.setLightColor(Color.CYAN);
            mChannel.canShowBadge();
            mChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(mChannel);
            mBuilder = new Notification.Builder(getApplicationContext(), id)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText("Click here to open app !");
            mBuilder.setContentIntent(resultPendingIntent);
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // notificationID allows you to update the notification later on.
            mNotificationManager.notify(notification_id, mBuilder.build());

        } else {
            // Below API 26 the support builder is used without a channel; this constructor takes
            // no channel id.
            NotificationCompat.Builder mBuilder_old = new NotificationCompat.Builder(this);
            mBuilder_old.setSmallIcon(R.mipmap.ic_launcher);
            mBuilder_old.setContentTitle(getResources().getString(R.string.app_name));
            mBuilder_old.setContentText("Click here to open app !");
            mBuilder_old.setContentIntent(resultPendingIntent);
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // notificationID allows you to update the notification later on.
            mNotificationManager.notify(notification_id, mBuilder_old.build());

        }
    }

    public void enableWifi() {
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Only requests the change; the boolean that setWifiEnabled returns is not read, here or
        // in disableWifi.
        wifi.setWifiEnabled(true);
    }

    public void disableWifi() {
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
    }

    /**
     * Runs every tick. While the keyguard is up and the unlock flag is "1", Wi-Fi off is requested
     * each second. While it is down and the screen-off flag is "1", Wi-Fi on is requested each
     * second, so switching Wi-Fi off by hand in that state is undone on the next tick.
     */
    public void handleScreenState() {
        KeyguardManager myKM = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
        if (myKM.inKeyguardRestrictedInputMode()) {
            if (getPreference(ch_unlock_static_key).equals("1")) {
                disableWifi();
            }
        } else {
            if (getPreference(ch_screen_off_key).equals("1")) {
                enableWifi();
            }
        }


    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key does not finish this activity; it
        // starts MainActivity instead.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_more);
        sw_Notification = (Switch) findViewById(R.id.switch1);
        sw_Wifi = (Switch) findViewById(R.id.switch2);
        // Turning the switch on posts the notification and turning it off cancels it; its starting
        // position is not set from any existing notification.
        sw_Notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showNotification();
                } else {
                    cancelNotification();
                }

            }
        });


        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean isWifiActive = wifiManager.isWifiEnabled();
        // The switch is set before its listener is attached, so showing the current state does not
        // itself call turnOnWifi or turnOffWifi. It is synced only here, so later changes made by
        // the rules do not move it.
        if (isWifiActive) {
            sw_Wifi.setChecked(true);
        } else {
            sw_Wifi.setChecked(false);
        }
        sw_Wifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    turnOnWifi();
                } else {
                    turnOffWifi();
                }

            }
        });
        // The Wi-Fi details screen and the language picker open from here.
        findViewById(R.id.wifisetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Ac_setting_wifi.class));
            }
        });
        findViewById(R.id.language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MuntiLanguage.class));
            }
        });
        View imv_back = findViewById(R.id.imageView17);
        imv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });
        //Unlockdevice
        ch_Unlockdevice = (CheckBox) findViewById(R.id.checkBox);
        ch_Wifion = (CheckBox) findViewById(R.id.checkBox2);
        ch_ScreenOff = (CheckBox) findViewById(R.id.checkBox3);
        ch_Wifioff = (CheckBox) findViewById(R.id.checkBox4);
        tv_timeOn = (TextView) findViewById(R.id.tv_time_everyday);
        tv_timeOff = (TextView) findViewById(R.id.textView26);
        String[] timeParts;
        // Parses both saved times into the fields that seed the pickers and shows the saved text
        // as stored, so "7:05" appears as "7:05".
        String text = "7:00";
        if (!getPreference(time_on_key).isEmpty()) {
            text = getPreference(time_on_key);
        }

        timeParts = text.split(":");
        start_hour = Integer.valueOf(timeParts[0]);
        start_minute = Integer.valueOf(timeParts[1]);
        tv_timeOn.setText(text);
        String text1 = "7:00";
        if (!getPreference(time_off_key).isEmpty()) {
            text1 = getPreference(time_off_key);
        }

        timeParts = text1.split(":");
        stop_hour = Integer.valueOf(timeParts[0]);
        stop_minute = Integer.valueOf(timeParts[1]);
        tv_timeOff.setText(text1);
        if (getPreference(ch_unlock_static_key).equals("1")) {
            ch_Unlockdevice.setChecked(true);
        } else {
            ch_Unlockdevice.setChecked(false);
        }
        // OnClickListener runs after the checkbox has toggled itself, so isChecked already gives
        // the new state that is saved.
        ch_Unlockdevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ch_Unlockdevice.isChecked()) {
                    savePreference(ch_unlock_static_key, "1");
                } else {
                    savePreference(ch_unlock_static_key, "0");
                }
            }
        });


        // Only the exact string "1" checks the box; "0", "" or any other value leaves it clear.
        if (getPreference(ch_turn_onWifi).equals("1")) {
            ch_Wifion.setChecked(true);
        } else {
            ch_Wifion.setChecked(false);
        }
        ch_Wifion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ch_Wifion.isChecked()) {
                    savePreference(ch_turn_onWifi, "1");
                } else {
                    savePreference(ch_turn_onWifi, "0");
                }
            }
        });

        if (getPreference(ch_screen_off_key).equals("1")) {
            ch_ScreenOff.setChecked(true);
        } else {
            ch_ScreenOff.setChecked(false);
        }
        ch_ScreenOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ch_ScreenOff.isChecked()) {
                    savePreference(ch_screen_off_key, "1");
                } else {
                    savePreference(ch_screen_off_key, "0");
                }
            }
        });
        if (getPreference(ch_turn_OffWifi).equals("1")) {
            ch_Wifioff.setChecked(true);
        } else {
            ch_Wifioff.setChecked(false);
        }
        ch_Wifioff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ch_Wifioff.isChecked()) {
                    savePreference(ch_turn_OffWifi, "1");
                } else {
                    savePreference(ch_turn_OffWifi, "0");
                }
            }
        });
        refreshHandler = new Handler();
        // Runs the first check immediately, inside onCreate, and the task then schedules every
        // later tick itself.
        startScheduler();
        ((RelativeLayout) findViewById(R.id.re_device_unlock)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setChecked does not fire the checkbox's OnClickListener, so the row click saves
                // the flag itself, matching the checkbox's own handler.
                if (ch_Unlockdevice.isChecked()) {
                    ch_Unlockdevice.setChecked(false);
                    savePreference(ch_unlock_static_key, "0");
                } else {
                    ch_Unlockdevice.setChecked(true);
                    savePreference(ch_unlock_static_key, "1");
                }
            }
        });
        ((RelativeLayout) findViewById(R.id.show_analogclock)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rereads the saved on time so the picker opens at the latest value, not the one
                // parsed when the screen was created.
                String text = "7:00";
                if (!getPreference(time_on_key).isEmpty()) {
                    text = getPreference(time_on_key);
                }
                String[] timeParts = text.split(":");

                start_hour = Integer.valueOf(timeParts[0]);
                start_minute = Integer.valueOf(timeParts[1]);


                TimePickerDialog timePicker = new TimePickerDialog(SettingMore.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String minuteText = "";
                        // Pads minutes under 10: hour 7 and minute 5 give "7:05". The hour is
                        // never padded, so 9:30 is stored as "9:30", which checkSchedule splits
                        // back into 9 and 30.
                        if (selectedMinute < 10) {
                            minuteText = selectedMinute + "";
                            minuteText = "0" + minuteText;
                        } else {
                            minuteText = selectedMinute + "";
                        }
                        tv_timeOn.setText(selectedHour + ":" + minuteText);
                        // The saved string is what checkSchedule reads. start_hour and
                        // start_minute are not updated here, but the next click rereads the
                        // preference.
                        savePreference(time_on_key, selectedHour + ":" + minuteText);
                    }
                }, start_hour, start_minute, true);//Yes 24 hour time
                timePicker.setTitle("Select Time");
                timePicker.show();
            }
        });

        ((RelativeLayout) findViewById(R.id.screenOFF)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ch_ScreenOff.isChecked()) {
                    ch_ScreenOff.setChecked(false);
                    savePreference(ch_screen_off_key, "0");
                } else {
                    ch_ScreenOff.setChecked(true);
                    savePreference(ch_screen_off_key, "1");
                }
            }
        });
        ((RelativeLayout) findViewById(R.id.wifioff)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the on-time row for the off rule, reading and writing time_off_key and
                // tv_timeOff.
                String text = "7:00";
                if (!getPreference(time_off_key).isEmpty()) {
                    text = getPreference(time_off_key);
                }
                String[] timeParts = text.split(":");
                stop_hour = Integer.valueOf(timeParts[0]);
                stop_minute = Integer.valueOf(timeParts[1]);

                TimePickerDialog timePicker = new TimePickerDialog(SettingMore.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String minuteText = "";
                        if (selectedMinute < 10) {
                            minuteText = selectedMinute + "";
                            minuteText = "0" + minuteText;
                        } else {
                            minuteText = selectedMinute + "";
                        }
                        tv_timeOff.setText(selectedHour + ":" + minuteText);
                        savePreference(time_off_key, selectedHour + ":" + minuteText);
                    }
                }, stop_hour, stop_minute, true);//Yes 24 hour time
                timePicker.setTitle("Select Time");
                timePicker.show();
            }
        });

        //interstititalAd
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        // Must follow the assignment above, since loadInterstitial calls loadAd on the field.
        loadInterstitial();
        //admod bannersettinmorewifi
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The banner enters re_ads only after an ad loads. Clearing the container first means a
        // later onAdLoaded re-adds the banner without it already having a parent.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.re_ads);
                if (null != relativeLayout) {
                    relativeLayout.removeAllViews();
                    relativeLayout.addView(adView);
                }
            }

        });
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // The loop keeps running while the screen is in the background, for the rules, and ends
        // here.
        if (refreshHandler != null) {
            refreshHandler.removeCallbacks(refreshTask);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            // Passes the activity's pause to the banner, as onResume and onDestroy do for theirs.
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

    void startScheduler() {
        // Runs the task on the calling thread right away. Calling this again while the loop runs
        // would start a second chain of self-reposting ticks.
        refreshTask.run();
    }


    public void cancelNotification() {
        NotificationManager mNotificationManager;
        // Cancels by the same notification_id that showNotification posts under, removing that
        // notification; with none showing it has no visible effect.
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // mId allows you to update the notification later on.
        mNotificationManager.cancel(notification_id);
    }

    /**
     * The Wi-Fi switch uses this and turnOffWifi; they make the same setWifiEnabled requests as
     * enableWifi and disableWifi.
     */
    public void turnOnWifi() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
    }

    public void turnOffWifi() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(false);
    }
}
