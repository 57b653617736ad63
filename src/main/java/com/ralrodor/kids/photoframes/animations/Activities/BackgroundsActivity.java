/*
 * Composes a square picture from a background image plus stickers, then saves it and opens a share
 * screen. onCreate picks the starting background from the launch extras, lists downloaded
 * backgrounds and wires each toolbar LikeButton to an integer that onAnimationEnd dispatches on.
 * Buttons start pickers whose results come back through onActivityResult, and each result becomes
 * a StickerView through addSticker. Sharing saves a JPEG when no animated sticker exists.
 * Otherwise GifCreationTask renders frames in the background, writes a GIF and opens
 * ShareActivity, while the progress overlay blocks back presses.
 */
package com.ralrodor.kids.photoframes.animations.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.like.LikeButton;
import com.like.OnAnimationEndListener;
import com.like.OnLikeListener;
import com.ralrodor.kids.photoframes.animations.R;
import com.ralrodor.kids.photoframes.animations.SeekbarSize.CircleProgressBar;
import com.ralrodor.kids.photoframes.animations.gif.AnimatedGifEncoder;
import com.ralrodor.kids.photoframes.animations.gif.GifResource;
import com.ralrodor.kids.photoframes.animations.sticker.StickerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Implements the LikeButton callbacks so that each toolbar button reports the end of its animation
 * to onAnimationEnd, with the number it was registered under in onCreate; liked and unLiked stay
 * empty because only the finished animation triggers an action.
 */
public class BackgroundsActivity extends AppCompatActivity implements OnAnimationEndListener, OnLikeListener {
    private RelativeLayout imageLayout;
    private RelativeLayout stickerLayout;
    /**
     * Package-private so that ClickAnimationListener can swap the displayed background when a
     * thumbnail is tapped.
     */
    ImageView backgroundImage;
    /**
     * Image files found in the download folder during onCreate; adapter and intent positions at or
     * beyond backgroundResIds.length index into it at position minus that length.
     */
    ArrayList<File> downloadedBackgrounds;
    private RecyclerView backgroundsList;
    private RelativeLayout gifCreationLayout;
    /**
     * Only stickers built from a GifResource are added here, so a non-empty list is what sends
     * sharing down the GIF path, and these are the views redrawn frame by frame in createGifFile.
     */
    private ArrayList<StickerView> stickerViews =new ArrayList<>();
    /**
     * The sticker currently in edit mode; null until the first sticker is added.
     */
    private StickerView selectedSticker;
    /**
     * Both GIF dimensions are set in onCreate to the screen width, matching the square imageLayout
     * so a capture fills a frame exactly.
     */
    private int gifHeight;
    private int gifWidth;
    private CircleProgressBar gifProgressBar;
    /**
     * One instance shared by every thumbnail; ThumbnailClickListener replaces its listener on each
     * click.
     */
    Animation bounceAnimation;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    /**
     * Background index from the launching intent, 0 when no extras are present; values below
     * backgroundResIds.length select a built-in drawable.
     */
    private int position;
    /**
     * 1 means the background comes from the downloaded_image_path extra instead of the downloaded
     * list; it also makes the adapter highlight its last item.
     */
    private int fromDialog;

    // background images from drawables folder
    Integer[] backgroundResIds = {
            R.drawable.universal_glaxy_bg,
            R.drawable.flowers_and_balloons_with_parachutes_bg,
            R.drawable.yellow_color_bg,
            R.drawable.teddies_with_baby_towels_bg,
            R.drawable.blue_color_designing_bg,
            R.drawable.red_color_designing_bg,
            R.drawable.dancing_girl_with_plants_bg,
            R.drawable.kids_exhibition_bg,
            R.drawable.bathing_kid_bg,
            R.drawable.kids_with_tralley_and_dog_bg
    };

    /**
     * Indexed by the selected_sticker_position returned for request code 135, so the picker's
     * order must match this array.
     */
    private Integer[] stickerResIds = {
            R.drawable.barbie_sticker,
            R.drawable.teddy_bear_sticker,
            R.drawable.little_baby_dall_sticker,
            R.drawable.ball_sticker,
            R.drawable.crown_sticker,
            R.drawable.cap_sticker,
            R.drawable.shirt_with_bottom_wear_sticker,
            R.drawable.car_sticker,
            R.drawable.truck_sticker,
            R.drawable.kids_building_blocks_with_circular_toy_sticker,
            R.drawable.kids_building_blocks_with_numbers_sticker,
            R.drawable.playing_puzzel_cards_sticker,
            R.drawable.wooden_horse_toy_sticker,
            R.drawable.kite_sticker,
            R.drawable.aeroplane_sticker,
            R.drawable.water_gun_sticker,
            R.drawable.house_sticker,
            R.drawable.dog_dall_with_wheels_sticker,
            R.drawable.babies_sound_unisex_toy_sticker,
            R.drawable.bucket_sticker,
            R.drawable.spring_sticker,
            R.drawable.baby_milk_bottle_sticker,
            R.drawable.rocket_sticker,
            R.drawable.ship_sticker,
            R.drawable.fish_sticker,
            R.drawable.cartoon_dinosaur_sticker,
            R.drawable.cartoon_submarine_sticker,
            R.drawable.lego_blocks_sticker,
            R.drawable.sound_making_toy_sticker,
            R.drawable.top_sticker
    };

    /**
     * Each gifFramesN array holds six frame drawables for one animated sticker; getGifFrames maps
     * picker positions 0 to 29 onto them, and shareComposition renders six frames to match.
     */
    private int[] gifFrames1 = {
            R.drawable.gif1_1,
            R.drawable.gif1_2,
            R.drawable.gif1_3,
            R.drawable.gif1_4,
            R.drawable.gif1_5,
            R.drawable.gif1_6
    };

