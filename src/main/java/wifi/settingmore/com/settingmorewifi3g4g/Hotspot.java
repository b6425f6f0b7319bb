/*
 * Screen for turning the device's Wi-Fi hotspot on and off, with two paths chosen by Android
 * version. On O and above, setupHotspotSwitch drives a switch that calls
 * PermissionHelper.requestPermission or releasePermission, plays a rocket animation and remembers
 * the switch state in shared preferences under std_a. The on and off buttons make the same
 * permission calls on that path. Below O, a form passes the typed SSID and password to
 * HotspotManager and returns to MainActivity through startWithAd. onRequestPermissionsResult
 * closes the screen when the first requested permission is not granted.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.partner.ads.sdk.core.FallbackAd;
import com.proappstu.wifigspeedtest.R;

import java.lang.reflect.Method;

import wifi.settingmore.com.settingmorewifi3g4g.Language.LanguageConstants;

public class Hotspot extends android.support.v7.app.AppCompatActivity {
    EditText ssidInput, passwordInput;
    CheckBox showPasswordCheck;

    Button turnOnButton;

    FallbackAd adHelper;
    private com.google.android.gms.ads.AdView adView;
    com.google.android.gms.ads.InterstitialAd interstitialAd;
    /**
     * Set only in onRequestPermissionsResult. It stays false until a grant arrives for
     * PermissionHelper.REQUEST_CODE.
     */
    private boolean permissionGranted = false;

    public Hotspot() {
        String [] permissions = {
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION
        };
    }

    /**
     * Starts the target screen first. It then shows the interstitial if one has finished loading,
     * and otherwise lets adHelper show its own ad. interstitialAd and adHelper are both set in
     * onCreate, before any click can reach here.
     */
    private void startWithAd(Intent intentClass) {
        startActivity(intentClass);
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        else {
            adHelper.showAd();
        }
    }

    /**
     * Accepts 8 or more characters, the minimum length of a WPA2 passphrase. No upper bound is
     * checked.
     */
    private Boolean isPasswordValid() {
        return passwordInput.getText().length() >= 8;
    }

    ImageView rocketImage;
    AnimationDrawable rocketAnimation;
    LinearLayout lowLayout;

    /**
     * Layout for O and above: shows the warning panel with the Android version name, hides the
     * legacy form, then restores the switch from the saved std_a value.
     */
    private void setupHotspotSwitch() {
        ((RelativeLayout)findViewById(R.id.re_waining)).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.textView15)).setText(DeviceInfo.getAndroidVersionName());
        ((LinearLayout)findViewById(R.id.ln_low)).setVisibility(View.GONE);
        ((RelativeLayout)findViewById(R.id.re_lag26)).setVisibility(View.VISIBLE);
        final RelativeLayout wareLayout = (RelativeLayout)findViewById(R.id.re_ware);
        wareLayout.setVisibility(View.VISIBLE);

        final ImageView statusIcon = (ImageView)findViewById(R.id.imageView18);
        final Switch hotspotSwitch = (Switch)findViewById(R.id.switch1);
        hotspotSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                        if(isChecked){
                            // When checked, it requests permission, runs the rocket animation in
                            // place of the status icon and saves 1, so the state survives the
                            // screen being recreated.
                            PermissionHelper.requestPermission(Hotspot.this);
                            wareLayout.setVisibility(View.VISIBLE);
                            rocketImage.setVisibility(View.VISIBLE);
                            rocketAnimation.start();
                            statusIcon.setVisibility(View.GONE);
                            SharedPreferences shdPref = getSharedPreferences(
                                LanguageConstants.CACHE_NAME, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = shdPref.edit();
                            editor.putInt("std_a", 1);
                            editor.commit();    
                        }
                        else { 
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
                            
                            // When unchecked, it releases permission, stops the animation, shows
                            // the status icon and saves 0.
                            PermissionHelper.releasePermission(Hotspot.this);
                            statusIcon.setVisibility(View.VISIBLE);
                            rocketAnimation.stop();
                            rocketImage.setVisibility(View.GONE);
                            
                            SharedPreferences shdPref = getSharedPreferences(
                                LanguageConstants.CACHE_NAME, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = shdPref.edit();
                            editor.putInt("std_a", 0);
                            editor.commit();   
                        }
                }
            });
    	

        // A value of 0, which is also the default when nothing was saved, shows the idle icon and
        // hides the panel. Any other value re-checks the switch.
        SharedPreferences shdPref = getSharedPreferences(LanguageConstants.CACHE_NAME, Context.MODE_PRIVATE);
        int statusValue = shdPref.getInt("std_a",0 );
    	if(statusValue == 0){
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	            PermissionHelper.releasePermission(this);
	            wareLayout.setVisibility(View.GONE);
	        }
	        statusIcon.setVisibility(View.VISIBLE);
	        rocketImage.setVisibility(View.GONE);
    	}
    	else{
            statusIcon.setVisibility(View.GONE);
            // The switch starts unchecked, so this fires the listener above, which requests
            // permission, starts the animation and writes 1 once more.
            hotspotSwitch.setChecked(true);
            wareLayout.setVisibility(View.VISIBLE);
            rocketImage.setVisibility(View.VISIBLE);
    	}
    }

    /**
     * Layout below O: shows only the ln_low form and hides the switch, warning and panel views.
     */
    private void showLegacyLayout() {
        ((RelativeLayout)findViewById(R.id.re_waining)).setVisibility(View.GONE);
        ((LinearLayout)findViewById(R.id.ln_low)).setVisibility(View.VISIBLE);
        ((RelativeLayout)findViewById(R.id.re_lag26)).setVisibility(View.GONE);
        ((RelativeLayout)findViewById(R.id.re_ware)).setVisibility(View.GONE);
    }

    private void initViews() {
        lowLayout = (LinearLayout) findViewById(R.id.ln_low);
        // Picks one of the two layouts. The widget setup after this runs for both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            lowLayout.setVisibility(View.GONE);
            setupHotspotSwitch();
        }
        else {
            lowLayout.setVisibility(View.VISIBLE);
            showLegacyLayout();
        }

        // Editboxes
        ssidInput = (EditText) findViewById(R.id.editText);
        passwordInput = (EditText) findViewById(R.id.editText2);

        // Checkbox for password
        showPasswordCheck = (CheckBox) findViewById(R.id.checkBox);
        showPasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                // Changing the transformation method resets the cursor, so the selection is saved
                // first and restored afterwards. A null method shows the password as plain text.
                final int position = passwordInput.getSelectionStart();
                final int end = passwordInput.getSelectionEnd();

                passwordInput.setTransformationMethod(isChecked ? null : new PasswordTransformationMethod());
                passwordInput.setSelection(position, end);
            }
        });

        // Turn on button
        turnOnButton = (Button) findViewById(R.id.button);


        final HotspotManager hotspotManager = new HotspotManager(getApplicationContext());
        WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(WIFI_SERVICE);

        // Stays an empty configuration if the reflective call below throws or answers null. SSID
        // and key are then null, and setText shows an empty field.
        WifiConfiguration currentConfig = new WifiConfiguration();

        // Read the current hotspot configuration through the hidden WifiManager API
        try {
            Method getConfigMethod = wifiManager.getClass().getMethod("getWifiApConfiguration");
            currentConfig = (WifiConfiguration) getConfigMethod.invoke(wifiManager);
        } catch (Exception ex) {}
        if (currentConfig == null) currentConfig = new WifiConfiguration();

        ssidInput.setText(currentConfig.SSID);
        passwordInput.setText(currentConfig.preSharedKey);

        // Setup hotspot action for turn on button
        turnOnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On O and above this button only calls PermissionHelper, and the SSID and
                // password fields are not read on that path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    PermissionHelper.requestPermission(Hotspot.this);
                }
                else {
                    // Below O, a short password keeps the user on the form with focus in the
                    // field. A valid one enables the hotspot and leaves for MainActivity.
                    if (!isPasswordValid()) {
                        passwordInput.requestFocus();
                        Toast.makeText(Hotspot.this, getResources().getString(R.string.note_pass), Toast.LENGTH_SHORT).show();
                    } else {
                        hotspotManager.enableHotspot(ssidInput.getText().toString(), passwordInput.getText().toString());
                        Toast.makeText(Hotspot.this, getResources().getString(R.string.turnon), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(Hotspot.this, MainActivity.class);
                        startWithAd(intent);
                    }
                }
            }
        });

        Button turnOffBtn = (Button) findViewById(R.id.button1);
        turnOffBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the turn-on button: O and above only release permission, and older
                // versions disable the hotspot through HotspotManager and leave. The turn-off
                // toast appears in both cases.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    PermissionHelper.releasePermission(Hotspot.this);
                }
                else {
                    hotspotManager.disableHotspot();
                    Intent intent = new Intent(Hotspot.this, MainActivity.class);
                    startWithAd(intent);
                }
                Toast.makeText(Hotspot.this, getResources().getString(R.string.turnoff),  Toast.LENGTH_SHORT).show();
            }
        });

        // Shows just one of the two buttons, based on the hotspot state read once here. The state
        // is not re-checked while the screen stays open.
        if(new DeviceInfo.WifiApHelper(Hotspot.this).isWifiApOn()) {
            turnOnButton.setVisibility(View.GONE);
        } else {
            turnOffBtn.setVisibility(View.GONE );
        }
    }

    private void loadInterstitialAd() {
        com.google.android.gms.ads.AdRequest adRequest1 = new com.google.android.gms.ads.AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest1);
    }
  
    /**
     * Back goes to MainActivity through startWithAd, so it may show an ad.
     */
    public void onBackPressed() {
        Intent intent = new Intent(  Hotspot.this , MainActivity.class);
        startWithAd(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotspot);

        // From M on, if the app may not change system settings, the system screen for granting
        // that is opened for this package. The setup below continues either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }

        // Setup helper button for back
        final ImageView imageView = (ImageView) findViewById(R.id.imageView17);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Hotspot.this, MainActivity.class);
                startActivity(intent);
            }
        });

        // Must come before initViews, because setupHotspotSwitch and its switch listener use
        // rocketImage and rocketAnimation.
        rocketImage = (ImageView) findViewById(R.id.imageView25);
        rocketImage.setBackgroundResource(R.drawable.rocket_thrust);
        rocketAnimation = (AnimationDrawable) rocketImage.getBackground();

        initViews();

        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        loadInterstitialAd();

        FallbackAd.init(this, "YOUR_APP_ID", "YOUR_APP_ID");
        adHelper = new FallbackAd(this);
        FallbackAd.applyDefaults();

        adView  = new com.google.android.gms.ads.AdView(this);
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner is placed only once loaded. Clearing the container first keeps a
                // repeated load from adding it twice.
                RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.re_ads);
                if (adContainer != null){
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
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
            adView.pause();
        }
        super.onPause();
        // adHelper is set in onCreate, so these lifecycle forwards rely on onCreate having
        // completed.
        adHelper.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        switch(requestCode){
            case PermissionHelper.REQUEST_CODE:
                // Only the first permission's result is read. An empty grantResults, as when the
                // request is cancelled, counts as denied.
                permissionGranted = (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED);
                break;
        }
        // A result for any other request code leaves the flag unchanged, so it can still close the
        // screen while the flag is false.
        if(!permissionGranted){
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        adHelper.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Starting an AnimationDrawable needs its view attached to a window, which is why it
        // starts here rather than in onCreate. It runs on every focus gain or loss, even while
        // rocketImage is hidden.
        rocketAnimation.start();
    }
}
