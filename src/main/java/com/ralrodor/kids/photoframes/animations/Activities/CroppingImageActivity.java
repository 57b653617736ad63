/*
 * Lets the user pick one of three ways to crop an image whose path arrives in the
 * "image_path_from_backgrounds" extra, then hands the outcome back. Each button plays its bounce
 * and acts when the animation ends: free crop first writes a downscaled copy to the app cache on a
 * background task and opens CropImage on it, while hand crop and shape crop get the original path.
 * onActivityResult turns request codes 1026, 1027 and 1028 into a "from" value of 1, 2 or 3, adds
 * the relevant path, and finishes. _croppedFile is assigned in decodeImageFile and read by the
 * later steps of the free crop path.
 */
package com.ralrodor.kids.photoframes.animations.Activities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ralrodor.kids.photoframes.animations.Crop.CropImage;
import com.ralrodor.kids.photoframes.animations.Crop.HandCroppingActivity;
import com.ralrodor.kids.photoframes.animations.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CroppingImageActivity extends AppCompatActivity {

    private RelativeLayout freeCropLayout, shapeCropLayout, handCropLayout;

    /**
     * One animation per button, so each button's end listener stays separate.
     */
    private Animation freeCropAnimation, shapeCropAnimation, handCropAnimation;

    /**
     * Source image path from the launching intent; passed unchanged to hand and shape crop, and
     * decoded for free crop.
     */
    private String imagePath;
    private ProgressDialog progressDialog;

    /**
     * Cache file holding the downscaled image; null until the first free-crop decode, and its path
     * is what onActivityResult returns for request 1026.
     */
    private File _croppedFile;

    /**
     * Called from onPostExecute, once decodeImageFile has set _croppedFile; request code 1026
     * routes the result back to onActivityResult.
     */
    private void startCropActivity() {
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", _croppedFile.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 0);
        intent.putExtra("aspectY", 0);


        startActivityForResult(intent, 1026);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Free crop: the result carries the cache file path and a from value of 1.
        if (resultCode == RESULT_OK && requestCode == 1026) {

            // The returned path is the cache file, not the original image path.
            final String path = _croppedFile.getAbsolutePath();

            Intent resultIntent = new Intent();
            resultIntent.putExtra("free_croped_image_path", path);
            resultIntent.putExtra("from", 1);
            setResult(RESULT_OK, resultIntent);

            finish();

        }
        if (resultCode == RESULT_OK && requestCode == 1027) {
            // Hand crop: the path comes from the returned intent, not from this activity.
            String path = data.getStringExtra("path");

            Intent resultIntent = new Intent();
            resultIntent.putExtra("from", 2);
            resultIntent.putExtra("path", path);
            setResult(RESULT_OK, resultIntent);
            finish();


        }
        // Shape crop: only a from value of 3 is returned, with no path.
        if (resultCode == RESULT_OK && requestCode == 1028) {

            Intent resultIntent = new Intent();
            resultIntent.putExtra("from", 3);
            setResult(RESULT_OK, resultIntent);
            finish();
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
        setContentView(R.layout.activity_cropping_image);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);


        // Buttons are sized from the screen width: on a 1080-pixel-wide screen each is 1080 / 2.2
        // = 490 by 1080 / 4 = 270 pixels.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;


        freeCropLayout = (RelativeLayout) findViewById(R.id.free_crop_button_main_layout);
        handCropLayout = (RelativeLayout) findViewById(R.id.hand_crop_btn_main_layout);
        shapeCropLayout = (RelativeLayout) findViewById(R.id.shape_crop_btn_main_layout);

        freeCropAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        handCropAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        shapeCropAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);


        Bundle bundle = getIntent().getExtras();
        imagePath = bundle.getString("image_path_from_backgrounds");


        // One params object is shared by all three layouts, so any later change to it affects each
        // of them.
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams((int) (screenWidth / 2.2f), screenWidth / 4);
        buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        freeCropLayout.setLayoutParams(buttonParams);
        handCropLayout.setLayoutParams(buttonParams);
        shapeCropLayout.setLayoutParams(buttonParams);


        // Before Lollipop the spinner drawable is tinted with the theme colour; mutate() gives
        // this dialog its own copy so the tint does not spread to other progress bars sharing that
        // drawable state.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage("Wait .....");
            progressDialog.setCancelable(false);
            ProgressBar progressBar = new ProgressBar(this);
            Drawable drawable = progressBar.getIndeterminateDrawable().mutate();
            drawable.setColorFilter(ContextCompat.getColor(this, R.color.theme_color), PorterDuff.Mode.SRC_IN);
            progressDialog.setIndeterminateDrawable(drawable);
        } else {
            progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle2);
            progressDialog.setMessage("Wait .....");
            progressDialog.setCancelable(false);
        }


        // The end listener is attached right after the animation starts, so the work runs once the
        // bounce has played.
        freeCropLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                freeCropLayout.startAnimation(freeCropAnimation);
                freeCropAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // Decoding and saving run off the main thread; the dialog is shown before
                        // and dismissed after, and only then is CropImage opened on the main
                        // thread.
                        new AsyncTask<String, Void, String>() {
                            @Override
                            protected String doInBackground(String... params) {
                                decodeImageFile(imagePath);
                                return null;
                            }

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                if (progressDialog != null && !progressDialog.isShowing())
                                    progressDialog.show();
                            }

                            @Override
                            protected void onPostExecute(String s) {
                                super.onPostExecute(s);
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();

                                startCropActivity();
                            }
                        }.execute();

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        handCropLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handCropLayout.startAnimation(handCropAnimation);
                handCropAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // Hand crop receives the original path and a from value of 2; its result
                        // returns under request 1027.
                        Intent intent = new Intent(CroppingImageActivity.this, HandCroppingActivity.class);
                        intent.putExtra("from", 2);
                        intent.putExtra("image_path_from_backgrounds", imagePath);
                        startActivityForResult(intent, 1027);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });


        shapeCropLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                shapeCropLayout.startAnimation(shapeCropAnimation);
                shapeCropAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // Shape crop receives the original path; its result returns under request
                        // 1028.
                        Intent shapeCropIntent = new Intent(CroppingImageActivity.this, ShapeCropActivity.class);
                        shapeCropIntent.putExtra("image_path_from_backgrounds", imagePath);
                        startActivityForResult(shapeCropIntent, 1028);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

    }

    // Decodes the image downscaled to about 1000px on its longer side and caches it for cropping.
    private void decodeImageFile(String filePath) {

        try {
            // Fixed file name in the cache directory, so each decode overwrites the previous copy.
            _croppedFile = new File(getApplicationContext().getCacheDir().getAbsolutePath(), "/free_cropped_images_cropping.jpg");

            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            // First pass reads only outWidth and outHeight, without allocating pixels.
            bitmapOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, bitmapOptions);
            int width, height;
            width = bitmapOptions.outWidth;
            height = bitmapOptions.outHeight;
            int scale = 1;
            // Integer division: 3000 x 2000 gives scale 3, 1999 x 1500 gives 1, and anything up to
            // 1000 keeps 1; an unreadable file reports -1 sizes and also keeps 1.
            if (Math.max(width, height) > 1000) {
                scale = Math.max(width, height) / 1000;
            }
            bitmapOptions.inJustDecodeBounds = false;
            bitmapOptions.inSampleSize = scale;
            // Second pass decodes the pixels, subsampled by scale in each dimension.
            Bitmap decodedBitmap = BitmapFactory.decodeFile(filePath, bitmapOptions);
            // When no bitmap is decoded, the previous cache file is deleted, so the crop screen
            // reports that it cannot open the image instead of showing an earlier one.
            if (decodedBitmap != null)
                saveBitmapToFile(decodedBitmap);
            else
                _croppedFile.delete();
        } catch (ActivityNotFoundException e) {
            Toast toast = Toast
                    .makeText(this, "your device doesn't support the crop action!", Toast.LENGTH_SHORT);
            toast.show();
        }

    }


    private void saveBitmapToFile(Bitmap bitmap) {

        try {

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 0 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
            byte[] bitmapdata = bos.toByteArray();
            // The PNG bytes are wrapped in a stream so copyStream can write them to the file.
            InputStream is = new ByteArrayInputStream(bitmapdata);
            // Opening the stream creates the cache file or truncates an existing one.
            OutputStream fos = new FileOutputStream(_croppedFile);
            try {
                copyStream(is, fos);
            } finally {
                fos.close();
            }
            is.close();

        } catch (Exception e) {
            e.printStackTrace();
            // No partial or stale copy is left, so CropImage reports that it cannot open the image.
            _croppedFile.delete();
        }
    }


    /**
     * Copies until read returns -1 and writes only the bytes read, so a short final chunk is not
     * padded; neither stream is closed here, which is left to the caller.
     */
    public void copyStream(InputStream input, OutputStream output)
            throws IOException {

        byte[] buffer = new byte[1024]; // Adjust if you want
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

}
