/*
 * Checks the phone cooler, its finish screen and the RAM booster under Robolectric. Each test
 * first sets up the device: a sticky battery broadcast, packages installed through the package
 * manager shadow, memory info on the ActivityManager shadow, or StatFs stats. It then builds the
 * activity and reads back texts, list rows, arc progress and the next started Intent. The memory
 * total is the one the host's /proc/meminfo reports, so those expectations are computed rather
 * than fixed. The boost tests wait for a real background thread by polling the main looper.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.proappstu.wifigspeedtest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoolerBoosterTest {

    @Test
    public void coolerShowsTemperatureAndUserAppsAndCoolsDown() {
        // 412 tenths of a degree must show as 41 and travel on as the long 41.
        TestDevice.context().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 412));
        install("com.example.game", "Game", 0);
        // This app is flagged as system, so the cooler must leave it out while keeping Game.
        install("com.example.dialer", "Dialer", ApplicationInfo.FLAG_SYSTEM);
        Phonecooler2 cooler = Robolectric.buildActivity(Phonecooler2.class).setup().get();

        assertEquals("41 \u00B0C", text(cooler, R.id.textView15));
        ListView list = cooler.findViewById(R.id.listview);
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            names.add(text(row, R.id.textView79));
            assertNotNull(((android.widget.ImageView) row.findViewById(R.id.imageView32)).getDrawable());
        }
        assertTrue(names.toString(), names.contains("Game"));
        assertFalse(names.toString(), names.contains("Dialer"));

        cooler.findViewById(R.id.button2).performClick();
        // The shadow keeps the last package given to killBackgroundProcesses, and that package
        // must be Game.
        assertEquals("com.example.game", shadowOf(activityManager()).getBackgroundPackage());
        Intent finish = shadowOf(cooler).getNextStartedActivity();
        assertEquals(Finish_Cooler.class.getName(), finish.getComponent().getClassName());
        // With -1 as the default, a missing extra fails the test instead of passing as 0.
        assertEquals(41L, finish.getLongExtra("temp_cpu", -1));
    }

    @Test
    public void finishShowsLoweredTemperatureAndReturnsToMain() {
        Finish_Cooler finish = Robolectric.buildActivity(Finish_Cooler.class,
                new Intent().putExtra("temp_cpu", 41L)).setup().get();
        // From 41 the finish screen shows a value 2 to 4 lower, and that value varies between
        // runs, so only the pattern is checked.
        assertTrue(text(finish, R.id.textView15), text(finish, R.id.textView15).matches("3[789] \u00B0C"));
        finish.findViewById(R.id.imageView55).performClick();
        assertStartedMain(finish);
    }

    @Test
    public void loweredTemperatureRule() {
        Set<String> shown = new HashSet<>();
        // Forty starts make it all but certain that each of the three values appears, and the set
        // must be exactly 37, 38 and 39.
        for (int i = 0; i < 40; i++) {
            shown.add(text(startFinish(new Intent().putExtra("temp_cpu", 41L)), R.id.textView15));
        }
        Set<String> expected = new HashSet<>();
        for (String t : new String[]{"37", "38", "39"}) {
            expected.add(t + " \u00B0C");
        }
        assertEquals(expected, shown);
        // A value of 5 is shown unchanged, and a missing or unrelated extra reads as 0.
        assertEquals("5 \u00B0C", text(startFinish(new Intent().putExtra("temp_cpu", 5L)), R.id.textView15));
        assertEquals("0 \u00B0C", text(startFinish(new Intent().putExtra("other", 1)), R.id.textView15));
        assertEquals("0 \u00B0C", text(startFinish(new Intent()), R.id.textView15));
    }

    @Test
    public void backAndBackIconsOpenMain() {
        Phonecooler2 cooler = Robolectric.buildActivity(Phonecooler2.class).setup().get();
        cooler.findViewById(R.id.imageView15).performClick();
        assertStartedMain(cooler);
        cooler.onBackPressed();
        assertStartedMain(cooler);

        Finish_Cooler finish = startFinish(new Intent());
        finish.onBackPressed();
        assertStartedMain(finish);

        // RamBooster uses the same imageView15 id for its back icon.
        RamBooster booster = Robolectric.buildActivity(RamBooster.class).setup().get();
        booster.findViewById(R.id.imageView15).performClick();
        assertStartedMain(booster);
        booster.onBackPressed();
        assertStartedMain(booster);
    }

    @Test
    public void boosterShowsMemoryAndStorage() throws Exception {
        // 1536 MB of free memory, which the booster shows as 1.5 GB.
        setAvailableMemoryMb(1536);
        // 1,000,000 blocks of 4096 bytes, 250,000 of them free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 250000, 250000);
        RamBooster booster = Robolectric.buildActivity(RamBooster.class).setup().get();

        // Total memory comes from the host's /proc/meminfo, not from the shadow. Used memory is
        // that total less 1536 MB, and the percentage is truncated to an int.
        long totalMb = memTotalKb() / 1024;
        assertEquals(RamBooster.formatBytes(totalMb), text(booster, R.id.textView17));
        assertEquals(RamBooster.formatBytes(totalMb - 1536), text(booster, R.id.textView18));
        assertEquals("1.5 GB", text(booster, R.id.textView19));
        assertEquals((int) ((totalMb - 1536) * 100.0 / totalMb),
                ((ArcProgress) booster.findViewById(R.id.arc_progress2)).getProgress());

        // 1,000,000 blocks of 4096 bytes is 4,096,000,000 bytes, which is 3.81 in 1024^3 units.
        // The 750,000 used blocks give 2.86, the 250,000 free blocks give 0.95, and 75 is the used
        // percentage.
        assertEquals("3.81 Gb", text(booster, R.id.textView22));
        assertEquals("2.86 Gb", text(booster, R.id.textView21));
        assertEquals("0.95 GB", text(booster, R.id.textView20));
        assertEquals(75, ((ArcProgress) booster.findViewById(R.id.arc_progress1)).getProgress());
    }

    @Test
    public void boostKillsBackgroundAppsBehindDialogAndShowsFreedMemory() throws Exception {
        install("com.example.game", "Game", 0);
        setAvailableMemoryMb(512);
        RamBooster booster = Robolectric.buildActivity(RamBooster.class).setup().get();

        booster.findViewById(R.id.button2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.imageView14));
        // Raising free memory from 512 to 632 MB while the task waits makes the freed amount
        // 120.0MB.
        setAvailableMemoryMb(632);
        awaitResult(booster);

        assertEquals("com.example.game", shadowOf(activityManager()).getBackgroundPackage());
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, booster.findViewById(R.id.button2).getVisibility());
        assertEquals(View.VISIBLE, booster.findViewById(R.id.textView23).getVisibility());
        assertEquals(booster.getString(R.string.release) + " 120.0MB " + booster.getString(R.string.memory),
                text(booster, R.id.textView25));
        assertEquals("632 MB", text(booster, R.id.textView19));
    }

    @Test
    public void boostHidesFreedLineWhenLessMemoryIsAvailable() throws Exception {
        setAvailableMemoryMb(512);
        RamBooster booster = Robolectric.buildActivity(RamBooster.class).setup().get();
        booster.findViewById(R.id.button2).performClick();
        // Less free memory after the boost than before means nothing was freed, so the freed line
        // is hidden.
        setAvailableMemoryMb(500);
        awaitResult(booster);
        assertEquals(View.GONE, booster.findViewById(R.id.textView25).getVisibility());
    }

    @Test
    public void formatBytesRule() {
        // Negative input shows as 0 MB. Below 1024 MB the value keeps a thousands separator. From
        // 1024 it switches to GB with up to two decimals and no trailing zeros, and 1,048,576 MB
        // becomes 1 TB.
        assertEquals("0 MB", RamBooster.formatBytes(0));
        assertEquals("0 MB", RamBooster.formatBytes(-5));
        assertEquals("1,023 MB", RamBooster.formatBytes(1023));
        assertEquals("1 GB", RamBooster.formatBytes(1024));
        assertEquals("3.75 GB", RamBooster.formatBytes(3840));
        assertEquals("1 TB", RamBooster.formatBytes(1048576));
    }

    private static Finish_Cooler startFinish(Intent intent) {
        return Robolectric.buildActivity(Finish_Cooler.class, intent).setup().get();
    }

    /**
     * Installs a package with only a name, a label and flags through the package manager shadow.
     * The flags decide whether the cooler counts it as a system app.
     */
    private static void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(TestDevice.context().getPackageManager()).installPackage(info);
    }

    private static ActivityManager activityManager() {
        return (ActivityManager) TestDevice.context().getSystemService(Context.ACTIVITY_SERVICE);
    }

    private static void setAvailableMemoryMb(long mb) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Converts megabytes to bytes, so 1536 MB becomes 1,610,612,736 bytes.
        info.availMem = mb * 1048576L;
        shadowOf(activityManager()).setMemoryInfo(info);
    }

    /** The device's total memory as the first line of /proc/meminfo gives it. */
    private static long memTotalKb() throws Exception {
        try (BufferedReader in = new BufferedReader(new FileReader("/proc/meminfo"))) {
            // The first line is a label, a number and a unit, so the second whitespace-separated
            // field is the kilobyte count.
            return Long.parseLong(in.readLine().split("\\s+")[1]);
        }
    }

    /** The clean task's background work runs on a real thread and waits 2 s. */
    private static void awaitResult(RamBooster booster) throws InterruptedException {
        View result = booster.findViewById(R.id.re_text_fi);
        // Polls up to 500 times at 20 ms, about 10 s in all, and idles the main looper each time
        // so the result the task posts back from its thread gets run.
        for (int i = 0; i < 500 && result.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails when the result view never became visible in that time.
        assertEquals(View.VISIBLE, result.getVisibility());
    }

    private static void assertStartedMain(Activity activity) {
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(Activity activity, int id) {
        // Searches from the window's decor view, and the View overload below also serves adapter
        // rows.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
