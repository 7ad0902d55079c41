/*
 * Menu screen that opens one tank calculator per image clicked, showing an interstitial ad first
 * when one is loaded. onClick stores the target screen in the shared intent field and calls
 * showInterstitial. The screen then opens at once when no ad is ready, or from onAdClosed once the
 * ad is dismissed. Because both paths read intent, it must be set before showInterstitial runs.
 */
package ru.evralor.tankvolume;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    InterstitialAd mInterstitialAd;
    /**
     * Target screen of the last click; startActiv reads it directly or later from onAdClosed.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        // after the ad is dismissed, preload the next one and open the chosen screen
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                startActiv();
            }
        });
        // The first load starts with the screen, so an ad can be ready by the first click.
        requestNewInterstitial();
    }

    private void startActiv(){
        startActivity(intent);
    }

    private void showInterstitial() {
        // With no ad ready, a load is requested for later clicks and the screen opens without
        // waiting.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }else {
            requestNewInterstitial();
            startActiv();
        }
    }

    private void requestNewInterstitial(){
        // A request is skipped while one is loading or an ad is already waiting, so repeated
        // clicks start no duplicate loads.
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest request = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(request);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ibStars:
                // The rating button opens the store page directly, with no ad in front of it.
                Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("market://details?id=ru.example.tankvolume"));
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // No app store on the device: there is nothing to rate in.
                }
                break;

            // Each image case takes the same two steps: set intent, then call showInterstitial.
            case R.id.ivCone:
                intent = new Intent(this, Cone.class);
                showInterstitial();
                break;

            case R.id.ivCone2:
                intent = new Intent(this, Cone2.class);
                showInterstitial();
                break;

            case R.id.ivCube:
                intent = new Intent(this, Cube.class);
                showInterstitial();
                break;

            case R.id.ivCylinder:
                intent = new Intent(this, Cylinder.class);
                showInterstitial();
                break;

            case R.id.ivGCylinder:
                intent = new Intent(this, GCylinder.class);
                showInterstitial();
                break;

            case R.id.ivGOval:
                intent = new Intent(this, GOval.class);
                showInterstitial();
                break;

            case R.id.ivHemisphere:
                intent = new Intent(this, Hemisphere.class);
                showInterstitial();
                break;

            case R.id.ivPyramid:
                intent = new Intent(this, PyramidActivity.class);
                showInterstitial();
                break;
        }
    }
}
