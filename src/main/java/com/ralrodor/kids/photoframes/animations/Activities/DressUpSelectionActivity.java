/*
 * Shows a two-column grid of dress-up frames and acts on the one the user taps. The grid holds
 * built-in drawables, files already saved in a download folder, and remote images not yet saved,
 * with four full-width native ad rows mixed in when an ad is cached or the network is up. onCreate
 * lists the folder, works out which remote images are still missing and builds frameItems, whose
 * order decides what each cell is. Tapping a saved frame leads, through FrameClickListener and
 * FrameAnimationListener, to the gallery picker and then FramesActivity; tapping a remote frame
 * runs FrameDownloadTask, which saves the PNG and rebuilds the whole list. localItemCount,
 * adOffset and adSlotCount tie grid positions to these regions and are recomputed on every
 * rebuild.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.GlideException;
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
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class DressUpSelectionActivity extends androidx.appcompat.app.AppCompatActivity {

    private DisplayMetrics displayMetrics;
    /**
     * selectedPosition is the tapped frame's index with ad slots taken out, sent to
     * FramesActivity; pendingPosition is the raw grid position of a frame being downloaded;
     * adSlotCount is how many ad slots after the first fall among the saved-frame cells.
     */
    int selectedPosition, pendingPosition, adSlotCount;
    /**
     * Mixed list backing the grid. It holds Integer drawable ids, then absolute paths of saved
     * files, then preview URL strings, with null or UnifiedNativeAd entries at the ad indices.
     */
    ArrayList<Object> frameItems = new ArrayList<>();
    /**
     * Number of grid positions, ad slots included, before the first remote frame. Taps below it
     * open the gallery and taps at or above it start a download.
     */
    int localItemCount;
    Animation bounceAnimation;
    /**
     * Maps each preview URL shown in the grid to the URL actually downloaded;
     * FrameAnimationListener looks up the tapped item's string here.
     */
    HashMap<String, String> urlToPathMap;
    SharedPreferences.Editor prefsEditor;
    /**
     * When true, onActivityResult also sends downloadedImagePath and replaces the position extra
     * with pendingPosition.
     */
    boolean fromDialog = false;
    /**
     * Final list indices of the four ad slots. They are inserted in ascending order, so each index
     * already counts the slots before it: an item first at 16 moves to 17 after the first insert
     * and to 18 after the second. List.add at these indices needs at least 35 items before the
     * last insert.
     */
    int adPosition1 = 8, adPosition2 = 17, adPosition3 = 26, adPosition4 = 35;
    private ImageButton backButton;
    private RecyclerView recyclerView;
    private LayoutAnimationController listAnimation;
    private com.bumptech.glide.request.RequestOptions requestOptions;
    /**
     * Hidden folder under the external storage root. Both listing methods and FrameDownloadTask
     * use this same path, so a saved file is seen on the next rebuild.
     */
    private String downloadDirPath = Environment.getExternalStorageDirectory() + "/Kids Photo Frames/.download_dress_frames/";
    private File downloadDir = null, localFiles[];
    /**
     * Filled in step from the defaults whose file is not yet in the folder, so index i of
     * previewUrls is what the cell shows and index i of onlineUrls is what gets downloaded.
     */
    private ArrayList<String> onlineUrls, previewUrls;
    private String[] defaultUrls = {
            "https://frames.example/assets/kidsbodies/11.png",
            "https://frames.example/assets/kidsbodies/12.png",
            "https://frames.example/assets/kidsbodies/13.png",
            "https://frames.example/assets/kidsbodies/14.png",
            "https://frames.example/assets/kidsbodies/15.png",
            "https://frames.example/assets/kidsbodies/16.png",
            "https://frames.example/assets/kidsbodies/17.png",
            "https://frames.example/assets/kidsbodies/18.png",
            "https://frames.example/assets/kidsbodies/19.png",
            "https://frames.example/assets/kidsbodies/20.png",
            "https://frames.example/assets/kidsbodies/21.png",
            "https://frames.example/assets/kidsbodies/22.png",
            "https://frames.example/assets/kidsbodies/23.png",
            "https://frames.example/assets/kidsbodies/24.png",
            "https://frames.example/assets/kidsbodies/25.png",
            "https://frames.example/assets/kidsbodies/26.png",
            "https://frames.example/assets/kidsbodies/27.png",
            "https://frames.example/assets/kidsbodies/28.png",
            "https://frames.example/assets/kidsbodies/29.png",
            "https://frames.example/assets/kidsbodies/30.png",
            "https://frames.example/assets/kidsbodies/31.png",
            "https://frames.example/assets/kidsbodies/32.png",
            "https://frames.example/assets/kidsbodies/33.png",
            "https://frames.example/assets/kidsbodies/34.png",
            "https://frames.example/assets/kidsbodies/35.png",
            "https://frames.example/assets/kidsbodies/36.png",
            "https://frames.example/assets/kidsbodies/37.png",
            "https://frames.example/assets/kidsbodies/38.png",
            "https://frames.example/assets/kidsbodies/39.png",
            "https://frames.example/assets/kidsbodies/40.png"};
    /**
     * Matched to defaultUrls by index; loadDownloadLists reads both arrays with one counter, so
     * they need the same length.
     */
    private String[] defaultPreviewUrls = {
            "https://frames.example/assets/kidsbodies/11.png",
            "https://frames.example/assets/kidsbodies/12.png",
            "https://frames.example/assets/kidsbodies/13.png",
            "https://frames.example/assets/kidsbodies/14.png",
            "https://frames.example/assets/kidsbodies/15.png",
            "https://frames.example/assets/kidsbodies/16.png",
            "https://frames.example/assets/kidsbodies/17.png",
            "https://frames.example/assets/kidsbodies/18.png",
            "https://frames.example/assets/kidsbodies/19.png",
            "https://frames.example/assets/kidsbodies/20.png",
            "https://frames.example/assets/kidsbodies/21.png",
            "https://frames.example/assets/kidsbodies/22.png",
            "https://frames.example/assets/kidsbodies/23.png",
            "https://frames.example/assets/kidsbodies/24.png",
            "https://frames.example/assets/kidsbodies/25.png",
            "https://frames.example/assets/kidsbodies/26.png",
            "https://frames.example/assets/kidsbodies/27.png",
            "https://frames.example/assets/kidsbodies/28.png",
            "https://frames.example/assets/kidsbodies/29.png",
            "https://frames.example/assets/kidsbodies/30.png",
            "https://frames.example/assets/kidsbodies/31.png",
            "https://frames.example/assets/kidsbodies/32.png",
            "https://frames.example/assets/kidsbodies/33.png",
            "https://frames.example/assets/kidsbodies/34.png",
            "https://frames.example/assets/kidsbodies/35.png",
            "https://frames.example/assets/kidsbodies/36.png",
            "https://frames.example/assets/kidsbodies/37.png",
            "https://frames.example/assets/kidsbodies/38.png",
            "https://frames.example/assets/kidsbodies/39.png",
            "https://frames.example/assets/kidsbodies/40.png"};
    /**
     * Built-in frames that fill the first grid cells; their count is the fixed part of
     * localItemCount.
     */
    private Integer[] frameDrawableIds = {
            R.drawable.pink_frock_frame,
            R.drawable.kids_frock_with_strawberry_design_frame,
            R.drawable.kids_blue_jeans_shirt_with_jeans_pant_frame,
            R.drawable.kids_pink_net_frock_with_flower_design_frame,
            R.drawable.kids_red_western_frock_frame,
            R.drawable.kids_ghagra_choli_frame,
            R.drawable.kids_blue_suit_with_white_formal_pant_frame,
            R.drawable.kids_grey_colour_t_shirt_frame,
            R.drawable.kids_gym_dress_frame,
            R.drawable.polar_bear_dress_frame
    };
    private ArrayList<Object> urlList;
    private DressUpFrameAdapter adapter;
    /**
     * Set by the background download and read in onPostExecute to decide whether the grid is
     * rebuilt.
     */
    private boolean downloadFailed = false;
    /**
     * Absolute path of the last saved frame, passed on when fromDialog is set.
     */
    private String downloadedImagePath;
    private Bitmap downloadedBitmap;
    private ProgressDialog progressDialog;
    /**
     * Ad taken from the cache in loadFrameItems. When set, getItemViewType treats the four ad
     * indices as ad cells and refreshItem can fill them at once.
     */
    private UnifiedNativeAd nativeAd;
    /**
     * Gives bound ad containers full width and a 250dp height; built in onCreate because dpToPx
     * needs the display density.
     */
    RelativeLayout.LayoutParams adLayoutParams;

    private NativeAdManager nativeAdCache = NativeAdManager.getInstance();
    /**
     * 1 when ad slots were inserted, counting the slot at index 8, which always falls among the
     * ten built-in frames; 0 otherwise.
     */
    int adOffset = 0;
    private SharedPreferences prefs;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1188 is the request code pickImageFromGallery uses; a cancelled pick or missing data
        // does nothing here.
        if (requestCode == 1188 && resultCode == RESULT_OK && data != null) {
            try {
                Uri targetUri = data.getData();
                // Asks the content resolver for the picked item's DATA column, which holds its
                // file path.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                String picturePath = null;

                final Cursor cursor;
                // With no URI the path stays null and FramesActivity is still started.
                if (targetUri != null) {
                    cursor = getContentResolver()
                            .query(targetUri ,
                                    filePathColumn, null, null, null);

                    if (cursor != null) {
                        try {
                            cursor.moveToFirst();

                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            picturePath = cursor.getString(columnIndex);
                        } finally {
                            cursor.close();
                        }
                    } else {
                        // A null cursor ends this activity without opening the editor.
                        finish();
                        return;
                    }
                }

                // The position extra carries selectedPosition, the frame index with ad slots
                // removed, as set in FrameAnimationListener.
                Intent intent = new Intent(getApplicationContext(), FramesActivity.class);
                intent.putExtra("frame_selection_from", 2);
                intent.putExtra("position", selectedPosition);
                intent.putExtra("picked_image_path", picturePath);

                // This path replaces position with pendingPosition, the raw grid position that
                // still counts ad slots.
                if (fromDialog) {
                    intent.putExtra("fromdialog", 1);
                    intent.putExtra("downloaded_image_path", downloadedImagePath);
                    intent.putExtra("position", pendingPosition);
                }
                startActivity(intent);

            } catch (Exception ex) {
                // Any failure in the query or launch ends in a toast, and this activity stays
                // open.
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Exit transition, the same pair the back button uses.
        overridePendingTransition(R.anim.no_anim, R.anim.slide_from_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Entry transition, applied before the layout is set.
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        setContentView(R.layout.activity_dress_up_selection);

        urlToPathMap = new HashMap<>();
        requestOptions = new com.bumptech.glide.request.RequestOptions();
        requestOptions.placeholder(R.drawable.loading);
        urlList = new ArrayList<>();

        // 250dp ad height converted to pixels for this screen.
        adLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(250f, this));

        Collections.addAll(urlList, defaultUrls);

        // Below API 21 the spinner is a ProgressBar drawable tinted with the theme colour;
        // mutate() keeps that tint off other ProgressBars sharing the drawable state. From API 21
        // the second style is used on its own.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage("Downloading .....");
            // Not cancelable, so the user waits for FrameDownloadTask's onPostExecute to dismiss
            // it.
            progressDialog.setCancelable(false);
            Drawable progressDrawable = new ProgressBar(this).getIndeterminateDrawable().mutate();
            progressDrawable.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.theme_color), PorterDuff.Mode.SRC_IN);
            progressDialog.setIndeterminateDrawable(progressDrawable);
        } else {
            progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle2);
            progressDialog.setMessage("Downloading .....");
            progressDialog.setCancelable(false);
        }

        backButton = findViewById(R.id.dressup_fames_back_btn);
        bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce_animation);
        recyclerView = findViewById(R.id.dressup_frames_recyclerview);
        listAnimation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_from_right);
        displayMetrics = getResources().getDisplayMetrics();
        // Replaced in loadFrameItems by a manager with a span lookup.
        GridLayoutManager layoutManager = new GridLayoutManager(DressUpSelectionActivity.this, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        onlineUrls = new ArrayList<>();
        previewUrls = new ArrayList<>();

        // newDressFrame is cleared on each creation, so the new badge can only appear after a
        // download made in this instance.
        prefs = getApplicationContext().getSharedPreferences("MyPref2", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putBoolean("newDressFrame", false);
        prefsEditor.apply();

        downloadDir = new File(downloadDirPath);
        // Created up front so loadLocalFiles finds a directory; localFiles is listed only when the
        // path is a directory, and is empty when it was never listed or cannot be read.
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backButton.startAnimation(bounceAnimation);
                finish();
                overridePendingTransition(R.anim.no_anim, R.anim.slide_from_left);
            }
        });

        // Order matters: loadFrameItems reads localFiles and previewUrls, which the first two
        // calls fill.
        loadLocalFiles();
        loadDownloadLists();
        loadFrameItems();
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so a dialog still showing when the activity goes does not outlive its
        // window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Puts the cached nativeAd into one slot and redraws that cell; with no cached ad the slot
     * keeps its null until loadNativeAd's callback fills it.
     */
    private void refreshItem(int position) {
        System.out.println("TIMMMMMMMMMMMMMMMMM22222222222222");
        if (nativeAd != null) {
            frameItems.set(position, nativeAd);
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Rebuilds frameItems from scratch and installs a fresh adapter and layout manager, so it can
     * run again after a download. It expects localFiles to be set and previewUrls and onlineUrls
     * filled, as the two loading methods leave them.
     */
    private void loadFrameItems() {
        frameItems.clear();
        ArrayList<String> tempUrlList = new ArrayList<>();

        for (int i = 0; i < localFiles.length; i++) {
            tempUrlList.add(localFiles[i].getAbsolutePath());
        }

        // Region order is built-in drawables, then saved files, then previews; localItemCount
        // counts the first two regions plus the ad slots among them.
        Collections.addAll(frameItems, frameDrawableIds);

        for (int i = 0; i < tempUrlList.size(); i++) {
            frameItems.add(tempUrlList.get(i));

        }

        for (int i = 0; i < previewUrls.size(); i++) {
            frameItems.add(previewUrls.get(i));
        }

        // Created before the slots are filled because refreshItem notifies it.
        adapter = new DressUpFrameAdapter(this);
        // Takes the last element of the shared dressAds cache.
        if (NativeAdManager.dressAds != null && NativeAdManager.dressAds.size() > 0) {
            nativeAd = NativeAdManager.dressAds.get(NativeAdManager.dressAds.size() - 1);

        }
        // Both branches insert the same four slots and send four new ad requests; only the first
        // can fill the slots at once from the cache.
        if (nativeAd != null) {
            System.out.println("TIMMMMMMMMMMMMMMMMM");
            frameItems.add(adPosition1, null);
            frameItems.add(adPosition2, null);
            frameItems.add(adPosition3, null);
            frameItems.add(adPosition4, null);
            refreshItem(adPosition1);
            refreshItem(adPosition2);
            refreshItem(adPosition3);
            refreshItem(adPosition4);
            // Each call makes its own request, and whichever ad arrives replaces that slot's
            // cached ad or null.
            loadNativeAd(adPosition1, getApplicationContext());
            loadNativeAd(adPosition2, getApplicationContext());
            loadNativeAd(adPosition3, getApplicationContext());
            loadNativeAd(adPosition4, getApplicationContext());

        } else if (ConnectivityChecker.isNetworkAvailable(this)) {
            frameItems.add(adPosition1, null);
            frameItems.add(adPosition2, null);
            frameItems.add(adPosition3, null);
            frameItems.add(adPosition4, null);
            refreshItem(adPosition1);
            refreshItem(adPosition2);
            refreshItem(adPosition3);
            refreshItem(adPosition4);
            loadNativeAd(adPosition1, getApplicationContext());
            loadNativeAd(adPosition2, getApplicationContext());
            loadNativeAd(adPosition3, getApplicationContext());
            loadNativeAd(adPosition4, getApplicationContext());
        }

        // adSlotCount counts ad slots after the first that fall among saved-frame cells. Example:
        // 7 saved files give 17 frames: eight at 0-7, ad at 8, eight at 9-16, ad at 17, the
        // seventeenth at 18, so localItemCount = 10 + 7 + 1 + 1 = 19. With 6 files the sixteenth
        // frame sits at 16 and slot 17 lies outside, so adSlotCount is 0.
        if (nativeAd != null) {
            adOffset = 1;
            if (localFiles.length <= 6) {
                adSlotCount = 0;
            } else if (localFiles.length <= 14) {
                adSlotCount = 1;
            } else if (localFiles.length <= 22) {
                adSlotCount = 2;
            } else {
                adSlotCount = 3;
            }
        } else if (ConnectivityChecker.isNetworkAvailable(getApplicationContext())) {
            adOffset = 1;
            if (localFiles.length <= 6) {
                adSlotCount = 0;
            } else if (localFiles.length <= 14) {
                adSlotCount = 1;
            } else if (localFiles.length <= 22) {
                adSlotCount = 2;
            } else {
                adSlotCount = 3;
            }
        } else {
            // No slots, so localItemCount is 10 plus the saved-file count.
            adOffset = 0;
            adSlotCount = 0;
        }

        // Cleared and refilled on each rebuild so only previews still in the grid map to a
        // download URL.
        urlToPathMap.clear();
        for (int i = 0; i < previewUrls.size(); i++) {
            urlToPathMap.put(previewUrls.get(i).toString(), onlineUrls.get(i));
        }

        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(DressUpSelectionActivity.this, 2);

        // Frame cells (type 0) take one of the two columns and ad cells (type 1) take the whole
        // row. getItemViewType only returns 0 or 1, so -1 is not reached.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    case 1:
                        return 2;
                }
                return -1;
            }

        });
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setLayoutAnimation(listAnimation);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Opens the gallery picker with request code 1188; if starting it throws, as when no app
     * handles ACTION_PICK, a GET_CONTENT chooser is used instead. Both results arrive in
     * onActivityResult.
     */
    final void pickImageFromGallery() {


        try {
            startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                        1188);


        } catch (Exception ex) {
            ex.printStackTrace();
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1188);
        }


    }


    /**
     * Appends to onlineUrls and previewUrls every default whose file name is not among the .png
     * files in the download folder. Nothing is removed here, so a rebuild clears both lists first.
     */
    private void loadDownloadLists() {
        try {
            File file = new File(downloadDirPath);
            String[] files = file.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".png");
                }
            });

            if (files != null && files.length != 0) {
                boolean alreadyDownloaded = false;
                for (int urlIndex = 0; urlIndex < defaultUrls.length; urlIndex++) {
                    for (int fileIndex = 0; fileIndex < files.length; fileIndex++) {
                        if (defaultUrls[urlIndex].split("/")[5].equals(files[fileIndex])) {
                            alreadyDownloaded = true;
                            break;
                        }
                    }

                    // The flag is reset after a match so the next URL starts unmatched.
                    if (!alreadyDownloaded) {
                        onlineUrls.add(defaultUrls[urlIndex]);
                        previewUrls.add(defaultPreviewUrls[urlIndex]);
                    } else {
                        alreadyDownloaded = false;
                    }
                }

            } else {
                // With no .png files in the folder, or a folder that cannot be listed, every
                // default is still online.
                Collections.addAll(onlineUrls, defaultUrls);
                Collections.addAll(previewUrls, defaultPreviewUrls);
            }

        } catch (Exception ex) {
            // A failure leaves whatever was already appended.
            ex.printStackTrace();
        }
    }


    /**
     * Takes every entry in the folder, not only .png files, so any file there counts as a local
     * frame. localFiles is left unchanged if the path is not a directory, and is empty when it
     * was never listed or the folder cannot be read.
     */
    public void loadLocalFiles() {
        try {
            downloadDir = new File(downloadDirPath);
            if (downloadDir != null) {
                if (downloadDir.isDirectory()) {
                    localFiles = downloadDir.listFiles();
                }
            }
            if (localFiles == null) {
                localFiles = new File[0];
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline and truncates: 250dp at 480 dpi gives 750px,
     * at 420 dpi 656.25 becomes 656.
     */
    public int dpToPx(float dp, Context context) {
        float px = dp * ((float) context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return (int) px;
    }

    /**
     * Requests one native ad with the dress ad unit id; when it loads, it is stored at position in
     * the current frameItems and that cell is redrawn. A load that fails changes nothing here.
     */
    public void loadNativeAd(final int position, Context context) {

        AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.dress_native_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {

                frameItems.set(position, ad);

                adapter.notifyItemChanged(position);

            }

        });

        builder.build().loadAd(
                new AdRequest.Builder()
                        .build());

    }


    /**
     * Adapter over frameItems with two view types, 0 for frame cells and 1 for full-width ad rows.
     * It holds no data of its own and reads frameItems, localItemCount and nativeAd from the
     * activity.
     */
    class DressUpFrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private int gridItemWidth;
        private int gridItemHeight;
        // the enclosing activity, reached by the click listeners declared outside this class
        final DressUpSelectionActivity activity = DressUpSelectionActivity.this;

        public DressUpFrameAdapter(Context c) {
            context = c;
        }


        @Override
        public int getItemCount() {
            return frameItems.size();
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != 1) {
                View view = LayoutInflater.from(DressUpSelectionActivity.this).inflate(R.layout.selected_dress_frame_layout, parent, false);
                // Each frame cell is half the screen wide and the height divided by 2.5: a
                // 1080x1920 screen gives 540x768 pixels.
                gridItemWidth = displayMetrics.widthPixels / 2;
                gridItemHeight = (int) (displayMetrics.heightPixels / 2.5f);
                view.setLayoutParams(new AbsListView.LayoutParams(gridItemWidth, gridItemHeight));
                return new FrameViewHolder(view);
            } else {
                // Inflated without a parent; its size comes from adLayoutParams, set on the
                // container when an ad is bound.
                View view = LayoutInflater.from(DressUpSelectionActivity.this).inflate(R.layout.grid_ad_view1, null);
                return new AdViewHolder(view);
            }
        }

        /**
         * Positions 8, 17, 26 and 35 are ad cells whenever an ad was cached or the network was up
         * when the list was built. Built offline with nothing cached, every position is a frame,
         * even once the network is back, until the list is rebuilt.
         */
        @Override
        public int getItemViewType(int position) {
            if (nativeAd != null) {
                boolean isAdPosition =
                        position == adPosition1 || position == adPosition2 || position == adPosition3 || position == adPosition4;
                return isAdPosition ? 1 : 0;
            } else if (nativeAd == null && adOffset == 1) {
                // adOffset is 1 only when loadFrameItems inserted the slots, so the list already
                // holds at least 44 items and this 40-item insert does not run; a list built
                // offline is not grown here, where the adapter would not be told of it.
                if (getItemCount() == 40) {
                    System.out.println("TIMMMMMMMMMMMMMMMMM111111111");
                    frameItems.add(adPosition1, null);
                    frameItems.add(adPosition2, null);
                    frameItems.add(adPosition3, null);
                    frameItems.add(adPosition4, null);


                    loadNativeAd(adPosition1, getApplicationContext());
                    loadNativeAd(adPosition2, getApplicationContext());
                    loadNativeAd(adPosition3, getApplicationContext());
                    loadNativeAd(adPosition4, getApplicationContext());


                    boolean isAdPosition =
                            position == adPosition1 || position == adPosition2 || position == adPosition3 || position == adPosition4;
                    return isAdPosition ? 1 : 0;

                } else {
                    boolean isAdPosition =
                            position == adPosition1 || position == adPosition2 || position == adPosition3 || position == adPosition4;
                    return isAdPosition ? 1 : 0;
                }

            } else if (nativeAd == null && !ConnectivityChecker.isNetworkAvailable(getApplicationContext())) {
                return 0;
            }
            return 0;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            if (getItemViewType(position) != 1) {
                final FrameViewHolder holder = (FrameViewHolder) viewHolder;
                // Recomputed on each frame bind from the activity's current counts; loadFrameItems
                // shows the worked numbers.
                localItemCount = frameDrawableIds.length + localFiles.length + adOffset + adSlotCount;

                // The model may be an Integer resource id, a file path or a URL string, and Glide
                // loads each of these.
                final com.bumptech.glide.RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(context).load(frameItems.get(position));
                request.thumbnail(0.1f);
                // Both callbacks return false, so Glide still handles the result and the target
                // gets the image or error drawable; the listener only toggles the two loading
                // overlays.
                request.listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        System.out.println("SSSSSSSSSSSSSSS");
                        holder.offlineLoading.setVisibility(View.VISIBLE);
                        holder.onlineLoading.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        System.out.println("SSSSSSSSSSSSSSS1111111111111");
                        holder.onlineLoading.setVisibility(View.GONE);
                        holder.offlineLoading.setVisibility(View.GONE);
                        return false;
                    }
                });

                request.into(holder.frameImage);

                // Positions below localItemCount are built-in or saved frames with no download
                // button; the rest are remote previews.
                if (position < localItemCount) {
                    holder.newBadge.setVisibility(View.GONE);
                    holder.downloadButton.setVisibility(View.GONE);
                    // After a download sets newDressFrame, only the last local cell, the one
                    // onPostExecute scrolls to, shows the badge.
                    if (prefs.getBoolean("newDressFrame", false)) {
                        if (position == localItemCount - 1) {
                            holder.newBadge.setVisibility(View.VISIBLE);
                        } else {
                            holder.newBadge.setVisibility(View.GONE);
                        }
                    }

                } else {
                    holder.newBadge.setVisibility(View.GONE);
                    holder.downloadButton.setVisibility(View.VISIBLE);
                }


                // The listener keeps this raw position, which FrameAnimationListener maps back to
                // a frame index.
                holder.frameImage.setOnClickListener(new FrameClickListener(this, holder, position));
            } else {

                AdViewHolder adHolder = (AdViewHolder) viewHolder;
                // A new ad view is inflated on each bind and swapped into the container, replacing
                // what a recycled holder showed.
                final View adView = getLayoutInflater().inflate(R.layout.unified_native_recylerview_layout, null);
                UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) adView.findViewById(R.id.ad);

                // A slot still null shows nothing new until loadNativeAd or refreshItem notifies
                // this position.
                if (frameItems.get(position) != null) {
                    // Items at ad positions must be UnifiedNativeAd instances or null; a frame object here would
                    // fail this cast.
                    UnifiedNativeAd adItem = (UnifiedNativeAd) frameItems.get(position);
                    if (adItem != null && nativeAdCache != null) {
                        nativeAdCache.bindNativeAd(adItem, unifiedNativeAdView);
                        adHolder.adContainer.removeAllViews();
                        adHolder.adContainer.addView(adView);
                        adHolder.adContainer.setLayoutParams(adLayoutParams);
                        adHolder.adContainer.invalidate();
                    }
                }


            }
        }

        class FrameViewHolder extends RecyclerView.ViewHolder {
            ImageView frameImage;
            LinearLayout newBadge;
            private ImageButton downloadButton;
            /**
             * Overlays toggled by the Glide listener in onBindViewHolder.
             */
            RelativeLayout offlineLoading,onlineLoading;


            FrameViewHolder(View v) {
                super(v);
                frameImage = v.findViewById(R.id.dressup_frame_iv);
                downloadButton = v.findViewById(R.id.dressup_frame_downloadImage);
                newBadge = v.findViewById(R.id.dressup_frame_corner_new);
                RelativeLayout frameRelativeLayout = v.findViewById(R.id.dressup_frame_relative);
                RelativeLayout frameAnimLayout = v.findViewById(R.id.dressup_frame_anim);
                offlineLoading = v.findViewById(R.id.offline_loading);
                onlineLoading = v.findViewById(R.id.online_loading);
            }
        }

        class AdViewHolder extends RecyclerView.ViewHolder {


            private FrameLayout adContainer;

            AdViewHolder(View v) {
                super(v);
                adContainer = (FrameLayout) v.findViewById(R.id.popup_adplaceholder);
            }
        }

    }

    /**
     * Downloads one remote frame on a background thread, saves it as a PNG in the download folder
     * and, on success, rebuilds the grid. The URL comes from the constructor; the arguments passed
     * to execute are not read.
     */
    class FrameDownloadTask extends AsyncTask<String, String, Bitmap> {

        ImageView imageView;
        private String url;

        FrameDownloadTask(String url, ImageView imageView) {
            this.url = url;
            this.imageView = imageView;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown only if not already up, since one dialog serves every download.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
            // Reset per run so an earlier failure does not carry over.
            downloadFailed = false;
        }

        @Override
        protected Bitmap doInBackground(String... args) {

            File file = null;
            try {
                InputStream inputStream = new URL(url).openStream();
                // decodeStream returns null for data it cannot decode; compress then throws and
                // the inner catch marks the download failed.
                downloadedBitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();

                File dir = new File(downloadDirPath);
                dir.mkdirs();
                // Saved under the URL's last path segment, the name loadDownloadLists matches
                // against.
                String filename = url.substring(url.lastIndexOf("/") + 1);
                file = new File(dir, filename);
                // An older copy is deleted before writing.
                if (file.exists()) {
                    file.delete();

                }
                FileOutputStream stream = null;
                try {
                    stream = new FileOutputStream(file);
                    downloadedBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    // Recorded only after compress returns.
                    downloadedImagePath = file.getAbsolutePath();
                } catch (Exception ex) {
                    // Any failure marks the download failed, and a partial file is removed.
                    if (file.exists()) {
                        file.delete();
                    }
                    downloadFailed = true;
                    ex.printStackTrace();
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }

            } catch (Exception ex) {
                // file is still null if the failure came before it was named, as in the network
                // read.
                if (file != null && file.exists()) {
                    file.delete();
                }
                downloadFailed = true;
                ex.printStackTrace();
            }

            return downloadedBitmap;
        }


        @Override
        protected void onProgressUpdate(String... progress) {

        }


        @Override
        protected void onPostExecute(final Bitmap image) {
            // Dismissed on success and failure alike.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // On failure nothing else changes and the grid stays as it was.
            if (!downloadFailed) {
                imageView.setImageBitmap(downloadedBitmap);

                // Rereads the folder, clears and refills the online lists, then rebuilds
                // frameItems with a new adapter, so the saved frame moves from the remote region
                // into the local one.
                loadLocalFiles();
                onlineUrls.clear();
                previewUrls.clear();
                loadDownloadLists();
                loadFrameItems();
                // Set after the rebuild; the new adapter reads it at bind time.
                prefsEditor.putBoolean("newDressFrame", true);
                prefsEditor.apply();

                // Counted here as in onBindViewHolder, since no bind of the rebuilt list has run yet.
                localItemCount = frameDrawableIds.length + localFiles.length + adOffset + adSlotCount;
                // Scrolls to the last local cell, where the badge is shown.
                recyclerView.scrollToPosition(localItemCount - 1);
            }
        }
    }
}
