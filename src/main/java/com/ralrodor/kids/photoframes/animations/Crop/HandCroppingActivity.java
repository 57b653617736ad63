/*
 * Lets the user cut a freehand region out of a chosen image and saves the result as a PNG.
 * onCreate decodes the image at reduced size and shows it in an ImageView until the first layout.
 * It then snapshots that view into the static currentBitmap and swaps in the SomeView drawing
 * surface. The four buttons only record a pending action and start a shared bounce animation, and
 * the animation-end listener performs reset, undo, redo or the save. Saving runs on an AsyncTask
 * that builds a blurred mask from SomeView.points, finds its opaque bounds, cuts and feathers that
 * region, trims transparent margins and writes the PNG. The path then either goes back to the
 * caller or is passed to FunnyAnimationActivity.
 */
package com.ralrodor.kids.photoframes.animations.Crop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.ralrodor.kids.photoframes.animations.Activities.FunnyAnimationActivity;
import com.ralrodor.kids.photoframes.animations.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Holds the decoded image and the state that the crop steps read and replace in a fixed order:
 * renderMaskedBitmap, getOpaqueBounds, applyCropMask, cropToOpaque, then saveBitmapToFile.
 */
public class HandCroppingActivity extends Activity {

    // Origin of the image, read from the "from" extra
    private int sourceOrigin;


    /**
     * Absolute file path from the "image_path_from_backgrounds" extra; a null value ends the
     * activity before any view setup.
     */
    private String imagePath;
    private SomeView drawView;
    private ProgressDialog progressDialog;
    private Bitmap sourceBitmap;
    private ImageButton okButton;
    private Animation bounceAnimation;
    /**
     * Each button's click sets this to 1 (reset), 2 (undo), 3 (redo) or 4 (OK), and it is read
     * only when the bounce animation ends, so the action runs after the animation finishes and the
     * last click before that end wins.
     */
    private int pendingAction;
    /**
     * Public and static so code outside this activity can reach these controls; disableUndoRedo
     * dims and disables the undo and redo ones.
     */
    public static ImageButton resetButton, undoButton, redoButton;
    /**
     * Display size in pixels, filled in onCreate and exposed statically.
     */
    public static int screenWidth;
    public static int screenHeight;

    public static LinearLayout undoLayout, redoLayout, okLayout, resetLayout;

    /**
     * Output of applyCropMask, then replaced by its transparent-trimmed version before saving.
     */
    public Bitmap croppedBitmap;

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private String prefsName = "MyPrefs";

    /**
     * From the "FromFunnyAnim" extra; outside origin 2, it decides whether a finished crop returns
     * to the caller or starts FunnyAnimationActivity.
     */
    boolean fromFunnyAnim = false;


