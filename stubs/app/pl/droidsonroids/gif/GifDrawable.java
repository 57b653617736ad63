// Stand-in for the android-gif-drawable GifDrawable (its AAR decodes natively): decodes with Glide's pure-Java StandardGifDecoder.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class GifDrawable extends Drawable implements Animatable {
    private final StandardGifDecoder decoder;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap frame;
    // Number of plays before stopping on the last frame; 0 = forever.
    private int loopCount;
    private int loopsDone;
    private boolean running = true;
    private boolean scheduled;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            scheduled = false;
            advanceFrame();
            invalidateSelf();
        }
    };

    public GifDrawable(String path) throws IOException {
        this(new File(path));
    }

    public GifDrawable(File file) throws IOException {
        byte[] data = Files.readAllBytes(file.toPath());
        decoder = new StandardGifDecoder(new Buffers());
        if (decoder.read(data) != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) {
            throw new IOException("Not a readable GIF: " + file);
        }
        loopCount = decoder.getTotalIterationCount();
        decoder.advance();
        frame = decoder.getNextFrame();
        if (frame == null) throw new IOException("Cannot decode first GIF frame: " + file);
    }

    // 0 = loop forever
    public void setLoopCount(int loopCount) {
        // No range check here, unlike the library's GifDrawable, which throws
        // IllegalArgumentException for a count outside 0 to 65535; any int is stored, and a
        // negative one stops play after the first pass, since loopsDone >= loopCount then holds.
        this.loopCount = loopCount;
    }

    private void advanceFrame() {
        if (decoder.getCurrentFrameIndex() == decoder.getFrameCount() - 1) {
            loopsDone++;
            if (loopCount != 0 && loopsDone >= loopCount) {
                running = false;
                return;
            }
        }
        decoder.advance();
        Bitmap next = decoder.getNextFrame();
        if (next != null) frame = next;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(frame, null, getBounds(), paint);
        // The next frame is due after the current frame's delay; only while drawn by a host.
        if (running && !scheduled && decoder.getFrameCount() > 1 && getCallback() != null) {
            scheduled = true;
            scheduleSelf(nextFrame, SystemClock.uptimeMillis() + decoder.getNextDelay());
        }
    }

    @Override
    public void start() {
        if (running) return;
        running = true;
        loopsDone = 0;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
        scheduled = false;
        unscheduleSelf(nextFrame);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public int getIntrinsicWidth() {
        return decoder.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return decoder.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // The stub always reports translucent, whereas the library's GifDrawable reports opaque
        // when the GIF has no transparency and the paint alpha is 255.
        return PixelFormat.TRANSLUCENT;
    }

    // Plain allocations for the decoder; nothing is pooled.
    private static class Buffers implements GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
