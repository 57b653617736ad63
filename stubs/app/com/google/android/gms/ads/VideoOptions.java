// Stand-in for the Google Mobile Ads VideoOptions (not served): only the members this app calls.
package com.google.android.gms.ads;

public class VideoOptions {

    VideoOptions() {
    }

    public static class Builder {
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
