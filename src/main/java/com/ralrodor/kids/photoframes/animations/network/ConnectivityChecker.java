/*
 * Reports network availability by handing the context straight to
 * AppStateChecker.isNetworkAvailable and returning its answer.
 */
package com.ralrodor.kids.photoframes.animations.network;

import android.content.Context;

import com.ralrodor.kids.photoframes.animations.AppStateChecker;

public class ConnectivityChecker {

    public static boolean isConnected(Context context) {
        return AppStateChecker.isNetworkAvailable(context);
    }
}
