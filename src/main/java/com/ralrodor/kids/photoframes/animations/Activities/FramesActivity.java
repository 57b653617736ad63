package com.ralrodor.kids.photoframes.animations.Activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.like.LikeButton;
import com.like.OnAnimationEndListener;
import com.like.OnLikeListener;
import com.ralrodor.kids.photoframes.animations.R;
import com.ralrodor.kids.photoframes.animations.effect.ColorEffects;
import com.ralrodor.kids.photoframes.animations.sticker.StickerView;
import com.ralrodor.kids.photoframes.animations.touch.DragTouchListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Serves as both the animation-end and the like listener for the bottom LikeButtons; the like
 * callbacks are empty, so each action runs only once the button's animation has finished playing.
 */
public class FramesActivity extends AppCompatActivity implements OnAnimationEndListener, OnLikeListener {

    /**
     * Both panels start from the layout and are toggled by icons 7 and 10; opening either one
     * first hides the other, so at most one slides in at a time.
     */
    private RecyclerView innerFramesRecycler;
    private RecyclerView colorEffectsRecycler;

    /**
     * Rebuilt in onActivityResult when a new gallery photo arrives, which puts its highlight back
     * on the first effect; the loader's UI posts notify whichever instance the field holds at that
     * moment.
     */
    private ColorEffectAdapter colorEffectAdapter;

    /**
     * Shows the frame drawn over the photo; it is set either from a drawable resource or from a
     * file decoded with BitmapFactory, depending on the position.
     */
    ImageView frameImageView;

    /**
     * Shown while a color effect is computed on a background thread; waitDialog below covers the
     * photo decode done by ImageLoadTask.
     */
    ProgressDialog colorApplyDialog;
    ProgressDialog waitDialog;

    /**
     * A 100 by 100 copy of the effect icon; every thumbnail in the effects list is computed from
     * this one bitmap.
     */
    private Bitmap colorIconBitmap;
    /**
     * Written by the effect task's background thread and read back in that task's onPostExecute on
     * the UI thread.
     */
    Bitmap colorAppliedBitmap;

    /* With this ArrayList we are going to pass bitmaps to ColorEffectAdapter's class to show the color effets in Recyclerview*/
    private ArrayList<Bitmap>  effectThumbnails = new ArrayList<>();

    /**
     * The same two animation objects are reused for both panels, for opening and closing alike.
     */
    private Animation slideInAnimation;
    private Animation slideOutAnimation;

    /**
     * The view that gets captured and saved; the global layout listener resizes it to the aspect
     * ratio of the first frame in the chosen set.
     */
    private RelativeLayout capturedLayout;

    /**
     * Static, so it can outlive this activity; onDestroy clears it only when the sticker belongs
     * to this instance, and addSticker's listeners switch edit mode through it.
     */
    public static StickerView currentOverlay;
    /* Parent view of StickerView*/
    private RelativeLayout stickerViewLayout;

    /**
     * The position returned by the sticker screen under request 1013 indexes straight into this
     * array, so the order here decides which drawable a returned position turns into.
     */
    private Integer[] stickerIds = {R.drawable.barbie_sticker, R.drawable.teddy_bear_sticker,
            R.drawable.little_baby_dall_sticker, R.drawable.ball_sticker, R.drawable.crown_sticker,
            R.drawable.cap_sticker, R.drawable.shirt_with_bottom_wear_sticker, R.drawable.car_sticker,
            R.drawable.truck_sticker, R.drawable.kids_building_blocks_with_circular_toy_sticker,
            R.drawable.kids_building_blocks_with_numbers_sticker, R.drawable.playing_puzzel_cards_sticker,
            R.drawable.wooden_horse_toy_sticker, R.drawable.kite_sticker, R.drawable.aeroplane_sticker,
            R.drawable.water_gun_sticker, R.drawable.house_sticker, R.drawable.dog_dall_with_wheels_sticker,
            R.drawable.babies_sound_unisex_toy_sticker, R.drawable.bucket_sticker,
            R.drawable.spring_sticker, R.drawable.baby_milk_bottle_sticker, R.drawable.rocket_sticker,
            R.drawable.ship_sticker, R.drawable.fish_sticker, R.drawable.cartoon_dinosaur_sticker,
            R.drawable.cartoon_submarine_sticker, R.drawable.lego_blocks_sticker,
            R.drawable.sound_making_toy_sticker,R.drawable.top_sticker};

    /**
     * Built-in ordinary frames fill positions 0 to 9 of the frames list; files from the download
     * folder follow from position 10 on.
     */
    private Integer[] frameResIds  = {R.drawable.dalls_with_cute_baby_frame, R.drawable.baby_sleeping_on_bed_frame,
            R.drawable.hangings_and_toys_frame, R.drawable.dalls_with_wood_frame, R.drawable.reading_kid_frame,
            R.drawable.baby_with_black_and_yellow_ballons_frame, R.drawable.baby_wooden_walking_trolley,
            R.drawable.yummy_cakes_with_ballons_frame, R.drawable.please_dont_disturb_frame,
            R.drawable.kid_in_holiday_trip_frame};

    /**
     * Built-in dress frames fill positions 0 to 9 when the dress set is chosen; files from the
     * dress download folder follow from position 10.
     */
    private Integer[] dressFrameResIds  = {R.drawable.pink_frock_frame, R.drawable.kids_frock_with_strawberry_design_frame,
            R.drawable.kids_blue_jeans_shirt_with_jeans_pant_frame, R.drawable.kids_pink_net_frock_with_flower_design_frame,
            R.drawable.kids_red_western_frock_frame, R.drawable.kids_ghagra_choli_frame,
            R.drawable.kids_blue_suit_with_white_formal_pant_frame, R.drawable.kids_grey_colour_t_shirt_frame,
            R.drawable.kids_gym_dress_frame, R.drawable.polar_bear_dress_frame};

    /**
     * The first frame of the chosen set, decoded only to give the layout listener an aspect ratio;
     * it is not updated when another frame is picked.
     */
    private Bitmap frameBitmap;
    /**
     * The decoded, orientation-corrected photo. Each color effect is computed from this field
     * rather than from the image on screen, so choosing a second effect replaces the first instead
     * of stacking on it.
     */
    Bitmap rotatedBitmap;
    /**
     * Created on the first decode and reused afterwards; setRotate resets it each time, so no
     * rotation carries over from an earlier photo.
     */
    private Matrix transformMatrix;


    /**
     * A value of 1 selects the ordinary frames; any other value, including 0 from a missing extra,
     * selects the dress frames.
     */
    int frameSelection;
    /**
     * position is an index into the combined list of built-in and downloaded frames; fromDialog is
     * 1 when the frame comes from the downloaded_image_path extra.
     */
    private int position,fromDialog;
    /**
     * File path of the photo from the launching intent, decoded by the first ImageLoadTask at the
     * end of onCreate.
     */
    private String pickedImagePath;

    /**
     * The photo shown beneath the frame; DragTouchListener lets the user move it.
     */
    ImageView galleryImageView;

    /**
     * One instance is shared by all effect cards, and every click installs a new listener on it,
     * so only the listener from the latest click is called.
     */
    Animation colorBounceAnimation;

    /**
     * Shared by all frame cards in the same way as the color animation, with its listener replaced
     * on every click.
     */
    Animation frameBounceAnimation;


