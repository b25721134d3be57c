package com.selmenix.videoplay.localad.Main_Manager;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.selmenix.videoplay.AppController;

/**
 * AdMob interstitial for the settings' interstitial id (first entry of
 * AppController.videoplayer_data, which must be non-empty). Loading starts in the constructor.
 */
public class AdManager2 {
    public InterstitialAd mInterstitialAd;

    public AdManager2(Context context) {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(AppController.videoplayer_data.get(0).admob_interid);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
