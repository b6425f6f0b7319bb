/*
 * Shows the device temperature and the non-system installed apps, and runs the cool-down step.
 * onCreate reads the battery temperature once into the temperature field, shows it and fills the
 * list. The button2 handler kills background apps and passes that same stored value to
 * Finish_Cooler as the long extra "temp_cpu", so the next screen gets the reading taken at
 * creation, not a fresh one. Back and the back icon start MainActivity without finishing this
 * screen.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.proappstu.wifigspeedtest.R;

import java.util.ArrayList;

/**
 * Phone cooler screen: the device's temperature and the installed apps. Its button kills the
 * background apps and opens Finish_Cooler with the temperature.
 */
public class Phonecooler2 extends AppCompatActivity {
    /**
     * Degrees C, from the battery's last reading; 0 when there is none.
     */
    long temperature;

    /**
     * The battery reports tenths of a degree, e.g. 372 is 37 degrees.
     */
    private long readTemperature() {
        // Registering a null receiver for the sticky battery broadcast returns its last Intent, or
        // null when none was sent, and leaves nothing registered.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return 0;
        }
        // Integer division drops the fraction, so 412 gives 41. A missing extra falls back to 0.
        return battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
    }

    /**
     * Installed apps without the system flag, each with its label and icon.
     */
    private ArrayList<IconLabelItem> getInstalledApps() {
        PackageManager packageManager = getPackageManager();
        ArrayList<IconLabelItem> apps = new ArrayList<>();
        for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
            // FLAG_SYSTEM is one bit of flags, so this mask test skips a system app whatever other
            // flags it has.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) continue;
            IconLabelItem item = new IconLabelItem();
            item.setLabel(packageManager.getApplicationLabel(info).toString());
            item.setIcon(packageManager.getApplicationIcon(info));
            item.setCode(info.packageName);
            apps.add(item);
        }
        return apps;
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
        setContentView(R.layout.activity_phonecooler2);
        temperature = readTemperature();
        ((TextView) findViewById(R.id.textView15)).setText(temperature + " \u00B0C");
        ((ListView) findViewById(R.id.listview)).setAdapter(new AppListAdapter(this, getInstalledApps()));
        findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkUtils.killBackgroundApps(getApplicationContext());
                Intent finish = new Intent(getApplicationContext(), Finish_Cooler.class);
                finish.putExtra("temp_cpu", temperature);
                startActivity(finish);
            }
        });
        findViewById(R.id.imageView15).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMainActivity();
            }
        });
    }
}
