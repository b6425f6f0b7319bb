/*
 * Builds a read-only screen of device facts. onCreate fills the shared items list through addRow
 * in this order: device and operating system, display, storage, then CPU. It then hands that list
 * to a ListView. Each collector reads from Build, system services, StatFs or files under /proc and
 * /sys, turns the numbers into text and appends key-value rows, so items must exist before any
 * collector runs. The CPU and storage collectors swallow their exceptions, so a failure drops the
 * rows not yet added for that section instead of stopping the screen. A banner ad is attached once
 * it loads, and back navigation starts MainActivity.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.proappstu.wifigspeedtest.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class Device extends android.support.v7.app.AppCompatActivity {

    private com.google.android.gms.ads.AdView adView;
    /**
     * Shared by every collector through addRow and created in onCreate, so a call to addRow before
     * that point throws NullPointerException.
     */
    ArrayList<KeyValueEntry> items; //list view data
    /**
     * Suffix appended to the release number in the Release row; it stays empty for SDK levels that
     * setVersionLabel does not list.
     */
    String versionLabel = ""; //Android version label
    com.google.android.gms.ads.InterstitialAd interstitialAd;

    // Get android version label
    private void setVersionLabel(int version) {
        // Picks the label from the running device's SDK level; any level outside the listed cases,
        // older or newer, leaves versionLabel unchanged.
        switch (Build.VERSION.SDK_INT) {
            case Build.VERSION_CODES.JELLY_BEAN_MR1:
                versionLabel = " - Jelly Bean";
                break;
            case Build.VERSION_CODES.JELLY_BEAN_MR2:
                versionLabel = " - Jelly Bean";
                break;
            case Build.VERSION_CODES.KITKAT:
                versionLabel = " - Kitkat";
                break;
            case Build.VERSION_CODES.KITKAT_WATCH:
                versionLabel = " - Kitkat_Watch";
                break;
            case Build.VERSION_CODES.LOLLIPOP:
                versionLabel = " - Lollipop";
                break;
            case Build.VERSION_CODES.LOLLIPOP_MR1:
                versionLabel = " - Lollipop";
                break;
            case Build.VERSION_CODES.M:
                versionLabel = " - Marshmallow";
                break;
            case Build.VERSION_CODES.N:
                versionLabel = " - Nougat";
                break;
            case Build.VERSION_CODES.N_MR1:
                versionLabel = " - Nougat++";
                break;
        }
    }

    // Read CPU field from system file
    public static String readCpuInfoField () {
        try {
            // Only the first line of /proc/cpuinfo is read. The regex splits at the first colon
            // followed by whitespace, so a first line like "processor\t: 0" yields "0".
            FileReader cpureader = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(cpureader);
            String cpusString = br.readLine();
            br.close();
            String [] cputempf = cpusString.split(":\\s+", 2);
            if (cputempf.length >= 2) {
                return cputempf[1];
            }
        } catch (IOException e) {

        }
        // Reached on IOException, or when the first line has no colon followed by whitespace.
        return null;
    }

    // Collects information about the device
    private void collectDeviceInfo() {

        // Get android version label
        setVersionLabel(0);
        //Get memory info
        ActivityManager actManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        long ramSize = memInfo.totalMem;
        //Load Rows
        addRow("DEVICE","");
        addRow("Brand",Build.BRAND);
        addRow("Hardware",Build.HARDWARE);
        addRow("Model",Build.MODEL);
        addRow("Product",Build.PRODUCT);
        addRow("Device",Build.DEVICE);
        addRow("Manufacturer",Build.MANUFACTURER);
        // totalMem is in bytes and is divided by 1024*1024 with integer division, so 3,221,225,472
        // bytes shows as 3072MB.
        addRow("RAM",(ramSize/(1024*1024)) + "MB");
        addRow ("","");
        addRow("Operative System","");
        addRow("Release",Build.VERSION.RELEASE + versionLabel);
        addRow("Build ID",Build.ID);
        addRow("SDK", "" + Build.VERSION.SDK_INT);
        addRow("Kernel",System.getProperty("os.version"));
        addRow("Firmware",Build.VERSION.INCREMENTAL);

    }

    private void loadInterstitialAd() {
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    // Rows to list view items
    public void addRow(String key, String value) {
        // Entries are appended in call order, and that order is the order the list shows them.
        KeyValueEntry entry = new KeyValueEntry();
        entry.setName(key);
        entry.setValue(value);
        items.add(entry);
    }

    // Return to home
    public void openMainActivity() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    // Reads the "cpu model" value from /proc/cpuinfo
    public String getCpuModel(){
        // Stays "MIPS" only if /proc/cpuinfo does not exist.
        String  s = "MIPS";
        try{
            if (new File("/proc/cpuinfo").exists()) {
                try {
                    BufferedReader br = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
                    // With no matching line the loop ends with s null. On a match the reader is
                    // closed, so the next readLine throws IOException, and the catch below leaves
                    // s holding the text after the first colon, leading space included.
                    while((s = br.readLine()) != null)

                        if(s.contains("cpu model")) {
                            br.close();
                            s = (s.split(":", 2)[1]);
                        } br.close();
                } catch (IOException ex) {
                }
            }
        }catch(Exception ex){

        }

        return s;
    }

    // Get display info
    public void addDisplayInfo() {

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        float refreshRate = wm.getDefaultDisplay().getRefreshRate();

        int heightPixels= metrics.heightPixels;
        int widthPixels = metrics.widthPixels;
        int dpi = metrics.densityDpi;
        // Physical width and height in inches come from pixels divided by the per-axis dpi, and
        // the diagonal follows by Pythagoras. For example, 1080 px at 400 xdpi and 1920 px at 400
        // ydpi give 2.7 and 4.8 inches, and sqrt(7.29 + 23.04) ≈ 5.507.
        double wi=widthPixels/metrics.xdpi;
        double hi=metrics.heightPixels/metrics.ydpi;
        double x = Math.pow(wi,2);
        double y = Math.pow(hi,2);
        double diagInches = Math.sqrt(x+y);
        // Rounds to two decimals: 550.7 rounds to 551, then dividing by 100 gives 5.51.
        diagInches = Math.round(diagInches*100);
        diagInches = diagInches/100;

        // The refresh rate arrives as a float and is rounded to whole hertz, so 59.94 shows as 60
        // Hz.
        int roundedRefreshRate = Math.round(refreshRate);

        String classification="";
        // Buckets dpi by the platform thresholds 120, 160, 240, 320 and 480, each upper bound
        // inclusive. For example, 420 dpi lands in xxhdpi, and anything above 480 is xxxhdpi.
        if (DisplayMetrics.DENSITY_LOW >= dpi){
            classification = "ldpi (low)";
        }else if (DisplayMetrics.DENSITY_LOW < dpi && DisplayMetrics.DENSITY_MEDIUM >= dpi ){
            classification = "mdpi (medium)";
        }else if (DisplayMetrics.DENSITY_MEDIUM < dpi && DisplayMetrics.DENSITY_HIGH >= dpi ){
            classification = "hdpi (high)";
        }else if (DisplayMetrics.DENSITY_HIGH < dpi && DisplayMetrics.DENSITY_XHIGH >= dpi ){
            classification = "xhdpi (extra-high)";
        }else if (DisplayMetrics.DENSITY_XHIGH < dpi && DisplayMetrics.DENSITY_XXHIGH >= dpi ){
            classification = "xxhdpi (extra-extra-high)";
        }else if (DisplayMetrics.DENSITY_XXHIGH < dpi){
            classification = "xxxhdpi (extra-extra-extra-high)";
        }

        addRow("","");
        addRow("DISPLAY","");
        // Height comes first, so a portrait screen 1080 px wide and 1920 px tall reads 1920x1080
        // px.
        addRow("Dimensions",heightPixels +"x" + widthPixels + " px");
        addRow("Refresh Rate",roundedRefreshRate + " Hz");
        addRow("Density", dpi + " dpi");
        addRow("Density classification", classification);
        addRow("Screen Size", diagInches + " inches");
        int osversion = Build.VERSION.SDK_INT;
        // StatFs's long getters exist only from API 18 (JELLY_BEAN_MR2), so older devices use the
        // legacy version. Either way, the storage rows land right after the display rows.
        if(osversion >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            addStorageInfo();
        }else {
            addStorageInfoLegacy();
        }
    }
    @Override
    public void onBackPressed() {
        openMainActivity();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device);
        // Must be created before the collectors below, all of which append through addRow; their
        // call order sets the section order on screen.
        items = new ArrayList<KeyValueEntry>();
        collectDeviceInfo();
        addDisplayInfo();
        addCpuInfo();
        ImageView backButton = (ImageView) findViewById(R.id.imageView);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMainActivity();
            }
        });
        // The plain ArrayAdapter is replaced at once by DeviceListAdapter whenever any rows were
        // collected.
        ArrayAdapter<KeyValueEntry> adapter = new ArrayAdapter<KeyValueEntry>(this,android.R.layout.activity_list_item,items);
        ListView listView = (ListView) findViewById(R.id.listview_device);
        listView.setAdapter(adapter);
        if(items.size()>0)
        {
            listView.setAdapter(new DeviceListAdapter(this,items));
        }


        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        loadInterstitialAd();
        adView = new com.google.android.gms.ads.AdView(this);
        adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        com.google.android.gms.ads.AdRequest adRequest1 = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.loadAd(adRequest1);
        // The banner is put into re_ads only after it loads. Clearing the container first lets a
        // later onAdLoaded re-add the same view without it still having that parent.
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                RelativeLayout re_ads = findViewById(R.id.re_ads);
                if (re_ads != null){
                    re_ads.removeAllViews();
                    re_ads.addView(adView);
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        // The null checks in onDestroy, onPause and onResume cover the banner not having been
        // created yet.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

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
    /**
     * Everything after the two header rows sits in one try, so the first exception ends the CPU
     * section with whatever rows were already added.
     */
    public void addCpuInfo() {
        String cpuModel = "";

        addRow("","");
        addRow("CPU","");
        try
        {

            int cores = Runtime.getRuntime().availableProcessors();
            // The "\n Name: " text built from getCpuModel survives only when neither branch below
            // replaces it.
            if(getCpuModel() !=null){
                cpuModel = "\n Name: "+getCpuModel();
            }
            // getCpuModelName is preferred whenever it is non-null or the first cpuinfo value is
            // "0"; otherwise the first-line value is used. A null from readCpuInfoField makes
            // equals throw here, ending the section.
            if(readCpuInfoField().equals("0") || getCpuModelName()!=null){
                cpuModel = getCpuModelName();
            } else if (readCpuInfoField() !=null){
                cpuModel = readCpuInfoField();
            }
            addRow("Name", cpuModel);
            addRow("Number core", "" + cores);

            BufferedReader rd = null;
            StringBuilder sb = null;
            String[] coreFreq;

            int CPUMAXFreqKhz = 0;

            String line = "";
            try {
                rd = new BufferedReader(new FileReader(
                        "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
                line = rd.readLine();
                rd.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // cpuinfo_max_freq holds kHz, so 1800000 becomes 1800 MHz. If the file could not be
            // read, line stays empty and parseInt throws, so neither this row nor the Core row is
            // added.
            CPUMAXFreqKhz = Integer.parseInt(line) / 1000;
            addRow("CPU frequency", CPUMAXFreqKhz + " MHz");

            sb = new StringBuilder();
            line="";
            // Each core's current frequency is appended with a trailing space; a core whose file
            // cannot be opened is skipped without a placeholder.
            for (int i = 0; i < cores; i++) {
                try {
                    rd = new BufferedReader(
                            new FileReader(
                                    "/sys/devices/system/cpu/cpu"
                                            + i
                                            + "/cpufreq/scaling_cur_freq"));
                    line += rd.readLine() + " ";
                    rd.close();

                } catch (Exception Ex) {
                }

            }

            // Splitting on single whitespace drops the trailing empty piece, so "1200000 900000 "
            // gives two values. Labels count the values read, so after a skipped core the numbers
            // no longer match core indexes.
            coreFreq = line.split("\\s");

            for (int i = 0; i < coreFreq.length; i++) {
                sb.append("Core " + (i + 1) + ": "
                        + Integer.parseInt(coreFreq[i])/1000
                        + " MHz \n");
            }
            addRow("Core",sb.toString());


        }catch(Exception ex){

        }

    }

    // Get storage info
    public void addStorageInfo() {
        // Sizes describe the file system holding the external storage directory: block count times
        // block size, in bytes.
        StatFs statFs;
        long  totalMemory,  availableMemory;

        try{
            statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            long blockSize = statFs.getBlockSizeLong();
            long totalBlocks = statFs.getBlockCountLong();
            totalMemory = totalBlocks *  blockSize;
            long availableBlocks = statFs.getAvailableBlocksLong();
            availableMemory = availableBlocks * blockSize;


        double totalMemoryD=(double) totalMemory;
        // Converts bytes to GiB with two decimals. For example, 5,000,000,000 bytes is 4.6566;
        // times 100 that rounds to 466, shown as 4.66 GB.
        long totalI=Math.round((totalMemoryD/(1024*1024*1024))*100);
        totalMemoryD=(double) totalI;
        totalMemoryD = totalMemoryD /100;


        double availableMemoryD=(double) availableMemory;
        long availableI=Math.round((availableMemoryD/(1024*1024*1024))*100);
        availableMemoryD=(double) availableI;
        availableMemoryD = availableMemoryD /100;


            // Used is the total minus what is available to apps, so it also counts any blocks the
            // file system reserves.
            double usedMemoryD=(double) (totalMemory-availableMemory);
            long usedI=Math.round((usedMemoryD/(1024*1024*1024))*100);
            usedMemoryD=(double) usedI;
            usedMemoryD = usedMemoryD /100;

        addRow("","");
        addRow("STORAGE","");
        addRow("Total",totalMemoryD + " GB");
        addRow("Used", usedMemoryD + " GB");
        // Below 1000 MB, available space is shown as whole megabytes, truncated, so 524,288,000
        // bytes shows as 500 MB. From 1000 MB up, the two-decimal GB value is used.
        if (1000 > availableMemory/(1024*1024)) {
            addRow("Available", availableMemory/(1024*1024) + " MB");
        }   else {
            addRow("Available", availableMemoryD + " GB");
        }

        }catch(Exception ex){

        }

    }
    /**
     * Same arithmetic and rows as addStorageInfo, for devices below API 18. It uses the
     * int-returning StatFs getters, whose results are widened to long before multiplying.
     */
    public void addStorageInfoLegacy() {
        StatFs statFs;
        long  totalMemory,  availableMemory;

        try{
            statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            long blockSize = statFs.getBlockSize();
            long totalBlocks = statFs.getBlockCount();
            totalMemory = totalBlocks *  blockSize;
            long availableBlocks = statFs.getAvailableBlocks();
            availableMemory = availableBlocks * blockSize;


            double totalMemoryD=(double) totalMemory;
            long totalI=Math.round((totalMemoryD/(1024*1024*1024))*100);
            totalMemoryD=(double) totalI;
            totalMemoryD = totalMemoryD /100;


            double availableMemoryD=(double) availableMemory;
            long availableI=Math.round((availableMemoryD/(1024*1024*1024))*100);
            availableMemoryD=(double) availableI;
            availableMemoryD = availableMemoryD /100;


            double usedMemoryD=(double) (totalMemory-availableMemory);
            long usedI=Math.round((usedMemoryD/(1024*1024*1024))*100);
            usedMemoryD=(double) usedI;
            usedMemoryD = usedMemoryD /100;

            addRow("","");
            addRow("STORAGE","");
            addRow("Total",totalMemoryD + " GB");
            addRow("Used", usedMemoryD + " GB");
            if (1000 > availableMemory/(1024*1024)) {
                addRow("Available", availableMemory/(1024*1024) + " MB");
            }   else {
                addRow("Available", availableMemoryD + " GB");
            }

        }catch(Exception ex){

        }

    }


    // Reads the "model name" value from /proc/cpuinfo
    public String getCpuModelName(){
        // Same scan as getCpuModel but keyed on "model name". It returns the text after that
        // line's colon, null when no line matches, or "Intel" when the file is absent.
        String  s = "Intel";
        try{
            if (new File("/proc/cpuinfo").exists()) {
                try {
                    BufferedReader br = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
                    while((s = br.readLine()) != null)

                    if(s.contains("model name")) {
                        br.close();
                        s = (s.split(":", 2)[1]);
                    } br.close();
                } catch (IOException ex) {
                }
            }
        }catch(Exception ex){

        }

        return s;
    }

}
