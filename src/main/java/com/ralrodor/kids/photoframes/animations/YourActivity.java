package com.ralrodor.kids.photoframes.animations;

import android.content.Intent;

import com.daimajia.androidanimations.library.Techniques;
import com.ralrodor.kids.photoframes.animations.Activities.LaunchingActiivty;
import com.viksaa.sssplash.lib.activity.AwesomeSplash;
import com.viksaa.sssplash.lib.model.ConfigSplash;

import java.util.Timer;
import java.util.TimerTask;

public class YourActivity extends AwesomeSplash {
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
    public void animationsFinished() {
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
    public void initSplash(ConfigSplash config) {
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
        config.setBackgroundColor(R.color.colorPrimaryDark);
        config.setAnimCircularRevealDuration(1000);
        config.setRevealFlagX(4);
        config.setRevealFlagY(2);
        config.setLogoSplash(R.drawable.starting);
        config.setAnimLogoSplashDuration(1000);
        config.setAnimLogoSplashTechnique(Techniques.FadeIn);
        config.setTitleSplash("Loading....");
        config.setTitleTextColor(R.color.Wheat);
        config.setTitleTextSize(22.0F);
        config.setAnimTitleDuration(0);
        config.setAnimTitleTechnique(Techniques.FadeIn);
        config.setTitleFont("fonts/arial_font_dfalt.ttf");
    }
}
