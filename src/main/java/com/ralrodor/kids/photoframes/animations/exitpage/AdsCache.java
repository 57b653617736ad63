package com.ralrodor.kids.photoframes.animations.exitpage;

import android.os.Environment;

/**
 * Where the exit page keeps its promoted-apps JSON, and whether a write of it has finished.
 */
public class AdsCache {
    public static String cachePath = Environment.getExternalStorageDirectory() + "/Kids Photo Frames/.ads/ads.json";
    public static boolean cacheReady;
}
