/*
 * Runs a Wi-Fi scan and shows its results. onCreate registers scanReceiver for the scan-results
 * broadcast, shows the wait dialog and asks WifiManager to scan. showScanResults runs from that
 * broadcast, or at once when the scan can't start, then closes the dialog and builds the list. The
 * receiver stays registered until onDestroy, so any later results broadcast rebuilds the list
 * again. The back key and the back icon start MainActivity without finishing this screen, and
 * button3 opens MapsActivity.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import com.proappstu.wifigspeedtest.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi scanner screen. It starts a scan behind the wait dialog and lists the results through
 * WifiListAdapter, with the network in use as the selected row.
 */
public class ListWifiScaner extends AppCompatActivity {
    ListView wifiListView;
    AlertDialog waitDialog;

    /**
     * Any scan-results broadcast while this screen lives rebuilds the list, not only the one for
     * the scan started in onCreate.
     */
    private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showScanResults();
        }
    };

    /**
     * Lists the last scan results. The selected row is the one whose BSSID is the connection's, or
     * -1 when none is.
     */
    void showScanResults() {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo connection = wifiManager.getConnectionInfo();
        List<ScanResult> results = wifiManager.getScanResults();
        ArrayList<WifiNetwork> networks = new ArrayList<>();
        int selectedPosition = -1;
        for (ScanResult result : results) {
            if (connection != null && result.BSSID != null && result.BSSID.equals(connection.getBSSID())) {
                // The index is taken before the add, so it is the new row's position: a match on
                // the third result gives 2. If two results share the BSSID, the later one wins.
                selectedPosition = networks.size();
            }
            // The signal level becomes text here, so -67 is stored as "-67".
            networks.add(new WifiNetwork(result.SSID, result.BSSID, result.frequency, "" + result.level));
        }
        wifiListView.setAdapter(new WifiListAdapter(this, networks, selectedPosition));
    }

    private void openMainActivity() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    @Override
    public void onBackPressed() {
        openMainActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_wifi_scaner);
        wifiListView = (ListView) findViewById(R.id.listview);
        findViewById(R.id.imageView9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMainActivity();
            }
        });
        findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MapsActivity.class));
            }
        });

        // Registered before startScan so that a broadcast arriving right after the call is not
        // missed.
        registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        waitDialog = NetworkUtils.showWaitDialog(this);
        // A scan that can't start sends no broadcast, so the last results are listed at once.
        if (!wifiManager.startScan()) {
            showScanResults();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate.
        unregisterReceiver(scanReceiver);
        super.onDestroy();
    }
}
