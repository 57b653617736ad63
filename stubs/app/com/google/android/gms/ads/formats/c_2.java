// Stand-in for the Google Mobile Ads NativeAdOptions (obfuscated c_2; not served): only the members this app calls.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.n;

public class c_2 {
    final n videoOptions;

    c_2(n videoOptions) {
        this.videoOptions = videoOptions;
    }

    // NativeAdOptions.Builder
    public static class a_2 {
        private n videoOptions;

        // setVideoOptions
        public a_2 a(n videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        // build
        public c_2 a() {
            return new c_2(videoOptions);
        }
    }
}
