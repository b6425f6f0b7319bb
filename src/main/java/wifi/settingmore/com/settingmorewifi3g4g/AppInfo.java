/*
 * Shows the app information screen with a banner ad; the back key and the image in the layout both
 * start MainActivity. onCreate prepares an interstitial and the banner, and the lifecycle
 * callbacks pause, resume and destroy the banner along with the activity.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.partner.ads.sdk.core.FallbackAd;
import com.proappstu.wifigspeedtest.R;

public class AppInfo extends AppCompatActivity {
    FallbackAd adManager;
    private AdView bannerAdView;
    InterstitialAd interstitialAd;

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Starts MainActivity without finishing this screen, so it stays on the back stack.
     */
    protected void openMainActivity() {
        Intent mainActivity = new Intent(getApplicationContext(),
                MainActivity.class);
        startActivity(mainActivity);
    }


    /**
     * Back opens MainActivity rather than closing this screen, since super is not called.
     */
    @Override
    public void onBackPressed() {
        openMainActivity();
    }
    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_app_info);
        View imageView = this.findViewById(R.id.imageView2);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMainActivity();
            }
        });
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        loadInterstitialAd();

        FallbackAd.init(this, "YOUR_APP_ID", "YOUR_APP_ID");

        adManager = new FallbackAd(this);
        FallbackAd.applyDefaults();
        bannerAdView = new AdView(this);
        bannerAdView.setAdSize(AdSize.SMART_BANNER );
        bannerAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        bannerAdView.loadAd(adRequest);

        // The banner goes into re_ads only once loaded; clearing the container first lets a later
        // load re-add the same view.
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                RelativeLayout adContainer = (RelativeLayout)findViewById(R.id.re_ads);
                if(adContainer != null){
                    adContainer.removeAllViews();
                    adContainer.addView(bannerAdView);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // adManager is created in onCreate, which must have run before these callbacks.
        if (bannerAdView != null) {
            bannerAdView.pause();
        }
        super.onPause();
        adManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAdView != null) {
            bannerAdView.resume();
        }
        adManager.onResume();
    }
}
