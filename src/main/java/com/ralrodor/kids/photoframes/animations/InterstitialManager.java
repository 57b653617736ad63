/*
 * Keeps four app-wide interstitial ads, one per screen slot, and a shared cooldown that limits how
 * often any of them can show. init must run first: it builds the cooldown timer and the ad
 * requests, creates the four ads and starts loading each one. showInterstitial picks an ad by pos
 * and shows it if loaded; on close it counts the ad, restarts the cooldown, reloads and calls the
 * caller's AdCompletionListener, while the paths that show nothing call the listener on a new
 * thread. reset cancels the timer and clears the ads and counters, so init must run again before
 * any ad can show.
 */
package com.ralrodor.kids.photoframes.animations;

import android.content.Context;
import android.os.CountDownTimer;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialManager {

    /**
     * Public so screens can check isLoaded before calling showInterstitial; each is null before
     * init and after reset.
     */
    public static InterstitialAd frameAd;
    public static InterstitialAd bgAd;
    public static InterstitialAd dressAd;
    public static InterstitialAd animationAd;
    /**
     * Each request is kept so that its ad can reload with the same request after it closes or
     * fails to load.
     */
    private static AdRequest frameAdRequest, bgAdRequest, dressAdRequest, animationAdRequest;
    /**
     * Counts closed ads across all four slots; together with cooldownOver it decides whether the
     * next show is allowed.
     */
    private static int adShownCount = 0;
    /**
     * Set true only by the timer's onFinish, 60 seconds after the last start; each 50 ms tick
     * holds it false until then.
     */
    private static boolean cooldownOver = false;
    /**
     * Null until init runs, which is why reset checks it before cancelling.
     */
    private static CountDownTimer cooldownTimer;

    public static void reset() {
        if (cooldownTimer != null) {
            cooldownTimer.cancel();
        }
        frameAd = null;
        bgAd = null;
        dressAd = null;
        animationAd = null;
        cooldownOver = false;
        adShownCount = 0;
    }


    public static void init(Context context) {
        // 60000 ms in total with a tick every 50 ms; a closed ad starts it, and its ticks keep
        // shows blocked until onFinish.
        cooldownTimer = new CountDownTimer(60000, 50) {

            public void onTick(long millisUntilFinished) {
                cooldownOver = false;
            }

            public void onFinish() {
                cooldownOver = true;
            }
        };

        // The four requests are built the same way, each marking the device named by the
        // test_device string as a test device.
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice(context.getString(R.string.test_device));
        frameAdRequest = builder.build();

         builder = new AdRequest.Builder();
        builder.addTestDevice(context.getString(R.string.test_device));
        bgAdRequest = builder.build();

        builder = new AdRequest.Builder();
        builder.addTestDevice(context.getString(R.string.test_device));
        dressAdRequest = builder.build();

        builder = new AdRequest.Builder();
        builder.addTestDevice(context.getString(R.string.test_device));
        animationAdRequest = builder.build();

        // Ad unit ids come from string resources. Each load finishes asynchronously, so isLoaded
        // is still false right after init.
        frameAd = new InterstitialAd(context);

        frameAd.setAdUnitId(context.getResources().getString(R.string.frameInterstitial));
        frameAd.loadAd(frameAdRequest);

        bgAd = new InterstitialAd(context);
        bgAd.setAdUnitId(context.getResources().getString(R.string.bgInterstitial));
        bgAd.loadAd(bgAdRequest);

        dressAd = new InterstitialAd(context);
        dressAd.setAdUnitId(context.getResources().getString(R.string.dressInterstitial));
        dressAd.loadAd(dressAdRequest);

        animationAd = new InterstitialAd(context);
        animationAd.setAdUnitId(context.getResources().getString(R.string.animationInterstitial));
        animationAd.loadAd(animationAdRequest);
    }

    /**
     * pos picks the slot: 0 frame, 1 bg, 2 dress, 3 animation. Any other pos inside the allowed
     * window shows nothing and never calls the listener. Trace: on the first call the count is 0
     * and cooldownOver is false, so the ad shows; after it closes the count is 1 and the timer
     * restarts, so a call 30 s later fails both halves of the check; after 60 s onFinish sets
     * cooldownOver true and the next show is allowed.
     */
    public static void showInterstitial(final Context context, final AdCompletionListener listener, int pos) {


        // The first ad may show at once; later ones only after the cooldown timer has finished.
        if ((!cooldownOver && adShownCount == 0) || (cooldownOver && adShownCount > 0))
        {


            if (pos == 0) {

                // Setting the listener again on each show replaces the one from the previous call,
                // so only the latest caller is notified.
                if (frameAd != null && frameAd.isLoaded()) {
                    frameAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // Only onAdClosed counts the ad, starts the cooldown,
                            // reloads when online and then calls the listener.
                            adShownCount++;

                            // Restarting here on every close means the 60 s are counted from the
                            // most recent closed ad in any slot.
                            cooldownTimer.start();
                            if (AppStateChecker.isNetworkAvailable(context)) {
                                frameAd.loadAd(frameAdRequest);
                            }


                            if (listener != null)
                                listener.onComplete();


                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // onAdFailedToLoad only reloads when online; the listener is not
                            // called from it.
                            if (AppStateChecker.isNetworkAvailable(context)) {
                                frameAd.loadAd(frameAdRequest);
                            }
                        }

                    });

                    // show returns at once; the caller's listener runs later, from onAdClosed.
                    frameAd.show();

                } else {

                    // With the ad null or not loaded, the listener runs at once on a new thread,
                    // not the caller's.
                    if (listener != null)
                    {                            new Thread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete();
                        }
                    }).start();
                    }
                }

            } else   if (pos == 1) {


                // Same flow as slot 0, using bgAd and its own request.
                if (bgAd != null && bgAd.isLoaded()) {
                    bgAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            adShownCount++;
                            cooldownTimer.start();
                            if (AppStateChecker.isNetworkAvailable(context)) {
                                bgAd.loadAd(bgAdRequest);
                            }

                            if (listener != null)
                                listener.onComplete();


                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            if (AppStateChecker.isNetworkAvailable(context)) {
                                bgAd.loadAd(bgAdRequest);
                            }
                        }

                    });

                    bgAd.show();

                } else {

                    if (listener != null)
                    {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onComplete();
                            }
                        }).start();
                    }
                }


            }
            else   if (pos == 2) {


                // Same flow as slot 0, using dressAd and its own request.
                if (dressAd != null && dressAd.isLoaded()) {
                    dressAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            adShownCount++;
                            cooldownTimer.start();
                            if (AppStateChecker.isNetworkAvailable(context)) {
                                dressAd.loadAd(dressAdRequest);
                            }

                            if (listener != null)
                                listener.onComplete();


                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            if (AppStateChecker.isNetworkAvailable(context)) {
                                dressAd.loadAd(dressAdRequest);
                            }
                        }

                    });

                    dressAd.show();

                } else {

                    if (listener != null)
                    {                            new Thread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete();
                        }
                    }).start();
                    }
                }


            }

            else   if (pos == 3) {


                // Same flow as slot 0, using animationAd and its own request.
                if (animationAd != null && animationAd.isLoaded()) {
                    animationAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            adShownCount++;
                            cooldownTimer.start();
                            if (AppStateChecker.isNetworkAvailable(context)) {
                                animationAd.loadAd(animationAdRequest);
                            }

                            if (listener != null)
                                listener.onComplete();


                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            if (AppStateChecker.isNetworkAvailable(context)) {
                                animationAd.loadAd(animationAdRequest);
                            }
                        }

                    });

                    animationAd.show();

                } else {

                    if (listener != null)
                    {                            new Thread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete();
                        }
                    }).start();
                    }
                }


            }


        } else {

            // Outside the allowed window nothing shows, but the listener is still called, on a new
            // thread rather than from an ad callback.
            if (listener != null) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete();
                    }
                }).start();
            }
        }
    }

    /**
     * Called when the flow ends, whether an ad appeared or was skipped, except for an unknown pos.
     */
    public interface AdCompletionListener {
        void onComplete();
    }
}
