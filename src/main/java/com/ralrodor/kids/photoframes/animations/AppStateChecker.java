package com.ralrodor.kids.photoframes.animations;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The app's one connectivity check; the ConnectivityChecker classes hand on to it.
 */
public class AppStateChecker {

    /** True when the active network is connected. Cheap, no I/O; any Context will do. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Ads may be loaded and shown only when online. */
    public static boolean isReady(Context context) {
        return isNetworkAvailable(context);
    }
}