    /**
     * Handles the three screens started from onAnimationEnd: 1011 for a gallery photo, 1012 for
     * text and 1013 for a sticker. A cancelled result does nothing in any branch.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new gallery photo: the effect adapter is rebuilt over the same thumbnail list so the
        // highlight returns to the first effect, and the photo is then decoded in the background.
        if (requestCode == 1011 && resultCode == RESULT_OK && data != null) {

            colorEffectAdapter = new ColorEffectAdapter(this, effectThumbnails);
            colorEffectsRecycler.setAdapter(colorEffectAdapter);

            // Resolves the content Uri to a file path through the MediaStore DATA column, because
            // the decoder below reads from a path.
            String path = getPathFromUri(data.getData());

            new ImageLoadTask(path).execute();

        }else if(requestCode == 1012 && resultCode == RESULT_OK){

            // The text screen leaves its rendered preview in a static view; it is drawn into a
            // bitmap and trimmed to its non-transparent pixels so the sticker is no larger than
            // the text.
            Bitmap textBitmap = captureView(TextActivity.previewText);

            Bitmap cropText =  cropToVisibleArea(textBitmap);

            addSticker(cropText,0);
        }
        else if(requestCode == 1013){

            // The sticker screen returns the index of the chosen sticker in an extra named
            // selected_sticker_position.
            if(resultCode == RESULT_OK && data != null ) {

                int stickerPosition = data.getExtras().getInt("selected_sticker_position");

                // Passing 0 as the id sends addSticker down its bitmap branch, using the bitmap
                // decoded here.
                addSticker(BitmapFactory.decodeResource(getResources(), stickerIds[stickerPosition]),0);

            }


        }

    }

    /* Adds a new StickerView to the sticker layout, from a resource id when it is non-zero, else from the bitmap*/
    public void addSticker(Bitmap stickerBitmap, int stickerId){

        // Each call creates a new view, so stickers pile up in the layout until each one is
        // removed through its own delete action.
        final StickerView sticker = new StickerView(this);

        if(stickerId != 0){
            sticker.setImageResource(stickerId);
        }else{
            sticker.setBitmap(stickerBitmap);
        }

        // The delete and edit callbacks come from the sticker view itself and keep the static
        // currentOverlay in step with what is on screen.
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                stickerViewLayout.removeView(sticker);
                // Clears pending handler work on the sticker that is current at the time of the
                // delete, which is not always the one being removed.
                currentOverlay.handler.removeCallbacksAndMessages(null);
                stickerViewLayout.invalidate();
            }

