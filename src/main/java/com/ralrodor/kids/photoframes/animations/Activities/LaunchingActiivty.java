/*
 * Runs the home screen: six buttons sized from the screen width, each opening something only after
 * its bounce animation ends, and a back press that goes through an exit screen. Frames,
 * backgrounds, photo picking, dress-up and creations pass through ActivityHelper.checkPermissions,
 * and the chosen action is stored in pendingAction so that onRequestPermissionsResult can replay
 * it. A picked photo returns on request 8888. Its bytes are copied off the UI thread into one
 * fixed file, which goes to CropImage on request 996. A successful crop sends the same path on to
 * HandCroppingActivity. Ads are preloaded in onCreate and onResume, and most sections open from an
 * interstitial's completion callback.
 */
package com.ralrodor.kids.photoframes.animations.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.crashlytics.android.Crashlytics;
import com.ralrodor.kids.photoframes.animations.AppStateChecker;
import com.ralrodor.kids.photoframes.animations.Crop.CropImage;
import com.ralrodor.kids.photoframes.animations.Crop.HandCroppingActivity;
import com.ralrodor.kids.photoframes.animations.InterstitialManager;
import com.ralrodor.kids.photoframes.animations.NativeAdManager;
import com.ralrodor.kids.photoframes.animations.R;
import com.ralrodor.kids.photoframes.animations.exitpage.ExitActivity;
import com.ralrodor.kids.photoframes.animations.utils.ActivityHelper;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LaunchingActiivty extends AppCompatActivity {

    /**
     * Fixed-name copy of the last picked photo. The background copy task writes it, and the crop
     * steps later read it on the UI thread. It is null until the first pick in this activity
     * instance, and each new pick overwrites the same file.
     */
    private File croppedImageFile;
    /**
     * Non-cancelable wait dialog shown while a picked image is copied. It is built in onCreate,
     * before any button can start a copy.
     */
    private ProgressDialog progressDialog;

    private LinearLayout framesBtnLayout;
    private LinearLayout backgroundsBtnLayout;
    private LinearLayout dressUpBtnLayout;
    private LinearLayout funnyAnimBtnLayout;
    private LinearLayout creationsBtnLayout;
    private LinearLayout moreAppsBtnLayout;

    /**
     * Shared by the backgrounds, funny-animation, dress-up, creations and more-apps buttons. Each
     * click installs its own listener, which replaces the previous one, so the listener attached
     * by the latest click decides what happens when the animation ends.
     */
    private Animation bounceAnimation;
    /**
     * A separate instance for the frames button, so the other buttons' clicks never replace its
     * listener.
     */
    private Animation frameBounceAnimation;
    /**
     * The section to open once permissions are granted: 1 frames, 2 backgrounds, 3 pick image, 4
     * dress-up, 5 creations. The start value -1 matches no case in onRequestPermissionsResult, so
     * nothing opens for it.
     */
    private int pendingAction = -1;

    private void pickImage() {
        // Asks the gallery for an image with request code 8888. If no activity handles
        // ACTION_PICK, the start throws, and the catch falls back to a GET_CONTENT chooser for any
        // image type with the same code, so onActivityResult treats both paths alike.
        try {
            Intent pickIntent = new Intent(android.content.Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            startActivityForResult(pickIntent, 8888);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 8888);
        }
    }

    private void openMoreApps() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The target URL comes from a string resource. This button skips the permission check and
        // leaves pendingAction unchanged.
        intent.setData(Uri.parse(getString(R.string.more_apps_from_ralrodor)));
        startActivity(intent);
    }

    private void openCreations() {
        // The activity is started only from onComplete, so CreationsActivity opens after
        // InterstitialManager calls back.
        InterstitialManager.showInterstitial(getApplicationContext(), new InterstitialManager.AdCompletionListener() {
            @Override
            public void onComplete() {
                Intent intent = new Intent(getApplicationContext(), CreationsActivity.class);
                startActivity(intent);
            }
        }, 0);
    }

    private void startCropping() {
        // Hands the copied file to CropImage with scale on and both aspect values 0. The result
        // comes back in onActivityResult as request 996. croppedImageFile must already be set, and
        // the copy task sets it before it calls this method.
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", croppedImageFile.getAbsolutePath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 0);
        intent.putExtra("aspectY", 0);

        startActivityForResult(intent, 996);
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    protected void onActivityResult(int requestCode, int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 8888 means a photo was picked. The data Intent carries a Uri that may not be a
        // plain file, so its bytes are streamed into croppedImageFile off the UI thread.
        if (requestCode == 8888 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                new AsyncTask<String, Void, String>() {

                    @Override
                    protected String doInBackground(String... strings) {
                        try {
                            // The file sits under the external storage root with the same name on
                            // every pick, so a new photo replaces the previous copy.
                            croppedImageFile = new File(Environment.getExternalStorageDirectory() +
                                    "/" + "cropped_images" + "_" + "baby_photo_frames" + ".jpg");

                            // ContentResolver.openInputStream accepts content:, file: and
                            // android.resource: Uris, so this one call covers what the picker may
                            // return.
                            InputStream inputStream = getContentResolver().openInputStream(data.getData());
                            // Both streams are closed whether or not the copy succeeds. Only a
                            // finished copy returns the path; a failed one returns null.
                            try {
                                FileOutputStream fileOutputStream = new FileOutputStream(croppedImageFile);
                                try {
                                    copyStream(inputStream, fileOutputStream);
                                } finally {
                                    fileOutputStream.close();
                                }
                            } finally {
                                inputStream.close();
                            }
                            return croppedImageFile.getAbsolutePath();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        return null;
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // Runs on the UI thread before the copy. The isShowing check avoids
                        // calling show on a dialog that is already visible.
                        if (progressDialog != null && !progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    protected void onPostExecute(String copiedPath) {
                        super.onPostExecute(copiedPath);
                        // The dialog is dismissed before the next step, so it never stays over the
                        // cropper or the error toast.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // A null result means the copy failed, so the cropper is not opened on a
                        // missing or partial file.
                        if (copiedPath != null)
                            startCropping();
                        else
                            Toast.makeText(getApplicationContext(), "Something Went Wrong Pls Try Again",
                                    Toast.LENGTH_SHORT).show();
                    }
                }.execute();
            }
        }

        // Request 996 means cropping ended with RESULT_OK. The path passed on is the same one
        // given to the cropper. The null check covers an activity that was recreated after the
        // pick, where the field would be null again.
        if (resultCode == Activity.RESULT_OK && requestCode == 996) {
            if (croppedImageFile != null) {

                String path = croppedImageFile.getAbsolutePath();

                Intent intent = new Intent(this, HandCroppingActivity.class);
                intent.putExtra("image_path_from_backgrounds", path);
                intent.putExtra("from", 1);
                startActivity(intent);

            } else
                Toast.makeText(getApplicationContext(), "Something Went Wrong Pls Try Again",
                        Toast.LENGTH_SHORT).show();
        }

        // Request 40 comes from the ExitActivity that onBackPressed opens. RESULT_OK closes this
        // screen, and any other result leaves it open.
        if (resultCode == Activity.RESULT_OK && requestCode == 40) {
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), ExitActivity.class);
        startActivityForResult(intent, 40);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is set up first, ahead of the ad and layout setup below.
        Fabric.with(this, new Crashlytics());
        ActivityHelper.init(this, getString(R.string.app_name));
        setContentView(R.layout.launching_activity_layout);
        NativeAdManager.ensureInstance();
        // Ad slots 1 to 3 are preloaded only when AppStateChecker.isReady passes. Slot 4 is
        // requested in onResume without this check.
        if (AppStateChecker.isReady(getApplicationContext())) {
            NativeAdManager.getInstance().loadAd(this.getApplicationContext(), 1);
            NativeAdManager.getInstance().loadAd(this.getApplicationContext(), 2);
            NativeAdManager.getInstance().loadAd(this.getApplicationContext(), 3);
        }

        // Before Lollipop the spinner is tinted by hand. mutate() gives this drawable its own
        // state, so the color filter does not change other progress bars built from the same
        // drawable resource.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage("Wait .....");
            progressDialog.setCancelable(false);

            ProgressBar progressBar = new ProgressBar(this);
            Drawable mDrawable = progressBar.getIndeterminateDrawable().mutate();
            mDrawable.setColorFilter(ContextCompat.getColor(this, R.color.theme_color), PorterDuff.Mode.SRC_IN);
            progressDialog.setIndeterminateDrawable(mDrawable);
        } else {
            progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle2);
            progressDialog.setMessage("Wait .....");
            progressDialog.setCancelable(false);
        }

        framesBtnLayout = findViewById(R.id.front_page_frames_btn_layout);
        backgroundsBtnLayout = findViewById(R.id.front_page_bgs_btn_layout);
        dressUpBtnLayout = findViewById(R.id.front_page_dressup_btn_layout);
        moreAppsBtnLayout = findViewById(R.id.front_page_moreapps_btn_layout);
        funnyAnimBtnLayout = findViewById(R.id.front_page_funny_anim_btn_layout);
        creationsBtnLayout = findViewById(R.id.front_page_creations_btn_layout);

        // Requests storage read and write at startup with request code 0. The answer also arrives
        // in onRequestPermissionsResult, where pendingAction is still -1 unless a button has
        // already been tapped, so no section opens from it.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

        ImageView squirrelImageView = findViewById(R.id.funny_animations);
        // The background must be an animation-list for the cast to AnimationDrawable to succeed,
        // and start() then plays its frames.
        squirrelImageView.setBackgroundResource(R.drawable.launching_gif_anim);
        AnimationDrawable drawable = (AnimationDrawable) squirrelImageView.getBackground();
        drawable.start();


        // All button and shadow sizes below are fractions of this width in pixels.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        ShadowLayer framesShadow = findViewById(R.id.frames_shadow_layout);
        ShadowLayer backgroundsShadow = findViewById(R.id.bgs_shadow_layout);
        ShadowLayer dressupShadow = findViewById(R.id.dressup_shadow_layout);
        ShadowLayer funnyAnimationsShadow = findViewById(R.id.funny_anim_shadow_layout);
        ShadowLayer creationsShadow = findViewById(R.id.creations_shadow_layout);
        ShadowLayer moreAppsShadow = findViewById(R.id.moreapps_shadow_layout);

        bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        frameBounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);

        RelativeLayout.LayoutParams squirrelsBtnParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        squirrelsBtnParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // On a 1080-pixel-wide screen each button is (int)(1080 / 2.4) = 450 by (int)(1080 / 5) =
        // 216. The left column gets the wider left margin (10) and the right column the wider
        // right margin, mirroring each other.
        RelativeLayout.LayoutParams firstColBtnParams = new RelativeLayout.LayoutParams((int) (screenWidth / 2.4F), (int) (screenWidth / 5F));
        firstColBtnParams.setMargins(10, 5, 5, 5);
        firstColBtnParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout.LayoutParams secondColBtnParams = new RelativeLayout.LayoutParams((int) (screenWidth / 2.4F), (int) (screenWidth / 5F));
        secondColBtnParams.setMargins(5, 5, 10, 5);
        secondColBtnParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // setElevation exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            framesBtnLayout.setElevation(20);
            backgroundsBtnLayout.setElevation(20);
            funnyAnimBtnLayout.setElevation(20);
            creationsBtnLayout.setElevation(20);
            dressUpBtnLayout.setElevation(20);
            moreAppsBtnLayout.setElevation(20);
        }

        // One LayoutParams object is shared by the three buttons of each column, so changing it
        // later would change all three.
        framesBtnLayout.setLayoutParams(firstColBtnParams);
        dressUpBtnLayout.setLayoutParams(firstColBtnParams);
        creationsBtnLayout.setLayoutParams(firstColBtnParams);

        backgroundsBtnLayout.setLayoutParams(secondColBtnParams);
        funnyAnimBtnLayout.setLayoutParams(secondColBtnParams);
        moreAppsBtnLayout.setLayoutParams(secondColBtnParams);


        // Each shadow square is screenWidth / 8 pixels, 135 on a 1080-pixel screen, centred
        // vertically with a 20-pixel left margin. The resize reaches ShadowLayer.onSizeChanged,
        // which draws its shadow bitmap at this size.
        RelativeLayout.LayoutParams shadowParams = new RelativeLayout.LayoutParams(screenWidth / 8, screenWidth / 8);
        shadowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        shadowParams.setMargins(20, 0, 0, 0);

        framesShadow.setLayoutParams(shadowParams);
        backgroundsShadow.setLayoutParams(shadowParams);
        dressupShadow.setLayoutParams(shadowParams);
        funnyAnimationsShadow.setLayoutParams(shadowParams);
        creationsShadow.setLayoutParams(shadowParams);
        moreAppsShadow.setLayoutParams(shadowParams);

        framesBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The frames action runs only when the bounce ends, so the tap animation is seen
                // before any screen changes.
                framesBtnLayout.startAnimation(frameBounceAnimation);
                frameBounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Set before the check, so the same action can be replayed from
                        // onRequestPermissionsResult if access is granted there rather than
                        // through onReady.
                        pendingAction = 1;
                        ActivityHelper.checkPermissions(LaunchingActiivty.this, new ActivityHelper.Callback() {
                            @Override
                            public void onReady() {
                                openFrames();
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        backgroundsBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backgroundsBtnLayout.startAnimation(bounceAnimation);
                bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        pendingAction = 2;
                        ActivityHelper.checkPermissions(LaunchingActiivty.this, new ActivityHelper.Callback() {
                            @Override
                            public void onReady() {
                                openBackgrounds();
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });


        funnyAnimBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                funnyAnimBtnLayout.startAnimation(bounceAnimation);
                bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Action 3 starts the photo pick that leads into the copy and crop flow in
                        // onActivityResult.
                        pendingAction = 3;
                        ActivityHelper.checkPermissions(LaunchingActiivty.this, new ActivityHelper.Callback() {
                            @Override
                            public void onReady() {
                                pickImage();
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        dressUpBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dressUpBtnLayout.startAnimation(bounceAnimation);
                bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        pendingAction = 4;
                        ActivityHelper.checkPermissions(LaunchingActiivty.this, new ActivityHelper.Callback() {
                            @Override
                            public void onReady() {
                                openDressUp();
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });


        creationsBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                creationsBtnLayout.startAnimation(bounceAnimation);
                bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        pendingAction = 5;
                        ActivityHelper.checkPermissions(LaunchingActiivty.this, new ActivityHelper.Callback() {
                            @Override
                            public void onReady() {
                                openCreations();
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        moreAppsBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreAppsBtnLayout.startAnimation(bounceAnimation);
                bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // More apps opens as soon as the animation ends, with no permission check
                        // and no change to pendingAction.
                        openMoreApps();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        InterstitialManager.reset();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // ActivityHelper decides whether the request was granted. On a grant the action stored in
        // pendingAction is replayed, and a denial does nothing here.
        ActivityHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults,
                new ActivityHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // pendingAction is not reset afterwards, so it keeps the last tapped
                        // section until another button sets it.
                        switch (pendingAction) {
                            case 1:
                                openFrames();
                                break;
                            case 2:
                                openBackgrounds();
                                break;
                            case 3:
                                pickImage();
                                break;
                            case 4:
                                openDressUp();
                                break;
                            case 5:
                                openCreations();
                                break;
                        }
                    }

                    @Override
                    public void onDenied(ActivityHelper.PermissionResult result) {

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Slot 4 is requested each time the screen returns, without the isReady check used in
        // onCreate. ensureInstance in onCreate runs before the first onResume.
        NativeAdManager.getInstance().loadAd(getApplicationContext(), 4);
    }

    private void openDressUp() {
        InterstitialManager.showInterstitial(getApplicationContext(), new InterstitialManager.AdCompletionListener() {
            @Override
            public void onComplete() {
                Intent intent = new Intent(LaunchingActiivty.this, DressUpSelectionActivity.class);
                startActivity(intent);
            }
        }, 2);
    }

    public void openBackgrounds() {
        InterstitialManager.showInterstitial(getApplicationContext(), new InterstitialManager.AdCompletionListener() {
            @Override
            public void onComplete() {
                Intent intent = new Intent(LaunchingActiivty.this, BackgroundsSelectionActivity.class);
                startActivity(intent);
            }
        }, 1);
    }


    public void openFrames() {
        InterstitialManager.showInterstitial(getApplicationContext(), new InterstitialManager.AdCompletionListener() {
            @Override
            public void onComplete() {
                Intent intent = new Intent(LaunchingActiivty.this, FramesSelectionActivity.class);
                startActivity(intent);
            }
        }, 0);
    }


    /**
     * Copies until read returns -1, writing only the bytes actually read on each pass. A 2500-byte
     * image takes three reads: 1024, 1024 and 452 bytes. Neither stream is closed here; the caller
     * closes both.
     */
    public void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        int read;
        byte[] buffer = new byte[1024];
        while ((read = inputStream.read(buffer)) != -1) {

            outputStream.write(buffer, 0, read);

        }
    }
}
