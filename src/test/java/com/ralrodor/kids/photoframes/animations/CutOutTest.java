/*
 * Robolectric tests for the three ways CroppingImageActivity cuts out a photo: a dragged
 * rectangle, a traced outline and a moved and scaled shape. Each test taps a chooser button,
 * builds the started screen from that intent and dispatches synthetic MotionEvents to its views.
 * It then checks the saved bitmap and hands the screen's result back to the chooser, which answers
 * with a "from" code of 1, 2 or 3. choose() stores the chooser in a field, so it must run before
 * any receiveResult on it. waitFor polls while idling the main looper, so work done off the main
 * thread can post back.
 */
package com.ralrodor.kids.photoframes.animations;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static com.ralrodor.kids.photoframes.animations.EditorTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrodor.kids.photoframes.animations.Activities.CroppingImageActivity;
import com.ralrodor.kids.photoframes.animations.Activities.ShapeCropActivity;
import com.ralrodor.kids.photoframes.animations.Crop.CropImage;
import com.ralrodor.kids.photoframes.animations.Crop.HandCroppingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** The three ways of cutting out a photo, each reached from CroppingImageActivity. */
@RunWith(RobolectricTestRunner.class)
public class CutOutTest {

    /**
     * Set by choose(). The two tests that open a screen directly never touch it.
     */
    private CroppingImageActivity chooser;

    @Test
    public void freeCropWritesTheDraggedRectangleOverTheFile() throws Exception {
        Intent cropIntent = choose(R.id.free_crop_button_main_layout);
        assertEquals(CropImage.class.getName(), cropIntent.getComponent().getClassName());

        CropImage crop = open(CropImage.class, cropIntent);
        // The rectangle starts centred at 80% of the image, (40, 30) to (360, 270); drag its
        // bottom-right corner to bitmap pixel (200, 150).
        View overlay = crop.findViewById(R.id.crop_view);
        // s is the scale that fits the 400 x 300 photo into the overlay, and left/top centre it.
        // For an 800 x 900 overlay, s = min(2, 3) = 2, the image is 800 x 600, left = 0 and top =
        // 150, so bitmap pixel (360, 270) is touch point (720, 690).
        float s = Math.min(overlay.getWidth() / 400f, overlay.getHeight() / 300f);
        float left = (overlay.getWidth() - 400 * s) / 2, top = (overlay.getHeight() - 300 * s) / 2;
        // Moving the corner to (200, 150) leaves the rectangle (40, 30) to (200, 150), which is
        // 160 x 120 and is checked below.
        drag(overlay, new float[][]{{left + 360 * s, top + 270 * s}, {left + 280 * s, top + 210 * s},
                {left + 200 * s, top + 150 * s}});
        crop.findViewById(R.id.crop_save).performClick();
        assertEquals(RESULT_OK, shadowOf(crop).getResultCode());

        // The crop screen's result goes back with no data, so the chooser builds its own result
        // from the path of the file the crop rewrote.
        shadowOf(chooser).receiveResult(cropIntent, RESULT_OK, null);
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals(1, result.getIntExtra("from", 0));
        // Decoding that same path shows the file itself now holds the 160 x 120 cut.
        Bitmap saved = BitmapFactory.decodeFile(result.getStringExtra("free_croped_image_path"));
        assertEquals(160, saved.getWidth());
        assertEquals(120, saved.getHeight());
    }

