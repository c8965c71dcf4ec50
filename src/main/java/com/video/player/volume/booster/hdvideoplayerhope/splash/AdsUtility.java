package com.video.player.volume.booster.hdvideoplayerhope.splash;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Ad slots and the interstitial. One interstitial is kept for the process; the latest screen that
 * asked for one owns it.
 */
public class AdsUtility {
    private static final String BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
    private static final String INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";
    private static InterstitialAd interstitialAd;

    /**
     * Fills the exit screen's placeholder with a medium rectangle ad.
     */
    public static void refreshAd(Activity activity, FrameLayout frameLayout) {
        frameLayout.removeAllViews();
        frameLayout.addView(loadAdView(activity, AdSize.MEDIUM_RECTANGLE));
    }

    public static void admobBannerCall(Activity activity, LinearLayout adContainer) {
        adContainer.addView(loadAdView(activity, AdSize.BANNER));
    }

    public static void InterstitialAdmob(Activity activity) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(INTERSTITIAL_ID);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial only when one has loaded.
     */
    public static void showIntestitialAds() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    private static AdView loadAdView(Activity activity, AdSize adSize) {
        AdView adView = new AdView(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(BANNER_ID);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }
}
