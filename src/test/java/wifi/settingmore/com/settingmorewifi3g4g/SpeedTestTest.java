/*
 * Runs the app's speed test end to end under Robolectric, with real background networking against
 * a local SpeedTestServer. It covers wifi, mobile, server-down and connection-lost runs, and also
 * checks the history screen and two SpeedTest helpers. Results arrive on worker threads and are
 * posted to the main looper, so waitFor alternates idling the looper with short real sleeps until
 * a condition holds. Finished runs are read back through HistoryDatabaseHelper for today's date.
 * The upload figure is pinned by shadowing TrafficStats with a byte counter that grows at a fixed
 * rate.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.TrafficStats;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.proappstu.wifigspeedtest.R;
import com.shinelw.library.ColorArcProgressBar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.function.BooleanSupplier;

import speedtestserver.SpeedTestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The speed test against the local server in stubs/server, which the hosts file routes the
 * test's host names to; and the history of its runs.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest {
    /**
     * Shared by all tests; the server-down test stops it and puts a fresh one in its place.
     */
    private static SpeedTestServer server;
    /**
     * Formatted once when the class loads, in the same yyyy-MM-dd form the history rows use as
     * their date key.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @BeforeClass
    public static void startServer() {
        // Listens on port 80 for the whole class; stopServer closes it after the last test.
        server = SpeedTestServer.start(80);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds, for at most 60 s of real time. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Uses real time rather than looper time, because the transfers run on other threads that
        // the looper does not drive.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Gives the worker threads time between checks instead of spinning on the looper.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private static String text(SpeedTest activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean finished(SpeedTest activity) {
        // A run counts as done once the arc reads 100 and the start button is enabled again.
        return ((ColorArcProgressBar) activity.findViewById(R.id.bar1)).getCurrentValues() == 100
                && activity.findViewById(R.id.button4).isEnabled();
    }

    private static ArrayList<HistoryEntry> todaysHistory() {
        return new HistoryDatabaseHelper(TestDevice.context()).queryHistoryByDate(TODAY);
    }

    /** The device's sent-bytes counter grows at 131072 bytes a second, 1 Mbit/s; nothing counts as received. */
    @Implements(TrafficStats.class)
    public static class ShadowUplink {
        @Implementation
        protected static long getTotalTxBytes() {
            // Based on real wall time, so two reads differ by the time elapsed between them. Over
            // 2 s the counter grows by 262 144 bytes, or 2 097 152 bits, which is 1 Mbit a second
            // with 1 Mbit taken as 1 048 576 bits.
            return System.currentTimeMillis() * 131072 / 1000;
        }

        @Implementation
        protected static long getTotalRxBytes() {
            // A constant, so any received-bytes difference is 0.
            return 0;
        }
    }

    private static float number(SpeedTest activity, int id) {
        // A decimal comma from the default locale is turned into a point so parseFloat accepts it.
        return Float.parseFloat(text(activity, id).replace(',', '.'));
    }

    @Test
    @Config(shadows = ShadowUplink.class)
    public void wifiChainShowsResultsStoresHistoryAndRunsAgain() throws Exception {
        TestDevice.connectWifi("HomeNet", "00:11:22:33:44:55", -60, 72);
        SpeedTest activity = Robolectric.buildActivity(SpeedTest.class).setup().get();
        // The extra text check also waits for the location label to be filled.
        waitFor(() -> finished(activity) && text(activity, R.id.textView78).length() > 0);

        // Measured by the real ping on loopback; the code's fallback would be 3 to 44.
        assertTrue(Double.parseDouble(text(activity, R.id.textView14)) < 3);
        // Speeds are shown with two decimals, with a point or a comma depending on locale.
        assertTrue(text(activity, R.id.textView18).matches("\\d+[.,]\\d\\d"));
        assertEquals("Mbps", text(activity, R.id.textView17));
        assertTrue(text(activity, R.id.textView20).matches("\\d+[.,]\\d\\d"));
        assertEquals("Mbps", text(activity, R.id.textView21));
        // Upload: the counter's 1 Mbit/s. Download: at most the page over the server's 20 ms latency.
        assertTrue(number(activity, R.id.textView20) >= 0.99f && number(activity, R.id.textView20) < 1.2f);
        // The server's response body, read by reflection, sets the download bound.
        byte[] page = ReflectionHelpers.getField(server, "page");
        // Bytes over 0.020 s, times 8, over 2^20 gives Mbit/s; a 26 214-byte page would cap the
        // download at about 10 Mbps.
        assertTrue(number(activity, R.id.textView18) <= page.length / 0.020f * 8 / 1048576);
        assertEquals("72 Mbps", text(activity, R.id.textView79));
        assertEquals("\"HomeNet\"", text(activity, R.id.textView76));
        assertEquals("Good", text(activity, R.id.textView80));
        assertEquals("Localhost", text(activity, R.id.textView78));
        assertEquals("Loopback Network - Local Region", text(activity, R.id.textView77));

        ArrayList<HistoryEntry> history = todaysHistory();
        assertEquals(1, history.size());
        // Type "1" marks a wifi run; the size field holds the download text with its unit.
        assertEquals("1", history.get(0).getConnectionType());
        assertEquals("\"HomeNet\"", history.get(0).getTitle());
        assertEquals(text(activity, R.id.textView18) + " Mbps", history.get(0).getSize());

        // A second tap starts a new run at once, disabling the button until it ends, and adds a
        // second row for today.
        activity.findViewById(R.id.button4).performClick();
        assertFalse(activity.findViewById(R.id.button4).isEnabled());
        waitFor(() -> finished(activity));
        assertEquals(2, todaysHistory().size());
    }

    @Test
    public void mobileChainUsesJspeedtestAndTheTelephonyService() throws Exception {
        // Location and phone-state permissions are granted so that the telephony reads the screen
        // makes succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        TestDevice.connectMobile(TelephonyManager.NETWORK_TYPE_LTE, "LTE");
        TelephonyManager telephony = (TelephonyManager) TestDevice.context().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkCountryIso("vn");
        shadowOf(telephony).setSimOperatorName("Mobile Operator");
        // One registered LTE cell at -95 dBm RSRP, which the screen labels "Very weak" below.
        CellInfo cell = CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).build()).build();
        shadowOf(telephony).setAllCellInfo(new ArrayList<>(Collections.singletonList(cell)));

        SpeedTest activity = Robolectric.buildActivity(SpeedTest.class).setup().get();
        // The start button stays off from the upload's end until the repeated download ends the
        // run and stores it.
        waitFor(() -> activity.findViewById(R.id.progressBar7).getVisibility() != View.VISIBLE);
        assertFalse(activity.findViewById(R.id.button4).isEnabled());
        // The history row is written only when the run ends, and the button comes back on at that
        // point.
        waitFor(() -> todaysHistory().size() == 1);
        assertTrue(activity.findViewById(R.id.button4).isEnabled());

        // For mobile runs the location labels show the country code and operator name from the
        // telephony shadow, and the speed label shows the subtype's fixed figure.
        assertEquals("vn", text(activity, R.id.textView78));
        assertEquals("Mobile Operator", text(activity, R.id.textView77));
        assertEquals("Very weak", text(activity, R.id.textView80));
        assertEquals("LTE", text(activity, R.id.textView76));
        assertEquals("10 Mbps", text(activity, R.id.textView79));
        assertTrue(number(activity, R.id.textView20) > 0 && number(activity, R.id.textView18) > 0);
        ArrayList<HistoryEntry> history = todaysHistory();
        assertEquals(1, history.size());
        // Type "0" marks a mobile run, titled with the network name given to connectMobile.
        assertEquals("0", history.get(0).getConnectionType());
        assertEquals("LTE", history.get(0).getTitle());
    }

    @Test
    public void mobileRunWithTheServerDownShowsZeroSpeeds() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        TestDevice.connectMobile(TelephonyManager.NETWORK_TYPE_LTE, "LTE");
        // Stopped inside the test so connections fail; the finally block restarts it so later
        // tests still find a server.
        server.stop();
        try {
            SpeedTest activity = Robolectric.buildActivity(SpeedTest.class).setup().get();
            waitFor(() -> finished(activity));
            // With the server unreachable, both speeds end at exactly 0.
            assertEquals(0f, number(activity, R.id.textView20), 0f);
            assertEquals(0f, number(activity, R.id.textView18), 0f);
        } finally {
            server = SpeedTestServer.start(80);
        }
    }

    @Test
    public void connectionLostDuringPingClearsTheScreen() throws Exception {
        TestDevice.disconnect();
        SpeedTest activity = Robolectric.buildActivity(SpeedTest.class).setup().get();
        // Offline, the start button stays on, also after a tap.
        assertTrue(activity.findViewById(R.id.button4).isEnabled());
        activity.findViewById(R.id.button4).performClick();
        assertTrue(activity.findViewById(R.id.button4).isEnabled());
        // With a connection back, this tap does start a run.
        TestDevice.connectWifi("HomeNet", "00:11:22:33:44:55", -60, 72);
        activity.findViewById(R.id.button4).performClick();
        // The ping's result reaches the screen only when the main looper idles, after this.
        TestDevice.disconnect();
        // The ping spinner hiding marks the point where the screen has handled the lost
        // connection.
        waitFor(() -> activity.findViewById(R.id.progressBar5).getVisibility() != View.VISIBLE);

        assertEquals("", text(activity, R.id.textView79));
        assertEquals("", text(activity, R.id.textView76));
        assertEquals("", text(activity, R.id.textView78));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar6).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar7).getVisibility());
        assertTrue(activity.findViewById(R.id.button4).isEnabled());
        assertEquals("no signals", text(activity, R.id.textView80));
        // After clearing, the run is still brought to its end, with the arc at 100 and the button
        // on.
        waitFor(() -> finished(activity));
    }

    /**
     * Builds a wifi-type row with fixed values, so rows differ only in name and date.
     */
    private static HistoryEntry entry(String name, String date) {
        HistoryEntry entry = new HistoryEntry();
        entry.setType("1");
        entry.setConnectionName(name);
        entry.setSpeed("72 Mbps");
        entry.setPing("12");
        entry.setUpload("3.00 Mbps");
        entry.setDownload("9.00 Mbps");
        entry.setDate(date);
        entry.setTime("10:30");
        return entry;
    }

    @Test
    public void historyListsADayPicksAnotherAndDeletesOnlyOnOk() {
        // Offline, so opening SpeedTest starts no run that would add another row for today.
        TestDevice.disconnect();
        HistoryDatabaseHelper db = new HistoryDatabaseHelper(TestDevice.context());
        db.insertHistory(entry("\"HomeNet\"", TODAY));
        db.insertHistory(entry("\"Office\"", "2020-03-07"));
        db.insertHistory(entry("\"Cafe\"", "2020-03-07"));
        SpeedTest speedTest = Robolectric.buildActivity(SpeedTest.class).setup().get();
        // button5 opens History_connection; that screen is built from the started intent.
        speedTest.findViewById(R.id.button5).performClick();
        History_connection activity = Robolectric.buildActivity(History_connection.class,
                shadowOf(speedTest).getNextStartedActivity()).setup().get();
        ListView list = activity.findViewById(R.id.listview);

        // The list opens on today's date, so only the HomeNet row shows.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The first text joins the name and the ping on two lines.
        assertEquals("\"HomeNet\"\n12", ((TextView) row.findViewById(R.id.textView23)).getText().toString());
        assertEquals("10:30", ((TextView) row.findViewById(R.id.textView24)).getText().toString());
        assertEquals("72 Mbps", ((TextView) row.findViewById(R.id.textView25)).getText().toString());
        assertEquals("9.00 Mbps", ((TextView) row.findViewById(R.id.textView26)).getText().toString());

        activity.findViewById(R.id.button3).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 2 is March; the button then shows the date as "2020
        // - 03 - 07".
        picker.updateDate(2020, 2, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2020 - 03 - 07", ((TextView) activity.findViewById(R.id.button3)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());

        // The delete icon asks for confirmation; the negative button leaves both rows of the shown
        // day in place.
        activity.findViewById(R.id.imageView11).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, db.queryHistoryByDate("2020-03-07").size());

        // Confirming deletes every row of the shown day and empties the list, while today's row
        // stays.
        activity.findViewById(R.id.imageView11).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, db.queryHistoryByDate("2020-03-07").size());
        assertEquals(1, db.queryHistoryByDate(TODAY).size());
    }

    @Test
    public void mobileSpeedsAndGenerationsFollowTheSubtype() {
        TestDevice.disconnect();
        SpeedTest activity = Robolectric.buildActivity(SpeedTest.class).setup().get();
        // With a first argument of 0, subtypes 1, 3 and 13 give texts and subtype 16 gives an
        // empty string; a first argument of 7 with subtype 13 also gives an empty string.
        assertEquals("100 kbps", activity.formatSpeedText(0, 1));
        assertTrue(activity.formatSpeedText(0, 3).matches("\\d+ Kbps"));
        assertEquals("10 Mbps", activity.formatSpeedText(0, 13));
        assertEquals("", activity.formatSpeedText(0, 16));
        assertEquals("", activity.formatSpeedText(7, 13));

        TelephonyManager telephony = (TelephonyManager) TestDevice.context().getSystemService(Context.TELEPHONY_SERVICE);
        // Each pair is a network type and the generation digit expected back; NR gives "0".
        int[][] generations = {{TelephonyManager.NETWORK_TYPE_EDGE, 2}, {TelephonyManager.NETWORK_TYPE_HSPAP, 3},
                {TelephonyManager.NETWORK_TYPE_LTE, 4}, {TelephonyManager.NETWORK_TYPE_NR, 0}};
        for (int[] generation : generations) {
            // The type is read on each call, so the same screen reports each new setting.
            shadowOf(telephony).setNetworkType(generation[0]);
            assertEquals("" + generation[1], activity.getNetworkGeneration(TestDevice.context()));
        }
    }
}
