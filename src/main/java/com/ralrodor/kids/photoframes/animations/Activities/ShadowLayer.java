/*
 * Draws a soft rounded-rectangle shadow behind its children as a bitmap background. The
 * constructors read the corner radius, shadow radius, offsets and color from XML attributes. They
 * then pad the view by the shadow's reach, so children stay clear of the shadow. When the view
 * gets a positive size, onSizeChanged renders a bitmap of that size and sets it as the background.
 */
package com.ralrodor.kids.photoframes.animations.Activities;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ralrodor.kids.photoframes.animations.R;
import com.ralrodor.kids.photoframes.animations.ShadowLayoutAttrs;

public class ShadowLayer extends FrameLayout {

    /**
     * These are pixel values read from the layout attributes or from resource defaults, and they
     * stay fixed after construction.
     */
    private float cornerRadius;
    private float shadowRadius;
    private float shadowOffsetX;
    private float shadowOffsetY;
    private int shadowColor;
    /**
     * It starts true and nothing in this class sets it false, so every positive size change
     * rebuilds the background.
     */
    private boolean redrawOnSizeChange = true;
    private boolean pendingRedraw = false;

    public ShadowLayer(Context context) {
        super(context);
        init(context, null);
    }

    public ShadowLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShadowLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private TypedArray obtainAttributes(Context context, AttributeSet attrs, int[] layoutAttrs) {
        return context.obtainStyledAttributes(attrs, layoutAttrs, 0, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // ShadowLayoutAttrs.ShadowLayout is R.styleable.ShadowLayout, so the generated
        // R.styleable.ShadowLayout_* indices below are positions in that array.
        TypedArray typedArray = obtainAttributes(context, attrs, ShadowLayoutAttrs.ShadowLayout);

        if (typedArray == null) {
            return;
        }

        try {
            // getDimension returns pixels with screen density applied. Both offsets default to 0
            // when the attribute is absent.
            cornerRadius = typedArray.getDimension(R.styleable.ShadowLayout_sl_cornerRadius, getResources().getDimension(R.dimen.default_corner_radius));
            shadowRadius = typedArray.getDimension(R.styleable.ShadowLayout_sl_shadowRadius, getResources().getDimension(R.dimen.default_shadow_radius));
            shadowOffsetX = typedArray.getDimension(R.styleable.ShadowLayout_sl_dx, 0);
            shadowOffsetY = typedArray.getDimension(R.styleable.ShadowLayout_sl_dy, 0);
            shadowColor = typedArray.getColor(R.styleable.ShadowLayout_sl_shadowColor, getResources().getColor(R.color.default_shadow_color));
        } finally {
            // recycle in the finally block returns the TypedArray even if one of the lookups
            // throws.
            typedArray.recycle();
        }
    }

    private Bitmap createShadowBitmap(int shadowWidth, int shadowHeight, float cornerRadius, float shadowRadius,
                                      float offsetX, float offsetY, int shadowColor, int backgroundColor) {
        // ALPHA_8 stores only an alpha value per pixel, so the bitmap holds the shadow's shape and
        // opacity.
        Bitmap output = Bitmap.createBitmap(shadowWidth, shadowHeight, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(output);

        // The rectangle is inset by shadowRadius on every side so the blur fits inside the bitmap.
        RectF shadowRect = new RectF(
                shadowRadius,
                shadowRadius,
                shadowWidth - shadowRadius,
                shadowHeight - shadowRadius);

        // An offset of either sign shrinks the rectangle by its absolute value on both opposite
        // sides, leaving room for the shadow to shift. Example: a 200 by 100 bitmap with radius 10
        // and dy 4 gives a rectangle from (10, 14) to (190, 86).
        if (offsetY > 0) {
            shadowRect.top += offsetY;
            shadowRect.bottom -= offsetY;
        } else if (offsetY < 0) {
            shadowRect.top += Math.abs(offsetY);
            shadowRect.bottom -= Math.abs(offsetY);
        }

        if (offsetX > 0) {
            shadowRect.left += offsetX;
            shadowRect.right -= offsetX;
        } else if (offsetX < 0) {
            shadowRect.left += Math.abs(offsetX);
            shadowRect.right -= Math.abs(offsetX);
        }

        Paint shadowPaint = new Paint();

        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(backgroundColor);
        shadowPaint.setStyle(Paint.Style.FILL);

        // Skipped in the layout editor preview, where isInEditMode is true, so only the fill is
        // drawn there.
        if (!isInEditMode()) {
            shadowPaint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
        }

        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);

        return output;
    }

    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);

        // Padding equals the shadow's reach on each axis. For example, radius 10 and dx -3 give 13
        // pixels left and right; the cast drops any fraction.
        int shadowMarginX = (int) (shadowRadius + Math.abs(shadowOffsetX));
        int shadowMarginY = (int) (shadowRadius + Math.abs(shadowOffsetY));

        setPadding(shadowMarginX, shadowMarginY, shadowMarginX, shadowMarginY);
    }

    private void updateBackground(int shadowWidth, int shadowHeight) {
        Bitmap bitmap = createShadowBitmap(shadowWidth, shadowHeight, cornerRadius, shadowRadius,
                shadowOffsetX, shadowOffsetY, this.shadowColor, Color.TRANSPARENT);

        BitmapDrawable drawable = new BitmapDrawable(this.getResources(), bitmap);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(drawable);
        } else {
            setBackground(drawable);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (pendingRedraw) {
            pendingRedraw = false;
            updateBackground(right - left, bottom - top);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width or height would make Bitmap.createBitmap throw, so those sizes are skipped.
        if (w > 0 && h > 0 && (getBackground() == null || redrawOnSizeChange || pendingRedraw)) {
            pendingRedraw = false;
            updateBackground(w, h);
        }
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return 0;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return 0;
    }
}
