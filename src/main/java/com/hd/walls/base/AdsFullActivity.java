package com.hd.walls.base;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public abstract class AdsFullActivity extends AdsActivity {

    public InterstitialAd mInterstitialAd;

    /**
     * Must run before requestNewInterstitial, because that method uses mInterstitialAd without a
     * null check.
     */
    public void initFullScreenAds() {
        // Create the InterstitialAd
        mInterstitialAd = new InterstitialAd(this);
        // loadAd throws unless the ad unit ID is set first.
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Preload the next interstitial once this one is closed
                requestNewInterstitial();
            }
        });
        // Starts loading the first ad right away. Later ads load after each one is closed.
        requestNewInterstitial();
    }

    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
}
