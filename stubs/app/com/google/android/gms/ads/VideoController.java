// Stand-in for the Google Mobile Ads VideoController (not served): only the members this app calls.
package com.google.android.gms.ads;

public class VideoController {

    // No ad content is ever served.
    public boolean hasVideoContent() {
        return false;
    }

    // With no video, the callbacks are never called.
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
