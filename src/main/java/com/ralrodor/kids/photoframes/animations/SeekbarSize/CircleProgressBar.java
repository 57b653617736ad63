/*
 * Draws a ring whose filled arc and centred label follow progress over max. setMax, setProgress
 * and setRadius each store a value and invalidate, and onDraw rebuilds the whole picture from that
 * state on every pass, so the setters may be called in any order.
 */
package com.ralrodor.kids.photoframes.animations.SeekbarSize;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Determinate ring progress: a grey track, an arc of 360*progress/max degrees on top and the
 * percentage in the middle.
 */
public class CircleProgressBar extends View {
    /**
     * Preferred side in dp when the parent leaves the size open; resolveSize still honours exact
     * or at-most specs.
     */
    private static final int DEFAULT_SIZE_DP = 64;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final float density;
    private int max = 100;
    /**
     * Kept at zero or above; progress may exceed max, and onDraw caps the fraction at 1.
     */
    private int progress = 0;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.argb(80, 255, 255, 255));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.rgb(255, 152, 0));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        // Needs density set first; the default 6 dp thickness is scaled to pixels here.
        setRadius(6f);
    }

    /** Sets the thickness of the ring, in dp. */
    public void setRadius(float strokeDp) {
        // Thickness below 1 dp is raised to 1 dp, so 0.5 becomes 1 * density pixels.
        float width = Math.max(1f, strokeDp) * density;
        trackPaint.setStrokeWidth(width);
        arcPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setMax(int max) {
        this.max = Math.max(0, max);
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, progress);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (DEFAULT_SIZE_DP * density);
        int w = resolveSize(size, widthMeasureSpec);
        int h = resolveSize(size, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A max of 0 draws an empty arc and 0%; progress 150 over max 100 gives fraction 1.
        float fraction = max > 0 ? Math.min(1f, progress / (float) max) : 0f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float half = trackPaint.getStrokeWidth() / 2f;
        // Half the stroke is taken off so its outer edge stays inside. At density 2 with no
        // padding: a 128 px view, cx 64, stroke 12, half 6, r 58.
        float r = Math.min(cx - getPaddingLeft(), cy - getPaddingTop()) - half;
        // A view too small for the stroke draws nothing, not even the label.
        if (r <= 0) {
            return;
        }
        arcRect.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawCircle(cx, cy, r, trackPaint);
        // Starts at 12 o'clock and runs clockwise.
        canvas.drawArc(arcRect, -90f, 360f * fraction, false, arcPaint);

        // The text fits inside the ring.
        textPaint.setTextSize(Math.max(8f * density, (r - half) * 0.6f));
        // Ascent is negative, so this centres the glyphs vertically on cy.
        float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
        // Rounds to a whole percent, so fraction 0.456 shows 46%.
        canvas.drawText(Math.round(fraction * 100) + "%", cx, baseline, textPaint);
    }
}
