// Stand-in for the Crashlytics kit (not served): an inert kit object for Fabric.with.
package com.crashlytics.android;

public class Crashlytics {

    public Crashlytics() {
    }
}
