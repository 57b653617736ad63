// Stand-in for the Google Mobile Ads AdRequest (obfuscated d_2; not served): only the members this app calls.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class d_2 {
    final List<String> testDevices;

    d_2(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    // AdRequest.Builder
    public static class a_2 {
        private final List<String> testDevices = new ArrayList<>();

        // addTestDevice
        public a_2 b(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        // build
        public d_2 a() {
            return new d_2(new ArrayList<>(testDevices));
        }
    }
}