    private int[] gifFrames2 = {
            R.drawable.gif2_1,
            R.drawable.gif2_2,
            R.drawable.gif2_3,
            R.drawable.gif2_4,
            R.drawable.gif2_5,
            R.drawable.gif2_6
    };

    private int[] gifFrames3 = {
            R.drawable.gif3_1,
            R.drawable.gif3_2,
            R.drawable.gif3_3,
            R.drawable.gif3_4,
            R.drawable.gif3_5,
            R.drawable.gif3_6
    };

    private int[] gifFrames4 = {
            R.drawable.gif4_1,
            R.drawable.gif4_2,
            R.drawable.gif4_3,
            R.drawable.gif4_4,
            R.drawable.gif4_5,
            R.drawable.gif4_6
    };

    private int[] gifFrames5 = {
            R.drawable.gif5_1,
            R.drawable.gif5_2,
            R.drawable.gif5_3,
            R.drawable.gif5_4,
            R.drawable.gif5_5,
            R.drawable.gif5_6
    };

    private int[] gifFrames6 = {
            R.drawable.gif6_1,
            R.drawable.gif6_2,
            R.drawable.gif6_3,
            R.drawable.gif6_4,
            R.drawable.gif6_5,
            R.drawable.gif6_6
    };

    private int[] gifFrames7 = {
            R.drawable.gif7_1,
            R.drawable.gif7_2,
            R.drawable.gif7_3,
            R.drawable.gif7_4,
            R.drawable.gif7_5,
            R.drawable.gif7_6
    };

    private int[] gifFrames8 = {
            R.drawable.gif8_1,
            R.drawable.gif8_2,
            R.drawable.gif8_3,
            R.drawable.gif8_4,
            R.drawable.gif8_5,
            R.drawable.gif8_6
    };

    private int[] gifFrames9 = {
            R.drawable.gif9_1,
            R.drawable.gif9_2,
            R.drawable.gif9_3,
            R.drawable.gif9_4,
            R.drawable.gif9_5,
            R.drawable.gif9_6
    };

    private int[] gifFrames10 = {
            R.drawable.gif10_1,
            R.drawable.gif10_2,
            R.drawable.gif10_3,
            R.drawable.gif10_4,
            R.drawable.gif10_5,
            R.drawable.gif10_6
    };

    private int[] gifFrames11 = {
            R.drawable.gif11_1,
            R.drawable.gif11_2,
            R.drawable.gif11_3,
            R.drawable.gif11_4,
            R.drawable.gif11_5,
            R.drawable.gif11_6
    };

    private int[] gifFrames12 = {
            R.drawable.gif12_1,
            R.drawable.gif12_2,
            R.drawable.gif12_3,
            R.drawable.gif12_4,
            R.drawable.gif12_5,
            R.drawable.gif12_6
    };

    private int[] gifFrames13 = {
            R.drawable.gif13_1,
            R.drawable.gif13_2,
            R.drawable.gif13_3,
            R.drawable.gif13_4,
            R.drawable.gif13_5,
            R.drawable.gif13_6
    };

    private int[] gifFrames14 = {
            R.drawable.gif14_1,
            R.drawable.gif14_2,
            R.drawable.gif14_3,
            R.drawable.gif14_4,
            R.drawable.gif14_5,
            R.drawable.gif14_6
    };

    private int[] gifFrames15 = {
            R.drawable.gif15_1,
            R.drawable.gif15_2,
            R.drawable.gif15_3,
            R.drawable.gif15_4,
            R.drawable.gif15_5,
            R.drawable.gif15_6
    };

    private int[] gifFrames16 = {
            R.drawable.gif16_1,
            R.drawable.gif16_2,
            R.drawable.gif16_3,
            R.drawable.gif16_4,
            R.drawable.gif16_5,
            R.drawable.gif16_6
    };

    private int[] gifFrames17 = {
            R.drawable.gif17_1,
            R.drawable.gif17_2,
            R.drawable.gif17_3,
            R.drawable.gif17_4,
            R.drawable.gif17_5,
            R.drawable.gif17_6
    };

    private int[] gifFrames18 = {
            R.drawable.gif18_1,
            R.drawable.gif18_2,
            R.drawable.gif18_3,
            R.drawable.gif18_4,
            R.drawable.gif18_5,
            R.drawable.gif18_6
    };

    private int[] gifFrames19 = {
            R.drawable.gif19_1,
            R.drawable.gif19_2,
            R.drawable.gif19_3,
            R.drawable.gif19_4,
            R.drawable.gif19_5,
            R.drawable.gif19_6
    };

    private int[] gifFrames20 = {
            R.drawable.gif20_1,
            R.drawable.gif20_2,
            R.drawable.gif20_3,
            R.drawable.gif20_4,
            R.drawable.gif20_5,
            R.drawable.gif20_6
    };

    private int[] gifFrames21 = {
            R.drawable.gif21_1,
            R.drawable.gif21_2,
            R.drawable.gif21_3,
            R.drawable.gif21_4,
            R.drawable.gif21_5,
            R.drawable.gif21_6
    };

    private int[] gifFrames22 = {
            R.drawable.gif22_1,
            R.drawable.gif22_2,
            R.drawable.gif22_3,
            R.drawable.gif22_4,
            R.drawable.gif22_5,
            R.drawable.gif22_6
    };

    private int[] gifFrames23 = {
            R.drawable.gif23_1,
            R.drawable.gif23_2,
            R.drawable.gif23_3,
            R.drawable.gif23_4,
            R.drawable.gif23_5,
            R.drawable.gif23_6
    };

