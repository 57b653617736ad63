package com.ralrodor.kids.photoframes.animations.Crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted to the view with a crop rectangle on top. Dragging inside the rectangle
 * moves it, dragging near a corner resizes it. The rectangle is kept in bitmap pixels, so it
 * survives view size changes; with a non-zero aspect ratio resizing keeps that ratio.
 */
public class CropOverlayView extends View {

    private Bitmap bitmap;
    private int aspectX, aspectY;
    // Crop rectangle in bitmap pixels
    private final RectF crop = new RectF();
    // Where the bitmap is drawn, in view coordinates, and its scale
    private final RectF imageRect = new RectF();
    private float scale = 1f;

    // -1 none, 0..3 corner (left-top, right-top, right-bottom, left-bottom), 4 move
    private int dragMode = -1;
    private float lastX, lastY;

    private final float handleRadius, minSide;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropOverlayView(Context context) {
        this(context, null);
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 24 * density;
        minSide = 40 * density;
        dimPaint.setColor(0x99000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.WHITE);
    }

    /** Sets the image and the ratio (0 = free) and starts with a centred rectangle. */
    public void setBitmap(Bitmap bitmap, int aspectX, int aspectY) {
        this.bitmap = bitmap;
        this.aspectX = aspectX > 0 && aspectY > 0 ? aspectX : 0;
        this.aspectY = this.aspectX > 0 ? aspectY : 0;
        float bw = bitmap.getWidth(), bh = bitmap.getHeight();
        float w = bw * 0.8f, h = bh * 0.8f;
        if (this.aspectX > 0) {
            float ratio = (float) this.aspectX / this.aspectY;
            if (w / h > ratio) w = h * ratio;
            else h = w / ratio;
        }
        crop.set((bw - w) / 2, (bh - h) / 2, (bw + w) / 2, (bh + h) / 2);
        layoutImage();
        invalidate();
    }

    /** The crop rectangle in bitmap pixels, at least 1x1 and inside the bitmap. */
    public Rect getCropRect() {
        int left = Math.max(0, Math.round(crop.left));
        int top = Math.max(0, Math.round(crop.top));
        int right = Math.min(bitmap.getWidth(), Math.max(left + 1, Math.round(crop.right)));
        int bottom = Math.min(bitmap.getHeight(), Math.max(top + 1, Math.round(crop.bottom)));
        return new Rect(left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    // Fits the bitmap into the view, centred.
    private void layoutImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
        scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
        float l = imageRect.left + crop.left * scale, t = imageRect.top + crop.top * scale;
        float r = imageRect.left + crop.right * scale, b = imageRect.top + crop.bottom * scale;
        // Dim the image outside the rectangle.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, t, dimPaint);
        canvas.drawRect(imageRect.left, b, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, t, l, b, dimPaint);
        canvas.drawRect(r, t, imageRect.right, b, dimPaint);
        canvas.drawRect(l, t, r, b, borderPaint);
        float hr = handleRadius / 3;
        canvas.drawCircle(l, t, hr, handlePaint);
        canvas.drawCircle(r, t, hr, handlePaint);
        canvas.drawCircle(r, b, hr, handlePaint);
        canvas.drawCircle(l, b, hr, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        // Touch position in bitmap pixels
        float x = (event.getX() - imageRect.left) / scale;
        float y = (event.getY() - imageRect.top) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = -1;
                float reach = handleRadius / scale;
                float[] cx = {crop.left, crop.right, crop.right, crop.left};
                float[] cy = {crop.top, crop.top, crop.bottom, crop.bottom};
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(x - cx[i], y - cy[i]) <= reach) {
                        dragMode = i;
                        break;
                    }
                }
                if (dragMode == -1 && crop.contains(x, y)) dragMode = 4;
                lastX = x;
                lastY = y;
                return dragMode != -1;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == 4) move(x - lastX, y - lastY);
                else if (dragMode >= 0) resize(dragMode, x, y);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = -1;
                return true;
        }
        return true;
    }

    // Moves the rectangle, stopping at the bitmap edges.
    private void move(float dx, float dy) {
        dx = Math.max(-crop.left, Math.min(bitmap.getWidth() - crop.right, dx));
        dy = Math.max(-crop.top, Math.min(bitmap.getHeight() - crop.bottom, dy));
        crop.offset(dx, dy);
    }

    // Drags one corner while the opposite corner stays fixed.
    private void resize(int corner, float x, float y) {
        boolean leftSide = corner == 0 || corner == 3;
        boolean topSide = corner == 0 || corner == 1;
        float fixedX = leftSide ? crop.right : crop.left;
        float fixedY = topSide ? crop.bottom : crop.top;
        // Room from the fixed corner to the bitmap edge on the dragged side
        float roomW = leftSide ? fixedX : bitmap.getWidth() - fixedX;
        float roomH = topSide ? fixedY : bitmap.getHeight() - fixedY;
        float min = Math.min(minSide / scale, Math.min(roomW, roomH));
        float w = Math.max(min, Math.min(roomW, leftSide ? fixedX - x : x - fixedX));
        float h = Math.max(min, Math.min(roomH, topSide ? fixedY - y : y - fixedY));
        if (aspectX > 0) {
            float ratio = (float) aspectX / aspectY;
            if (w / h > ratio) w = h * ratio;
            else h = w / ratio;
            if (w > roomW) {
                w = roomW;
                h = w / ratio;
            }
            if (h > roomH) {
                h = roomH;
                w = h * ratio;
            }
        }
        if (leftSide) crop.left = fixedX - w;
        else crop.right = fixedX + w;
        if (topSide) crop.top = fixedY - h;
        else crop.bottom = fixedY + h;
    }
}
