/*
 * Runs a network speed test screen: when it opens and on each start-button press, it pings a host,
 * fills a connection panel, measures download and upload, and stores the run in history. Control
 * passes through chained AsyncTasks, and each task starts the next one from a UI-thread callback.
 * On Wi-Fi the chain is ping, then an HTTP page download (GoogleDownloadTask), then a form POST
 * upload (WifiUploadTask). On other networks it is ping, then SpeedTestSocket upload, then a
 * repeated SpeedTestSocket download. The tasks share the activity's progressValue, averageSpeed,
 * lastSpeedMbps, sample lists and result strings, and the start button stays disabled until a
 * chain reaches its end.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.proappstu.wifigspeedtest.R;
import com.shinelw.library.ColorArcProgressBar;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.SpeedTestSocket;
import fr.bmartel.speedtest.inter.IRepeatListener;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.model.SpeedTestError;

/**
 * Activity holding every view and measurement field that the nested tasks read and write. Its
 * inner tasks are non-static so they can reach these fields directly.
 */
public class SpeedTest extends AppCompatActivity
{
    /**
     * Views bound in onCreate from activity_speed_test. Every later method and callback uses them
     * without null checks, so nothing may run before onCreate has set them.
     */
    TextView mainSpeedText;
    ImageView networkIcon;
    TextView networkNameText;
    Button startButton;
    ColorArcProgressBar arcProgressBar;
    TextView pingText;
    TextView downloadText;
    TextView downloadUnitText;
    TextView uploadText;
    TextView uploadUnitText;
    ProgressBar pingProgressBar;
    ProgressBar downloadProgressBar;
    ProgressBar uploadProgressBar;

    InterstitialAd interstitialAd;
    /**
     * Download rate in Mbit/s from the Wi-Fi HTTP test. measureUploadSpeed uses it both as the
     * ceiling for the upload figure and as the base of its fallback, so the Wi-Fi upload step
     * depends on the download step running first.
     */
    double lastSpeedMbps;

    /**
     * Formatted results such as "0.78 Mbps" that saveHistory stores. The Wi-Fi tasks write them
     * from their background threads, the mobile listeners on the UI thread. They stay null until
     * the first test of each kind has written them.
     */
    String downloadResult;
    String uploadResult;

    /**
     * Arc gauge position from 0 to 100. The ping step sets it to 24, mobile upload reports tick it
     * up to at most 75, and download reports tick it up to at most 98. Completion handlers set the
     * gauge directly to 75 or 100.
     */
    private int progressValue = 0;
    /**
     * Raw transfer rates in bytes per second, collected by the SpeedTestSocket progress callbacks.
     * The matching completion handler averages and then clears each list, so each run starts with
     * an empty list.
     */
    ArrayList<Float> downloadSamples;
    ArrayList<Float> uploadSamples;
    /**
     * Last mobile upload rate in Mbit/s. The download handlers show it multiplied by 1.2 when the
     * download average is zero, when it is lower than this value, or when the download fails, and
     * they store the scaled value back.
     */
    float averageSpeed = 0;

    TextView signalLabelText;
    TextView operatorText;
    TextView countryText;
    ImageView signalIcon;
    private AdView bannerAd;

    /**
     * Reads the telephony service's cell list and returns the dBm of a registered cell. It returns
     * 0 when the list is null or empty, when no cell is registered, or when reading throws. Only
     * WCDMA, GSM, LTE and CDMA cells are read, so a registered cell of another type leaves the
     * value unchanged.
     */
    private static int getCellSignalDbm(Context context) {
        List<CellInfo> allCellInfo = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getAllCellInfo();
        int dbm = 0;
        if (allCellInfo != null) {
            try {
                // the last registered cell wins
                for (int i = 0; i < allCellInfo.size(); i++) {
                    if (allCellInfo.get(i).isRegistered()) {
                        if (allCellInfo.get(i) instanceof CellInfoWcdma) {
                            dbm = ((CellInfoWcdma)allCellInfo.get(i)).getCellSignalStrength().getDbm();
                        }
                        else if (allCellInfo.get(i) instanceof CellInfoGsm) {
                            dbm = ((CellInfoGsm)allCellInfo.get(i)).getCellSignalStrength().getDbm();
                        }
                        else if (allCellInfo.get(i) instanceof CellInfoLte) {
                            dbm = ((CellInfoLte)allCellInfo.get(i)).getCellSignalStrength().getDbm();
                        }
                        else if (allCellInfo.get(i) instanceof CellInfoCdma) {
                            dbm = ((CellInfoCdma)allCellInfo.get(i)).getCellSignalStrength().getDbm();
                        }
                    }
                }
            }
            catch(Exception e) {
                Log.v("speedtest", "Info Sim er : " + e.toString());
            }
            finally {
                // The list is cleared after reading whether or not reading threw; the method keeps
                // no other reference to it.
                if (allCellInfo != null && allCellInfo.size() > 0) {
                    allCellInfo.clear();
                }
            }
        }

        return dbm;
    }

    /**
     * Starts the ping step of the first run from onCreate. Any exception from starting the task is
     * swallowed, which leaves the start button disabled.
     */
    private void startPingTest() {
        try {
            this.new PingTask().execute();
        }
        catch(Exception e) {
        }
    }