    private int[] gifFrames24 = {
            R.drawable.gif24_1,
            R.drawable.gif24_2,
            R.drawable.gif24_3,
            R.drawable.gif24_4,
            R.drawable.gif24_5,
            R.drawable.gif24_6
    };

    private int[] gifFrames25 = {
            R.drawable.gif25_1,
            R.drawable.gif25_2,
            R.drawable.gif25_3,
            R.drawable.gif25_4,
            R.drawable.gif25_5,
            R.drawable.gif25_6
    };

    private int[] gifFrames26 = {
            R.drawable.gif26_1,
            R.drawable.gif26_2,
            R.drawable.gif26_3,
            R.drawable.gif26_4,
            R.drawable.gif26_5,
            R.drawable.gif26_6
    };

    private int[] gifFrames27 = {
            R.drawable.gif27_1,
            R.drawable.gif27_2,
            R.drawable.gif27_3,
            R.drawable.gif27_4,
            R.drawable.gif27_5,
            R.drawable.gif27_6
    };

    private int[] gifFrames28 = {
            R.drawable.gif28_1,
            R.drawable.gif28_2,
            R.drawable.gif28_3,
            R.drawable.gif28_4,
            R.drawable.gif28_5,
            R.drawable.gif28_6
    };

    private int[] gifFrames29 = {
            R.drawable.gif29_1,
            R.drawable.gif29_2,
            R.drawable.gif29_3,
            R.drawable.gif29_4,
            R.drawable.gif29_5,
            R.drawable.gif29_6
    };

    private int[] gifFrames30 = {
            R.drawable.gif30_1,
            R.drawable.gif30_2,
            R.drawable.gif30_3,
            R.drawable.gif30_4,
            R.drawable.gif30_5,
            R.drawable.gif30_6
    };

    /**
     * Written by createGifFile and reset to null at the start of every run, so it is null whenever
     * the last write failed.
     */
    String createdGifPath = null;

    @Override
    public void liked(LikeButton likeButton) {

    }

    @Override
    public void unLiked(LikeButton likeButton) {

    }

    /**
     * Dispatches on the number each button was registered with: 1 picks a gallery photo, 2 toggles
     * the background list, 3 and 123 open StickersActivity for animated or static stickers, 4
     * opens TextActivity and 5 shares.
     */
    @Override
    public void onAnimationEnd(LikeButton likeButton, int buttonPosition) {

        if (buttonPosition == 1) {
            try {

                // If launching the picker throws, such as when no app handles ACTION_PICK, the
                // catch falls back to a GET_CONTENT chooser with the same request code, so both
                // return through the 1020 branch.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, 1020);
            } catch (Exception e) {
                e.printStackTrace();
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1020);

            }

        } else if (buttonPosition == 2) {
            // The list is shown or hidden with the matching slide animation, based on its current
            // visibility.
            if (backgroundsList.getVisibility() == View.INVISIBLE) {

                backgroundsList.startAnimation(slideInAnimation);
                backgroundsList.setVisibility(View.VISIBLE);
            } else {

                backgroundsList.startAnimation(slideOutAnimation);
                backgroundsList.setVisibility(View.INVISIBLE);
            }
        } else if (buttonPosition == 3) {

            // The false flag and request code 1022 mark this as the animated-sticker picker; the
            // result arrives as clicked_gif_position.
            Intent intent = new Intent(BackgroundsActivity.this, StickersActivity.class);
            intent.putExtra("isfrom_frame", false);
            startActivityForResult(intent, 1022);

        } else if (buttonPosition == 4) {
            startActivityForResult(new Intent(BackgroundsActivity.this,TextActivity.class),1021);
        } else if (buttonPosition == 5) {
            // Takes the selected sticker out of edit mode before the layout is captured, so the
            // capture shows it as it is outside editing.
            if(selectedSticker!=null)
                selectedSticker.setInEdit(false);

            shareComposition();
        } else if (buttonPosition == 123) {
            // The true flag and request code 135 mark this as the static-sticker picker; the
            // result arrives as selected_sticker_position.
            Intent intent = new Intent(BackgroundsActivity.this, StickersActivity.class);
            intent.putExtra("isfrom_frame", true);
            startActivityForResult(intent, 135);
        }

