// Stand-in for the Google Mobile Ads VideoOptions (obfuscated n; not served): only the members this app calls.
package com.google.android.gms.ads;

public class n {

    n() {
    }

    // VideoOptions.Builder
    public static class a_2 {
        // build
        public n a() {
            return new n();
        }
    }
}
