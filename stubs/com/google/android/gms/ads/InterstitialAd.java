/*
 * Stand-in for the ad network's SDK (not served here), written for this project: a full-screen
 * ad that never has an ad. loadAd finds none, isLoaded stays false, show does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
