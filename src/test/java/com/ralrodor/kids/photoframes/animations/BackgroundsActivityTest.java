/*
 * Tests the backgrounds editor under native graphics, so bitmaps hold real pixels that can be
 * compared. open starts the editor with position 3, and the tests add stickers or text through
 * EditorTestSupport helpers, then save and inspect what the share screen receives. Saved GIFs and
 * the encoder's own output are read back with Glide's StandardGifDecoder through decoder, and
 * pixels flattens frames so they can be compared.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.ralrodor.kids.photoframes.animations.Activities.BackgroundsActivity;
import com.ralrodor.kids.photoframes.animations.Activities.CroppingImageActivity;
import com.ralrodor.kids.photoframes.animations.Activities.ShareActivity;
import com.ralrodor.kids.photoframes.animations.Activities.ShapeCropActivity;
import com.ralrodor.kids.photoframes.animations.gif.AnimatedGifEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The backgrounds editor (BackgroundsActivity) and the GIF encoder its animated save uses. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundsActivityTest {

    private BackgroundsActivity open() {
        // position is the extra the backgrounds selection screen sends; these tests only need the
        // editor to open.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackgroundsActivity.class).putExtra("position", 3);
        return Robolectric.buildActivity(BackgroundsActivity.class, intent).setup().get();
    }

    private static StandardGifDecoder decoder(byte[] gif) {
        // The pool adapter keeps no bitmaps, so every frame is decoded into a new one; read must
        // report STATUS_OK or the bytes are not a readable GIF.
        StandardGifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()));
        assertEquals(GifDecoder.STATUS_OK, decoder.read(gif));
        return decoder;
    }

    private static int[] pixels(Bitmap bitmap) {
        // Row-major ARGB values, width times height entries.
        int[] px = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(px, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return px;
    }

    @Test
    public void stillCompositionIsSavedAsJpegAndShared() throws Exception {
        BackgroundsActivity activity = open();
        tap(activity.findViewById(R.id.stickers_btn));
        pickInStickers(activity, 5);
        tap(activity.findViewById(R.id.text_btn));
        typeText(activity, "Hi");
        // The sticker and the text view make two children in the sticker layout.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.gif_sticker_layout)).getChildCount());

        tap(activity.findViewById(R.id.save_image_icon));
        Bitmap saved = sharedImage(shadowOf(activity).getNextStartedActivity(), "bgs");
        // The saved picture is a square as wide as the screen.
        int side = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(side, saved.getWidth());
        assertEquals(side, saved.getHeight());
    }

    @Test
    public void gifStickerMakesALoopingSixFrameGif() throws Exception {
        BackgroundsActivity activity = open();
        tap(activity.findViewById(R.id.gif_btn));
        pickInStickers(activity, 2);
        View sticker = ((ViewGroup) activity.findViewById(R.id.gif_sticker_layout)).getChildAt(0);
        // Two snapshots taken 200 ms of main-looper time apart must differ, which shows the GIF
        // sticker is animating.
        Bitmap before = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(before));
        Bitmap later = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        sticker.draw(new Canvas(later));
        assertFalse("the GIF sticker plays on screen", before.sameAs(later));

        ShadowActivity shadow = shadowOf(activity);
        // Drops earlier starts, so the next one seen is the share screen.
        shadow.clearNextStartedActivities();
        tap(activity.findViewById(R.id.save_image_icon));
        // The GIF is built off the main thread, so runUntil waits for the share screen to start.
        runUntil(() -> shadow.peekNextStartedActivity() != null);
        Intent share = shadow.getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File gif = new File(share.getStringExtra("imagePath"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Kids Photo Frames/bgs"), gif.getParentFile());
        assertTrue(gif.getName().endsWith(".gif"));
        // The progress overlay is hidden again once the GIF is written.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.gif_creation_layout).getVisibility());

        StandardGifDecoder decoder = decoder(Files.readAllBytes(gif.toPath()));
        int side = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(6, decoder.getFrameCount());
        // Loops forever; below, each of the six frames must be a square as wide as the screen.
        assertEquals(GifHeader.NETSCAPE_LOOP_COUNT_FOREVER, decoder.getNetscapeLoopCount());
        int[] first = null;
        for (int i = 0; i < 6; i++) {
            decoder.advance();
            Bitmap frame = decoder.getNextFrame();
            assertEquals(side, frame.getWidth());
            assertEquals(side, frame.getHeight());
            if (i == 0) {
                first = pixels(frame);
            } else if (i == 1) {
                // Only frames 0 and 1 are compared: any difference means the sticker moved.
                assertFalse("the sticker moves between frames", Arrays.equals(first, pixels(frame)));
            }
        }
    }

    @Test
    public void photoGoesThroughCroppingAndEachCutOutBecomesASticker() throws Exception {
        BackgroundsActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        ViewGroup stickers = activity.findViewById(R.id.gif_sticker_layout);
        String photo = photo(600, 400).getPath();
        EditorTestSupport.Gallery.path = photo;
        Robolectric.buildContentProvider(EditorTestSupport.Gallery.class).create("test.gallery");

        tap(activity.findViewById(R.id.bgs_btn));
        // Tapping the background button opens the gallery picker for a result.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The content URI resolves through the gallery provider to the 600 x 400 photo made above.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/7")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CroppingImageActivity.class.getName(), crop.getComponent().getClassName());
        // The picked file's path goes on to the cropper.
        assertEquals(photo, crop.getStringExtra("image_path_from_backgrounds"));

        // from 1: free crop file; 2: hand crop file; 3: the shape crop's bitmap.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("from", 1).putExtra("free_croped_image_path", photo));
        // The shape-crop result carries no data; the editor reads this static bitmap, so it must
        // be set before that result arrives.
        ShapeCropActivity.croppedBitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("from", 3));
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("from", 2).putExtra("path", photo));
        // Each successful result, in any of the three forms, adds one sticker.
        assertEquals(3, stickers.getChildCount());

        // A hand crop that cannot be decoded adds nothing and says so.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("from", 2).putExtra("path", photo + ".missing"));
        assertEquals(3, stickers.getChildCount());
        assertEquals("Something went wrong pls try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gifEncoderWritesHeaderFramesDelayLoopAndTrailer() {
        // Frames of up to 200 colours on the 8-step grid, each in its own palette cell, so the
        // palette holds them exactly and decoding must give every pixel back.
        int w = 160, h = 120;
        // Three frames of 160 x 120 pixels.
        int[][] frames = new int[3][w * h];
        int seed = 1;
        for (int f = 0; f < 3; f++) {
            for (int i = 0; i < w * h; i++) {
                // A pseudo-random sequence from a fixed seed, so the frames are the same on every
                // run.
                seed = seed * 1103515245 + 12345;
                // c is 0 to 199 plus 40 per frame, taken mod 256: frame 2 spans 80 to 279, which
                // wraps to 80-255 and 0-23.
                int c = ((seed >>> 16) % 200 + f * 40) % 256;
                // Bits 0-2 of c set red and bits 3-5 green, each as step times 32 plus 4, and bits
                // 6-7 set blue as step times 64 plus 4; c = 9 gives red 36, green 36, blue 4.
                frames[f][i] = 0xFF000000 | ((c & 7) * 32 + 4) << 16 | ((c >> 3 & 7) * 32 + 4) << 8 | (c >> 6) * 64 + 4;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.setQuality(1);
        // The repeat count and delay are read back from the decoded file below.
        encoder.setRepeat(3);
        encoder.setDelay(50);
        assertTrue(encoder.start(out));
        for (int[] px : frames) {
            Bitmap frame = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
            assertTrue(encoder.addFrame(frame));
            frame.recycle();
        }
        assertTrue(encoder.finish());
        byte[] gif = out.toByteArray();

        // A GIF89a header at the start and the 0x3B trailer byte at the end bracket the stream.
        assertEquals("GIF89a", new String(gif, 0, 6, StandardCharsets.US_ASCII));
        assertEquals(0x3B, gif[gif.length - 1]);
        StandardGifDecoder decoder = decoder(gif);
        assertEquals(3, decoder.getFrameCount());
        assertEquals(3, decoder.getNetscapeLoopCount());
        for (int f = 0; f < 3; f++) {
            // Each frame carries the delay set on the encoder.
            assertEquals(50, decoder.getDelay(f));
            decoder.advance();
            // Every pixel must come back exactly, which holds only because every colour fits the
            // palette.
            assertArrayEquals("frame " + f, frames[f], pixels(decoder.getNextFrame()));
        }
    }
}