    @Test
    public void cropImageCancelsOnMissingOrUnreadableFile() throws Exception {
        // The file exists, but its bytes are text, so it cannot be decoded as an image.
        File garbage = new File(RuntimeEnvironment.getApplication().getCacheDir(), "garbage.jpg");
        try (FileOutputStream out = new FileOutputStream(garbage)) {
            out.write("not an image".getBytes());
        }
        // Two cases: a path that does not exist and a readable file that is not an image. Each
        // must make the screen finish while setup is still running.
        for (String path : new String[]{"/no/such/photo.jpg", garbage.getPath()}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class)
                    .putExtra("image-path", path).putExtra("scale", true)
                    .putExtra("aspectX", 0).putExtra("aspectY", 0);
            // setup() takes the screen through create, start and resume, and the screen already
            // finishes inside that.
            CropImage crop = Robolectric.buildActivity(CropImage.class, intent).setup().get();
            assertTrue(crop.isFinishing());
            assertEquals(RESULT_CANCELED, shadowOf(crop).getResultCode());
            assertEquals("Could not open the image", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void handCropSavesTheTracedOutline() throws Exception {
        Intent handIntent = choose(R.id.hand_crop_btn_main_layout);
        HandCroppingActivity hand = open(HandCroppingActivity.class, handIntent);

        // A first outline round the whole picture is reset, then a 100 x 80 one around its middle.
        View some = hand.findViewById(R.id.some_view);
        // Centre of the drawing view, in view coordinates.
        float cx = some.getWidth() / 2f, cy = some.getHeight() / 2f;
        // This outline sits 5 px inside every edge. The reset tap discards it, so only the second,
        // smaller outline decides the saved image.
        drag(some, outline(5, 5, some.getWidth() - 5, some.getHeight() - 5));
        tap(hand.findViewById(R.id.crop_reset_layout));
        drag(some, outline(cx - 50, cy - 40, cx + 50, cy + 40));
        tap(hand.findViewById(R.id.crop_ok_layout));
        // The OK tap finishes the screen only after background work, so the test polls for it.
        waitFor(hand::isFinishing);
        assertEquals(RESULT_OK, shadowOf(hand).getResultCode());

        // Unlike free crop, the hand screen's own result intent is passed on to the chooser.
        shadowOf(chooser).receiveResult(handIntent, RESULT_OK, shadowOf(hand).getResultIntent());
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals(2, result.getIntExtra("from", 0));
        String path = result.getStringExtra("path");
        assertTrue(path.endsWith("Kids Photo Frames/.crop/image.png"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The mask's blurred edge adds up to 20 px on each side of the outline.
        assertBetween(100, 140, saved.getWidth());
        assertBetween(80, 120, saved.getHeight());
    }

    @Test
    public void handCropAroundNoPartOfThePhotoAsksForAFace() throws Exception {
        // Opened directly, without the chooser, with the same extras the chooser would pass.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HandCroppingActivity.class)
                .putExtra("image_path_from_backgrounds", photo(400, 300).getPath()).putExtra("from", 2);
        HandCroppingActivity hand = open(HandCroppingActivity.class, intent);
        // The landscape photo is centred, leaving an empty strip above it.
        drag(hand.findViewById(R.id.some_view), outline(20, 5, 170, 40));
        tap(hand.findViewById(R.id.crop_ok_layout));
        // The toast comes after background work, so the test waits for one to appear.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please crop your face.", ShadowToast.getTextOfLatestToast());
        // The screen stays open after the message.
        assertFalse(hand.isFinishing());
    }

    @Test
    public void shapeCropCutsThePhotoToTheMovedAndScaledShape() throws Exception {
        Intent shapeIntent = choose(R.id.shape_crop_btn_main_layout);
        ShapeCropActivity shape = open(ShapeCropActivity.class, shapeIntent);

        RecyclerView list = shape.findViewById(R.id.rec_shapes);
        assertEquals(30, list.getAdapter().getItemCount());
        // Pick the third shape (butterfly).
        tap(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.color_effect_imageview_cardview));

        // The 300 px template starts at (10, 35); pinch it to half its size around (160, 185),
        // which brings it inside the photo.
        View template = shape.findViewById(R.id.crop_face_template);
        // A pinch: finger 0 goes down at (60, 185) and finger 1 at (260, 185), 200 px apart. Both
        // then move to 100 px apart, which scales by 0.5 about their midpoint (160, 185). Finger 1
        // lifts, then finger 0.
        touch(template, MotionEvent.ACTION_DOWN, new float[][]{{60, 185}});
        // For ACTION_POINTER_DOWN and ACTION_POINTER_UP, the pointer index is shifted into the
        // action's index bits. Here it is 1, the second finger.
        touch(template, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[][]{{60, 185}, {260, 185}});
        touch(template, MotionEvent.ACTION_MOVE, new float[][]{{110, 185}, {210, 185}});
        touch(template, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[][]{{110, 185}, {210, 185}});
        touch(template, MotionEvent.ACTION_UP, new float[][]{{110, 185}});

        // croppedBitmap is static, so clearing it means the check below sees only this crop and
        // not one left by an earlier test.
        ShapeCropActivity.croppedBitmap = null;
        tap(shape.findViewById(R.id.shape_crop_button));
        waitFor(shape::isFinishing);
        assertEquals(RESULT_OK, shadowOf(shape).getResultCode());

        // The shape's opaque extent in resource pixels. A half-size cut must match half of it
        // within 2 px, so an opaque width of 280 allows a cut width of 138 to 142.
        int[] box = opaqueBox(BitmapFactory.decodeResource(shape.getResources(), R.mipmap.butterfly_shape));
        Bitmap cut = ShapeCropActivity.croppedBitmap;
        assertNotNull(cut);
        assertBetween(box[0] / 2 - 2, box[0] / 2 + 2, cut.getWidth());
        assertBetween(box[1] / 2 - 2, box[1] / 2 + 2, cut.getHeight());

        shadowOf(chooser).receiveResult(shapeIntent, RESULT_OK, null);
        assertEquals(3, shadowOf(chooser).getResultIntent().getIntExtra("from", 0));
    }

    // --- helpers

    private static File photo(int w, int h) throws Exception {
        // A plain 400 x 300 colour, saved as a PNG. Each call overwrites the same photo.png under
        // the files directory.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(200, 120, 40));
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    // Opens the chooser on a photo, taps a way of cutting out and returns the intent of the
    // screen it starts.
    private Intent choose(int button) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CroppingImageActivity.class)
                .putExtra("image_path_from_backgrounds", photo(400, 300).getPath());
        chooser = Robolectric.buildActivity(CroppingImageActivity.class, intent).setup().get();
        tap(chooser.findViewById(button));
        // A one-element array lets the lambda keep the intent. getNextStartedActivity removes it
        // from the queue, so it must be captured the first time it is non-null.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(chooser).getNextStartedActivity()) != null);
        return next[0];
    }

    // Starts the screen and lets its first layout pass run.
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Idling the looper runs the posted layout pass, so the views have non-zero sizes before
        // any touch is computed from them.
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    // Lets background tasks post back until the condition holds.
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about 10 s. The condition is checked before each idle, and
        // the sleep gives real background threads time, since the looper does not run them.
        for (int i = 0; i < 200; i++) {
            if (done.getAsBoolean()) return;
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Builds 40 points, 10 per side, clockwise: top left to right, right down, bottom right to
     * left, left up. Each side starts at its corner and stops one step before the next, so with l
     * = 0 and r = 100 the top is x = 0, 10, …, 90. The last point is one step below (l, t), so the
     * path is not closed exactly.
     */
    private static float[][] outline(float l, float t, float r, float b) {
        float[][] p = new float[40][];
        for (int i = 0; i < 10; i++) {
            float f = i / 10f;
            p[i] = new float[]{l + (r - l) * f, t};
            p[10 + i] = new float[]{r, t + (b - t) * f};
            p[20 + i] = new float[]{r - (r - l) * f, b};
            p[30 + i] = new float[]{l, b - (b - t) * f};
        }
        return p;
    }

    // One finger down at the first point, moved through the rest, lifted at the last.
    private static void drag(View v, float[][] points) {
        // The up event repeats the last point, so the finger lifts where the last move ended.
        touch(v, MotionEvent.ACTION_DOWN, new float[][]{points[0]});
        for (int i = 1; i < points.length; i++) touch(v, MotionEvent.ACTION_MOVE, new float[][]{points[i]});
        touch(v, MotionEvent.ACTION_UP, new float[][]{points[points.length - 1]});
    }

    private static void touch(View v, int action, float[][] fingers) {
        // Each pointer's id equals its index in fingers. The other obtain arguments are 0 for meta
        // state, buttons, device, edge flags, source and flags, and 1 for both precisions.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers.length];
        for (int i = 0; i < fingers.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = fingers[i][0];
            coords[i].y = fingers[i][1];
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, fingers.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        v.dispatchTouchEvent(e);
        // The event goes back to the pool once it has been dispatched.
        e.recycle();
    }

    // Width and height of the area with alpha above zero.
    private static int[] opaqueBox(Bitmap b) {
        // Min starts at the size and max at -1, so the first opaque pixel sets all four. A wholly
        // transparent bitmap gives (-width, -height).
        int minX = b.getWidth(), minY = b.getHeight(), maxX = -1, maxY = -1;
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 0; x < b.getWidth(); x++)
                if (Color.alpha(b.getPixel(x, y)) > 0) {
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
        // The bounds are inclusive, so columns 10 to 19 give a width of 10.
        return new int[]{maxX - minX + 1, maxY - minY + 1};
    }

    private static void assertBetween(int min, int max, int actual) {
        // The failure message shows the value and the allowed range.
        assertTrue(actual + " not in " + min + ".." + max, actual >= min && actual <= max);
    }
}
