/*
 * Loads native ads from four ad units into shared static lists and binds a loaded ad's assets into
 * the views of unified_native_layout. loadAd starts an asynchronous load for one slot, and its
 * callback appends the ad to that slot's list. inflateAdInto and bindNativeAd show an ad the
 * caller already holds, while loadAndShowAd loads from the share unit and inflates the ad into a
 * container when it arrives. The inflating paths both go through bindAdViews, which hides a given
 * root view once the ad is bound. The class is used through a lazily created single instance.
 */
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;

public class NativeAdManager {

    /**
     * Created lazily by either ensureInstance or getInstance; the two differ only in that
     * getInstance returns the instance.
     */
    private static NativeAdManager instance;

    /**
     * Set only in loadAndShowAd's load callback; it holds the latest ad shown that way.
     */
    private UnifiedNativeAd currentAd;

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
    public static ArrayList<UnifiedNativeAd> frameAds = new ArrayList<>();
    public static ArrayList<UnifiedNativeAd> bgAds = new ArrayList<>();
    public static ArrayList<UnifiedNativeAd> dressAds = new ArrayList<>();
    public static ArrayList<UnifiedNativeAd> shareAds = new ArrayList<>();


    /**
     * slot picks the ad unit and the list: 1 frame, 2 bg, 3 dress, 4 share; any other value does
     * nothing. Each call builds its own AdLoader with a default request and returns before the ad
     * arrives, so the list grows later, in the loader's callback. Calling it twice for one slot
     * can add two ads.
     */
    public void loadAd(final Context context, int slot) {
        switch (slot) {
            case 1: {
                // No AdListener is set on these loaders, so a failed load leaves the list
                // unchanged and nobody is told.
                AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.frame_native_id));
                UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {

                        frameAds.add(ad);
                    }

                };
                builder.forUnifiedNativeAd(listener);
                AdLoader adLoader = builder.build();
                adLoader.loadAd(new AdRequest.Builder().build());
                break;
            }
            case 2: {
                AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.bg_native_id));
                UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {

                        bgAds.add(ad);
                    }

                };
                builder.forUnifiedNativeAd(listener);
                AdLoader adLoader = builder.build();
                adLoader.loadAd(new AdRequest.Builder().build());
                break;
            }case 3: {
                AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.dress_native_id));
                UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {

                        dressAds.add(ad);
                    }

                };
                builder.forUnifiedNativeAd(listener);
                AdLoader adLoader = builder.build();
                adLoader.loadAd(new AdRequest.Builder().build());
                break;
            }
            case 4: {
                AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.share_native_id));
                UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                                           public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {

                                               shareAds.add(ad);
                                           }

                };
                builder.forUnifiedNativeAd(listener);
                AdLoader adLoader = builder.build();
                adLoader.loadAd(new AdRequest.Builder().build());
                break;
            }
        }
    }

    /**
     * Binds an ad the caller already has, for example one taken from frameAds, into a fresh copy
     * of unified_native_layout and makes it the only child of adContainerFrame. Inflating with a
     * null parent drops the layout root's own layout params, so addView gives it the container's
     * default params. Any exception, such as a missing view id or a wrong cast, is printed and not
     * rethrown.
     */
    public void inflateAdInto(Context context, FrameLayout adContainerFrame, View rootView, UnifiedNativeAd nativeAd) {
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View adView = inflater.inflate(R.layout.unified_native_layout, null);
            UnifiedNativeAdView unifiedNativeAdView = adView.findViewById(R.id.ad);

            bindAdViews(rootView, nativeAd, unifiedNativeAdView);
            // Binding comes first, so an exception while binding leaves the container's old
            // content in place.
            adContainerFrame.removeAllViews();
            adContainerFrame.addView(adView);
            adContainerFrame.invalidate();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers every asset view with unifiedNativeAdView, fills each from nativeAd and calls
     * setNativeAd last, so every asset is registered by the time the ad is attached.
     */
    private void bindAdViews(final View rootView, UnifiedNativeAd nativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        // Set the media view.
        MediaView mediaView = unifiedNativeAdView.findViewById(R.id.ad_media);
        unifiedNativeAdView.setMediaView(mediaView);
        // Media content arrives later as a child view; an ImageView child gets adjustViewBounds so
        // it keeps its aspect ratio within the media view.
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

        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Missing optional assets hide their views.
        if (nativeAd.getBody() == null) {
            // INVISIBLE keeps the space of the body and call-to-action in the layout. The GONE
            // used below for icon, price, store and rating collapses their space instead.
            unifiedNativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) unifiedNativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            unifiedNativeAdView.getPriceView().setVisibility(View.GONE);
        } else {
            unifiedNativeAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            unifiedNativeAdView.getStoreView().setVisibility(View.GONE);
        } else {
            unifiedNativeAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getStoreView()).setText(nativeAd.getStore());
        }

        // getStarRating returns a Double that is null when the ad has no rating, so floatValue is
        // reached only when a rating exists.
        if (nativeAd.getStarRating() == null) {
            unifiedNativeAdView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) unifiedNativeAdView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            unifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        unifiedNativeAdView.setNativeAd(nativeAd);
        // rootView is hidden once the ad is bound, before the caller adds the ad to its container;
        // an exception earlier in this method leaves rootView visible.
        rootView.setVisibility(View.GONE);

        VideoController vc = nativeAd.getVideoController();


        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {

                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * Binds an ad into a UnifiedNativeAdView the caller has already inflated, instead of inflating
     * one. Unlike bindAdViews it sets the body and call-to-action text even when null and never
     * hides them, registers the media view after its listener and leaves any root view alone. Any
     * exception is printed, and the view is left bound as far as it got.
     */
    public void bindNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView unifiedNativeAdView) {

        try {

            unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
            unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
            unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
            unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
            unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.ad_price));
            unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
            unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.ad_store));
            unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));

            ((TextView) unifiedNativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());

            ((TextView) unifiedNativeAdView.getBodyView()).setText(nativeAd.getBody());

            ((Button) unifiedNativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());

            MediaView mediaView =  unifiedNativeAdView.findViewById(R.id.ad_media);
            // Same aspect-ratio handling for ImageView children of the media view as in
            // bindAdViews.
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


            NativeAd.Image icon = nativeAd.getIcon();


            if (icon == null) {
                unifiedNativeAdView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(
                        icon.getDrawable());
                unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getPrice() == null) {
                unifiedNativeAdView.getPriceView().setVisibility(View.GONE);
            } else {
                unifiedNativeAdView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) unifiedNativeAdView.getPriceView()).setText(nativeAd.getPrice());
            }

            if (nativeAd.getStore() == null) {
                unifiedNativeAdView.getStoreView().setVisibility(View.GONE);
            } else {
                unifiedNativeAdView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) unifiedNativeAdView.getStoreView()).setText(nativeAd.getStore());
            }

            if (nativeAd.getStarRating() == null) {
                unifiedNativeAdView.getStarRatingView().setVisibility(View.GONE);
            } else {
                ((RatingBar) unifiedNativeAdView.getStarRatingView())
                        .setRating(nativeAd.getStarRating().floatValue());
                unifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
            }


            // setNativeAd runs last here too, after every asset view is set.
            unifiedNativeAdView.setNativeAd(nativeAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts a load from the share ad unit and returns currentAd at once, before the callback can
     * run. The return value is therefore the ad that an earlier call of this method loaded, or
     * null on the first call.
     */
    public UnifiedNativeAd loadAndShowAd(final Context context, final FrameLayout adContainerFrame, final View rootView) {

        AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.share_native_id));

        // Each loaded ad is kept in shareAds and currentAd and then shown with the same steps as
        // inflateAdInto, but outside any try/catch, so an exception while binding is not caught
        // here.
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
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

        builder.forUnifiedNativeAd(listener);

        // Built with defaults only, so video ads use the library's default video behaviour.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();

        NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder();
        optionsBuilder.setVideoOptions(videoOptions);
        builder.withNativeAdOptions(optionsBuilder.build());
        // Load failures are ignored: the container keeps its old content, rootView stays visible
        // and the caller is not told.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        });
        AdLoader adLoader = builder.build();
        // One request with no targeting; onUnifiedNativeAdLoaded runs later, once the ad arrives.
        adLoader.loadAd(new AdRequest.Builder().build());

        return currentAd;
    }
}
