/*
 * Shows the splash layout, starts loading an interstitial when online, and after 2500 ms opens
 * MainActivity, finishes itself and shows the ad if it has loaded by then. The handler is kept in
 * a field so onDestroy can drop the pending runnable.
 */
package com.talvenia.drawing.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.talvenia.drawing.R;
import com.brarilix.lib.utils.AppStatus;
import com.brarilix.lib.utils.Base;
import com.brarilix.lib.utils.Utils;

public class SplashActivity extends AppCompatActivity {

    private InterstitialAd mInterstitial;
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.changeStatusBarColor(this);

        setContentView(R.layout.activity_splash);
        Base.initialize(this);

        if (AppStatus.getInstance(this.getApplicationContext()).isOnline()){
            // Created only when online; otherwise it stays null, which the delayed check guards
            // against.
            mInterstitial = new InterstitialAd(getApplicationContext());
            mInterstitial.setAdUnitId(getResources().getString(R.string.admob_interstitial_unit_id));

            AdRequest interstitialRequest = new AdRequest.Builder()
                    .build();
            mInterstitial.loadAd(interstitialRequest);
        }

        startAnotherActivity();
    }

    public void startAnotherActivity() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();

                // Shown after MainActivity is started and this activity finishes, so the ad opens
                // over the new screen; an ad still loading at 2500 ms is never shown.
                if (AppStatus.getInstance(SplashActivity.this.getApplicationContext()).isOnline() && mInterstitial != null && mInterstitial.isLoaded())
                    mInterstitial.show();
            }
        }, 2500);
    }//startAnotherActivity

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving during the delay (e.g. back) cancels the pending start of the main screen.
        handler.removeCallbacksAndMessages(null);
    }
}
