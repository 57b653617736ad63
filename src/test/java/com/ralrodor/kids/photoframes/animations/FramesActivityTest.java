/*
 * Robolectric tests of the frame editor FramesActivity and of ColorEffects. Each editor test opens
 * the screen on a generated 400 x 300 JPEG and waits for it to be shown. It then drives the
 * effects strip, the sticker and text pickers, sticker touches and saving, checking shown pixels,
 * the static currentOverlay and the shared JPEG. One test holds AsyncTask work in a paused
 * executor, so an effect and a new photo load finish in a fixed order. NATIVE graphics mode gives
 * bitmaps and canvas drawing real pixels, which the pixel checks rely on.
 */
package com.ralrodor.kids.photoframes.animations;

import static com.ralrodor.kids.photoframes.animations.EditorTestSupport.photo;
import static com.ralrodor.kids.photoframes.animations.EditorTestSupport.pickInStickers;
import static com.ralrodor.kids.photoframes.animations.EditorTestSupport.runUntil;
import static com.ralrodor.kids.photoframes.animations.EditorTestSupport.sharedImage;
import static com.ralrodor.kids.photoframes.animations.EditorTestSupport.tap;
import static com.ralrodor.kids.photoframes.animations.EditorTestSupport.typeText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrodor.kids.photoframes.animations.Activities.FramesActivity;
import com.ralrodor.kids.photoframes.animations.effect.ColorEffects;
import com.ralrodor.kids.photoframes.animations.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;

