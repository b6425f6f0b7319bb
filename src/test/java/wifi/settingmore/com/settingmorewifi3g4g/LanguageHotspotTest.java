/*
 * Checks the language picker and the hotspot screen under Robolectric. Language tests store a code
 * in the app's shared preferences, build the screen and compare its texts with strings read from
 * the matching raw JSON file, so expectations follow the files rather than fixed text. Hotspot
 * tests drive the switch and buttons and answer the permission request by hand through
 * onRequestPermissionsResult. They then check what the host application recorded as released, and
 * the @Before step empties that record before each test.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.proappstu.wifigspeedtest.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import robolectrichost.HostApplication;

import wifi.settingmore.com.settingmorewifi3g4g.Language.LanguageConstants;
import wifi.settingmore.com.settingmorewifi3g4g.Language.MuntiLanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MuntiLanguage (nothing in the app starts it, so it is started directly) and Hotspot at sdk 35.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageHotspotTest {
    /**
     * These are the two permissions in the order PermissionHelper requests them, and they are
     * compared as a list, so order matters.
     */
    private static final List<String> LOCATION = Arrays.asList(
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    /**
     * JSON keys of the seven language names, in the order the picker lists them.
     */
    private static final String[] NAME_KEYS = {"STR_English", "STR_French", "STR_Spanish", "STR_Japanese",
            "STR_Russian", "STR_Chinese", "STR_VietNamese"};

    /** What the host's permission controller (HostApplication) was given before each test. */
    private static final List<List<String>> released = HostApplication.released;

    @Before
    public void clearReleased() {
        // The list is static and shared, so without clearing it a test would see entries from
        // earlier tests.
        released.clear();
    }

    @Test
    public void listsSevenLanguagesWithFlagsNamedInStoredLanguage() throws Exception {
        // With French stored, the row names must be the French texts, while the flags below keep
        // the same fixed order.
        prefs().edit().putString(LanguageConstants.KEY_LANGUAGE, "fr").commit();
        MuntiLanguage screen = Robolectric.buildActivity(MuntiLanguage.class).setup().get();

        ListView list = screen.findViewById(R.id.listview);
        assertEquals(names("fr"), rowNames(list));
        int[] flags = {R.drawable.en, R.drawable.fr, R.drawable.es, R.drawable.ja, R.drawable.ru,
                R.drawable.zh, R.drawable.vi};
        for (int i = 0; i < flags.length; i++) {
            ImageView flag = list.getAdapter().getView(i, null, list).findViewById(R.id.imageView7);
            // The shadow records which drawable resource made the image, so each row's flag is
            // checked by its id.
            assertEquals(flags[i], shadowOf(flag.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void tapStoresCodeAndReloadsNamesThenSaveOpensMain() throws Exception {
        SettingMore settings = Robolectric.buildActivity(SettingMore.class).setup().get();
        settings.findViewById(R.id.language).performClick();
        // Opened with the Intent SettingMore started, so the screen gets whatever that Intent
        // carries.
        MuntiLanguage screen = Robolectric.buildActivity(MuntiLanguage.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ListView list = screen.findViewById(R.id.listview);
        // Clicks row 6, the Vietnamese entry, with both position and id set to 6.
        list.performItemClick(list.getAdapter().getView(6, null, list), 6, 6);

        assertEquals("vi", prefs().getString(LanguageConstants.KEY_LANGUAGE, ""));
        // Looked up again so the check reads whatever list the screen holds after the reload.
        list = screen.findViewById(R.id.listview);
        assertEquals(names("vi"), rowNames(list));
        assertEquals(language("vi").getString("STR_VietNamese"), text(screen, R.id.textView));
        assertEquals(language("vi").getString("STR_Save"), text(screen, R.id.button));

        screen.findViewById(R.id.button).performClick();
        // Save sets sta_load to 1 in the same preferences before it opens MainActivity.
        assertEquals(1, prefs().getInt("sta_load", 0));
        assertStartedMain(screen);
    }

    @Test
    public void backOpensMainOrClosesTaskWhenLoadIsNotZero() {
        // With no load extra, with load "0" or with an unrelated extra, back opens MainActivity;
        // with "0" the screen also stays unfinished.
        MuntiLanguage plain = Robolectric.buildActivity(MuntiLanguage.class).setup().get();
        plain.onBackPressed();
        assertStartedMain(plain);
        MuntiLanguage zero = Robolectric.buildActivity(MuntiLanguage.class,
                new Intent().putExtra("load", "0")).setup().get();
        zero.onBackPressed();
        assertStartedMain(zero);
        assertFalse(zero.isFinishing());
        MuntiLanguage other = Robolectric.buildActivity(MuntiLanguage.class,
                new Intent().putExtra("other", "1")).setup().get();
        other.onBackPressed();
        assertStartedMain(other);

        // A load of "1" finishes the screen and starts nothing.
        MuntiLanguage loaded = Robolectric.buildActivity(MuntiLanguage.class,
                new Intent().putExtra("load", "1")).setup().get();
        loaded.onBackPressed();
        assertTrue(loaded.isFinishing());
        assertNull(shadowOf(loaded).getNextStartedActivity());
    }

    @Test
    public void languageFileChoiceRule() throws Exception {
        // Each code reads the raw file of the same name, except de, which reads en. Its null label
        // skips the title check.
        String[] codes = {"en", "fr", "es", "ja", "ru", "zh", "vi", "de"};
        String[] files = {"en", "fr", "es", "ja", "ru", "zh", "vi", "en"};
        String[] labels = {"EngLish", "français", "Español", "日本語", "русский", "中文", "Tiếng Việt", null};
        for (int i = 0; i < codes.length; i++) {
            prefs().edit().putString(LanguageConstants.KEY_LANGUAGE, codes[i]).commit();
            JSONObject file = language(files[i]);
            MuntiLanguage screen = Robolectric.buildActivity(MuntiLanguage.class).setup().get();
            // Each stored code must change the texts of both MuntiLanguage and Ac_setting_wifi, so
            // both screens follow the same stored code.
            assertEquals(codes[i], file.getString("STR_French"), rowNames(screen.findViewById(R.id.listview)).get(1));
            if (labels[i] != null) {
                assertEquals(labels[i], text(screen, R.id.textView));
            }
            Ac_setting_wifi wifi = Robolectric.buildActivity(Ac_setting_wifi.class).setup().get();
            assertEquals(codes[i], file.getString("STR_w_title_on"), text(wifi, R.id.textView20));
            assertEquals(codes[i], file.getString("STR_general_c"), text(wifi, R.id.textView28));
        }
    }

    @Test
    public void hotspotSwitchAsksPermissionAnimatesStoresAndReleases() {
        Hotspot hotspot = Robolectric.buildActivity(Hotspot.class).setup().get();
        CompoundButton hotspotSwitch = hotspot.findViewById(R.id.switch1);
        ImageView rocket = hotspot.findViewById(R.id.imageView25);
        assertFalse(hotspotSwitch.isChecked());
        assertEquals(View.GONE, rocket.getVisibility());
        assertEquals(View.GONE, hotspot.findViewById(R.id.re_ware).getVisibility());
        // Opening the screen releases the location permissions once, before any tap.
        assertEquals(Collections.singletonList(LOCATION), released);

        hotspotSwitch.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(hotspot).getLastRequestedPermission();
        // 200 is PermissionHelper.REQUEST_CODE.
        assertEquals(200, request.requestCode);
        assertEquals(LOCATION, Arrays.asList(request.requestedPermissions));
        // Robolectric does not call back on its own, so the grant is handed to the activity
        // directly.
        hotspot.onRequestPermissionsResult(200, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertFalse(hotspot.isFinishing());
        assertEquals(View.VISIBLE, hotspot.findViewById(R.id.re_ware).getVisibility());
        assertEquals(View.VISIBLE, rocket.getVisibility());
        assertTrue(((AnimationDrawable) rocket.getBackground()).isRunning());
        // std_a in the language preferences records the switch state: 1 for on, 0 for off.
        assertEquals(1, prefs().getInt("std_a", -1));

        hotspotSwitch.performClick();
        // Idling the main looper runs any posted work, so the second release is in the list before
        // it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(LOCATION, LOCATION), released);
        assertEquals(View.GONE, rocket.getVisibility());
        assertFalse(((AnimationDrawable) rocket.getBackground()).isRunning());
        assertEquals(0, prefs().getInt("std_a", -1));
    }

    @Test
    public void refusedOrCancelledPermissionClosesHotspot() {
        // A refusal and an empty result, as when the request is cancelled, must both close the
        // screen.
        int[][] results = {{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED}, {}};
        for (int[] result : results) {
            Hotspot hotspot = Robolectric.buildActivity(Hotspot.class).setup().get();
            hotspot.findViewById(R.id.switch1).performClick();
            hotspot.onRequestPermissionsResult(200, LOCATION.toArray(new String[0]), result);
            assertTrue(hotspot.isFinishing());
        }
    }

    @Test
    public void hotspotOpensFromDashboardAndReopensWithSwitchOn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.imageView26).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        Hotspot hotspot = Robolectric.buildActivity(Hotspot.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(LOCATION), released);
        hotspot.findViewById(R.id.switch1).performClick();
        // Granting after the tap means the reopened screen finds the permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION.toArray(new String[0]));

        // The same Intent opens a second screen, which must read the stored state instead of
        // starting off. With the switch left on, this open adds no release, so the count stays at
        // 1.
        Hotspot reopened = Robolectric.buildActivity(Hotspot.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(reopened.isFinishing());
        assertTrue(((CompoundButton) reopened.findViewById(R.id.switch1)).isChecked());
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.imageView25).getVisibility());
        assertEquals(View.GONE, reopened.findViewById(R.id.imageView18).getVisibility());
        assertEquals(200, shadowOf(reopened).getLastRequestedPermission().requestCode);
        assertEquals(1, released.size());
    }

    @Test
    public void turnOnOrOffButtonFollowsAccessPointState() {
        Hotspot off = Robolectric.buildActivity(Hotspot.class).setup().get();
        assertEquals(View.VISIBLE, off.findViewById(R.id.button).getVisibility());
        assertEquals(View.GONE, off.findViewById(R.id.button1).getVisibility());

        // TestDevice puts the access point in its enabled state, which swaps button for button1.
        TestDevice.hotspotOn();
        Hotspot on = Robolectric.buildActivity(Hotspot.class).setup().get();
        assertEquals(View.GONE, on.findViewById(R.id.button).getVisibility());
        assertEquals(View.VISIBLE, on.findViewById(R.id.button1).getVisibility());
        // Cleared so that only the release from button1 is counted.
        released.clear();
        on.findViewById(R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(LOCATION), released);
        // Turning off shows the turnoff string as a toast.
        assertEquals(on.getString(R.string.turnoff), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showPasswordBoxRevealsAndHidesPassword() {
        Hotspot hotspot = Robolectric.buildActivity(Hotspot.class).setup().get();
        EditText password = hotspot.findViewById(R.id.editText2);
        password.setText("secret123");
        hotspot.findViewById(R.id.checkBox).performClick();
        // A null transformation shows the text plainly, and the second tap puts the password mask
        // back.
        assertNull(password.getTransformationMethod());
        hotspot.findViewById(R.id.checkBox).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    /**
     * Reads the seven names from one language's raw file in NAME_KEYS order.
     */
    private static List<String> names(String code) throws Exception {
        JSONObject file = language(code);
        List<String> names = new ArrayList<>();
        for (String key : NAME_KEYS) {
            names.add(file.getString(key));
        }
        return names;
    }

    /**
     * Builds each row through the adapter with no recycled view and reads textView2, so rows off
     * screen are read too.
     */
    private static List<String> rowNames(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.textView2)).getText().toString());
        }
        return names;
    }

    private static JSONObject language(String code) throws Exception {
        // Finds the raw resource id by reflection on R.raw, so a code without a file throws
        // NoSuchFieldException.
        int id = R.raw.class.getField(code).getInt(null);
        try (InputStream in = TestDevice.context().getResources().openRawResource(id)) {
            // The files are read as UTF-8 so that the non-Latin names compare as written.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static SharedPreferences prefs() {
        // The same preferences file the app keeps its language code in.
        return TestDevice.context().getSharedPreferences(LanguageConstants.CACHE_NAME, Context.MODE_PRIVATE);
    }

    private static void assertStartedMain(Activity activity) {
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
