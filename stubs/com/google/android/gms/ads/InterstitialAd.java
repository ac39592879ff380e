/*
 * Stand-in for the mobile ads SDK's interstitial, which no registry here serves: it takes the
 * unit id, listener and request that the app hands it, and its ad never loads, so isLoaded() is
 * always false and show() shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