            @Override
            public void onEdit(StickerView sticker) {
                // Whichever sticker reports an edit becomes the only one in edit mode; the one
                // that was current is switched off first.
                currentOverlay.setInEdit(false);
                currentOverlay = sticker;
                currentOverlay.setInEdit(true);
            }
        });

        // Every sticker view fills the whole sticker layout, and the views stack in the order they
        // were added.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        stickerViewLayout.addView(sticker,params);
        stickerViewLayout.invalidate();
        sticker.invalidate();
        // The new sticker is made current only after it is attached, so it becomes the one in edit
        // mode and the previous one leaves it.
        setActiveSticker(sticker);

    }

    /* Takes the previous sticker out of edit mode and puts the given one in edit mode */
    private void  setActiveSticker(StickerView stickerView) {

        // There is no current sticker before the first one is added, so the null check keeps the
        // first call from failing.
        if (currentOverlay != null) {
            currentOverlay.setInEdit(false);
        }

        currentOverlay = stickerView;

        currentOverlay.setInEdit(true);
    }



    /**
     * Finds the smallest rectangle holding every pixel whose alpha is above zero and copies it
     * out. Example: visible pixels spanning columns 5 to 14 and rows 3 to 7 give a 10 by 5 bitmap
     * taken from (5, 3). A fully transparent bitmap leaves the right and bottom bounds at -1, so
     * null is returned.
     */
    private Bitmap cropToVisibleArea(Bitmap bitmap) {

        int leftMost = bitmap.getWidth();
        int topMost = bitmap.getHeight();
        int rightMost = -1;
        int bottomMost = -1;

        // Reads one pixel per getPixel call; the alpha channel is the top byte of the ARGB int,
        // and shifting by 24 then masking with 0xff isolates it.
        for (int row = 0; row < bitmap.getHeight(); row++) {
            for (int col = 0; col < bitmap.getWidth(); col++) {
                // If current pixel is visible
                if (((bitmap.getPixel(col, row) >> 24) & 0xff) > 0) {
                    if (col < leftMost) leftMost = col;
                    if (col > rightMost) rightMost = col;
                    if (row < topMost) topMost = row;
                    if (row > bottomMost) bottomMost = row;
                }
            }
        }


        // Both bounds stay crossed only when no visible pixel was found, which is the null case.
        if (rightMost >= leftMost && bottomMost >= topMost) {
            return Bitmap.createBitmap(bitmap, leftMost, topMost, rightMost - leftMost + 1, bottomMost - topMost + 1);
        } else {
            return null;
        }

    }

    /**
     * Back closes an open panel first, frames before effects; only when both are hidden does the
     * activity finish, with its own exit transition.
     */
    @Override
    public void onBackPressed() {
        if(innerFramesRecycler.getVisibility() == View.VISIBLE) {
            innerFramesRecycler.startAnimation(slideOutAnimation);
            innerFramesRecycler.setVisibility(View.INVISIBLE);
        }
        else if(colorEffectsRecycler.getVisibility() == View.VISIBLE) {
            colorEffectsRecycler.startAnimation(slideOutAnimation);
            colorEffectsRecycler.setVisibility(View.INVISIBLE);
        }

        else {
            super.onBackPressed();
            overridePendingTransition(R.anim.no_anim,R.anim.slide_from_left);
        }
    }

    /**
     * The order of steps matters: the frame lists are filled before the adapters that index them,
     * and the wait dialog exists before ImageLoadTask shows it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_frames);

        // Slide animation for entering the screen; onBackPressed sets the matching animation for
        // leaving.
        overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);

        galleryImageView = (ImageView)findViewById(R.id.gallery_image_imageview);
        frameImageView = (ImageView)findViewById(R.id.frame_imageview);
        innerFramesRecycler = (RecyclerView)findViewById(R.id.inner_frames_recyclerview);
        colorEffectsRecycler = (RecyclerView) findViewById(R.id.color_effects_recyclerview);

        CardView bottomLayout = (CardView)findViewById(R.id.frames_bottom_layout);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // On releases before Lollipop the bottom card gets an explicit height of a quarter of the
        // screen width, for example 1080 / 4 = 270 pixels, pinned to the bottom with a white
        // background and no elevation.
        int bottomBarHeight = screenWidth/4;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,bottomBarHeight);
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            bottomLayout.setLayoutParams(layoutParam);
            bottomLayout.setBackgroundColor(Color.WHITE);
            bottomLayout.setCardElevation(0);
        }


        // Get images threw this ArrayList which are save in device.
        frameFiles = new ArrayList<>();
        // Files in these lists take the positions after the built-in frames, in the order
        // listFiles returns them; the file API promises no particular order.
        dressFiles = new ArrayList<>();

        // here we are fetching frames from separate folder
        File framesFolder = new File(Environment.getExternalStorageDirectory()+"/Kids Photo Frames/.download_frames/");

        // The suffix check is case-sensitive, so a name ending in ".PNG" is skipped. listFiles
        // returns null when the folder is missing or unreadable, and the list then stays empty.
        File[] frameFolderFiles = framesFolder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
            }
        });

        if (frameFolderFiles != null)
            Collections.addAll(frameFiles, frameFolderFiles);


        // here we are fetching dress frames from separate folder
        File dressFramesFolder = new File(Environment.getExternalStorageDirectory()+"/Kids Photo Frames/.download_dress_frames/");

        // Same filter and null handling as for the ordinary frames folder.
        File[] dressFolderFiles = dressFramesFolder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
            }
        });

        if (dressFolderFiles != null)
            Collections.addAll(dressFiles, dressFolderFiles);

        // Size of every effect thumbnail; the border drawn in ColorEffectLoader uses the same 100
        // by 100 area.
        int w = 100;
        int h = 100;

        Bitmap colorThumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.color_effect_icon);

        colorIconBitmap = Bitmap.createScaledBitmap(colorThumbnail, w, h, true);



        // Started before the adapter is assigned below. The loader's posts reach the main thread
        // only after onCreate returns, and by then colorEffectAdapter is set.
        new ColorEffectLoader().execute();


        colorEffectsRecycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));

        // The adapter keeps a reference to effectThumbnails rather than a copy, so thumbnails the
        // loader appends appear after each notify.
        colorEffectAdapter = new ColorEffectAdapter(this,effectThumbnails);
        colorEffectsRecycler.setAdapter(colorEffectAdapter);

        slideInAnimation = AnimationUtils.loadAnimation(this,R.anim.slide_left);
        slideOutAnimation = AnimationUtils.loadAnimation(this,R.anim.slide_out_right);


        capturedLayout = (RelativeLayout) findViewById(R.id.captured_layout);
        stickerViewLayout = (RelativeLayout) findViewById(R.id.sticker_view_layout);

        // Both bounce animations are loaded from the same resource but are separate objects, so
        // the two lists do not replace each other's listeners.
        colorBounceAnimation =  AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);

        frameBounceAnimation =  AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);

        // Without extras every field keeps its default: position 0, frame set 0 (the dress
        // frames), no photo path, and fromDialog 0.
        if(getIntent().getExtras() != null){
            position = getIntent().getExtras().getInt("position");
            frameSelection = getIntent().getExtras().getInt("frame_selection_from");
            pickedImagePath = getIntent().getExtras().getString("picked_image_path");
            fromDialog = getIntent().getExtras().getInt("fromdialog",0);
        }

        // Only the first frame of the set is decoded here, to supply the aspect ratio for sizing
        // the captured layout.
        if(frameSelection == 1){
            frameBitmap = BitmapFactory.decodeResource(getResources(),frameResIds[0]);
        }else{
            frameBitmap = BitmapFactory.decodeResource(getResources(),dressFrameResIds[0]);
        }


        // The listener runs after every layout pass; it sets a size only when it differs, because
        // setLayoutParams lays out again. Sizing always uses the first frame of the chosen set,
        // whatever frame is shown.
        capturedLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                        // The new size keeps the frame's aspect ratio within the current bounds;
                        // integer division truncates, so sizes can come out a pixel short.
                        int layoutWidth = capturedLayout.getWidth();
                        int layoutHeight = capturedLayout.getHeight();
                        int bitmapWidth = frameBitmap.getWidth();
                        int bitmapHeight = frameBitmap.getHeight();

                        // It will show frames with their hight and width avoiding white gap.
                        if (bitmapWidth > bitmapHeight) {
                            // Example for a wide frame: layout 1080 by 1500 and frame 800 by 600
                            // give a height of 1080 * 600 / 800 = 810, so the layout becomes 1080
                            // by 810.
                            layoutHeight = layoutWidth * bitmapHeight / bitmapWidth;

                        } else if (bitmapWidth < bitmapHeight) {
                            // Example for a tall frame: layout 1080 by 1500 and frame 600 by 900
                            // give a width of 1500 * 600 / 900 = 1000, which fits, so the layout
                            // becomes 1000 by 1500.
                            layoutWidth = layoutHeight * bitmapWidth / bitmapHeight;

                            // Example of the clamp: layout 1080 by 1800 and frame 600 by 800 first
                            // give a width of 1350, which is too wide, so the width drops to 1080
                            // and the height becomes 1080 * 800 / 600 = 1440.
                            if (layoutWidth > capturedLayout.getWidth()) {

                                layoutWidth = capturedLayout.getWidth();
                                layoutHeight = layoutWidth * bitmapHeight / bitmapWidth;

                            }
                        } else {
                            // A square frame takes the shorter side; for example 1080 by 1500
                            // becomes 1080 by 1080.
                            layoutWidth = Math.min(layoutWidth, layoutHeight);
                            layoutHeight = layoutWidth;
                        }

                        if (layoutWidth != capturedLayout.getWidth() || layoutHeight != capturedLayout.getHeight()) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
                            // The new parameters replace the old ones together with their rules,
                            // so centering has to be added again.
                            params.addRule(RelativeLayout.CENTER_IN_PARENT);
                            capturedLayout.setLayoutParams(params);
                        }

            }
        });


        // Positions past the built-in array select a file. Example with ordinary frames: position
        // 12 reads frameFiles.get(12 - 10), the third file listed.
        if(frameSelection == 1) {

            if(position < frameResIds.length){
                frameImageView.setImageResource(frameResIds[position]);
            }else {

                // A frame opened from the download dialog is read from the downloaded_image_path
                // extra instead of from the folder list.
                if(fromDialog == 1){
                    Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getExtras().getString("downloaded_image_path"));
                    frameImageView.setImageBitmap(bitmap);
                }
                else {
                    System.out.println("PATHHHHHHHH POS" + position);
                    Bitmap bitmap = BitmapFactory.decodeFile(frameFiles.get(position - frameResIds.length).getAbsolutePath());
                    frameImageView.setImageBitmap(bitmap);
                }
            }

        }else{

            if(position < dressFrameResIds.length){
                frameImageView.setImageResource(dressFrameResIds[position]);
            }else {
                // Here we are reading dress frames from app
                if(fromDialog == 1){
                    Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getExtras().getString("downloaded_image_path"));
                    frameImageView.setImageBitmap(bitmap);
                }
                else {

                    Bitmap bitmap = BitmapFactory.decodeFile(dressFiles.get(position - dressFrameResIds.length).getAbsolutePath());
                    frameImageView.setImageBitmap(bitmap);
                }
            }
        }


        // Before Lollipop the dialog's spinner is tinted to the theme color by a mutated copy of
        // the drawable, so other spinners keep their own color; later releases take the look from
        // the second dialog style.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            waitDialog = new ProgressDialog(this,R.style.AppCompatAlertDialogStyle);
            waitDialog.setMessage("Wait.....");
            waitDialog.setCancelable(false);

            ProgressBar progressBar = new ProgressBar(this);
            Drawable drawable = progressBar.getIndeterminateDrawable().mutate();
            drawable.setColorFilter(ContextCompat.getColor(this,R.color.theme_color),
                    PorterDuff.Mode.SRC_IN);
            waitDialog.setIndeterminateDrawable(drawable);
        }else{

            waitDialog = new ProgressDialog(this,R.style.AppCompatAlertDialogStyle2);
            waitDialog.setMessage("Wait.....");
            waitDialog.setCancelable(false);
        }


        // Runs after waitDialog is created so that the task's onPreExecute has a dialog to show.
        new ImageLoadTask(pickedImagePath).execute();


        // Drag and drop listener to galleryImageView
        galleryImageView.setOnTouchListener(new DragTouchListener());


        // The frames panel scrolls horizontally, like the effects panel set up above.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL,false);

        innerFramesRecycler.setLayoutManager(layoutManager);

        // The adapter gets the same built-in array that onCreate used, so positions in the list
        // and in the display code agree.
        if(frameSelection == 1) {
            FrameAdapter adapter = new FrameAdapter(getApplicationContext(), frameResIds);
            innerFramesRecycler.setAdapter(adapter);
        }else{
            FrameAdapter adapter = new FrameAdapter(getApplicationContext(), dressFrameResIds);
            innerFramesRecycler.setAdapter(adapter);
        }

        //=======  Bottom Icons started here  =======

        LikeButton bgLikeButton = (LikeButton) findViewById(R.id.bgs_btn_frames);
        // Each button gets its own number from 6 to 11. onAnimationEnd(LikeButton, int) below branches on these
        // same numbers, so the two must stay in step.
        bgLikeButton.setOnAnimationEndListener(this,6);
        bgLikeButton.setOnLikeListener(this);

        LikeButton framesLikeButton = (LikeButton)findViewById(R.id.frames_btn_frames);
        framesLikeButton.setOnAnimationEndListener(this,7);
        framesLikeButton.setOnLikeListener(this);

        LikeButton stickerButton = (LikeButton)findViewById(R.id.stickers_btn_frames);
        stickerButton.setOnAnimationEndListener(this,8);
        stickerButton.setOnLikeListener(this);

        LikeButton textLikeButton = (LikeButton)findViewById(R.id.text_btn_frames);
        textLikeButton.setOnAnimationEndListener(this,9);
        textLikeButton.setOnLikeListener(this);

        LikeButton effectsLikeButton = (LikeButton) findViewById(R.id.effects_btn_frames);
        effectsLikeButton.setOnAnimationEndListener(this,10);
        effectsLikeButton.setOnLikeListener(this);

        LikeButton saveLikeButton = (LikeButton) findViewById(R.id.save_image_icon_frames);
        saveLikeButton.setOnAnimationEndListener(this,11);
        saveLikeButton.setOnLikeListener(this);

        //=======  Bottom Icons ended here  =======



        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            // Created here but used only after an effect card is clicked, which cannot happen
            // before onCreate returns.
            colorApplyDialog = new ProgressDialog(this,R.style.AppCompatAlertDialogStyle);
            colorApplyDialog.setMessage("Color Apply .....");
            colorApplyDialog.setCancelable(false);

            ProgressBar progressBar = new ProgressBar(this);
            Drawable drawable = progressBar.getIndeterminateDrawable().mutate();
            drawable.setColorFilter(ContextCompat.getColor(this,R.color.theme_color),
                    PorterDuff.Mode.SRC_IN);
            colorApplyDialog.setIndeterminateDrawable(drawable);
        }else{
            colorApplyDialog = new ProgressDialog(this,R.style.AppCompatAlertDialogStyle2);
            colorApplyDialog.setMessage("Color Apply .....");
            colorApplyDialog.setCancelable(false);
        }
    }

    @Override
    protected void onDestroy() {
        // A progress dialog still showing when the activity is destroyed would leave a leaked
        // window, so it is dismissed first.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        // Drops this screen's sticker from the static field, unless a newer screen has set its own.
        if (currentOverlay != null && currentOverlay.getContext() == this) {
            currentOverlay = null;
        }
        super.onDestroy();
    }


    /**
     * Builds one bordered thumbnail per color effect on a background thread and hands each one to
     * the UI thread as soon as it is ready, so the list fills in step by step.
     */
    public class ColorEffectLoader extends AsyncTask<Void, Void, Void> {

        /**
         * Must match the 28 cases in ColorEffectAdapter.setDescription; a thumbnail at list index
         * p comes from effect p + 1, the same number used when the effect is applied to the photo.
         */
        private int effectCount = 28;


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {

            // The effect numbers start at 1, so the thumbnail appended first, at index 0, is
            // effect 1.
            for (int i = 1; i <= effectCount; i++) {

                Bitmap effectBitmap = ColorEffects.applyEffect(i,colorIconBitmap);

                // A new mutable ARGB_8888 bitmap the size of the effect output, so the border can
                // be drawn without touching effectBitmap.
                Bitmap thumbnail = Bitmap.createBitmap(effectBitmap.getWidth(),
                        effectBitmap.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(thumbnail);
                Paint paint = new Paint();

                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);
                paint.setColor(Color.WHITE);

                canvas.drawBitmap(effectBitmap, 0, 0, null);
                // The outline covers the icon's 100 by 100 area; with a 2 pixel stroke centered on
                // the edge, about one pixel of it falls inside the bitmap.
                canvas.drawRect(0, 0, colorIconBitmap.getWidth(), colorIconBitmap.getHeight(), paint);

                // The list is the same object the adapter holds, so each thumbnail is appended
                // on the UI thread, together with the notify that shows it.
                FramesActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // stuff that updates ui
                        effectThumbnails.add(thumbnail);
                        colorEffectAdapter.notifyDataSetChanged();

                    }
                });
            }

            return null;
        }

        /**
         * One last notify after the loop; every thumbnail was already announced by its own post.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            colorEffectAdapter.notifyDataSetChanged();

        }

    }


    /**
     * Lists the built-in frames of the chosen set followed by that set's downloaded files,
     * highlights the selected card, and swaps the displayed frame once a card's bounce animation
     * ends.
     */
    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

        Context context;
        Integer[] frameIds;

        /**
         * The card drawn with the theme color; it changes when a click animation starts, and
         * notifyDataSetChanged then redraws every card.
         */
        int selectedPosition;

        /**
         * The item count is read inside the constructor, so frameFiles or dressFiles must already
         * be filled. Example with fromDialog 1: 10 built-in frames and 3 files give 13 items, so
         * position 12 is selected.
         */
        FrameAdapter(Context context, Integer[] frameIds) {
            this.context = context;
            this.frameIds = frameIds;

            // A frame opened from the dialog is the last item; otherwise the passed position is selected
            if (fromDialog == 1) {

                selectedPosition = getItemCount() - 1;
            } else {
                selectedPosition = position;

            }
        }


        /**
         * The count is built-in frames plus files of the chosen set; for example 10 + 0 = 10 when
         * the download folder is empty.
         */
        @Override
        public int getItemCount() {
            return (frameSelection == 1) ? (frameIds.length + frameFiles.size()) : (frameIds.length + dressFiles.size());
        }


        /**
         * Loads the thumbnail, sets a spoken description, attaches the click handler, and paints
         * the highlight for this position.
         */
        @Override
        public void onBindViewHolder(final FrameViewHolder holder, final int position) {


            // Glide accepts both a resource id and a File, so the two branches differ only in
            // where the image comes from.
            if(position < frameIds.length ){
                Glide.with(context).load(frameIds[position]).into(holder.imageView);
            }

            if (position >= frameIds.length){
                if(frameSelection == 1){
                Glide.with(context).load(frameFiles.get(position - frameIds.length)).into(holder.imageView);
                }else{
                Glide.with(context).load(dressFiles.get(position - frameIds.length)).into(holder.imageView);
                }
            }


            // Built-in frames are described by their resource name with underscores turned into
            // spaces; for example pink_frock_frame is read as "pink frock frame".
            if(position < frameIds.length){

                String frameName = context.getResources().getResourceEntryName(frameIds[position])
                        .replace("_", " ");

                holder.cardView.setContentDescription(frameName);

            }

            // Downloaded frames are described by looking up their file name in a fixed table.
            if (position >= frameIds.length){

                if(frameSelection == 1) {


                    setFrameDescription(position, context, holder.cardView);

                }else {

                    setDressDescription(position, context, holder.cardView);
                }


            }


            // The handler captures this bind's position, so a click acts on the item this card
            // currently shows.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Starts the shared bounce animation, then replaces its listener; only the
                    // latest click's listener gets the start and end callbacks.
                    holder.cardView.startAnimation(frameBounceAnimation);

                    frameBounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                            // Set here selecetd position so that above color will change for it.
                            selectedPosition = position;
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            // Built-in frames are set by resource; downloaded ones are decoded in
                            // full on the UI thread each time they are picked.
                            if(position < frameIds.length){

                                frameImageView.setImageResource(frameIds[position]);

                            }else{

                                if (frameSelection == 1) {

                                    Bitmap bmp = BitmapFactory.decodeFile(frameFiles.get(position - frameIds.length).getAbsolutePath());
                                    frameImageView.setImageBitmap(bmp);
                                } else {
                                    Bitmap bmp = BitmapFactory.decodeFile(dressFiles.get(position - frameIds.length).getAbsolutePath());
                                    frameImageView.setImageBitmap(bmp);
                                }
                            }

                            // Here this method will automatically call onBindViewholder method.
                            notifyDataSetChanged();

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });


                }
            });


            // Cards are recycled, so both branches set a color; without the white branch a reused
            // card could keep the highlight of the item it showed before.
            if (selectedPosition == position) {
                holder.cardView.setCardBackgroundColor(getResources().getColor(R.color.theme_color1));

            } else {
                holder.cardView.setCardBackgroundColor(getResources().getColor(R.color.white));
            }


        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent but not attached, so the RecyclerView adds the view itself.
            View view = LayoutInflater.from(context).inflate(R.layout.selected_frame_layout_in_frames_activity, parent, false);
            return new FrameViewHolder(view);
        }


        /**
         * Holds the thumbnail image and the card that receives the click, the highlight and the
         * description.
         */
        public class FrameViewHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;
            CardView cardView;

            public FrameViewHolder(View itemView) {
                super(itemView);

                imageView = (ImageView) itemView.findViewById(R.id.inner_frame_imageview);
                cardView = (CardView) itemView.findViewById(R.id.inner_frame_imageview_cardview);
                RelativeLayout relativeLayout = (RelativeLayout) itemView.findViewById(R.id.inner_frame_imageview_layout);
            }
        }
    }


    /**
     * Decodes the photo at the given path on a background thread and shows it in galleryImageView,
     * covering the work with waitDialog.
     */
    public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

        String imagePath;

        ImageLoadTask(String imagePath) {
            this.imagePath = imagePath;
        }

        @Override
        protected void onPreExecute() {
            // Shows the dialog only if it is not already up, so starting a second load does not
            // show it twice.
            if (waitDialog != null && !waitDialog.isShowing())
                waitDialog.show();
        }

        /**
         * Any exception becomes a null result, which the UI step below still passes on.
         */
        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bitmap = null;
            try {
                bitmap = decodeRotatedBitmap(imagePath);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        /**
         * A null bitmap clears the photo view rather than keeping the old image.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (waitDialog != null && waitDialog.isShowing())
                waitDialog.dismiss();

            galleryImageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Decodes the image at reduced size, corrects its EXIF orientation, stores the result in
     * rotatedBitmap and returns it. Example: a 4000 by 3000 photo gives inSampleSize 4000 / 1000 =
     * 4, so about 1000 by 750 is decoded; with EXIF rotate 90 it becomes 750 by 1000.
     */
    private Bitmap decodeRotatedBitmap(String imagePath) {
        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);

            int reqWidth  = 1000;
            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;

            // Images whose longer side is 1000 or less keep a sample size of 1. The decoder rounds
            // other values down to a power of two, so 2500 / 1000 = 2 stays 2 and 3000 / 1000 = 3
            // becomes 2.
            int sample = 1;
            if (Math.max(imageWidth, imageHeight) > reqWidth)
                sample = Math.max(imageWidth, imageHeight) / reqWidth;

            // this will decode bitmaps according to our given size and avoid out of memory error
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            rotatedBitmap = BitmapFactory.decodeFile(imagePath, options);

            // Read from the file's EXIF header; the value is 0 when the tag is missing,
            // unrecognised or unreadable.
            int rotation = getExifRotation(imagePath);

            //decode bitmap from file
            FileInputStream imageStream = new FileInputStream(imagePath);
            // This decode uses the same options as the one before it and yields the bitmap that is
            // rotated below, replacing the one from decodeFile.
            rotatedBitmap = BitmapFactory.decodeStream(imageStream, null, options);
            imageStream.close();

            //if matrix is not initialised
            if (transformMatrix == null)
                transformMatrix = new Matrix();

            //set rotation in matrix
            transformMatrix.setRotate(rotation);

            // If memory runs out while the rotated copy is made, rotatedBitmap keeps the unrotated
            // decode and that is what is returned.
            try {
                //create rotated bitmap
                rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(),
                        rotatedBitmap.getHeight(), transformMatrix, true);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The field, not a local, is returned, so an exception before the first decode returns
        // whatever rotatedBitmap held from an earlier photo.
        return rotatedBitmap;
    }

    /**
     * Maps the EXIF orientation tag to degrees for Matrix.setRotate. Only the three plain
     * rotations are handled; mirrored orientations and a missing tag give no rotation.
     */
    public int getExifRotation(String imagePath) {
        try {
            File imageFile = new File(imagePath);
            ExifInterface exif = new ExifInterface(
                    imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    // ORIENTATION_UNDEFINED is the constant 0, so every other orientation means no
                    // rotation, the same as the failure path below.
                    return ExifInterface.ORIENTATION_UNDEFINED;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Looks up the file path behind a content Uri through the MediaStore DATA column; a null
     * cursor gives null.
     */
    public String getPathFromUri(Uri uri) {

        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(column_index);
            cursor.close();
            return path;
        } else
            return null;
    }

    @Override
    public void unLiked(LikeButton likeButton) {
    }

    @Override
    public void liked(LikeButton likeButton) {

    }

    //this method will calls when we will click on any icon(like bg,frame,sticker,text etc.)
    @Override
    public void onAnimationEnd(LikeButton likeButton, int iconId) {

        // Gallery pick through ACTION_PICK; if no activity can handle it, the exception leads to a
        // GET_CONTENT chooser with the same request code.
        if(iconId == 6){
            try{

                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(intent, 1011);
            }
            catch (Exception e){
                e.printStackTrace();
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent,"Select Picture"), 1011);
            }
        }

        else if(iconId == 7){

            // Opening the frames panel first hides the effects panel if it is showing; a second
            // tap closes the frames panel.
            if(innerFramesRecycler.getVisibility() == View.INVISIBLE){

                if(colorEffectsRecycler.getVisibility() == View.VISIBLE){
                    colorEffectsRecycler.startAnimation(slideOutAnimation);
                    colorEffectsRecycler.setVisibility(View.INVISIBLE);
                }
                innerFramesRecycler.startAnimation(slideInAnimation);
                innerFramesRecycler.setVisibility(View.VISIBLE);
            }

            else{
                innerFramesRecycler.startAnimation(slideOutAnimation);
                innerFramesRecycler.setVisibility(View.INVISIBLE);
            }
        }


        else if(iconId == 8){

            // The isfrom_frame extra tells the sticker screen it was opened from here; its choice
            // returns through request 1013.
            Intent intent = new Intent(FramesActivity.this,StickersActivity.class);
            intent.putExtra("isfrom_frame",true);
            startActivityForResult(intent,1013);
        }

        else if(iconId == 9){

            // The text screen's result returns through request 1012, where its static preview view
            // is captured.
            Intent intent = new Intent(FramesActivity.this,TextActivity.class);
            startActivityForResult(intent,1012);

        }

        else if(iconId == 10){

            // Mirrors icon 7: opening the effects panel first closes the frames panel.
            if(colorEffectsRecycler.getVisibility() == View.INVISIBLE){

                if(innerFramesRecycler.getVisibility() == View.VISIBLE){
                    innerFramesRecycler.startAnimation(slideOutAnimation);
                    innerFramesRecycler.setVisibility(View.INVISIBLE);
                }
                colorEffectsRecycler.startAnimation(slideInAnimation);
                colorEffectsRecycler.setVisibility(View.VISIBLE);
            }

            else{
                colorEffectsRecycler.startAnimation(slideOutAnimation);
                colorEffectsRecycler.setVisibility(View.INVISIBLE);
            }
        }

        else if(iconId == 11){

            // Take the current sticker out of edit mode before the layout is captured.
            if(currentOverlay != null){
            currentOverlay.setInEdit(false);
            }
            // Draws the whole captured layout, photo, frame and stickers, at its current on-screen
            // size.
            Bitmap capturedBitmap = captureView(capturedLayout);

            String path = null;

            // The frame set decides the output folder: frames for set 1, dressup_frames otherwise.
            if(frameSelection == 1){
                 path = saveFramedImage(capturedBitmap);
            }else{
                 path = saveDressedImage(capturedBitmap);
            }

            // A failed save gives null; the share screen is then not opened.
            if (path != null) {
                Intent intent = new Intent(FramesActivity.this,ShareActivity.class);
                intent.putExtra("imagePath",path);
                startActivity(intent);
            }
        }


        // Clears the liked state after every action, so each icon acts as a plain button that can
        // be tapped again.
        likeButton.setLiked(false);


    }


    /**
     * Saves as JPEG at quality 100 under a millisecond-based name and returns the absolute path,
     * or null on any failure; only a saved path is passed on to ShareActivity.
     */
    protected String saveFramedImage(Bitmap finalBitmap) {

        File file;
        String path = null;

        try {
            String root = Environment.getExternalStorageDirectory().toString();

            // The folder sits under the external storage root; mkdirs does nothing if it already
            // exists, and its result is not checked, so a failure surfaces when the stream is
            // opened.
            File myDir = new File(root + "/Kids Photo Frames/frames/");

            myDir.mkdirs();

            // Named by the current time in milliseconds; two saves within the same millisecond
            // would share a name, which is why an existing file is deleted first.
            String fileName = System.currentTimeMillis() + ".jpg";
            file = new File(myDir, fileName);

            if (file.exists())
                file.delete();

            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            path = file.getAbsolutePath();

            // Asks the media scanner to index the new file so it shows up in gallery apps.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
        } catch (Exception e) {

            e.printStackTrace();
        }
        return path;
    }


    /**
     * Renders the view into a new ARGB_8888 bitmap of its current size. It returns null when the
     * view is null or when creation fails; a view with zero width or height makes createBitmap
     * throw, and that is caught here.
     */
    private Bitmap captureView(View view) {
        Bitmap screenshot = null;

        if (view != null) {

            try {

                screenshot = Bitmap.createBitmap(view.getWidth(),
                        view.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(screenshot);
                view.draw(canvas);
            } catch (Exception e) {
                Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
            }
        }

        // Only a hint to the runtime; the captured bitmap is returned either way.
        System.gc();
        return screenshot;
    }


    /**
     * Filled once in onCreate from the two download folders; positions past the built-in arrays
     * index into these lists with the built-in length subtracted.
     */
    ArrayList<File> frameFiles;
    ArrayList<File> dressFiles;


    /**
     * Reads the text after the last slash of the file path, for example "13.png" from a path
     * ending in "/13.png", and sets the matching description. A name found in none of the checks
     * leaves the card's description as it was.
     */
    private void setFrameDescription(int position, Context context, CardView cardview1) {

        String FramedPath = frameFiles.get(position - frameResIds.length).toString();

       String FrameName = FramedPath.substring(frameFiles.get(position - frameResIds.length).toString().lastIndexOf("/") + 1);

        if (FrameName.equals("13.png")) {
            String describe2 = "baby with balloons frame";
            cardview1.setContentDescription(describe2);
        }

        if (FrameName.equals("15.png")) {
            String describe2 = "cloud with cartoon kids frame";
            cardview1.setContentDescription(describe2);
        }

        if (FrameName.equals("17.png")) {
            String describe2 = "dall with bag frame";
            cardview1.setContentDescription(describe2);
        }


        if (FrameName.equals("18.png")) {
            String describe2 = "gifts with xmastree frame";
            cardview1.setContentDescription(describe2);
        }


        if (FrameName.equals("30.png")) {
            String describe2 = "lord budda frame";
            cardview1.setContentDescription(describe2);
        }


        if (FrameName.equals("28.png")) {
            String describe2 = "kids school and bus frame";
            cardview1.setContentDescription(describe2);
        }


        if (FrameName.equals("34.png")) {
            String describe2 = "playing kid with teddy frame";
            cardview1.setContentDescription(describe2);
        }


        if (FrameName.equals("36.png")) {
            String describe2 = "polar bears with snow frame";
            cardview1.setContentDescription(describe2);
        }


        if (FrameName.equals("21.png")) {
            String describe2 = "green trees with house frame";
            cardview1.setContentDescription(describe2);
        }


        if (FrameName.equals("22.png")) {
            String describe2 = "horse frame";
            cardview1.setContentDescription(describe2);
        }


        if (FrameName.equals("26.png")) {
            String describe2 = "kids painting kit frame";
            cardview1.setContentDescription(describe2);
        }


        if (FrameName.equals("33.png")) {
            String describe2 = "playing kid with streamers frame";
            cardview1.setContentDescription(describe2);
        }


        if (FrameName.equals("19.png")) {
            String describe2 = "green bamboo sticks frame";
            cardview1.setContentDescription(describe2);
        }


        if (FrameName.equals("14.png")) {
            String describe2 = "children with pencils frame";
            cardview1.setContentDescription(describe2);
        }


        if (FrameName.equals("38.png")) {
            String describe2 = "rocket frame";
            cardview1.setContentDescription(describe2);
        }


        if (FrameName.equals("27.png")) {
            String describe2 = "kids puzzel game frame";
            cardview1.setContentDescription(describe2);
        }

        if (FrameName.equals("37.png")) {
            String describe2 = "rabbits with parachute";
            cardview1.setContentDescription(describe2);
        }


        if (FrameName.equals("23.png")) {
            String describe2 = "hugging teddies frame";
            cardview1.setContentDescription(describe2);
        }


        if (FrameName.equals("25.png")) {
            String describe2 = "kids color pencils and painting colors frame";
            cardview1.setContentDescription(describe2);
        }


        if (FrameName.equals("29.png")) {
            String describe2 = "kids shoes frame";
            cardview1.setContentDescription(describe2);
        }


        if (FrameName.equals("12.png")) {
            String describe2 = "baby sitting in sofa with teddy frame";
            cardview1.setContentDescription(describe2);
        }


        if (FrameName.equals("16.png")) {
            String describe2 = "colour chalk pieces with duster";
            cardview1.setContentDescription(describe2);
        }


        if (FrameName.equals("35.png")) {
            String describe2 = "playing kids at bulding frame";
            cardview1.setContentDescription(describe2);
        }


        if (FrameName.equals("31.png")) {
            String describe2 = "little tiger with trees frame";
            cardview1.setContentDescription(describe2);
        }

        if (FrameName.equals("11.png")) {
            String describe2 = "baby in santa dress frame";
            cardview1.setContentDescription(describe2);
        }

        if (FrameName.equals("20.png")) {
            String describe2 = "green shoes frame";
            cardview1.setContentDescription(describe2);
        }

        if (FrameName.equals("24.png")) {
            String describe2 = "kids building blocks toys frame";
            cardview1.setContentDescription(describe2);
        }
        if (FrameName.equals("32.png")) {
            String describe2 = "long shaped ballons frame";
            cardview1.setContentDescription(describe2);
        }
        if (FrameName.equals("39.png")) {
            String describe2 = "tablet sheets frame";
            cardview1.setContentDescription(describe2);
        }
        if (FrameName.equals("40.png")) {
            String describe2 = "wooden baby swing bed frame";
            cardview1.setContentDescription(describe2);
        }


    }


    /**
     * Same lookup as setFrameDescription but over the dress files, with its own table of names and
     * descriptions.
     */
    private void setDressDescription(int position, Context context, CardView cardview1) {

        String dressPath = dressFiles.get(position - dressFrameResIds.length).toString();

        String dressName = dressPath.substring(dressFiles.get(position - dressFrameResIds.length).toString().lastIndexOf("/") + 1);

        if (dressName.equals("11.png")) {
            String describe2 = "kids jeans cloth western wear frame";
            cardview1.setContentDescription(describe2);
        }

        if (dressName.equals("12.png")) {
            String describe2 = "kids white shirt with blue jeans pant frame";
            cardview1.setContentDescription(describe2);
        }

        if (dressName.equals("13.png")) {
            String describe2 = "kids kurta pajama frame";
            cardview1.setContentDescription(describe2);
        }

        if (dressName.equals("14.png")) {


            String describe2 = "kids blue and cream color frock frame";
            cardview1.setContentDescription(describe2);
        }


        if (dressName.equals("15.png")) {
            String describe2 = "kids sky blue color frock with ribbon frame";
            cardview1.setContentDescription(describe2);
        }


        if (dressName.equals("16.png")) {
            String describe2 = "kids white color frock with ribbon frame";
            cardview1.setContentDescription(describe2);
        }


        if (dressName.equals("17.png")) {
            String describe2 = "kids black coat with blue jeans frame";
            cardview1.setContentDescription(describe2);
        }

        if (dressName.equals("18.png")) {
            String describe2 = "kids midi frame";
            cardview1.setContentDescription(describe2);
        }

        if (dressName.equals("19.png")) {
            String describe2 = "kids black and maroon color frame";
            cardview1.setContentDescription(describe2);
        }


        if (dressName.equals("20.png")) {
            String describe2 = "kids red color frock frame";
            cardview1.setContentDescription(describe2);
        }


        if (dressName.equals("21.png")) {
            String describe2 = "kids octopus dress frame";
            cardview1.setContentDescription(describe2);
        }


        if (dressName.equals("22.png")) {
            String describe2 = "kids black and white color frock frame";
            cardview1.setContentDescription(describe2);
        }


        if (dressName.equals("23.png")) {
            String describe2 = "kids pink color frock with flowers frame";
            cardview1.setContentDescription(describe2);
        }


        if (dressName.equals("24.png")) {
            String describe2 = "kids green churidar frame";
            cardview1.setContentDescription(describe2);
        }


        if (dressName.equals("25.png")) {
            String describe2 = "kids peach color frock frame";
            cardview1.setContentDescription(describe2);
        }


        if (dressName.equals("26.png")) {
            String describe2 = "kids blue shirt with blue pant frame";
            cardview1.setContentDescription(describe2);
        }


        if (dressName.equals("27.png")) {
            String describe2 = "kids red color net frock frame";
            cardview1.setContentDescription(describe2);
        }


        if (dressName.equals("28.png")) {
            String describe2 = "kids yellow color net frock frame";
            cardview1.setContentDescription(describe2);
        }


        if (dressName.equals("29.png")) {
            String describe2 = "kids orange and black color frock frame";
            cardview1.setContentDescription(describe2);
        }


        if (dressName.equals("30.png")) {
            String describe2 = "kids maroon color steps frock frame";
            cardview1.setContentDescription(describe2);
        }


        if (dressName.equals("31.png")) {
            String describe2 = "kids cyan color frock frame";
            cardview1.setContentDescription(describe2);
        }

        if (dressName.equals("32.png")) {
            String describe2 = "kids peach color steps frock frame";
            cardview1.setContentDescription(describe2);
        }

        if (dressName.equals("33.png")) {
            String describe2 = "kids white color frock with sleeves frame";
            cardview1.setContentDescription(describe2);
        }

        if (dressName.equals("34.png")) {
            String describe2 = "kids navy blue frock frame";
            cardview1.setContentDescription(describe2);
        }

        if (dressName.equals("35.png")) {
            String describe2 = "kids white and black color jersey cow dress frame";
            cardview1.setContentDescription(describe2);
        }

        if (dressName.equals("36.png")) {
            String describe2 = "kids green color dragon dress frame";
            cardview1.setContentDescription(describe2);
        }

        if (dressName.equals("37.png")) {
            String describe2 = "kids batman dress frame";
            cardview1.setContentDescription(describe2);
        }

        if (dressName.equals("38.png")) {
            String describe2 = "kids pink color flowers frock frame";
            cardview1.setContentDescription(describe2);
        }

        if (dressName.equals("39.png")) {
            String describe2 = "kids maroon color net frock frame";
            cardview1.setContentDescription(describe2);
        }

        if (dressName.equals("40.png")) {
            String describe2 = "kids red color sweter frame";
            cardview1.setContentDescription(describe2);
        }


    }


    /**
     * Same steps and result as saveFramedImage, writing to the dressup_frames folder instead: the
     * absolute path on success, null on any failure.
     */
    protected String saveDressedImage(Bitmap finalBitmap) {

        File file;
        String path = null;

        try {
            String root = Environment.getExternalStorageDirectory().toString();

            File myDir = new File(root + "/Kids Photo Frames/dressup_frames/");

            myDir.mkdirs();

            String fileName = System.currentTimeMillis() + ".jpg";
            file = new File(myDir, fileName);

            if (file.exists())
                file.delete();

            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            path = file.getAbsolutePath();

            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
        } catch (Exception e) {

            e.printStackTrace();
        }
        return path;
    }


    /**
     * Shows the effect thumbnails, highlights the chosen one, and on a click computes that effect
     * over rotatedBitmap in the background and shows the result in the photo view.
     */
    public class ColorEffectAdapter extends RecyclerView.Adapter<ColorEffectAdapter.ColorEffectViewHolder> {

        Context context;
        /**
         * Starts at 0, so the first thumbnail is highlighted before any click.
         */
        int selectedPosition = 0;
        /**
         * The constructor replaces this initial list with the caller's list, so the adapter shows
         * the activity's effectThumbnails directly.
         */
        ArrayList<Bitmap> bitmaps = new ArrayList<>();

        ColorEffectAdapter(Context context, ArrayList<Bitmap> bitmaps){
            this.context = context;
            this.bitmaps = bitmaps;
        }

        @Override
        public int getItemCount() {
            return bitmaps.size();
        }

        @Override
        public void onBindViewHolder(final ColorEffectViewHolder holder, final int position) {
            // Each card gets its thumbnail and the description for its position, which
            // setDescription maps case by case.
            holder.imageView.setImageBitmap(bitmaps.get(position));

            setDescription(position, holder.cardView);

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    holder.cardView.startAnimation(colorBounceAnimation);

                    colorBounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                            // Set here selecetd position so that above color will change for it.
                            selectedPosition = position;
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // A new task per click; clicking again before one finishes starts
                            // another, and the one that finishes last decides what stays on
                            // screen.
                            new AsyncTask<String, Void, String>() {
                                @Override
                                protected void onPreExecute() {

                                    // Shown on the UI thread before the background work and
                                    // dismissed in onPostExecute.
                                    colorApplyDialog.show();
                                }

                                @Override
                                protected String doInBackground(String... params) {

                                    // The list index is one less than the effect number. Example:
                                    // position 0 applies effect 1, the same effect that made the
                                    // first thumbnail; the input is always the loaded photo, never
                                    // a previously filtered image.
                                    colorAppliedBitmap = ColorEffects.applyEffect(position + 1, rotatedBitmap);
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(String fulpath) {
                                    // use the result
                                    galleryImageView.setImageBitmap(colorAppliedBitmap);

                                    if (colorApplyDialog != null && colorApplyDialog.isShowing())
                                        colorApplyDialog.dismiss();
                                }

                            }.execute();

                            // Here this method will automatically call onBindViewholder method.
                            notifyDataSetChanged();

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });



                }
            });

            // As in FrameAdapter, both branches set a color so recycled cards do not keep an old
            // highlight.
            if(selectedPosition == position){
                holder.cardView.setCardBackgroundColor(getResources().getColor(R.color.theme_color1));

            }else{
                holder.cardView.setCardBackgroundColor(getResources().getColor(R.color.white));
            }

        }

        @Override
        public ColorEffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching; the RecyclerView adds the view itself.
            View v = LayoutInflater.from(context).inflate(R.layout.color_effect_image_layout, parent, false);
            return new ColorEffectViewHolder(v);
        }

        /**
         * Holds the thumbnail and the card that is clicked, highlighted and described.
         */
        public class ColorEffectViewHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;
            public CardView cardView;

            public ColorEffectViewHolder(View itemView) {
                super(itemView);


                cardView = (CardView) itemView.findViewById(R.id.color_effect_imageview_cardview);
                RelativeLayout relativeLayout = (RelativeLayout)itemView.findViewById(R.id.color_effect_imageview_layout);

                imageView = (ImageView) itemView.findViewById(R.id.color_effect_imageview);
            }
        }

        /**
         * Gives each of the 28 positions a spoken description from string resources; a position
         * outside 0 to 27 leaves the card's description unchanged.
         */
        private void setDescription(int position, CardView cardView) {

            switch (position) {
                case 0:
               cardView.setContentDescription(context.getResources().getString(R.string.Original_Filter));
                    break;
                case 1:
                    cardView.setContentDescription(context.getResources().getString(R.string.yellow_and_purple_color_filter));
                    break;
                case 2:

                    cardView.setContentDescription(context.getResources().getString(R.string.red_color_filter));
                    break;
                case 3:
               cardView.setContentDescription(context.getResources().getString(R.string.Grey_Scale_Filter));
                    break;
                case 4:
               cardView.setContentDescription(context.getResources().getString(R.string.brown_color_filter));
                    break;
                case 5:
                   cardView.setContentDescription(context.getResources().getString(R.string.blue_color_filter));
                    break;
                case 6:
                   cardView.setContentDescription(context.getResources().getString(R.string.black_and_white_color_filter));
                    break;
                case 7:
               cardView.setContentDescription(context.getResources().getString(R.string.oil_filter));
                    break;
                case 8:
                cardView.setContentDescription(context.getResources().getString(R.string.Mud_Filter));
                    break;
                case 9:
                   cardView.setContentDescription(context.getResources().getString(R.string.Yellow_Filter));
                    break;
                case 10:
                 cardView.setContentDescription(context.getResources().getString(R.string.Negative_Filter));
                    break;
                case 11:
                    cardView.setContentDescription(context.getResources().getString(R.string.light_purple_color_filter));
                    break;
                case 12:
                   cardView.setContentDescription(context.getResources().getString(R.string.dark_filter));
                    break;
                case 13:
                  cardView.setContentDescription(context.getResources().getString(R.string.multi_color_filter));
                    break;
                case 14:
                  cardView.setContentDescription(context.getResources().getString(R.string.orange_color_filter));
                    break;
                case 15:
               cardView.setContentDescription(context.getResources().getString(R.string.Dark_Yellow_Filter));
                    break;
                case 16:
                  cardView.setContentDescription(context.getResources().getString(R.string.cyan_color_filter));
                    break;
                case 17:
                 cardView.setContentDescription(context.getResources().getString(R.string.green_shade_filter));
                    break;
                case 18:
               cardView.setContentDescription(context.getResources().getString(R.string.Beauty_Filter));
                    break;
                case 19:
                 cardView.setContentDescription(context.getResources().getString(R.string.Sepian_Filter));
                    break;
                case 20:
                  cardView.setContentDescription(context.getResources().getString(R.string.pink_color_filter));
                    break;
                case 21:
             cardView.setContentDescription( context.getResources().getString(R.string.green_color_filter));
                    break;
                case 22:
                    cardView.setContentDescription(context.getResources().getString(R.string.Sketch_Filter));
                    break;
                case 23:
                cardView.setContentDescription(context.getResources().getString(R.string.Brighten_Filter));
                    break;
                case 24:
                   cardView.setContentDescription(context.getResources().getString(R.string.Oil_Filter_2));
                    break;
                case 25:
                    cardView.setContentDescription(context.getResources().getString(R.string.Cartoon_Oil_Filter));
                    break;
                case 26:
               cardView.setContentDescription(context.getResources().getString(R.string.Blur_Filter));
                    break;
                case 27:
                  cardView.setContentDescription(context.getResources().getString(R.string.Comics_Effect));
                    break;
            }

        }
    }
}
