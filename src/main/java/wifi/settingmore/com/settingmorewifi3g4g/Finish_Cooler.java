/*
 * Shows a lowered temperature reading and then leads back to MainActivity. onCreate reads the
 * "temp_cpu" extra, reduces it by a random amount and displays it. It also sets up three ads: an
 * interstitial loaded in advance, a FallbackAd helper and a banner. The back key and the image
 * button both leave through openMainActivity, which picks which of the first two ads to show. The
 * banner follows pause, resume and destroy, and the FallbackAd helper follows pause and resume.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.partner.ads.sdk.core.FallbackAd;
import com.proappstu.wifigspeedtest.R;

import java.util.Random;

public class Finish_Cooler extends android.support.v7.app.AppCompatActivity {

    private com.google.android.gms.ads.AdView adView;
    FallbackAd adHelper;
    com.google.android.gms.ads.InterstitialAd interstitialAd;
    /**
     * Needs interstitialAd and adHelper from onCreate. MainActivity is started before either
     * ad. When interstitialAd.isLoaded() is false, the FallbackAd is shown instead.
     */
    private void openMainActivity() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            adHelper.showAd();
        }
    }
    private void loadInterstitialAd() {
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
    @Override
    public void onBackPressed() {
        openMainActivity();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish__cooler);
        TextView temperatureText = (TextView) findViewById(R.id.textView15);
        Bundle extras = getIntent().getExtras();
        // Stays 0 when the activity was started without extras; getLong also gives 0 for a missing
        // key.
        long temp  =0;
        if(extras!=null)
        {
            temp= extras.getLong("temp_cpu");
        }
        // Readings of 5 or less are shown unchanged. Above that, nextInt(3) gives 0 to 2, so a
        // reading of 45 shows as 41, 42 or 43.
        if(temp >5){

            int  drop = new Random().nextInt(3) + 2; // drop of 2 to 4 degrees
            temp = temp - drop;
        }

        temperatureText.setText(temp + " \u00B0C");

        findViewById(R.id.imageView55).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMainActivity();
            }
        });


        // Loaded here in advance, so it may be ready by the time openMainActivity checks isLoaded.
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        loadInterstitialAd();
        FallbackAd.init(this, "YOUR_APP_ID","YOUR_APP_ID");
        // adHelper must be set here, because onPause and onResume call it without a null
        // check.
        adHelper = new FallbackAd(this);
        FallbackAd.applyDefaults();
        adView = new com.google.android.gms.ads.AdView(this);
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        com.google.android.gms.ads.AdRequest adRequest1 = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.loadAd(adRequest1);
        // The banner joins re_ads only after loading, and the container is cleared first so the
        // view is not added while it already has that parent.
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
        // The helper hears of the pause after the activity's own onPause has run, and of the
        // resume after onResume.
        adHelper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        adHelper.onResume();
    }
}
