package com.talvenia.drawing.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.e;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.g;
import com.talvenia.drawing.R;
import com.brarilix.lib.utils.AppStatus;
import com.brarilix.lib.utils.Base;
import com.brarilix.lib.utils.Utils;

/**
 * Shows the splash layout for 2500 ms, then opens MainActivity and finishes.
 */
public class SplashActivity extends e {

    private g mInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.changeStatusBarColor(this);

        setContentView(R.layout.activity_splash);
        Base.initialize(this);

        // The interstitial is requested only when online, at the start of the delay, so it has
        // 2500 ms to load.
        if (AppStatus.getInstance(this.getApplicationContext()).isOnline()){
            mInterstitial = new g(getApplicationContext());
            mInterstitial.a(getResources().getString(R.string.admob_interstitial_unit_id));

            c_2 interstitialRequest = new c_2.a_2()
                    .a();
            mInterstitial.a(interstitialRequest);
        }

        startAnotherActivity();
    }

    public void startAnotherActivity() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();

                // MainActivity is started and this activity finished before the ad check. The null
                // check covers an offline start, where no instance was created.
                if (AppStatus.getInstance(SplashActivity.this.getApplicationContext()).isOnline() && mInterstitial != null && mInterstitial.a())
                    mInterstitial.b();
            }
        }, 2500);
    }//startAnotherActivity
}
