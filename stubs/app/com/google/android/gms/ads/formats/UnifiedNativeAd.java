// Stand-in for the Google Mobile Ads UnifiedNativeAd (not served): the real name of formats.j, plus its load listener.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd extends j {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
