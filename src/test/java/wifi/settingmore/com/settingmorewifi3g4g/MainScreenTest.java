/*
 * Robolectric tests that drive MainActivity and the screens it opens through a faked device.
 * TestDevice sets the Wi-Fi, mobile or offline state, and the screen is then read through its
 * dial, text views and icon. MainActivity takes its first reading during setup, so the tests set
 * the device state before startMain. Later changes only show once tick has advanced the main
 * looper far enough for the once-a-second refresh to run. The last tests call NetworkUtils,
 * DeviceListAdapter and getSpeedText directly and check the rules that the screen tests depend on.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.proappstu.wifigspeedtest.R;
import com.shinelw.library.ColorArcProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.telephony.TelephonyManager.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard (MainActivity), the screens it opens for information, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Class name of the Settings data-usage screen. Both the dashboard's imageView25 and the
     * mobile screen's usedata button launch it explicitly, so tests match it against the started
     * component.
     */
    private static final String DATA_USAGE = "com.android.settings.Settings$DataUsageSummaryActivity";

    /**
     * Wi-Fi connection with a fixed SSID and BSSID, where only signal and link speed vary. Calling
     * it again replaces the current connection, which the scale test does on every iteration. The
     * WifiInfo is returned so a caller can shadow it further, for example to set a MAC.
     */
    private static WifiInfo home(int rssi, int linkSpeedMbps) {
        return TestDevice.connectWifi("Home", "00:11:22:33:44:55", rssi, linkSpeedMbps);
    }

    /**
     * Advances the main looper's clock and runs every delayed callback that falls due within the
     * window. Refresh tests use tick(2) so that at least one pending one-second refresh would have
     * fired.
     */
    private static void tick(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Starts the dashboard and drops the permission request it starts with. */
    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // From here getNextStartedActivity returns null until a tap launches something, so
        // started() sees only the tap's own intent.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    private static ColorArcProgressBar dial(Activity main) {
        // The arc dial; tests read its current value, maximum and unit label.
        return main.findViewById(R.id.bar1);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int icon(Activity main) {
        // The resource id the drawable was inflated from, so icons can be compared as R.drawable
        // ids.
        return shadowOf(((ImageView) main.findViewById(R.id.imageView16)).getDrawable()).getCreatedFromResId();
    }

    private static String started(Activity activity) {
        // Consumes the intent, so a second call sees the next launch, or null. Implicit intents
        // have no component, so tests read their action directly instead of calling this.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The list's rows as the adapter draws them: "first|second" from the row's two text views. */
    private static List<String> rows(ListView list, int first, int second) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row for each position. A header
            // row with an empty value therefore reads like "DEVICE|".
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(first)).getText() + "|" + ((TextView) row.findViewById(second)).getText());
        }
        return rows;
    }

    // MainActivity: the dial and its rows, refreshed each second

    @Test
    public void wifiShowsLinkSpeedSsidSignalAndRefreshesEachSecond() {
        // A link speed of 300 falls in the 200–499 band, giving a maximum of 550. A level of -55
        // dBm falls in the -51 to -60 band, which reads "Very good".
        home(-55, 300);
        MainActivity main = startMain();
        assertEquals(300f, dial(main).getCurrentValues(), 0f);
        assertEquals(550f, dial(main).getMaxValues(), 0f);
        assertEquals("Mbps", dial(main).getUnit());
        // The SSID keeps the surrounding quotes that WifiInfo returns.
        assertEquals("\"Home\"", text(main, R.id.textView64));
        assertEquals("-55dBm - Very good", text(main, R.id.textView65));
        assertEquals("WIFI", text(main, R.id.textView48));
        assertEquals(View.VISIBLE, main.findViewById(R.id.textView48).getVisibility());
        assertEquals(R.drawable.conn_wifi_1, icon(main));

        TestDevice.connectWifi("Office", "00:11:22:33:44:66", -75, 72);
        // One second is enough for the refresh to pick up the new network. At -75 dBm the text
        // moves to "Low", the -71 to -80 band.
        tick(1);
        assertEquals(72f, dial(main).getCurrentValues(), 0f);
        assertEquals("\"Office\"", text(main, R.id.textView64));
        assertEquals("-75dBm - Low", text(main, R.id.textView65));
    }

    @Test
    public void wifiDialScaleFollowsLinkSpeedAndTurnsToGbpsFrom1000() {
        home(-40, 99);
        MainActivity main = startMain();
        // Each pair is a link speed and the dial maximum it must produce, taken at the band edges:
        // below 100 gives 200, 100–199 gives 250, 200–499 gives 550 and 500–999 gives 1200.
        int[][] speedAndMax = {{99, 200}, {100, 250}, {199, 250}, {200, 550}, {499, 550}, {500, 1200}, {999, 1200}};
        for (int[] c : speedAndMax) {
            home(-40, c[0]);
            tick(1);
            assertEquals("max at " + c[0], c[1], dial(main).getMaxValues(), 0f);
            assertEquals(c[0], dial(main).getCurrentValues(), 0f);
        }
        home(-40, 1200);
        // At 1200 Mbps the dial switches to Gbps: the value 1200 / 1000 = 1.2 is drawn against a
        // maximum of 5, with a float tolerance.
        tick(1);
        assertEquals(5f, dial(main).getMaxValues(), 0f);
        assertEquals(1200f / 1000, dial(main).getCurrentValues(), 1e-6f);
        assertEquals("Gbps", dial(main).getUnit());
    }

    @Test
    public void mobileShowsGenerationSubtypeAndEstimatedSpeed() {
        // LTE is generation 4, so the screen shows the 4G icon and label, the subtype name, no
        // signal text, and an estimate of 10 Mbps on a 200 scale.
        TestDevice.connectMobile(NETWORK_TYPE_LTE, "LTE");
        MainActivity main = startMain();
        assertEquals(R.drawable.i_4g, icon(main));
        assertEquals("4G..", text(main, R.id.textView48));
        assertEquals(View.VISIBLE, main.findViewById(R.id.textView48).getVisibility());
        assertEquals("LTE", text(main, R.id.textView64));
        assertEquals("", text(main, R.id.textView65));
        assertEquals(10f, dial(main).getCurrentValues(), 0f);
        assertEquals("Mbps", dial(main).getUnit());
        assertEquals(200f, dial(main).getMaxValues(), 0f);
    }

    @Test
    public void mobileIconAndScaleFollowGenerationAndUnit() {
        // UMTS gives the 3G icon and a Kbps scale up to 1800. After switching to EDGE, the icon,
        // label and scale all change to the 2G values, with a lowercase "kbps" unit.
        TestDevice.connectMobile(NETWORK_TYPE_UMTS, "UMTS");
        MainActivity main = startMain();
        assertEquals(R.drawable.i_3g, icon(main));
        assertEquals("3G..", text(main, R.id.textView48));
        assertEquals("Kbps", dial(main).getUnit());
        assertEquals(1800f, dial(main).getMaxValues(), 0f);

        TestDevice.connectMobile(NETWORK_TYPE_EDGE, "EDGE");
        tick(1);
        assertEquals(R.drawable.i_2g, icon(main));
        assertEquals("2G...", text(main, R.id.textView48));
        assertEquals("kbps", dial(main).getUnit());
        assertEquals(200f, dial(main).getMaxValues(), 0f);

        // No generation and no estimate: the 2G icon, and the dial keeps its last reading.
        float before = dial(main).getCurrentValues();
        TestDevice.connectMobile(NETWORK_TYPE_UNKNOWN, "UNKNOWN");
        tick(1);
        assertEquals(R.drawable.i_2g, icon(main));
        assertEquals("2G..", text(main, R.id.textView48));
        assertEquals("UNKNOWN", text(main, R.id.textView64));
        // before was captured under EDGE, so exact equality shows that no new value was written.
        assertEquals(before, dial(main).getCurrentValues(), 0f);
    }

    @Test
    public void offlineZeroesTheDialAndHidesTheStatus() {
        home(-55, 300);
        MainActivity main = startMain();
        // The connection drops after start-up, so only the refresh triggered by tick can show the
        // offline state. The dial resets to 0 of 200 Mbps and the type label is hidden.
        TestDevice.disconnect();
        tick(1);
        assertEquals(0f, dial(main).getCurrentValues(), 0f);
        assertEquals(200f, dial(main).getMaxValues(), 0f);
        assertEquals("Mbps", dial(main).getUnit());
        assertEquals("No connection", text(main, R.id.textView64));
        assertEquals("", text(main, R.id.textView65));
        assertEquals(R.drawable.i_no_connect, icon(main));
        assertEquals(View.GONE, main.findViewById(R.id.textView48).getVisibility());
    }

    @Test
    public void refusedCoarseLocationClosesTheScreen() {
        TestDevice.disconnect();
        MainActivity main = startMain();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Coarse location must be the first permission requested, because only its result at index
        // 0 is changed below.
        assertEquals(android.Manifest.permission.ACCESS_COARSE_LOCATION, request.requestedPermissions[0]);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // With every permission granted, the screen stays open.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertFalse(main.isFinishing());

        // The same array is reused with only coarse location denied, and the screen finishes.
        results[0] = PackageManager.PERMISSION_DENIED;
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertTrue(main.isFinishing());

        // A fresh activity is needed because the first one is already finishing. Empty arrays, as
        // from a cancelled request, also close the screen.
        MainActivity cancelled = startMain();
        cancelled.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        assertTrue(cancelled.isFinishing());
    }

    // MainActivity: its buttons

    @Test
    public void buttonsOpenTheirScreensAndStopTheRefreshWhereTheCodeDoes() {
        // Each row holds a clicked view id, the class it must launch, and whether the refresh must
        // stop after the tap. After the disconnect, a stopped refresh leaves "\"Home\"" on screen,
        // while a running one switches to "No connection". Only the data-usage button keeps the
        // refresh running.
        Object[][] cases = {
                {R.id.imageView23, SpeedTest.class.getName(), true},
                {R.id.imageView28, Phonecooler2.class.getName(), true},
                {R.id.imageView27, RamBooster.class.getName(), true},
                {R.id.imageView29, Device.class.getName(), true},
                {R.id.imageView30, SettingMore.class.getName(), true},
                {R.id.imageView31, AppInfo.class.getName(), true},
                {R.id.imageView24, ListWifiScaner.class.getName(), true},
                {R.id.imageView26, Hotspot.class.getName(), true},
                {R.id.textView48, WifiInfo_Show.class.getName(), true},
                {R.id.imageView25, DATA_USAGE, false},
        };
        for (Object[] c : cases) {
            // A new connection and a new activity for each case, because the previous iteration
            // ended offline.
            home(-55, 300);
            MainActivity main = startMain();
            main.findViewById((Integer) c[0]).performClick();
            assertEquals(c[1], started(main));
            TestDevice.disconnect();
            tick(2);
            assertEquals("refresh after " + c[1], (Boolean) c[2] ? "\"Home\"" : "No connection", text(main, R.id.textView64));
        }
    }

    @Test
    public void refreshStopsWhileAwayAndStartsAgainOnReturn() {
        home(-55, 300);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The refresh stops when the screen is stopped, so two seconds offline leave the old SSID
        // on screen.
        controller.pause().stop();
        TestDevice.disconnect();
        tick(2);
        assertEquals("\"Home\"", text(main, R.id.textView64));
        controller.start().resume();
        // No tick is needed here: resuming refreshes the screen at once.
        assertEquals("No connection", text(main, R.id.textView64));

        // The Device button stops the refresh, yet returning to the screen starts it again.
        main.findViewById(R.id.imageView29).performClick();
        controller.pause().stop();
        home(-55, 300);
        controller.start().resume();
        assertEquals("\"Home\"", text(main, R.id.textView64));
    }

    @Test
    public void speedTestNeedsAConnectionStatusFollowsTheNetworkAndBackOpensExit() {
        TestDevice.disconnect();
        MainActivity main = startMain();
        main.findViewById(R.id.imageView23).performClick();
        // Offline, the speed-test button launches nothing and shows a toast instead.
        assertNull(started(main));
        assertEquals("No connection Internet", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertEquals(ExitApp.class.getName(), started(main));

        TestDevice.connectMobile(NETWORK_TYPE_LTE, "LTE");
        tick(1);
        // On a mobile connection the type label opens the mobile settings screen rather than the
        // Wi-Fi details, and that tap also stops the refresh.
        main.findViewById(R.id.textView48).performClick();
        assertEquals(Ac_setting_mobile.class.getName(), started(main));
        TestDevice.disconnect();
        tick(2);
        assertEquals("LTE", text(main, R.id.textView64));
    }

    // The screens it opens

    @Test
    public void exitAppOpensTheStoreAndClosesTheTask() {
        ExitApp exit = Robolectric.buildActivity(ExitApp.class).setup().get();
        // button7 opens the store page through an ACTION_VIEW intent while the exit screen stays
        // open. button6 and back both finish it.
        exit.findViewById(R.id.button7).performClick();
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.example.speedapp", store.getDataString());
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.button6).performClick();
        assertTrue(exit.isFinishing());

        ExitApp back = Robolectric.buildActivity(ExitApp.class).setup().get();
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }

    @Test
    public void appInfoButtonAndBackOpenMain() {
        AppInfo info = Robolectric.buildActivity(AppInfo.class).setup().get();
        // The button and back both start MainActivity, rather than only finishing.
        info.findViewById(R.id.imageView2).performClick();
        assertEquals(MainActivity.class.getName(), started(info));
        info.onBackPressed();
        assertEquals(MainActivity.class.getName(), started(info));
    }

    @Test
    public void wifiInfoListsConnectionAndDhcpRowsOnlyWhenConnected() {
        WifiInfo wifi = home(-61, 150);
        shadowOf(wifi).setMacAddress("aa:bb:cc:dd:ee:ff");
        DhcpInfo dhcp = new DhcpInfo();
        // Addresses are ints in network byte order read little-endian: 0x0101A8C0 is 192.168.1.1.
        dhcp.serverAddress = 0x0101A8C0;
        dhcp.ipAddress = 0x0A01A8C0;
        dhcp.dns1 = 0x08080808;
        dhcp.dns2 = 0x04040808;
        dhcp.gateway = 0xFE01A8C0;
        dhcp.netmask = 0x00FFFFFF;
        dhcp.leaseDuration = 86400;
        WifiManager manager = (WifiManager) TestDevice.context().getSystemService(Context.WIFI_SERVICE);
        shadowOf(manager).setDhcpInfo(dhcp);

        WifiInfo_Show show = Robolectric.buildActivity(WifiInfo_Show.class).setup().get();
        // Eleven rows in a fixed order. Link speed and RSSI appear as bare numbers, and the lease
        // time is shown in raw seconds.
        assertEquals(Arrays.asList("Network name|\"Home\"", "Link speed|150", "MAC|aa:bb:cc:dd:ee:ff",
                "BSSID|00:11:22:33:44:55", "Rssi|-61", "Server IP|192.168.1.1", "IP|192.168.1.10",
                "DNS1|8.8.8.8", "DNS2|8.8.4.4", "Gateway|192.168.1.254", "Lease time|86400"),
                rows(show.findViewById(R.id.listview_info_wifi), R.id.textView30, R.id.textView31));

        TestDevice.disconnect();
        WifiInfo_Show offline = Robolectric.buildActivity(WifiInfo_Show.class).setup().get();
        // Offline, the list gets no adapter at all, rather than an empty one.
        assertNull(((ListView) offline.findViewById(R.id.listview_info_wifi)).getAdapter());
    }

    @Test
    public void mobileSettingsShowOperatorSubtypeCountryAndSignalAndOpenSettings() {
        TestDevice.connectMobile(NETWORK_TYPE_HSPA, "HSPA");
        TelephonyManager telephony = (TelephonyManager) TestDevice.context().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkOperatorName("Carrier");
        shadowOf(telephony).setSimCountryIso("fr");
        ActivityController<Ac_setting_mobile> controller = Robolectric.buildActivity(Ac_setting_mobile.class).setup();
        Ac_setting_mobile screen = controller.get();
        // Operator name, network subtype name and SIM country ISO each come straight from
        // TelephonyManager. The country appears in the view whose id is tv_imei.
        assertEquals("Carrier", text(screen, R.id.textView2));
        assertEquals("HSPA", text(screen, R.id.textView10));
        assertEquals("fr", text(screen, R.id.tv_imei));

        CellSignalStrengthGsm gsm = CellSignalStrengthGsmBuilder.newBuilder().setRssi(-83).build();
        shadowOf(telephony).setSignalStrength(SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(Collections.singletonList(gsm)).build());
        // No tick is needed: the screen listens for signal changes and updates the text as soon as
        // the shadow reports one.
        assertEquals("-83dBm", text(screen, R.id.textView6));
        // LTE reports no GSM level (99): its own dBm shows.
        CellSignalStrengthLte lte = CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).build();
        shadowOf(telephony).setSignalStrength(SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(Collections.singletonList(lte)).build());
        assertEquals("-95dBm", text(screen, R.id.textView6));

        screen.findViewById(R.id.SettingSim).performClick();
        // APN and roaming settings are opened by action, while data usage is opened by explicit
        // class name.
        assertEquals(Settings.ACTION_APN_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        screen.findViewById(R.id.usedata).performClick();
        assertEquals(DATA_USAGE, started(screen));
        screen.findViewById(R.id.settingnet).performClick();
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

        // A Settings app without that screen: the tap says so instead of crashing.
        MainActivity main = startMain();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        screen.findViewById(R.id.usedata).performClick();
        assertEquals("Data usage settings not found", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.imageView25).performClick();
        // Two toasts in total: one from the mobile screen and one from the dashboard's data-usage
        // button. Both catch the missing screen.
        assertEquals(2, ShadowToast.shownToastCount());

        // Once the screen is gone, signal changes no longer reach it.
        controller.destroy();
        shadowOf(telephony).setSignalStrength(SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(Collections.singletonList(gsm)).build());
        // The text stays at the LTE value, because destroying the screen stops it from receiving
        // signal updates.
        assertEquals("-95dBm", text(screen, R.id.textView6));
    }

    @Test
    public void deviceListsItsSectionsWithRedHeaders() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 3 << 30 bytes is 3 GiB, which the list shows as "RAM|3072MB".
        memory.totalMem = 3L << 30;
        shadowOf((ActivityManager) TestDevice.context().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // 4096-byte blocks: 10 GiB in all, 2 GiB available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2621440, 524288, 524288);

        Device device = Robolectric.buildActivity(Device.class).setup().get();
        ListView list = device.findViewById(R.id.listview_device);
        List<String> rows = rows(list, R.id.textView11, R.id.textView12);
        List<String> keys = new ArrayList<>();
        for (String row : rows) {
            // The part before '|' is the row's key; an empty key marks a blank spacer row between
            // sections.
            keys.add(row.substring(0, row.indexOf('|')));
        }
        // Only the first 31 rows are checked for order, ending at the CPU section.
        assertEquals(Arrays.asList("DEVICE", "Brand", "Hardware", "Model", "Product", "Device", "Manufacturer", "RAM",
                "", "Operative System", "Release", "Build ID", "SDK", "Kernel", "Firmware",
                "", "DISPLAY", "Dimensions", "Refresh Rate", "Density", "Density classification", "Screen Size",
                "", "STORAGE", "Total", "Used", "Available", "", "CPU", "Name", "Number core"), keys.subList(0, 31));
        // Robolectric's default screen is 320x470 dp at 160 dpi and 60 Hz.
        assertTrue(rows.containsAll(Arrays.asList("DEVICE|", "Brand|" + Build.BRAND, "RAM|3072MB",
                "Release|" + Build.VERSION.RELEASE, "SDK|35", "Dimensions|470x320 px", "Refresh Rate|60 Hz", "Density|160 dpi",
                "Density classification|mdpi (medium)", "Screen Size|3.55 inches", "Total|10.0 GB", "Used|8.0 GB",
                "Available|2.0 GB", "Number core|" + Runtime.getRuntime().availableProcessors())));

        // The STORAGE header is found by its rendered text, then drawn again on its own so its
        // colour can be read.
        TextView header = list.getAdapter().getView(rows.indexOf("STORAGE|"), null, list).findViewById(R.id.textView11);
        assertEquals(Color.RED, header.getCurrentTextColor());
    }

    // The rules they rest on

    @Test
    public void deviceListHeadersAreRedAndLargerOtherRowsTealEvenWhenRecycled() {
        ListView parent = new ListView(TestDevice.context());
        // Text sizes are read in pixels, so the expected sp values are scaled by this factor.
        float density = TestDevice.context().getResources().getDisplayMetrics().scaledDensity;
        List<KeyValueEntry> entries = new ArrayList<>();
        // Only "CPU" with an empty value acts as a header. A named row with a value, an all-empty
        // spacer, and a named row with a null value all render as normal rows.
        for (String[] kv : new String[][] {{"CPU", ""}, {"Brand", "x"}, {"", ""}, {"Name", null}}) {
            KeyValueEntry entry = new KeyValueEntry();
            entry.setName(kv[0]);
            entry.setValue(kv[1]);
            entries.add(entry);
        }
        DeviceListAdapter adapter = new DeviceListAdapter(TestDevice.context(), new ArrayList<>(entries));
        View header = adapter.getView(0, null, parent);
        TextView name = header.findViewById(R.id.textView11);
        assertEquals(Color.RED, name.getCurrentTextColor());
        assertEquals(18 * density, name.getTextSize(), 0.01f);
        for (int i = 1; i < entries.size(); i++) {
            // The header's own view is passed back as convertView. The adapter must therefore
            // reset the colour and size, or the header's red 18sp styling would leak into later
            // rows.
            name = adapter.getView(i, header, parent).findViewById(R.id.textView11);
            assertEquals("row " + i, Color.parseColor("#0199ab"), name.getCurrentTextColor());
            assertEquals(14 * density, name.getTextSize(), 0.01f);
        }
    }

    @Test
    public void signalQualityBands() {
        // Bands include both edges: 0 to -50, -51 to -60, -61 to -70, -71 to -80, and -81 to -100.
        // Anything below -100, or any positive value, reads "no signals".
        Object[][] cases = {{0, "Excellent"}, {-50, "Excellent"}, {-51, "Very good"}, {-60, "Very good"},
                {-61, "Good"}, {-70, "Good"}, {-71, "Low"}, {-80, "Low"}, {-81, "Very weak"},
                {-100, "Very weak"}, {-101, "no signals"}, {1, "no signals"}};
        for (Object[] c : cases) {
            assertEquals("at " + c[0], c[1], NetworkUtils.getSignalQualityText((Integer) c[0]));
        }
    }

    @Test
    public void networkGenerationFromTheTelephonyNetworkType() {
        // generation, then the network types that give it
        int[][] cases = {
                {0, NETWORK_TYPE_UNKNOWN},
                {2, NETWORK_TYPE_GPRS, NETWORK_TYPE_EDGE, NETWORK_TYPE_CDMA, NETWORK_TYPE_1xRTT, NETWORK_TYPE_IDEN},
                {3, NETWORK_TYPE_UMTS, NETWORK_TYPE_HSDPA, NETWORK_TYPE_HSUPA, NETWORK_TYPE_HSPA, NETWORK_TYPE_HSPAP,
                        NETWORK_TYPE_EVDO_0, NETWORK_TYPE_EVDO_A, NETWORK_TYPE_EVDO_B, NETWORK_TYPE_EHRPD},
                {4, NETWORK_TYPE_LTE},
        };
        TelephonyManager telephony = (TelephonyManager) TestDevice.context().getSystemService(Context.TELEPHONY_SERVICE);
        for (int[] c : cases) {
            for (int i = 1; i < c.length; i++) {
                // getNetworkGeneration reads the type from the system TelephonyManager through the
                // context, so setting it on the shadow is enough.
                shadowOf(telephony).setNetworkType(c[i]);
                assertEquals("type " + c[i], c[0], NetworkUtils.getNetworkGeneration(TestDevice.context()));
            }
        }
    }

    @Test
    public void activeNetworkTypeIsWifiOrZero() {
        home(-55, 300);
        assertEquals(ConnectivityManager.TYPE_WIFI, NetworkUtils.getActiveNetworkType(TestDevice.context()));
        TestDevice.connectMobile(NETWORK_TYPE_LTE, "LTE");
        // 0 is also the value of ConnectivityManager.TYPE_MOBILE, so this result alone doesn't
        // tell mobile from offline; isAnyNetworkActive separates the two.
        assertEquals(0, NetworkUtils.getActiveNetworkType(TestDevice.context()));
        TestDevice.disconnect();
        assertEquals(0, NetworkUtils.getActiveNetworkType(TestDevice.context()));
        assertFalse(NetworkUtils.isAnyNetworkActive(TestDevice.context()));
    }

    @Test
    public void speedEstimateUnitPerMobileSubtype() {
        MainActivity main = startMain();
        // Indexed by mobile subtype from 1 to 15; index 0 is never read. The case of the unit
        // differs between subtypes, and the match is exact, so "kbps" and "Kbps" must not be
        // swapped.
        String[] units = {null, "kbps", "kbps", "Kbps", "kbps", "Kbps", "Kbps", "kbps", "Mbps", "Mbps", "Kbps",
                "Mbps", "Mbps", "Mbps", "Mbps", "Mbps"};
        for (int subtype = 1; subtype < units.length; subtype++) {
            String speed = main.getSpeedText(0, subtype);
            // Each estimate must be a positive integer with no leading zero, a space, and then the
            // unit. For example, subtype 13 (NETWORK_TYPE_LTE) must end in " Mbps".
            assertTrue(subtype + ": " + speed, speed.matches("[1-9][0-9]* " + units[subtype]));
        }
        // Subtype 0, subtype 16, and any Wi-Fi type all produce no estimate.
        assertEquals("", main.getSpeedText(0, 0));
        assertEquals("", main.getSpeedText(0, 16));
        assertEquals("", main.getSpeedText(ConnectivityManager.TYPE_WIFI, 13));
    }
}
