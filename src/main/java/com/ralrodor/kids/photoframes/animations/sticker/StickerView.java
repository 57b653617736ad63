package com.ralrodor.kids.photoframes.animations.sticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A sticker that fills its parent and draws one bitmap, or the frames of a GIF sticker in turn,
 * through its own placement matrix. In edit mode it shows a border, a delete control at the
 * top-left corner and a scale/rotate control at the bottom-right one. Touches outside the drawn
 * sticker end its edit mode and are not consumed, so stickers and views underneath receive them.
 */
public class StickerView extends ImageView {

    /** The screens use two names for each event, so both of each pair are fired. */
    public interface OperationListener {
        default void onDeleteClick() {
        }

        default void onEdit(StickerView stickerView) {
        }

        default void onDelete() {
        }

        default void onSelect(StickerView stickerView) {
        }
    }

    private static final long FRAME_DELAY_MS = 150;
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int CORNER = 2;
    private static final int PINCH = 3;

    /**
     * When true a new sticker is only scaled down to fit half the view, never enlarged; when
     * false (GIF stickers) small frames are enlarged to that size too.
     */
    public boolean fixedSize = true;
    /** Runs the GIF animation on the main thread; callers clear it when the sticker is deleted. */
    public Handler handler;

    private Bitmap bitmap;
    private Bitmap[] frames;
    private int frameIndex;   // frame on screen
    private int nextIndex;    // frame for the next getNext()
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private boolean placed;
    private boolean inEdit;
    private OperationListener listener;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint controlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float controlRadius;
    private final float minSize;

    private int mode = NONE;
    private float lastX;
    private float lastY;
    private float lastDistance;
    private float lastAngle;

    private final Runnable showNextFrame = new Runnable() {
        @Override
        public void run() {
            if (frames == null) {
                return;
            }
            frameIndex = (frameIndex + 1) % frames.length;
            bitmap = frames[frameIndex];
            invalidate();
            handler.postDelayed(this, FRAME_DELAY_MS);
        }
    };

