/*
 * Shows a two-column grid of photo frames and sends a tap either to the gallery picker or to a
 * download. The grid's list mixes the 10 bundled drawables, the files already saved in a folder on
 * external storage, and the preview URLs of remote frames not yet saved there. When an ad is
 * cached or the device is online, native ad slots sit at positions 8, 17, 26 and 35. onCreate
 * scans the folder (refreshFiles), works out which remote frames are still pending (loadFrameUrls)
 * and builds the list and adapter (loadItems), in that order, because each step reads what the one
 * before wrote. Tapping a local frame opens the picker, and onActivityResult passes the picked
 * image's path and the frame index to FramesActivity; tapping a pending frame runs
 * DownloadFrameTask, which saves the PNG and repeats the same three steps to rebuild the grid.
 */
package com.ralrodor.kids.photoframes.animations.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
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
import com.ralrodor.kids.photoframes.animations.utils.ConnectivityChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class FramesSelectionActivity extends AppCompatActivity {
    /**
     * Raw adapter position of the pending frame last tapped for download, ad slots included. It is
     * sent as "position" only on the fromDialog path in onActivityResult.
     */
    int clickedPosition;
    private Bitmap downloadedBitmap;
    /**
     * Both the folder scan and DownloadFrameTask use this folder. A saved frame keeps the last
     * path segment of its URL as its name, so the next scan can match it.
     */
    private String framesDirPath = Environment.getExternalStorageDirectory() + "/Kids Photo Frames/.download_frames/";
    private File framesDir = null;
    /**
     * Written on the background thread in doInBackground and read in onPostExecute. AsyncTask runs
     * those two in order, so the result always comes from the task that just finished.
     */
    private boolean downloadFailed = false;
    /**
     * Kept in step with pendingPreviewUrls: index i of both lists comes from the same index of
     * remoteUrls and previewUrls, and loadItems depends on that when it pairs them in urlByItem.
     */
    private ArrayList<String> pendingRemoteUrls;
    Animation clickAnimation;
    private ArrayList<String> pendingPreviewUrls;
    private boolean outputFlag;
    /**
     * 1 when loadItems inserted the four ad slots (cached ad or online), 0 otherwise. It counts
     * the ad at slot 8, which always lies among the local frames because 10 bundled frames reach
     * past it.
     */
    int hasAds = 0;
    /**
     * Number of further ad slots (17, 26, 35) that fall among the local frames, from the count of
     * downloaded files n. For example, n = 7 gives 17 local frames at positions 0-7, 9-16 and 18,
     * so slot 17 is inside them and the count is 1.
     */
    int adGroupCount;
    private FramesAdapter adapter;
    /**
     * Entries are Integer drawable ids, absolute file paths, remote preview URLs, UnifiedNativeAd
     * objects or null placeholders at ad slots. Glide receives the frame entries unchanged as its
     * load model.
     */
    ArrayList<Object> items = new ArrayList<>();
    private ProgressDialog progressDialog;
    private ImageButton backButton;
    private SharedPreferences prefs;
    private DisplayMetrics displayMetrics;
    private RecyclerView framesRecycler;
    /**
     * First position of a pending (remote) frame, equal to the number of local frames plus the ad
     * slots among them. Positions below it are bundled or downloaded frames.
     */
    int itemCount;
    /**
     * Index of the tapped local frame in the list without ad slots. onAnimationEnd derives it and
     * onActivityResult sends it as "position".
     */
    int selectedPosition;

    /**
     * The ad shown at every slot until loadNativeAd fills that slot with its own ad. It is null
     * when no ad was cached.
     */
    private UnifiedNativeAd nativeAd;


    /**
     * Slots are 9 apart, so each ad follows 8 frames, which is 4 rows of the 2-column grid, and
     * takes a full row itself.
     */
    int adSlotOne = 8;
    int adSlotTwo = 17;
    int adSlotThree = 26;
    int adSlotFour = 35;
    private ArrayList<Object> allRemoteUrls;
    private RequestOptions requestOptions;
    /**
     * Full width and 250 dp high. Each bound ad container gets these params because the ad layout
     * is inflated without a parent.
     */
    RelativeLayout.LayoutParams adLayoutParams;
    private File[] downloadedFiles;
    private String downloadedImagePath;
    /**
     * Maps each pending preview URL, which is what the grid holds, to the remote URL that
     * DownloadFrameTask fetches.
     */
    HashMap<String, String> urlByItem;
    private NativeAdManager nativeAdPopulator = NativeAdManager.getInstance();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Request code 1 is the one pickImage uses, and a cancelled pick gives no data, so nothing
        // happens in that case.
        if (requestCode == 1 && resultCode == RESULT_OK && imageReturnedIntent != null) {
            try {
                String path = null;
                Uri imageUri = imageReturnedIntent.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                if (imageUri != null) {
                    // Reads the file-system path from the MediaStore DATA column. If the Uri is
                    // null, path stays null and is still passed on.
                    Cursor cursor = getContentResolver().query(imageUri, filePathColumn, null, null, null);

                    // A null cursor closes this screen instead of opening the editor with no path.
                    if (cursor == null) {
                        finish();
                        return;
                    } else {
                        try {
                            // The result of moveToFirst is not checked. On an empty cursor
                            // getString throws, and the outer catch turns that into the toast.
                            cursor.moveToFirst();

                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            path = cursor.getString(columnIndex);
                        } finally {
                            cursor.close();
                        }

                    }
                }

                    // The path and the adjusted frame index go to FramesActivity through the
                    // extras.
                    Intent myIntent = new Intent(getApplicationContext(), FramesActivity.class);
                    myIntent.putExtra("frame_selection_from", 1);
                    myIntent.putExtra("position", selectedPosition);
                    myIntent.putExtra("picked_image_path", path);

                    // With fromDialog set, "position" is overwritten by the raw clickedPosition
                    // and the saved download path is added.
                    if (fromDialog) {
                        myIntent.putExtra("fromdialog", 1);
                        myIntent.putExtra("downloaded_image_path", downloadedImagePath);
                        myIntent.putExtra("position", clickedPosition);
                    }
                    startActivity(myIntent);

            } catch (Exception e) {
                Toast.makeText(FramesSelectionActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        overridePendingTransition(R.anim.no_anim, R.anim.slide_from_left);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides this screen in from the right; onBackPressed and the back button play the reverse
        // slide.
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        setContentView(R.layout.activity_frames_selection);
        urlByItem = new HashMap<>();
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.my_progress_indeterminate);
        allRemoteUrls = new ArrayList<>();
        // 250 dp converted once for the ad row height, for example 750 px at 480 dpi.
        adLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(250, FramesSelectionActivity.this));
        Collections.addAll(allRemoteUrls, remoteUrls);

        // Before Lollipop the dialog gets a spinner drawable tinted with the theme colour; later
        // versions take it from the AppCompatAlertDialogStyle2 style.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage("Downloading .....");
            progressDialog.setCancelable(false);
            ProgressBar progressBar = new ProgressBar(this);
            Drawable drawable = progressBar.getIndeterminateDrawable().mutate();
            drawable.setColorFilter(ContextCompat.getColor(this,
                    R.color.theme_color),
                    PorterDuff.Mode.SRC_IN);
            progressDialog.setIndeterminateDrawable(drawable);

        } else {

            progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle2);
            progressDialog.setMessage("Downloading .....");
            progressDialog.setCancelable(false);

        }


        backButton = findViewById(R.id.fames_back_btn);
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce_animation);

        framesRecycler = findViewById(R.id.frames_recyclerview);
        AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_from_right);
        displayMetrics = this.getResources().getDisplayMetrics();

        pendingRemoteUrls = new ArrayList<>();
        pendingPreviewUrls = new ArrayList<>();

        // Clearing "newFrame" on entry means the corner badge appears only after a download made
        // in this visit.
        prefs = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putBoolean("newFrame", false);
        prefsEditor.apply();

        // Created up front so the folder exists before the scan and before the first save.
        framesDir = new File(framesDirPath);
        if (!framesDir.exists()) {
            framesDir.mkdirs();
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                backButton.startAnimation(clickAnimation);

                FramesSelectionActivity.this.finish();
                overridePendingTransition(R.anim.no_anim, R.anim.slide_from_left);
            }
        });


        // refreshFiles fills downloadedFiles, and loadItems reads it for both the list and the ad
        // counts, so it must run first.
        refreshFiles();

        loadFrameUrls();
        loadItems();
    }


    boolean fromDialog = false;


    /**
     * Puts the cached ad into a slot that was inserted as null. With no cached ad the slot stays
     * null, and binding leaves its container empty until loadNativeAd fills it.
     */
    private void replaceWithAd(int slot) {
        System.out.println("TIMMMMMMMMMMMMMMMMM22222222222222");
        if (nativeAd != null) {
            items.set(slot, nativeAd);
            adapter.notifyItemChanged(slot);
        }
    }

    /**
     * Rebuilds the whole list and a new adapter from downloadedFiles and the pending lists. Call
     * it only after refreshFiles and loadFrameUrls, and after clearing the pending lists when
     * rebuilding.
     */
    private void loadItems() {


        items.clear();
        ArrayList<String> urls = new ArrayList<>();
        System.out.println("FILEEEEEEEE " + downloadedFiles.length);
        if (downloadedFiles != null) {
            for (int i = 0; i < downloadedFiles.length; i++) {
                urls.add(downloadedFiles[i].getAbsolutePath());
            }
        }


        // Order fixes the positions: bundled frames first, then downloaded files, then pending
        // previews. That order is why positions below itemCount are local.
        Collections.addAll(items, frameDrawables);
        for (int i = 0; i < urls.size(); i++) {
            items.add(urls.get(i));
        }
        for (int j = 0; j < pendingPreviewUrls.size(); j++) {
            items.add(pendingPreviewUrls.get(j));
        }

        adapter = new FramesAdapter(this);


        // Cleared first because the preview URLs change after each download.
        urlByItem.clear();

        for (int i = 0; i < pendingPreviewUrls.size(); i++) {
            urlByItem.put(pendingPreviewUrls.get(i).toString(), pendingRemoteUrls.get(i));
        }

        // Takes the last entry of the shared cached-ad list as the placeholder ad.
        if (NativeAdManager.frameAds != null && NativeAdManager.frameAds.size() > 0) {
            nativeAd = NativeAdManager.frameAds.get(NativeAdManager.frameAds.size() - 1);
        }

        if (nativeAd != null) {
            System.out.println("TIMMMMMMMMMMMMMMMMM");

            // Inserting in ascending order leaves the ads exactly at 8, 17, 26 and 35, because
            // each insert shifts only the entries after it. An insert at an index needs the list
            // to hold at least that many entries, so 32 entries are needed before the last one.
            items.add(adSlotOne, null);
            items.add(adSlotTwo, null);
            items.add(adSlotThree, null);
            items.add(adSlotFour, null);

            // Each slot shows the cached ad at once, and loadNativeAd then replaces it with a
            // freshly loaded one when that arrives.
            replaceWithAd(adSlotOne);
            replaceWithAd(adSlotTwo);
            replaceWithAd(adSlotThree);
            replaceWithAd(adSlotFour);

            loadNativeAd(adSlotOne, getApplicationContext());
            loadNativeAd(adSlotTwo, getApplicationContext());
            loadNativeAd(adSlotThree, getApplicationContext());
            loadNativeAd(adSlotFour, getApplicationContext());
        } else {
            // With no cached ad but a connection, the slots are inserted empty and wait for
            // loadNativeAd.
            if (ConnectivityChecker.isOnline(FramesSelectionActivity.this)) {
                items.add(adSlotOne, null);
                items.add(adSlotTwo, null);
                items.add(adSlotThree, null);
                items.add(adSlotFour, null);

                replaceWithAd(adSlotOne);
                replaceWithAd(adSlotTwo);
                replaceWithAd(adSlotThree);
                replaceWithAd(adSlotFour);

                loadNativeAd(adSlotOne, getApplicationContext());
                loadNativeAd(adSlotTwo, getApplicationContext());
                loadNativeAd(adSlotThree, getApplicationContext());
                loadNativeAd(adSlotFour, getApplicationContext());
            }
        }

        // Thresholds follow the slot spacing with 10 bundled frames: up to 6 downloads stay below
        // slot 17, up to 14 below slot 26 and up to 22 below slot 35. For example, 15 downloads
        // give 25 local frames spread over positions 0-27, past slots 8, 17 and 26, so the count
        // is 2 plus hasAds.
        if (nativeAd != null) {

            hasAds = 1;
            if (downloadedFiles.length <= 6) {
                adGroupCount = 0;
            } else if (downloadedFiles.length <= 14) {
                adGroupCount = 1;
            } else if (downloadedFiles.length <= 22) {
                adGroupCount = 2;
            } else {
                adGroupCount = 3;
            }

        } else {
            if (ConnectivityChecker.isOnline(getApplicationContext())) {
                hasAds = 1;
                if (downloadedFiles.length <= 6) {
                    adGroupCount = 0;
                } else if (downloadedFiles.length <= 14) {
                    adGroupCount = 1;
                } else if (downloadedFiles.length <= 22) {
                    adGroupCount = 2;
                } else {
                    adGroupCount = 3;
                }

            } else {
                // Offline with no cached ad, no slots were inserted, so itemCount is just the
                // number of local frames.
                adGroupCount = 0;
                hasAds = 0;
            }
        }

        framesRecycler.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(FramesSelectionActivity.this, 2);
        // Ads (type 1) span both columns and frames take one, so each ad row sits between full
        // rows of frames.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adapter.getItemViewType(position)) {
                    case 0: // frame, one column
                        return 1;
                    case 1: // native ad, full row
                        return 2;
                    default:
                        return -1;
                }
            }
        });
        framesRecycler.setLayoutManager(manager);
        framesRecycler.setAdapter(adapter);

    }

    SharedPreferences.Editor prefsEditor;

    /**
     * Reads the activity's items, slot positions and ad flags directly, so it must be recreated
     * whenever loadItems rebuilds them, which loadItems does itself.
     */
    class FramesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private int itemWidth, itemHeight;

        public FramesAdapter(Context context) {
            this.context = context;
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;

            switch (viewType) {

                case 1:

                    // Inflated without a parent; the container's height is set from adLayoutParams
                    // when bound.
                    View adLayout = LayoutInflater.from(FramesSelectionActivity.this).inflate(R.layout.grid_ad_view1, null);

                    viewHolder = new AdViewHolder(adLayout);

                    break;
                default:
                    View frameLayout = LayoutInflater.from(FramesSelectionActivity.this).inflate(R.layout.selected_frame_layout, parent, false);
                    // Each frame cell is half the screen wide and 1/2.5 of its height, for example
                    // 540 x 768 px on a 1080 x 1920 display.
                    itemWidth = displayMetrics.widthPixels / 2;

                    itemHeight = (int) (displayMetrics.heightPixels / 2.5F);

                    frameLayout.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));

                    viewHolder = new FrameViewHolder(frameLayout);
                    break;
            }
            return viewHolder;
        }

        /**
         * Only the fixed ad slot positions are type 1, and only when slots exist (cached ad or
         * hasAds 1). With neither, every position is a frame.
         */
        @Override
        public int getItemViewType(int position) {
            if (nativeAd != null) {
                return (position == adSlotOne || position == adSlotTwo || position == adSlotThree || position == adSlotFour) ? 1 : 0;
            } else if (nativeAd == null && hasAds == 1) {

                // hasAds is 1 only when loadItems inserted the ad placeholders, so the list
                // already holds at least 44 entries and this 40-entry insert does not run. A list
                // built offline keeps every position a frame until it is rebuilt, and is not grown
                // here, where the adapter would not be told of it.
                if (getItemCount() == 40) {
                    System.out.println("TIMMMMMMMMMMMMMMMMM111111111");


                    items.add(adSlotOne, null);
                    items.add(adSlotTwo, null);
                    items.add(adSlotThree, null);
                    items.add(adSlotFour, null);

                    loadNativeAd(adSlotOne, getApplicationContext());
                    loadNativeAd(adSlotTwo, getApplicationContext());
                    loadNativeAd(adSlotThree, getApplicationContext());
                    loadNativeAd(adSlotFour, getApplicationContext());

                    return (position == adSlotOne || position == adSlotTwo || position == adSlotThree || position == adSlotFour) ? 1 : 0;
                }
                return (position == adSlotOne || position == adSlotTwo || position == adSlotThree || position == adSlotFour) ? 1 : 0;
            } else if (nativeAd == null && (!ConnectivityChecker.isOnline(getApplicationContext()))) {

                return 0;
            } else {
                return 0;
            }

        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {


            // Ad rows inflate a new native ad view on each bind and swap it into the container.
            if (getItemViewType(position) == 1) {


                AdViewHolder adHolder = (AdViewHolder) viewHolder;


                View adView = getLayoutInflater().inflate(R.layout.unified_native_recylerview_layout, null);
                UnifiedNativeAdView admobAdView = (UnifiedNativeAdView) adView.findViewById(R.id.ad);

                // A null placeholder binds to an empty container; the later notifyItemChanged from
                // loadNativeAd rebinds it.
                if (items.get(position) != null) {

                    UnifiedNativeAd mNativeAd = (UnifiedNativeAd) items.get(position);

                    if (mNativeAd != null) {

                        nativeAdPopulator.bindNativeAd(
                                mNativeAd, admobAdView);

                        adHolder.adContainer.removeAllViews();
                        adHolder.adContainer.addView(adView);

                        adHolder.adContainer.setLayoutParams(adLayoutParams);

                        adHolder.adContainer.invalidate();

                    }
                }


            } else {
                FrameViewHolder holder = (FrameViewHolder) viewHolder;

                // Recomputed on each bind from the current file count and ad counts, so the click
                // handlers below see the current split.
                itemCount = frameDrawables.length + downloadedFiles.length + hasAds + adGroupCount;
                System.out.println("COUNTTTTTTTTTTTTT " + adGroupCount);
                // The entry itself is the Glide model: a drawable id, a file path or a preview
                // URL, loaded first at one tenth size as a thumbnail.
                RequestBuilder<Drawable> requestBuilder =
                        Glide.with(context)
                                .load(items.get(position));

                requestBuilder.thumbnail(0.1f);
                // Both callbacks return false, so Glide still sets the image or error. They only
                // switch between the online and offline loading overlays.
                requestBuilder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        System.out.println("SSSSSSSSSSSSSSS");
                        holder.offlineLoading.setVisibility(View.VISIBLE);
                        holder.onlineLoading.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        System.out.println("SSSSSSSSSSSSSSS1111111111111");
                        holder.onlineLoading.setVisibility(View.GONE);
                        holder.offlineLoading.setVisibility(View.GONE);

                        return false;
                    }

                });
                requestBuilder.into(holder.image);


                // For example, with no downloads and ad slots present, itemCount is 11 and
                // position 11 is the first pending preview, so from there on the cell shows the
                // download button.
                if (position < itemCount) {
                    holder.newBadge.setVisibility(View.GONE);
                    holder.downloadButton.setVisibility(View.GONE);

                    // After a download, the badge marks the last local position, itemCount - 1,
                    // which is also where onPostExecute scrolls.
                    if (prefs.getBoolean("newFrame", false)) {
                        if (position == itemCount - 1) {
                            holder.newBadge.setVisibility(View.VISIBLE);
                        } else {
                            holder.newBadge.setVisibility(View.GONE);
                        }
                    }

                } else {
                    holder.newBadge.setVisibility(View.GONE);
                    holder.downloadButton.setVisibility(View.VISIBLE);
                }

                // The action runs when the bounce animation ends, not on the click itself.
                holder.image.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        holder.image.startAnimation(clickAnimation);

                        // The listener is replaced on every click because clickAnimation is
                        // shared. The last tapped cell's position and holder are the ones that
                        // act.
                        clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                                if (position < itemCount) {

                                    // 40 entries are the 10 bundled frames plus the 30 remote
                                    // ones, saved or pending, with no ad slots, when the folder
                                    // holds only saved remote frames. In that case the position
                                    // already indexes the frame list.
                                    if (FramesAdapter.this.getItemCount() == 40) {
                                        selectedPosition = position;
                                    } else {
                                        // skip the ad slots placed before this position
                                        if (position < adSlotOne) {
                                            selectedPosition = position;
                                        } else if (position < adSlotTwo) {
                                            selectedPosition = position - 1;
                                        } else if (position < adSlotThree) {
                                            selectedPosition = position - 2;
                                        } else if (position < adSlotFour) {
                                            selectedPosition = position - 3;
                                        } else {
                                            selectedPosition = position - 4;
                                        }
                                    }

                                    // The badge clears once any local frame is opened.
                                    holder.newBadge.setVisibility(View.GONE);
                                    prefsEditor.putBoolean("newFrame", false);
                                    prefsEditor.apply();

                                    fromDialog = false;
                                    pickImage();

                                } else {


                                    // Pending frames need a connection; offline they only show a
                                    // toast.
                                    if (ConnectivityChecker.isOnline(FramesSelectionActivity.this)) {
                                        prefsEditor.putBoolean("newFrame", false);
                                        prefsEditor.apply();
                                        try {
                                            clickedPosition = position;
                                            System.out.println("POSSSSSSSSSSS " + clickedPosition);
                                            // The grid holds the preview URL, and the map turns it
                                            // into the remote URL to fetch. The tapped ImageView
                                            // gets the bitmap once it has downloaded.
                                            new DownloadFrameTask(urlByItem.get(items.get(position).toString()), holder.image).execute();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Please Connect To Internet", Toast.LENGTH_SHORT).show();
                                    }


                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                    }
                });
            }
        }

        class AdViewHolder extends RecyclerView.ViewHolder {
            private FrameLayout adContainer;

            AdViewHolder(View view) {
                super(view);
                adContainer = (FrameLayout) view.findViewById(R.id.popup_adplaceholder);
            }
        }

        class FrameViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            private ImageButton downloadButton;
            LinearLayout newBadge;
            RelativeLayout onlineLoading;
            RelativeLayout offlineLoading;

            FrameViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.iv);
                downloadButton = itemView.findViewById(R.id.downloadImage);
                newBadge = (LinearLayout) itemView.findViewById(R.id.cornerNew);
                RelativeLayout relative = (RelativeLayout) itemView.findViewById(R.id.relative);
                RelativeLayout anim = (RelativeLayout) itemView.findViewById(R.id.anim);
                offlineLoading = (RelativeLayout) itemView.findViewById(R.id.offline_loading);
                onlineLoading = (RelativeLayout) itemView.findViewById(R.id.online_loading);

                CardView cardView = (CardView) itemView.findViewById(R.id.cardview);

            }
        }


    }

    /**
     * Both branches use request code 1, which onActivityResult checks. From KitKat on, the pick
     * goes through a chooser limited to images.
     */
    final void pickImage() {

        if (android.os.Build.VERSION.SDK_INT <
                android.os.Build.VERSION_CODES.KITKAT) {

            startActivityForResult(
                    new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
        } else {
            Intent pickIntent = new Intent(Intent.ACTION_PICK);
            pickIntent.setType("image/*");
            pickIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFlag);

            Intent chooserIntent = Intent.createChooser(pickIntent, "Complete action using");
            startActivityForResult(chooserIntent, 1);
        }
    }

    /**
     * Same order and length as previewUrls; loadFrameUrls pairs the two arrays by index.
     */
    private String[] remoteUrls = {
            "https://files.example/frames/images/11.png",
            "https://files.example/frames/images/12.png",
            "https://files.example/frames/images/13.png",
            "https://files.example/frames/images/14.png",
            "https://files.example/frames/images/15.png",
            "https://files.example/frames/images/16.png",
            "https://files.example/frames/images/17.png",
            "https://files.example/frames/images/18.png",
            "https://files.example/frames/images/19.png",
            "https://files.example/frames/images/20.png",
            "https://files.example/frames/images/21.png",
            "https://files.example/frames/images/22.png",
            "https://files.example/frames/images/23.png",
            "https://files.example/frames/images/24.png",
            "https://files.example/frames/images/25.png",
            "https://files.example/frames/images/26.png",
            "https://files.example/frames/images/27.png",
            "https://files.example/frames/images/28.png",
            "https://files.example/frames/images/29.png",
            "https://files.example/frames/images/30.png",
            "https://files.example/frames/images/31.png",
            "https://files.example/frames/images/32.png",
            "https://files.example/frames/images/33.png",
            "https://files.example/frames/images/34.png",
            "https://files.example/frames/images/35.png",
            "https://files.example/frames/images/36.png",
            "https://files.example/frames/images/37.png",
            "https://files.example/frames/images/38.png",
            "https://files.example/frames/images/39.png",
            "https://files.example/frames/images/40.png"

    };
    private String[] previewUrls = {
            "https://files.example/frames/images/11.png",
            "https://files.example/frames/images/12.png",
            "https://files.example/frames/images/13.png",
            "https://files.example/frames/images/14.png",
            "https://files.example/frames/images/15.png",
            "https://files.example/frames/images/16.png",
            "https://files.example/frames/images/17.png",
            "https://files.example/frames/images/18.png",
            "https://files.example/frames/images/19.png",
            "https://files.example/frames/images/20.png",
            "https://files.example/frames/images/21.png",
            "https://files.example/frames/images/22.png",
            "https://files.example/frames/images/23.png",
            "https://files.example/frames/images/24.png",
            "https://files.example/frames/images/25.png",
            "https://files.example/frames/images/26.png",
            "https://files.example/frames/images/27.png",
            "https://files.example/frames/images/28.png",
            "https://files.example/frames/images/29.png",
            "https://files.example/frames/images/30.png",
            "https://files.example/frames/images/31.png",
            "https://files.example/frames/images/32.png",
            "https://files.example/frames/images/33.png",
            "https://files.example/frames/images/34.png",
            "https://files.example/frames/images/35.png",
            "https://files.example/frames/images/36.png",
            "https://files.example/frames/images/37.png",
            "https://files.example/frames/images/38.png",
            "https://files.example/frames/images/39.png",
            "https://files.example/frames/images/40.png"
    };
    /**
     * Ten bundled frames, which come first in the list; with ads present they fill positions 0-7,
     * 9 and 10.
     */
    private Integer[] frameDrawables = {

              R.drawable.dalls_with_cute_baby_frame,
              R.drawable.baby_sleeping_on_bed_frame,
              R.drawable.hangings_and_toys_frame,
              R.drawable.dalls_with_wood_frame,
              R.drawable.reading_kid_frame,
              R.drawable.baby_with_black_and_yellow_ballons_frame,
               R.drawable.baby_wooden_walking_trolley,
               R.drawable.yummy_cakes_with_ballons_frame,
              R.drawable.please_dont_disturb_frame,
              R.drawable.kid_in_holiday_trip_frame

    };

    /**
     * Fills the pending lists with every remote frame whose file name is not yet in the folder. It
     * appends to them, so callers clear them first, as onPostExecute does. An exception stops the
     * scan and keeps whatever was added.
     */
    private void loadFrameUrls() {
        try {

            // Only .png names count here, while refreshFiles counts every entry in the folder.
            String[] files = new File(framesDirPath).list(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return name.endsWith(".png");
                }
            });

            // An empty or unreadable folder means nothing has been downloaded, so every remote
            // frame is pending.
            if (files == null || files.length == 0) {
                Collections.addAll(pendingRemoteUrls, remoteUrls);
                Collections.addAll(pendingPreviewUrls, previewUrls);


            } else {
                boolean alreadyDownloaded = false;
                for (int i = 0; i < remoteUrls.length; i++) {

                    for (int j = 0; j < files.length; j++) {

                        // segment 5 of the URL is its file name
                        if (remoteUrls[i].split("/")[5].equals(files[j])) {
                            alreadyDownloaded = true;
                            break;
                        }
                    }

                    if (!alreadyDownloaded) {

                        pendingRemoteUrls.add(remoteUrls[i]);
                        pendingPreviewUrls.add(previewUrls[i]);

                    } else {
                        // Reset after a match, so the next URL starts out unmatched.
                        alreadyDownloaded = false;
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one remote frame, saves it into the frames folder and, on success, rebuilds the grid
     * on the main thread. It reports through the fields downloadedBitmap, downloadedImagePath and
     * downloadFailed rather than through its result.
     */
    class DownloadFrameTask extends AsyncTask<String, String, Bitmap> {

        private String url;
        ImageView target;

        DownloadFrameTask(String url, ImageView target) {
            this.url = url;
            this.target = target;

        }

        protected Bitmap doInBackground(String... args) {
            File bitmapFile = null;
            try {
                // The url comes from urlByItem, so a preview URL with no entry gives null here,
                // and the outer catch marks the download failed.
                InputStream in = new java.net.URL(url).openStream();
                // decodeStream returns null for data that is not an image; the compress call below
                // then throws, and that catch marks the download failed.
                downloadedBitmap = BitmapFactory.decodeStream(in);
                in.close();
                File folder = new File(framesDirPath);
                folder.mkdirs();
                // Save the file
                bitmapFile = new File(folder, url.substring(url.lastIndexOf("/") + 1));


                // An older copy is removed first so the stream writes a fresh file.
                if (bitmapFile.exists()) {
                    bitmapFile.delete();
                }
                FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(bitmapFile);

                    // PNG is lossless, so the quality value of 100 has no effect.
                    downloadedBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

                    // Set only after a successful compress; onActivityResult sends it on the
                    // fromDialog path.
                    downloadedImagePath = bitmapFile.getAbsolutePath();
                } catch (Exception e) {
                    // Any failure marks the download failed, and a partial file is removed.
                    if (bitmapFile.exists()) {
                        bitmapFile.delete();
                    }
                    downloadFailed = true;
                    e.printStackTrace();
                } finally {
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                if (bitmapFile != null && bitmapFile.exists()) {
                    bitmapFile.delete();
                }
                downloadFailed = true;

                ex.printStackTrace();
            }
            // onPostExecute ignores this return value and reads the fields.
            return downloadedBitmap;
        }

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the dialog is up and the flag is
            // cleared before any failure can set it.
            super.onPreExecute();
            if (progressDialog != null) {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
            downloadFailed = false;
        }

        protected void onProgressUpdate(String... progress) {
        }

        /**
         * After completing background task
         * Dismiss the progress dialog once task is completed
         **/
        @Override
        protected void onPostExecute(Bitmap result) {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            // onPreExecute resets downloadFailed, and any failure in doInBackground sets it again.
            if (!downloadFailed) {

                // Shows the bitmap in the tapped cell at once, although the list is rebuilt just
                // after.
                target.setImageBitmap(downloadedBitmap);


                // The order matters: rescan the folder first, clear the pending lists because
                // loadFrameUrls appends, then rebuild so the new file moves from the pending part
                // to the local part.
                refreshFiles();
                pendingRemoteUrls.clear();
                pendingPreviewUrls.clear();

                loadFrameUrls();
                loadItems();

                // Set after loadItems so that the rebind of the new list shows the badge at the
                // last local position.
                prefsEditor.putBoolean("newFrame", true);
                prefsEditor.apply();

                // Counted here as in onBindViewHolder, since no bind of the rebuilt list has run yet.
                itemCount = frameDrawables.length + downloadedFiles.length + hasAds + adGroupCount;
                // Scrolls to the last local position, itemCount - 1.
                framesRecycler.scrollToPosition(itemCount - 1);


            }
        }

    }

    /**
     * Lists every entry in the folder without a filter, so downloadedFiles.length counts any file
     * there, not only saved frames.
     */
    public void refreshFiles() {

        try {
            framesDir = new File(framesDirPath);
            // If the path is not a directory, the previous listing is kept; only the first call
            // starts from null.
            if (framesDir != null && framesDir.isDirectory()) {
                downloadedFiles = framesDir.listFiles();
            }
            // A folder never listed, or one that cannot be read, counts as empty.
            if (downloadedFiles == null) {
                downloadedFiles = new File[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales by densityDpi over 160, for example 250 dp at 480 dpi gives 250 * 3 = 750 px,
     * truncated to an int.
     */
    public int dpToPx(float dp, Context context) {
        return (int) (dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Loads one ad for one slot with the ad unit id from resources. Each slot gets its own
     * request, so loadItems starts four requests.
     */
    public void loadNativeAd(final int slot, Context context) {
        AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.frame_native_id));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // The slot index was captured when the request started, and adapter is read when
                // the ad arrives, so the notify goes to whichever adapter is current at that
                // moment.
                items.set(slot, unifiedNativeAd);
                adapter.notifyItemChanged(slot);
            }
        });

        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
