/*
 * Two names for one network check: isOnline and isNetworkAvailable both pass the context to
 * AppStateChecker.isNetworkAvailable and return its answer unchanged.
 */
package com.ralrodor.kids.photoframes.animations.utils;

import android.content.Context;

import com.ralrodor.kids.photoframes.animations.AppStateChecker;

public class ConnectivityChecker {

    public static boolean isOnline(Context context) {
        return AppStateChecker.isNetworkAvailable(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return AppStateChecker.isNetworkAvailable(context);
    }
}