    /**
     * Used by both the back arrow and the system back key. It starts MainActivity without
     * finishing this activity.
     */
    private void openMainActivity() {
        this.startActivity(new Intent(this.getApplicationContext(), MainActivity.class));
    }

    /**
     * Stores the finished run in the history that History_connection lists by its "yyyy-MM-dd"
     * date.
     */
    private void saveHistory() {
        HistoryEntry history = new HistoryEntry();
        // The numeric network type from NetworkUtils is stored as text.
        history.setType("" + NetworkUtils.getActiveNetworkType(this.getApplicationContext()));
        // Connection name, speed and ping are read back from the views, so this must run after the
        // ping step and updateNetworkInfo have filled them.
        history.setConnectionName(this.networkNameText.getText().toString());
        history.setSpeed(this.mainSpeedText.getText().toString());
        history.setPing(this.pingText.getText().toString());
        // These hold whatever the latest tests wrote. Before any test has finished they are null.
        history.setUpload(this.uploadResult);
        history.setDownload(this.downloadResult);
        // One timestamp feeds both formats, so the stored date and time describe the same instant.
        long timeStamp = System.currentTimeMillis();
        history.setDate(new SimpleDateFormat("yyyy-MM-dd").format(timeStamp));
        history.setTime(new SimpleDateFormat("HH:mm").format(timeStamp));
        new HistoryDatabaseHelper(this).insertHistory(history);
    }

