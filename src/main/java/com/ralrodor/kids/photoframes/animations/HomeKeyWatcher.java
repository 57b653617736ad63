/*
 * Turns the system close-dialogs broadcast into home-key and recent-apps callbacks. The owner
 * calls setListener, which also creates the inner receiver, then register to attach that receiver
 * to the stored Context with the close-dialogs filter, and unregister when it is done. register
 * and unregister do nothing until setListener has run. onReceive reads the broadcast's reason
 * extra and calls the matching listener method.
 */
package com.ralrodor.kids.photoframes.animations;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class HomeKeyWatcher {
    private Context context = null;
    private HomeKeyReceiver receiver = null;
    private HomeKeyListener listener = null;
    private IntentFilter closeDialogsFilter;

    public HomeKeyWatcher(Context context) {
        this.context = context;
        this.closeDialogsFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
    }

    public void register() {
        if (this.receiver != null) {
            this.context.registerReceiver(this.receiver, this.closeDialogsFilter);
        }
    }

    /**
     * Undoes register. The owner calls it when its screen is destroyed.
     */
    public void unregister() {
        if (this.receiver != null) {
            this.context.unregisterReceiver(this.receiver);
        }
    }


    class HomeKeyReceiver
            extends BroadcastReceiver {
        HomeKeyReceiver() {}

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    Log.e("hg", "action:" + action + ",reason:" + reason);

                    if (listener != null) {
                        // Only the reasons homekey and recentapps reach the listener; any other
                        // reason is logged and then dropped.
                        if (reason.equals("homekey")) {
                            listener.onHomeKey();
                        } else if (reason.equals("recentapps")) {
                            listener.onRecentAppsKey();
                        }
                    }
                }
            }
        }
    }


    // Callers override both methods.
    public static class HomeKeyListener {
        public void onHomeKey() {
            throw null;
        }

        public void onRecentAppsKey() {
            throw null;
        }
    }

    /**
     * Call this before register: it is the only place the receiver is created, so register on its
     * own attaches nothing.
     */
    public void setListener(HomeKeyListener listener) {
        this.listener = listener;
        this.receiver = new HomeKeyReceiver();
    }



}
