package com.ralrodor.kids.photoframes.animations.Crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.ralrodor.kids.photoframes.animations.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Rectangle crop done in place. Extras: "image-path" (file to crop), "aspectX"/"aspectY" (0 =
 * free ratio); "scale" is accepted but changes nothing. Save overwrites the file with the chosen
 * region and returns RESULT_OK; callers reopen the same path. Cancel, back or a file that cannot
 * be decoded return RESULT_CANCELED.
 */
public class CropImage extends Activity {

    private static final int MAX_SIDE = 1024;

    private String imagePath;
    private Bitmap bitmap;
    private boolean savePng;
    private CropOverlayView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);

        imagePath = getIntent().getStringExtra("image-path");
        bitmap = imagePath != null && new File(imagePath).isFile() ? decode(imagePath) : null;
        if (bitmap == null) {
            Toast.makeText(this, "Could not open the image", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        setContentView(R.layout.crop_image_layout);
        cropView = (CropOverlayView) findViewById(R.id.crop_view);
        cropView.setBitmap(bitmap, getIntent().getIntExtra("aspectX", 0), getIntent().getIntExtra("aspectY", 0));

        findViewById(R.id.crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.crop_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    // Decodes with a power-of-two sample size so the longer side is at most MAX_SIDE.
    private Bitmap decode(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        if (o.outWidth <= 0 || o.outHeight <= 0) return null;
        int sample = 1;
        while (Math.max(o.outWidth, o.outHeight) / sample > MAX_SIDE) sample *= 2;
        // PNG input (it may carry transparency) is written back as PNG, anything else as JPEG.
        savePng = "image/png".equals(o.outMimeType);
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        try {
            return BitmapFactory.decodeFile(path, o);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private void save() {
        Rect r = cropView.getCropRect();
        Bitmap cropped = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
        try (FileOutputStream out = new FileOutputStream(imagePath)) {
            cropped.compress(savePng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not save the image", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
