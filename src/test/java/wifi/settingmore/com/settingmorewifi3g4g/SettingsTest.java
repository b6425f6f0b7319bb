/*
 * Exercises the two wifi settings screens, SettingMore and Ac_setting_wifi, against Robolectric's
 * wifi, notification and keyguard shadows. The tests flip the wifi and notification switches, tick
 * the rule checkboxes and check what they write to shared preferences. They also set on and off
 * times through 24-hour pickers. Each screen runs a one-second loop that applies the stored time
 * and lock-screen rules to the wifi state, and the tests drive it. localTimeNow shifts the default
 * time zone so the wall clock reads a chosen local time, tick advances the looper one second, and
 * restoreZone puts the zone back.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.proappstu.wifigspeedtest.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;

import java.time.Duration;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import wifi.settingmore.com.settingmorewifi3g4g.Language.LanguageConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SettingMore and Ac_setting_wifi (nothing in the app starts it). The screens read the wall clock
 * through Calendar, which Robolectric's clock does not drive, so each check sets the default time
 * zone to make the local time read the wanted second, just before the one-second tick reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Captured when JUnit builds the instance for a test, before that test changes the default
     * zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // localTimeNow replaces the process-wide default zone, so without this later tests would
        // run on a shifted clock.
        TimeZone.setDefault(zone);
    }

    @Test
    public void wifiSwitchStartsAtWifiStateAndSetsIt() {
        // Wifi is set before the screen is built, since the switch shows the state found at
        // creation; the rebuilt screen below covers the enabled case.
        wifi().setWifiEnabled(false);
        SettingMore settings = Robolectric.buildActivity(SettingMore.class).setup().get();
        CompoundButton wifiSwitch = settings.findViewById(R.id.switch2);
        assertFalse(wifiSwitch.isChecked());
        // Each click flips both the switch and the real wifi state.
        wifiSwitch.performClick();
        assertTrue(wifi().isWifiEnabled());
        wifiSwitch.performClick();
        assertFalse(wifi().isWifiEnabled());

        wifi().setWifiEnabled(true);
        settings = Robolectric.buildActivity(SettingMore.class).setup().get();
        assertTrue(((CompoundButton) settings.findViewById(R.id.switch2)).isChecked());
    }

    @Test
    public void notificationSwitchPostsAndCancelsNotificationOpeningMain() {
        SettingMore settings = Robolectric.buildActivity(SettingMore.class).setup().get();
        NotificationManager manager =
                (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first click posts the notification; the second click below removes it.
        settings.findViewById(R.id.switch1).performClick();

        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The channel the notification names must exist in the manager.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        // getSavedIntents holds every intent the PendingIntent would launch; the last one is the
        // activity that ends on top.
        Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), opened[opened.length - 1].getComponent().getClassName());

        settings.findViewById(R.id.switch1).performClick();
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void ruleBoxesAndRowsStoreFlags() {
        // Both screens use the same checkbox ids and preference keys, so one body checks each;
        // prefs are cleared per screen so flags from the first pass do not carry into the second.
        for (Class<? extends Activity> screen : new Class[]{SettingMore.class, Ac_setting_wifi.class}) {
            prefs().edit().clear().commit();
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            int[] boxes = {R.id.checkBox, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4};
            // Flags are stored as the strings "1" and "0"; getString would throw a
            // ClassCastException if a boolean were stored under the key.
            String[] keys = {"STATIC_UNLOCK", "HENGIOBAT", "STATIC_SCREEN_OFF", "HENGIOTAT"};
            for (int i = 0; i < boxes.length; i++) {
                activity.findViewById(boxes[i]).performClick();
                assertEquals(keys[i], "1", prefs().getString(keys[i], ""));
            }
            // A second click unchecks the box and writes "0" rather than removing the key.
            activity.findViewById(R.id.checkBox2).performClick();
            assertEquals("0", prefs().getString("HENGIOBAT", ""));

            // A fresh screen reads the flags back: checkBox was left at "1", checkBox2 at "0".
            activity = Robolectric.buildActivity(screen).setup().get();
            assertTrue(((CheckBox) activity.findViewById(R.id.checkBox)).isChecked());
            assertFalse(((CheckBox) activity.findViewById(R.id.checkBox2)).isChecked());
            // Tapping the row around a box toggles it and stores the flag, the same as tapping the
            // box.
            activity.findViewById(R.id.re_device_unlock).performClick();
            assertFalse(((CheckBox) activity.findViewById(R.id.checkBox)).isChecked());
            assertEquals("0", prefs().getString("STATIC_UNLOCK", ""));
            activity.findViewById(R.id.screenOFF).performClick();
            assertEquals("0", prefs().getString("STATIC_SCREEN_OFF", ""));
            activity.findViewById(R.id.screenOFF).performClick();
            assertTrue(((CheckBox) activity.findViewById(R.id.checkBox3)).isChecked());
            assertEquals("1", prefs().getString("STATIC_SCREEN_OFF", ""));
        }
    }

    @Test
    public void timeRowsOpen24HourPickersAndStoreHMm() {
        // TIME_ON is left unset so its default shows; TIME_OFF is set to check that a stored time
        // is shown as is.
        prefs().edit().putString("TIME_OFF", "21:30").commit();
        SettingMore settings = Robolectric.buildActivity(SettingMore.class).setup().get();
        // Hours are not zero-padded, minutes are: 9:05, not 09:05.
        assertEquals("7:00", text(settings, R.id.tv_time_everyday));
        assertEquals("21:30", text(settings, R.id.textView26));

        // The picker must open at the shown 7:00 before it is changed to 9:05.
        pick(settings, R.id.show_analogclock, 7, 0, 9, 5);
        assertEquals("9:05", text(settings, R.id.tv_time_everyday));
        assertEquals("9:05", prefs().getString("TIME_ON", ""));
        pick(settings, R.id.wifioff, 21, 30, 23, 0);
        assertEquals("23:00", text(settings, R.id.textView26));
        assertEquals("23:00", prefs().getString("TIME_OFF", ""));
    }

    @Test
    public void schedulerSwitchesWifiOnTheFirstTickOfStoredMinute() {
        // A rule acts only when its flag is "1"; the times use the H:mm form that the pickers
        // write.
        prefs().edit().putString("HENGIOBAT", "1").putString("TIME_ON", "7:30")
                .putString("HENGIOTAT", "1").putString("TIME_OFF", "22:05").commit();
        wifi().setWifiEnabled(false);
        // Noon matches neither stored time, so no rule fires while the screen starts.
        localTimeNow(12, 0, 0);
        ActivityController<SettingMore> controller = Robolectric.buildActivity(SettingMore.class).setup();

        // At 7:30:00 the on rule turns wifi on; at 22:05:00 the off rule turns it off.
        tickAt(7, 30, 0);
        assertTrue(wifi().isWifiEnabled());
        tickAt(22, 5, 0);
        assertFalse(wifi().isWifiEnabled());
        // A tick drifting past second 0 still switches in that minute.
        tickAt(7, 29, 59);
        // 7:29:59 is one second early and does nothing; the tick at 7:30:01 still turns wifi on.
        tickAt(7, 30, 1);
        assertTrue(wifi().isWifiEnabled());

        // The loop ends with the screen.
        controller.destroy();
        // After destroy the loop no longer runs, so the 22:05 off rule leaves wifi on.
        tickAt(22, 5, 0);
        assertTrue(wifi().isWifiEnabled());
    }

    @Test
    public void scheduleTimeMatchAndStoredTimeParsing() {
        prefs().edit().putString("HENGIOBAT", "1").putString("TIME_ON", "9:05").commit();
        localTimeNow(12, 0, 0);
        Robolectric.buildActivity(SettingMore.class).setup();

        // Each time is 9:05:00 with one part changed: second 30, minute 6, hour 10, or hour 21.
        // The last case shows that hours are matched on the 24-hour clock.
        int[][] misses = {{9, 5, 30}, {9, 6, 0}, {10, 5, 0}, {21, 5, 0}};
        for (int[] time : misses) {
            // Wifi is turned off before each miss so that any wrong switch-on would show.
            wifi().setWifiEnabled(false);
            tickAt(time[0], time[1], time[2]);
            assertFalse(time[0] + ":" + time[1] + ":" + time[2], wifi().isWifiEnabled());
        }
        tickAt(9, 5, 0);
        assertTrue(wifi().isWifiEnabled());

        // A rule that is off never acts; an unset time is 7:00.
        prefs().edit().putString("HENGIOBAT", "0").commit();
        wifi().setWifiEnabled(false);
        tickAt(9, 5, 0);
        assertFalse(wifi().isWifiEnabled());
        // The flag change and the removed time take effect at the next tick without rebuilding the
        // screen, so the loop rereads the preferences on each tick.
        prefs().edit().putString("HENGIOBAT", "1").remove("TIME_ON").commit();
        tickAt(7, 0, 0);
        assertTrue(wifi().isWifiEnabled());
    }

    @Test
    public void lockScreenRulesFollowKeyguard() {
        checkLockScreenRules(SettingMore.class);
    }

    @Test
    public void wifiSettingsLockScreenRulesFollowKeyguard() {
        checkLockScreenRules(Ac_setting_wifi.class);
    }

    /**
     * Checks one screen's lock rules. With the unlock rule on, a keyguard in restricted input
     * mode, which the screens treat as locked, turns wifi off. With only the screen-off rule on,
     * wifi stays off while locked and comes back on once the keyguard clears.
     */
    private static void checkLockScreenRules(Class<? extends Activity> screen) {
        prefs().edit().putString("STATIC_UNLOCK", "1").commit();
        KeyguardManager keyguard = (KeyguardManager) TestDevice.context().getSystemService(Context.KEYGUARD_SERVICE);
        wifi().setWifiEnabled(true);
        Robolectric.buildActivity(screen).setup();
        // While the keyguard is not locked, the unlock rule leaves wifi on.
        tick();
        assertTrue(wifi().isWifiEnabled());

        shadowOf(keyguard).setinRestrictedInputMode(true);
        tick();
        assertFalse(wifi().isWifiEnabled());

        // The rules are swapped while the loop runs; the next tick uses them.
        prefs().edit().putString("STATIC_UNLOCK", "0").putString("STATIC_SCREEN_OFF", "1").commit();
        tick();
        assertFalse(wifi().isWifiEnabled());
        shadowOf(keyguard).setinRestrictedInputMode(false);
        tick();
        assertTrue(wifi().isWifiEnabled());
    }

    @Test
    public void wifiSettingsRulesUseTheirOwnDefaults() {
        // Both flags are on but no times are stored, so this screen's own defaults, 6:00 and 8:00,
        // apply.
        prefs().edit().putString("HENGIOBAT", "1").putString("HENGIOTAT", "1").commit();
        wifi().setWifiEnabled(false);
        localTimeNow(12, 0, 0);
        ActivityController<Ac_setting_wifi> controller = Robolectric.buildActivity(Ac_setting_wifi.class).setup();
        Ac_setting_wifi settings = controller.get();
        assertEquals("6:00", text(settings, R.id.tv_time_everyday));
        assertEquals("8:00", text(settings, R.id.textView26));

        // 7:00, SettingMore's default on time, does nothing here.
        tickAt(7, 0, 0);
        assertFalse(wifi().isWifiEnabled());
        tickAt(6, 0, 0);
        assertTrue(wifi().isWifiEnabled());
        tickAt(8, 0, 0);
        assertFalse(wifi().isWifiEnabled());
        // The same drift check as on SettingMore: one second early does nothing, one second late
        // still switches.
        tickAt(5, 59, 59);
        tickAt(6, 0, 1);
        assertTrue(wifi().isWifiEnabled());

        // The pickers open at this screen's defaults and write the same TIME_ON and TIME_OFF keys
        // as SettingMore.
        pick(settings, R.id.show_analogclock, 6, 0, 9, 5);
        assertEquals("9:05", text(settings, R.id.tv_time_everyday));
        assertEquals("9:05", prefs().getString("TIME_ON", ""));
        pick(settings, R.id.wifioff, 8, 0, 23, 0);
        assertEquals("23:00", text(settings, R.id.textView26));
        assertEquals("23:00", prefs().getString("TIME_OFF", ""));

        controller.destroy();
        // 23:00 is the new off time, but the destroyed screen no longer ticks, so wifi stays on.
        tickAt(23, 0, 0);
        assertTrue(wifi().isWifiEnabled());
    }

    @Test
    public void wifiSettingsShowConnectionDetailsEachSecond() {
        WifiInfo info = TestDevice.connectWifi("Home", "00:11:22:33:44:55", -50, 72);
        shadowOf(info).setMacAddress("02:00:00:aa:bb:cc");
        DhcpInfo dhcp = new DhcpInfo();
        // Each address is packed with its first octet in the lowest byte; the dotted texts
        // asserted below are these values.
        dhcp.ipAddress = 0x6401A8C0;
        dhcp.gateway = 0x0101A8C0;
        dhcp.dns1 = 0x08080808;
        shadowOf(wifi()).setDhcpInfo(dhcp);
        SettingMore settingMore = Robolectric.buildActivity(SettingMore.class).setup().get();
        // The row starts Ac_setting_wifi, and the screen is built from that intent, so the link is
        // checked as well.
        settingMore.findViewById(R.id.wifisetting).performClick();
        Ac_setting_wifi settings = Robolectric.buildActivity(Ac_setting_wifi.class,
                shadowOf(settingMore).getNextStartedActivity()).setup().get();

        // The SSID is shown with the quotes WifiInfo puts around it.
        assertEquals("\"Home\"", text(settings, R.id.textView17));
        assertEquals("72 Mbps", text(settings, R.id.textView18));
        assertEquals("192.168.1.100", text(settings, R.id.textView19));
        assertEquals("192.168.1.1", text(settings, R.id.textView10));
        assertEquals("8.8.8.8", text(settings, R.id.textView8));
        assertEquals("02:00:00:aa:bb:cc", text(settings, R.id.textView12));

        // After the connection drops, the next one-second tick replaces the name with "Unknown !"
        // and empties the speed and IP fields.
        TestDevice.disconnect();
        tick();
        assertEquals("Unknown !", text(settings, R.id.textView17));
        assertEquals("", text(settings, R.id.textView18));
        assertEquals("", text(settings, R.id.textView19));
    }

    @Test
    public void wifiSettingsLinksAndBackOpenTheirScreens() {
        Ac_setting_wifi settings = Robolectric.buildActivity(Ac_setting_wifi.class).setup().get();
        settings.findViewById(R.id.imageView).performClick();
        assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK, shadowOf(settings).getNextStartedActivity().getAction());
        settings.findViewById(R.id.re_advance_setting).performClick();
        assertEquals(Settings.ACTION_WIFI_IP_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
        settings.findViewById(R.id.imageButton).performClick();
        // The back arrow and the back key each start MainActivity, so two intents are queued and
        // the loop takes them off in order.
        settings.onBackPressed();
        for (int i = 0; i < 2; i++) {
            assertEquals(MainActivity.class.getName(),
                    shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Taps the row, checks the 24-hour picker opens at the given time, sets a new one and confirms. */
    private static void pick(Activity activity, int row, int openHour, int openMinute, int hour, int minute) {
        activity.findViewById(row).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        ShadowTimePickerDialog shadow = shadowOf(picker);
        // Both sides are joined without padding, so an opening time of 7:00 compares as "7:0".
        assertEquals(openHour + ":" + openMinute, shadow.getHourOfDay() + ":" + shadow.getMinute());
        assertTrue(shadow.getIs24HourView());
        // updateTime only moves the picker; the screen's callback runs on the positive button, and
        // idle runs any update it posts.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the local time, then lets the screen's one-second tick run. */
    private static void tickAt(int hour, int minute, int second) {
        localTimeNow(hour, minute, second);
        tick();
    }

    private static void tick() {
        // One second of looper time runs the screen's per-second task once; that task reads
        // Calendar, and so the zone set by localTimeNow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Makes the local clock read hour:minute:second and 100 ms now, through the default time zone. */
    static void localTimeNow(int hour, int minute, int second) {
        long day = 86400000L;
        // Milliseconds since midnight of the wanted time, plus 100 ms so the reading stays in the
        // wanted second while real time runs on until the tick reads it.
        long wanted = (hour * 3600L + minute * 60L + second) * 1000L + 100;
        // offset is wanted minus now, reduced into [-12 h, 12 h), so now plus offset falls on the
        // wanted time of day. With now at 10:00:00.000 UTC and 12:00:00 wanted, wanted is 43 200
        // 100 ms, the difference reduces to 7 200 100 ms, and the zone becomes UTC+2 h plus 0.1 s.
        long offset = Math.floorMod(wanted - System.currentTimeMillis() + day / 2, day) - day / 2;
        // The offset is at most half a day, 43 200 000 ms, so it fits an int; SimpleTimeZone built
        // this way has no daylight saving, so the shift holds all day.
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "Test"));
    }

    private static SharedPreferences prefs() {
        // The screens and this test share the preference file named by
        // LanguageConstants.CACHE_NAME.
        return TestDevice.context().getSharedPreferences(LanguageConstants.CACHE_NAME, Context.MODE_PRIVATE);
    }

    private static WifiManager wifi() {
        return (WifiManager) TestDevice.context().getSystemService(Context.WIFI_SERVICE);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
