package com.ralrodor.kids.photoframes.animations;

import android.content.Intent;

import com.ralrodor.kids.photoframes.animations.Activities.LaunchingActiivty;

import java.util.Timer;
import java.util.TimerTask;

public class YourActivity extends c.f.a.a.e.a_2 {
    private int elapsedSeconds = 0;
    /**
     * Cancelled and set to null once the splash moves on or the user leaves. The key handlers,
     * the tick and onDestroy check for null because another of them may already have cleared it.
     */
    Timer tickTimer = new Timer();
    private HomeKeyWatcher homeWatcher;

    /**
     * Shows the animation interstitial (pos 3) when isLoaded() is true, otherwise launches at once. Both
     * paths start LaunchingActiivty and finish this screen.
     */
    private void showAdThenLaunch() {
        if (InterstitialManager.animationAd != null && InterstitialManager.animationAd.isLoaded()) {
            InterstitialManager.showInterstitial(this.getApplicationContext(), new InterstitialManager.AdCompletionListener() {
                @Override
                public void onComplete() {
                    Intent i1 = new Intent(getApplicationContext(), LaunchingActiivty.class);
                    startActivity(i1);
                    YourActivity.this.finish();
                }
            }, 3);
        } else {
            Intent i1 = new Intent(getApplicationContext(), LaunchingActiivty.class);
            startActivity(i1);
            YourActivity.this.finish();
        }
    }

    @Override
    public void n() {
        // First tick at 0 ms, then every 1000 ms, so tick k raises elapsedSeconds to k.
        this.tickTimer.schedule(new TimerTask() {
            public void run() {
                onTick();
            }
        }, 0, 1000);
    }

    // Waits for the splash interstitial (up to three ticks when online, one tick otherwise).
    public void onTick() {
        ++this.elapsedSeconds;
        YourActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                if (AppStateChecker.isNetworkAvailable(YourActivity.this)) {
                    // Online: go on once isLoaded() is true or the count reads 3. That is the third tick,
                    // about 2000 ms after start, because the first fires at 0 ms.
                    if (tickTimer != null && ((InterstitialManager.animationAd != null && InterstitialManager.animationAd.isLoaded()) || elapsedSeconds == 3)) {
                        tickTimer.cancel();
                        tickTimer = null;
                        showAdThenLaunch();
                    }
                } else {
                    // Offline: the first tick already reads 1, so this proceeds at once.
                    if (tickTimer != null && elapsedSeconds >= 1) {
                        tickTimer.cancel();
                        tickTimer = null;
                        showAdThenLaunch();
                    }
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Leaving the splash (back, home or moving on) stops the ticks and the home-key receiver.
        if (tickTimer != null) {
            tickTimer.cancel();
            tickTimer = null;
        }
        homeWatcher.unregister();
        super.onDestroy();
    }

    @Override
    public void a(c.f.a.a.f.a_2 config) {
        // Creates the interstitials and starts their loads. Until this runs, animationAd is null
        // and the tick treats it as not ready.
        InterstitialManager.init(getApplicationContext());
        homeWatcher=new HomeKeyWatcher(this);
        homeWatcher.setListener(new HomeKeyWatcher.HomeKeyListener() {
            @Override
            public void onHomeKey() {
                System.out.println("HOMEEEEEEEE ");
                // Home and recent-apps handling are the same: stop the timer if it still runs,
                // then finish without launching.
                if (tickTimer!=null){
                    tickTimer.cancel();
                    tickTimer=null;
                }
                finish();
            }

            @Override
            public void onRecentAppsKey() {
                System.out.println("HOMEEEEEEEE111111 ");
                if (tickTimer!=null){
                    tickTimer.cancel();
                    tickTimer=null;
                }
                finish();
            }
        });
        // Only takes effect after setListener, which creates the receiver.
        homeWatcher.register();
        config.d(R.color.colorPrimaryDark);
        config.a(1000);
        config.f(4);
        config.g(2);
        config.e(R.drawable.starting);
        config.b(1000);
        config.a(c.a.a.a.b_2.FadeIn);
        config.b("Loading....");
        config.h(R.color.Wheat);
        config.a(22.0F);
        config.c(0);
        config.b(c.a.a.a.b_2.FadeIn);
        config.a("fonts/arial_font_dfalt.ttf");
    }
}