    /**
     * Plays the same exit slide that a save returning to its caller from origin 2 uses.
     */
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.no_anim, R.anim.slide_from_left);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is added, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cropping_activity_layout);

        prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

        drawView = (SomeView) findViewById(R.id.some_view);
        final ImageView imageView = (ImageView) findViewById(R.id.iv);


        imagePath = getIntent().getExtras().getString("image_path_from_backgrounds");

        sourceOrigin = getIntent().getExtras().getInt("from");

        fromFunnyAnim = getIntent().getExtras().getBoolean("FromFunnyAnim");

        // Origin 1 may show the animated tutorial dialog, subject to the stored "dialog"
        // preference.
        if (sourceOrigin == 1)
            showTutorialDialog();
        if (imagePath == null) {
            finish();
            return;
        } else {

            try {
                // The first decode reads only the dimensions, so the sample size can be chosen
                // before any pixels are allocated.
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, o);
                int IMAGE_MAX_SIZE = 1000;
                int scale = 1;
                // Picks an integer downscale so the longer side ends up at most 1000. For
                // 2500x1800, 2500/1000 gives 2, but 2500/2 = 1250 is still over, so scale becomes
                // 3. Images of 1000 or less stay at scale 1.
                if (Math.max(o.outWidth, o.outHeight) > IMAGE_MAX_SIZE) {
                    scale = Math.max(o.outWidth, o.outHeight) / IMAGE_MAX_SIZE;
                    if (Math.max(o.outWidth, o.outHeight) / scale > IMAGE_MAX_SIZE)
                        scale++;
                }

                o.inJustDecodeBounds = false;
                o.inSampleSize = scale;
                sourceBitmap = BitmapFactory.decodeFile(imagePath, o);

            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(this, "your device doesn't support the crop action!", Toast.LENGTH_SHORT).show();
            }
            imageView.setImageBitmap(sourceBitmap);
        }

        //------button effects-----
        bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);


        // Below Lollipop the dialog's spinner gets an explicitly tinted indeterminate drawable;
        // mutate keeps the tint from reaching other holders of the same drawable state.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage("Wait .....");
            // Not cancelable, so the back key cannot dismiss it while a save is running.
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


        // Waits for the first layout so the ImageView has its measured size before it is captured.
        ViewTreeObserver vto = imageView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Replaces currentBitmap with a snapshot of the ImageView as drawn, at the view's
                // measured size, so the later mask and crop steps work on that image rather than
                // on the decoded file.
                currentBitmap = Bitmap.createBitmap(imageView.getMeasuredWidth(), imageView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(currentBitmap);

                imageView.draw(canvas);

                ViewTreeObserver obs = imageView.getViewTreeObserver();

                // Global layout fires repeatedly, and removing the listener keeps the snapshot
                // from being retaken on later layouts.
                obs.removeGlobalOnLayoutListener(this);


                imageView.setVisibility(View.GONE);
                drawView.setVisibility(View.VISIBLE);
            }
        });


        // This runs before the layout callback, so until that callback fires currentBitmap is the
        // decoded image itself, or null if decoding returned nothing.
        currentBitmap = sourceBitmap;
        System.gc();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        okButton = (ImageButton) findViewById(R.id.crop_ok);
        undoButton = (ImageButton) findViewById(R.id.crop_undo);
        redoButton = (ImageButton) findViewById(R.id.crop_redo);
        resetButton = (ImageButton) findViewById(R.id.crop_reset);

        undoLayout = (LinearLayout) findViewById(R.id.crop_undo_layout);
        redoLayout = (LinearLayout) findViewById(R.id.crop_redo_layout);
        okLayout = (LinearLayout) findViewById(R.id.crop_ok_layout);
        resetLayout = (LinearLayout) findViewById(R.id.crop_reset_layout);
        // Undo and redo start disabled only when an image is available.
        try {
            if (currentBitmap != null) {
                disableUndoRedo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        resetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = 1;
                resetButton.startAnimation(bounceAnimation);
            }
        });

        undoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = 2;
                undoButton.startAnimation(bounceAnimation);
            }
        });

        redoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = 3;
                redoButton.startAnimation(bounceAnimation);
            }
        });

        okLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = 4;
                okButton.startAnimation(bounceAnimation);
            }
        });

        // One animation instance is shared by all four buttons, so this single listener handles
        // every press.
        bounceAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @SuppressLint("StaticFieldLeak")
            @Override
            public void onAnimationEnd(Animation animation) {
                // Dispatches on the action recorded by the last click; any value other than 1 to 3
                // is treated as OK and starts a save.
                if (pendingAction == 1) {
                    drawView.pathClosed = false;
                    if (drawView != null) drawView.reset();
                } else if (pendingAction == 2) {
                    if (drawView != null) drawView.undo();
                } else if (pendingAction == 3) {
                    if (drawView != null) drawView.redo();
                } else {
                    // Origin 2 returns the saved path to the caller with RESULT_OK.
                    if (sourceOrigin == 2) {
                        drawView.invalidate();

                        // The save work runs off the main thread while the non-cancelable progress
                        // dialog is shown; onPostExecute dismisses it back on the main thread.
                        final AsyncTask<String, String, String> saveImage = new AsyncTask<String, String, String>() {

                            @Override
                            protected void onPostExecute(String result) {
                                super.onPostExecute(result);

                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                                // A null result means a step produced no usable region or the file
                                // write threw; the activity stays open so the user can draw again.
                                if (result != null) {
                                    System.out.println("77777777777222222 " + result);


                                    Intent data = new Intent();
                                    data.putExtra("path", result);
                                    setResult(RESULT_OK, data);
                                    finish();

                                    overridePendingTransition(R.anim.no_anim, R.anim.slide_from_left);
                                } else {
                                    Toast.makeText(getApplicationContext(), "Please crop your face.", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            protected void onPreExecute() {
                                if (progressDialog != null && !progressDialog.isShowing())
                                    progressDialog.show();
                                super.onPreExecute();
                            }

                            @Override
                            protected String doInBackground(String... params) {

                                String path = null;
                                // This mask pass uses a wide blur radius of 100 and serves only to
                                // find the area to cut.
                                Bitmap mask_bitmap = renderMaskedBitmap(100);


                                if (mask_bitmap != null) {
                                    // Gives the bounds of every non-transparent pixel in the
                                    // wide-blur image; because the blur spreads alpha beyond the
                                    // drawn outline, these bounds leave a margin around it,
                                    // clipped to the bitmap.
                                    int[] trimmedRect = getOpaqueBounds(mask_bitmap);


                                    if (trimmedRect.length > 0) {

                                        // Cuts that rectangle from currentBitmap with a narrower
                                        // blurred edge into croppedBitmap, and shifts the shared
                                        // points into the rectangle's coordinates.
                                        applyCropMask(trimmedRect);
                                        if (croppedBitmap != null && croppedBitmap.getWidth() > 0 && croppedBitmap.getHeight() > 0) {

                                            // Drops the remaining fully transparent border; it
                                            // returns null when nothing is opaque, and the save
                                            // below then yields null.
                                            croppedBitmap = cropToOpaque(croppedBitmap);

                                            path = saveBitmapToFile(croppedBitmap);
                                        }
                                    }
                                }
                                return path;
                            }
                        };
                        saveImage.execute();
                    } else {
                        final AsyncTask<String, String, String> saveImage = new AsyncTask<String, String, String>() {

                            @Override
                            protected void onPostExecute(String result) {
                                super.onPostExecute(result);
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                                if (result != null) {
                                    // With the FromFunnyAnim flag the path goes back as a result;
                                    // otherwise a new FunnyAnimationActivity is started with it
                                    // and this activity closes.
                                    if (fromFunnyAnim) {
                                        Intent data = new Intent();
                                        data.putExtra("path", result);
                                        setResult(RESULT_OK, data);
                                        finish();
                                    } else {
                                        Intent intent = new Intent(getApplicationContext(), FunnyAnimationActivity.class);
                                        intent.putExtra("path", result);
                                        startActivity(intent);
                                        finish();
                                    }

                                } else {
                                    Toast.makeText(getApplicationContext(), "Please crop your face.", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            protected void onPreExecute() {
                                if (progressDialog != null && !progressDialog.isShowing())
                                    progressDialog.show();
                                super.onPreExecute();
                            }

                            @Override
                            protected String doInBackground(String... params) {

                                String path = null;
                                // Same pipeline as the origin 2 task; only onPostExecute differs.
                                Bitmap mask_bitmap = renderMaskedBitmap(100);


                                if (mask_bitmap != null) {
                                    int[] trimmedRect = getOpaqueBounds(mask_bitmap);


                                    if (trimmedRect.length > 0) {

                                        applyCropMask(trimmedRect);
                                        if (croppedBitmap != null && croppedBitmap.getWidth() > 0 && croppedBitmap.getHeight() > 0) {

                                            croppedBitmap = cropToOpaque(croppedBitmap);

                                            path = saveBitmapToFile(croppedBitmap);
                                        }
                                    }
                                }
                                return path;
                            }
                        };
                        saveImage.execute();
                    }
                }
            }
        });

        // Resets SomeView once all the controls are wired.
        if (drawView != null) drawView.reset();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        // SomeView.bitmap is static, so it outlives this activity; it is recycled and nulled here
        // so no later code draws a recycled bitmap.
        if (SomeView.bitmap != null) {
            try {
                SomeView.bitmap.recycle();
                SomeView.bitmap = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scans every pixel and returns {minX, minY, maxX, maxY} of those with nonzero alpha, with
     * inclusive maxima. Opaque pixels spanning x 5..40 and y 8..30 give {5, 8, 40, 30}. A region
     * only one pixel wide or tall yields an empty array. So does a fully transparent bitmap, where
     * the minima stay at the size and the maxima at 0.
     */
    private int[] getOpaqueBounds(Bitmap src) {
        int minX = src.getWidth();
        int minY = src.getHeight();
        int maxX = 0;
        int maxY = 0;

        // Single pass, not row by row
        for (int x = 0; x < src.getWidth(); x++)
            for (int y = 0; y < src.getHeight(); y++)
                if (Color.alpha(src.getPixel(x, y)) != 0) {
                    if (x < minX) minX = x;
                    if (y < minY) minY = y;
                    if (x > maxX) maxX = x;
                    if (y > maxY) maxY = y;
                }

        if (maxX > minX && maxY > minY)
            return new int[]{minX, minY, maxX, maxY};

        // No usable opaque region
        return new int[0];
    }

    /**
     * Writes the bitmap as a full-quality PNG to image.png in a fixed folder on external storage
     * and returns its absolute path, or null if any step throws.
     */
    protected String saveBitmapToFile(Bitmap bitmap) {

        String path = null;
        try {

            File newDir = new File(Environment.getExternalStorageDirectory().toString() + "/Kids Photo Frames/.crop");
            newDir.mkdirs();
            File newFile = new File(newDir, "image.png");

            // The name is fixed, so each save replaces the previous crop.
            if (newFile.exists()) {
                newFile.delete();
            }

            FileOutputStream os = new FileOutputStream(newFile);
            // finally closes the stream even if compress throws. A null bitmap throws here, and
            // the outer catch swallows it. Null is then returned, because path is set only after
            // the write.
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
            } finally {
                os.close();
            }
            path = newFile.getAbsolutePath();


            // Asks the media scanner to index the file; the callback only logs, and the path is
            // returned without waiting for it.
            MediaScannerConnection.scanFile(this, new String[]{newFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception E) {
                E.printStackTrace();
            }

        }
        return path;
    }

    /**
     * Builds croppedBitmap from the rectangle in trimmedRect. The outline from SomeView.points is
     * painted with a 10-pixel blur as an alpha mask, and currentBitmap is drawn through it so the
     * kept pixels carry the mask's soft alpha. The size is right - left by bottom - top, so bounds
     * {10, 20, 59, 79} give a 49 by 59 bitmap starting at (10, 20).
     */
    private void applyCropMask(int[] trimmedRect) {


        if (trimmedRect.length == 0) {
            finish();
        }


        int left = trimmedRect[0];
        int top = trimmedRect[1];
        int right = trimmedRect[2];
        int bottom = trimmedRect[3];

        int subWidth = right - left;
        int subHeight = bottom - top;


        croppedBitmap = Bitmap.createBitmap(subWidth, subHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(croppedBitmap);


        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));


        Path path = new Path();

        // Shifts the shared points in place so they match the new bitmap's origin. They stay
        // shifted afterwards, so a second call on the same points would move them again.
        for (int i = 0; i < SomeView.points.size(); i++) {
            Point point = SomeView.points.get(i);
            point.x -= left;
            point.y -= top;
        }

        // With points, the outline is a closed polygon through them in list order; without any,
        // the mask covers the whole new bitmap.
        if (SomeView.points.size() > 0) {
            for (int i = 0; i < SomeView.points.size(); i++) {
                if (i == 0) {
                    path.moveTo(SomeView.points.get(i).x, SomeView.points.get(i).y);
                } else {
                    path.lineTo(SomeView.points.get(i).x, SomeView.points.get(i).y);
                }
            }
            path.close();


        } else {
            // NO PATH !!
            path.moveTo(0, 0);
            path.lineTo(canvas.getWidth(), 0);
            path.lineTo(canvas.getWidth(), canvas.getHeight());
            path.lineTo(0, canvas.getHeight());
            path.close();

        }


        // The blur feathers the mask edge by about the 10-pixel radius on both sides of the
        // outline.
        canvas.drawPath(path, paint);


        // Apply your bitmap here, unblurred: a blur on drawBitmap would leave mask alpha at its edges
        paint.setMaskFilter(null);
        // SRC_IN keeps the drawn pixels only where the mask already has alpha, scaled by that
        // alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // The negative offsets place pixel (left, top) of currentBitmap at the canvas origin.
        canvas.drawBitmap(currentBitmap, -left, -top, paint);

        try {
            // currentBitmap is also cut to the same rectangle, without the mask; if memory runs
            // out it keeps its previous size.
            Bitmap buf = Bitmap.createBitmap(subWidth, subHeight, Bitmap.Config.ARGB_8888);
            Canvas bufCanvas = new Canvas(buf);
            bufCanvas.drawBitmap(currentBitmap, -left, -top, null);
            currentBitmap = buf.copy(Bitmap.Config.ARGB_8888, true);


        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }


    }

    /**
     * Finds a content rectangle along two lines only. Row 0 gives left as its first
     * non-transparent pixel and right as the next transparent pixel or the last column; column
     * left then gives top and bottom the same way. For example, row 0 transparent below x 20,
     * opaque from 20 to 219 and transparent at 220 gives left 20 and right 220. With no such
     * pixel, left or top stay 0 and right or bottom keep the full size. currentBitmap is replaced
     * only when the rectangle has positive size.
     */
    private void trimToContent() {
        int left, top, right, bottom;
        left = top = right = bottom = 0;
        boolean isLeft, isTop;
        right = currentBitmap.getWidth();
        bottom = currentBitmap.getHeight();
        isLeft = isTop = false;
        for (int i = 0; i < currentBitmap.getWidth(); i++) {
            int color = currentBitmap.getPixel(i, 0);
            if (!isLeft) {
                if (Color.alpha(color) != 0) {
                    isLeft = true;
                    left = i;
                }
            } else if (Color.alpha(color) == 0 || i == currentBitmap.getWidth() - 1) {
                right = i;
                break;
            }
        }
        for (int i = 0; i < currentBitmap.getHeight(); i++) {
            int color = currentBitmap.getPixel(left, i);
            if (!isTop) {
                if (Color.alpha(color) != 0) {
                    isTop = true;
                    top = i;
                }
            } else if (Color.alpha(color) == 0 || i == currentBitmap.getHeight() - 1) {
                bottom = i;
                break;
            }
        }
        if (right > left && bottom > top) {
            Bitmap newBitmap = Bitmap.createBitmap(right - left, bottom - top, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            Matrix matrix = new Matrix();
            matrix.setTranslate(-left, -top);
            canvas.drawBitmap(currentBitmap, matrix, null);
            currentBitmap = newBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
    }

    /**
     * The image every crop step reads. It is static, so it survives the activity and is shared
     * with any code that touches this class; applyCropMask and trimToContent replace it.
     */
    public static Bitmap currentBitmap;

    /**
     * Dims undo and redo to 20 percent alpha and makes their layouts ignore clicks.
     */
    private void disableUndoRedo() {


        undoButton.setAlpha(0.20f);
        undoLayout.setClickable(false);
        redoButton.setAlpha(0.20f);
        redoLayout.setClickable(false);
    }

    /**
     * Draws the outline with the given blur radius onto a transparent bitmap the size of
     * currentBitmap, then draws currentBitmap through it with SRC_IN. The result holds the image
     * only where the blurred outline has alpha. Without any points, currentBitmap is first trimmed
     * by trimToContent and the mask covers the whole of it.
     */
    protected Bitmap renderMaskedBitmap(int blur_radius) {

        if (SomeView.points.size() == 0) trimToContent();

        Bitmap mask_bitmap = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), currentBitmap.getConfig());

        Canvas canvas = new Canvas(mask_bitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setMaskFilter(new BlurMaskFilter(blur_radius, BlurMaskFilter.Blur.NORMAL));


        // Define the mask path for blurring the edges, while keeping a solid interior
        Path path = new Path();

        if (SomeView.points.size() > 0) {
            for (int i = 0; i < SomeView.points.size(); i++) {
                if (i == 0) {
                    path.moveTo(SomeView.points.get(i).x, SomeView.points.get(i).y);
                } else {
                    path.lineTo(SomeView.points.get(i).x, SomeView.points.get(i).y);
                }
            }
            path.close();
        } else {
            // NO PATH !!
            path.moveTo(0, 0);
            path.lineTo(canvas.getWidth(), 0);
            path.lineTo(canvas.getWidth(), canvas.getHeight());
            path.lineTo(0, canvas.getHeight());
            path.close();
        }


        canvas.drawPath(path, paint);


        // Apply a mask here, unblurred: a blur on drawBitmap would leave mask alpha at its edges
        paint.setMaskFilter(null);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(currentBitmap, 0, 0, paint);


        return mask_bitmap;
    }

    /**
     * Returns the smallest sub-bitmap that holds every pixel with alpha above 0, with inclusive
     * bounds, so opaque pixels from x 3 to 12 give width 10. A fully transparent input leaves maxx
     * at -1 and returns null.
     */
    Bitmap cropToOpaque(Bitmap bmp) {
        int minx = bmp.getWidth();
        int miny = bmp.getHeight();
        int maxx = -1;
        int maxy = -1;
        for (int y = 0; y < bmp.getHeight(); y++) {
            for (int x = 0; x < bmp.getWidth(); x++) {
                // Shifting the ARGB int right by 24 and masking leaves only its top byte, the
                // alpha.
                int alpha = (bmp.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)                        // pixel is not 100% transparent
                {
                    if (x < minx)
                        minx = x;
                    if (x > maxx)
                        maxx = x;
                    if (y < miny)
                        miny = y;
                    if (y > maxy)
                        maxy = y;
                }
            }
        }
        if ((maxx < minx) || (maxy < miny))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(bmp, minx, miny, (maxx - minx) + 1, (maxy - miny) + 1);
    }

    /**
     * Shows the animated tutorial unless the stored "dialog" flag, which defaults to true, is
     * false. The dialog cannot be cancelled, so it closes only through its buttons. ok dismisses
     * it for this visit only, while close also stores false so later visits skip it.
     */
    private void showTutorialDialog() {
        boolean showDialog = prefs.getBoolean("dialog", true);
        prefsEditor.commit();
        if (showDialog) {
            final Dialog dialog = new Dialog(this);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialog_gif);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ImageView img = (ImageView) dialog.findViewById(R.id.share_imageview);
            // The cast needs the image's background to be an AnimationDrawable; starting it runs
            // the frame animation.
            AnimationDrawable frameAnimation = (AnimationDrawable) img.getBackground();
            frameAnimation.start();
            dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("dialog", false);
                    editor.apply();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }

}
