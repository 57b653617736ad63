// Stand-in for the Google Mobile Ads InterstitialAd (obfuscated i; not served): never loads, so never shows.
package com.google.android.gms.ads;

import android.content.Context;

public class i {
    private final Context context;
    private String adUnitId;
    private b_2 listener;

    public i(Context context) {
        this.context = context;
    }

    // setAdUnitId
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    // loadAd: the ad service is never reached, so nothing becomes ready to show
    public void a(d_2 request) {
    }

    // isLoaded
    public boolean b() {
        return false;
    }

    // setAdListener
    public void a(b_2 listener) {
        this.listener = listener;
    }

    // show: nothing is loaded
    public void c() {
    }
}
