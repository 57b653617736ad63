/*
 * Shows a two-column grid of backgrounds for the user to pick from. The grid mixes bundled
 * drawables, images already saved in a download folder on external storage, and remote images not
 * yet saved, with native ad cells at fixed positions. onCreate scans the folder, works out which
 * defaults are still remote, and builds the item list and adapter in setupGrid. A tap on a saved
 * image maps its grid position back to a background index and opens BackgroundsActivity, while a
 * tap on a remote one runs DownloadTask, which saves the image and rebuilds the grid. These steps
 * share their state through activity fields: the items list, localFiles, the remote lists, the ad
 * counters and the "newBg" preference flag.
 */
package com.ralrodor.kids.photoframes.animations.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ralrodor.kids.photoframes.animations.NativeAdManager;
import com.ralrodor.kids.photoframes.animations.R;
import com.ralrodor.kids.photoframes.animations.network.ConnectivityChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class BackgroundsSelectionActivity extends AppCompatActivity {

    private ImageButton backButton;
    private DisplayMetrics displayMetrics;
    private RecyclerView recyclerView;
    private LayoutAnimationController layoutAnimation;
    private BackgroundsAdapter adapter;
    private Bitmap downloadedBitmap;
    /**
     * Folder under the external storage root where downloaded backgrounds are saved.
     * scanLocalFiles, refreshDownloadLists and DownloadTask all read or write this same path.
     */
    private String downloadDir = Environment.getExternalStorageDirectory() + "/Kids Photo Frames/.download_bgs/";
    private File downloadFolder = null;
    private File[] localFiles;
    private ArrayList<String> localNames;
    private ArrayList<String> remoteUrls;
    private ProgressDialog progressDialog;
    private boolean downloadFailed = false;
    /**
     * Backing list for the grid, holding mixed types in order: Integer drawable ids, then String
     * paths of saved files, then String URLs still to download, with null or UnifiedNativeAd
     * entries at the ad slots. Glide takes the id, path and URL entries directly as load models.
     */
    ArrayList<Object> items = new ArrayList<>();
    /**
     * Ten bundled backgrounds. They are always the first ten grid items and always count as
     * downloaded.
     */
    private Integer[] bgDrawables = {
            R.drawable.universal_glaxy_bg,
            R.drawable.flowers_and_balloons_with_parachutes_bg,
            R.drawable.yellow_color_bg,
            R.drawable.teddies_with_baby_towels_bg,
            R.drawable.blue_color_designing_bg,
            R.drawable.red_color_designing_bg,
            R.drawable.dancing_girl_with_plants_bg,
            R.drawable.kids_exhibition_bg,
            R.drawable.bathing_kid_bg,
            R.drawable.kids_with_tralley_and_dog_bg};

    /**
     * Downloadable images. Entry i pairs with entry i of defaultBgKeys, and refreshDownloadLists
     * keeps that pairing when it copies them into remoteUrls and localNames.
     */
    private final String[] defaultBgUrls = {"https://cdn.example/assets/backgrounds/11.jpg", "https://cdn.example/assets/backgrounds/12.jpg", "https://cdn.example/assets/backgrounds/13.jpg", "https://cdn.example/assets/backgrounds/14.jpg", "https://cdn.example/assets/backgrounds/15.jpg",
            "https://cdn.example/assets/backgrounds/16.jpg", "https://cdn.example/assets/backgrounds/17.jpg", "https://cdn.example/assets/backgrounds/18.jpg", "https://cdn.example/assets/backgrounds/19.jpg", "https://cdn.example/assets/backgrounds/20.jpg",
            "https://cdn.example/assets/backgrounds/21.jpg", "https://cdn.example/assets/backgrounds/22.jpg", "https://cdn.example/assets/backgrounds/23.jpg", "https://cdn.example/assets/backgrounds/24.jpg", "https://cdn.example/assets/backgrounds/25.jpg",
            "https://cdn.example/assets/backgrounds/26.jpg", "https://cdn.example/assets/backgrounds/27.jpg", "https://cdn.example/assets/backgrounds/28.jpg", "https://cdn.example/assets/backgrounds/29.jpg", "https://cdn.example/assets/backgrounds/30.jpg",
            "https://cdn.example/assets/backgrounds/31.jpg", "https://cdn.example/assets/backgrounds/32.jpg", "https://cdn.example/assets/backgrounds/33.jpg", "https://cdn.example/assets/backgrounds/34.jpg", "https://cdn.example/assets/backgrounds/35.jpg",
            "https://cdn.example/assets/backgrounds/36.jpg", "https://cdn.example/assets/backgrounds/37.jpg", "https://cdn.example/assets/backgrounds/38.jpg", "https://cdn.example/assets/backgrounds/39.jpg", "https://cdn.example/assets/backgrounds/40.jpg"};

    /**
     * Keys whose last path segment is compared with saved file names to tell whether a default is
     * already downloaded.
     */
    private String[] defaultBgKeys = {"https://cdn.example/assets/backgrounds/11.jpg", "https://cdn.example/assets/backgrounds/12.jpg", "https://cdn.example/assets/backgrounds/13.jpg", "https://cdn.example/assets/backgrounds/14.jpg", "https://cdn.example/assets/backgrounds/15.jpg",
            "https://cdn.example/assets/backgrounds/16.jpg", "https://cdn.example/assets/backgrounds/17.jpg", "https://cdn.example/assets/backgrounds/18.jpg", "https://cdn.example/assets/backgrounds/19.jpg", "https://cdn.example/assets/backgrounds/20.jpg",
            "https://cdn.example/assets/backgrounds/21.jpg", "https://cdn.example/assets/backgrounds/22.jpg", "https://cdn.example/assets/backgrounds/23.jpg", "https://cdn.example/assets/backgrounds/24.jpg", "https://cdn.example/assets/backgrounds/25.jpg",
            "https://cdn.example/assets/backgrounds/26.jpg", "https://cdn.example/assets/backgrounds/27.jpg", "https://cdn.example/assets/backgrounds/28.jpg", "https://cdn.example/assets/backgrounds/29.jpg", "https://cdn.example/assets/backgrounds/30.jpg",
            "https://cdn.example/assets/backgrounds/31.jpg", "https://cdn.example/assets/backgrounds/32.jpg", "https://cdn.example/assets/backgrounds/33.jpg", "https://cdn.example/assets/backgrounds/34.jpg", "https://cdn.example/assets/backgrounds/35.jpg",
            "https://cdn.example/assets/backgrounds/36.jpg", "https://cdn.example/assets/backgrounds/37.jpg", "https://cdn.example/assets/backgrounds/38.jpg", "https://cdn.example/assets/backgrounds/39.jpg", "https://cdn.example/assets/backgrounds/40.jpg"};
    /**
     * Number of grid positions, ad slots included, that hold images already on the device.
     * Positions at or beyond it are remote images that show a download button.
     */
    int downloadedLimit;
    /**
     * Background index of the last tapped saved image, with ad slots removed; sent to
     * BackgroundsActivity.
     */
    int position;
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    public Animation bounceAnimation;
    private String downloadedImagePath;
    boolean fromDialog=false;
    int selectedPosition;
    int adEnabled=0;
    HashMap<String, String> urlMapping;
    private NativeAdManager adManager = NativeAdManager.getInstance();
    /**
     * Grid positions of the four ad cells. They are inserted in ascending order, so each index is
     * already final when it is used. Each pair is nine apart, which leaves eight backgrounds
     * between ads, and the first slot falls among the ten bundled drawables.
     */
    int firstAdSlot=8;
    int secondAdSlot=17;
    int thirdAdSlot=26;
    int fourthAdSlot=35;
    /**
     * How many ad slots after the first fall inside the saved part of the grid; setupGrid derives
     * it from the saved file count.
     */
    int adOffset;
    RelativeLayout.LayoutParams adLayoutParams;
    private RequestOptions requestOptions;
    private ArrayList<Object> urls;
    /**
     * Ad taken from NativeAdManager.bgAds when the grid is built. If it is set, the ad slots are
     * laid out even when offline.
     */
    private UnifiedNativeAd nativeAd;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same exit transition as the back button handler.
        overridePendingTransition(R.anim.no_anim, R.anim.slide_from_left);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        setContentView(R.layout.activity_backgrounds_selection);
        urlMapping = new HashMap<>();
        urls = new ArrayList<>();
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.loading);
        // Ad cells fill the width and are 250 dp tall; toPixels turns the dp into pixels for this
        // screen.
        adLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                toPixels(250, BackgroundsSelectionActivity.this));
        Collections.addAll(urls, defaultBgKeys);

        // Below Lollipop the spinner is tinted with the theme colour by hand; later versions take
        // the second dialog style instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            this.progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
            this.progressDialog.setMessage("Downloading .....");
            // The dialog cannot be cancelled, so it stays up until onPostExecute or onDestroy
            // dismisses it.
            this.progressDialog.setCancelable(false);
            // mutate() gives this drawable its own state, so the colour filter does not reach
            // other spinners that share the same resource.
            Drawable progressDrawable = new ProgressBar(this).getIndeterminateDrawable().mutate();
            progressDrawable.setColorFilter(ContextCompat.getColor(this, R.color.theme_color), PorterDuff.Mode.SRC_IN);
            progressDialog.setIndeterminateDrawable(progressDrawable);
        } else {
            this.progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle2);
            this.progressDialog.setMessage("Downloading .....");
            this.progressDialog.setCancelable(false);
        }

        backButton = (ImageButton) findViewById(R.id.bgs_back_btn);
        bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce_animation);
        recyclerView = (RecyclerView) findViewById(R.id.bgs_recyclerview);
        layoutAnimation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_from_right);
        displayMetrics = getResources().getDisplayMetrics();
        // setupGrid replaces this manager with one that has a span lookup for ad cells.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        localNames = new ArrayList<>();
        remoteUrls = new ArrayList<>();
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Clearing newBg on every open keeps a new badge from an earlier visit out of this one.
        prefsEditor.putBoolean("newBg", false);
        prefsEditor.apply();
        // The folder is created up front so that later listings of it find a directory.
        downloadFolder = new File(downloadDir);
        if (!downloadFolder.exists())
            downloadFolder.mkdirs();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bounces the button, then closes the screen with the same transition as
                // onBackPressed.
                backButton.startAnimation(bounceAnimation);
                finish();
                overridePendingTransition(R.anim.no_anim, R.anim.slide_from_left);
            }
        });
        // Order matters. scanLocalFiles sets localFiles and refreshDownloadLists fills localNames
        // and remoteUrls, and setupGrid reads all three.
        scanLocalFiles();
        refreshDownloadLists();
        setupGrid();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();

    }
    /**
     * Fills one ad slot with the cached nativeAd and redraws it. With no cached ad the slot keeps
     * its null until loadNativeAd delivers one.
     */
    private void setAdAt(int position) {
        System.out.println("TIMMMMMMMMMMMMMMMMM22222222222222");
        if (nativeAd != null) {
            items.set(position, nativeAd);
            adapter.notifyItemChanged(position);
        }
    }
    private void setupGrid() {
        // Rebuilds the list from scratch, so a call after a download does not duplicate entries.
        items.clear();
        ArrayList<Object> localPaths = new ArrayList<>();
        if (localFiles != null) {
            for (int i = 0; i < localFiles.length; i++) {
                localPaths.add(localFiles[i].getAbsolutePath());
            }
        }

        // Bundled drawables come first, then saved files, then remote URLs. This order is what
        // lets downloadedLimit split saved cells from downloadable ones.
        Collections.addAll(items, bgDrawables);
        for (int i = 0; i < localPaths.size(); i++) {
            items.add(localPaths.get(i));
        }
        for (int i = 0; i < remoteUrls.size(); i++) {
            items.add(remoteUrls.get(i));
        }

        adapter = new BackgroundsAdapter(BackgroundsSelectionActivity.this);
        // The newest ad in the shared bgAds list is reused, so ad cells have content before the
        // fresh requests below return.
        if (NativeAdManager.bgAds != null && NativeAdManager.bgAds.size() > 0) {
            nativeAd = NativeAdManager.bgAds.get(NativeAdManager.bgAds.size() - 1);

        }


        if (nativeAd != null) {
            System.out.println("TIMMMMMMMMMMMMMMMMM");

            // Each null placeholder pushes later items one place right. For example, ten bundled
            // and thirty downloadable backgrounds grow from 40 entries to 44.
            items.add(firstAdSlot, null);
            items.add(secondAdSlot, null);
            items.add(thirdAdSlot, null);
            items.add(fourthAdSlot, null);
            setAdAt(firstAdSlot);
            setAdAt(secondAdSlot);
            setAdAt(thirdAdSlot);
            setAdAt(fourthAdSlot);

            // A fresh ad is still requested for each slot, and when it arrives it replaces the
            // cached one.
            loadNativeAd(firstAdSlot, getApplicationContext());
            loadNativeAd(secondAdSlot, getApplicationContext());
            loadNativeAd(thirdAdSlot, getApplicationContext());
            loadNativeAd(fourthAdSlot, getApplicationContext());
        } else if (ConnectivityChecker.isConnected(BackgroundsSelectionActivity.this)) {


            // Online with no cached ad, the slots start as null. setAdAt leaves them that way, and
            // they show nothing until an ad loads.
            items.add(firstAdSlot, null);
            items.add(secondAdSlot, null);
            items.add(thirdAdSlot, null);
            items.add(fourthAdSlot, null);
            setAdAt(firstAdSlot);
            setAdAt(secondAdSlot);
            setAdAt(thirdAdSlot);
            setAdAt(fourthAdSlot);

            loadNativeAd(firstAdSlot, getApplicationContext());
            loadNativeAd(secondAdSlot, getApplicationContext());
            loadNativeAd(thirdAdSlot, getApplicationContext());
            loadNativeAd(fourthAdSlot, getApplicationContext());
        }
        // adEnabled counts the first ad slot, which always lies among the bundled drawables.
        // adOffset adds later slots that fall before the end of the saved images. With L saved
        // files there are 10 + L saved backgrounds; slot 17 has 16 backgrounds before it, so it is
        // passed once L exceeds 6, slot 26 once L exceeds 14, and slot 35 once L exceeds 22. For L
        // = 7, downloadedLimit is 10 + 7 + 1 + 1 = 19, covering positions 0 to 18.
        if (nativeAd != null) {
            adEnabled = 1;
            if (localFiles.length <= 6)
                adOffset = 0;
            else if (localFiles.length <= 14)
                adOffset = 1;
            else if (localFiles.length <= 22)
                adOffset = 2;
            else adOffset = 3;
        } else {
            if (ConnectivityChecker.isConnected(getApplicationContext())) {
                adEnabled = 1;
                if (localFiles.length <= 6)
                    adOffset = 0;
                else if (localFiles.length <= 14)
                    adOffset = 1;
                else if (localFiles.length <= 22)
                    adOffset = 2;
                else adOffset = 3;
            } else {
                // Offline with no cached ad no slots were inserted, so the saved part is counted
                // in backgrounds alone.
                adOffset = 0;
                adEnabled = 0;
            }
        }

        // remoteUrls and localNames were filled side by side, so index i of one matches index i of
        // the other. The click handler looks a remote item's string up here to get the address it
        // downloads.
        urlMapping.clear();
        for (int i = 0; i < remoteUrls.size(); i++) {
            urlMapping.put(remoteUrls.get(i).toString(), localNames.get(i));
        }
        recyclerView.setHasFixedSize(true);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Background cells take one of the two columns and ad cells the whole row.
                switch (adapter.getItemViewType(position)) {

                    case 0:
                        return 1;
                    case 1:
                        return 2;
                    default:
                        return -1;
                }
            }
        });


        recyclerView.setLayoutManager(layoutManager);
        // Plays the fall-from-right animation each time a new adapter is attached.
        recyclerView.setLayoutAnimation(layoutAnimation);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Adapter over the activity's items list. It reads and writes activity fields directly, such
     * as downloadedLimit, position and prefs, and keeps no data of its own.
     */
    class BackgroundsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private int itemWidth;
        private int itemHeight;

        public BackgroundsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // inflate a layout from xml and return the holder
            if (viewType != 1) {
                LayoutInflater inflater = LayoutInflater.from(BackgroundsSelectionActivity.this);
                View itemView = inflater.inflate(R.layout.selected_bgs_layout, parent, false);
                // Square cells half the screen width wide, so two fill a row.
                itemWidth = displayMetrics.widthPixels / 2;
                itemHeight = displayMetrics.widthPixels / 2;
                itemView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
                BackgroundsAdapter.BgViewHolder viewHolder = new BackgroundsAdapter.BgViewHolder(itemView);
                return viewHolder;
            } else {
                LayoutInflater inflater = LayoutInflater.from(BackgroundsSelectionActivity.this);
                // Ad holders use their own layout; its frame is filled on each bind.
                View itemView = inflater.inflate(R.layout.grid_ad_view1, null);

                BackgroundsAdapter.AdViewHolder viewHolder = new BackgroundsAdapter.AdViewHolder(itemView);
                return viewHolder;
            }
        }

        /**
         * Holds only the frame that onBindViewHolder fills with a newly inflated ad view on every
         * bind.
         */
        class AdViewHolder extends RecyclerView.ViewHolder {

            private FrameLayout adContainer;

            AdViewHolder(View itemView) {
                super(itemView);

                adContainer = (FrameLayout) itemView.findViewById(R.id.popup_adplaceholder);
            }
        }

        /**
         * The Glide listener toggles onlineLoader and offlineLoader. newBadge and downloadButton
         * follow whether the position is saved.
         */
        class BgViewHolder extends RecyclerView.ViewHolder {
            LinearLayout newBadge;
            ImageView imageView;
            private ImageButton downloadButton;
            RelativeLayout onlineLoader,offlineLoader;

            BgViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.bg_iv);
                downloadButton = view.findViewById(R.id.bg_downloadImage);
                ProgressBar progressBar = view.findViewById(R.id.bg_loading);

                newBadge = view.findViewById(R.id.bgCornerNew);
                RelativeLayout bgs_relative = view.findViewById(R.id.bg_relative);
                RelativeLayout bgs_anim = view.findViewById(R.id.bg_anim);
                offlineLoader = view.findViewById(R.id.offline_loading);
                onlineLoader = view.findViewById(R.id.online_loading);

            }
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 marks an ad slot and 0 a background. The slots count as ads when an ad was
            // cached or when ads were enabled online in setupGrid, which matches where setupGrid
            // inserted them.
            if (nativeAd != null) {
                if (position == firstAdSlot || position == secondAdSlot ||
                        position == thirdAdSlot || position == fourthAdSlot) {
                    return 1;
                } else return 0;
            } else if (nativeAd == null && adEnabled == 1) {
                // adEnabled is 1 only when setupGrid inserted the ad slots, so the list already
                // holds at least 44 entries and this 40-entry insert does not run. A grid built
                // offline keeps every position a background until it is rebuilt, and is not grown
                // here, where the adapter would not be told of it.
                if (getItemCount() == 40) {
                    System.out.println("TIMMMMMMMMMMMMMMMMM111111111");
                    items.add(firstAdSlot, null);
                    items.add(secondAdSlot, null);
                    items.add(thirdAdSlot, null);
                    items.add(fourthAdSlot, null);
                    loadNativeAd(firstAdSlot, getApplicationContext());
                    loadNativeAd(secondAdSlot, getApplicationContext());
                    loadNativeAd(thirdAdSlot, getApplicationContext());
                    loadNativeAd(fourthAdSlot, getApplicationContext());
                    if (position == firstAdSlot || position == secondAdSlot ||
                            position == thirdAdSlot || position == fourthAdSlot) {
                        return 1;
                    } else return 0;
                } else {
                    if (position == firstAdSlot || position == secondAdSlot ||
                            position == thirdAdSlot || position == fourthAdSlot) {
                        return 1;
                    } else return 0;
                }
            } else if (nativeAd == null && !ConnectivityChecker.isConnected(getApplicationContext())) {
                // Offline with no cached ad, every position is a background.
                return 0;
            } else return 0;
        }

        // Involves populating data into the item through holder
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            System.out.println("clicked...........");
            if (getItemViewType(position) != 1) {

                BackgroundsAdapter.BgViewHolder bgViewHolder = (BackgroundsAdapter.BgViewHolder) holder;
                // Recomputed on every bind from the current counts: bundled plus saved
                // backgrounds, plus the ad slots among them.
                downloadedLimit = bgDrawables.length + localFiles.length;
                downloadedLimit = downloadedLimit + adEnabled + adOffset;

                // The entry may be a drawable id, a file path or a URL, and Glide resolves each
                // kind. thumbnail(0.1f) shows a tenth-size version first.
                RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(items.get(position));

                requestBuilder.thumbnail(0.1f);
                // Both callbacks return false, so Glide still puts the image or error into the
                // view itself; the listener only switches the loading overlays.
                requestBuilder.listener(new RequestListener<Drawable>()
                {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        System.out.println("SSSSSSSSSSSSSSS");
                        bgViewHolder.offlineLoader.setVisibility(View.VISIBLE);
                        bgViewHolder.onlineLoader.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        System.out.println("SSSSSSSSSSSSSSS1111111111111");
                        bgViewHolder.onlineLoader.setVisibility(View.GONE);
                        bgViewHolder.offlineLoader.setVisibility(View.GONE);
                        return false;
                    }
                });
                requestBuilder.into(bgViewHolder.imageView);

                // Saved positions hide the download button. After a download newBg is true, and
                // the badge goes on the last saved position, downloadedLimit - 1, which is where
                // onPostExecute scrolls.
                if (position < downloadedLimit) {
                    bgViewHolder.newBadge.setVisibility(View.GONE);
                    bgViewHolder.downloadButton.setVisibility(View.GONE);
                    if (prefs.getBoolean("newBg", false)) {
                        if (position != downloadedLimit - 1)
                            bgViewHolder.newBadge.setVisibility(View.GONE);
                        else {
                            bgViewHolder.newBadge.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Positions past the saved part are remote images and show a download button.
                    bgViewHolder.newBadge.setVisibility(View.GONE);
                    bgViewHolder.downloadButton.setVisibility(View.VISIBLE);
                }

                // A new listener is set on each bind and captures this position.
                bgViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bgViewHolder.imageView.startAnimation(bounceAnimation);
                        // The listener is set on the one shared bounceAnimation, so each tap
                        // replaces the previous tap's listener. The action runs when the bounce
                        // ends.
                        bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (position < downloadedLimit ) {
                                    // Map the grid position back to the background index, skipping the ad slots before it
                                    if(getItemCount()==40){
                                        // With 40 items no ad slots were inserted, so the position
                                        // already equals the background index. Otherwise, position
                                        // 20 lies between slots 17 and 26 with two ads before it,
                                        // and 18 is sent.
                                        BackgroundsSelectionActivity.this.position = position;
                                    }
                                    else {
                                        if(position < firstAdSlot){
                                            BackgroundsSelectionActivity.this.position = position;
                                        }
                                        else if(position < secondAdSlot){
                                            BackgroundsSelectionActivity.this.position = position - 1;
                                        }
                                        else if(position < thirdAdSlot){
                                            BackgroundsSelectionActivity.this.position = position - 2;
                                        }
                                        else if(position < fourthAdSlot){
                                            BackgroundsSelectionActivity.this.position = position - 3;
                                        }
                                        else BackgroundsSelectionActivity.this.position = position - 4;
                                    }

                                    // Opening a saved image clears both the badge and the stored
                                    // flag.
                                    bgViewHolder.newBadge.setVisibility(View.GONE);
                                    prefsEditor.putBoolean("newBg", false);
                                    prefsEditor.apply();
                                    fromDialog=false;
                                    openBackgroundsActivity();
                                } else {

                                    // A remote cell downloads only when online; otherwise a dialog
                                    // without a title asks for a connection.
                                    if (ConnectivityChecker.isConnected(BackgroundsSelectionActivity.this)) {
                                        prefsEditor.putBoolean("newBg", false);
                                        prefsEditor.apply();
                                        try {

                                            // selectedPosition keeps the grid position that
                                            // openBackgroundsActivity sends when fromDialog is
                                            // set.
                                            selectedPosition=position;
                                            // urlMapping turns the item's URL string into its
                                            // paired key, which DownloadTask opens as its address.
                                            new DownloadTask(urlMapping.get(items.get(position).toString()), bgViewHolder.imageView).execute();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        Dialog dialog = new Dialog(BackgroundsSelectionActivity.this);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                        View dialogView = inflater.inflate(R.layout.check_internet_dialog_layout, null);
                                        dialog.setContentView(dialogView);
                                        // A transparent window background leaves only the inflated
                                        // layout's own background visible.
                                        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                                        dialog.show();
                                    }
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });


                    }
                });
            } else {

                BackgroundsAdapter.AdViewHolder adViewHolder = (BackgroundsAdapter.AdViewHolder) holder;
                // A new ad view is inflated on each bind and replaces whatever the container held,
                // so a recycled holder shows one ad at a time.
                View adLayout = getLayoutInflater().inflate(R.layout.unified_native_recylerview_layout, null);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) adLayout.findViewById(R.id.ad);
                // A slot still holding null binds nothing and keeps its earlier content.
                if (items.get(position) != null) {
                    UnifiedNativeAd slotAd = (UnifiedNativeAd) items.get(position);
                    if (slotAd != null && adManager != null) {
                        adManager.bindNativeAd(slotAd, adView);
                        adViewHolder.adContainer.removeAllViews();
                        adViewHolder.adContainer.addView(adLayout);
                        // adLayoutParams carries the 250 dp height worked out in onCreate.
                        adViewHolder.adContainer.setLayoutParams(adLayoutParams);
                        adViewHolder.adContainer.invalidate();
                    }
                }
            }
        }
    }



    /**
     * Downloads one remote background on a worker thread, saves it in the download folder, then
     * rebuilds the grid on the UI thread. Results pass through the activity fields
     * downloadedBitmap, downloadedImagePath and downloadFailed.
     */
    class DownloadTask extends AsyncTask<String, String, Bitmap> {
        ImageView targetView;
        LinearLayout container;
        private String url;

        DownloadTask(String url, ImageView targetView) {

            this.url = url;

            this.targetView = targetView;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            File file = null;
            try {
                InputStream inputStream = new URL(url).openStream();
                // The stream is decoded into a Bitmap, so the file written below is re-encoded
                // from it and not a byte copy of the download.
                downloadedBitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                File folder = new File(downloadDir);
                folder.mkdirs();
                // The file name is the URL's last path segment, for example 11.jpg, which
                // refreshDownloadLists later matches against the default keys.
                file = new File(folder, url.substring(url.lastIndexOf("/") + 1));
                // Any earlier copy is deleted first, so the new one replaces it.
                if (file.exists())
                    file.delete();
                FileOutputStream fileOutput = null;
                try {
                    fileOutput = new FileOutputStream(file);
                    // PNG is lossless, so the quality value 100 has no effect. The file keeps the
                    // .jpg name, which is the suffix refreshDownloadLists filters on.
                    downloadedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutput);
                    downloadedImagePath = file.getAbsolutePath();

                } catch (Exception e) {
                    // Any failure marks the download failed, and a partial file is removed.
                    if (file.exists())
                        file.delete();
                    downloadFailed = true;
                    e.printStackTrace();
                } finally {
                    // The stream is closed in finally, whether or not writing succeeded.
                    if (fileOutput != null)
                        try {
                            fileOutput.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                }
            } catch (Exception e) {
                // Network and decode failures land here. file is still null if the failure came
                // before it was named.
                if (file != null && file.exists())
                    file.delete();
                downloadFailed = true;
                e.printStackTrace();
            }
            return downloadedBitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground. The flag is reset so an earlier failure
            // cannot hide this result.
            if (progressDialog != null && !progressDialog.isShowing())
                progressDialog.show();
            downloadFailed = false;
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Dismissed whether or not the download worked.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            if (!downloadFailed) {
                targetView.setImageBitmap(downloadedBitmap);
                // Rebuilds in the same order as onCreate. The lists are cleared first because
                // refreshDownloadLists only appends to them.
                scanLocalFiles();
                localNames.clear();
                remoteUrls.clear();
                refreshDownloadLists();
                setupGrid();
                // Set after setupGrid, so the badge appears when the new adapter binds its cells.
                prefsEditor.putBoolean("newBg", true);
                prefsEditor.apply();

                // Counted here as in onBindViewHolder, since no bind of the rebuilt grid has run yet.
                downloadedLimit = bgDrawables.length + localFiles.length + adEnabled + adOffset;
                // Scrolls to the last saved cell, the one that now carries the badge.
                recyclerView.scrollToPosition(downloadedLimit - 1);
            }
        }
    }

    /**
     * Sends the background index in position. When fromDialog is set, that extra is overwritten
     * with selectedPosition, and the saved image path and a fromdialog flag are added. Taps in
     * this class set fromDialog to false before calling.
     */
    final void openBackgroundsActivity(){
        Intent intent = new Intent(BackgroundsSelectionActivity.this, BackgroundsActivity.class);
        intent.putExtra("position", position);
        if (fromDialog) {
            System.out.println("positionnnnnnnnn " + selectedPosition);
            intent.putExtra("fromdialog", 1);
            intent.putExtra("downloaded_image_path", downloadedImagePath);
            intent.putExtra("position", selectedPosition);
        }
        startActivity(intent);
    }

    /**
     * Appends to localNames and remoteUrls every default whose file name is not among the .jpg
     * files in the download folder. Callers clear the lists first.
     */
    private void refreshDownloadLists() {
        try {
            String[] fileNames = new File(downloadDir).list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".jpg");
                }
            });
            // An empty or unreadable folder means nothing is downloaded yet, so every default
            // stays downloadable.
            if (fileNames == null || fileNames.length == 0) {
                Collections.addAll(localNames, defaultBgKeys);
                Collections.addAll(remoteUrls, defaultBgUrls);
            } else {
                boolean alreadyDownloaded = false;
                for (int i = 0; i < defaultBgKeys.length; i++) {
                    for (int j = 0; j < fileNames.length; j++) {
                        // Element 5 of the split URL is its file name
                        if (defaultBgKeys[i].split("/")[5].equals(fileNames[j])) {
                            alreadyDownloaded = true;
                            break;
                        }
                    }
                    if (!alreadyDownloaded) {
                        localNames.add(defaultBgKeys[i]);
                        remoteUrls.add(defaultBgUrls[i]);
                    } else
                        alreadyDownloaded = !alreadyDownloaded;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists every entry in the folder, not only .jpg files, into localFiles. That count sets how
     * many grid cells after the bundled ones count as saved.
     */
    public void scanLocalFiles() {
        try {
            downloadFolder = new File(downloadDir);
            if (downloadFolder.isDirectory()) {
                // If the path is not a directory, localFiles keeps its earlier value.
                localFiles = downloadFolder.listFiles();
            }
            // A folder never listed, or one that cannot be read, counts as empty.
            if (localFiles == null) {
                localFiles = new File[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests one native ad for a grid position. When it loads, it replaces the entry at that
     * index and redraws just that cell. The index is fixed at request time, so the ad lands in
     * whatever entry holds it when the ad arrives.
     */
    public void loadNativeAd(final int position, final Context context) {

        AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.bg_native_id));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                items.set(position, unifiedNativeAd);
                adapter.notifyItemChanged(position);

            }
        });

        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());

    }

    public int toPixels(float dipValue, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Scales by densityDpi / 160, the baseline density, and truncates. For example, 250 dp on
        // a 480 dpi screen gives 250 × 3 = 750 px.
        return (int) (dipValue * (metrics.densityDpi / 160f));
    }
}
