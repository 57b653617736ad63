// Stand-in for the Google Mobile Ads AdLoader (obfuscated c_2; not served): every load fails with no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.j;

public class c_2 {
    // AdRequest.ERROR_CODE_NO_FILL
    static final int ERROR_NO_FILL = 3;

    private final b_2 adListener;

    c_2(b_2 adListener) {
        this.adListener = adListener;
    }

    // loadAd: no ad is ever delivered; the failure callback is posted on the main looper
    public void a(d_2 request) {
        if (adListener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adListener.a(ERROR_NO_FILL);
            }
        });
    }

    // AdLoader.Builder
    public static class a_2 {
        private final Context context;
        private final String adUnitId;
        private j.b_2 nativeListener;
        private com.google.android.gms.ads.formats.c_2 nativeOptions;
        private b_2 adListener;

        public a_2(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        // forUnifiedNativeAd
        public a_2 a(j.b_2 listener) {
            nativeListener = listener;
            return this;
        }

        // withNativeAdOptions
        public a_2 a(com.google.android.gms.ads.formats.c_2 options) {
            nativeOptions = options;
            return this;
        }

        // withAdListener
        public a_2 a(b_2 listener) {
            adListener = listener;
            return this;
        }

        // build
        public c_2 a() {
            return new c_2(adListener);
        }
    }
}
