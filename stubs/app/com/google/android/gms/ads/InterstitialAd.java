// Stand-in for the Google Mobile Ads InterstitialAd (not served): never loads, so never shows.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    // The ad service is never reached, so nothing becomes ready to show.
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    // Nothing ever loads or closes, so the listener is never called.
    public void setAdListener(AdListener listener) {
    }

    // Nothing is loaded.
    public void show() {
    }
}
