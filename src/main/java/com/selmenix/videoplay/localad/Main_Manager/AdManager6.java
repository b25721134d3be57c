package com.selmenix.videoplay.localad.Main_Manager;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.selmenix.videoplay.AppController;

/**
 * Shared AdMob interstitial for the settings' interstitial id (first entry of
 * AppController.videoplayer_data, which must be non-empty). The field is static so screens read
 * the ad without holding the manager; the constructor loads the first ad and
 * requestNewInterstitial loads the next one after a show.
 */
public class AdManager6 {
    public static InterstitialAd mInterstitialAd;

    public AdManager6(Context context) {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(AppController.videoplayer_data.get(0).admob_interid);
        requestNewInterstitial();
    }

    public static void requestNewInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
