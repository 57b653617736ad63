package com.ralrodor.kids.photoframes.animations;

import android.content.Context;
import android.os.CountDownTimer;

import com.google.android.gms.ads.d_2;

/**
 * Holds four interstitials, one per screen. The first may show at once, then at most one per
 * 60-second cooldown.
 */
public class InterstitialManager {

    public static com.google.android.gms.ads.i frameAd;
    public static com.google.android.gms.ads.i bgAd;
    public static com.google.android.gms.ads.i dressAd;
    public static com.google.android.gms.ads.i animationAd;
    private static d_2 frameAdRequest, bgAdRequest, dressAdRequest, animationAdRequest;
    /**
     * Together with cooldownOver, this gates showInterstitial; it only grows until reset.
     */
    private static int adShownCount = 0;
    private static boolean cooldownOver = false;
    private static CountDownTimer cooldownTimer;

    /**
     * Returns to the state before init. Until init runs again every ad is null, so
     * showInterstitial completes without showing anything.
     */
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
        // 60000 ms countdown with 50 ms ticks, not started here. Each shown ad starts it, and
        // onTick holds cooldownOver false until it finishes.
        cooldownTimer = new CountDownTimer(60000, 50) {

            public void onTick(long millisUntilFinished) {
                cooldownOver = false;
            }

            public void onFinish() {
                cooldownOver = true;
            }
        };

        d_2.a_2 builder = new d_2.a_2();
        builder.b(context.getString(R.string.test_device));
        frameAdRequest = builder.a();

         builder = new d_2.a_2();
        builder.b(context.getString(R.string.test_device));
        bgAdRequest = builder.a();

        builder = new d_2.a_2();
        builder.b(context.getString(R.string.test_device));
        dressAdRequest = builder.a();

        builder = new d_2.a_2();
        builder.b(context.getString(R.string.test_device));
        animationAdRequest = builder.a();

        // Each interstitial gets its ad unit id, then starts loading with its own request.
        frameAd = new com.google.android.gms.ads.i(context);

        frameAd.a(context.getResources().getString(R.string.frameInterstitial));
        frameAd.a(frameAdRequest);

        bgAd = new com.google.android.gms.ads.i(context);
        bgAd.a(context.getResources().getString(R.string.bgInterstitial));
        bgAd.a(bgAdRequest);

        dressAd = new com.google.android.gms.ads.i(context);
        dressAd.a(context.getResources().getString(R.string.dressInterstitial));
        dressAd.a(dressAdRequest);

        animationAd = new com.google.android.gms.ads.i(context);
        animationAd.a(context.getResources().getString(R.string.animationInterstitial));
        animationAd.a(animationAdRequest);
    }

    /**
     * pos picks the ad: 0 frame, 1 bg, 2 dress, 3 animation. A pos outside 0–3 passes the gate but
     * neither shows an ad nor calls the listener. Example: the first call, with count 0, shows at
     * once. A call 30 s later is blocked. One at 61 s shows and restarts the cooldown.
     */
    public static void showInterstitial(final Context context, final AdCompletionListener listener, int pos) {


        // The first ad may show at once; later ones only after the cooldown timer has finished.
        if ((!cooldownOver && adShownCount == 0) || (cooldownOver && adShownCount > 0))
        {


            if (pos == 0) {

                if (frameAd != null && frameAd.b()) {
                    frameAd.a(new com.google.android.gms.ads.b_2() {
                        @Override
                        public void a() {
                            // Only this no-argument callback counts the ad, starts the cooldown,
                            // reloads when online and then calls the listener.
                            adShownCount++;

                            cooldownTimer.start();
                            if (AppStateChecker.isNetworkAvailable(context)) {
                                frameAd.a(frameAdRequest);
                            }


                            if (listener != null)
                                listener.onComplete();


                        }

                        @Override
                        public void a(int i) {
                            // The a(int) callback only reloads when online; the listener is not
                            // called from it.
                            if (AppStateChecker.isNetworkAvailable(context)) {
                                frameAd.a(frameAdRequest);
                            }
                        }

                    });

                    frameAd.c();

                } else {

                    // With the ad null or b() false, the listener runs at once on a new thread,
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


                if (bgAd != null && bgAd.b()) {
                    bgAd.a(new com.google.android.gms.ads.b_2() {
                        @Override
                        public void a() {
                            adShownCount++;
                            cooldownTimer.start();
                            if (AppStateChecker.isNetworkAvailable(context)) {
                                bgAd.a(bgAdRequest);
                            }

                            if (listener != null)
                                listener.onComplete();


                        }

                        @Override
                        public void a(int i) {
                            if (AppStateChecker.isNetworkAvailable(context)) {
                                bgAd.a(bgAdRequest);
                            }
                        }

                    });

                    bgAd.c();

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


                if (dressAd != null && dressAd.b()) {
                    dressAd.a(new com.google.android.gms.ads.b_2() {
                        @Override
                        public void a() {
                            adShownCount++;
                            cooldownTimer.start();
                            if (AppStateChecker.isNetworkAvailable(context)) {
                                dressAd.a(dressAdRequest);
                            }

                            if (listener != null)
                                listener.onComplete();


                        }

                        @Override
                        public void a(int i) {
                            if (AppStateChecker.isNetworkAvailable(context)) {
                                dressAd.a(dressAdRequest);
                            }
                        }

                    });

                    dressAd.c();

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


                if (animationAd != null && animationAd.b()) {
                    animationAd.a(new com.google.android.gms.ads.b_2() {
                        @Override
                        public void a() {
                            adShownCount++;
                            cooldownTimer.start();
                            if (AppStateChecker.isNetworkAvailable(context)) {
                                animationAd.a(animationAdRequest);
                            }

                            if (listener != null)
                                listener.onComplete();


                        }

                        @Override
                        public void a(int i) {
                            if (AppStateChecker.isNetworkAvailable(context)) {
                                animationAd.a(animationAdRequest);
                            }
                        }

                    });

                    animationAd.c();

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

            // Blocked by the cooldown: the listener still runs, on a new thread, so the caller
            // moves on without an ad.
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

    public interface AdCompletionListener {
        void onComplete();
    }
}
