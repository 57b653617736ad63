package com.ralrodor.kids.photoframes.animations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrodor.kids.photoframes.animations.Activities.ShareActivity;
import com.ralrodor.kids.photoframes.animations.Activities.StickersActivity;
import com.ralrodor.kids.photoframes.animations.Activities.TextActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Steps the editor tests share: waiting for background work, taps, a photo, the picker screens. */
public final class EditorTestSupport {

    private EditorTestSupport() {
    }

    /** Runs the main looper and lets background tasks work until the condition holds (60 s at most). */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Taps a view and lets its bounce animation end, which is when the app acts. */
    public static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** A colourful w x h JPEG under external storage, as a gallery photo. */
    static File photo(int w, int h) throws Exception {
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                px[y * w + x] = 0xFF000000 | (x * 255 / w) << 16 | (y * 255 / h) << 8 | 200;
            }
        }
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /**
     * Runs the picker the editor started (StickersActivity) with its own intent, taps the item at
     * position and feeds the picker's result back to the editor.
     */
    static void pickInStickers(Activity editor, int position) {
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(StickersActivity.class.getName(), started.intent.getComponent().getClassName());
        StickersActivity picker = Robolectric.buildActivity(StickersActivity.class, started.intent).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView grid = picker.findViewById(R.id.stickers_recyclerview);
        tap(grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.sticker_imageview_cardview));
        assertTrue(picker.isFinishing());
        shadowOf(editor).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Answers the TextActivity the editor started as its Done does: the typed text in previewText, RESULT_OK. */
    static void typeText(Activity editor, String text) {
        Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(TextActivity.class.getName(), started.getComponent().getClassName());
        TextView preview = new TextView(RuntimeEnvironment.getApplication());
        preview.setText(text);
        preview.setTextSize(40);
        preview.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        preview.layout(0, 0, preview.getMeasuredWidth(), preview.getMeasuredHeight());
        TextActivity.previewText = preview;
        shadowOf(editor).receiveResult(started, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
    }

    /** The file ShareActivity was opened with: it must be in folder and decode as a JPEG; returns it decoded. */
    static Bitmap sharedImage(Intent share, String folder) {
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File file = new File(share.getStringExtra("imagePath"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Kids Photo Frames/" + folder),
                file.getParentFile());
        assertTrue(file.getName().endsWith(".jpg"));
        Bitmap image = BitmapFactory.decodeFile(file.getPath());
        assertTrue(image != null);
        return image;
    }

    /** Answers the gallery pick with a content Uri whose DATA column holds the photo's path. */
    public static class Gallery extends ContentProvider {
        public static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
