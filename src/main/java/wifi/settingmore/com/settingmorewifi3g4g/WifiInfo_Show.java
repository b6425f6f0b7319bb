/*
 * Shows the current Wi-Fi connection's details as label and value rows. onCreate calls
 * showWifiInfo only when NetworkUtils.isNetworkConnected returns true. showWifiInfo reads WifiInfo
 * and DhcpInfo from WifiManager, wraps each value in a StringPair and binds the list through
 * InfoAdapter. The back arrow and the back key both start MainActivity, and a banner ad is
 * requested and shown once loaded.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.proappstu.wifigspeedtest.R;

import java.util.ArrayList;

public class WifiInfo_Show extends AppCompatActivity {

    private void showWifiInfo() {
        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = manager.getConnectionInfo();
        String wifiSSID = wifiInfo.getSSID();//Access point name
        // Link speed and RSSI are raw integers turned into text, with no unit appended.
        String speed = wifiInfo.getLinkSpeed() + "";//Link speed
        String addressMAC = wifiInfo.getMacAddress();
        String bssid = wifiInfo.getBSSID();
        String signal = wifiInfo.getRssi() + "";

        // Each field calls getDhcpInfo afresh; formatIpAddress renders the int address as dotted
        // decimal text.
        String server = Formatter.formatIpAddress(manager.getDhcpInfo().serverAddress);
        String dns1 = Formatter.formatIpAddress(manager.getDhcpInfo().dns1);
        String dns2 = Formatter.formatIpAddress(manager.getDhcpInfo().dns2);
        String gateway = Formatter.formatIpAddress(manager.getDhcpInfo().gateway);
        String IP = Formatter.formatIpAddress(manager.getDhcpInfo().ipAddress);
        // The lease duration is shown as the raw number, without formatting.
        String leaseTime = String.valueOf(manager.getDhcpInfo().leaseDuration);
        String netmask = Formatter.formatIpAddress(manager.getDhcpInfo().netmask);

        ArrayList<StringPair> listitem = new ArrayList<StringPair>();
        // Only the first two labels come from string resources; the rest are fixed English text.
        listitem.add(new StringPair(getResources().getString(R.string.networkname), wifiSSID));
        listitem.add(new StringPair(getResources().getString(R.string.speed), speed));
        listitem.add(new StringPair("MAC", addressMAC));
        listitem.add(new StringPair("BSSID", bssid));

        listitem.add(new StringPair("Rssi", signal));
        listitem.add(new StringPair("Server IP", server));

        listitem.add(new StringPair("IP", IP));
        listitem.add(new StringPair("DNS1", dns1));
        listitem.add(new StringPair("DNS2", dns2));
        listitem.add(new StringPair("Gateway", gateway));
        listitem.add(new StringPair("Lease time", leaseTime));
        //set listview
        ArrayAdapter<StringPair> arrayadapter = new ArrayAdapter<StringPair>(this, android.R.layout.activity_list_item, listitem);
        ListView listviewInfoWifi = (ListView) findViewById(R.id.listview_info_wifi);
        listviewInfoWifi.setAdapter(arrayadapter);
        arrayadapter.notifyDataSetChanged();

        // The list always holds eleven pairs here, so this branch always runs. InfoAdapter then
        // replaces the ArrayAdapter set just above, drawing label and value in separate views.
        if (listitem.size() > 0) {
            InfoAdapter infoAdapter = new InfoAdapter(WifiInfo_Show.this, listitem);
            listviewInfoWifi.setAdapter(infoAdapter);
        }
    }

    private AdView adView;

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this activity is not finished; MainActivity is
        // started on top instead.
        goBack();
    }

    private void goBack() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_info__show);
        ((ImageView) findViewById(R.id.imageView12)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // Without a connection showWifiInfo is skipped, and the list gets no adapter and stays
        // empty.
        if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
            showWifiInfo();
        }
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Clearing re_ads first means a later onAdLoaded re-adds the banner without it
                // already having a parent.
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
}
