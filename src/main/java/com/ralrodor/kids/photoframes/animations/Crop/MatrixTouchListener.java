package com.ralrodor.kids.photoframes.animations.Crop;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves an ImageView's image with one finger and zooms it with two, by changing the view's image
 * matrix; the view itself stays where it is.
 */
public class MatrixTouchListener implements View.OnTouchListener {

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private final Matrix matrix = new Matrix();
    // The matrix when the current drag or zoom began, and where it began.
    private final Matrix start = new Matrix();
    private boolean matrixGiven;
    private int mode = NONE;
    private float startX;
    private float startY;
    private float startDistance;

    public MatrixTouchListener() {
    }

    /** Gestures continue from this matrix instead of the view's current image matrix. */
    public void setMatrix(Matrix m) {
        matrix.set(m);
        matrixGiven = true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!matrixGiven) {
                    matrix.set(view.getImageMatrix());
                }
                // The image matrix only applies with scale type MATRIX. The drawn matrix was taken
                // above, so switching does not move the image.
                if (view.getScaleType() != ImageView.ScaleType.MATRIX) {
                    view.setScaleType(ImageView.ScaleType.MATRIX);
                }
                begin(DRAG, event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2 && mode != NONE) {
                    float distance = distance(event);
                    if (distance > 10f) {
                        startDistance = distance;
                        begin(ZOOM, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(start);
                    matrix.postTranslate(event.getX() - startX, event.getY() - startY);
                } else if (mode == ZOOM && event.getPointerCount() >= 2) {
                    float midX = (event.getX(0) + event.getX(1)) / 2;
                    float midY = (event.getY(0) + event.getY(1)) / 2;
                    float scale = distance(event) / startDistance;
                    matrix.set(start);
                    matrix.postTranslate(midX - startX, midY - startY);
                    matrix.postScale(scale, scale, midX, midY);
                }
                view.setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == ZOOM && event.getPointerCount() == 2) {
                    // The finger left on the screen carries on dragging from here.
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    begin(DRAG, event.getX(remaining), event.getY(remaining));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        return true;
    }

    private void begin(int newMode, float x, float y) {
        mode = newMode;
        start.set(matrix);
        startX = x;
        startY = y;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
