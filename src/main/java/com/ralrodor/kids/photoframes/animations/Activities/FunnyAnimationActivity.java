/*
 * Animates a user's picture over a chosen set of overlay frames and exports one full cycle as a
 * GIF. A Handler ticker calls drawFrame every frameDelay milliseconds. Each tick scales
 * sourceBitmap to the size-bar width, puts its bottom-centre on a per-animation, per-frame anchor
 * in a 600x800 bitmap, filters it through applyRgbFilter and applyBrightnessContrast, and shows it
 * under the current overlay drawable. Thumbnail lists choose the animation, through
 * selectAnimation, or the background, and slide-in panels hold the bars that each tick reads
 * again. Picking a new picture runs a chain of activity results: copy to a fixed file (111), crop
 * (699), hand crop (1001), decode. Done makes the next cycle capture mainLayout once per frame,
 * after which GifExportTask encodes the captures off the main thread, saves them and opens
 * ShareActivity.
 */
package com.ralrodor.kids.photoframes.animations.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.like.LikeButton;
import com.like.OnAnimationEndListener;
import com.like.OnLikeListener;
import com.ralrodor.kids.photoframes.animations.R;
import com.ralrodor.kids.photoframes.animations.Crop.CropImage;
import com.ralrodor.kids.photoframes.animations.Crop.HandCroppingActivity;
import com.ralrodor.kids.photoframes.animations.DiscreteSeekBarClasses.DiscreteSeekBar;
import com.ralrodor.kids.photoframes.animations.SeekbarSize.CircleProgressBar;
import com.ralrodor.kids.photoframes.animations.gif.AnimatedGifEncoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Implements OnAnimationEndListener so that each toolbar LikeButton reports its press with a
 * numeric code once its animation ends. OnLikeListener is implemented because the buttons are
 * registered with it, but its callbacks are empty. encodeGif runs on GifExportTask's worker thread
 * and reads capturedFrames and frameDelay there. Its view updates go through runOnUiThread.
 */
public class FunnyAnimationActivity extends Activity implements OnAnimationEndListener,OnLikeListener
{



    /**
     * Copy of the picture picked in request 111, always at the same location. It is written by the
     * copy task's background thread and read afterwards on the main thread, by openCropScreen and
     * by the 699 branch.
     */
    private File croppedFile;
    /**
     * The user's picture. onCreate finishes the activity when it cannot be decoded, so every tick
     * can assume it is set. The 1001 branch replaces it only with a picture that decoded.
     */
    private Bitmap sourceBitmap;
    /**
     * Non-cancelable dialog built in onCreate and shown while request 111's copy runs.
     */
    private ProgressDialog progressDialog;
    /**
     * The area captured into each exported frame. The global layout listener in onCreate keeps it
     * the same size as backgroundImage.
     */
    private RelativeLayout mainLayout;
    /**
     * Overlay shown while GifExportTask encodes. onCreate makes it clickable so taps do not reach
     * the controls underneath, and onBackPressed does nothing while it is visible.
     */
    private RelativeLayout creationLayout;
    /**
     * Progress view driven by GifExportTask and encodeGif. Its maximum is the frame count, and it
     * moves up by one for each encoded frame.
     */
    private CircleProgressBar completionProgress;
    /**
     * Slide-in panels for size and offset, colour channels, brightness and contrast, and speed.
     * The toggle branches in onAnimationEnd hide every other visible panel and list before showing
     * one, so at most one is up after a press.
     */
    private LinearLayout sizeLayout,rgbLayout,brightContrastLayout,speedLayout;
    /**
     * Horizontal thumbnail lists, one of animations and one of backgrounds, opened by codes 20 and
     * 21.
     */
    private RecyclerView framesRecycler,backgroundRecycler;
    /**
     * Shows the chosen background stretched with FIT_XY. Its size sets the size of mainLayout.
     */
    ImageView backgroundImage;
    /**
     * The brightness bar feeds the added column of applyRgbFilter's matrix. The contrast bar feeds
     * applyBrightnessContrast, which also shifts brightness to go with the contrast change.
     */
    private DiscreteSeekBar brightnessSeekBar,contrastSeekBar;
    /**
     * True from a Done press until one full frame cycle has been captured. drawFrame checks it at
     * the end of every tick.
     */
    private boolean exporting;
    /**
     * Pixel size of sourceBitmap, kept for the aspect ratio. scaledHeight is the picture's height
     * at the current frameScale width and is worked out again each tick.
     */
    private int sourceWidth,sourceHeight,scaledHeight;
    /**
     * Shared by every panel and list: slide in when shown, slide out when hidden.
     */
    private Animation slideInAnimation, slideOutAnimation;
    private SeekBar redSeekBar,greenSeekBar,blueSeekBar;
    /**
     * Channel scales built from the colour bars, 1.0 at the neutral position, and read by
     * applyRgbFilter.
     */
    private float redScale,greenScale,blueScale;
    /**
     * The picture scaled to frameScale pixels wide. It is rebuilt on every tick and in the 1001
     * branch.
     */
    private Bitmap scaledBitmap;
    Animation bounceAnimation;
    /**
     * Index of the animation that the Done ticker draws. selectAnimation sets it together with
     * selectedAnimation. Both start at 0, which matches the starting frameResIds and the first
     * ticker's drawFrame(0).
     */
    private int animationIndex;
    /**
     * First frame of each animation, used as thumbnails. Position i in this array is the index
     * passed to selectAnimation and drawFrame, so its order must match their cases: case i uses
     * the funny_anim(i+1) drawables.
     */
    private int[] animationThumbIds={
            R.drawable.funny_anim1_1,
            R.drawable.funny_anim2_1,
            R.drawable.funny_anim3_1,
            R.drawable.funny_anim4_1,
            R.drawable.funny_anim5_1,
            R.drawable.funny_anim6_1,
            R.drawable.funny_anim7_1,
            R.drawable.funny_anim8_1,
            R.drawable.funny_anim9_1,
            R.drawable.funny_anim10_1,
            R.drawable.funny_anim11_1,
            R.drawable.funny_anim12_1,
            R.drawable.funny_anim13_1,
            R.drawable.funny_anim14_1,
            R.drawable.funny_anim15_1,
            R.drawable.funny_anim16_1,
            R.drawable.funny_anim17_1,
            R.drawable.funny_anim18_1,
            R.drawable.funny_anim19_1,
            R.drawable.funny_anim20_1
    };

    /**
     * Background choices. A tap sets the resource at the tapped position on backgroundImage.
     */
    int[] backgroundResIds = {R.drawable.green_trees_with_sand_bg,
            R.drawable.blue_color_stage_bg,
            R.drawable.green_trees_with_fench_bg,
            R.drawable.exhibition_bg,
            R.drawable.chocolates_lollypops_bg,
            R.drawable.wood_stage_bg,
            R.drawable.room_bg,
            R.drawable.blue_color_circular_waves_bg,
            R.drawable.tree_trunk_bg,
            R.drawable.wood_stage_with_red_color_curtain_bg,
            R.drawable.lights_with_pink_color_bg,
            R.drawable.road_with_trees_and_buildings_bg,
            R.drawable.bricks_wall_bg,
            R.drawable.play_ground_bg,
            R.drawable.park_bg,
            R.drawable.exhibition_with_parachutes_bg,
            R.drawable.buildings_with_green_ground_bg,
            R.drawable.lights_with_blue_color_bg,
            R.drawable.castle_with_green_trees_bg
    };
    /**
     * Overlay frames of the current animation, one shown per tick. Its length sets the cycle
     * length, the point where frameIndex wraps and the number of frames captured for the GIF. This
     * starting list is the same as selectAnimation's case 0.
     */
    private int[] frameResIds={
            R.drawable.funny_anim1_1,
            R.drawable.funny_anim1_2,
            R.drawable.funny_anim1_3,
            R.drawable.funny_anim1_4,
            R.drawable.funny_anim1_5,
            R.drawable.funny_anim1_6,
            R.drawable.funny_anim1_7,
            R.drawable.funny_anim1_8,
            R.drawable.funny_anim1_9,
            R.drawable.funny_anim1_10
    };

    /**
     * Maps a positive contrast level to extra contrast for applyContrast. It has 101 entries,
     * indexes 0 to 100, so the clamp to 100 keeps the lookup in range. Entry 0 is 0.00, entry 50
     * is 1.00 and entry 100 is 10.00. Example: level 20 reads 0.25. applyBrightnessContrast passes
     * at most 50, so the bar reaches only the first 51 entries.
     */
    private double[] contrastCurve = {
            0.00, 0.01, 0.02, 0.04, 0.05, 0.06, 0.07, 0.08, 0.10,
            0.11, 0.12, 0.14, 0.15, 0.16, 0.17, 0.18, 0.20, 0.21,
            0.22, 0.24, 0.25, 0.27, 0.28, 0.30, 0.32, 0.34, 0.36,
            0.38, 0.40, 0.42, 0.44, 0.46, 0.48, 0.50, 0.53, 0.56,
            0.59, 0.62, 0.65, 0.68, 0.71, 0.74, 0.77, 0.80, 0.83,
            0.86, 0.89, 0.92, 0.95, 0.98, 1.00, 1.06, 1.12, 1.18,
            1.24, 1.30, 1.36, 1.42, 1.48, 1.54, 1.60, 1.66, 1.72,
            1.78, 1.84, 1.90, 1.96, 2.00, 2.12, 2.25, 2.37, 2.50,
            2.62, 2.75, 2.87, 3.00, 3.20, 3.40, 3.60, 3.80, 4.00,
            4.30, 4.70, 4.90, 5.00, 5.50, 6.00, 6.50, 6.80, 7.00,
            7.30, 7.50, 7.80, 8.00, 8.40, 8.70, 9.00, 9.40, 9.60,
            9.80, 10.00 };

    /**
     * frameIndex is the overlay frame the next tick draws, 0 to length-1 after the wrap at the top
     * of drawFrame. capturedCount counts frames captured since Done. It goes up inside the posted
     * capture, not in drawFrame itself.
     */
    private int frameIndex=0,capturedCount=0;
    /**
     * Built with the no-argument constructor while the activity is created on the main thread. The
     * ticker therefore runs on the main thread, where views may be changed.
     */
    private Handler handler=new Handler();
    private Bitmap frameBitmap;
    /**
     * Milliseconds between ticks, also handed to the GIF encoder. It starts at 50, and the speed
     * bar sets it to 100 minus its position, which gives 0 to 99.
     */
    private int frameDelay =50;


    /**
     * Width in pixels of the drawn picture, 1 to 170 from the size bar. The height follows the
     * picture's aspect ratio.
     */
    private int frameScale=100;
    /**
     * Reused for every draw and reset before each translation, so no earlier frame's shift carries
     * over.
     */
    private Matrix drawMatrix=new Matrix();
    /**
     * This is filled only while exporting, by the capture runnables in drawFrame, and emptied by
     * encodeGif and by each press of Done.
     */
    private ArrayList<Bitmap> capturedFrames=new ArrayList<>();
    /**
     * The current self-reposting tick. selectAnimation and Done replace it. Each replacement first
     * removes all pending messages on handler, so one ticker runs at a time. Each run reposts
     * whatever this field holds at that moment.
     */
    private Runnable animationTicker;
    /**
     * Value added to the red, green and blue channels in applyRgbFilter, from -50 to 50.
     */
    private float brightnessOffset=50f;

