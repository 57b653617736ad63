/*
 * Plain data holder for one promoted app shown on the exit page.
 */
package com.ralrodor.kids.photoframes.animations.exitpage;

class AppInfo {
    String appLink;
    String localUrl;
    String appName;
    String iconUrl;
    String packageId;
    int version = 0;
}
