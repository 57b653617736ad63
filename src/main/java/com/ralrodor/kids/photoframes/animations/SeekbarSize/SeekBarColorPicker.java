/*
 * Draws a horizontal hue gradient with a round thumb and turns touches into a colour.
 * onSizeChanged lays out the bar and builds its gradient, and onDraw and onTouchEvent both return
 * early while that bar has no width. The thumb position is stored as a fraction from 0 to 1 of the
 * bar width. moveTo clamps and stores it, redraws, and reports the colour that currentColor
 * derives from it. A gesture reports a start on down, a change on each move that changes the
 * fraction, and a finish on up or cancel.
 */
package com.ralrodor.kids.photoframes.animations.SeekbarSize;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal hue spectrum with a round thumb. Touching or dragging picks the fully saturated,
 * opaque colour under the thumb.
 */
public class SeekBarColorPicker extends View {

    public interface OnSeekBarColorChangedListener {
        void onColorChangeStarted(int color, int max);

        void onColorChanged(int color, int max);

        void onColorChangeFinished(int color, int max);
    }

    // The hue range; passed as the second argument of every callback.
    private static final int MAX_HUE = 360;
    // Red, yellow, green, cyan, blue, magenta, red. Linear RGB steps between these equal HSV hue
    // steps, so the drawn colour matches the one reported.
    private static final int[] SPECTRUM = {
            0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000
    };

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbOutline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private final float density;
    private OnSeekBarColorChangedListener listener;
    /**
     * Starts at 0, so the thumb sits at the left end on red until the first touch.
     */
    private float fraction = 0f;

    public SeekBarColorPicker(Context context) {
        this(context, null);
    }

    public SeekBarColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        thumbStroke.setStyle(Paint.Style.STROKE);
        thumbStroke.setStrokeWidth(2f * density);
        thumbStroke.setColor(Color.WHITE);
        thumbOutline.setStyle(Paint.Style.STROKE);
        thumbOutline.setStrokeWidth(1f * density);
        thumbOutline.setColor(Color.GRAY);
    }

    public void setOnSeekBarColorChangedListener(OnSeekBarColorChangedListener listener) {
        this.listener = listener;
    }

    // The opaque colour at the thumb.
    private int currentColor() {
        // The modulo folds a hue of 360 back to 0, so the right end reports red, matching the last
        // gradient stop; fraction 0.5 gives hue 180, which is cyan 0xFF00FFFF.
        return Color.HSVToColor(new float[]{fraction * MAX_HUE % 360f, 1f, 1f});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Prefers 200dp by 48dp; resolveSize uses the parent's size when the spec is exact, or
        // when an at-most limit is smaller.
        int w = resolveSize((int) (200 * density), widthMeasureSpec);
        int h = resolveSize((int) (48 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float thumbR = thumbRadius();
        float barH = 8f * density;
        float cy = h / 2f;
        // The bar is 8dp tall, centred vertically, and inset by the thumb radius at each end so
        // the thumb is not clipped at fraction 0 or 1.
        barRect.set(getPaddingLeft() + thumbR, cy - barH / 2f, w - getPaddingRight() - thumbR, cy + barH / 2f);
        // With null positions the seven stops are evenly spaced, one sixth of the width (60
        // degrees of hue) apart.
        barPaint.setShader(new LinearGradient(barRect.left, 0, barRect.right, 0, SPECTRUM, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before the first layout, or when the padding plus two thumb radii are
        // at least the view's width.
        if (barRect.width() <= 0) {
            return;
        }
        float corner = barRect.height() / 2f;
        canvas.drawRoundRect(barRect, corner, corner, barPaint);
        float x = barRect.left + fraction * barRect.width();
        float cy = barRect.centerY();
        thumbPaint.setColor(currentColor());
        canvas.drawCircle(x, cy, thumbRadius(), thumbPaint);
        canvas.drawCircle(x, cy, thumbRadius(), thumbStroke);
        // Adding half the white stroke width puts the grey ring just outside the white one.
        canvas.drawCircle(x, cy, thumbRadius() + thumbStroke.getStrokeWidth() / 2f, thumbOutline);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on down means the rest of that gesture is not delivered here.
        if (!isEnabled() || barRect.width() <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a parent scroll view from taking over the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    // The start callback gets the colour before the thumb jumps to the touch
                    // point.
                    listener.onColorChangeStarted(currentColor(), MAX_HUE);
                }
                // A plain tap also moves the thumb and picks the colour there.
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onColorChangeFinished(currentColor(), MAX_HUE);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveTo(float x) {
        // For example, with the bar left edge at 40 and a width of 400, x = 240 gives 0.5; a touch
        // past either end clamps to 0 or 1.
        float f = (x - barRect.left) / barRect.width();
        f = Math.max(0f, Math.min(1f, f));
        // An unchanged fraction skips the redraw and the callback, so dragging beyond an end fires
        // nothing more.
        if (f == fraction) {
            return;
        }
        fraction = f;
        invalidate();
        if (listener != null) {
            listener.onColorChanged(currentColor(), MAX_HUE);
        }
    }

    private float thumbRadius() {
        return 11f * density;
    }
}
