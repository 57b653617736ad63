// Stand-in for the Google Mobile Ads VideoController (obfuscated m; not served): only the members this app calls.
package com.google.android.gms.ads;

public class m {
    private a_2 callbacks;

    // hasVideoContent: no ad content is ever served
    public boolean a() {
        return false;
    }

    // setVideoLifecycleCallbacks
    public void a(a_2 callbacks) {
        this.callbacks = callbacks;
    }

    // VideoLifecycleCallbacks
    public static class a_2 {
        // onVideoEnd
        public void a() {
        }
    }
}