    public StickerView(Context context) {
        super(context);
        handler = new Handler(Looper.getMainLooper());
        float density = getResources().getDisplayMetrics().density;
        controlRadius = 12 * density;
        minSize = 40 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1.5f * density);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setShadowLayer(density, 0, 0, Color.BLACK);
        iconPaint.setStyle(Paint.Style.STROKE);
        iconPaint.setStrokeWidth(2 * density);
        iconPaint.setStrokeCap(Paint.Cap.ROUND);
        iconPaint.setColor(Color.WHITE);
    }

    /** Shows a drawable resource as a still sticker; 0 is ignored. */
    @Override
    public void setImageResource(int resId) {
        if (resId != 0) {
            setBitmap(BitmapFactory.decodeResource(getResources(), resId));
        }
    }

    /** Shows a still sticker; null leaves the sticker empty (nothing drawn, no touches taken). */
    public void setBitmap(Bitmap bitmap) {
        frames = null;
        handler.removeCallbacks(showNextFrame);
        this.bitmap = bitmap;
        placed = false;
        place();
        invalidate();
    }

    /** Makes this a GIF sticker from the drawable ids of its frames, shown in turn. */
    public void setImageResourceType(int[] frameResIds) {
        List<Bitmap> decoded = new ArrayList<>();
        if (frameResIds != null) {
            for (int id : frameResIds) {
                Bitmap frame = BitmapFactory.decodeResource(getResources(), id);
                if (frame != null) {
                    decoded.add(frame);
                }
            }
        }
        if (decoded.isEmpty()) {
            setBitmap(null);
            return;
        }
        setBitmap(decoded.get(0));
        frames = decoded.toArray(new Bitmap[0]);
        frameIndex = 0;
        nextIndex = 0;
        handler.postDelayed(showNextFrame, FRAME_DELAY_MS);
    }

    /** The next GIF frame for the GIF encoder, in order from the first; null for still stickers. */
    public synchronized Bitmap getNext() {
        if (frames == null) {
            return null;
        }
        Bitmap frame = frames[nextIndex];
        nextIndex = (nextIndex + 1) % frames.length;
        return frame;
    }

    /** The placement: maps sticker bitmap pixels to this view's coordinates, as drawn. */
    @Override
    public Matrix getImageMatrix() {
        return new Matrix(matrix);
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (frames != null) {
            handler.removeCallbacks(showNextFrame);
            handler.postDelayed(showNextFrame, FRAME_DELAY_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(showNextFrame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    /** First placement, once both the bitmap and the view size are known: centred, fitting half the view. */
    private void place() {
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min(getWidth() / 2f / bitmap.getWidth(), getHeight() / 2f / bitmap.getHeight());
        if (fixedSize) {
            scale = Math.min(scale, 1f);
        }
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                (getHeight() - bitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (!inEdit) {
            return;
        }
        float[] c = corners();
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
        }
        float r = controlRadius;
        float a = r * 0.4f;
        // Delete: a red disc with a cross.
        controlPaint.setColor(0xFFE53935);
        canvas.drawCircle(c[0], c[1], r, controlPaint);
        canvas.drawLine(c[0] - a, c[1] - a, c[0] + a, c[1] + a, iconPaint);
        canvas.drawLine(c[0] - a, c[1] + a, c[0] + a, c[1] - a, iconPaint);
        // Scale and rotate: a blue disc with a double-headed diagonal arrow.
        float x = c[4], y = c[5], h = a * 0.6f;
        controlPaint.setColor(0xFF1E88E5);
        canvas.drawCircle(x, y, r, controlPaint);
        canvas.drawLine(x - a, y - a, x + a, y + a, iconPaint);
        canvas.drawLine(x - a, y - a, x - a + h, y - a, iconPaint);
        canvas.drawLine(x - a, y - a, x - a, y - a + h, iconPaint);
        canvas.drawLine(x + a, y + a, x + a - h, y + a, iconPaint);
        canvas.drawLine(x + a, y + a, x + a, y + a - h, iconPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX(), y = event.getY();
                float[] c = corners();
                if (inEdit && near(x, y, c[0], c[1])) {
                    mode = NONE;
                    if (listener != null) {
                        listener.onDeleteClick();
                        listener.onDelete();
                    }
                    return true;
                }
                if (inEdit && near(x, y, c[4], c[5])) {
                    // The corner control turns and scales about the sticker's centre.
                    float[] centre = centre();
                    mode = CORNER;
                    lastDistance = distance(centre[0], centre[1], x, y);
                    lastAngle = angle(centre[0], centre[1], x, y);
                    return true;
                }
                if (!contains(x, y)) {
                    // A tap elsewhere (empty space or another sticker) ends edit mode here.
                    setInEdit(false);
                    return false;
                }
                if (!inEdit && listener != null) {
                    listener.onEdit(this);
                    listener.onSelect(this);
                }
                mode = DRAG;
                lastX = x;
                lastY = y;
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mode != NONE && event.getPointerCount() == 2) {
                    mode = PINCH;
                    lastX = (event.getX(0) + event.getX(1)) / 2;
                    lastY = (event.getY(0) + event.getY(1)) / 2;
                    lastDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    lastAngle = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                } else if (mode == CORNER) {
                    float[] centre = centre();
                    float d = distance(centre[0], centre[1], event.getX(), event.getY());
                    float a = angle(centre[0], centre[1], event.getX(), event.getY());
                    scaleRotate(centre[0], centre[1], d, a);
                } else if (mode == PINCH && event.getPointerCount() >= 2) {
                    float midX = (event.getX(0) + event.getX(1)) / 2;
                    float midY = (event.getY(0) + event.getY(1)) / 2;
                    matrix.postTranslate(midX - lastX, midY - lastY);
                    lastX = midX;
                    lastY = midY;
                    float d = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    float a = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    scaleRotate(midX, midY, d, a);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == PINCH && event.getPointerCount() == 2) {
                    // The finger left on the screen carries on dragging.
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    mode = DRAG;
                    lastX = event.getX(remaining);
                    lastY = event.getY(remaining);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        return true;
    }

    /** Scales by distance / lastDistance and turns by angle - lastAngle about (px, py); never below minSize. */
    private void scaleRotate(float px, float py, float distance, float angle) {
        if (lastDistance > 0) {
            float scale = distance / lastDistance;
            float size = Math.max(bitmap.getWidth(), bitmap.getHeight()) * matrix.mapRadius(1f);
            if (scale >= 1 || size * scale >= minSize) {
                matrix.postScale(scale, scale, px, py);
            }
        }
        matrix.postRotate(angle - lastAngle, px, py);
        lastDistance = distance;
        lastAngle = angle;
    }

    /** The bitmap's corners on screen: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    private float[] centre() {
        float[] point = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(point);
        return point;
    }

    /** Whether a view point falls on the drawn bitmap. */
    private boolean contains(float x, float y) {
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    private boolean near(float x, float y, float cx, float cy) {
        return distance(x, y, cx, cy) <= controlRadius * 1.5f;
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float angle(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