/** The frame editor (FramesActivity) and the colour effects it applies. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FramesActivityTest {

    /**
     * frame_selection_from picks the editor's mode: 1 saves into "frames" and 2 into
     * "dressup_frames", as the save tests show. The photo is decoded off the main thread, so
     * open() waits until the ImageView has a drawable.
     */
    private FramesActivity open(int frameSelection) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FramesActivity.class)
                .putExtra("frame_selection_from", frameSelection)
                .putExtra("position", 2)
                .putExtra("picked_image_path", photo(400, 300).getPath());
        FramesActivity activity = Robolectric.buildActivity(FramesActivity.class, intent).setup().get();
        ImageView photoView = activity.findViewById(R.id.gallery_image_imageview);
        runUntil(() -> photoView.getDrawable() != null);
        return activity;
    }

    private static Bitmap shown(ImageView view) {
        // Assumes the ImageView holds a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void framedPhotoWithEffectStickerAndTextIsSavedAndShared() throws Exception {
        FramesActivity activity = open(1);
        ImageView photoView = activity.findViewById(R.id.gallery_image_imageview);
        Bitmap decoded = shown(photoView);
        assertEquals(400, decoded.getWidth());

        // Effects strip, then the fourth card (grey scale): the photo is shown in grey.
        tap(activity.findViewById(R.id.effects_btn_frames));
        RecyclerView effects = activity.findViewById(R.id.color_effects_recyclerview);
        assertEquals(View.VISIBLE, effects.getVisibility());
        // Waits until all 28 effects are listed and the fourth card is bound.
        runUntil(() -> effects.getAdapter().getItemCount() == 28 && effects.findViewHolderForAdapterPosition(3) != null);
        tap(effects.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.color_effect_imageview_cardview));
        // A reference comparison: the effect puts a new Bitmap object in the view.
        runUntil(() -> shown(photoView) != decoded);
        // At (300, 100) the source has red 300·255/400 = 191 and blue 200, before JPEG rounding,
        // so the channels differ. After grey scale, red and blue are equal.
        int pixel = shown(photoView).getPixel(300, 100);
        assertEquals(Color.red(pixel), Color.blue(pixel));
        assertTrue(Color.red(decoded.getPixel(300, 100)) != Color.blue(decoded.getPixel(300, 100)));

        // A sticker from the Stickers list, and a text sticker.
        ViewGroup stickers = activity.findViewById(R.id.sticker_view_layout);
        tap(activity.findViewById(R.id.stickers_btn_frames));
        pickInStickers(activity, 4);
        tap(activity.findViewById(R.id.text_btn_frames));
        typeText(activity, "Hello");
        // One picked sticker and one text sticker. The text, added last, is the current overlay.
        assertEquals(2, stickers.getChildCount());
        assertSame(stickers.getChildAt(1), FramesActivity.currentOverlay);

        tap(activity.findViewById(R.id.save_image_icon_frames));
        Bitmap saved = sharedImage(shadowOf(activity).getNextStartedActivity(), "frames");
        View canvas = activity.findViewById(R.id.captured_layout);
        // The saved JPEG has the size of captured_layout.
        assertEquals(canvas.getWidth(), saved.getWidth());
        assertEquals(canvas.getHeight(), saved.getHeight());
    }

    @Test
    public void effectEndingWhileANewPhotoLoadsClosesItsDialog() throws Exception {
        FramesActivity activity = open(1);
        tap(activity.findViewById(R.id.effects_btn_frames));
        RecyclerView effects = activity.findViewById(R.id.color_effects_recyclerview);
        runUntil(() -> effects.getAdapter().getItemCount() == 28 && effects.findViewHolderForAdapterPosition(3) != null);
        // photo() writes the same DCIM/photo.jpg, so the file is now 300 x 400. A shown width of
        // 300 then marks the new pick.
        EditorTestSupport.Gallery.path = photo(300, 400).getPath();
        // Registers the provider under the authority "test.gallery", which answers the content Uri
        // passed below.
        Robolectric.buildContentProvider(EditorTestSupport.Gallery.class).create("test.gallery");

        // Background work is held, so the effect is still running when the picked photo starts
        // loading; then both finish, the effect first.
        PausedExecutorService background = new PausedExecutorService();
        // AsyncTasks now queue on background until runAll, which runs them in submission order:
        // the effect first, then the photo load.
        ShadowPausedAsyncTask.overrideExecutor(background);
        tap(effects.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.color_effect_imageview_cardview));
        tap(activity.findViewById(R.id.bgs_btn_frames));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/1")));
        // After the tasks run, idling the main looper delivers their results to the screen.
        background.runAll();
        ShadowLooper.idleMainLooper();

        // The picked photo, not the effect's output, ends up shown.
        assertEquals(300, shown(activity.<ImageView>findViewById(R.id.gallery_image_imageview)).getWidth());
        // Every dialog shown during the test must be closed again.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void dressUpIsSavedInItsOwnFolder() throws Exception {
        FramesActivity activity = open(2);
        tap(activity.findViewById(R.id.save_image_icon_frames));
        sharedImage(shadowOf(activity).getNextStartedActivity(), "dressup_frames");
    }

    /**
     * points are x, y pairs. The first pair is a DOWN, the rest are MOVEs and the last pair is
     * repeated as the UP, all with one timestamp. A single pair gives DOWN then UP at one spot, a
     * tap.
     */
    private static void touch(View view, float... points) {
        long t = SystemClock.uptimeMillis();
        int last = points.length - 2;
        for (int i = 0; i <= last; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, points[i], points[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, points[last], points[last + 1], 0));
    }

    /** Where a point of the sticker bitmap is drawn. */
    private static float[] onScreen(StickerView sticker, float x, float y) {
        float[] point = {x, y};
        // The image matrix maps sticker-bitmap coordinates to view coordinates.
        sticker.getImageMatrix().mapPoints(point);
        return point;
    }

    private static int drawnPixel(View view, float x, float y) {
        // Draws the view into an offscreen bitmap to read one rendered pixel. The coordinates are
        // truncated to ints.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel((int) x, (int) y);
    }

    @Test
    public void stickerEditModeMovesOnTapAndDeleteRemovesIt() throws Exception {
        FramesActivity activity = open(1);
        ViewGroup stickers = activity.findViewById(R.id.sticker_view_layout);
        tap(activity.findViewById(R.id.stickers_btn_frames));
        pickInStickers(activity, 0);
        StickerView first = (StickerView) stickers.getChildAt(0);

        // Drag the first sticker so that its top-left corner is at (30, 30), off the centre.
        float[] centre = onScreen(first, 80, 80);
        float[] corner = onScreen(first, 0, 0);
        touch(stickers, centre[0], centre[1], centre[0] + 30 - corner[0], centre[1] + 30 - corner[1]);
        // Both points are read again, since the drag moved the sticker.
        centre = onScreen(first, 80, 80);
        corner = onScreen(first, 0, 0);
        assertEquals(30, corner[0], 1);

        tap(activity.findViewById(R.id.stickers_btn_frames));
        pickInStickers(activity, 1);
        StickerView second = (StickerView) stickers.getChildAt(1);
        assertSame(second, FramesActivity.currentOverlay);

        // A tap on the first sticker moves edit mode to it: its red delete control is drawn.
        touch(stickers, centre[0], centre[1]);
        assertSame(first, FramesActivity.currentOverlay);
        // The delete control is drawn about 8 px left of and 3 px above the corner. Edit mode is
        // tested by that pixel being strongly red.
        int red = drawnPixel(first, corner[0] - 8, corner[1] - 3);
        assertTrue(Color.red(red) > 200 && Color.green(red) < 100);

        // A tap on empty space leaves edit mode; a tap on the sticker takes it back.
        touch(stickers, stickers.getWidth() - 5, stickers.getHeight() - 5);
        assertFalse(drawnPixel(first, corner[0] - 8, corner[1] - 3) == red);
        touch(stickers, centre[0], centre[1]);
        assertEquals(red, drawnPixel(first, corner[0] - 8, corner[1] - 3));

        // A tap on the corner hits the delete control. The first sticker is removed and the second
        // moves to index 0.
        touch(stickers, corner[0], corner[1]);
        assertEquals(1, stickers.getChildCount());
        assertSame(second, stickers.getChildAt(0));
    }

    @Test
    public void colorEffectsKeepSizeLeaveSourceAndPassNull() {
        int w = 120, h = 90;
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            // Red is the column times 2 (at most 238), green is the row times 2 (at most 178) and
            // blue is i·7 mod 256. This varied, opaque source lets every effect show a change.
            px[i] = 0xFF000000 | (i % w * 2) << 16 | (i / w * 2) << 8 | (i * 7 % 256);
        }
        Bitmap source = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
        int[] after = new int[w * h];
        // Effects are numbered 1 to 28, the same count the strip lists.
        for (int effect = 1; effect <= 28; effect++) {
            Bitmap out = ColorEffects.applyEffect(effect, source);
            assertNotSame(source, out);
            assertEquals(w, out.getWidth());
            assertEquals(h, out.getHeight());
            // Reads the source back into the reused buffer to prove the effect left it as it was.
            source.getPixels(after, 0, w, 0, 0, w, h);
            assertArrayEquals("effect " + effect + " changed its source", px, after);
            out.getPixels(after, 0, w, 0, 0, w, h);
            // 1 is the original; every other effect changes the picture.
            assertEquals("effect " + effect, effect == 1, Arrays.equals(px, after));
        }
        // A null bitmap gives null, not an exception.
        assertNull(ColorEffects.applyEffect(4, null));
    }
}
