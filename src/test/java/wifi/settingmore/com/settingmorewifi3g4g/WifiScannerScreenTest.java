/*
 * Drives the Wi-Fi scanner screen, ListWifiScaner, through Robolectric: a test fakes scan results
 * and device state with TestDevice and the WifiManager shadow, builds the activity, then reads its
 * list rows, dialogs, toasts and started activities. Rows are taken straight from the list adapter
 * with row(), and saved passwords are checked through ConnectionDatabaseHelper after the screen's
 * dialogs write them. Two tests leave the screen aside and check WifiListAdapter's signal icons
 * and the database lookups directly. Scan results must be set before the screen's scan is
 * answered, either before the activity is built or before the scan broadcast is sent.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.proappstu.wifigspeedtest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WifiScannerScreenTest {

    /**
     * Frequency is in MHz and level in dBm; a row shows them as, for example, 2412 and "-45 dbm".
     */
    private static ScanResult scan(String ssid, String bssid, int frequency, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.frequency = frequency;
        result.level = level;
        return result;
    }

    private static void setScanResults(ScanResult... results) {
        WifiManager wifi = (WifiManager) TestDevice.context().getSystemService(Context.WIFI_SERVICE);
        // WifiManager.getScanResults now returns these in this order, which is the order the rows
        // appear in.
        shadowOf(wifi).setScanResults(Arrays.asList(results));
    }

    private static ListWifiScaner startScannerWithCafe() {
        setScanResults(scan("Cafe", "aa:aa:aa:aa:aa:01", 2412, -45));
        ListWifiScaner activity = Robolectric.buildActivity(ListWifiScaner.class).setup().get();
        // Idling the main looper lets the screen take in the Cafe result before any row is read.
        // The first test shows the list still has no adapter right after setup.
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    private static View row(ListWifiScaner activity, int position, View convertView) {
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // The row comes from the adapter rather than from laid-out children. A non-null
        // convertView makes the adapter rebind that view, as after saving a password.
        return list.getAdapter().getView(position, convertView, list);
    }

    private static int imageRes(View row, int id) {
        // The drawable's source resource id tells which signal icon the row shows.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void type(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.editText)).setText(text);
    }

    /** Clicks the show-password box twice: plain text, then hidden again. */
    private static void checkShowPasswordBox(Dialog dialog) {
        EditText field = (EditText) dialog.findViewById(R.id.editText);
        dialog.findViewById(R.id.checkBox).performClick();
        // A null transformation method means the password is shown as plain text.
        assertNull(field.getTransformationMethod());
        dialog.findViewById(R.id.checkBox).performClick();
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void listsScanResultsWhenTheScanBroadcastArrives() {
        TestDevice.connectWifi("Home", "aa:aa:aa:aa:aa:02", -60, 72);
        ListWifiScaner activity = Robolectric.buildActivity(ListWifiScaner.class).setup().get();
        // A waiting dialog with its image stays up until results arrive, and until then the list
        // has no adapter.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertTrue(wait.findViewById(R.id.imageView10) != null);
        assertNull(((ListView) activity.findViewById(R.id.listview)).getAdapter());

        setScanResults(scan("Cafe", "aa:aa:aa:aa:aa:01", 2412, -45),
                scan("Home", "aa:aa:aa:aa:aa:02", 5180, -75));
        // The scan-results broadcast is what fills the list; the looper is idled so the posted
        // work runs.
        activity.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(activity.getMainLooper()).idle();

        assertFalse(wait.isShowing());
        assertEquals(2, ((ListView) activity.findViewById(R.id.listview)).getAdapter().getCount());
        View cafe = row(activity, 0, null);
        assertEquals("Cafe", text(cafe, R.id.textView7));
        assertEquals("aa:aa:aa:aa:aa:01", text(cafe, R.id.textView8));
        assertEquals("2412", text(cafe, R.id.textView10));
        assertEquals("-45 dbm", text(cafe, R.id.textView11));
        // -45 dBm falls in the strongest band (i_boxi1) and -75 in the third (i_boxi3), matching
        // signalIconFollowsTheDbmBands.
        assertEquals(R.drawable.i_boxi1, imageRes(cafe, R.id.imageView3));
        assertEquals(View.GONE, cafe.findViewById(R.id.textView9).getVisibility());
        View home = row(activity, 1, null);
        assertEquals("Home", text(home, R.id.textView7));
        assertEquals(R.drawable.i_boxi3, imageRes(home, R.id.imageView3));
        // Only Home, the network connected above, shows textView9.
        assertEquals(View.VISIBLE, home.findViewById(R.id.textView9).getVisibility());
    }

    @Test
    public void listsTheLastResultsAtOnceWhenTheScanCannotStart() {
        WifiManager wifi = (WifiManager) TestDevice.context().getSystemService(Context.WIFI_SERVICE);
        // With startScan failing, create() alone lists the last results and leaves the waiting
        // dialog hidden, with no broadcast needed.
        shadowOf(wifi).setStartScanSucceeds(false);
        setScanResults(scan("Cafe", "aa:aa:aa:aa:aa:01", 2412, -45));

        ListWifiScaner activity = Robolectric.buildActivity(ListWifiScaner.class).create().get();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, ((ListView) activity.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void backOpensMainAndMapButtonOpensMap() {
        ListWifiScaner activity = Robolectric.buildActivity(ListWifiScaner.class).setup().get();

        activity.findViewById(R.id.imageView9).performClick();
        // getNextStartedActivity takes each started intent off the queue, so each assertion checks
        // only the start caused just before it.
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.button3).performClick();
        assertEquals(MapsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savingAPasswordStoresItWithTheDeviceLocation() {
        // Location is set before the screen starts so that saving can store it.
        TestDevice.locate(48.85, 2.35);
        ListWifiScaner activity = startScannerWithCafe();
        View cafe = row(activity, 0, null);
        // textView6 marks a network with a saved password; Cafe has none yet.
        assertEquals(View.GONE, cafe.findViewById(R.id.textView6).getVisibility());

        cafe.findViewById(R.id.imageView4).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        assertEquals("Cafe", text(save.getWindow().getDecorView(), R.id.textView14));
        checkShowPasswordBox(save);
        type(save, "secret1");
        save.findViewById(R.id.textView16).performClick();

        assertFalse(save.isShowing());
        ConnectionRecord record = new ConnectionDatabaseHelper(activity).getConnectionBySsid("Cafe");
        assertEquals("secret1", record.getPassword());
        // The latitude is stored as posX and the longitude as posY, both as strings.
        assertEquals("48.85", record.getPosX());
        assertEquals("2.35", record.getPosY());
        // Rebinding the same row view shows the saved-password mark.
        assertEquals(View.VISIBLE, row(activity, 0, cafe).findViewById(R.id.textView6).getVisibility());
    }

    @Test
    public void editingASavedPasswordReplacesIt() {
        // A saved record turns the dialog into an edit dialog whose confirm button reads "OK".
        new ConnectionDatabaseHelper(TestDevice.context()).insertConnection(
                new ConnectionRecord(0, "Cafe", "1.0", "2.0", "Cafe", "old", ""));
        ListWifiScaner activity = startScannerWithCafe();
        View cafe = row(activity, 0, null);
        assertEquals(View.VISIBLE, cafe.findViewById(R.id.textView6).getVisibility());

        cafe.findViewById(R.id.imageView4).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("OK", text(edit.getWindow().getDecorView(), R.id.textView16));
        checkShowPasswordBox(edit);
        // A password of spaces only is refused with a toast, and the dialog stays open.
        type(edit, "  ");
        edit.findViewById(R.id.textView16).performClick();
        assertEquals("Input password", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isShowing());
        type(edit, "new-pass");
        edit.findViewById(R.id.textView16).performClick();
        assertFalse(edit.isShowing());
        assertEquals("new-pass",
                new ConnectionDatabaseHelper(activity).getConnectionBySsid("Cafe").getPassword());

        cafe.findViewById(R.id.imageView4).performClick();
        Dialog cancelled = ShadowDialog.getLatestDialog();
        type(cancelled, "other");
        // textView17 cancels: the dialog closes and the typed text is not saved.
        cancelled.findViewById(R.id.textView17).performClick();
        assertFalse(cancelled.isShowing());
        assertEquals("new-pass",
                new ConnectionDatabaseHelper(activity).getConnectionBySsid("Cafe").getPassword());
    }

    @Test
    public void signalIconFollowsTheDbmBands() {
        WifiListAdapter adapter = new WifiListAdapter(TestDevice.context(), new ArrayList<WifiNetwork>(), -1);
        // Each pair is a level string and the icon number expected. -1 to -50 give 1, -51 to -70
        // give 2, and -71 to -100 give 3. Anything else gives 4, including 0, positive,
        // non-integer, non-numeric and null levels.
        String[][] bands = {
                {"-1", "1"}, {"-50", "1"}, {"-51", "2"}, {"-70", "2"}, {"-71", "3"}, {"-100", "3"},
                {"-101", "4"}, {"0", "4"}, {"7", "4"}, {"-55.5", "4"}, {"weak", "4"}, {null, "4"}};
        // Index 0 is unused, so an icon's number indexes its drawable directly.
        int[] icons = {0, R.drawable.i_boxi1, R.drawable.i_boxi2, R.drawable.i_boxi3, R.drawable.i_boxi4};
        for (String[] band : bands) {
            assertEquals("level " + band[0], icons[Integer.parseInt(band[1])],
                    shadowOf(adapter.getSignalDrawable(band[0])).getCreatedFromResId());
        }
    }

    @Test
    public void recordsAreLookedUpBySsidNewestFirst() {
        // The table starts empty in each test, which the id 3 below relies on.
        ConnectionDatabaseHelper db = new ConnectionDatabaseHelper(TestDevice.context());
        db.insertConnection(new ConnectionRecord(0, "Cafe", "1.0", "2.0", "Cafe", "first", ""));
        db.insertConnection(new ConnectionRecord(0, "Home", "3.0", "4.0", "Home", "home", ""));
        db.insertConnection(new ConnectionRecord(0, "Cafe", "5.0", "6.0", "Cafe", "second", ""));

        assertTrue(db.existsBySsid("Cafe"));
        assertFalse(db.existsBySsid("Office"));
        // With two Cafe records, the lookup gives the newest one, the third insert.
        ConnectionRecord newest = db.getConnectionBySsid("Cafe");
        assertEquals(3, newest.getId());
        assertEquals("second", newest.getPassword());
        assertEquals("5.0", newest.getPosX());
        ConnectionRecord none = db.getConnectionBySsid("Office");
        // A missing SSID gives an empty record rather than null, with a null SSID and id 0.
        assertNull(none.getSsid());
        assertEquals(0, none.getId());
        ArrayList<ConnectionRecord> all = db.getAllConnections();
        assertEquals(3, all.size());
        // getAllConnections lists the newest record first.
        assertEquals("second", all.get(0).getPassword());
        assertEquals("home", all.get(1).getPassword());
        assertEquals("first", all.get(2).getPassword());
    }
}
