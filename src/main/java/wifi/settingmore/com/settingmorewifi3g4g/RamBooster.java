/*
 * Screen that shows memory and external-storage usage as text and two arc gauges, and runs a
 * "boost" when the button is tapped. onCreate binds the views, fills both panels, records
 * available memory as a baseline, initializes FallbackAd and builds a banner that is moved into
 * its container once it loads. A tap runs CleanTask: a progress dialog on the UI thread, then
 * NetworkUtils.killBackgroundApps and a two-second sleep on a worker, then a refresh of both
 * panels and a message comparing available memory with the baseline. Memory figures are whole
 * megabytes; storage figures are bytes.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.partner.ads.sdk.core.FallbackAd;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.proappstu.wifigspeedtest.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;

public class RamBooster extends AppCompatActivity {

    ArcProgress memoryArc, storageArc;
    TextView totalStorageText, usedStorageText, freeStorageText, hiddenResultText, releaseText;
    TextView totalMemText, usedMemText, availMemText;
    Button boostButton;

    int boostMode = 0;

    /**
     * Available memory in MB, read in onCreate. CleanTask subtracts it from the post-boost
     * reading, so memory freed between opening the screen and tapping also counts.
     */
    double availMemBefore = 0;

    RelativeLayout resultLayout;

    /**
     * Expects a value already in megabytes and picks the unit by powers of 1024. digitGroups is
     * floor(log1024(v)), so 3000 gives 1 and prints 3000/1024 as "2.93 GB", while 800 gives 0 and
     * prints "800 MB". Zero and negative input return "0 MB" before log10 is applied.
     */
    public static String formatBytes(long v){
        if (v <= 0) return "0 MB";
        final String[] units = new String[] { "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(v) / Math.log10(1024));
        return new DecimalFormat("#,##0.##").format(v / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    private void openMainActivity(){
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    private double getAvailableMemory() {
        try{
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            // availMem is in bytes; dividing by 1048576 (2^20) is long integer division, so the
            // fraction is dropped before widening to double. Any exception yields 0.
            return mi.availMem / 1048576L;
        }
        catch(Exception e){
            return 0;
        }
    }

    public static double getTotalStorage(){
        try{
            StatFs statfs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // StatFs sizes are in bytes; any exception yields 0.
            return statfs.getTotalBytes();
        }
        catch (Exception e){
            return 0;
        }
    }

    public static double getUsedStorage(){
        try{
            StatFs statfs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Used space is total minus free, in bytes like getTotalStorage.
            return (statfs.getTotalBytes() - statfs.getFreeBytes());
        }
        catch (Exception e){
            return 0;
        }
    }

    private double getTotalMemory() {
        try {
            FileReader fstream = new FileReader("/proc/meminfo");
            BufferedReader in = new BufferedReader(fstream, 8192);
            // Only the first line of /proc/meminfo is read, which the kernel lists as MemTotal: a
            // label, a number and "kB". Splitting on whitespace puts the number at index 1.
            String line = in.readLine();
            String[] tokens = line.split("\\s+"); //get the second token, convert to integer (division by 1024 is necessary because meminfo returns the result in kilobyte)
            // Integer division by 1024 turns kB into whole MB, e.g. 3915800 kB becomes 3824.
            double totalMem = Integer.parseInt(tokens[1]) / 1024;
            in.close();
            return totalMem;
        } catch (IOException e) {
            return 0;
        }
    }

    public ProgressDialog createProgressDialog(Context context, String message){
        ProgressDialog progressDialog = new ProgressDialog(context);
        // Shown before setContentView because the dialog installs its built-in layout on first
        // show; setting the content afterwards replaces it with diag_roc.
        progressDialog.show();

        if(progressDialog.getWindow() !=null){
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        progressDialog.setContentView(R.layout.diag_roc);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        ImageView fadeImage = (ImageView) progressDialog.findViewById(R.id.imageView14);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;

        // Moves the image upward by the full screen height in pixels. A repeat count of 5 means
        // six plays of 2 s, 12 s in all, unless the dialog is dismissed first.
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -height);
        animation.setDuration(2000);  // animation duration
        animation.setRepeatCount(5);  // animation repeat count
        fadeImage.startAnimation(animation);

        return progressDialog;
    }

    /**
     * super is not called, so this activity is not finished; back only launches MainActivity on
     * top of it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    public void updateMemoryInfo(){
        double totalMem = getTotalMemory();
        double availMem = getAvailableMemory();
        // All three values are in MB. Total 3824 and available 1500 give used 2324, and the gauge
        // reads 60 (2324*100/3824 = 60.7, truncated).
        double usedMem = totalMem - availMem;

        totalMemText.setText(""+formatBytes((long) totalMem));
        usedMemText.setText(""+formatBytes((long) usedMem));
        availMemText.setText(""+formatBytes((long) availMem));
        memoryArc.setProgress((int) (usedMem * 100.0 / totalMem));
    }

    public void updateStorageInfo(){
        double totalStorage = getTotalStorage();
        double usedStorage = getUsedStorage();
        double freeStorage = (totalStorage - usedStorage);

        // 1073741824 is 2^30, so these lines show bytes as GB with two decimals.
        totalStorageText.setText(String.format("%.2f", (totalStorage/1073741824)) + " Gb");
        usedStorageText.setText(String.format("%.2f", (usedStorage/1073741824)) + " Gb");

        String store = String.format("%.2f", (freeStorage/1048576)) + " MB";
        // freeStorage/1024 > 1024 holds once free space exceeds 1048576 bytes, so the GB form is
        // used from there up and the MB form only below it.
        if ((freeStorage/1024) > 1024){
            store = String.format("%.2f", (freeStorage/1073741824)) + " GB";
        }
        freeStorageText.setText("" + store);

        // Used share as a whole percent, truncated by the int cast.
        storageArc.setProgress((int) (usedStorage * 100.0 / totalStorage));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ram_booster);

        resultLayout = (RelativeLayout) findViewById(R.id.re_text_fi);
        releaseText = (TextView) findViewById(R.id.textView25);

        totalMemText = (TextView) findViewById(R.id.textView17);
        usedMemText = (TextView) findViewById(R.id.textView18);
        availMemText = (TextView) findViewById(R.id.textView19);

        totalStorageText = (TextView) findViewById(R.id.textView22);
        usedStorageText = (TextView) findViewById(R.id.textView21);
        freeStorageText = (TextView) findViewById(R.id.textView20);

        hiddenResultText = (TextView) findViewById(R.id.textView23);
        hiddenResultText.setVisibility(View.GONE);

        boostButton = (Button) findViewById(R.id.button2);
        storageArc = (ArcProgress) findViewById(R.id.arc_progress1);
        memoryArc = (ArcProgress) findViewById(R.id.arc_progress2);

        // Each tap starts a new CleanTask; its onPostExecute hides this button, so no further
        // boost can be started after one completes.
        boostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boostMode = 1;
                new CleanTask().execute();
            }
        });
        
        ImageView backButton = (ImageView) findViewById(R.id.imageView15);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMainActivity();
            }
        });

        updateMemoryInfo();
        updateStorageInfo();

        // Read after both panels are filled and before any boost, as the reference for the
        // freed-memory message.
        availMemBefore = getAvailableMemory();

        // initialize the SDK
        FallbackAd.init(this, "YOUR_APP_ID", "YOUR_APP_ID");
        // create the SDK instance
        new FallbackAd(this);
        FallbackAd.applyDefaults();

        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        // Clears re_ads before adding, so each load leaves exactly one banner in it; if re_ads is
        // not in the layout, the banner stays unattached.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // move the banner into its container
                RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.re_ads);
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                }
            }
        });
    }

    /**
     * Assigned in onCreate; the lifecycle methods below forward pause, resume and destroy to it,
     * guarded against a null field.
     */
    private AdView adView;

    @Override
    public void onPause() {
        if (adView != null) {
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

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker, so only
     * the first and last touch views.
     */
    private class CleanTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            progressDialog = createProgressDialog(RamBooster.this," Speed up ! ");
            progressDialog.show();
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            NetworkUtils.killBackgroundApps(getApplicationContext());
            try{
                // Keeps the worker busy for at least 2 s, so the dialog stays up that long even if
                // the kill call returns at once. An interruption is swallowed and the task still
                // reaches onPostExecute.
                Thread.sleep(2000);
            }
            catch (Exception e){}
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            updateMemoryInfo();
            updateStorageInfo();

            boostButton.setVisibility(View.GONE);
            hiddenResultText.setVisibility(View.VISIBLE);

            double availMemAfter = getAvailableMemory();
            // Difference in whole MB: 1500 before and 1730 after give 230.0, printed as "230.0MB"
            // because a double concatenates with its decimal.
            double cleanupMem = availMemAfter - availMemBefore;

            // A drop in available memory hides the message instead of showing a negative amount;
            // an unchanged value still shows "0.0MB".
            if (cleanupMem < 0){
                releaseText.setVisibility(View.GONE);
            }
            else {
                releaseText.setText(getResources().getString(R.string.release) + " " + cleanupMem+"MB " + getResources().getString(R.string.memory));
            }
            resultLayout.setVisibility(View.VISIBLE);
            // Dismissed only after the results and refreshed panels are in place.
            progressDialog.dismiss();
            super.onPostExecute(result);
        }
    }
}
