package com.ralrodor.kids.photoframes.animations;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.j;
import com.google.android.gms.ads.m;

import java.util.ArrayList;

/**
 * Loads native ads from the Google Mobile Ads library and binds them into UnifiedNativeAdView
 * layouts. Loaded ads are kept in static per-slot lists.
 */
public class NativeAdManager {

    private static NativeAdManager instance;

    private j currentAd;

    /**
     * Same lazy creation as getInstance, without returning the instance.
     */
    public static void ensureInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
    }

    public static NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
        return instance;
    }


    /**
     * One list per loadAd slot: 1 frame, 2 bg, 3 dress, 4 share. Each arriving ad is
     * appended, and this class never removes entries.
     */
    public static ArrayList<j> frameAds = new ArrayList<>();
    public static ArrayList<j> bgAds = new ArrayList<>();
    public static ArrayList<j> dressAds = new ArrayList<>();
    public static ArrayList<j> shareAds = new ArrayList<>();


    /**
     * Starts one load with the slot's ad unit id; the ad is appended in the listener. Slots other
     * than 1–4 do nothing.
     */
    public void loadAd(final Context context, int slot) {
        switch (slot) {
            case 1: {
                c_2.a_2 builder = new c_2.a_2(context, context.getString(R.string.frame_native_id));
                j.b_2 listener = new j.b_2() {
                    @Override
                    public void a(j ad) {

                        frameAds.add(ad);
                    }

                };
                builder.a(listener);
                c_2 adLoader = builder.a();
                adLoader.a(new d_2.a_2().a());
                break;
            }
            case 2: {
                c_2.a_2 builder = new c_2.a_2(context, context.getString(R.string.bg_native_id));
                j.b_2 listener = new j.b_2() {
                    @Override
                    public void a(j ad) {

                        bgAds.add(ad);
                    }

                };
                builder.a(listener);
                c_2 adLoader = builder.a();
                adLoader.a(new d_2.a_2().a());
                break;
            }case 3: {
                c_2.a_2 builder = new c_2.a_2(context, context.getString(R.string.dress_native_id));
                j.b_2 listener = new j.b_2() {
                    @Override
                    public void a(j ad) {

                        dressAds.add(ad);
                    }

                };
                builder.a(listener);
                c_2 adLoader = builder.a();
                adLoader.a(new d_2.a_2().a());
                break;
            }
            case 4: {
                c_2.a_2 builder = new c_2.a_2(context, context.getString(R.string.share_native_id));
                j.b_2 listener = new j.b_2() {
                    @Override
                                           public void a(j ad) {

                                               shareAds.add(ad);
                                           }

                };
                builder.a(listener);
                c_2 adLoader = builder.a();
                adLoader.a(new d_2.a_2().a());
                break;
            }
        }
    }

    /**
     * Binding runs before removeAllViews, so if it throws, the container keeps its previous
     * content and rootView stays visible. The exception is only printed.
     */
    public void inflateAdInto(Context context, FrameLayout adContainerFrame, View rootView, j nativeAd) {
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View adView = inflater.inflate(R.layout.unified_native_layout, null);
            UnifiedNativeAdView unifiedNativeAdView = adView.findViewById(R.id.ad);

            bindAdViews(rootView, nativeAd, unifiedNativeAdView);
            adContainerFrame.removeAllViews();
            adContainerFrame.addView(adView);
            adContainerFrame.invalidate();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers each asset view, fills it, and hides views whose asset is null. rootView is hidden
     * only at the end.
     */
    private void bindAdViews(final View rootView, j nativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        // Set the media view.
        MediaView mediaView = unifiedNativeAdView.findViewById(R.id.ad_media);
        unifiedNativeAdView.setMediaView(mediaView);
        // Images added to the media view get adjustViewBounds, so their bounds follow the
        // drawable's aspect ratio.
        mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView) {
                    ImageView imageView = (ImageView) child;
                    imageView.setAdjustViewBounds(true);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {

            }
        });

        // Set other ad assets.
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.ad_price));
        unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
        unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.ad_store));
        unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));

        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(nativeAd.d());

        // Missing optional assets hide their views.
        if (nativeAd.b() == null) {
            // Body and call-to-action use INVISIBLE and keep their space. Icon, price, store and
            // rating below use GONE and collapse.
            unifiedNativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getBodyView()).setText(nativeAd.b());
        }

        if (nativeAd.c() == null) {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) unifiedNativeAdView.getCallToActionView()).setText(nativeAd.c());
        }

        if (nativeAd.e() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(nativeAd.e().a());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.g() == null) {
            unifiedNativeAdView.getPriceView().setVisibility(View.GONE);
        } else {
            unifiedNativeAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getPriceView()).setText(nativeAd.g());
        }

        if (nativeAd.i() == null) {
            unifiedNativeAdView.getStoreView().setVisibility(View.GONE);
        } else {
            unifiedNativeAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getStoreView()).setText(nativeAd.i());
        }

        if (nativeAd.h() == null) {
            unifiedNativeAdView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) unifiedNativeAdView.getStarRatingView())
                    .setRating(nativeAd.h().floatValue());
            unifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Set after every asset view is registered and filled.
        unifiedNativeAdView.setNativeAd(nativeAd);
        // Reached only if nothing above threw, so the caller's rootView stays visible when binding
        // fails.
        rootView.setVisibility(View.GONE);

        m vc = nativeAd.j();


        if (vc.a()) {
            vc.a(new m.a_2() {

                @Override
                public void a() {
                    super.a();
                }
            });
        }
    }

    /**
     * Binds into an existing ad view. Unlike bindAdViews, it does not null-check body or
     * call-to-action. It also leaves any rootView alone and sets the media view after its
     * listener.
     */
    public void bindNativeAd(j nativeAd, UnifiedNativeAdView unifiedNativeAdView) {

        // Any exception is printed and swallowed; setNativeAd is then skipped and the view stays
        // partly filled.
        try {

            unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
            unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
            unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
            unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
            unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.ad_price));
            unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
            unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.ad_store));
            unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));

            ((TextView) unifiedNativeAdView.getHeadlineView()).setText(nativeAd.d());

            ((TextView) unifiedNativeAdView.getBodyView()).setText(nativeAd.b());

            ((Button) unifiedNativeAdView.getCallToActionView()).setText(nativeAd.c());

            MediaView mediaView =  unifiedNativeAdView.findViewById(R.id.ad_media);
            mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    if (child instanceof ImageView) {
                        ImageView imageView = (ImageView) child;
                        imageView.setAdjustViewBounds(true);
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {

                }
            });
            unifiedNativeAdView.setMediaView(mediaView);


            com.google.android.gms.ads.formats.b_2.b_3 icon = nativeAd.e();


            if (icon == null) {
                unifiedNativeAdView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(
                        icon.a());
                unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.g() == null) {
                unifiedNativeAdView.getPriceView().setVisibility(View.GONE);
            } else {
                unifiedNativeAdView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) unifiedNativeAdView.getPriceView()).setText(nativeAd.g());
            }

            if (nativeAd.i() == null) {
                unifiedNativeAdView.getStoreView().setVisibility(View.GONE);
            } else {
                unifiedNativeAdView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) unifiedNativeAdView.getStoreView()).setText(nativeAd.i());
            }

            if (nativeAd.h() == null) {
                unifiedNativeAdView.getStarRatingView().setVisibility(View.GONE);
            } else {
                ((RatingBar) unifiedNativeAdView.getStarRatingView())
                        .setRating(nativeAd.h().floatValue());
                unifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
            }


            unifiedNativeAdView.setNativeAd(nativeAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads a share ad and, when it arrives, appends it to shareAds, shows it in adContainerFrame
     * and hides rootView.
     */
    public j loadAndShowAd(final Context context, final FrameLayout adContainerFrame, final View rootView) {

        c_2.a_2 builder = new c_2.a_2(context, context.getString(R.string.share_native_id));

        j.b_2 listener = new j.b_2() {
            @Override
            public void a(j nativeAd) {
                // Show the ad.
                shareAds.add(nativeAd);
                currentAd = nativeAd;
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View adView = inflater.inflate(R.layout.unified_native_layout, null);

                UnifiedNativeAdView unifiedNativeAdView = adView.findViewById(R.id.ad);

                bindAdViews(rootView, nativeAd, unifiedNativeAdView);
                adContainerFrame.removeAllViews();
                adContainerFrame.addView(adView);


                adContainerFrame.invalidate();


            }

        };

        builder.a(listener);

        com.google.android.gms.ads.n videoOptions = new com.google.android.gms.ads.n.a_2()
                .a();

        com.google.android.gms.ads.formats.c_2.a_2 aLoaderBuilder = new com.google.android.gms.ads.formats.c_2.a_2();
        aLoaderBuilder.a(videoOptions);
        builder.a(aLoaderBuilder.a());
        // Load failures are ignored, so the container and rootView stay as they were.
        builder.a(new com.google.android.gms.ads.b_2() {
            @Override
            public void a(int errorCode) {

            }
        });
        c_2 adLoader = builder.a();
        adLoader.a(new d_2.a_2().a());

        // currentAd is assigned only in the listener, so this returns whatever it held when this
        // line runs. That is null before any ad has arrived, and otherwise possibly an ad from an
        // earlier request.
        return currentAd;
    }
}
