/*
 * Stand-in for Google Mobile Ads (not served here): shows no ads and calls no server.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Shows nothing and reports the ad closed, as a user closing it would.
     */
    public void show() {
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
