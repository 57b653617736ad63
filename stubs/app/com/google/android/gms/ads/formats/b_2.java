// Stand-in for the Google Mobile Ads NativeAd (obfuscated b_2; not served): only the nested Image this app uses.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class b_2 {

    // NativeAd.Image
    public abstract static class b_3 {
        // getDrawable
        public abstract Drawable a();
    }
}
