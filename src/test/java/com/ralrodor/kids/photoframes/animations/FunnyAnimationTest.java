/*
 * Drives FunnyAnimationActivity under Robolectric with native graphics. Each test writes a
 * one-colour PNG to external storage, starts the screen with that file in the "path" extra, and
 * acts through clicks and slider progress. It then advances the main looper and checks either the
 * next started intent or a pixel of the preview bitmap. nextStarted polls because the copy and the
 * GIF encoding finish off the main thread. pickAndCrop must follow right after the tap that opens
 * the gallery, since it takes the pick as the next started activity.
 */
package com.ralrodor.kids.photoframes.animations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.ralrodor.kids.photoframes.animations.Activities.FunnyAnimationActivity;
import com.ralrodor.kids.photoframes.animations.Activities.LaunchingActiivty;
import com.ralrodor.kids.photoframes.animations.Activities.ShareActivity;
import com.ralrodor.kids.photoframes.animations.Crop.CropImage;
import com.ralrodor.kids.photoframes.animations.Crop.HandCroppingActivity;
import com.ralrodor.kids.photoframes.animations.DiscreteSeekBarClasses.DiscreteSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * Funny animation (J14): a face on the animated body, sliders, new face, GIF export, and the
 * home screen's way in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FunnyAnimationTest {

    // Inside the face in every frame of the first animation (face 100 px wide, anchors x 276..330).
    private static final int FACE_X = 300, FACE_Y = 230;
    /**
     * Red channel 100 is the baseline that the slider tests measure from. It leaves room both
     * ways, so a +50 brightness gives 150 without clamping at 255.
     */
    private static final int GREY = Color.rgb(100, 100, 100);

    @Test
    public void exportWritesOneLoopingCycleAndOpensShare() throws Exception {
        // The face is plain grey, and only the GIF's structure is checked here: frame count, delay
        // and loop count.
        FunnyAnimationActivity a = open(face("face.png", GREY));
        // The second animation (8 frames), chosen from the animation list.
        tap(a, R.id.frames);
        // The list has been laid out by the one-second idle inside tap; without that,
        // findViewHolderForAdapterPosition would find no holder for position 1.
        RecyclerView list = a.findViewById(R.id.frames_view);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.body_cardview).performClick();
        // Speed bar at 80: 20 ms a frame.
        ((SeekBar) a.findViewById(R.id.preview_gif_dialog_sb)).setProgress(80);
        // Tapping done starts the encoding. The share start only arrives after that work ends, so
        // nextStarted is used instead of a single read.
        tap(a, R.id.done);

        Intent share = nextStarted(a);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The default passed is true, so this passes only when the extra is present and set to
        // false.
        assertEquals(false, share.getBooleanExtra("isFrom", true));
        File gif = new File(share.getStringExtra("imagePath"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Kids Photo Frames/Funny_animations"), gif.getParentFile());
        // The name must be digits only before ".gif", e.g. "1000.gif".
        assertTrue(gif.getName().matches("\\d+\\.gif"));

        // The file is read back with Glide's decoder. BitmapPoolAdapter keeps no pool, so no
        // bitmap reuse affects the result.
        StandardGifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()));
        assertEquals(GifDecoder.STATUS_OK, decoder.read(Files.readAllBytes(gif.toPath())));
        assertEquals(8, decoder.getFrameCount());
        // The decoder reports delays in milliseconds, while a GIF stores hundredths of a second,
        // so 20 ms means a stored delay of 2.
        assertEquals(20, decoder.getDelay(0));
        assertEquals(0, decoder.getNetscapeLoopCount()); // loops forever
    }

    @Test
    public void brightnessSliderLightensTheNextFrame() throws Exception {
        FunnyAnimationActivity a = open(face("face.png", GREY));
        // 100 ms of looper time lets at least one frame be drawn before the pixel is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Bar at 50, its midpoint: no offset.
        assertEquals(100, Color.red(facePixel(a)), 1);

        ((SeekBar) a.findViewById(R.id.brightnessSeekBar)).setProgress(100);
        // Progress 100 is 50 above the midpoint, so the grey's red 100 becomes 150; a delta of 1
        // allows for rounding. Only 50 ms is idled because the change shows on the next drawn
        // frame.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals(100 + 50, Color.red(facePixel(a)), 1);
    }

    @Test
    public void contrastBelowMidpointFlattensTheFrame() throws Exception {
        FunnyAnimationActivity a = open(face("face.png", GREY));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The neutral value is read from the screen rather than assumed to be 100, so the formula
        // below rests only on what was drawn.
        int neutral = Color.red(facePixel(a));

        // Bar at 0: level -50, brightness +50/4 = 12, then contrast: channel * 0.5 + 31.75.
        ((DiscreteSeekBar) a.findViewById(R.id.contrastSeekBar)).setProgress(0);
        // Worked example: with neutral 100, the red channel becomes (100 + 12) * 0.5 + 31.75 =
        // 87.75, and any drawn value from 86.75 to 88.75 passes.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals((neutral + 12) * 0.5 + 31.75, Color.red(facePixel(a)), 1);
    }

    @Test
    public void smallSizeOnAWidePictureKeepsPlaying() throws Exception {
        // The face is three times wider than it is tall (300 x 100), which is the shape this size
        // setting is checked against.
        FunnyAnimationActivity a = open(face("wide.png", GREY, 300, 100));
        ((DiscreteSeekBar) a.findViewById(R.id.size_seekbar)).setProgress(2);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ImageView preview = a.findViewById(R.id.cropped_image);
        // The frame still drawn after 200 ms must be 600 px wide, which shows that playback went
        // on at the small size.
        assertEquals(600, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void newFaceGoesThroughCropsAndABadOneIsRefused() throws Exception {
        FunnyAnimationActivity a = open(face("face.png", GREY));
        SeekBar brightness = a.findViewById(R.id.brightnessSeekBar);
        // Brightness is raised before the new face is picked, so the reset to 50 can be seen
        // afterwards.
        brightness.setProgress(100);
        tap(a, R.id.add_image);
        // A blue face has red 0, which tells it apart from the grey (100) and from the brightened
        // grey (150).
        File picked = face("picked.png", Color.BLUE);
        Intent hand = pickAndCrop(a, picked);
        // The same gallery and crop chain is started from the home screen, where this extra is
        // false; that flag is what tells the two starts apart.
        assertTrue(hand.getBooleanExtra("FromFunnyAnim", false));

        // The hand crop answers with the cut-out: it is drawn and the sliders are back at neutral.
        shadowOf(a).receiveResult(hand, Activity.RESULT_OK, new Intent().putExtra("path", picked.getPath()));
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals(50, brightness.getProgress());
        // Red stays 0 only if the brightness offset is gone; with the slider still at 100 it would
        // read 50.
        assertEquals(0, Color.red(facePixel(a)), 1);

        // A file that is no picture: a message, and playback goes on with the face it had.
        File bad = new File(Environment.getExternalStorageDirectory(), "bad.png");
        // Three bytes that no image decoder accepts.
        Files.write(bad.toPath(), new byte[] {1, 2, 3});
        shadowOf(a).receiveResult(hand, Activity.RESULT_OK, new Intent().putExtra("path", bad.getPath()));
        assertEquals("Something went wrong pls try again", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        // Still red 0, so the blue face that was set earlier keeps playing, not the refused file
        // and not the original grey.
        assertEquals(0, Color.red(facePixel(a)), 1);
    }

    @Test
    public void homeFunnyTilePicksCropsThenHandCrops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The home screen's path is exercised with both storage permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = Robolectric.buildActivity(LaunchingActiivty.class).setup().get();
        tap(home, R.id.front_page_funny_anim_btn_layout);
        Intent hand = pickAndCrop(home, face("picked.png", Color.BLUE));
        // A default of false makes this pass whether the extra is missing or explicitly false.
        assertFalse(hand.getBooleanExtra("FromFunnyAnim", false));
    }

    // Gallery pick (answered with the file), copy, CropImage, as the screen runs them; returns the
    // hand crop's start.
    private static Intent pickAndCrop(Activity activity, File picked) throws InterruptedException {
        // This must be the very next started activity, so the gallery pick cannot sit behind
        // another start.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The copy happens in the background before CropImage starts, so this waits by polling.
        Intent crop = nextStarted(activity);
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        File copy = new File(Environment.getExternalStorageDirectory(), "cropped_images_baby_photo_frames.jpg");
        assertEquals(copy.getAbsolutePath(), new File(crop.getStringExtra("image-path")).getAbsolutePath());
        // Equal lengths show that the copy holds the picked file's bytes, under the fixed name
        // above.
        assertEquals(picked.length(), copy.length());

        // The crop answers with RESULT_OK and no data; the next step gets its file from the copy's
        // path, not from this result.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        Intent hand = shadowOf(activity).getNextStartedActivity();
        assertEquals(HandCroppingActivity.class.getName(), hand.getComponent().getClassName());
        assertEquals(copy.getAbsolutePath(), hand.getStringExtra("image_path_from_backgrounds"));
        assertEquals(1, hand.getIntExtra("from", 0));
        return hand;
    }

    // A 100x100 PNG of one colour in external storage.
    private static File face(String name, int color) throws Exception {
        return face(name, color, 100, 100);
    }

    private static File face(String name, int color, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // eraseColor fills every pixel with the same colour, so any point inside the face reads
        // that colour.
        bitmap.eraseColor(color);
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the colour read back is exact; the quality value has no effect
            // on PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static FunnyAnimationActivity open(File face) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FunnyAnimationActivity.class)
                .putExtra("path", face.getPath());
        // setup runs the activity through create, start, resume and visible before the test
        // touches its views.
        return Robolectric.buildActivity(FunnyAnimationActivity.class, intent).setup().get();
    }

    // Click, then let the bounce end so its listener acts.
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // One second of looper time lets the click's listener act before the test goes on.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    // Waits for background work (copy, GIF encoding) and the start it ends with.
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent next = null;
        // This tries up to 500 rounds of about 20 ms each. It returns null if nothing starts, and
        // the caller's next call on that intent then throws.
        for (int i = 0; i < 500 && next == null; i++) {
            // Idling first runs anything posted back from background threads; the sleep gives
            // those threads real time to progress.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    // The drawn frame's pixel inside the face.
    private static int facePixel(Activity activity) {
        ImageView preview = activity.findViewById(R.id.cropped_image);
        // The cast assumes the preview holds a BitmapDrawable. The fixed point sits inside the
        // face in every frame of the first animation.
        return ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(FACE_X, FACE_Y);
    }
}