    /**
     * Extra pixel shift of the picture's anchor, -25 to 25 on each axis. selectAnimation sets both
     * back to 0.
     */
    private int offsetX=0,offsetY=0;
    /**
     * Display width in pixels, read once in onCreate and used for the card height below Lollipop.
     */
    private int screenWidth;
    /**
     * Offset bars. selectAnimation moves both back to their centre, 25.
     */
    private DiscreteSeekBar xSeekBar,ySeekBar;


    /**
     * overlayImage shows the current frame drawable. previewImage shows the filtered picture built
     * in drawFrame.
     */
    private ImageView overlayImage,previewImage;

    /**
     * Animation currently chosen. selectAnimation returns at once when asked for this same index,
     * so tapping the highlighted thumbnail does not restart the cycle.
     */
    private int selectedAnimation=0;

    /**
     * Recomputes frameBitmap with the new contrast. drawFrame rebuilds frameBitmap from
     * sourceBitmap and reads this bar again each tick, so the preview shows the new value from the
     * next tick on.
     */
    private DiscreteSeekBar.OnProgressChangeListener contrastListener = new DiscreteSeekBar.OnProgressChangeListener() {
        @Override
        public void onProgressChanged(DiscreteSeekBar unusedSeekBar, int unusedProgress, boolean unusedFromUser) {
            applyBrightnessContrast();
        }

        @Override public void onStartTrackingTouch(DiscreteSeekBar unusedSeekBar) {}
        @Override public void onStopTrackingTouch(DiscreteSeekBar unusedSeekBar) {}
    };

    /**
     * Brightness goes through onColorSlidersChanged, not applyBrightnessContrast, because it is
     * applied as the added column of the RGB matrix.
     */
    private DiscreteSeekBar.OnProgressChangeListener brightnessListener = new DiscreteSeekBar.OnProgressChangeListener() {
        @Override
        public void onProgressChanged(DiscreteSeekBar unusedSeekBar, int unusedProgress, boolean unusedFromUser) {
            onColorSlidersChanged();
        }

        @Override public void onStartTrackingTouch(DiscreteSeekBar unusedSeekBar) {}
        @Override public void onStopTrackingTouch(DiscreteSeekBar unusedSeekBar) {}
    };