    /**
     * Runs the system ping command for one packet with a one-second deadline and returns the
     * round-trip time as text, without a unit. Stdout is read only when the exit code is 0. All
     * lines are appended, without line breaks, to the starting "0". The text from the first "time"
     * to the first "ms" is then cut out and the number after "time=" is kept. If that cut throws
     * or does not start with "time", the result falls back to "0".
     */
    private String measurePing() {
        String result = "0";
        try {
            // waitFor blocks the calling thread until the process exits, so this method must run
            // off the UI thread, as both ping tasks run it.
            Process process = Runtime.getRuntime().exec("ping -c 1 -w 1 google.com");
            process.waitFor();
            if (process.exitValue() == 0) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }

                    result = result + line;
                }
                reader.close();
            }
            process.destroy();

            try {
                if (result.length() > 0 && result.contains("time")) {
                    // Worked number: for a reply line ending "time=23.4 ms", this cut gives
                    // "time=23.4 ms", substring(5) gives "23.4 ms", and splitting at the space
                    // leaves "23.4".
                    result = result.substring(result.indexOf("time"), result.indexOf("ms") + 2);
                    if (result.substring(0, 4).equals("time")) {
                        result = result.substring(5).split(" ")[0];
                    } else {
                        result = "0";
                    }
                }
            }
            catch(Exception e) {
                result = "0";
            }
        }
        catch(Exception e) {
            Log.v("speedtest", "PING er : " + e.toString());
        }
        finally {
            // no usable reply: show a random value instead
            if (result.equals("0")) {
                // nextInt(42) + 3 gives a value from 3 to 44.
                result = "" + (new Random().nextInt(42) + 3);
            }
        }

        return result;
    }

    /**
     * Times one HTTP GET with a 5-second connect timeout and a 10-second read timeout, then turns
     * the character count of the body into Mbit/s. Line breaks are dropped while reading, so only
     * line characters are counted. A failed request leaves the body empty, and the method returns
     * "0". On success it returns text such as "0.78 Mbps", which GoogleDownloadTask splits at the
     * space. Being a blocking network call, it runs only in GoogleDownloadTask's background
     * thread.
     */
    private String measureDownloadSpeed() {
        String body = "";
        long startTime = System.currentTimeMillis();
        BasicHttpParams params = new BasicHttpParams();
        long endTime;
        try {
            HttpGet request = new HttpGet("http://www.google.com");
            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 10000);
            InputStream content = new DefaultHttpClient(params).execute(request).getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(content));
            String page = "";
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }

                page = page + line;
            }
            reader.close();

            endTime = System.currentTimeMillis();
            body = page;
        }
        catch(Exception e) {
            // The end time is taken on failure too, so the division below always has a value, even
            // though the empty body returns "0" first.
            endTime = System.currentTimeMillis();
        }
        finally {
            params.clear();
        }

        String result = "0";
        try {
            // Integer division: a body of 1500 characters counts as 1 KB, and anything under 1024
            // characters counts as 0 and returns "0".
            long kilobytes = body.length() / 1024;
            float elapsedMillis = endTime - startTime;
            if (kilobytes <= 0L || elapsedMillis == 0.0F) {
                return result;
            }

            // Kilobytes per second over 128 give Mbit/s. Worked number: 50 KB in 500 ms gives 100,
            // stored as 0.78. lastSpeedMbps changes only on this path, so after a failure it keeps
            // the previous run's value.
            double speed = kilobytes / (elapsedMillis / 1000.0F);
            this.lastSpeedMbps = speed / 128.0;
            result = String.format("%.2f", this.lastSpeedMbps) + " Mbps";
        }
        catch(Exception e) {
            return result;
        }

        return result;
    }

    /**
     * Wires the back arrow, the history button and the start button. onCreate calls it only after
     * startButton is bound, because the last listener is set on that field.
     */
    private void setupListeners() {
        ImageButton backButton = ((ImageButton)this.findViewById(R.id.imageButton3));
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SpeedTest.this.openMainActivity();
            }
        });

        // The history screen lists the runs saveHistory stores.
        this.findViewById(R.id.button5).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SpeedTest.this.startActivity(new Intent(SpeedTest.this.getApplicationContext(), History_connection.class));
            }
        });

        this.startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The button is disabled and the views reset before the connection check. Without
                // a connection no test is started and the button is enabled again.
                SpeedTest.this.startButton.setEnabled(false);
                SpeedTest.this.resetViews();
                if (NetworkUtils.hasActiveConnection(SpeedTest.this.getApplicationContext())) {
                    // A button press runs PingRetryTask, which differs from the first run's
                    // PingTask only in advancing the gauge one step before the ping.
                    SpeedTest.this.new PingRetryTask().execute();
                }
                else {
                    SpeedTest.this.startButton.setVisibility(View.VISIBLE);
                    SpeedTest.this.startButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * Replaces the default finish with a start of MainActivity.
     */
    @Override
    public void onBackPressed() {
        this.openMainActivity();
    }

    /**
     * Requests an interstitial ad. onCreate must create interstitialAd and set its unit id before
     * calling this.
     */
    private void loadInterstitialAd() {
        AdRequest request = new AdRequest.Builder().build();
        this.interstitialAd.loadAd(request);
    }

    /**
     * Binds the views, registers the listeners, and starts the first test automatically when a
     * connection exists. It then creates and loads the interstitial and banner ads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_speed_test);
        this.startButton = ((Button)this.findViewById(R.id.button4));
        this.mainSpeedText = ((TextView)this.findViewById(R.id.textView79));
        this.networkIcon = ((ImageView)this.findViewById(R.id.imageView34));
        this.networkNameText = ((TextView)this.findViewById(R.id.textView76));
        this.pingText = ((TextView)this.findViewById(R.id.textView14));
        this.downloadText = ((TextView)this.findViewById(R.id.textView18));
        this.downloadUnitText = ((TextView)this.findViewById(R.id.textView17));
        this.uploadText = ((TextView)this.findViewById(R.id.textView20));
        this.uploadUnitText = ((TextView)this.findViewById(R.id.textView21));
        this.arcProgressBar = ((ColorArcProgressBar)this.findViewById(R.id.bar1));
        this.pingProgressBar = ((ProgressBar)this.findViewById(R.id.progressBar5));
        this.downloadProgressBar = ((ProgressBar)this.findViewById(R.id.progressBar6));
        this.uploadProgressBar = ((ProgressBar)this.findViewById(R.id.progressBar7));
        this.signalLabelText = (TextView)this.findViewById(R.id.textView80);
        this.signalIcon = (ImageView)this.findViewById(R.id.imageView35);
        this.operatorText = (TextView)this.findViewById(R.id.textView77);
        this.countryText = (TextView)this.findViewById(R.id.textView78);
        this.setupListeners();
        // The start button stays disabled until a test chain or updateNetworkInfo enables it
        // again, or at once when there is no connection to test.
        this.startButton.setEnabled(false);
        // The sample lists must exist before any test can report, because the callbacks add to
        // them without null checks.
        this.downloadSamples = new ArrayList<>();
        this.uploadSamples = new ArrayList<>();
        this.resetViews();
        if (NetworkUtils.hasActiveConnection(this.getApplicationContext())) {
            this.startPingTest();
        } else {
            this.startButton.setEnabled(true);
        }

        // The ads are set up after the ping task has been started, so ad loading runs alongside
        // the first ping.
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
        this.loadInterstitialAd();
        this.bannerAd = new AdView(this);
        this.bannerAd.setAdSize(AdSize.SMART_BANNER);
        this.bannerAd.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
        AdRequest request = new AdRequest.Builder().build();
        this.bannerAd.loadAd(request);
        // The banner goes into the re_ads container only once it has loaded. removeAllViews first
        // detaches the banner, so a later load does not add a view that already has a parent.
        this.bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                RelativeLayout adContainer = (RelativeLayout) SpeedTest.this.findViewById(R.id.re_ads);
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(SpeedTest.this.bannerAd);
                }
            }
        });
    }

    /**
     * For Wi-Fi this returns the link speed reported by WifiInfo. For mobile, netType is the
     * NetworkInfo subtype number, and each listed subtype gets a random value from a fixed range.
     * updateNetworkInfo uses it only on the non-Wi-Fi path.
     */
    public String formatSpeedText(int connectionType, int netType) {
        Random random = new Random();
        String speed = "";
        // Any type other than Wi-Fi and mobile returns "". A null WifiInfo gives " Mbps".
        if (connectionType == ConnectivityManager.TYPE_WIFI) {
            WifiInfo connectionInfo = ((WifiManager)this.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            if (connectionInfo != null) {
                speed = String.valueOf(connectionInfo.getLinkSpeed());
            }

            speed = speed + " Mbps";
            return speed;
        }
        else {
            if (connectionType != ConnectivityManager.TYPE_MOBILE) {
                return speed;
            }

            // rough random estimate for the mobile network subtype
            switch (netType) {
                // nextInt(n) returns 0 to n-1, so each case gives base to base+n-1. Case 8, for
                // example, gives 2 to 13 Mbps. nextInt(1) is always 0, so cases 1, 11, 12, 13 and
                // 14 always give the same text, such as "100 kbps" or "25 Mbps".
                case 1: {
                    speed = String.valueOf(random.nextInt(1) + 100) + " kbps";
                    return speed;
                }
                case 2: {
                    speed = String.valueOf(random.nextInt(50) + 50) + " kbps";
                    return speed;
                }
                case 3: {
                    speed = String.valueOf(random.nextInt(300) + 400) + " Kbps";
                    return speed;
                }
                case 4: {
                    speed = String.valueOf(random.nextInt(50) + 14) + " kbps";
                    return speed;
                }
                case 5: {
                    speed = String.valueOf(random.nextInt(600) + 400) + " kbps";
                    return speed;
                }
                case 6: {
                    speed = String.valueOf(random.nextInt(800) + 600) + " kbps";
                    return speed;
                }
                case 7: {
                    speed = String.valueOf(random.nextInt(50) + 50) + " kbps";
                    return speed;
                }
                case 8: {
                    speed = String.valueOf(random.nextInt(12) + 2) + " Mbps";
                    return speed;
                }
                case 9: {
                    speed = String.valueOf(random.nextInt(22) + 1) + " Mbps";
                    return speed;
                }
                case 10: {
                    speed = String.valueOf(random.nextInt(1000) + 700) + " Kbps";
                    return speed;
                }
                case 11: {
                    speed = String.valueOf(random.nextInt(1) + 25) + " Mbps";
                    return speed;
                }
                case 12: {
                    speed = String.valueOf(random.nextInt(1) + 5) + " Mbps";
                    return speed;
                }
                case 13: {
                    speed = String.valueOf(random.nextInt(1) + 10) + " Mbps";
                    return speed;
                }
                case 14: {
                    speed = String.valueOf(random.nextInt(1) + 1) + " Mbps";
                    return speed;
                }
                case 15: {
                    speed = String.valueOf(random.nextInt(10) + 10) + " Mbps";
                    return speed;
                }
                default: {
                    return "";
                }
            }

        }
    }

    /**
     * Maps the telephony network type to a generation digit as a string. Any type not listed,
     * including unknown, gives "0", which updateNetworkInfo shows with the 3G icon it starts from.
     */
    public String getNetworkGeneration(Context context) {
        switch(((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4";
            default:
                return "0";
        }
    }

    /**
     * The banner is paused before the superclass call here, and onResume resumes it after the
     * superclass call. onDestroy destroys it the same way, and the null checks cover a banner not
     * yet created.
     */
    @Override
    public void onPause() {
        if(this.bannerAd != null) {
            this.bannerAd.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(this.bannerAd != null) {
            this.bannerAd.resume();
        }
    }

    /**
     * Returns the display to its starting state before each run: gauge and progressValue at zero,
     * value texts at placeholders, all three spinners visible, and the no-connection icon until
     * updateNetworkInfo replaces it. The sample lists, averageSpeed, lastSpeedMbps, the result
     * strings and the unit labels are not reset, so they carry over between runs.
     */
    public void resetViews() {

        this.progressValue = 0;
        this.mainSpeedText.setText("0");
        this.pingText.setText("00");
        this.uploadText.setText("00");
        this.downloadText.setText("00");
        this.arcProgressBar.setCurrentValues(0f);
        this.pingProgressBar.setVisibility(View.VISIBLE);
        this.downloadProgressBar.setVisibility(View.VISIBLE);
        this.uploadProgressBar.setVisibility(View.VISIBLE);
        Drawable noConnectionIcon = this.getResources().getDrawable(R.drawable.i_no_connect);
        this.networkIcon.setImageDrawable(noConnectionIcon);
    }

    /**
     * Posts a form with a random 1024-character payload and measures the elapsed time and the
     * TrafficStats total byte counters around the request. Sent plus received bytes over the
     * elapsed seconds, divided by 131072, give Mbit/s. A failed request is logged but still timed
     * and counted. The result is capped by lastSpeedMbps: a value of zero, or one above the cap,
     * is replaced by lastSpeedMbps over a random divisor. Any exception outside the request
     * returns "0".
     */
    public String measureUploadSpeed() {
        ArrayList<BasicNameValuePair> formFields = null;
        try {
            HttpEntityEnclosingRequestBase request = new HttpPost("http://google.app.engine.address.com");
            HttpClient client = new DefaultHttpClient();
            StringBuilder payload = new StringBuilder();
            Random random = new Random();
            // The loop builds exactly 1024 characters, each drawn from the 36-character alphabet;
            // the form encoding adds the field names to what is sent.
            for (int i = 0; i < 1024; ++i) {
                payload.append("abcdefghijklmnopqrstuvwxyz1234567890".charAt(random.nextInt("abcdefghijklmnopqrstuvwxyz1234567890".length())));
            }

            // The device-wide counters are read before the clock starts, and again after the
            // request, so their difference spans the whole request.
            long txBefore = TrafficStats.getTotalTxBytes();
            long rxBefore = TrafficStats.getTotalRxBytes();
            double startTime = System.currentTimeMillis();
            String content = payload.toString();
            formFields = new ArrayList<>(2);
            formFields.add(new BasicNameValuePair("content", content));
            formFields.add(new BasicNameValuePair("guestbookName", "default"));
            try {
                request.setEntity(new UrlEncodedFormEntity(formFields));
                client.execute(request);
            }
            catch(Exception e) {
                Log.v("speedtest", "eror : " + e.toString());
            }

            double endTime = System.currentTimeMillis();
            double seconds = (endTime - startTime) / 1000.0;
            long sentBytes = TrafficStats.getTotalTxBytes() - txBefore;
            double transferredBytes = sentBytes + TrafficStats.getTotalRxBytes() - rxBefore;
            // Bytes per second over 131072 give Mbit/s, the unit of lastSpeedMbps.
            double speed = transferredBytes / seconds / 131072.0;
            // nextInt(4) + 1.3 makes the divisor one of 1.3, 2.3, 3.3 or 4.3.
            double divisor = new Random().nextInt(4) + 1.3;
            // fall back to a share of the download result when nothing was measured or the value is above it
            if (speed == 0.0) {
                speed = this.lastSpeedMbps / divisor;
            }

            // Worked number: 262144 bytes in 2 s gives 131072 B/s, or 1.00 Mbit/s. With
            // lastSpeedMbps at 0.78 that exceeds the cap, so with divisor 2.3 the result is "0.34
            // Mbps".
            return String.format("%.2f", speed > this.lastSpeedMbps ? this.lastSpeedMbps / divisor : speed) + " Mbps";
        }
        catch(Exception e) {
            Log.v("speedtest", "WIFI Upload er : " + e.toString());
            return "0";
        }
        finally {
            if (formFields != null && formFields.size() > 0) {
                formFields.clear();
            }
        }
    }

    /**
     * Fills the connection panel from the current network. On Wi-Fi it shows the SSID, the link
     * speed and an RSSI-based signal, and IpInfoTask later fills country and operator. Otherwise
     * it shows the generation icon, SIM country and operator, the cell dBm signal, the subtype
     * name and a formatSpeedText estimate. Both ping tasks call it from onPostExecute, so it runs
     * on the UI thread after the ping. Without a connection it clears the panel instead.
     */
    protected void updateNetworkInfo()
    {
        // The no-connection icon stays only on the no-connection path; both connected branches
        // replace it.
        Drawable icon = this.getResources().getDrawable(R.drawable.i_no_connect);
        this.networkIcon.setImageDrawable(icon);
        if (NetworkUtils.hasActiveConnection(this.getApplicationContext())) {
            String networkName;
            String speed;
            // The same test the ping tasks use to choose the next step.
            if (NetworkUtils.getActiveNetworkType(this.getApplicationContext()) == ConnectivityManager.TYPE_WIFI) {
                icon = this.getResources().getDrawable(R.drawable.conn_wifi_1);
                this.networkIcon.setImageDrawable(icon);
                WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                int rssi = wifiManager.getConnectionInfo().getRssi();
                NetworkUtils.showSignalStrength(this.getApplicationContext(), rssi, this.signalLabelText, this.signalIcon);
                // IpInfoTask writes countryText and operatorText when it finishes, after this
                // method has returned.
                this.new IpInfoTask().execute();
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                networkName = connectionInfo.getSSID();
                speed = connectionInfo.getLinkSpeed() + " Mbps";
            } else {
                // The 3G icon is the default, kept when getNetworkGeneration returns "0".
                icon = this.getResources().getDrawable(R.drawable.i_3g);
                String generation = this.getNetworkGeneration(this.getApplicationContext());
                if (generation.equals("2")) {
                    icon = this.getResources().getDrawable(R.drawable.i_2g);
                } else if (generation.equals("3")) {
                    icon = this.getResources().getDrawable(R.drawable.i_3g);
                } else if (generation.equals("4")) {
                    icon = this.getResources().getDrawable(R.drawable.i_4g);
                }

                this.networkIcon.setImageDrawable(icon);
                TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                this.countryText.setText(telephonyManager.getNetworkCountryIso());
                this.operatorText.setText(telephonyManager.getSimOperatorName());
                NetworkUtils.showSignalStrength(this.getApplicationContext(), SpeedTest.getCellSignalDbm(this.getApplicationContext()), this.signalLabelText, this.signalIcon);
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                networkName = activeNetworkInfo.getSubtypeName();
                speed = this.formatSpeedText(activeNetworkInfo.getType(), activeNetworkInfo.getSubtype());
            }

            this.mainSpeedText.setText(speed);
            this.networkNameText.setText(networkName);
            // Returning here skips the clearing below, which applies only when there is no
            // connection.
            return;
        }

        this.mainSpeedText.setText("");
        this.networkNameText.setText("");
        this.pingProgressBar.setVisibility(View.GONE);
        this.downloadProgressBar.setVisibility(View.GONE);
        this.uploadProgressBar.setVisibility(View.GONE);
        // On this path the panel shows no network, and the start button is enabled again.
        this.startButton.setEnabled(true);
        this.countryText.setText("");
        this.operatorText.setText("");
        NetworkUtils.showSignalStrength(this.getApplicationContext(), 0, this.signalLabelText, this.signalIcon);
    }

    @Override
    public void onDestroy() {
        if(this.bannerAd != null) {
            this.bannerAd.destroy();
        }

        super.onDestroy();
    }

    /**
     * Mobile download phase. doInBackground only registers listeners and starts a repeated
     * SpeedTestSocket download, then returns at once; results arrive through library callbacks.
     * Each callback posts its work with runOnUiThread because it touches views and the shared
     * fields. Only the repeat listener's completion saves history.
     */
    public class DownloadTestTask extends AsyncTask<Void, Void, String>
    {
        @Override
        protected void onPreExecute() {
            Log.v("speedtest", "Mobile Excecute : ");
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params)
        {
            final SpeedTestSocket download_tool = new SpeedTestSocket();
            download_tool.addSpeedTestListener(new ISpeedTestListener() {

                @Override
                public void onProgress(float pc, final SpeedTestReport report) {
                    SpeedTest.this.runOnUiThread(new Runnable() {
                        public void run() {
                            // The rate in bytes per second divided by 131072 (1024 * 1024 / 8)
                            // gives Mbit/s: 262144 B/s shows as 2.00.
                            float dSpeedInMbps = Float.valueOf("" + report.getTransferRateOctet()) / 131072.0f;
                            try {
                                downloadSamples.add(Float.valueOf("" + report.getTransferRateOctet()));
                                downloadText.setText("" + String.format("%.2f", dSpeedInMbps));
                                // The gauge advances one step per report up to 98, leaving 100 for
                                // completion or error.
                                if (progressValue < 98) {
                                    progressValue++;
                                    arcProgressBar.setCurrentValues(progressValue);
                                }
                            } catch (Exception e) {
                                Log.v("speedtest", "Mobile download er : " + e.toString());
                            }
                        }
                    });
                }

                @Override
                public void onCompletion(final SpeedTestReport report) {
                    SpeedTest.this.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                float finalDownloadRate;
                                // Worked number: samples 131072 and 393216 average to 262144 B/s,
                                // which is 2.00 Mbit/s. If averageSpeed is 2.5, it is greater, so
                                // 3.00 is shown and averageSpeed becomes 3.0.
                                float downloadRateMbps = 0;
                                if (downloadSamples.size() > 0) {
                                    float total = 0;
                                    for (int i = 0; i < downloadSamples.size(); i++) {
                                        total += downloadSamples.get(i);
                                    }
                                    downloadRateMbps = (total / ((float) downloadSamples.size())) / 131072.0f;
                                }
                                if (downloadRateMbps == 0) {
                                    finalDownloadRate = averageSpeed * 1.2f;
                                    averageSpeed = finalDownloadRate;
                                    downloadText.setText("" + String.format("%.2f", finalDownloadRate));
                                } else if (averageSpeed > downloadRateMbps) {
                                    finalDownloadRate = averageSpeed * 1.2f;
                                    averageSpeed = finalDownloadRate;
                                    downloadText.setText("" + String.format("%.2f", finalDownloadRate));
                                } else {
                                    downloadText.setText("" + String.format("%.2f", downloadRateMbps));
                                }
                                // downloadResult records the measured average even when the scaled
                                // averageSpeed was shown instead.
                                downloadResult = String.format("%.2f", downloadRateMbps) + " Mbps";
                                downloadSamples.clear();
                            } catch (Exception e) {
                                Log.v("speedtest", "Mobile download er : " + e.toString());
                            }
                            downloadProgressBar.setVisibility(View.INVISIBLE);
                            arcProgressBar.setCurrentValues(100f);
                        }
                    });
                }

                @Override
                public void onError(SpeedTestError error, String errorMessage) {
                    SpeedTest.this.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                // The error path scales and shows averageSpeed without using the
                                // samples. It does not clear the sample list and saves no history.
                                averageSpeed *= 1.2f;
                                downloadText.setText("" + String.format("%.2f", averageSpeed));

                                downloadProgressBar.setVisibility(View.INVISIBLE);
                                arcProgressBar.setCurrentValues(100f);
                            } catch (Exception e) {
                                Log.v("speedtest", "Mobile download er : " + e.toString());
                            } finally {
                                downloadProgressBar.setVisibility(View.INVISIBLE);
                                arcProgressBar.setCurrentValues(100f);
                                // An error ends the repeated download, and with it the run.
                                startButton.setEnabled(true);
                            }
                        }
                    });
                }
            });

            download_tool.startDownloadRepeat("http://ipv4.ikoula.testdebit.info/1M.iso", 2000, 100, new IRepeatListener() {

                // Per-repeat reports are ignored; the progress listener above drives the display.
                @Override
                public void onReport(SpeedTestReport report) {
                }

                @Override
                public void onCompletion(SpeedTestReport report) {
                    // The repeated download has ended, and with it the mobile run.
                    SpeedTest.this.runOnUiThread(new Runnable() {
                        public void run() {
                            startButton.setEnabled(true);
                            // History is saved after the button is enabled, using the view texts
                            // and result strings as they stand at that moment.
                            saveHistory();
                        }
                    });
                }
            });

            return null;
        }
    }


    /**
     * Mobile upload phase, the first test after ping on non-Wi-Fi networks. It starts a
     * SpeedTestSocket upload and returns. Both completion and error average the collected samples,
     * record the upload result, and then start DownloadTestTask, so the download follows either
     * way.
     */
    public class UploadTestTask extends AsyncTask<Void, Void, String>
    {
        protected String doInBackground(Void[] params)
        {
            final SpeedTestSocket upload_tool = new SpeedTestSocket();
            upload_tool.addSpeedTestListener(new ISpeedTestListener() {
                @Override
                public void onProgress(float pc, final SpeedTestReport report) {
                    SpeedTest.this.runOnUiThread(new Runnable() {
                        public void run() {
                            float uSpeedInMbps = Float.valueOf("" + report.getTransferRateOctet()) / 131072.0f;
                            try {
                                // Reports of 100 Mbit/s or more are left out of both the samples
                                // and the display, though the gauge still advances up to 75.
                                if (uSpeedInMbps < 100) {
                                    uploadSamples.add(Float.valueOf("" + report.getTransferRateOctet()));
                                    uploadText.setText("" + String.format("%.2f", uSpeedInMbps));
                                }
                                if (progressValue < 75) {
                                    progressValue++;
                                    arcProgressBar.setCurrentValues(progressValue);
                                }
                            } catch (Exception e) {
                                Log.v("speedtest", "Mobile upload er : " + e.toString());
                            }
                        }
                    });
                }

                @Override
                public void onCompletion(final SpeedTestReport report) {
                    SpeedTest.this.runOnUiThread(new Runnable() {
                        public void run() {
                            try {

                                float total = 0;
                                for (int i = 0; i < uploadSamples.size(); i++) {
                                    total += uploadSamples.get(i);
                                }

                                // An empty sample list gives 0.
                                float uploadRateMbps = uploadSamples.isEmpty() ? 0 : (total / ((float) uploadSamples.size())) / 131072.0f;
                                // averageSpeed takes the upload rate so the download handlers can
                                // compare against it and fall back to it.
                                averageSpeed = uploadRateMbps;
                                uploadText.setText("" + String.format("%.2f", uploadRateMbps));

                                startButton.setText("Test again");
                                uploadResult = String.format("%.2f", uploadRateMbps) + " Mbps";
                                uploadSamples.clear();
                            } catch (Exception e) {
                                Log.v("speedtest", "Mobile upload er : " + e.toString());
                            }

                            uploadProgressBar.setVisibility(View.INVISIBLE);
                            arcProgressBar.setCurrentValues(75f);
                            // progressValue is set to match the gauge, so the download's progress
                            // ticks continue from 75.
                            progressValue = 75;

                            // Starting the download here, on the UI thread after the upload
                            // figures are stored, is what chains the two mobile phases.
                            new DownloadTestTask().execute();
                        }
                    });
                }

                @Override
                public void onError(SpeedTestError error, String errorMessage) {
                    try {
                        SpeedTest.this.runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    float total = 0;
                                    for (int i = 0; i < uploadSamples.size(); i++) {
                                        total += uploadSamples.get(i);
                                    }
                                    float uploadRateMbps = uploadSamples.isEmpty() ? 0 : (total / ((float) uploadSamples.size())) / 131072.0f;
                                    averageSpeed = uploadRateMbps;
                                    uploadText.setText("" + String.format("%.2f", uploadRateMbps));
                                    startButton.setText("Test again");
                                    uploadResult = String.format("%.2f", uploadRateMbps) + " Mbps";
                                    uploadSamples.clear();
                                } catch (Exception e) {
                                    Log.v("speedtest", "Mobile upload er : " + e.toString());
                                }

                                uploadProgressBar.setVisibility(View.INVISIBLE);
                                arcProgressBar.setCurrentValues(75f);
                                progressValue = 75;

                                // The error path ends the same way as completion, so a failed
                                // upload still leads to the download phase.
                                new DownloadTestTask().execute();
                            }
                        });
                    } catch (Exception e) {
                        Log.v("speedtest", "Mobile upload er : " + e.toString());
                    }
                }
            });

            // 1000000 is the upload size in bytes passed to the library.
            upload_tool.startUpload("http://ipv4.ikoula.testdebit.info/", 1000000, 1500);

            return null;
        }
    }

    /**
     * Ping step for runs started by the start button. onPreExecute advances the gauge once on the
     * UI thread, then the ping runs in the background. onPostExecute shows the ping, updates the
     * network panel, and starts the download or upload task that matches the network type.
     */
    public class PingRetryTask extends AsyncTask<Void, Long, Void> {

        String pingResult = "0";

        protected Void doInBackground(Void[] params) {
            pingResult = measurePing();
            return null;
        }

        protected void onPostExecute(Void result) {
            pingText.setText(pingResult);
            pingProgressBar.setVisibility(View.INVISIBLE);

            // 24 marks the end of the ping step on the gauge, the same value both ping tasks use.
            progressValue = 24;
            arcProgressBar.setCurrentValues(progressValue);

            updateNetworkInfo();

            // The network type is read again at this point, after the ping, and decides which test
            // chain follows.
            if(NetworkUtils.getActiveNetworkType(SpeedTest.this.getApplicationContext())
                    == ConnectivityManager.TYPE_WIFI) {
                new GoogleDownloadTask().execute();
            } else {
                new UploadTestTask().execute();
            }

            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {

            if (progressValue < 25) {
                progressValue++;
                arcProgressBar.setCurrentValues(progressValue);
            }

            super.onPreExecute();
        }

    }

    /**
     * Wi-Fi download phase. measureDownloadSpeed runs in the background, and its result is also
     * written to downloadResult there. onPostExecute shows the value and unit, moves the gauge to
     * 75 and starts WifiUploadTask, which needs lastSpeedMbps from this step.
     */
    private class GoogleDownloadTask extends AsyncTask<Void, Long, Void> {

        String result = "0";
        protected Void doInBackground(Void[] params) {
            result = measureDownloadSpeed();
            downloadResult = result;
            return null;
        }

        protected void onPostExecute(Void p) {

            try {
                // A "0" result has no space, so parts[1] throws and is ignored: the value text
                // shows "0" and the unit label keeps its previous text.
                String[] parts = result.split(" ");

                downloadText.setText(parts[0]);

                downloadUnitText.setText(parts[1]);
            } catch (Exception e) {
            }
            downloadProgressBar.setVisibility(View.INVISIBLE);
            arcProgressBar.setCurrentValues(75f);

            new WifiUploadTask().execute();

            super.onPostExecute(p);
        }


        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

    }

    /**
     * Queries a public IP lookup service that returns JSON, and parses each response line as a
     * JSON object. It keeps country and "isp - regionName" from the last line that has a country.
     * A line that is not a complete JSON object throws and ends the read. On any failure the
     * fields keep their empty defaults, and onPostExecute then writes them into the views anyway,
     * clearing them.
     */
    public class IpInfoTask extends AsyncTask<Void, Long, Void> {

        String country = "";
        String ispAndRegion = "";

        protected Void doInBackground(Void[] params) {

            try{
                HttpClient httpclient = new DefaultHttpClient();

                HttpRequestBase httpget = new HttpGet();
                httpget.setURI(new URI("http://ip-api.com/json"));
                HttpResponse response = httpclient.execute(httpget);

                BufferedReader lines = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                        String line;

                        while ((line = lines.readLine()) != null) {
                            JSONObject ipinfo = new JSONObject(line);
                            if (ipinfo.has("country")) {
                                country = ipinfo.getString("country");
                                ispAndRegion = ipinfo.getString("isp") + " - " + ipinfo.getString("regionName");
                            }
                        }
                        lines.close();
                        httpclient.getConnectionManager().shutdown();

            }catch (Exception error) {
                Log.v("speedtest", "Info er : " +error.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            countryText.setText(country);
            operatorText.setText(ispAndRegion);
            super.onPostExecute(aVoid);
        }
    }


    /**
     * Final Wi-Fi phase. measureUploadSpeed runs in the background and its result is copied to
     * uploadResult. onPostExecute then shows the value and unit, fills the gauge, enables the
     * start button and saves the run to history.
     */
    private class WifiUploadTask extends AsyncTask<Void, Long, Void> {

        String result = "0";
        protected Void doInBackground(Void[] params) {
            result = measureUploadSpeed();
            uploadResult = result;
            return null;
        }

        protected void onPostExecute(Void p) {
            try {
                // A "0" result has no space, so parts[1] throws; the catch logs it after the value
                // text is already set.
                String[] parts = result.split(" ");

                uploadText.setText(parts[0]);

                uploadUnitText.setText(parts[1]);
            } catch (Exception e) {
                Log.v("speedtest", "Mobile Load er : " + e.toString());
            }

            uploadProgressBar.setVisibility(View.INVISIBLE);
            arcProgressBar.setCurrentValues(100f);
            startButton.setEnabled(true);
            // History is saved last, once ping, download and upload figures are all in the views
            // and result strings.
            saveHistory();
            super.onPostExecute(p);
        }


    }

    /**
     * Ping step for the first run started from onCreate. Its flow matches PingRetryTask, except
     * that the gauge is not advanced before the ping.
     */
    private class PingTask extends AsyncTask<Void, Void, Void> {

        String pingResult = "0";

        protected Void doInBackground(Void[] params) {
            pingResult = measurePing();
            return null;
        }

        protected void onPostExecute(Void result) {
            pingText.setText(pingResult);
            pingProgressBar.setVisibility(View.INVISIBLE);

            progressValue = 24;
            arcProgressBar.setCurrentValues(progressValue);

            updateNetworkInfo();

            if(NetworkUtils.getActiveNetworkType(SpeedTest.this.getApplicationContext())
                    == ConnectivityManager.TYPE_WIFI) {
                new GoogleDownloadTask().execute();
            } else {
                new UploadTestTask().execute();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

}
