// Stand-in for the Google Mobile Ads AdListener (obfuscated b_2; not served): only the members this app calls.
package com.google.android.gms.ads;

public abstract class b_2 {

    // onAdClosed
    public void a() {
    }

    // onAdFailedToLoad
    public void a(int errorCode) {
    }
}