    /**
     * One listener serves the three colour bars. onColorSlidersChanged reads all of them again, so
     * it does not matter which bar moved.
     */
    private SeekBar.OnSeekBarChangeListener rgbListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int unusedProgress, boolean fromUser) {
            onColorSlidersChanged();
        }

        @Override
        public void onStartTrackingTouch(SeekBar unusedSeekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar unusedSeekBar) {
        }
    };

    /**
     * Path of the last GIF written, set by encodeGif. It is null before the first export and after
     * a failed write.
     */
    String savedGifPath = null;

    /**
     * Handles three request codes that form the picture-change chain. 111 returns a picked image,
     * which is copied and handed to CropImage. 699 returns from CropImage and opens
     * HandCroppingActivity. 1001 returns the final path, which is decoded as the new picture. Any
     * result other than RESULT_OK is ignored, so a cancelled step keeps the current picture.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
        {

            if (requestCode == 111)
            {
                // The copy runs in doInBackground, off the main thread. onPreExecute and
                // onPostExecute run on the main thread, where the dialog can be shown and the crop
                // screen started.
                new AsyncTask<String, Void, String>()
                {
                    @Override
                    protected String doInBackground(String... strings) {
                        try {
                            // The target name is fixed, so each pick overwrites the previous copy.
                            croppedFile = new File(Environment.getExternalStorageDirectory() + "/" + "cropped_images_baby_photo_frames" + ".jpg");
                            InputStream inputStream = getContentResolver().openInputStream(data.getData());
                            FileOutputStream fileOutputStream = new FileOutputStream(croppedFile);
                            // The finally block closes both streams whether or not the copy
                            // throws. An exception still reaches the catch blocks below, and the
                            // task then returns null.
                            try {
                                copyStream(inputStream, fileOutputStream);
                            } finally {
                                fileOutputStream.close();
                                inputStream.close();
                            }
                            // A non-null return is the success flag that onPostExecute checks.
                            return croppedFile.getPath();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPreExecute()
                    {
                        super.onPreExecute();
                        // Shows the dialog only if it is not already up. onPostExecute dismisses
                        // it only if it is.
                        if (progressDialog != null && !progressDialog.isShowing())
                        {
                            progressDialog.show();
                        }
                    }

                    @Override
                    protected void onPostExecute(String copiedPath)
                    {
                        super.onPostExecute(copiedPath);
                        if (progressDialog != null && progressDialog.isShowing())
                        {
                            progressDialog.dismiss();
                        }
                        // openCropScreen reads croppedFile, so it must run after doInBackground
                        // has assigned it. onPostExecute guarantees that order. A null result
                        // means the copy failed, and the crop screen is not opened.
                        if (copiedPath != null)
                        {
                            openCropScreen();
                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(),"Something went wrong pls try again",Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute();
            }
            else if (requestCode == 1001)
            {
                // A missing path leaves sourceBitmap as it was. The block below then runs again on
                // the previous picture. A picture that cannot be decoded also keeps it, because the
                // ticker draws sourceBitmap on every frame.
                String path=data.getStringExtra("path");
                Bitmap picked=sourceBitmap;
                if(path!=null)
                {
                    picked=BitmapFactory.decodeFile(path);
                }
                if (picked != null)
                {
                    sourceBitmap=picked;
                    sourceWidth=sourceBitmap.getWidth();
                    sourceHeight=sourceBitmap.getHeight();

                    // Uses the current size-bar width, so a new picture keeps the chosen size.
                    // Example: a 300x450 picture at frameScale 100 gives 450*100/300 = 150.
                    scaledHeight=Math.max(1,sourceHeight*frameScale/sourceWidth);
                    scaledBitmap=Bitmap.createScaledBitmap(sourceBitmap, frameScale,scaledHeight,false);
                    // Shows the unfiltered picture at once. The next tick replaces it with the
                    // full frame.
                    previewImage.setImageBitmap(scaledBitmap);
                    // Putting the colour bars back to 128, and brightness and contrast back to 50,
                    // gives the new picture neutral filters.
                    redSeekBar.setProgress(128);
                    greenSeekBar.setProgress(128);
                    blueSeekBar.setProgress(128);
                    brightnessSeekBar.setProgress(50);
                    contrastSeekBar.setProgress(50);

                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Something went wrong pls try again",Toast.LENGTH_SHORT).show();
                }
            }
            else if (requestCode == 699)
            {
                // Uses the same croppedFile path that openCropScreen gave to CropImage; nothing is
                // read from data here. HandCroppingActivity's result returns as request 1001.
                String finalCropFilePath = croppedFile.getAbsolutePath();
                Intent intent=new Intent(this,HandCroppingActivity.class);
                intent.putExtra("image_path_from_backgrounds",finalCropFilePath);
                intent.putExtra("from",1);
                intent.putExtra("FromFunnyAnim",true);
                startActivityForResult(intent,1001);
            }
        }
    }


    /**
     * Back closes panels one at a time before it leaves the screen. While creationLayout is
     * visible during GIF encoding, the press is ignored.
     */
    @Override
    public void onBackPressed() {
        if(creationLayout.getVisibility()==View.INVISIBLE)
        {
            // The checks run in a fixed order, and only the first visible panel or list is closed.
            // When none is open, the activity closes with a slide transition.
            if(backgroundRecycler.getVisibility()==View.VISIBLE)
            {
                backgroundRecycler.startAnimation(slideOutAnimation);
                backgroundRecycler.setVisibility(View.INVISIBLE);
            }
            else if(framesRecycler.getVisibility()==View.VISIBLE)
            {
                framesRecycler.startAnimation(slideOutAnimation);
                framesRecycler.setVisibility(View.INVISIBLE);
            }
            else if(speedLayout.getVisibility()==View.VISIBLE)
            {
                speedLayout.startAnimation(slideOutAnimation);
                speedLayout.setVisibility(View.INVISIBLE);
            }
            else if(brightContrastLayout.getVisibility()==View.VISIBLE)
            {
                brightContrastLayout.startAnimation(slideOutAnimation);
                brightContrastLayout.setVisibility(View.INVISIBLE);
            }
            else if(rgbLayout.getVisibility()==View.VISIBLE)
            {
                rgbLayout.startAnimation(slideOutAnimation);
                rgbLayout.setVisibility(View.INVISIBLE);
            }
            else if(sizeLayout.getVisibility()==View.VISIBLE)
            {
                sizeLayout.startAnimation(slideOutAnimation);
                sizeLayout.setVisibility(View.INVISIBLE);
            }
            else
            {
                super.onBackPressed();
                overridePendingTransition(R.anim.no_anim,R.anim.slide_from_left);
            }
        }
    }

    /**
     * Builds the screen around the picture at the intent's path, wires the toolbar buttons and
     * bars, and starts the preview ticker.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funny_animation_layout);
        overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);

        // Without a decodable picture there is nothing to animate, so the activity closes before
        // any view is set up and before the ticker is posted.
        String path=getIntent().getStringExtra("path");
        if(path!=null)
        {
            sourceBitmap= BitmapFactory.decodeFile(path);
        }
        if (sourceBitmap==null)
        {
            finish();
            return;
        }

        sourceWidth=sourceBitmap.getWidth();
        sourceHeight=sourceBitmap.getHeight();

        // Below Lollipop the dialog's spinner is tinted by hand with the theme colour. Later
        // versions use the second dialog style instead.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP)
        {
            progressDialog=new ProgressDialog(FunnyAnimationActivity.this,R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage("Wait .....");
            progressDialog.setCancelable(false);
            ProgressBar progressBar = new ProgressBar(this);
            // mutate gives this drawable its own state, so the tint does not spread to other users
            // of the same drawable.
            final Drawable drawable = progressBar.getIndeterminateDrawable().mutate();
            drawable.setColorFilter(ContextCompat.getColor(this, R.color.theme_color),
                    PorterDuff.Mode.SRC_IN);
            progressDialog.setIndeterminateDrawable(drawable);
        }
        else
        {
            progressDialog=new ProgressDialog(FunnyAnimationActivity.this,R.style.AppCompatAlertDialogStyle2);
            progressDialog.setMessage("Wait .....");
            progressDialog.setCancelable(false);
        }

        bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);


        speedLayout=(LinearLayout)findViewById(R.id.speed_layout);

        creationLayout=(RelativeLayout)findViewById(R.id.funny_animation_creation_layout);
        // A null listener still makes the view clickable. While the overlay is shown it takes taps
        // instead of passing them to the controls behind it.
        creationLayout.setOnClickListener(null);
        completionProgress=(CircleProgressBar)findViewById(R.id.funny_animation_complition_seek);
        completionProgress.setRadius(8.0f);

        brightContrastLayout=(LinearLayout)findViewById(R.id.brightContrastLayout);
        rgbLayout=(LinearLayout)findViewById(R.id.rgbSeekBarLayout);
        overlayImage=(ImageView)findViewById(R.id.iv);
        previewImage=(ImageView)findViewById(R.id.cropped_image);
        mainLayout=(RelativeLayout)findViewById(R.id.main);
        backgroundImage=(ImageView)findViewById(R.id.background_image);

        // This runs after every layout pass. When the sizes differ, mainLayout takes the current
        // size of backgroundImage and is centred in its parent, so the captured area matches the
        // background.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int imageWidth = backgroundImage.getWidth();
                int imageHeight = backgroundImage.getHeight();
                // New params request another layout pass, so setting them every time would lay out
                // again on every frame without end.
                if (mainLayout.getWidth() == imageWidth && mainLayout.getHeight() == imageHeight) {
                    return;
                }

                // Set the RelativeLayout size to match the ImageView size
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        imageWidth, imageHeight);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT); // center the RelativeLayout

                mainLayout.setLayoutParams(layoutParams);
            }
        });


        slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left);
        slideOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_right);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        System.out.println("pppppppppp "+screenWidth/200);



        CardView cardView=(CardView)findViewById(R.id.main_lay);
        // Below Lollipop the bottom card gets a fixed height of a quarter of the screen width, for
        // example 270 px on a 1080 px screen, and a flat white look.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP)
        {
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,screenWidth/4);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            cardView.setLayoutParams(params);
            cardView.setBackgroundColor(Color.WHITE);
            cardView.setCardElevation(0);
        }

        framesRecycler=(RecyclerView)findViewById(R.id.frames_view);
        framesRecycler.setLayoutManager(new LinearLayoutManager(FunnyAnimationActivity.this,LinearLayoutManager.HORIZONTAL,false));
        // The category strings are compared in ItemClickListener. bgs changes the background; any
        // other value selects an animation.
        ThumbnailAdapter animationAdapter=new ThumbnailAdapter(FunnyAnimationActivity.this,animationThumbIds,"bodies");
        framesRecycler.setAdapter(animationAdapter);

        backgroundRecycler=(RecyclerView)findViewById(R.id.bg_view);
        backgroundRecycler.setLayoutManager(new LinearLayoutManager(FunnyAnimationActivity.this,LinearLayoutManager.HORIZONTAL,false));
        ThumbnailAdapter backgroundAdapter=new ThumbnailAdapter(FunnyAnimationActivity.this,backgroundResIds,"bgs");
        backgroundRecycler.setAdapter(backgroundAdapter);

        sizeLayout=(LinearLayout)findViewById(R.id.size_layout);

        // Must run before any thumbnail tap, because selectAnimation resets xSeekBar and ySeekBar,
        // which this call looks up.
        setupOffsetSeekBars();

        // First ticker. It draws animation 0, which matches the starting frameResIds and
        // selectedAnimation.
        animationTicker=new Runnable() {
            @Override
            public void run() {

                drawFrame(0);
                handler.postDelayed(animationTicker, frameDelay);
            }
        };

        // The first run comes after onCreate returns, so the bars looked up below are set before
        // drawFrame reads them.
        handler.postDelayed(animationTicker, frameDelay);

        LikeButton bg=(LikeButton)findViewById(R.id.bg);
        LikeButton frames=(LikeButton)findViewById(R.id.frames);
        LikeButton insert_image=(LikeButton)findViewById(R.id.add_image);
        LikeButton speed=(LikeButton)findViewById(R.id.speed);
        LikeButton bright=(LikeButton)findViewById(R.id.bright);
        LikeButton rgb=(LikeButton)findViewById(R.id.rgb);
        LikeButton size=(LikeButton)findViewById(R.id.size);
        LikeButton done=(LikeButton)findViewById(R.id.done);

        // These numbers are the same codes that onAnimationEnd(LikeButton, int) branches on. 22 picks an image,
        // 20 opens the animation list, 21 the background list, 23 the speed panel, 24
        // brightness/contrast, 25 RGB, 27 size and 26 export.
        insert_image.setOnAnimationEndListener(FunnyAnimationActivity.this,22);
        insert_image.setOnLikeListener(this);

        frames.setOnAnimationEndListener(FunnyAnimationActivity.this,20);
        frames.setOnLikeListener(this);

        bg.setOnAnimationEndListener(FunnyAnimationActivity.this,21);
        bg.setOnLikeListener(this);


        speed.setOnAnimationEndListener(FunnyAnimationActivity.this,23);
        speed.setOnLikeListener(this);

        bright.setOnAnimationEndListener(FunnyAnimationActivity.this,24);
        bright.setOnLikeListener(this);

        rgb.setOnAnimationEndListener(FunnyAnimationActivity.this,25);
        rgb.setOnLikeListener(this);

        size.setOnAnimationEndListener(FunnyAnimationActivity.this,27);
        size.setOnLikeListener(this);

        done.setOnAnimationEndListener(FunnyAnimationActivity.this,26);
        done.setOnLikeListener(this);



        // Each tick reads frameDelay when it reposts, so setting up this bar after the first post
        // still controls the speed.
        setupDelaySeekBar();

        brightnessSeekBar=(DiscreteSeekBar)findViewById(R.id.brightnessSeekBar);
        contrastSeekBar=(DiscreteSeekBar)findViewById(R.id.contrastSeekBar);

        // Both bars run 0..100 with 50 as the neutral midpoint. applyBrightnessContrast subtracts
        // 50 from the contrast bar, and onColorSlidersChanged subtracts 50 from the brightness
        // bar.
        brightnessSeekBar.setMax(100);
        brightnessSeekBar.setProgress(50);
        contrastSeekBar.setMax(100);
        contrastSeekBar.setProgress(50);

        brightnessSeekBar.setOnProgressChangeListener(brightnessListener);
        contrastSeekBar.setOnProgressChangeListener(contrastListener);

        redSeekBar=(SeekBar)findViewById(R.id.redSeekBar);
        greenSeekBar=(SeekBar)findViewById(R.id.greenSeekBar);
        blueSeekBar=(SeekBar)findViewById(R.id.blueSeekBar);

        // The colour bars start neutral, and their listener is attached only afterwards.
        redSeekBar.setProgress(128);
        greenSeekBar.setProgress(128);
        blueSeekBar.setProgress(128);

        redSeekBar.setOnSeekBarChangeListener(rgbListener);
        greenSeekBar.setOnSeekBarChangeListener(rgbListener);
        blueSeekBar.setOnSeekBarChangeListener(rgbListener);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending tick so no frame is drawn after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Turns the brightness and colour bar positions into the fields that applyRgbFilter reads,
     * then filters frameBitmap. drawFrame calls it on every tick before applyBrightnessContrast,
     * and the brightness and colour listeners call it on a change.
     */
    private void onColorSlidersChanged() {

        // The brightness bar runs 0..100, which gives an offset of -50..50. At the default of 50
        // the offset is 0, so untouched sliders leave the frame as it is.
        // The initial field value of 50 is overwritten on the first tick.
        brightnessOffset=brightnessSeekBar.getProgress()-50f;

        // 128 is the neutral position and gives a scale of 1.0. Example: a red bar at 64 gives
        // 0.5. A red channel of 200 is then output as 200*0.5 + offset. With the default offset of
        // 0 that is 100.
        redScale=redSeekBar.getProgress()/128f;
        greenScale=greenSeekBar.getProgress()/128f;
        blueScale=blueSeekBar.getProgress()/128f;
        applyRgbFilter();
    }

    private void applyRgbFilter() {

        // There is nothing to filter before the first tick or once the bitmap is recycled.
        if (frameBitmap == null || frameBitmap.isRecycled())
            return;

        // The filtered result goes into a new bitmap of the same size and config. The source
        // bitmap is read, not changed.
        Bitmap updatedBitmap = Bitmap.createBitmap(frameBitmap.getWidth(), frameBitmap.getHeight(), frameBitmap.getConfig());

        Paint paint = new Paint();
        Canvas canvas = new Canvas(updatedBitmap);
        // Rows give the output red, green, blue and alpha. The first four columns multiply the
        // input channels and the fifth adds a constant. Only the diagonal scales and the shared
        // offset are set, so channels do not mix and alpha passes through. The filter clamps
        // results to 0..255, so red 200 at scale 1.5 gives 255.
        final float[] matrix = {
                redScale, 0, 0, 0, brightnessOffset,
                0, greenScale, 0, 0, brightnessOffset,
                0, 0, blueScale, 0, brightnessOffset,
                0, 0, 0, 1, 0,
        };
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.set(matrix);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(filter);


        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawBitmap(frameBitmap, 0, 0, paint);
        // frameBitmap now refers to the filtered copy. The earlier bitmap is left unreferenced
        // here, not recycled.
        frameBitmap = updatedBitmap;
    }


    /**
     * Wires the size bar and the two offset bars. Each listener only stores a value, and drawFrame
     * reads frameScale, offsetX and offsetY on the next tick.
     */
    private void setupOffsetSeekBars()
    {


        DiscreteSeekBar sizeSeekBar=(DiscreteSeekBar)findViewById(R.id.size_seekbar);
        // The size bar gives the picture width in pixels, up to 170. It starts at 100 to match
        // frameScale.
        sizeSeekBar.setMax(170);
        sizeSeekBar.setProgress(100);

        sizeSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                int progress = value;

                // A width of 0 would make createScaledBitmap throw, so 0 is raised to 1 and
                // written back to the bar.
                if(progress<1)
                {
                    progress=1;
                }

                sizeSeekBar.setProgress(progress);
                frameScale=progress;
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });



        xSeekBar=(DiscreteSeekBar)findViewById(R.id.x_seekbar);

        // Runs 0..50 with 25 as the centre, which gives offsets from -25 to 25 pixels.
        xSeekBar.setMax(50);
        xSeekBar.setProgress(25);

        xSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // All three branches come down to value minus 25. Example: 10 gives -15, 40 gives
                // 15, 25 gives 0.
                if (value < 25)
                {
                    offsetX = -(25 - value); // Negative offset for drawing to the left
                }
                else if (value > 25)
                {
                    offsetX = (value - 25) ; // Positive offset for drawing to the right
                }
                else
                {
                    offsetX = 0; // No offset when the slider is at the center
                }
                System.out.println("TTTTTTTTTTTTT "+offsetX);
                xSeekBar.setProgress(value);
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });


        ySeekBar=(DiscreteSeekBar)findViewById(R.id.y_seekbar);

        // Same mapping as the x bar. A positive offsetY moves the picture down in the 600x800
        // canvas, since canvas y grows downward.
        ySeekBar.setMax(50);
        ySeekBar.setProgress(25);
        ySeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

                if (value < 25) {
                    offsetY = -(25 - value); // Negative offset for drawing upward
                } else if (value > 25) {
                    offsetY = (value - 25) ; // Positive offset for drawing downward
                } else {
                    offsetY = 0; // No offset when the slider is at the center
                }
                ySeekBar.setProgress(value);
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });

    }


    /**
     * The speed bar is turned round into frameDelay, so moving it right makes both the preview and
     * the exported GIF faster.
     */
    private void setupDelaySeekBar()
    {
        final DiscreteSeekBar delaySeekBar=(DiscreteSeekBar)findViewById(R.id.preview_gif_dialog_sb);
        delaySeekBar.setMax(100);
        // Starts at 50, which the 100-minus-position mapping also turns into 50.
        delaySeekBar.setProgress(frameDelay);

        delaySeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int value, boolean fromUser) {

                int progress=value;

                if(progress<1)
                {
                    progress=1;
                }
                delaySeekBar.setProgress(progress);
                // Example: position 80 gives 20 ms between ticks, position 1 gives 99 ms and
                // position 100 gives 0. The next tick's repost picks up the new value.
                frameDelay=100-progress;
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

            }
        });
    }

    /**
     * Hands the copied file to CropImage. Its result comes back as request 699.
     */
    private void openCropScreen()
    {
        Intent intent=new Intent(FunnyAnimationActivity.this,CropImage.class);
        intent.putExtra("image-path", croppedFile.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 0);
        intent.putExtra("aspectY", 0);
        startActivityForResult(intent, 699);
    }

    /**
     * Runs after a toolbar button's like animation. likeCode is the code given to that button in
     * onCreate, and each branch handles one button.
     */
    @Override
    public void onAnimationEnd(LikeButton likeButton, int likeCode) {
        if(likeCode==22)
        {

            // ACTION_PICK on the external image store is tried first. If starting it throws, for
            // example when no app handles it, a GET_CONTENT chooser for any image type is used
            // instead. Both use request 111, so the result takes the same copy-and-crop path.
            try
            {
                Intent pickIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickIntent, 111);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);

                // Always show the chooser (if there are multiple options available)
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 111);
            }
        }
        else if (likeCode==20)
        {
            // Toggle pattern shared by codes 20, 21, 23, 24, 25 and 27. When the target is hidden,
            // every other visible panel or list slides out first and then the target slides in.
            // When the target is already shown, it slides out.
            if(framesRecycler.getVisibility()==View.INVISIBLE)
            {
                if(backgroundRecycler.getVisibility()==View.VISIBLE)
                {
                    backgroundRecycler.startAnimation(slideOutAnimation);
                    backgroundRecycler.setVisibility(View.INVISIBLE);
                }
                if(speedLayout.getVisibility()==View.VISIBLE)
                {
                    speedLayout.startAnimation(slideOutAnimation);
                    speedLayout.setVisibility(View.INVISIBLE);
                }
                if(brightContrastLayout.getVisibility()==View.VISIBLE)
                {
                    brightContrastLayout.startAnimation(slideOutAnimation);
                    brightContrastLayout.setVisibility(View.INVISIBLE);
                }
                if(rgbLayout.getVisibility()==View.VISIBLE)
                {
                    rgbLayout.startAnimation(slideOutAnimation);
                    rgbLayout.setVisibility(View.INVISIBLE);
                }
                if(sizeLayout.getVisibility()==View.VISIBLE)
                {
                    sizeLayout.startAnimation(slideOutAnimation);
                    sizeLayout.setVisibility(View.INVISIBLE);
                }
                framesRecycler.startAnimation(slideInAnimation);
                framesRecycler.setVisibility(View.VISIBLE);
            }
            else
            {
                framesRecycler.startAnimation(slideOutAnimation);
                framesRecycler.setVisibility(View.INVISIBLE);
            }
        }
        else if (likeCode==21)
        {
            // Same toggle for the background list.
            if(backgroundRecycler.getVisibility()==View.INVISIBLE)
            {
                if(framesRecycler.getVisibility()==View.VISIBLE)
                {
                    framesRecycler.startAnimation(slideOutAnimation);
                    framesRecycler.setVisibility(View.INVISIBLE);
                }
                if(speedLayout.getVisibility()==View.VISIBLE)
                {
                    speedLayout.startAnimation(slideOutAnimation);
                    speedLayout.setVisibility(View.INVISIBLE);
                }
                if(brightContrastLayout.getVisibility()==View.VISIBLE)
                {
                    brightContrastLayout.startAnimation(slideOutAnimation);
                    brightContrastLayout.setVisibility(View.INVISIBLE);
                }
                if(rgbLayout.getVisibility()==View.VISIBLE)
                {
                    rgbLayout.startAnimation(slideOutAnimation);
                    rgbLayout.setVisibility(View.INVISIBLE);
                }
                if(sizeLayout.getVisibility()==View.VISIBLE)
                {
                    sizeLayout.startAnimation(slideOutAnimation);
                    sizeLayout.setVisibility(View.INVISIBLE);
                }
                backgroundRecycler.startAnimation(slideInAnimation);
                backgroundRecycler.setVisibility(View.VISIBLE);
            }
            else
            {
                backgroundRecycler.startAnimation(slideOutAnimation);
                backgroundRecycler.setVisibility(View.INVISIBLE);
            }
        }
        else if (likeCode==23)
        {
            // Same toggle for the speed panel.
            if(speedLayout.getVisibility()==View.INVISIBLE)
            {
                if(framesRecycler.getVisibility()==View.VISIBLE)
                {
                    framesRecycler.startAnimation(slideOutAnimation);
                    framesRecycler.setVisibility(View.INVISIBLE);
                }
                if(backgroundRecycler.getVisibility()==View.VISIBLE)
                {
                    backgroundRecycler.startAnimation(slideOutAnimation);
                    backgroundRecycler.setVisibility(View.INVISIBLE);
                }
                if(brightContrastLayout.getVisibility()==View.VISIBLE)
                {
                    brightContrastLayout.startAnimation(slideOutAnimation);
                    brightContrastLayout.setVisibility(View.INVISIBLE);
                }
                if(rgbLayout.getVisibility()==View.VISIBLE)
                {
                    rgbLayout.startAnimation(slideOutAnimation);
                    rgbLayout.setVisibility(View.INVISIBLE);
                }
                if(sizeLayout.getVisibility()==View.VISIBLE)
                {
                    sizeLayout.startAnimation(slideOutAnimation);
                    sizeLayout.setVisibility(View.INVISIBLE);
                }
                speedLayout.startAnimation(slideInAnimation);
                speedLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                speedLayout.startAnimation(slideOutAnimation);
                speedLayout.setVisibility(View.INVISIBLE);
            }
        }
        else if (likeCode==24)
        {
            // Same toggle for the brightness and contrast panel.
            if(brightContrastLayout.getVisibility()==View.INVISIBLE)
            {
                if(framesRecycler.getVisibility()==View.VISIBLE)
                {
                    framesRecycler.startAnimation(slideOutAnimation);
                    framesRecycler.setVisibility(View.INVISIBLE);
                }
                if(backgroundRecycler.getVisibility()==View.VISIBLE)
                {
                    backgroundRecycler.startAnimation(slideOutAnimation);
                    backgroundRecycler.setVisibility(View.INVISIBLE);
                }
                if(speedLayout.getVisibility()==View.VISIBLE)
                {
                    speedLayout.startAnimation(slideOutAnimation);
                    speedLayout.setVisibility(View.INVISIBLE);
                }
                if(rgbLayout.getVisibility()==View.VISIBLE)
                {
                    rgbLayout.startAnimation(slideOutAnimation);
                    rgbLayout.setVisibility(View.INVISIBLE);
                }
                if(sizeLayout.getVisibility()==View.VISIBLE)
                {
                    sizeLayout.startAnimation(slideOutAnimation);
                    sizeLayout.setVisibility(View.INVISIBLE);
                }
                brightContrastLayout.startAnimation(slideInAnimation);
                brightContrastLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                brightContrastLayout.startAnimation(slideOutAnimation);
                brightContrastLayout.setVisibility(View.INVISIBLE);
            }
        }
        else if (likeCode==25)
        {
            // Same toggle for the colour channel panel.
            if(rgbLayout.getVisibility()==View.INVISIBLE)
            {
                if(framesRecycler.getVisibility()==View.VISIBLE)
                {
                    framesRecycler.startAnimation(slideOutAnimation);
                    framesRecycler.setVisibility(View.INVISIBLE);
                }
                if(backgroundRecycler.getVisibility()==View.VISIBLE)
                {
                    backgroundRecycler.startAnimation(slideOutAnimation);
                    backgroundRecycler.setVisibility(View.INVISIBLE);
                }
                if(speedLayout.getVisibility()==View.VISIBLE)
                {
                    speedLayout.startAnimation(slideOutAnimation);
                    speedLayout.setVisibility(View.INVISIBLE);
                }
                if(brightContrastLayout.getVisibility()==View.VISIBLE)
                {
                    brightContrastLayout.startAnimation(slideOutAnimation);
                    brightContrastLayout.setVisibility(View.INVISIBLE);
                }
                if(sizeLayout.getVisibility()==View.VISIBLE)
                {
                    sizeLayout.startAnimation(slideOutAnimation);
                    sizeLayout.setVisibility(View.INVISIBLE);
                }
                rgbLayout.startAnimation(slideInAnimation);
                rgbLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                rgbLayout.startAnimation(slideOutAnimation);
                rgbLayout.setVisibility(View.INVISIBLE);
            }
        }
        else if (likeCode==27)
        {
            // Same toggle for the size and offset panel. It hides the same five others, in a
            // different order.
            if(sizeLayout.getVisibility()==View.INVISIBLE)
            {
                if(backgroundRecycler.getVisibility()==View.VISIBLE)
                {
                    backgroundRecycler.startAnimation(slideOutAnimation);
                    backgroundRecycler.setVisibility(View.INVISIBLE);
                }
                if(speedLayout.getVisibility()==View.VISIBLE)
                {
                    speedLayout.startAnimation(slideOutAnimation);
                    speedLayout.setVisibility(View.INVISIBLE);
                }
                if(brightContrastLayout.getVisibility()==View.VISIBLE)
                {
                    brightContrastLayout.startAnimation(slideOutAnimation);
                    brightContrastLayout.setVisibility(View.INVISIBLE);
                }
                if(rgbLayout.getVisibility()==View.VISIBLE)
                {
                    rgbLayout.startAnimation(slideOutAnimation);
                    rgbLayout.setVisibility(View.INVISIBLE);
                }
                if(framesRecycler.getVisibility()==View.VISIBLE)
                {
                    framesRecycler.startAnimation(slideOutAnimation);
                    framesRecycler.setVisibility(View.INVISIBLE);
                }
                sizeLayout.startAnimation(slideInAnimation);
                sizeLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                sizeLayout.startAnimation(slideOutAnimation);
                sizeLayout.setVisibility(View.INVISIBLE);
            }
        }
        else if (likeCode==26)
        {

            // While this is set, drawFrame captures one frame per tick. With frameIndex and
            // capturedCount reset below, the first export tick draws and captures frame 0.
            exporting= true;


         //-------- reset animation to start -----
            previewImage.setRotation(0);
            frameIndex = 0;
            // A press during an earlier capture starts the cycle again with no frames kept.
            capturedCount = 0;
            capturedFrames.clear();
            // Removes the running ticker so the capture starts at frame 0 rather than partway
            // through a cycle.
            handler.removeCallbacksAndMessages(null);

            // The new ticker draws animationIndex, the animation that selectAnimation last chose.
            animationTicker = new Runnable() {

                @Override
                public void run() {
                    drawFrame(animationIndex);
                    handler.postDelayed(animationTicker, frameDelay);
                }
            };

            handler.postDelayed(animationTicker, frameDelay);

        }

        // Puts the button back to unliked so the next press plays its animation and reaches this
        // method again.
        likeButton.setLiked(false);
    }

    /**
     * Required by OnLikeListener. The buttons' work happens in onAnimationEnd.
     */
    @Override
    public void liked(LikeButton likeButton) {

    }

    @Override
    public void unLiked(LikeButton likeButton) {

    }


    /**
     * Adapter for both thumbnail lists. As an inner class it reaches the activity's background
     * views and selectAnimation directly. selectedIndex marks the highlighted item, and a tap
     * updates it and rebinds every item.
     */
    public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbHolder>
    {
        /**
         * Starts at 0, so the first thumbnail is highlighted until a tap.
         */
        int selectedIndex=0;
        final FunnyAnimationActivity activity = FunnyAnimationActivity.this;
        private Context context;
        /**
         * bgs for backgrounds; any other value makes a tap select an animation.
         */
        final String category;
        int[] resourceIds;
        public class ThumbHolder extends RecyclerView.ViewHolder {
            ImageView thumbImage;
            CardView thumbCard;

            /**
             * Looks up the thumbnail image and its card once per holder, so binding does not
             * search the view tree again.
             */
            private ThumbHolder(View itemView) {
                super(itemView);
                thumbImage=(ImageView)itemView.findViewById(R.id.body_imageview);
                thumbCard=(CardView)itemView.findViewById(R.id.body_cardview);
            }
        }

        ThumbnailAdapter(Context context,int[]resourceIds,String category)
        {
            this.context=context;
            this.resourceIds=resourceIds;
            this.category=category;

        }

        @Override
        public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // attachToRoot is false because the RecyclerView adds the item view itself.
            View v= LayoutInflater.from(context).inflate(R.layout.selected_body_layout,parent,false);
            return new ThumbHolder(v);
        }

        @Override
        public void onBindViewHolder(ThumbHolder holder,final int position) {

            // Glide loads the drawable resource into the thumbnail.
            Glide.with(context).load(resourceIds[position]).into(holder.thumbImage);

            // The resource entry name, with underscores turned into spaces, becomes the card's
            // content description, so park_bg reads as park bg.
            String name = context.getResources().getResourceEntryName(resourceIds[position]).replace("_"," ");
            holder.thumbCard.setContentDescription(name);

            // A new listener for each bind holds the position that bind saw. notifyDataSetChanged
            // after a tap rebinds every item, which renews these positions.
            holder.thumbCard.setOnClickListener(new ItemClickListener(this,holder,position));
            // The selected position gets the theme colour and every other one is set back to
            // white, because a recycled holder keeps the colour of its last bind.
            if(selectedIndex==position)
            {
                holder.thumbCard.setCardBackgroundColor(getResources().getColor(R.color.theme_color1));

            }
            else
            {
                holder.thumbCard.setCardBackgroundColor(getResources().getColor(R.color.white));
            }
        }
        @Override
        public int getItemCount() {
            return resourceIds.length;
        }

        void refreshSelection() {
            notifyDataSetChanged();
        }

        /**
         * Handles a thumbnail tap for the position it was bound with.
         */
        class ItemClickListener implements View.OnClickListener
        {
            private RecyclerView.Adapter adapter;
            private int position;
            private RecyclerView.ViewHolder holder;

            ItemClickListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position)
            {
                this.adapter=adapter;
                this.holder=holder;
                this.position=position;
            }


            @Override
            public void onClick(final View v)
            {

                // selectedIndex changes before the rebind so the new highlight is drawn.
                selectedIndex=position;
                adapter.notifyDataSetChanged();

                if(category.equals("bgs"))
                {
                    // FIT_XY stretches the background to the view. mainLayout follows this view's
                    // size through the layout listener in onCreate.
                    backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    backgroundImage.setImageResource(resourceIds[position]);

                    // The background list stays up for 100 ms after the tap and then slides out.
                    // The animation branch below leaves its list open.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            backgroundRecycler.startAnimation(slideOutAnimation);
                            backgroundRecycler.setVisibility(View.INVISIBLE);
                        }
                    },100);
                }
                else
                {
                    // The thumbnail position is the animation index.
                    selectAnimation(position);
                }
            }

        }
    }

    /**
     * Runs on GifExportTask's worker thread. It encodes the first frameCount bitmaps of
     * capturedFrames into a GIF in memory and reports each frame to completionProgress through
     * runOnUiThread. It then empties the list, writes the bytes to a new file named by the time,
     * and asks the media scanner to index it. Returns the file path, or null when writing fails.
     */
    private String encodeGif(int frameCount)
    {
        // Reset first so that a failure below returns null rather than an earlier export's path.
        savedGifPath = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        AnimatedGifEncoder   encoder = new AnimatedGifEncoder();

        encoder.setRepeat(0);
        // The frame delay is the speed bar setting at encode time, the same value that paces the
        // preview.
        encoder.setDelay(frameDelay);
        encoder.setTransparent(0);
        encoder.setQuality(5);
        encoder.start(bos);

        // drawFrame starts the export once capturedCount reaches frameResIds.length, and each
        // capture adds one entry, so a completed cycle leaves frameCount entries.
        for (int i = 0; i < frameCount; i++)
        {
            encoder.addFrame(capturedFrames.get(i));
            try
            {
                System.gc();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // The Runnable needs a final copy of i. The progress shows frames done, 1 to
            // frameCount.
            final  int current=i;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    completionProgress.setProgress(current+1);
                }
            });
        }
        // Emptying the list drops the references to the captured bitmaps once they are encoded.
        capturedFrames.clear();
        encoder.finish();

        byte[] gifBytes = bos.toByteArray();

        try
        {
            // The folder is created if it is missing; an existing one is left in place.
            File gifFolder =new File(Environment.getExternalStorageDirectory().toString()+ "/Kids Photo Frames/Funny_animations/");
            gifFolder.mkdirs();
            // The current time in milliseconds names the file.
            String       fileName = System.currentTimeMillis() + ".gif";
            File         imageFile  = new File(gifFolder, fileName);
            // delete if already present
            if(imageFile.exists()) {
                imageFile.delete();
            }

            // Closed in the finally block even when the write throws. Any failure is caught below,
            // and savedGifPath stays null.
            FileOutputStream fos = new FileOutputStream(imageFile);


            try {
                fos.write(gifBytes);
            } finally {
                fos.close();
            }
            // Set only after a complete write.
            savedGifPath = imageFile.getAbsolutePath();

            // Broadcasts a scan request for the new file so gallery apps can list it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + imageFile.toString())));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        return savedGifPath;

    }

    /**
     * Runs encodeGif off the main thread while creationLayout covers the screen, then opens
     * ShareActivity with the saved path. frameCount is fixed when drawFrame creates the task.
     */
    @SuppressLint("StaticFieldLeak")
    class GifExportTask extends AsyncTask<String,Integer,String>
    {
        final int frameCount;
        GifExportTask(int frameCount)
        {
            this.frameCount= frameCount;
        }
        @Override
        protected String doInBackground(String... unusedParams) {

            String savedPath = null;

            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                // doInBackground runs on a worker thread, so the overlay is shown through
                // runOnUiThread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        creationLayout.setVisibility(View.VISIBLE);

                    }
                });


                savedPath = encodeGif(frameCount);
                shareIntent.setType("image/gif");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return savedPath;
        }


        @Override
        protected void onPreExecute()
        {
            // onPreExecute already runs on the main thread. The progress view is set to count from
            // 0 up to frameCount.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    completionProgress.setMax(frameCount);
                    completionProgress.setProgress(0);
                }
            });
        }

        @Override
        protected void onPostExecute(String result)
        {
            // onPostExecute runs on the main thread. The overlay is hidden whether or not the
            // export worked.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    creationLayout.setVisibility(View.INVISIBLE);
                }
            });

            // A null result means nothing was saved, and the share screen is not opened.
            if(result != null)
            {
                Intent newIntent = new Intent(getApplicationContext(),ShareActivity.class);
                newIntent.putExtra("imagePath",result);
                newIntent.putExtra("isFrom",false);
                startActivity(newIntent);
            }

        }

    }


    /**
     * Draws one tick of the current animation. It builds a transparent 600x800 bitmap, places the
     * scaled picture at this frame's anchor, filters it and shows it under the frame's overlay,
     * then moves frameIndex on. animation chooses the anchor table; callers pass the index
     * selectAnimation last set. While exporting, it also captures each frame once and starts
     * GifExportTask after a full cycle.
     */
    public void drawFrame(int animation)
    {
        // The previous tick's increment can leave frameIndex at frameResIds.length, and this wraps
        // it back to 0.
        if (frameIndex >= frameResIds.length)
        {
            frameIndex = 0;
        }

        // A new bitmap each tick, so no earlier frame's picture remains. Everything outside the
        // picture stays transparent.
        frameBitmap = Bitmap.createBitmap(600,800,Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frameBitmap);

        // The height is recomputed every tick because frameScale can change between ticks through
        // the size bar. Multiplying before dividing keeps integer precision. Example: a 400x600
        // source at frameScale 100 gives 600*100/400 = 150. At frameScale 1 it gives 1. A wide
        // source at a small size would give 0, which createScaledBitmap rejects, so it is kept at 1.
        scaledHeight=Math.max(1,sourceHeight*frameScale/sourceWidth);
        scaledBitmap=Bitmap.createScaledBitmap(sourceBitmap, frameScale,scaledHeight,false);

        // Each animation index has its own table of anchors, with one case for each entry of the
        // frame list that selectAnimation gives it. Every case translates the picture so its
        // bottom-centre lands on the anchor plus offsetX and offsetY: x minus half the width, y
        // minus the full height.
        switch (animation)
        {
            // Animation 0, 10 frames. The anchor moves right from x 276 to 330 at frame 5 and back
            // to 287 at frame 9, while y stays within 274..277.
            case 0:
                switch (frameIndex)
                {
                    case 0:
                        drawMatrix.reset();
                        // Example: frameScale 100, scaledHeight 150 and no offset translate by
                        // (276-50, 277-150) = (226, 127), so the picture covers x 226..326 and
                        // ends at y 277. Integer division rounds an odd width down, so 75 gives
                        // 37.
                        drawMatrix.postTranslate(276-frameScale/2+offsetX,277-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);

                        break;

                    case 1:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(287-frameScale/2+offsetX,276-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 2:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(298-frameScale/2+offsetX,275-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 3:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(303-frameScale/2+offsetX,274-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 4:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(320-frameScale/2+offsetX,275-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 5:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(330-frameScale/2+offsetX,276-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 6:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(320-frameScale/2+offsetX,275-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 7:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(303-frameScale/2+offsetX,274-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 8:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(298-frameScale/2+offsetX,275-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 9:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(287-frameScale/2+offsetX,276-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                }
                break;

            // Animation 1, 8 frames. x stays at 295, and y moves only between 267 and 270.
            case 1:
                System.out.println("FIRSTTTTTTTTTTTTTTTTTT");
                switch (frameIndex)
                {
                    case 0:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(295-frameScale/2+offsetX,270-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 1:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(295-frameScale/2+offsetX,269-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 2:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(295-frameScale/2+offsetX,267-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 3:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(295-frameScale/2+offsetX,269-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 4:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(295-frameScale/2+offsetX,270-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 5:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(295-frameScale/2+offsetX,267-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 6:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(295-frameScale/2+offsetX,267-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 7:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(295-frameScale/2+offsetX,267-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                }
                break;

            // Animation 2, 10 frames. x stays at 293. y goes down from 330 to 338, up to 306 at
            // frame 8, and ends at 324.
            case 2:
                switch (frameIndex)
                {
                    case 0:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(293-frameScale/2+offsetX,330-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 1:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(293-frameScale/2+offsetX,333-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 2:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(293-frameScale/2+offsetX,338-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 3:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(293-frameScale/2+offsetX,338-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 4:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(293-frameScale/2+offsetX,334-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 5:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(293-frameScale/2+offsetX,329-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 6:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(293-frameScale/2+offsetX,323-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 7:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(293-frameScale/2+offsetX,314-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 8:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(293-frameScale/2+offsetX,306-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 9:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(293-frameScale/2+offsetX,324-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                }
                break;

            // Animation 3, 12 frames. The anchor swings right to (361, 318) at frame 4, back
            // through 295, left to (227, 328) at frame 10, and returns to 268.
            case 3:
                switch (frameIndex)
                {
                    case 0:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(295-frameScale/2+offsetX,330-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);

                        break;

                    case 1:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(311-frameScale/2+offsetX,328-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 2:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(328-frameScale/2+offsetX,325-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 3:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(346-frameScale/2+offsetX,322-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 4:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(361-frameScale/2+offsetX,318-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 5:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(332-frameScale/2+offsetX,325-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 6:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(311-frameScale/2+offsetX,328-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 7:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(295-frameScale/2+offsetX,330-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 8:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(268-frameScale/2+offsetX,331-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 9:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(248-frameScale/2+offsetX,329-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 10:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(227-frameScale/2+offsetX,328-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 11:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(268-frameScale/2+offsetX,331-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                }
                break;

            // Animation 4, 10 frames. The anchor goes left to x 196 at frame 3, then right and up
            // to (322, 261) at frame 8.
            case 4:
                switch (frameIndex)
                {
                    case 0:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(260-frameScale/2+offsetX,278-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 1:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(239-frameScale/2+offsetX,280-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 2:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(215-frameScale/2+offsetX,282-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 3:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(196-frameScale/2+offsetX,281-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 4:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(239-frameScale/2+offsetX,280-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 5:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(260-frameScale/2+offsetX,278-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 6:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(285-frameScale/2+offsetX,272-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 7:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(306-frameScale/2+offsetX,266-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 8:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(322-frameScale/2+offsetX,261-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 9:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(285-frameScale/2+offsetX,272-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                }
                break;

            // Animation 5, 12 frames, with y from 352 to 402. The anchor goes up and left to (178,
            // 352) at frame 3, then down and right to (323, 402) at frame 9, going back over its
            // path each way.
            case 5:
                switch (frameIndex)
                {
                    case 0:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(255-frameScale/2+offsetX,390-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 1:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(232-frameScale/2+offsetX,380-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 2:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(211-frameScale/2+offsetX,370-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 3:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(178-frameScale/2+offsetX,352-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 4:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(211-frameScale/2+offsetX,370-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 5:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(232-frameScale/2+offsetX,380-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 6:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(255-frameScale/2+offsetX,390-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 7:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(278-frameScale/2+offsetX,392-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 8:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(300-frameScale/2+offsetX,399-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 9:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(323-frameScale/2+offsetX,402-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 10:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(300-frameScale/2+offsetX,399-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 11:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(278-frameScale/2+offsetX,392-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                }
                break;

            // Animation 6, 10 frames. The anchor goes up and left to (249, 285) at frame 3, back,
            // then up and right to (360, 280) at frame 8.
            case 6:
                switch (frameIndex)
                {
                    case 0:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(296-frameScale/2+offsetX,302-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 1:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(284-frameScale/2+offsetX,296-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 2:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(268-frameScale/2+offsetX,290-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 3:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(249-frameScale/2+offsetX,285-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 4:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(284-frameScale/2+offsetX,296-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 5:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(296-frameScale/2+offsetX,302-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 6:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(313-frameScale/2+offsetX,294-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 7:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(335-frameScale/2+offsetX,288-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 8:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(360-frameScale/2+offsetX,280-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 9:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(313-frameScale/2+offsetX,294-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                }
                break;

            // Animation 7, 8 frames. y stays at 295. x dips to 260 at frame 2 and rises to 321 at
            // frame 6.
            case 7:
                switch (frameIndex)
                {
                    case 0:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(295-frameScale/2+offsetX,295-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 1:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(275-frameScale/2+offsetX,295-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 2:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(260-frameScale/2+offsetX,295-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 3:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(275-frameScale/2+offsetX,295-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 4:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(295-frameScale/2+offsetX,295-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 5:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(312-frameScale/2+offsetX,295-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 6:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(321-frameScale/2+offsetX,295-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 7:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(310-frameScale/2+offsetX,295-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;
                }
                break;

            // Animation 8, 8 frames. Anchored toward the lower right of the canvas, x 490..505 and
            // y 480..515, with small jumps between frames.
            case 8:
                switch (frameIndex)
                {
                    case 0:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(490-frameScale/2+offsetX,510-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 1:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(490-frameScale/2+offsetX,500-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 2:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(490-frameScale/2+offsetX,480-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 3:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(495-frameScale/2+offsetX,495-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 4:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(497-frameScale/2+offsetX,515-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 5:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(505-frameScale/2+offsetX,490-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 6:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(500-frameScale/2+offsetX,480-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 7:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(490-frameScale/2+offsetX,495-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                }
                break;

            // Animation 9, 8 frames. x stays at 288 except 289 at frame 6. y goes down to 244 at
            // frame 2, then up to 178 at frame 6.
            case 9:
                switch (frameIndex)
                {
                    case 0:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(288-frameScale/2+offsetX,217-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 1:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(288-frameScale/2+offsetX,235-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 2:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(288-frameScale/2+offsetX,244-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 3:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(288-frameScale/2+offsetX,217-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 4:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(288-frameScale/2+offsetX,204-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 5:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(288-frameScale/2+offsetX,193-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 6:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(289-frameScale/2+offsetX,178-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 7:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(288-frameScale/2+offsetX,193-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                }
                break;

            // Animation 10, 10 frames. Frames 5 to 9 repeat frames 4 to 0 in reverse, so the
            // anchor ends back at (273, 243).
            case 10:
                switch (frameIndex)
                {
                    case 0:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(273-frameScale/2+offsetX,243-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 1:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(279-frameScale/2+offsetX,238-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 2:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(283-frameScale/2+offsetX,226-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 3:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(293-frameScale/2+offsetX,242-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 4:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(303-frameScale/2+offsetX,240-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 5:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(303-frameScale/2+offsetX,240-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 6:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(293-frameScale/2+offsetX,242-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 7:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(283-frameScale/2+offsetX,226-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 8:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(279-frameScale/2+offsetX,238-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 9:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(273-frameScale/2+offsetX,243-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                }
                break;

            // Animation 11, 6 frames, near the left edge. x goes 118 to 136 and back, and y is 328
            // or 329.
            case 11:
                switch (frameIndex)
                {
                    case 0:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(118-frameScale/2+offsetX,328-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 1:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(122-frameScale/2+offsetX,329-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 2:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(130-frameScale/2+offsetX,329-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 3:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(136-frameScale/2+offsetX,328-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 4:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(130-frameScale/2+offsetX,329-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 5:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(122-frameScale/2+offsetX,329-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                }
                break;

            // Animation 12, 8 frames. The anchor goes right to (316, 356) at frame 2, back to 296,
            // then left and down to (287, 365).
            case 12:
                switch (frameIndex)
                {
                    case 0:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(296-frameScale/2+offsetX,361-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 1:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(308-frameScale/2+offsetX,359-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 2:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(316-frameScale/2+offsetX,356-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 3:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(308-frameScale/2+offsetX,359-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 4:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(296-frameScale/2+offsetX,361-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 5:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(292-frameScale/2+offsetX,364-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 6:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(287-frameScale/2+offsetX,365-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 7:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(292-frameScale/2+offsetX,365-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                }
                break;

            // Animation 13, 8 frames. A small jitter with x in 305..318 and y in 238..241.
            case 13:
                switch (frameIndex)
                {
                    case 0:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(310-frameScale/2+offsetX,239-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 1:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(318-frameScale/2+offsetX,241-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 2:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(310-frameScale/2+offsetX,238-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 3:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(318-frameScale/2+offsetX,241-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 4:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(310-frameScale/2+offsetX,239-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 5:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(305-frameScale/2+offsetX,241-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 6:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(311-frameScale/2+offsetX,238-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 7:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(305-frameScale/2+offsetX,241-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                }
                break;

            // Animation 14, 10 frames. The anchor goes down to y 273 at frame 2, then up and left
            // to (266, 228) for frames 6 and 7, ending at (295, 235).
            case 14:
                switch (frameIndex)
                {
                    case 0:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(297-frameScale/2+offsetX,254-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 1:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(299-frameScale/2+offsetX,267-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 2:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(299-frameScale/2+offsetX,273-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 3:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(299-frameScale/2+offsetX,267-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 4:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(298-frameScale/2+offsetX,235-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 5:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(283-frameScale/2+offsetX,226-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 6:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(266-frameScale/2+offsetX,228-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 7:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(266-frameScale/2+offsetX,228-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 8:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(283-frameScale/2+offsetX,226-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 9:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(295-frameScale/2+offsetX,235-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                }
                break;

            // Animation 15, 8 frames. y runs 254, 248, 242, 248 twice, with x at 282 or 283 in the
            // first half and 290 in the second.
            case 15:
                switch (frameIndex)
                {
                    case 0:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(283-frameScale/2+offsetX,254-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 1:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(282-frameScale/2+offsetX,248-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 2:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(282-frameScale/2+offsetX,242-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 3:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(282-frameScale/2+offsetX,248-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 4:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(283-frameScale/2+offsetX,254-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 5:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(290-frameScale/2+offsetX,248-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 6:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(290-frameScale/2+offsetX,242-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 7:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(290-frameScale/2+offsetX,248-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                }
                break;

            // Animation 16, 9 frames. From x 322 the anchor moves left to 237 for frames 3 and 4,
            // then right to 350 at frame 8.
            case 16:
                switch (frameIndex)
                {
                    case 0:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(322-frameScale/2+offsetX,304-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 1:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(312-frameScale/2+offsetX,302-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 2:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(286-frameScale/2+offsetX,293-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 3:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(237-frameScale/2+offsetX,290-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 4:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(237-frameScale/2+offsetX,272-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 5:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(276-frameScale/2+offsetX,289-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 6:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(330-frameScale/2+offsetX,294-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 7:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(349-frameScale/2+offsetX,288-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 8:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(350-frameScale/2+offsetX,278-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                }
                break;

            // Animation 17, 9 frames, high in the canvas at y 185..196. The anchor goes right to
            // 342 at frame 2, back to 306, then left to 262 at frame 7.
            case 17:
                switch (frameIndex)
                {
                    case 0:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(306-frameScale/2+offsetX,185-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 1:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(336-frameScale/2+offsetX,194-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 2:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(342-frameScale/2+offsetX,194-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 3:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(336-frameScale/2+offsetX,194-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 4:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(306-frameScale/2+offsetX,185-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 5:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(306-frameScale/2+offsetX,185-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 6:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(276-frameScale/2+offsetX,194-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 7:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(262-frameScale/2+offsetX,196-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 8:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(276-frameScale/2+offsetX,194-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                }
                break;

            // Animation 18, 9 frames. The anchor goes left and down to (258, 305) for frames 3 and
            // 4, then back to (308, 294) for the last three.
            case 18:
                switch (frameIndex)
                {
                    case 0:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(308-frameScale/2+offsetX,294-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 1:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(300-frameScale/2+offsetX,294-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 2:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(278-frameScale/2+offsetX,300-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 3:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(258-frameScale/2+offsetX,305-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 4:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(258-frameScale/2+offsetX,305-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 5:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(278-frameScale/2+offsetX,300-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 6:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(300-frameScale/2+offsetX,294-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 7:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(308-frameScale/2+offsetX,294-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 8:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(308-frameScale/2+offsetX,294-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                }
                break;

            // Animation 19, 10 frames. A small sway with x in 275..285 and y in 260..263, ending
            // where it started.
            case 19:
                switch (frameIndex)
                {
                    case 0:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(275-frameScale/2+offsetX,262-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 1:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(280-frameScale/2+offsetX,260-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 2:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(285-frameScale/2+offsetX,260-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 3:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(279-frameScale/2+offsetX,260-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 4:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(275-frameScale/2+offsetX,263-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 5:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(275-frameScale/2+offsetX,263-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 6:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(279-frameScale/2+offsetX,260-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 7:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(285-frameScale/2+offsetX,260-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 8:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(280-frameScale/2+offsetX,260-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                    case 9:
                        drawMatrix.reset();
                        drawMatrix.postTranslate(275-frameScale/2+offsetX,262-scaledHeight+offsetY);
                        canvas.drawBitmap(scaledBitmap,drawMatrix,null);
                        break;

                }
                break;
        }

        // The colour and offset filter runs first, then contrast. Each step replaces frameBitmap,
        // so contrast works on the already tinted pixels.
        onColorSlidersChanged();
        applyBrightnessContrast();
        previewImage.setImageBitmap(frameBitmap);
        // The overlay uses frameIndex before the increment below, so it matches the anchor just
        // drawn.
        overlayImage.setImageResource(frameResIds[frameIndex]);

        if (previewImage.getVisibility() == View.INVISIBLE)
        {
            previewImage.setVisibility(View.VISIBLE);
        }

        // This can now equal the list length; the next tick wraps it.
        frameIndex++;

        if (exporting)
        {
            // The capture is posted rather than done here, so it runs after this tick returns,
            // when the views hold the new frame. It is queued before this tick reposts the ticker,
            // so it runs before the next frame is drawn. Example with 10 frames: ticks 1 to 10
            // capture frames 0 to 9, and tick 11 finds capturedCount at 10 and starts the export.
            if (capturedCount < frameResIds.length)
            {
                overlayImage.post(new Runnable() {
                    @Override
                    public void run() {
                        capturedFrames.add(captureView(mainLayout));
                        capturedCount++;
                    }
                });
            }
            else
            {
                // Clearing the flag stops further captures. The preview keeps animating while the
                // task encodes.
                exporting =false;

                capturedCount =0;
                // frameResIds.length equals the number of captures, and encodeGif reads that many
                // entries.
                new GifExportTask(frameResIds.length).execute();

            }

        }
    }
    /**
     * Adds value, clamped to -100..100, to the red, green and blue of whatever cm already does; 0
     * leaves cm as it is. From applyBrightnessContrast the value runs from 12 down to -50.
     */
    public void addBrightness(ColorMatrix cm, float value)
    {
        float v = clamp(value, 100);
        if (v == 0 ) return;
        float[] mat = new float[]
                {
                        1,0,0,0,v,
                        0,1,0,0,v,
                        0,0,1,0,v,
                        0,0,0,1,0,
                        0,0,0,0,1
                };
        // postConcat applies this translation after the transforms already in cm.
        cm.postConcat(new ColorMatrix(mat));
    }


    /**
     * Adds a contrast stretch to cm for a level clamped to -100..100. Negative levels scale down
     * in a straight line from 127 toward 0, and positive ones read contrastCurve. The result
     * becomes a per-channel factor nC and offset nOff. Level 0 leaves cm unchanged.
     */
    public void applyContrast(ColorMatrix cm, int value)
    {
        float scale;
        value = (int) clamp(value, 100);
        if (value == 0) {
            return;
        } else if (value < 0) {
            // Example: -10 gives -0.1*127+127 = 114.3, a factor below 1 that flattens contrast.
            scale = (value / 100f) * 127 + 127;
        } else {
            if ((float)value%1 == 0) {
                // Example: level 20 reads 0.25, which gives 0.25*127 = 31.75 and, after 127 is
                // added below, 158.75.
                scale = (float)contrastCurve[value] * (127f);
            } else {
                scale = ((float)contrastCurve[value] * (1 - ((float)value % 1)));
                scale += ((float)contrastCurve[value + 1] * ((float)value % 1));
                scale *= 127;
            }
            scale += 127;
        }


        // nC multiplies each channel and nOff is added. Level 20: nC = 158.75/127 = 1.25 and nOff
        // = (127-158.75)/2 = -15.875, so input 200 becomes 234.1 and input 50 becomes 46.6. Level
        // -10: nC 0.9 and nOff 6.35, so 200 becomes 186.35 and 50 becomes 51.35.
        float nC = scale / 127f;
        float nOff = (127f - scale) * 0.5f;

        float[] mat = new float[]
                {
                        nC,0,0,0,nOff,
                        0,nC,0,0,nOff,
                        0,0,nC,0,nOff,
                        0,0,0,1,0,
                        0,0,0,0,1,
                };
        cm.postConcat(new ColorMatrix(mat));


    }


    /**
     * Symmetric limit: clamp(130, 100) gives 100, clamp(-130, 100) gives -100 and clamp(40, 100)
     * gives 40.
     */
    protected float clamp(float value, float max)
    {
        return Math.min(max, Math.max(-max, value));
    }

    /**
     * Applies the contrast bar to frameBitmap, with a brightness shift that depends on the
     * direction of the contrast change. Both go into one matrix, so they run in a single draw. At
     * the bar's midpoint both helpers return early, and the redraw copies the frame unchanged.
     */
    private void applyBrightnessContrast()
    {

        // Read before the null check, so the bar must exist at the first call. onCreate sets it
        // before the first tick runs.
        int contrastLevel = contrastSeekBar.getProgress();

        if (frameBitmap == null || frameBitmap.isRecycled())
            return;


        Bitmap updatedBitmap = Bitmap.createBitmap(frameBitmap.getWidth(), frameBitmap.getHeight(), frameBitmap.getConfig());


        Canvas canvas = new Canvas(updatedBitmap);

        Paint paint = new Paint();

        contrastLevel = contrastLevel - 50;
        ColorMatrix cm = new ColorMatrix();
        // The shift is worked out in int arithmetic before widening: level -10 gives 10/4 = 2,
        // level -3 gives 0 and level 20 gives -20. Raised contrast is paired with a darkening of
        // the same size, and lowered contrast with a brightening a quarter as large.
        float brightness =  contrastLevel < 0 ? - contrastLevel/4 : - contrastLevel;
        // postConcat order makes the brightness shift act first and the contrast stretch act on
        // its result.
        addBrightness(cm, brightness);
        applyContrast(cm, contrastLevel);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
        // set paint color filter
        paint.setColorFilter(filter);

        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawBitmap(frameBitmap, 0, 0, paint);
        frameBitmap = updatedBitmap;
    }

    /**
     * Draws the view and its children at their current size into a new ARGB_8888 bitmap. Returns
     * null for a null view. It also returns null when createBitmap throws, for example for a view
     * with zero width or height; that failure is only logged.
     */
    public Bitmap captureView(View view)
    {
        Bitmap screenshot = null;
        if (view != null)
        {
            try
            {
                screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(screenshot);
                view.draw(canvas);
            }
            catch (Exception e){
                Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
            }
        }

        System.gc();

        return screenshot;
    }

    /**
     * Switches to animation animIndex. It installs that animation's overlay frame list and
     * restarts the cycle at frame 0 with a new ticker bound to the index. It also centres the
     * offset bars, since each animation places the picture at its own anchors. Asking for the
     * current animation does nothing.
     */
    public void selectAnimation(final int animIndex)
    {
        if (selectedAnimation != animIndex)
        {
            selectedAnimation = animIndex;
            animationIndex=animIndex;
            // Case i uses the funny_anim(i+1) drawables. The list length must equal the number of
            // anchor cases for index i in drawFrame.
            switch (animIndex)
            {
                case 0:
                    frameResIds= new int[]
                            {
                                    R.drawable.funny_anim1_1,
                                    R.drawable.funny_anim1_2,
                                    R.drawable.funny_anim1_3,
                                    R.drawable.funny_anim1_4,
                                    R.drawable.funny_anim1_5,
                                    R.drawable.funny_anim1_6,
                                    R.drawable.funny_anim1_7,
                                    R.drawable.funny_anim1_8,
                                    R.drawable.funny_anim1_9,
                                    R.drawable.funny_anim1_10
                            };
                    break;

                // 8 frames, matching drawFrame's 8 anchors for index 1.
                case 1:
                    frameResIds= new int[]
                            {
                                    R.drawable.funny_anim2_1,
                                    R.drawable.funny_anim2_2,
                                    R.drawable.funny_anim2_3,
                                    R.drawable.funny_anim2_4,
                                    R.drawable.funny_anim2_5,
                                    R.drawable.funny_anim2_6,
                                    R.drawable.funny_anim2_7,
                                    R.drawable.funny_anim2_8,
                            };
                    break;

                case 2:
                    frameResIds= new int[]
                            {
                                    R.drawable.funny_anim3_1,
                                    R.drawable.funny_anim3_2,
                                    R.drawable.funny_anim3_3,
                                    R.drawable.funny_anim3_4,
                                    R.drawable.funny_anim3_5,
                                    R.drawable.funny_anim3_6,
                                    R.drawable.funny_anim3_7,
                                    R.drawable.funny_anim3_8,
                                    R.drawable.funny_anim3_9,
                                    R.drawable.funny_anim3_10
                            };
                    break;

                // 12 frames, the longest cycles here together with index 5.
                case 3:
                    frameResIds= new int[]
                            {
                                    R.drawable.funny_anim4_1,
                                    R.drawable.funny_anim4_2,
                                    R.drawable.funny_anim4_3,
                                    R.drawable.funny_anim4_4,
                                    R.drawable.funny_anim4_5,
                                    R.drawable.funny_anim4_6,
                                    R.drawable.funny_anim4_7,
                                    R.drawable.funny_anim4_8,
                                    R.drawable.funny_anim4_9,
                                    R.drawable.funny_anim4_10,
                                    R.drawable.funny_anim4_11,
                                    R.drawable.funny_anim4_12,
                            };
                    break;

                case 4:
                    frameResIds= new int[]
                            {
                                    R.drawable.funny_anim5_1,
                                    R.drawable.funny_anim5_2,
                                    R.drawable.funny_anim5_3,
                                    R.drawable.funny_anim5_4,
                                    R.drawable.funny_anim5_5,
                                    R.drawable.funny_anim5_6,
                                    R.drawable.funny_anim5_7,
                                    R.drawable.funny_anim5_8,
                                    R.drawable.funny_anim5_9,
                                    R.drawable.funny_anim5_10
                            };
                    break;

                case 5:
                    frameResIds= new int[]
                            {
                                    R.drawable.funny_anim6_1,
                                    R.drawable.funny_anim6_2,
                                    R.drawable.funny_anim6_3,
                                    R.drawable.funny_anim6_4,
                                    R.drawable.funny_anim6_5,
                                    R.drawable.funny_anim6_6,
                                    R.drawable.funny_anim6_7,
                                    R.drawable.funny_anim6_8,
                                    R.drawable.funny_anim6_9,
                                    R.drawable.funny_anim6_10,
                                    R.drawable.funny_anim6_11,
                                    R.drawable.funny_anim6_12,
                            };
                    break;

                case 6:
                    frameResIds= new int[]
                            {
                                    R.drawable.funny_anim7_1,
                                    R.drawable.funny_anim7_2,
                                    R.drawable.funny_anim7_3,
                                    R.drawable.funny_anim7_4,
                                    R.drawable.funny_anim7_5,
                                    R.drawable.funny_anim7_6,
                                    R.drawable.funny_anim7_7,
                                    R.drawable.funny_anim7_8,
                                    R.drawable.funny_anim7_9,
                                    R.drawable.funny_anim7_10
                            };
                    break;

                case 7:
                    frameResIds= new int[]
                            {
                                    R.drawable.funny_anim8_1,
                                    R.drawable.funny_anim8_2,
                                    R.drawable.funny_anim8_3,
                                    R.drawable.funny_anim8_4,
                                    R.drawable.funny_anim8_5,
                                    R.drawable.funny_anim8_6,
                                    R.drawable.funny_anim8_7,
                                    R.drawable.funny_anim8_8,
                            };
                    break;

                case 8:
                    frameResIds= new int[]
                            {
                                    R.drawable.funny_anim9_1,
                                    R.drawable.funny_anim9_2,
                                    R.drawable.funny_anim9_3,
                                    R.drawable.funny_anim9_4,
                                    R.drawable.funny_anim9_5,
                                    R.drawable.funny_anim9_6,
                                    R.drawable.funny_anim9_7,
                                    R.drawable.funny_anim9_8,
                            };
                    break;

                case 9:
                    frameResIds= new int[]
                            {
                                    R.drawable.funny_anim10_1,
                                    R.drawable.funny_anim10_2,
                                    R.drawable.funny_anim10_3,
                                    R.drawable.funny_anim10_4,
                                    R.drawable.funny_anim10_5,
                                    R.drawable.funny_anim10_6,
                                    R.drawable.funny_anim10_7,
                                    R.drawable.funny_anim10_8,
                            };
                    break;

                case 10:
                    frameResIds= new int[]
                            {
                                    R.drawable.funny_anim11_1,
                                    R.drawable.funny_anim11_2,
                                    R.drawable.funny_anim11_3,
                                    R.drawable.funny_anim11_4,
                                    R.drawable.funny_anim11_5,
                                    R.drawable.funny_anim11_6,
                                    R.drawable.funny_anim11_7,
                                    R.drawable.funny_anim11_8,
                                    R.drawable.funny_anim11_9,
                                    R.drawable.funny_anim11_10,
                            };
                    break;

                // 6 frames, the shortest cycle, matching the 6 anchors of index 11.
                case 11:
                    frameResIds= new int[]
                            {
                                    R.drawable.funny_anim12_1,
                                    R.drawable.funny_anim12_2,
                                    R.drawable.funny_anim12_3,
                                    R.drawable.funny_anim12_4,
                                    R.drawable.funny_anim12_5,
                                    R.drawable.funny_anim12_6,
                            };
                    break;

                case 12:
                    frameResIds= new int[]
                            {
                                    R.drawable.funny_anim13_1,
                                    R.drawable.funny_anim13_2,
                                    R.drawable.funny_anim13_3,
                                    R.drawable.funny_anim13_4,
                                    R.drawable.funny_anim13_5,
                                    R.drawable.funny_anim13_6,
                                    R.drawable.funny_anim13_7,
                                    R.drawable.funny_anim13_8,
                            };
                    break;

                case 13:
                    frameResIds= new int[]
                            {
                                    R.drawable.funny_anim14_1,
                                    R.drawable.funny_anim14_2,
                                    R.drawable.funny_anim14_3,
                                    R.drawable.funny_anim14_4,
                                    R.drawable.funny_anim14_5,
                                    R.drawable.funny_anim14_6,
                                    R.drawable.funny_anim14_7,
                                    R.drawable.funny_anim14_8,
                            };
                    break;

                case 14:
                    frameResIds= new int[]
                            {
                                    R.drawable.funny_anim15_1,
                                    R.drawable.funny_anim15_2,
                                    R.drawable.funny_anim15_3,
                                    R.drawable.funny_anim15_4,
                                    R.drawable.funny_anim15_5,
                                    R.drawable.funny_anim15_6,
                                    R.drawable.funny_anim15_7,
                                    R.drawable.funny_anim15_8,
                                    R.drawable.funny_anim15_9,
                                    R.drawable.funny_anim15_10,
                            };
                    break;

                case 15:
                    frameResIds= new int[]
                            {
                                    R.drawable.funny_anim16_1,
                                    R.drawable.funny_anim16_2,
                                    R.drawable.funny_anim16_3,
                                    R.drawable.funny_anim16_4,
                                    R.drawable.funny_anim16_5,
                                    R.drawable.funny_anim16_6,
                                    R.drawable.funny_anim16_7,
                                    R.drawable.funny_anim16_8,
                            };
                    break;

                // 9 frames, as for indexes 17 and 18.
                case 16:
                    frameResIds= new int[]
                            {
                                    R.drawable.funny_anim17_1,
                                    R.drawable.funny_anim17_2,
                                    R.drawable.funny_anim17_3,
                                    R.drawable.funny_anim17_4,
                                    R.drawable.funny_anim17_5,
                                    R.drawable.funny_anim17_6,
                                    R.drawable.funny_anim17_7,
                                    R.drawable.funny_anim17_8,
                                    R.drawable.funny_anim17_9,
                            };
                    break;

                case 17:
                    frameResIds= new int[]
                            {
                                    R.drawable.funny_anim18_1,
                                    R.drawable.funny_anim18_2,
                                    R.drawable.funny_anim18_3,
                                    R.drawable.funny_anim18_4,
                                    R.drawable.funny_anim18_5,
                                    R.drawable.funny_anim18_6,
                                    R.drawable.funny_anim18_7,
                                    R.drawable.funny_anim18_8,
                                    R.drawable.funny_anim18_9,
                            };
                    break;

                case 18:
                    frameResIds= new int[]
                            {
                                    R.drawable.funny_anim19_1,
                                    R.drawable.funny_anim19_2,
                                    R.drawable.funny_anim19_3,
                                    R.drawable.funny_anim19_4,
                                    R.drawable.funny_anim19_5,
                                    R.drawable.funny_anim19_6,
                                    R.drawable.funny_anim19_7,
                                    R.drawable.funny_anim19_8,
                                    R.drawable.funny_anim19_9,
                            };
                    break;

                case 19:
                    frameResIds= new int[]
                            {
                                    R.drawable.funny_anim20_1,
                                    R.drawable.funny_anim20_2,
                                    R.drawable.funny_anim20_3,
                                    R.drawable.funny_anim20_4,
                                    R.drawable.funny_anim20_5,
                                    R.drawable.funny_anim20_6,
                                    R.drawable.funny_anim20_7,
                                    R.drawable.funny_anim20_8,
                                    R.drawable.funny_anim20_9,
                                    R.drawable.funny_anim20_10,
                            };
                    break;
            }

            //-------- reset animation to start -----
            previewImage.setRotation(0);
            frameIndex = 0;
            // Removes the old ticker, which was bound to the previous index.
            handler.removeCallbacksAndMessages(null);

            animationTicker = new Runnable() {

                @Override
                public void run() {
                    // The new ticker draws animIndex, which it captured when it was created.
                    drawFrame(animIndex);
                    handler.postDelayed(animationTicker, frameDelay);
                }
            };

            handler.postDelayed(animationTicker, frameDelay);

            // Offsets are cleared because a shift set for the old anchors would move the picture
            // off the new ones.
            offsetX=0;
            offsetY=0;
            // Centring the bars keeps them in step with the cleared offsets.
            xSeekBar.setProgress(25);
            ySeekBar.setProgress(25);
        }

    }


    /**
     * Copies in 1 KB chunks until read reports the end of the stream with -1. It leaves both
     * streams open, and the caller closes them in its finally block.
     */
    public void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException
    {
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inputStream.read(buffer)) != -1)
        {
            outputStream.write(buffer, 0, len);
        }
    }


}