        // Clears the liked state so the button can be pressed again as a plain action button.
        likeButton.setLiked(false);
    }

    /**
     * Captures imageLayout once as the still base layer. With animated stickers present they are
     * hidden during the capture and restored after it, because createGifFile draws them itself on
     * top of this bitmap for each of six frames. Without them, the capture is saved as a JPEG and
     * the share screen opens only if the save returned a path.
     */
    private void shareComposition() {
        Bitmap screenBitmap= null;
        if(stickerViews.size()>0) {

            for (StickerView sView : stickerViews) {
                sView.setVisibility(View.INVISIBLE);
            }
            screenBitmap = captureView(imageLayout);

            for (StickerView sView : stickerViews) {
                sView.setVisibility(View.VISIBLE);
            }
        } else
        screenBitmap=captureView(imageLayout);

        if(stickerViews.size()>0) {
            new GifCreationTask(6, screenBitmap).execute();
        }
        else {
            String savedPath = saveBitmapToFile(screenBitmap);
            if (savedPath != null) {
                openShareScreen(savedPath);
            }
        }
    }

    /**
     * Request codes tie each picker to its branch: 1020 gallery photo, 1025 cropping result, 1021
     * text, 1022 animated sticker, 135 static sticker. Results that are not RESULT_OK, or that
     * lack data where the branch checks for it, are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1020 && resultCode == Activity.RESULT_OK && null != data) {
            // Resolves the picked content Uri to a file path through the MediaStore DATA column
            // and hands it to CroppingImageActivity, whose result returns as request 1025.
            String uncroppedImagePath = getPathFromUri(data.getData());
            Intent intent = new Intent(this, CroppingImageActivity.class);
            intent.putExtra("image_path_from_backgrounds", uncroppedImagePath);
            startActivityForResult(intent, 1025);
        } else if (requestCode == 1025 && resultCode == Activity.RESULT_OK && null != data) {
            // The from extra selects how the cropped image comes back: 1 as a file path decoded
            // with downsampling, 2 as a path decoded at full size, 3 through the static
            // ShapeCropActivity.croppedBitmap field; any other value adds nothing.
            int from = 0;
            if (data.getExtras() != null) {
                from = data.getExtras().getInt("from");
            }
            if (from == 1) {
                String imagePath = data.getExtras().getString("free_croped_image_path");
                addSticker(null, decodeScaledBitmap(imagePath), 0);

            } else if (from == 2) {
                String photoPath = data.getStringExtra("path");
                System.out.println("77777777777 "+photoPath);
                Bitmap bitmap = null;
                if (photoPath != null) {
                    bitmap = BitmapFactory.decodeFile(photoPath);
                }
                System.out.println("77777777777111111 "+bitmap);
                // The toast appears when the path was missing or the file could not be decoded.
                if (bitmap != null)
                    addSticker(null, bitmap, 0);
                else
                    Toast.makeText(getApplicationContext(), "Something went wrong pls try again", Toast.LENGTH_SHORT).show();
            } else if (from == 3) {
                addSticker(null,ShapeCropActivity.croppedBitmap,0);
            }
        } else if (requestCode == 1021 && resultCode == Activity.RESULT_OK) {


            // Renders the static TextActivity.previewText view into a bitmap and trims it to its
            // non-transparent pixels, so the text sticker is only as large as the drawn text.
            Bitmap croppedTextBitmap = captureView(TextActivity.previewText);

            croppedTextBitmap = cropToContent(croppedTextBitmap);

            addSticker(null, croppedTextBitmap, 0);

        } else if (requestCode == 1022 && resultCode == Activity.RESULT_OK && null != data) {

            // A missing extra leaves position 0, so the first animation is used.
            int position = 0;
            if (data.getExtras() != null) {
                position = data.getExtras().getInt("clicked_gif_position");
            }
            // Wraps the chosen six-frame array in a GifResource; addSticker registers it in
            // stickerViews because the resource is non-null.
            GifResource gifRes = new GifResource();
            gifRes.setFrames(getGifFrames(position));

            addSticker(gifRes, null, 0);

        } else if (requestCode == 135 && resultCode == Activity.RESULT_OK && null != data) {
            int position = 0;
            if (data.getExtras() != null) {
                position = data.getExtras().getInt("selected_sticker_position");
            }

            // The returned position indexes stickerResIds directly, so it must lie between 0 and
            // 29.
            addSticker(null, BitmapFactory.decodeResource(getResources(), stickerResIds[position]), 0);
        }
    }


    /**
     * While the GIF overlay is visible, back presses are ignored. Otherwise the first press closes
     * an open background list and only a later press leaves the activity with the slide-out
     * transition.
     */
    @Override
    public void onBackPressed() {
        if (gifCreationLayout.getVisibility() == View.INVISIBLE) {
            if (backgroundsList.getVisibility() == View.VISIBLE) {
                backgroundsList.startAnimation(slideOutAnimation);
                backgroundsList.setVisibility(View.INVISIBLE);
            } else {
                super.onBackPressed();
                overridePendingTransition(R.anim.no_anim, R.anim.slide_from_left);
            }
        }
    }

    /**
     * Sets up views, the square canvas, the initial background, the thumbnail list and the
     * button-to-action numbers. The download folder must be listed before the adapter is built,
     * because the adapter's constructor reads its size.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backgrounds);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);


        imageLayout=(RelativeLayout)findViewById(R.id.bg_imageview_layout);
        backgroundImage = (ImageView) findViewById(R.id.bg_gallery_image_imageview);



        stickerLayout = (RelativeLayout) findViewById(R.id.gif_sticker_layout);

        // The composition area is forced to a centered square as wide as the screen; gifWidth and
        // gifHeight are later set to the same size.
        int screenwidth=getResources().getDisplayMetrics().widthPixels;

        RelativeLayout.LayoutParams relativeParams=new RelativeLayout.LayoutParams(screenwidth,screenwidth);
        relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        imageLayout.setLayoutParams(relativeParams);

        if (getIntent().getExtras() != null)
            position = getIntent().getExtras().getInt("position");

        if (getIntent().getExtras() != null)
            fromDialog = getIntent().getExtras().getInt("fromdialog", 0);
        downloadedBackgrounds = new ArrayList<>();
        File[] listFile;

        // Only .jpg, .jpeg and .png files in the hidden download folder count; listFiles returns
        // null when the folder is missing, which leaves the list empty.
        File file = new File(Environment.getExternalStorageDirectory() + "/Kids Photo Frames/.download_bgs/");

        listFile = file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"));
            }
        });
        if (listFile != null)
            Collections.addAll(downloadedBackgrounds, listFile);

        System.out.println("positionnnnnnnnnnn 11111 "+position);
        // With ten built-in backgrounds, position 3 shows a drawable, while position 12 without
        // fromDialog decodes downloadedBackgrounds entry 2.
        if (position < backgroundResIds.length) {
            backgroundImage.setImageResource(backgroundResIds[position]);
        } else {
            if (fromDialog == 1){
                Bitmap bmp = BitmapFactory.decodeFile(getIntent().getExtras().getString("downloaded_image_path"));
                backgroundImage.setImageBitmap(bmp);
            }
            else{
                Bitmap bmp = BitmapFactory.decodeFile(downloadedBackgrounds.get(position - backgroundResIds.length).getAbsolutePath());
                backgroundImage.setImageBitmap(bmp);
            }
        }

        bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_left);
        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);

        backgroundsList = ((RecyclerView) findViewById(R.id.bgs_recyclerview));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        backgroundsList.setLayoutManager(layoutManager);

        // Built only after downloadedBackgrounds is filled, since the constructor may call
        // getItemCount to choose the highlighted index.
        BackgroundsAdapter adapter = new BackgroundsAdapter(this, backgroundResIds);
        backgroundsList.setAdapter(adapter);

        // Both arguments are the screen width, so the GIF frames come out square at that width.
        gifHeight = gifWidth = captureSizeFor(screenwidth, screenwidth);

        // The second argument of setOnAnimationEndListener is the number onAnimationEnd switches
        // on; changing one means changing its branch there.
        LikeButton bgButton = (LikeButton) findViewById(R.id.bgs_btn);
        bgButton.setOnAnimationEndListener(BackgroundsActivity.this, 1);
        bgButton.setOnLikeListener(BackgroundsActivity.this);

        LikeButton bgFrame = (LikeButton) findViewById(R.id.frames_btn);
        bgFrame.setOnAnimationEndListener(BackgroundsActivity.this, 2);
        bgFrame.setOnLikeListener(BackgroundsActivity.this);

        LikeButton gif = (LikeButton) findViewById(R.id.gif_btn);
        gif.i();

        CardView bottomLayout = (CardView) findViewById(R.id.bgs_bottom_layout);

        gifProgressBar = (CircleProgressBar) findViewById(R.id.gif_creation_complition_seek);
        gifProgressBar.setRadius(8);

        gifCreationLayout = (RelativeLayout) findViewById(R.id.gif_creation_layout);

        // Registering even a null listener makes the overlay clickable, so while it is visible it
        // consumes touches instead of passing them to the views beneath.
        gifCreationLayout.setOnClickListener(null);
        // Before Lollipop the bottom bar gets a fixed height of a quarter of the screen width, a
        // white background and no elevation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){

            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenwidth/4);
            rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomLayout.setLayoutParams(rlParams);
            bottomLayout.setBackgroundColor(Color.WHITE);
            bottomLayout.setCardElevation(0);
        }

        gif.setOnAnimationEndListener(BackgroundsActivity.this, 3);
        gif.setOnLikeListener(BackgroundsActivity.this);

        LikeButton text = (LikeButton) findViewById(R.id.text_btn);
        text.setOnAnimationEndListener(BackgroundsActivity.this, 4);
        text.setOnLikeListener(BackgroundsActivity.this);

        LikeButton saveButton = (LikeButton) findViewById(R.id.save_image_icon);
        saveButton.setOnAnimationEndListener(BackgroundsActivity.this, 5);
        saveButton.setOnLikeListener(BackgroundsActivity.this);

        // set sticker on bg image
        LikeButton stickerButton=(LikeButton)findViewById(R.id.stickers_btn);
        stickerButton.setOnAnimationEndListener(BackgroundsActivity.this,123);
        stickerButton.setOnLikeListener(BackgroundsActivity.this);

        // Tapping an empty part of the sticker area takes the current sticker out of edit mode.
        stickerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedSticker!=null)
                    selectedSticker.setInEdit(false);
            }
        });

    }
    /**
     * Maps picker positions 0 to 29 to the thirty frame arrays in order, e.g. 4 returns
     * gifFrames5; any other value, such as 30 or -1, falls back to gifFrames1.
     */
    private int[] getGifFrames(int gifPosition){
        switch (gifPosition) {
            case 0:
                return gifFrames1;
            case 1:
                return gifFrames2;
            case 2:
                return gifFrames3;
            case 3:
                return gifFrames4;
            case 4:
                return gifFrames5;
            case 5:
                return gifFrames6;
            case 6:
                return gifFrames7;
            case 7:
                return gifFrames8;
            case 8:
                return gifFrames9;
            case 9:
                return gifFrames10;
            case 10:
                return gifFrames11;
            case 11:
                return gifFrames12;
            case 12:
                return gifFrames13;
            case 13:
                return gifFrames14;
            case 14:
                return gifFrames15;
            case 15:
                return gifFrames16;
            case 16:
                return gifFrames17;
            case 17:
                return gifFrames18;
            case 18:
                return gifFrames19;
            case 19:
                return gifFrames20;
            case 20:
                return gifFrames21;
            case 21:
                return gifFrames22;
            case 22:
                return gifFrames23;
            case 23:
                return gifFrames24;
            case 24:
                return gifFrames25;
            case 25:
                return gifFrames26;
            case 26:
                return gifFrames27;
            case 27:
                return gifFrames28;
            case 28:
                return gifFrames29;
            case 29:
                return gifFrames30;
            default:
                return gifFrames1;
        }
    }

    /**
     * Hands the saved JPEG or GIF path to ShareActivity under the imagePath extra; GifCreationTask
     * uses the same extra.
     */
    private void openShareScreen(String imagePath) {
        Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
        intent.putExtra("imagePath", imagePath);

        startActivity(intent);
    }
    /**
     * captures bitmap from a view
     * @param v view to capture from
     * @return captured bitmap
     */
    private Bitmap captureView(View v) {
        // Returns null when the view is null or bitmap creation fails, e.g. a view not yet laid
        // out has zero width and height, which createBitmap rejects. System.gc runs on every call.
        Bitmap screenshot = null;
        if (v != null) {
            try {
                screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(screenshot);
                v.draw(canvas);
            }
            catch (Exception e) {
                Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
            }
        }
        System.gc();
        return screenshot;
    }


    /**
     * Finds the bounding box of all pixels with non-zero alpha and returns that region. For
     * example, visible pixels only at (3,5) and (7,9) give left 3, right 7, top 5 and bottom 9, so
     * the result is 5 by 5 pixels.
     */
    private Bitmap cropToContent(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The bounds start inverted, top at height and bottom at -1, so that any visible pixel
        // replaces them; if none is found they stay crossed.
        int top = height, bottom = -1, left = width, right = -1;
        for (int y = 0; y < bitmap.getHeight(); ++y) {
            for (int x = 0; x < bitmap.getWidth(); ++x) {
                if (((bitmap.getPixel(x, y) >> 24 ) & 0xff) > 0) {
                    if (x < left) {
                        left = x;
                    }
                    if (x > right) {
                        right = x;
                    }
                    if (y < top) {
                        top = y;
                    }
                    if (y > bottom) {
                        bottom = y;
                    }
                }
            }
        }

        // A fully transparent input returns null instead of a bitmap.
        if (right < left || bottom < top) {
            return null;
        }

        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top +  1);
    }


    /**
     * Exactly one source is used: a non-null GifResource builds an animated sticker and registers
     * it in stickerViews; otherwise a non-zero drawableId sets a resource; otherwise the bitmap is
     * used. Every sticker fills the sticker layout and becomes the selected one.
     */
    public void addSticker(final GifResource stickerRes,Bitmap stickerBitmap,int drawableId)
    {
        final StickerView sticker=new StickerView(this);

        if(stickerRes!=null){
            stickerViews.add(sticker);
            sticker.fixedSize=false;
            sticker.setImageResourceType(stickerRes.getResourceType());
        }else if (drawableId!=0){
            sticker.setImageResource(drawableId);
        }
        else
            sticker.setBitmap(stickerBitmap);

        // onDelete detaches the view, drops it from stickerViews and clears its handler's pending
        // callbacks; onSelect moves edit mode from the previously selected sticker to the tapped
        // one.
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete(){
                stickerLayout.removeView(sticker);
                stickerViews.remove(selectedSticker);
                selectedSticker.handler.removeCallbacksAndMessages(null);
                stickerLayout.invalidate();
            }

            @Override
            public void onSelect(StickerView stickerView) {
                selectedSticker.setInEdit(false);
                selectedSticker=stickerView;
                selectedSticker.setInEdit(true);
            }
        });
        RelativeLayout.LayoutParams stickerParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        stickerLayout.addView(sticker,stickerParams);
        stickerLayout.invalidate();
        sticker.invalidate();

        selectSticker(sticker);

    }
    /**
     * Keeps at most one sticker in edit mode by switching off the previous selection before
     * marking the new one.
     */
    private void selectSticker(StickerView stickerView) {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }

        selectedSticker = stickerView;
        selectedSticker.setInEdit(true);


    }
    /**
     * Reads the DATA column of the first row for the Uri and closes the cursor; returns null when
     * the query yields no cursor.
     */
    public String getPathFromUri(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();


            String path = cursor.getString(column_index);
            cursor.close();
            return path;

        }
        return null;
    }

    /**
     * Decodes the photo with a power-of-two sample size so the result stays near or above 1.2
     * million pixels. The target height is sqrt(1,200,000 / ratio) and the target width is that
     * times the ratio. Any exception returns null.
     */
    private Bitmap decodeScaledBitmap(String photoPath) {

        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // calculate how to scale the original image; 2,4,8,...
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photoPath, options);

            Bitmap bitmap = BitmapFactory.decodeFile(
                    photoPath);
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();


            // target pixel count to scale down to
            double TARGET_TOTAL_PIXELS = 1200000.0;

            double ratio = (double) width / (double) height;
            double divider = Math.sqrt(TARGET_TOTAL_PIXELS / ratio);
            double newHeight = divider;
            double newWidth = divider / height * width;


            int scale = 1;

            // Doubles the scale while halving again still keeps both sides at or above the target.
            // For 4000x3000 the target is about 1265x949: scale 1 passes (2000 and 1500), scale 2
            // stops (1000 is too small), so the image decodes at 2000x1500.
            while (options.outWidth / scale / 2 >= newWidth
                    && options.outHeight / scale / 2 >= newHeight) {
                scale *= 2;
            }

            // decode with the sample size
            final BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = scale;
            try {

                bitmap = BitmapFactory.decodeFile(
                        photoPath, options2);
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();

                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Writes the bitmap as a quality-100 JPEG named by the current time in milliseconds under the
     * bgs folder, creating the folder if needed. It then broadcasts a media scan so galleries list
     * the file. The returned path is set only after the stream closes, so any failure returns
     * null.
     */
    protected String saveBitmapToFile(Bitmap bitmap) {

        File pictureFile = null;
        String savedImageAbsolutePath = null;

        try {

            File filepath = new File(Environment.getExternalStorageDirectory()
                    .toString() + "/Kids Photo Frames/bgs/");

            filepath.mkdirs();
            pictureFile = new File(filepath, System.currentTimeMillis() + ".jpg");
            if (pictureFile.exists()) {
                pictureFile.delete();

            }

            try {
                FileOutputStream fos = new FileOutputStream(pictureFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                savedImageAbsolutePath=pictureFile.getAbsolutePath();
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + savedImageAbsolutePath));

                // lets the media scanner add the file to the gallery
                sendBroadcast(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return savedImageAbsolutePath;

        }
        return savedImageAbsolutePath;

    }

    /**
     * Returns the shorter side, which fixes the square size of the GIF frames.
     */
    private int captureSizeFor(int width, int height){
        return Math.min(width, height);
    }


    /**
     * Encodes the whole GIF into memory first and then writes it as a millisecond-named .gif file
     * in the bgs folder. It runs on the GifCreationTask background thread, so progress updates are
     * posted to the UI thread. Returns null if the file cannot be written.
     */
    private String createGifFile(int frameCount, Bitmap capture) {

        createdGifPath = null;

        ByteArrayOutputStream gifStream = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.setQuality(100);
        encoder.setRepeat(0);
        encoder.setDelay(10);
        encoder.start(gifStream);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setAntiAlias(true);

        // Each frame is a gifWidth-square bitmap painted black, then covered with the still
        // capture at the origin, then with the next image from each visible animated sticker,
        // placed by that sticker's image matrix.
        for (int i = 0; i < frameCount; ++i) {
            int currentFrame = i;
            Bitmap frame = Bitmap.createBitmap(gifWidth, gifHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);
            canvas.drawColor(Color.BLACK);
            if (capture != null)
                canvas.drawBitmap(capture, 0, 0, paint);
            for (StickerView view : stickerViews) {
                if(view.getVisibility()==View.VISIBLE) {
                    Bitmap sticker = view.getNext();
                    if (sticker != null) {
                        canvas.drawBitmap(sticker, view.getImageMatrix(), paint);
                    }
                }
            }
            // The frame is added to the encoder before it is recycled; recycling it first would
            // hand the encoder a bitmap whose pixels are already released.
            encoder.addFrame(frame);
            try {
                frame.recycle();
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // currentFrame is a per-iteration copy so the posted Runnable reads this frame's
            // number; with six frames the bar steps from 1 to 6.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gifProgressBar.setProgress(currentFrame + 1);
                }
            });

        }
        encoder.finish();
        byte[] bytes = gifStream.toByteArray();
        try {

            File filepath = new File(Environment.getExternalStorageDirectory()
                    .toString() + "/Kids Photo Frames/bgs/");

            filepath.mkdirs();
            File file = new File(filepath, System.currentTimeMillis() + ".gif");
            if (file.exists()) {
                file.delete();

            }
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bytes);
            createdGifPath = file.getAbsolutePath();

            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return createdGifPath;
    }


    /**
     * Runs createGifFile off the main thread with a fixed frame count and the still capture, sets
     * up the progress bar beforehand, and afterwards hides the overlay and opens ShareActivity
     * when a file was produced.
     */
    @SuppressLint("StaticFieldLeak")
    class GifCreationTask extends AsyncTask<String, Integer, String>
    {
        private final Bitmap bitmap;
        final int frameCount;

        GifCreationTask(int frameCount, Bitmap bitmap){
            this.frameCount = frameCount;
            this.bitmap = bitmap;
        }

        /**
         * Sets the bar's maximum to the frame count so the value of frame index plus one reaches
         * it on the last frame.
         */
        @Override
        protected void onPreExecute() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gifProgressBar.setMax(frameCount);
                    gifProgressBar.setProgress(0);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            String savedImageAbsolutePath = null;

            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // Only counts above one produce a GIF; a count of one or zero returns null, and
                // nothing is shared.
                if (frameCount > 1) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Showing the overlay also blocks back presses and touches until
                            // onPostExecute hides it.
                            gifCreationLayout.setVisibility(View.VISIBLE);
                        }
                    });
                    savedImageAbsolutePath = createGifFile(frameCount, bitmap);
                    shareIntent.setType("image/gif");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return savedImageAbsolutePath;
        }

        /**
         * Hides the overlay even when creation failed, then starts ShareActivity only for a
         * non-null path.
         */
        @Override
        protected void onPostExecute(String savedImageAbsolutePath) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gifCreationLayout.setVisibility(View.INVISIBLE);
                }
            });
            // Create Intent to Share Image
            if (savedImageAbsolutePath != null){
                Intent shareIntent = new Intent(getApplicationContext(), ShareActivity.class);

                shareIntent.putExtra("imagePath", savedImageAbsolutePath);

                startActivity(shareIntent);
            }

        }
    }

    /**
     * Lists the built-in backgrounds first and the downloaded files after them, highlights the
     * selected item and gives each card a ThumbnailClickListener. activity and selectedIndex are
     * package-visible so the click listeners can read and update them.
     */
    class BackgroundsAdapter extends RecyclerView.Adapter<BackgroundsActivity.BackgroundsAdapter.ThumbnailViewHolder> {
        final BackgroundsActivity activity;

        Context context;
        int selectedIndex;
        Integer[] drawables;

        /**
         * With fromDialog equal to 1 the last item is highlighted, since the path from the dialog
         * corresponds to the newest downloaded entry; otherwise the launch position is
         * highlighted.
         */
        BackgroundsAdapter(Context context, Integer[] drawables) {
            this.activity = BackgroundsActivity.this;
            this.context = context;
            this.drawables = drawables;
            if(fromDialog == 1)
                this.selectedIndex = getItemCount()-1;
            else
                this.selectedIndex = position;
        }

        /**
         * Positions below drawables.length load a drawable through Glide; later ones load the
         * downloaded file at position minus backgroundResIds.length. Both checks use the same
         * array length here, so exactly one branch applies.
         */
        @Override
        public void onBindViewHolder(ThumbnailViewHolder holder, int position) {

            if (position < drawables.length) {

                Glide.with(context)
                        .load(drawables[position])
                        .into(holder.imageView);
            }

            if (position >= drawables.length) {
                Glide.with(context)
                        .load(downloadedBackgrounds.get(position - backgroundResIds.length))
                        .into(holder.imageView);
            }

            if(position < backgroundResIds.length){
                // The resource entry name with underscores replaced gives the description, e.g.
                // yellow_color_bg becomes "yellow color bg".
                String description = context.getResources().getResourceEntryName(backgroundResIds[position]);
                description = description.replace("_", " ");
                holder.cardView.setContentDescription(description);
            }

            if(position >= backgroundResIds.length){
                setContentDescriptionFor(position, holder.cardView);
            }

            // A new listener captures this holder and position on every bind, so recycled views
            // always act on their current item.
            holder.cardView.setOnClickListener(new ThumbnailClickListener(this, holder, position));

            // Only the card at selectedIndex gets the theme color; all others are reset to white,
            // so rebinding after a selection change moves the highlight.
            if (selectedIndex == position)
                holder.cardView.setCardBackgroundColor(getResources().getColor(R.color.theme_color1));
            else
                holder.cardView.setCardBackgroundColor(getResources().getColor(R.color.white));


        }

        @Override
        public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.color_effect_image_layout, parent, false);
            return new ThumbnailViewHolder(view);
        }

        /**
         * Takes the part of the file path after the last slash and looks the name up among the
         * known downloaded backgrounds; names not in the table leave the description unchanged.
         */
        private void setContentDescriptionFor(int position, CardView cardView) {
            String fileName = downloadedBackgrounds.get(position - backgroundResIds.length).toString()
                    .substring(downloadedBackgrounds.get(position - backgroundResIds.length).toString().lastIndexOf("/")+1);
            if(fileName.equals("11.jpg")){
                cardView.setContentDescription("beach end bg");
            }
            if(fileName.equals("12.jpg")){
                cardView.setContentDescription("bed room bg");
            }
            if(fileName.equals("13.jpg")){
                cardView.setContentDescription("blue sky with parachutes and clouds bg");
            }
            if(fileName.equals("14.jpg")){
                cardView.setContentDescription("Brinjal color designing bg");
            }
            if(fileName.equals("15.jpg")){
                cardView.setContentDescription("chocolates and lollipops bg");
            }
            if(fileName.equals("16.jpg")){
                cardView.setContentDescription("chocolates with blue circle lines bg");
            }
            if(fileName.equals("17.jpg")){
                cardView.setContentDescription("classroom bg");
            }
            if(fileName.equals("18.jpg")){
                cardView.setContentDescription("colorful trees and stars bg");
            }
            if(fileName.equals("19.jpg")){
                cardView.setContentDescription("green color border bg");
            }
            if(fileName.equals("20.jpg")){
                cardView.setContentDescription("hands with colors and smileys bg");
            }
            if(fileName.equals("21.jpg")){
                cardView.setContentDescription("ice and cake bg");
            }
            if(fileName.equals("22.jpg")){
                cardView.setContentDescription("kids playing toys bg");
            }
            if(fileName.equals("23.jpg")){
                cardView.setContentDescription("kids toys bg");
            }
            if(fileName.equals("24.jpg")){
                cardView.setContentDescription("kids with trees and clouds bg");
            }
            if(fileName.equals("25.jpg")){
                cardView.setContentDescription("kitchen things bg");
            }
            if(fileName.equals("26.jpg")){
                cardView.setContentDescription("light pink color designing bg");
            }
            if(fileName.equals("27.jpg")){
                cardView.setContentDescription("lollipops bg");
            }
            if(fileName.equals("28.jpg")){
                cardView.setContentDescription("monkey with hills and river bg");
            }
            if(fileName.equals("29.jpg")){
                cardView.setContentDescription("painting things bg");
            }
            if(fileName.equals("30.jpg")){
                cardView.setContentDescription("paper toys bg");
            }
            if(fileName.equals("31.jpg")){
                cardView.setContentDescription("playing kids at play ground bg");
            }
            if(fileName.equals("32.jpg")){
                cardView.setContentDescription("rainbow road bg");
            }
            if(fileName.equals("33.jpg")){
                cardView.setContentDescription("rainbow with mushrooms bg");
            }
            if(fileName.equals("34.jpg")){
                cardView.setContentDescription("rules page with pencil and eraser bg");
            }
            if(fileName.equals("35.jpg")){
                cardView.setContentDescription("scale and pencil bg");
            }
            if(fileName.equals("36.jpg")){
                cardView.setContentDescription("school bg");
            }
            if(fileName.equals("37.jpg")){
                cardView.setContentDescription("students with balloons and moon bg");
            }
            if(fileName.equals("38.jpg")){
                cardView.setContentDescription("thick pink color designing bg");
            }
            if(fileName.equals("39.jpg")){
                cardView.setContentDescription("white color designing bg");
            }
            if(fileName.equals("40.jpg")){
                cardView.setContentDescription("white flowers with green color bg");
            }
        }

        /**
         * Built-in count plus downloaded count, e.g. ten drawables and three files give thirteen
         * items.
         */
        @Override
        public int getItemCount() {
            return (drawables.length + downloadedBackgrounds.size());
        }

        /**
         * Holds the card, which takes the click, highlight color and description, and the image
         * view that Glide fills.
         */
        public class ThumbnailViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            public CardView cardView;

            ThumbnailViewHolder(View cardViewLayout) {

                super(cardViewLayout);

                cardView = (CardView) cardViewLayout.findViewById(R.id.color_effect_imageview_cardview);
                RelativeLayout relativeLayout = (RelativeLayout) cardViewLayout.findViewById(R.id.color_effect_imageview_layout);
                imageView = (ImageView) cardViewLayout.findViewById(R.id.color_effect_imageview);
            }
        }
    }
}
