/*
 * Drives the splash screen under Robolectric. The tests check that it is the app's launcher entry
 * and that its progress bar climbs to 100 over about ten seconds. Meanwhile a text mirrors the
 * value and seven images fade in at set values. The splash then starts MainActivity, and back
 * finishes it. Time moves forward by idling the main looper, not by waiting.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.proappstu.wifigspeedtest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlashTest {

    @Test
    public void launcherStartsSplashThenMainActivity() throws Exception {
        // The intent is limited to this app's package, so the resolve returns the app's own
        // launcher activity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertEquals(Plash.class.getName(), info.activityInfo.name);
        // setup() runs create, start and resume, so the splash's timers are posted before the
        // clock is advanced.
        Activity splash = Robolectric.buildActivity(Plash.class, launcher).setup().get();

        // Eleven seconds covers the ten-second run with a second to spare; idleFor runs every task
        // due in that span, including the start of the next screen.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void barCountsToHundredInTenSecondsWithItsTextAndImagesFadeInAtTheirThresholds() {
        // Frames come only as the clock is advanced, one a step, so the run can be watched.
        ShadowChoreographer.setPaused(true);
        // Each loop step advances one frame delay, so the progress value of every frame is
        // checked.
        Duration frame = ShadowChoreographer.getFrameDelay();
        Plash splash = Robolectric.buildActivity(Plash.class).setup().get();
        ProgressBar bar = splash.findViewById(R.id.progressBar);
        TextView text = splash.findViewById(R.id.textView36);
        int[] images = {R.id.imageView13, R.id.imageView14, R.id.imageView15, R.id.imageView16,
                R.id.imageView17, R.id.imageView18, R.id.imageView19};
        // Values at which images 1 to 7 begin to show, in the order of the ids above. At a value
        // of 30, image 1 must be fully shown (30 ≥ 25), image 2 may be mid-fade and images 3 to 7
        // must still be hidden.
        int[] thresholds = {12, 25, 38, 50, 62, 75, 88};

        for (Duration time = frame; time.toSeconds() < 11; time = time.plus(frame)) {
            shadowOf(Looper.getMainLooper()).idleFor(frame);
            int value = bar.getProgress();
            assertEquals(String.valueOf(value), text.getText().toString());
            for (int i = 0; i < images.length; i++) {
                float alpha = splash.findViewById(images[i]).getAlpha();
                // Hidden before its threshold, fully shown by the next one.
                if (value < thresholds[i]) {
                    assertEquals("image " + (i + 1) + " at " + value, 0f, alpha, 0f);
                } else if (i + 1 < images.length && value >= thresholds[i + 1]) {
                    assertEquals("image " + (i + 1) + " at " + value, 1f, alpha, 0f);
                }
            }
            // Before 9 s the run must not be over; the end may fall anywhere between 9 and 11 s.
            if (time.toSeconds() < 9) {
                assertTrue(value < 100);
                // getNextStartedActivity removes the intent it returns, so null here means nothing
                // has been started yet.
                assertNull(shadowOf(splash).getNextStartedActivity());
            }
        }
        assertEquals(100, bar.getProgress());
        for (int image : images) {
            assertEquals(1f, splash.findViewById(image).getAlpha(), 0f);
        }
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesTheTask() {
        Plash splash = Robolectric.buildActivity(Plash.class).setup().get();
        // Called before any time passes, so only the back handling can finish the activity.
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
    }
}
