// Stand-in for the Google Mobile Ads UnifiedNativeAd (obfuscated j; not served): only the members this app calls.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.m;

public abstract class j {

    // getHeadline
    public abstract String d();

    // getBody
    public abstract String b();

    // getCallToAction
    public abstract String c();

    // getIcon
    public abstract com.google.android.gms.ads.formats.b_2.b_3 e();

    // getPrice
    public abstract String g();

    // getStore
    public abstract String i();

    // getStarRating
    public abstract Double h();

    // getVideoController
    public abstract m j();

    // OnUnifiedNativeAdLoadedListener
    public interface b_2 {
        void a(j ad);
    }
}
