// Stand-in for the Google Mobile Ads NativeAd (not served): only the nested Image this app uses.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
