package com.ralrodor.kids.photoframes.animations;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

/**
 * Turns CLOSE_SYSTEM_DIALOGS broadcasts into home and recent-apps callbacks.
 */
public class HomeKeyWatcher {
    private Context appContext = null;
    private HomeKeyReceiver receiver = null;
    private HomeKeyListener listener = null;
    private IntentFilter closeDialogsFilter;

    public HomeKeyWatcher(Context paramContext) {
        this.appContext = paramContext;
        this.closeDialogsFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
    }

    /**
     * Does nothing unless setListener ran first, since the receiver is created there.
     */
    public void register() {
        if (this.receiver != null) {
            this.appContext.registerReceiver(this.receiver, this.closeDialogsFilter);
        }
    }

    /**
     * Undoes register. The owner calls it when its screen is destroyed.
     */
    public void unregister() {
        if (this.receiver != null) {
            this.appContext.unregisterReceiver(this.receiver);
        }
    }


    class HomeKeyReceiver
            extends BroadcastReceiver {
        HomeKeyReceiver() {}

        public void onReceive(Context paramContext, Intent paramIntent) {
            String action = paramIntent.getAction();
            if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                String str = paramIntent.getStringExtra("reason");
                if (str != null) {
                    Log.e("hg", "action:" + action + ",reason:" + str);

                    // Broadcasts without a reason extra are dropped. Other reasons are logged but
                    // not forwarded.
                    if (listener != null) {
                        if (str.equals("homekey")) {
                            listener.onHomeKey();
                        } else if (str.equals("recentapps")) {
                            listener.onRecentAppsKey();
                        }
                    }
                }
            }
        }
    }


    // Callers override both methods.
    public static class HomeKeyListener {
        /**
         * throw null raises NullPointerException, so a listener that does not override this
         * crashes when the key event arrives.
         */
        public void onHomeKey() {
            throw null;
        }

        public void onRecentAppsKey() {
            throw null;
        }
    }

    /**
     * Each call makes a new receiver. One registered earlier keeps its registration.
     */
    public void setListener(HomeKeyListener paramHomeKeyListener) {
        this.listener = paramHomeKeyListener;
        this.receiver = new HomeKeyReceiver();
    }



}
