/*
 * Splash screen that fills a progress bar from 0 to 100 over ten seconds, fades in seven images at
 * fixed progress values, shows the current number in a text view, and then opens MainActivity. An
 * interstitial ad is requested in onCreate. It is shown when the progress animation ends, but only
 * if it has finished loading by then. The inner ProgressAnimation reads the Activity's image and
 * text fields directly, so onCreate must look them up before the animation first draws.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.proappstu.wifigspeedtest.R;

public class Plash extends Activity {
    /**
     * ProgressAnimation raises each image to full alpha when progress reaches its value: 12, 25,
     * 38, 50, 62, 75 and 88, in that order.
     */
    ImageView fadeImage1;
    ImageView fadeImage2;
    ImageView fadeImage3;
    ImageView fadeImage4;
    ImageView fadeImage5;
    ImageView fadeImage6;
    ImageView fadeImage7;
    TextView progressText;

    /**
     * Loaded once in onCreate and checked again only when the progress animation ends; if loading
     * has not finished by then, no ad is shown.
     */
    InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        loadAdRequest();
        // Get the Progress Bar component
        ProgressBar mProgress = (ProgressBar) findViewById(R.id.progressBar);

        fadeImage1 = (ImageView) findViewById(R.id.imageView13);
        fadeImage2 = (ImageView) findViewById(R.id.imageView14);
        fadeImage3 = (ImageView) findViewById(R.id.imageView15);
        fadeImage4 = (ImageView) findViewById(R.id.imageView16);
        fadeImage5 = (ImageView) findViewById(R.id.imageView17);
        fadeImage6 = (ImageView) findViewById(R.id.imageView18);
        fadeImage7 = (ImageView) findViewById(R.id.imageView19);

        progressText = (TextView) findViewById(R.id.textView36);

        // No interpolator is set, so Animation uses its default ease-in/ease-out curve: early and
        // late values advance more slowly than middle ones, and the seven fade points are not
        // evenly spaced in time.
        final ProgressAnimation anim = new ProgressAnimation(mProgress, 0, 100);

        anim.setDuration(10000);
        mProgress.startAnimation(anim);

        // Attaching the listener after startAnimation still works, because the animation only
        // begins on the bar's next draw pass, after onCreate has returned.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // This callback does not finish Plash, so the splash stays in the back stack beneath
            // MainActivity.
            @Override
            public void onAnimationEnd(Animation animation) {
                // Do something after progress is complete
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                // Runs after MainActivity has been started; show() is called only when isLoaded()
                // returns true.
                showInterstitialIfLoaded();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Builds a default request and starts loading; the outcome is only polled later through
     * isLoaded().
     */
    private void loadAdRequest() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    private void showInterstitialIfLoaded() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * super.onBackPressed() finishes this activity, and finishAffinity() also finishes the
     * activities below it in the task that share its affinity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAffinity();
    }

    /**
     * A non-static inner class, so applyTransformation can reach the Activity's image and text
     * fields; it keeps no timing state and derives everything from interpolatedTime.
     */
    public class ProgressAnimation extends Animation {
        private ProgressBar progressBar;
        private float from;
        private float  to;

        public ProgressAnimation(ProgressBar progressBar, float from, float to) {
            super();
            this.progressBar = progressBar;
            this.from = from;
            this.to = to;

        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Linear map from interpolatedTime 0..1 onto from..to. With 0 and 100, a time of 0.379
            // gives 37.9, and the int casts below truncate that to 37.
            final float value = from + (to - from) * interpolatedTime;
            progressBar.setProgress((int) value);
            int position = (int) value;

            // Exact match on the truncated value: a threshold stays matched while the value is
            // inside [n, n+1), which can span several frames, so animate() may be called
            // repeatedly with the same alpha target. The else-if chain matches at most one image
            // per frame.
            if (position == 12){
                fadeImage1.animate()
                        .alpha(1f)
                        .setDuration(500)
                        .setListener(new AnimatorListenerAdapter() {
                            // Only delegates to the adapter's empty default, so nothing extra
                            // happens after the fade.
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });
            }
            else if (position == 25){
                fadeImage2.animate()
                        .alpha(1f)
                        .setDuration(500)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });
            }
            else if (position == 38){
                fadeImage3.animate()
                        .alpha(1f)
                        .setDuration(500)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });
            }
            else if (position == 50){
                fadeImage4.animate()
                        .alpha(1f)
                        .setDuration(500)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });
            }
            else if (position == 62){
                fadeImage5.animate()
                        .alpha(1f)
                        .setDuration(500)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });
            }
            else if (position == 75){
                fadeImage6.animate()
                        .alpha(1f)
                        .setDuration(500)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });
            }
            else if (position == 88){
                fadeImage7.animate()
                        .alpha(1f)
                        .setDuration(500)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });
            }
            // Set on every frame, so the label follows the bar and reads 100 on the last frame,
            // where interpolatedTime is 1.
            progressText.setText("" + position);
        }

    }

    /**
     * These lifecycle overrides only call through to the superclass; the ad and the animation are
     * neither paused nor released here.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
