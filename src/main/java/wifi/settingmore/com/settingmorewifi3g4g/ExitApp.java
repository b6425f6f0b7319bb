/*
 * Shows the exit screen. One button opens a store page in whatever app handles a view intent for
 * that web address. The close button and the back key both call finishAffinity, which finishes
 * this activity and the activities below it in the task that share its affinity. A banner ad is
 * created in onCreate, inserted into the re_ads container only once it has loaded, and then
 * paused, resumed and destroyed along with the activity.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.proappstu.wifigspeedtest.R;

public class ExitApp extends android.support.v7.app.AppCompatActivity {
    private com.google.android.gms.ads.AdView adView;
    @Override
    public void onBackPressed() {
        finishAffinity();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_app);
        Button storeButton = (Button) findViewById(R.id.button7);
        storeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW on an http address lets the system pick a handler; startActivity
                // throws ActivityNotFoundException if none is installed.
                Uri storeURI = Uri.parse("http://play.google.com/store/apps/details?id=com.example.speedapp");
                Intent openStore = new Intent(Intent.ACTION_VIEW,storeURI );
                startActivity(openStore);

            }
        });

        Button closeButton = (Button) findViewById(R.id.button6);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });


        adView = new com.google.android.gms.ads.AdView(this);
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        com.google.android.gms.ads.AdRequest adRequest1 = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.loadAd(adRequest1);
        // Clearing re_ads before adding keeps the banner from being added while it still has that
        // container as parent.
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
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

}
